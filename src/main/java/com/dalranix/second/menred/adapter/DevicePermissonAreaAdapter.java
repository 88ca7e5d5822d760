/*
 * Shows a flat list that mixes room headers and device rows for choosing device permissions, with
 * each bean's type picking the kind. Type 0 is a room row with an all-selected label, and type 1
 * is a device row with a selection icon. Both kinds report only the tapped position to
 * DevicePermissionAreaAdapterOnItemClick. The adapter never changes selection itself, so the
 * listener updates allSelected or deviceSelected on the beans and refreshes.
 * DevicePermissionAreaBean carries floor, room and device ids and names together so one list can
 * hold both kinds.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.listener.DevicePermissionAreaAdapterOnItemClick;

import java.util.List;

public class DevicePermissonAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller; setDevices swaps it without notifying.
     */
    List<DevicePermissionAreaBean> devices;
    Context mContext;
    DevicePermissionAreaAdapterOnItemClick devicePermissionAreaAdapterOnItemClick;

    public List<DevicePermissionAreaBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicePermissionAreaBean> devices) {
        this.devices = devices;
    }

    public DevicePermissonAreaAdapter(List<DevicePermissionAreaBean> devices, Context mContext, DevicePermissionAreaAdapterOnItemClick devicePermissionAreaAdapterOnItemClick) {
        this.devices = devices;
        this.mContext = mContext;
        this.devicePermissionAreaAdapterOnItemClick = devicePermissionAreaAdapterOnItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // These cases must match DevicePermissionAreaBean.type: 0 builds a room row and 1 builds a
        // device row.
        switch (viewType) {
            case 0:
                View view = layoutInflater.inflate(R.layout.item_device_permission_area_of_room, parent, false);
                holder = new RoomViewHodler(view);
                break;
            case 1:
                View view1 = layoutInflater.inflate(R.layout.item_device_permission_area_of_device, parent, false);
                holder = new DeviceViewHodler(view1);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is read straight from the bean, so changing a bean's type needs a refresh
        // before the layout changes.
        return devices.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class, which follows from the type chosen in
        // onCreateViewHolder.
        if (holder instanceof RoomViewHodler) {
            RoomViewHodler hodler = (RoomViewHodler) holder;
            DevicePermissionAreaBean bean = devices.get(position);
            hodler.room_name.setText(bean.getRoomame());
            // In a room row only the all-selected label takes taps, not the whole row.
            hodler.allSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devicePermissionAreaAdapterOnItemClick.onItemclick(position);
                }
            });
            // The label's background shows the room's all-selected flag: a filled shape when set,
            // an empty box when not.
            if (bean.isAllSelected()) {
                hodler.allSelected.setBackgroundResource(R.drawable.shape14);
            } else {
                hodler.allSelected.setBackgroundResource(R.mipmap.ic_kuang);
            }
        } else if (holder instanceof DeviceViewHodler) {
            DeviceViewHodler hodler = (DeviceViewHodler) holder;
            DevicePermissionAreaBean bean = devices.get(position);
            hodler.devicename.setText(bean.getDevicename());
            // In a device row the whole row takes taps.
            hodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devicePermissionAreaAdapterOnItemClick.onItemclick(position);
                }
            });
            if (bean.isDeviceSelected()) {
                hodler.image_selected.setImageResource(R.mipmap.ic_blue_selected);
            } else {
                hodler.image_selected.setImageResource(R.mipmap.ic_blue_unselected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Views of a type 0 room row: the room name and the all-selected label.
     */
    class RoomViewHodler extends RecyclerView.ViewHolder {
        TextView room_name;
        TextView allSelected;

        public RoomViewHodler(View view) {
            super(view);
            allSelected = (TextView) view.findViewById(R.id.all_selected);
            room_name = (TextView) view.findViewById(R.id.room_name);
        }
    }

    /**
     * Views of a type 1 device row: the device name and the selection icon.
     */
    class DeviceViewHodler extends RecyclerView.ViewHolder {
        TextView devicename;
        ImageView image_selected;

        public DeviceViewHodler(View view) {
            super(view);
            devicename = (TextView) view.findViewById(R.id.device_name);
            image_selected = (ImageView) view.findViewById(R.id.image_selected);
        }
    }


    /**
     * One list entry, whose type selects room or device. Room rows read roomame and allSelected,
     * and device rows read devicename and deviceSelected.
     */
    public static class DevicePermissionAreaBean {

        boolean allSelected;
        boolean deviceSelected;

        int type;
        int floorid;
        String floorName;
        int roomid;
        String roomame;
        int deviceid;
        String devicename;

        /**
         * The two selection flags are not set here, so they start false.
         */
        public DevicePermissionAreaBean(int type, int floorid, String floorName, int roomid, String roomame, int deviceid, String devicename) {
            this.type = type;
            this.floorid = floorid;
            this.floorName = floorName;
            this.roomid = roomid;
            this.roomame = roomame;
            this.deviceid = deviceid;
            this.devicename = devicename;
        }

        public int getFloorid() {
            return floorid;
        }

        public void setFloorid(int floorid) {
            this.floorid = floorid;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public boolean isAllSelected() {
            return allSelected;
        }

        public void setAllSelected(boolean allSelected) {
            this.allSelected = allSelected;
        }

        public boolean isDeviceSelected() {
            return deviceSelected;
        }

        public void setDeviceSelected(boolean deviceSelected) {
            this.deviceSelected = deviceSelected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getRoomame() {
            return roomame;
        }

        public void setRoomame(String roomame) {
            this.roomame = roomame;
        }

        public int getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(int deviceid) {
            this.deviceid = deviceid;
        }

        public String getDevicename() {
            return devicename;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }
    }
}
