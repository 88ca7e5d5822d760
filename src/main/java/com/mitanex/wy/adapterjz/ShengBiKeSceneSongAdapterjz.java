/*
 * Shows a list of scene songs and marks the one whose id matches currentSelectSceneSongID with a
 * check image. The selected id is held in the adapter and rows compare against it at bind time. A
 * tap hands the song to ShengBiKeSceneSongListenerjz, and the selection changes only when the
 * owner calls setCurrentSelectSceneSongID.
 */
package com.mitanex.wy.adapterjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.SceneSongBeanjz;
import com.mitanex.wy.holderjz.ShengBiKeSceneSongHolderjz;
import com.mitanex.wy.listener.ShengBiKeSceneSongListenerjz;

import java.util.List;

public class ShengBiKeSceneSongAdapterjz extends RecyclerView.Adapter {
    Context context = null;
    /**
     * -1 marks no selection as long as no song uses id -1, and the constructor overrides it.
     */
    int currentSelectSceneSongID = -1;
    List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> scenelistBeanList = null;
    ShengBiKeSceneSongListenerjz shengBiKeSceneSongListener = null;

    /**
     * This only stores the id; rows redraw the check mark after the owner calls a notify method
     * such as notifyDataSetChanged.
     */
    public void setCurrentSelectSceneSongID(int currentSelectSceneSongID) {
        this.currentSelectSceneSongID = currentSelectSceneSongID;
    }

    public int getCurrentSelectSceneSongID() {
        return currentSelectSceneSongID;
    }

    public ShengBiKeSceneSongAdapterjz(Context context, int currentSelectSceneSongID, List<SceneSongBeanjz.ScenemusicBean.ScenelistBean> scenelistBeanList, ShengBiKeSceneSongListenerjz shengBiKeSceneSongListener) {
        this.context = context;
        this.currentSelectSceneSongID = currentSelectSceneSongID;
        this.scenelistBeanList = scenelistBeanList;
        this.shengBiKeSceneSongListener = shengBiKeSceneSongListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context and no parent, so the layout root's layout_ attributes
        // are not applied.
        View view = View.inflate(context, R.layout.sheng_bi_ke_scene_song_item, null);
        return new ShengBiKeSceneSongHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShengBiKeSceneSongHolderjz shengBiKeSceneSongHolder = (ShengBiKeSceneSongHolderjz)holder;
        final SceneSongBeanjz.ScenemusicBean.ScenelistBean scenelistBean = scenelistBeanList.get(position);
        // A null entry leaves the recycled holder as it was, including its old click listener.
        if(scenelistBean != null) {
            int songId = scenelistBean.getSongId();
            String songTitle = scenelistBean.getSongTitle();

            shengBiKeSceneSongHolder.song_title_text.setText(songTitle);
            // The match must be exact: with selection 7, only the song with id 7 shows the image,
            // and every other row hides it with GONE.
            if(songId == currentSelectSceneSongID) {
                shengBiKeSceneSongHolder.select_image.setVisibility(View.VISIBLE);
            } else {
                shengBiKeSceneSongHolder.select_image.setVisibility(View.GONE);
            }

            shengBiKeSceneSongHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shengBiKeSceneSongListener.onSceneSongItemClick(scenelistBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(scenelistBeanList != null) {
            return scenelistBeanList.size();
        }
        return 0;
    }
}
