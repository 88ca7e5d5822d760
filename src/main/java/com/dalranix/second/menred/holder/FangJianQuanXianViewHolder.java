/*
 * Caches one permission row's avatar, name and switch icon, plus the switch's parent view, which
 * gives a larger tap target than the icon alone.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class FangJianQuanXianViewHolder extends RecyclerView.ViewHolder {
    public ImageView headImg;
    public TextView name;
    public ImageView rightSwitch;

    public View switch_parent;
    public FangJianQuanXianViewHolder(View itemView) {
        super(itemView);
        headImg = itemView.findViewById(R.id.headImg);
        name = itemView.findViewById(R.id.name);
        switch_parent = itemView.findViewById(R.id.switch_parent);
        rightSwitch = itemView.findViewById(R.id.rightSwitch);
    }
}
