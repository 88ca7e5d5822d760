/*
 * Lets the user edit the power setting, and optionally a start delay, that a timed scene applies
 * to the devices chosen earlier in the flow. Selected devices and the scene's saved device entries
 * are read from the TimingBridge singleton. The values already saved for the first selected device
 * are shown, with power names taken from the local database definition of that device's protocol.
 * Power is edited in TimingSetParameterActivity, which gets its inputs through the bridge and
 * returns a result. Confirming replaces the bridge's entries for every selected device with new
 * ones that carry the chosen power and delay.
 */
package com.dalranix.second.menred.my.timing.add_device;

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

/**
 * Both the rows and the bottom buttons route to onClick. Results from the power page and the delay
 * dialog come back through onActivityResult, which updates the stored values and their labels.
 */
public class DehumidifierSettingActivity4 extends BaseActiivty implements View.OnClickListener
{
    /**
     * 返回按钮
     */
    View relativeLayout_back;
    /**
     * 电源View
     */
    View power_parent;
    /**
     * 延时View
     */
    View time_delay_parent;
    /**
     * 电源
     */
    TextView text_power;
    /**
     * 延时
     */
    TextView text_time_delay;
    /**
     * 底部确定取消按钮
     */
    TextView bottom_make_sure, bottom_cancel;
    /**
     * 电源和延时设置页面的请求码
     */
    private int set_power_code = 0, set_time_delay_code = 4;
    /**
     * 第一个选中的设备
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;

    /**
     * 设置DataPoint值
     */
    private int mPowerValue = -1, mModeValue = -1, mSpeedValue = -1, mSettingTemperatureValue = -1, mDelayValue = -1;
    /**
     * The datapoint whose tag is "power" for the first device's protocol. It stays null when the
     * device, its protocol definitions or a power entry is missing, and then the power label and
     * power datapoint are skipped.
     */
    private DatapointBean powerDataPointBean=null;
    /**
     * 所有DatapointBean
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /**
     * 设备在场景中所设置的值
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * 文本字符串的内容
     */
    String noSet,second,minute;


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The wrapped context becomes this activity's base, so every resource lookup of the
        // activity goes through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidification_setting);
        // The order matters. Views must exist before listeners are set. mDevice must be chosen
        // before its datapoints and saved values are looked up. The power datapoint must be found
        // before getPowerValue can match its ID. Both values must be read before the labels are
        // drawn.
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initData()
    {
        // These strings are used both to build the delay labels and to parse the text the delay
        // dialog returns, so they must be loaded before setDelayTime or onActivityResult runs.
        noSet = MyApplication.context.getString(R.string.notSet);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener()
    {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView()
    {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
        // The delay row starts hidden, so the user cannot open the delay dialog from this layout.
        // A delay already saved in the scene is still read and saved again on confirm.
        time_delay_parent.setVisibility(View.GONE);
    }
    /**
     *获取延时值
     */
    private void getDelayValue()
    {
        // The first selected device's entry gives the delay. If several entries share its ID, the
        // last one wins because the loop does not stop at a match. mDelayValue stays -1 when no
        // entry matches.
        if (mDevice!=null){
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null){
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList)
                {
                    if (devlistBean != null  && devlistBean.getDevid() == deviceID){
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }
    /**
     * 获取已经设置的设备值
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean()
    {
        // Returns whatever list the bridge currently holds, which may be null. Every caller checks
        // for null before looping.
        return TimingBridge.getInstance().getDevlistBean();
    }
    /**
     * 设置延时
     */
    private void setDelayTime()
    {
        // The delay is in seconds and only the listed values get a label. For example 180 shows
        // "3" plus the minute string, and 0 shows the not-set text. -1, or a value not in the list
        // such as 20, leaves the label as the layout set it.
        if (mDelayValue != -1){
            if (mDelayValue ==0){
                text_time_delay.setText(noSet);
            }else if (mDelayValue ==1){
                text_time_delay.setText("1" + second);
            } else if (mDelayValue ==2){
                text_time_delay.setText("2" + second);
            } else if (mDelayValue ==3){
                text_time_delay.setText("3" + second);
            }else if (mDelayValue ==4){
                text_time_delay.setText("4" + second);
            }else if (mDelayValue ==5){
                text_time_delay.setText("5" + second);
            }else if (mDelayValue ==6){
                text_time_delay.setText("6" + second);
            }else if (mDelayValue ==7){
                text_time_delay.setText("7" + second);
            }else if (mDelayValue ==8){
                text_time_delay.setText("8" + second);
            }else if (mDelayValue ==9){
                text_time_delay.setText("9" + second);
            }else if (mDelayValue ==10){
                text_time_delay.setText("10" + second);
            }else if (mDelayValue ==30){
                text_time_delay.setText("30" + second);
            }else if (mDelayValue ==60){
                text_time_delay.setText("1" + minute);
            }else if (mDelayValue ==180){
                text_time_delay.setText("3" + minute);
            }else if (mDelayValue ==300){
                text_time_delay.setText("5" + minute);
            }else if (mDelayValue ==600){
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * 设置电源
     */
    private void setPower()
    {
        // The power datapoint stores parallel JSON arrays of names and numeric values, and the
        // label shows the name paired with mPowerValue. For example, names ["Off","On"] with
        // values [0,1] and mPowerValue 1 show "On". A value with no pair, such as -1, leaves the
        // label unchanged, and malformed JSON is only printed.
        if (powerDataPointBean != null){
            String strValues = powerDataPointBean.getValues();
            String strNames = powerDataPointBean.getNames();
            //将String转换成HashMap
            try
            {
                HashMap<Integer,String> hashMap= getNameValueMap(strNames,strValues);
                String name = hashMap.get(mPowerValue);
                if (name != null && name.length()>0){
                    text_power.setText(name);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取电源值
     */
    private void getPowerValue()
    {
        // Finds the saved data for the power datapoint of the first selected device. Data stored
        // as text such as "1.0" is parsed as a double and truncated, giving 1. A later matching
        // entry overwrites an earlier one, and the value stays -1 when nothing matches.
        if (mDevice!=null && powerDataPointBean!=null){
            int deviceID = mDevice.getDeviceid();
            int dp_id = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null){
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList)
                {
                    if (bean != null && bean.getDevid() == deviceID){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = bean.getDplist();
                        if (list != null){
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : list)
                            {
                                if (dplistBean != null && dplistBean.getDpid() == dp_id){
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length()>0){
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
     * 将String转换成HashMap
     * @param strNames 名称JSON数组
     * @param strValues 值JSON数组
     * @return 值到名称的映射
     */
    private HashMap<Integer,String> getNameValueMap(String strNames,String strValues) throws JSONException
    {
        // Entries are paired by index, value i to name i. When the array lengths differ, nothing
        // is paired and the map stays empty. A repeated value keeps the name from its last index.
        HashMap<Integer,String> nameValueMap = new HashMap<>();
        JSONArray namesArray = new JSONArray(strNames);
        JSONArray valuesArray = new JSONArray(strValues);
        if (namesArray.length() == valuesArray.length()){
            for (int i=0;i<valuesArray.length();i++){
                int key = valuesArray.getInt(i);
                String name = namesArray.getString(i);
                nameValueMap.put(key,name);
            }
        }
        return nameValueMap;
    }

    /**
     * 获取第一个设备
     */
    private void getFirstDevice()
    {
        // Only the first selected device supplies the values shown on screen, while confirming
        // writes entries for all selected devices. An empty or null selection leaves mDevice null.
        List<ProjectListResponse.Device> deviceList = TimingBridge.getInstance().getSeelctDevice();
        if (deviceList != null && deviceList.size()>0){
            mDevice = deviceList.get(0);
        }
    }
    /**
     * 更新DataPoint数据
     * @param device 设备
     * @param devlistBeanList 已设置的设备值
     */
    public void updateAdapterData(ProjectListResponse.Device device,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList)
    {
        // Copies each saved datapoint value for this device onto the device's own datapoint list.
        // The empty string that mGetData returns when nothing is found fails the length check, so
        // datapoints without saved data keep their current value.
        if (device != null)
        {
            List<ProjectListResponse.DPBean> dpBeanList = device.getDplist();
            if (dpBeanList != null)
            {
                for (ProjectListResponse.DPBean dpBean : dpBeanList)
                {
                    int dp_id = dpBean.getDpid();
                    Object data = mGetData(device.getDeviceid(), dp_id, devlistBeanList);
                    if (data != null && data.toString() != null && data.toString().length() > 0)
                    {
                        dpBean.setData(data);
                    }
                }
                device.setDplist(dpBeanList);
            }
        }
    }
    /**
     * 获取设备DP的值
     * @param deviceID 设备ID
     * @param dp_id DataPointID
     * @param devlistBeanList 设备值列表
     * @return DP的值，找不到时返回空字符串
     */
    private Object mGetData(int deviceID, int dp_id, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList)
    {
        // Unlike the other lookups here, this returns the first match, taken from the first entry
        // with this device ID that holds the datapoint.
        if (devlistBeanList != null && devlistBeanList.size() > 0)
        {
            for (int i = 0; i < devlistBeanList.size(); i++)
            {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null)
                {
                    if (deviceID == devlistBean.getDevid())
                    {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = devlistBean.getDplist();
                        if (list != null)
                        {
                            for (int j = 0; j < list.size(); j++)
                            {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = list.get(j);
                                if (dplistBean != null)
                                {
                                    if (dp_id == dplistBean.getDpid())
                                    {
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
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The parameter page reads the power datapoint and current value from the bridge
                // rather than from the intent, so both must be set before it starts. Its answer
                // arrives in onActivityResult under set_power_code.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,TimingSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                //点击确定保存数据
                //1.保留原先设备
               List<DownloadScene.PorfileBean.DevlistBean> originDeviceList = removeRepeatDevice(getSelectDeviceID());
               if (originDeviceList == null) {
                   originDeviceList = new ArrayList<>();
               }
               //2.将新增设备存入原先设备表
               List<DownloadScene.PorfileBean.DevlistBean> selectDeviceListBySelect = getSceneDeviceBySelectDevice();
               originDeviceList.addAll(selectDeviceListBySelect);
               //3.存入场景中进行创建场景
                TimingBridge.getInstance().setDevlistBean(originDeviceList);
                finish();
                break;
                case R.id.time_delay_parent:
                    Intent intent = new Intent(this, SelectDelayDialog.class);
                    startActivityForResult(intent,set_time_delay_code);
                    break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }
    /**
     * 删除重复设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceList)
    {
        // Drops, through the list's iterator, every saved entry whose device ID is among the
        // selected ones. A null list from the bridge is returned as null, and the caller then
        // starts an empty list.
        List<DownloadScene.PorfileBean.DevlistBean> originDeviceList =  TimingBridge.getInstance().getDevlistBean();
        if (originDeviceList != null){
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = originDeviceList.iterator();
            if (iterator != null){
                while (iterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null && selectDeviceList.contains( devlistBean.getDevid())){
                        iterator.remove();
                    }
                }
            }
        }
        return originDeviceList;
    }

    /**
     * 获取选择设备的ID
     */
    private List<Integer> getSelectDeviceID()
    {
        // Collects the selected device IDs in selection order and skips null devices. The result
        // is never null, so contains() in removeRepeatDevice is always safe to call.
        List<Integer> selectDeviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = TimingBridge.getInstance().getSeelctDevice();
        if (selectDeviceList != null){
            for (ProjectListResponse.Device device : selectDeviceList)
            {
                if (device != null){
                    selectDeviceIDList.add(device.getDeviceid());
                }
            }
        }
        return selectDeviceIDList;
    }

    /**
     * 将设备列表合并到Map中，并取出Map中的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> devlistBeanHashMap,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList)
    {
        // Entries are keyed by device ID, so a later entry with the same ID replaces an earlier
        // one in the map. The returned list holds the value for the first key that the key set's
        // iterator yields.
        if (devlistBeanList != null)
        {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList)
            {
                if (devlistBean != null)
                {
                    devlistBeanHashMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        if (devlistBeanHashMap != null){
            Set<Integer> integerSet = devlistBeanHashMap.keySet();
            if (integerSet != null){
                Iterator<Integer> iterator =  integerSet.iterator();
                if (iterator != null){
                    devlistBeans.add(devlistBeanHashMap.get(iterator.next()));
                }
            }
        }
        return devlistBeans;
    }

    /**
     * 通过选择的设备设置场景设置列表
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice()
    {
        // Each selected device gets a new entry with the same delay and power setting. getDpList
        // is called once per device, so no two entries share a datapoint list.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = TimingBridge.getInstance().getSeelctDevice();
        if (selectDeviceList != null){
            for (int i=0,size=selectDeviceList.size();i<size;i++){
                ProjectListResponse.Device device = selectDeviceList.get(i);
                if (device != null){
                    DownloadScene.PorfileBean.DevlistBean savedDevice = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1){
                        savedDevice.setDelay(0);
                    }else{
                        savedDevice.setDelay(mDelayValue);
                    }
                    savedDevice.setDevname(device.getName());
                    savedDevice.setDevid(device.getDeviceid());
                    savedDevice.setDplist(getDpList());
                    devlistBeans.add(savedDevice);
                }
            }
        }
        return devlistBeans;
    }

    /**
     * 获取数据集合
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList()
    {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        // When getPowerDp returns null, the list stays empty.
        dplistBeanList.add(getPowerDp());
        // Removing the null singleton drops a missing power datapoint, so a device without one
        // gets an empty list rather than a list holding null.
        dplistBeanList.removeAll(Collections.singleton(null));
        return dplistBeanList;
    }
    /**
     * 获取电源Dp
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp()
    {
        // A power datapoint is saved only when the protocol defines one and a value was chosen or
        // loaded. Its ID string from the database is parsed to the integer ID the scene uses.
        if (powerDataPointBean != null && mPowerValue != -1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            powerDp.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            powerDp.setData(mPowerValue);
            return powerDp;
        }
        return null;
    }
    /**
     * 以设备ID为键获取场景设备Map
     */
    private HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap()
    {
        // Builds a map keyed by device ID from the snapshot taken in onCreate, not from the
        // bridge's current list. The last entry per ID wins.
        HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
        if (devlistBeanList != null){
            for (DownloadScene.PorfileBean.DevlistBean bean:devlistBeanList)
            {
                if (bean != null){
                    sceneDeviceMap.put(bean.getDevid(),bean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /***
     * 根据协议ID获取DP点列表
     * @param device 设备
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device)
    {
        // Queries the local greenDAO datapoint table for every datapoint of the device's protocol.
        // It returns null when there is no device.
        if (device != null ){
            List<DatapointBean> queryList = null;
            int protocolid = device.getProtocolid();
            queryList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return queryList;
        }
        return null;
    }
    /**
     * 获取电源对应的DatapointBean
     * @param datapointBeanList dataPointBean列表
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList)
    {
        // Returns the first bean tagged exactly "power", which is case-sensitive. When none is
        // found it returns null, and the power row then has nothing to show or save.
        if (datapointBeanList != null){
            for (DatapointBean bean : datapointBeanList)
            {
                if (bean != null){
                    if (bean.getTag().equals("power")){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as a cancelled page, is ignored, and so is any result other than
        // RESULT_OK. A missing "DataPointValue" extra sets the power back to -1.
        if (data!=null){
            if (requestCode==set_power_code&&resultCode== RESULT_OK){
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            }else if (requestCode == set_time_delay_code && resultCode == RESULT_OK){
                // The dialog returns the label text rather than a number, so it is matched against
                // text built from the same second and minute strings loaded in initData. Unmatched
                // text, and the zero-second option, both become a delay of 0 shown as not set.
                String selectText = data.getStringExtra("selecttext");
                if (selectText != null){
                    if (selectText.equals("0" + second)){
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }else if (selectText.equals("1" + second)){
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("2" + second)){
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("3" + second)){
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("4" + second)){
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("5" + second)){
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("6" + second)){
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("7" + second)){
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("8" + second)){
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("9" + second)){
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("10" + second)){
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("30" + second)){
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("1" + minute)){
                        // Minute options are stored in seconds, so 1 minute becomes 60, matching
                        // the values setDelayTime reads back.
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("3" + minute)){
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("5" + minute)){
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    }else if (selectText.equals("10" + minute)){
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    }else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }

                }
            }
        }
    }
}
