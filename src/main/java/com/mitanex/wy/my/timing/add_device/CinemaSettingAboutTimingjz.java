/*
 * Screen that lets the user pick a cinema scene value for a timing entry and writes it into the
 * shared TimingBridgejz state. On creation it reads the selected devices and the saved device list
 * from the bridge. It copies saved datapoint data onto the first selected device, finds the scene
 * datapoint for that device's protocol id, and shows the name of the current scene value. Tapping
 * the scene row hands the datapoint and value to TimingSetParameterActivityjz, whose result
 * updates the value. Confirming replaces the bridge entries of all selected devices with fresh
 * entries that carry only the scene datapoint.
 */
package com.mitanex.wy.my.timing.add_device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.timing.TimingBridgejz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CinemaSettingAboutTimingjz extends BaseActiivtyjz implements View.OnClickListener {
    private TextView title_text_view;
    private View relativeLayout_back;
    private View scene_parent;
    private TextView text_scene;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;
    private String TAG = "CinemaSettingAboutTiming";
    /**
     * Request code 0, passed to startActivityForResult and matched again in onActivityResult.
     */
    private int set_scene_code = 0;
    /**
     * -1 means no scene value is known; getSceneDp then builds no datapoint, so confirming saves
     * devices with empty datapoint lists.
     */
    private int mSceneValue = -1;
    /**
     * Null when no device is selected or the protocol has no scene datapoint; setScene then hides
     * the scene row.
     */
    private DatapointBean sceneDataPointBean = null;
    private ProjectListResponse.Device mDevice;
    private Gson gson = new Gson();
    /**
     * Saved device entries read once from the bridge in onCreate; getSceneValue and
     * updateAdapterData search it by device id and dpid.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    String timeAdd;
    private String mFunctionType;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super means the activity's resources resolve through the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_setting_about_timing);
        initView();
        initListener();
        initData();
        // Order matters: mDevice must be set before the list lookup and scene datapoint lookup,
        // getSceneValue needs all three, and setScene needs the value it finds.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice,devlistBeanList);
        sceneDataPointBean = getSceneDataPointBean();
        title_text_view.setText(timeAdd);
        getSceneValue();
        setScene();
    }

    private void initData() {
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
    }


    /**
     * 设置情景
     */
    private void setScene() {
        // With no scene datapoint the row is hidden, so it cannot be tapped to open the parameter
        // screen.
        if(sceneDataPointBean != null){
            scene_parent.setVisibility(View.VISIBLE);
            String values = sceneDataPointBean.getValues();
            String names = sceneDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            try {
                // Example: names ["Off","Movie"] and values [0,1] with mSceneValue 1 show "Movie";
                // an unmapped value leaves the existing text unchanged.
                nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mSceneValue);
                if(value != null && value.length() > 0){
                    text_scene.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            scene_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 由名字和值的json 组成HashMap
     */
    private HashMap<Integer,String> getNameValueMap(String names,String values) throws JSONException {
        HashMap<Integer,String> map = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        // Arrays of different lengths give an empty map, so no name is shown; a repeated value
        // keeps the name that comes later.
        if(nameArray.length() == valueArray.length()){
            for(int i = 0; i < valueArray.length(); i ++){
                // getInt throws JSONException for a non-numeric entry, which setScene catches.
                int value = valueArray.getInt(i);
                String name = nameArray.getString(i);
                map.put(value,name);
            }
        }
        return map;
    }

    /**
     * 获取情景的值
     */
    private void getSceneValue() {
        if(mDevice != null && sceneDataPointBean != null){
            int deviceId = mDevice.getDeviceid();
            // Integer.parseInt throws NumberFormatException if the datapoint id is not numeric;
            // nothing here catches it.
            int dpid = Integer.parseInt(sceneDataPointBean.getId());
            if(devlistBeanList != null){
                for(DownloadScenejz.PorfileBean.DevlistBean  bean : devlistBeanList){
                    if(bean != null && bean.getDevid() == deviceId){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                        if(dplist != null){
                            for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpbean : dplist){
                                // The loop does not break, so the last matching datapoint across
                                // all matching devices sets the value.
                                if(dpbean != null && dpbean.getDpid() == dpid){
                                    Object data = dpbean.getData();
                                    if(data != null && data.toString() != null && data.toString().length() > 0){
                                        // Parsed as a double and truncated, so stored data "2.0"
                                        // or "2.7" both give scene value 2.
                                        mSceneValue = (int)Double.parseDouble(data.toString());
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    private DatapointBean getSceneDataPointBean() {
        DatapointBean sceneBean = null;
        if(mDevice != null){
            int protocolid = mDevice.getProtocolid();
            sceneBean = Tools.getCinemaSceneDataPointBean(protocolid);
        }
        return sceneBean;
    }

    /**
     * Overwrites the data of every datapoint on the device with the saved value for the same
     * device id and dpid, or "" when nothing matches.
     */
    public void updateAdapterData(ProjectListResponse.Device device,List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        if(device != null){
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if(dplist != null){
                for(ProjectListResponse.DPBean bean : dplist){
                    int dpid = bean.getDpid();
                    Object data = mGetData(device.getDeviceid(),dpid,devlistBeans);
                    // Null and empty saved data both become "", so later code sees one form for
                    // "no value".
                    if(data == null){
                        bean.setData("");
                    }else if(data.toString().equals("")){
                        bean.setData("");
                    }else{
                        bean.setData(data);
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the first match's data as soon as it is found, which may itself be null; with no
     * match or an empty list it returns "".
     */
    private Object mGetData(int deviceId,int dpid,List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        Object data = "";
        if(devlistBeans != null && devlistBeans.size() > 0){
            int deviceLength = devlistBeans.size();
            for(int i = 0; i < deviceLength;i ++){
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeans.get(i);
                if(devlistBean != null){
                    if(deviceId == devlistBean.getDevid()){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if(dplist != null){
                            int dpLength = dplist.size();
                            for(int j = 0; j < dpLength ; j ++){
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if(dplistBean != null && dpid ==  dplistBean.getDpid()){
                                    return dplistBean.getData();
                                }
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * 获取devlistbean
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // The bridge is a shared singleton, so this list is the same state other timing screens
        // read and write.
        TimingBridgejz timingBridgejz = TimingBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = timingBridgejz.getDevlistBean();
        return devlistBean;
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        scene_parent = findViewById(R.id.scene_parent);
        text_scene = (TextView) findViewById(R.id.text_scene);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        scene_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    /**
     * 找出选择的第一个device
     */
    private void getFirstDevice() {
        // Only the first selected device drives the displayed scene, but confirming applies the
        // scene to every selected device.
        List<ProjectListResponse.Device> deviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if(deviceList != null && deviceList.size() > 0){
            mDevice = deviceList.get(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.scene_parent:
                // The datapoint and current value travel through the bridge, not intent extras, so
                // they must be set before the parameter screen starts.
                TimingBridgejz.getInstance().setDataPointBean(sceneDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mSceneValue);
                Intent intent = new Intent(this, TimingSetParameterActivityjz.class);
                // The chosen value comes back through onActivityResult under set_scene_code.
                startActivityForResult(intent,set_scene_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Removal runs first so the new entries replace old ones. Example: saved devids
                // [5,7] with selected [7,9] leave [5], then entries for 7 and 9 are appended.
                List<Integer> selectDeviceID= getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(selectDeviceID);

                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(sceneDeviceBySelectDevice);

                // Writes the merged list back so later timing screens see the scene datapoints.
                TimingBridgejz.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * 根据选择的设备 获取情景的devlistbean
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if(deviceList != null){
            int size = deviceList.size();
            for(int i = 0; i < size; i ++){
                ProjectListResponse.Device device = deviceList.get(i);
                if(device != null){
                    // Each selected device gets a new entry with its name and id, even if
                    // getDpList returns an empty list.
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // Called once per device, so each entry gets its own list and its own
                    // datapoint object.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    devlistBeans.add(devlistBean);
                }
            }
        }
        return devlistBeans;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = getSceneDp();
        if(dpBean != null){
            dplist.add(dpBean);
        }
        return dplist;
    }

    /**
     * 获取情景的dplistbean
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSceneDp() {
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = null;
        // A datapoint is built only when a scene datapoint exists and a value was found or chosen.
        if(sceneDataPointBean != null && mSceneValue != -1){
            dpBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dpBean.setDpid(Integer.parseInt(sceneDataPointBean.getId()));
            // The value is stored as an int, whereas values read from saved entries were parsed
            // from their string form.
            dpBean.setData(mSceneValue);
        }
        return dpBean;
    }


    /**
     * Null entries in the selected list are skipped, so the id list can be shorter than the device
     * list.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> iDList =  new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if(deviceList != null){
            for(ProjectListResponse.Device device : deviceList){
                if(device != null){
                    iDList.add(device.getDeviceid());
                }
            }
        }
        return iDList;
    }

    /**
     * 如果选择的devlistbean有重复的id deviceID就删除原先的
     * @param selectDeviceID
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        // Edits the bridge's list in place; removing through the iterator avoids a
        // ConcurrentModificationException during the loop.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = TimingBridgejz.getInstance().getDevlistBean();
        if(devlistBean != null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if(iterator != null){
                while(iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean bean = iterator.next();
                    if(bean != null){
                        int deviceId = bean.getDevid();
                        // The int is boxed, so contains compares device ids by value and never
                        // treats them as positions in the list.
                        if(selectDeviceID.contains(deviceId)){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the current scene value unchanged.
        if(data != null){
            if(requestCode == set_scene_code){
                if(resultCode == Activity.RESULT_OK){
                    // If the extra is missing, the value falls back to -1, which confirming then
                    // treats as no scene.
                    mSceneValue = data.getIntExtra("DataPointValue", -1);
                    setScene();
                }
            }
        }
    }
}
