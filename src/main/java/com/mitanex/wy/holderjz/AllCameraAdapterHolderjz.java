/*
 * Keeps the single device_name text of a row, found once at construction so binds can set it
 * without a new lookup.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class AllCameraAdapterHolderjz extends RecyclerView.ViewHolder
{
    public TextView device_name;

    public AllCameraAdapterHolderjz(View itemView)
    {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
    }
}
