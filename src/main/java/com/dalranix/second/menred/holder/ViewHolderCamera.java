/*
 * Caches the text and image views of one camera list row for a RecyclerView adapter. Unlike most
 * holders here, it keeps no bottom view and no open/close image.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderCamera extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public TextView mRoomName;
    public ImageView she_bei_li_xian_image;
    public ImageView image_device;

    public ViewHolderCamera(View itemView) {
        super(itemView);
        // The lookups use the capitalised ids device_Name and Param. A layout that uses the
        // lowercase forms leaves these fields null.
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);
    }
}
