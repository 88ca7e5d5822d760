/*
 * Lists devices with a selection icon, a name and a floor-plus-room address, and lets a tap on a
 * row flip that device's selection. The choice is written straight into the NDevice objects of the
 * list passed in, so whoever holds that list reads the selections from it.
 */
package com.dalranix.second.menred.adapter.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.common.bean.NDevice;

import java.util.List;

public class NSceneSelectDevicesAdapter extends BaseAdapter {
    /**
     * The caller's list itself; selections made here are visible through it.
     */
    List<NDevice> list;

    public NSceneSelectDevicesAdapter(List<NDevice> list){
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
        // A new row is inflated with the application context on every call.
        View inflate = View.inflate(MyApplication.context, R.layout.item_device_for_device_type, null);
        final ImageView device_select=inflate.findViewById(R.id.device_select);
        TextView device_name=inflate.findViewById(R.id.device_name);
        TextView device_address=inflate.findViewById(R.id.device_address);
        final NDevice device = list.get(position);
        if (device!=null){
            String name = device.getName();
            String floorname = device.getFloorname();
            String roomname = device.getRoomname();

            if (device.getIsselected()){
                device_select.setImageResource(R.mipmap.ic_blue_selected);
            }else{
                device_select.setImageResource(R.mipmap.ic_blue_unselected);
            }
            // A null name leaves the layout's own text in place.
            if (name!=null){
                device_name.setText(name);
            }
            // Floor and room are joined with no separator; when both are null the address keeps
            // its layout text.
            if (floorname!=null&&roomname!=null){
                device_address.setText(floorname+roomname);
            }else if (floorname!=null&&roomname==null){
                device_address.setText(floorname);
            }else if (roomname!=null&&floorname==null){
                device_address.setText(roomname);
            }
        }

        // The tap updates the model and the icon together, so the tapped row shows the change
        // without the list being redrawn.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device.getIsselected()){
                    device.setIsselected(false);
                    device_select.setImageResource(R.mipmap.ic_blue_unselected);
                }else{
                    device.setIsselected(true);
                    device_select.setImageResource(R.mipmap.ic_blue_selected);
                }
            }
        });
        return inflate;

    }

}
