/*
 * Edits the heating actions of a scene being built, for the devices chosen on an earlier screen.
 * In onCreate it reads the selected devices and the scene's task list from the AddSceneBridge
 * singleton and takes the first device. It loads that device's datapoint definitions from greenDAO
 * by protocol id and picks the power, mode and set-temperature points by tag. It fills the current
 * values from the matching task entries and shows them as labels. Tapping a row opens
 * SetParameterActivity or a dialog, and onActivityResult stores the returned value. Confirm
 * replaces the tasks of every selected device with new ones that carry these values and the delay,
 * and writes the list back to SceneDetailsActivity.porfileBean and the bridge.
 */
package com.dalranix.second.menred.scene.add_scene;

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
 * The activity is its own click listener: initListener registers this on every row and button, and
 * onClick tells them apart by view id.
 */
public class HeatingParameterListActivity extends BaseActiivty implements View.OnClickListener{
    private TextView title_text_view;
    /**
     * Tag used by the Log.e calls below.
     */
    String TAG = "HeatingParameterListActivity";
    /**
     * Filled by initData from string resources. The delay labels are built as a number followed by
     * second or minute, and onActivityResult compares the dialog's text against the same
     * concatenations, so both sides must build them the same way.
     */
    private String heating,sceneAdd,noSet,noAction,second,minute;
    private TextView top_device_type;
    View relativeLayout_back;
    TextView text_power;
    TextView text_mode;
    TextView text_temperature;
    View power_parent;
    TextView bottom_make_sure,bottom_cancel;
    View  mode_parent,temperature_parent,time_delay_parent;
    TextView text_time_delay;
    /**
     * First selected device; stays null when the bridge has none, and then every value lookup is
     * skipped and all values stay -1.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;
    // datapoint 数据
    private DatapointBean powerDataPointBean=null;
    /**
     * Each bean stays null when the protocol has no point with a matching tag; a null power or
     * mode bean hides its row, and a null temperature bean makes taps on that row do nothing.
     */
    private DatapointBean modeDataPointBean=null;
    private DatapointBean settingTemperatureDataPointBean=null;
    private List<DatapointBean> datapointBeanList=new ArrayList<>();
    // 情景任务对象
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    //requestCode
    private int set_power_code=0;
    private int set_mode_code=1;
    private int set_temperature_code=3;
    private int set_time_delay_code=4;
    // 各参数当前值
    private int mPowerValue=-1;
    private int mModeValue=-1;
    private int mSettingTemperatureValue=-1;
    private int mDelayValue=-1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through MyContextWrapper.wrap before the activity's resources
        // are used.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, which sets listeners on the views it finds.
        // initData must run before the two setText calls, which show its strings.
        setContentView(R.layout.activity_heating_setting2);
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(heating);
        // 获取第一个设备
        getFirstDevice();
        devlistBeanList=getDevlistBean();
        // 根据任务集合更新设备值
        updateAdapterData(mDevice,devlistBeanList);
        // 获取 DataPointBean
        datapointBeanList=getDataPointBeanList(mDevice);
        // 获取开关 DataPointBean
        powerDataPointBean=getPowerDataPointBean(datapointBeanList);
        // mode
        modeDataPointBean=getModeDataPointBean(datapointBeanList);
        // 温度设置
        settingTemperatureDataPointBean=getSettingTemperatureDataPointBean(datapointBeanList);
        //获取各个值
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();
        // 设置值
        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();
        // Logs the power value read from the task list, or -1 if none was found.
        Log.e(TAG,""+mPowerValue);
    }

    private void initData(){
        // Resources are read through the application-wide MyApplication.context instead of this
        // activity.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        heating = MyApplication.context.getString(R.string.heating);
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
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power=(TextView)findViewById(R.id.text_power);
        text_mode=(TextView)findViewById(R.id.text_mode);
        text_temperature=(TextView)findViewById(R.id.text_temperature);
        power_parent=findViewById(R.id.power_parent);
        bottom_make_sure=(TextView)findViewById(R.id.bottom_make_sure);
        bottom_cancel=(TextView)findViewById(R.id.bottom_cancel);
        mode_parent=findViewById(R.id.mode_parent);
        temperature_parent=findViewById(R.id.temperature_parent);
        time_delay_parent=findViewById(R.id.time_delay_parent);
        text_time_delay=(TextView)findViewById(R.id.text_time_delay);
    }

    /**
     * 获取第一个选择设备
     */
    private void getFirstDevice() {
        // Only the first selected device drives what is read and shown, even when several are
        // selected. Confirm still applies the chosen values to all of them.
        List<ProjectListResponse.Device> list=AddSceneBridge.getInstance().getSeelctDevice();
        if(list!=null&&list.size()>0){
            mDevice=list.get(0);
            Log.e(TAG,"选择的设备"+gson.toJson(mDevice));
            Log.e(TAG,"选择的设备个数"+list.size());
        }
    }
    // 获取设备任务集合
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return AddSceneBridge.getInstance().getDevlistBean();
    }
    /**
     * 更新device数据
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // For each datapoint of the device, looks up the task entry with the same device id and dp
        // id and copies its data into the device's point. mGetData returns "" when nothing
        // matches, and the length check rejects it, so points without a task value keep their own
        // data. Example: a task for device 7 holding dp 2 = "1" sets point 2 of device 7 to "1";
        // point 3 stays as it was.
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    // 设置值
                    int id = dpBean.getDpid();
                    int deviceid = device.getDeviceid();
                    Object data = mGetData(deviceid, id, devlistBeanList);
                    if (data != null&&data.toString()!=null&&data.toString().length()>0) {
                        dpBean.setData(data);
                    }
                }
                // Writes the same list back after its elements were changed in place.
                device.setDplist(dplist);
            }
        }
    }

    /**
     * @param adddeviceid 设备id
     * @param id          功能id
     * @return
     */
    private Object mGetData(int adddeviceid, int id, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Returns the data of the first task entry whose devid equals adddeviceid and whose dplist
        // has a point with this id. Later duplicate entries are ignored. The data can itself be
        // null, and callers check for that.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            int size = devlistBeanList.size();
            for (int i = 0; i < size; i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (adddeviceid == devid) {
                        //设备相等,从该设备中获取
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                        if (dplistBeanList != null) {
                            int sizeDpList = dplistBeanList.size();
                            for (int j = 0; j < sizeDpList; j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeanList.get(j);
                                if (dplistBean != null) {
                                    int dpid = dplistBean.getDpid();
                                    if (id == dpid) {
                                        // 从这里获取数据
                                        Object data = dplistBean.getData();
                                        return data;
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
        // Empty string means not found; callers treat it like null through their length check.
        return "";
    }
    /**
     * 根据设备类型获取DP点集合
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device){
        // Returns every stored datapoint row whose Protocolid equals the device's protocol id, in
        // query order. It returns null without a device, and the tag lookups accept null.
        if(device!=null){
            int protocolid=device.getProtocolid();
            DatapointBeanDao dpDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean> list = dpDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    /**
     * 根据 datapointbean 集合获取设置温度对象
     * @param datapointBeenList
     * @return
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeenList){
        if(datapointBeenList!=null){
            for(DatapointBean bean:datapointBeenList){
                if(bean!=null){
                    String tag=bean.getTag();
                    //settemp
                    if(tag.equals("settemp")||tag.equals("fhsettemp")){
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /*****
     * 通过任务集合获取Power值
     */
    private void getPowerValue(){
        // Scans every task entry for this device without stopping, so when the same dp appears
        // more than once the last match sets the value. Data is parsed as a double and then cast,
        // which truncates: "1.0" gives 1 and "22.5" gives 22. Null or empty data leaves the
        // previous value, -1 at first.
        if(mDevice!=null&&powerDataPointBean!=null){
            int deviceid=mDevice.getDeviceid();
            // The bean's id must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            int dpid=Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list=devlistBean.getDplist();
                            if(list!=null){
                                for(DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean:list){
                                    if(dplistBean!=null){
                                        int dpid_1=dplistBean.getDpid();
                                        if(dpid_1==dpid){
                                            Object data=dplistBean.getData();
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
        }
    }
    /*****
     * 获取Mode Datapoint Bean
     * @param datapointBeanList
     * @return
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList){
        if(datapointBeanList!=null){
            for(DatapointBean bean:datapointBeanList){
                if(bean!=null){
                    String tag=bean.getTag();
                    if(tag.equals("mode")||tag.equals("fhmode")){
                        return bean;
                    }
                }
            }
        }
        return null;
    }
    /*****
     * 获取power datapoint bean
     * @param datapointBeanList
     * @return
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList){
        if(datapointBeanList!=null){
            for(DatapointBean bean:datapointBeanList){
                if(bean!=null){
                    String tag=bean.getTag();
                    if(tag.equals("power")||tag.equals("fhpower")){
                        return bean;
                    }
                }
            }
        }
        return null;

    }

    /******
     * 获取mode值
     */
    private void getModeValue(){
        // Unlike power and temperature, the mode value comes from the device object through
        // getDpDataByDpID instead of from a scan of the task list. It is parsed and truncated in
        // the same way.
        if(mDevice!=null&&modeDataPointBean!=null){
            int dpid=Integer.parseInt(modeDataPointBean.getId());
            Object object=mDevice.getDpDataByDpID(dpid);
            if(object!=null&&object.toString()!=null&&object.toString().length()>0){
                mModeValue=(int)Double.parseDouble(object.toString());
            }
        }
    }
    /****
     * 获取设置温度值
     */
    private void getSettingTemperatureValue(){
        // Same rules as getPowerValue: the last matching task entry wins, and the value is
        // truncated to an int.
        if(mDevice!=null&&settingTemperatureDataPointBean!=null){
            int deviceid=mDevice.getDeviceid();
            int dpid=Integer.parseInt(settingTemperatureDataPointBean.getId());
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        devlistBean.getDelay();
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list=devlistBean.getDplist();
                            if(list!=null){
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean:list){
                                    if(dplistBean!=null){
                                        int dpid_1=dplistBean.getDpid();
                                        if(dpid_1==dpid){
                                            Object data=dplistBean.getData();
                                            if(data!=null&&data.toString()!=null&&data.toString().length()>0){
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
    }
    /*****
     * 获取延时时间
     */
    private void getDelayValue(){
        // Takes the delay of the last task entry for this device. It stays -1 when the device has
        // no task.
        if(mDevice!=null){
            int deviceid=mDevice.getDeviceid();
            if(devlistBeanList!=null){
                for(DownloadScene.PorfileBean.DevlistBean devlistBean:devlistBeanList){
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(devid==deviceid){
                            mDelayValue=devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置各个值得显示
     */
    private void setPower(){
        // Shows the row and looks up the label for mPowerValue in the point's name and value
        // arrays. If no label is found, because the value is -1, unknown or the arrays differ in
        // length, the text is left as it was. A JSON parse error is printed and also leaves the
        // text unchanged.
        if(powerDataPointBean!=null){
            power_parent.setVisibility(View.VISIBLE);
            String mvalues=powerDataPointBean.getValues();
            String mnames=powerDataPointBean.getNames();
            try {
                HashMap<Integer,String> valueNameMap=getNameValueMap(mnames,mvalues);
                String name=valueNameMap.get(mPowerValue);
                if(name!=null&&name.length()>0){
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            power_parent.setVisibility(View.GONE);
        }
    }

    /****
     * 根据key和values数组生成 值  名称的映射
     * @param mnames
     * @param mvalues
     * @return
     * @throws JSONException
     */
    private HashMap<Integer,String> getNameValueMap(String mnames,String mvalues) throws JSONException {
        // Pairs the two JSON arrays by index into a value-to-label map. Example: names
        // ["Off","On"] with values [0,1] gives {0:"Off",1:"On"}, so value 1 shows "On". Arrays of
        // different lengths give an empty map. A repeated value keeps its last label. A value that
        // is not an int throws JSONException, which the callers catch.
        HashMap<Integer,String> map=new HashMap<>();
        JSONArray namesArray=new JSONArray(mnames);
        JSONArray valuesArray=new JSONArray(mvalues);
        // 首先比较两个数组长度是否一样
        if(namesArray.length()==valuesArray.length()){
            // 开始装配
            for(int i=0;i<valuesArray.length();i++){
                int value=valuesArray.getInt(i);
                String name=namesArray.getString(i);
                map.put(value,name);
            }
        }
        return map;
    }
    private void setMode(){
        // Same lookup and fallbacks as setPower, using the mode arrays and mModeValue.
        if(modeDataPointBean!=null){
            mode_parent.setVisibility(View.VISIBLE);
            String mvalues=modeDataPointBean.getValues();
            String mnames=modeDataPointBean.getNames();
            try {
                HashMap<Integer,String> valueNameMap=getNameValueMap(mnames,mvalues);
                String name=valueNameMap.get(mModeValue);
                if(name!=null&&name.length()>0){
                    text_mode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            mode_parent.setVisibility(View.GONE);
        }
    }
    private void setSettingTemperature(){
        // The temperature row is never hidden here. With no value the layout's own text stays, and
        // a value of 22 shows as "22℃".
        if(mSettingTemperatureValue!=-1){
            text_temperature.setText(mSettingTemperatureValue+"℃");
        }
    }
    private void setDelayTime(){
        // Turns the stored delay in seconds into a label. 0 shows noSet, 1 to 10 and 30 show as
        // seconds, and 60, 180, 300 and 600 show as 1, 3, 5 and 10 minutes. Any other value, such
        // as 20, leaves the text unchanged.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_make_sure:
                // 选中的设备
                List<Integer> selectDeviceIdList=getSelectDeviceID();
                // 移除选中设备后剩余的任务集合
                List<DownloadScene.PorfileBean.DevlistBean> removeList=removeRepeatDevice(selectDeviceIdList);
                List<DownloadScene.PorfileBean.DevlistBean> newAddList=getSceneDeviceBySelectDevice();
                // 加入新的设备任务
                removeList.addAll(newAddList);
                // The merged list is stored both in the static scene profile and in the bridge, so
                // both hold the same list object.
                SceneDetailsActivity.porfileBean.setDevlist(removeList);
                //改变设备
                AddSceneBridge.getInstance().setDevlistBean(removeList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent:
                // The chosen datapoint and its current value are handed over through the bridge
                // singleton, not as intent extras. SetParameterActivity sends back the new value
                // as the int extra "DataPointValue".
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this,SetParameterActivity.class),set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                // Same hand-off as power, with the mode point and value.
                AddSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this,SetParameterActivity.class),set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // Without a temperature point there is no range to offer, so the tap does nothing.
                if(settingTemperatureDataPointBean==null){
                    break;
                }
                //提取出温度范围
                String min=settingTemperatureDataPointBean.getMin();
                String max=settingTemperatureDataPointBean.getMax();
                Intent intent=new Intent(this,SelectTemperatureDialog.class);
                intent.putExtra("min_value",min);
                intent.putExtra("max_value",max);
                startActivityForResult(intent,set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog gets no extras and also returns its choice as selecttext.
                startActivityForResult(new Intent(this,SelectDelayDialog.class),set_time_delay_code);
                break;
        }
    }

    /*****
     * 删除同设备
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIdList){
        // Removes entries in place from the list the bridge returns, through its iterator, and
        // returns that same list. The int devid is autoboxed, so contains compares values. It
        // returns null when the bridge holds no list.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList=AddSceneBridge.getInstance().getDevlistBean();
        if(devlistBeanList!=null){
            Iterator<DownloadScene.PorfileBean.DevlistBean>  devlistBeanIterator=devlistBeanList.iterator();
            if(devlistBeanIterator!=null){
                while(devlistBeanIterator.hasNext()){
                    DownloadScene.PorfileBean.DevlistBean devlistBean=devlistBeanIterator.next();
                    if(devlistBean!=null){
                        int devid=devlistBean.getDevid();
                        if(selectDeviceIdList.contains(devid)){
                            devlistBeanIterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    private List<Integer> getSelectDeviceID(){
        // Collects the ids in selection order and skips null devices. The list is empty, not null,
        // when nothing is selected.
        List<Integer> selectDeviceID=new ArrayList<>();
        List<ProjectListResponse.Device> list=AddSceneBridge.getInstance().getSeelctDevice();
        if(list!=null){
            for(ProjectListResponse.Device device:list){
                if(device!=null){
                    int id=device.getDeviceid();
                    selectDeviceID.add(id);
                }
            }
        }
        return selectDeviceID;
    }


    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap,List<DownloadScene.PorfileBean.DevlistBean> newDevlistBeanList){
        if(newDevlistBeanList!=null){
            for(DownloadScene.PorfileBean.DevlistBean bean:newDevlistBeanList){
                if(bean!=null){
                    int deviceid=bean.getDevid();
                    sceneDeviceMap.put(deviceid,bean);
                }
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> resultList=new ArrayList<>();
        if(sceneDeviceMap!=null){
            Set<Integer> set=sceneDeviceMap.keySet();
            if(set!=null){
                Iterator<Integer> iterator=set.iterator();
                if(iterator!=null){
                    Integer key=iterator.next();
                    DownloadScene.PorfileBean.DevlistBean bean=sceneDeviceMap.get(key);
                    resultList.add(bean);
                }
            }
        }
        return resultList;
    }

    private HashMap<Integer,DownloadScene.PorfileBean.DevlistBean>  getSceneDeviceMap(){
        // Maps each task entry of devlistBeanList by its devid. A later entry with the same id
        // replaces an earlier one.
        HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> map=new HashMap<Integer,DownloadScene.PorfileBean.DevlistBean>();
        if(devlistBeanList!=null){
            for(DownloadScene.PorfileBean.DevlistBean bean:devlistBeanList){
                if(bean!=null){
                    int deviceid=bean.getDevid();
                    map.put(deviceid,bean);
                }
            }
        }
        return map;
    }
    /****
     * 由选中的设备组成新的任务集合
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
        // 实列对象
        List<DownloadScene.PorfileBean.DevlistBean> newDeviceList=new ArrayList<>();
        // Builds one new task per selected device. Each task carries the delay and the power, mode
        // and temperature values read from the first device. A delay of -1 is stored as 0.
        // getDpList runs once per device, so tasks do not share point lists or point objects.
        List<ProjectListResponse.Device> list=AddSceneBridge.getInstance().getSeelctDevice();
        if(list!=null){
            int size=list.size();
            for(int i=0;i<size;i++){
                ProjectListResponse.Device selectD=list.get(i);
                if(selectD!=null){
                    DownloadScene.PorfileBean.DevlistBean devlistBean=new DownloadScene.PorfileBean.DevlistBean();
                    if(mDelayValue==-1){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(selectD.getName());
                    devlistBean.setDevid(selectD.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    newDeviceList.add(devlistBean);
                }
            }
        }
        return newDeviceList;
    }

    /**
     * Points are in the order power, mode, temperature, and a point is left out when its
     * datapoint bean is missing or its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList=new ArrayList<>();
        dplistBeanList.add(getPowerDp());
        dplistBeanList.add(getModeDp());
        dplistBeanList.add(getTemperatureDp());
        // Removes every null entry, not just the first, so the list holds only the points that
        // have values.
        dplistBeanList.removeAll(Collections.singleton(null));
        return dplistBeanList;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp(){
        // Creates a point only when both the datapoint and a value exist, and stores the value as
        // an int. Mode and power follow the same rule.
        if(settingTemperatureDataPointBean!=null&&mSettingTemperatureValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp(){
        if(modeDataPointBean!=null&&mModeValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
            return dplistBean;
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(){
        if(powerDataPointBean!=null&&mPowerValue!=-1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean=new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without returning data changes nothing. Each branch also needs
        // RESULT_OK and its own request code.
        if(data!=null){
            if(requestCode==set_power_code&&resultCode==RESULT_OK){
                // A missing extra gives -1. setPower then finds no label and keeps the old text,
                // while getPowerDp leaves the point out of new tasks.
                mPowerValue=data.getIntExtra("DataPointValue",-1);
                setPower();
            }else if(requestCode==set_mode_code&&resultCode==RESULT_OK){
                mModeValue=data.getIntExtra("DataPointValue",-1);
                setMode();
            }else if(requestCode==set_temperature_code&&resultCode==RESULT_OK){
                String text=data.getStringExtra("selecttext");
                if(text!=null){
                    if(text.equals(noAction)){
                        // Choosing "no action" stores -1, so getTemperatureDp writes no
                        // temperature datapoint.
                        mSettingTemperatureValue=-1;
                        text_temperature.setText(noSet);
                    }else{
                        // Any text other than noAction must be plain digits, or Integer.parseInt
                        // throws: "22" gives 22 and shows "22℃".
                        text_temperature.setText(text+"℃");
                        mSettingTemperatureValue=Integer.parseInt(text);
                    }

                }
            }else if(requestCode==set_time_delay_code&&resultCode==RESULT_OK){
                String text_dealy=data.getStringExtra("selecttext");
                if(text_dealy!=null){
                    // Matches the dialog's text against the same labels setDelayTime builds and
                    // turns it back into seconds, so "3"+minute gives 180. Unrecognised text falls
                    // back to 0 with noSet. Both 0 and an unset delay are written to tasks as 0.
                    if(text_dealy.equals("0"+second)){
                        mDelayValue=0;
                        text_time_delay.setText(noSet);
                    }else if(text_dealy.equals("1"+second)){
                        mDelayValue=1;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("2"+second)){
                        mDelayValue=2;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("3"+second)){
                        mDelayValue=3;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("4"+second)){
                        mDelayValue=4;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("5"+second)){
                        mDelayValue=5;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("6"+second)){
                        mDelayValue=6;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("7"+second)){
                        mDelayValue=7;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("8"+second)){
                        mDelayValue=8;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("9"+second)){
                        mDelayValue=9;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("10"+second)){
                        mDelayValue=10;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("30"+second)){
                        mDelayValue=30;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("1"+minute)){
                        mDelayValue=60;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("3"+minute)){
                        mDelayValue=180;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("5"+minute)){
                        mDelayValue=300;
                        text_time_delay.setText(text_dealy);
                    }else if(text_dealy.equals("10"+minute)){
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
