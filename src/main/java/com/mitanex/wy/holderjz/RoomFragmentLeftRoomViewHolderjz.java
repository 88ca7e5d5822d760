/*
 * Keeps the room_background image and room_name text of one room row, found once at construction
 * so a bind can set both without a new lookup.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class RoomFragmentLeftRoomViewHolderjz extends RecyclerView.ViewHolder
{
    public ImageView room_background;
    public TextView room_name;

    public RoomFragmentLeftRoomViewHolderjz(View itemView)
    {
        super(itemView);
        room_background = itemView.findViewById(R.id.room_background);
        room_name = itemView.findViewById(R.id.room_name);
    }
}
