/*
 * Holds the scene name text and the selection image of one associated-scene row, both found by id
 * once per holder so later binds need no lookups.
 */
package com.mitanex.wy.adapterjz.scenejz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

public class AssociatedSceneAdapterViewholderjz extends RecyclerView.ViewHolder {
    public AssociatedSceneAdapterViewholderjz(@NonNull View itemView) {
        super(itemView);
        mSceneName = itemView.findViewById(R.id.SceneName);
        mSceneSelect = itemView.findViewById(R.id.SceneSelect);
    }
    TextView mSceneName;
    ImageView mSceneSelect;

}
