/*
 * Shows a full-width picker where the user chooses at most one value from a comma-separated list,
 * then returns it. onCreate loads the device-type labels and sets the title from the "Description"
 * extra or a label matched to "DeviceType". It splits "ParameterArrayString" into rows and marks
 * the row equal to "CurrentParameter". ParameterAdapter holds the selected value: item clicks
 * toggle it and redraw the list, and the confirm view returns it under "Parameter" with RESULT_OK.
 * finish closes without an animation.
 */
package com.mitanex.wy.uijz.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class SetDeviceParameterjz extends AppCompatActivity {
    TextView top_device_type;
    ListView parameter_list_view;
    TextView bottom_make_sure;
    //可选参数数组
    String[] parameter_array=null;

    /**
     * Passed by reference to ParameterAdapter, so the adapter and the item click listener read the
     * same rows.
     */
    List<String> parameter_list=new ArrayList<>();
    ParameterAdapter parameterAdapter;
    String current_parameter="";
    String desc="";

    /**
     * 设备名称
     */
    String heating;
    String lighting;
    String curtain;
    String doorLock;
    String music2;
    String sensorDevice;
    String airQuality2;
    String air_condition;
    String fresh_air;
    String security;
    String dehumidify;
    String heat_hump;
    String air_switch;
    String distributionCenter;
    String roomController;
    String device;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Must run before setTopDeviceType, which reads these label fields; called later, those
        // fields would still be null at that point.
        initData();


        top_device_type=(TextView) findViewById(R.id.top_device_type);
        parameter_list_view=(ListView) findViewById(R.id.parameter_list_view);
        bottom_make_sure=(TextView)findViewById(R.id.bottom_make_sure);

        String deviceType = getIntent().getStringExtra("DeviceType");
         desc= getIntent().getStringExtra("Description");
        // The description is applied first; a recognized device type below overwrites it, so the
        // description only remains when the type is missing or unmatched.
        if (desc!=null){
            top_device_type.setText(desc);
        }
        if (deviceType!=null){
            //根据传过来的设备类型 报设备类型名字展示成可读的设备名称
            setTopDeviceType(deviceType);
        }

        String parameterArrayString=getIntent().getStringExtra("ParameterArrayString");
        if (parameterArrayString!=null){
            // String.split drops trailing empty strings, so "low,mid,high," gives three rows,
            // while "low,,high" keeps an empty middle row.
            parameter_array=parameterArrayString.split(",");
        }
        if (parameter_array!=null){
            for (int i=0;i<parameter_array.length;i++){
                parameter_list.add(parameter_array[i]);
            }
        }

        // The preselected value; a row is drawn selected when its text equals this exactly.
        current_parameter=getIntent().getStringExtra("CurrentParameter");
        parameterAdapter=new ParameterAdapter(parameter_list,current_parameter);
        parameter_list_view.setAdapter(parameterAdapter);
        parameter_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row clears the choice to "", and tapping any other row
                // makes it the only selection; with rows [low, mid] and mid selected, tapping mid
                // leaves nothing selected and tapping low selects low.
                if (parameterAdapter!=null){
                    String parameter = parameterAdapter.getParameter_list().get(position);
                    if(parameter.equals(parameterAdapter.getCurrent_parameter())){
                        //取消选中
                        parameterAdapter.setCurrent_parameter("");
                    }else{
                        //新的选中
                        parameterAdapter.setCurrent_parameter(parameter);
                    }
                    //刷新列表
                    parameterAdapter.notifyDataSetChanged();
                }
            }
        });

        // Returns the adapter's current value, which is "" after the user cleared the selection;
        // the else branch also returns "" when there is no adapter.
        bottom_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                if (parameterAdapter!=null){
                    intent.putExtra("Parameter",parameterAdapter.getCurrent_parameter());
                }else {
                    intent.putExtra("Parameter","");
                }
                setResult(RESULT_OK, intent);
                SetDeviceParameterjz.this.finish();
            }
        });
    }

    /**
     * Resolves each device-type label from string resources through MyApplication.context, once
     * per onCreate.
     */
    private void initData() {
        heating = MyApplication.context.getString(R.string.heating);
        lighting = MyApplication.context.getString(R.string.lighting);
        curtain = MyApplication.context.getString(R.string.curtain);
        doorLock = MyApplication.context.getString(R.string.doorLock);
        music2 = MyApplication.context.getString(R.string.music2);
        sensorDevice = MyApplication.context.getString(R.string.sensorDevice);
        airQuality2 = MyApplication.context.getString(R.string.airQuality2);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        security = MyApplication.context.getString(R.string.security);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        heat_hump = MyApplication.context.getString(R.string.heat_pump);
        air_switch = MyApplication.context.getString(R.string.ACContactor);
        distributionCenter = MyApplication.context.getString(R.string.distributionCenter);
        roomController = MyApplication.context.getString(R.string.thermostat);
        device = MyApplication.context.getString(R.string.device);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the window without a transition.
        overridePendingTransition(0,0);
    }

    /**
     * Maps the raw type code to its localized label; "dimming" shares the lighting label, and an
     * unmatched code leaves the title unchanged.
     */
    private void setTopDeviceType(String deviceType){
        if (deviceType.equals("aricondition")){//空调
            top_device_type.setText(air_condition);

        }else if (deviceType.equals("heating")){//地暖
            top_device_type.setText(heating);

        }else if (deviceType.equals("curtain")){//窗帘
            top_device_type.setText(curtain);

        }else if (deviceType.equals("freshair")){//新风风机
            top_device_type.setText(fresh_air);

        }else if (deviceType.equals("lighting")){//灯光
            top_device_type.setText(lighting);

        }else if (deviceType.equals("dimming")){//调光
            top_device_type.setText(lighting);

        }else if (deviceType.equals("smartlock")){//智能门锁
            top_device_type.setText(doorLock);

        }else if(deviceType.equals("multimedia")){//多媒体
            top_device_type.setText(music2);

        } else if (deviceType.equals("sensor")){//传感器
            top_device_type.setText(sensorDevice);

        } else if (deviceType.equals("airsensor")){//空气质量
            top_device_type.setText(airQuality2);

        } else if (deviceType.equals("security")){//安防
            top_device_type.setText(security);

        } else if (deviceType.equals("dehumi")){//除湿机
            top_device_type.setText(dehumidify);

        } else if (deviceType.equals("heatpump")){//热泵
            top_device_type.setText(heat_hump);

        }
    }


    /**
     * Single-choice adapter: the selection is one string compared by value, so if the list holds
     * duplicate values every matching row is drawn selected.
     */
    public class ParameterAdapter extends BaseAdapter{
        List<String> parameter_list;
        String current_parameter;

        public List<String> getParameter_list() {
            return parameter_list;
        }

        public void setParameter_list(List<String> parameter_list) {
            this.parameter_list = parameter_list;
        }

        public String getCurrent_parameter() {
            return current_parameter;
        }

        public void setCurrent_parameter(String current_parameter) {
            this.current_parameter = current_parameter;
        }

        public ParameterAdapter(List<String> parameter_list, String current_parameter) {
            this.parameter_list = parameter_list;
            this.current_parameter = current_parameter;
        }



        @Override
        public int getCount() {
            return parameter_list.size();
        }

        @Override
        public Object getItem(int position) {
            return parameter_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView, so the name and
            // icon are always set from scratch.
            View parameter_view=View.inflate(MyApplication.context,R.layout.item_paratemer,null);
            TextView parameter_name=(TextView) parameter_view.findViewById(R.id.parameter_name);
            ImageView parameter_select=(ImageView) parameter_view.findViewById(R.id.parameter_select);
            parameter_name.setText(parameter_list.get(position));
            // After the selection is cleared to "", no row is marked unless a row's text is itself
            // empty, such as the middle row from "low,,high".
            if(current_parameter.equals(parameter_list.get(position))){
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            }else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return parameter_view;
        }
    }

}
