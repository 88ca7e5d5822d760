/*
 * Caches the room_name label of one RecyclerView row, found once when the holder is built so each
 * bind reuses it.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderRoomjz extends RecyclerView.ViewHolder
{
    public TextView mRoomName;


    public ViewHolderRoomjz(View itemView)
    {
        super(itemView);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);


    }
}
