/*
 * Looks up a floor tab's name text, underline and right divider once per inflated view, so
 * FloorTabAdapter can restyle them on each bind.
 */
package com.dalranix.second.menred.floor_tab;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class FloorTabHolder extends RecyclerView.ViewHolder {
    public TextView floor_name;
    public View bottom_line;
    public View right_line;
    public FloorTabHolder(View itemView) {
        super(itemView);
        floor_name = itemView.findViewById(R.id.floor_name);
        bottom_line = itemView.findViewById(R.id.bottom_line);
        right_line = itemView.findViewById(R.id.right_line);
    }
}
