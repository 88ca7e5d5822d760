/*
 * Renders a list of device types as icon rows and reports taps to a DeviceTypeListener.
 * onCreateViewHolder picks one of two layouts from the view type that getItemViewType derives: the
 * "All" entry gets one layout and every other type gets the other. onBindViewHolder picks a
 * selected or unselected icon by matching the entry's type string. The list is held by reference,
 * so after changing it through setTypeDataList or in place, the caller must notify the adapter
 * before the rows redraw. The listener receives the tapped type together with the row's screen
 * position and width.
 */
package com.dalranix.second.menred.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller by reference and may be null, in which case getItemCount reports 0
     * and nothing is bound.
     */
    List<DeviceTypeData> typeDataList;

    public List<DeviceTypeData> getTypeDataList() {
        return typeDataList;
    }

    public void setTypeDataList(List<DeviceTypeData> typeDataList) {
        this.typeDataList = typeDataList;
    }

    /**
     * Receives every tap and must be non-null, since both click handlers call it directly.
     */
    DeviceTypeListener deviceTypeListener;

    public DeviceTypeAdapter(List<DeviceTypeData> typeDataList, DeviceTypeListener deviceTypeListener) {
        this.typeDataList = typeDataList;
        this.deviceTypeListener = deviceTypeListener;
    }

    /**
     * Both layouts are wrapped in a DeviceTypeHolder, so each must contain a view with id
     * ImageDeviceType for binding to set an icon.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = null;

        if (viewType == 0) {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_type_item, parent, false);

        } else {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_item_image, parent, false);
        }

        DeviceTypeHolder deviceTypeHolder = new DeviceTypeHolder(itemView);

        return deviceTypeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates DeviceTypeHolder instances.
        DeviceTypeHolder deviceTypeHolder = (DeviceTypeHolder) holder;

        DeviceTypeData deviceTypeData = typeDataList.get(position);

        String type = deviceTypeData.getType();

        // The flag is read once per bind, so a change in selection shows its new icon only after
        // the row is bound again.
        boolean select = deviceTypeData.isSelect();

        // Type strings are matched exactly and case-sensitively; a type with no branch sets no
        // image, so a reused holder keeps the icon it last showed.
        if (!select) {

            if (type.equals("All")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_all_type__unselect);

            } else if (type.equals("aricondition")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_tiao_unselect);

            } else if (type.equals("heating")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_di_nuan_unselect);

            }
            else if (type.equals("sensor")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.ic_sensor_hui);

            } else if (type.equals("freshair")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_xin_feng_unselect);

            } else if (type.equals("lighting")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_deng_guang_unselect);

            } else if (type.equals("curtain")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chuang_lian_unselect);

            } else if (type.equals("smartlock")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_lock_unselect);

            } else if (type.equals("multimedia")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_yin_yue_unselect);

            } else if (type.equals("airsensor")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_qi_he_zi_unselect);

            } else if (type.equals("security")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_an_fang_unselect);

            } else if (type.equals("dehumi")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chu_shi_unselect);

            } else if (type.equals("heatpump")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_re_beng_unselect);

            } else if (type.equals("acb")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_kai_unselect);

            } else if (type.equals("mrdqlg")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_gray_function);

            } else if (type.equals("mrdqlgroom")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_gray_function);

            } else if (type.equals("cinema")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.cinema_gray_device);
            }

            // A new handler is set on every bind and replaces the one from the row's previous use,
            // so a tap reports the item bound now.
            deviceTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLocationOnScreen fills index 0 with the view's left x and index 1 with
                    // its top y, in screen pixels; these go to the listener with the width, also
                    // in pixels.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    deviceTypeListener.onItemClick(deviceTypeData.getType(), location,v.getWidth());
                }
            });

        } else if (select) {

            // This branch maps types to icons the same way as the unselected branch but uses the
            // selected images, so a new type needs an entry in both chains.
            if (type.equals("All")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_all_type__select);

            } else if (type.equals("aricondition")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_tiao_select);

            } else if (type.equals("heating")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_di_nuan_select);

            } else if (type.equals("sensor")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.ic_sensor_lan);

            } else if (type.equals("freshair")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_xin_feng_select);

            } else if (type.equals("lighting")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_deng_guang_select);

            } else if (type.equals("curtain")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chuang_lian_select);

            } else if (type.equals("smartlock")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_lock_select);

            } else if (type.equals("multimedia")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_yin_yue_select);

            } else if (type.equals("airsensor")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_qi_he_zi_select);

            } else if (type.equals("security")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_an_fang_select);

            } else if (type.equals("dehumi")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_chu_shi_select);

            } else if (type.equals("heatpump")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_re_beng_select);

            } else if (type.equals("acb")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.room_fragment_right_kong_kai_select);

            } else if (type.equals("mrdqlg")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_center_blue_function);

            } else if (type.equals("mrdqlgroom")) {

                deviceTypeHolder.imageView.setImageResource(R.mipmap.mrdqlg_room_blue_function);

            } else if (type.equals("cinema")) {
                deviceTypeHolder.imageView.setImageResource(R.mipmap.cinema_blue_type);
            }

            // This handler is identical to the unselected one, so a tap reports the same data
            // whether or not the type is selected, and the listener decides what a repeated tap
            // means.
            deviceTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int[] location = new int[2];

                    v.getLocationOnScreen(location);

                    deviceTypeListener.onItemClick(deviceTypeData.getType(), location,v.getWidth());

                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, which keeps RecyclerView from calling onBindViewHolder at
        // all.
        if (typeDataList != null) return typeDataList.size();

        return 0;
    }

    /**
     * Returns 0 for the entry whose type is exactly "All" and 1 for every other entry; for
     * example, types [All, heating, curtain] give 0, 1, 1. A null list, or a position past the
     * end, falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {

        if (typeDataList != null) {

            if (position < typeDataList.size()) {

                DeviceTypeData deviceTypeData = typeDataList.get(position);

                if (deviceTypeData.getType().equals("All")) {

                    return 0;

                } else {

                    return 1;

                }

            } else {

                return 0;

            }
        } else {

            return 0;

        }
    }
}
