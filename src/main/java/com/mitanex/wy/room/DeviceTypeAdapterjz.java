/*
 * Shows a list of device-type entries as icons in a RecyclerView and reports taps on them.
 * getItemViewType gives view type 0 to an entry whose type is exactly "All" and 1 to any other,
 * and onCreateViewHolder inflates a different layout for each, both wrapped in DeviceTypeHolderjz.
 * onBindViewHolder maps the type string and the entry's select flag to a highlighted or plain
 * image. It then installs a click handler that passes the type, on-screen position and width to
 * the listener. The entry list is shared by reference with the caller.
 */
package com.mitanex.wy.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;

import java.util.List;

public class DeviceTypeAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero, so no binding happens.
     */
    List<DeviceTypeDatajz> typeDataList;
    DeviceTypeListenerjz deviceTypeListener;

    /**
     * Returns the live list, so edits made through it appear only after the RecyclerView is
     * refreshed.
     */
    public List<DeviceTypeDatajz> getTypeDataList() {
        return typeDataList;
    }

    /**
     * Only swaps the reference; nothing here calls a notify method, so the caller must refresh the
     * RecyclerView itself.
     */
    public void setTypeDataList(List<DeviceTypeDatajz> typeDataList) {
        this.typeDataList = typeDataList;
    }

    public DeviceTypeAdapterjz(List<DeviceTypeDatajz> typeDataList, DeviceTypeListenerjz deviceTypeListenerjz) {
        this.typeDataList = typeDataList;
        this.deviceTypeListener = deviceTypeListenerjz;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_type_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image, parent, false);
        }
        // Both view types share one holder class; only the inflated layout differs.
        return new DeviceTypeHolderjz(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only DeviceTypeHolderjz instances.
        DeviceTypeHolderjz deviceTypeHolder = ((DeviceTypeHolderjz) holder);
        // Reads the entry at this position directly, so the list must not have shrunk since the
        // adapter was last notified.
        DeviceTypeDatajz deviceTypeData = typeDataList.get(position);
        // Matching is exact and case-sensitive, and a null type throws on equals; a type in
        // neither chain sets no image, so a new type needs a branch in both the selected and
        // unselected chains.
        final String type = deviceTypeData.getType();
        // Selected entries take the highlighted icon set and others the plain set; the click
        // behaviour is the same either way.
        if (deviceTypeData.isSelect()) {
            if (type.equals("All")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_all_type__select);
            } else if (type.equals("aricondition")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_tiao_select);
            } else if (type.equals("heating")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_di_nuan_select);
            } else if (type.equals("sensor")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.ic_an_jian_lan);
            } else if (type.equals("freshair")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_xin_feng_select);
            } else if (type.equals("lighting")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_deng_guang_select);
            }else if (type.equals("curtain")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chuang_lian_select);
            }else if (type.equals("smartlock")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_lock_select);
            }else if (type.equals("multimedia")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_yin_yue_select);
            }else if (type.equals("airsensor")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_qi_he_zi_select);
            }else if (type.equals("security")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_an_fang_select);
            }else if (type.equals("dehumi")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chu_shi_select);
            }else if (type.equals("heatpump")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_re_beng_select);
            }else if (type.equals("acb")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_kai_select);
            }else if (type.equals("mrdqlg")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_blue_function);
            }else if (type.equals("mrdqlgroom")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_blue_function);
            }else if (type.equals("cinema")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.cinema_blue_type);
            }else if (type.equals("camera")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.camera_blue_type);
            }
            // Set on every bind, replacing the handler that a recycled item view kept from its
            // previous entry.
            deviceTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    // getLocationOnScreen stores the view's left edge in location[0] and its top
                    // edge in location[1], in screen pixels; getWidth is also in pixels.
                    v.getLocationOnScreen(location);
                    // Reads the type again at tap time from the entry captured at bind time, so a
                    // later change to that entry's type is what gets reported.
                    deviceTypeListener.onItemClick(deviceTypeData.getType(), location, v.getWidth());
                }
            });


        } else {
            if (type.equals("All")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_all_type__unselect);
            } else if (type.equals("aricondition")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_tiao_unselect);
            } else if (type.equals("heating")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_di_nuan_unselect);
            } else if (type.equals("sensor")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.ic_an_jian_hui);
            } else if (type.equals("freshair")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_xin_feng_unselect);
            } else if (type.equals("lighting")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_deng_guang_unselect);
            }else if (type.equals("curtain")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chuang_lian_unselect);
            }else if (type.equals("smartlock")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_lock_unselect);
            }else if (type.equals("multimedia")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_yin_yue_unselect);
            }else if (type.equals("airsensor")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_qi_he_zi_unselect);
            }else if (type.equals("security")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_an_fang_unselect);
            }else if (type.equals("dehumi")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chu_shi_unselect);
            }else if (type.equals("heatpump")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_re_beng_unselect);
            }else if (type.equals("acb")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_kai_unselect);
            }else if (type.equals("mrdqlg")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_gray_function);
            }else if (type.equals("mrdqlgroom")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_gray_function);
            }else if (type.equals("cinema")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.cinema_gray_device);
            }else if (type.equals("camera")){
                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_camera_gray_type);
            }
            // Same handler as in the selected branch, so tapping an entry reports it whether or
            // not it is already selected.
            deviceTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    deviceTypeListener.onItemClick(deviceTypeData.getType(), location, v.getWidth());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (typeDataList != null) {
            return typeDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to view type 0, the layout used for
        // "All".
        if (typeDataList != null && position < typeDataList.size()) {
            DeviceTypeDatajz deviceData = typeDataList.get(position);
            // Example: entries "All", "heating" and "camera" get view types 0, 1 and 1, so only
            // the first uses all_type_item.
            if (deviceData.getType().equals("All")) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }
}
