/*
 * Lists scenes as item_scene_name2 cells whose icon shows a selected or an unselected variant. The
 * variant comes from a Boolean list that is kept in step with the scene list by position. A tap on
 * an icon reports that position to a SceneNameAdapterListenerjz. The adapter never flips a flag
 * itself, so the caller updates booleans and refreshes the adapter to change what is shown.
 */
package com.mitanex.wy.adapterjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.listener.SceneNameAdapterListenerjz;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailsSceneNameAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DownloadScenejz.PorfileBean> porfileBeans;
    /**
     * Parallel to porfileBeans by index: entry i says whether scene i is drawn as selected. It
     * must be at least as long as porfileBeans and hold no null entries, since each bind reads and
     * unboxes booleans.get(position).
     */
    List<Boolean> booleans = new ArrayList<>();
    SceneNameAdapterListenerjz listener;
    /**
     * The empty initial list is replaced here by the argument, so whatever is passed, null
     * included, is what binding uses.
     */
    public RoomDetailsSceneNameAdapterjz(List<DownloadScenejz.PorfileBean> porfileBeans, List<Boolean> booleans,SceneNameAdapterListenerjz listener) {
        this.porfileBeans = porfileBeans;
        this.booleans = booleans;
        this.listener = listener;
    }

    public List<Boolean> getBooleans() {
        return booleans;
    }

    /**
     * Swaps the flag list only; a refresh call is still needed for the icons to change.
     */
    public void setBooleans(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    public List<DownloadScenejz.PorfileBean> getPorfileBeans() {
        return porfileBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_name2,parent,false);
        RoomDetailsSceneNameViewHolderjz viewHolder = new RoomDetailsSceneNameViewHolderjz(v);
        return viewHolder;
    }

    /**
     * Example: with icon 1003 and a true flag the cell shows ic_1003_select, and with a false flag
     * it shows ic_1003_unselect.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RoomDetailsSceneNameViewHolderjz viewHolder = (RoomDetailsSceneNameViewHolderjz)holder;
        int icon = porfileBeans.get(position).getIcon();
        final String scenename = porfileBeans.get(position).getScenename();
        viewHolder.textView.setText(scenename);

        final boolean isT = booleans.get(position);
        if(isT){
            setImageSelect(viewHolder.imageView,icon);
        }else if(!isT){
            setSceneIcon(viewHolder.imageView,icon);
        }


        // Only the icon, not the whole cell, is clickable, and it reports the position captured at
        // this bind.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemclick(position);
            }
        });
    }

    /**
     * porfileBeans must be non-null, because its size is read without a check.
     */
    @Override
    public int getItemCount() {
        return porfileBeans.size();
    }

    /**
     * Unselected variants for codes 1000 to 1007; any other code sets nothing, leaving an earlier
     * image on a recycled holder.
     */
    private void setSceneIcon(ImageView scene_image2, int icon) {
        if (icon == 1000) {
            scene_image2.setImageResource(R.mipmap.ic_1000_unselect);
        }else if (icon == 1001) {
            scene_image2.setImageResource(R.mipmap.ic_1001_unselect);
        }else if(icon == 1002) {
            scene_image2.setImageResource(R.mipmap.ic_1002_unselect);
        }else if(icon == 1003) {
            scene_image2.setImageResource(R.mipmap.ic_1003_unselect);
        }else if(icon == 1004) {
            scene_image2.setImageResource(R.mipmap.ic_1004_unselect);
        }else if(icon == 1005) {
            scene_image2.setImageResource(R.mipmap.ic_1005_unselect);
        }else if(icon == 1006) {
            scene_image2.setImageResource(R.mipmap.ic_1006_unselect);
        }else if(icon == 1007) {
            scene_image2.setImageResource(R.mipmap.ic_1007_unselect);
        }
    }

    /**
     * Selected variants for the same codes, with the same fallback of leaving the image unchanged.
     */
    private void setImageSelect(ImageView imageView, int icon) {
        if (icon == 1000) {
            imageView.setImageResource(R.mipmap.ic_1000_select);
        } else if(icon == 1001) {
            imageView.setImageResource(R.mipmap.ic_1001_select);
        }else if(icon == 1002) {
            imageView.setImageResource(R.mipmap.ic_1002_select);
        }else if(icon == 1003) {
            imageView.setImageResource(R.mipmap.ic_1003_select);
        }else if(icon == 1004) {
            imageView.setImageResource(R.mipmap.ic_1004_select);
        }else if(icon == 1005) {
            imageView.setImageResource(R.mipmap.ic_1005_select);
        }else if(icon == 1006) {
            imageView.setImageResource(R.mipmap.ic_1006_select);
        }else if(icon == 1007) {
            imageView.setImageResource(R.mipmap.ic_1007_select);
        }
    }
}
