/*
 * Lists device-type groups in a RecyclerView. Each row has a header with a type label, device
 * count and group checkbox, plus a nested device list built with DeviceItemAdapter. The header's
 * left view toggles the group and all its devices; the right view expands or collapses the nested
 * list. Expand and selection state live on each Data item, so they survive rebinding. Selection
 * changes post FullOrNoneSelect on the default EventBus, and group toggles also call
 * notifyDataSetChanged so every row and its nested adapter is rebuilt from the data.
 */
package com.dalranix.second.menred.adapter.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.FullOrNoneSelect;
import com.dalranix.second.menred.ui.activity.room.XinZengDeviceActivity;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups to show, held by reference. getList returns the same list so the caller can read the
     * selected flags.
     */
    List<XinZengDeviceActivity.Data> list;
    /**
     * Labels are fetched once in the constructor, so they use the resources in effect at
     * construction time rather than at bind time.
     */
    String airCondition;
    String heating;
    String freshAir;
    String lighting;
    String dimming;
    String curtain;
    String doorLock;
    String music;
    String dehumidify; // 除湿
    String heat_hump; // 热泵
    String air_switch; //空开
    String sensorDevice; // 传感器
    String securityDevice;//安防
    String airQuality2;//空气盒子
    /**
     * MyApplication.context must be non-null here, since every label is read from it.
     */
    public DeviceListAdapter(List<XinZengDeviceActivity.Data> list) {
        this.list = list;
        airCondition=MyApplication.context.getString(R.string.air_condition);
        heating=MyApplication.context.getString(R.string.heating);
        freshAir=MyApplication.context.getString(R.string.fresh_air);
        lighting=MyApplication.context.getString(R.string.lighting);
        dimming=MyApplication.context.getString(R.string.dimming);
        curtain=MyApplication.context.getString(R.string.curtain);
        doorLock=MyApplication.context.getString(R.string.doorLock);
        music=MyApplication.context.getString(R.string.music);
        dehumidify=MyApplication.context.getString(R.string.dehumidify);
        heat_hump=MyApplication.context.getString(R.string.heat_pump);
        air_switch =MyApplication.context.getString(R.string.ACContactor);
        sensorDevice =MyApplication.context.getString(R.string.sensorDevice);
        securityDevice =MyApplication.context.getString(R.string.securityDevice);
        airQuality2=MyApplication.context.getString(R.string.airQuality2);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes from XML are dropped and the
        // layout manager's default params are used.
        View view = View.inflate(MyApplication.context, R.layout.item_device_list, null);
        DeviceListAdapterViewholder deviceListAdapterViewholder = new DeviceListAdapterViewholder(view);
        return deviceListAdapterViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceListAdapterViewholder viewholder = (DeviceListAdapterViewholder) holder;
        // A null entry is skipped entirely, and the recycled row keeps its previous content and
        // click listeners.
        XinZengDeviceActivity.Data data = list.get(position);
        if (data != null) {
            String type = data.getType();
            List<XinZengDeviceActivity.Data.Device> listDevices = data.getListDevices();
            boolean isIselected = data.isIselected();
            // A type not listed here leaves type_name empty.
            viewholder.type_name.setText("");
            if (type != null) {
                // Accepts "dimming", which the icon adapters do not map, and has no label for
                // "mrdqlg", "mrdqlgroom" or "cinema".
                if (type.equals("aricondition")) {
                    viewholder.type_name.setText(airCondition);
                } else if (type.equals("heating")) {
                    viewholder.type_name.setText(heating);
                } else if (type.equals("freshair")) {
                    viewholder.type_name.setText(freshAir);
                } else if (type.equals("lighting")) {
                    viewholder.type_name.setText(lighting);
                } else if (type.equals("curtain")) {
                    viewholder.type_name.setText(curtain);
                } else if (type.equals("smartlock")) {
                    viewholder.type_name.setText(doorLock);
                } else if (type.equals("multimedia")) {
                    viewholder.type_name.setText(music);
                }else if (type.equals("airsensor")) {
                    viewholder.type_name.setText(airQuality2);
                }else if (type.equals("security")) {
                    viewholder.type_name.setText(securityDevice);
                }else if (type.equals("dehumi")) {
                    viewholder.type_name.setText(dehumidify);
                }else if (type.equals("sensor")) {
                    viewholder.type_name.setText(sensorDevice);
                }else if (type.equals("acb")) {
                    viewholder.type_name.setText(air_switch);
                } else if (type.equals("dimming")) {
                    viewholder.type_name.setText(dimming);
                } else if (type.equals("heatpump")) {
                    viewholder.type_name.setText(heat_hump);
                }
            }
            if (listDevices != null) {
                // Shows the count with the 个 unit, e.g. "(3个)" for three devices. A null device
                // list leaves the previous text in place.
                viewholder.device_number.setText("(" + listDevices.size() + "个)");
            }
            if (isIselected){
                viewholder.image_device_type_select.setImageResource(R.mipmap.ic_blue_rectangle_select);
            } else {
                viewholder.image_device_type_select.setImageResource(R.mipmap.rectangle_unselected);
            }

            if (listDevices != null) {
                // A new DeviceItemAdapter is made on every bind, sharing this row's listDevices
                // and data. Taps inside it change the same group state that this adapter reads on
                // its next bind. It also gets the header checkbox so it can redraw it without a
                // rebind.
                DeviceItemAdapter deviceItemAdapter = new DeviceItemAdapter(listDevices, viewholder.image_device_type_select,data);
                viewholder.autoMesureHeightListView.setAdapter(deviceItemAdapter);
            }
            // Restored from data because the recycled holder may have been expanded for a
            // different group.
            boolean isExpand = data.isExpand();
            if (isExpand) {
                viewholder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                // A rotation of 90 degrees marks the group as expanded, and 0 marks it as
                // collapsed.
                viewholder.up_down_arrow.setRotation(90);
            } else {
                viewholder.autoMesureHeightListView.setVisibility(View.GONE);
                viewholder.up_down_arrow.setRotation(0);
            }
            viewholder.right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the view state instead of data.isExpand. Both agree, because the bind
                    // and this handler always set them together.
                    if (viewholder.autoMesureHeightListView.getVisibility() == View.VISIBLE) {
                        data.setExpand(false);
                        viewholder.autoMesureHeightListView.setVisibility(View.GONE);
                        viewholder.up_down_arrow.setRotation(0);
                    } else {
                        data.setExpand(true);
                        viewholder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                        viewholder.up_down_arrow.setRotation(90);
                    }

                }
            });
            viewholder.left_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the header selects or clears the group and every device in it
                    // that listDevices holds.
                    boolean iselected = data.isIselected();
                    if (iselected) {
                        data.setIselected(false);
                        // The null check sits in the loop condition, so a group without a device
                        // list still flips its own flag.
                        for (int i = 0; listDevices != null && i < listDevices.size(); i++) {
                            listDevices.get(i).setIsselected(false);
                        }
                    } else {
                        data.setIselected(true);
                        for (int i = 0; listDevices != null && i < listDevices.size(); i++) {
                            listDevices.get(i).setIsselected(true);
                        }
                    }
                    // notifyDataSetChanged rebinds every row, which recreates each nested adapter
                    // so the device icons match the new flags.
                    EventBus.getDefault().post(new FullOrNoneSelect());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    public List<XinZengDeviceActivity.Data> getList() {
        return list;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the adapter.
     */
    class DeviceListAdapterViewholder extends RecyclerView.ViewHolder {
        ImageView image_device_type_select;
        ImageView up_down_arrow;
        TextView type_name;
        TextView device_number;
        AutoMesureHeightListView autoMesureHeightListView;
        View left_view;
        View right_view;

        public DeviceListAdapterViewholder(@NonNull View itemView) {
            super(itemView);
            image_device_type_select = itemView.findViewById(R.id.typ_select);
            up_down_arrow = itemView.findViewById(R.id.up_down_arrow);
            type_name = itemView.findViewById(R.id.device_type_name);
            device_number = itemView.findViewById(R.id.device_number);
            // Nested device list for the group. It is given a fresh DeviceItemAdapter on each
            // bind.
            autoMesureHeightListView = itemView.findViewById(R.id.list_view);
            left_view = itemView.findViewById(R.id.left_view);
            right_view = itemView.findViewById(R.id.right_view);
        }
    }
}
