/*
 * Lets the user pick power, mode, wind speed and set temperature for a timed task on the selected
 * devices, and writes the result back into the TimingBridge singleton. onCreate takes the first
 * selected device and merges the task's saved data point values into it. It then loads that
 * device's data point definitions from the local greenDAO database by protocol id, reads the
 * current values and fills each row. Each row opens a picker for a result; onActivityResult stores
 * the choice in the matching m...Value field and redraws the row. On confirm, every selected
 * device gets a new entry with the same values, replacing saved entries with the same device id;
 * -1 means "not set" throughout and keeps a point out of that entry.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.app.Activity;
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
import com.dalranix.second.menred.entity.response.DownloadScene.PorfileBean;
import com.dalranix.second.menred.entity.response.DownloadScene.PorfileBean.DevlistBean.DplistBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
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

public class FreshAirSettingActivity4 extends BaseActiivty implements View.OnClickListener
{
    TextView bottom_cancel, bottom_make_sure;
    private List<PorfileBean.DevlistBean> devlistBeanList;
    View mode_parent;
    View power_parent;
    TextView text_mode;
    TextView text_power;
    View relativeLayout_back;
    View temperature_parent;
    TextView text_temperature;
    View time_delay_parent;
    TextView text_time_delay;
    View wind_speed_parent;
    TextView text_wind_speed;

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the pickers apart
     * only by these, so each must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    /**
     * -1 means no value found or chosen: getDpList leaves such a point out of the saved entry, and
     * getSceneDeviceBySelectDevice saves a -1 delay as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    ProjectListResponse.Device mDevice;

    /**
     * Definitions for the first selected device, each found by its tag in the database rows; a
     * null one hides its power, mode or speed row and drops that point from the saved entry.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Localized labels filled by initData; setDelayTime and onActivityResult build and compare
     * delay texts from second and minute, so initData must run before either.
     */
    String noSet;
    String noAction;
    String second;
    String minute;
    String mFunctionType;

    //region  生命周期
    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity is built on whatever context MyContextWrapper.wrap returns for the given
        // base.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_air_setting2);
        // Views must be found before initListener attaches handlers and before any set method
        // below writes text into them.
        initView();
        initListener();
        getFirstDevice();//获取设备
        initData();//初始化有关语言
        this.devlistBeanList = getDevlistBean(); //获取定时任务页面的device数据
        // Writes the task's saved values into mDevice's dp list; this runs before getModeValue and
        // getSpeedValue, which read mode and speed from mDevice rather than from the saved list.
        updateAdapterData(mDevice,devlistBeanList);
        List<DatapointBean> dps = getDataPointBeanList(mDevice); //根据device的protocolid，从数据库中查询，相关的dp集合，如power、wind_speed、temperature
        this.datapointBeanList = dps;
        this.powerDataPointBean = getPowerDataPointBean(dps);
        this.modeDataPointBean = getModeDataPointBean(dps);
        this.speedDataPointBean = getSpeedDataPointBean(dps);
        this.settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(dps);

        // Power and set temperature are read from the saved task list directly, mode and speed
        // from mDevice; each stays -1 when there is no device, no definition or no data.
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();

        //根据datapoint类型，进行设置text相关值
        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }
    //endregion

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
        // The delay row is hidden here and no other line makes it visible again, yet mDelayValue
        // is still read in onCreate and written into each saved entry.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Walks the saved entries whose devid equals mDevice's id and, inside them, the dps whose id
     * equals the temperature definition's id. The data is parsed as a double and truncated, so
     * "25.5" gives 25; if several match, the last one wins, and null or empty data leaves -1.
     */
    private void getSettingTemperatureValue() {
        if(mDevice != null && settingTemperatureDataPointBean != null){
            int deviceId = mDevice.getDeviceid();
            int dpId = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null){
                for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean == null) continue;
                    int delay = devlistBean.getDelay();
                    if (devlistBean.getDevid() == deviceId) {
                        List<PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null){
                            for (DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpId){
                                    Object powerDpValue = dplistBean.getData();
                                    if (powerDpValue != null && powerDpValue.toString() != null && powerDpValue.toString().length() > 0){
                                        mSettingTemperatureValue = (int) Double.parseDouble(powerDpValue.toString());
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
     * Takes the delay of the last saved entry for the device; a device with no saved entry keeps
     * -1, which setDelayTime leaves unshown.
     */
    private void getDelayValue() {
        if(mDevice != null){
            int deviceId = mDevice.getDeviceid();
            if (devlistBeanList != null){
                for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceId) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Returns the bridge's list as is; it may be null, which each reader in this class checks.
     */
    private List<PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridge.getInstance().getDevlistBean();
    }

    /**
     * Turns a count of seconds into a label: 0 shows noSet, 1 to 10 and 30 show the number plus
     * second, and 60, 180, 300 and 600 show 1, 3, 5 and 10 plus minute, so 180 gives "3" plus
     * minute. Any other value, -1 included, leaves the text as it was.
     */
    private void setDelayTime() {
        if (mDelayValue != -1){
            if (mDelayValue == 0){
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1){
                text_time_delay.setText("1"+second);
            } else if (mDelayValue == 2){
                text_time_delay.setText("2"+second);
            } else if (mDelayValue == 3){
                text_time_delay.setText("3"+second);
            } else if (mDelayValue == 4){
                text_time_delay.setText("4"+second);
            } else if (mDelayValue == 5){
                text_time_delay.setText("5"+second);
            } else if (mDelayValue == 6){
                text_time_delay.setText("6"+second);
            } else if (mDelayValue == 7){
                text_time_delay.setText("7"+second);
            } else if (mDelayValue == 8){
                text_time_delay.setText("8"+second);
            } else if (mDelayValue == 9){
                text_time_delay.setText("9"+second);
            } else if (mDelayValue == 10){
                text_time_delay.setText("10"+second);
            } else if (mDelayValue == 30){
                text_time_delay.setText("30"+second);
            } else if (mDelayValue == 60){
                text_time_delay.setText("1"+minute);
            } else if (mDelayValue == 180){
                text_time_delay.setText("3"+minute);
            } else if (mDelayValue == 300){
                text_time_delay.setText("5"+minute);
            } else if (mDelayValue == 600){
                text_time_delay.setText("10"+minute);
            }
        }
    }

    /**
     * Displays the temperature from mDevice's dp data, not from mSettingTemperatureValue,
     * truncated to an int with a ℃ suffix; with no data the text is left unchanged.
     */
    private void setSettingTemperature() {
        if(mDevice != null && settingTemperatureDataPointBean != null){
            int dpId = Integer.parseInt(settingTemperatureDataPointBean.getId());
            Object settingTemperatureDpValueO = mDevice.getDpDataByDpID(dpId);
            if (settingTemperatureDpValueO != null && settingTemperatureDpValueO.toString() != null && settingTemperatureDpValueO.toString().length() > 0){
                int settingTemperatureDpValue = (int) Double.parseDouble(settingTemperatureDpValueO.toString());
                text_temperature.setText(settingTemperatureDpValue+"℃");
            }
        }
    }

    /**
     * Looks up the label for mSpeedValue in the definition's names and values JSON arrays; -1 or a
     * value missing from the arrays finds no label and keeps the old text. A JSON error is only
     * printed, leaving the row visible with its old text.
     */
    private void setSpeed() {
        if (speedDataPointBean != null){
            wind_speed_parent.setVisibility(View.VISIBLE);
            String powerValues = speedDataPointBean.getValues();
            String powerNames = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(powerNames, powerValues);
                String name = nameValueMap.get(mSpeedValue);
                if (name != null && name.length() > 0){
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
     * Reads the wind speed from mDevice's data under the speed definition's id, truncating a
     * decimal string such as "2.0" to 2; with no data the value stays -1.
     */
    private void getSpeedValue() {
        if(mDevice != null && speedDataPointBean != null){
            int dpId = Integer.parseInt(speedDataPointBean.getId());
            Object powerDpValueO = mDevice.getDpDataByDpID(dpId);
            if (powerDpValueO != null && powerDpValueO.toString() != null && powerDpValueO.toString().length() > 0){
                mSpeedValue = (int) Double.parseDouble(powerDpValueO.toString());
            }
        }
    }

    /**
     * Same lookup as setSpeed, except that an empty label is still set, which blanks the mode
     * text.
     */
    private void setMode() {
        if (modeDataPointBean != null){
            mode_parent.setVisibility(View.VISIBLE);
            String powerValues = modeDataPointBean.getValues();
            String powerNames = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(powerNames, powerValues);

                String name = nameValueMap.get(mModeValue);
                if (name != null){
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
     * Mode is read from mDevice under the mode definition's id, parsed as a double and truncated
     * to an int.
     */
    private void getModeValue() {
        if(mDevice != null && modeDataPointBean != null){
            int dpId = Integer.parseInt(modeDataPointBean.getId());
            Object powerDpValueO = mDevice.getDpDataByDpID(dpId);
            if (powerDpValueO != null && powerDpValueO.toString() != null && powerDpValueO.toString().length() > 0){
                mModeValue = (int) Double.parseDouble(powerDpValueO.toString());
            }
        }
    }

    /**
     * Example: names ["Off","On"] and values [0,1] with mPowerValue 1 show "On"; with mPowerValue
     * -1 nothing is found and the text stays as laid out.
     */
    private void setPower() {
        if (powerDataPointBean != null){
            power_parent.setVisibility(View.VISIBLE);
            String powerValues = powerDataPointBean.getValues();
            String powerNames = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(powerNames, powerValues);
                String name = nameValueMap.get(mPowerValue);
                if (name != null && name.length() > 0){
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
     * Same search as getSettingTemperatureValue, keyed by the power definition's id instead; the
     * last matching dp's data wins.
     */
    private void getPowerValue() {
        if(mDevice != null && powerDataPointBean != null){
            int deviceId = mDevice.getDeviceid();
            int dpId = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null){
                for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean == null) continue;
                    if (devlistBean.getDevid() == deviceId) {
                        List<PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null){
                            for (DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpId){
                                    Object powerDpValue = dplistBean.getData();
                                    if (powerDpValue != null && powerDpValue.toString() != null && powerDpValue.toString().length() > 0){
                                        mPowerValue = (int) Double.parseDouble(powerDpValue.toString());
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
     * Pairs two parallel JSON array strings by index into a value-to-label map: names
     * ["Low","High"] with values [1,3] give {1:"Low", 3:"High"}. Arrays of different lengths give
     * an empty map, so no label is found; a repeated value keeps the later name. Invalid JSON or a
     * non-integer value throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String name, String value) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray names = new JSONArray(name);
        JSONArray values = new JSONArray(value);

        if (names.length() == values.length()){
            for (int i = 0; i < values.length(); i++) {
                int value1 = values.getInt(i);
                String name1 = names.getString(i);
                map.put(value1,name1);
            }
        }
        return map;
    }

    /**
     * Only the first selected device drives the definitions and the displayed values; with a null
     * or empty selection mDevice stays null and every lookup in onCreate is skipped.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0){
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each dp of the device, looks up the saved value for the same device id and dp id and
     * writes it into that dp; a null or empty result leaves the dp's existing data alone. The list
     * is set back on the device once the loop ends.
     */
    public void updateAdapterData(ProjectListResponse.Device myDevice, List<PorfileBean.DevlistBean> devlistBeanList){
        // 根据dp的id，搜索对应的数据，填充值
        if (myDevice != null){
            List<ProjectListResponse.DPBean> dplist = myDevice.getDplist();
            if(dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpId = dpBean.getDpid();
                    Object dpData = mGetData(myDevice.getDeviceid(), dpId,devlistBeanList);
                    if (dpData == null || dpData.toString() == null || dpData.toString().length() <= 0){
                        continue;
                    }
                    dpBean.setData(dpData);
                }
                myDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Scans the saved entries in order and returns the data of the first dp matching both ids,
     * moving on to later entries for the same device when an earlier one has no such dp. Not found
     * yields the empty string, which updateAdapterData treats the same as no value.
     */
    private Object mGetData(int deviceId,int dpId, List<PorfileBean.DevlistBean> devlist) {
        if (devlist != null && devlist.size() > 0){
            for (int i = 0; i < devlist.size(); i++) {
                PorfileBean.DevlistBean bean = devlist.get(i);
                if ( bean != null ){
                    if (deviceId == bean.getDevid()) {
                        List<PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                        if (dplist != null){
                            for (int j = 0; j < dplist.size(); j++) {
                                PorfileBean.DevlistBean.DplistBean dpbean = dplist.get(j);
                                if (dpbean != null){
                                    if (dpId == dpbean.getDpid() ){ //可以判断具体的 dp的id
                                        return dpbean.getData();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:

                // Drops saved entries for every selected device, then appends a new entry per
                // selected device: with saved devices 1 and 2 and a selection of 2 and 3 the
                // result is 1, new 2, new 3. The combined list is stored in the bridge before the
                // activity finishes.
                List<PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(getSelectDeviceID());
                List<PorfileBean.DevlistBean> mbevlistBeans = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(mbevlistBeans);
                TimingBridge.getInstance().setDevlistBean(devlistBeans);

                finish();
                break;
            case R.id.mode_parent:
                // The picker receives its definition and current value through the bridge
                // singleton, set before it starts; its answer returns to onActivityResult under
                // set_mode_code.
                TimingBridge.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mModeValue);
                Intent intent1 = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent1,set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.power_parent:
                // Power picker: same hand-over through the bridge, answered under set_power_code.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent,set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.temperature_parent:
                // Without a temperature definition the tap does nothing; otherwise the
                // definition's min and max strings go to the dialog as extras, and the answer
                // returns under set_temperature_code.
                if (settingTemperatureDataPointBean == null) break;
                String min_value = settingTemperatureDataPointBean.getMin();
                String max_value = settingTemperatureDataPointBean.getMax();
                Intent SelectTempIntent = new Intent(this, SelectTemperatureDialog.class);
                SelectTempIntent.putExtra("min_value",min_value);
                SelectTempIntent.putExtra("max_value",max_value);
                startActivityForResult(SelectTempIntent,set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog gets no extras; its answer returns as a label under
                // set_time_delay_code.
                Intent SelectTimeIntent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(SelectTimeIntent,set_time_delay_code);
                break;
            case R.id.wind_speed_parent:
                // Wind speed picker: same hand-over through the bridge, answered under
                // set_wind_speed_code.
                TimingBridge.getInstance().setDataPointBean(speedDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mSpeedValue);
                Intent intent2 = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent2,set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }
    }

    private List<PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        //移除重复的设备
        List<PorfileBean.DevlistBean> devlistBean = TimingBridge.getInstance().getDevlistBean();

        // Removes, through the iterator of the list the bridge returns, each entry whose devid is
        // among the given ids; null entries are kept, and a null list is replaced by a new empty
        // one so the caller can append to it.
        if(devlistBean != null){
            Iterator<PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if(iterator != null){
                while (iterator.hasNext()){
                    PorfileBean.DevlistBean next = iterator.next();
                    if(next != null){
                        if(selectDeviceID.contains(next.getDevid())){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean != null ? devlistBean : new ArrayList<PorfileBean.DevlistBean>();
    }

    private List<Integer> getSelectDeviceID() {
        // Collects the device ids of the current selection in order, skipping null devices;
        // duplicates are kept, which does not change the contains check in removeRepeatDevice.
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if(seelctDevice != null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if(device != null){
                    list.add(device.getDeviceid());
                }
            }
        }
        return list;
    }

    /** 按设备id合并场景设备 */
    private List<PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,PorfileBean.DevlistBean>sceneDeviceMap, List<PorfileBean.DevlistBean>newSceneList){
        //把新增加的设备添加到原来的map中，由于是map，相同id会覆盖
        if(newSceneList != null){
            for (PorfileBean.DevlistBean devlistBean : newSceneList) {
                if(devlistBean != null){
                    sceneDeviceMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        List<PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        if(sceneDeviceMap != null){
            Set<Integer> integers = sceneDeviceMap.keySet();
            if(integers != null){
                Iterator<Integer> iterator = integers.iterator();
                if(iterator != null){
                    PorfileBean.DevlistBean next = sceneDeviceMap.get(iterator.next());
                    devlistBeans.add(next);
                }
            }
        }
        return  devlistBeans;
    }


    /** 转换ProjectListResponse.Device为PorfileBean.DevlistBean */
    private List<PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {

        // Every selected device, not only the first one whose definitions were loaded, gets the
        // same dp list built from this screen's values and the same delay, with -1 saved as 0.
        List<PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if(seelctDevice != null){
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if(device != null){
                    PorfileBean.DevlistBean devlistBean = new PorfileBean.DevlistBean();
                    if (mDelayValue == -1){
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    // Name and id come from the selected device itself, so each new entry keeps
                    // its own identity while sharing the chosen values.
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    devlistBeans.add(devlistBean);
                }
            }
        }

        return devlistBeans;
    }

    /**
     * The order is power, mode, wind speed, temperature. A point with no bean or with a value of -1
     * is left out.
     */
    private List<PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        list.add(getPowerDp());
        list.add(getModeDp());
        list.add(getWindSpeedDp());
        list.add(getTemperatureDp());
        // removeAll with a singleton null strips every null, not just the first, so the list can
        // end up empty when nothing was set.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * Builds the temperature dp from the definition's id parsed as an int and the chosen value; a
     * noAction choice sets the value to -1 and so leaves this point out.
     */
    private PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if(settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1){
            PorfileBean.DevlistBean.DplistBean dplistBean = new PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Builds the wind speed dp when both the definition and a value other than -1 are present.
     */
    private PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        if(speedDataPointBean != null && mSpeedValue != -1){
            PorfileBean.DevlistBean.DplistBean dplistBean = new PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(speedDataPointBean.getId()));
            dplistBean.setData(mSpeedValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Builds the mode dp when both the definition and a value other than -1 are present.
     */
    private PorfileBean.DevlistBean.DplistBean getModeDp() {
        if(modeDataPointBean != null && mModeValue != -1){
            PorfileBean.DevlistBean.DplistBean dplistBean = new PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Builds the power dp when both the definition and a value other than -1 are present.
     */
    private PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if(powerDataPointBean != null && mPowerValue != -1){
            PorfileBean.DevlistBean.DplistBean dplistBean = new PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Indexes the saved task entries by device id, skipping nulls; for a repeated id the later
     * entry replaces the earlier one.
     */
    private HashMap<Integer,PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, PorfileBean.DevlistBean> deviceHashMap = new HashMap<>();
        if (devlistBeanList != null){
            for (PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null){
                    deviceHashMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        return deviceHashMap;
    }

    /**
     * Queries the greenDAO DatapointBean table for every row with the device's protocol id; a null
     * device gives null, which each tag lookup treats as nothing found.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolId = mDevice.getProtocolid();
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolId)).list();
            return list;
        }
        return null;
    }

    /**
     * Returns the first definition tagged "settemp" or "fvsettemp"; when both are present, the
     * order the query returned decides which one is used.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if(tag.equals("settemp")||tag.equals("fvsettemp")){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged "fanset" or "fvfanset", in query order.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if(tag.equals("fanset")||tag.equals("fvfanset")){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged "mode" or "fvmode", in query order.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if(tag.equals("mode")||tag.equals("fvmode")){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged "power" or "fvpower", in query order.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList != null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if(tag.equals("power")||tag.equals("fvpower")){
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
        // A picker that returns no intent changes nothing; a result that is not RESULT_OK falls
        // through every branch below.
        if (data == null) return;

        if (requestCode == set_power_code && resultCode == Activity.RESULT_OK) {
            // getIntExtra defaults to -1, so a result without "DataPointValue" clears the value,
            // and getDpList then leaves the point out on save.
            int dataPointValue = data.getIntExtra("DataPointValue",-1);
            mPowerValue = dataPointValue;
            setPower();
        } else if (requestCode == set_mode_code && resultCode == Activity.RESULT_OK) {
            int dataPointValue = data.getIntExtra("DataPointValue",-1);
            mModeValue = dataPointValue;
            setMode();
        } else if (requestCode == set_wind_speed_code && resultCode == Activity.RESULT_OK) {
            int dataPointValue = data.getIntExtra("DataPointValue",-1);
            mSpeedValue = dataPointValue;
            setSpeed();
        } else if (requestCode == set_temperature_code && resultCode == Activity.RESULT_OK) {
            String selecttext = data.getStringExtra("selecttext");
            if (selecttext != null){
                // Picking the noAction entry stores -1 and shows noSet instead of a temperature.
                if (selecttext.equals(noAction)){
                    mSettingTemperatureValue = -1;
                    text_temperature.setText(noSet);
                }else {
                    text_temperature.setText(selecttext+"℃");
                    // Any other text is taken as a plain integer such as "26" and stored as the
                    // set temperature.
                    mSettingTemperatureValue = Integer.parseInt(selecttext);
                }
            }
        } else if (requestCode == set_time_delay_code && resultCode == Activity.RESULT_OK) {
            // Turns the chosen label back into seconds, the inverse of setDelayTime: "3" plus
            // minute stores 180. A zero-second label and any unmatched text both store 0 and show
            // noSet.
            String selecttext = data.getStringExtra("selecttext");
            if (selecttext != null){
                if (selecttext.equals("0"+second)){
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                } else if (selecttext.equals("1"+second)){
                    mDelayValue = 1;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("2"+second)){
                    mDelayValue = 2;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("3"+second)){
                    mDelayValue = 3;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("4"+second)){
                    mDelayValue = 4;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("5"+second)){
                    mDelayValue = 5;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("6"+second)){
                    mDelayValue = 6;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("7"+second)){
                    mDelayValue = 7;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("8"+second)){
                    mDelayValue = 8;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("9"+second)){
                    mDelayValue = 9;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("10"+second)){
                    mDelayValue = 10;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("30"+second)){
                    mDelayValue = 30;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("1"+minute)){
                    mDelayValue = 60;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("3"+minute)){
                    mDelayValue = 180;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("5"+minute)){
                    mDelayValue = 300;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals("10"+minute)){
                    mDelayValue = 600;
                    text_time_delay.setText("10"+minute);
                } else {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        }
    }

}
