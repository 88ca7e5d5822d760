/*
 * Lets the user set one scene action for the air conditioners chosen in the scene editor: power,
 * mode, fan speed, set temperature and a delay. On creation it takes the first selected device
 * from the EditSceneBridge singleton and loads that device protocol's datapoint definitions from
 * the greenDAO database. It picks the four datapoints by tag, then reads their current values from
 * the scene's device list to fill the rows. Tapping a row opens a picker activity for result, and
 * onActivityResult stores the returned value in the matching m*Value field, where -1 means unset.
 * Confirming drops every existing scene entry for a selected device, appends a fresh entry per
 * selected device built from these fields, and writes the list to EditSceneActivity.porfileBean
 * and to the bridge.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectTemperatureDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AirConditionSettingActivity3 extends BaseActiivty implements View.OnClickListener{
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    private View power_parent,mode_parent,wind_speed_parent,temperature_parent,time_delay_parent;
    private TextView bottom_cancel,bottom_make_sure;
    /**
     * Scene device entries read from the bridge in onCreate; the initial power, temperature and
     * delay values come from the entry whose devid matches mDevice.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private TextView text_power,text_mode,text_wind_speed,text_temperature,text_time_delay;
    private Gson gson = new Gson();
    /**
     * noSet, noAction, second and minute hold localized strings filled by initData; delay labels
     * are built as a number followed by second or minute, and onActivityResult recognizes only
     * returned text equal to one of those concatenations.
     */
    private String TAG = "AirConditionParameterListActivity",noSet,noAction,second,minute;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which row
     * a result belongs to, so each must stay distinct.
     */
    private int set_power_code = 0,set_mode_code = 1,set_wind_speed_code = 2,set_temperature_code = 3,set_time_delay_code = 4;
    /**
     * -1 means no value chosen: the set* methods then leave the row text as the layout has it, and
     * the get*Dp builders leave that datapoint out of the saved scene. mDelayValue is in seconds,
     * since 60 displays as one minute; if it is still -1 at save, 0 is written.
     */
    private int mPowerValue = -1,mModeValue = -1,mSpeedValue = -1,mSettingTemperatureValue = -1, mDelayValue = -1;// current setting value;
    /**
     * First device of the bridge's selected list, or null when that list is empty; its protocol
     * picks the datapoint definitions and its id picks the scene entry to read, while the values
     * are saved for every selected device.
     */
    private ProjectListResponse.Device mDevice ;//select devices;
    private String  mFunctionType;
    /**
     * Definitions found by tag in datapointBeanList; each stays null when the protocol has no such
     * datapoint, which hides the power, mode and speed rows, makes a temperature tap do nothing,
     * and drops that datapoint from the saved list.
     */
    private DatapointBean powerDataPointBean = null,modeDataPointBean = null,speedDataPointBean = null,settingTemperatureDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    private View relativeLayout_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition_setting3);
        initView();
        initListener();
        initData();
        // The order below matters: mDevice must be set before datapoints can be looked up,
        // devlistBeanList must be loaded before any value is read, the datapoint beans must exist
        // before get*Value, and values must be read before set* so the rows show them.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // getModeValue and getSpeedValue read through mDevice.getDpDataByDpID rather than the
        // scene list, so they run after this copy of the scene's stored data onto mDevice's
        // datapoints.
        updateAdapterData(mDevice,devlistBeanList);
        // Null when mDevice is null; the four tag lookups below then all return null.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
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
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction= MyApplication.context.getString(R.string.noAction);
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
     * Reads the temperature from the scene list, not from mDevice: it scans every entry with
     * mDevice's id and every datapoint with the temperature datapoint's id, so the last match
     * wins. Stored data is parsed as a double and truncated, e.g. "25.5" gives 25; null or empty
     * data leaves -1. The definition's id is a string, parsed with Integer.parseInt.
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int id = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == id) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mSettingTemperatureValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Takes the delay of the last scene entry whose devid equals mDevice's id; with no match it
     * stays -1, so setDelayTime changes nothing.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridge.getInstance().getDevlistBean();
    }
    /**
     * Shows the delay with labels built like those onActivityResult matches: 0 shows noSet, 1 to
     * 10 and 30 show seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other
     * value, such as 15 or -1, leaves the text as it was.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText("1"+ second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText("2"+ second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText("3"+ second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText("4"+ second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText("5"+ second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText("6"+ second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText("7"+ second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText("8"+ second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText("9"+ second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText("10"+ second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText("30"+ second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText("1"+ minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3"+ minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5"+ minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10"+ minute);
            }
        }
    }

    /**
     * -1 leaves the layout text; otherwise the whole number is shown with ℃, e.g. 26 gives "26℃".
     */
    private void setSettingTemperature() {
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * Shows the fan row only when a speed datapoint exists, and labels it by looking mSpeedValue
     * up in the map from getNameValueMap. With names ["Low","High"] and values [1,3], a value of 3
     * shows "High"; a value with no entry, including -1, leaves the text unchanged. Malformed JSON
     * is caught and only printed, so the row still shows.
     */
    private void setSpeed() {
        if (speedDataPointBean != null) {
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mSpeedValue);
                if (value != null && value.length() > 0) {
                    text_wind_speed.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike power and temperature, reads through mDevice, whose datapoints updateAdapterData
     * filled from the scene list in onCreate. The data is parsed as a double and truncated to int;
     * null or empty data leaves -1.
     */
    private void getSpeedValue() {
        if (mDevice != null && speedDataPointBean != null) {
            int id = Integer.parseInt(speedDataPointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(id);
            if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0) {
                mSpeedValue = (int) Double.parseDouble(dpData.toString());
            }
        }
    }

    /**
     * Same pattern as setSpeed for the mode row: hidden when there is no mode datapoint, otherwise
     * labelled with the name mapped to mModeValue.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mModeValue);
                if (value != null && value.length() > 0) {
                    text_mode.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }


    /**
     * Same lookup as getSpeedValue, for the mode datapoint.
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int id = Integer.parseInt(modeDataPointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(id);
            if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0) {
                mModeValue = (int) Double.parseDouble(dpData.toString());
            }
        }
    }

    /**
     * Same pattern as setMode for the power row; it runs again from onActivityResult once a new
     * power value arrives.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mPowerValue);
                if (value != null && value.length() > 0) {
                    text_power.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as getSettingTemperatureValue, for the power datapoint: the last matching entry
     * and datapoint in the scene list win, and the data is truncated to int.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int id = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == id) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mPowerValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Maps each datapoint value to its display name; empty if the arrays differ in length.
    private HashMap<Integer, String> getNameValueMap(String names, String value) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray jsonArrayNames = new JSONArray(names);
        JSONArray jsonArrayValues = new JSONArray(value);
        if (jsonArrayNames.length() == jsonArrayValues.length()) {
            for (int i = 0; i < jsonArrayValues.length(); i++) {
                // getInt throws JSONException for a value that is not a number, which the callers
                // catch; a value that appears twice keeps the name of its last occurrence.
                int val = jsonArrayValues.getInt(i);
                String name = jsonArrayNames.getString(i);
                nameValueMap.put(val, name);
            }
        }
        return nameValueMap;
    }

    /**
     * An empty or null selection leaves mDevice null, so every row keeps its layout text and no
     * datapoints are found.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each datapoint of childBean, looks up stored data in devlist by device id and datapoint
     * id and writes it onto that datapoint; datapoints with no stored data keep what they had. It
     * changes childBean's own DPBean objects, then sets the same list back.
     */
    public void updateAdapterData(ProjectListResponse.Device childBean, List<DownloadScene.PorfileBean.DevlistBean> devlist) {
        if (childBean != null) {
            List<ProjectListResponse.DPBean> dps = childBean.getDplist();
            if (dps != null) {
                for (ProjectListResponse.DPBean dpBean : dps) {
                    int id = dpBean.getDpid();
                    Object o = mGetData(childBean.getDeviceid(), id, devlist);
                    // mGetData returns "" when nothing matches; this check skips that and null
                    // data alike.
                    if (o != null && o.toString() != null && o.toString().length() > 0)
                        dpBean.setData(o);
                }
                childBean.setDplist(dps);
            }
        }
    }
        /**
         * Searches entries whose devid equals deviceId in list order and returns the data of the
         * first datapoint with that dpid, unlike the get*Value scans, where the last match wins.
         * Returns "" when the list is null, empty or has no match.
         */
        private Object mGetData(int deviceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> list) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = list.get(i);
                    if (devlistBean != null && deviceId == devlistBean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int m = 0; m < dplist.size(); m++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(m);
                                if (dplistBean != null && dpid == dplistBean.getDpid()) {
                                    return dplistBean.getData();
                                }
                            }
                        }
                    }
                }
            }
            return "";
        }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Back and cancel close without touching the scene; only bottom_make_sure writes results
        // back.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The picker gets the datapoint and current value through the bridge singleton,
                // not the intent, so these calls must come before startActivityForResult; mode and
                // speed below do the same.
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                intent = new Intent(AirConditionSettingActivity3.this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent,set_power_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                EditSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mModeValue);
                intent = new Intent(AirConditionSettingActivity3.this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent,set_mode_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent:
                EditSceneBridge.getInstance().setDataPointBean(speedDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mSpeedValue);
                intent = new Intent(AirConditionSettingActivity3.this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent,set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // Without a temperature datapoint there are no bounds to offer, so the tap is
                // ignored.
                if (settingTemperatureDataPointBean == null) {
                    break;
                }
                String min = settingTemperatureDataPointBean.getMin();
                String max = settingTemperatureDataPointBean.getMax();
                intent = new Intent(AirConditionSettingActivity3.this, SelectTemperatureDialog.class);
                // min and max are passed as the strings stored on the datapoint definition.
                intent.putExtra("min_value",min);
                intent.putExtra("max_value",max);
                startActivityForResult(intent,set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog gets no current value; its answer is matched by label text in
                // onActivityResult.
                intent = new Intent(AirConditionSettingActivity3.this, SelectDelayDialog.class);
                startActivityForResult(intent,set_time_delay_code);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Saving: drop every existing scene entry for a selected device, then append one
                // new entry per selected device built from this screen's values, so each selected
                // device ends with a single entry.
                List<Integer> selectDeviceIdList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(selectDeviceIdList);
                // removeRepeatDevice returns null when the bridge has no list.
                if (devlistBeans == null) {
                    devlistBeans = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeans2 = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(devlistBeans2);
                // The same list goes to the editor's static profile and to the bridge.
                EditSceneActivity.porfileBean.setDevlist(devlistBeans);
                EditSceneBridge.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
        }
    }
    /**
     * Removes in place, from the list the bridge returns, each non-null entry whose devid is in
     * deviceid; null entries are kept. Entries for ids 5, 7 and 9 with deviceid [7, 9] leave only
     * 5. Returns that list, or null when the bridge has none.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceid){
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null){
                DownloadScene.PorfileBean.DevlistBean next = null;
                while (iterator.hasNext()){
                    next = iterator.next();
                    if (next != null) {
                        boolean contains = deviceid.contains(next.getDevid());
                        if (contains) iterator.remove();
                    }
                }
            }
        }
        return devlistBean;
    }
    /**
     * Collects ids of the non-null selected devices in order; it returns an empty list rather than
     * null, so contains in removeRepeatDevice never runs on null.
     */
    private List<Integer> getSelectDeviceID(){
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    list.add(deviceid);
                }
            }
        }
        return list;
    }
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> sceneDevice,List<DownloadScene.PorfileBean.DevlistBean> newDevice) {
        if (newDevice != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : newDevice) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDevice.put(devid,devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        if (sceneDevice != null) {
            Set<Integer> keys = sceneDevice.keySet();
            if (keys != null) {
                Iterator<Integer> iterator = keys.iterator();
                if (iterator != null) {
                    Integer integer = iterator.next();
                    list.add(sceneDevice.get(integer));
                }
            }
        }
        return list;
    }
    /**
     * Builds one new entry per non-null selected device, each with the same delay and the same
     * datapoint values chosen here, whose ids come from the first device's protocol. An unset
     * delay of -1 is written as 0, and each entry gets its own list from getDpList.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i=0;i<size;i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    sceneDeviceList.add(devlistBean);
                }
            }
        }
                return sceneDeviceList;
    }

    /**
     * In the order power, mode, wind speed, temperature. An entry is left out when its datapoint
     * is missing or its value is -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeenList = new ArrayList<>();
        dplistBeenList.add(getPowerDp());
        dplistBeenList.add(getModeDp());
        dplistBeenList.add(getWindSpeedDp());
        dplistBeenList.add(getTemperatureDp());
        dplistBeenList.removeAll(Collections.singleton(null));
        return dplistBeenList;
    }

    /**
     * Returns null, which getDpList drops, when there is no temperature datapoint or the value is
     * -1, as choosing noAction sets. Otherwise the string id is parsed and the value stored as an
     * int, e.g. id "3" and 24 give dpid 3 with data 24.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(settingTemperatureDataPointBean.getId());
            int val = mSettingTemperatureValue;
            dp.setDpid(id);
            dp.setData(val);
            return dp;
        }
        return null;
    }

    /**
     * Same as getTemperatureDp for the fan speed datapoint and mSpeedValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        if (speedDataPointBean != null && mSpeedValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(speedDataPointBean.getId());
            int val = mSpeedValue;
            dp.setDpid(id);
            dp.setData(val);
            return dp;
        }
        return null;
    }
    /**
     * Same as getTemperatureDp for the mode datapoint and mModeValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(modeDataPointBean.getId());
            int val = mModeValue;
            dp.setDpid(id);
            dp.setData(val);
            return dp;
        }
        return null;
    }
    /**
     * Same as getTemperatureDp for the power datapoint and mPowerValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(powerDataPointBean.getId());
            int val = mPowerValue;
            dp.setDpid(id);
            dp.setData(val);
            return dp;
        }
        return null;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    map.put(devid,devlistBean);
                }
            }
        }
        return map;
    }

    /**
     * A null intent or a result other than RESULT_OK leaves every value unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            int datapointValue;
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, which clears the power value so it is left out at
                // save; mode and speed below behave the same.
                datapointValue = intent.getIntExtra("DataPointValue",-1);
                mPowerValue = datapointValue;
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                datapointValue = intent.getIntExtra("DataPointValue",-1);
                mModeValue = datapointValue;
                setMode();
            } else if (requestCode == set_wind_speed_code && resultCode == RESULT_OK) {
                datapointValue = intent.getIntExtra("DataPointValue",-1);
                mSpeedValue = datapointValue;
                setSpeed();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                // The temperature dialog returns display text: noAction, or a whole-number string
                // such as "24" that Integer.parseInt turns into the stored value.
                String selecttext = intent.getStringExtra("selecttext");
                if (selecttext != null) {
                    // The noAction choice stores -1, so getTemperatureDp leaves the temperature
                    // datapoint out.
                    if (selecttext.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(selecttext + "℃");
                        mSettingTemperatureValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                String selecttext = intent.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Returned text is compared with labels built from the localized second and
                    // minute strings, and minutes are stored as seconds, e.g. "3" + minute gives
                    // 180. "0" + second and any text not listed both store 0 and show noSet.
                    if (selecttext.equals( "0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selecttext.equals( "1" +  second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "2" +  second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "3" +  second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "4" +  second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "5" +  second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "6" +  second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "7" +  second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "8" +  second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "9" +  second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "10" +  second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "30" +  second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "1" +  minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "3"+ minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "5"+ minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals( "10"+ minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10"+ minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }

    /**
     * Queries greenDAO for every datapoint definition whose protocol id equals the device's;
     * returns null for a null device, which the tag lookups treat as no datapoints.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }
    /**
     * Returns the first definition tagged "settemp" or "acsettemp", or null when none matches; the
     * three lookups below work the same way with their own tag pairs.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean mDataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("settemp") || tag.equals("acsettemp")) {
                        return datapointBean;
                    }
                }
            }
        }
        return mDataPointBean;
    }

    /**
     * First definition tagged "fanset" or "acfanset", else null.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean mDataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("fanset") || tag.equals("acfanset")) {
                        return datapointBean;
                    }
                }
            }
        }
        return mDataPointBean;
    }

    /**
     * First definition tagged "mode" or "acmode", else null.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean mDataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("mode") || tag.equals("acmode")) {
                        return datapointBean;
                    }
                }
            }
        }
        return mDataPointBean;
    }

    /**
     * First definition tagged "power" or "acpower", else null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean mDataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("power") || tag.equals("acpower")) {
                        return datapointBean;
                    }
                }
            }
        }
        return mDataPointBean;
    }
}
