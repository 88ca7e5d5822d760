/*
 * Holds the scene icon and scene name views of one room_bottom_scene_item row, looked up once per
 * inflate so that RoomBottomAdapterjz can bind them directly.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class RoomBottomViewHolderjz extends RecyclerView.ViewHolder {

    ImageView scene_image;
    TextView scene_name;

    public RoomBottomViewHolderjz(View itemView) {
        super(itemView);
        scene_image = (ImageView) itemView.findViewById(R.id.scene_image);
        scene_name = (TextView) itemView.findViewById(R.id.scene_name);
    }
}
