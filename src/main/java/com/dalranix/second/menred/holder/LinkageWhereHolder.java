/*
 * Caches a condition row that adds a time window to the fields in LinkageConditionHolder: start
 * and end time texts, each inside its own container, and an outer container for the whole time
 * setting. Keeping the containers apart lets the adapter hide the time block, or attach separate
 * pickers to the start and end times, for each row.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class LinkageWhereHolder extends RecyclerView.ViewHolder {
    public TextView text_device_name;
    public ImageView image_head;
    public TextView text_location_name;
    public TextView text_operation;
    public TextView text_value;
    public TextView text_start_time;
    public TextView text_end_time;
    public View view_value;
    public View item_right;
    /**
     * These three lookups are cast to LinearLayout, so the matching layout elements must be of
     * that type.
     */
    public LinearLayout view_time_setting_ll;
    public LinearLayout start_time_ll;
    public LinearLayout end_time_ll;
    public LinkageWhereHolder(View itemView) {
        super(itemView);
        text_device_name = itemView.findViewById(R.id.text_device_name);
        image_head = itemView.findViewById(R.id.image_head);
        text_location_name = itemView.findViewById(R.id.text_location_name);
        text_operation = itemView.findViewById(R.id.text_operation);
        text_value = itemView.findViewById(R.id.text_value);
        text_start_time = itemView.findViewById(R.id.text_start_time);
        text_end_time = itemView.findViewById(R.id.text_end_time);
        view_value = itemView.findViewById(R.id.view_value);
        item_right = itemView.findViewById(R.id.item_right);
        view_time_setting_ll = itemView.findViewById(R.id.view_time_setting_ll);
        start_time_ll = itemView.findViewById(R.id.start_time_ll);
        end_time_ll = itemView.findViewById(R.id.end_time_ll);
    }
}
