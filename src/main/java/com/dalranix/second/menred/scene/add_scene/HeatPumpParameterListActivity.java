/*
 * Lets the user set the power, mode, target temperature and delay that a heat pump step in a scene
 * will apply, starting from the values the scene already holds. onCreate takes the first selected
 * device and the scene's device list from AddSceneBridge and copies scene values into that device.
 * It then loads the device's data point definitions from the local database by protocol id and
 * picks the power, mode and temperature definitions by tag. The four values live in int fields
 * where -1 means unset, and picker results handled in onActivityResult update those fields and
 * their labels. Confirming drops the selected devices' old entries from the scene list, appends
 * new ones built from the fields, and stores the list in two places.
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
 * Every click on the rows and buttons comes to onClick, which tells them apart by view id.
 */
public class HeatPumpParameterListActivity extends BaseActiivty implements View.OnClickListener{
    ProjectListResponse.Device mDevice;
    View relativeLayout_back;
    View time_delay_parent;
    View power_parent;
    View mode_parent;
    View temperature_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    TextView text_power;
    TextView text_mode;
    TextView text_temperature;
    TextView text_time_delay;
    private TextView title_text_view, top_device_type;
    private String sceneAdd,noSet,
            heat_hump,noAction,second,minute;
    /**
     * Request codes for the four pickers; onActivityResult tells results apart only by these, so
     * they must stay distinct.
     */
    private int set_power_code = 0, set_mode_code = 1,
            set_temperature_code = 3, set_time_delay_code = 4;
    String mFunctionType;
    /**
     * -1 means no value was found or chosen. The setters then leave their label alone, and
     * getPowerDp, getModeDp and getTemperatureDp leave that point out of the scene.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Delay in seconds: setDelayTime shows 60 as one minute and 600 as ten minutes.
     */
    private int mDelayValue = -1;

