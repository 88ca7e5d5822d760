package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

/**
 * One scene row of the cinema centre's scene list: its name and the divider under it.
 */
public class YingYinZhongKongSelectSceneHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public View line;

    public YingYinZhongKongSelectSceneHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
        line = itemView.findViewById(R.id.line);
    }
}
