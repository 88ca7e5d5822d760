/*
 * Caches one linkage row: its name, an on/off icon with matching label text, and a right-hand
 * view, all looked up once when the row is created.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class LinkageHolder extends RecyclerView.ViewHolder {
    public TextView text_linkage_name;
    public ImageView image_linkage_off_on;
    public View item_right;
    public TextView text_linkage_off_on;
    public LinkageHolder(View itemView) {
        super(itemView);
        text_linkage_name = itemView.findViewById(R.id.text_linkage_name);
        image_linkage_off_on = itemView.findViewById(R.id.image_linkage_off_on);
        item_right = itemView.findViewById(R.id.item_right);
        text_linkage_off_on = itemView.findViewById(R.id.text_linkage_off_on);
    }
}
