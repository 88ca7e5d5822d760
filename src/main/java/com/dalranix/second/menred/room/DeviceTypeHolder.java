/*
 * Holds one device-type row and looks up its ImageDeviceType image view once at construction, so
 * binding can set icons without searching the row again.
 */
package com.dalranix.second.menred.room;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class DeviceTypeHolder extends RecyclerView.ViewHolder {

    ImageView imageView;

    public DeviceTypeHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.ImageDeviceType);
    }
}
