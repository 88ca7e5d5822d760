/*
 * Caches the child views of one dehumidifier list row so that a RecyclerView adapter can bind it
 * without repeated findViewById calls.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderDehumidifier extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    /**
     * Unlike several sibling holders, this field has no m_ prefix. Binding code must refer to it
     * as device_open_close.
     */
    public ImageView device_open_close;
    public ImageView she_bei_li_xian_image;

    /**
     * A lookup returns null if the inflated layout lacks the id. The casts fail at construction if
     * an id names a view of a different type.
     */
    public ViewHolderDehumidifier(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
    }
}
