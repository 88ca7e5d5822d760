/*
 * Binds TopTypeData entries to icon items for a set of device-type keys, showing a highlighted
 * drawable for selected entries and a plain one otherwise. Unselected items report a click to the
 * TopTypeAdapterListener as the bound position, the icon's on-screen location and its width;
 * selected items have no click listener. It follows DeviceFragmentTopDeviceTypeAdapter and uses
 * the same item layout, but with its own drawables, fewer keys and an untrimmed type string.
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

import java.util.ArrayList;
import java.util.List;

public class RoomFragmentRightDeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Always overwritten by the constructor argument, so passing null leaves the field null.
     */
    List<TopTypeData> topTypeDataList =new ArrayList<>();
    TopTypeAdapterListener topTypeAdapterListener;
    public RoomFragmentRightDeviceTypeAdapter(List<TopTypeData> topTypeDataList, TopTypeAdapterListener topTypeAdapterListener) {
        this.topTypeDataList = topTypeDataList;
        this.topTypeAdapterListener = topTypeAdapterListener;
    }

    public List<TopTypeData> getTopTypeDataList() {
        return topTypeDataList;
    }

    /**
     * Swaps the list reference without notifying. The caller must notify the adapter before the
     * new entries are drawn.
     */
    public void setTopTypeDataList(List<TopTypeData> topTypeDataList) {
        this.topTypeDataList = topTypeDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the view itself while the parent's
        // layout params still apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image,parent,false);
        RecyclerView.ViewHolder viewHolder=new TopTypeAdapterViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only TopTypeAdapterViewHolder.
        TopTypeAdapterViewHolder viewHolder = (TopTypeAdapterViewHolder) holder;
        TopTypeData topTypeData = topTypeDataList.get(position);
        // Used untrimmed, so a key must match exactly: "heating" matches, but "heating " falls
        // through every branch and keeps the previous icon. A null type throws on the first
        // equals.
        String type = topTypeData.getType();
        boolean isSelect = topTypeData.isSelect();
        if (isSelect) {
            // Clears a listener left from an earlier unselected binding of this recycled holder,
            // so the selected icon does not report clicks.
            viewHolder.imageView.setOnClickListener(null);
            if (type.equals("aricondition")) { // 空调
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_tiao_select);
            } else if (type.equals("heating")) { // 地暖
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_di_nuan_select);
            } else if (type.equals("sensor")) { // 传感器
                viewHolder.imageView.setImageResource(R.mipmap.ic_an_jian_lan);
            } else if (type.equals("freshair")) { // 新风
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_xin_feng_select);
            } else if (type.equals("lighting")) { // 灯光
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_deng_guang_select);
            } else if (type.equals("curtain")) { // 窗帘
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chuang_lian_select);
            } else if (type.equals("smartlock")) { // 智能锁
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_lock_select);
            } else if (type.equals("multimedia")) { // 音乐
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_yin_yue_select);
            }else if (type.equals("airsensor")) { // 空气盒子
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_qi_he_zi_select);
            }else if (type.equals("security")) { // 安防
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_an_fang_select);
            }else if (type.equals("dehumi")) { // 除湿
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chu_shi_select);
            }else if (type.equals("heatpump")) { // 热泵
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_re_beng_select);
            } else if (type.equals("acb")) { // 空开
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_kai_select);
            }
        } else if (!isSelect) {
            // Mirrors the selected branch with the unselected drawables. An unlisted key again
            // keeps the previous image.
            if (type.equals("aricondition")) { // 空调
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_tiao_unselect);
            } else if (type.equals("heating")) { // 地暖
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_di_nuan_unselect);
            } else if (type.equals("sensor")) { // 传感器
                viewHolder.imageView.setImageResource(R.mipmap.ic_an_jian_hui);
            } else if (type.equals("freshair")) { // 新风
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_xin_feng_unselect);
            } else if (type.equals("lighting")) { // 灯光
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_deng_guang_unselect);
            } else if (type.equals("curtain")) { // 窗帘
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chuang_lian_unselect);
            } else if (type.equals("smartlock")) { // 智能锁
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_lock_unselect);
            } else if (type.equals("multimedia")) { // 音乐
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_yin_yue_unselect);
            }else if (type.equals("airsensor")) { // 空气盒子
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_qi_he_zi_unselect);
            }else if (type.equals("security")) { // 安防
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_an_fang_unselect);
            }else if (type.equals("dehumi")) { // 除湿
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chu_shi_unselect);
            }else if (type.equals("heatpump")) { // 热泵
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_re_beng_unselect);
            } else if (type.equals("acb")) { // 空开
                viewHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_kai_unselect);
            }
            // A fresh listener replaces the one from this holder's previous binding.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // location[0] and location[1] receive the icon's screen x and y in pixels,
                    // e.g. {240, 160}.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Passes the position captured when this holder was bound. It changes only
                    // when the holder is bound again.
                    topTypeAdapterListener.onItemClick(position,location,v.getWidth());
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // Item count is the current list's size, so the list must be non-null when the
        // RecyclerView lays out.
        return topTypeDataList.size();
    }

    /**
     * Its own holder class, structured the same as the one in DeviceFragmentTopDeviceTypeAdapter.
     */
    public static class TopTypeAdapterViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public TopTypeAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            // R.id.ImageDeviceType must exist in item_device_item_image, or imageView stays null.
            imageView=itemView.findViewById(R.id.ImageDeviceType);
        }
    }
}
