/*
 * Lets the user pick power, mode and set temperature, plus a delay whose row is hidden, for the
 * devices chosen for a timing scene, then writes a rebuilt scene device list back. onCreate takes
 * the first selected device and the scene device list from the TimingBridgejz singleton. It copies
 * that device's scene data into its data point list and loads the data point definitions for its
 * protocol from the greenDAO database. It then picks the power, mode and temperature definitions
 * by tag, reads their current values and shows them. Row clicks open picker screens whose results
 * arrive in onActivityResult. On confirm, the scene entries of every selected device are replaced
 * with new ones that carry the chosen values; -1 in the value fields means no value was chosen.
 */
package com.mitanex.wy.my.timing.add_device;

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
 * Holds the chosen values in fields between the picker round trips; only the confirm button writes
 * anything back to the bridge.
 */
public class HeatPumpSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;              //左上角返回键
    TextView text_power,text_mode,text_temperature,text_time_delay;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the picker results
     * apart only by these values, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    View power_parent;
    TextView  bottom_make_sure, bottom_cancel;
    View mode_parent;
    View temperature_parent;
    View time_delay_parent;
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Each value starts at -1, meaning unset: the matching data point is left out of the saved
     * entry, and a delay of -1 is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    /**
     * Localized labels filled by initData; onActivityResult also compares picker results against
     * them, so they must be loaded before any result arrives.
     */
    String noSet;
    String noAction;
    String second;
    String minute;
    /**
     * Each definition is found by tag and stays null when the device's protocol has none, so its
     * row keeps the layout's default text and its data point is never saved.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * First entry of the bridge's selected device list; stays null when nothing is selected, and
     * then all value reads are skipped.
     */
    ProjectListResponse.Device mDevice  ;
    String mFunctionType;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_pump_setting3);

        // initView must run before initListener, which calls setOnClickListener on the views it
        // finds.
        initView();
        initListener();
        initData();

        // The device and scene list must be loaded before the definitions and values below, since
        // every later step reads these fields.
        getFirstDevice();
        devlistBeanList = getDevlistBean();

        // Writes scene data into the device's data point list before getModeValue reads the mode
        // through the device.
        updateAdapterData(mDevice,devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);

        // Values are read before the set* calls render them; each render needs both a definition
        // and a value other than -1 to change the text.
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

        // The delay row is hidden, so its click case cannot be reached from the screen, yet the
        // delay read from the scene is still shown in its hidden text and saved on confirm.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Scans the scene entries whose device id matches the current device and keeps the data of the
     * last data point whose id matches the temperature definition's id.
     */
    private void getSettingTemperatureValue() {
        if(mDevice == null||settingTemperatureDataPointBean==null){
            return;
        }
        int deviceId = mDevice.getDeviceid();
        int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
        if(devlistBeanList!=null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean==null)
                    continue;
                int delay = devlistBean.getDelay();
                int devid = devlistBean.getDevid();
                if( devid== deviceId){
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if(dplist!=null){
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean:dplist){
                            if(dplistBean==null)
                                continue;
                            int id = dplistBean.getDpid();
                            if(id==dpid){
                                Object data = dplistBean.getData();
                                if(data==null||data.toString()==null||data.toString().length()<=0)
                                    continue;
                                // Data is parsed as a double and truncated, so "26.0" and "26.7"
                                // both give 26; text that is not a number throws
                                // NumberFormatException.
                                mSettingTemperatureValue = (int) Double.parseDouble(data.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the delay of the last scene entry with the current device's id; with no match it stays
     * -1.
     */
    private void getDelayValue() {
        if(mDevice == null)
            return;
        int deviceId = mDevice.getDeviceid();
        if(devlistBeanList!=null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean==null)
                    continue;
                int delay = devlistBean.getDelay();
                int devid = devlistBean.getDevid();
                if( devid== deviceId){
                    mDelayValue = delay;
                }
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return  TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns a stored delay in seconds into its label: 0 shows the not-set text, 60, 180, 300 and
     * 600 show as 1, 3, 5 and 10 minutes, and any other value, such as 20, leaves the text
     * unchanged.
     */
    private void setDelayTime() {
        if(mDelayValue!=-1){
            if(mDelayValue==0){
                text_time_delay.setText(noSet);
            }else
                if (mDelayValue==1){
                    // The int is joined to the localized unit, giving "1" followed by that unit;
                    // onActivityResult builds the same strings to parse the delay picker's result.
                    text_time_delay.setText(1+second);
            }else
                if (mDelayValue==2){
                    text_time_delay.setText(2+second);
            }else
                if (mDelayValue==3){
                    text_time_delay.setText(3+second);
            }else
                if (mDelayValue==4){
                    text_time_delay.setText(4+second);
            }else
                if (mDelayValue==5){
                    text_time_delay.setText(5+second);
            }else
                if (mDelayValue==6){
                    text_time_delay.setText(6+second);
            }else
                if (mDelayValue==7){
                    text_time_delay.setText(7+second);
            }else
                if (mDelayValue==8){
                    text_time_delay.setText(8+second);
            }else
                if (mDelayValue==9){
                    text_time_delay.setText(9+second);
            }else
                if (mDelayValue==10){
                    text_time_delay.setText(10+second);
            }else
                if (mDelayValue==30){
                    text_time_delay.setText(30+second);
            }else
                if (mDelayValue==60){
                    text_time_delay.setText(1+minute);
            }else
                if (mDelayValue==180){
                    text_time_delay.setText(3+minute);
            }else
                if (mDelayValue==300){
                    text_time_delay.setText(5+minute);
            }else
                if (mDelayValue==600){
                    text_time_delay.setText(10+minute);
            }
        }
    }

    private void setSettingTemperature() {

        if(mSettingTemperatureValue!=-1){
            // Appends a degree Celsius sign, so 26 shows as "26℃"; a value of -1 leaves the
            // layout's text.
            text_temperature.setText(mSettingTemperatureValue+"℃");
        }
    }

    /**
     * Looks up the label for the current mode value in the definition's names and values; unknown
     * values and -1 leave the text unchanged.
     */
    private void setMode() {
        if(modeDataPointBean==null)
            return;
        String values = modeDataPointBean.getValues();
        String names = modeDataPointBean.getNames();
        try {
            HashMap<Integer, String> nameValueMap = getNameValueMap(names,values);
            String mode_temp = nameValueMap.get(mModeValue);
            if(mode_temp!=null&&mode_temp.length()>0){
                text_mode.setText(mode_temp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike power and temperature, the mode is read through the device's own data point lookup
     * rather than by scanning the scene list; it is parsed and truncated like the others.
     */
    private void getModeValue() {
        if(mDevice == null||modeDataPointBean==null)
            return;
        int dpid = Integer.parseInt(modeDataPointBean.getId());
        Object data = mDevice.getDpDataByDpID(dpid);
        if(data==null||data.toString()==null||data.toString().length()<=0)
            return;
        mModeValue = (int) Double.parseDouble(data.toString());
    }

    /**
     * Same lookup as setMode, using the power definition's names and values.
     */
    private void setPower() {

        if(powerDataPointBean==null)
            return;
        String values = powerDataPointBean.getValues();
        String names = powerDataPointBean.getNames();
        try {
            HashMap<Integer, String> nameValueMap = getNameValueMap(names,values);
            String power_temp = nameValueMap.get(mPowerValue);
            if(power_temp!=null&&power_temp.length()>0){
                text_power.setText(power_temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getSettingTemperatureValue: the last matching data point of the current
     * device's scene entries wins, and empty data is skipped.
     */
    private void getPowerValue() {
        if(mDevice == null||powerDataPointBean==null)
            return;
        int deviceId = mDevice.getDeviceid();
        int dpid = Integer.parseInt(powerDataPointBean.getId());
        if(devlistBeanList!=null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean==null)
                    continue;
                int devid = devlistBean.getDevid();
                if( devid== deviceId){
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if(dplist!=null){
                        for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean:dplist){
                            if(dplistBean==null)
                                continue;
                            int id = dplistBean.getDpid();
                            if(id==dpid){
                                Object data = dplistBean.getData();
                                if(data==null||data.toString()==null||data.toString().length()<=0)
                                    continue;
                                mPowerValue = (int) Double.parseDouble(data.toString());
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * 将非标准键值转换为map
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Names and values are parallel JSON arrays: names ["Off","On"] with values [0,1] give
        // {0="Off", 1="On"}. Arrays of different lengths give an empty map, a repeated value keeps
        // its last name, and a value that is not an int throws JSONException.
        HashMap<Integer,String> res = new HashMap<>();
        JSONArray arrNames = new JSONArray(names);
        JSONArray arrValues = new JSONArray(values);
        if (arrNames.length()==arrValues.length()){
            for (int i = 0; i < arrValues.length(); i++) {
                int value = arrValues.getInt(i);
                String name = arrNames.getString(i);
                res.put(value,name);
            }
        }
        return res;
    }


    private void getFirstDevice(){
        // Only the first selected device supplies the shown values, although confirm writes
        // entries for every selected device.
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice!=null&&seelctDevice.size()>0){
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * @param mDevice       当前设备
     * @param devlistBeanList 下载后的脚本
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Sets each of the device's data points to its data in the scene, or to an empty string
        // when the scene has none, so any earlier data on those points is replaced.
        if (null == mDevice ) {
            return;
        }
        List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
        if (dpBeanList != null) {
            for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                int dpId = dpBean.getDpid();
                Object data = mGetData(mDevice.getDeviceid(), dpId, devlistBeanList);
                if (data == null)
                    dpBean.setData("");
                else if (data.toString().equals(""))
                    dpBean.setData("");
                else
                    dpBean.setData(data);
            }
            // Sets the same list back on the device after its beans were changed in place.
            mDevice.setDplist(dpBeanList);
        }
    }
    /**
     * Returns the data of the first matching data point, unlike the value readers, which keep the
     * last one; gives "" when nothing matches, and may give null when the matching bean's data is
     * null, which the caller treats like "".
     */
    private Object mGetData(int deviceId, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList){
        Object data = "";
        if(devlistBeanList!=null&&devlistBeanList.size()>0){
                for (int i=0;i<devlistBeanList.size();i++){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                    if(devlistBean==null)
                        continue;
                    if((deviceId==devlistBean.getDevid())){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if(dplist!=null){
                            for (int j=0;j<dplist.size();j++){
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dlBean = dplist.get(j);
                                if(dlBean==null)
                                    continue;
                                if(dpId==dlBean.getDpid()){
                                    return dlBean.getData();
                                }
                            }
                        }
                    }
                }
        }
        return data;
    }

    /**
     * Every row click hands its current state to a picker started for a result; confirm and cancel
     * both close the screen, but only confirm saves.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back://返回
                finish();
                break;
            case R.id.power_parent:
                // The picker receives the definition and current value through the bridge
                // singleton rather than through intent extras, so both are set before the activity
                // starts.
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,TimingSetParameterActivityjz.class),set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                TimingBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this,TimingSetParameterActivityjz.class),set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // The temperature and delay pickers are started without the current value and
                // answer with display text that onActivityResult parses.
                startActivityForResult(new Intent(this, SelectTemperatureDialogjz.class),
                        set_temperature_code);
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this,SelectDelayDialogjz.class),set_time_delay_code);
                break;
            case R.id.bottom_make_sure://保存
                // Drops the bridge's scene entries for every selected device id, then appends
                // newly built entries for those devices, so the entries of other devices are kept.
                List<DownloadScenejz.PorfileBean.DevlistBean> finalList = removeRepeatDevice(getSelectDeviceID());
                finalList.addAll(getSceneDeviceBySelectDevice());
                // The merged list goes back to the bridge for the calling screen to read after
                // this one finishes.
                TimingBridgejz.getInstance().setDevlistBean(finalList);
                finish();
                break;
            case R.id.bottom_cancel://取消
                finish();
                break;
        }
    }

    /**
     * Walks the list returned by the bridge and removes, through its iterator, every entry whose
     * device id is in the given list; when the bridge returns null, null is returned.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIdList) {
        /**将重复的设备删除*/
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeen = TimingBridgejz.getInstance().getDevlistBean();
        if(devlistBeen!=null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeen.iterator();
            if(iterator!=null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if(next==null)
                        continue;
                    if(deviceIdList.contains(next.getDevid()))
                        iterator.remove();
                }
            }
        }
        return devlistBeen;
    }

    /**
     * Collects the ids of the selected devices, skipping null entries; gives an empty list when
     * the bridge has no selection.
     */
    private List<Integer> getSelectDeviceID(){
        List<Integer> deviceIdList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice!=null){
            for (ProjectListResponse.Device device:seelctDevice){
                if(device==null)
                    continue;
                deviceIdList.add(device.getDeviceid());
            }
        }
        return deviceIdList;

    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice) {
        if(sceneDeviceBySelectDevice!=null){
            for(DownloadScenejz.PorfileBean.DevlistBean devlistBean:sceneDeviceBySelectDevice){
                if(devlistBean!=null){
                    // Entries from the second list replace map entries that have the same device
                    // id.
                    sceneDeviceMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> finalList = new ArrayList<>();
        if(sceneDeviceMap!=null){
            Set<Integer> keys = sceneDeviceMap.keySet();
            if(keys!=null){
                Iterator<Integer> iterator = keys.iterator();
                if(iterator!=null){
                    Integer next = iterator.next();
                    finalList.add(sceneDeviceMap.get(next));
                }
            }
        }
        return finalList;

    }

    /**
     * Builds one new scene entry per non-null selected device, each with the device's name and id,
     * the chosen delay and its own fresh data point list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeen = new ArrayList<>();
        /**获取选中设备设备集合*/
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice==null)
            return devlistBeen;
        int size = seelctDevice.size();
        for (int i=0;i<size;i++){
            ProjectListResponse.Device device = seelctDevice.get(i);
            if(device==null)
                continue;
            DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();

            // An unset delay is saved as 0 seconds.
            if(mDelayValue==-1){
                devlistBean.setDelay(0);
            }else
                devlistBean.setDelay(mDelayValue);
            devlistBean.setDevname(device.getName());
            devlistBean.setDevid(device.getDeviceid());
            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> list=getDpList();
            devlistBean.setDplist(list);
            devlistBeen.add(devlistBean);
        }
        return devlistBeen;
    }

    /**
     * Always returns three entries in the order power, mode, temperature; an entry is null when
     * its definition is missing or its value is -1.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        /***power*/
        dpList.add(getPowerDp());
        /**mode*/
        dpList.add(getModeDp());
        /**temperature*/
        dpList.add(getTemperatureDp());
        return dpList;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if(settingTemperatureDataPointBean==null||mSettingTemperatureValue==-1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        // The definition's id is text and is parsed to an int; an id that is not a number throws
        // NumberFormatException.
        dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
        dplistBean.setData(mSettingTemperatureValue);
        return dplistBean;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if(modeDataPointBean==null||mModeValue==-1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
        dplistBean.setData(mModeValue);
        return dplistBean;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if(powerDataPointBean==null||mPowerValue==-1)
            return null;
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
        dplistBean.setData(mPowerValue);
        return dplistBean;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys scene entries by device id; a later entry with the same id replaces an earlier one,
        // and null entries are skipped.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if(devlistBeanList!=null){
            for(DownloadScenejz.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                if(devlistBean!=null){
                    sceneDeviceMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }



    /**
     * Loads every data point definition whose protocol id equals the device's through the greenDAO
     * session; gives null when there is no device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if(mDevice!=null){
            int protocolid  = mDevice.getProtocolid();
            return  MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }


    /**
     * Returns the first definition in list order tagged "settemp" or "acsettemp", or null when
     * none matches.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean dataPointBean : dataPointBeanList) {
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag.equals("settemp")||tag.equals("acsettemp")) {
                        return dataPointBean;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Returns the first definition tagged "mode" or "acmode", or null.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean dataPointBean : dataPointBeanList) {
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag.equals("mode")||tag.equals("acmode")) {
                        return dataPointBean;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Returns the first definition tagged "power" or "acpower", or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean dataPointBean : dataPointBeanList) {
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag.equals("power")||tag.equals("acpower")) {
                        return dataPointBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent changes nothing, whatever its request code or result code.
        if(data==null) return;
        if(requestCode==set_power_code&&resultCode == RESULT_OK){
            // The parameter picker answers with an int extra; when it is absent the value falls
            // back to -1, and that data point is no longer saved.
            mPowerValue = data.getIntExtra("DataPointValue", -1);
            setPower();
        }else if (requestCode==set_mode_code&&resultCode == RESULT_OK){
            mModeValue = data.getIntExtra("DataPointValue", -1);
            setMode();
        }else if(requestCode==set_temperature_code&& resultCode == RESULT_OK){
            // The temperature picker answers with display text rather than a number.
            String selecttext = data.getStringExtra("selecttext");
            if(selecttext==null)
                return;
            // No-action stores -1, so no temperature data point is
            // saved.
            if(selecttext.equals(noAction)){
                mSettingTemperatureValue = -1;
                text_temperature.setText(noSet);
            }else {
                // Any other text must be a plain integer: "26" gives 26, while text such as "26.5"
                // throws NumberFormatException after the label is already set.
                text_temperature.setText(selecttext+"℃");
                mSettingTemperatureValue = Integer.parseInt(selecttext);
            }
        }else if(requestCode==set_time_delay_code){
            if(resultCode == RESULT_OK){

                String selecttext = data.getStringExtra("selecttext");
                if(selecttext==null)
                    return;
                // A zero-second answer is stored as 0 and shown with the not-set text, matching
                // how setDelayTime shows 0.
                if(selecttext.equals(0+second)){
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }else  if(selecttext.equals(1+second)){
                    mDelayValue = 1;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(2+second)){
                    mDelayValue = 2;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(3+second)){
                    mDelayValue = 3;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(4+second)){
                    mDelayValue = 4;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(5+second)){
                    mDelayValue = 5;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(6+second)){
                    mDelayValue = 6;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(7+second)){
                    mDelayValue = 7;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(8+second)){
                    mDelayValue = 8;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(9+second)){
                    mDelayValue = 9;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(10+second)){
                    mDelayValue = 10;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(30+second)){
                    mDelayValue = 30;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(1+minute)){
                    mDelayValue = 60;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(3+minute)){
                    mDelayValue = 180;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(5+minute)){
                    mDelayValue = 300;
                    text_time_delay.setText(selecttext);
                }else  if(selecttext.equals(10+minute)){
                    mDelayValue = 600;
                    text_time_delay.setText(10+minute);
                }else {
                    // Text that matches no known label also resets the delay to 0.
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        }
    }


}
