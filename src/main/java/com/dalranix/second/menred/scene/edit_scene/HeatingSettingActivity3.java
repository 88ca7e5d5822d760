/*
 * Lets the user set what a scene does to floor-heating devices: power, mode, set temperature and a
 * delay. It reads the selected devices and the scene's device list from EditSceneBridge, then uses
 * the first selected device's protocolid to load datapoint definitions from the local greenDAO
 * database and picks the power, mode and set-temperature ones by tag. Current values come from the
 * scene list (mode through the device itself), are shown as labels, and are changed through picker
 * screens started for a result. On confirm, every selected device gets a fresh scene entry with
 * the same values and delay, replacing any old entries for those devices in
 * EditSceneActivity.porfileBean.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 设置 地暖
 */
public class HeatingSettingActivity3 extends BaseActiivty implements View.OnClickListener {

    String TAG = "HeatingParameterListActivity";
    View relativeLayout_back;//返回按钮
    TextView bottom_make_sure;//确定
    View power_parent;//电源按钮父容器
    /**
     * Definitions found by tag. Each one is null when the protocol has no such datapoint, which
     * hides its row and leaves it out of the saved dplist.
     */
    private DatapointBean powerDataPointBean = null;//电源对应的数据点bean对象
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * Datapoint definitions for the first selected device's protocol, or null when no device is
     * selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Request codes for the picker screens; onActivityResult tells the answers apart only by
     * these, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    TextView text_power;//电源
    TextView text_mode;//模式
    TextView text_temperature;//温度
    private String sceneAdd;//场景添加
    private String air_condition;//空调
    /**
     * -1 means no value is known or chosen. The matching row keeps its text, getDpList leaves that
     * datapoint out, and a delay of -1 is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    View mode_parent, temperature_parent, time_delay_parent;
    /**
     * The scene's stored device entries, read once in onCreate; values and delay are looked up
     * here by devid.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * First selected device; updateAdapterData copies the scene's stored values into its
     * datapoints.
     */
    ProjectListResponse.Device mDevice;
    TextView text_time_delay;
    String mFunctionType;
    TextView bottom_cancel;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_setting3);
        // The order matters: views are found before listeners are set, strings are loaded before
        // setDelayTime uses them, scene values reach mDevice before its datapoints are read, and
        // the beans are found before any value lookup, since each get*Value method does nothing
        // while its bean is null.
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        // With no selected device this is null, so all three beans stay null and the power, mode
        // and temperature rows are hidden.
        datapointBeanList = getDataPointBeanList(mDevice);

        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);


        // Values are read before the set* calls show them; anything not found keeps -1.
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

    private void initData() {
        // Labels are built from these strings, and onActivityResult matches picker text against
        // second and minute, so the delay picker must produce its labels from the same resources.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);

    }


    private void initListener() {
        // Each clickable row and button goes to onClick, which switches on the view id.
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        mode_parent.setOnClickListener(this);
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {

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


    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        // Only the first selected device drives what is shown; with a null or empty selection
        // mDevice stays null.
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
            Log.e(TAG, "选择的设备" + gson.toJson(mDevice));
            Log.e(TAG, "选择的设备个数" + seelctDevice.size());
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridge.getInstance().getDevlistBean();

    }


    /**
     * 更新adapter的数据
     *
     * @param device
     * @param devlistBeanList
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Copies each value the scene already stores for this device into the matching datapoint
        // of device, matched by device id and dpid. mGetData gives an empty string when nothing
        // matches, and empty values are skipped, so unmatched datapoints keep their own data.
        // Example: a scene entry with devid 7 holding dpid 2 and data 1 sets dpid 2 of device 7 to
        // 1.
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (data != null) {
                        if (data.toString() != null && data.toString().length() > 0) {
                            dpBean.setData(data);
                        }
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Returns the data of the first scene entry with this device id whose dplist holds the
        // dpid; an empty string when the list is null or empty, or nothing matches.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (deviceid == devid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    int dpid_new = dplistBean.getDpid();
                                    if (dpid == dpid_new) {
                                        return dplistBean.getData();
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
     * 拿到protocolid,查出对应的数据点命令，然后赋予给datapointBeanList并返回
     *
     * @param device
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // The device's protocolid selects the definitions from the local database; a null device
        // returns null, which leaves every datapoint bean null.
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        } else {
            return null;
        }
    }

    /**
     * 拿到设定温度
     *
     * @param dataPointBeanList
     * @return
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> dataPointBeanList) {
        // The first non-null bean whose tag is settemp or fhsettemp is returned; either tag
        // matches.
        if (dataPointBeanList != null) {
            for (DatapointBean datapointBean : dataPointBeanList) {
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

    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // The bean id is a numeric string used as the dpid; a non-numeric id throws
            // NumberFormatException.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                // Every entry is visited without stopping, so if the scene holds several for the
                // same device and dpid, the last one wins.
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        int dpid_new = dplistBean.getDpid();
                                        if (dpid_new == dpid) {
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
                                                    // Data is parsed as a double and truncated, so "1"
                                                    // and "1.0" both give 1, and "25.5" gives 25.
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

    /**
     * Same first-match search as for the set temperature, on the tags mode or fhmode.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean datapointBean : dataPointBeanList) {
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
     * Same first-match search on power or fhpower; a null result hides the power row in setPower.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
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

    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            // Unlike power and temperature, the mode is read through mDevice rather than the scene
            // list; onCreate runs updateAdapterData first, which puts the scene's stored values
            // into mDevice's datapoints.
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null) {
                if (data.toString() != null && data.toString().length() > 0) {
                    mModeValue = (int) Double.parseDouble(data.toString());
                }
            }
        }
    }

    private void getSettingTemperatureValue() {
        // Same search as getPowerValue for the set-temperature dpid: the last matching entry wins
        // and the value is truncated to an int.
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        devlistBean.getDelay();
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        int dpid_new = dplistBean.getDpid();
                                        if (dpid_new == dpid) {
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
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


    private void getDelayValue() {
        // Takes the delay of the last scene entry whose devid matches the first selected device;
        // no match leaves -1.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置电源
     */
    private void setPower() {
        // The row shows only when the protocol has a power datapoint. The stored number is turned
        // into its label through the bean's parallel names and values JSON arrays; a value missing
        // from the map, including -1, leaves the text as it was. Malformed JSON is only printed.
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String currentPowerName = map.get(mPowerValue);
                if (currentPowerName != null && currentPowerName.length() > 0) {
                    text_power.setText(currentPowerName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 根据values和names获取 对应关系
     *
     * @param names
     * @param values
     * @return
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Pairs names[i] with values[i]. Example: names ["Off","On"] and values [0,1] give
        // {0:"Off", 1:"On"}. If the arrays differ in length the map is empty, so no label is
        // shown; a repeated value keeps its last name. A non-integer value throws JSONException to
        // the caller.
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameJSONarray = new JSONArray(names);
        JSONArray valueaArray = new JSONArray(values);
        if (nameJSONarray.length() == valueaArray.length()) {
            for (int i = 0; i < valueaArray.length(); i++) {
                int value = valueaArray.getInt(i);
                String name2 = nameJSONarray.getString(i);
                map.put(value, name2);
            }
        }

        return map;
    }

    private void setMode() {
        // Same as setPower, for the mode row and mModeValue.
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String currentModeName = map.get(mModeValue);
                if (currentModeName != null && currentModeName.length() > 0) {
                    text_mode.setText(currentModeName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 设定温度
     */
    private void setSettingTemperature() {
        // The temperature row is shown only when the protocol defines a set-temperature datapoint.
        temperature_parent.setVisibility(settingTemperatureDataPointBean != null ? View.VISIBLE : View.GONE);
        // -1 keeps the current text; any other value is shown with ℃, so 22 shows 22℃.
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * 设置延时时间
     */
    private void setDelayTime() {
        // Maps the stored delay in seconds to a label: 0 shows noSet, 1 to 10 and 30 show seconds,
        // and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, or -1, leaves the
        // text unchanged. These are the same values onActivityResult produces from the delay
        // picker.
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                String s = "1" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 2) {
                String s = "2" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 3) {
                String s = "3" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 4) {
                String s = "4" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 5) {
                String s = "5" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 6) {
                String s = "6" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 7) {
                String s = "7" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 8) {
                String s = "8" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 9) {
                String s = "9" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 10) {
                String s = "10" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 30) {
                String s = "30" + second;
                text_time_delay.setText(s);
            } else if (mDelayValue == 60) {
                String s = "1" + minute;
                text_time_delay.setText(s);
            } else if (mDelayValue == 180) {
                String s = "3" + minute;
                text_time_delay.setText(s);
            } else if (mDelayValue == 300) {
                String s = "5" + minute;
                text_time_delay.setText(s);
            } else if (mDelayValue == 600) {
                String s = "10" + minute;
                text_time_delay.setText(s);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure://在这里我们把 第一步的列表和选中的设备列表以及 第二部的 devlist 添加到集合中  然后把这份
                //集合添加到PorfileBean.devlist中
                //做去除重复的devlist的逻辑

                List<DownloadScene.PorfileBean.DevlistBean> devlist = removeRepeatDevice(getSelectDeviceID());
                // A null scene list is replaced by an empty one so the new entries can still be
                // appended.
                if (devlist == null) {
                    devlist = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> selectedDevices = getSceneDeviceBySelectDevice();
                devlist.addAll(selectedDevices);
                // porfileBean is reached through the EditSceneActivity class, so that screen sees
                // the new list after this one finishes.
                EditSceneActivity.porfileBean.setDevlist(devlist);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent://电源
                //设置数据点的名称
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                // Same hand-over as for power, with the mode bean and value and set_mode_code.
                EditSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mModeValue);
                Intent intent1 = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent1, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case R.id.temperature_parent:
                // This row is hidden when the set-temperature bean is null, and a hidden (GONE)
                // view takes no clicks, so the bean exists here; min and max are passed on as
                // strings.
                String min_value = settingTemperatureDataPointBean.getMin();//最小值
                String max_value = settingTemperatureDataPointBean.getMax();//最大值
                Intent intent3 = new Intent(this, SelectTemperatureDialog.class);
                intent3.putExtra("min_value", min_value);
                intent3.putExtra("max_value", max_value);
                startActivityForResult(intent3, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay picker gets no extras; the label it returns is mapped back to seconds
                // in onActivityResult.
                Intent intent4 = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent4, set_time_delay_code);
                break;
            default:
                break;
        }
    }

    /**
     * 去除重复的设备
     *
     * @param deleteList
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deleteList) {
        // Removes in place each entry whose devid is in deleteList and returns that same list, or
        // null when the bridge has none. contains compares the boxed device id by value.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean1 = iterator.next();
                    if (devlistBean1 != null) {
                        if (deleteList.contains(devlistBean1.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    private List<Integer> getSelectDeviceID() {
        // Collects the id of each non-null selected device; the list is never null, so
        // removeRepeatDevice calls contains on it without a check.
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    list.add((device.getDeviceid()));
                }
            }
        }
        return list;
    }

    /**
     * 防止设备添加的时候重复
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> devlist1) {

        // Puts each entry of devlist1 into the map under its devid, so a later entry replaces an
        // earlier one with the same id, including one already in the map. The returned list
        // follows HashMap key order, not the input order.
        if (devlist1 != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlist1) {
                if (devlistBean != null) {
                    int deviceid = devlistBean.getDevid();
                    sceneDeviceMap.put(deviceid, devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> set = sceneDeviceMap.keySet();
            if (set != null) {
                Iterator<Integer> iterator = set.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Integer deviceid = iterator.next();
                        DownloadScene.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(deviceid);
                        list.add(devlistBean);
                    }
                }
            }
        }
        return list;

    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys each scene entry by devid; with duplicate ids the last entry wins.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> hashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int deviceid = devlistBean.getDevid();
                    hashMap.put(deviceid, devlistBean);
                }
            }
        }
        return hashMap;
    }

    /**
     * 把最终选择的设备添加到场景中 设备列表中去
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Every selected device gets an entry with the same delay and datapoint values, so one
        // setting applies to all of them; the dpids come from the first device's protocol. A delay
        // never chosen (-1) is stored as 0.
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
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
                    // getDpList runs once per device, so no two entries share one dplist object.
                    devlistBean.setDplist(getDpList());
                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    /**
     * The list is in the order power, mode, temperature. A slot is left out when its datapoint
     * bean is missing or its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // All three slots are added first, nulls included, and then removeAll with a singleton
        // null drops every null at once.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();
        dplistBeans.add(getPowerDp());
        dplistBeans.add(getModeDp());
        dplistBeans.add(getTemperatureDp());
        dplistBeans.removeAll(Collections.singleton(null));
        return dplistBeans;
    }

    /**
     * 拿到设定温度对象
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Needs both the bean and a chosen value. The dpid is the bean id parsed as an int and the
        // data is the whole-degree value.
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(settingTemperatureDataPointBean.getId());
            dplistBean.setDpid(id);
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * 拿到 mode对象
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Same rule as getTemperatureDp: a mode bean with id "2" and mModeValue 1 gives dpid 2
        // with data 1.
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(modeDataPointBean.getId());
            dplistBean.setDpid(id);
            dplistBean.setData(mModeValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * 拿到 power对象
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {

        // Builds the power datapoint only when the protocol has one and a value is set; otherwise
        // null, which getDpList removes.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(powerDataPointBean.getId());//数据点的id
            dpBean.setDpid(id);
            dpBean.setData(mPowerValue);
            return dpBean;
        } else {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent changes nothing, and each branch also requires RESULT_OK.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == Activity.RESULT_OK) {
                // A missing extra gives -1, which getPowerDp then leaves out of the saved dplist.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == Activity.RESULT_OK) {
                // Same as power: a missing extra gives -1, and getModeDp then leaves mode out.
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_temperature_code && resultCode == Activity.RESULT_OK) {
                // The temperature dialog also answers with text. noAction is stored as -1 and shown
                // as noSet. Any other text must be a plain integer without the ℃ sign, or parseInt
                // throws.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(selecttext + "℃");
                        mSettingTemperatureValue = Integer.parseInt(selecttext);
                    }
                }

            } else if (requestCode == set_time_delay_code && resultCode == Activity.RESULT_OK) {
                // The picker answers with a label, matched back to seconds by building the same
                // labels from second and minute; for example "3" + minute gives 180. "0" + second
                // and any unknown label both save 0 and show noSet.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);//不设置
                    } else if (selecttext.equals("1" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 1;
                    } else if (selecttext.equals("2" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 2;
                    } else if (selecttext.equals("3" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 3;
                    } else if (selecttext.equals("4" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 4;
                    } else if (selecttext.equals("5" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 5;
                    } else if (selecttext.equals("6" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 6;
                    } else if (selecttext.equals("7" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 7;
                    } else if (selecttext.equals("8" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 8;
                    } else if (selecttext.equals("9" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 9;
                    } else if (selecttext.equals("10" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 10;
                    } else if (selecttext.equals("30" + second)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 30;
                    } else if (selecttext.equals("1" + minute)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 60;
                    } else if (selecttext.equals("3" + minute)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 180;
                    } else if (selecttext.equals("5" + minute)) {
                        text_time_delay.setText(selecttext);
                        mDelayValue = 300;
                    } else if (selecttext.equals("10" + minute)) {
                        text_time_delay.setText("10" + minute);
                        mDelayValue = 600;
                    } else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);//默认是不设置
                    }
                }
            }
        }
    }
}
