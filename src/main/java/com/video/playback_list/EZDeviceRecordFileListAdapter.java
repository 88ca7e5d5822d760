package com.video.playback_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of up to three memory-card recordings, each shown by its start time; the chosen one is selected.
 */
public class EZDeviceRecordFileListAdapter extends RecyclerView.Adapter<EZDeviceRecordFileListAdapter.RowHolder> {
    private final Context context;
    private final List<EZDeviceRecordFileRowData> list;
    private final EZDeviceRecordFileListAdapterLister lister;
    private long selectFileTime;

    public EZDeviceRecordFileListAdapter(Context context, List<EZDeviceRecordFileRowData> list,
                                        EZDeviceRecordFileListAdapterLister lister) {
        this.context = context;
        this.list = list;
        this.lister = lister;
    }

    public void setSelectFileTime(long selectFileTime) {
        this.selectFileTime = selectFileTime;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.record_file_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        EZDeviceRecordFileRowData row = list.get(position);
        setCell(holder.left, row.getLeftData());
        setCell(holder.center, row.getCenterData());
        setCell(holder.right, row.getRightData());
    }

    private void setCell(TextView cell, EZDeviceRecordFile file) {
        if (file == null) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        cell.setText(file.getStartTime() == null ? "" : new SimpleDateFormat("HH:mm:ss").format(file.getStartTime().getTime()));
        cell.setSelected(file.getStartTime() != null && file.getStartTime().getTimeInMillis() == selectFileTime);
        cell.setOnClickListener(v -> lister.onEZDeviceRecordFileClick(file));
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
