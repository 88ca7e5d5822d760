package com.video.playback_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.videogo.openapi.bean.EZCloudRecordFile;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of up to three cloud recordings, each shown by its start time; the chosen one is selected.
 */
public class EZCloudRecordFileListAdapter extends RecyclerView.Adapter<EZCloudRecordFileListAdapter.RowHolder> {
    private final Context context;
    private final List<EZCloudRecordFileRowData> list;
    private final EZCloudRecordFileListAdapterLister lister;
    private String selectFileId;

    public EZCloudRecordFileListAdapter(Context context, List<EZCloudRecordFileRowData> list,
                                        EZCloudRecordFileListAdapterLister lister) {
        this.context = context;
        this.list = list;
        this.lister = lister;
    }

    public void setSelectFileId(String selectFileId) {
        this.selectFileId = selectFileId;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.record_file_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        EZCloudRecordFileRowData row = list.get(position);
        setCell(holder.left, row.getLeftData());
        setCell(holder.center, row.getCenterData());
        setCell(holder.right, row.getRightData());
    }

    private void setCell(TextView cell, EZCloudRecordFile file) {
        if (file == null) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        cell.setText(file.getStartTime() == null ? "" : new SimpleDateFormat("HH:mm:ss").format(file.getStartTime().getTime()));
        cell.setSelected(file.getFileId() != null && file.getFileId().equals(selectFileId));
        cell.setOnClickListener(v -> lister.onEZCloudRecordFileClick(file));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView left;
        TextView center;
        TextView right;

        RowHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.left_record);
            center = itemView.findViewById(R.id.center_record);
            right = itemView.findViewById(R.id.right_record);
        }
    }
}
