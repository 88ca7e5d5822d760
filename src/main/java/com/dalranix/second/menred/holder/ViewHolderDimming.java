/*
 * Caches the views of one dimming list row for a RecyclerView adapter. It includes the custom
 * IndicatorSeekBar, so the adapter can read and set the slider alongside the liang_du text.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.custom.IndicatorSeekBar;

public class ViewHolderDimming extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mLiangdu;
    public View mBottomView;
    public TextView mRoomName;
    public IndicatorSeekBar mSeekBar;
    public ImageView she_bei_li_xian_image;

    public ViewHolderDimming(View itemView) {
        super(itemView);
        mBottomView = itemView.findViewById(R.id.bottom);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        mLiangdu = (TextView) itemView.findViewById(R.id.liang_du);
        // The generic findViewById infers IndicatorSeekBar here. If the view at seek_bar is any
        // other class, constructing the holder throws ClassCastException.
        mSeekBar = itemView.findViewById(R.id.seek_bar);
        she_bei_li_xian_image = itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
