/*
 * Caches one fan speed entry: its icon, label and the view that the adapter uses as the tap target
 * for setting the speed.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class I80428KongTiaoHolder extends RecyclerView.ViewHolder {
    public ImageView image_feng_su;
    public TextView text_feng_su;
    public View set_feng_su;
    public I80428KongTiaoHolder(View itemView) {
        super(itemView);
        image_feng_su = itemView.findViewById(R.id.image_feng_su);
        text_feng_su = itemView.findViewById(R.id.text_feng_su);
        set_feng_su = itemView.findViewById(R.id.set_feng_su);
    }
}
