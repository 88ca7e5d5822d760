/*
 * Caches one row's device name and four parent views, so an adapter can attach a separate click
 * target to each of the four areas.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class AllCinemaAdapterHolder extends RecyclerView.ViewHolder {
    public TextView device_name;
    public View you_xi_parent;
    public View dian_ying_parent;
    public View dian_shi_parent;
    public View k_ge_parent;

    /**
     * Lookups run in a different order than the field declarations; only the ids matter.
     */
    public AllCinemaAdapterHolder(View itemView) {
        super(itemView);
        device_name = itemView.findViewById(R.id.device_name);
        k_ge_parent = itemView.findViewById(R.id.k_ge_parent);
        dian_shi_parent = itemView.findViewById(R.id.dian_shi_parent);
        dian_ying_parent = itemView.findViewById(R.id.dian_ying_parent);
        you_xi_parent = itemView.findViewById(R.id.you_xi_parent);
    }
}
