/*
 * Fills a RecyclerView with device-type groups. Each row shows a translated type label, the number
 * of devices in the group, and a nested device list built with DeviceItemAdapterjz. A tap on the
 * row's right part shows or hides that nested list. The labels are read from string resources
 * once, in the constructor, and onBindViewHolder picks one by matching the group's type code. The
 * nested list's shown or hidden state lives only in the view, not in the Data objects.
 */
package com.mitanex.wy.adapterjz.devicelistjz;

import android.content.Context;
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
     * Each element is one device-type group. The list is read directly by getItemCount and
     * onBindViewHolder, so it must not be null.
     */
    List<XinZengDeviceActivityjz.Data> list;
    Context mContext;
    //空调
    String airCondition;
    //地暖
    String heating;
    //新风
    String freshAir;
    //灯光
    String lighting;
    //调光
    String dimming;
    //窗帘
    String curtain;
    //门锁
    String doorLock;
    //音乐
    String music;
    //空气盒子
    String airBox;
    //除湿机
    String dehumidify;
    //空气热泵
    String heat_hump;
    //接触器
    String air_switch;
    //传感器
    String sensorDevice;
    //配电中心
    String distributionCenter;
    //房间控制器
    String roomController;
    //视频和音频控制中心
    String videoAndAudioControlCenter;
    //安防设备
    String securityDevice;
    //空气质量检测仪
    String airQuality2;

    public DeviceListAdapterjz(List<XinZengDeviceActivityjz.Data> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;

        // Every label is resolved once through MyApplication.context. Binding reuses these strings
        // instead of looking them up for each row.
        airCondition = MyApplication.context.getString(R.string.air_condition);//空调
        heating = MyApplication.context.getString(R.string.heating);//地暖
        freshAir = MyApplication.context.getString(R.string.fresh_air);//新风
        lighting = MyApplication.context.getString(R.string.lighting);//灯光
        dimming = MyApplication.context.getString(R.string.dimming);//调光
        curtain = MyApplication.context.getString(R.string.curtain);//窗帘
        doorLock = MyApplication.context.getString(R.string.doorLock);//门锁
        music = MyApplication.context.getString(R.string.music);//多媒体（音乐）

        airBox = MyApplication.context.getString(R.string.airBox);//空气盒子
        dehumidify = MyApplication.context.getString(R.string.dehumidify);//除湿机
        heat_hump = MyApplication.context.getString(R.string.heat_pump);//空气热泵
        // This field, named air_switch, holds the contactor label, and the "acb" type code maps to
        // it.
        air_switch = MyApplication.context.getString(R.string.ACContactor);//空调接触器
        sensorDevice = MyApplication.context.getString(R.string.sensorDevice);//传感器
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);//配电中心
        roomController = MyApplication.context.getString(R.string.thermostat);//房间控制器
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);//视频和音频控制中心
        securityDevice = MyApplication.context.getString(R.string.securityDevice);//安防设备
        airQuality2 = MyApplication.context.getString(R.string.airQuality2);//空气质量检测仪
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is created the same way, and the cast in onBindViewHolder depends on that.
        View view = View.inflate(mContext, R.layout.item_device_list2, null);
        return new DeviceListAdapterViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates DeviceListAdapterViewholder
        // and getItemViewType is not overridden.
        final DeviceListAdapterViewholder viewholder = (DeviceListAdapterViewholder) holder;
        final XinZengDeviceActivityjz.Data data = list.get(position);

        if (data != null) {

            String type = data.getType();//设备类型
            final List listDevices = data.getListDevices();//该类型对应的设备集合
            data.isIselected();

            // Type codes are compared with equals, so they must match the data exactly, including
            // spelling and case: "aricondition" is the code for air conditioning. A null type, or
            // a code not listed here, sets no label text.
            if (type != null) {
                if (type.equals("aricondition")) {//空调

                    viewholder.type_name.setText(airCondition);
                } else if (type.equals("heating")) {//地暖
                    viewholder.type_name.setText(heating);
                } else if (type.equals("freshair")) {//新风
                    viewholder.type_name.setText(freshAir);
                } else if (type.equals("lighting")) {//灯光
                    viewholder.type_name.setText(lighting);
                } else if (type.equals("curtain")) {//窗帘
                    viewholder.type_name.setText(curtain);
                } else if (type.equals("smartlock")) {//门锁
                    viewholder.type_name.setText(doorLock);
                } else if (type.equals("multimedia")) {//音乐
                    viewholder.type_name.setText(music);
                } else if (type.equals("airsensor")) {//空气质量检测仪
                    viewholder.type_name.setText(airQuality2);
                } else if (type.equals("security")) {//安防设备
                    viewholder.type_name.setText(securityDevice);
                } else if (type.equals("dehumi")) {//除湿机
                    viewholder.type_name.setText(dehumidify);
                } else if (type.equals("sensor")) {//传感器
                    viewholder.type_name.setText(sensorDevice);
                } else if (type.equals("dimming")) {
                    viewholder.type_name.setText(dimming);
                }else if (type.equals("heatpump")) {
                    viewholder.type_name.setText(heat_hump);
                }else if (type.equals("acb")) {
                    viewholder.type_name.setText(air_switch);
                }
            }

            //设备个数
            if (listDevices != null) {
                // The count shows the group size with the "个" suffix, for example three devices
                // give "(3个)".
                viewholder.device_number.setText("(" + listDevices.size() + "个)");
            }

            if (listDevices != null) {
                // The raw list goes straight into DeviceItemAdapterjz, which reads each element as
                // a Data.Device, so every element must be of that type or getView fails with a
                // ClassCastException. A new nested adapter is built on every bind.
                DeviceItemAdapterjz adapterjz = new DeviceItemAdapterjz(listDevices, mContext);
                viewholder.autoMesureHeightListView.setAdapter(adapterjz);
            }

            //点击右侧item，查看该设备类型所拥有的设备集合，list集合显示隐藏
            viewholder.right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The nested list toggles between VISIBLE and GONE. Any state other than
                    // VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE. GONE
                    // takes the list out of the layout, so the row shrinks.
                    if (viewholder.autoMesureHeightListView.getVisibility()==View.VISIBLE){
                        viewholder.autoMesureHeightListView.setVisibility(View.GONE);
                    }else {
                        viewholder.autoMesureHeightListView.setVisibility(View.VISIBLE);
                    }
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    class DeviceListAdapterViewholder extends RecyclerView.ViewHolder {
        View left_view, right_view;
        //选择图标
        ImageView image_device_type_select;
        //设备类型名称
        TextView type_name,device_number;
        //展开listview
        AutoMesureHeightListViewjz autoMesureHeightListView;


        public DeviceListAdapterViewholder(View view) {
            super(view);
            image_device_type_select = (ImageView) view.findViewById(R.id.typ_select);
            type_name = (TextView) view.findViewById(R.id.device_type_name);
            device_number = (TextView) view.findViewById(R.id.device_number);
            autoMesureHeightListView = (AutoMesureHeightListViewjz) view.findViewById(R.id.list_view);
            left_view = view.findViewById(R.id.left_view);
            right_view = view.findViewById(R.id.right_view);


        }
    }
}
