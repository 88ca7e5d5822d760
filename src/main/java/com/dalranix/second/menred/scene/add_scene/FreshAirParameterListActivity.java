/*
 * Lets the user set power, mode, wind speed, target temperature and a delay for the fresh-air
 * devices picked for a scene, and writes those settings back into the scene's device list. On
 * create it takes the first selected device from AddSceneBridge and copies any values the scene
 * already stores for it into the device's data point list. It then loads that device's data point
 * definitions from the local greenDAO table by protocol id, matches them by tag, and shows each
 * current value as a label. Each row opens a picker activity, and the chosen value returns through
 * onActivityResult, where the request code says which field and label to update. Fields hold -1
 * while unset, and only the set ones become data points when confirm replaces the selected
 * devices' entries in the bridge list and in SceneDetailsActivity.porfileBean.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

/**
 * One screen per scene edit: it reads from and writes to the shared AddSceneBridge singleton, so
 * the bridge must already hold the selected devices and the scene's device list before it starts.
 */
public class FreshAirParameterListActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult compares against them to tell
     * which picker answered, so the five values must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    /**
     * Localized labels filled by initData. second and minute are also suffixes used to build and
     * to match delay strings such as "3" + minute.
     */
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    View relativeLayout_back;
    /**
     * First device of the bridge selection, set by getFirstDevice. While it is null, every value
     * reader and updateAdapterData return without doing anything.
     */
    ProjectListResponse.Device mDevice;

    TextView text_power;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View mode_parent;
    View wind_speed_parent;
    View temperature_parent;
    TextView text_mode;
    TextView text_wind_speed;
    TextView text_temperature;
    private TextView title_text_view;
    private TextView top_device_type;
    private String fresh_air;

    String mFunctionType;

    /**
     * -1 means unset. The set* methods then find no label for it, and the matching get*Dp method
     * leaves the data point out of the saved list.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;

    /**
     * Scene device entries read from AddSceneBridge in onCreate. The value readers and
     * updateAdapterData search it by device id.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Data point definitions matched by tag in onCreate. A null definition hides the power, mode
     * or speed row and makes the temperature row ignore taps.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;

    /**
     * Definitions that share the first device's protocol id; null when there is no device.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    private String sceneAdd;
    /**
     * Delay in seconds, as setDelayTime and onActivityResult map it. It stays -1 until read or
     * chosen, and getSceneDeviceBySelectDevice saves -1 as 0.
     */
    private int mDelayValue=-1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup made through this activity's context goes through the wrapped base
        // context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_air_setting2);
        // Views must be looked up before initListener attaches handlers to them, and initData must
        // run before its strings are used as the title and device type.
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(fresh_air);
        // Order matters from here. mDevice must be set before the scene entries are merged into
        // it, and the definitions must be found before any value is read, because each reader
        // returns early on a null device or a null definition.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Writes the scene's stored values into the device's own data point entries before
        // getModeValue and getSpeedValue read values through the device.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);

        // Each lookup returns the first definition whose tag matches, or null, which later hides
        // that row.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        // Power, temperature and delay are read straight from the scene entries, while mode and
        // speed are read from the device's data point data.
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();

        // Turns the read values into labels and sets the visibility of each row.
        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }

    private void initData() {
        // Strings come from the application context, not from this activity's wrapped context.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        fresh_air = MyApplication.context.getString(R.string.fresh_air);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }


    private void initListener() {
        // All rows and buttons share the single onClick, which dispatches by view id.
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

        // The delay row is looked up here, although its fields are declared further down the
        // class.
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }


    /**
     * Walks every scene entry whose device id matches the first device, then every data point
     * whose id equals the temperature definition's id. Each hit with non-empty data overwrites the
     * value, so the last match wins. With no match the value stays -1.
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                        if (devlistBean != null) {
                            int time = devlistBean.getDelay();
                            int devID = devlistBean.getDevid();
                            if (devID == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    Iterator<DownloadScene.PorfileBean.DevlistBean.DplistBean> iterator1 = dplist.iterator();
                                    if (iterator1 != null) {
                                        while (iterator1.hasNext()) {
                                            DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean = iterator1.next();
                                            if (dpListBean != null) {
                                                int dpID = dpListBean.getDpid();
                                                if (dpID == dpid) {
                                                    Object data = dpListBean.getData();
                                                    // The data may be stored in decimal form. "24.0"
                                                    // becomes 24, and a cast such as (int) 24.7
                                                    // truncates to 24.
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
        }
    }

    /**
     * Copies the delay of the scene entry for the first device. When the device id appears more
     * than once, the last entry's delay wins. With no entry the value stays -1, and setDelayTime
     * then leaves the label unchanged.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                        if (devlistBean != null) {
                            int devID = devlistBean.getDevid();
                            if (devID == deviceid) {
                                int delay = devlistBean.getDelay();
                                mDelayValue = delay;

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns whatever list the bridge holds, which may be null. Callers check for null before
     * iterating.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridge.getInstance().getDevlistBean();
        return devlistBeanList;
    }

    // 时间延迟
    View time_delay_parent;
    TextView text_time_delay;

    /**
     * Maps a delay in seconds to its label. Values not listed here, such as 20, leave the label as
     * it is.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            // A zero delay is shown as noSet rather than as "0" plus the seconds suffix.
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
                // Delays from 60 seconds up are shown in minutes. For example, 180 is divided down
                // to "3" + minute.
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10" + minute);
            }
        }
    }


    /**
     * Takes the label from the device's own data for the temperature data point, not from
     * mSettingTemperatureValue. A stored "22.5" is shown as "22℃". Empty or missing data leaves
     * the label unchanged.
     */
    private void setSettingTemperature() {
        if (null != mDevice && settingTemperatureDataPointBean != null) {
            int dpId = Integer.parseInt(settingTemperatureDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null && data.toString() != null && data.toString().length() > 0) {
                int value = (int) Double.parseDouble(data.toString());
                text_temperature.setText(value + "℃");
            }
        }
    }

    /**
     * The speed row is shown only when the device has a speed definition. Its label is the name
     * that sits at the same position as mSpeedValue in the definition's parallel values and names
     * arrays.
     */
    private void setSpeed() {
        if (speedDataPointBean != null) {
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                // When mSpeedValue is still -1, the lookup normally finds no name and the label
                // keeps its layout default.
                String nameValue = map.get(mSpeedValue);
                if (nameValue != null && nameValue.length() > 0) {
                    text_wind_speed.setText(nameValue);
                }
            } catch (JSONException e) {
                // A malformed names or values string drops only the label update. The row stays
                // visible.
                e.printStackTrace();
            }
        } else {
            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads speed through the device's data for the speed data point, which updateAdapterData has
     * already filled from the scene entry when one exists.
     */
    private void getSpeedValue() {
        if (mDevice != null && speedDataPointBean != null) {
            int dpId = Integer.parseInt(speedDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null && data.toString() != null && data.toString().length() > 0) {
                mSpeedValue = (int) Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * Works like setSpeed, except that an empty name is also written to the label here.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String nameValue = map.get(mModeValue);
                if (nameValue != null) {
                    text_mode.setText(nameValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads mode through the device's data for the mode data point. Decimal text such as "2.0"
     * becomes 2.
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int dpId = Integer.parseInt(modeDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(dpId);
            if (data != null && data.toString() != null && data.toString().length() > 0) {
                mModeValue = (int) Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * Shows the power row only when a power definition exists, and labels it with the name mapped
     * to mPowerValue.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String nameValue = map.get(mPowerValue);
                if (nameValue != null && nameValue.length() > 0) {
                    text_power.setText(nameValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same nested search as getSettingTemperatureValue, but matches the power data point
     * id. The last matching entry with non-empty data sets mPowerValue.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                        if (devlistBean != null) {
                            int devID = devlistBean.getDevid();
                            if (devID == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    Iterator<DownloadScene.PorfileBean.DevlistBean.DplistBean> iterator1 = dplist.iterator();
                                    if (iterator1 != null) {
                                        while (iterator1.hasNext()) {
                                            DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean = iterator1.next();
                                            if (dpListBean != null) {
                                                int dpID = dpListBean.getDpid();
                                                if (dpID == dpid) {
                                                    Object data = dpListBean.getData();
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

                }
            }
        }
    }

    /**
     * Pairs two JSON arrays by index into value → name. For example, names ["A","B"] and values
     * [0,1] give {0:"A", 1:"B"}. A repeated value keeps the later name.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        // Arrays of different length give an empty map, so no label is set.
        if (namesArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String string = namesArray.getString(i);
                map.put(value, string);
            }
        }
        return map;
    }

    /**
     * Only the first selected device drives the values and definitions shown. Saving still applies
     * the result to every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            ProjectListResponse.Device device = seelctDevice.get(0);
            mDevice = device;
        }
    }

    /**
     * For each of the device's data points, looks up the stored scene value by device id and data
     * point id and writes it into that data point. Data points with no stored value keep their
     * current data. The list is then set back on the device.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null) {
            int deviceid = device.getDeviceid();
            List<ProjectListResponse.DPBean> dpList = device.getDplist();
            if (dpList != null) {
                Iterator<ProjectListResponse.DPBean> iterator = dpList.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        ProjectListResponse.DPBean dpBean = iterator.next();
                        int dpId = dpBean.getDpid();
                        Object mData = mGetData(deviceid, dpId, devlistBeanList);
                        // mGetData returns an empty string when nothing matches, and this length
                        // check skips it.
                        if (mData != null && mData.toString() != null && mData.toString().length() > 0) {
                            dpBean.setData(mData);
                        }
                    }
                    device.setDplist(dpList);
                }
            }
        }

    }

    /**
     * Returns the data of the first scene entry that matches both the device id and the data point
     * id, even if that data is null. An empty string means no entry matched or the list was null
     * or empty.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    int devID = devlistBean.getDevid();
                    if (deviceid == devID) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    int dpID = dplistBean.getDpid();
                                    if (dpid == dpID) {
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

    @Override
    public void onClick(View v) {
        // Each parameter row hands its definition and current value to AddSceneBridge before
        // starting SetParameterActivity. The temperature and delay rows use dialog activities
        // instead, and every picker answers through onActivityResult.
        switch (v.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Drops the bridge's entries for every selected device id, then appends one new
                // entry per selected device. For example, a bridge list for devices [5, 7] with
                // selection [7, 9] becomes [5, 7, 9], where 7 and 9 carry the new settings.
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice(getSelectDeviceID());
                if (devlistBeanList == null) {
                    devlistBeanList = new ArrayList<>();
                }
                // Each appended entry is built from the current field values, so settings apply
                // equally to all selected devices.
                devlistBeanList.addAll(getSceneDeviceBySelectDevice());
                // The same list is stored both on the scene detail screen's static profile and
                // back in the bridge.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeanList);
                AddSceneBridge.getInstance().setDevlistBean(devlistBeanList);
                finish();
                break;
            case R.id.mode_parent:
                // The bridge carries the definition and value to SetParameterActivity, so both
                // setters must run before the activity starts.
                AddSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mModeValue);
                Intent intent2 = new Intent(FreshAirParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent2, set_mode_code);
                // Must follow startActivityForResult for the slide-in animation to apply to that
                // transition.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(FreshAirParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.temperature_parent:
                // Without a temperature definition there are no bounds to pass, so the tap does
                // nothing.
                if (settingTemperatureDataPointBean == null) {
                    break;
                }
                String min = settingTemperatureDataPointBean.getMin();
                String max = settingTemperatureDataPointBean.getMax();
                Intent intent1 = new Intent(FreshAirParameterListActivity.this, SelectTemperatureDialog.class);
                // The bounds are passed as the definition's strings, unparsed.
                intent1.putExtra("min_value", min);
                intent1.putExtra("max_value", max);
                startActivityForResult(intent1, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog takes no extras. It answers with a label string that
                // onActivityResult matches back to seconds.
                Intent intent3 = new Intent(FreshAirParameterListActivity.this, SelectDelayDialog.class);
                startActivityForResult(intent3, set_time_delay_code);
                break;
            case R.id.wind_speed_parent:
                AddSceneBridge.getInstance().setDataPointBean(speedDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mSpeedValue);
                Intent intent4 = new Intent(FreshAirParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent4, set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

        }
    }


    /**
     * Removes, through the iterator, every entry whose device id is in the selection from the list
     * the bridge returns. A null bridge list is returned as null, and onClick replaces it with a
     * new list.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the device ids of all non-null selected devices, in selection order. The result is
     * empty when there is no selection.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            Iterator<ProjectListResponse.Device> iterator = seelctDevice.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    ProjectListResponse.Device next = iterator.next();
                    if (next != null) {
                        Integer id = Integer.valueOf(next.getDeviceid());
                        list.add(id);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Puts the given entries into the map by device id, so later entries replace earlier ones with
     * the same id. The returned list follows the map's key iteration order, not the input order.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> hashMap, List<DownloadScene.PorfileBean.DevlistBean> mergedSceneDevice) {

        if (mergedSceneDevice != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = mergedSceneDevice.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        hashMap.put(devid, next);
                    }
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        if (hashMap != null) {
            Set<Integer> integers = hashMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator1 = integers.iterator();
                if (iterator1 != null) {
                    while (iterator1.hasNext()) {
                        Integer next = iterator1.next();
                        if (next != null) {
                            DownloadScene.PorfileBean.DevlistBean devlistBean = hashMap.get(next);
                            list.add(devlistBean);
                        }
                    }
                }
            }
        }
        return list;

    }

    /**
     * Builds one new scene entry per non-null selected device, carrying its name, its id, the
     * delay and a fresh data point list.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {

                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay of -1 is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called once per device, so every entry gets its own list and
                    // its own data point objects.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    /**
     * The list has the entries in the fixed order power, mode, wind speed, temperature. An entry
     * is left out when its bean is missing or its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<DownloadScene.PorfileBean.DevlistBean.DplistBean>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        list.add(powerDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean modDp = getModeDp();
        list.add(modDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean windSpeedDp = getWindSpeedDp();
        list.add(windSpeedDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        list.add(temperatureDp);
        // Removes every null in one call, which drops each data point whose definition is missing
        // or whose value is still -1.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * Builds the temperature data point from the definition's id, parsed as an int, and
     * mSettingTemperatureValue. It returns null when either is missing, so getDpList can filter
     * the point out.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean;
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(settingTemperatureDataPointBean.getId());
            dplistBean.setDpid(id);
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same pattern for wind speed: null while there is no speed definition or mSpeedValue is -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean;
        if (speedDataPointBean != null && mSpeedValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(speedDataPointBean.getId());
            dplistBean.setDpid(id);
            dplistBean.setData(mSpeedValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same pattern for mode: null while there is no mode definition or mModeValue is -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean;
        if (modeDataPointBean != null && mModeValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(modeDataPointBean.getId());
            dplistBean.setDpid(id);
            dplistBean.setData(mModeValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same pattern for power: null while there is no power definition or mPowerValue is -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean;
        if (powerDataPointBean != null && mPowerValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(powerDataPointBean.getId());
            dplistBean.setDpid(id);
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Indexes devlistBeanList by device id, skipping null entries. A later entry with the same id
     * replaces an earlier one.
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map = new HashMap<Integer, DownloadScene.PorfileBean.DevlistBean>();
        if (devlistBeanList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        map.put(devid, next);
                    }
                }
            }
        }
        return map;
    }

    /**
     * A greenDAO query returning every stored definition whose protocol id equals the device's.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid))
                    .list();
            return list;
        }
        return null;
    }

    /**
     * Returns the first definition tagged settemp or fvsettemp. The other tag lookups follow the
     * same pattern with their own tag pairs.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeen) {
        if (datapointBeen != null) {
            Iterator<DatapointBean> iterator = datapointBeen.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DatapointBean datapointBean = iterator.next();
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag.equals("settemp") || tag.equals("fvsettemp")) {
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the tags fanset or fvfanset.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeen) {
        if (datapointBeen != null) {
            Iterator<DatapointBean> iterator = datapointBeen.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DatapointBean datapointBean = iterator.next();
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag.equals("fanset") || tag.equals("fvfanset")) {
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the tags mode or fvmode.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeen) {
        if (datapointBeen != null) {
            Iterator<DatapointBean> iterator = datapointBeen.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DatapointBean datapointBean = iterator.next();
                    if (datapointBean != null) {
                        String tag = datapointBean.getTag();
                        if (tag.equals("mode") || tag.equals("fvmode")) {
                            return datapointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the tags power or fvpower.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            Iterator<DatapointBean> iterator = datapointBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DatapointBean next = iterator.next();
                    if (next != null) {
                        String tag = next.getTag();
                        if (tag.equals("power") || tag.equals("fvpower")) {
                            return next;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Applies a picker result to its field and label. Results with null data, or with a result
     * code other than RESULT_OK, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A result without the DataPointValue extra gives -1, which makes the field unset,
                // so its data point is dropped on save.
                int intExtra = data.getIntExtra("DataPointValue", -1);
                mPowerValue = intExtra;
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                int intExtra = data.getIntExtra("DataPointValue", -1);
                mModeValue = intExtra;
                setMode();
            } else if (requestCode == set_wind_speed_code && resultCode == RESULT_OK) {
                int intExtra = data.getIntExtra("DataPointValue", -1);
                mSpeedValue = intExtra;
                setSpeed();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                // The temperature dialog returns text: either the noAction label or a whole number
                // such as "23", which is shown with ℃ and parsed into the field.
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {

                    // Choosing noAction stores -1, so the temperature data point is left out of
                    // the saved list and the label reads noSet.
                    if (stringExtra.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(stringExtra + "℃");
                        mSettingTemperatureValue = Integer.parseInt(stringExtra);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Converts the dialog's label back into seconds, reversing setDelayTime. For
                // example, "5" + minute becomes 300.
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {
                    // A zero-second choice is stored as 0 and shown as noSet, matching
                    // setDelayTime.
                    if (stringExtra.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (stringExtra.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
