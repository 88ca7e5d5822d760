/*
 * Caches the quality_text label of one RecyclerView row, found once when the holder is built so
 * each bind reuses it.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class VideoLevelHolderjz extends RecyclerView.ViewHolder {
    public TextView quality_text;

    public VideoLevelHolderjz(View itemView) {
        super(itemView);
        quality_text = itemView.findViewById(R.id.quality_text);
    }
}
