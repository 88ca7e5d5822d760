/*
 * Caches one RecyclerView row's views, including two plain status views, so binding code can
 * update the row without repeated layout searches.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderAirSwitchjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public ImageView m_device_open_close;
    public View bottomView;
    public TextView mParam;
    public TextView mRoomName;
    /**
     * Typed only as View, as is air_switch_exception_point, so binding code can change visibility
     * or background but not text or image content without a cast.
     */
    public View air_switch_state_bottom;
    public View air_switch_exception_point;
    public ImageView she_bei_li_xian_image;//设备离线图片
    /**
     * With no casts, the generic findViewById takes its type from each field.
     */
    public ViewHolderAirSwitchjz(View itemView)
    {
        super(itemView);
        mDeviceName=itemView.findViewById(R.id.device_name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam=itemView.findViewById(R.id.param);
        mRoomName=itemView.findViewById(R.id.room_name);
        m_device_open_close=itemView.findViewById(R.id.device_open_close);
        air_switch_state_bottom=itemView.findViewById(R.id.air_switch_state_bottom);
        air_switch_exception_point=itemView.findViewById(R.id.air_switch_exception_point);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);


    }
}
