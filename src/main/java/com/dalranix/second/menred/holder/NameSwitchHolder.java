/*
 * Keeps a row's device_name text and image_kai_guan image, found once in the constructor, matching
 * the ids NameRefreshHolder reads.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class NameSwitchHolder extends RecyclerView.ViewHolder{

    public TextView device_name;
    public ImageView image_kai_guan;

    public NameSwitchHolder(@NonNull View itemView) {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
        // A view that is not an ImageView under this id fails with ClassCastException at
        // construction.
        image_kai_guan = itemView.findViewById(R.id.image_kai_guan);
    }
}
