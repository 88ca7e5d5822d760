/*
 * Keeps a row's room_name text, select_box image and the select_box_parent view, found once by id
 * so bind code can reuse them.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectRoomForShengBiKeHolder extends RecyclerView.ViewHolder{

    public TextView room_name;
    public ImageView select_box;
    public View select_box_parent;

    public SelectRoomForShengBiKeHolder(@NonNull View itemView) {
        super(itemView);
        room_name = itemView.findViewById(R.id.room_name);
        select_box = itemView.findViewById(R.id.select_box);
        // Typed as plain View, so any view class under this id is accepted.
        select_box_parent = itemView.findViewById(R.id.select_box_parent);
    }
}
