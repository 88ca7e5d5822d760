/*
 * Lets the user pick power, mode, set temperature and delay values for the devices chosen for a
 * timed scene, then writes them into the scene device list held by TimingBridge. onCreate takes
 * the first selected device and copies its stored scene values onto its datapoints. It then looks
 * up that protocol's datapoint definitions in the greenDAO database, finds the power, mode and
 * temperature ones by tag, and reads and shows their current values. Each row opens a picker whose
 * result, in onActivityResult, updates the matching m...Value field and its label. Confirm
 * replaces the scene entries of every selected device with entries built from those fields.
 */
package com.dalranix.second.menred.my.timing.add_device;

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

public class HeatingSettingActivity4 extends BaseActiivty implements View.OnClickListener{

    View relativeLayout_back;
    String TAG = "HeatingParameterListActivity";

    //开关
    View power_parent;
    TextView text_power;
    /**
     * Request codes for the picker activities, here 0, 1, 3 and 4; they are distinct so
     * onActivityResult can tell which row's result has arrived.
     */
    private int set_power_code = 0;

    //模式
    View mode_parent;
    TextView text_mode;
    private int set_mode_code = 1;

    //温度
    View temperature_parent;
    TextView text_temperature;
    private int set_temperature_code = 3;
    //延时
    View time_delay_parent;
    TextView text_time_delay;
    /**
     * Request code for the delay picker; the delay row is hidden in initView, so this code is only
     * sent if that row is shown again.
     */
    private int set_time_delay_code = 4;

    //开关,模式,设置温度
    private DatapointBean powerDataPointBean = null;
    /**
     * Datapoint definitions for the selected device's protocol, found by tag in onCreate. Each
     * stays null when no definition carries its tag; a null one hides the power or mode row and
     * leaves that datapoint out of the saved list.
     */
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * Every datapoint definition for the first selected device's protocol; null when no device was
     * selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Scene device entries read from TimingBridge at startup, the source of the stored power,
     * temperature and delay values shown on entry.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * First device of the TimingBridge selection; it alone supplies the values shown, while
     * confirm writes the chosen values to every selected device.
     */
    ProjectListResponse.Device mDevice;



    //底部
    TextView bottom_make_sure,bottom_cancel;


    String mFunctionType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is wrapped before the activity attaches to it, so resources the
        // activity resolves through its own context come from the wrapped one.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_setting2);
        // initView must come before initListener, which attaches click handlers to the views
        // initView looks up.
        initView();
        initListener();
        initData();

        //初始话要保存的参数
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the stored scene values onto mDevice's datapoints before any value is read;
        // getModeValue reads through mDevice and so depends on this step having run first.
        updateAdapterData(mDevice,devlistBeanList);
        // With no selected device this is null, and each tag finder below then returns null.
        datapointBeanList = getDataPointBeanList(mDevice);
        //获取参数对应的数据点bean
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        //获取数据点数值
        getPowerValue();
        // The readers need the datapoint beans found above for their ids; any value not found in
        // the scene data stays -1.
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();

