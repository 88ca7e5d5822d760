/*
 * A dialog-style picker for one parameter out of a comma-separated list. onCreate loads localized
 * category labels, then sets the header from the Description extra or, for a known DeviceType key,
 * from the category label. It splits ParameterArrayString into rows and highlights the row equal
 * to CurrentParameter. Tapping a row selects it, and tapping the selected row clears the choice.
 * The confirm button returns the adapter's current choice under "Parameter" with RESULT_OK. Both
 * closing paths go through the overridden finish, which drops the exit animation.
 */
package com.dalranix.second.menred.ui.activity.scene;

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

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

import java.util.ArrayList;
import java.util.List;

public class SetDeviceParameter extends AppCompatActivity {
    TextView top_device_type;
    ListView parameter_list_view;
    TextView bottom_make_sure;
    String[] parameter_array = null;
    List<String> parameter_list = new ArrayList<>();
    /**
     * Read once to seed the adapter; later taps change the adapter's own current_parameter, not
     * this field.
     */
    String current_parameter = "";
    ParameterAdapter parameterAdapter;
    String desc = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_device_parameter_activity);
        // Sets the window's layout width to MATCH_PARENT while still in onCreate, so the
        // dialog-style window spans the screen width when it is shown.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Must run before setTopDeviceType, which reads the labels that initData loads.
        initData();
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        parameter_list_view = (ListView) findViewById(R.id.parameter_list_view);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        String deviceType = getIntent().getStringExtra("DeviceType");
        String Description = getIntent().getStringExtra("Description");
        desc = Description;
        // When both extras are present, the DeviceType label set just after overwrites the
        // Description text; an unrecognised DeviceType leaves the Description, or the layout's
        // default text, in place.
        if (Description != null) {
            top_device_type.setText(Description);
        }
        if (deviceType != null) {
            setTopDeviceType(deviceType);
        }
        String ParameterString = getIntent().getStringExtra("ParameterArrayString");
        if (ParameterString != null) {
            // Splits on commas with no trimming, so "Low, High" gives "Low" and " High";
            // String.split drops trailing empty parts, so "a,b," gives two rows.
            parameter_array = ParameterString.split(",");
        }
        if (parameter_array != null) {
            for (int i = 0; i < parameter_array.length; i++) {
                parameter_list.add(parameter_array[i]);
            }
        }
        // Null when the extra is absent; then no row equals it and none is drawn as selected.
        current_parameter = getIntent().getStringExtra("CurrentParameter");
        parameterAdapter = new ParameterAdapter(parameter_list,current_parameter);
        parameter_list_view.setAdapter(parameterAdapter);
        parameter_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(parameterAdapter!=null){
                    // The tapped row toggles: if it is already the current choice, the choice
                    // becomes "", otherwise the row becomes the choice. notifyDataSetChanged then
                    // redraws every row's circle.
                    String s = parameterAdapter.getParameter_list().get(position);
                    if(s.equals(parameterAdapter.getCurrent_parameter())){
                        parameterAdapter.setCurrent_parameter("");
                    }else {
                        parameterAdapter.setCurrent_parameter(s);
                    }
                    parameterAdapter.notifyDataSetChanged();
                }
            }
        });
        bottom_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if(parameterAdapter!=null){
                    // May be "" after a row is toggled off, or null if CurrentParameter was absent
                    // and nothing was tapped.
                    intent.putExtra("Parameter",parameterAdapter.getCurrent_parameter());
                }else {
                    intent.putExtra("Parameter","");
                }
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Localized category labels filled by initData through MyApplication.context rather than this
     * activity's wrapped context.
     */
    String heating, lighting, curtain, doorLock, music2, sensorDevice, airQuality2, air_condition, fresh_air, security, dehumidify, heat_hump,
            air_switch, distributionCenter, roomController, device;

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
        // Passing 0 and 0 right after super.finish() turns off the exit transition animation for
        // both close paths.
        overridePendingTransition(0, 0);
    }

    /**
     * Maps the device type keys to labels. "aricondition" shows the air-conditioning label,
     * "lighting" and "dimming" both show the lighting label, and an unlisted key leaves the header
     * unchanged.
     */
    private void setTopDeviceType(String deviceType) {
        if (deviceType.equals("aricondition")) {
            top_device_type.setText(air_condition);
        } else if (deviceType.equals("heating")) {
            top_device_type.setText(heating);
        } else if (deviceType.equals("curtain")) {
            top_device_type.setText(curtain);
        } else if (deviceType.equals("freshair")) {
            top_device_type.setText(fresh_air);
        } else if (deviceType.equals("lighting")) {
            top_device_type.setText(lighting);
        } else if (deviceType.equals("dimming")) {
            top_device_type.setText(lighting);
        } else if (deviceType.equals("smartlock")) {
            top_device_type.setText(doorLock);
        } else if (deviceType.equals("multimedia")) {
            top_device_type.setText(music2);
        } else if (deviceType.equals("sensor")) {
            top_device_type.setText(sensorDevice);
        } else if (deviceType.equals("airsensor")) {
            top_device_type.setText(airQuality2);
        } else if (deviceType.equals("security")) {
            top_device_type.setText(security);
        } else if (deviceType.equals("dehumi")) {
            top_device_type.setText(dehumidify);
        } else if (deviceType.equals("heatpump")) {
            top_device_type.setText(heat_hump);
        }
    }

    /**
     * Keeps its own list reference and its own current_parameter, which shadows the activity's
     * field, so getCurrent_parameter reports the adapter's value.
     */
    public class ParameterAdapter extends BaseAdapter {
        List<String> parameter_list;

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

        String current_parameter;

        public ParameterAdapter(List<String> parameter_list, String current_parameter) {
            this.parameter_list = parameter_list;
            this.current_parameter = current_parameter;
        }

        @Override
        public int getCount() {
            // Row positions index straight into parameter_list, and each row's id is its position.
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
            // A new row is inflated on every call rather than reusing convertView, so each row's
            // icon is set from scratch.
            convertView = View.inflate(MyApplication.context, R.layout.item_paratemer, null);
            TextView parameter_name = (TextView) convertView.findViewById(R.id.parameter_name);
            ImageView parameter_select = (ImageView) convertView.findViewById(R.id.parameter_select);
            parameter_name.setText(parameter_list.get(position));
            // The row whose text equals current_parameter gets the blue selected icon and the
            // others get the white one; with "" or null no row is marked, unless an entry is
            // itself empty, as "a,,b" produces.
            if(parameter_list.get(position).equals(current_parameter)){
                parameter_select.setImageResource(R.mipmap.ic_circle_bule_select);
            }else {
                parameter_select.setImageResource(R.mipmap.ic_circle_white_unselect);
            }
            return convertView;
        }
    }
}
