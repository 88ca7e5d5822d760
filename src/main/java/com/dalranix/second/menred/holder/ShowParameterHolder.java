/*
 * Holds a row's wen_du_center_line view and its type and param texts, found once by id so an
 * adapter can rebind them cheaply.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ShowParameterHolder extends RecyclerView.ViewHolder{

    /**
     * Plain View, so any view class under this id fits.
     */
    public View wen_du_center_line;
    public TextView type;
    public TextView param;

    public ShowParameterHolder(@NonNull View itemView) {
        super(itemView);
        wen_du_center_line = itemView.findViewById(R.id.wen_du_center_line);
        type = itemView.findViewById(R.id.type);
        param = itemView.findViewById(R.id.param);
    }
}
