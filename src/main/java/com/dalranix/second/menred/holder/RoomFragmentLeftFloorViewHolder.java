/*
 * Keeps a row's floor_name text and leftTriangle image, found once when the holder is created, so
 * rebinding a recycled row skips the lookups.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class RoomFragmentLeftFloorViewHolder extends RecyclerView.ViewHolder{

    public TextView floor_name;
    public ImageView leftTriangle;

    public RoomFragmentLeftFloorViewHolder(@NonNull View itemView) {
        super(itemView);
        floor_name = itemView.findViewById(R.id.floor_name);
        // Null if the row lacks this id.
        leftTriangle = itemView.findViewById(R.id.leftTriangle);
    }
}
