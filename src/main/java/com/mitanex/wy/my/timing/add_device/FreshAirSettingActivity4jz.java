/*
 * Edits the power, mode, wind speed, set temperature and delay that a timed scene applies to the
 * devices picked on an earlier screen, and shares them with other screens through the
 * TimingBridgejz singleton. On create it takes the first selected device and copies that device's
 * stored scene values into its data points. It then loads the device's data point definitions from
 * the local greenDAO table by protocol id, picks four of them by tag, and reads the current values
 * into int fields where -1 means unset. Tapping a row opens a picker for a result, and
 * onActivityResult stores the returned value and redraws that row. Confirm removes every selected
 * device from the bridge's scene list and appends one fresh entry per selected device, each
 * carrying the values shown for the first device.
 */
package com.mitanex.wy.my.timing.add_device;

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
 * 新风面板参数设置
 */
public class FreshAirSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * These row views are bound in initView, which must run before initListener, because
     * initListener calls setOnClickListener on each one.
     */
    View relativeLayout_back;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View mode_parent;
    View wind_speed_parent;
    View temperature_parent;
    View time_delay_parent;
    TextView text_time_delay;
    TextView text_power;
    TextView text_mode;
    TextView text_wind_speed;
    TextView text_temperature;

    /**
     * First device in the bridge's selection, and the only one whose values this screen reads and
     * shows. When nothing is selected it stays null, every value read is skipped, and all values
     * stay -1.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the five pickers
     * apart only by these, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;

    /**
     * Chosen values, where -1 means unset. For an unset power, mode, speed or temperature, the
     * matching get*Dp builder returns null, so no data point is written. An unset delay is written
     * as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    /**
     * Definitions chosen by tag from the device's protocol. A null definition skips reading its
     * value, and for power, mode and speed it also hides that row.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * Every definition for the device's protocol from the local database. It is replaced in
     * onCreate and is null when no device is selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    String mFunctionType;
    /**
     * 未设置
     */
    String noSet;
    /**
     * 无需设置
     */
    String noAction;
    /**
     * 秒
     */
    String second;
    /**
     * 分钟
     */
    String minute;
    /**
     * The activity attaches to whatever context MyContextWrapper.wrap returns, so resources
     * resolved through this activity come from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Scene entries held by the bridge when the screen opened. Power, temperature and delay are
     * read from this list, and updateAdapterData copies its data into the device.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_air_setting2);
        // Views must be bound before listeners are attached.
        initView();
        initListener();
        // The device and scene list must be loaded before any value is read, and every value must
        // be read before the set* calls render it.
        getFirstDevice();
        initData();
        devlistBeanList = getDevlistBean();
        // Writes the scene's stored value, or an empty string, into each of the device's data
        // points before any value is read from the device.
        updateAdapterData(mDevice, devlistBeanList);
        // A null list here leaves all four definitions null.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        // Power and temperature come from the scene list. Mode and speed come through the device's
        // getDpDataByDpID.
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();
        // Rendering runs last, after every value field has been filled.
        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }

    /**
     * These labels come from the application context, not from this activity's wrapped one. The
     * second and minute suffixes are used both to build the delay labels shown and to match the
     * labels a picker returns. noAction is compared against the temperature picker's result.
     */
    private void initData() {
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

    /**
     * Every view lookup below must succeed, because initListener and the set* methods use the
     * views without null checks.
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
        // The delay row is hidden as soon as it is bound, so its picker cannot be opened from
        // here. The delay is still read from the scene and saved on confirm.
        time_delay_parent.setVisibility(View.GONE);
    }
    /**
     * 获取场景中的设置温度值（含 fv 模式下的设置温度）
     */
    private void getSettingTemperatureValue() {
        // Scans every scene entry whose devid equals the device's and every dp in it whose id
        // equals the temperature definition's id. When there are duplicates, the last match wins.
        if (mDevice!=null&&settingTemperatureDataPointBean!=null){
            int devid=mDevice.getDeviceid();
            int dpid=Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList) {
                    if (devlistBean!=null){
                        int delay=devlistBean.getDelay();
                        int devId=devlistBean.getDevid();
                        if (devId==devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDpList=devlistBean.getDplist();
                            if (mDpList!=null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDplistBean:mDpList) {
                                    if (mDplistBean!=null){
                                        int dpId=mDplistBean.getDpid();
                                        if (dpId==dpid){
                                            Object valueObject = mDplistBean.getData();
                                            if (valueObject != null && valueObject.toString() != null && valueObject.toString().length() > 0) {
                                                // The data is parsed as a double and truncated, so
                                                // "26.0" gives 26 and "26.5" also gives 26. Null or
                                                // empty data leaves the previous value.
                                                mSettingTemperatureValue = (int) Double.parseDouble(valueObject.toString());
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
     * 获取设备延时值
     */
    private void getDelayValue() {
        // If several scene entries share the device id, the last one's delay wins. If no entry
        // matches, the value stays -1, which setDelayTime skips and the saved entry turns into 0.
        if (mDevice!=null){
            int devid=mDevice.getDeviceid();
            if (devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList) {
                    if (devlistBean!=null){
                        if (devlistBean.getDevid()==devid){
                            mDelayValue=devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }
    /**
     * 获取已经选择的设备
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns the bridge's scene device list as the bridge holds it.
        TimingBridgejz timingBridge = TimingBridgejz.getInstance();
        return timingBridge.getDevlistBean();
    }
    /**
     * 设置设备延迟
     */
    private void setDelayTime() {
        // At -1 the layout's text is left as it is, and 0 shows noSet. The values 1 to 10 and 30
        // show as seconds, and 60, 180, 300 and 600 show as minutes, so 180 gives "3"+minute. Any
        // other value leaves the text unchanged.
        if (mDelayValue!=-1){
            if (mDelayValue==0){
                text_time_delay.setText(noSet);
            }else if (mDelayValue==1){
                text_time_delay.setText("1"+second);
            }else if (mDelayValue==2){
                text_time_delay.setText("2"+second);
            }else if (mDelayValue==3){
                text_time_delay.setText("3"+second);
            }else if (mDelayValue==4){
                text_time_delay.setText("4"+second);
            }else if (mDelayValue==5){
                text_time_delay.setText("5"+second);
            }else if (mDelayValue==6){
                text_time_delay.setText("6"+second);
            }else if (mDelayValue==7){
                text_time_delay.setText("7"+second);
            }else if (mDelayValue==8){
                text_time_delay.setText("8"+second);
            }else if (mDelayValue==9){
                text_time_delay.setText("9"+second);
            }else if (mDelayValue==10){
                text_time_delay.setText("10"+second);
            }else if (mDelayValue==30){
                text_time_delay.setText("30"+second);
            }else if (mDelayValue==60){
                text_time_delay.setText("1"+minute);
            }else if (mDelayValue==180){
                text_time_delay.setText("3"+minute);
            }else if (mDelayValue==300){
                text_time_delay.setText("5"+minute);
            }else if (mDelayValue==600){
                text_time_delay.setText("10"+minute);
            }
        }
    }

    private void setSettingTemperature() {
        // Shows the device's own data for the temperature id, not mSettingTemperatureValue. The
        // data is truncated to an int and given a degree sign, so "24.0" shows 24℃. Empty data
        // leaves the layout's text.
        if (mDevice!=null&&settingTemperatureDataPointBean!=null){
            int settingTemperatureID=Integer.parseInt(settingTemperatureDataPointBean.getId());
            Object valueObject = mDevice.getDpDataByDpID(settingTemperatureID);
            if (valueObject != null && valueObject.toString() != null && valueObject.toString().length() > 0) {
                int value=(int)Double.parseDouble(valueObject.toString());
                text_temperature.setText(value+"℃");
            }
        }
    }

    private void setSpeed() {
        // Looks up the label for mSpeedValue in the definition's names and values arrays. A value
        // of -1, or a value absent from the arrays, finds no label, and the text stays.
        if (speedDataPointBean!=null){
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values=speedDataPointBean.getValues();
            String names=speedDataPointBean.getNames();
            try {
                HashMap<Integer,String> map=getNameValueMap(names,values);
                String name=map.get(mSpeedValue);
                if (name!=null&&name.length()>0){
                    text_wind_speed.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    private void getSpeedValue() {
        if (mDevice!=null&&speedDataPointBean!=null){
            // Reads the device's data for the speed id. Null or empty data leaves -1, and
            // otherwise the value is truncated to an int, as for temperature.
            int speedID=Integer.parseInt(speedDataPointBean.getId());
            Object valueObject = mDevice.getDpDataByDpID(speedID);
            if (valueObject != null && valueObject.toString() != null && valueObject.toString().length() > 0) {
                mSpeedValue = (int) Double.parseDouble(valueObject.toString());
            }
        }
    }

    private void setMode() {
        if (modeDataPointBean!=null){
            mode_parent.setVisibility(View.VISIBLE);
            String values=modeDataPointBean.getValues();
            String names=modeDataPointBean.getNames();
            try {
                HashMap<Integer,String> map=getNameValueMap(names,values);
                // Unlike power and speed, an empty label found here is still set, which blanks the
                // text.
                String name=map.get(mModeValue);
                if (name!=null){
                    text_mode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    private void getModeValue() {
        if (mDevice!=null&&modeDataPointBean!=null){
            // Same read as getSpeedValue, but for the mode id.
            int modeID=Integer.parseInt(modeDataPointBean.getId());
            Object valueObject = mDevice.getDpDataByDpID(modeID);
            if (valueObject != null && valueObject.toString() != null && valueObject.toString().length() > 0) {
                mModeValue = (int) Double.parseDouble(valueObject.toString());
            }
        }
    }

    private void setPower() {
        if (powerDataPointBean!=null){
            //显示出来
            power_parent.setVisibility(View.VISIBLE);
            String values=powerDataPointBean.getValues();
            String names=powerDataPointBean.getNames();
            try {
                HashMap<Integer,String> map=getNameValueMap(names,values);
                // An unset value of -1 finds no label unless the definition actually lists -1 as a
                // value.
                String name=map.get(mPowerValue);
                if (name!=null&&name.length()>0){
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            power_parent.setVisibility(View.GONE);
        }
    }

    private void getPowerValue() {
        // Same scan as getSettingTemperatureValue, but for the power id. The last matching dp
        // wins, and its data is truncated to an int.
        if (mDevice!=null&&powerDataPointBean!=null){
            int devid=mDevice.getDeviceid();
            int dpid=Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if (devlistBean!=null){
                        int devID=devlistBean.getDevid();
                        if (devID==devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDpList=devlistBean.getDplist();
                            if (mDpList!=null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean:mDpList){
                                    if (dplistBean!=null){
                                        int dPID=dplistBean.getDpid();
                                        if (dPID==dpid){
                                            Object valueObject = dplistBean.getData();
                                            if (valueObject != null && valueObject.toString() != null && valueObject.toString().length() > 0) {
                                                mPowerValue = (int) Double.parseDouble(valueObject.toString());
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
     * Pairs the value at each index with the name at the same index, so values [0,1] with names
     * ["A","B"] give {0:"A", 1:"B"}. Arrays of different lengths give an empty map, so no label is
     * found. A repeated value keeps the last name paired with it. A string that is not a JSON
     * array, or a value that is not an integer, throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String projectNameList, String dPointValueList) throws JSONException {
        HashMap<Integer,String> map=new HashMap<>();
        JSONArray jsonArrayNames = new JSONArray(projectNameList);
        JSONArray jsonArrayValues = new JSONArray(dPointValueList);
        if (jsonArrayNames.length() == jsonArrayValues.length()) {
            for (int i = 0; i < jsonArrayValues.length(); i++) {
                int value = jsonArrayValues.getInt(i);
                String name = jsonArrayNames.getString(i);
                map.put(value,name);
            }
        }
        return map;
    }

    private void getFirstDevice() {
        TimingBridgejz timingBridge = TimingBridgejz.getInstance();
        // A null or empty selection leaves mDevice null.
        List<ProjectListResponse.Device> mDeviceList = timingBridge.getSeelctDevice();
        if (mDeviceList != null) {
            if (mDeviceList.size() > 0) {
                mDevice = mDeviceList.get(0);
            }
        }

    }
    /**
     * 场景设备数据初始化
     *
     * @param mDevice
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice,  List<DownloadScenejz.PorfileBean.DevlistBean> mSceneDeviceList) {
        // For each of the device's data points, stores the scene's data for the same device id and
        // dp id. Null data, or data whose text is empty, becomes "". A dp missing from the scene
        // also gets "", because mGetData returns that.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> mDplist = mDevice.getDplist();
            if (mDplist != null) {
                for (ProjectListResponse.DPBean dpBean : mDplist) {
                    int dpID = dpBean.getDpid();
                    int devID = mDevice.getDeviceid();
                    Object valuesObject = mGetData(devID, dpID, mSceneDeviceList);
                    if (valuesObject == null) {
                        dpBean.setData("");
                    } else if (valuesObject.toString().equals("")) {
                        dpBean.setData("");
                    } else {
                        dpBean.setData(valuesObject);
                    }
                }
                // Sets the same list, now updated, back on the device.
                mDevice.setDplist(mDplist);
            }
        }
    }
    /**
     * 从场景对象中获取每个dp点的数据
     *
     * @param devID
     * @param dpID
     * @return
     */
    private Object mGetData(int devID, int dpID, List<DownloadScenejz.PorfileBean.DevlistBean> mSceneDeviceList) {
        // Returns the data of the first entry matching devID, then the first dp in it matching
        // dpID, and that data may itself be null. This is first-match, unlike the last-match scans
        // in the get*Value methods, so duplicate entries can give different results. It returns ""
        // when there is no match or the list is null or empty.
        if (mSceneDeviceList != null) {
            if (mSceneDeviceList.size() > 0) {
                for (int i = 0; i < mSceneDeviceList.size(); i++) {
                    DownloadScenejz.PorfileBean.DevlistBean sceneDeviceListBean = mSceneDeviceList.get(i);
                    if (sceneDeviceListBean != null) {
                        int mDevID = sceneDeviceListBean.getDevid();
                        if (devID == mDevID) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDplistBeanList = sceneDeviceListBean.getDplist();
                            if (mDplistBeanList != null) {
                                for (int j = 0; j < mDplistBeanList.size(); j++) {
                                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = mDplistBeanList.get(j);
                                    if (dpBean != null) {
                                        int dpid = dpBean.getDpid();
                                        if (dpID == dpid) {
                                            Object mObject = dpBean.getData();
                                            return mObject;
                                        }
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
        // Back and cancel both close the screen without writing anything to the bridge.
        switch (v.getId()){
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm first drops every selected device from the bridge's scene list.
                // Re-saving a device therefore replaces its entry instead of adding a second one.
                List<DownloadScenejz.PorfileBean.DevlistBean> mSceneDeviceListBeanList = removeRepeatDevice(getSelectDeviceID());
                List<DownloadScenejz.PorfileBean.DevlistBean> mNewList = getSceneDeviceBySelectDevice();
                // Adds the new entries after the scene entries that were kept, then stores the
                // combined list back in the bridge.
                mSceneDeviceListBeanList.addAll(mNewList);
                TimingBridgejz timingBridge = TimingBridgejz.getInstance();
                timingBridge.setDevlistBean(mSceneDeviceListBeanList);
                finish();
                break;
            case R.id.mode_parent:
                TimingBridgejz timingBridgejz = TimingBridgejz.getInstance();
                // The parameter screen receives the definition and the current value through the
                // bridge singleton, because the Intent carries neither. Its result returns under
                // set_mode_code.
                timingBridgejz.setDataPointBean(modeDataPointBean);
                timingBridgejz.setDatapointValue(mModeValue);
                Intent modeIntent = new Intent(FreshAirSettingActivity4jz.this, TimingSetParameterActivityjz.class);
                startActivityForResult(modeIntent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                timingBridgejz = TimingBridgejz.getInstance();
                timingBridgejz.setDataPointBean(powerDataPointBean);
                timingBridgejz.setDatapointValue(mPowerValue);
                Intent powerIntent = new Intent(FreshAirSettingActivity4jz.this, TimingSetParameterActivityjz.class);
                startActivityForResult(powerIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.temperature_parent:
                // The temperature and delay dialogs get no current value, and they return their
                // choice as the "selecttext" string.
                Intent temperatureIntent = new Intent(FreshAirSettingActivity4jz.this, SelectTemperatureDialogjz.class);
                startActivityForResult(temperatureIntent, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                Intent delayIntent = new Intent(FreshAirSettingActivity4jz.this, SelectDelayDialogjz.class);
                startActivityForResult(delayIntent, set_time_delay_code);
                break;
            case R.id.wind_speed_parent:
                timingBridgejz = TimingBridgejz.getInstance();
                timingBridgejz.setDataPointBean(speedDataPointBean);
                timingBridgejz.setDatapointValue(mSpeedValue);
                Intent speedIntent = new Intent(FreshAirSettingActivity4jz.this, TimingSetParameterActivityjz.class);
                startActivityForResult(speedIntent, set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * 去除重复设备
     *
     * @param devList
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> devList) {
        // Removes matching entries, through its iterator, from the very list the bridge returned,
        // and skips null entries. Returns null when the bridge holds no list.
        TimingBridgejz timingBridge = TimingBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> mList = timingBridge.getDevlistBean();
        if (mList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = mList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean mSceneDeviceListBean = iterator.next();
                    if (mSceneDeviceListBean != null) {
                        int devID = mSceneDeviceListBean.getDevid();
                        if (devList.contains(devID)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return mList;
    }

    /**
     * 获取选择的设备ID
     *
     * @return
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of all non-null selected devices in selection order, keeping
        // duplicates.
        List<Integer> mList = new ArrayList<>();
        List<ProjectListResponse.Device> mDeviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (mDeviceList != null) {
            for (ProjectListResponse.Device device : mDeviceList) {
                if (device != null) {
                    mList.add(device.getDeviceid());
                }
            }
        }
        return mList;
    }

    /**
     * 合并场景里面设备和当前选择设备
     *
     * @param mSceneDeviceMap
     * @param updateList
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> mSceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> updateList) {
        // Entries in updateList overwrite map entries with the same devid. A later entry in
        // updateList wins over an earlier one, and null entries are skipped.
        if (updateList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : updateList) {
                if (devlistBean != null) {
                    mSceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> mList = new ArrayList<>();
        if (mSceneDeviceMap != null) {
            Set<Integer> keySet = mSceneDeviceMap.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    int index = iterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean sceneDeviceListBean = mSceneDeviceMap.get(index);
                    mList.add(sceneDeviceListBean);
                }
            }
        }
        return mList;
    }

    /**
     * 根据设备封装场景
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Every selected device gets its own entry with its own name and id. All entries share the
        // same delay and the same values, because getDpList builds each new list from this
        // screen's fields. A delay of -1 is written as 0.
        List<DownloadScenejz.PorfileBean.DevlistBean> mSceneDeviceListBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> mDeviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (mDeviceList != null) {
            int size = mDeviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = mDeviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean mSceneDeviceListBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue==-1){
                        mSceneDeviceListBean.setDelay(0);
                    }else {
                        mSceneDeviceListBean.setDelay(mDelayValue);
                    }
                    mSceneDeviceListBean.setDevname(device.getName());
                    mSceneDeviceListBean.setDevid(device.getDeviceid());
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mDplistBeanList = getDpList();
                    mSceneDeviceListBean.setDplist(mDplistBeanList);
                    mSceneDeviceListBeanList.add(mSceneDeviceListBean);
                }
            }
        }
        return mSceneDeviceListBeanList;
    }

    /**
     * 根据设备封装DPBean
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Always holds four items in the order power, mode, speed, temperature. An item is null
        // when its definition is missing or its value is -1, so readers of the list see null slots
        // rather than a shorter list.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> mList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDP = getPowerDp();
        mList.add(powerDP);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        mList.add(modeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean sppedDp = getWindSpeedDp();
        mList.add(sppedDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        mList.add(temperatureDp);
        return mList;
    }

    /**
     * 温度
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Builds the dp from the definition's id and the chosen int. A value of -1, whether never
        // set or cleared by noAction, returns null.
        if (settingTemperatureDataPointBean!=null){
            if (mSettingTemperatureValue!=-1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dpBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
                dpBean.setData(mSettingTemperatureValue);
                return dpBean;
            }
        }
        return null;
    }

    /**
     * 风速
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        // Same rule as getTemperatureDp, but for wind speed.
        if (speedDataPointBean!=null){
            if (mSpeedValue !=-1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dpBean.setDpid(Integer.parseInt(speedDataPointBean.getId()));
                dpBean.setData(mSpeedValue);
                return dpBean;
            }
        }
        return null;
    }

    /**
     * 模式
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Same rule as getTemperatureDp, but for mode.
        if (modeDataPointBean!=null){
            if (mModeValue!=-1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dpBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
                dpBean.setData(mModeValue);
                return dpBean;
            }
        }
        return null;
    }

    /**
     * 电源
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Same rule as getTemperatureDp, but for power.
        if (powerDataPointBean!=null){
            if (mPowerValue!=-1){
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dpBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                dpBean.setData(mPowerValue);
                return dpBean;
            }
        }
        return null;
    }

    /**
     * 获取场景设备列表
     *
     * @return
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys the scene list loaded at create time by devid. A later entry with the same devid
        // replaces an earlier one, and null entries are skipped.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> mDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    mDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return mDeviceMap;
    }

    /**
     * 获取数据点Bean
     * @param device
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // A null device returns null rather than an empty list. The tag lookups treat null as
        // having no definitions.
        int protocolID;
        if (device != null) {
            protocolID = device.getProtocolid();
        }else {
            return null;
        }
        // Queries the local greenDAO table for every definition row whose Protocolid equals the
        // device's protocol id.
        DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
        //查询集合
        List<DatapointBean> mQueryBuilderList = datapointBeanDao.queryBuilder().where(
                DatapointBeanDao.Properties.Protocolid.eq(protocolID)).list();
        return mQueryBuilderList;
    }
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        // The first definition in query order tagged settemp or fvsettemp wins. The other three
        // lookups follow the same pattern with their own pair of tags.
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("settemp")||tag.equals("fvsettemp")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the wind speed tags fanset or fvfanset.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("fanset")||tag.equals("fvfanset")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the mode tags mode or fvmode.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("mode")||tag.equals("fvmode")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the power tags power or fvpower.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("power")||tag.equals("fvpower")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ignores the result even when the result code is RESULT_OK.
        if (data!=null){
            if (requestCode==set_power_code&&resultCode==Activity.RESULT_OK){
                // The parameter screen returns "DataPointValue". If that extra is missing, it
                // reads as -1, which clears the setting, so neither the label nor a data point is
                // produced.
                mPowerValue=data.getIntExtra("DataPointValue",-1);
                setPower();
            }else if (requestCode==set_mode_code&&resultCode==Activity.RESULT_OK){
                mModeValue=data.getIntExtra("DataPointValue",-1);
                setMode();
            }else if (requestCode==set_wind_speed_code&&resultCode==Activity.RESULT_OK){
                mSpeedValue=data.getIntExtra("DataPointValue",-1);
                setSpeed();
            }else if (requestCode==set_temperature_code&&resultCode==Activity.RESULT_OK){
                // Choosing the noAction label stores -1, so no temperature data point is
                // written. Any other label must parse as an integer, or
                // parseInt throws.
                String temperature=data.getStringExtra("selecttext");
                if (temperature!=null){
                    if (temperature.equals(noAction)){
                        mSettingTemperatureValue=-1;
                        text_temperature.setText(noSet);
                    }else {
                        text_temperature.setText(temperature+"℃");
                        mSettingTemperatureValue=Integer.parseInt(temperature);
                    }
                }
            }else if (requestCode==set_time_delay_code&&resultCode==Activity.RESULT_OK){
                // Matches the label against the number-plus-unit strings built from the same
                // second and minute suffixes as setDelayTime, and stores seconds, so "3"+minute
                // stores 180.
                String delay=data.getStringExtra("selecttext");
                if (delay!=null){
                    // "0"+second stores 0 and shows noSet, the same as the final fallback.
                    if (delay.equals("0"+second)){
                        mDelayValue=0;
                        text_time_delay.setText(noSet);
                    }else if (delay.equals("1"+second)){
                        mDelayValue=1;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("2"+second)){
                        mDelayValue=2;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("3"+second)){
                        mDelayValue=3;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("4"+second)){
                        mDelayValue=4;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("5"+second)){
                        mDelayValue=5;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("6"+second)){
                        mDelayValue=6;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("7"+second)){
                        mDelayValue=7;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("8"+second)){
                        mDelayValue=8;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("9"+second)){
                        mDelayValue=9;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("10"+second)){
                        mDelayValue=10;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("30"+second)){
                        mDelayValue=30;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("1"+minute)){
                        mDelayValue=60;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("3"+minute)){
                        mDelayValue=180;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("5"+minute)){
                        mDelayValue=300;
                        text_time_delay.setText(delay);
                    }else if (delay.equals("10"+minute)){
                        mDelayValue=600;
                        text_time_delay.setText("10"+minute);
                    }else {
                        // Any label not listed above stores 0 and shows noSet, rather than keeping
                        // the previous delay.
                        mDelayValue=0;
                        text_time_delay.setText(noSet);
                    }

            }
            }
        }
    }
}
