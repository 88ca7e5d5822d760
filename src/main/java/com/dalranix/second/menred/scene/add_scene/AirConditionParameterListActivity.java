/*
 * Lets the user choose the power, mode, fan speed, set temperature and delay that a scene applies
 * to the selected air conditioners, starting from the values of the scene being edited. onCreate
 * takes the first selected device from AddSceneBridge and looks up its protocol's datapoints by
 * tag in the local greenDAO database. It copies matching scene values into that device, then reads
 * each value into an int field, where -1 means unset, and shows it as a label. Clicking a row
 * opens a picker, and onActivityResult writes the choice back into the field and the label.
 * Confirming replaces the selected devices' entries in the scene device list with new entries
 * built from those fields.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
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
 * One listener serves every clickable row and both bottom buttons; onClick tells them apart by
 * view id.
 */
@SuppressWarnings("ALL")
public class AirConditionParameterListActivity extends BaseActiivty implements View.OnClickListener {

    private Gson gson = new Gson();
    private String TAG = "AirConditionParameterListActivity";
    private TextView title_text_view;
    /**
     * Device entries of the scene being edited, taken from AddSceneBridge in onCreate. The
     * get*Value methods and updateAdapterData search this list by device id to fill in the initial
     * values.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private String sceneAdd;
    private String air_condition;
    /**
     * First entry of the bridge's selected-device list. Its protocol decides which rows exist and
     * its values fill them in, but on confirm the same chosen values are written for every
     * selected device. It stays null when nothing is selected, and then every datapoint lookup
     * returns null.
     */
    private ProjectListResponse.Device mDevice;
    private TextView top_device_type;
    private View relativeLayout_back;

    /**
     * Replaced in onCreate by the database query for mDevice's protocol, which returns null when
     * mDevice is null. The tag lookups accept null and then return null.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    private TextView text_power;
    private TextView text_mode;
    private TextView text_wind_speed;
    private TextView text_temperature;

    private View power_parent;
    private View time_delay_parent;

    /**
     * Label shown for an unset temperature or a zero delay.
     */
    private String noSet;
    /**
     * Compared with the temperature picker's returned text to detect the choice that clears the
     * temperature.
     */
    private String noAction;

    private View temperature_parent;
    private TextView text_time_delay;

    private TextView bottom_make_sure;
    private TextView bottom_cancel;

    /**
     * Unit suffixes. They are appended to numbers to build the delay labels, and onActivityResult
     * compares picker text against the same concatenations, so a delay is recognised only when
     * both sides use these resource strings.
     */
    private String second;
    private String minute;

