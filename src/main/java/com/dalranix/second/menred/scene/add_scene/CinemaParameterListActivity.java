/*
 * Lets the user set a scene value and a delay for the devices currently selected in a scene being
 * built. The selected devices and the scene's saved device list come from the AddSceneBridge
 * singleton, and the first selected device is used to show and prefill values. Its datapoint
 * definitions are looked up in the local database by protocol id, and the first one whose tag
 * appears in CinemaSceneTag's list becomes the scene datapoint. The scene value and delay are read
 * from any saved entry for that device and shown as text. They are then changed through the
 * results of SetParameterActivity and SelectDelayDialog. On confirm, saved entries for every
 * selected device are replaced by fresh ones, and the merged list is written to both
 * SceneDetailsActivity.porfileBean and the bridge.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.CinemaSceneTag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CinemaParameterListActivity extends BaseActiivty implements View.OnClickListener {
    private Gson gson = new Gson();
    private String TAG = "CinemaParameterListActivity";
    private ProjectListResponse.Device mDevice;
    private View relativeLayout_back;
    private View scene_parent;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;
    /**
     * set_power_code is the request code for the scene parameter screen, and set_time_delay_code
     * is the one for the delay dialog. onActivityResult tells the two results apart by these
     * values.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    private TextView title_text_view;
    private TextView top_device_type;
    private TextView text_scene;
    private View time_delay_parent;
    private TextView text_time_delay;

    /**
     * -1 means no value is known yet. getSceneDp leaves out the scene datapoint while mSceneValue
     * is -1, and getSceneDeviceBySelectDevice writes a delay of 0 while mDelayValue is -1.
     */
    private int mSceneValue = -1;
    private int mDelayValue = -1;

    /**
     * These are localized texts filled in by initData. The second and minute strings are also used
     * as suffixes, both to build delay labels and to match the label text the delay dialog
     * returns.
     */
    private String sceneAdd;
    private String videoAndAudioControlCenter;
    private String noAction;
    private String noSet;
    private String second;
    private String minute;

    /**
     * This holds the first datapoint of the device's protocol whose tag is in CinemaSceneTag's
     * list. When it is null, the scene row is hidden and no scene datapoint is added to saved
     * entries.
     */
    private DatapointBean sceneDataPointBean = null;

    private String mFunctionType;

    /**
     * This is the scene's saved device list, read from the bridge once in onCreate. It is the
     * source for prefilling the scene value and the delay.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * This starting list is replaced in onCreate by the database query result, which is null when
     * no device is selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinem_parameter_list_activity);
        // Views must be bound before listeners are attached and before any later step writes text
        // into them.
        initView();
        initListener();
        initData();
        // mDevice must be set first, because every lookup below is keyed on its device id or
        // protocol id. If it stays null, each of them does nothing.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice,devlistBeanList);
        // The scene datapoint must be resolved before getSceneValue runs, because that method
        // needs the datapoint's id to find the saved value.
        datapointBeanList = getDataPointBeanList(mDevice);
        sceneDataPointBean = getSceneDataPointBean(datapointBeanList);
        title_text_view.setText(sceneAdd);
        top_device_type.setText(videoAndAudioControlCenter);
        // Both values are read from devlistBeanList, so this has to run after it is loaded.
        // setScene and setDelayTime then render whatever was found.
        getSceneValue();
        getDelayValue();
        setScene();
        setDelayTime();
    }

    private void initData() {
        // The strings are read through the application context rather than this activity's
        // resources.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        videoAndAudioControlCenter = MyApplication.context.getString(R.string.AvControlCenter);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        scene_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_scene = (TextView) findViewById(R.id.text_scene);
        scene_parent = findViewById(R.id.scene_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    /**
     * Turns a delay in seconds into a label. A value of 0 shows "not set", 1 to 10 and 30 show as
     * seconds, and 60, 180, 300 and 600 show as 1, 3, 5 and 10 minutes. For example, 180 gives "3"
     * plus the minute suffix. Any other value, including -1, leaves the label as it was.
     */
    private void setDelayTime() {
        if (mDelayValue != -1){
            if (mDelayValue == 0){
                text_time_delay.setText(noSet);
            }else if (mDelayValue == 1){
                text_time_delay.setText("1"+second);
            }else if (mDelayValue == 2){
                text_time_delay.setText("2"+second);
            }else if (mDelayValue == 3){
                text_time_delay.setText("3"+second);
            }else if (mDelayValue == 4){
                text_time_delay.setText("4"+second);
            }else if (mDelayValue == 5){
                text_time_delay.setText("5"+second);
            }else if (mDelayValue == 6){
                text_time_delay.setText("6"+second);
            }else if (mDelayValue == 7){
                text_time_delay.setText("7"+second);
            }else if (mDelayValue == 8){
                text_time_delay.setText("8"+second);
            }else if (mDelayValue == 9){
                text_time_delay.setText("9"+second);
            }else if (mDelayValue == 10){
                text_time_delay.setText("10"+second);
            }else if (mDelayValue == 30){
                text_time_delay.setText("30"+second);
            }else if (mDelayValue == 60){
                text_time_delay.setText("1"+minute);
            }else if (mDelayValue == 180){
                text_time_delay.setText("3"+minute);
            }else if (mDelayValue == 300){
                text_time_delay.setText("5"+minute);
            }else if (mDelayValue == 600){
                text_time_delay.setText("10"+minute);
            }
        }
    }

    /**
     * Looks up the name for mSceneValue in the datapoint's parallel names and values arrays. If
     * nothing matches, or the value is -1, the current text stays. If the JSON cannot be parsed,
     * the error is printed and the row stays visible with its old text.
     */
    private void setScene() {
        if (sceneDataPointBean != null){
            scene_parent.setVisibility(View.VISIBLE);
            String values = sceneDataPointBean.getValues();
            String names = sceneDataPointBean.getNames();
            HashMap<Integer, String> map = null;
            try {
                map = getNameValueMap(names, values);
                String s = map.get(mSceneValue);
                if (s != null && s.length() > 0){
                    text_scene.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            scene_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a map from value to name by pairing array positions. For example, names ["A","B"]
     * with values [0,1] give {0:"A", 1:"B"}. If the two arrays differ in length, an empty map is
     * returned. If a value appears twice, the later name wins. A value that is not an integer
     * throws JSONException from getInt.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameJSONArray = new JSONArray(names);
        JSONArray valuesJSONArray = new JSONArray(values);
        if (nameJSONArray.length() == valuesJSONArray.length()){
            for (int i = 0; i < valuesJSONArray.length(); i++) {
                int v = valuesJSONArray.getInt(i);
                String n = nameJSONArray.getString(i);
                map.put(v, n);
            }
        }
        return map;
    }

    /**
     * Scans every saved entry without stopping early, so if several entries share the device id,
     * the last one's delay wins. If no entry matches, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null){
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null){
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid){
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Finds the saved entry for this device, then the datapoint entry whose id equals the scene
     * datapoint's id (parsed from its string id). Its data is converted to text and parsed as a
     * double, then truncated, so "2.0" becomes 2. The last match wins. Empty data leaves -1.
     */
    private void getSceneValue() {
        if (mDevice != null){
            if (sceneDataPointBean != null){
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(sceneDataPointBean.getId());
                if (devlistBeanList != null){
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null && devlistBean.getDevid() == deviceid){
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeen = devlistBean.getDplist();
                            if (dplistBeen != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeen) {
                                    if (dplistBean != null && dplistBean.getDpid() == dpid){
                                        Object data = dplistBean.getData();
                                        if(data != null && data.toString() != null && data.toString().length() > 0){
                                            mSceneValue = (int) Double.parseDouble(data.toString());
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
     * Returns the first match in list order. It returns null when the list is null or no tag
     * matches.
     */
    private DatapointBean getSceneDataPointBean(List<DatapointBean> datapointBeanList) {
        List<String> pointBeanList = CinemaSceneTag.getTagList();
        if(datapointBeanList != null){
            for (int i = 0; i < datapointBeanList.size(); i++) {
                DatapointBean datapointBean = datapointBeanList.get(i);
                if (datapointBean != null && pointBeanList.contains(datapointBean.getTag())){
                    return datapointBean;
                }
            }
        }
        return null;
    }

    /**
     * Queries the local datapoint table for every definition with the device's protocol id. It
     * returns null when there is no device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        List<DatapointBean> pointBeanList = null;
        if(mDevice != null){
            int protocolid = mDevice.getProtocolid();
            pointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return pointBeanList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            // Confirm first removes the bridge's existing entries for all selected device ids. It
            // then appends one new entry per selected device, so each device ends up with exactly
            // the settings chosen here.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> removeDeviceList = removeRepeatDevice(selectDeviceID);
                List<DownloadScene.PorfileBean.DevlistBean> newDeviceList = getSceneDeviceBySelectDevice();
                removeDeviceList.addAll(newDeviceList);
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeDeviceList;
                // The same merged list object is given to both the scene details holder and the
                // bridge, so both see one list.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeen);
                AddSceneBridge.getInstance().setDevlistBean(devlistBeen);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.scene_parent:
                // The datapoint and its current value are handed over through the bridge before
                // SetParameterActivity starts. The chosen value comes back under "DataPointValue"
                // with set_power_code.
                AddSceneBridge.getInstance().setDataPointBean(sceneDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mSceneValue);
                Intent intent_scene = new Intent(this,SetParameterActivity.class);
                startActivityForResult(intent_scene,set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                // The delay dialog returns the chosen label text under "selecttext", which
                // onActivityResult maps back to seconds.
                Intent intent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent,set_time_delay_code);
                break;
        }
    }

    /**
     * Builds one entry per non-null selected device. Every entry shares the same delay and scene
     * value, so one confirm applies these settings to all selected devices alike. Each entry gets
     * its own datapoint list from getDpList.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null){
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null){
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unknown delay (-1) is stored as 0, so saved entries never carry -1.
                    if (mDelayValue == -1){
                        devlistBean.setDelay(0);
                    }else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    /**
     * The list holds the scene entry, and is empty when no scene datapoint exists or no scene
     * value is set.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean sceneDp = getSceneDp();
        if (sceneDp != null) {
            dplistBeanList.add(sceneDp);
        }
        return dplistBeanList;
    }

    /**
     * The datapoint id is parsed from the definition's string id. mSceneValue is stored as the
     * data.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSceneDp() {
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
     * Removes, in place, the bridge list's entries whose device id is among the selected ones.
     * Removal goes through the iterator so that deleting while looping does not throw
     * ConcurrentModificationException. The remaining entries keep their order, and the same list
     * is returned, or null if the bridge has none.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> list = AddSceneBridge.getInstance().getDevlistBean();
        if (list != null){
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = list.iterator();
            if (iterator != null){
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        if (selectDeviceID.contains(devlistBean.getDevid())){
                            iterator.remove();
                        }
                    }
                }
            }

        }
        return list;
    }

    /**
     * Null devices are skipped. Duplicate ids are kept, which is harmless for the contains check
     * that uses them.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null){
                    int deviceid = device.getDeviceid();
                    list.add(deviceid);
                }
            }
        }
        return list;
    }

    /**
     * If nothing is selected, mDevice stays null.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0){
            ProjectListResponse.Device device = seelctDevice.get(0);
            mDevice = device;
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        return devlistBean;
    }
    /**
     * For each datapoint of the device, copies the saved data from the matching scene entry onto
     * it. mGetData returns an empty string when nothing is found, and the length check filters
     * that out, so a datapoint with no saved data keeps its current data.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice,List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if(mDevice != null){
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    int deviceid = mDevice.getDeviceid();
                    if (devlistBeanList != null){

                        Object data = mGetData(deviceid, dpid,  devlistBeanList);
                        if (data != null && data.toString() != null && data.toString().length()>0){
                            dpBean.setData(data);
                        }
                    }
                }
                // The same list object is set back onto the device after its beans were updated in
                // place.
                mDevice.setDplist(dplist);
            }
        }
    }
    /**
     * Returns the data of the first datapoint entry matching both the device id and the datapoint
     * id. It returns an empty string as a not-found marker when there is no list, no matching
     * device, or no matching datapoint.
     */
    private Object mGetData(int deviceid, int dpid,  List<DownloadScene.PorfileBean.DevlistBean> devlistBeen) {
        if(devlistBeen != null && devlistBeen.size() > 0){
            for (int i = 0; i < devlistBeen.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBeen1 = devlistBeen.get(i);
                if(devlistBeen1 != null){
                    if(deviceid == devlistBeen1.getDevid()){
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeen = devlistBeen1.getDplist();
                        if(dplistBeen != null){
                            for(int j = 0;j < dplistBeen.size();j++){
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBeen1 = dplistBeen.get(j);
                                if(dplistBeen1 != null){
                                    if(dpid == dplistBeen1.getDpid()){
                                        return dplistBeen1.getData();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent, or without RESULT_OK, leave the current values and labels
        // unchanged.
        if (data != null){
            if (requestCode == set_power_code && resultCode == RESULT_OK){
                // A missing extra sets -1, and setScene then leaves the scene text as it was.
                mSceneValue = data.getIntExtra("DataPointValue", -1);
                setScene();
            }else if (requestCode == set_time_delay_code && resultCode == RESULT_OK){
                // The returned label is compared with the same number-plus-suffix strings that
                // setDelayTime builds, which reverses that mapping. For example, "3" plus the
                // minute suffix gives 180.
                String selectText = data.getStringExtra("selecttext");
                if(selectText != null){
                    // A zero-second choice is stored as 0 and shown as "not set", the same as the
                    // fallback branch.
                    if(selectText.equals("0"+second)){
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }else if(selectText.equals("1"+second)){
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("2"+second)){
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("3"+second)){
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("4"+second)){
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("5"+second)){
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("6"+second)){
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("7"+second)){
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("8"+second)){
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("9"+second)){
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("10"+second)){
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("30"+second)){
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("1"+minute)){
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("3"+minute)){
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("5"+minute)){
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    }else if(selectText.equals("10"+minute)){
                        mDelayValue = 600;
                        text_time_delay.setText("10"+minute);
                    }else {
                        // Any label that does not match is treated as no delay: 0, shown as "not
                        // set".
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
