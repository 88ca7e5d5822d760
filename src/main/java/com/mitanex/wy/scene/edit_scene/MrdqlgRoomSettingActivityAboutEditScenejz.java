/*
 * Lets the user define the action one room air-conditioning device takes in a scene: power, run
 * mode, fan speed, set temperature and a delay before the action runs. On creation it takes the
 * first device from the shared EditSceneBridgejz selection and looks up that device's datapoint
 * definitions by protocol id through Tools. It then copies the values the scene already stores for
 * the device into the device's datapoints and reads them into int fields before it fills the rows.
 * Tapping a row starts a picker for a result, and onActivityResult stores the choice and refreshes
 * that row. Confirming replaces the selected devices' entries in the scene's device list with new
 * ones built from the current values, and the new list is written to both EditSceneActivityjz and
 * the bridge.
 */
package com.mitanex.wy.scene.edit_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectMrdqlgRoomSettempDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each chosen value sits in an int field in which -1 means "not chosen". Only the first selected
 * device drives what is shown, but on confirm every selected device receives the same settings.
 */
public class MrdqlgRoomSettingActivityAboutEditScenejz extends BaseActiivtyjz implements View.OnClickListener{

    private TextView title_text_view;
    private View relativeLayout_back;
    private TextView top_device_type;
    private View power_parent;
    private TextView text_power;
    private View runmode_parent;
    private TextView text_runmode;

    private View fanset_parent;
    private TextView text_fanset;
    private View settemp_parent;
    private TextView text_settemp;
    private View time_delay_parent;
    private TextView text_time_delay;

    private TextView bottom_make_sure;
    private TextView bottom_cancel;

    private String air_condition;

    /**
     * Localized labels cached by initData. Delay and set-temperature text from the pickers is
     * compared against second, minute and noAction, so a match depends on those texts being built
     * from these same strings.
     */
    private String sceneAdd;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell the five
     * pickers' results apart, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;

    /**
     * A value of -1 here means unset. For such a value get*Dp emits no datapoint, and the row
     * keeps its layout text unless the label for -1 is found in a map.
     */
    private int mPowerValue = -1;//电源：开/关
    private int mRunmodeValue = -1;//mRunmodeValue：制冷/制热
    private int mFansetValue = -1;//风速：低/高
    private int mSettempValue = -1;//设定温度：摄氏度
    /**
     * Delay in seconds, for example 180 for three minutes. The delay picker path sets one of 0–10,
     * 30, 60, 180, 300 or 600.
     */
    private int mDelayValue = -1;//延时

