/*
 * Lists scene profiles as name-and-icon items, with the icon drawn selected or unselected
 * according to a parallel list of flags. A separate badge shows when a profile's sos field is
 * "en". Tapping a scene icon reports the position to a SceneNameAdapterListener. The caller owns
 * the selection state and updates it through setBooleans.
 */
package com.dalranix.second.menred.adapter;

import android.text.TextUtils;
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

public class RoomDetailsSceneNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SceneNameAdapterListener listener;
    /**
     * Index i holds the selection state of porfileBeans index i. It must be at least as long as
     * porfileBeans, or binding fails.
     */
    List<Boolean> booleans = new ArrayList<>();

    public List<DownloadScene.PorfileBean> getPorfileBeans() {
        return porfileBeans;
    }

    /**
     * Must be non-null, because getItemCount reads its size with no check.
     */
    List<DownloadScene.PorfileBean> porfileBeans;

    /**
     * Replaces the selection flags without notifying, so callers must refresh the rows themselves.
     */
    public void setBooleans(List<Boolean> booleans) {
        this.booleans = booleans;
    }

    public RoomDetailsSceneNameAdapter(List<DownloadScene.PorfileBean> porfileBeans, List<Boolean> booleans, SceneNameAdapterListener listener) {
        this.porfileBeans = porfileBeans;
        this.booleans = booleans;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_name2, parent, false);
        return new RoomDetailsSceneNameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomDetailsSceneNameViewHolder viewHolder = (RoomDetailsSceneNameViewHolder) holder;
        int icon = porfileBeans.get(position).getIcon();
        String scenename = porfileBeans.get(position).getScenename();
        viewHolder.textView.setText(scenename);
        boolean booleanValue = booleans.get(position).booleanValue();
        if (booleanValue) {
            setImageSelect(viewHolder.imageView, icon);
        } else if (!booleanValue) {
            setSceneIcon(viewHolder.imageView, icon);
        }
        // Only the exact value "en" shows the badge. Null, empty or any other value hides it with
        // GONE, so it takes no space.
        String sos = porfileBeans.get(position).getSos();
        if (!TextUtils.isEmpty(sos) && sos.equals("en")) {
            viewHolder.sosImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sosImageView.setVisibility(View.GONE);
        }
        // Only the icon is clickable, not the whole row. The listener gets the position captured
        // at bind time.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return porfileBeans.size();
    }

    /**
     * Codes 1000 to 1007 get their unselected icon. Other codes leave the image unchanged.
     */
    private void setSceneIcon(ImageView scene_image, int icon) {
        if (icon == 1000) {
            scene_image.setImageResource(R.mipmap.ic_1000_unselect);
        } else if (icon == 1001) {
            scene_image.setImageResource(R.mipmap.ic_1001_unselect);
        } else if (icon == 1002) {
            scene_image.setImageResource(R.mipmap.ic_1002_unselect);
        } else if (icon == 1003) {
            scene_image.setImageResource(R.mipmap.ic_1003_unselect);
        } else if (icon == 1004) {
            scene_image.setImageResource(R.mipmap.ic_1004_unselect);
        } else if (icon == 1005) {
            scene_image.setImageResource(R.mipmap.ic_1005_unselect);
        } else if (icon == 1006) {
            scene_image.setImageResource(R.mipmap.ic_1006_unselect);
        } else if (icon == 1007) {
            scene_image.setImageResource(R.mipmap.ic_1007_unselect);
        }
    }

    /**
     * The selected variant of the same mapping. For example, code 1005 gives ic_1005_select, and
     * unknown codes change nothing.
     */
    private void setImageSelect(ImageView scene_image, int icon) {
        if (icon == 1000) {
            scene_image.setImageResource(R.mipmap.ic_1000_select);
        } else if (icon == 1001) {
            scene_image.setImageResource(R.mipmap.ic_1001_select);
        } else if (icon == 1002) {
            scene_image.setImageResource(R.mipmap.ic_1002_select);
        } else if (icon == 1003) {
            scene_image.setImageResource(R.mipmap.ic_1003_select);
        } else if (icon == 1004) {
            scene_image.setImageResource(R.mipmap.ic_1004_select);
        } else if (icon == 1005) {
            scene_image.setImageResource(R.mipmap.ic_1005_select);
        } else if (icon == 1006) {
            scene_image.setImageResource(R.mipmap.ic_1006_select);
        } else if (icon == 1007) {
            scene_image.setImageResource(R.mipmap.ic_1007_select);
        }
    }
}
