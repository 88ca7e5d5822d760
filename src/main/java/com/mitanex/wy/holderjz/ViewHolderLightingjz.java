/*
 * Caches one RecyclerView row for a switchable device (name, room, bottom view, switch image and
 * offline image) so binding code skips repeated lookups.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderLightingjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;

    public  TextView mRoomName;
    public View mBottomView;
    public ImageView device_open_close;
    public ImageView she_bei_li_xian_image;//设备离线图片
    /**
     * The casts throw ClassCastException if an id names another widget type, and an absent id
     * leaves null.
     */
    public ViewHolderLightingjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);

        mRoomName=(TextView)itemView.findViewById(R.id.room_name);
        mBottomView=itemView.findViewById(R.id.bottom);
        device_open_close=(ImageView)itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);


    }
}
