/*
 * Keeps the image and text views of one row, so an adapter sets both without searching the row
 * again.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MrdqlgRoomSpeedHolder extends RecyclerView.ViewHolder{

    public ImageView speed_image;
    public TextView speed_text;

    public MrdqlgRoomSpeedHolder(@NonNull View itemView) {
        super(itemView);
        // Null if the row layout lacks this id.
        speed_image = itemView.findViewById(R.id.speed_image);
        speed_text = itemView.findViewById(R.id.speed_text);
    }
}
