/*
 * Lists saved scenes, showing each scene's name and an icon chosen from its numeric icon code, and
 * reports the position of a tapped row to a SceneMangementAdapterListener. Rows use the separate
 * SceneMangementAdapterViewholer, whose views are looked up once per holder.
 */
package com.dalranix.second.menred.adapter.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.listener.SceneMangementAdapterListener;

import java.util.List;

public class SceneMangementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DownloadScene.PorfileBean> porfileBeans;
    SceneMangementAdapterListener listener;
    Context mContext;

    public SceneMangementAdapter(List<DownloadScene.PorfileBean> porfileBeans, SceneMangementAdapterListener listener, Context mContext){
        this.porfileBeans=porfileBeans;
        this.listener=listener;
        this.mContext=mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with mContext and no parent view.
        View view = View.inflate(mContext, R.layout.item_scene_mangement_adapter,null);
        return new SceneMangementAdapterViewholer(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SceneMangementAdapterViewholer viewholer = (SceneMangementAdapterViewholer) holder;
        DownloadScene.PorfileBean porfileBean = porfileBeans.get(position);
        if (porfileBean!=null){
            String scenename = porfileBean.getScenename();
            // A null name leaves the text the view already had.
            if (scenename!=null){
                viewholer.mSceneName.setText(scenename);
            }

            int icon = porfileBean.getIcon();
            // Codes 1000 to 1007 each map to the resource of the same number, for example 1003 to
            // ic_1003; any other code leaves the image as it was, which for a recycled holder is
            // the previous scene's.
            switch (icon){
                case 1000:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1000);
                    break;
                case 1001:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1001);
                    break;
                case 1002:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1002);
                    break;
                case 1003:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1003);
                    break;
                case 1004:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1004);
                    break;
                case 1005:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1005);
                    break;
                case 1006:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1006);
                    break;
                case 1007:
                    viewholer.mRoomTypeImage.setImageResource(R.mipmap.ic_1007);
                    break;
            }
        }
        viewholer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction, since its size is read here directly.
        return porfileBeans.size();
    }


}
