/*
 * Keeps a row's device_name text and four parent views, k_ge_parent, dian_shi_parent,
 * dian_ying_parent and you_xi_parent, all found once at construction.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class AllCinemaAdapterHolderjz extends RecyclerView.ViewHolder
{
    public TextView device_name;
    public View k_ge_parent;
    public View dian_shi_parent;
    public View dian_ying_parent;
    public View you_xi_parent;

    /**
     * The four parents are typed as plain View, so any widget type in the layout with those ids
     * fits without a cast.
     */
    public AllCinemaAdapterHolderjz(View itemView)
    {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
        k_ge_parent = itemView.findViewById(R.id.k_ge_parent);
        dian_shi_parent = itemView.findViewById(R.id.dian_shi_parent);
        dian_ying_parent = itemView.findViewById(R.id.dian_ying_parent);
        you_xi_parent = itemView.findViewById(R.id.you_xi_parent);
    }
}
