/*
 * Backs a ListView of devices, drawing each row's selection mark, name and floor/room location,
 * and flipping a device's selected flag when its row is tapped. The flag lives on the Device
 * object itself, so the change is visible through every list that holds the same objects.
 * notifyDataSetChanged then redraws all rows from those flags.
 */
package com.mitanex.wy.adapterjz.devicejz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.room.XinZengDeviceActivityjz;

import java.util.List;

public class DeviceItemAdapterjz extends BaseAdapter {

    List<XinZengDeviceActivityjz.Data.Device> list;

    public DeviceItemAdapterjz(List<XinZengDeviceActivityjz.Data.Device> list) {
        this.list=list;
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
        // convertView is ignored, so every call inflates a new row and sets a new click listener
        // on it.
        View itemView = View.inflate(MyApplication.context, R.layout.item_device_for_device_type,null);
        ImageView device_select=itemView.findViewById(R.id.device_select);
        TextView device_name=itemView.findViewById(R.id.device_name);
        TextView device_address=itemView.findViewById(R.id.device_address);
       final XinZengDeviceActivityjz.Data.Device device=list.get(position);
        if(device!=null){
            String name=device.getName();
            String floorname=device.getFloorname();
            String roomname=device.getRoomname();
            boolean isSelect=device.isIsselected();
            if(isSelect){
                device_select.setImageResource(R.mipmap.ic_blue_selected);
            }else {
                device_select.setImageResource(R.mipmap.ic_blue_unselected);
            }
            if(name!=null){
                device_name.setText(name);
            }
            // Floor and room are joined with no separator, so "2F" and "Bedroom" give "2FBedroom".
            // When both are null, the address text is left as the layout set it.
            if(floorname!=null&&roomname!=null){
                device_address.setText(floorname+roomname);
            }else if(floorname!=null&&roomname==null){
                device_address.setText(floorname);
            }else if(roomname!=null&&floorname==null){
                device_address.setText(roomname);
            }


        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the device flag flips here. The owning group's iselected flag in
                // XinZengDeviceActivityjz.Data is not touched.
                if(device.isIsselected()){
                    device.setIsselected(false);
                }else {
                    device.setIsselected(true);
                }
                notifyDataSetChanged();
            }
        });


        return itemView;
    }
}