        //设置对应的参数
        setPower();
        // The setters only fill labels. The power and mode rows are hidden when their definition
        // is missing, and a -1 value keeps the layout's own text.
        setMode();
        setSettingTemperature();
        setDelayTime();
        Log.e(TAG,""+mPowerValue);

    }


    //当前选择的各项数值
    private int mPowerValue = -1;
    /**
     * Current choices, with -1 meaning nothing read or chosen. A -1 power, mode or temperature is
     * left out when saving, and a -1 delay is saved as 0.
     */
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;

    /**
     * Localized labels loaded in initData from the application context. onActivityResult compares
     * the pickers' returned text against them, so a returned delay must be the number followed by
     * exactly these second or minute words to be recognised.
     */
    String noSet;

    String noAction;
    String second;
    String minute;
    private void initData(){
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
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = ((TextView) findViewById(R.id.text_power));
        text_mode = ((TextView) findViewById(R.id.text_mode));
        text_temperature = ((TextView) findViewById(R.id.text_temperature));
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = ((TextView) findViewById(R.id.bottom_make_sure));
        bottom_cancel = ((TextView) findViewById(R.id.bottom_cancel));
        mode_parent = findViewById(R.id.mode_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        // The delay row is hidden straight after lookup, so it cannot be clicked; mDelayValue
        // still comes from the scene data and is still saved on confirm.
        text_time_delay = ((TextView) findViewById(R.id.text_time_delay));


        //隐藏延时这一项
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Takes only the first selected device. With a null or empty selection mDevice stays null, no
     * definitions are found, and the power and mode rows end up hidden.
     */
    private void getFirstDevice(){
        List<ProjectListResponse.Device> deviceList = TimingBridge.getInstance().getSeelctDevice();
        if(deviceList != null  && deviceList.size()>0){
            mDevice = deviceList.get(0);
            Log.e(TAG,"选择的设备"+gson.toJson(mDevice));
            Log.e(TAG,"选择的设备个数"+deviceList.size());
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
        return TimingBridge.getInstance().getDevlistBean();
    }

    /**
     * Writes onto each of the device's datapoints the value stored in the scene list under the
     * same device id and dp id. Empty results, including the empty string mGetData returns when
     * nothing matches, leave that datapoint's data as it was. Example: device 12 with dp 3, and a
     * scene entry for devid 12 holding dpid 3 with data 1.0, gives dp 3 the data 1.0.
     */
    public void updateAdapterData(ProjectListResponse.Device device,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList){
        if(device != null){
            List<ProjectListResponse.DPBean> dpbeanlist = device.getDplist();
            if(dpbeanlist != null){
                for(ProjectListResponse.DPBean dp : dpbeanlist){
                    int dpid = dp.getDpid();
                    Object data = mGetData(device.getDeviceid(),dpid,devlistBeanList);
                    if(data != null && data.toString() != null && data.toString().length()>0){
                        dp.setData(data);
                    }
                }
                device.setDplist(dpbeanlist);
            }
        }
    }

    /**
     * Scans scene entries in list order and returns the data of the first one whose devid and dpid
     * both match. A null or empty list, or no match, gives the empty string; a match whose data is
     * null gives null, which the caller skips.
     */
    private Object mGetData(int deviceid,int dpid,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList){
        Object object = "";
        if(devlistBeanList != null && devlistBeanList.size()>0){
            for(int i = 0; i<devlistBeanList.size(); i++){
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if(devlistBean != null){
                    int devid = devlistBean.getDevid();
                    if(deviceid == devid){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if(dplist != null){
                            for(int k=0; k<dplist.size(); k++){
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(k);
                                if(dplistBean != null){
                                    int dpID = dplistBean.getDpid();
                                    if(dpid == dpID){
                                        object = dplistBean.getData();
                                        return object;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return object;
    }

    /**
     * Queries the greenDAO DatapointBean table for every row whose protocol id equals the
     * device's; returns null when there is no device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice){
        if(mDevice != null){
            int protocolid = mDevice.getProtocolid();
            List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }

    /**
     * Returns the first definition, in query order, tagged settemp or fhsettemp; null when the
     * list is null or holds neither tag.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList){
        if(datapointBeanList != null){
            for(DatapointBean bean : datapointBeanList){
                if(bean != null){
                    String tag = bean.getTag();
                    if(tag.equals("settemp") || tag.equals("fhsettemp")){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up the power value in the scene entry for mDevice's id, matching the definition's id
     * string, parsed as an int, against each dpid. The data text is parsed as a double and
     * truncated, so "1.0" gives 1; text that is not a number throws NumberFormatException. The
     * loops do not stop at a match, so when several entries match the last one wins.
     */
    private void getPowerValue(){
        if(mDevice != null && powerDataPointBean != null){
            int did = mDevice.getDeviceid();
            int dpid =  Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList != null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean :devlistBeanList){
                    if(devlistBean != null && devlistBean.getDevid() == did){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                        if(dplistBeanList != null){
                            for(DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean : dplistBeanList){
                                if(dpListBean != null && dpListBean.getDpid() == dpid){
                                    Object object = dpListBean.getData();
                                    if(object != null && object.toString() != null&& object.toString().length()>0){
                                        String value = object.toString();
                                        mPowerValue = (int)Double.parseDouble(value);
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
     * Returns the first definition tagged mode or fhmode, or null when there is none.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList){
        if(datapointBeanList != null){
            for(DatapointBean bean : datapointBeanList){
                if(bean != null){
                    String tag = bean.getTag();
                    if(tag.equals("mode") || tag.equals("fhmode")){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged power or fhpower, or null when there is none.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList){
        if(datapointBeanList != null){
            for(DatapointBean bean : datapointBeanList){
                if(bean != null){
                    String tag = bean.getTag();

                    if(tag.equals("power") || tag.equals("fhpower")){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the power and temperature readers, reads the mode through mDevice's own datapoints.
     * These hold the scene value only because updateAdapterData copied it there first; otherwise
     * they carry whatever the device list already had. It uses the same
     * parse-as-double-then-truncate step.
     */
    private void getModeValue(){
        if(mDevice != null){
            if(modeDataPointBean != null){
                int dpid =  Integer.parseInt(modeDataPointBean.getId());
                Object object = mDevice.getDpDataByDpID(dpid);
                if(object != null && object.toString() != null && object.toString().length()>0){
                    String value = object.toString();
                    mModeValue = (int)Double.parseDouble(value);
                }
            }
        }
    }

    /**
     * Same scan as getPowerValue, for the temperature datapoint. Truncation drops any fraction, so
     * stored data 22.5 is shown and saved as 22.
     */
    private void getSettingTemperatureValue(){
        if(mDevice != null && settingTemperatureDataPointBean != null){
            int did = mDevice.getDeviceid();
            int dpid =  Integer.parseInt(settingTemperatureDataPointBean.getId());
            if(devlistBeanList != null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean :devlistBeanList){
                    if(devlistBean != null){
                        devlistBean.getDelay();

                        if(devlistBean .getDevid() == did){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                            if(dplistBeanList != null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean : dplistBeanList){
                                    if(dpListBean != null && dpListBean.getDpid() == dpid){
                                        Object object = dpListBean.getData();
                                        if(object != null && object.toString() != null&& object.toString().length()>0){
                                            String value = object.toString();
                                            mSettingTemperatureValue = (int)Double.parseDouble(value);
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
     * Takes the delay of the scene entry whose devid matches mDevice, the last such entry if there
     * are several; with no match the value stays -1.
     */
    private void getDelayValue(){
        if(mDevice != null){
            int did = mDevice.getDeviceid();
            if(devlistBeanList != null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean :devlistBeanList){
                    if(devlistBean != null && devlistBean.getDevid() == did){
                        mDelayValue  = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Shows the power row only when a power definition exists, and labels it with the name mapped
     * to mPowerValue. A value with no name, including -1, keeps the current label, and a JSON
     * parse failure is only printed.
     */
    private void setPower(){
        if(powerDataPointBean != null){
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();

            HashMap<Integer,String> map = null;
            try {
                map = getNameValueMap(names,values);
                String value = map.get(mPowerValue);
                if(value != null && value.length()>0){
                    text_power.setText(value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }




        }else{
            power_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Parses names and values as parallel JSON arrays and maps each value, read as an int, to the
     * name at the same index. Arrays of different lengths give an empty map, so no label is set.
     * Example: names ["Off","On"] with values [0,1] give {0=Off, 1=On}, and a value of 1 shows On.
     * A repeated value keeps the later name.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String name = namesArray.getString(i);
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * Same steps as setPower, for the mode row and mModeValue.
     */
    private void setMode(){
        if(modeDataPointBean != null){
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();

            HashMap<Integer,String> map = null;
            try {
                map = getNameValueMap(names,values);
                String value = map.get(mModeValue);
                if(value != null && value.length()>0){
                    text_mode.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            mode_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the value followed by a degree Celsius sign; at -1 the label keeps its current text.
     * The temperature row is not hidden here even when no temperature definition exists.
     */
    private void  setSettingTemperature(){
        if(mSettingTemperatureValue != -1){
            text_temperature.setText(mSettingTemperatureValue+"℃");
        }
    }

    /**
     * Turns a delay in seconds into a label: 0 shows the not-set text, 1 to 10 and 30 show
     * seconds, and 60, 180, 300 and 600 show whole minutes, so 180 shows 3 followed by the minute
     * word. Any other value, and -1, leaves the label unchanged. These are the values
     * onActivityResult produces from the delay picker.
     */
    private void setDelayTime(){
        if(mDelayValue != -1){
            if(mDelayValue == 0){
                text_time_delay.setText(noSet);
            }
            else if(mDelayValue == 1){
                text_time_delay.setText( "1"+second);
            }else if(mDelayValue == 2){
                text_time_delay.setText( "2"+second);
            }else if(mDelayValue == 3){
                text_time_delay.setText( "3"+second);
            }else if(mDelayValue == 4){
                text_time_delay.setText( "4"+second);
            }else if(mDelayValue == 5){
                text_time_delay.setText( "5"+second);
            }else if(mDelayValue == 6){
                text_time_delay.setText( "6"+second);
            }else if(mDelayValue == 7){
                text_time_delay.setText( "7"+second);
            }else if(mDelayValue == 8){
                text_time_delay.setText( "8"+second);
            }else if(mDelayValue == 9){
                text_time_delay.setText( "9"+second);
            }else if(mDelayValue == 10){
                text_time_delay.setText( "10"+second);
            }else if(mDelayValue == 30){
                text_time_delay.setText( "30"+second);
            }else if(mDelayValue == 60){
                text_time_delay.setText( "1"+minute);
            }else if(mDelayValue == 180){
                text_time_delay.setText( "3"+minute);
            }else if(mDelayValue == 300){
                text_time_delay.setText( "5"+minute);
            }else if(mDelayValue == 600){
                text_time_delay.setText( "10"+minute);
            }


        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // TimingBridge carries the definition and current value to the parameter screen, which
            // answers with a DataPointValue extra. The bean is not null here, because setPower
            // hides this row when it is.
            case R.id.power_parent:
                //设置开关
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                //设置模式
                TimingBridge.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivity.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                //设置温度
                if(settingTemperatureDataPointBean == null){
                    break;
                }
                String min_value = settingTemperatureDataPointBean.getMin();
                String max_value = settingTemperatureDataPointBean.getMax();
                Intent intent = new Intent(HeatingSettingActivity4.this, SelectTemperatureDialog.class);
                // The limits go as the definition's raw strings; the dialog returns its choice as
                // the selecttext extra.
                intent.putExtra("min_value",min_value);
                intent.putExtra("max_value",max_value);
                startActivityForResult(intent, set_temperature_code);


                break;
            case R.id.time_delay_parent:
                Intent intent1 = new Intent(HeatingSettingActivity4.this, SelectDelayDialog.class);
                startActivityForResult(intent1, set_time_delay_code);
                break;
            // Cancel leaves TimingBridge untouched, so nothing chosen on this screen is kept.
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Old entries for every selected device are removed first and fresh ones appended,
                // so each selected device appears once, with the new values. Example: scene
                // entries for devices 5 and 7 with devices 7 and 9 selected end as 5, then the new
                // 7 and 9.
                List<Integer> deviceIDList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> cloneList = removeRepeatDevice(deviceIDList);
                // This local list hides the field of the same name and holds only the newly built
                // entries.
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = getSceneDeviceBySelectDevice();

                //将所选设备的数据添加
                cloneList.addAll(devlistBeanList);

                // The merged list replaces the scene device list held by TimingBridge.
                TimingBridge.getInstance().setDevlistBean(cloneList);

                finish();

                break;

        }
    }

    /**
     * Removes, through the iterator so the loop stays valid, every entry whose devid is in
     * deviceIDList, working on the list TimingBridge returns. Null entries are kept. A null list
     * gives a new empty one, so the caller can always append to the result.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIDList ){

        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = TimingBridge.getInstance().getDevlistBean();

        if(devlistBeanList != null){
           Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if(iterator != null){
                while (iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if(devlistBean != null){
                        int id = devlistBean.getDevid();
                        if(deviceIDList.contains(id)){
                            iterator.remove();
                        }
                    }
                }
            }

        }

        return devlistBeanList != null ? devlistBeanList : new ArrayList<DownloadScene.PorfileBean.DevlistBean>();

    }

    /**
     * Collects the ids of the non-null selected devices in selection order; the list is empty when
     * nothing is selected.
     */
    private List<Integer> getSelectDeviceID(){
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridge.getInstance().getSeelctDevice();
        if(deviceList != null){
            for(ProjectListResponse.Device device:deviceList){
                if(device != null){
                    list.add(device.getDeviceid());
                }
            }
        }
        return list;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> cloneMap, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList){
        if(devlistBeanList != null){
            for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean != null){
                    int id = devlistBean.getDevid();
                    cloneMap.put(id,devlistBean);
                }
            }
        }


        List<DownloadScene.PorfileBean.DevlistBean> mergeList = new ArrayList<>();

        if(cloneMap != null){
            Set<Integer> cloneSets = cloneMap.keySet();
            if(cloneSets !=null){
                Iterator<Integer> iterator = cloneSets.iterator();
                if(iterator != null){
                    int id = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean devlistBean = cloneMap.get(id);
                    mergeList.add(devlistBean);
                }
            }
        }
        return mergeList;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap(){
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> devlistBeanMap = new HashMap<>();
        if(devlistBeanList != null){

            for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean != null){
                    int id = devlistBean.getDevid();
                    devlistBeanMap.put(id,devlistBean);
                }
            }
        }
        return devlistBeanMap;
    }


    /**
     * Builds one new scene entry per non-null selected device, each with that device's name and id
     * but the same delay and values, all from this screen's choices. A -1 delay is stored as 0.
     * getDpList runs once per device, so no two entries share a datapoint list or datapoint
     * objects.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){

        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridge.getInstance().getSeelctDevice();
        if(deviceList != null){
            int size = deviceList.size();
            for(int i = 0; i<size; i++){
                ProjectListResponse.Device device = deviceList.get(i);
                if(device != null){

                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if(mDelayValue == -1 ){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }

                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> datapointBeanList = getDpList();
                    devlistBean.setDplist(datapointBeanList);
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * In the order power, mode, temperature. A point is left out when its datapoint was not found
     * or its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> datapointBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDpBean = getPowerDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDpBean  = getModeDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureDpBean  = getTemperatureDp();
        datapointBeanList.add(powerDpBean);
        datapointBeanList.add(modeDpBean);
        datapointBeanList.add(temperatureDpBean);
        // removeAll with a singleton of null drops each null slot, so the result holds zero to
        // three points.
        datapointBeanList.removeAll(Collections.singleton(null));
        return datapointBeanList;
    }

    /**
     * Builds the temperature point from the definition id, parsed as an int, and the chosen value;
     * returns null when there is no definition or the value is -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp(){
        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = null;
        if(settingTemperatureDataPointBean != null){
            if(mSettingTemperatureValue != -1){
                dpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int id =  Integer.parseInt(settingTemperatureDataPointBean.getId());
                dpBean .setDpid(id);
                dpBean.setData(mSettingTemperatureValue);
            }
        }
        return dpBean;
    }

    /**
     * Same as getTemperatureDp, for the mode definition and mModeValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp(){
        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = null;
        if(modeDataPointBean != null){
            if(mModeValue != -1){
                dpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int id =  Integer.parseInt(modeDataPointBean.getId());
                dpBean .setDpid(id);
                dpBean.setData(mModeValue);
            }
        }
        return dpBean;
    }

    /**
     * Same as getTemperatureDp, for the power definition and mPowerValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(){
        DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = null;
        if(powerDataPointBean != null){
            if(mPowerValue != -1){
                dpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int id =  Integer.parseInt(powerDataPointBean.getId());
                dpBean .setDpid(id);
                dpBean.setData(mPowerValue);
            }
        }
        return dpBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data, or not RESULT_OK, are ignored, so backing out of a picker keeps
        // the previous choice.
        if(data != null){
            if(requestCode == set_power_code && resultCode == RESULT_OK) {
                //选择开关
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            }
            else if(requestCode == set_mode_code && resultCode == RESULT_OK) {
                //模式
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            }
            else if(requestCode == set_temperature_code && resultCode == RESULT_OK) {
                //温度
                String selecttemperature = data.getStringExtra("selecttext");
                if(selecttemperature != null){
                    // The "no action" choice is stored as -1 and displayed as the not-set text. Any
                    // other returned text must be a plain integer for parseInt.
                    if(selecttemperature.equals(noAction)){
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    }else{
                        text_temperature.setText(selecttemperature+"℃");
                        mSettingTemperatureValue = Integer.parseInt(selecttemperature);
                    }


                }
            }
            else if(requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                //延时
                String selecttemperature = data.getStringExtra("selecttext");
                if(selecttemperature != null){
                    // Each accepted text is a number followed by the localized second or minute
                    // word, stored as a delay in seconds, so 3 followed by minute gives 180. Zero
                    // seconds, and any text not listed, give 0 with the not-set label.
                    if(selecttemperature.equals( "0"+second)){
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                    else if(selecttemperature.equals( "1"+second)){
                        mDelayValue = 1;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "2"+second)){
                        mDelayValue = 2;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "3"+second)){
                        mDelayValue = 3;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "4"+second)){
                        mDelayValue = 4;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "5"+second)){
                        mDelayValue = 5;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "6"+second)){
                        mDelayValue = 6;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "7"+second)){
                        mDelayValue = 7;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "8"+second)){
                        mDelayValue = 8;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "9"+second)){
                        mDelayValue = 9;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "10"+second)){
                        mDelayValue = 10;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "30"+second)){
                        mDelayValue = 30;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "1"+minute)){
                        mDelayValue = 60;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "3" + minute)){
                        mDelayValue = 180;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "5"+minute)){
                        mDelayValue = 300;
                        text_time_delay.setText(selecttemperature);
                    }else if(selecttemperature.equals( "10"+minute)){
                        mDelayValue = 600;
                        text_time_delay.setText( "10"+minute);
                    }else{
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }

                }
            }
        }
    }
}
