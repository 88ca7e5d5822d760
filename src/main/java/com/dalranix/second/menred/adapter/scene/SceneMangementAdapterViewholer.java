/*
 * Holds the scene name and icon views of one scene row, found by id once when the holder is
 * created; SceneMangementAdapter reads the package-private fields directly.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

public class SceneMangementAdapterViewholer extends RecyclerView.ViewHolder {

    ImageView mRoomTypeImage;
    TextView mSceneName;

    public SceneMangementAdapterViewholer(View view){
        super(view);
        mSceneName=view.findViewById(R.id.SceneName);
        mRoomTypeImage=view.findViewById(R.id.RoomTypeImage);
    }
}
