/*
 * Caches the views of one RecyclerView row so binding code reaches each widget through a public
 * field instead of calling findViewById on every bind.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderCinemajz extends RecyclerView.ViewHolder
{
    public ImageView mrdqlg_room_state_image;

    public TextView mDeviceName;
    /**
     * A plain View, usable for visibility or clicks without casting.
     */
    public View bottomView;
    public ImageView m_device_open_close;
     public TextView mParam;
    public TextView mRoomName;
    public ImageView she_bei_li_xian_image;//设备离线图片
     public ImageView image_device;

    /**
     * Each lookup searches itemView's subtree once, and the casts throw ClassCastException if an
     * id belongs to a different widget type.
     */
    public ViewHolderCinemajz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
         mParam = (TextView) itemView.findViewById(R.id.Param);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        m_device_open_close=(ImageView)itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);

    }


}
