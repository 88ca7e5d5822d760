/*
 * Lists device groups in a RecyclerView, one row per XinZengDeviceActivity.Data, showing a
 * localized label for the group's type, the number of devices in it and a nested list of those
 * devices. Labels are read once from string resources in the constructor and reused for every
 * bind. Each bind gives the row a new DeviceItemAdapter over the group's devices and resets the
 * nested list to the visibility it had in the inflated layout. Tapping the row's right_view then
 * toggles that list between shown and gone.
 */
package com.dalranix.second.menred.adapter.devicelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.room.XinZengDeviceActivity;
import com.dalranix.second.menred.view.AutoMesureHeightListView;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate both the group rows here and the device rows in each DeviceItemAdapter.
     */
    Context mContext;
    /**
     * Backing list of groups; entries may be null, and such a row is skipped by onBindViewHolder's
     * null check.
     */
    List<XinZengDeviceActivity.Data> list;

    /**
     * Localized type labels, resolved in the constructor so that onBindViewHolder only compares
     * type strings and sets text.
     */
    String airCondition;
    String heating;
    String freshAir;
    String lighting;
    String dimming;
    String curtain;
    String doorLock;
    String music;
    String airBox;
    String dehumidify;
    String heat_hump ;
    String air_switch ;
    String sensorDevice;
    String distributionCenter;
    String roomController;
    String videoAndAudioControlCenter;
    String securityDevice;
    String airQuality2;




    public DeviceListAdapter(  List<XinZengDeviceActivity.Data> list, Context mContext   ){
        this.list=list;
        this.mContext=mContext;




        // Read from the application-wide context rather than mContext; since the text is stored in
        // fields, a language change after construction is not picked up until a new adapter is
        // built.
        this.airCondition= MyApplication.context.getString(R.string.air_condition);
        this.heating= MyApplication.context.getString(R.string.heating);
        this.freshAir= MyApplication.context.getString(R.string.fresh_air);
        this.lighting= MyApplication.context.getString(R.string.lighting);
        this.dimming= MyApplication.context.getString(R.string.dimming);
        this.curtain= MyApplication.context.getString(R.string.curtain);
        this.doorLock= MyApplication.context.getString(R.string.doorLock);
        this.music= MyApplication.context.getString(R.string.music);
        this.airBox= MyApplication.context.getString(R.string.airBox);
        this.dehumidify= MyApplication.context.getString(R.string.dehumidify);
        this.heat_hump= MyApplication.context.getString(R.string.heat_pump);
        this.air_switch= MyApplication.context.getString(R.string.ACContactor);
        this.sensorDevice= MyApplication.context.getString(R.string.sensorDevice);
        this.distributionCenter= MyApplication.context.getString(R.string.distributionCenter);
        this.roomController= MyApplication.context.getString(R.string.thermostat);
        this.videoAndAudioControlCenter= MyApplication.context.getString(R.string.AvControlCenter);
        this.securityDevice= MyApplication.context.getString(R.string.securityDevice);
        this.airQuality2= MyApplication.context.getString(R.string.airQuality2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflated with no root view; RecyclerView adds the row to itself later.
        View view=View.inflate(mContext, R.layout.item_device_list2,null);
        DeviceListAdapterViewholder deviceListAdapterViewholder=new DeviceListAdapterViewholder(view);


        return deviceListAdapterViewholder;
    }

    @Override
    public void onBindViewHolder(  RecyclerView.ViewHolder holder,   int position) {
        DeviceListAdapterViewholder viewholder=(  DeviceListAdapterViewholder) holder;
        XinZengDeviceActivity.Data data=list.get(position);
        if (data!=null){
           // The type is compared exactly below, with no trimming or case folding, so " heating"
           // or "Heating" get no label.
           String type=data.getType();
            List<XinZengDeviceActivity.Data.Device> listDevices=data.getListDevices();
            data.isIselected();
            // A null type or one not listed below, such as "mrdqlg" or "cinema", leaves type_name
            // empty. "airsensor" maps to the airQuality2 label.
            viewholder.type_name.setText("");
            if (type!=null){
                // Each string maps to one label, e.g. "smartlock" to doorLock and "acb" to
                // air_switch; the checks run in order and stop at the first match.
                if (type.equals("aricondition")){
                    viewholder.type_name.setText(airCondition);
                }else {
                    if (type.equals("heating")){
                        viewholder.type_name.setText(heating);
                    }else {
                        if (type.equals("freshair")){
                            viewholder.type_name.setText(freshAir);
                        }else {
                            if (type.equals("lighting")){
                                viewholder.type_name.setText(lighting);
                            }else {
                                if (type.equals("curtain")){
                                    viewholder.type_name.setText(curtain);
                                }else {
                                    if (type.equals("smartlock")){
                                        viewholder.type_name.setText(doorLock);
                                    }else {
                                        if (type.equals("multimedia")){
                                            viewholder.type_name.setText(music);
                                        }else {
                                            if (type.equals("airsensor")){
                                                viewholder.type_name.setText(airQuality2);
                                            }else {
                                                if (type.equals("security")){
                                                    viewholder.type_name.setText(securityDevice);
                                                }else {
                                                    if (type.equals("dehumi")){
                                                        viewholder.type_name.setText(dehumidify);
                                                    }
                                                    else {

                                                        if (type.equals("sensor")){

                                                            viewholder.type_name.setText(sensorDevice);

                                                        }else {


                                                            if (type.equals("dimming")){
                                                                viewholder.type_name.setText(dimming);
                                                            }else {
                                                                if (type.equals("heatpump")){
                                                                    viewholder.type_name.setText(heat_hump  );

                                                                }else {
                                                                    if (type.equals("acb")){
                                                                        viewholder.type_name.setText(air_switch );

                                                                    }

                                                                }



                                                            }


                                                        }


                                                    }

                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


            }

            if (listDevices!=null){


                // Count is wrapped in parentheses with a unit suffix, e.g. three devices give
                // "(3个)" and an empty list gives "(0个)".
                viewholder.device_number.setText("("+listDevices.size()+"个"+")");
            }
            if (listDevices!=null){
                // A new adapter is built on every bind, so the nested list always reflects the
                // current devices of this group without any notify call.
                DeviceItemAdapter deviceItemAdapter =new DeviceItemAdapter(listDevices,mContext);
                viewholder.autoMesureHeightListView.setAdapter(deviceItemAdapter);

            }

            // The expanded or collapsed state lives on the view itself and is reset to the
            // layout's initial state on rebind.
            viewholder.autoMesureHeightListView.setVisibility(viewholder.defaultListVisibility);
            // The listener is replaced on every bind and acts on this holder's own list view, so
            // it stays tied to whichever group the holder currently shows.
            viewholder.right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than VISIBLE, including INVISIBLE, turns into VISIBLE, so
                    // repeated taps alternate between VISIBLE and GONE.
                    if (viewholder.autoMesureHeightListView.getVisibility()==View.VISIBLE){
                        viewholder.autoMesureHeightListView.setVisibility(View.GONE);

                    }   else {
                        viewholder.autoMesureHeightListView.setVisibility(View.VISIBLE);

                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One row per group, null entries included.
        return list.size();
    }
    /**
     * Inner, not static, class; it keeps a reference to the adapter instance.
     */
    class   DeviceListAdapterViewholder extends RecyclerView.ViewHolder{
        ImageView image_device_type_select;
        TextView type_name;
        TextView device_number;
        AutoMesureHeightListView autoMesureHeightListView;
        View left_view;
        View right_view;
        /**
         * Visibility of the nested list as inflated, kept so each bind can restore it.
         */
        int defaultListVisibility;
    public DeviceListAdapterViewholder( View itemView) {
        super(itemView);
        image_device_type_select=itemView.findViewById(R.id.typ_select);
        type_name=itemView.findViewById(R.id.device_type_name);
        device_number=itemView.findViewById(R.id.device_number);
        autoMesureHeightListView=itemView.findViewById(R.id.list_view );
        // Captured right after lookup and before any click handler runs, so it always records the
        // layout's initial value rather than a toggled one.
        defaultListVisibility=autoMesureHeightListView.getVisibility();
        left_view=itemView.findViewById(R.id.left_view);
        right_view=itemView.findViewById(R.id.right_view);
    }
}
}
