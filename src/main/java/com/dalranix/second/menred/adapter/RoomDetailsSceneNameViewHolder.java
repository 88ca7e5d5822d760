/*
 * Holds the name text, the scene icon and the sos badge image of one scene item, found once when
 * the holder is created.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class RoomDetailsSceneNameViewHolder extends RecyclerView.ViewHolder {

    TextView textView;
    ImageView imageView;
    ImageView sosImageView;
    public RoomDetailsSceneNameViewHolder( View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.scene_name);
        imageView = (ImageView) itemView.findViewById(R.id.scene_image);
        sosImageView=itemView.findViewById(R.id.scene_sos_image);
    }
}
