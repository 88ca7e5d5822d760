/*
 * Holds references to the child views of one security-device row. Each view is looked up once in
 * the constructor, so every later bind can reuse the fields instead of searching the view tree
 * again.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class ViewHolderSecurityjz extends RecyclerView.ViewHolder {
    public TextView mDeviceName;
    public TextView mRoomName;
    public View bottmView;
    public TextView mParam;
    public ImageView image_device;
    public ImageView image_device2;
    public ImageView she_bei_li_xian_image;

    /**
     * findViewById returns null for any id that the inflated layout lacks, so the row layout must
     * define all seven ids before binding code uses these fields.
     */
    public ViewHolderSecurityjz(View itemView) {
        super(itemView);
        mDeviceName = itemView.findViewById(R.id.device_Name);
        mRoomName = itemView.findViewById(R.id.room_name);
        bottmView=itemView.findViewById(R.id.bottom);
        mParam=itemView.findViewById(R.id.Param);
        image_device=itemView.findViewById(R.id.image_device);
        image_device2=itemView.findViewById(R.id.image_device2);
        she_bei_li_xian_image=itemView.findViewById(R.id.she_bei_li_xian_image);

    }
}
