/*
 * Holds the scene icon and scene name views of one item_scene_name2 cell, looked up once per
 * inflate so that RoomDetailsSceneNameAdapterjz can bind them directly.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class RoomDetailsSceneNameViewHolderjz extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView textView;

    public RoomDetailsSceneNameViewHolderjz(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.scene_name);
        imageView = (ImageView) itemView.findViewById(R.id.scene_image);
    }
}
