/*
 * Lets the user pick power, mode, fan speed, set temperature and delay for the devices chosen for
 * a timed action, then writes those choices back into the shared timing state. On creation it
 * takes the first selected device from the TimingBridgejz singleton, loads that device's data
 * point definitions from the local greenDAO database by protocol id, and picks out four of them by
 * tag. Current values come from the bridge's scene device list, or from the device itself for mode
 * and speed, and are shown as labels built from each point's JSON names and values arrays. Each
 * row opens a picker activity whose result updates one value field and its label. Confirming
 * replaces the bridge's entries for every selected device with new entries that all carry the same
 * chosen values.
 */
package com.mitanex.wy.my.timing.add_device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectTemperatureDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.timing.TimingBridgejz;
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
 * Screen state lives in the value fields below. The four data point beans stay null when the
 * device's protocol has no point with a matching tag, and that hides the power, mode and speed
 * rows.
 */
public class AirConditionSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {
    private TextView title_text_view, text_time_delay;
    private View relativeLayout_back, power_parent, mode_parent, wind_speed_parent, temperature_parent, time_delay_parent;
    private TextView bottom_make_sure, bottom_cancel;
    private Gson gson = new Gson();
    private String TAG = "AirConditionParameterListActivity", mFunctionType;
    private ProjectListResponse.Device mDevice;
    private TextView text_power, text_mode, text_wind_speed, text_temperature;
    /**
     * Request codes passed to startActivityForResult in onClick and matched again in
     * onActivityResult. They must stay distinct, or a returning result would update the wrong
     * value.
     */
    private int set_power_code = 0, set_mode_code = 1, set_wind_speed_code = 2, set_temperature_code = 3, set_time_delay_code = 4;
    /**
     * -1 means no value is known. getPowerDp and its siblings leave out any point still at -1, and
     * getSceneDeviceBySelectDevice stores a delay of -1 as 0. Power, mode and speed hold raw
     * integers from a point's values array, temperature holds degrees, and delay holds seconds, so
     * 60 is shown as one minute.
     */
    private int mPowerValue = -1, mModeValue = -1, mSpeedValue = -1, mSettingTemperatureValue = -1, mDelayValue = -1;
    /**
     * Definitions found by tag in the protocol's data point list. Each one supplies the dp id,
     * parsed from its string id, and the JSON names and values used to build labels.
     */
    private DatapointBean powerDataPointBean = null, modeDataPointBean = null, speedDataPointBean = null, settingTemperatureDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Scene device entries held by the bridge, read once in onCreate. The value readers search it
     * first by device id and then by dp id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is replaced by the result of MyContextWrapper.wrap, so
        // resources and configuration read through this activity come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition_setting2);
        // initView must run before initListener and before every setter below, because both
        // dereference the view fields that initView assigns.
        initView();
        initListener();
        // initData fills the label strings that the title, setDelayTime and onActivityResult
        // depend on, so it must run before any of them.
        initData();
        // The device must be chosen and the bridge list fetched before updateAdapterData runs.
        // That call copies matching scene values onto the device's own data points, and mode and
        // speed are later read back from the device.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        // With no selected device this list is null, so all four tag lookups return null and the
        // power, mode and speed rows end up hidden.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        title_text_view.setText(timeAdd);
        // The delay row is hidden here, yet mDelayValue is still read below and saved with each
        // device entry on confirm.
        time_delay_parent.setVisibility(View.GONE);
        // Values must be read after the beans are found, because each reader returns early on a
        // null bean. They must also be read before the setters, which turn them into labels.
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

    /**
     * Localized labels loaded by initData from the application context. second and minute also
     * serve in onActivityResult to recognise delay choices by their text.
     */
    String timeAdd, noAction, notSet, second, minute;

