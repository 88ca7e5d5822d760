/*
 * Shows a list of heat-pump devices as rows, each with name, ambient temperature, power icon, set
 * temperature, mode, and two water temperatures. getView inflates a new row for every call and
 * fills it through the private setters. Each setter looks up a datapoint value by name or id on
 * the device and truncates it to an int. Mode text and icon come from a datapoint bean whose JSON
 * name/value arrays are paired into Parameter objects and matched against the device's current
 * value. Every click is passed to the Listener along with that row's device; the adapter changes
 * no state itself.
 */
package com.mitanex.wy.adapterjz.roomdetalisjz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllHeatPumpAdapterjz extends BaseAdapter {
    /**
     * Held by reference from the constructor and handed back by getDevices, so edits made through
     * either reference are what getCount and getView read next.
     */
    List<ProjectListResponse.Device> devices;
    Listener listener;
    Context mContext;
    String environmentTemperature2;
    String hotWaterTemperature;
    String returnWaterTemperature2;
    private String floorHeating;
    /**
     * These strings and the ones below are matched as substrings of the mode text in setMode to
     * choose the mode icon, not shown as labels.
     */
    private String automatic;
    private String makeCold;
    private String makeHeating;
    private String airSupply;
    private String dehumidify;
    private String ventilate;
    private String heating;

    /**
     * Localized strings are read once from MyApplication.context rather than mContext, so they
     * stay as they were when the adapter was built.
     */
    public AllHeatPumpAdapterjz(List<ProjectListResponse.Device> devices, Listener listener, Context mContext) {
        this.devices = devices;
        this.listener = listener;
        this.mContext = mContext;
        environmentTemperature2 = MyApplication.context.getString(R.string.ambientTemp2);
        hotWaterTemperature = MyApplication.context.getString(R.string.hotWaterTemp);
        returnWaterTemperature2 = MyApplication.context.getString(R.string.returnWaterTemp2);
        floorHeating = MyApplication.context.getString(R.string.floorHeating);
        automatic = MyApplication.context.getString(R.string.automatic);
        makeCold = MyApplication.context.getString(R.string.cool);
        makeHeating = MyApplication.context.getString(R.string.makeHeating);
        airSupply = MyApplication.context.getString(R.string.fanOnly);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
        ventilate = MyApplication.context.getString(R.string.ventilate);
        heating = MyApplication.context.getString(R.string.heating);
    }
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list is reordered or
        // items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProjectListResponse.Device device = devices.get(position);
        // A fresh row is inflated on each call and convertView is never reused. With a null
        // parent, the layout params of the layout's root are ignored.
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.item_device_heat_pump_of_room_details, null);
        TextView device_name = mainView.findViewById(R.id.device_name);
        TextView temperature_describe = mainView.findViewById(R.id.temperature_describe);
        ImageView image_kai_guan = mainView.findViewById(R.id.image_kai_guan);
        TextView temperature = mainView.findViewById(R.id.temperature);
        View temperature_decrease = mainView.findViewById(R.id.temperature_decrease);
        View temperature_increase = mainView.findViewById(R.id.temperature_increase);
        View SetMoShi = mainView.findViewById(R.id.SetMoShi);
        ImageView image_mode = mainView.findViewById(R.id.image_mode);
        TextView text_mode = mainView.findViewById(R.id.text_mode);
        TextView into_temperature = mainView.findViewById(R.id.into_temperature);
        TextView back_temperature = mainView.findViewById(R.id.back_temperature);
        // Each setter leaves its view at the layout's default when the datapoint is missing or
        // cannot be parsed, so rows with partial data still render.
        setDeviceName(device_name, device);
        setEnvironmentTemperature(temperature_describe, device);
        setSwitch(image_kai_guan, device);
        setOutWaterTemperature(temperature, device);
        setMode(SetMoShi, image_mode, text_mode, device);
        setIntoWaterTemperature(into_temperature, device);
        setBackWaterTemperature(back_temperature, device);
        // The anonymous listeners capture the final device of this position, so a click reports
        // the device that was bound when the row was built.
        image_kai_guan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.switchClick(device);
            }
        });
        temperature_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.temperatureIncrease(device);
            }
        });
        temperature_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.temperatureDecrease(device);
            }
        });
        SetMoShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.modeClick(device);
            }
        });
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemViewClick(device);
            }
        });
        return mainView;
    }

    /**
     * 设置回水温度
     *
     * @param backWaterTemperature
     * @param device
     */
    private void setBackWaterTemperature(TextView backWaterTemperature, ProjectListResponse.Device device) {
        // Any failure, such as a non-numeric value, is swallowed and the text view keeps its
        // layout default.
        try {
            Object String_backWaterTemperature = device.getDpDataByDpID(device.getDpIDByDpName("temp_b"));
            if (String_backWaterTemperature != null && !String_backWaterTemperature.toString().equals("")) {
                // The cast truncates toward zero, so "45.8" is shown as 45. The text reads label,
                // colon, value, ℃.
                int int_backWaterTemperature = (int) Double.parseDouble(String_backWaterTemperature.toString());
                backWaterTemperature.setText(returnWaterTemperature2 + ":" + int_backWaterTemperature + "℃");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置入水温度
     *
     * @param intoWaterTemperature
     * @param device
     */
    private void setIntoWaterTemperature(TextView intoWaterTemperature, ProjectListResponse.Device device) {
        try {
            // Reads the "temp_o" datapoint but labels it with hotWaterTemperature. The format is
            // the same as the return-water line, e.g. "52.3" becomes label + ":52℃".
            Object String_intoWaterTemperature = device.getDpDataByDpID(device.getDpIDByDpName("temp_o"));
            if (String_intoWaterTemperature != null && !String_intoWaterTemperature.toString().equals("")) {
                int int_intoWaterTemperature = (int) Double.parseDouble(String_intoWaterTemperature.toString());
                intoWaterTemperature.setText(hotWaterTemperature + ":" + int_intoWaterTemperature + "℃");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置模式
     *
     * @param SetMoShi
     * @param image_mode
     * @param text_mode
     * @param device
     */
    private void setMode(View SetMoShi, ImageView image_mode, TextView text_mode, ProjectListResponse.Device device) {
        // Unlike the other setters, this one has no try/catch. The bean id must be an integer
        // string, or Integer.parseInt throws out of getView.
        if (device == null) {
            return;
        }
        DatapointBean heatpumpModeDataPointBean = Tools.getHeatpumpModeDataPointBean(device.getProtocolid());
        if (heatpumpModeDataPointBean == null) {
            return;
        }
        String id = heatpumpModeDataPointBean.getId();
        String names = heatpumpModeDataPointBean.getNames();
        String values = heatpumpModeDataPointBean.getValues();
        List<Parameter> parameters = getParameters(id, names, values);
        if (parameters == null) {
            return;
        }

        Object o = device.getDpDataByDpID(Integer.parseInt(id));
        // With no current value, intValue stays 0, so the parameter whose value is 0 (if any) is
        // the one displayed.
        int intValue = 0;
        if (o != null && o.toString().length() > 0) {
            intValue = (int) Double.parseDouble(o.toString());
        }

        // The loop never breaks, so when several parameters share the current value, the last
        // one's text and icon win. Example: values [0,1,2] with names [A,B,C] and data "1.0" give
        // intValue 1, so B is shown.
        for (int j = 0; j < parameters.size(); j++) {
            Parameter parameter = parameters.get(j);
            if (parameter == null) {
                continue;
            }
            int dpValue = parameter.getDpValue();
            if (dpValue != intValue) {
                continue;
            }
            String dpText = parameter.getDpText();
            if (dpText == null) {
                continue;
            }
            text_mode.setText(dpText);
            // The checks are ordered and the first contained label decides the icon. A text
            // containing several of these labels gets the icon of the earliest one, e.g.
            // floorHeating is tested before heating.
            if(dpText.contains(floorHeating)){
                image_mode.setImageResource(R.mipmap.di_nuan_zhi_re_1);
            }else if(dpText.contains(automatic)){
                image_mode.setImageResource(R.mipmap.model_automatic);
            }else if(dpText.contains(makeCold)){
                image_mode.setImageResource(R.mipmap.model_cold);
            }else if(dpText.contains(makeHeating)){
                image_mode.setImageResource(R.mipmap.model_heating);
            }else if(dpText.contains(airSupply)){
                image_mode.setImageResource(R.mipmap.model_air_supply);
            }else if(dpText.contains(dehumidify)){
                image_mode.setImageResource(R.mipmap.model_dehumidification);
            }else if(dpText.contains(ventilate)){
                image_mode.setImageResource(R.mipmap.model_take_a_breath);
            }else if(dpText.contains(heating)){
                image_mode.setImageResource(R.mipmap.di_nuan_zhi_re_1);
            }else{
                image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
            }
        }
    }

    /**
     * Pairs the JSON array of display names with the JSON array of integer values index by index.
     * Each pair becomes a Parameter carrying the same dpID. The method never returns null; a null
     * argument gives an empty list.
     */
    private List<Parameter> getParameters(String id, String names, String values) {
        List<Parameter> parameters = new ArrayList<>();
        if (id == null) {
            return parameters;
        }
        if (names == null) {
            return parameters;
        }
        if (values == null) {
            return parameters;
        }
        // Parsed outside the try, so a non-numeric id throws NumberFormatException to the caller
        // instead of yielding an empty list.
        int dpID = Integer.parseInt(id);
        try {
            JSONArray jsonArrayForDpName = new JSONArray(names);
            JSONArray jsonArrayForDpValues = new JSONArray(values);
            int jsonArrayForDpNameLength = jsonArrayForDpName.length();
            int jsonArrayForDpValuesLength = jsonArrayForDpValues.length();
            // Arrays of different lengths produce no parameters at all, e.g. names of length 3
            // with values of length 2 give an empty list.
            if (jsonArrayForDpNameLength == jsonArrayForDpValuesLength) {
                for (int j = 0; j < jsonArrayForDpNameLength; j++) {
                    String textForDpName = jsonArrayForDpName.getString(j);
                    int dpValue = jsonArrayForDpValues.getInt(j);
                    Parameter parameter = new Parameter(dpID, dpValue, textForDpName);
                    parameters.add(parameter);
                }
            }
        } catch (JSONException e1) {
            // Parameters are added as the loop goes, so an entry that fails to read stops the loop
            // but keeps the ones already built. For example, a failure at index 2 returns two
            // parameters.
            e1.printStackTrace();
        }
        return parameters;
    }

    /**
     * 设置出水温度
     *
     * @param outWaterTemperature
     * @param device
     */
    private void setOutWaterTemperature(TextView outWaterTemperature, ProjectListResponse.Device device) {
        try {
            // The set temperature from "settemp" is shown with only the ℃ unit and no label, e.g.
            // "26.0" becomes "26℃".
            Object String_outWaterTemperature = device.getDpDataByDpID(device.getDpIDByDpName("settemp"));
            if (String_outWaterTemperature != null && !String_outWaterTemperature.toString().equals("")) {
                int int_outWaterTemper = (int) Double.parseDouble(String_outWaterTemperature.toString());
                outWaterTemperature.setText(int_outWaterTemper + "℃");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置开关
     *
     * @param image_switch
     * @param device
     */
    private void setSwitch(ImageView image_switch, ProjectListResponse.Device device) {
        try {
            // The "power" datapoint is parsed as a double and truncated, so "1.0" counts as 1.
            Object switch_name = device.getDpDataByDpID(device.getDpIDByDpName("power"));
            if (switch_name == null || switch_name.toString().equals("")) {
                return;
            }
            int switch_state_int = (int) Double.parseDouble(switch_name.toString());

            // Only 0 and 1 change the icon; any other number leaves the layout's default image in
            // place.
            if (switch_state_int == 0) {
                image_switch.setImageResource(R.mipmap.ic_white_open);
            } else if (switch_state_int == 1) {
                image_switch.setImageResource(R.mipmap.ic_lan_open);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置环境温度
     *
     * @param temperature_describe
     * @param device
     */
    private void setEnvironmentTemperature(TextView temperature_describe, ProjectListResponse.Device device) {
        try {
            // The ambient "temp" value gets a label prefix but no ℃ suffix, e.g. "18.6" becomes
            // label + ":18".
            Object dpData = device.getDpDataByDpID(device.getDpIDByDpName("temp"));
            if (dpData == null) {
                return;
            }
            String dpDataValue = dpData.toString();
            if (dpDataValue == null || dpDataValue.equals("")) {
                return;
            }
            int dpDataValueInt = (int) Double.parseDouble(dpDataValue.toString());
            temperature_describe.setText(environmentTemperature2 + ":" + dpDataValueInt);
        } catch (Exception e) {
        }
    }

    /**
     * 设置设备名字
     *
     * @param nameView
     * @param device
     */
    private void setDeviceName(TextView nameView, ProjectListResponse.Device device) {
        nameView.setText(device.getName());
    }

    /**
     * Callbacks from getView, each receiving the device of the clicked row. Any change of device
     * state, and any refresh of the list afterwards, is left to the implementer.
     */
    public interface Listener {
        /**
         * 点击了开关
         *
         * @param device
         */
        public void switchClick(ProjectListResponse.Device device);

        /**
         * 点击了温度加
         *
         * @param device
         */
        public void temperatureIncrease(ProjectListResponse.Device device);

        /**
         * 点击了温度减
         *
         * @param device
         */
        public void temperatureDecrease(ProjectListResponse.Device device);

        /**
         * 点击了模式
         *
         * @param device
         */
        public void modeClick(ProjectListResponse.Device device);

        /**
         * 点击了item
         *
         * @param device
         */
        public void itemViewClick(ProjectListResponse.Device device);

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ProjectListResponse.Device> getDevices() {
        return devices;
    }
}
