/*
 * Caches one RecyclerView row's name, room, parameter, play image, bottom view and offline image,
 * so binding code reuses them on every bind.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderMusicjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView mParam;
    public ImageView imagePlay;
    /**
     * A plain View, for visibility or clicks.
     */
    public View bottom;
    public ImageView she_bei_li_xian_image;//设备离线图片

    public ViewHolderMusicjz(View itemView)
    {
        super(itemView);
        mDeviceName=(TextView)itemView.findViewById(R.id.device_Name);
        mRoomName=(TextView)itemView.findViewById(R.id.room_name);
        mParam=(TextView)itemView.findViewById(R.id.Param);
        // Found by the id play, and the cast throws ClassCastException if that view is not an
        // ImageView.
        imagePlay=(ImageView)itemView.findViewById(R.id.play);
        bottom=itemView.findViewById(R.id.bottom);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);

    }
}
