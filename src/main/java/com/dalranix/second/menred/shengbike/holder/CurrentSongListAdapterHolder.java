/*
 * View holder for a current-song-list item, finding its song-name view once so each bind only sets
 * the text.
 */
package com.dalranix.second.menred.shengbike.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class CurrentSongListAdapterHolder extends RecyclerView.ViewHolder {
    public TextView song_name;

    public CurrentSongListAdapterHolder(View itemView) {
        super(itemView);

        song_name = itemView.findViewById(R.id.song_name);
    }
}
