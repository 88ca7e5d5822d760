/*
 * Edits a heat pump's power, mode, set temperature and delay inside a scene, then writes those
 * settings into the shared scene state for every selected device. On creation it takes the first
 * selected device from the EditSceneBridgejz singleton and overlays the scene's stored values onto
 * that device's data points. It then finds the protocol's data point definitions in the greenDAO
 * database by tag, reads the current values and shows them as labels. Tapping a row opens a
 * picker, and onActivityResult stores the returned value and refreshes its label. Confirming
 * replaces the scene entries for the selected devices with new ones built from the stored values.
 * The int value fields use -1 to mean that nothing is set.
 */
package com.mitanex.wy.scene.edit_scene;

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
import com.mitanex.wy.scene.add_scene.SceneDetailsActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**场景编辑里面的热泵设置界面，第三标准
 *
 */
public class HeatPumpSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {


    /**
     * First device from the bridge's selection; getFirstDevice sets it, and it stays null when
     * nothing is selected. Each value lookup and the data point query are skipped while it is
     * null.
     */
    ProjectListResponse.Device mDevice;
    /**
     * Scene device entries read from the bridge at creation. The getters search it for this
     * device's stored delay, power and temperature, and updateAdapterData copies its values onto
     * the device.
     */
    List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    View
            relativeLayout_back,//返回键
    power_parent,mode_parent,
            temperature_parent,time_delay_parent;
    TextView text_time_delay,text_power, text_mode,
            text_temperature,
            bottom_make_sure,bottom_cancel;//底部设置对话框里面的2个按钮


    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the pickers apart
     * only by these values, so they must stay distinct (0, 1, 3, 4).
     */
    private int set_power_code=0, set_mode_code=1,
            set_temperature_code = 3,set_time_delay_code = 4;

    /**
     * Localized texts loaded once in initData. second and minute are joined to numbers, as in
     * 3+minute, to build the delay labels, and the delay result is compared against the same
     * joined strings.
     */
    private String sceneAdd,air_condition,noSet,noAction,
        second,minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever MyContextWrapper.wrap returns before the
        // activity uses it, so resources in this screen resolve through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_pump_setting3);
        // The order here matters: views and strings must exist before any label is set, the scene
        // list must be read before updateAdapterData, and the data point beans must be found
        // before the value getters parse their ids.
        initView();
        initListener();
        initData();
        getFirstDevice();

        devlistBeanList=getDevlistBean();
        // Overwrites the device's data point values with the scene's stored ones before the mode
        // value is read through the device.
        updateAdapterData(mDevice,devlistBeanList);
        // May return null when mDevice is null; the three tag lookups below all return null for a
        // null list.
        datapointBeanList=getDataPointBeanList(mDevice);

        powerDataPointBean=getPowerDataPointBean(datapointBeanList);
        modeDataPointBean=getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean=getSettingTemperatureDataPointBean(datapointBeanList);

        // Power, temperature and delay come from the scene entry, but mode comes from the device,
        // whose data was just replaced by updateAdapterData.
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();


