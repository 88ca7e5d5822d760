/*
 * Keeps a row's device_name text and image_kai_guan image, looked up once by id, the same ids that
 * NameSwitchHolder reads.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class NameRefreshHolder extends RecyclerView.ViewHolder{

    public TextView device_name;
    public ImageView image_kai_guan;

    public NameRefreshHolder(@NonNull View itemView) {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
        // Null if the layout lacks this id.
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
    }
}
