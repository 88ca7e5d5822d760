/*
 * Holds a music category row's three text views. They are looked up once, when the holder is
 * created, so MusicTypeAdapterjz can set the name, song count and play-all label without searching
 * again.
 */
package com.mitanex.wy.scene;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class MusicTypeViewHolderjz extends RecyclerView.ViewHolder {
    TextView music_type;
    TextView music_number;
    TextView AllPlay;

    public MusicTypeViewHolderjz(View itemView) {
        super(itemView);
        music_number = itemView.findViewById(R.id.music_number);
        music_type = itemView.findViewById(R.id.music_type);
        AllPlay = itemView.findViewById(R.id.AllPlay);
    }
}
