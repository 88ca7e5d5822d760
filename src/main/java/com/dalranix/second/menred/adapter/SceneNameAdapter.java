/*
 * Shows scene profiles as tiles with a name and an icon; the icon variant depends on a parallel
 * list of selection flags. The flag at each position picks the selected or the unselected drawable
 * for that profile's icon code. Tapping a tile's image only reports its position to
 * SceneNameAdapterListener. The adapter never changes a flag itself, so the caller must update the
 * flags and refresh the adapter to change what is shown.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.listener.SceneNameAdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建场景，选择场景名字
 */
public class SceneNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<DownloadScene.PorfileBean> porfileBeans ;
    SceneNameAdapterListener listener;

    /**
     * The empty list created here is replaced by the constructor argument.
     */
    List<Boolean> booleans = new ArrayList<>();

    /**
     * booleans is read at the same index as porfileBeans, so it needs at least as many entries.
     * getItemCount counts only porfileBeans, so a shorter flag list throws
     * IndexOutOfBoundsException while binding.
     */
    public SceneNameAdapter(List<DownloadScene.PorfileBean> porfileBeans, List<Boolean> booleans,SceneNameAdapterListener listener) {
        this.porfileBeans = porfileBeans;
        this.booleans = booleans;
        this.listener = listener;
    }

    /**
     * Returns the list the adapter reads from, so flags changed through it show up on the next
     * bind.
     */
    public List<Boolean> getBooleans() {
        return booleans;
    }

    public void setBooleans(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the tile take its layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_name,parent,false);
        SceneNameViewHolder holder = new SceneNameViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SceneNameViewHolder sceneNameViewHolder = (SceneNameViewHolder) holder;

        int icon = porfileBeans.get(position).getIcon();

        String scenename = porfileBeans.get(position).getScenename();
        sceneNameViewHolder.textView.setText(scenename);
        // Each flag is unboxed here, so a null entry throws NullPointerException.
        boolean select = booleans.get(position);
        if(select){
            setImageSelect(sceneNameViewHolder.imageView,icon);
        }else if(!select){

            setSceneIcon(sceneNameViewHolder.imageView,icon);
        }
        sceneNameViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the position captured when the tile was bound.
                listener.onItemclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return porfileBeans.size();
    }

    /**
     * 没被选中的就啊哟显示对应场景的未选中图标
     * @param imageView
     * @param icon
     */
    private void setSceneIcon(ImageView imageView,int icon) {
        // Icon codes 1000 to 1007 each map to the drawable named with the same code; for example,
        // 1003 gives ic_1003_unselect. Any other code sets no image.
        if(icon==1000){
            imageView.setImageResource(R.mipmap.ic_1000_unselect);
        }else if(icon==1001){
            imageView.setImageResource(R.mipmap.ic_1001_unselect);
        }else if(icon==1002){
            imageView.setImageResource(R.mipmap.ic_1002_unselect);
        }else if(icon==1003){
            imageView.setImageResource(R.mipmap.ic_1003_unselect);
        }else if(icon==1004){
            imageView.setImageResource(R.mipmap.ic_1004_unselect);
        }else if(icon==1005){
            imageView.setImageResource(R.mipmap.ic_1005_unselect);
        }else if(icon==1006){
            imageView.setImageResource(R.mipmap.ic_1006_unselect);
        }else if(icon==1007){
            imageView.setImageResource(R.mipmap.ic_1007_unselect);
        }
    }


    /**
     * 选中了就显示对应场景的选中图标
     * @param imageView
     * @param icon
     */
    private void setImageSelect(ImageView imageView,int icon) {

        // Uses the same code mapping as setSceneIcon but picks the selected drawables; for
        // example, 1005 gives ic_1005_select.
        if(icon==1000){
            imageView.setImageResource(R.mipmap.ic_1000_select);
        }else if(icon==1001){
            imageView.setImageResource(R.mipmap.ic_1001_select);
        }else if(icon==1002){
            imageView.setImageResource(R.mipmap.ic_1002_select);
        }else if(icon==1003){
            imageView.setImageResource(R.mipmap.ic_1003_select);
        }else if(icon==1004){
            imageView.setImageResource(R.mipmap.ic_1004_select);
        }else if(icon==1005){
            imageView.setImageResource(R.mipmap.ic_1005_select);
        }else if(icon==1006){
            imageView.setImageResource(R.mipmap.ic_1006_select);
        }else if(icon==1007){
            imageView.setImageResource(R.mipmap.ic_1007_select);
        }


    }
}
