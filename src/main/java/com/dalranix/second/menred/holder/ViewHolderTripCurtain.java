/*
 * Holds the views of one curtain row: device name and room, three controls under the text and
 * image ids kai, ting and he, each with its own parent view, a seek bar with a text for its
 * percentage such as 0% or 50%, and an offline icon. The constructor resolves every view once from
 * the inflated row, so an adapter can rebind a recycled row without new lookups.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

/**
 * 三路窗帘
 */

//Trip 三路

public class ViewHolderTripCurtain extends RecyclerView.ViewHolder {

    public SeekBar mSeekBar;             //　三段式窗帘进度条
    public TextView curtain_progress;   //  seekBar显示的进度 如   0%   或   50%  或  100%
    public TextView mDeviceName;
    public TextView mRoomName;

    public View kai_parent;
    public View he_parent;
    public View ting_parent;

    public ImageView she_bei_li_xian_image;         //设备离线img
    public TextView text_kai;           //开
    public TextView text_ting;          //停
    public TextView text_he;            //合

    public ImageView kai_image;         //开
    public ImageView he_image;          //合
    public ImageView ting_image;         //停

    public ViewHolderTripCurtain(View itemView) {
        super(itemView);
        mDeviceName = (TextView) itemView.findViewById(R.id.device_name);
        mRoomName = (TextView) itemView.findViewById(R.id.room_name);

        text_kai = (TextView) itemView.findViewById(R.id.text_kai);
        text_ting = (TextView) itemView.findViewById(R.id.text_ting);
        text_he = (TextView) itemView.findViewById(R.id.text_he);

        mSeekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);

        // The three parent views are typed as plain View, so any view class under these ids fits.
        kai_parent = itemView.findViewById(R.id.kai_parent);
        he_parent = itemView.findViewById(R.id.he_parent);
        ting_parent = itemView.findViewById(R.id.ting_parent);

        curtain_progress = (TextView) itemView.findViewById(R.id.curtain_progress);

        // No cast is written here because findViewById is generic and infers ImageView from the
        // field type.
        kai_image = itemView.findViewById(R.id.kai_image);
        he_image = itemView.findViewById(R.id.he_image);
        ting_image = itemView.findViewById(R.id.ting_image);

        she_bei_li_xian_image = itemView.findViewById(R.id.she_bei_li_xian_image);
    }

}
