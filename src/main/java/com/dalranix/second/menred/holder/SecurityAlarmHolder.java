/*
 * Holds the single message TextView of a row, found by R.id.message once when the holder is built,
 * for reuse across rebinds.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SecurityAlarmHolder extends RecyclerView.ViewHolder{

    public TextView message;

    public SecurityAlarmHolder(@NonNull View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.message);
    }
}
