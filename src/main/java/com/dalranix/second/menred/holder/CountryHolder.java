package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

/** One row of the country list: the country's name and its dialling code. */
public class CountryHolder extends RecyclerView.ViewHolder {
    public TextView countryName;
    public TextView countryCode;

    public CountryHolder(View itemView) {
        super(itemView);
        countryName = itemView.findViewById(R.id.countryName);
        countryCode = itemView.findViewById(R.id.countryCode);
    }
}