    /**
     * Definitions found by tag in datapointBeanList; each stays null when the device's protocol
     * has no matching row, and every reader checks for that.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;

    /**
     * The scene's device entries as read from AddSceneBridge in onCreate; the getters take the
     * starting values from them.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through MyContextWrapper.wrap before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_pump_setting);
        // initView must run before initListener, which puts listeners on the views it finds;
        // initData must run before the title is set, because it fills sceneAdd and heat_hump.
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(heat_hump);
        // Order matters here: getFirstDevice sets mDevice, which every later step reads, and
        // updateAdapterData must run before getModeValue, which reads from the device object.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice,devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        // The four getters fill the value fields and the four setters then show them, so the
        // getters must come first.
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();
        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();
    }

    private void initData() {
        // second and minute are also used in onActivityResult to build the text a delay result is
        // matched against, so they must be loaded before any result arrives.
        sceneAdd =  MyApplication.context.getString(R.string.sceneAdd);
        heat_hump =  MyApplication.context.getString(R.string.heat_pump);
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

    private void initView() {
        top_device_type = findViewById(R.id.top_device_type);
        title_text_view = findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = findViewById(R.id.text_power);
        text_mode = findViewById(R.id.text_mode);
        text_temperature = findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        mode_parent = findViewById(R.id.mode_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
    }

    private void getSettingTemperatureValue() {
        // Finds the scene entry whose devid equals this device's id, then the point in it whose
        // dpid equals the temperature definition's id, and keeps its data.
        if(mDevice != null && settingTemperatureDataPointBean != null){
            int deviceid = mDevice.getDeviceid();
            int settingTemperatureId = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if(devlistBeanList != null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean: devlistBeanList){
                    if(devlistBean != null){
                        devlistBean.getDelay();
                        if(devlistBean.getDevid() == deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                            if(dplistBeans != null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean:dplistBeans){
                                    if(dplistBean != null){
                                        int dpId = dplistBean.getDpid();
                                        if(dpId == settingTemperatureId){
                                            Object data = dplistBean.getData();
                                            // The data is parsed as a double and cast, so "26.5"
                                            // gives 26, and text that is not a number throws
                                            // NumberFormatException. No loop breaks, so when
                                            // several entries match, the last one wins.
                                            if(data != null && data.toString() != null && data.toString().length() > 0){
                                                double dataTemp = Double.parseDouble(data.toString());
                                                mSettingTemperatureValue = (int)dataTemp;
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
        // Takes the delay of the last scene entry for this device; with no such entry the field
        // stays -1 and setDelayTime shows nothing new.
        if(mDevice != null){
            int deviceid = mDevice.getDeviceid();
            if(devlistBeanList != null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean: devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == deviceid){
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns whatever list the bridge holds, which may be null; callers check for that.
        return AddSceneBridge.getInstance().getDevlistBean();
    }

    private void setDelayTime() {
        // At -1 the label keeps its layout text. 0 shows notSet, 1 to 10 and 30 show seconds, and
        // 60, 180, 300 and 600 show minutes, so 180 becomes "3" plus the minute string. Any other
        // value leaves the label as it was.
        if(mDelayValue != -1){
            if(mDelayValue == 0){
                text_time_delay.setText(noSet);
            }else if(mDelayValue == 1){
                text_time_delay.setText(1+second);
            }else if(mDelayValue == 2){
                text_time_delay.setText(2+second);
            }else if(mDelayValue == 3){
                text_time_delay.setText(3+second);
            }else if(mDelayValue == 4){
                text_time_delay.setText(4+second);
            }else if(mDelayValue == 5){
                text_time_delay.setText(5+second);
            }else if(mDelayValue == 6){
                text_time_delay.setText(6+second);
            }else if(mDelayValue == 7){
                text_time_delay.setText(7+second);
            }else if(mDelayValue == 8){
                text_time_delay.setText(8+second);
            }else if(mDelayValue == 9){
                text_time_delay.setText(9+second);
            }else if(mDelayValue == 10){
                text_time_delay.setText(10+second);
            }else if(mDelayValue == 30){
                text_time_delay.setText(30+second);
            }else if(mDelayValue == 60){
                text_time_delay.setText(1+minute);
            }else if(mDelayValue == 180){
                text_time_delay.setText(3+minute);
            }else if(mDelayValue == 300){
                text_time_delay.setText(5+minute);
            }else if(mDelayValue == 600){
                text_time_delay.setText(10+minute);
            }
        }
    }

    private void setSettingTemperature() {
        // Adds the Celsius sign to the whole-number value, so 26 is shown as "26℃".
        if(mSettingTemperatureValue != -1){
            text_temperature.setText(mSettingTemperatureValue+"℃");
        }
    }

    private void setMode() {
        // The definition holds JSON arrays of names and values; the label gets the name paired
        // with mModeValue. When the value is -1 or not listed, map.get returns null and the label
        // is left as it was; a JSON error is only printed.
        if(modeDataPointBean != null){
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer,String> map = getNameValueMap(names,values);
                String name = map.get(mModeValue);
                if(name != null && name.length() > 0){
                    text_mode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getModeValue() {
        // Unlike power and temperature, mode is read from mDevice through getDpDataByDpID, not by
        // scanning the scene list. onCreate runs it after updateAdapterData has written matching
        // scene data into the device's data point list.
        if(mDevice != null && modeDataPointBean != null){
            int modeDpId = Integer.parseInt(modeDataPointBean.getId());
            Object value = mDevice.getDpDataByDpID(modeDpId);
            if(value != null && value.toString() != null && value.toString().length() > 0){
                // Same truncating conversion as the other getters: "2.0" gives 2.
                double modevalue = Double.parseDouble(value.toString());
                mModeValue = (int)modevalue;
            }
        }
    }

    private void setPower() {
        // Works like setMode: the name paired with mPowerValue is shown, an unlisted value or -1
        // leaves the label as it was, and a JSON error is only printed.
        if(powerDataPointBean != null){
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer,String> map = getNameValueMap(names,values);
                String name = map.get(mPowerValue);
                if(name != null && name.length() > 0){
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getPowerValue() {
        // Same scan as getSettingTemperatureValue, matching the power definition's id; the last
        // matching point wins and the data is truncated to an int.
        if(mDevice != null && powerDataPointBean != null){
            int deviceid = mDevice.getDeviceid();
            int powerDpId = Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList != null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean != null){
                        if(devlistBean.getDevid() == deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                            if(dplistBeans != null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean:dplistBeans){
                                    if(dplistBean != null){
                                        int dpId = dplistBean.getDpid();
                                        if(dpId == powerDpId){
                                            Object data = dplistBean.getData();
                                            if(data != null && data.toString() != null && data.toString().length() > 0){
                                                double dataTemp = Double.parseDouble(data.toString());
                                                mPowerValue = (int)dataTemp;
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
     * Pairs the two arrays by index. For example, names ["Off","On"] and values [0,1] give
     * {0:"Off", 1:"On"}.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray namesJson = new JSONArray(names);
        JSONArray valuesJson = new JSONArray(values);
        // When the lengths differ, the map stays empty, so the caller finds no name and leaves its
        // label as it was.
        if(namesJson.length() == valuesJson.length()){
            for(int i=0;i<valuesJson.length();i++){
                // getInt throws JSONException for an entry that cannot be read as a number; the
                // callers catch it. If a value repeats, the later name replaces the earlier one.
                int key = valuesJson.getInt(i);
                String value = namesJson.getString(i);
                map.put(key,value);
            }
        }
        return map;
    }

    private void getFirstDevice() {
        // Only the first selected device drives what is shown; on confirm, every selected device
        // gets the same settings. With no selection mDevice stays null and all values stay -1.
        List<ProjectListResponse.Device> deviceList = AddSceneBridge.getInstance().getSeelctDevice();
        if(deviceList != null && deviceList.size() > 0){
            mDevice = deviceList.get(0);
        }
    }
    /**
     * For each of the device's data points, copies in the data of the scene point with the same
     * device id and point id, changing the device object in place.
     */
    public void updateAdapterData(ProjectListResponse.Device currentDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if(currentDevice != null){
            List<ProjectListResponse.DPBean> dpBeanList = currentDevice.getDplist();
            if(dpBeanList != null){
                for(ProjectListResponse.DPBean dpBean:dpBeanList){
                    int dpId = dpBean.getDpid();
                    int deviceId = currentDevice.getDeviceid();
                    Object data = mGetData(deviceId,dpId,devlistBeanList);
                    // mGetData returns "" when the scene has no match, so this check keeps the
                    // device's own data in that case.
                    if(data != null && data.toString() != null && data.toString().length() > 0){
                        dpBean.setData(data);
                    }
                }
                currentDevice.setDplist(dpBeanList);
            }
        }
    }

