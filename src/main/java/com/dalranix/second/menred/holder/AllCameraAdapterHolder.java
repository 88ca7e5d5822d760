/*
 * Holds the device name text of one camera row, looked up once when the row is created.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class AllCameraAdapterHolder extends RecyclerView.ViewHolder {
    public TextView device_name;

    public AllCameraAdapterHolder(View itemView) {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
    }
}
