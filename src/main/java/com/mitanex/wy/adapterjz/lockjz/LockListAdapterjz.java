/*
 * Lists trigger entries as lock rows, inflating the same item_scene_key layout as the key list and
 * putting each entry's name in mLockName. A tap on a row's right-hand area reports that row's
 * position to the click listener. Once attached, the adapter holds the RecyclerView and adds a
 * slide helper that calls back here for the menu width and the row under a touch.
 */
package com.mitanex.wy.adapterjz.lockjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.List;

public class LockListAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {

    List<DownloadScenejz.TriggerBean> triggerBeanList;
    private ItemClickListenerjz itemClickListener;
    private RecyclerView mRecyclerView;

    public LockListAdapterjz(List<DownloadScenejz.TriggerBean> triggerBeanList, ItemClickListenerjz itemClickListener) {
        this.triggerBeanList = triggerBeanList;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_key,parent,false);
        return new LockListAdapterViewHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final  int position) {
        DownloadScenejz.TriggerBean triggerBean = triggerBeanList.get(position);
        ((LockListAdapterViewHolderjz) holder).mLockName.setText(triggerBean.getName());
        ((LockListAdapterViewHolderjz) holder).mItemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position fixed when the row was bound; deleting from the list and
                // notifying are up to the listener.
                itemClickListener.onRightDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return triggerBeanList.size();
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Sliding needs a LinearLayout row with exactly two children; any other layout gives a
        // range of 0. If the second child is declared 120px wide, the range is 120.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            //只允许最后一个为菜单时可滑动
            if( viewGroup.getChildCount() ==2) {
                // This is the declared width, so match_parent or wrap_content would come back as
                // the negative constants -1 or -2 rather than a size.
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Depends on the RecyclerView stored on attach; before attach this field is null.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored first because getChildViewHolder and findTargetView read it once the helper is in
        // use.
        mRecyclerView = recyclerView;
        //绑定RecycleView
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelperjz(recyclerView.getContext(), this));
    }
}
