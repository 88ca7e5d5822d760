/*
 * Holds a row's image_floor image, floor_name text, room_number text, image_up_down image and an
 * AutoMesureHeightListView, all found once by id when the holder is built.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

public class UnallocatedDeviceViewHolder extends RecyclerView.ViewHolder{

    public ImageView image_floor;
    public TextView floor_name;
    public TextView room_number;
    public ImageView image_up_down;
    /**
     * Found under R.id.auto_measure_height_list_view, which is spelled differently from the class
     * name.
     */
    public AutoMesureHeightListView autoMesureHeightListView;

    public UnallocatedDeviceViewHolder(@NonNull View itemView) {
        super(itemView);
        image_floor = itemView.findViewById(R.id.image_floor);
        floor_name = itemView.findViewById(R.id.floor_name);
        room_number = itemView.findViewById(R.id.room_number);
        image_up_down = itemView.findViewById(R.id.image_up_down);
        // A view of another class under this id throws ClassCastException.
        autoMesureHeightListView = itemView.findViewById(R.id.auto_measure_height_list_view);
    }
}
