/*
 * Holds a song row's name text and volume icon. They are found once in the constructor, so binding
 * does not search the view tree again.
 */
package com.mitanex.wy.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SceneSelectMusicViewHolderjz extends RecyclerView.ViewHolder {
    TextView songname;
    ImageView yinliang;
    public SceneSelectMusicViewHolderjz(View itemView) {
        super(itemView);
        songname = itemView.findViewById(R.id.text_song_name);
        yinliang = itemView.findViewById(R.id.yin_liang);
    }
}
