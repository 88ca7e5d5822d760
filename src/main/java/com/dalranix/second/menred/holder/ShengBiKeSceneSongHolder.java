/*
 * Keeps a row's song_title_text text and select_image image, found once by id, so rebinding a
 * recycled row needs no tree search.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ShengBiKeSceneSongHolder extends RecyclerView.ViewHolder{

    public TextView song_title_text;
    public ImageView select_image;

    public ShengBiKeSceneSongHolder(@NonNull View itemView) {
        super(itemView);
        song_title_text = itemView.findViewById(R.id.song_title_text);
        // Null if this id is absent.
        select_image = itemView.findViewById(R.id.select_image);
    }
}
