/*
 * Caches one RecyclerView row's name, room, parameter, switch image, bottom view and offline image
 * so binding code reuses them on every bind.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderDehumidifierjz extends RecyclerView.ViewHolder
{

    public TextView mDeviceName;
    public ImageView device_open_close;
    /**
     * A plain View, for visibility or clicks.
     */
    public View bottomView;
    public TextView mParam;
    public ImageView she_bei_li_xian_image;//设备离线图片
     public  TextView mRoomName;
    /**
     * The casts throw ClassCastException if an id names another widget type, and an id absent from
     * itemView's layout gives null.
     */
    public ViewHolderDehumidifierjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam=(TextView)itemView.findViewById(R.id.Param);
        mRoomName=(TextView)itemView.findViewById(R.id.room_name);
        device_open_close=(ImageView)itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);

    }
}
