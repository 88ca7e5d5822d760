/*
 * Holds the scene name text and the scene icon of one bottom scene item, looked up once when the
 * holder is created.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class RoomBottomViewHolder extends RecyclerView.ViewHolder {

    TextView scene_name;
    ImageView scene_image;

    public RoomBottomViewHolder(View itemView) {
        super(itemView);
        scene_image = (ImageView) itemView.findViewById(R.id.scene_image);
        scene_name = (TextView) itemView.findViewById(R.id.scene_name);
    }

}
