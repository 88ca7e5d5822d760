/*
 * Caches the name, room, parameter and offline-image views of one RecyclerView row; this holder
 * has no on/off image or bottom view.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderLockjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
     public TextView mRoomName;
     public TextView mParam;
     public ImageView she_bei_li_xian_image;//设备离线图片
    /**
     * Each id is searched once in itemView, and a missing one leaves its field null.
     */
    public ViewHolderLockjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        mRoomName=(TextView)itemView.findViewById(R.id.room_name);
        mParam=(TextView)itemView.findViewById(R.id.Param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);

    }
}
