/*
 * Builds the grouped list used when editing a scene: one header row per EditSceneFunctionData,
 * with a nested ListView of that group's devices. getView maps the group's function type string to
 * a localized name and an icon, and marks groups that have a non-empty describe. It then fills the
 * nested list with an EditSceneDeviceDataAdapter that shares this adapter's listener, so device
 * taps inside any group go straight to the caller. Tapping a header expands or collapses its
 * device list.
 */
package com.dalranix.second.menred.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.EditSceneDeviceData;
import com.dalranix.second.menred.entity.EditSceneFunctionData;
import com.dalranix.second.menred.listener.EditSceneDeviceDataListener;
import com.dalranix.second.menred.util.Utility;

import java.util.List;

public class EditSceneFunctionAdapter extends BaseAdapter {
    Context context;
    EditSceneDeviceDataListener editSceneDeviceDataListener;
    List<EditSceneFunctionData> editSceneFunctionDataList;

    /**
     * Display names resolved once in the constructor from the application context, not the context
     * passed in, and only read afterwards.
     */
    String airCondition;
    String heating;
    String fresh_air;
    String lighting;
    String curtain;
    String doorLock;
    String backgroundMusic;
    String airQuality2;
    String securityDevice;
    String dehumidify;

    String heat_hump;
    String sensorDevice;

    String airSwitch;

    String distributionCenter;  //配电中心
    String roomController;   //房间控制器
    String videoAndAudioControlCenter;  //影音控制中心

    /**
     * The group list may be null, and getCount then reports zero rows.
     */
    public EditSceneFunctionAdapter(Context context, EditSceneDeviceDataListener editSceneDeviceDataListener, List<EditSceneFunctionData> editSceneFunctionDataList) {
        this.context = context;
        this.editSceneDeviceDataListener = editSceneDeviceDataListener;
        this.editSceneFunctionDataList = editSceneFunctionDataList;

        airCondition = MyApplication.context.getResources().getString(R.string.air_condition);
        heating = MyApplication.context.getResources().getString(R.string.heating);
        fresh_air = MyApplication.context.getResources().getString(R.string.fresh_air);
        lighting = MyApplication.context.getResources().getString(R.string.lighting);
        curtain = MyApplication.context.getResources().getString(R.string.curtain);
        doorLock = MyApplication.context.getResources().getString(R.string.doorLock);
        backgroundMusic = MyApplication.context.getResources().getString(R.string.backgroundMusic);
       airQuality2 =MyApplication.context.getResources().getString(R.string.airQuality2);
        securityDevice =MyApplication.context.getResources().getString(R.string.securityDevice);
        dehumidify =MyApplication.context.getResources().getString(R.string.dehumidify);
        heat_hump =MyApplication.context.getResources().getString(R.string.heat_pump);
        sensorDevice =MyApplication.context.getResources().getString(R.string.sensorDevice);
        airSwitch =MyApplication.context.getResources().getString(R.string.ACContactor);

        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        roomController = MyApplication.context.getString(R.string.thermostat);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
    }

