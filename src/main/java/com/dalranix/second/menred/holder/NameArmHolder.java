/*
 * Holds a row's device_name text, image_kai_guan image and protection_describe text, each looked
 * up once by id in the constructor.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class NameArmHolder extends RecyclerView.ViewHolder{

    public TextView device_name;
    public ImageView image_kai_guan;
    public TextView protection_describe;

    public NameArmHolder(@NonNull View itemView) {
        super(itemView);
        // These ids must exist in the inflated layout, or the fields stay null and any call
        // through them throws NullPointerException.
        device_name = itemView.findViewById(R.id.device_name);
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
        protection_describe = itemView.findViewById(R.id.protection_describe);
    }
}
