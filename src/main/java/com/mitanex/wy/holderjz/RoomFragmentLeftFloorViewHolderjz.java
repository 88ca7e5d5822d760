/*
 * Keeps the floor_name text and leftTriangle image of one floor row, found once at construction so
 * a bind can set the name and the triangle state directly.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class RoomFragmentLeftFloorViewHolderjz extends RecyclerView.ViewHolder
{
    public TextView floor_name;
    public ImageView leftTriangle;

    public RoomFragmentLeftFloorViewHolderjz(View itemView)
    {
        super(itemView);
        floor_name = itemView.findViewById(R.id.floor_name);
        leftTriangle = itemView.findViewById(R.id.leftTriangle);
    }
}
