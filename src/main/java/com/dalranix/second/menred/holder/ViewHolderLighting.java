/*
 * Caches the name, room, bottom view and two images of one lighting row. This row has no parameter
 * text, unlike the heating and air-condition holders.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderLighting extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public View mBottomView;
    public TextView mRoomName;
    public ImageView device_open_close;
    public ImageView she_bei_li_xian_image;

    /**
     * The casts throw at construction if the device_Name or device_open_close id refers to a view
     * of another type.
     */
    public ViewHolderLighting(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        mBottomView=itemView.findViewById(R.id.bottom);
        device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
