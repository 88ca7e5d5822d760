/*
 * Caches the child views of one heat-pump list row for a RecyclerView adapter. Its fields drop the
 * m prefix used by sibling holders, so binding code must use these exact names.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderHeatPump extends RecyclerView.ViewHolder{
    public TextView device_name;
    public TextView room_name;
    public TextView param;
    public View bottom;
    public ImageView device_open_close;
    public ImageView image_device;
    public ImageView she_bei_li_xian_image;
    public ViewHolderHeatPump(View itemView) {
        super(itemView);
        // The ids mix cases: device_Name is capitalised, but param is lowercase, unlike the Param
        // id used by the heating and air-condition holders.
        device_name=itemView.findViewById(R.id.device_Name);
        device_open_close=itemView.findViewById(R.id.device_open_close);
        bottom=itemView.findViewById(R.id.bottom);
        image_device=itemView.findViewById(R.id.image_device);
        room_name=itemView.findViewById(R.id.room_name);
        param=itemView.findViewById(R.id.param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
