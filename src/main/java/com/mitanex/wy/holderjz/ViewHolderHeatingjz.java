/*
 * Caches one RecyclerView row's name, room, parameter, switch image, device image, bottom view and
 * offline image, each looked up once when the holder is created.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderHeatingjz extends RecyclerView.ViewHolder
{
    public TextView mDeviceName;
    public ImageView device_open_close;
    /**
     * Not cast, so only View methods apply to it directly.
     */
    public View bottomView;
    public TextView mParam;
    public ImageView image_device;
    public TextView mRoomName;
    public ImageView she_bei_li_xian_image;//设备离线图片
    public ViewHolderHeatingjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam=(TextView)itemView.findViewById(R.id.Param);
        mRoomName=(TextView)itemView.findViewById(R.id.room_name);
        device_open_close=(ImageView)itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        // Unlike the cast lookups above, this one takes ImageView from the field's type through
        // the generic findViewById.
        image_device=itemView.findViewById(R.id.image_device);

    }
}
