/*
 * Keeps a room row's room_name text, select_box image and select_box_parent view, found once at
 * construction; the parent is a plain View separate from the box image.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectRoomForShengBiKeHolderjz extends RecyclerView.ViewHolder
{
    public TextView room_name;
    public ImageView select_box;
    public View select_box_parent;

    public SelectRoomForShengBiKeHolderjz(View itemView)
    {
        super(itemView);
        room_name = (TextView) itemView.findViewById(R.id.room_name);
        select_box = (ImageView) itemView.findViewById(R.id.select_box);
        select_box_parent = itemView.findViewById(R.id.select_box_parent);
    }
}
