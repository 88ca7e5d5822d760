/*
 * Caches the name text view and image view of an item_scene_name tile; SceneNameAdapter reads both
 * package-private fields directly when binding.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SceneNameViewHolder extends RecyclerView.ViewHolder {

    TextView textView;
    ImageView imageView;

    public SceneNameViewHolder(@NonNull View itemView) {
        super(itemView);

        textView= (TextView) itemView.findViewById(R.id.scene_name);
        imageView= (ImageView) itemView.findViewById(R.id.scene_image);
    }
}
