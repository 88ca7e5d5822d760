/*
 * Lets the user set the power, mode, fan speed, set temperature and delay that a scene applies to
 * the devices picked for it, and writes those choices back into the scene. On start it reads the
 * picked devices and the scene's current device list from the EditSceneBridgejz singleton. It
 * loads the data point definitions for the first picked device's protocol from the local greenDAO
 * database and picks out four points by tag. It then shows the values the scene already holds for
 * them. Each row opens a picker Activity, and onActivityResult stores the answer in a field where
 * -1 means "not set". Confirming replaces the picked devices' entries in the scene's device list
 * with freshly built ones.
 */
package com.mitanex.wy.scene.edit_scene;

import android.app.Activity;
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
 * Handles every row, back and bottom-button click itself through onClick, which switches on the
 * view id. Picker results arrive in onActivityResult.
 */
public class FreshAirSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back, power_parent, mode_parent, wind_speed_parent, temperature_parent, time_delay_parent;
    TextView text_power, text_mode, text_wind_speed, text_temperature, text_time_delay, bottom_make_sure, bottom_cancel;
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell which
     * row's picker answered, so each of the five must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;

    /**
     * Current values of the four points and the delay. -1 means "no value chosen"; the get*Dp
     * builders then emit no point for that field, and a -1 delay is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Delay in seconds. setDelayTime and onActivityResult only map 0–10, 30, 60, 180, 300 and 600
     * to labels.
     */
    private int mDelayValue = -1;
    /**
     * Localized labels loaded in initData. noSet is shown for an empty delay or temperature,
     * noAction is matched against the temperature picker's text, and second/minute are used to
     * build and match delay labels.
     */
    private String sceneAdd, air_condition, noSet;
    private String noAction;
    private String second, minute;
    /**
     * First of the picked devices. Its protocol chooses the data point definitions, and its id is
     * used to find scene values, but the values chosen here are applied to every picked device on
     * confirm.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;
    /**
     * The scene's existing device entries, taken from the bridge in onCreate. All initial values
     * are read from this list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Data point definitions found by tag. Each one stays null when the device's protocol has no
     * such point, which hides its row and suppresses its output point.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * Replaced in onCreate by the database query result, which is null when there is no picked
     * device. The tag lookups accept null.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_air_setting3);
        initView();//初始化控件
        initListener();//初始化监听
        initData();//初始化数据
        // If no device was picked, mDevice stays null. Every later lookup then skips its work, and
        // the power, mode and fan speed rows hide themselves.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Overwrites the device's data point values with the scene's values before getModeValue,
        // getSpeedValue and setSettingTemperature read them back from the device.
        updateAdapterData(mDevice, devlistBeanList);
        // Fetches every data point definition whose protocol id matches the device. The four tag
        // lookups below each take the first match from this list.
        datapointBeanList = getDataPointBeanList(mDevice);
        this.powerDataPointBean = getPowerDataPointBean(this.datapointBeanList);
        this.modeDataPointBean = getModeDataPointBean(this.datapointBeanList);
        this.speedDataPointBean = getSpeedDataPointBean(this.datapointBeanList);
        this.settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(this.datapointBeanList);
        // Power and set temperature are read straight from the scene list. Mode and speed are read
        // from the device after updateAdapterData, and the delay comes from the matching scene
        // entry.
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();
        // Renders each field from the values just read. Rows whose definition is missing are
        // hidden by setPower, setMode and setSpeed.
        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }

    /**
     * Strings come from the application context rather than this Activity. They must be loaded
     * before setDelayTime and the picker result handling compare or display them.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);

        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }


    /**
     * 设置控件侦听
     */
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

    /**
     * 初始化控件
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = findViewById(R.id.text_power);
        text_mode = findViewById(R.id.text_mode);
        text_wind_speed = findViewById(R.id.text_wind_speed);
        text_temperature = findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        mode_parent = findViewById(R.id.mode_parent);
        wind_speed_parent = findViewById(R.id.wind_speed_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
    }

    /**
     * 获取当前的设置温度值
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int delay = devlistBean.getDelay();
                        int devid = devlistBean.getDevid();
                        if (devid == deviceID) {//匹配地址
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        int dpid2 = dplistBean.getDpid();
                                        if (dpid2 == dpid) {
                                            Object data = dplistBean.getData();
                                            // An empty or missing value leaves the field at -1, so
                                            // the temperature counts as not set.
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                // Scene data may be numeric or textual, so it is
                                                // parsed as a double and truncated. For example,
                                                // "25.5" becomes 25. A non-numeric string would
                                                // throw NumberFormatException out of onCreate.
                                                double v = Double.parseDouble(data.toString());
                                                mSettingTemperatureValue = (int) v;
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
     * 获取延迟时间
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int dev_id = devlistBean.getDevid();
                        if (dev_id == deviceID) {
                            // Delay is stored in seconds, e.g. 180 for a three-minute delay.
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns whatever list the bridge holds for the scene being edited. It may be null, which the
     * readers below tolerate.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * 设置延迟时间
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            // A zero delay is shown as "not set" rather than "0" + second.
            if (mDelayValue == 0) {//0s
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {//1s
                text_time_delay.setText("1" + second);
            } else if (mDelayValue == 2) {//2s
                text_time_delay.setText("2" + second);
            } else if (mDelayValue == 3) {//3s
                text_time_delay.setText("3" + second);
            } else if (mDelayValue == 4) {//4s
                text_time_delay.setText("4" + second);
            } else if (mDelayValue == 5) {//5s
                text_time_delay.setText("5" + second);
            } else if (mDelayValue == 6) {//6s
                text_time_delay.setText("6" + second);
            } else if (mDelayValue == 7) {//7s
                text_time_delay.setText("7" + second);
            } else if (mDelayValue == 8) {//8s
                text_time_delay.setText("8" + second);
            } else if (mDelayValue == 9) {//9s
                text_time_delay.setText("9" + second);
            } else if (mDelayValue == 10) {//10s
                text_time_delay.setText("10" + second);
            } else if (mDelayValue == 30) {//30s
                text_time_delay.setText("30" + second);
            } else if (mDelayValue == 60) {//1分钟
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue == 180) {//3分钟
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 300) {//5分钟
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 600) {//10分钟
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * Shows the temperature value held on the device after updateAdapterData, truncated to an
     * integer, e.g. 24.0 shows "24℃". It does not touch mSettingTemperatureValue, which
     * getSettingTemperatureValue fills separately. The temperature row is never hidden here.
     */
    private void setSettingTemperature(){
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            // The point's id is stored as a string in the definition, so it is parsed to match the
            // device's integer point ids.
            Object value = mDevice.getDpDataByDpID(dpid);
            if (value != null&&value.toString()!=null&&value.toString().length()>0) {
                double v = Double.parseDouble(value.toString());
                int value2 = (int) v;
                text_temperature.setText(value2+"℃");
            }
        }
    }

    /**
     * 设置风速
     */
    private void setSpeed() {
        if (speedDataPointBean != null) {
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                // When mSpeedValue is -1, or is not among the definition's values, the lookup
                // gives null and the text is left unchanged.
                String name = nameValueMap.get(mSpeedValue);
                if (name != null && name.length() > 0) {
                    text_wind_speed.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取风速值
     */
    private void getSpeedValue() {
        if (mDevice != null && speedDataPointBean != null) {
            int dpid = Integer.parseInt(speedDataPointBean.getId());
            Object value = mDevice.getDpDataByDpID(dpid);
            if (value != null&&value.toString()!=null&&value.toString().length()>0) {
                double v = Double.parseDouble(value.toString());
                mSpeedValue = (int) v;
            }
        }
    }

    /**
     * 设置模式显示
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mModeValue);
                if (name != null) {
                    text_mode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取模式值
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            Object value = mDevice.getDpDataByDpID(dpid);
            if (value != null&&value.toString()!=null&&value.toString().length()>0) {
                double v = Double.parseDouble(value.toString());
                mModeValue = (int) v;
            }
        }
    }

    /**
     * 设置开关状态
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mPowerValue);
                if (name != null && name.length() > 0) {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前开关的状态
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceID) {//匹配地址
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        int dpid2 = dplistBean.getDpid();
                                        if (dpid2 == dpid) {
                                            Object data = dplistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                double v = Double.parseDouble(data.toString());
                                                mPowerValue = (int) v;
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
     * 将nameString 与 valuesString转化成HashMap
     *
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String namesString, String valuesString) throws JSONException {
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray namesJsonArray = new JSONArray(namesString);
        JSONArray valuesJsonArray = new JSONArray(valuesString);
        // If the arrays differ in length, no pairs are added and an empty map is returned, so
        // every lookup yields null.
        if (namesJsonArray.length() == valuesJsonArray.length()) {
            for (int i = 0; i < valuesJsonArray.length(); i++) {
                int value = valuesJsonArray.getInt(i);
                String name = namesJsonArray.getString(i);
                // A repeated value keeps the name from its last position. A non-integer entry in
                // values throws JSONException through to the caller.
                hashMap.put(value, name);
            }
        }
        return hashMap;
    }


    /**
     * 获取选中设备的集合中的第一个设备
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * 用场景中的数据更新设备的数据点
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object mGetData = mGetData(mDevice.getDeviceid(), dpid, devlistBeanList);
                    // mGetData returns "" when nothing matches and may return null stored data.
                    // Both cases are normalized to "" so the readers treat them as "no value".
                    if (mGetData == null) {
                        dpBean.setData("");
                    } else if (mGetData.toString().equals("")) {
                        dpBean.setData("");
                    } else {
                        dpBean.setData(mGetData);
                    }
                }
                mDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Unlike the get*Value loops, this returns the first scene entry that matches both the device
     * id and the point id.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (deviceid == devid) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    int dpid2 = dplistBean.getDpid();
                                    if (dpid == dpid2) {
                                        // The stored data is returned as is, which may be null.
                                        return dplistBean.getData();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns "" rather than null when the list is empty or has no match.
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.relativeLayout_back://返回
                finish();
                break;
            case R.id.power_parent://开关
                // The bridge is the only channel to the parameter screen, so the definition and
                // value must be set before starting it. A -1 value is passed through unchanged.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent://模式
                EditSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent://风速
                EditSceneBridgejz.getInstance().setDataPointBean(speedDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mSpeedValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent://温度
                // The temperature and delay pickers receive no current value; their answer comes
                // back as the "selecttext" extra.
                startActivityForResult(new Intent(this, SelectTemperatureDialogjz.class), set_temperature_code);
                break;
            case R.id.time_delay_parent://延迟时间
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
            // Leaves without saving. Field changes made on this screen are simply dropped.
            case R.id.bottom_cancel://取消
                finish();
                break;
            case R.id.bottom_make_sure://确定
                // Ids of every picked device, not just the first, so that all of their old scene
                // entries are dropped.
                List<Integer> selectDeviceIdList = getSelectDeviceID();//选中设备的集合
                // Works on the list returned by the bridge, from which it removes in place the
                // entries for the picked device ids.
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice(selectDeviceIdList);
                // Builds one new entry per picked device, all carrying the same delay and the same
                // four point values chosen here.
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = getSceneDeviceBySelectDevice();
                // New entries go after the surviving old ones, so the picked devices end up at the
                // end of the scene's device list.
                devlistBeanList.addAll(sceneDeviceList);
                // The same list is stored both on the scene profile held by EditSceneActivityjz
                // and in the bridge.
                EditSceneActivityjz.porfileBean.setDevlist(devlistBeanList);
                EditSceneBridgejz.getInstance().setDevlistBean(devlistBeanList);
                finish();
                break;
        }
    }

    /**
     * 从当前已设置的场景设备中剔除选中的设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIdList) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        int deviceId = devlistBean.getDevid();
                        if (selectDeviceIdList.contains(deviceId)) {//包含，删除
                            // Devices are compared by id only, so every entry for a picked device
                            // is removed, whatever its points.
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * 获取选中设备的Id
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    deviceIDList.add(deviceid);
                }
            }
        }
        return deviceIDList;
    }

    /**
     * 合并场景中选中的设备，场景中的默认的设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevice) {
        if (sceneDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean item : sceneDevice) {
                if (item != null) {
                    sceneDeviceMap.put(item.getDevid(), item);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Integer deviceID = iterator.next();
                        DownloadScenejz.PorfileBean.DevlistBean mDevlistBean = sceneDeviceMap.get(deviceID);
                        devlistBeans.add(mDevlistBean);
                    }
                }
            }
        }
        return devlistBeans;
    }



    /**
     * 获取选中的设备适用于当前场景的设备集合
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeens = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // A delay that was never read or chosen is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // The point ids come from the first device's protocol definitions but are
                    // applied to every picked device.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    devlistBeens.add(devlistBean);
                }
            }
        }
        return devlistBeens;
    }

    /**
     * Always adds exactly four entries, in the order power, mode, fan speed and set temperature.
     * An entry is null where the point's definition is missing or its value is -1.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();
        dplist.add(getPowerDp());
        dplist.add(getModeDp());
        dplist.add(getWindSpeedDp());
        dplist.add(getTemperatureDp());
        return dplist;
    }

    /**
     * Emits a point only when the protocol defines a set temperature and a value other than -1 is
     * held. The definition's string id becomes the integer dpid.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for fan speed: a definition and a value other than -1 are both needed.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        if (speedDataPointBean != null && mSpeedValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(speedDataPointBean.getId()));
            dplistBean.setData(mSpeedValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for mode.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same rule for power.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> devlistBeenMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    devlistBeenMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return devlistBeenMap;
    }

    /**
     * Queries the greenDAO data point table for rows whose protocol id equals the device's.
     * Without a device it returns null instead of an empty list.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> datapointBeans = null;
        if (device != null) {
            int protocolid = device.getProtocolid();
            // The query reads the local database on the calling thread, here the UI thread during
            // onCreate.
            datapointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return datapointBeans;
    }

    /**
     * 获取设定温度的datapointBean
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean datapointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean1 : datapointBeanList) {
                if (datapointBean1 != null) {
                    String tag = datapointBean1.getTag();
                    // The two accepted tags let either naming of the temperature point match.
                    // Whichever appears first in the query result wins.
                    if (tag.equals("settemp") || tag.equals("fvsettemp")) {
                        datapointBean = datapointBean1;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }

    /**
     * 获取风速datapointBean
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean datapointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean1 : datapointBeanList) {
                if (datapointBean1 != null) {
                    String tag = datapointBean1.getTag();
                    if (tag.equals("fanset") || tag.equals("fvfanset")) {
                        datapointBean = datapointBean1;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }

    /**
     * 获取模式datapointBean
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean datapointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean1 : datapointBeanList) {
                if (datapointBean1 != null) {
                    String tag = datapointBean1.getTag();
                    if (tag.equals("mode") || tag.equals("fvmode")) {
                        datapointBean = datapointBean1;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }

    /**
     * 获取开关的datapointBean
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean datapointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean1 : datapointBeanList) {
                if (datapointBean1 != null) {
                    String tag = datapointBean1.getTag();
                    if (tag.equals("power") || tag.equals("fvpower")) {
                        datapointBean = datapointBean1;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }


    @Override
    protected void onActivityResult(int requestCode, int edit_scene_set_parameter_code, Intent data) {
        super.onActivityResult(requestCode, edit_scene_set_parameter_code, data);
        // A result with no Intent, as when a picker is dismissed without answering, changes
        // nothing.
        if (data != null) {
            if (requestCode == set_power_code && edit_scene_set_parameter_code == Activity.RESULT_OK) {//开关
                // An absent extra turns the value back to -1, which drops the power point on
                // confirm.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && edit_scene_set_parameter_code == Activity.RESULT_OK) {//模式
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_wind_speed_code && edit_scene_set_parameter_code == Activity.RESULT_OK) {//风速
                mSpeedValue = data.getIntExtra("DataPointValue", -1);
                setSpeed();
            } else if (requestCode == set_temperature_code && edit_scene_set_parameter_code == Activity.RESULT_OK) {//温度
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Choosing "no action" stores -1, so getTemperatureDp emits no
                    // temperature point for it.
                    if (selecttext.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(selecttext + "℃");
                        // The picker text is taken as a whole number, e.g. "26" gives 26 and shows
                        // "26℃". Text that is not an integer throws NumberFormatException.
                        mSettingTemperatureValue = Integer.parseInt(selecttext);
                    }

                }
            } else if (requestCode == set_time_delay_code && edit_scene_set_parameter_code == Activity.RESULT_OK) {//延迟时间
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Delay labels are matched against the same number + second/minute strings
                    // that setDelayTime builds, so both methods must share one table. A zero delay
                    // is shown as not set.
                    if (selecttext.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selecttext.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("1" + minute)) {
                        // Minute choices are stored in seconds: 1, 3, 5 and 10 minutes become 60,
                        // 180, 300 and 600.
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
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
