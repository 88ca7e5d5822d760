/*
 * Holds a row's image_mode image and text_mode text, found once by id; SelectModelParameterHolder
 * reads the same two ids, so both fit one layout.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectHeatPumpModeAdapterHolder extends RecyclerView.ViewHolder{

    public ImageView image_mode;
    public TextView text_mode;

    public SelectHeatPumpModeAdapterHolder(@NonNull View itemView) {
        super(itemView);
        image_mode = itemView.findViewById(R.id.image_mode);
        // Null if the row lacks this id.
        text_mode = itemView.findViewById(R.id.text_mode);
    }
}
