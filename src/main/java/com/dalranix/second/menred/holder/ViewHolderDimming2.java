/*
 * Caches the views of a dimming list row like ViewHolderDimming, with the same ids. The slider is
 * typed as the platform SeekBar instead of IndicatorSeekBar.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderDimming2 extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mLiangdu;
    public View mBottomView;
    public TextView mRoomName;
    public SeekBar mSeekBar;
    public ImageView she_bei_li_xian_image;

    public ViewHolderDimming2(View itemView) {
        super(itemView);
        mBottomView = itemView.findViewById(R.id.bottom);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);
        mLiangdu = (TextView) itemView.findViewById(R.id.liang_du);
        // The seek_bar view must be a SeekBar or a subclass of it. Otherwise the assignment throws
        // ClassCastException when the holder is built.
        mSeekBar = itemView.findViewById(R.id.seek_bar);
        she_bei_li_xian_image = itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
