/*
 * Lets the user pick a power value and a delay for the devices selected in a scene being edited,
 * then writes one scene entry per selected device. On creation it reads the selected devices and
 * the scene's device list from EditSceneBridge. It takes the first selected device, loads that
 * device's data-point definitions from greenDAO by protocol id, and picks the one tagged "power".
 * It then shows the power and delay already stored for that device. Tapping a row opens
 * EditSceneSetParameterActivity or SelectDelayDialog for a result, and onActivityResult updates
 * mPowerValue or mDelayValue. Confirming replaces the scene entries of every selected device id
 * and stores the new list in EditSceneActivity.porfileBean and in the bridge.
 */
package com.dalranix.second.menred.scene.edit_scene;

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

public class DehumidifierSettingActivity3 extends BaseActiivty implements View.OnClickListener {

    // 返回按钮
    View relativeLayout_back;

    // 功率 选择修改
    TextView text_power;
    View power_parent;

    // 底部按钮 完成 取消
    TextView bottom_make_sure;
    TextView bottom_cancel;

    /**
     * Not read or written by any code in this class.
     */
    String mFunctionType;

    /**
     * First entry of the bridge's selected-device list, set by getFirstDevice; stays null when
     * nothing is selected, and then the power and delay lookups return early.
     */
    ProjectListResponse.Device mDevice;

    // 延时 选择修改
    View time_delay_parent;
    TextView text_time_delay;

    /**
     * Scene device list taken from the bridge in onCreate; getPowerValue and getDelayValue read a
     * device's saved power and delay from it.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;//一键情景下载场景的具体信息

    // 设置 功率 开关的事件的响应码
    private int set_power_code = 0;
    // 设置 延时 开关的事件的响应码
    private int set_time_delay_code = 4;

    // 所有值都默认为-1，以默认值为准
    private int mPowerValue = -1;
    /**
     * None of these three is assigned after initialisation in the shown code; only mPowerValue and
     * mDelayValue change, and -1 on either means no value chosen yet.
     */
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;

    // 保存当前设备的 代表功率的 数据点
    private DatapointBean powerDataPointBean = null;
    // 保存从greendao中拿到的这个设备所有的 数据点
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    // ---------- 所有底下字符串 都是 点击下拉的时候用于判断 点击的选项
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources such as the strings
        // read in initData come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidification_setting3);

        // Views must be found before initListener attaches click handlers to them, or the calls
        // there would hit null references.
        initView();

        initListener();

        // The unit strings must be loaded before setDelayTime builds labels such as 3 plus second.
        initData();
        // mDevice has to be set before the next steps, which all key off its device id and
        // protocol id.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies any stored scene values into the device's own data-point beans.
        updateAdapterData(mDevice,devlistBeanList);

        // powerDataPointBean must exist before getPowerValue, which returns at once while it is
        // null.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);

        // 依次 获取当前设备的 功率
        getPowerValue();
        // 获取延时
        getDelayValue();

