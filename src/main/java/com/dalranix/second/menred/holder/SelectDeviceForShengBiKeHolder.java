/*
 * Keeps a row's device_select_box image and device_Name text, looked up once by id; the field
 * names keep the ids' spelling, including the capital N.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectDeviceForShengBiKeHolder extends RecyclerView.ViewHolder{

    public ImageView device_select_box;
    public TextView device_Name;

    public SelectDeviceForShengBiKeHolder(@NonNull View itemView) {
        super(itemView);
        device_select_box = itemView.findViewById(R.id.device_select_box);
        device_Name = itemView.findViewById(R.id.device_Name);
    }
}
