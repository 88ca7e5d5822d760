/*
 * Caches one RecyclerView row with a name, room, mLiangdu label, platform SeekBar and bottom view,
 * so binding code can set and read them directly.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderDimming2jz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView mLiangdu;
    public SeekBar mSeekBar;
    public View mBottomView;
    public ImageView she_bei_li_xian_image;//设备离线图片
    /**
     * The constructor only looks views up and sets no text, progress or listener, so every value
     * shown comes from the code that binds this holder.
     */
    public ViewHolderDimming2jz(View itemView)
    {
        super(itemView);
        mBottomView=itemView.findViewById(R.id.bottom);
        mDeviceName=itemView.findViewById(R.id.device_name);
        mRoomName=itemView.findViewById(R.id.room_name);
        mLiangdu=itemView.findViewById(R.id.liang_du);
        mSeekBar=itemView.findViewById(R.id.seek_bar);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);


    }
}
