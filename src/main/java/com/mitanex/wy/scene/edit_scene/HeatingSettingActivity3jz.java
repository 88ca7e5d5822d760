/*
 * A scene-editing screen for one heating device type. It reads the selected devices and the
 * scene's current device list from the EditSceneBridgejz singleton. It looks up the power, mode
 * and set-temperature data point definitions for the first selected device in the local greenDAO
 * store by protocol id, then reads that device's current values from the scene and shows them as
 * labels. Tapping a row opens a picker whose result comes back through onActivityResult, keyed by
 * request code. Confirming replaces the scene entries of every selected device with fresh entries
 * that carry the values edited here, and stores the list on EditSceneActivityjz.porfileBean.
 */
package com.mitanex.wy.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class HeatingSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Log tag for this screen's debug output.
     */
    String TAG = "HeatingParameterListActivity";

    View power_parent;
    TextView text_power;

    View mode_parent;
    TextView text_mode;

    View temperature_parent;
    TextView text_temperature;


    View time_delay_parent;
    TextView text_time_delay;


    TextView bottom_cancel;
    TextView bottom_make_sure;

    /**
     * Definition rows chosen from datapointBeanList by tag; each stays null when the device's
     * protocol has no matching point, which hides or skips that setting.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    /**
     * All data point definitions stored for the first selected device's protocol id, or null when
     * no device was selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /**
     * Request codes for the four pickers; onActivityResult tells results apart only by these, so
     * the values must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;

    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    View relativeLayout_back;
    /**
     * First entry of the bridge's selected-device list; every value shown and saved here is read
     * from this device, even when several are selected.
     */
    ProjectListResponse.Device mDevice;
    private String noAction;
    private String noSet;
    private String sceneAdd;
    private String second;
    private String minute;
    private String air_condition;
    /**
     * Device entries of the scene being edited, as held by the bridge when the screen opened.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * -1 marks a setting with no value yet; the label code leaves such a setting's text alone, and
     * the get*Dp builders return null for it, so it does not become a point.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    String mFunctionType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever MyContextWrapper.wrap returns before the
        // activity attaches it, so resources for this screen resolve through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below must run in this order: views before listeners so the listeners attach
        // to non-null views, strings before setDelayTime which uses noSet and second, mDevice
        // before any lookup, definitions before value reads (each read returns early on a null
        // definition), and values before the set* calls that render them.
        setContentView(R.layout.activity_heating_setting3);
        initView();
        initListener();
        initData();

        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Fills each data point of mDevice with the matching value from the scene list, so
        // getModeValue can later read it straight from the device.
        updateAdapterData(mDevice,devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        // Each value getter leaves its field at -1 when no value is found, and the matching set*
        // call then keeps the layout's default text.
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();
        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();


        Log.e(TAG,mPowerValue+"");
    }


    private void initData() {
        // Localized texts are cached once; the delay labels are built from the second and minute
        // strings and are later matched against the picker's returned text.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener() {

        // Every clickable row routes to this activity's onClick, which dispatches by view id.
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
        text_power = findViewById(R.id.text_power);
        text_mode = findViewById(R.id.text_mode);
        text_temperature = findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        mode_parent = findViewById(R.id.mode_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
    }

    /**
     * 获取第一个设备
     */
    private void getFirstDevice() {
        // Takes only the first selected device; with a null or empty selection mDevice stays null
        // and every later lookup returns early.
        EditSceneBridgejz bridge = EditSceneBridgejz.getInstance();
        List<ProjectListResponse.Device> deviceList = bridge.getSeelctDevice();
        if (deviceList != null && deviceList.size() > 0) {
            mDevice = deviceList.get(0);
            Log.e(TAG, "选择的设备" + gson.toJson(mDevice));
            Log.e(TAG, "选择的设备个数" + deviceList.size());
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        EditSceneBridgejz bridge = EditSceneBridgejz.getInstance();
        return bridge.getDevlistBean();
    }

    /**
     * For each data point of the device, copies in the data stored for the same device id and
     * point id in the scene list; a missing, null or empty value is written as "", so no point
     * keeps stale data from the device object.
     */
    public void updateAdapterData(ProjectListResponse.Device item, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (item != null) {
            List<ProjectListResponse.DPBean> dpList = item.getDplist();
            if (dpList != null) {
                for (ProjectListResponse.DPBean dpBean : dpList) {
                    int did = dpBean.getDpid();
                    // mGetData returns "" rather than null when the scene has no entry for this
                    // device and point.
                    Object data = mGetData(item.getDeviceid(),did,devlistBeanList);
                    if (data == null) {
                        dpBean.setData("");
                    } else if (data.toString().equals("")) {
                        dpBean.setData("");
                    } else {
                        dpBean.setData(data);
                    }
                }
                // The points were changed in place; the list is set back on the device.
                item.setDplist(dpList);
            }
        }
    }

    /**
     * Looks up the stored data of one point of one device in the scene list, starting from "" so a
     * miss, a null list or an empty list all return "".
     */
    private Object mGetData(int deviceid, int dpid,List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        Object obj = "";
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            // The label lets the inner loop's break leave both loops at once, so the first entry
            // matching both device id and point id wins.
            exit:
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    if (deviceid == devlistBean.getDevid ()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.
                                getDplist ();
                        if (dplistBeanList != null) {
                            for (int j = 0; j < dplistBeanList.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeanList
                                        .get(j);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid()) {
                                        obj = dplistBean.getData();
                                        break exit;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Queries the greenDAO DatapointBean table for every row whose protocol id equals the
     * device's, which gives all point definitions of that device model; a null device yields null,
     * and the tag searches below treat null as no match.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBeanDao dao = MyApplication.getInstances().getDaoSession().
                    getDatapointBeanDao();
            List<DatapointBean> datapointBeanList = dao.queryBuilder().where(DatapointBeanDao.Properties.
                    Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        } else {
            return null;
        }
    }

    /**
     * Returns the first definition whose tag is "settemp" or "fhsettemp", so either tag spelling
     * marks the set-temperature point; null when none match.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dataPoint : datapointBeanList) {
                if (dataPoint != null) {
                    String tag = dataPoint.getTag();
                    if (tag.equals("settemp") || tag.equals("fhsettemp")) {
                        return dataPoint;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans the scene list for this device's power point and stores its data as an int; the loops
     * do not stop early, so when the scene holds duplicate entries the last one wins.
     */
    private void getPowerValue() {
        if (mDevice == null || powerDataPointBean == null) {
            return;
        }
        int deviceID = mDevice.getDeviceid();
        // The definition's id is a string and must parse as an int to be compared with the scene's
        // numeric point ids.
        int dpID = Integer.parseInt(powerDataPointBean.getId());
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int tempDeviceID = devlistBean.getDevid ();
                    if (tempDeviceID == deviceID) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.
                                getDplist ();
                        if (dplistBeanList != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                if (dplistBean != null) {
                                    int tempDpID = dplistBean.getDpid();
                                    if (tempDpID == dpID) {
                                        Object data = dplistBean.getData();
                                        // Empty data leaves mPowerValue at -1; numbers are parsed
                                        // as double and truncated, so "1.0" becomes 1 and "0"
                                        // becomes 0.
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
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
    }

    /**
     * Returns the first definition tagged "mode" or "fhmode", or null when none match.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dataPoint : datapointBeanList) {
                if (dataPoint != null) {
                    String tag = dataPoint.getTag();
                    if (tag.equals("mode") || tag.equals("fhmode")) {
                        return dataPoint;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first definition tagged "power" or "fhpower", or null when none match.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean dataPoint : datapointBeanList) {
                if (dataPoint != null) {
                    String tag = dataPoint.getTag();
                    if (tag.equals("power") || tag.equals("fhpower")) {
                        return dataPoint;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the power and temperature getters, reads the value from the device itself by point
     * id, relying on updateAdapterData having already copied the scene data into the device.
     */
    private void getModeValue() {
        if(mDevice == null){
            return;
        }
        if(modeDataPointBean == null){
            return;
        }
        int dpID = Integer.parseInt(modeDataPointBean.getId());
        Object data = mDevice.getDpDataByDpID (dpID);
        // Empty data, which updateAdapterData writes for points absent from the scene, keeps
        // mModeValue at -1; "2.0" would give 2.
        if (data != null && data.toString() != null && data.toString().length() > 0) {
            mModeValue = (int) Double.parseDouble(data.toString());
        }
    }

    /**
     * Same scan as getPowerValue but for the set-temperature point; "26.0" in the scene gives 26
     * and the last matching entry wins.
     */
    private void getSettingTemperatureValue() {
        if (mDevice == null || settingTemperatureDataPointBean == null) {
            return;
        }
        int deviceID = mDevice.getDeviceid();
        int dpID = Integer.parseInt(settingTemperatureDataPointBean.getId());
        if (devlistBeanList != null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean!=null){
                    int delay = devlistBean.getDelay();
                    int tempDeviceID = devlistBean.getDevid();
                    if (tempDeviceID == deviceID){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist ();
                        if (dplistBeanList!=null){
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                if (dplistBean!=null){
                                    int tempDpID = dplistBean.getDpid();
                                    if (tempDpID == dpID){
                                        Object data = dplistBean.getData();
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
                                            mSettingTemperatureValue = (int) Double.parseDouble(data.toString());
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
     * Takes the delay of the scene entry whose device id matches the first selected device; with
     * no matching entry mDelayValue stays -1.
     */
    private void getDelayValue() {
        if(mDevice == null){
            return;
        }
        int deviceID = mDevice.getDeviceid();
        if (devlistBeanList!=null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int tempDeviceID = devlistBean.getDevid();
                    if (tempDeviceID == deviceID){
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Shows the power row only when the protocol defines a power point, then labels it with the
     * name mapped to the current value; an unknown value or -1 leaves the label untouched.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {

                // A malformed names or values string throws here, and the catch below logs it and
                // leaves the label unchanged.
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String value = hashMap.get(mPowerValue);
                if (value != null && value.length() > 0) {
                    text_power.setText(value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs two JSON arrays by position into a value-to-name map; for example names ["Off","On"]
     * and values [0,1] give {0:"Off", 1:"On"}, so hashMap.get(1) is "On". When the arrays differ
     * in length the map is returned empty, and callers then show no name.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray jsonArrayNames = new JSONArray(names);
        JSONArray jsonArrayValues = new JSONArray(values);
        if (jsonArrayNames.length() == jsonArrayValues.length()) {
            for (int i = 0; i < jsonArrayValues.length(); i++) {
                // getInt throws JSONException when an entry cannot be read as an int, which the
                // callers catch.
                int value_int = jsonArrayValues.getInt(i);
                String name_str = jsonArrayNames.getString(i);
                hashMap.put(value_int, name_str);
            }
        }
        return hashMap;
    }

    /**
     * Same as setPower for the mode point: hidden when undefined, otherwise labeled with the name
     * mapped to mModeValue.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {

                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String value = hashMap.get(mModeValue);
                if (value != null && value.length() > 0) {
                    text_mode.setText(value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the value with a Celsius sign, e.g. 26 shows as "26℃"; -1 keeps the layout's text,
     * and the row is never hidden.
     */
    private void setSettingTemperature() {
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * Turns a delay in seconds into the same text the delay picker returns, e.g. 180 becomes "3"
     * followed by the minute string and 0 becomes noSet; any other value, such as 20, leaves the
     * label as it was.
     */
    private void setDelayTime() {
        if (mDelayValue!=-1){
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText("1"+second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText("2"+second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText("3"+second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText("4"+second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText("5"+second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText("6"+second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText("7"+second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText("8"+second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText("9"+second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText("10"+second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText("30"+second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText("1"+minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3"+minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5"+minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10"+minute);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is picked by the clicked view's id; cancel and back close the screen without
        // touching the scene.
        switch (v.getId()){
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm drops the scene entries of all selected devices, appends freshly built
                // ones for them, and hands the merged list to the scene being edited.
                List<Integer> selectIDList = getSelectDeviceID();
                // removeRepeatDevice edits the list the bridge returns through its iterator, and
                // that same list receives the new entries on the next lines.
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice(selectIDList);
                // Every selected device gets an entry with the values read or picked for the first
                // device.
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBeanList = getSceneDeviceBySelectDevice();
                devlistBeanList.addAll(sceneDeviceBeanList);
                EditSceneActivityjz.porfileBean.setDevlist(devlistBeanList);
                finish();
                break;
            case R.id.mode_parent:
                // The definition and current value are placed on the shared bridge rather than in
                // the Intent; the picker's answer returns as the DataPointValue int extra handled
                // in onActivityResult.
                EditSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                Intent intent_model_parent = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(intent_model_parent, set_mode_code);
                // Replaces the default transition with an enter-from-top animation and a fade-out
                // of this screen.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent intent_power_parent = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(intent_power_parent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.temperature_parent:
                // The temperature dialog returns its choice as a "selecttext" string, either a
                // number or noAction.
                Intent intent = new Intent(this, SelectTemperatureDialogjz.class);
                startActivityForResult(intent, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog also returns a "selecttext" string, which onActivityResult maps
                // back to seconds.
                Intent intent_time_delay = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intent_time_delay, set_time_delay_code);
                break;
        }
    }


    /**
     * Removes from the bridge's scene list every entry whose device id is in selectedIDList and
     * returns that same list; a null list is returned as null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectedIDList) {
        EditSceneBridgejz bridge = EditSceneBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = bridge.getDevlistBean();

        if (devlistBeanList != null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean!=null ){
                        int id = devlistBean.getDevid();
                        // contains compares boxed Integers by equals, so device id 12 matches a
                        // stored 12 even though the ids were boxed separately.
                        if (selectedIDList.contains(id)){
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return devlistBeanList;
    }

    /**
     * Collects the ids of all non-null selected devices in selection order; an empty or null
     * selection yields an empty list.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        EditSceneBridgejz bridge = EditSceneBridgejz.getInstance();
        List<ProjectListResponse.Device> deviceList = bridge.getSeelctDevice();
        if (deviceList != null){
            for (ProjectListResponse.Device device : deviceList) {
                if (device != null){
                    int deviceid = device.getDeviceid();
                    list.add(deviceid);
                }
            }
        }
        return list;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> map,List<DownloadScenejz.PorfileBean.DevlistBean> sceneBeanList) {
        if (sceneBeanList != null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : sceneBeanList) {
                if (devlistBean != null){
                    map.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<>();
        if(map!=null){
            Set<Integer> keyset = map.keySet();
            if (keyset != null){
                Iterator<Integer> iterator = keyset.iterator();
                if (iterator != null){
                    Integer key = iterator.next();
                    list.add(map.get(key));
                }
            }
        }
        return list;
    }

    private HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null){
                    map.put(devlistBean.getDevid(),devlistBean);
                }
            }
        }
        return map;
    }

    /**
     * Builds one new scene entry per selected device, each with that device's name and id but the
     * delay and point values edited on this screen.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null)
        {
            int size = deviceList.size();
            for (int i = 0 ; i < size ; i++){
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null){

                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();

                    // An unset delay (-1) is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // A new point list is built for each device.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = getDpList();
                    devlistBean.setDplist(dplistBeanList);

                    list.add(devlistBean);
                }
            }

        }
        return list;
    }

    /**
     * Always holds three slots in power, mode, temperature order; a slot whose definition is
     * missing or whose value is -1 holds null instead of a point.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDP = getPowerDp();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDP = getModeDp();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDP = getTemperatureDp();

        dplistBeanList.add(powerDP);
        dplistBeanList.add(modeDP);
        dplistBeanList.add(temperatureDP);
        return dplistBeanList;
    }

    /**
     * Returns a point carrying the definition's id and the chosen temperature, or null when either
     * is absent, e.g. after the user picks noAction.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        if (settingTemperatureDataPointBean == null || mSettingTemperatureValue == -1) {
            return null;
        }else {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            bean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            bean.setData(mSettingTemperatureValue);
            return bean;
        }
    }

    /**
     * Mode counterpart of getTemperatureDp: null unless both the definition and a value exist.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean == null || mModeValue == -1) {
            return null;
        }else {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            bean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            bean.setData(mModeValue);
            return bean;
        }

    }

    /**
     * Power counterpart of getTemperatureDp: null unless both the definition and a value exist.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean == null || mPowerValue == -1) {
            return null;
        }else {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            bean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            bean.setData(mPowerValue);
            return bean;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent are ignored, and each branch also needs RESULT_OK, so a cancelled
        // picker changes nothing.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, which makes the setting unset again; setPower then
                // leaves its label as it was.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                // A null selecttext leaves both the value and the label unchanged.
                String selectText = data.getStringExtra("selecttext");
                if (selectText != null) {
                    if (selectText.equals(noAction)){
                        // Choosing no action stores the -1 sentinel, so getTemperatureDp omits
                        // the temperature point.
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else{
                        // Any other text is taken as the temperature in degrees, e.g. "26" shows
                        // "26℃" and stores 26.
                        text_temperature.setText(selectText + "℃");
                        mSettingTemperatureValue = Integer.parseInt(selectText);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Maps the picker's text back to seconds, the inverse of setDelayTime: "0" plus
                // the second string means no delay and shows noSet.
                String selectText = data.getStringExtra("selecttext");
                if (selectText != null) {
                    if (selectText.equals("0"+second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selectText.equals("1"+second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("2"+second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("3"+second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("4"+second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("5"+second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("6"+second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("7"+second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("8"+second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("9"+second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("10"+second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    }
                    else if (selectText.equals("30"+second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("1"+minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("3"+minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("5"+minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals("10"+minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10"+minute);
                    }else{
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