        // Each setter leaves its label unchanged while its value is still -1 or its data point
        // bean is null.
        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();

    }



    private void initData() {
        // Read from the application context rather than the activity, so these strings are fixed
        // when the screen is created.
        sceneAdd=MyApplication.context.getString(R.string.sceneAdd);
        air_condition=MyApplication.context.getString(R.string.air_condition);
        noSet=MyApplication.context.getString(R.string.notSet);
        noAction=MyApplication.context.getString(R.string.noAction);
        second=MyApplication.context.getString(R.string.second);
        minute=MyApplication.context.getString(R.string.minute);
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
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        text_power=(TextView)findViewById(R.id.text_power);
        text_mode=(TextView)findViewById(R.id.text_mode);
        text_temperature=(TextView)findViewById(R.id.text_temperature);

        power_parent=findViewById(R.id.power_parent);


        bottom_make_sure =(TextView)findViewById(R.id.bottom_make_sure);
        bottom_cancel =(TextView)findViewById(R.id.bottom_cancel);

        mode_parent=findViewById(R.id.mode_parent);

        temperature_parent=findViewById(R.id.temperature_parent);
        time_delay_parent=findViewById(R.id.time_delay_parent);
        text_time_delay=(TextView)findViewById(R.id.text_time_delay);

    }

    /**
     * Any value that is not -1 is shown with a degree sign by setSettingTemperature and sent by
     * getTemperatureDp; -1 makes both skip the temperature.
     */
    private int mSettingTemperatureValue=-1;//默认是-1
    private int mDelayValue=-1;//延迟时间-1表示没有
    /**
     * Data point definition tagged settemp or acsettemp; its id is the dpid searched for in the
     * scene entries.
     */
    private DatapointBean settingTemperatureDataPointBean=null;
    /**
     * 获取空调的设置温度值，用于判断和赋值！
     */
    private void getSettingTemperatureValue() {
        // Walks every scene entry whose devid equals this device's id and every data point in it
        // with the temperature dpid; if several match, the last one wins. The value stays -1 when
        // there is no match or the data is empty.
        if(mDevice!=null&&settingTemperatureDataPointBean!=null){
            int deviceID=mDevice.getDeviceid();//空调的设备ID
            int settingTemperatureDpid= Integer.parseInt(settingTemperatureDataPointBean.getId());
            if(devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if(devlistBean!=null){
                        devlistBean.getDelay();
                        if(devlistBean.getDevid()==deviceID){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpListBean=devlistBean.getDplist();
                            if(dpListBean!=null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dpListBean) {
                                    if(dplistBean!=null&&dplistBean.getDpid()==settingTemperatureDpid){
                                        Object data=dplistBean.getData();
//                                        数据可能为小数 需要转化
                                        if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                                            // Parsed as a double and cast, so stored data such as
                                            // "26.5" becomes 26 and "24" becomes 24.
                                            mSettingTemperatureValue=(int)Double.parseDouble(data.toString());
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
        // Copies the delay of the scene entry for this device; with several matching entries the
        // last one wins, and with none it stays -1.
        if(mDevice!=null){
            int deviceID=mDevice.getDeviceid();//空调的设备ID
            if(devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if(devlistBean!=null){
                        if(devlistBean.getDevid()==deviceID){
//                            直接获取即可
                            mDelayValue=devlistBean.getDelay();
                        }

                    }
                }
            }
        }
    }

    /**
     * 获取所有在场景里面添加的设置
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // The list belongs to the bridge singleton; removeRepeatDevice later removes items from
        // the list the bridge returns, not from a copy made here.
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * 设置液延迟的时间
     */
    private void setDelayTime(){
        // Only the delays the picker offers have a label: 0 shows the not-set text, 1 to 10 and 30
        // are seconds, and 60, 180, 300 and 600 are shown as 1, 3, 5 and 10 minutes. For example
        // 180 gives 3+minute. Any other value leaves the label as it was.
        if(mDelayValue!=-1){
            if(mDelayValue==0){
                text_time_delay.setText(noSet);
            }else if(mDelayValue==1){
                text_time_delay.setText(1+second);
            }else if(mDelayValue==2){
                text_time_delay.setText(2+second);
            }else if(mDelayValue==3){
                text_time_delay.setText(3+second);
            }else if(mDelayValue==4){
                text_time_delay.setText(4+second);
            }else if(mDelayValue==5){
                text_time_delay.setText(5+second);
            }else if(mDelayValue==6){
                text_time_delay.setText(6+second);
            }else if(mDelayValue==7){
                text_time_delay.setText(7+second);
            }else if(mDelayValue==8){
                text_time_delay.setText(8+second);
            }else if(mDelayValue==9){
                text_time_delay.setText(9+second);
            }else if(mDelayValue==10){
                text_time_delay.setText(10+second);
            }else if(mDelayValue==30){
                text_time_delay.setText(30+second);
            }else if(mDelayValue==60){
                text_time_delay.setText(1+minute);
            }else if(mDelayValue==180){
                text_time_delay.setText(3+minute);
            }else if(mDelayValue==300){
                text_time_delay.setText(5+minute);
            }else if(mDelayValue==600){
                text_time_delay.setText(10+minute);
            }
        }
    }


    /**
     * 设置空调的设置温度 空调设置温度
     */
    private void setSettingTemperature(){
        if(mSettingTemperatureValue!=-1){
            // The value is a whole number because getSettingTemperatureValue truncates and the
            // picker result goes through Integer.parseInt.
            text_temperature.setText(mSettingTemperatureValue+"℃");
        }
    }

    /**
     * 设置空调的模式 首先需要获取 NAme
     * 空调工作模式 模式
     */
    private void setMode() {
        // Turns the numeric mode into its display name using the data point's names and values
        // JSON arrays. If the value is -1 or has no entry, the map returns null and the label is
        // not changed.
        if(modeDataPointBean!=null){
            String modeDatavalue=modeDataPointBean.getValues();
            String modeDataName=modeDataPointBean.getNames();
            HashMap<Integer,String> value_name_map=null;
            try {
                value_name_map = getNameValueMap(modeDataName, modeDatavalue);
                String name=value_name_map.get(mModeValue);
                if(name!=null&&name.length()>0){
                    text_mode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取空调模式的值
     * 空调的datapintBean值
     */
    private DatapointBean modeDataPointBean=null;
    private int mModeValue=-1;
    private void getModeValue() {
        // The dpid is the definition's string id parsed as an int; a non-numeric id would throw
        // NumberFormatException here.
        if(mDevice!=null&&modeDataPointBean!=null){
            int modeDpid=Integer.parseInt(modeDataPointBean.getId());
            Object data=mDevice.getDpDataByDpID(modeDpid);
            if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                // Truncates decimal data like the other getters do: "2.0" gives mode 2.
                mModeValue=(int)Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * Data point definition tagged power or acpower, found by getPowerDataPointBean.
     */
    private DatapointBean powerDataPointBean=null;
    /**
     * -1 until a scene value or a picker result sets it; getPowerDp skips the power point while it
     * is -1.
     */
    private int mPowerValue=-1;
    private void setPower() {
        // Same lookup as setMode: the value is mapped to its name, and the label is only updated
        // when a non-empty name is found.
        if(powerDataPointBean!=null){
            String powerDatavalue=powerDataPointBean.getValues();
            String powerDataName=powerDataPointBean.getNames();
            try {
                HashMap<Integer,String> value_name_map = getNameValueMap(powerDataName, powerDatavalue);
                String name=value_name_map.get(mPowerValue);
                if(name!=null&&name.length()>0){
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取空调的电源
     * 空调开关
     */
    private void getPowerValue() {
        // Same search as getSettingTemperatureValue, using the power dpid: the last matching data
        // point in this device's scene entries sets mPowerValue, and empty or missing data leaves
        // it at -1.
        if(mDevice!=null&&powerDataPointBean!=null){
            int deviceID=mDevice.getDeviceid();//空调的设备ID
            int dpid= Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList!=null){
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if(devlistBean!=null&&devlistBean.getDevid()==deviceID){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpListBean=devlistBean.getDplist();
                            if(dpListBean!=null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dpListBean) {
                                    if(dplistBean!=null&&dplistBean.getDpid()==dpid){
                                        Object data=dplistBean.getData();
//                                        数据可能为小数 需要转化
                                        if(data!=null&&data.toString()!=null&&data.toString().length()>0){
                                            mPowerValue=(int)Double.parseDouble(data.toString());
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
     * 通过数据点的信息来解析mapName-value map集合
     * 因为数据点里面的values集合是int数字，需要转变=value
     * 而name则是跟名字相关，需要使用value来拿到名字
     * @param names
     * @param values
     * @return 返回的name-value 做成 map集合 通过value 来取出name
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {

        // Pairs the two JSON arrays by index: the array parsed from values gives the int keys and
        // the array parsed from names gives the texts. With names ["Off","On"] and values [0,1]
        // the map is {0:"Off",1:"On"}. If the lengths differ, an empty map is returned.
        HashMap<Integer,String> map=new HashMap<>();
        JSONArray valuesRray = new JSONArray(names);
        JSONArray namesArray = new JSONArray(values);
        if(valuesRray.length()==namesArray.length()){
            for (int i = 0; i < namesArray.length(); i++) {
                int value = namesArray.getInt(i);
                String name = valuesRray.getString(i);
                map.put(value,name);
            }
        }
        return map;
    }

    /**
     * 获取第一个设备，有些地方需要使用设备的真实数据
     */
    private void getFirstDevice() {
        // Only the first selected device is used to read current values and data point
        // definitions; on confirm the same settings are written to every selected device.
        List<ProjectListResponse.Device> deviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if(deviceList!=null&&deviceList.size()>0){
            mDevice=deviceList.get(0);
        }
    }

    /**
     * Starts empty, then is replaced in onCreate by the database query result, which can be null.
     */
    private List<DatapointBean> datapointBeanList=new ArrayList<>();

    /**
     * 用场景里的数据点值更新设备的数据点
     *
     * @param mdevice
     * @param devList
     */
    public void updateAdapterData(ProjectListResponse.Device mdevice, List<DownloadScenejz.PorfileBean.DevlistBean> devList) {
        // For each data point of the device, copies in the scene's stored value, or "" when the
        // scene has none for that device and dpid. A null value from the scene is also stored as
        // "", so no data point keeps a value that the scene does not hold.
        if (mdevice != null) {
            List<ProjectListResponse.DPBean> dpList = mdevice.getDplist();
            if (dpList != null) {
                for (ProjectListResponse.DPBean beans : dpList) {
                    int dpid = beans.getDpid();
                    Object data = mGetData(mdevice.getDeviceid(), dpid, devList);
                    if(data==null){
                        beans.setData("");
                    }else{
                        if(data.toString().equals("")){
                            beans.setData("");
                        }else{
                            beans.setData(data);
                        }
                    }
                }
                mdevice.setDplist(dpList);
            }
        }
    }

    /**
     * 判断场景设备里面是否存在对应的真实设备，有则获取如名称一样
     * @param deviceid
     * @param requestDpid
     * @param scenejzDeviceList
     * @return
     */
    private Object mGetData(int deviceid, int requestDpid, List<DownloadScenejz.PorfileBean.DevlistBean> scenejzDeviceList) {
        // Returns the data of the first scene entry that matches both the device id and the dpid.
        if(scenejzDeviceList!=null&&scenejzDeviceList.size()>0){
            for (int i = 0; i < scenejzDeviceList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean bean = scenejzDeviceList.get(i);
                if(bean!=null&&deviceid==bean.getDevid()){
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist=bean.getDplist();
                    if(dplist!=null){
                        for (int j = 0; j < dplist.size(); j++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean=dplist.get(j);
                            if(dplistBean!=null&&requestDpid==dplistBean.getDpid()){
                                return dplistBean.getData();
                            }
                        }
                    }
                }
            }
        }
        // An empty string means no match; updateAdapterData stores "" in that case.
        return "";
    }

    @Override
    public void onClick(View view) {
        // Mode and power share one parameter screen: the data point and current value are placed
        // on the bridge before it starts, and the result comes back in the DataPointValue extra.
        switch (view.getId()){
            case R.id.time_delay_parent:
                // Temperature and delay pickers return their choice as display text in the
                // selecttext extra, which onActivityResult turns back into numbers.
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class),set_time_delay_code);
                break;
            case R.id.temperature_parent:
                startActivityForResult(new Intent(this, SelectTemperatureDialogjz.class),set_temperature_code);
                break;
            case R.id.mode_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class),set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;
            case R.id.power_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class),set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            //底部设置对话框里面的2个按钮
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm builds the new device list: old entries for every selected device are
                // removed, then one new entry per selected device is appended, so each selected
                // device ends up with exactly one entry.
                List<Integer> selectDeviceId=getSelectDeviceID();
//                需要把重复的设置给剔除
                List<DownloadScenejz.PorfileBean.DevlistBean> repeatDeviceList=removeRepeatDevice(selectDeviceId);
//                获取和选择设备对应的场景设备数据
                List<DownloadScenejz.PorfileBean.DevlistBean> selectSceneDeviceList=getSceneDeviceBySelectDevice();

                repeatDeviceList.addAll(selectSceneDeviceList);

                // The same list object is published both to the scene details screen's static
                // profile and to the bridge.
                SceneDetailsActivityjz.porfileBean.setDevlist(repeatDeviceList);
                EditSceneBridgejz.getInstance().setDevlistBean(repeatDeviceList);


                finish();

                break;
        }
    }

    /**
     * 移除列表中重复的设备id
     * @param selectDeviceId
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceId) {

        // Removes, through the iterator, every entry whose devid is among the selected ids,
        // changing the list the bridge returned and then returning it. Null entries are kept.
        List<DownloadScenejz.PorfileBean.DevlistBean> datasource=EditSceneBridgejz.getInstance().getDevlistBean();
        if(datasource!=null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator=datasource.iterator();
            if(iterator!=null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean listBean=iterator.next();
                    if(listBean!=null){
                        int devid=listBean.getDevid();
                        if(selectDeviceId.contains(devid)){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return datasource;
    }

    /**
     * 获取选择设备的id
     * @return
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the device ids of all non-null selected devices in selection order; duplicates
        // are kept, and the result is empty when the selection is null.
        List<Integer> ids=new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice!=null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if(device!=null){
                    ids.add(device.getDeviceid());
                }
            }
        }
        return ids;
    }

    /**
     * 合并原先的列表里面的设备，如果有重复的话，需要使用合并
     * 使用map集合来使用做
     * @param scenejzDeviceHashMap
     * @param selectSceneDeviceList
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> scenejzDeviceHashMap,
                                                                           List<DownloadScenejz.PorfileBean.DevlistBean> selectSceneDeviceList) {
        if(selectSceneDeviceList!=null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : selectSceneDeviceList) {
                if(devlistBean!=null){
                    scenejzDeviceHashMap.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDeviceList=new ArrayList<>();
        if(scenejzDeviceHashMap!=null){
            Set<Integer> keySet = scenejzDeviceHashMap.keySet();
            if(keySet!=null){
                Iterator<Integer> iterator = keySet.iterator();
                if(iterator!=null){
                    Integer devicezID = iterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean_newDevice = scenejzDeviceHashMap.get(devicezID);
                    mergeSceneDeviceList.add(devlistBean_newDevice);
                }
            }
        }

        return mergeSceneDeviceList;
    }

    /**
     * 获取和选择设备对应的场景设备数据
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Creates one new entry per non-null selected device, holding its name, id, the current
        // delay (-1 is stored as 0) and the power, mode and temperature points.
        List<DownloadScenejz.PorfileBean.DevlistBean> selectSceneDeviceList=new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if(seelctDevice!=null){
            for (int i = 0; i < seelctDevice.size(); i++) {
                ProjectListResponse.Device device=seelctDevice.get(i);
                if(device!=null){
                    DownloadScenejz.PorfileBean.DevlistBean sceneDevice=new DownloadScenejz.PorfileBean.DevlistBean();
                    if(mDelayValue==-1){
                        sceneDevice.setDelay(0);
                    }else{
                        sceneDevice.setDelay(mDelayValue);
                    }
                    sceneDevice.setDevname(device.getName());
                    sceneDevice.setDevid(device.getDeviceid());
                    // getDpList is called again for each device, so no two entries share a data
                    // point list or data point objects.
                    sceneDevice.setDplist(getDpList());

                    selectSceneDeviceList.add(sceneDevice);
                }
            }
        }
        return selectSceneDeviceList;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean > getDpList() {
        // Always holds three slots in the order power, mode, temperature; a slot is null when its
        // data point bean is missing or its value is still -1.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> sceneDpList=new ArrayList<>();

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp=getPowerDp();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp=getModeDp();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDp=getTemperatureDp();



        sceneDpList.add(powerDp);
        sceneDpList.add(modeDp);
        sceneDpList.add(temperatureDp);
        return sceneDpList;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Built only when both the definition and a chosen value exist; the dpid is the
        // definition's id parsed as an int.
        if(settingTemperatureDataPointBean!=null&&mSettingTemperatureValue!=-1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dp=new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            dp.setData(mSettingTemperatureValue);
            return dp;
        }else{
            return null;
        }
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Same pattern for mode: a new data point carrying mModeValue under the mode definition's
        // id.
        if(modeDataPointBean!=null&&mModeValue!=-1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dp=new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dp.setData(mModeValue);
            return dp;
        }else{
            return null;
        }
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Same pattern for power: a new data point carrying mPowerValue under the power
        // definition's id.
        if(powerDataPointBean!=null&&mPowerValue!=-1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dp=new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dp.setData(mPowerValue);
            return dp;
        }else{
            return null;
        }
    }


    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> scenejzDeviceMap=new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = this.devlistBeanList;
        if(devlistBean!=null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean1 : devlistBean) {
                if(devlistBean1!=null){
                    scenejzDeviceMap.put(devlistBean1.getDevid(),devlistBean1);
                }
            }
        }
        return scenejzDeviceMap;
    }

    /**
     * 查询数据库，根据真实设备，获取数据点信息
     * @param device
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // Data point definitions are stored per protocol, so every definition with the device's
        // protocol id is returned. Returns null when there is no device.
        if(device!=null){
            int protocolID = device.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolID)).list();
        }
        return null;
    }

    /**
     * 从给定的数据点信息中找到设置温度
     * @param datapointBeanList
     * @return
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged settemp or acsettemp, or null when the list is null
        // or has no such tag.
        if(datapointBeanList!=null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if(datapointBean!=null){
                    String tag=datapointBean.getTag();
                    if(tag.equals("settemp")||tag.equals("acsettemp")){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 从给定的数据点信息中找到模式
     * @param datapointBeanList
     * @return
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged mode or acmode; otherwise null, which makes
        // getModeValue and setMode do nothing.
        if(datapointBeanList!=null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if(datapointBean!=null){
                    String tag=datapointBean.getTag();
                    if(tag.equals("mode")||tag.equals("acmode")){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 从给定的数据点信息中找到电源
     * @param datapointBeanList
     * @return
     */

    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged power or acpower; otherwise null, which disables the
        // power value and label.
        if(datapointBeanList!=null){
            for (DatapointBean datapointBean : datapointBeanList) {
                if(datapointBean!=null){
                    String tag=datapointBean.getTag();
                    if(tag.equals("power")||tag.equals("acpower")){
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        // Results with no intent data or any result code other than RESULT_OK leave every value
        // unchanged.
        if(datas!=null){
            if(requestCode==set_power_code&&resultCode==RESULT_OK){//Activity.RESULT_OK可以直接的写成-1
                // A result that lacks the extra yields -1, which clears the chosen power.
                mPowerValue=datas.getIntExtra("DataPointValue",-1);
                setPower();
            }else if(requestCode==set_mode_code&&resultCode==RESULT_OK){
                mModeValue=datas.getIntExtra("DataPointValue",-1);
                setMode();
            }else if(requestCode==set_temperature_code&&resultCode==RESULT_OK){
                // Any text other than the no-action text must be a plain integer, such as "24";
                // otherwise Integer.parseInt throws.
                String selectText=datas.getStringExtra("selecttext");
                if(selectText!=null){
                    if(selectText.equals(noAction)){
                        // Choosing no action stores -1, so getTemperatureDp emits no temperature
                        // data point, and the label shows the not-set text.
                        mSettingTemperatureValue=-1;
                        text_temperature.setText(noSet);
                    }else{
                        text_temperature.setText(selectText+"℃");
                        mSettingTemperatureValue=Integer.parseInt(selectText);
                    }
                }
            }else if(requestCode==set_time_delay_code&&resultCode==RESULT_OK){
                String selectText=datas.getStringExtra("selecttext");

                if(selectText!=null) {

                    // Matches the text against the same number-plus-unit strings that setDelayTime
                    // shows, converting minutes to seconds: 1+minute gives 60 and 10+minute gives
                    // 600. 0+second and any unknown text both give 0 and the not-set label.
                    if (selectText.equals(0+second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);

                    } else{

                        if (selectText.equals(1+second)) {
                            mDelayValue = 1;
                            text_time_delay.setText(selectText );


                        } else if (selectText.equals(2+second)) {
                            mDelayValue = 2;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(3+second)) {
                            mDelayValue = 3;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(4+second)) {
                            mDelayValue = 4;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(5+second)) {
                            mDelayValue = 5;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(6+second)) {
                            mDelayValue = 6;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(7+second)) {
                            mDelayValue = 7;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(8+second)) {
                            mDelayValue = 8;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(9+second)) {
                            mDelayValue = 9;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(10+second)) {
                            mDelayValue = 10;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(30+second)) {
                            mDelayValue = 30;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(1+minute)) {
                            mDelayValue = 60;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(3+minute)) {
                            mDelayValue = 180;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(5+minute)) {
                            mDelayValue = 300;
                            text_time_delay.setText(selectText );

                        } else if (selectText.equals(10+minute)) {
                            mDelayValue = 600;
                            text_time_delay.setText(10+minute );

                        } else{
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        }
                    }
                }
            }
        }
    }
}