    @Override
    public int getCount() {
        if (editSceneFunctionDataList != null){
            return editSceneFunctionDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return editSceneFunctionDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final EditSceneFunctionData editSceneFunctionData = editSceneFunctionDataList.get(i);
        String functionType = editSceneFunctionData.getFunctionType();
        String describe = editSceneFunctionData.getDescribe();
        List<EditSceneDeviceData> editSceneDeviceDataList = editSceneFunctionData.getEditSceneDeviceDataList();

        // Every call inflates a new row, so the expand and collapse state lives only in that view
        // and a row rebuilt by getView starts from the layout's initial state again.
        view = View.inflate(context, R.layout.room_device_item, null);
        ImageView blue_circle_chuang_lian = (ImageView) view.findViewById(R.id.blue_circle_chuang_lian);
        ImageView image_function_type = (ImageView) view.findViewById(R.id.image_function_type);
        TextView functionname = (TextView) view.findViewById(R.id.functionname);
        final ImageView right_arrow = (ImageView) view.findViewById(R.id.right_arrow);
        // INVISIBLE keeps the marker's space in the layout, so rows line up the same way whether
        // or not the marker is shown.
        if (describe != null&&describe.length()>0){
            blue_circle_chuang_lian.setVisibility(View.VISIBLE);
        }else {
            blue_circle_chuang_lian.setVisibility(View.INVISIBLE);
        }
        final ListView child_list_view = (ListView) view.findViewById(R.id.child_list_view);
        // Each known type sets the name and, for most types, the icon; "smartlock", "airsensor"
        // and "sensor" set only the name and keep the layout's image. A null or unknown type
        // changes neither. For example, "dehumi" gives the dehumidify label with ic_chu_shi_type.
        if (functionType != null) {
            if (functionType.equals("aricondition")) {
                functionname.setText(airCondition);
                image_function_type.setImageResource(R.mipmap.ic_an_fang_type);
            }else if (functionType.equals("heating")) {
                functionname.setText(heating);
                image_function_type.setImageResource(R.mipmap.ic_di_nuan_type);
            }else if (functionType.equals("freshair")) {
                functionname.setText(fresh_air);
                image_function_type.setImageResource(R.mipmap.ic_xin_feng_type);
            }else if (functionType.equals("lighting")) {
                functionname.setText(lighting);
                image_function_type.setImageResource(R.mipmap.ic_deng_guang_type);
            }else if (functionType.equals("curtain")) {
                functionname.setText(curtain);
                image_function_type.setImageResource(R.mipmap.ic_chuang_lian_type);
            }else if (functionType.equals("smartlock")) {
                functionname.setText(doorLock);
            }else if (functionType.equals("multimedia")) {
                functionname.setText(backgroundMusic);
                image_function_type.setImageResource(R.mipmap.ic_yin_yue_type);
            }else if (functionType.equals("airsensor")){
                functionname.setText(airQuality2);
            }else if (functionType.equals("security")){
                functionname.setText(securityDevice);
                image_function_type.setImageResource(R.mipmap.ic_an_fang_type);
            }else if (functionType.equals("dehumi")){
                functionname.setText(dehumidify);
                image_function_type.setImageResource(R.mipmap.ic_chu_shi_type);
            } else if (functionType.equals("heatpump")){
                functionname.setText(heat_hump);
                image_function_type.setImageResource(R.mipmap.heat_pump_select);

            }  else if (functionType.equals("sensor")){
                functionname.setText(sensorDevice);
            } else if (functionType.equals("acb")){
                functionname.setText(airSwitch);
                image_function_type.setImageResource(R.mipmap.ic_air_switch_type);
            } else if (functionType.equals("mrdqlg")){
                functionname.setText(distributionCenter);
                image_function_type.setImageResource(R.mipmap.ic_mrdqlg_center_type);
            } else if (functionType.equals("mrdqlgroom")){
                functionname.setText(roomController);
                image_function_type.setImageResource(R.mipmap.ic_mrdqlg_room_type);
            }else if (functionType.equals("cinema")){
                functionname.setText(videoAndAudioControlCenter);
                image_function_type.setImageResource(R.mipmap.ic_cinema_type);
            }
        }

        // The child adapter calls size() on this list, so each group's device list must be
        // non-null. Passing the same listener makes device rows inside every group report to one
        // handler.
        EditSceneDeviceDataAdapter editSceneDeviceDataAdapter = new EditSceneDeviceDataAdapter(editSceneDeviceDataList, editSceneDeviceDataListener,context);
        child_list_view.setAdapter(editSceneDeviceDataAdapter);

        // Must come after setAdapter, because the child rows it works from come from the adapter
        // just attached.
        Utility.setListViewHeightBasedOnChildren(child_list_view);

        // The toggle reads the list's current visibility, so the first tap depends on the layout's
        // initial state. Expanded rows turn the arrow to 90 degrees and collapsed rows set it back
        // to 0.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (child_list_view.getVisibility() == View.VISIBLE) {
                    child_list_view.setVisibility(View.GONE);
                    right_arrow.setRotation(0f);
                } else {
                    child_list_view.setVisibility(View.VISIBLE);
                    right_arrow.setRotation(90f);
                }
            }
        });
        return view;
    }
}
