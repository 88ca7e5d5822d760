/*
 * Shows a list of RoomDeviceChildData entries in a list view, each row showing the device name and
 * parameter. Tapping a row passes that entry's device type and id to the RoomDeviceChildClick
 * callback. A new row view is inflated on every getView call, so recycled views are never reused.
 */
package com.dalranix.second.menred.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalranix.second.menred.R;

import java.util.ArrayList;
import java.util.List;

public class RoomDeviceChildAdapter extends BaseAdapter {

    List<RoomDeviceChildData> list = new ArrayList<RoomDeviceChildData>();
    RoomDeviceChildClick roomDeviceChildClick;
    Context mContext;

    public RoomDeviceChildAdapter(List<RoomDeviceChildData> list, RoomDeviceChildClick roomDeviceChildClick, Context context) {
        this.list = list;
        this.roomDeviceChildClick = roomDeviceChildClick;
        mContext = context;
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
        // The position serves as the id, so ids follow list order and are not tied to any device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomDeviceChildData roomDeviceChildData = list.get(position);
        // Inflated without a parent, so the row's layout params come from the list when it is
        // attached.
        View inflate = View.inflate(mContext, R.layout.room_device_child_item,null);
         TextView device_name = (TextView) inflate.findViewById(R.id.device_name);
        TextView parameter = (TextView) inflate.findViewById(R.id.parameter);

        device_name.setText(roomDeviceChildData.getDevice_name());
        parameter.setText(roomDeviceChildData.getDevice_parameter());
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry captured for this row, so each tap reports the device it was
                // bound to.
                roomDeviceChildClick.onClick(roomDeviceChildData.getDevice_type(),roomDeviceChildData.getDevice_id());
            }
        });

        return inflate;
    }
}
