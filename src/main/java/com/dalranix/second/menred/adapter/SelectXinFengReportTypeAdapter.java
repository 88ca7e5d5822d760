/*
 * Shows report type labels as text-only rows and reports the tapped row index to OnListener. The
 * rows reuse SelectKongTiaoFengSuViewHolder with its icon hidden.
 */
package com.dalranix.second.menred.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

import java.util.List;

public class SelectXinFengReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<String> stringList;
    OnListener onListener;

    public SelectXinFengReportTypeAdapter(List<String> stringList, OnListener onListener) {
        this.stringList = stringList;
        this.onListener = onListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder type is shared with the mode adapter, so this layout is bound through the
        // same text_feng_su and image_feng_su fields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_query_xin_feng_report_type, parent, false);
        SelectKongTiaoFengSuViewHolder viewHolder = new SelectKongTiaoFengSuViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String label = stringList.get(position);
        SelectKongTiaoFengSuViewHolder selectKongTiaoViewHolder = (SelectKongTiaoFengSuViewHolder) holder;

        selectKongTiaoViewHolder.text_feng_su.setText( label);
        // INVISIBLE hides the icon but keeps its space in the row. It is set on every bind, so no
        // recycled row shows an icon.
        selectKongTiaoViewHolder.image_feng_su.setVisibility(View.INVISIBLE);

        selectKongTiaoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                // Passes the position given to this bind. The caller maps it back to its own label
                // list.
                onListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // There is no null check here, so stringList must be non-null from construction on.
        return stringList.size();
    }

    public interface OnListener {
        void onItemClick(int position);
    }
}
