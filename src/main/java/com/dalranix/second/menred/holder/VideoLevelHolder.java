package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

/**
 * Caches one quality_text view per row. No other view of the row is kept.
 */
public class VideoLevelHolder extends RecyclerView.ViewHolder{

    public TextView quality_text;

    public VideoLevelHolder(@NonNull View itemView) {
        super(itemView);
        quality_text=itemView.findViewById(R.id.quality_text);
    }
}
