/*
 * Binds a list of TopTypeData entries to single-image items, one icon per device-type key,
 * choosing a highlighted or plain drawable from each entry's select flag. Only unselected items
 * get a click listener. A click reads the icon's screen position and width and passes them, with
 * the holder's layout position, to the TopTypeAdapterListener. The list is held by reference, and
 * setTopTypeDataList swaps it without notifying, so the caller must call a notify method before
 * the change is drawn.
 */
package com.dalranix.second.menred.adapter.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapterdata.TopTypeData;
import com.dalranix.second.menred.listener.TopTypeAdapterListener;

import java.util.List;

public class DeviceFragmentTopDeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, shared with whoever passed it in. getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    List<TopTypeData> topTypeDataList;
    /**
     * Receives clicks from unselected items only, through the listener set in onBindViewHolder.
     */
    TopTypeAdapterListener topTypeAdapterListener;

    public List<TopTypeData> getTopTypeDataList() {
        return topTypeDataList;
    }

    /**
     * Replaces the list reference only. The RecyclerView keeps showing the old rows until the
     * caller calls notifyDataSetChanged or a similar method.
     */
    public void setTopTypeDataList(List<TopTypeData> topTypeDataList) {
        this.topTypeDataList = topTypeDataList;
    }

    public DeviceFragmentTopDeviceTypeAdapter(List<TopTypeData> topTypeDataList, TopTypeAdapterListener topTypeAdapterListener) {
        this.topTypeDataList = topTypeDataList;
        this.topTypeAdapterListener = topTypeAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the item keeps the layout params
        // from its XML and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image, parent, false);
        RecyclerView.ViewHolder viewHolder = new TopTypeAdapterViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TopTypeAdapterViewHolder
        // instances.
        TopTypeAdapterViewHolder viewHolder = (TopTypeAdapterViewHolder) holder;
        TopTypeData topTypeData = topTypeDataList.get(position);
        // Trimmed so that a key with surrounding spaces still matches, e.g. " heating " becomes
        // "heating". getType must not return null.
        String type = topTypeData.getType().trim();
        boolean isSelect = topTypeData.isSelect();
        if (isSelect) {
            // Holders are recycled, so a view last bound as unselected would keep its click
            // handler unless it is cleared here. Tapping the selected type would then call
            // onItemClick again.
            viewHolder.imageView.setOnClickListener(null);
            // Keys must match exactly as written. A key not listed sets no image, so the view
            // keeps the drawable from its previous binding or from the layout.
            if (type.equals("aricondition")) { // 空调
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_condition_select);
            } else if (type.equals("heating")) { // 地暖
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heating_select);
            } else if (type.equals("freshair")) { // 新风
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_fresh_air_select);
            } else if (type.equals("lighting")) { // 灯光
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lighting_select);
            } else if (type.equals("curtain")) { // 窗帘
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_curtain_select);
            } else if (type.equals("smartlock")) { // 智能锁
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lock_select);
            } else if (type.equals("multimedia")) { // 音乐
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_music_select);
            } else if (type.equals("airsensor")) { // 空气盒子
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_box_select);
            } else if (type.equals("security")) { // 安防
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_security_select);
            } else if (type.equals("dehumi")) { // 除湿
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_dehumi_select);
            } else if (type.equals("heatpump")) { // 热泵
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heatpump_select);
            } else if (type.equals("acb")) { // 空开
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_switch_select);
            } else if (type.equals("mrdqlg")) { // 中央空调
                viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_blue_function);
            } else if (type.equals("mrdqlgroom")) { // 空调模块
                viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_blue_function);
            } else if (type.equals("cinema")) { // 电影院
                viewHolder.imageView.setImageResource(R.mipmap.cinema_blue_type);
            } else if (type.equals("sensor")) { // 传感器
                viewHolder.imageView.setImageResource(R.mipmap.ic_sensor_device_lan);
            }
        } else if (!isSelect) {
            // Same keys as the selected branch, mapped to the unselected drawables.
            if (type.equals("aricondition")) { // 空调
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_condition_unselect);
            } else if (type.equals("heating")) { // 地暖
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heating_unselect);
            } else if (type.equals("freshair")) { // 新风
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_fresh_air_unselect);
            } else if (type.equals("lighting")) { // 灯光
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lighting_unselect);
            } else if (type.equals("curtain")) { // 窗帘
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_curtain_unselect);
            } else if (type.equals("smartlock")) { // 智能锁
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lock_unselect);
            } else if (type.equals("multimedia")) { // 音乐
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_music_unselect);
            } else if (type.equals("airsensor")) { // 空气盒子
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_box_unselect);
            } else if (type.equals("security")) { // 安防
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_security_unselect);
            } else if (type.equals("dehumi")) { // 除湿
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_dehumi_unselect);
            } else if (type.equals("heatpump")) { // 热泵
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heatpump_unselect);
            } else if (type.equals("acb")) { // 空开
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_switch_unselect);
            } else if (type.equals("mrdqlg")) { // 中央空调
                viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_white_function);
            } else if (type.equals("mrdqlgroom")) { // 空调模块
                viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_white_function);
            } else if (type.equals("cinema")) { // 电影院
                viewHolder.imageView.setImageResource(R.mipmap.cinema_white_type);
            } else if (type.equals("sensor")) { // 传感器
                viewHolder.imageView.setImageResource(R.mipmap.ic_sensor_device_bai);
            }
            // A new listener is set on every bind and replaces the one from this holder's earlier
            // binding.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLocationOnScreen fills location[0] with x and location[1] with y of the
                    // icon's top-left corner in screen pixels. For example, {240, 160} means 240
                    // px from the left and 160 px from the top.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // getLayoutPosition is read at click time, so the index follows the holder's
                    // current place in the layout rather than the position given at bind time.
                    topTypeAdapterListener.onItemClick(viewHolder.getLayoutPosition(), location, v.getWidth());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Item count equals list size, so the list must be set before the RecyclerView lays out.
        return topTypeDataList.size();
    }

    /**
     * Holds the single ImageView that every binding updates.
     */
    public static class TopTypeAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public TopTypeAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            // R.id.ImageDeviceType must exist in item_device_item_image, or imageView stays null
            // and binding fails.
            imageView = itemView.findViewById(R.id.ImageDeviceType);
        }
    }
}
