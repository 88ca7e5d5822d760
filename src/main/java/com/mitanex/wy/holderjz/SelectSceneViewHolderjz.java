/*
 * Keeps a row's functionname text and blue_circle_chuang_lian image, found once at construction so
 * a bind can set the text and image directly.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectSceneViewHolderjz extends RecyclerView.ViewHolder
{
    public TextView functionname;
    public ImageView blue_circle_chuang_lian;

    public SelectSceneViewHolderjz(View itemView)
    {
        super(itemView);
        functionname = itemView.findViewById(R.id.functionname);
        blue_circle_chuang_lian = itemView.findViewById(R.id.blue_circle_chuang_lian);
    }
}
