/*
 * Keeps a scene row's sceneName text and selectBox image, found once at construction so a bind
 * only sets the name and the box image.
 */
package com.mitanex.wy.holderjz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class SelectSceneForShengBiKeHolderjz extends RecyclerView.ViewHolder
{
    public TextView sceneName;
    public ImageView selectBox;

    public SelectSceneForShengBiKeHolderjz(View itemView)
    {
        super(itemView);
        sceneName = (TextView) itemView.findViewById(R.id.sceneName);
        selectBox = (ImageView) itemView.findViewById(R.id.selectBox);
    }
}