    /**
     * Datapoint definitions for the device's protocol. They are null when no device is selected or
     * Tools finds none. A null power, run-mode or fan bean hides its row, and any null bean drops
     * that datapoint on confirm.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean runmodeDataPointBean = null;
    private DatapointBean fansetDataPointBean = null;
    private DatapointBean settempDataPointBean = null;

    private ProjectListResponse.Device mDevice;//获取到的第一个空调设备
    /**
     * The scene's existing per-device entries, taken from the bridge and read to prefill the
     * values.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    private String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mrdqlg_room_setting_activity_about_edit_scene);
        initView();
        initListener();
        initData();
        // Order matters here. mDevice must be set before the four bean lookups, which need its
        // protocol id. updateAdapterData must write the scene data into the device before
        // getModeValue and getFansetValue read from the device.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice,devlistBeanList);
        powerDataPointBean = getPowerDataPointBean();
        runmodeDataPointBean = getRunmodeDataPointBean();
        fansetDataPointBean = getFansetDataPointBean();
        settempDataPointBean = getSettempDataPointBean();

        // Power, set temperature and delay are read straight from the scene entries. Run mode and
        // fan speed are read from mDevice through getDpDataByDpID.
        getPowerValue();
        getModeValue();
        getFansetValue();
        getSettempValue();
        getDelayValue();

        // The rows are rendered only after every value has loaded, because each set method reads
        // its m*Value field.
        setPower();
        setRunmode();
        setFanset();
        setSettemp();
        setDelayTime();
    }

    /**
     * Runs before any label is built, because setDelayTime, setFanset and onActivityResult use
     * these strings.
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
     * Turns the delay in seconds into a label. 0 shows noSet, 1–10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. With -1 or any other number the text stays as
     * it is.
     */
    private void setDelayTime() {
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

    /**
     * For example, 26 shows "26℃". With -1 the layout's default text stays.
     */
    private void setSettemp() {
        if (mSettempValue != -1){
            text_settemp.setText(mSettempValue+"℃");
        }
    }

    /**
     * Shows the fan row only when a fan datapoint exists, then labels it with the name whose value
     * equals mFansetValue. If no pair matches, including when the value is -1, the text stays
     * unchanged.
     */
    private void setFanset() {
        if (fansetDataPointBean != null){
            fanset_parent.setVisibility(View.VISIBLE);
            String id = fansetDataPointBean.getId();
            String values = fansetDataPointBean.getValues();
            String names = fansetDataPointBean.getNames();
            // The id, names and values come from the bean as strings, and the id must be a decimal
            // integer string for parseInt.
            List<Parameter> parameterList = getParameterList(id, names, values);
            if (parameterList != null){
                for (int i=0;i<parameterList.size();i++){
                    Parameter parameter = parameterList.get(i);
                    if (parameter!=null){
                        // The loop doesn't stop at a match, so if two entries share a value, the
                        // later name is the one shown.
                        if (parameter.getDpValue()==mFansetValue){
                            text_fanset.setText(parameter.getDpText());
                        }
                    }
                }
            }else {
                text_fanset.setText(noSet);
            }
        }else {
            fanset_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs the two JSON arrays by index into Parameter objects tagged with the datapoint id. For
     * example, names ["Low","High"] with values [0,1] give (id,0,Low) and (id,1,High). A null
     * input or arrays of unequal length give an empty list. On malformed JSON the error is printed
     * and any pairs built so far are kept.
     */
    private List<Parameter> getParameterList(String dpId,String names,String values){
        List<Parameter> parameters = new ArrayList<>();
        if ((dpId!=null) && (names!=null) && (values!=null)){
            int _dpId = Integer.parseInt(dpId);
            try {
                JSONArray nameJson = new JSONArray(names);
                JSONArray valueJson = new JSONArray(values);
                if (nameJson.length() == valueJson.length()){
                    for (int i=0;i<nameJson.length();i++){
                        String name = nameJson.getString(i);
                        int value = valueJson.getInt(i);
                        Parameter parameter = new Parameter(_dpId,value,name);
                        parameters.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * Works like setPower but uses the run-mode datapoint. A JSON error is printed and leaves the
     * label unchanged.
     */
    private void setRunmode() {
        if (runmodeDataPointBean != null){
            runmode_parent.setVisibility(View.VISIBLE);
            String values = runmodeDataPointBean.getValues();
            String names = runmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String string = nameValueMap.get(mRunmodeValue);
                if (string!=null&&string.length()>0){
                    text_runmode.setText(string);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            runmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the power row when a power datapoint exists and labels it through the value-to-name
     * map. A value missing from the map, such as -1, leaves the text unchanged.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String string = nameValueMap.get(mPowerValue);
                if (string!=null&&string.length()>0){
                    text_power.setText(string);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a map from value to name. The integers parsed from values become the keys, and the
     * strings parsed from names at the same index become the entries. For example, names
     * ["Off","On"] with values [0,1] give {0=Off, 1=On}. Unequal lengths give an empty map,
     * malformed JSON throws to the caller, and a repeated value keeps its later name.
     */
    private HashMap<Integer, String> getNameValueMap(String names,String values) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray valuesJson = new JSONArray(names);
        JSONArray namesJson = new JSONArray(values);
        if (valuesJson.length()==namesJson.length()){
            for (int i=0;i<namesJson.length();i++){
                int key = namesJson.getInt(i);
                String value = valuesJson.getString(i);
                nameValueMap.put(key,value);
            }
        }
        return nameValueMap;
    }

    /**
     * Takes the delay from the scene entry whose devid matches the device. If several entries
     * match, the last one wins; if none match, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice!=null){
            int deviceId = mDevice.getDeviceid();
            List<DownloadScenejz.PorfileBean.DevlistBean> devlist = devlistBeanList;
            if (devlist!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlist) {
                    if (devlistBean != null&&deviceId==devlistBean.getDevid()) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Finds the scene entry for this device, then the datapoint in it that carries the
     * set-temperature id, and stores that data as an int.
     */
    private void getSettempValue() {
        if ((mDevice!=null)&&(settempDataPointBean!=null)){
            int deviceId = mDevice.getDeviceid();
            int dpId = Integer.parseInt(settempDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlist = devlistBeanList;
            if (devlist!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlist) {
                    if (devlistBean != null&&deviceId==devlistBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist!=null){
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean!=null&&dpId==dplistBean.getDpid()){
                                    Object data = dplistBean.getData();
                                    if (data!=null&&data.toString()!=null&&data.toString().length()>0){
                                        // The value passes through double so that stored forms
                                        // like "25.0" parse too. The cast truncates, so "25.7"
                                        // also gives 25.
                                        mSettempValue = (int) Double.parseDouble(data.toString());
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
     * Reads the fan value through mDevice rather than the scene list. onCreate calls it after
     * updateAdapterData has written the scene's data into the device's datapoints. Data "2.0"
     * becomes 2, and empty data leaves -1.
     */
    private void getFansetValue() {
        if (mDevice!=null){
            if (fansetDataPointBean!=null){
                int dpId = Integer.parseInt(fansetDataPointBean.getId());
                Object dpData = mDevice.getDpDataByDpID(dpId);
                if (dpData!=null&&dpData.toString()!=null&&dpData.toString().length()>0){
                    mFansetValue = (int) Double.parseDouble(dpData.toString());
                }
            }
        }
    }

    /**
     * Same path as getFansetValue, applied to the run-mode datapoint.
     */
    private void getModeValue() {
        if (mDevice!=null){
            if (runmodeDataPointBean!=null){
                int dpId = Integer.parseInt(runmodeDataPointBean.getId());
                Object dpData = mDevice.getDpDataByDpID(dpId);
                if (dpData!=null&&dpData.toString()!=null&&dpData.toString().length()>0){
                    mRunmodeValue = (int) Double.parseDouble(dpData.toString());
                }
            }
        }
    }

    /**
     * Same scene-list search as getSettempValue, applied to the power datapoint. If the scene
     * holds several matches, the last one wins.
     */
    private void getPowerValue() {
        if ((mDevice!=null)&&(powerDataPointBean!=null)){
            int deviceId = mDevice.getDeviceid();
            int dpId = Integer.parseInt(powerDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> devlist = devlistBeanList;
            if (devlist!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlist) {
                    if (devlistBean != null&&deviceId==devlistBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist!=null){
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean!=null&&dpId==dplistBean.getDpid()){
                                    Object data = dplistBean.getData();
                                    if (data!=null&&data.toString()!=null&&data.toString().length()>0){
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

    /**
     * Each of the four lookups below resolves a definition from the device's protocol id and
     * returns null when mDevice is null.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice!=null){
            int mProtocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomSettempDataPointBean(mProtocolid);
        }
        return null;
    }

    private DatapointBean getFansetDataPointBean() {
        if (mDevice!=null){
            int mProtocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomFansetDataPointBean(mProtocolid);
        }
        return null;
    }

    private DatapointBean getRunmodeDataPointBean() {
        if (mDevice!=null){
            int mProtocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomRunmodeDataPointBean(mProtocolid);
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice!=null){
            int mProtocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomPowerDataPointBean(mProtocolid);
        }
        return null;
    }

    /**
     * Queries the greenDAO datapoint table for every definition that carries the device's protocol
     * id. Returns null when no device is given.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice!=null){
            int mProtocolid = mDevice.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().
                    where(DatapointBeanDao.Properties.Protocolid.eq(mProtocolid)).list();
        }
        return null;
    }

    /**
     * Only the first selected device is used for display and prefill. On a null or empty selection
     * mDevice stays null, so every bean lookup returns null and the power, run-mode and fan rows
     * are hidden.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null){
            if (seelctDevice.size()>0){
                mDevice = seelctDevice.get(0);
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Overwrites each datapoint's data on the device with the value the scene stores for that
     * device and datapoint. It writes "" when the scene has no value or holds null or an empty
     * string. This changes the device object taken from the bridge's selection list in place.
     */
    public void updateAdapterData(ProjectListResponse.Device device,List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        if (device!=null){
            List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
            if (dpBeans != null) {
                for (ProjectListResponse.DPBean dpbean : dpBeans) {
                    int dpId = dpbean.getDpid();
                    Object mData = mGetData(device.getDeviceid(),dpId,devlistBeans);
                    if (mData == null) {
                        dpbean.setData("");
                    } else if (mData.toString().equals("")) {
                        dpbean.setData("");
                    } else {
                        dpbean.setData(mData);
                    }
                }
                //重新设置
                device.setDplist(dpBeans);
            }
        }
    }

    /**
     * Returns the data of the first datapoint with a matching id, searching the scene entries for
     * this device in list order. When nothing matches it returns "", and it can return null when
     * the stored data itself is null.
     */
    private Object mGetData(int deviceId,int dpId,List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        Object value ="";
        if (devlistBeans!=null&&devlistBeans.size()>0){
            for (int i=0;i<devlistBeans.size();i++){
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeans.get(i);
                if (devlistBean!=null&&deviceId == devlistBean.getDevid()){
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist!=null){
                        for (int j=0;j<dplist.size();j++){
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                            if (dplistBean!=null){
                                if (dpId == dplistBean.getDpid()){
                                    return dplistBean.getData();
                                }
                            }
                        }
                    }
                }
            }
        }
        return value;
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        power_parent = (View) findViewById(R.id.power_parent);
        text_power = (TextView) findViewById(R.id.text_power);
        runmode_parent = (View) findViewById(R.id.runmode_parent);
        text_runmode = (TextView) findViewById(R.id.text_runmode);
        fanset_parent = (View) findViewById(R.id.fanset_parent);
        text_fanset = (TextView) findViewById(R.id.text_fanset);
        settemp_parent = (View) findViewById(R.id.settemp_parent);
        text_settemp = (TextView) findViewById(R.id.text_settemp);
        time_delay_parent = (View) findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
    }

    /**
     * Back, confirm, cancel and all five rows share this activity as their listener, and onClick
     * dispatches on the view id.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        runmode_parent.setOnClickListener(this);
        fanset_parent.setOnClickListener(this);
        settemp_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The datapoint and its current value go on the shared bridge before the parameter
                // picker starts; the Intent itself carries nothing else.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,EditSceneSetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.runmode_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(runmodeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mRunmodeValue);
                startActivityForResult(new Intent(this,EditSceneSetParameterActivityjz.class), set_runmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.fanset_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(fansetDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mFansetValue);
                startActivityForResult(new Intent(this,EditSceneSetParameterActivityjz.class), set_fanset_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent:
                // The set-temperature picker gets its datapoint as an Intent extra instead of
                // through the bridge. Its reply comes back as the "selecttext" string.
                Intent intent = new Intent(this, SelectMrdqlgRoomSettempDialogjz.class);
                intent.putExtra("DataPointBean",settempDataPointBean);
                startActivityForResult(intent,settemp_code);
                break;
            case R.id.time_delay_parent:
                // The delay picker gets no input. Its reply text is matched against the second and
                // minute labels in onActivityResult.
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // replace the entries of the selected devices with freshly built ones
                List<Integer> selectDeviceIDs = getSelectDeviceID();
                // Old entries for the selected ids are removed first and the new ones appended
                // afterwards, so no old entry for a selected device is kept beside its new one.
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(selectDeviceIDs);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(sceneDeviceList);
                // The edited list is stored on EditSceneActivityjz's static profile and on the
                // bridge.
                EditSceneActivityjz.porfileBean.setDevlist(devlistBeans);
                EditSceneBridgejz.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * Builds one new entry for each non-null selected device. Every entry gets the same delay and
     * the same datapoint values, so all selected devices receive identical settings. An unset
     * delay of -1 is written as 0.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null){
            int size = seelctDevice.size();
            for (int i=0;i<size;i++){
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device!=null){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue==-1){
                        devlistBean.setDelay(0);
                    }else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList builds a fresh list for each device, so the entries share no list
                    // object.
                    devlistBean.setDplist(getDpList());

                    devlistBeans.add(devlistBean);
                }
            }
        }
        return devlistBeans;
    }

    /**
     * Always has four slots, in the order power, run mode, fan, set temperature. A slot is null
     * when its datapoint is missing or its value is -1.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();
        dplistBeans.add(getPowerDp());
        dplistBeans.add(getRunmodeDp());
        dplistBeans.add(getFansetDp());
        dplistBeans.add(getSettempDp());
        return dplistBeans;
    }

    /**
     * Turns the definition's string id into dpid and pairs it with the chosen value. For example,
     * id "3" and value 1 give dpid 3 and data 1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getRunmodeDp() {
        if ((runmodeDataPointBean!=null)&&(mRunmodeValue!=-1)){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(runmodeDataPointBean.getId()));
            dplistBean.setData(mRunmodeValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same construction as getRunmodeDp, using the power datapoint and value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if ((powerDataPointBean!=null)&&(mPowerValue!=-1)){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same construction, using the set-temperature datapoint and its value in degrees.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if ((settempDataPointBean!=null)&&(mSettempValue!=-1)){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settempDataPointBean.getId()));
            dplistBean.setData(mSettempValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Same construction, using the fan datapoint and value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getFansetDp() {
        if ((fansetDataPointBean!=null)&&(mFansetValue!=-1)){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(fansetDataPointBean.getId()));
            dplistBean.setData(mFansetValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Deletes in place, from the list the bridge returns, every entry whose devid is among the
     * selected ids. Null entries are kept, and a null list comes back as null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIDs) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = getDevlistBean();
        if (devlistBean!=null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator!=null){
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean1 = iterator.next();
                    if (devlistBean1!=null){
                        int devid = devlistBean1.getDevid();
                        // contains() works here because the int devid is autoboxed to Integer and
                        // compared by equals.
                        if (selectDeviceIDs.contains(devid)){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the ids of the non-null selected devices in selection order and keeps any
     * duplicates.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> realTestIDs = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device!=null){
                    int deviceid = device.getDeviceid();
                    realTestIDs.add(deviceid);
                }
            }
        }
        return realTestIDs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when it carries data and is RESULT_OK, so a cancelled picker
        // leaves the value and its label untouched.
        if (data != null) {
            if ((requestCode == set_power_code) && (resultCode == RESULT_OK)) {
                // A reply without the extra yields -1, which clears the choice and leaves the
                // label unchanged.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            }else if ((requestCode == set_runmode_code) && (resultCode == RESULT_OK)) {
                mRunmodeValue = data.getIntExtra("DataPointValue", -1);
                setRunmode();
            }else if ((requestCode == set_fanset_code) && (resultCode == RESULT_OK)) {
                mFansetValue = data.getIntExtra("DataPointValue", -1);
                setFanset();
            }else if ((requestCode == settemp_code) && (resultCode == RESULT_OK)){
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext!=null){
                    // "No action" stores -1, so getSettempDp writes no set-temperature datapoint.
                    if (selecttext.equals(noAction)){
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    }else {
                        text_settemp.setText(selecttext+"℃");
                        // parseInt expects plain digits. For example, "26" gives 26 and the label
                        // shows "26℃".
                        mSettempValue = Integer.parseInt(selecttext);
                    }
                }
            }else if ((requestCode == set_time_delay_code) && (resultCode == RESULT_OK)){
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext!=null){
                    // The reply is matched against labels built from the same second and minute
                    // strings, so "3"+minute becomes 180 seconds. Both "0"+second and any
                    // unmatched text store 0 and show noSet.
                    if (selecttext.equals("0"+second)){
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }else if (selecttext.equals("1"+second)){
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("2"+second)){
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("3"+second)){
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("4"+second)){
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("5"+second)){
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("6"+second)){
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("7"+second)){
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("8"+second)){
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("9"+second)){
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("10"+second)){
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("30"+second)){
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("1"+minute)){
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("3"+minute)){
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("5"+minute)){
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    }else if (selecttext.equals("10"+minute)){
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


}
