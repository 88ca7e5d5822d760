/*
 * Lets the user choose power, mode and target temperature for the devices picked for a timed
 * scene, and writes one scene entry per picked device back to TimingBridge. The delay row starts
 * hidden, but a delay is still read and saved. onCreate takes the first picked device as a
 * template. It loads that device's protocol datapoint definitions from the greenDAO store, finds
 * the power, mode and temperature definitions by tag, and reads current values from the scene list
 * held by TimingBridge. Each value sits in an int field where -1 means unset; the set* methods
 * show it, and onActivityResult updates it from the picker screens. On confirm, scene entries for
 * the picked devices are replaced by fresh ones that share the same delay and values, and entries
 * for other devices are kept.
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

public class HeatPumpSettingActivity4 extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    TextView bottom_cancel;
    View power_parent;
    TextView text_power;
    TextView bottom_make_sure;
    View mode_parent;
    TextView text_mode;
    View temperature_parent;
    TextView text_temperature;
    View time_delay_parent;
    TextView text_time_delay;

    /**
     * Request codes for startActivityForResult. onActivityResult tells the four pickers apart only
     * by these, so they must stay distinct.
     */
    private int set_power_code = 0;//power
    private int set_mode_code = 1;//mode
    private int set_temperature_code=3;// setting temperature
    private int set_time_delay_code = 4;//time delay

    /**
     * Chosen values, where -1 means unset. Display methods skip a -1, and getPowerDp, getModeDp
     * and getTemperatureDp leave that point out. mDelayValue is in seconds, e.g. 180 for three
     * minutes.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;

    /**
     * Definitions for the first picked device's protocol, found by tag. Each stays null when no
     * definition matches, which turns off that row's display and its point in the saved entry.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<DatapointBean>();
    /**
     * Scene entries read from TimingBridge at start; the get*Value readers search it by device id.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Labels filled by initData. setDelayTime builds display text from them, and onActivityResult
     * matches returned picker text against a number joined with second or minute.
     */
    String noSet ;
    String noAction ;
    String second ;
    String minute ;

    /**
     * First of the picked devices. Its values seed the screen, while the saved settings go to
     * every picked device.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_pump_setting3);
        // Views must be bound before listeners are attached and before any set* call writes text.
        initView();
        initListener();
        initData();

        // The order below matters: mDevice must exist before scene data is merged and definitions
        // are queried, definitions must exist before values are read, and values must be read
        // before they are shown.
        getFirstDevice();

        devlistBeanList=getDevlistBean();

        // Copies saved scene data into the device's own datapoint list, so getModeValue, which
        // reads through the device, sees the scene's value when one is saved.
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
    }

    private void initData() {
        // Labels come from the application context. onActivityResult compares returned picker text
        // with strings built from these, so both sides must use the same resources.
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(HeatPumpSettingActivity4.this);
        power_parent.setOnClickListener(HeatPumpSettingActivity4.this);
        bottom_make_sure.setOnClickListener(HeatPumpSettingActivity4.this);
        bottom_cancel.setOnClickListener(HeatPumpSettingActivity4.this);
        mode_parent.setOnClickListener(HeatPumpSettingActivity4.this);
        temperature_parent.setOnClickListener(HeatPumpSettingActivity4.this);
        time_delay_parent.setOnClickListener(HeatPumpSettingActivity4.this);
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
        // The delay row starts hidden. mDelayValue is still read from the scene and written back
        // on confirm, with -1 saved as 0.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Finds the entry whose devid matches mDevice, then the point whose dpid equals the
     * temperature definition's id, and keeps its data. The id string must parse as an int. Data
     * such as "25.5" becomes 25 through parseDouble and the int cast. When several entries or
     * points match, the last one wins; null or empty data leaves -1.
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());

            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if(devlistBean!=null){
                        devlistBean.getDelay();
                        if(devlistBean.getDevid()==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist!=null){
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dp:dplist) {
                                    if(dp!=null){
                                        if(dp.getDpid()==dpid){
                                            Object data = dp.getData();
                                            if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                                                mSettingTemperatureValue = (int)Double.parseDouble(data.toString());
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
     * Takes the delay of the scene entry for mDevice. When several entries share that id the last
     * one wins; with none the field stays -1.
     */
    private void getDelayValue() {
        if(mDevice!=null){
            int deviceid=mDevice.getDeviceid();
            if(devlistBeanList!=null){
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if(devlistBean!=null){
                        if(devlistBean.getDevid()==deviceid){
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
        return TimingBridge.getInstance().getDevlistBean();
    }

    /**
     * Only the listed delays get text. 0 shows noSet; 1 to 10 and 30 show seconds; 60, 180, 300
     * and 600 show 1, 3, 5 and 10 minutes. Any other value, e.g. 45, leaves the row's current
     * text.
     */
    private void setDelayTime() {
        if(mDelayValue!=-1){
            if(mDelayValue==0){
                text_time_delay.setText(noSet);
            }else if(mDelayValue==1){
                text_time_delay.setText("1"+second);
            }else if(mDelayValue==2){
                text_time_delay.setText("2"+second);
            }else if(mDelayValue==3){
                text_time_delay.setText("3"+second);
            }else if(mDelayValue==4){
                text_time_delay.setText("4"+second);
            }else if(mDelayValue==5){
                text_time_delay.setText("5"+second);
            }else if(mDelayValue==6){
                text_time_delay.setText("6"+second);
            }else if(mDelayValue==7){
                text_time_delay.setText("7"+second);
            }else if(mDelayValue==8){
                text_time_delay.setText("8"+second);
            }else if(mDelayValue==9){
                text_time_delay.setText("9"+second);
            }else if(mDelayValue==10){
                text_time_delay.setText("10"+second);
            }else if(mDelayValue==30){
                text_time_delay.setText("30"+second);
            }else if(mDelayValue==60){
                text_time_delay.setText("1"+minute);
            }else if(mDelayValue==180){
                text_time_delay.setText("3"+minute);
            }else if(mDelayValue==300){
                text_time_delay.setText("5"+minute);
            }else if(mDelayValue==600){
                text_time_delay.setText("10"+minute);
            }
        }
    }

    /**
     * Shows the temperature with a Celsius sign, e.g. 26 becomes "26℃"; -1 leaves the row
     * untouched.
     */
    private void setSettingTemperature() {
        if(mSettingTemperatureValue!=-1){
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * Maps mModeValue to its label through the definition's parallel names and values arrays. If
     * the value has no label, or the arrays differ in length so the map is empty, the text stays
     * as it was. Malformed JSON is caught and only logged.
     */
    private void setMode() {
        if(modeDataPointBean!=null){
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();

            try {
                HashMap<Integer,String> valuesName = getNameValueMap(names, values);
                String text = valuesName.get(mModeValue);
                if(text!=null&&text.length()>0){
                    text_mode.setText(text);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike power and temperature, this reads the mode through mDevice by dpid, after
     * updateAdapterData has merged scene data into it. Data such as "2.0" becomes 2 via
     * parseDouble and the cast.
     */
    private void getModeValue() {
        if(mDevice!=null&&modeDataPointBean!=null){
            int modeDpId = Integer.parseInt(modeDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(modeDpId);
            if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                mModeValue = (int) Double.parseDouble(data.toString());
            }
        }
    }


    /**
     * Same lookup as setMode. With names ["Off","On"] and values [0,1], a power value of 1 shows
     * "On", while -1 or 2 finds nothing and leaves the text.
     */
    private void setPower() {
        if(powerDataPointBean!=null){
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();

            try {
                HashMap<Integer,String> valuesName = getNameValueMap(names, values);
                String text = valuesName.get(mPowerValue);
                if(text!=null&&text.length()>0){
                    text_power.setText(text);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same search as getSettingTemperatureValue, keyed on the power definition's id. It reads the
     * scene list rather than the device.
     */
    private void getPowerValue() {
        if(mDevice!=null&&powerDataPointBean!=null){
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());

            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if(devlistBean!=null){
                        if(devlistBean.getDevid()==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if(dplist!=null){
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dp:dplist) {
                                    if(dp!=null){
                                        if(dp.getDpid()==dpid){
                                            Object data = dp.getData();
                                            if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                                                mPowerValue = (int)Double.parseDouble(data.toString());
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
     * Pairs the two JSON arrays by index into a value-to-name map. Both strings must parse as
     * arrays and each value must be an int, otherwise JSONException reaches the caller. Arrays of
     * different lengths give an empty map. A repeated value keeps the later name, e.g. values
     * [0,0] with names ["A","B"] map 0 to "B".
     */
    private HashMap<Integer,String> getNameValueMap(String names,String values) throws JSONException {
        HashMap<Integer,String> valuesName=new HashMap<>();
        JSONArray jsonArray1=new JSONArray(names);
        JSONArray jsonArray2=new JSONArray(values);
        if(jsonArray1.length()==jsonArray2.length()){
            for (int i = 0; i < jsonArray2.length(); i++) {
                int value = jsonArray2.getInt(i);
                String name=jsonArray1.getString(i);
                valuesName.put(value,name);
            }
        }
        return valuesName;
    }

    /**
     * Leaves mDevice null when nothing is picked. Every later step then skips its work and the
     * rows keep their layout text.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> list=TimingBridge.getInstance().getSeelctDevice();
        if(list!=null){
            if(list.size()>0){
                mDevice=list.get(0);
            }
        }
    }

    /**
     * For each datapoint of the device, replaces its data with the scene's value for the same
     * devid and dpid. mGetData returns an empty string when nothing matches, and the length check
     * filters that out, so points with no saved value keep their current data.
     */
    public void updateAdapterData(ProjectListResponse.Device device,List<DownloadScene.PorfileBean.DevlistBean> data) {
        if(device!=null){
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if(dplist!=null){
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object datapointValue = mGetData(device.getDeviceid(),dpid,data);
                    if(datapointValue!=null&&datapointValue.toString()!=null&&datapointValue.toString().length()>0){
                        dpBean.setData(datapointValue);
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the first matching point's data, even when that data is null. The empty string marks
     * "no match" for the caller's length check.
     */
    private Object mGetData(int devid,int dpid,List<DownloadScene.PorfileBean.DevlistBean> list) {
        if(list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = list.get(i);
                if(devlistBean!=null&&devid==devlistBean.getDevid()){
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if(dplist!=null){
                        for (int j = 0; j < dplist.size(); j++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                            if(dplistBean!=null&&dpid==dplistBean.getDpid()){
                                Object data = dplistBean.getData();
                                return  data;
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
        switch (v.getId()) {
            case R.id.relativeLayout_back://back
                finish();
                break;
            case R.id.power_parent://power
                // The definition and current value reach TimingSetParameterActivity through the
                // TimingBridge singleton, not through intent extras. The choice comes back as the
                // DataPointValue extra.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(HeatPumpSettingActivity4.this,
                        TimingSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent://mode
                TimingBridge.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(HeatPumpSettingActivity4.this,
                        TimingSetParameterActivity.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent://temperature
                // Without a temperature definition there is no range to offer, so no picker opens.
                if (settingTemperatureDataPointBean == null) {
                    break;
                }
                String min = settingTemperatureDataPointBean.getMin();
                String max = settingTemperatureDataPointBean.getMax();
                Intent intent2 = new Intent(HeatPumpSettingActivity4.this, SelectTemperatureDialog.class);
                // Min and max are passed as the definition's strings, without parsing.
                intent2.putExtra("min_value",min);
                intent2.putExtra("max_value",max);
                startActivityForResult(intent2,set_temperature_code);
                break;
            case R.id.time_delay_parent://timedelay
                Intent intent3 = new Intent(HeatPumpSettingActivity4.this, SelectDelayDialog.class);
                startActivityForResult(intent3,set_time_delay_code);
                break;
            case R.id.bottom_cancel://cancel
                finish();
                break;
            case R.id.bottom_make_sure://make sure
                // Confirm drops the scene entries for every picked device, then appends fresh ones
                // built from this screen. E.g. with entries for devices 5 and 7 and device 7
                // picked, the result keeps 5 and adds a new 7.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> filterDevice = removeRepeatDevice(selectDeviceID);
                // removeRepeatDevice returns null when TimingBridge holds no list. An empty list
                // is used instead so the new entries can still be added.
                if (filterDevice == null) {
                    filterDevice = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> notUserDevice = getSceneDeviceBySelectDevice();
                filterDevice.addAll(notUserDevice);
                // Only this branch stores a result; back and cancel just finish.
                TimingBridge.getInstance().setDevlistBean(filterDevice);
                finish();
                break;
        }
    }

    /**
     * Removes each entry whose devid is in the given ids, using the iterator of the list
     * TimingBridge returns, and returns that same list object.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectdeviceIDList){
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = TimingBridge.getInstance().getDevlistBean();
        if(devlistBeen!=null){
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeen.iterator();
            if(iterator!=null){
                while (iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if(devlistBean!=null){
                        if(selectdeviceIDList.contains(devlistBean.getDevid())){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeen;
    }

    /**
     * Collects the ids of picked devices and skips null entries. With no selection it returns an
     * empty list, so nothing is removed.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectDeviceID=new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if(seelctDevice!=null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if(device!=null){
                    selectDeviceID.add(device.getDeviceid());
                }
            }
        }
        return selectDeviceID;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(
            HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map, List<DownloadScene.PorfileBean.DevlistBean> devlistBeen) {

        if(devlistBeen!=null){
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeen) {
                if(devlistBean!=null){
                    map.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> sceneDevice = new ArrayList<>();

        if (map != null) {
            Set<Integer> keys = map.keySet();
            if (keys != null) {
                Iterator<Integer> iterator = keys.iterator();
                if (iterator != null) {
                    sceneDevice.add(map.get(iterator.next()));
                }
            }
        }
        return sceneDevice;
    }

    /**
     * Builds one entry per picked device with its name, its id and the shared delay, saving -1 as
     * 0. Each entry gets its own point list from getDpList, so no two entries share point objects.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {

        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if(seelctDevice!=null){
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if(device!=null){

                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if(mDelayValue==-1){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    list.add(devlistBean);
                }
            }
        }

        return list;
    }

    /**
     * Order is power, mode, temperature. A point is left out when its datapoint bean is missing or
     * its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list=new ArrayList<>();
        list.add(getPowerDp());
        list.add(getModeDp());
        list.add(getTemperatureDp());
        // Collections.singleton(null) makes removeAll drop every null slot left by an unset point.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * Builds the temperature point from the definition's numeric id and the chosen value. It
     * returns null when either one is missing, and getDpList then strips that null.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if(settingTemperatureDataPointBean!=null&&mSettingTemperatureValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(settingTemperatureDataPointBean.getId());
            dpListBean.setDpid(id);
            dpListBean.setData(mSettingTemperatureValue);
            return dpListBean;
        }
        return null;
    }

    /**
     * Same rule as getTemperatureDp, for the mode definition and mModeValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if(modeDataPointBean!=null&&mModeValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(modeDataPointBean.getId());
            dpListBean.setDpid(id);
            dpListBean.setData(mModeValue);
            return dpListBean;
        }
        return null;
    }

    /**
     * Same rule as getTemperatureDp, for the power definition and mPowerValue.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if(powerDataPointBean!=null&&mPowerValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int id = Integer.parseInt(powerDataPointBean.getId());
            dpListBean.setDpid(id);
            dpListBean.setData(mPowerValue);
            return dpListBean;
        }
        return null;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /**
     * Queries the local greenDAO store for every definition with the device's protocol id. It
     * returns null when there is no device, and the tag finders treat that as no match.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> datapointBeanList = null;
        if (device != null) {
            int protocolID = device.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            datapointBeanList = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolID)).list();
        }
        return datapointBeanList;
    }

    /**
     * Returns the first definition tagged settemp or acsettemp, in query order, or null.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> list){
        if(list!=null){
            for (DatapointBean datapointBean : list) {
                if(datapointBean!=null){
                    String tag = datapointBean.getTag();
                    if(tag.equals("settemp")||tag.equals("acsettemp")){
                        return datapointBean;
                    }
                }
            }
        }
        return  null;
    }

    /**
     * Returns the first definition tagged mode or acmode, in query order, or null.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> list){
        if(list!=null){
            for (DatapointBean datapointBean : list) {
                if(datapointBean!=null){
                    String tag = datapointBean.getTag();
                    if(tag.equals("mode")||tag.equals("acmode")){
                        return datapointBean;
                    }
                }
            }
        }
        return  null;
    }

    /**
     * Returns the first definition tagged power or acpower, in query order, or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> list){
        if(list!=null){
            for (DatapointBean datapointBean : list) {
                if(datapointBean!=null){
                    String tag = datapointBean.getTag();
                    if(tag.equals("power")||tag.equals("acpower")){
                        return datapointBean;
                    }
                }
            }
        }
        return  null;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A picker closed without a result intent changes nothing.
        if(data!=null){
            if(requestCode==set_power_code&&resultCode==Activity.RESULT_OK){
                // A missing extra yields -1, which clears the choice, so the point is left out on
                // confirm.
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mPowerValue=datapointValue;
                setPower();
            }else if(requestCode==set_mode_code&&resultCode==Activity.RESULT_OK){
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mModeValue=datapointValue;
                setMode();
            }else if(requestCode==set_temperature_code&&resultCode== Activity.RESULT_OK){
                // The temperature picker returns display text, not a number.
                String selecttext = data.getStringExtra("selecttext");
                if(selecttext!=null){
                    // Choosing noAction stores -1 and shows noSet. Any other text must be an
                    // integer string, or parseInt throws NumberFormatException.
                    if(selecttext.equals(noAction)){
                        mSettingTemperatureValue=-1;
                        text_temperature.setText(noSet);
                    }else{
                        text_temperature.setText(selecttext+"℃");
                        mSettingTemperatureValue=Integer.parseInt(selecttext);
                    }
                }
            }else if(requestCode==set_time_delay_code&&resultCode==Activity.RESULT_OK){
                // Turns delay text back into seconds, the reverse of setDelayTime, e.g. "3"+minute
                // gives 180. The 0-second option, and any text that matches no option, both store
                // 0 and show noSet.
                String selecttext = data.getStringExtra("selecttext");
                if(selecttext!=null){
                    if(selecttext.equals("0"+second)){
                        mDelayValue=0;
                        text_time_delay.setText(noSet);
                    }else if(selecttext.equals("1"+second)){
                        mDelayValue=1;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("2"+second)){
                        mDelayValue=2;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("3"+second)){
                        mDelayValue=3;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("4"+second)){
                        mDelayValue=4;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("5"+second)){
                        mDelayValue=5;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("6"+second)){
                        mDelayValue=6;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("7"+second)){
                        mDelayValue=7;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("8"+second)){
                        mDelayValue=8;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("9"+second)){
                        mDelayValue=9;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("10"+second)){
                        mDelayValue=10;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("30"+second)){
                        mDelayValue=30;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("1"+minute)){
                        mDelayValue=60;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("3"+minute)){
                        mDelayValue=180;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("5"+minute)){
                        mDelayValue=300;
                        text_time_delay.setText(selecttext);
                    }else if(selecttext.equals("10"+minute)){
                        mDelayValue=600;
                        text_time_delay.setText("10"+minute);
                    }else{
                        mDelayValue=0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
