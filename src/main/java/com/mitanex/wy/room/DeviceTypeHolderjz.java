/*
 * Keeps the ImageDeviceType image view found in an item view, so DeviceTypeAdapterjz can set the
 * icon without repeated lookups.
 */
package com.mitanex.wy.room;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class DeviceTypeHolderjz extends RecyclerView.ViewHolder {
    ImageView imageView;

    public DeviceTypeHolderjz(View view){
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.ImageDeviceType);
    }
}
