/*
 * View holder for a song list item: it finds the index, song-name and singer views once when the
 * item view is created, so binding a song only fills in text.
 */
package com.dalranix.second.menred.shengbike.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ChildEglSongHolder extends RecyclerView.ViewHolder {
    public TextView song_index,song_name,singer_name;

    public ChildEglSongHolder(View itemView) {
        super(itemView);
        song_index = itemView.findViewById(R.id.song_index);
        song_name = itemView.findViewById(R.id.song_name);
        singer_name = itemView.findViewById(R.id.singer_name);
    }
}
