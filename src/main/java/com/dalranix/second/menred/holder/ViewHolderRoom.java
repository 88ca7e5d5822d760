/*
 * Caches the single name text view of a room header row for a RecyclerView adapter.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderRoom extends RecyclerView.ViewHolder {

    public TextView mRoomName;

    public ViewHolderRoom(View itemView) {
        super(itemView);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
    }
}
