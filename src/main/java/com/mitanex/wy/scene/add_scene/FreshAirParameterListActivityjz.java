/*
 * Lets the user set power, mode, fan speed, set temperature and delay for a fresh-air device in a
 * scene that is being built, then writes those settings back into the shared scene on confirm.
 * onCreate takes the first selected device from the AddSceneBridgejz singleton and loads that
 * device's protocol data points from the greenDAO DatapointBean table. It then finds each
 * parameter's point by tag. Power and temperature are seeded from the stored scene entries; mode
 * and speed are read through mDevice after updateAdapterData has copied the scene's values into
 * the device's dp list. In all five m*Value fields, -1 means unset. Rows open picker screens for a
 * result, onActivityResult updates the fields and labels, and the confirm button replaces each
 * selected device's entry in both the bridge list and SceneDetailsActivityjz.porfileBean.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectTemperatureDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  新风参数设置页面
 *
 */
public class FreshAirParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View temperature_parent;
    View wind_speed_parent;
    View mode_parent;
    TextView bottom_cancel;
    TextView bottom_make_sure;
    View power_parent;
    TextView text_power;
    TextView text_mode;
    TextView text_wind_speed;
    TextView text_temperature;
    View relativeLayout_back;
    private TextView title_text_view;
    private TextView top_device_type;
    /**
     * Localised labels loaded in initData; sceneAdd and fresh_air fill the title bar, and noSet,
     * noAction, second and minute are compared against picker results and used to build delay
     * labels.
     */
    private String sceneAdd;
    private String fresh_air;
    /**
     * First device of the bridge's selection; it drives every lookup and display on this screen
     * and stays null when nothing is selected.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;
    /**
     * Scene device entries read from the bridge at creation; power, temperature and delay are
     * seeded from here.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    View time_delay_parent;
    TextView text_time_delay;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * differ from the others so that a result updates the right parameter.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    /**
     * Chosen raw values, with -1 meaning no value. The get*Dp builders emit no point for a -1
     * value, and the delay is written as 0 instead.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    /**
     * Protocol data points matched by tag; each stays null when the protocol has no such point,
     * which hides the row for power, mode and speed.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * All data points of mDevice's protocol; onCreate replaces this list with the DAO query
     * result, which is null when there is no device.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and string lookup made through this activity's own context goes through
        // the context returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initListener attaches listeners to the views it finds;
        // initData must run before the title texts are set from its strings.
        setContentView(R.layout.activity_fresh_air_setting2);

        //初始化View
        initView();
        //初始化点击事件
        initListener();
        //初始化数据
        initData();

        title_text_view.setText(sceneAdd);
        top_device_type.setText(fresh_air);

        //得到用户选中的第一个该类型的device
        getFirstDevice();

        // The scene list must be loaded before updateAdapterData and the value getters, which all
        // read it.
        devlistBeanList = getDevlistBean();
        //将脚本中的该设备参数更新到界面
        updateAdapterData(mDevice, devlistBeanList);

        // The query keys on mDevice's protocol id, so getFirstDevice has to run before this line.
        datapointBeanList = getDataPointBeanList(mDevice);

        //填充该设备可设置参数的内容
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);

        // Values are read only after the point beans are found, because every getter needs a point
        // id. Rendering follows, so the labels show the seeded values.
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();

        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }

    private void initData() {
        // Strings come from the application context rather than from this activity's wrapped
        // context.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        mode_parent.setOnClickListener(this);
        wind_speed_parent.setOnClickListener(this);
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_mode = (TextView) findViewById(R.id.text_mode);
        text_wind_speed = (TextView) findViewById(R.id.text_wind_speed);
        text_temperature = (TextView) findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        mode_parent = findViewById(R.id.mode_parent);
        wind_speed_parent = findViewById(R.id.wind_speed_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    /**
     * Finds mDevice in the scene list and copies the data of the point whose dpid equals the
     * temperature point id, truncated to int. For example, "24.5" becomes 24. If several entries
     * match, the last one wins. The value stays -1 when the device, the point, the list or the
     * data is missing.
     */
    private void getSettingTemperatureValue() {

        if (mDevice == null) {
            return;
        }

        if (settingTemperatureDataPointBean == null) {
            return;
        }

        int devid = mDevice.getDeviceid();

        // The point id is stored as text and must hold an integer, or parseInt throws.
        int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());

        if (devlistBeanList == null) {
            return;
        }


        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) {
                continue;
            }

            int delay = devlistBean.getDelay();

            if (devlistBean.getDevid() == devid) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplists = devlistBean.getDplist();
                if (dplists == null) {
                    continue;
                }
                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplist : dplists) {
                    if (dplist == null) {
                        continue;
                    }

                    if (dplist.getDpid() == dpid) {
                        //this is the set temperature
                        Object data = dplist.getData();

                        if (data == null) {
                            continue;
                        }

                        if (data.toString() == null) {
                            continue;
                        }

                        // An empty string counts as no value and leaves the current field
                        // unchanged.
                        if (data.toString().length() <= 0) {
                            continue;
                        }

                        // Parsing through double accepts both "24" and "24.0"; the cast then drops
                        // any fraction.
                        mSettingTemperatureValue = (int) Double.parseDouble(data.toString());
                    }
                }
            }
        }
    }

    /**
     * Copies the delay of the last scene entry whose devid matches mDevice. It stays -1 when there
     * is no match, and setDelayTime then leaves the label as laid out.
     */
    private void getDelayValue() {
        if (mDevice == null) {
            return;
        }

        int devid = mDevice.getDeviceid();

        if (devlistBeanList == null) {
            return;
        }


        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) {
                continue;
            }

            if (devlistBean.getDevid() == devid) {
                mDelayValue = devlistBean.getDelay();
            }
        }
    }


    /**
     * Reads the scene's current device entries from the AddSceneBridgejz singleton.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        AddSceneBridgejz addSceneBridge = AddSceneBridgejz.getInstance();

        return  addSceneBridge.getDevlistBean();
    }

    /**
     * Maps a delay in seconds to its label: 0 shows noSet, 1 to 10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. For example, 180 gives "3" + minute. Any other
     * value, including -1, leaves the label unchanged. The mapping mirrors the one in
     * onActivityResult.
     */
    private void setDelayTime() {
        if (mDelayValue == -1) {
            return;
        }

        if (mDelayValue == 0) {
            text_time_delay.setText(noSet);
        } else if (mDelayValue == 1) {
            text_time_delay.setText("1" + second);
        } else if (mDelayValue == 2) {
            text_time_delay.setText("2" + second);
        } else if (mDelayValue == 3) {
            text_time_delay.setText("3" + second);
        } else if (mDelayValue == 4) {
            text_time_delay.setText("4" + second);
        } else if (mDelayValue == 5) {
            text_time_delay.setText("5" + second);
        } else if (mDelayValue == 6) {
            text_time_delay.setText("6" + second);
        } else if (mDelayValue == 7) {
            text_time_delay.setText("7" + second);
        } else if (mDelayValue == 8) {
            text_time_delay.setText("8" + second);
        } else if (mDelayValue == 9) {
            text_time_delay.setText("9" + second);
        } else if (mDelayValue == 10) {
            text_time_delay.setText("10" + second);
        } else if (mDelayValue == 30) {
            text_time_delay.setText("30" + second);
        } else if (mDelayValue == 60) {
            text_time_delay.setText("1" + minute);
        } else if (mDelayValue == 180) {
            text_time_delay.setText("3" + minute);
        } else if (mDelayValue == 300) {
            text_time_delay.setText("5" + minute);
        } else if (mDelayValue == 600) {
            text_time_delay.setText("10" + minute);
        }
    }

    /**
     * Shows the temperature taken from the device's dp data, not from mSettingTemperatureValue,
     * truncated to int and followed by ℃. For example, "23.0" shows 23℃. Unlike the other rows,
     * this row stays visible when the point is missing; only the label is left untouched.
     */
    private void setSettingTemperature() {
        if (mDevice == null) {
            return;
        }

        DatapointBean datapointBean = settingTemperatureDataPointBean;
        if (datapointBean == null) {
            return;
        }

        int dpid = Integer.parseInt(datapointBean.getId());

        Object dpValue = mDevice.getDpDataByDpID(dpid);
        if (dpValue == null) {
            return;
        }

        if (dpValue.toString() == null) {
            return;
        }

        // An empty string means no value, so the label keeps its layout text.
        if (dpValue.toString().length() <= 0) {
            return;
        }

        int value = (int) Double.parseDouble(dpValue.toString());

        text_temperature.setText(value + "℃");
    }

    /**
     * Hides the speed row when the protocol has no speed point. Otherwise it looks mSpeedValue up
     * in the point's value-to-name map. For example, values [1,2,3] with names
     * ["Low","Mid","High"] and mSpeedValue 2 show "Mid". A -1 or unknown value, or an empty name,
     * leaves the label unchanged; malformed JSON is only logged.
     */
    private void setSpeed() {
        if (speedDataPointBean == null) {
            wind_speed_parent.setVisibility(View.GONE);
            return;
        }

        wind_speed_parent.setVisibility(View.VISIBLE);

        // getValues and getNames hold JSON arrays that getNameValueMap pairs up by index.
        String valueStr = speedDataPointBean.getValues();
        String nameStr = speedDataPointBean.getNames();

        try {
            HashMap<Integer, String> nameValueMap = getNameValueMap(nameStr, valueStr);

            String name = nameValueMap.get(mSpeedValue);

            if (name == null) {
                return;
            }

            if (name.length() <= 0) {
                return;
            }

            text_wind_speed.setText(name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fan speed from the device's dp data for the speed point id, truncating a decimal
     * string, so "2.0" becomes 2. It stays -1 when the device, the point or the value is missing.
     */
    private void getSpeedValue() {

        if (mDevice == null) {
            return;
        }

        DatapointBean datapointBean = speedDataPointBean;
        if (datapointBean == null) {
            return;
        }

        int dpid = Integer.parseInt(datapointBean.getId());

        Object dpValue = mDevice.getDpDataByDpID(dpid);
        if (dpValue == null) {
            return;
        }

        if (dpValue.toString() == null) {
            return;
        }

        if (dpValue.toString().length() <= 0) {
            return;
        }

        mSpeedValue = (int) Double.parseDouble(dpValue.toString());
    }

    /**
     * Shows or hides the mode row in the same way as setSpeed. Unlike setSpeed and setPower, an
     * empty name is still written to the label, and only a missing name leaves it unchanged.
     */
    private void setMode() {
        if (modeDataPointBean == null) {
            mode_parent.setVisibility(View.GONE);
            return;
        }

        mode_parent.setVisibility(View.VISIBLE);

        String valueStr = modeDataPointBean.getValues();
        String nameStr = modeDataPointBean.getNames();

        try {
            HashMap<Integer, String> nameValueMap = getNameValueMap(nameStr, valueStr);

            String name = nameValueMap.get(mModeValue);

            if (name == null) {
                return;
            }

            text_mode.setText(name);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the mode from the device's dp data for the mode point id, truncating a decimal string.
     * It stays -1 when the device, the point or the value is missing.
     */
    private void getModeValue() {
        if (mDevice == null) {
            return;
        }

        DatapointBean datapointBean = modeDataPointBean;
        if (datapointBean == null) {
            return;
        }

        int dpid = Integer.parseInt(datapointBean.getId());

        Object dpValue = mDevice.getDpDataByDpID(dpid);
        if (dpValue == null) {
            return;
        }

        if (dpValue.toString() == null) {
            return;
        }

        if (dpValue.toString().length() <= 0) {
            return;
        }

        mModeValue = (int) Double.parseDouble(dpValue.toString());
    }

    /**
     * Hides the power row when the protocol has no power point. Otherwise it shows the name mapped
     * to mPowerValue. For example, values [0,1] with names ["Off","On"] and value 1 show "On". A
     * -1 or unmapped value leaves the label as laid out.
     */
    private void setPower() {
        if (powerDataPointBean == null) {
            power_parent.setVisibility(View.GONE);
            return;
        }

        power_parent.setVisibility(View.VISIBLE);

        String valueStr = powerDataPointBean.getValues();
        String nameStr = powerDataPointBean.getNames();
        try {
            HashMap<Integer, String> nameValueMap = getNameValueMap(nameStr, valueStr);

            String name = nameValueMap.get(mPowerValue);

            if (name == null) {
                return;
            }

            if (name.length() <= 0) {
                return;
            }

            text_power.setText(name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds mPowerValue from the scene entry of mDevice whose point dpid equals the power point
     * id, truncated to int. The last match wins, and the value stays -1 when nothing matches.
     */
    private void getPowerValue() {

        if (mDevice == null) {
            return;
        }

        if (powerDataPointBean == null) {
            return;
        }

        int devid = mDevice.getDeviceid();

        int dpid = Integer.parseInt(powerDataPointBean.getId());

        if (devlistBeanList == null) {
            return;
        }

        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) {
                continue;
            }

            if (devlistBean.getDevid() == devid) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplists = devlistBean.getDplist();
                if (dplists == null) {
                    continue;
                }
                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplist : dplists) {
                    if (dplist == null) {
                        continue;
                    }

                    if (dplist.getDpid() == dpid) {
                        //this is the power
                        Object data = dplist.getData();

                        if (data == null) {
                            continue;
                        }

                        if (data.toString() == null) {
                            continue;
                        }

                        if (data.toString().length() <= 0) {
                            continue;
                        }

                        mPowerValue = (int) Double.parseDouble(data.toString());
                    }
                }
            }
        }
    }

    /**
     * Pairs two JSON arrays index by index into a map from value to name. For example, names
     * ["Off","On"] and values [0,1] give {0:"Off",1:"On"}. Arrays of different lengths give an
     * empty map, a repeated value keeps the later name, and a value that getInt cannot read as a
     * number throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String nameStr, String valueStr) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();

        JSONArray nameArray = new JSONArray(nameStr);
        JSONArray valueArray = new JSONArray(valueStr);

        if (nameArray.length() != valueArray.length()) {
            return nameValueMap;
        }

        for (int i = 0; i < valueArray.length(); i++) {
            int value = valueArray.getInt(i);

            String name = nameArray.getString(i);

            nameValueMap.put(value, name);
        }

        return nameValueMap;
    }

    /**
     * Only the first selected device seeds and renders this screen, although confirm writes the
     * chosen settings to every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> selectedDevice = AddSceneBridgejz.getInstance().getSeelctDevice();

        if (selectedDevice == null) {
            return;
        }

        if (selectedDevice.size() <= 0) {
            return;
        }

        mDevice = selectedDevice.get(0);
    }

    /**
     * Sets the data of every dp in the device to the scene's value for the same device id and
     * dpid, or to "" when the scene has none. This replaces whatever data the device held before.
     */
    public void updateAdapterData(ProjectListResponse.Device adapterDevice, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevices) {

        if (adapterDevice == null) {
            return;
        }

        List<ProjectListResponse.DPBean> dpBeanList = adapterDevice.getDplist();

        if (dpBeanList == null) {
            return;
        }

        for (ProjectListResponse.DPBean dpBean : dpBeanList) {
            int dpid = dpBean.getDpid();

            Object data = mGetData(adapterDevice.getDeviceid(), dpid, sceneDevices);

            // Null and empty results are both stored as "", so readers only need a length check to
            // see a missing value.
            if (data == null) {
                dpBean.setData("");
            } else if (data.toString().equals("")) {
                dpBean.setData("");
            } else {
                dpBean.setData(data);
            }
        }

        // The edited list is put back on the device.
        adapterDevice.setDplist(dpBeanList);
    }

    /**
     * Returns the data of the first scene point that matches both the device id and the dpid. It
     * returns "" when the list is null, the list is empty or nothing matches. A matched point's
     * data is returned as it is, so it may be null.
     */
    private Object mGetData(int deviceId, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevices) {
        if (sceneDevices == null) {
            return "";
        }

        int size = sceneDevices.size();

        if (size <= 0) {
            return "";
        }

        for (int i = 0; i < size; i++) {
            DownloadScenejz.PorfileBean.DevlistBean sceneDevice = sceneDevices.get(i);

            if (sceneDevice == null) {
                continue;
            }

            if (deviceId == sceneDevice.getDevid()) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> sceneDps = sceneDevice.getDplist();

                if (sceneDps != null) {
                    for (int j = 0; j < sceneDps.size(); j++) {
                        DownloadScenejz.PorfileBean.DevlistBean.DplistBean sceneDpBean = sceneDps.get(j);

                        if (sceneDpBean == null) {
                            continue;
                        }

                        if (dpid == sceneDpBean.getDpid()) {
                            return sceneDpBean.getData();
                        }
                    }
                }
            }
        }

        return "";
    }

    @Override
    public void onClick(View v) {
        // Power, mode and speed pass the point and its current value to SetParameterActivityjz
        // through the bridge singleton, because these intents carry no extras. The bridge must
        // therefore be set before the activity starts. Temperature and delay open dialog
        // activities whose choice comes back as a "selecttext" string.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(FreshAirParameterListActivityjz.this, SetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Confirm first removes the bridge's entries for all selected devices, then
                // appends newly built entries, so each selected device ends up with exactly one
                // entry holding the current settings.
                List<Integer> selectedDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceulistBean = removeRepeatDevice(selectedDeviceID);
                // removeRepeatDevice returns null when the bridge has no list yet; an empty list
                // is used in that case.
                if (sceneDeviceulistBean == null) {
                    sceneDeviceulistBean = new ArrayList<>();
                }
                List<DownloadScenejz.PorfileBean.DevlistBean> currentSceneDevice = getSceneDeviceBySelectDevice();

                sceneDeviceulistBean.addAll(currentSceneDevice);

                // The merged list is written to both the static scene profile and the bridge, so
                // that both hold the same entries afterwards.
                SceneDetailsActivityjz.porfileBean.setDevlist(sceneDeviceulistBean);

                AddSceneBridgejz.getInstance().setDevlistBean(sceneDeviceulistBean);

                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.mode_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                Intent intent2 = new Intent(FreshAirParameterListActivityjz.this, SetParameterActivityjz.class);
                startActivityForResult(intent2, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(speedDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mSpeedValue);
                Intent intent3 = new Intent(FreshAirParameterListActivityjz.this, SetParameterActivityjz.class);
                startActivityForResult(intent3, set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                Intent intent4 = new Intent(FreshAirParameterListActivityjz.this, SelectTemperatureDialogjz.class);
                startActivityForResult(intent4, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                Intent intent5 = new Intent(FreshAirParameterListActivityjz.this, SelectDelayDialogjz.class);
                startActivityForResult(intent5, set_time_delay_code);
                break;
        }
    }

    /**
     * Removes in place, through the iterator, each entry whose devid is in selectedDeviceID, and
     * returns the same list it received from the bridge. For example, entries for devices 5, 7 and
     * 9 with 7 selected leave 5 and 9. Null entries are kept. The method returns null when the
     * bridge has no list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectedDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridgejz.getInstance().getDevlistBean();

        if (devlistBeanList == null) {
            return devlistBeanList;
        }

        Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();

        if (iterator == null) {
            return devlistBeanList;
        }

        while (iterator.hasNext()) {
            DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();

            if (devlistBean == null) {
                continue;
            }

            if (selectedDeviceID.contains(devlistBean.getDevid())) {
                iterator.remove();
            }
        }

        return devlistBeanList;
    }

    /**
     * Collects the ids of the non-null selected devices. A missing selection gives an empty list,
     * so removeRepeatDevice then removes nothing.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectedDeviceID = new ArrayList<>();

        List<ProjectListResponse.Device> selectedDevice = AddSceneBridgejz.getInstance().getSeelctDevice();

        if (selectedDevice == null) {
            return selectedDeviceID;
        }

        for (ProjectListResponse.Device device : selectedDevice) {
            if (device == null) {
                continue;
            }

            selectedDeviceID.add(device.getDeviceid());
        }

        return selectedDeviceID;
    }

    /**
     * Puts each non-null current device into sceneDeviceMap keyed by devid, so a current entry
     * replaces a stored one with the same id. It then returns a list holding the entry under the
     * first key the map's iterator yields.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> currentSceneDevice) {
        if (currentSceneDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean currentDevice : currentSceneDevice) {
                if (currentDevice == null) {
                    continue;
                }

                sceneDeviceMap.put(currentDevice.getDevid(), currentDevice);
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> returnDevice = new ArrayList<>();

        if (sceneDeviceMap == null) {
            return returnDevice;
        }

        Set<Integer> integerSet = sceneDeviceMap.keySet();

        if (integerSet == null) {
            return returnDevice;
        }

        Iterator<Integer> set = integerSet.iterator();

        if (set == null) {
            return returnDevice;
        }

        Integer deviceID = set.next();

        returnDevice.add(sceneDeviceMap.get(deviceID));

        return returnDevice;
    }

    /**
     * Builds one new scene entry per non-null selected device, each with the same delay, with -1
     * written as 0, and its own point list from getDpList. For example, two selected devices with
     * mDelayValue 30 give two entries, each with delay 30.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> returnDevice = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridgejz.getInstance().getSeelctDevice();

        if (deviceList == null) {
            return returnDevice;
        }

        int size = deviceList.size();

        for (int i = 0; i < size; i++) {
            ProjectListResponse.Device device = deviceList.get(i);

            if (device == null) {
                continue;
            }

            DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();

            if (mDelayValue == -1) {
                devlistBean.setDelay(0);
            } else {
                devlistBean.setDelay(mDelayValue);
            }

            devlistBean.setDevname(device.getName());
            devlistBean.setDevid(device.getDeviceid());
            devlistBean.setDplist(getDpList());

            returnDevice.add(devlistBean);
        }

        return returnDevice;
    }

    /**
     * Always adds four slots in the order power, mode, speed, temperature. A slot is null when its
     * point is missing or its value is -1, so the list can hold nulls; the readers here skip null
     * points.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dpList.add(powerDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        dpList.add(modeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean windSpeedDp = getWindSpeedDp();
        dpList.add(windSpeedDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        dpList.add(temperatureDp);

        return dpList;
    }

    /**
     * The temperature point is built only when the protocol has one and a value is set. The "No
     * action" choice stores -1 and so yields null here.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if (settingTemperatureDataPointBean == null) {
            return null;
        }
        if (mSettingTemperatureValue == -1) {
            return null;
        }

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        temperatureDp.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
        temperatureDp.setData(mSettingTemperatureValue);
        return temperatureDp;
    }

    /**
     * The speed point is built only when the protocol has one and mSpeedValue is not -1; its data
     * is the raw value, not the displayed name.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        if (speedDataPointBean == null) {
            return null;
        }

        if (mSpeedValue == -1) {
            return null;
        }

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean windSpeedDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        windSpeedDp.setDpid(Integer.parseInt(speedDataPointBean.getId()));
        windSpeedDp.setData(mSpeedValue);
        return windSpeedDp;
    }

    /**
     * The mode point is built only when both the point and a chosen value exist; the dpid comes
     * from the point's text id.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean == null) {
            return null;
        }

        if (mModeValue == -1) {
            return null;
        }

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();

        modeDp.setDpid(Integer.parseInt(modeDataPointBean.getId()));

        modeDp.setData(mModeValue);

        return modeDp;
    }

    /**
     * The power point is built only when both the point and a chosen value exist; a missing
     * "DataPointValue" extra leaves -1 and so yields null.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {

        if (powerDataPointBean == null) {
            return null;
        }

        if (mPowerValue == -1) {
            return null;
        }

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        powerDp.setDpid(Integer.parseInt(powerDataPointBean.getId()));
        powerDp.setData(mPowerValue);
        return powerDp;
    }

    /**
     * Indexes the scene entries by devid, skipping nulls; for a duplicate id the later entry wins.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();

        if (devlistBeanList == null) {
            return sceneDeviceMap;
        }

        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) {
                continue;
            }

            sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
        }

        return sceneDeviceMap;
    }

    /**
     * Queries the greenDAO DatapointBean table for every point of the device's protocol id. It
     * returns null without a device, and each get*DataPointBean lookup then returns null.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice == null) {
            return null;
        }

        int protocolId = mDevice.getProtocolid();

        List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession()
                .getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolId)).list();

        return datapointBeanList;
    }

    /**
     * Returns the first point tagged "settemp" or "fvsettemp", or null when there is none. Each
     * tag checked must be non-null for equals to be called.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {

        if (datapointBeanList == null) {
            return null;
        }

        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean == null) {
                continue;
            }

            String tag = datapointBean.getTag();
            if (tag.equals("settemp") || tag.equals("fvsettemp")) {
                return datapointBean;
            }
        }

        return null;
    }

    /**
     * Returns the first point tagged "fanset" or "fvfanset"; a null result hides the speed row.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList == null) {
            return null;
        }

        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean == null) {
                continue;
            }

            String tag = datapointBean.getTag();
            if (tag.equals("fanset") || tag.equals("fvfanset")) {
                return datapointBean;
            }
        }

        return null;
    }

    /**
     * Returns the first point tagged "mode" or "fvmode"; a null result hides the mode row.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {

        if (datapointBeanList == null) {
            return null;
        }

        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean == null) {
                continue;
            }

            String tag = datapointBean.getTag();
            if (tag.equals("mode") || tag.equals("fvmode")) {
                return datapointBean;
            }
        }

        return null;
    }

    /**
     * Returns the first point tagged "power" or "fvpower"; a null result hides the power row.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {

        if (datapointBeanList == null) {
            return null;
        }

        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean == null) {
                continue;
            }

            String tag = datapointBean.getTag();
            if (tag.equals("power") || tag.equals("fvpower")) {
                return datapointBean;
            }
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an intent changes no value or label.
        if (data == null) {
            return;
        }

        if (requestCode == set_power_code && resultCode == RESULT_OK) {
            // A missing extra falls back to -1, which clears the choice, so the label is then left
            // as it was and no power point is written.
            mPowerValue = data.getIntExtra("DataPointValue", -1);
            setPower();
        } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
            mModeValue = data.getIntExtra("DataPointValue", -1);
            setMode();
        } else if (requestCode == set_wind_speed_code && resultCode == RESULT_OK) {
            mSpeedValue = data.getIntExtra("DataPointValue", -1);
            setSpeed();
        } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
            String selectValue = data.getStringExtra("selecttext");
            if (selectValue == null) {
                return;
            }

            // "No action" is stored as -1, so no temperature point is written on confirm. Any
            // other text must be a plain integer, or Integer.parseInt throws.
            if (selectValue.equals(noAction)) {
                mSettingTemperatureValue = -1;
                text_temperature.setText(noSet);
            } else {
                text_temperature.setText(selectValue + "℃");
                mSettingTemperatureValue = Integer.parseInt(selectValue);
            }
        } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
            // Matches the returned text against the same labels that setDelayTime builds and
            // stores the delay in seconds. For example, "3" + minute becomes 180. Any unrecognised
            // text falls back to 0, shown as noSet.
            String selectValue = data.getStringExtra("selecttext");
            if (selectValue == null) {
                return;
            }

            // Zero seconds is shown as noSet, matching setDelayTime's label for 0.
            if (selectValue.equals("0" + second)) {
                mDelayValue = 0;
                text_time_delay.setText(noSet);
            } else if (selectValue.equals("1" + second)) {
                mDelayValue = 1;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("2" + second)) {
                mDelayValue = 2;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("3" + second)) {
                mDelayValue = 3;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("4" + second)) {
                mDelayValue = 4;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("5" + second)) {
                mDelayValue = 5;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("6" + second)) {
                mDelayValue = 6;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("7" + second)) {
                mDelayValue = 7;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("8" + second)) {
                mDelayValue = 8;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("9" + second)) {
                mDelayValue = 9;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("10" + second)) {
                mDelayValue = 10;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("30" + second)) {
                mDelayValue = 30;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("1" + minute)) {
                mDelayValue = 1 * 60;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("3" + minute)) {
                mDelayValue = 3 * 60;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("5" + minute)) {
                mDelayValue = 5 * 60;
                text_time_delay.setText(selectValue);
            } else if (selectValue.equals("10" + minute)) {
                mDelayValue = 10 * 60;
                text_time_delay.setText("10" + minute);
            } else {
                mDelayValue = 0;
                text_time_delay.setText(noSet);
            }

        }
    }
}
