/*
 * Lists the video quality levels of EZVideoQualityInfo. Each row shows a localized name for levels
 * 0 to 3, and a tap hands that row's item to the VideoLevelAdapterListener.
 */
package com.dalranix.second.menred.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.holder.VideoLevelHolder;
import com.dalranix.second.menred.listener.VideoLevelAdapterListener;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.List;

//视频监控画质选择列表 adapter
public class VideoLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Level names, resolved once from MyApplication.context when the adapter is built.
     */
    String quality_flunet,quality_balanced,quality_hd,superQuality;
    List<EZVideoQualityInfo> ezVideoLevelList  = null;
    VideoLevelAdapterListener levelAdapterListener;

    public VideoLevelAdapter(List<EZVideoQualityInfo> ezVideoLevelList, VideoLevelAdapterListener levelAdapterListener) {
        this.ezVideoLevelList = ezVideoLevelList;
        this.levelAdapterListener = levelAdapterListener;
        quality_flunet = MyApplication.context.getString(R.string.quality_flunet);
        quality_balanced = MyApplication.context.getString(R.string.quality_balanced);
        quality_hd = MyApplication.context.getString(R.string.quality_hd);
        superQuality = MyApplication.context.getString(R.string.superQuality);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_level_item,parent,false);
        return new VideoLevelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoLevelHolder videoHolder = (VideoLevelHolder) holder;
        EZVideoQualityInfo ezVideoQualityInfo = ezVideoLevelList.get(position);
        // A null item leaves the label as it was, but the click listener below is still set and
        // passes null.
        if (ezVideoQualityInfo !=null){
            // Levels 0, 1, 2 and 3 map to the fluent, balanced, HD and super names in that order;
            // any other level leaves the text unchanged.
            if (ezVideoQualityInfo.getVideoLevel()==0){
                videoHolder.quality_text.setText(quality_flunet);
            }else if (ezVideoQualityInfo.getVideoLevel()==1){
                videoHolder.quality_text.setText(quality_balanced);
            }else if (ezVideoQualityInfo.getVideoLevel()==2){
                videoHolder.quality_text.setText(quality_hd);
            }else if (ezVideoQualityInfo.getVideoLevel()==3){
                videoHolder.quality_text.setText(superQuality);
            }
        }
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the item captured when this row was bound.
                levelAdapterListener.onItemClick(ezVideoQualityInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before any levels
        // have arrived.
        int ItemCount = 0;
        if (ezVideoLevelList!=null&&ezVideoLevelList.size()>0){
            ItemCount = ezVideoLevelList.size();
        }
        return ItemCount;
    }
}
