/*
 * Looks up image_feng_su, text_feng_su and set_feng_su once when the row view is created, so
 * binding code can reach them through public fields without repeated findViewById calls.
 */
package com.dalranix.second.menred.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectKongTiaoFengSuViewHolder extends RecyclerView.ViewHolder {
    public ImageView image_feng_su;
    public TextView text_feng_su;
    public View set_feng_su;

    public SelectKongTiaoFengSuViewHolder(View itemView) {
        super(itemView);
        image_feng_su = (ImageView) itemView.findViewById(R.id.image_feng_su);
        text_feng_su = (TextView) itemView.findViewById(R.id.text_feng_su);
        // set_feng_su is kept as a plain View, so any view type carrying that id in the layout
        // works.
        set_feng_su = itemView.findViewById(R.id.set_feng_su);
    }
}
