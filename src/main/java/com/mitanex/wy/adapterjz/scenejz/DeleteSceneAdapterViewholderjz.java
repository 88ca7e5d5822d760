/*
 * Holds the scene name text and selection image of one delete-scene row, found by id once per
 * holder for DeleteSceneAdapterjz to fill on each bind.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class DeleteSceneAdapterViewholderjz extends RecyclerView.ViewHolder{
    TextView mSceneName;
    ImageView mSceneSelect;

    public DeleteSceneAdapterViewholderjz(@NonNull View itemView) {
        super(itemView);
        mSceneSelect = itemView.findViewById(R.id.SceneSelect);
        mSceneName = itemView.findViewById(R.id.SceneName);
    }
}
