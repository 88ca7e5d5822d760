/*
 * Lets the user pick a cinema scene value for the devices a timer will control, sharing state with
 * other screens through the TimingBridge singleton. On creation it takes the first selected
 * device, copies data already stored for it in the bridge's device list onto its datapoints, gets
 * the scene datapoint definition from the device's protocol id, and reads the scene value already
 * saved for that device. Tapping the scene row passes the definition and current value to
 * TimingSetParameterActivity, and the chosen value comes back through onActivityResult. Confirming
 * drops the selected devices from the bridge's list and appends a new entry for each of them
 * carrying only the scene datapoint.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CinemaSettingAboutTiming extends BaseActiivty implements View.OnClickListener{

    private Gson gson = new Gson();

    private String TAG = "CinemaSettingAboutTiming";

    private TextView title_text_view;
    
    private View relativeLayout_back;
    
    private View scene_parent;
    private TextView text_scene;
    
    private TextView bottom_make_sure;
    private TextView bottom_cancel;

    /**
     * Request code for the parameter screen; onActivityResult accepts a result only when the
     * request code equals this value.
     */
    private int set_scene_code = 0;

    /**
     * Stays null when no device is selected or no scene datapoint exists for the device's
     * protocol; the scene row is then hidden and confirming saves devices with empty datapoint
     * lists.
     */
    private DatapointBean sceneDataPointBean = null;
    
    String timeAdd;
    
    private ProjectListResponse.Device mDevice;
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private String mFunctionType;
    /**
     * -1 means no scene value is chosen; getSceneDp then returns null. It is also the fallback
     * when the result intent lacks the extra.
     */
    private int mSceneValue = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * The order matters: mDevice must be set before the scene definition is looked up, and
     * getSceneValue needs the device, the definition and the device list before setScene can show
     * the name for mSceneValue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_setting_about_timing);
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        sceneDataPointBean = getSceneDataPointBean();
        title_text_view.setText(timeAdd);
        getSceneValue();
        setScene();
    }

    private void initData() {
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
    }
    
    
    private void setScene(){
        if (sceneDataPointBean!=null){
            scene_parent.setVisibility(View.VISIBLE);
            String values = sceneDataPointBean.getValues();
            String names = sceneDataPointBean.getNames();
            String scene_value_name = "";
            try {
                HashMap<Integer, String> integerStringHashMap = getNameValueMap(names, values);
                // A value with no name in the map, such as the initial -1, gives null here, so the
                // label keeps whatever text it already had.
                scene_value_name = integerStringHashMap.get(mSceneValue);
                if (scene_value_name!=null && scene_value_name.length()>0){
                   text_scene.setText(scene_value_name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            scene_parent.setVisibility(View.GONE);
        }
    }
    
    /**
     * Pairs the two JSON arrays by index, for example names ["A","B"] with values [1,2] give
     * {1:"A", 2:"B"}. If the lengths differ the map is empty, a repeated value keeps the last
     * name, and malformed JSON throws to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names,String values) throws JSONException {
        HashMap<Integer,String> valueNameMap = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        if (nameArray.length() == valueArray.length()){
            for (int i = 0;i<valueArray.length();i++){
                int value = valueArray.getInt(i);
                String name = nameArray.getString(i);
                valueNameMap.put(value,name);
            }
        }
        return valueNameMap;
    }
    
    //从时控界面传过来的，里面的值是给定时器添加设备用的
    private void getSceneValue(){
        // Searches the bridge's device list for the entry with the first selected device's id,
        // then for a datapoint whose id equals the scene datapoint's id. If several match, the
        // last one wins.
        if (mDevice!=null &&sceneDataPointBean!=null){
            int selectDeviceID = mDevice.getDeviceid();
            int deviceId = Integer.parseInt(sceneDataPointBean.getId());
            if (devlistBeanList!=null){
                for (DownloadScene.PorfileBean.DevlistBean devlistBean: devlistBeanList){
                    if (devlistBean != null) {
                        if ( devlistBean.getDevid() == selectDeviceID){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == deviceId) {
                                            Object result = dplistBean.getData();
                                            if (result!=null && result.toString()!=null && result.toString().length()>0){
                                                // The stored data may be a number or its string
                                                // form; parsing as double and casting drops any
                                                // fraction, so "3.0" becomes 3 and "2.7" becomes 2.
                                                mSceneValue = (int)(Double.parseDouble(result.toString()));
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

    private DatapointBean getSceneDataPointBean(){
        if (mDevice != null){
            return Tools.getCinemaSceneDataPointBean(mDevice.getProtocolid());
        }else {
            return null;
        }
    }
    
    /**
     * For each datapoint of the device, mGetData returns "" when nothing is stored, so the length
     * check leaves that datapoint's existing data unchanged. Stored data overwrites the
     * datapoint's data in the device object itself.
     */
    public void updateAdapterData(ProjectListResponse.Device deviceBean, List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList) {
        if (deviceBean != null){
            List<ProjectListResponse.DPBean> dpBeanList = deviceBean.getDplist();
            if (dpBeanList != null){
                for (ProjectListResponse.DPBean dpBean: dpBeanList){
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(deviceBean.getDeviceid(), dpid, mDevlistBeanList);
                    if (data != null && data.toString().length() >0){
                        dpBean.setData(data);
                    }
                }
                deviceBean.setDplist(dpBeanList);
            }
        }
    }
    
    /**
     * Returns the data of the first entry that matches both device id and datapoint id, even when
     * that data is null. It returns "" when there is no match or the list is null or empty.
     */
    private Object mGetData(int deviceid,int dpid,List<DownloadScene.PorfileBean.DevlistBean> mDevlistBeanList){
        Object ret = "";
        if (mDevlistBeanList != null) {
            if (mDevlistBeanList.size()>0){

                for (int i = 0;i<mDevlistBeanList.size();i++){
                    DownloadScene.PorfileBean.DevlistBean devlistBean =mDevlistBeanList.get(i);
                    if (devlistBean != null){
                        if (deviceid == devlistBean.getDevid()){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = devlistBean.getDplist();
                            if (dplistBeans != null){
                                for (int j =0;j<dplistBeans.size();j++){
                                    DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeans.get(j);
                                    if (dplistBean != null){
                                        if (dpid == dplistBean.getDpid()){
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
        }
        return ret;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
        return TimingBridge.getInstance().getDevlistBean();
    }

    private void initView() {
        title_text_view = findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        scene_parent = findViewById(R.id.scene_parent);
        text_scene = findViewById(R.id.text_scene);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        scene_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    /**
     * Only the first selected device is used to show the current scene. On confirm, every selected
     * device gets the same scene value.
     */
    private void getFirstDevice(){
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size()>0){
            mDevice = seelctDevice.get(0);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                //保存该功能的dp 和 device
                List<DownloadScene.PorfileBean.DevlistBean> removeRepeatResult
                        = removeRepeatDevice(getSelectDeviceID());
                // removeRepeatDevice returns null when the bridge holds no list, so a new list is
                // started. The entries appended next replace the removed ones, so each selected
                // device ends up once, with only its scene datapoint.
                if (removeRepeatResult == null){
                    removeRepeatResult = new ArrayList<>();
                }
                removeRepeatResult.addAll(getSceneDeviceBySelectDevice());
                TimingBridge.getInstance().setDevlistBean(removeRepeatResult);
                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.scene_parent:
                // The parameter screen receives its inputs through the bridge rather than the
                // intent, so both values must be set before it starts.
                TimingBridge.getInstance().setDataPointBean(sceneDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mSceneValue);
                Intent setIntent = new Intent(CinemaSettingAboutTiming.this, TimingSetParameterActivity.class);
                startActivityForResult(setIntent,set_scene_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds one entry per non-null selected device. Each entry gets its own list and datapoint
     * object from getDpList, so the entries share no mutable datapoint.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i=0;i<size;i++){
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();
        // When no scene value is chosen, getSceneDp returns null and this list stays empty.
        DownloadScene.PorfileBean.DevlistBean.DplistBean sceneDp = getSceneDp();
        if (sceneDp != null) {
            dplistBeans.add(sceneDp);
        }
        return dplistBeans;
    }

    /**
     * Datapoint id comes from the scene definition, and the data is the chosen value as an
     * Integer.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSceneDp(){
        if (sceneDataPointBean != null && mSceneValue != -1){
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(sceneDataPointBean.getId()));
            dplistBean.setData(mSceneValue);
            return dplistBean;
        }else {
            return null;
        }
    }

    
    /**
     * Ids of the non-null selected devices; removeRepeatDevice uses them to find entries to drop.
     */
    private List<Integer> getSelectDeviceID(){
        List<Integer> deviceID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device: seelctDevice){
                if (device != null) {
                    deviceID.add(device.getDeviceid());
                }
            }
        }
        return deviceID;
    }

    /**
     * Removes through the iterator, which is what allows deleting while looping without a
     * ConcurrentModificationException. Entries whose device id is in deviceIDList are dropped,
     * null entries are kept, and the list the bridge returned is returned, not a copy.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIDList){
        List<DownloadScene.PorfileBean.DevlistBean> devices = TimingBridge.getInstance().getDevlistBean();
        if (devices!=null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> it = devices.iterator();
            if (it != null) {
                while (it.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = it.next();
                    if (next != null) {
                        if (deviceIDList.contains(next.getDevid())) {
                            it.remove();
                        }
                    }
                }
            }
        }
        return devices;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the current choice untouched. An accepted
        // result without the extra sets -1, which clears the choice, so confirming then saves no
        // scene datapoint.
        if (data!=null && requestCode == set_scene_code  && resultCode == RESULT_OK){
            mSceneValue = data.getIntExtra("DataPointValue", -1);
            setScene();
        }
    }
}
