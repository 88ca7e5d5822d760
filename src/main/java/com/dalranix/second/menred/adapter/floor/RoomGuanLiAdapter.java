/*
 * Feeds the nested room list of FloorGuanLiAdapter, one row per ProjectListResponse.Room, showing
 * its name and a device count summed over all of the room's functions. Each call to getView
 * inflates a new row rather than reusing convertView.
 */
package com.dalranix.second.menred.adapter.floor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.List;

public class RoomGuanLiAdapter extends BaseAdapter {
    /**
     * getCount calls size on this list directly, so it must not be null.
     */
    List<ProjectListResponse.Room> list;
    Context mContext;
    String device;

    public RoomGuanLiAdapter(List<ProjectListResponse.Room> list, Context context) {
        this.list = list;
        this.mContext = context;
        device = MyApplication.context.getString(R.string.device);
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
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_room_guan_li, null);
        TextView room_name = (TextView) view.findViewById(R.id.room_name);
        TextView device_number = (TextView) view.findViewById(R.id.device_number);

        ProjectListResponse.Room Room = list.get(position);
        // A null room leaves both labels as they were inflated.
        if (Room != null) {
            String roomname = Room.getRoomname();
            if (roomname != null)
                room_name.setText(roomname);
        }
        if (Room != null) {
            List<ProjectListResponse.Function> functions = Room.getFunctions();
            // The nested loop adds one per device. Two functions holding 2 and 3 devices give
            // devicenumber 5, shown as "(5" plus the device label and ")". Null functions and null
            // device lists add nothing.
            int devicenumber = 0;
            for (int i = 0; i < functions.size(); i++) {
                ProjectListResponse.Function function = functions.get(i);
                if (function != null) {
                    List<ProjectListResponse.Device> devices = function.getDevices();
                    if (devices != null) {
                        for (int j = 0; j < devices.size(); j++) {
                            devicenumber++;
                        }
                    }
                }
            }
            device_number.setText("(" + devicenumber + device + ")");
        }
        return view;
    }
}
