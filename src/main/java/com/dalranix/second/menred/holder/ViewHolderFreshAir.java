/*
 * Caches the child views of one fresh-air list row so that a RecyclerView adapter can fill name,
 * room, parameter, device image and offline image on each bind.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderFreshAir extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    public ImageView device_open_close;
    public ImageView she_bei_li_xian_image;
    public ImageView image_device;

    /**
     * Each lookup runs once per holder, not per bind. A missing id leaves the field null, and a
     * mismatched view type throws on the cast.
     */
    public ViewHolderFreshAir(View itemView) {
        super(itemView);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_Name);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_Name);
        bottomView = itemView.findViewById(R.id.bottom);
        mParam = (TextView) itemView.findViewById(R.id.Param);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        device_open_close = (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image = itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);
    }
}
