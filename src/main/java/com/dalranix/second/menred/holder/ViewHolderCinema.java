/*
 * Caches the child views of one cinema list row for a RecyclerView adapter. The constructor
 * resolves the views once, and the adapter reads and updates them through the public fields on
 * each bind.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderCinema extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    public ImageView m_device_open_close;
    public ImageView she_bei_li_xian_image;
    public ImageView image_device;
    public ImageView mrdqlg_room_state_image;

    /**
     * The constructor assigns seven of the eight fields. mrdqlg_room_state_image has no lookup
     * here, so it keeps its default value.
     */
    public ViewHolderCinema(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        m_device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);
    }
}
