/*
 * Holds four views of one row, each found once by the id matching its field name, so an adapter
 * can rebind the row cheaply.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class RoomSortAdapterViewHolder extends RecyclerView.ViewHolder{

    public ImageView image_room;
    public TextView room_name;
    public TextView device_number;
    public ImageView image_move;

    public RoomSortAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        image_room = itemView.findViewById(R.id.image_room);
        room_name = itemView.findViewById(R.id.room_name);
        device_number = itemView.findViewById(R.id.device_number);
        // A missing id leaves its field null rather than failing here, and any later call through
        // that field throws NullPointerException.
        image_move = itemView.findViewById(R.id.image_move);
    }
}
