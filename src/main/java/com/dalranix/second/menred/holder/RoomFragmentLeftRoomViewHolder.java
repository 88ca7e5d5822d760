/*
 * Keeps a row's room_background image and room_name text, found by id once in the constructor, so
 * each rebind writes to cached views.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class RoomFragmentLeftRoomViewHolder extends RecyclerView.ViewHolder{

    public ImageView room_background;
    public TextView room_name;

    public RoomFragmentLeftRoomViewHolder(@NonNull View itemView) {
        super(itemView);
        // A view of another type under this id throws ClassCastException.
        room_background = itemView.findViewById(R.id.room_background);
        room_name = itemView.findViewById(R.id.room_name);
    }
}
