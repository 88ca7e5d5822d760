/*
 * Lets the user pick a heating device's power, mode, set temperature and delay for a scene, then
 * writes the result back to the shared scene state. On create it takes the first device selected
 * in AddSceneBridgejz and fills that device's data points from the scene's current device list. It
 * loads the device protocol's data point definitions from the greenDAO database and picks the
 * power, mode and set-temperature points by tag. It then reads their current values and shows them
 * as text. Each row opens a picker for a result, and onActivityResult updates the matching value
 * and label. Confirm replaces the scene entries of every selected device with fresh entries built
 * from these values.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectTemperatureDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz.PorfileBean.DevlistBean;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.DPBean;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse.Device;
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
 * Keeps the chosen values in plain int fields between the pickers and the confirm button, so
 * nothing is saved until bottom_make_sure is tapped.
 */
public class HeatingParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    String TAG = "HeatingParameterListActivity";

    View relativeLayout_back;
    View power_parent;
    View mode_parent;
    View temperature_parent;

    private TextView title_text_view;
    TextView text_power;
    TextView text_mode;
    TextView text_temperature;


    Device mDevice;


    /**
     * Definitions for the three controllable points, found by tag in the protocol's list; each
     * stays null when the protocol has no matching tag, and a null bean hides or skips its row.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;

    /**
     * Replaced in onCreate by the database query for the device's protocol, which may be null when
     * no device was selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<DatapointBean>();

    /**
     * Request codes for startActivityForResult; onActivityResult tells the pickers apart by these
     * values (0, 1, 3 and 4).
     */
    private int set_power_code = 0, set_mode_code = 1, set_temperature_code = 3;
    private int set_time_delay_code = 4;


    /**
     * -1 means no value. The setters leave the label untouched, and the Dp builders emit no data
     * point, for -1.
     */
    private int mPowerValue = -1, mModeValue = -1, mSettingTemperatureValue = -1;

    /**
     * The scene's current device entries as held by AddSceneBridgejz; the values shown on open are
     * read from here.
     */
    private List<DevlistBean> devlistBeanList;

    TextView bottom_cancel;
    TextView bottom_make_sure;
    private TextView top_device_type;
    TextView text_time_delay;
    View time_delay_parent;

    String mFunctionType;


    private String sceneAdd;
    private String heating;
    private String noSet;
    private String noAction;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private String second;
    private String minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_setting2);
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(heating);
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();
        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();
        Log.e(TAG, "" + mPowerValue);

    }

    /**
     * Loads labels through the application context. noSet and noAction are also compared against
     * picker results, and second and minute are used to build and match delay labels.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        heating = MyApplication.context.getString(R.string.heating);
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
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);

    }

    /**
     * Caches every view that later gets a listener or text; the layout must contain all these IDs.
     */
    private void initView() {
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_mode = (TextView) findViewById(R.id.text_mode);
        text_temperature = (TextView) findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

        mode_parent = findViewById(R.id.mode_parent);
        temperature_parent = findViewById(R.id.temperature_parent);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }


    /**
     * Uses just the first selected device as the source of shown values and protocol; with no
     * selection mDevice stays null and every later step skips its work.
     */
    private void getFirstDevice() {
        List<Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
            Log.e(TAG, "选择的设备" + gson.toJson(mDevice));
            Log.e(TAG, "选择的设备个数" + seelctDevice.size());
        }
    }

    private List<DevlistBean> getDevlistBean() {
        List<DevlistBean> devlistBean = AddSceneBridgejz.getInstance().getDevlistBean();
        return devlistBean;
    }

    /**
     * For each data point of the device, copies the value stored in the scene entry with the same
     * device ID and data point ID. A point with no stored value gets an empty string, so old data
     * never survives. The list is then set back on the device.
     */
    public void updateAdapterData(Device mDevice, List<DevlistBean> devlistBeanList) {
        if (mDevice != null) {
            List<DPBean> dps = mDevice.getDplist();
            if (dps != null) {
                for (DPBean dpBean : dps) {
                    int dpId = dpBean.getDpid();
                    int devId = mDevice.getDeviceid();

                    Object data = mGetData(devId, dpId, devlistBeanList);
                    // mGetData returns "" rather than null when nothing matches, so the emptiness
                    // check below handles the usual miss; this null check covers a stored null.
                    if (data == null) {
                        dpBean.setData("");
                        continue;
                    }
                    if (data.toString().equals("")) {
                        dpBean.setData("");
                        continue;
                    }
                    dpBean.setData(data);
                }
                mDevice.setDplist(dps);
            }
        }

    }

    /**
     * Returns the data of the first scene entry whose device ID and data point ID both match. It
     * returns "" when the list is null or empty or nothing matches.
     */
    private Object mGetData(int devID, int dpId, List<DevlistBean> sceneList) {
        if (sceneList != null && sceneList.size() > 0) {
            for (int i = 0; i < sceneList.size(); i++) {
                DevlistBean devlistBean = sceneList.get(i);
                if (devlistBean != null) {
                    if (devID == devlistBean.getDevid()) {
                        List<DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    if (dpId == dplistBean.getDpid()) {
                                        Object data = dplistBean.getData();
                                        return data;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return "";
    }

    /**
     * Queries every DatapointBean row whose protocol ID equals the device's; returns null when no
     * device is selected, which the tag lookups accept.
     */
    private List<DatapointBean> getDataPointBeanList(Device mDevice) {
        int protocolid;
        List<DatapointBean> list = null;
        if (mDevice != null) {
            protocolid = mDevice.getProtocolid();
            list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return list;
    }


    /**
     * Picks the first bean tagged "settemp" or "fhsettemp". Search order follows the database
     * result, so with both tags present the earlier row wins.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> list) {
        if (list != null) {
            for (DatapointBean datapointBean : list) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("settemp") || tag.equals("fhsettemp")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans every scene entry for this device ID and every data point of it for the power point's
     * ID. A later match overwrites an earlier one, and empty data leaves mPowerValue at -1.
     */
    private void getPowerValue() {
        //选择的设备
        if (mDevice != null && powerDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int tempDpID = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DevlistBean d : devlistBeanList) {
                    if (d != null) {
                        if (d.getDevid() == devid) {
                            List<DevlistBean.DplistBean> dplist = d.getDplist();
                            if (dplist != null) {
                                for (DevlistBean.DplistBean dp : dplist) {
                                    if (dp != null) {
                                        if (dp.getDpid() == tempDpID) {
                                            Object data = dp.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                // Parsing as double then casting accepts stored
                                                // numbers such as "1.0", which gives 1; a fraction
                                                // is truncated, so "1.9" also gives 1.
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
        }
    }

    /**
     * Same tag lookup as the temperature one, here for "mode" or "fhmode"; the first match in
     * database order wins.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> list) {
        if (list != null) {
            for (DatapointBean datapointBean : list) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("mode") || tag.equals("fhmode")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * First bean tagged "power" or "fhpower", or null, in which case the power row is hidden by
     * setPower.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> list) {
        if (list != null) {
            for (DatapointBean datapointBean : list) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("power") || tag.equals("fhpower")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike power and temperature, mode is read from mDevice's own data points. Those points were
     * filled from the scene list by updateAdapterData, so an absent value arrives as "" and is
     * skipped by the length check.
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int modeDpId = Integer.parseInt(modeDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(modeDpId);
            if (data != null && data.toString() != null && data.toString().length() > 0) {
                mModeValue = (int) Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * Same scan as getPowerValue for the set-temperature point; for stored "26.0" the field
     * becomes 26 and setSettingTemperature shows 26℃.
     */
    private void getSettingTemperatureValue() {
        //选择的设备
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int tempDpID = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DevlistBean d : devlistBeanList) {
                    if (d != null) {
                        d.getDelay();
                        if (d.getDevid() == devid) {
                            List<DevlistBean.DplistBean> dplist = d.getDplist();
                            if (dplist != null) {
                                for (DevlistBean.DplistBean dp : dplist) {
                                    if (dp != null) {
                                        if (dp.getDpid() == tempDpID) {
                                            Object data = dp.getData();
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
        }
    }

    /**
     * Delay in seconds, -1 until read from the scene or picked; confirm turns -1 into 0.
     */
    private int mDelayValue = -1;

    /**
     * Takes the delay of the last scene entry with the selected device's ID; without such an entry
     * the field stays -1 and the label is not changed.
     */
    private void getDelayValue() {
        Device device = mDevice;
        if (device != null) {
            int devid = device.getDeviceid();
            if (devlistBeanList != null) {
                for (DevlistBean d : devlistBeanList) {
                    if (d != null) {
                        if (d.getDevid() == devid) {
                            mDelayValue = d.getDelay();
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows the power row only when the protocol has a power point, and shows the name whose value
     * equals mPowerValue. With no matching name, for example for -1, the label keeps its current
     * text.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            HashMap<Integer, String> map;
            try {
                map = getNameValueMap(names, values);
                // The map is keyed by Integer, so the int value is boxed here and must equal a
                // parsed value exactly.
                String dataPointName = map.get(mPowerValue);
                if (dataPointName != null && dataPointName.length() > 0) {
                    text_power.setText(dataPointName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds value-to-name pairs from two JSON array strings by position. For names ["A","B"] and
     * values [0,1] it gives {0:"A",1:"B"}. A repeated value keeps the last name, and invalid JSON
     * or a non-integer value throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        int valueInt;
        String nameString;
        // When the arrays differ in length, no pair is trusted and the map comes back empty, so
        // the label stays unchanged.
        if (nameArray.length() == valueArray.length()) {
            for (int i = 0; i < valueArray.length(); i++) {
                valueInt = valueArray.getInt(i);
                nameString = nameArray.getString(i);
                map.put(valueInt, nameString);
            }

        }
        return map;
    }

    /**
     * Mirrors setPower for the mode point; a missing mode point hides the row, and JSON errors are
     * only printed.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            HashMap<Integer, String> map;
            try {
                map = getNameValueMap(names, values);
                String dataPointName = map.get(mModeValue);
                if (dataPointName != null && dataPointName.length() > 0) {
                    text_mode.setText(dataPointName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored temperature with a Celsius sign; -1 leaves the layout's default text, as
     * the label has no not-set branch here.
     */
    private void setSettingTemperature() {
        int temp = mSettingTemperatureValue;
        if (temp != -1) {
            String t = temp + "℃";
            text_temperature.setText(t);

        }
    }

    /**
     * Turns the delay in seconds into the same labels the delay picker returns: 0 shows not set, 1
     * to 10 and 30 show seconds. Values in whole minutes are shown in minutes, for example 180 as
     * "3" plus the minute string. Any other value leaves the label as it was.
     */
    private void setDelayTime() {

        int time = mDelayValue;

        if (time != -1) {
            if (time == 0) {
                text_time_delay.setText(noSet);
            } else if (time == 1) {
                text_time_delay.setText(1 + second);
            } else if (time == 2) {
                text_time_delay.setText(2 + second);
            } else if (time == 3) {
                text_time_delay.setText(3 + second);
            } else if (time == 4) {
                text_time_delay.setText(4 + second);
            } else if (time == 5) {
                text_time_delay.setText(5 + second);
            } else if (time == 6) {
                text_time_delay.setText(6 + second);
            } else if (time == 7) {
                text_time_delay.setText(7 + second);
            } else if (time == 8) {
                text_time_delay.setText(8 + second);
            } else if (time == 9) {
                text_time_delay.setText(9 + second);
            } else if (time == 10) {
                text_time_delay.setText(10 + second);
            } else if (time == 30) {
                text_time_delay.setText(30 + second);
            } else if (time == 60) {
                // 60 seconds is shown as 1 minute, matching the picker's "1" plus minute label,
                // which onActivityResult maps back to 60.
                text_time_delay.setText(1 + minute);
            } else if (time == 180) {
                text_time_delay.setText(3 + minute);
            } else if (time == 300) {
                text_time_delay.setText(5 + minute);
            } else if (time == 600) {
                text_time_delay.setText(10 + minute);
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.mode_parent:
                // When the protocol has no mode point the row is hidden, so a null bean is not
                // normally passed here.
                AddSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                intent = new Intent(this, SetParameterActivityjz.class);
                startActivityForResult(intent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                intent = new Intent(this, SetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // Temperature and delay pickers get no starting value; they return a label in the
                // "selecttext" extra that onActivityResult parses.
                intent = new Intent(this, SelectTemperatureDialogjz.class);
                startActivityForResult(intent, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                intent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intent, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Confirm first removes every scene entry whose device ID is selected, then
                // appends one new entry per selected device. Each selected device thus ends with
                // exactly one entry built from the current values. The merged list is stored both
                // on SceneDetailsActivityjz.porfileBean and in the bridge.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DevlistBean> SceneDeviceBean = removeRepeatDevice(selectDeviceID);
                List<DevlistBean> SceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                SceneDeviceBean.addAll(SceneDeviceBySelectDevice);
                SceneDetailsActivityjz.porfileBean.setDevlist(SceneDeviceBean);
                AddSceneBridgejz.getInstance().setDevlistBean(SceneDeviceBean);
                finish();
                break;
            case R.id.bottom_cancel:
                // Cancel and back close without touching the bridge, so picked values are dropped.
                finish();
                break;

            case R.id.relativeLayout_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removes, through the iterator, the entries of the bridge's list whose device ID is in the
     * given list, and returns that same list. A null bridge list yields null, and an entry with a
     * null device ID would not be compared because null entries are skipped.
     */
    private List<DevlistBean> removeRepeatDevice(List<Integer> list) {

        List<DevlistBean> devlistBean = AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (list.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the device IDs of all non-null selected devices, in selection order; an empty list
     * when nothing is selected.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<>();
        List<Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    deviceIDList.add(deviceid);
                }
            }
        }

        return deviceIDList;
    }

    /**
     * Puts each new entry into the map under its device ID, so a new entry replaces an old one
     * with the same ID.
     */
    private List<DevlistBean> mergeSceneDevice(HashMap<Integer, DevlistBean> oldSceneDeviceMap, List<DevlistBean> newSceneDeviceList) {
        if (newSceneDeviceList != null) {
            for (DevlistBean devlistBean : newSceneDeviceList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    oldSceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        List<DevlistBean> SceneDeviceList = new ArrayList<>();
        if (oldSceneDeviceMap != null) {
            Set<Integer> integers = oldSceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DevlistBean devlistBean = oldSceneDeviceMap.get(next);
                    SceneDeviceList.add(devlistBean);
                }

            }
        }

        return SceneDeviceList;
    }

    /**
     * Keys the scene's device entries by device ID; with duplicate IDs the later entry replaces
     * the earlier.
     */
    private HashMap<Integer, DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DevlistBean> hashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    hashMap.put(devid, devlistBean);
                }
            }
        }
        return hashMap;
    }

    /**
     * Builds one scene entry per non-null selected device, all sharing the same delay and data
     * values read from the first device. Each gets its own data point list from getDpList.
     */
    private List<DevlistBean> getSceneDeviceBySelectDevice() {//选择的设备->场景设备
        List<DevlistBean> sceneDeviceList = new ArrayList<>();
        List<Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();//获取选择的设备
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                Device device = seelctDevice.get(i);
                if (device != null) {
                    DevlistBean devlistBean = new DevlistBean();
                    // An unset delay (-1) is written as 0, so the saved entry always carries a
                    // non-negative delay taken from these branches.
                    int delayValue = mDelayValue;
                    if (delayValue == -1) {
                        delayValue = 0;
                        devlistBean.setDelay(delayValue);
                    } else {
                        devlistBean.setDelay(delayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // Called once per device so that no two entries share the same list or
                    // DplistBean objects.
                    List<DevlistBean.DplistBean> dp = getDpList();
                    devlistBean.setDplist(dp);
                    sceneDeviceList.add(devlistBean);
                }
            }
        }
        return sceneDeviceList;
    }

    /**
     * Fixed order power, mode, temperature; an entry is null when its point is missing or its
     * value is -1, so the list always has three slots.
     */
    private List<DevlistBean.DplistBean> getDpList() {
        List<DevlistBean.DplistBean> dplist = new ArrayList<>();
        dplist.add(getPowerDp());
        dplist.add(getModeDp());
        dplist.add(getTemperatureDp());
        return dplist;
    }

    /**
     * Writes the set-temperature point's ID, parsed from the bean's string ID, with the chosen
     * value; null when no temperature point exists or no temperature is set.
     */
    private DevlistBean.DplistBean getTemperatureDp() {
        if (settingTemperatureDataPointBean != null) {
            if (mSettingTemperatureValue != -1) {
                DevlistBean.DplistBean dplistBean = new DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
                dplistBean.setData(mSettingTemperatureValue);
                return dplistBean;

            }
        }
        return null;
    }

    /**
     * Same as getTemperatureDp for the mode point; the stored data is the int value, not its name.
     */
    private DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean != null) {
            if (mModeValue != -1) {
                DevlistBean.DplistBean dplistBean = new DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
                dplistBean.setData(mModeValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Same as getModeDp for the power point.
     */
    private DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DevlistBean.DplistBean dplistBean = new DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra sets the value to -1; setPower then finds no name and leaves the
                // old label, while confirm will omit the power point.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();

            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                String text = data.getStringExtra("selecttext");
                if (text != null) {
                    // The no-action choice is stored as -1, so no temperature is saved, and shown
                    // as not set. Any other label must be a plain integer string, because it is
                    // parsed directly.
                    if (text.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(text + "℃");
                        mSettingTemperatureValue = Integer.parseInt(text);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                String text = data.getStringExtra("selecttext");
                if (text != null) {
                    // Each label is built the same way as in setDelayTime, so the number plus the
                    // localized second or minute string must match exactly. "3" plus minute maps
                    // to 180 seconds.
                    if (text.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (text.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(text);
                    } else if (text.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(text);
                    } else if (text.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(text);
                    } else if (text.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(text);
                    } else if (text.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(text);
                    } else if (text.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(text);
                    } else if (text.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(text);
                    } else if (text.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(text);
                    } else if (text.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(text);
                    } else if (text.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(text);
                    } else if (text.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(text);
                    } else if (text.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(text);
                    } else if (text.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(text);
                    } else if (text.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(text);
                    } else if (text.equals(10 + minute)) {
                        mDelayValue = 600;
                        // Same as the other branches: the text equals "10" plus minute, so the
                        // label matches the picked one.
                        text_time_delay.setText(10 + minute);
                    } else {
                        // Any unrecognised label is treated as no delay: the value becomes 0 and
                        // the label shows not set.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }

                }
            }

        }
    }
}
