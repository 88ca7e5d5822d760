/*
 * Shows one row per song with its name, and shows the volume icon only where the matching flag in
 * booleanList is true. The song and flag lists are kept as passed. The caller changes flags
 * through getBooleanList and then calls notifyDataSetChanged. A tap reports the row position to
 * the listener. The row count follows songs, not the flag list.
 */
package com.mitanex.wy.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectMusicAdapterjz extends RecyclerView.Adapter {
    List<Boolean> booleanList = new ArrayList<>();
    List<String> songs;
    SceneSelectMusicListenerjz sceneSelectMusicListener;
    public SceneSelectMusicAdapterjz(List<String> songs, List<Boolean> booleanList, SceneSelectMusicListenerjz sceneSelectMusicListener) {
        this.songs = songs;
        this.booleanList = booleanList;
        this.sceneSelectMusicListener = sceneSelectMusicListener;
    }

    public List<Boolean> getBooleanList() {
        return booleanList;
    }

    public void setBooleanList(List<Boolean> booleanList) {
        this.booleanList = booleanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_select_music, parent, false);
        RecyclerView.ViewHolder viewHolder = new SceneSelectMusicViewHolderjz(viewItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SceneSelectMusicViewHolderjz viewHolder = (SceneSelectMusicViewHolderjz) holder;
        // If the flag list is shorter than songs, the icon keeps whatever visibility the recycled
        // holder last had.
        if (position < booleanList.size()) {
            if (booleanList.get(position)) {
                viewHolder.yinliang.setVisibility(View.VISIBLE);
            } else {
                viewHolder.yinliang.setVisibility(View.INVISIBLE);
            }
        }
        if (position < songs.size()) {
            viewHolder.songname.setText(songs.get(position));
        }
        // The position is captured at bind time, so it stays correct only while the list is not
        // changed without a rebind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sceneSelectMusicListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
