/*
 * Holds a row's image_mode image and text_mode text, looked up by id when built, the same pair
 * that SelectHeatPumpModeAdapterHolder and SetModeHolder read.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectModelParameterHolder extends RecyclerView.ViewHolder{

    public ImageView image_mode;
    public TextView text_mode;

    public SelectModelParameterHolder(@NonNull View itemView) {
        super(itemView);
        image_mode = itemView.findViewById(R.id.image_mode);
        // A view that is not a TextView under this id throws ClassCastException.
        text_mode = itemView.findViewById(R.id.text_mode);
    }
}
