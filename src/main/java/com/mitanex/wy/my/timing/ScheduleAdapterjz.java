/*
 * Shows schedule entries as swipeable rows: each row gets the entry's name, its modtime text and
 * an on/off icon from its en flag. Taps on the row, the icon or the right-hand panel are passed by
 * position to the ItemClickListenerjz. When attached to a RecyclerView, the adapter keeps that
 * view and registers an ItemSlideHelperjz touch listener with itself as callback; the helper then
 * asks it for the row under a point, that row's ViewHolder and how far the row may slide. The list
 * is held by reference, so its owner edits it and then notifies the adapter.
 */
package com.mitanex.wy.my.timing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {
    private RecyclerView mRecyclerView;

    /**
     * Replaced by the constructor argument and may be null, which getItemCount treats as zero
     * rows.
     */
    List<Schedulejz.PorfileBean> list = new ArrayList<>();

    private ItemClickListenerjz itemClickListener;

    public ScheduleAdapterjz(List<Schedulejz.PorfileBean> list, ItemClickListenerjz itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    public List<Schedulejz.PorfileBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so the rows are rebuilt.
     */
    public void setList(List<Schedulejz.PorfileBean> list) {
        this.list = list;
    }

    public ItemClickListenerjz getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListenerjz itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timing, parent, false);
        return new ScheduleViewHolderjz(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ScheduleViewHolderjz.
        ScheduleViewHolderjz scheduleViewHolder = (ScheduleViewHolderjz) holder;
        Schedulejz.PorfileBean porfileBean = list.get(position);
        if (porfileBean != null) {
            scheduleViewHolder.nick_name.setText(porfileBean.getSchedulename());
            scheduleViewHolder.phone.setText(porfileBean.getModtime());
            // The listeners report the position captured at bind time, so after items are inserted
            // or removed the rows must be rebound before those indices match the list again;
            // itemClickListener must be non-null when a tap arrives.
            scheduleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });
            scheduleViewHolder.image_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.openAndColseChildPermissions(position);
                }
            });
            scheduleViewHolder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onRightDeleteClick(position);
                }
            });

            // An en of 1 shows the open icon; any other value, 0 included, shows the closed one.
            if (porfileBean.getEn() == 1) {
                scheduleViewHolder.image_switch.setImageResource(R.mipmap.ic_blue_open);
            } else {
                scheduleViewHolder.image_switch.setImageResource(R.mipmap.ic_blue_close);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide distance is the declared layout width of the second child, so the row must be
        // a LinearLayout with exactly two children and a fixed width on the right one, otherwise 0
        // is returned; match_parent or wrap_content would give their negative constants, -1 or -2.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Both lookups use mRecyclerView, which is set in onAttachedToRecyclerView or
        // setmRecyclerView, so they throw NullPointerException before either has run.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Each attach adds a new slide helper, so attaching this adapter to a RecyclerView again
        // stacks another touch listener.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelperjz(mRecyclerView.getContext(), this));
    }
}
