/*
 * RecyclerView adapter that lists song names with one boolean flag per row. A row whose flag is
 * true shows its yinliang image; the other rows keep it invisible. A tapped row reports its
 * position to the listener, which owns the selection logic and changes the flags through
 * getBooleanList.
 */
package com.dalranix.second.menred.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectMusicAdapter extends RecyclerView.Adapter {

    List<String> songs;
    List<Boolean> booleanList = new ArrayList<>();
    SceneSelectMusicListener sceneSelectMusicListener;

    public SceneSelectMusicAdapter(List<String> songs, List<Boolean> booleanList, SceneSelectMusicListener sceneSelectMusicListener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_select_music,parent, false);
        return new SceneSelectMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SceneSelectMusicViewHolder viewHolder = (SceneSelectMusicViewHolder) holder;

        // The flag list and the song list are bounds-checked separately. A row beyond either list
        // keeps whatever that part of the recycled view showed before.
        if(position < booleanList.size()){
            if(booleanList.get(position)){
                viewHolder.yinliang.setVisibility(View.VISIBLE);
            }else {
                viewHolder.yinliang.setVisibility(View.INVISIBLE);
            }
        }


        if(position < songs.size()){
            viewHolder.songname.setText(songs.get(position));
        }

        // A new click listener is attached on each bind, and it reports the position this row was
        // bound at.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sceneSelectMusicListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the song list, not the flag list.
        return songs.size();
    }
}
