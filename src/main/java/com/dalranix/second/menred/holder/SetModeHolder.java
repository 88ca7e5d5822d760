/*
 * Holds a row's image_mode image, text_mode text and the SetMoShi view, all found by id once when
 * the holder is built.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SetModeHolder extends RecyclerView.ViewHolder{

    public ImageView image_mode;
    public TextView text_mode;
    public View SetMoShi;

    public SetModeHolder(@NonNull View itemView) {
        super(itemView);
        image_mode = itemView.findViewById(R.id.image_mode);
        text_mode = itemView.findViewById(R.id.text_mode);
        // Typed as plain View, so any view class under this id fits.
        SetMoShi = itemView.findViewById(R.id.SetMoShi);
    }
}
