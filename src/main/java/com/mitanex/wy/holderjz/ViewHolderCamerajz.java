/*
 * Caches the name, room, parameter, device image and offline image of one RecyclerView row, looked
 * up once per holder rather than on every bind.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderCamerajz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
     public TextView mParam;
     public  TextView mRoomName;
    public  ImageView image_device;
    public ImageView she_bei_li_xian_image;//设备离线图片
    /**
     * The lookups are independent, so their order does not matter, and an absent id leaves that
     * field null.
     */
    public ViewHolderCamerajz(View itemView)
    {
        super(itemView);

        mDeviceName = (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        mParam = (TextView) itemView.findViewById(R.id.Param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);

    }
}
