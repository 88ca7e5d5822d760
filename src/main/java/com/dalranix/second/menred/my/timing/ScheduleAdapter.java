/*
 * Shows one row per schedule bean in the item_timing layout and passes taps to an
 * ItemClickListener by position. Row taps, the switch image and the right-hand delete view each
 * call a different listener method. As the ItemSlideHelper callback, it tells the helper how far a
 * row may slide and which row lies under a touch. For this it uses the RecyclerView captured when
 * the adapter is attached.
 */
package com.dalranix.second.menred.my.timing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;
    List<Schedule.PorfileBean>list=new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * The listener must be set before rows are tapped, because every bound handler calls it
     * without a null check.
     */
    public ScheduleAdapter(List<Schedule.PorfileBean> list, ItemClickListener itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    public List<Schedule.PorfileBean> getList() {
        return list;
    }

    /**
     * Does not redraw, so callers must notify the adapter after replacing the list.
     */
    public void setList(List<Schedule.PorfileBean> list) {
        this.list = list;
    }
    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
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
        View viewHistoy = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timing, parent, false);
        return  new ScheduleViewHolder(viewHistoy);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder scheduleViewHolder= (ScheduleViewHolder) holder;
        // A null entry binds nothing, so a recycled row keeps its previous text and listeners.
        Schedule.PorfileBean porfileBean = list.get(position);
        if(porfileBean!=null){
            scheduleViewHolder.nick_name.setText(porfileBean.getSchedulename());
            scheduleViewHolder.phone.setText(porfileBean.getModtime() );
            // Handlers keep the position given at bind time, so after items move or are removed
            // the adapter must be notified to rebind rows with current positions.
            scheduleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v,position);
                }
            });

            scheduleViewHolder.image_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.openAndColseChildPermissions(position);
                }
            });
            scheduleViewHolder.item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onRightDeleteClick(position);
                }
            });
            if(porfileBean.getEn()==1){
                scheduleViewHolder.image_switch.setImageResource(R.mipmap.ic_blue_open);
            }else {
                scheduleViewHolder.image_switch.setImageResource(R.mipmap.ic_blue_close);
            }

        }
    }

    @Override
    public int getItemCount() {
        if(list!=null){
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide distance is the layout width of the row's second child, used only when the row
        // root is a LinearLayout with exactly two children; otherwise 0 is returned. A
        // match_parent or wrap_content width is a negative constant, so the hidden view needs a
        // fixed width.
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) holder.itemView;
            if (ll.getChildCount() == 2) {
                return ll.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Both lookups use mRecyclerView, which is set only on attach or through setmRecyclerView,
        // so the adapter must be attached first.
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
        // Every attach adds a touch listener to the given RecyclerView, and detach removes it.
        mItemSlideHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(mItemSlideHelper);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the helper created on the latest attach.
        recyclerView.removeOnItemTouchListener(mItemSlideHelper);
    }
}