    private View mode_parent;
    private View wind_speed_parent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_condition_parameter_list_activity);
        // Views must be looked up before initListener attaches click handlers to them.
        initView();
        initListener();
        initData();
        // mDevice must be set before updateAdapterData and the datapoint query, since both read
        // it.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Writes the scene's stored values into mDevice's datapoints. getModeValue and
        // getSpeedValue read mDevice rather than the scene list, so this call must come first for
        // them to see scene values.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);

        // The four tag lookups must run before the get*Value and set* calls, which return early or
        // hide their row when a datapoint is null.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        title_text_view.setText(sceneAdd);
        top_device_type.setText(air_condition);
        // Values are read first and then drawn by the set* calls below; each set* only changes its
        // label when the value maps to a known name or delay.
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
     * Loads the display strings from the application context's resources. They are compared later
     * with picker results and used to build delay labels.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getResources().getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getResources().getString(R.string.air_condition);
        noSet = MyApplication.context.getResources().getString(R.string.notSet);
        noAction = MyApplication.context.getResources().getString(R.string.noAction);
        second = MyApplication.context.getResources().getString(R.string.second);
        minute = MyApplication.context.getResources().getString(R.string.minute);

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
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        relativeLayout_back =  findViewById(R.id.relativeLayout_back);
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
     * Datapoint definitions found by tag for each adjustable parameter. Each stays null when the
     * protocol has no point with a matching tag, and then its row is hidden and nothing is saved
     * for it.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * Finds the scene entry whose devid equals mDevice's id, then the point whose dpid equals the
     * temperature point's id. The data is parsed as a double and truncated, so "26.0" gives 26 and
     * "25.7" gives 25. If several entries or points match, the last one wins. The value stays -1
     * when nothing matches or the data is empty.
     */
    private void getSettingTemperatureValue() {

        if(mDevice == null ){
            return;
        }
        if(settingTemperatureDataPointBean == null){
            return;
        }
        int deviceId = mDevice.getDeviceid();
        int settingTemperatureDpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
        if(devlistBeanList == null){
            return;
        }
        Object settingTemperatureData = null;
        for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if(devlistBean == null){
                continue;
            }
            if(devlistBean.getDevid() == deviceId){
                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                if(dplist == null){
                    continue;
                }
                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                    if(dplistBean == null){
                        continue;
                    }
                    if(dplistBean.getDpid() == settingTemperatureDpid){
                        settingTemperatureData = dplistBean.getData();
                        // Data is an Object and may be a number or a string, so it goes through
                        // toString and Double.parseDouble before the int cast.
                        if(settingTemperatureData != null &&settingTemperatureData.toString() != null && settingTemperatureData.toString().length() > 0){
                            double p_double = Double.parseDouble(settingTemperatureData.toString());
                            mSettingTemperatureValue = (int)p_double;
                        }
                    }
                }
            }
        }


    }
    /**
     * -1 means no value was found. A parameter still at -1 is left out of the saved scene, and a
     * -1 delay is saved as 0.
     */
    private int mPowerValue = -1;//电源值
    private int mModeValue = -1;//模式值
    private int mSpeedValue = -1;//风速值
    private int mSettingTemperatureValue = -1;//设置温度
    private int mDelayValue = -1;//延时
    /**
     * Request codes for the five pickers. They must stay distinct because onActivityResult sends
     * each result to its parameter by code.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    /**
     * Copies the delay, in seconds, from the scene entry whose devid equals mDevice's id. If
     * several entries match, the last one wins. With no match, or when mDevice or the list is
     * null, the value stays -1.
     */
    private void getDelayValue() {
        if(mDevice == null ){
            return;
        }
        int deviceId = mDevice.getDeviceid();
        if(devlistBeanList == null){
            return;
        }
        for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if(devlistBean == null){
                continue;
            }
            if(devlistBean.getDevid() == deviceId){
                int delayTime = devlistBean.getDelay();
                mDelayValue = delayTime;
            }
        }

    }

    //获取devlist
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // The list comes from the shared AddSceneBridge singleton, which also carries the selected
        // devices and picker hand-offs between screens.
        return AddSceneBridge.getInstance().getDevlistBean();
    }

    //设置延时
    private void setDelayTime() {
        if(mDelayValue != -1){
            if(mDelayValue == 0){
                text_time_delay.setText(noSet);
            }else if(mDelayValue == 1){
                text_time_delay.setText("1"+second);
            }else if(mDelayValue == 2){
                text_time_delay.setText("2"+second);
            }else if(mDelayValue == 3){
                text_time_delay.setText("3"+second);
            }else if(mDelayValue == 4){
                text_time_delay.setText("4"+second);
            }else if(mDelayValue == 5){
                text_time_delay.setText("5"+second);
            }else if(mDelayValue == 6){
                text_time_delay.setText("6"+second);
            }else if(mDelayValue == 7){
                text_time_delay.setText("7"+second);
            }else if(mDelayValue == 8){
                text_time_delay.setText("8"+second);
            }else if(mDelayValue == 9){
                text_time_delay.setText("9"+second);
            }else if(mDelayValue == 10){
                text_time_delay.setText("10"+second);
            }else if(mDelayValue == 30){
                text_time_delay.setText("30"+second);
            }else if(mDelayValue == 60){
                text_time_delay.setText("1"+minute);
            }else if(mDelayValue == 180){
                text_time_delay.setText("3"+minute);
            }else if(mDelayValue == 300){
                text_time_delay.setText("5"+minute);
            }else if(mDelayValue == 600){
                text_time_delay.setText("10"+minute);
            }

        }
    }

    //设置温度
    private void setSettingTemperature() {
        if(mSettingTemperatureValue != -1){
            text_temperature.setText(mSettingTemperatureValue+"℃");
        }
    }

    //根据取到的风速值设置风速
    private void setSpeed() {
        if(speedDataPointBean != null){
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mSpeedValue);
                if(name != null&&name.length() > 0){
                    text_wind_speed.setText(name);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{

            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    //获取风速值
    private void getSpeedValue() {
        if(mDevice != null){
            if(speedDataPointBean != null){
                String id = speedDataPointBean.getId();
                // The datapoint id is stored as a string; a non-numeric id makes Integer.parseInt
                // throw here.
                int i_fan_id = Integer.parseInt(id);
                Object dpDataByDpID = mDevice.getDpDataByDpID(i_fan_id);
                if(dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0){
                    double p_double = Double.parseDouble(dpDataByDpID.toString());
                    mSpeedValue = (int) p_double;
                }
            }
        }

    }

    //根据取到的模式值设置模式
    private void setMode() {
        if(modeDataPointBean != null){
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mModeValue);
                if(name != null&&name.length() > 0){
                    text_mode.setText(name);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            mode_parent.setVisibility(View.GONE);
        }
    }

    //获取模式值
    private void getModeValue() {
        if(mDevice != null){
            if(modeDataPointBean != null){
                String id = modeDataPointBean.getId();
                int i_mode_id = Integer.parseInt(id);
                Object p_modeObject = mDevice.getDpDataByDpID(i_mode_id);
                if(p_modeObject != null&& p_modeObject.toString() != null && p_modeObject.toString().length() > 0){
                    double p_double = Double.parseDouble(p_modeObject.toString());
                    mModeValue = (int) p_double;
                }
            }
        }



    }

    //设置电源
    private void setPower() {
        if(powerDataPointBean != null){
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mPowerValue);
                if(name != null&&name.length() > 0){
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{

            power_parent.setVisibility(View.GONE);
        }

    }


    /**
     * Unlike mode and speed, power is read straight from the scene's entry for mDevice, so it
     * stays -1 unless the scene already stored a non-empty power value for this device. When
     * several entries match, the last one wins.
     */
    private void getPowerValue() {
        if(mDevice == null ){
            return;
        }
        if(powerDataPointBean == null){
            return;
        }
        int deviceId = mDevice.getDeviceid();
        int powerDpid = Integer.parseInt(powerDataPointBean.getId());
        if(devlistBeanList == null){
            return;
        }
        Object powerData = null;
        for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if(devlistBean == null){
                continue;
            }
            if(devlistBean.getDevid() == deviceId){
                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                if(dplist == null){
                    continue;
                }
                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                    if(dplistBean == null){
                        continue;
                    }
                    if(dplistBean.getDpid() == powerDpid){
                        powerData = dplistBean.getData();
                        if(powerData != null &&powerData.toString() != null && powerData.toString().length() > 0){
                            double p_double = Double.parseDouble(powerData.toString());
                            mPowerValue = (int) p_double;
                        }
                    }
                }
            }
        }

    }

    /**
     * Parses two JSON array strings and pairs them by index, with value as the key and name as the
     * map value. For example, names ["Off","On"] and values [0,1] give {0:"Off", 1:"On"}. When the
     * lengths differ the map is empty, so every lookup returns null and labels stay unchanged. A
     * repeated value keeps its last name. Throws JSONException when either string is not an array
     * or a value is not an int.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray jsonArrayName = new JSONArray(names);
        JSONArray jsonArrayValue = new JSONArray(values);
        if(jsonArrayName.length() == jsonArrayValue.length()){
            for (int i = 0; i < jsonArrayValue.length(); i++) {
                int intValue = jsonArrayValue.getInt(i);
                String stringName = jsonArrayName.getString(i);
                map.put(intValue,stringName);
            }
        }
        return map;
    }

    /**
     * Only the first selected device is used for display; mDevice stays null when the list is null
     * or empty.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if(seelctDevice != null && seelctDevice.size() > 0){
            mDevice = seelctDevice.get(0);
        }
    }

    //更新设备上报的参数
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> list) {
        if (device == null ) {
            return;
        }
        List<ProjectListResponse.DPBean> dplist = device.getDplist();
        if(dplist != null){
            for (ProjectListResponse.DPBean dpBean : dplist) {
                int dpid = dpBean.getDpid();
                Object data   = mGetData(device.getDeviceid(), dpid, list);
                if(data != null && data.toString() != null && data.toString().length() > 0){
                    dpBean.setData(data);
                }
            }
            device.setDplist(dplist);
        }

    }

    /**
     * Returns the data of the first point matching dpid, searching entries with a matching devid
     * in list order. An entry without that point does not stop the search; later entries with the
     * same devid are still checked. Returns "" when the list is null, empty or has no match, and
     * may return null when the matching point's data is null; the caller treats both as absent.
     */
    private Object mGetData(int deviceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> list) {
        Object data = "";
        if (list == null || list.size() <= 0) {
            return "";
        }

        for (int i = 0; i < list.size(); i++) {
            DownloadScene.PorfileBean.DevlistBean devlistBean = list.get(i);
            if (devlistBean == null) {//devicelistbean为空继续遍历
                continue;
            }
            if (deviceId == devlistBean.getDevid()) {//find device
                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                if (dplist == null) {
                    continue;
                }
                for (int k = 0; k < dplist.size(); k++) {
                    DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(k);
                    if (dplistBean == null) {//dplistBean为空则继续遍历
                        continue;
                    } else {//dplitBean 不为空
                        if (dpid == dplistBean.getDpid()) {
                            data = dplistBean.getData();
                            return data;
                        } else {//dpid不等于当前id 继续遍历
                            continue;
                        }
                    }
                }
            } else {
                continue;
            }
        }
        return data;
    }






    /**
     * Power, mode and speed share SetParameterActivity and differ only in what they put on the
     * bridge and in their request code. Temperature and delay use their own dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;

            case R.id.power_parent:

                // The datapoint and its current value go through the bridge instead of intent
                // extras, so both must be set before the activity starts.
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,SetParameterActivity.class),set_power_code);
                AirConditionParameterListActivity.this.
                        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Builds one new entry per selected device, removes the scene's old entries for
                // those ids, and appends the new ones. For example, scene devices [5, 7] with
                // device 7 selected become [5, new 7]. The result goes to both
                // SceneDetailsActivity's static profile and the bridge.
                List<DownloadScene.PorfileBean.DevlistBean> seelctSceneDevice = getSceneDeviceBySelectDevice();
                List<Integer> selectDeviceIDS  = getSelectDeviceID();
                // Removes matching entries from the bridge's own list in place and returns that
                // same list, so the addAll below adds to the list the bridge already holds.
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeRepeatDevice(selectDeviceIDS);

                devlistBeen.addAll(seelctSceneDevice);

                SceneDetailsActivity.porfileBean.setDevlist(devlistBeen);
                AddSceneBridge.getInstance().setDevlistBean(devlistBeen);


                finish();
                break;
            case R.id.mode_parent:

                AddSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this,SetParameterActivity.class),set_mode_code);
                AirConditionParameterListActivity.this.
                        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent:

                AddSceneBridge.getInstance().setDataPointBean(speedDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mSpeedValue);
                startActivityForResult(new Intent(this,SetParameterActivity.class),set_wind_speed_code);
                AirConditionParameterListActivity.this.
                        overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent: {


                // With no temperature datapoint the click does nothing; the row stays visible,
                // since nothing hides temperature_parent.
                if(settingTemperatureDataPointBean == null){
                    break;
                }
                // The point's min and max are passed as string extras to bound the dialog's
                // choices; the chosen value returns as the "selecttext" extra.
                String min = settingTemperatureDataPointBean.getMin();
                String max = settingTemperatureDataPointBean.getMax();

                Intent intent = new Intent(this, SelectTemperatureDialog.class);
                intent.putExtra("min_value", min);
                intent.putExtra("max_value", max);
                startActivityForResult(intent, set_temperature_code);

            }
                break;
            case R.id.time_delay_parent:

                // The delay dialog returns its choice as label text, which onActivityResult turns
                // back into seconds.
                startActivityForResult(new Intent(this,SelectDelayDialog.class),set_time_delay_code);
                break;
        }
    }

    /**
     * Iterator.remove lets entries be dropped while the list is being walked. Null entries are
     * kept, and the result is null when the bridge holds no list.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        if(devlistBean != null){
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if(iterator != null){
                while(iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if(next != null && selectDeviceID.contains(next.getDevid())){
                        iterator.remove();
                    }
                }
            }

        }
        return devlistBean;
    }

    /**
     * Collects the ids of the non-null selected devices in list order; a device selected twice
     * gives its id twice.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> ids = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if(seelctDevice != null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if(device != null){
                    int deviceid = device.getDeviceid();
                    ids.add(deviceid);

                }
            }
        }
        return ids;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> nameScendeDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> devlistBean) {
        if(devlistBean != null){
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBean) {
                if(bean != null){
                    int deviceid = bean.getDevid();
                    nameScendeDeviceMap.put(deviceid,bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> mergeList = new ArrayList<>();
        if(nameScendeDeviceMap != null){
            Set<Integer> keysets = nameScendeDeviceMap.keySet();
            if(keysets != null){
                Iterator<Integer> iterator = keysets.iterator();
                if(iterator != null){
                    Integer next = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean devlistBean1 = nameScendeDeviceMap.get(next);
                    mergeList.add(devlistBean1);
                }

            }
        }

        return mergeList;

    }

    /**
     * Each selected device gets a new entry with its own name and id, the shared delay, and a new
     * point list. The point ids come from the first device's protocol, so every device receives
     * the same values.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {

        List<DownloadScene.PorfileBean.DevlistBean> devices = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if(seelctDevice != null){
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if(device != null){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if(mDelayValue == -1){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }

                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called once per device, so entries never share a list object.
                    devlistBean.setDplist(getDpList());
                    devices.add(devlistBean);
                }
            }
        }

        return devices;
    }

    /**
     * Returns the points in the order power, mode, wind speed, temperature. A point is left out
     * when its datapoint is missing or its value is -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist  = new ArrayList<>();
        //add power
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerBean = getPowerDp();
        dplist.add(powerBean);
        //add mode
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeBean = getModeDp();
        dplist.add(modeBean);
        //add wind speed
        DownloadScene.PorfileBean.DevlistBean.DplistBean windBean = getWindSpeedDp();
        dplist.add(windBean);
        //add temperature
        DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureBean = getTemperatureDp();
        dplist.add(temperatureBean);
        // Collections.singleton(null) makes removeAll drop every null returned by the four
        // builders.
        dplist.removeAll(Collections.singleton(null));
        return dplist;
    }

    /**
     * Returns null for an unset point, which getDpList leaves out.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if(settingTemperatureDataPointBean == null || mSettingTemperatureValue == -1){
            return null;
        }
        DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
        bean.setDpid(dpid);
        bean.setData(mSettingTemperatureValue);

        return bean;
    }

    /**
     * Same pattern as getTemperatureDp: the point id string is parsed to an int dpid, and the raw
     * int value is stored as the data.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        if(speedDataPointBean == null || mSpeedValue == -1){
            return null;
        }
        DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        int dpid = Integer.parseInt(speedDataPointBean.getId());
        bean.setDpid(dpid);
        bean.setData(mSpeedValue);

        return bean;
    }

    /**
     * Builds the mode point in the same way; the stored data is the int mode value, not its
     * display name.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if(modeDataPointBean == null || mModeValue == -1){
            return null;
        }
        DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        int dpid = Integer.parseInt(modeDataPointBean.getId());
        bean.setDpid(dpid);
        bean.setData(mModeValue);

        return bean;
    }

    /**
     * Builds the power point in the same way; an unset or missing power point is left out through
     * the null return.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if(powerDataPointBean == null || mPowerValue == -1){
            return null;
        }
        DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        int dpid = Integer.parseInt(powerDataPointBean.getId());
        bean.setDpid(dpid);
        bean.setData(mPowerValue);

        return bean;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> deviceMap = new HashMap<>();
        if(devlistBeanList != null){
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if(devlistBean != null){
                    int pos = devlistBean.getDevid();
                    deviceMap.put(pos,devlistBean);
                }
            }
        }
        return deviceMap;
    }


    /**
     * Returns every datapoint row in the local database whose protocol id equals the device's; the
     * tag lookups below choose among them.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        List<DatapointBean> datapointBeanList = null;
        if(mDevice == null){
            return null;
        }
        int protocalId = mDevice.getProtocolid();
        datapointBeanList =
                MyApplication.getInstances().getDaoSession().
                        getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocalId)).list();

        return datapointBeanList;
    }
    /**
     * Returns the first datapoint, in query order, whose tag is either of the two set temperature
     * tags, or null when none match.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean  temperatureDatapointBean =null;
        if(datapointBeanList == null){
            return null;
        }
        for (DatapointBean datapointBean : datapointBeanList) {
            if(datapointBean == null){
                continue;
            }
            String tag = datapointBean.getTag();
            if(tag.equals("settemp") || tag.equals("acsettemp")){
                temperatureDatapointBean = datapointBean;
                break;
            }
        }
        return temperatureDatapointBean;
    }

    /**
     * Returns the first datapoint whose tag is either of the two fan speed tags, or null when none
     * match.
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean  speedDatapointBean =null;
        if(datapointBeanList == null){
            return null;
        }
        for (DatapointBean datapointBean : datapointBeanList) {
            if(datapointBean == null){
                continue;
            }
            String tag = datapointBean.getTag();
            if(tag.equals("fanset")||tag.equals("acfanset")){
                speedDatapointBean = datapointBean;
                break;
            }
        }
        return speedDatapointBean;
    }

    /**
     * Returns the first datapoint whose tag is either of the two mode tags, or null when none
     * match.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean  modeDatapointBean =null;
        if(datapointBeanList == null){
            return null;
        }
        for (DatapointBean datapointBean : datapointBeanList) {
            if(datapointBean == null){
                continue;
            }
            String tag = datapointBean.getTag();
            if(tag.equals("mode") || tag.equals("acmode")){
                modeDatapointBean = datapointBean;
                break;
            }
        }
        return modeDatapointBean;
    }

    /**
     * Returns the first datapoint whose tag is either of the two power tags, or null when none
     * match.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean  powerDatapointBean =null;
        if(datapointBeanList == null){
            return null;
        }
        for (DatapointBean datapointBean : datapointBeanList) {
            if(datapointBean == null){
                continue;
            }
            String tag = datapointBean.getTag();
            if(tag.equals("power")||tag.equals("acpower")){
                powerDatapointBean = datapointBean;
                break;
            }
        }
        return powerDatapointBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no intent changes nothing; each branch below also requires
        // RESULT_OK.
        if(data == null){
            return;
        }


        // Picker results for power, mode and speed arrive as "DataPointValue". A missing extra
        // sets -1, which leaves that point out of the saved scene.
        if(requestCode == set_power_code && resultCode == RESULT_OK){
            mPowerValue = data.getIntExtra("DataPointValue",-1);
            setPower();
        }else if(requestCode == set_mode_code && resultCode == RESULT_OK){
            mModeValue = data.getIntExtra("DataPointValue",-1);
            setMode();

        }else if(requestCode == set_wind_speed_code && resultCode == RESULT_OK){
            mSpeedValue = data.getIntExtra("DataPointValue",-1);
            setSpeed();

        }else if(requestCode == set_temperature_code && resultCode == RESULT_OK){
            // The temperature dialog returns text, either the no-action string or a whole number.
            String setTempCharsString = data.getStringExtra("selecttext");
            if(setTempCharsString != null){
                // Choosing no action stores -1 and shows the not-set text, so no temperature entry
                // is saved.
                if(setTempCharsString.equals(noAction)
                        ){
                    mSettingTemperatureValue = -1;
                    text_temperature.setText(noSet);
                }else{
                    // The label is set before parsing; for example, "26" shows "26℃" and stores
                    // 26, while non-numeric text throws from parseInt after the label has changed.
                    text_temperature.setText(setTempCharsString+"℃");
                    mSettingTemperatureValue = Integer.parseInt(setTempCharsString);

                }
            }
        }else if(requestCode == set_time_delay_code && resultCode == RESULT_OK){
            // Maps the dialog's label back to seconds; for example, "3" plus the minute suffix
            // gives 180 and "30" plus the second suffix gives 30. A zero-second choice stores 0
            // and shows the not-set text.
            String seledctText = data.getStringExtra("selecttext");
            if(seledctText != null){
                if(seledctText.equals("0"+second)){
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }else if(seledctText.equals("1"+second)){
                    mDelayValue = 1;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("2"+second)){
                    mDelayValue = 2;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("3"+second)){
                    mDelayValue = 3;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("4"+second)){
                    mDelayValue = 4;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("5"+second)){
                    mDelayValue = 5;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("6"+second)){
                    mDelayValue = 6;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("7"+second)){
                    mDelayValue = 7;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("8"+second)){
                    mDelayValue = 8;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("9"+second)){
                    mDelayValue = 9;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("10"+second)){
                    mDelayValue = 10;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("30"+second)){
                    mDelayValue = 30;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("1"+minute)){
                    mDelayValue = 60;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("3"+minute)){
                    mDelayValue = 180;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("5"+minute)){
                    mDelayValue = 300;
                    text_time_delay.setText(seledctText);
                }else if(seledctText.equals("10"+minute)){
                    mDelayValue = 600;
                    text_time_delay.setText("10"+minute);
                }else {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);

                }
            }
        }
    }
}
