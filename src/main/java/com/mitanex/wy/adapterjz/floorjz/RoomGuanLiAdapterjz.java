/*
 * Fills a simple list with one row per server room, showing the room's name and the total number
 * of devices across all of its functions.
 */
package com.mitanex.wy.adapterjz.floorjz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;

import java.util.List;

public class RoomGuanLiAdapterjz extends BaseAdapter {
    List<ProjectListResponse.Room> list;
    Context mContext;
    /**
     * Unit word shown after the device count, read once from the application context.
     */
    String device;

    public RoomGuanLiAdapterjz(List<ProjectListResponse.Room> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        device = MyApplication.context.getString(R.string.device);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row rather than reusing the passed view.
        view = View.inflate(mContext, R.layout.item_room_guan_li, null);
        TextView room_name = view.findViewById(R.id.room_name);
        TextView device_number = view.findViewById(R.id.device_number);
        ProjectListResponse.Room room = list.get(i);
        if (room != null) {
            String roomname = room.getRoomname();
            if (roomname != null)
                room_name.setText(roomname);
        }
        // A null room leaves both labels at the layout's own text.
        if (room != null) {
            List<ProjectListResponse.Function> functions = room.getFunctions();
            // Counts one per device in each function. Null functions, a null function entry or a
            // null device list add nothing, so functions with 2 and 3 devices show "(5" plus the
            // device word and ")".
            int num = 0;
            if (functions != null) {
                for (int o = 0; o < functions.size(); o++) {
                    ProjectListResponse.Function function = functions.get(o);
                    if (function != null) {
                        List<ProjectListResponse.Device> devices = function.getDevices();
                        if (devices != null) {
                            for (int d = 0; d < devices.size(); d++) {
                                num = num + 1;
                            }
                        }
                    }
                }
            }
            device_number.setText("(" + num + device + ")");
        }
        return view;
    }
}
