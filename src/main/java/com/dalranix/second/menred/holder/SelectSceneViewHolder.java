/*
 * Holds one text view and three image views of a row, found by id when the holder is created, so
 * rebinding skips the lookups.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectSceneViewHolder extends RecyclerView.ViewHolder {

    public TextView functionname;
    public ImageView blue_circle_chuang_lian;
    public ImageView image_function_type;
    public ImageView sosImageView;

    public SelectSceneViewHolder(View view) {
        super(view);
        functionname=view.findViewById(R.id.functionname);
        blue_circle_chuang_lian=view.findViewById(R.id.blue_circle_chuang_lian);
        image_function_type=view.findViewById(R.id.image_function_type);
        // sosImageView reads the id scene_sos_image, which differs from the field's name.
        sosImageView=view.findViewById(R.id.scene_sos_image);
    }
}
