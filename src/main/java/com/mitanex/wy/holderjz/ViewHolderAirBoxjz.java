/*
 * Caches the name, room, parameter and offline-image views of one RecyclerView row so binding code
 * can fill them without searching the layout again.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderAirBoxjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mParam;
    public TextView mRoomName;
    public ImageView she_bei_li_xian_image;//设备离线图片
    /**
     * Any id missing from itemView's layout leaves its field null.
     */
    public ViewHolderAirBoxjz(View itemView)
    {
        super(itemView);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_Name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        mParam = (TextView) itemView.findViewById(R.id.Param);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);

    }
}
