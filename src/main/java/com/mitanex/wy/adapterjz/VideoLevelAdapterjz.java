/*
 * Lists the video quality levels offered for a stream and reports the tapped one to a listener.
 * Bind maps each EZVideoQualityInfo's numeric level to a localized label. The adapter keeps no
 * selection state and leaves the reaction to the listener.
 */
package com.mitanex.wy.adapterjz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.holderjz.VideoLevelHolderjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.listener.VideoLevelAdapterListenerjz;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.List;

/*
 * @Desc "视频清晰度选择适配器"
 */
public class VideoLevelAdapterjz extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<EZVideoQualityInfo> ezVideoLevelList = null;
    VideoLevelAdapterListenerjz levelAdapterListener;

    /**
     * Labels for levels 0 to 3, loaded once from the application context.
     */
    String quality_flunet,quality_balanced,quality_hd,superQuality;

    public VideoLevelAdapterjz(List<EZVideoQualityInfo> ezVideoLevelList, VideoLevelAdapterListenerjz levelAdapterListener) {
        this.ezVideoLevelList = ezVideoLevelList;
        this.levelAdapterListener = levelAdapterListener;

        quality_flunet=MyApplication.context.getString(R.string.quality_flunet);
        quality_balanced=MyApplication.context.getString(R.string.quality_balanced);
        quality_hd=MyApplication.context.getString(R.string.quality_hd);
        superQuality=MyApplication.context.getString(R.string.superQuality);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_level_item, parent, false);
        return new VideoLevelHolderjz(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoLevelHolderjz holderjz = (VideoLevelHolderjz) holder;
        EZVideoQualityInfo ezVideoQualityInfo = this.ezVideoLevelList.get(position);
        if (ezVideoQualityInfo != null) {
            // Levels 0, 1, 2 and 3 map to fluent, balanced, HD and super quality; any other level,
            // or a null entry, sets no text here.
            if (ezVideoQualityInfo.getVideoLevel() == 0) {
                holderjz.quality_text.setText(quality_flunet);
            } else if (ezVideoQualityInfo.getVideoLevel() == 1) {
                holderjz.quality_text.setText(quality_balanced);
            } else if (ezVideoQualityInfo.getVideoLevel() == 2) {
                holderjz.quality_text.setText(quality_hd);
            } else if (ezVideoQualityInfo.getVideoLevel()==3){
                holderjz.quality_text.setText(superQuality);
            }
        }
        holderjz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the item captured at bind time, so for a null entry the listener
                // receives null.
                levelAdapterListener.onItemClick(ezVideoQualityInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows.
        if (this.ezVideoLevelList != null && this.ezVideoLevelList.size() > 0) {
            return this.ezVideoLevelList.size();
        }
        return 0;
    }
}
