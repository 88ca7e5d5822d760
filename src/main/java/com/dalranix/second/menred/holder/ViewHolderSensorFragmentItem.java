/*
 * Caches the views of one sensor row so a RecyclerView adapter can show a device's name, room,
 * parameter label, value, unit and offline icon. The constructor looks up each view once by id in
 * the inflated row. Each id must exist in that layout, because findViewById returns null for a
 * missing id.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderSensorFragmentItem extends RecyclerView.ViewHolder {

    public TextView mDeviceName;       //设备名称：  如 PM2.5 传感器
    public TextView mRoomName;         //所属房间名称：如 主卧
    public TextView mParamName;        //空 or 压力
    public TextView mParam;            // 参数   如  0  96
    public TextView mParamUnit;        //参数单位    例如  ℃  hpa
    public ImageView she_bei_li_xian_image;         //设备离线img

    public ViewHolderSensorFragmentItem(View itemView) {
        super(itemView);
        // The lookups run once per holder, and a recycled holder keeps these references, so
        // binding only has to change their content.
        mDeviceName = (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        mParam = (TextView) itemView.findViewById(R.id.Param);
        mParamName = (TextView) itemView.findViewById(R.id.Param_name);
        mParamUnit = (TextView) itemView.findViewById(R.id.Param_unit);
        she_bei_li_xian_image = (ImageView) itemView.findViewById(R.id.she_bei_li_xian_image);
    }



}
