/*
 * Holds one speed option's icon and label, looked up once when the row is created, so the adapter
 * can swap images and text for the selected state.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MrdqlgAirConditionRoomSpeedHolder extends RecyclerView.ViewHolder {
    public ImageView speed_image;
    public TextView speed_text;

    public MrdqlgAirConditionRoomSpeedHolder(View itemView) {
        super(itemView);
        speed_image = itemView.findViewById(R.id.speed_image);
        speed_text = itemView.findViewById(R.id.speed_text);
    }
}
