/*
 * Holds one history row's device type icon and device name, looked up once when the row is
 * created.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class HistoryFacilityActivityViewHolder extends RecyclerView.ViewHolder {
    public ImageView device_type;
    public TextView device_name;
    public HistoryFacilityActivityViewHolder(View itemView) {
        super(itemView);
        device_type = itemView.findViewById(R.id.device_type);
        device_name = itemView.findViewById(R.id.device_name);
    }
}