    /**
     * Returns the data of the first scene point matching both ids, or "" when none matches or the
     * list is null or empty.
     */
    private Object mGetData(int deviceId, int dpId,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if(devlistBeanList != null && devlistBeanList.size() > 0){
            for(int i=0;i<devlistBeanList.size();i++){
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if(devlistBean != null){
                    int devid = devlistBean.getDevid();
                    if(deviceId == devid){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if(dplist != null){
                            for(int j=0;j<dplist.size();j++){
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if(dplistBean != null){
                                    int localdpid = dplistBean.getDpid();
                                    if(dpId == localdpid){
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

    @Override
    public void onClick(View v) {
        // Back and cancel close the screen and change nothing; only the confirm button writes to
        // the scene.
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure:
                //更新SceneDetailsActivity 中的SceneDeviceBean List数据
                List<Integer> deviceIdList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devList = removeRepeatDevice(deviceIdList);
                List<DownloadScene.PorfileBean.DevlistBean> selectDeviceToSceneDeviceList = getSceneDeviceBySelectDevice();
                devList.addAll(selectDeviceToSceneDeviceList);
                SceneDetailsActivity.porfileBean.setDevlist(devList);
                AddSceneBridge.getInstance().setDevlistBean(devList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent:
                // The definition and current value reach SetParameterActivity through the bridge,
                // not through intent extras; its answer comes back with set_power_code.
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent set_power_indent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(set_power_indent, set_power_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                // Same hand-off as the power row, with the mode definition and value; the answer
                // comes back with set_mode_code.
                AddSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mModeValue);
                Intent set_mode_indent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(set_mode_indent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // Without a temperature definition there is no min or max to offer, so the row
                // does nothing.
                if(settingTemperatureDataPointBean == null){
                    break;
                }
                String min = settingTemperatureDataPointBean.getMin();
                String max = settingTemperatureDataPointBean.getMax();
                Intent set_temperature_indent = new Intent(this, SelectTemperatureDialog.class);
                // The range strings are passed as they are stored in the definition, under the
                // keys "min_value" and "max_value".
                set_temperature_indent.putExtra("min_value", min);
                set_temperature_indent.putExtra("max_value", max);
                startActivityForResult(set_temperature_indent, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog gets no extras; its text answer is matched against known
                // strings in onActivityResult.
                Intent set_time_delay_indent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(set_time_delay_indent, set_time_delay_code);
                break;
        }
    }

    /**
     * Deletes, through the iterator, each bridge entry whose devid is one of the given ids, and
     * returns the same list object it got from the bridge.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIdList) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridge.getInstance().getDevlistBean();
        if(devlistBeanList != null){
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if(iterator != null){
                while (iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if(devlistBean != null){
                        int deviceId = devlistBean.getDevid();
                        // contains takes an Object, so the int is boxed and compared by value, not
                        // used as an index.
                        if(deviceIdList.contains(deviceId)){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped; duplicate ids are kept as they come.
        List<Integer> deviceIdList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridge.getInstance().getSeelctDevice();
        if(deviceList != null){
            for(ProjectListResponse.Device tempDevice:deviceList){
                if(tempDevice != null){
                    int deviceId = tempDevice.getDeviceid();
                    deviceIdList.add(deviceId);
                }
            }
        }
        return deviceIdList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> deviceMap, List<DownloadScene.PorfileBean.DevlistBean> selectDeviceToSceneDeviceList) {
        // Each selected entry replaces any map entry with the same device id.
        if(selectDeviceToSceneDeviceList != null){
            for(DownloadScene.PorfileBean.DevlistBean bean:selectDeviceToSceneDeviceList){
                if(bean != null){
                    int deviceId = bean.getDevid();
                    deviceMap.put(deviceId,bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        if(deviceMap != null){
            Set<Integer> keySet = deviceMap.keySet();
            if(keySet != null){
                Iterator<Integer> iterator = keySet.iterator();
                if(iterator != null){
                    int deviceId = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean bean = deviceMap.get(deviceId);
                    devlistBeanList.add(bean);
                }
            }
        }
        return devlistBeanList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new scene entry for each non-null selected device, all sharing the same delay
        // and data point values.
        List<DownloadScene.PorfileBean.DevlistBean> selectDeviceToSceneDeviceList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridge.getInstance().getSeelctDevice();
        if(deviceList != null){
            int size = deviceList.size();
            for(int i=0;i<size;i++){
                ProjectListResponse.Device device = deviceList.get(i);
                if(device != null){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay (-1) is saved as 0.
                    if(mDelayValue == -1){
                        devlistBean.setDelay(0);
                    }else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // Each device gets its own new list from getDpList, holding power, mode and
                    // temperature in that order. A point is left out when its data point was not
                    // found or its value is still -1.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpLlistBean = getDpList();
                    devlistBean.setDplist(dpLlistBean);
                    selectDeviceToSceneDeviceList.add(devlistBean);
                }
            }
        }
        return selectDeviceToSceneDeviceList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // The points are added as power, mode, temperature; a getter returns null when its
        // definition is missing or its value is -1.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean dpPower = getPowerDp();
        dpList.add(dpPower);
        DownloadScene.PorfileBean.DevlistBean.DplistBean dpMode = getModeDp();
        dpList.add(dpMode);
        DownloadScene.PorfileBean.DevlistBean.DplistBean dpSettingTemperature = getTemperatureDp();
        dpList.add(dpSettingTemperature);
        // removeAll with a singleton null deletes every null entry, so the list may end up with
        // zero to three points.
        dpList.removeAll(Collections.singleton(null));
        return dpList;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // The point id is the definition id parsed as an int, which throws NumberFormatException
        // for text that is not a number. The data is the boxed int value.
        if(settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Built only when the mode definition exists and a mode value is set; otherwise null,
        // which getDpList drops.
        if(modeDataPointBean != null && mModeValue != -1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Built only when the power definition exists and a power value is set; otherwise null,
        // which getDpList drops.
        if(powerDataPointBean != null && mPowerValue != -1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Maps each device id to its scene entry; when ids repeat, the later entry replaces the
        // earlier one.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> deviceMap = new HashMap<>();
        if(devlistBeanList != null){
            for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean != null){
                    int devId = devlistBean.getDevid();
                    deviceMap.put(devId,devlistBean);
                }
            }
        }
        return deviceMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if(device != null){
            int protocolId = device.getProtocolid();
            // greenDAO query for every stored definition with this protocol id; the list can be
            // empty, and then no definition is found.
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolId)).list();
            return list;
        }
        return null;
    }

    /**
     * Returns the first definition in query order tagged "settemp" or "acsettemp", or null.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> list) {
        if(list != null){
            for(DatapointBean dataBean: list){
                if(dataBean != null){
                    String tag = dataBean.getTag();
                    if(tag.equals("settemp") || tag.equals("acsettemp")){
                        return dataBean;
                    }
                }
            }
        }
       return null;
    }

    /**
     * Returns the first definition tagged "mode" or "acmode", or null.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> list) {
        if(list != null){
            for(DatapointBean dataBean: list){
                if(dataBean != null){
                    String tag = dataBean.getTag();
                    if(tag.equals("mode") || tag.equals("acmode")){
                        return dataBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged "power" or "acpower", or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> list) {
        if(list != null){
            for(DatapointBean dataBean: list){
                if(dataBean != null){
                    String tag = dataBean.getTag();
                    if(tag.equals("power") || tag.equals("acpower")){
                        return dataBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, so the fields and labels keep their values.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // When the extra is missing, the default of -1 clears the value, so power is left
                // out of the scene on confirm.
                int datapoint = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapoint;
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                // Same rule as power: a missing extra gives -1, and mode is then left out of the
                // scene.
                int datapoint = data.getIntExtra("DataPointValue", -1);
                mModeValue = datapoint;
                setMode();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                String temperatureStr = data.getStringExtra("selecttext");
                if (temperatureStr != null) {
                    // Choosing "no action" stores -1, so getTemperatureDp leaves the temperature
                    // out of the scene. Any other text goes through
                    // parseInt, which throws NumberFormatException if it is not a plain integer.
                    if(temperatureStr.equals(noAction)){
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    }else{
                        text_temperature.setText(temperatureStr+"℃");
                        mSettingTemperatureValue = Integer.parseInt(temperatureStr);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The text is compared with a number plus the localized second or minute string;
                // "3" plus minute stores 180. "0" plus second and any text that matches nothing
                // both store 0 and show notSet.
                String time_data = data.getStringExtra("selecttext");
                if(time_data != null){
                    if (time_data.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }else if (time_data.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(time_data);
                    }else if (time_data.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10"+minute);
                    }else{
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }

}
