/*
 * Caches the child views of one air-switch list row for a RecyclerView adapter. The constructor
 * looks each view up once, and binding code then works through the public fields.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderAirSwitch extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    public ImageView m_device_open_close;
    public ImageView she_bei_li_xian_image;
    public View air_switch_state_bottom;
    public View air_switch_exception_point;

    public ViewHolderAirSwitch(View itemView) {
        super(itemView);
        // This holder uses the lowercase ids device_name and param, while several other holders
        // use device_Name and Param. The ids are distinct, so the row layout must use this exact
        // case.
        mDeviceName= (TextView) itemView.findViewById(R.id.device_name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam= (TextView) itemView.findViewById(R.id.param);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        m_device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        // Both state views are typed as plain View, so without a cast the binding code can change
        // only View-level properties, such as visibility or background.
        this.air_switch_state_bottom= itemView.findViewById(R.id.air_switch_state_bottom);
        this.air_switch_exception_point= itemView.findViewById(R.id.air_switch_exception_point);
    }
}
