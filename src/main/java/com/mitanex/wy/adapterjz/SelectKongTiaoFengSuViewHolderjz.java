/*
 * Holds the three views of one row, found by id once in the constructor so that binding code can
 * reach them without repeated findViewById lookups. A field is null if the inflated layout lacks
 * that id.
 */
package com.mitanex.wy.adapterjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectKongTiaoFengSuViewHolderjz extends RecyclerView.ViewHolder {
    public ImageView image_feng_su;

    public TextView text_feng_su;

    public View set_feng_su;

    public SelectKongTiaoFengSuViewHolderjz(View itemView) {
        super(itemView);
        image_feng_su = itemView.findViewById(R.id.image_feng_su);
        text_feng_su = itemView.findViewById(R.id.text_feng_su);
        set_feng_su = itemView.findViewById(R.id.set_feng_su);
    }
}
