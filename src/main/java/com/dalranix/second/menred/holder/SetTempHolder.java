/*
 * Holds a row's wendu text and the wen_du_jia and wen_du_jian views, found once by id so bind code
 * reuses them.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SetTempHolder extends RecyclerView.ViewHolder{

    public TextView wendu;
    public View wen_du_jia;
    public View wen_du_jian;

    public SetTempHolder(@NonNull View itemView) {
        super(itemView);
        wendu = itemView.findViewById(R.id.wendu);
        // Both are plain View, so any view type under these ids is accepted.
        wen_du_jia = itemView.findViewById(R.id.wen_du_jia);
        wen_du_jian = itemView.findViewById(R.id.wen_du_jian);
    }
}
