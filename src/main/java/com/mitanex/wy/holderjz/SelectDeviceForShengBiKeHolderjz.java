/*
 * Keeps a device row's device_select_box image and device_Name text, found once at construction;
 * the capital N in device_Name matches the layout id exactly.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectDeviceForShengBiKeHolderjz extends RecyclerView.ViewHolder
{
    public ImageView device_select_box;
    public TextView device_Name;

    public SelectDeviceForShengBiKeHolderjz(View itemView)
    {
        super(itemView);
        device_select_box = (ImageView) itemView.findViewById(R.id.device_select_box);
        device_Name = (TextView) itemView.findViewById(R.id.device_Name);
    }
}
