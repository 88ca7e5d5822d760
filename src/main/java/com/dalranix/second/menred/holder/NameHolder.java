/*
 * Holds a row's single TextView, found by R.id.device_name when the holder is built, so rebinding
 * needs no lookup.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class NameHolder extends RecyclerView.ViewHolder{

    public TextView device_name;

    public NameHolder(@NonNull View itemView) {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
    }
}
