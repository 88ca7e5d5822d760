/*
 * Caches the name text and the open/close image of one floor header row for a RecyclerView
 * adapter.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderFloor extends RecyclerView.ViewHolder {

    public ImageView mOpenClose;
    public TextView mFloorName;

    public ViewHolderFloor(View itemView) {
        super(itemView);
        mFloorName = (TextView) itemView.findViewById(R.id.floor_name);
        // The id is the capitalised OpenClose. The layout must declare it with that exact case.
        mOpenClose = (ImageView) itemView.findViewById(R.id.OpenClose);
    }
}