    private void initData() {
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
        noAction = MyApplication.context.getString(R.string.noAction);
        notSet = MyApplication.context.getString(R.string.notSet);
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
     * Reads the set temperature from the scene list rather than from the device. It finds entries
     * whose devid equals the selected device's id, then data points whose dpid equals this bean's
     * id. The loops never break, so when several entries match, the last one with non-empty data
     * wins.
     */
    private void getSettingTemperatureValue() {
        if (mDevice == null)
            return;
        if (settingTemperatureDataPointBean == null)
            return;
        int mDeviceId = mDevice.getDeviceid();
        int mDeviceDpId = Integer.parseInt(settingTemperatureDataPointBean.getId());

        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean value : devlistBeanList) {
                if (value == null)
                    continue;
                int deviceId = value.getDevid();
                if (deviceId == mDeviceId) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDpList = value.getDplist();
                    if (mDpList != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean mTest : mDpList) {
                            if (mTest == null)
                                continue;
                            int dpId = mTest.getDpid();
                            if (dpId == mDeviceDpId) {
                                Object data = mTest.getData();
                                if (data != null) {
                                    String dataValue = data.toString();
                                    if (dataValue != null) {
                                        if (dataValue.length() > 0) {
                                            // Data is parsed as a double and truncated, so "26.0"
                                            // becomes 26 and "25.5" becomes 25. Text that is not
                                            // numeric throws NumberFormatException.
                                            mSettingTemperatureValue = (int) Double.parseDouble(dataValue);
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
     * Takes the delay of the scene entry whose devid matches the selected device, and the last
     * match wins. With no device, a null list or no match, the value stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceId = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean test : devlistBeanList) {
                    if (test == null)
                        continue;
                    int deviceId1 = test.getDevid();
                    if (deviceId1 == deviceId) {
                        mDelayValue = test.getDelay();
                    }
                }
            }

        }
    }

    /**
     * Returns whatever list the bridge holds. onCreate keeps it in devlistBeanList, and
     * removeRepeatDevice fetches it from the bridge again on confirm.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Only the listed delays produce text: 0 shows the not-set label, 1 to 10 and 30 show seconds,
     * and 60, 180, 300 and 600 are shown as whole minutes. For example, 180 becomes "3" followed
     * by the minute label. Any other value, including -1, leaves the label as the layout set it.
     */
    private void setDelayTime() {
        if (mDelayValue == 0) {
            text_time_delay.setText(notSet);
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
     * The label changes only when a value is known. At -1 the layout's text stays in place.
     */
    private void setSettingTemperature() {
        if (mSettingTemperatureValue != -1)
            text_temperature.setText(mSettingTemperatureValue + "℃");
    }

    /**
     * Shows the speed row only if the protocol defines a speed point, then looks up the current
     * value in the map built from that point's names and values. The label stays unchanged if the
     * value is missing from the map, the name is empty, or the JSON fails to parse (the exception
     * is only printed).
     */
    private void setSpeed() {
        if (speedDataPointBean != null) {
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> mData = getNameValueMap(names, values);
                String mName = mData.get(mSpeedValue);
                if (mName != null) {
                    if (mName.length() > 0) {
                        text_wind_speed.setText(mName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike power and temperature, speed is read from the device through getDpDataByDpID.
     * onCreate calls updateAdapterData first, and that sets each device data point's data from the
     * scene list. The same truncating double parse applies.
     */
    private void getSpeedValue() {
        if (mDevice == null)
            return;
        if (speedDataPointBean == null)
            return;
        int dpid = Integer.parseInt(speedDataPointBean.getId());
        Object data = mDevice.getDpDataByDpID(dpid);
        if (data != null) {
            String dataValue = data.toString();
            if (dataValue != null) {
                if (dataValue.length() > 0) {
                    mSpeedValue = (int) Double.parseDouble(dataValue);
                }
            }
        }
    }

    /**
     * Same visibility and label rule as setSpeed, using the mode point. onActivityResult calls it
     * again after a new mode value returns.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> mData = getNameValueMap(names, values);
                String mName = mData.get(mModeValue);
                if (mName != null) {
                    if (mName.length() > 0) {
                        text_mode.setText(mName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same reading path as getSpeedValue, using the mode point's id and the device's own data.
     */
    private void getModeValue() {
        if (mDevice == null)
            return;
        if (modeDataPointBean == null)
            return;
        int dpid = Integer.parseInt(modeDataPointBean.getId());
        Object data = mDevice.getDpDataByDpID(dpid);
        if (data != null) {
            String dataValue = data.toString();
            if (dataValue != null) {
                if (dataValue.length() > 0) {
                    mModeValue = (int) Double.parseDouble(dataValue);
                }
            }
        }
    }

    /**
     * Same lookup as setMode and setSpeed, applied to the power point. It runs once in onCreate
     * and again after the power picker returns.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> mData = getNameValueMap(names, values);
                String mName = mData.get(mPowerValue);
                if (mName != null) {
                    if (mName.length() > 0) {
                        text_power.setText(mName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same search as getSettingTemperatureValue, but for the power point's id. The value comes
     * from the scene list entry for the selected device, and the last match wins.
     */
    private void getPowerValue() {
        if (mDevice == null)
            return;
        if (powerDataPointBean == null)
            return;
        int mDeviceId = mDevice.getDeviceid();
        int mDeviceDpId = Integer.parseInt(powerDataPointBean.getId());

        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean value : devlistBeanList) {
                if (value == null)
                    continue;
                int deviceId = value.getDevid();
                if (deviceId == mDeviceId) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDpList = value.getDplist();
                    if (mDpList != null) {
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean mTest : mDpList) {
                            if (mTest == null)
                                continue;
                            int dpId = mTest.getDpid();
                            if (dpId == mDeviceDpId) {
                                Object data = mTest.getData();
                                if (data != null) {
                                    String dataValue = data.toString();
                                    if (dataValue != null) {
                                        if (dataValue.length() > 0) {
                                            mPowerValue = (int) Double.parseDouble(dataValue);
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
     * Pairs the two JSON arrays by position into a value-to-name map. Example: names ["Off","On"]
     * with values [0,1] give {0:"Off", 1:"On"}, so a stored value of 1 shows "On". If the arrays
     * differ in length the map is empty and no label is set. A repeated value keeps the later
     * name. Invalid JSON or a non-integer value throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray(names);
        JSONArray jsonArray1 = new JSONArray(values);
        if (jsonArray.length() == jsonArray1.length()) {
            for (int i = 0; i < jsonArray1.length(); i++) {
                int value = jsonArray1.getInt(i);
                String name = jsonArray.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * Only the first selected device supplies the defaults shown on screen, but on confirm the
     * chosen values go to every selected device. With no selection, mDevice stays null and every
     * reader returns early.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> devices = TimingBridgejz.getInstance().getSeelctDevice();
        if(devices!=null && devices.size()>0)
            mDevice = devices.get(0);
    }

    /**
     * Sets the data of each of the device's data points to the matching scene value. It stores an
     * empty string instead when there is no match, the match is null, or its text is empty. The
     * edited list object is then set back on the device.
     */
    public void updateAdapterData(ProjectListResponse.Device mSelectDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeen) {
        if (mSelectDevice != null) {
            List<ProjectListResponse.DPBean> mDpData = mSelectDevice.getDplist();
            if (mDpData != null) {
                for (ProjectListResponse.DPBean data : mDpData) {
                    int id = data.getDpid();
                    Object getData = mGetData(mSelectDevice.getDeviceid(), id, devlistBeen);
                    if (getData == null) {
                        data.setData("");
                    } else {
                        if (getData.toString().equals("")) {
                            data.setData("");
                        } else {
                            data.setData(getData);
                        }
                    }
                }
                mSelectDevice.setDplist(mDpData);
            }
        }
    }

    /**
     * Returns the data of the first data point whose device id and dp id both match. With no match
     * or an empty list it returns an empty string, not null, which updateAdapterData treats the
     * same as a null match.
     */
    private Object mGetData(int deviceId, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeen) {
        if (devlistBeen != null && devlistBeen.size() > 0) {
            for (int i = 0; i < devlistBeen.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean test = devlistBeen.get(i);
                if (test == null)
                    continue;
                int mDeviceID = test.getDevid();
                if (deviceId == mDeviceID) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDpList = test.getDplist();
                    if (mDpList != null) {
                        for (int j = 0; j < mDpList.size(); j++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mTest = mDpList.get(j);
                            if (mTest == null)
                                continue;
                            int mDpID = mTest.getDpid();
                            if (dpId == mDpID) {
                                return mTest.getData();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Each clickable row is registered in initListener. A view id with no case here does nothing.
     */
    @Override
    public void onClick(View view) {
        // The power, mode and speed rows hand the point and its current value to the shared
        // parameter picker through the bridge, so the bridge must be set before
        // startActivityForResult. The temperature and delay rows open their own dialog activities
        // with no bridge setup.
        switch (view.getId()) {
            case R.id.power_parent:
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm rebuilds the bridge's scene list. It drops entries for the selected
                // device ids, then appends one fresh entry per selected device, so old entries for
                // those devices are replaced rather than kept alongside the new ones.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> filterDevlistBeanList = removeRepeatDevice(selectDeviceID);
                filterDevlistBeanList.addAll(getSceneDeviceBySelectDevice());
                TimingBridgejz.getInstance().setDevlistBean(filterDevlistBeanList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.mode_parent:
                TimingBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivityjz.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent:
                TimingBridgejz.getInstance().setDataPointBean(speedDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mSpeedValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivityjz.class), set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                startActivityForResult(new Intent(this, SelectTemperatureDialogjz.class), set_temperature_code);
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;

        }
    }

    /**
     * Removes, through the iterator and in place, every entry whose devid is among the selected
     * ids from the list the bridge returns, and returns that same list. Null entries are skipped
     * and kept. A null bridge list is returned as null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = TimingBridgejz.getInstance().getDevlistBean();
        if(devlistBeanList!=null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanIterator = devlistBeanList.iterator();
            if(devlistBeanIterator!=null)
                while (devlistBeanIterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean next = devlistBeanIterator.next();
                    if(next==null)
                        continue;
                    int devid = next.getDevid();
                    if(selectDeviceID.contains(devid)){
                        devlistBeanIterator.remove();
                    }
                }
        }
        return devlistBeanList;
    }

    /**
     * Collects the device id of each non-null selected device in selection order. Duplicate ids
     * are kept.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> devlist = TimingBridgejz.getInstance().getSeelctDevice();
        if(devlist!=null){
            for(ProjectListResponse.Device value : devlist){
                if(value==null)
                    continue;
                deviceIDList.add(value.getDeviceid());
            }
        }
        return deviceIDList;
    }

    /**
     * Puts each non-null entry into the given map keyed by devid, so an entry replaces any earlier
     * one with the same id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice) {
        if (sceneDeviceBySelectDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean test : sceneDeviceBySelectDevice) {
                if (test == null)
                    continue;
                sceneDeviceMap.put(test.getDevid(), test);
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> mReturnList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> integerIterator = integers.iterator();
                if (integerIterator != null) {
                    Integer next = integerIterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(next);
                    mReturnList.add(devlistBean);
                }
            }
        }
        return mReturnList;
    }

    /**
     * Builds one scene entry per non-null selected device. Each entry has its own name and id but
     * the same delay and the same data point choices, and a delay still at -1 is stored as 0. Each
     * entry gets a fresh list from getDpList, so the entries share no list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeenReturnList = new ArrayList<>();
        List<ProjectListResponse.Device> devices = TimingBridgejz.getInstance().getSeelctDevice();
        if (devices != null) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device mDevice = devices.get(i);
                if (mDevice == null)
                    continue;
                DownloadScenejz.PorfileBean.DevlistBean devlistBen = new DownloadScenejz.PorfileBean.DevlistBean();
                if (mDelayValue == -1) {
                    devlistBen.setDelay(0);
                } else {
                    devlistBen.setDelay(mDelayValue);
                }
                devlistBen.setDevname(mDevice.getName());
                devlistBen.setDevid(mDevice.getDeviceid());
                devlistBen.setDplist(getDpList());
                devlistBeenReturnList.add(devlistBen);
            }
        }
        return devlistBeenReturnList;
    }

    /**
     * The list always holds four entries, in the order power, mode, fan speed, temperature. An
     * entry is null where its point is missing or its value is still -1.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeenList = new ArrayList<>();
        dplistBeenList.add(getPowerDp());
        dplistBeenList.add(getModeDp());
        dplistBeenList.add(getWindSpeedDp());
        dplistBeenList.add(getTemperatureDp());
        return dplistBeenList;
    }

    /**
     * Returns null when there is no temperature data point or the value is -1. The fixed literal
     * choice stores -1, so the data point is left out.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if (settingTemperatureDataPointBean == null)
            return null;
        if (mSettingTemperatureValue == -1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeen = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        dplistBeen.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
        dplistBeen.setData(mSettingTemperatureValue);

        return dplistBeen;
    }

    /**
     * Same rule as getTemperatureDp: returns null when the speed point is missing or no speed is
     * chosen. Otherwise it returns the point's id with the raw speed value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        if (speedDataPointBean == null)
            return null;
        if (mSpeedValue == -1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeen = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        dplistBeen.setDpid(Integer.parseInt(speedDataPointBean.getId()));
        dplistBeen.setData(mSpeedValue);

        return dplistBeen;
    }

    /**
     * Same rule for mode: returns null when the point is missing or the value is -1, otherwise the
     * parsed dp id and the raw mode value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean == null)
            return null;
        if (mModeValue == -1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeen = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        dplistBeen.setDpid(Integer.parseInt(modeDataPointBean.getId()));
        dplistBeen.setData(mModeValue);

        return dplistBeen;
    }

    /**
     * Same rule for power: returns null when the point is missing or the value is -1, otherwise
     * the parsed dp id and the raw power value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean == null)
            return null;
        if (mPowerValue == -1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBeen = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        dplistBeen.setDpid(Integer.parseInt(powerDataPointBean.getId()));
        dplistBeen.setData(mPowerValue);

        return dplistBeen;
    }

    /**
     * Indexes the scene list by devid and skips null entries. A later entry with the same id
     * replaces an earlier one.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> deviceBeanHashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean test : devlistBeanList) {
                if (test == null)
                    continue;
                deviceBeanHashMap.put(test.getDevid(), test);
            }
        }
        return deviceBeanHashMap;
    }

    /**
     * Queries the local greenDAO table for every data point definition that shares the device's
     * protocol id. With no device it returns null rather than an empty list, and the tag lookups
     * treat that as no match.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }

    /**
     * Returns the first definition, in query order, whose tag matches either set-temperature
     * variant. Every read and write of temperature uses the dp id parsed from its string id.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dpBean : datapointBeanList) {
                if (dpBean != null) {
                    String tag = dpBean.getTag();
                    //settemp/acsettemp
                    if (tag.equals("settemp") || tag.equals("acsettemp")) {
                        return dpBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same first-match tag search as getSettingTemperatureDataPointBean, for the two fan speed
     * tags.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dpBean : datapointBeanList) {
                if (dpBean != null) {
                    String tag = dpBean.getTag();
                    //fanset/acfanset
                    if (tag.equals("fanset") || tag.equals("acfanset")) {
                        return dpBean;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Same first-match tag search, for the two mode tags.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dpBean : datapointBeanList) {
                if (dpBean != null) {
                    String tag = dpBean.getTag();
                    //mode/acmode
                    if (tag.equals("mode") || tag.equals("acmode")) {
                        return dpBean;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Same first-match tag search, for the two power tags.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dpBean : datapointBeanList) {
                if (dpBean != null) {
                    String tag = dpBean.getTag();
                    //power/acpower
                    if (tag.equals("power") || tag.equals("acpower")) {
                        return dpBean;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Results without data, or with a result code other than RESULT_OK, are ignored and leave the
     * value and label as they were. The power, mode and speed pickers return an int extra that
     * defaults to -1 when absent, and a -1 value leaves that point out on confirm.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == Activity.RESULT_OK) {
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == Activity.RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_wind_speed_code && resultCode == Activity.RESULT_OK) {
                mSpeedValue = data.getIntExtra("DataPointValue", -1);
                setSpeed();
            } else if (requestCode == set_temperature_code && resultCode == Activity.RESULT_OK) {
                // One fixed literal choice stores -1 (not set) and shows a fixed label. Any other text must
                // be a plain integer such as "26", or parseInt throws NumberFormatException.
                String sl = data.getStringExtra("selecttext");
                if (sl != null) {
                    if (sl.equals("无操作")) {
                        text_temperature.setText("未设置");
                        mSettingTemperatureValue = -1;
                    } else {
                        text_temperature.setText(sl + "℃");
                        mSettingTemperatureValue = Integer.parseInt(sl);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == Activity.RESULT_OK) {
                // Delay choices arrive as display text. They are matched against a number joined
                // with the localized second or minute label and converted to seconds, so "3" plus
                // the minute label becomes 180. Both "0" plus the second label and any unmatched
                // text store 0 and show the not-set label.
                String sl = data.getStringExtra("selecttext");
                if (sl != null) {
                    if (sl.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(notSet);
                    } else if (sl.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(sl);
                    } else if (sl.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(notSet);
                    }
                }
            }
        }
    }
}
