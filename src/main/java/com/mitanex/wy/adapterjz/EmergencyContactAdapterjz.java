/*
 * Shows a RecyclerView list of text entries, each row with a delete view, and also serves as the
 * callback for an ItemSlideHelperjz touch listener. When the adapter is attached, it keeps the
 * RecyclerView and installs that helper. The helper then calls back here for the slide range and
 * for the holder or child under a touch point. A tap on a row's delete view passes its position to
 * the listener set through setItemClickListener.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.listener.ItemSlideHelperjz;

import java.util.List;

public class EmergencyContactAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelperjz.Callback {
    Context context;
    List<String> data;
    LayoutInflater layoutInflater;
    ItemClickListenerjz mItemClickListener;

    public EmergencyContactAdapterjz(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        layoutInflater =  LayoutInflater.from(context);
    }

    /**
     * Must be set before any delete view is tapped, because the click handler calls it without a
     * check.
     */
    public void setItemClickListener(ItemClickListenerjz itemClickListener){
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_emergency_contact,parent,false);
        return new MyViewHolder(view);
    }


    /**
     * Replaces the reference only; callers notify the adapter so it redraws.
     */
    public  void setdata(List<String> data){
        this.data = data;
    }

    public List<String> getData(){
        return data;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder =  (MyViewHolder)holder;
            String current = data.get(position);
            // A null or empty entry clears the text view.
            if(current!=null&&current.length()>0){
                myViewHolder.text_mobile.setText(current);
            }else{
                myViewHolder.text_mobile.setText("");
            }

            myViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bind-time position; the listener decides how to remove the
                    // entry.
                    mItemClickListener.onRightDeleteClick(position);
                }
            });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView text_mobile;
        public TextView text_delete;
        public MyViewHolder(View view) {
            super(view);
            text_mobile = view.findViewById(R.id.text_mobile);
            text_delete = view.findViewById(R.id.text_delete);
        }
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The range is the declared layout width of a LinearLayout's second child, so that child
        // needs a fixed width. Any other row shape returns 0.
        if (holder.itemView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) holder.itemView;
            if (linearLayout.getChildCount() == 2) {
                return linearLayout.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // mRecyclerView is set only in onAttachedToRecyclerView, so this lookup and findTargetView
        // need the adapter attached first.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The helper gets this adapter as its callback, tying the range and target lookups above
        // to this RecyclerView.
        recyclerView.addOnItemTouchListener(new ItemSlideHelperjz(recyclerView.getContext(), this));
    }
}
