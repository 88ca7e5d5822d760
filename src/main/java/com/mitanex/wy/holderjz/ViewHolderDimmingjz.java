/*
 * Caches one RecyclerView row holding a name, room, mLiangdu label, bottom view and an
 * IndicatorSeekBarjz slider, each found once per holder.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.customjz.IndicatorSeekBarjz;

public class ViewHolderDimmingjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView mLiangdu;
    /**
     * The generic findViewById infers IndicatorSeekBarjz from this field, so the layout's seek_bar
     * view must be that type or the assignment throws ClassCastException.
     */
    public IndicatorSeekBarjz mSeekBar;
    public View mBottomView;
    public ImageView she_bei_li_xian_image;//设备离线图片
    public ViewHolderDimmingjz(View itemView)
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
