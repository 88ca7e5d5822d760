/*
 * Lists linkages as swipeable RecyclerView rows, each with a name and an enabled or disabled badge
 * styled from the bean's off flag. Three click targets per row go to the ItemClickListener: the
 * row itself, the right-hand view and the badge. As ItemSlideHelper's callback, the adapter
 * registers a slide helper on the RecyclerView when attached, and the helper asks
 * getHorizontalRange how far each row may slide. setData only swaps the list reference, so callers
 * must notify the adapter themselves.
 */
package com.dalranix.second.menred.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.AllLinkageResponse;
import com.dalranix.second.menred.holder.LinkageHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.List;

public class LinkageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;
    private ItemClickListener itemClickListener;
    /**
     * A null list counts as zero rows; when the count is positive, onBindViewHolder reads it
     * directly.
     */
    private List<AllLinkageResponse.MsgbodyBean> list;
    private String disabled;
    private String alreadyOn;

    public LinkageAdapter(List<AllLinkageResponse.MsgbodyBean> list) {

        this.list = list;
        // Both badge labels are read once from MyApplication.context, which must exist before
        // construction.
        disabled = MyApplication.context.getString(R.string.disabled);
        alreadyOn = MyApplication.context.getString(R.string.enabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkage, parent, false);
        return new LinkageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LinkageHolder holder = ((LinkageHolder) viewHolder);
        final AllLinkageResponse.MsgbodyBean bean = list.get(position);
        // A null entry sets no text or badge, so a recycled holder keeps its previous row's
        // content, though its click listeners are still replaced below.
        if (bean != null) {
            String name = bean.getName();
            if (name != null) {
                holder.text_linkage_name.setText(name);
            } else {
                holder.text_linkage_name.setText("");
            }
            int off = bean.getOff();

            // off 0 gives the enabled label on shape1 with a bright text colour, 1 gives the
            // disabled label on shape2 with dark grey text; any other value leaves the badge as a
            // recycled holder last showed it.
            switch (off) {
                case 0:
                    holder.text_linkage_off_on.setBackgroundResource(R.drawable.shape1);
                    holder.text_linkage_off_on.setTextColor(Color.parseColor("#00D0FE"));
                    holder.text_linkage_off_on.setText(alreadyOn);
                    break;
                case 1:
                    holder.text_linkage_off_on.setBackgroundResource(R.drawable.shape2);
                    holder.text_linkage_off_on.setTextColor(Color.parseColor("#333333"));
                    holder.text_linkage_off_on.setText(disabled);
                    break;
            }
        }


        // Every listener captures the bound position and calls itemClickListener without a null
        // check, so setItemclick must come before any click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onRightDeleteClick(position);
            }
        });

        holder.text_linkage_off_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.openAndColseLinkage(position);
            }
        });
    }

    public void setItemclick(ItemClickListener itemClickListene) {
        this.itemClickListener = itemClickListene;
    }

    @Override
    public int getItemCount() {
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    public void setData(List<AllLinkageResponse.MsgbodyBean> list) {
        this.list = list;
    }

    public List<AllLinkageResponse.MsgbodyBean> getData() {
        return this.list;
    }


    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout viewGroup = (LinearLayout) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        mRecyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The helper reference is kept after removal; a later attach replaces it with a new one.
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }

}
