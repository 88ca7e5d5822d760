/*
 * Caches one RecyclerView row's views, including mrdqlg_room_state_image, so binding code can set
 * text, images and visibility without searching the layout on every bind.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderMrdqlgAirConditionerRoomjz extends RecyclerView.ViewHolder {


    public TextView mDeviceName;
    public ImageView m_device_open_close;
    /**
     * A plain View, used without a cast for visibility or clicks.
     */
    public View bottomView;
    public TextView mParam;
    public TextView mRoomName;
    public  ImageView image_device;
     public ImageView mrdqlg_room_state_image;
    public ImageView she_bei_li_xian_image;//设备离线图片

    public ViewHolderMrdqlgAirConditionerRoomjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam=(TextView)itemView.findViewById(R.id.Param);
        mRoomName=(TextView)itemView.findViewById(R.id.room_name);

        m_device_open_close=(ImageView)itemView.findViewById(R.id.device_open_close);

        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);

        // Found through the generic findViewById, which takes ImageView from the field, so a view
        // of another type on that id throws ClassCastException.
        mrdqlg_room_state_image=itemView.findViewById(R.id.mrdqlg_room_state_image);

    }


}
