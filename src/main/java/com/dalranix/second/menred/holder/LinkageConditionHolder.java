/*
 * Caches one condition row with the same view ids as LinkageActionHolder: head image, device and
 * location names, operation, value text and container, and a right-hand view. This lets both
 * holders be bound the same way from a shared row layout.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class LinkageConditionHolder extends RecyclerView.ViewHolder {
    public TextView text_device_name;
    public ImageView image_head;
    public TextView text_location_name;
    public TextView text_operation;
    public TextView text_value;
    public View view_value;
    public View item_right;
    public LinkageConditionHolder(View itemView) {
        super(itemView);
        text_device_name = itemView.findViewById(R.id.text_device_name);
        image_head = itemView.findViewById(R.id.image_head);
        text_location_name = itemView.findViewById(R.id.text_location_name);
        text_operation = itemView.findViewById(R.id.text_operation);
        text_value = itemView.findViewById(R.id.text_value);
        view_value = itemView.findViewById(R.id.view_value);
        item_right = itemView.findViewById(R.id.item_right);
    }
}
