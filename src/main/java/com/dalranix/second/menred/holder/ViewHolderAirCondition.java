/*
 * Caches the child views of one air-condition list row so that a RecyclerView adapter can fill
 * them on each bind without searching the view tree again. The constructor looks each view up
 * once, and the adapter then reads the public fields.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderAirCondition extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    public ImageView m_device_open_close;
    public ImageView she_bei_li_xian_image;
    public ImageView image_device;

    /**
     * Each lookup returns null if the inflated row lacks that id. A cast fails here if the id
     * names a view of another type.
     */
    public ViewHolderAirCondition(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        m_device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);
    }
}
