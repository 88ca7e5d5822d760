/*
 * Fills one ListView row per device in a type group, showing a check icon, the device name and
 * floor-plus-room text. Tapping a row flips that device's selected flag, then keeps the group's
 * flag and the header checkbox ImageView in step. Clearing any device unticks the group, and
 * selecting the last unselected device ticks it. Each tap posts a FullOrNoneSelect event on the
 * default EventBus.
 */
package com.dalranix.second.menred.adapter.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.FullOrNoneSelect;
import com.dalranix.second.menred.ui.activity.room.XinZengDeviceActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceItemAdapter extends BaseAdapter {
    /**
     * Devices of one group. Their selected flags are read and written in place, so
     * DeviceListAdapter sees the changes on its next bind.
     */
    List<XinZengDeviceActivity.Data.Device> list;
    /**
     * Header checkbox of the owning group, redrawn directly on taps because the header row is not
     * rebound here.
     */
    ImageView parentCheckBox;
    XinZengDeviceActivity.Data parentEntity;


    public DeviceItemAdapter(List<XinZengDeviceActivity.Data.Device> list, ImageView parentCheckBox, XinZengDeviceActivity.Data parentEntity) {
        this.list = list;
        this.parentCheckBox = parentCheckBox;
        this.parentEntity = parentEntity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates from the application context with no parent, so the row's root layout
        // attributes from XML are dropped and the ListView supplies defaults.
        View view = View.inflate(MyApplication.context, R.layout.item_device_for_device_type, null);
        ImageView device_select = (ImageView) view.findViewById(R.id.device_select);
        TextView device_name = view.findViewById(R.id.device_name);
        TextView device_address = view.findViewById(R.id.device_address);
        XinZengDeviceActivity.Data.Device device = list.get(position);
        if (device != null) {
            String name = device.getName();
            String floorname = device.getFloorname();
            String address = device.getRoomname();
            boolean isSelect = device.isIsselected();
            if (isSelect) {
                device_select.setImageResource(R.mipmap.ic_blue_selected);
            } else {
                device_select.setImageResource(R.mipmap.ic_blue_unselected);
            }
            if (name != null) {
                device_name.setText(name);
            }
            // Floor and room are joined with no separator, e.g. "2F" + "Bedroom" gives
            // "2FBedroom". If both are null, the text keeps its layout default.
            if (floorname != null && address != null) { // 楼层和房间都有
                device_address.setText(floorname+address);
            } else if (floorname != null && address == null) { // 只有楼层
                device_address.setText(floorname);
            } else if (address != null && floorname == null) { // 只有房间
                device_address.setText(address);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled first so that the checks below see the new state.
                device.setIsselected(!device.isIsselected());
                // Example with three devices, all selected and the group ticked. Tapping one makes
                // it false, so the group is unticked. Tapping it again makes all three true, so
                // isChildAllSelected returns true and the group is ticked again.
                if (!device.isIsselected() && parentEntity.isIselected()) {
                    parentEntity.setIselected(false);
                    parentCheckBox.setImageResource(R.mipmap.rectangle_unselected);
                } else if (device.isIsselected() && isChildAllSelected(list)) {
                    parentEntity.setIselected(true);
                    parentCheckBox.setImageResource(R.mipmap.ic_blue_rectangle_select);
                }
                if (device.isIsselected()) {
                    device_select.setImageResource(R.mipmap.ic_blue_selected);
                } else {
                    device_select.setImageResource(R.mipmap.ic_blue_unselected);
                }
                // Posted on every tap, whether or not the group flag changed.
                EventBus.getDefault().post(new FullOrNoneSelect());
            }
        });
        return view;
    }

    /**
     * Stops at the first unselected device. An empty list returns true because the loop never
     * runs.
     */
    private boolean isChildAllSelected(List<XinZengDeviceActivity.Data.Device> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            boolean select = list.get(i).isIsselected();
            if (!select) {
                return false;
            }
        }
        return true;
    }
}
