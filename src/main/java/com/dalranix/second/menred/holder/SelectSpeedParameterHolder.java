/*
 * Keeps a row's image_speed image and text_speed text, looked up once by id in the constructor, so
 * an adapter reuses them on each bind.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectSpeedParameterHolder extends RecyclerView.ViewHolder{

    public ImageView image_speed;
    public TextView text_speed;

    public SelectSpeedParameterHolder(@NonNull View itemView) {
        super(itemView);
        image_speed = itemView.findViewById(R.id.image_speed);
        // Null if this id is absent from the layout.
        text_speed = itemView.findViewById(R.id.text_speed);
    }
}
