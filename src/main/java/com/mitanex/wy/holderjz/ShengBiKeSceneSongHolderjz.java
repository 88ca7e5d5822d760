/*
 * Keeps a song row's song_title_text and select_image views, found once at construction so a bind
 * only sets the title and the select image.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ShengBiKeSceneSongHolderjz extends RecyclerView.ViewHolder
{
    public TextView song_title_text;
    public ImageView select_image;

    public ShengBiKeSceneSongHolderjz(View itemView)
    {
        super(itemView);
        song_title_text = itemView.findViewById(R.id.song_title_text);
        select_image = itemView.findViewById(R.id.select_image);
    }

}
