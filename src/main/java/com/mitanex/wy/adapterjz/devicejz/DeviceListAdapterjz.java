/*
 * Lists device groups, one row per XinZengDeviceActivityjz.Data, each with a localized type label,
 * a device count, a group selection mark and a nested list of that group's devices. Each bind
 * wraps the group's device list in a new DeviceItemAdapterjz inside an AutoMesureHeightListViewjz,
 * so both adapters work on the same Device objects. Tapping right_view expands or collapses the
 * nested list. Tapping left_view flips the group flag, copies it to all of the group's devices,
 * then calls notifyDataSetChanged so every row, nested lists included, is rebound from the updated
 * flags.
 */
package com.mitanex.wy.adapterjz.devicejz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.room.XinZengDeviceActivityjz;
import com.mitanex.wy.viewjz.AutoMesureHeightListViewjz;

import java.util.List;

public class DeviceListAdapterjz extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returns the live list, so callers read the group and device flags exactly as taps left them.
     */
    public List<XinZengDeviceActivityjz.Data> getList() {
        return list;
    }

    List<XinZengDeviceActivityjz.Data> list;
    /**
     * Localized labels are read once in the constructor from the application context, so a bind
     * does no resource lookups. onBindViewHolder matches each label to one type string.
     */
    String airCondition;
    String heating;
    String freshAir;
    String lighting;
    String dimming;
    String curtain;
    String doorLock;
    String music;
    String dehumidify;
    String heat_hump;
    String air_switch;
    String sensorDevice;
    String securityDevice;
    String airQuality2;


    public DeviceListAdapterjz(List<XinZengDeviceActivityjz.Data> list) {
        this.list=list;
        airCondition= MyApplication.context.getString(R.string.air_condition);
        heating=MyApplication.context.getString(R.string.heating);
        freshAir=MyApplication.context.getString(R.string.fresh_air);
        lighting=MyApplication.context.getString(R.string.lighting);
        dimming=MyApplication.context.getString(R.string.dimming);
        curtain=MyApplication.context.getString(R.string.curtain);
        doorLock=MyApplication.context.getString(R.string.doorLock);
        music=MyApplication.context.getString(R.string.music);
        dehumidify=MyApplication.context.getString(R.string.dehumidify);
        heat_hump=MyApplication.context.getString(R.string.heat_pump);
        air_switch=MyApplication.context.getString(R.string.ACContactor);
        sensorDevice=MyApplication.context.getString(R.string.sensorDevice);
        securityDevice=MyApplication.context.getString(R.string.securityDevice);
        airQuality2=MyApplication.context.getString(R.string.airQuality2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(MyApplication.context, R.layout.item_device_list,null);
        return new DeviceListAdapterViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceListAdapterViewholder viewholder = (DeviceListAdapterViewholder) holder;
       final XinZengDeviceActivityjz.Data data = list.get(position);
        if(data!=null){
            String type=data.getType();
           // May be null. In that case the count text, the nested adapter and the loops in the
           // left_view handler are all skipped.
           final List<XinZengDeviceActivityjz.Data.Device> deviceList=data.getListDevices();
            boolean iselected=data.isIselected();

            // Each known type sets its own label. Any other type sets no text, so a recycled
            // holder keeps its old label.
            if(type!=null){
                if(type.equals("aricondition")){
                    viewholder.type_name.setText(airCondition);
                }else if(type.equals("heating")){
                    viewholder.type_name.setText(heating);
                }else if(type.equals("freshair")){
                    viewholder.type_name.setText(freshAir);
                }else if(type.equals("lighting")){
                    viewholder.type_name.setText(lighting);
                }else if(type.equals("curtain")){
                    viewholder.type_name.setText(curtain);
                }else if(type.equals("smartlock")){
                    viewholder.type_name.setText(doorLock);
                }else if(type.equals("multimedia")){
                    viewholder.type_name.setText(music);
                }else if(type.equals("airsensor")){
                    viewholder.type_name.setText(airQuality2);
                }else if(type.equals("security")){
                    viewholder.type_name.setText(securityDevice);
                }else if(type.equals("dehumi")){
                    viewholder.type_name.setText(dehumidify);
                }else if(type.equals("sensor")){
                    viewholder.type_name.setText(sensorDevice);
                }else if(type.equals("acb")){
                    viewholder.type_name.setText(air_switch);
                }else if(type.equals("dimming")){
                    viewholder.type_name.setText(dimming);
                }else if(type.equals("heatpump")){
                    viewholder.type_name.setText(heat_hump);
                }
            }
            if(deviceList!=null){
                // The count is the list size in parentheses, so a group of three devices shows
                // "(3个)". With a null list, a recycled holder keeps its old count text.
                viewholder.device_number.setText("("+deviceList.size()+"个)");
            }

            // Shows the group flag as stored, not derived from the devices. Tapping single devices
            // in the nested list leaves this mark unchanged.
            if(iselected){
                viewholder.image_device_type_select.setImageResource(R.mipmap.ic_blue_selected);
            }else {
                viewholder.image_device_type_select.setImageResource(R.mipmap.ic_blue_unselected);
            }

            if(deviceList!=null){
                // A new nested adapter is made on every bind but wraps the same device list, so
                // flags changed through either adapter show up on the next redraw.
                DeviceItemAdapterjz adapter=new DeviceItemAdapterjz(deviceList);
                viewholder.autoMesureHeightListView.setAdapter(adapter);
            }
            viewholder.right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded state is kept only on the view and is never set during bind. A
                    // recycled holder therefore shows the nested list expanded or collapsed as its
                    // previous item left it.
                    if(viewholder.autoMesureHeightListView.getVisibility()==View.VISIBLE){
                        viewholder.autoMesureHeightListView.setVisibility(View.GONE);
                    }else {
                        viewholder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                    }

                }
            });
            // Selecting or clearing the group sets every device in it to the same state.
            // Devices are updated only when deviceList is non-null.
            viewholder.left_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag read at tap time decides the direction. For example, a selected
                    // group of three devices becomes unselected and all three devices are cleared,
                    // even those picked one by one.
                    boolean select=data.isIselected();
                    if(select){
                        data.setIselected(false);
                        for(int i=0;deviceList!=null&&i<deviceList.size();i++){
                            deviceList.get(i).setIsselected(false);
                        }
                    }else {
                        data.setIselected(true);
                        for(int i=0;deviceList!=null&&i<deviceList.size();i++){
                            deviceList.get(i).setIsselected(true);
                        }
                    }


                    // Rebinding all rows redraws this group's mark and gives the nested list a new
                    // adapter over the updated devices.
                    notifyDataSetChanged();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner holder that keeps the row's views. left_view and right_view are the two tap targets
     * wired in onBindViewHolder.
     */
    class DeviceListAdapterViewholder extends RecyclerView.ViewHolder{

        AutoMesureHeightListViewjz autoMesureHeightListView;
        ImageView image_device_type_select;
        TextView type_name;
        TextView device_number;

        View left_view;
        View right_view;

        public DeviceListAdapterViewholder(View itemView) {
            super(itemView);
              image_device_type_select=itemView.findViewById(R.id.typ_select);
              type_name=itemView.findViewById(R.id.device_type_name);
              device_number=itemView.findViewById(R.id.device_number);
              autoMesureHeightListView=itemView.findViewById(R.id.list_view);
              left_view=itemView.findViewById(R.id.left_view);
              right_view=itemView.findViewById(R.id.right_view);
        }
    }
}
