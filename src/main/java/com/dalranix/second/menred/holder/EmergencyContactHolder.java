/*
 * Holds one contact row's number text and its delete action, looked up once when the row is
 * created.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class EmergencyContactHolder extends RecyclerView.ViewHolder {
    public TextView text_mobile;
    public TextView text_delete;
    public EmergencyContactHolder(View itemView) {
        super(itemView);
        text_mobile = itemView.findViewById(R.id.text_mobile);
        text_delete = itemView.findViewById(R.id.text_delete);
    }
}
