/*
 * Holds the single text view of one parameter row, looked up once when the row is created.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class FreshAirParameterHolder extends RecyclerView.ViewHolder {
    public TextView fresh_air_text;
    public FreshAirParameterHolder(View itemView) {
        super(itemView);
        fresh_air_text = itemView.findViewById(R.id.fresh_air_text);
    }
}
