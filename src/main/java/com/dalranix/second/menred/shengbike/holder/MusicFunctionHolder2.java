/*
 * View holder for a music-category item: it finds the background image and the name view once, so
 * binding a category only sets their content.
 */
package com.dalranix.second.menred.shengbike.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class MusicFunctionHolder2 extends RecyclerView.ViewHolder {
    public ImageView bg_image;//背景
    public TextView function_name;

    public MusicFunctionHolder2(View itemView) {
        super(itemView);
        function_name = itemView.findViewById(R.id.function_name);
        bg_image = itemView.findViewById(R.id.bg_image);
    }
}
