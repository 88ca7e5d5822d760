/*
 * Supplies ListView rows for the devices of one group, each showing the device name and an address
 * built from its floor and room names.
 */
package com.dalranix.second.menred.adapter.devicelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.room.XinZengDeviceActivity;

import java.util.List;

public class DeviceItemAdapter extends BaseAdapter {
   List<XinZengDeviceActivity.Data.Device>  list ;
   Context mContext;
   public DeviceItemAdapter ( List<XinZengDeviceActivity.Data.Device>  list, Context mContext  ) {


      this.list=list;
      this.mContext=mContext;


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
      // Ids are just positions, so they are not stable across list changes.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
     // A fresh row is inflated on every call; convertView is not reused.
     View view=View.inflate(mContext, R.layout.item_device_for_device_type2,null);
     ImageView image_select=view.findViewById(R.id.device_select);
     TextView device_name=view.findViewById(R.id.device_name);
     TextView devie_address=view.findViewById(R.id.device_address);
      XinZengDeviceActivity.Data.Device device=list.get(position);
      if (device!=null){
         String name=device.getName();
          String floorName=device.getFloorname();
         String roomName=device.getRoomname();
         if (name!=null){
            device_name.setText(name);
         }
         // Both names are concatenated with no separator, e.g. floor "2F" and room "Bedroom" give
         // "2FBedroom". When only one is present it is shown alone, and when both are null the
         // address keeps the layout's text.
         if (floorName!=null&&roomName!=null){
            devie_address.setText(floorName+roomName);
         }else {
            if (floorName!=null&&roomName==null){
               devie_address.setText(floorName);
            }else {
               if (roomName!=null&&floorName==null){
                  devie_address.setText(roomName);
               }
            }

         }

      }
     return view;
   }
}