        // 设置 功率
        setPower();
        // 设置 延时时间
        setDelayTime();
    }

    private void initData() {


        // These localised strings are compared with the text returned by SelectDelayDialog and
        // used to build the delay labels.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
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

        time_delay_parent.setOnClickListener(this);
    }


    /**
     * 初始化 视图
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        text_power = (TextView)findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);

        bottom_make_sure = (TextView)findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView)findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView)findViewById(R.id.text_time_delay);
    }

    private void getDelayValue() {
        // Scans every scene entry whose devid matches the current device; if several match, the
        // last one's delay is kept.
        if(mDevice==null){
            return;
        }
        // 获取当前设备的id号
        int mDeviceID = mDevice.getDeviceid();

        // 根据设备id号 查找 配置文件中对应的设备 数据点信息
        if(devlistBeanList == null){
            return;
        }
        for(DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList){
            if(devlistBean==null){
                continue;
            }
            int devid = devlistBean.getDevid();
            if(devid == mDeviceID){
                int delay = devlistBean.getDelay();
                mDelayValue = delay;
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridge.getInstance().getDevlistBean();
    }

    private void setDelayTime() {

        // Maps a stored delay in seconds to its label, e.g. 180 shows 3 plus minute. A value of -1
        // or one not listed here leaves the label's text unchanged.
        if(mDelayValue!=-1){
            if(mDelayValue==0){
                // 设置为不设置
                text_time_delay.setText(noSet);
            }else if(mDelayValue==1) {
                // 设置为1s
                text_time_delay.setText(1+second);
            }else if(mDelayValue==2){
                // 设置为2s
                text_time_delay.setText(2+second);
            }else if(mDelayValue==3){
                // 设置为3s
                text_time_delay.setText(3+second);
            }else if(mDelayValue==4){
                // 设置为4s
                text_time_delay.setText(4+second);
            }else if(mDelayValue==5){
                // 设置为5s
                text_time_delay.setText(5+second);
            }else if(mDelayValue==6){
                // 设置为6s
                text_time_delay.setText(6+second);
            }else if(mDelayValue==7){
                // 设置为7s
                text_time_delay.setText(7+second);
            }else if(mDelayValue==8){
                // 设置为8s
                text_time_delay.setText(8+second);
            }else if(mDelayValue==9){
                // 设置为9s
                text_time_delay.setText(9+second);
            }else if(mDelayValue==10){
                // 设置为10s
                text_time_delay.setText(10+second);
            }else if(mDelayValue==30){
                // 设置为30s
                text_time_delay.setText(30+second);
            }else if(mDelayValue==60){
                // 设置为1分钟
                text_time_delay.setText(1+minute);
            }else if(mDelayValue==180){
                // 设置为3分钟
                text_time_delay.setText(3+minute);
            }else if(mDelayValue==300){
                // 设置为5分钟
                text_time_delay.setText(5+minute);
            }else if(mDelayValue==600){
                // 设置为10分钟
                text_time_delay.setText(10+minute);
            }
        }
    }


    private void setPower() {
        if(powerDataPointBean!=null){
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                // Looks up the label of the current power value in the names/values table, e.g.
                // values [0,1] with names ["Off","On"] and mPowerValue 1 show "On". If there is no
                // entry, as for the unset -1 in that example, the text stays as it was.
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String targetValueString = hashMap.get(mPowerValue);
                if(targetValueString!=null&&targetValueString.length()>0){
                    text_power.setText(targetValueString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void getPowerValue() {

        // Both the device and its power data point are needed: the device id selects the scene
        // entry and the data point's id selects the value inside it.
        if(mDevice==null||powerDataPointBean==null) {
            return;
        }
        // 获取当前设备的id号
        int mDeviceID = mDevice.getDeviceid();
        // 根据设备id号 查找 配置文件中对应的设备 数据点信息
        int powerID = Integer.parseInt(powerDataPointBean.getId());

        if(devlistBeanList == null){
            return;
        }
        for(DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList){
            if(devlistBean==null){
                continue;
            }
            int devid = devlistBean.getDevid();
            if(devid == mDeviceID){
                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                if(dplist!=null){
                    for(DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist){
                        if(dplistBean!=null){
                            int dpid = dplistBean.getDpid();
                            if(dpid==powerID){
                                // 相当于找到了当前设备对应的值
                                Object dataObject = dplistBean.getData();
                                if(dataObject!=null&&dataObject.toString()!=null&&dataObject.toString().length()>0){
                                    // Stored data may arrive in decimal form, so it is parsed as a
                                    // double and truncated, e.g. "1.0" becomes 1. If several
                                    // entries match, the last one wins.
                                    double value = Double.parseDouble(dataObject.toString());
                                    mPowerValue = (int)value;
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Pairs two JSON arrays by index, value to label. If the arrays differ in length the map is
     * returned empty; duplicate values keep the label seen last.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray namesJSONArray = new JSONArray(names);
        JSONArray valuesJSONArray = new JSONArray(values);
        if(namesJSONArray.length()==valuesJSONArray.length()){
            for(int index = 0;index<valuesJSONArray.length();index++){
                int valueInt = valuesJSONArray.getInt(index);
                String nameString = namesJSONArray.getString(index);
                hashMap.put(valueInt,nameString);
            }
        }

        return hashMap;
    }

    /**
     * 拿到当前被选中的 第一个设备
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        // Only the first selected device is used to read the power and delay shown on screen.
        if(seelctDevice!=null&&seelctDevice.size()>0){
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each data point of the device, replaces its data with the value stored in the scene list
     * for the same device id and dpid. Empty results, including the "" that mGetData returns when
     * nothing matches, leave the data unchanged.
     */
    public void updateAdapterData(ProjectListResponse.Device device,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {

        if(device!=null){


            List<ProjectListResponse.DPBean> dp = device.getDplist();

            if(dp!=null){
                for(int index = 0;index<dp.size();index++){
                    ProjectListResponse.DPBean dpBean = dp.get(index);
                    int dpBeanId = dpBean.getDpid();// 获取当前的dpid  只更新当前dpid对应的值
                    Object mGetData = mGetData(device.getDeviceid(),dpBeanId,devlistBeanList);
                    if(mGetData!=null&&mGetData.toString()!=null&&mGetData.toString().length()>0){
                        dpBean.setData(mGetData);
                    }
                }
                device.setDplist(dp);
            }
        }
    }

    /**
     * Returns the data of the first matching dpid within the first scene entry for deviceId that
     * holds it. Returns "" when nothing matches, and callers treat an empty string as not found.
     */
    private Object mGetData(int deviceId,int dpBeanId,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if(devlistBeanList!=null&&devlistBeanList.size()>0){
            for(int index = 0;index<devlistBeanList.size();index++){
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(index);
                if(devlistBean!=null){
                    // 判断是否属于当前设备
                    int id = devlistBean.getDevid();
                    if(deviceId==id){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if(dplist!=null){
                            // 查找设备下的 数据点
                            for(int mIndex = 0;mIndex<dplist.size();mIndex++){
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(mIndex);
                                if(dplistBean!=null){
                                    int dpid = dplistBean.getDpid();
                                    if(dpBeanId==dpid){
                                        return dplistBean.getData();
                                    }else{
                                        continue;
                                    }
                                }else{
                                    continue;
                                }

                            }
                        }

                    }else{
                        continue;
                    }
                }
            }
        }
        return "";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.relativeLayout_back:
                finish();
                break;

            case R.id.power_parent:
                // 跳转到 设置 功率 开关 的dialog
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent1 = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent1,set_power_code);
                overridePendingTransition(R.anim.in_from_up,android.R.anim.fade_out);
                break;

            case R.id.bottom_make_sure:// 完成按钮 的点击事件
                // 优先删除 列表中 重复的 devid 的 scene

                List<Integer> deviceIDList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDeviceList = removeRepeatDevice(deviceIDList);// 此时列表中为没有重复的devid的所有设备
                // The bridge may return null, so an empty list is used to still hold the new
                // entries.
                if(removeRepeatDeviceList==null){
                    removeRepeatDeviceList = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> addDeviceList = getSceneDeviceBySelectDevice();
                removeRepeatDeviceList.addAll(addDeviceList);
                List<DownloadScene.PorfileBean.DevlistBean> commitSceneDeviceList = removeRepeatDeviceList;
                // 修改 场景编辑的 全局 相关数据 porfilebean
                EditSceneActivity.porfileBean.setDevlist(commitSceneDeviceList);
                // 存储 setDevlistBean
                EditSceneBridge.getInstance().setDevlistBean(commitSceneDeviceList);
                finish();
                break;

            case R.id.bottom_cancel:
                finish();
                break;

            case R.id.time_delay_parent:
                // 跳转到 设置 延时时间  的dialog
                Intent intent4 = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent4,set_time_delay_code);
                break;
            default:
                break;
        }
    }

    // 优先删除 devlistBeanList 中 重复的 devid 的 scene
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIDList) {
        // Removes matching entries in place from the list the bridge returns and returns that same
        // list, keeping the order of the entries that remain.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = EditSceneBridge.getInstance().getDevlistBean();
        if(devlistBeanList!=null){
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if(iterator!=null){
                while (iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if(devlistBean!=null){
                        int devid = devlistBean.getDevid();
                        // deviceIDList holds Integer objects, so the int devid is boxed and
                        // compared by value.
                        if(deviceIDList.contains(devid)){
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return devlistBeanList;
    }

    private List<Integer> getSelectDeviceID() {

        List<Integer> deviceIDList = new ArrayList<>();
        // Collects ids of every non-null selected device; duplicates are kept but only matter as
        // membership tests in removeRepeatDevice.
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if(seelctDevice!=null){
            for(ProjectListResponse.Device device : seelctDevice){
                if(device!=null){
                    deviceIDList.add(device.getDeviceid());
                }
            }
        }
        return deviceIDList;
    }

    /**
     * 此时场景中devid dp状态全集 hashmap
     * @param sceneDeviceMap
     * @param devlistBeanList
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if(devlistBeanList!=null){
            for(DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                if(devlistBean!=null){
                    sceneDeviceMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> mergeDeviceList = new ArrayList<>();

        if(sceneDeviceMap!=null){
            Set<Integer> keySet = sceneDeviceMap.keySet();

            if(keySet!=null){
                Iterator<Integer> iterator = keySet.iterator();
                if(iterator!=null){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(iterator.next());
                    mergeDeviceList.add(devlistBean);
                }
            }

        }
        return mergeDeviceList;
    }

    /**
     * 获取当前 被选中的设备 对应的新的场景
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new scene entry per selected device, each with the same delay and a power
        // data point built from the same values.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if(selectDevice!=null){
            int DeviceSize = selectDevice.size();
            for(int index = 0;index<DeviceSize;index++){
                ProjectListResponse.Device device = selectDevice.get(index);
                if(device!=null){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // 设备delay未设置(-1)时 则默认为0
                    if(mDelayValue==-1){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // Called once per device, so each entry gets its own DplistBean objects rather
                    // than sharing one.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = getDpList();
                    devlistBean.setDplist(dplistBeanList);
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * 创建当前设备 真实的dplist
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Only the power data point is added at present.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        // 所有的数据点 data value都要分开创建 并且还有判断
        dplistBeanList.add(getPowerDp());

        // getPowerDp returns null when no power value is chosen; removing nulls then leaves an
        // empty dplist rather than a null element.
        dplistBeanList.removeAll(Collections.singleton(null));
        return dplistBeanList;
    }


    /**
     * 创建 POWER 对应的 数据点信息
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Returns null when the device has no power data point or mPowerValue is still -1;
        // otherwise a bean whose dpid is the parsed id and whose data is the chosen value.
        if(powerDataPointBean!=null){
            String id = powerDataPointBean.getId();
            int mDataPointValue = mPowerValue;
            if(mDataPointValue!=-1){
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(id));
                dplistBean.setData(mDataPointValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * 以 devid 为键 返回 devlistBeanList 中的场景设备
     * @return sceneDeviceMap
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys entries by devid; a later entry with the same devid replaces an earlier one.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if(devlistBeanList!=null){
            for(DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                if(devlistBean!=null){
                    sceneDeviceMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }


    /**
     * 获取当前设备使用的 数据点信息 并且添加到集合中返回
     * @param device
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {

        if(device!=null){
            // All greenDAO data points sharing this protocol id describe the device's data points.
            // Returns null without a device.
            int protocolid = device.getProtocolid();
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }


    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if(datapointBeanList!=null){
            for(DatapointBean datapointBean : datapointBeanList){
                // Picks the first definition tagged "power"; null if none, and then the power row
                // shows no value.
                if(datapointBean!=null&&datapointBean.getTag().equals("power")){
                    return datapointBean;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as on a cancelled screen, leaves both values untouched.
        if(data!=null){
            // 如果 是 设置 功率 开关
            if(requestCode==set_power_code&&resultCode==RESULT_OK){
                // 获取返回 点击 开关 修复的值
                int dataPointValue = data.getIntExtra("DataPointValue",-1);
                mPowerValue = dataPointValue;
                setPower();
            }else if(requestCode==set_time_delay_code&&resultCode==RESULT_OK){
                // 获取返回 点击 延时时间 的selectText
                String selectText = data.getStringExtra("selecttext");
                if(selectText!=null){
                    // Converts the returned label back to seconds, e.g. 5 plus minute gives 300.
                    // The text for 0 seconds and any unmatched text both set 0 and show the
                    // not-set label.
                    if(selectText.equals(0+second)){
                        // 设置为不设置
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }else if(selectText.equals(1+second)) {
                        // 设置为1s
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(2+second)){
                        // 设置为2s
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(3+second)){
                        // 设置为3s
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(4+second)){
                        // 设置为4s
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(5+second)){
                        // 设置为5s
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(6+second)){
                        // 设置为6s
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(7+second)){
                        // 设置为7s
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(8+second)){
                        // 设置为8s
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(9+second)){
                        // 设置为9s
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(10+second)){
                        // 设置为10s
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(30+second)){
                        // 设置为30s
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(1+minute)){
                        // 设置为1分钟
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(3+minute)){
                        // 设置为3分钟
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(5+minute)){
                        // 设置为5分钟
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals(10+minute)){
                        // 设置为10分钟
                        mDelayValue = 600;
                        text_time_delay.setText(10+minute);
                    }else{
                        // 设置为不设置
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }

}
