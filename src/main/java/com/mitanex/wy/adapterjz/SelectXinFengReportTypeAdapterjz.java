/*
 * Shows a list of plain strings as tappable rows and reports which row was tapped through
 * OnListener. Each row reuses the holder type SelectKongTiaoFengSuViewHolderjz, fills its text
 * with the string and hides its image, so only the label shows.
 */
package com.mitanex.wy.adapterjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

import java.util.List;

public class SelectXinFengReportTypeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    List<String> stringList = null;
    OnListener onListener = null;

    public SelectXinFengReportTypeAdapterjz(List<String> stringList, OnListener onListener) {
        this.stringList = stringList;
        this.onListener = onListener;
    }

    /**
     * Callback supplied by the owner; it receives the adapter position captured when the tapped
     * row was last bound.
     */
    public interface OnListener{
        void onItemClick(int position);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_query_xin_feng_report_type, parent, false);
        return new SelectKongTiaoFengSuViewHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        String xinFengReportType = stringList.get(position);
        SelectKongTiaoFengSuViewHolderjz selectXinFengViewHolder = (SelectKongTiaoFengSuViewHolderjz) holder;
        selectXinFengViewHolder.text_feng_su.setText(xinFengReportType);
        // INVISIBLE rather than GONE keeps the image's space, so the row lays out the same as when
        // the image shows.
        selectXinFengViewHolder.image_feng_su.setVisibility(View.INVISIBLE);

        selectXinFengViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onListener is called with no null check, so the constructor must receive a
                // non-null listener.
                onListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // stringList must be non-null, since it is read with no check here and in
        // onBindViewHolder.
        return stringList.size();
    }
}
