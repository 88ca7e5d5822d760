/*
 * Shows one icon per device type in a RecyclerView, picking a selected or unselected image from
 * each TopTypeData's type string and select flag. It follows the same bind path as
 * DeviceFragmentTopDeviceTypeAdapterjz but uses its own item layout and image set. Selected icons
 * have their tap handler removed. Unselected ones report a position, the on-screen location and
 * the width to TopTypeAdapterListenerjz. The adapter never changes a select flag, so a change
 * shows only after the list is updated and the adapter is notified.
 */
package com.mitanex.wy.adapterjz.devicejz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterdata.TopTypeData;
import com.mitanex.wy.listener.TopTypeAdapterListenerjz;

import java.util.List;

public class TopTypeAdapter3jz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, indexed directly by position. A null list makes getItemCount throw.
     */
    List<TopTypeData> topTypeDataList;
    /**
     * Called with no null check, when an unselected icon is tapped.
     */
    TopTypeAdapterListenerjz topTypeAdapterListener;

    public List<TopTypeData> getTopTypeDataList() {
        return topTypeDataList;
    }

    /**
     * Only swaps the reference. The RecyclerView draws the new list after a notify call or a
     * rebind.
     */
    public void setTopTypeDataList(List<TopTypeData> topTypeDataList) {
        this.topTypeDataList = topTypeDataList;
    }

    public TopTypeAdapter3jz(List<TopTypeData> topTypeDataList, TopTypeAdapterListenerjz topTypeAdapterListener) {
        this.topTypeDataList = topTypeDataList;
        this.topTypeAdapterListener = topTypeAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image3,parent,false);
        return new TopTypeAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopTypeAdapterViewHolder viewHolder= (TopTypeAdapterViewHolder) holder;
        TopTypeData topTypeData=topTypeDataList.get(position);
        // trim lets padded type strings still match. A null type throws before any image is set.
        String type=topTypeData.getType().trim();
        boolean select=topTypeData.isSelect();
        // A type outside the sixteen names in either branch sets no image, so a recycled holder
        // keeps its previous icon.
        if(select){
            if(type.equals("aricondition")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_kong_tiao_lan);
            }else if(type.equals("heating")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_di_nuan_lan);
            }else if(type.equals("freshair")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_xin_feng_lan);
            }else if(type.equals("lighting")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_deng_guang_lan);
            }else if(type.equals("curtain")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_chuang_lian_lan);
            }else if(type.equals("smartlock")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_men_suo_lan);
            }else if(type.equals("multimedia")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_yin_yue_lan);
            }else if(type.equals("airsensor")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_air_box_lan);
            }else if(type.equals("security")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_an_fang_lan);
            }else if(type.equals("dehumi")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_chu_shi_lan);
            }else if(type.equals("heatpump")){
                viewHolder.imageView.setImageResource(R.mipmap.heat_pump_select);
            }else if(type.equals("acb")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_air_switch_blue_top_type);
            }else if(type.equals("mrdqlg")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_center_blue_top_type);
            }else if(type.equals("mrdqlgroom")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_room_blue_top_type);
            }else if(type.equals("cinema")){
                viewHolder.imageView.setImageResource(R.mipmap.cinema_blue_type);
            }else if(type.equals("camera")){
                viewHolder.imageView.setImageResource(R.mipmap.camera_blue_type);
            }
            // Holders are recycled, so without this call a selected item could still report taps
            // through a listener set when the holder last showed an unselected item.
            viewHolder.imageView.setOnClickListener(null);

        }else {
            if(!select){
                if(type.equals("aricondition")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_kong_tiao_bai);
                }else if(type.equals("heating")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_di_nuan_bai);
                }else if(type.equals("freshair")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_xin_feng_bai);
                }else if(type.equals("lighting")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_deng_guang_bai);
                }else if(type.equals("curtain")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_chuang_lian_bai);
                }else if(type.equals("smartlock")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_men_suo_bai);
                }else if(type.equals("multimedia")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_yin_yue_bai);
                }else if(type.equals("airsensor")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_air_box_bai);
                }else if(type.equals("security")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_an_fang_bai);
                }else if(type.equals("dehumi")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_chu_shi_bai);
                }else if(type.equals("heatpump")){
                    viewHolder.imageView.setImageResource(R.mipmap.heat_pump_close_power);
                }else if(type.equals("acb")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_air_switch_gray);
                }else if(type.equals("mrdqlg")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_center_white_top_type);
                }else if(type.equals("mrdqlgroom")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_mrdqlg_room_white_top_type);
                }else if(type.equals("cinema")){
                    viewHolder.imageView.setImageResource(R.mipmap.cinema_white_type);
                }else if(type.equals("camera")){
                    viewHolder.imageView.setImageResource(R.mipmap.camera_white_type);
                }
            }

            // Only unselected items get a click listener in this method. A selected item has
            // its listener cleared above.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // location[0] and location[1] receive the icon's screen x and y in pixels.
                    int[] location=new int[2];
                    view.getLocationOnScreen(location);
                    // Sends the position captured at bind time, not the holder's current one. If
                    // rows shift without this one being rebound, the old index is reported.
                    topTypeAdapterListener.onItemClick(position,location,view.getWidth());
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return topTypeDataList.size();
    }

    /**
     * Static holder that keeps the ImageDeviceType view, so binds skip the lookup.
     */
    public static class TopTypeAdapterViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public TopTypeAdapterViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.ImageDeviceType);
        }
    }
}
