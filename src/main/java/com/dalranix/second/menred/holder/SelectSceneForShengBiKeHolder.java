/*
 * Keeps a row's sceneName text and selectBox image, found once by these camel-case ids, so each
 * rebind uses the cached views.
 */
package com.dalranix.second.menred.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SelectSceneForShengBiKeHolder extends RecyclerView.ViewHolder{

    public TextView sceneName;
    public ImageView selectBox;

    public SelectSceneForShengBiKeHolder(@NonNull View itemView) {
        super(itemView);
        sceneName = itemView.findViewById(R.id.sceneName);
        // Null if the layout lacks this id.
        selectBox = itemView.findViewById(R.id.selectBox);
    }
}
