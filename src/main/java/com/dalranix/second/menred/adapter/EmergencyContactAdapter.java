/*
 * Shows emergency contact numbers in a RecyclerView, each row with a slide-out delete button. When
 * attached to a RecyclerView, the adapter registers an ItemSlideHelper that uses this adapter as
 * its Callback: it finds the row under a touch point and learns how far that row may slide. A tap
 * on a row's delete text passes the row position to the ItemClickListener, and detaching removes
 * the helper again.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.EmergencyContactHolder;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.listener.ItemSlideHelper;

import java.util.List;

/**
 * 紧急呼叫联系人Adapter
 *
 */
public class EmergencyContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {

    Context context;  //上下文
    List<String> data;  //数据源
    LayoutInflater layoutInflater;
    /**
     * Must be set before any delete tap, because the handler calls it without a null check.
     */
    ItemClickListener mItemClickListener;

    public EmergencyContactAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_emergency_contact, parent, false);
        EmergencyContactHolder holder = new EmergencyContactHolder(view);
        return holder;
    }

    /**
     * Replaces the list without any notify call, so the caller must refresh the view.
     */
    public void setdata(List<String> data) {
        this.data = data;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EmergencyContactHolder viewHolder = (EmergencyContactHolder) holder;
        String mobile = data.get(position);
        // A null or empty number clears the text view.
        if (mobile != null && mobile.length() > 0) {
            viewHolder.text_mobile.setText(mobile);
        } else {
            viewHolder.text_mobile.setText("");
        }
        //删除
        viewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row was bound at, taken when the handler was set.
                mItemClickListener.onRightDeleteClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Set only in onAttachedToRecyclerView; getChildViewHolder and findTargetView depend on it and
     * need the adapter to be attached first.
     */
    private RecyclerView mRecyclerView;
    private ItemSlideHelper mItemSlideHelper;


    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide range is the declared layout width of the second child, the part revealed by
        // sliding, only when the row root is a LinearLayout with exactly two children; any other
        // row shape gets 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup group = (ViewGroup) holder.itemView;
            if (group.getChildCount() == 2) {
                return group.getChildAt(1).getLayoutParams().width;
            }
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
        // A new helper is made and registered on each attach, with this adapter as its callback;
        // onDetachedFromRecyclerView unregisters it and clears the reference.
        ItemSlideHelper itemTouchHelper = new ItemSlideHelper(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(itemTouchHelper);
        mItemSlideHelper = itemTouchHelper;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mItemSlideHelper != null) {
            recyclerView.removeOnItemTouchListener(mItemSlideHelper);
            mItemSlideHelper = null;
        }
    }

    public List<String> getData() {
        return this.data;
    }


}
