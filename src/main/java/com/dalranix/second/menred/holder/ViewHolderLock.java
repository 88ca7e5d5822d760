/*
 * Caches only the name, room and parameter text plus the offline image of one lock row for a
 * RecyclerView adapter.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderLock extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView mParam;
    public ImageView she_bei_li_xian_image;
    /**
     * The ids are the capitalised device_Name and Param. A layout with lowercase ids leaves those
     * fields null.
     */
    public ViewHolderLock(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
