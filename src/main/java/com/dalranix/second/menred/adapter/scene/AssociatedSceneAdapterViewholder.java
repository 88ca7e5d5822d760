/*
 * Looks up the scene name text and the selection image of a scene row once, so that
 * AssociatedSceneAdapter can bind a recycled row without searching its views again.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class AssociatedSceneAdapterViewholder extends RecyclerView.ViewHolder{

    TextView mSceneName;
    ImageView mSceneSelect;

    public AssociatedSceneAdapterViewholder(@NonNull View itemView) {
        super(itemView);
        mSceneName = itemView.findViewById(R.id.SceneName);
        mSceneSelect = itemView.findViewById(R.id.SceneSelect);
    }
}
