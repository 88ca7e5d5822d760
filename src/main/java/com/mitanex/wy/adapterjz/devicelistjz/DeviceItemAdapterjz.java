/*
 * Shows a plain list of devices, one freshly inflated row per device, with the device name and a
 * location text built from its floor and room names. DeviceListAdapterjz creates one of these for
 * each device-type group and attaches it to that group's nested list.
 */
package com.mitanex.wy.adapterjz.devicelistjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.uijz.activity.room.XinZengDeviceActivityjz;

import java.util.List;

public class DeviceItemAdapterjz extends BaseAdapter {
    List<XinZengDeviceActivityjz.Data.Device> list;
    Context mContext;

    public DeviceItemAdapterjz(List<XinZengDeviceActivityjz.Data.Device> list,Context mContext) {
        this.list = list;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so nothing from an earlier row carries over into
        // this one.
        View view = View.inflate(mContext, R.layout.item_device_for_device_type2, null);

        ImageView select_image = (ImageView) view.findViewById(R.id.device_select);
        TextView device_name = (TextView) view.findViewById(R.id.device_name);
        TextView device_address = (TextView) view.findViewById(R.id.device_address);

        XinZengDeviceActivityjz.Data.Device device = list.get(position);
        if (device != null) {
            String name = device.getName();
            String floorname = device.getFloorname();
            String roomname = device.getRoomname();
            if (name!=null){
                device_name.setText(name);
            }
            // The location text joins floor and room with no separator: floor "1F" and room "A"
            // give "1FA". If only one is present, that one is shown. If both are null, no text is
            // set and the layout's own text stays.
            if (floorname != null && roomname != null) {
                device_address.setText(floorname + roomname);
            } else if (floorname != null && roomname == null) {
                device_address.setText(floorname);
            } else if (roomname != null && floorname==null) {
                device_address.setText(roomname);
            }
        }

        return view;
    }
}
