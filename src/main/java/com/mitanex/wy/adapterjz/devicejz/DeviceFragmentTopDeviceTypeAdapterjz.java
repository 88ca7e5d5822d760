/*
 * Shows one icon per device type in a RecyclerView, choosing each icon from its TopTypeData's type
 * string and select flag. onCreateViewHolder inflates a single ImageView row, and onBindViewHolder
 * picks a selected or unselected image for it. Only unselected icons get a tap handler, which
 * passes the holder's position, its on-screen location and its width to TopTypeAdapterListenerjz.
 * The adapter never changes a select flag itself. After a tap, the list contents and the redraw
 * are left to whoever holds the listener and the list.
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

public class DeviceFragmentTopDeviceTypeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, read by index on every bind and by getItemCount. A null list makes
     * getItemCount throw.
     */
    List<TopTypeData> topTypeDataList;
    /**
     * Called with no null check, so a null listener only fails when an unselected icon is tapped.
     */
    TopTypeAdapterListenerjz topTypeAdapterListener;

    public List<TopTypeData> getTopTypeDataList() {
        return topTypeDataList;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView. The new list is drawn once a
     * notify call or a rebind happens.
     */
    public void setTopTypeDataList(List<TopTypeData> topTypeDataList) {
        this.topTypeDataList = topTypeDataList;
    }

    public DeviceFragmentTopDeviceTypeAdapterjz(List<TopTypeData> topTypeDataList, TopTypeAdapterListenerjz topTypeAdapterListener) {
        this.topTypeDataList = topTypeDataList;
        this.topTypeAdapterListener = topTypeAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the layout's params from the
        // parent type but leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image,parent,false);
        return new TopTypeAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopTypeAdapterViewHolder viewHolder= (TopTypeAdapterViewHolder) holder;
        TopTypeData topTypeData=topTypeDataList.get(position);
        // trim lets a padded value such as " lighting " still match. A null type throws here,
        // before any image is set.
        String type=topTypeData.getType().trim();
        boolean select=topTypeData.isSelect();
        // Both branches map the same sixteen type names to icons. A type matching none of them
        // sets no image, so a recycled holder keeps the icon of the item it showed before.
        if(select){
            if(type.equals("aricondition")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_condition_select);
            }else if(type.equals("heating")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heating_select);
            }else if(type.equals("freshair")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_fresh_air_select);
            }else if(type.equals("lighting")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lighting_select);
            }else if(type.equals("curtain")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_curtain_select);
            }else if(type.equals("smartlock")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lock_select);
            }else if(type.equals("multimedia")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_music_select);
            }else if(type.equals("airsensor")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_box_select);
            }else if(type.equals("security")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_security_select);
            }else if(type.equals("dehumi")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_dehumi_select);
            }else if(type.equals("heatpump")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heatpump_select);
            }else if(type.equals("acb")){
                viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_switch_select);
            }else if(type.equals("mrdqlg")){
                viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_blue_function);
            }else if(type.equals("mrdqlgroom")){
                viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_blue_function);
            }else if(type.equals("cinema")){
                viewHolder.imageView.setImageResource(R.mipmap.cinema_blue_type);
            }else if(type.equals("camera")){
                viewHolder.imageView.setImageResource(R.mipmap.camera_blue_type);
            }

        }else {
            if(!select){
                if(type.equals("aricondition")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_condition_unselect);
                }else if(type.equals("heating")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heating_unselect);
                }else if(type.equals("freshair")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_fresh_air_unselect);
                }else if(type.equals("lighting")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lighting_unselect);
                }else if(type.equals("curtain")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_curtain_unselect);
                }else if(type.equals("smartlock")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_lock_unselect);
                }else if(type.equals("multimedia")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_music_unselect);
                }else if(type.equals("airsensor")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_box_unselect);
                }else if(type.equals("security")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_security_unselect);
                }else if(type.equals("dehumi")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_dehumi_unselect);
                }else if(type.equals("heatpump")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_heatpump_unselect);
                }else if(type.equals("acb")){
                    viewHolder.imageView.setImageResource(R.mipmap.ic_device_fragment_air_switch_unselect);
                }else if(type.equals("mrdqlg")){
                    viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_white_function);
                }else if(type.equals("mrdqlgroom")){
                    viewHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_white_function);
                }else if(type.equals("cinema")){
                    viewHolder.imageView.setImageResource(R.mipmap.cinema_white_type);
                }else if(type.equals("camera")){
                    viewHolder.imageView.setImageResource(R.mipmap.camera_white_type);
                }
            }

            // The selected branch neither sets nor clears a listener. A holder recycled from an
            // unselected item therefore keeps that earlier listener while showing a selected item.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLocationOnScreen fills location[0] with x and location[1] with y in
                    // screen pixels. Together with the width, the listener gets the icon's left
                    // edge, top and size.
                    int[] location=new int[2];
                    view.getLocationOnScreen(location);
                    // getLayoutPosition is read at tap time, not at bind time. The index reflects
                    // where the holder sits now, even if items moved after this bind.
                    topTypeAdapterListener.onItemClick(viewHolder.getLayoutPosition(),location,view.getWidth());
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return topTypeDataList.size();
    }

    /**
     * Static holder that keeps the one ImageDeviceType view, so binds skip the lookup.
     */
    public static class TopTypeAdapterViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public TopTypeAdapterViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.ImageDeviceType);
        }
    }
}
