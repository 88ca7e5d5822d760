/*
 * Each string of a caller-owned list becomes one platform simple-list text row, and the list is
 * kept by reference, so the caller notifies after changing it.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.listener.ItemClickListener;

import java.util.List;

/** The security alarm texts, one row each; a tap on a row goes to the item click listener. */
public class SecurityAlarmMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> list;
    private ItemClickListener itemClickListener;

    public SecurityAlarmMsgAdapter(List<String> list) {
        this.list = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and no extra
        // fields are needed.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(list.get(position));
        holder.itemView.setOnClickListener(v -> {
            // Taps before a listener is set are ignored.
            if (itemClickListener != null) {
                // Read at tap time, not bind time, so the index follows moved rows; it is
                // NO_POSITION (-1) while the row is being removed.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
