/*
 * Holds the three TextViews of one item_musci_type row, looked up once when the holder is made, so
 * MusicTypeAdapter can set a row's count, category and play label without repeated view lookups.
 */
package com.dalranix.second.menred.scene;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MusicTypeViewHolder extends RecyclerView.ViewHolder{
    TextView music_number;
    TextView music_type;
    TextView AllPlay;

    public MusicTypeViewHolder(View itemView) {
        super(itemView);
        music_number = (TextView) itemView.findViewById(R.id.music_number);
        music_type = (TextView)itemView.findViewById(R.id.music_type);
        AllPlay = (TextView)itemView.findViewById(R.id.AllPlay);
    }
}
