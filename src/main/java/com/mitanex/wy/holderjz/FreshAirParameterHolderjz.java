/*
 * Keeps the fresh_air_text view of a row, found once at construction so each bind only has to set
 * its text.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class FreshAirParameterHolderjz extends RecyclerView.ViewHolder
{
    public TextView fresh_air_text;

    public FreshAirParameterHolderjz(View itemView)
    {
        super(itemView);
        fresh_air_text = (TextView) itemView.findViewById(R.id.fresh_air_text);
    }
}
