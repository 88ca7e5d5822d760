/*
 * Caches a floor management row: the floor icon, an edit icon and its container, the name and room
 * count, an expand toggle with its container, and a nested list that sizes itself to its content.
 * The nested list lets the rooms of a floor show inside the outer RecyclerView row without
 * scrolling on their own.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

public class FloorGuanLiViewHolder extends RecyclerView.ViewHolder {
    public ImageView image_floor;
    public ImageView edit_iv;
    public TextView floor_name;
    public TextView room_number;
    public ImageView image_up_down;
    public View image_up_down_parent;
    /**
     * Bound to auto_measure_height_list_view, which is spelled differently from the class name.
     */
    public AutoMesureHeightListView autoMesureHeightListView;
    public LinearLayout edit_name_ll;
    public FloorGuanLiViewHolder(View itemView) {
        super(itemView);
        image_floor = itemView.findViewById(R.id.image_floor);
        edit_iv = itemView.findViewById(R.id.edit_iv);
        floor_name = itemView.findViewById(R.id.floor_name);
        room_number = itemView.findViewById(R.id.room_number);
        image_up_down = itemView.findViewById(R.id.image_up_down);
        image_up_down_parent = itemView.findViewById(R.id.image_up_down_parent);
        autoMesureHeightListView = itemView.findViewById(R.id.auto_measure_height_list_view);
        edit_name_ll = itemView.findViewById(R.id.edit_name_ll);
    }
}
