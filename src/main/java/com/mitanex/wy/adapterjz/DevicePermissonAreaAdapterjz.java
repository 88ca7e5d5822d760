/*
 * Feeds a RecyclerView with a flat list that mixes room rows and device rows, each row's kind
 * taken from its bean's type field. getItemViewType passes that type to onCreateViewHolder, which
 * inflates the room layout for 0 and the device layout for 1. onBindViewHolder then fills the
 * matching holder from the same bean. Both row kinds report clicks only as a list position through
 * the shared click listener. The adapter never changes the selection flags itself, so the caller
 * updates the beans and asks for a rebind to change what a row shows.
 */
package com.mitanex.wy.adapterjz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.listener.DevicePermissionAreaAdapterOnItemClickjz;

import java.util.List;

public class DevicePermissonAreaAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount, getItemViewType and binding all read it
     * by index, so it must be non-null while the adapter is attached.
     */
    List<DevicePermissionAreaBean> devices ;
    Context mContext;

    DevicePermissionAreaAdapterOnItemClickjz devicePermissionAreaAdapterOnItemClick;

    public List<DevicePermissionAreaBean> getDevices() {
        return devices;
    }

    /**
     * Swaps only the reference; the RecyclerView is not told, so the caller notifies the adapter
     * afterwards.
     */
    public void setDevices(List<DevicePermissionAreaBean> devices) {
        this.devices = devices;
    }

    public DevicePermissonAreaAdapterjz(List<DevicePermissionAreaBean> devices, Context mContext, DevicePermissionAreaAdapterOnItemClickjz devicePermissionAreaAdapterOnItemClick) {
        this.devices = devices;
        this.mContext = mContext;
        this.devicePermissionAreaAdapterOnItemClick = devicePermissionAreaAdapterOnItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hodler = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Only types 0 and 1 have a layout here, so every bean in the list needs one of those two
        // type values.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_device_permission_area_of_room, parent, false);
                hodler = new RoomViewHodler(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_device_permission_area_of_device, parent, false);
                hodler = new DeviceViewHodler(view);
                break;

        }
        return hodler;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type field doubles as the view type: for example, a bean built with type 1 at
        // position 3 yields 1 and is shown with a DeviceViewHodler.
        return devices.get(position).getType();
    }

    /**
     * The suppression covers using the position parameter inside the click listeners; the value
     * they report is the position at bind time.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RoomViewHodler) {
            RoomViewHodler hodler = (RoomViewHodler) holder;
            DevicePermissionAreaBean bean = devices.get(position);

            hodler.room_name.setText(bean.getRoomame());

            // On a room row only the all_selected view is clickable, and it reports the room's own
            // position, for example 0 for the first header.
            hodler.allSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devicePermissionAreaAdapterOnItemClick.onItemclick(position);
                }
            });
            // The background is chosen from the bean on every bind, so once the caller flips
            // allSelected and rebinds, the row switches between shape14 and ic_kuang.
            if(bean.allSelected){
                hodler.allSelected.setBackgroundResource(R.drawable.shape14);
            }else{
                hodler.allSelected.setBackgroundResource(R.mipmap.ic_kuang);
            }
        }else if(holder instanceof DeviceViewHodler){
            DeviceViewHodler hodler = (DeviceViewHodler) holder;
             DevicePermissionAreaBean bean = devices.get(position);

            hodler.devicename.setText(bean.getDevicename());
             // A device row is clickable over its whole item view, unlike the room row.
             hodler.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     devicePermissionAreaAdapterOnItemClick.onItemclick(position);
                 }
             });
            // Both branches set an image, so a recycled holder never keeps the previous device's
            // selection image.
            if(bean.isDeviceSelected()){
                hodler.image_selected.setImageResource(R.mipmap.ic_blue_selected);
            }else{
                hodler.image_selected.setImageResource(R.mipmap.ic_blue_unselected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Holder for type 0 rows, keeping the views that binding fills on every pass.
     */
    class RoomViewHodler extends RecyclerView.ViewHolder{

        TextView allSelected;
        TextView room_name;

        public RoomViewHodler(View view) {
            super(view);
            allSelected = view.findViewById(R.id.all_selected);
            room_name = view.findViewById(R.id.room_name);
        }
    }

    /**
     * Holder for type 1 rows.
     */
    class DeviceViewHodler extends RecyclerView.ViewHolder{

        TextView devicename;
        ImageView image_selected;
        public DeviceViewHodler(View view) {
            super(view);
           devicename = view.findViewById(R.id.device_name);
           image_selected = view.findViewById(R.id.image_selected);
        }
    }


    /**
     * One row's data. All identifying fields come in through the constructor, while the two
     * selection flags start false and change only through their setters, which onBindViewHolder
     * then reads.
     */
    public static class DevicePermissionAreaBean{
        /**
         * roomid:房间id
         * devicename:设备名称
         * deviceid:设备id
         * type: 0:房间 1:设备
         */
        String roomame = "";
        String floorName = "";
        int floorid = 0;
        int roomid;
        int type;
        String devicename;
        int deviceid;
        boolean allSelected = false;
        boolean deviceSelected = false;

        public DevicePermissionAreaBean(int type,int floorid,String floorName,int roomid, String roomame, int deviceid, String devicename) {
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
