/*
 * Caches the name text and the two divider views of one floor tab, looked up once per inflated
 * view so FloorTabAdapterjz can restyle them on every bind without searching again.
 */
package com.mitanex.wy.floortabjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class FloorTabHolderjz extends RecyclerView.ViewHolder
{
    public TextView floor_name;
    public View bottom_line;
    public View right_line;

    public FloorTabHolderjz(View itemView)
    {
        super(itemView);
        floor_name = itemView.findViewById(R.id.floor_name);
        bottom_line = itemView.findViewById(R.id.bottom_line);
        right_line = itemView.findViewById(R.id.right_line);

    }
}
