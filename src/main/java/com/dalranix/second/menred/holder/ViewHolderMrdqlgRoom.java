/*
 * Caches the child views of one mrdqlg room row for a RecyclerView adapter. It adds a
 * RelativeLayout reference, rl, on top of the fields of ViewHolderMrdqlgAirConditionerRoom.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ViewHolderMrdqlgRoom extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public TextView mParam;
    public View bottomView;
    public TextView mRoomName;
    public ImageView m_device_open_close;
    public ImageView she_bei_li_xian_image;
    public ImageView image_device;
    public ImageView mrdqlg_room_state_image;
    /**
     * rl is typed as RelativeLayout. Binding code can change its layout or appearance directly,
     * but the view with id rl must be a RelativeLayout or construction throws.
     */
    public RelativeLayout rl;

    /**
     * The constructor resolves all nine fields once. Missing ids yield null fields rather than an
     * error at this point.
     */
    public ViewHolderMrdqlgRoom(View itemView) {
        super(itemView);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        mDeviceName= (TextView) itemView.findViewById(R.id.device_Name);
        bottomView=itemView.findViewById(R.id.bottom);
        mParam= (TextView) itemView.findViewById(R.id.Param);
        mRoomName= (TextView) itemView.findViewById(R.id.room_name);
        m_device_open_close= (ImageView) itemView.findViewById(R.id.device_open_close);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);
        image_device=itemView.findViewById(R.id.image_device);
        mrdqlg_room_state_image=itemView.findViewById(R.id.mrdqlg_room_state_image);
        rl=itemView.findViewById(R.id.rl);
    }
}
