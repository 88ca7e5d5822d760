/*
 * Lists the songs of a scene by title and marks with a tick image the one whose id matches the
 * selected song id. That id is given at construction or through the setter, and each row compares
 * it with its song's id as it is bound. Tapping a row passes that row's song to the listener.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.SceneSongBean;
import com.dalranix.second.menred.holder.ShengBiKeSceneSongHolder;
import com.dalranix.second.menred.listener.ShengBiKeSceneSongListener;

import java.util.List;

public class ShengBiKeSceneSongAdapter extends RecyclerView.Adapter {

    List<SceneSongBean.ScenemusicBean.ScenelistBean> scenelistBeanList;
    Context context;
    ShengBiKeSceneSongListener shengBiKeSceneSongListener;
    /**
     * Song id to mark as selected; -1 marks no row unless a song carries that id.
     */
    int currentSelectSceneSongID = -1;

    /**
     * Only stores the id; rows already on screen keep their tick until they are bound again, e.g.
     * after the caller notifies the adapter of a change.
     */
    public void setCurrentSelectSceneSongID(int currentSelectSceneSongID) {
        this.currentSelectSceneSongID = currentSelectSceneSongID;
    }

    public int getCurrentSelectSceneSongID() {
        return currentSelectSceneSongID;
    }

    public ShengBiKeSceneSongAdapter(Context context, int currentSelectSceneSongID, List<SceneSongBean.ScenemusicBean.ScenelistBean> scenelistBeanList, ShengBiKeSceneSongListener shengBiKeSceneSongListener){
        this.context = context;
        this.currentSelectSceneSongID = currentSelectSceneSongID;
        this.scenelistBeanList = scenelistBeanList;
        this.shengBiKeSceneSongListener = shengBiKeSceneSongListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.sheng_bi_ke_scene_song_item, null);
        return new ShengBiKeSceneSongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ShengBiKeSceneSongHolder shengBiKeSceneSongHolder = (ShengBiKeSceneSongHolder)holder;

        SceneSongBean.ScenemusicBean.ScenelistBean scenelistBean = scenelistBeanList.get(position);
        if(scenelistBean!=null){
            int songId = scenelistBean.getSongId();
            String songTitle = scenelistBean.getSongTitle();
            shengBiKeSceneSongHolder.song_title_text.setText(songTitle);
            // Only rows whose song id equals the selected id show the tick; the others are set to
            // GONE so that a recycled row does not keep an old tick.
            if(songId==currentSelectSceneSongID){
                shengBiKeSceneSongHolder.select_image.setVisibility(View.VISIBLE);
            }else{
                shengBiKeSceneSongHolder.select_image.setVisibility(View.GONE);
            }
            shengBiKeSceneSongHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shengBiKeSceneSongListener.onSceneSongItemClick(scenelistBean);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(scenelistBeanList!=null){
            return scenelistBeanList.size();
        }else{
            return 0;
        }
    }
}
