/*
 * Caches the views of one security row, including two device images and a separate state text, so
 * that a RecyclerView adapter can bind them directly.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderSecurity extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public TextView mParam;
    /**
     * Spelled bottmView, unlike bottomView elsewhere. Binding code must use this exact field name,
     * although it is read from the same bottom id.
     */
    public View bottmView;
    public ImageView image_device;
    public ImageView image_device2;
    public ImageView she_bei_li_xian_image;
    public TextView stateText;


    public ViewHolderSecurity(View itemView) {
        super(itemView);
        mDeviceName = itemView.findViewById(R.id.device_Name);
        mRoomName = itemView.findViewById(R.id.room_name);
        bottmView = itemView.findViewById(R.id.bottom);
        mParam = itemView.findViewById(R.id.Param);
        image_device = itemView.findViewById(R.id.image_device);
        image_device2=itemView.findViewById(R.id.image_device2);
        she_bei_li_xian_image = itemView.findViewById(R.id.she_bei_li_xian_image);
        // stateText is read from the id state, and image_device2 from image_device2. Both need
        // those ids in the security row layout, or they stay null.
        stateText = itemView.findViewById(R.id.state);

    }
}
