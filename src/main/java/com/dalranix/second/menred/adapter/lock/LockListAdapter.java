/*
 * Lists trigger entries by name using the same row layout as the key list, and reports a tap on a
 * row's right-hand view to the listener as a delete for that position. It acts as the callback for
 * an ItemSlideHelper that it builds and adds as an item touch listener when attached, then removes
 * when detached. The row lookups it serves depend on the RecyclerView recorded at attach time.
 */
package com.dalranix.second.menred.adapter.lock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.List;

public class LockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;


    /**
     * Not copied: changes made by the caller show up here, and need a notify call before rows
     * redraw.
     */
    List<DownloadScene.TriggerBean> triggerBeanList;
    private ItemClickListener itemClickListener;

    public LockListAdapter(List<DownloadScene.TriggerBean> triggerBeanList, ItemClickListener itemClickListener) {
        this.triggerBeanList = triggerBeanList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_key, parent, false);
        LockListAdapterViewHolder lockListAdapterViewHolder = new LockListAdapterViewHolder(view);
        return lockListAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is captured as final for the click listener, so the delete reports this
        // bind's index even if items shift without a rebind.
        DownloadScene.TriggerBean triggerBean = triggerBeanList.get(position);
        LockListAdapterViewHolder lockListAdapterViewHolder = (LockListAdapterViewHolder) holder;
        lockListAdapterViewHolder.mLockName.setText(triggerBean.getName());
       lockListAdapterViewHolder.mItemRight.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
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
        // A row counts as slidable only when it is a LinearLayout with two children; its range is
        // the second child's layout width, e.g. 200 for a 200px right view. Three children or a
        // different root type give 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                View rightView = viewGroup.getChildAt(1);
                return rightView.getLayoutParams().width;
            }
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // mRecyclerView is assigned on attach, so calling this earlier dereferences null.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        // A fresh helper per attach; only the most recently stored one is removed in
        // onDetachedFromRecyclerView.
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }


}
