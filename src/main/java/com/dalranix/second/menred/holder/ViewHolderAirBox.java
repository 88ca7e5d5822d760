/*
 * Holds three texts and one image of a row, found once by id; the text fields are named apart from
 * their ids device_Name, room_name and Param.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderAirBox extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView mParam;
    public ImageView she_bei_li_xian_image;


    public ViewHolderAirBox(View view) {
        super(view);
        mDeviceName = view.findViewById(R.id.device_Name);
        mRoomName = view.findViewById(R.id.room_name);
        mParam = view.findViewById(R.id.Param);
        // Null if the row lacks this id.
        she_bei_li_xian_image = view.findViewById(R.id.she_bei_li_xian_image);
    }
}
