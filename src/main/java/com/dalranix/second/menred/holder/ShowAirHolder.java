/*
 * Holds the one airQualityText TextView of a row, looked up by id once in the constructor for
 * reuse on every bind.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class ShowAirHolder extends RecyclerView.ViewHolder{

    public TextView airQualityText;

    public ShowAirHolder(@NonNull View itemView) {
        super(itemView);
        airQualityText=itemView.findViewById(R.id.airQualityText);
    }
}
