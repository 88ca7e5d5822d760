/*
 * Caches the child views of one mrdqlg air-conditioner row for a RecyclerView adapter. It uses the
 * same ids and field names as ViewHolderMrdqlgCenter, including the extra
 * mrdqlg_center_state_image.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderMrdqlgAirConditioner extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    public ImageView m_device_open_close;
    public ImageView she_bei_li_xian_image;
    public ImageView image_device;
    public ImageView mrdqlg_center_state_image;

    public ViewHolderMrdqlgAirConditioner(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        m_device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);
        // mrdqlg_center_state_image is looked up without a cast, so its view must be an ImageView
        // or the assignment throws.
        mrdqlg_center_state_image=itemView.findViewById(R.id.mrdqlg_center_state_image);
    }
}
