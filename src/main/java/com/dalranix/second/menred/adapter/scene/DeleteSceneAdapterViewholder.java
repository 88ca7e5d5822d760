/*
 * Holds the selection image and scene name text of a delete-scene row, looked up once so that
 * DeleteSceneAdapter can bind recycled rows directly.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class DeleteSceneAdapterViewholder  extends RecyclerView.ViewHolder{

    ImageView mSceneSelect;
    TextView mSceneName;

    public DeleteSceneAdapterViewholder(@NonNull View itemView) {
        super(itemView);
        mSceneSelect = itemView.findViewById(R.id.SceneSelect);
        mSceneName = itemView.findViewById(R.id.SceneName);
    }
}
