/*
 * Keeps one floor group row: floor image, floor_name and room_number texts, an image_up_down
 * image, and a nested AutoMesureHeightListViewjz list, all found once at construction.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.viewjz.AutoMesureHeightListViewjz;

public class UnallocatedDeviceViewHolderjz extends RecyclerView.ViewHolder
{
    public ImageView image_floor;
    public TextView floor_name;
    public TextView room_number;
    public ImageView image_up_down;
    public AutoMesureHeightListViewjz autoMesureHeightListView;

    public UnallocatedDeviceViewHolderjz(View itemView)
    {
        super(itemView);
        image_floor = itemView.findViewById(R.id.image_floor);
        floor_name = itemView.findViewById(R.id.floor_name);
        room_number = itemView.findViewById(R.id.room_number);
        image_up_down = itemView.findViewById(R.id.image_up_down);
        // The field name and the id differ: the view is found by
        // R.id.auto_measure_height_list_view, and the layout must declare it as an
        // AutoMesureHeightListViewjz or the assignment fails.
        autoMesureHeightListView = itemView.findViewById(R.id.auto_measure_height_list_view);
    }
}
