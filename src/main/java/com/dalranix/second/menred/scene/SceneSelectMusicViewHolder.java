/*
 * Holds the views of one song row: text_song_name for the title and yin_liang, an image that
 * SceneSelectMusicAdapter shows only for the selected row.
 */
package com.dalranix.second.menred.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SceneSelectMusicViewHolder extends RecyclerView.ViewHolder {

    TextView songname;
    ImageView yinliang;

    public SceneSelectMusicViewHolder(View view) {
        super(view);
        songname = (TextView)view.findViewById(R.id.text_song_name);
        yinliang = (ImageView)view.findViewById(R.id.yin_liang);
    }

}
