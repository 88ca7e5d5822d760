/*
 * Edits the timing settings for the air-switch devices chosen earlier, using the first selected
 * device as the template for what the screen shows. On creation it reads the chosen devices and
 * the scene's device entries from the TimingBridge singleton. It loads the template's datapoints
 * from the local database by protocol id and picks the one tagged "power". It then reads the
 * current power value and delay from the matching scene entry and shows them. Tapping the power
 * row hands the datapoint and value to TimingSetParameterActivity, and onActivityResult stores
 * what comes back. Confirming replaces the scene entries for every selected device with freshly
 * built ones and writes the list back to TimingBridge.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 定时中的选择空开设备的界面。
 */
public class AirSwitchSettingAboutTiming extends BaseActiivty implements View.OnClickListener {
    /**
     * Request code for the power-state picker; onActivityResult compares against it to tell the
     * two picker results apart.
     */
    private int set_power_code = 0;
    /**
     * Request code for the delay picker; it must stay different from set_power_code, or a delay
     * result would be read as a power result.
     */
    private int set_time_delay_code = 4;
    ProjectListResponse.Device mDevice;
    /**
     * Raw power value as stored in the scene datapoint; -1 also makes getPowerDp skip the power
     * datapoint when saving.
     */
    private int mPowerValue = -1;// 如果为-1表示未设置。
    /**
     * Delay in seconds (60 is shown as "1" plus the minute string), or -1 if no matching scene
     * entry had one; saving turns -1 into 0.
     */
    private int mDelayValue = -1;
    /**
     * Datapoint tagged "power" for the template device's protocol, or null if the database has
     * none.
     */
    private DatapointBean powerDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Device entries already in the scene, as TimingBridge holds them; they are the source for the
     * initial power and delay values.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    String mFunctionType;
    String noSet;
    String minute;
    String second;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_about_timing);
        initView();
        initListener();
        initData();
        // The steps below depend on each other in order: the device picks the datapoints, the
        // datapoints give the power datapoint, and that is needed before the power value can be
        // read and shown.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        // Returns null when no device was selected, which getPowerDataPointBean accepts.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }
    /**
     * Unit and "not set" strings are cached once, because the delay text is built by appending
     * them to numbers and later compared against such built text.
     */
    private void initData(){
        noSet = MyApplication.context.getString(R.string.notSet);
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

    View relativeLayout_back, power_parent, time_delay_parent;
    TextView text_power, bottom_cancel, bottom_make_sure, text_time_delay;
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
        // The delay row starts hidden; the delay read from the scene is still carried into the
        // entries saved on confirm.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Scans every scene entry with the template's device id, so when several match, the delay of
     * the last one wins.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean dev : devlistBeanList) {
                    if (dev != null && dev.getDevid() == deviceid) {//deviceId相等
                        mDelayValue = dev.getDelay();
                    }
                }
            }
        }
    }
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridge.getInstance().getDevlistBean();
    }
    /**
     * Maps a delay in seconds to its label, for example 180 becomes "3" plus the minute string and
     * 0 becomes the "not set" text.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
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

            // This chain covers every value of the one above plus 1 to 10 seconds, so its label is
            // the one that remains; any value outside both lists leaves the current text
            // unchanged.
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

    /**
     * Looks up the label for mPowerValue in the datapoint's name/value arrays; when the value has
     * no label, including -1, the current text stays.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String powerValues = powerDataPointBean.getValues();
            String powerNames = powerDataPointBean.getNames();
            try {
                // Malformed JSON in the names or values throws JSONException, which is only logged
                // here.
                String power = getNameValueMap(powerNames, powerValues).get(mPowerValue);
                if (power != null && power.length() > 0) {
                    text_power.setText(power);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从场景设备中读取通电后状态数据点的值，存入mPowerValue
     */
    private void getPowerValue() {
        // Needs both the template device and its power datapoint; without either, mPowerValue
        // keeps its previous value.
        if (mDevice != null && powerDataPointBean != null) {
            int deviceId = mDevice.getDeviceid();
            // The datapoint id is stored as a string in the database bean but compared as an int
            // against the scene's dpid.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlist : devlistBeanList) {
                    if (devlist != null && devlist.getDevid() == deviceId) {//deviceId相等
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlist.getDplist();
                        if (dplistBeanList != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean : dplistBeanList) {
                                if (dpBean != null && dpBean.getDpid() == dpid) {
                                    Object o = dpBean.getData();
                                    if (o != null && o.toString() != null && o.toString().length() > 0) {
                                        // Parsed as a double and then truncated, so stored data
                                        // such as "1.0" or 1.0 gives 1.
                                        mPowerValue = (int) Double.parseDouble(o.toString());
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
     * 通过json拿到键和值组成的map
     *
     * @param names  指令名称
     * @param values 指令定义对应的值
     * @return 指令名称和值组成的map
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Builds a map from value to name by pairing the two JSON arrays by index, for example
        // names ["A","B"] with values [0,1] gives {0:"A",1:"B"}.
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        // When the arrays differ in length the map stays empty, so callers find no label.
        if (nameArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String key = nameArray.getString(i);
                // If a value repeats, the name at the later index replaces the earlier one.
                map.put(value, key);
            }
        }
        return map;
    }

    /**
     * Only the first selected device is used to fill the screen; mDevice stays null when nothing
     * was selected, and every later step then does nothing.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> selectedList = TimingBridge.getInstance().getSeelctDevice();
        if (selectedList != null && selectedList.size() > 0) {
            mDevice = selectedList.get(0);
        }
    }

    /**
     * 通过设置的数据来更新界面的显示
     */
    public void updateAdapterData(ProjectListResponse.Device mibee, List<DownloadScene.PorfileBean.DevlistBean> sceneBeanList) {
        // Copies the scene's stored value into each datapoint of the device, so the device object
        // reflects the scene's current settings.
        if (mibee != null) {
            List<ProjectListResponse.DPBean> dplist = mibee.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpId = dpBean.getDpid();
                    Object dpData = mGetData(mibee.getDeviceid(), dpId, sceneBeanList);
                    // mGetData returns "" when the scene has no value, so this check keeps the
                    // device's own data in that case.
                    if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0) {
                        dpBean.setData(dpData);
                    }
                }
                mibee.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first matching device and datapoint pair in the scene list, or ""
     * when there is none.
     */
    private Object mGetData(int deviceId, int dpId, List<DownloadScene.PorfileBean.DevlistBean> sceneBeanList) {
        if (sceneBeanList != null && sceneBeanList.size() > 0) {
            if (sceneBeanList != null) {
                for (int i = 0; i < sceneBeanList.size(); i++) {
                    DownloadScene.PorfileBean.DevlistBean dev = sceneBeanList.get(i);
                    if (dev != null) {
                        if (deviceId == dev.getDevid()) {//deviceId相等
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = dev.getDplist();
                            if (dpList != null) {
                                for (int j = 0; j < dpList.size(); j++) {
                                    DownloadScene.PorfileBean.DevlistBean.DplistBean singleDp = dpList.get(j);
                                    if (singleDp != null && dpId == singleDp.getDpid()) {//dpId相等
                                        return singleDp.getData();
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
    public void onClick(View v) {
        // Picker results are handled in onActivityResult; the back and cancel rows close without
        // writing anything to TimingBridge.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The parameter screen receives its datapoint and current value through
                // TimingBridge, not through the Intent, so both must be set before it starts.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Drops the old scene entries of every selected device first, so the fresh entries
                // appended next take their place and each device appears only once.
                List<DownloadScene.PorfileBean.DevlistBean> selectWaterList = removeRepeatDevice(getSelectDeviceID());
                if (selectWaterList == null) {
                    selectWaterList = new ArrayList<>();
                }
                // Each selected device gets a new entry carrying the same delay and power value,
                // taken from the template device.
                selectWaterList.addAll(getSceneDeviceBySelectDevice());
                TimingBridge.getInstance().setDevlistBean(selectWaterList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this, SelectDelayDialog.class), set_time_delay_code);
                break;
        }
    }

    /**
     * 移除和选择设备重复的场景中的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        // Removes entries in place from the list TimingBridge returns and then hands that same
        // list back; it may be null.
        List<DownloadScene.PorfileBean.DevlistBean> sceneList = TimingBridge.getInstance().getDevlistBean();
        if (sceneList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> sceneIt = sceneList.iterator();
            if (sceneIt != null) {
                while (sceneIt.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean sceneMibee = sceneIt.next();
                    if (sceneMibee != null) {
                        int sceneMibeeId = sceneMibee.getDevid();
                        if (selectDeviceID.contains(sceneMibeeId)) {
                            sceneIt.remove();
                        }
                    }
                }
            }
        }
        return sceneList;
    }

    /**
     * 获取设备的id列表
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of the non-null selected devices; the list is empty, never null, when
        // nothing was selected.
        List<Integer> selectDeviceID = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridge.getInstance().getSeelctDevice();
        if (deviceList != null) {
            for (ProjectListResponse.Device device : deviceList) {
                if (device != null) {
                    selectDeviceID.add(device.getDeviceid());
                }
            }
        }
        return selectDeviceID;
    }

    /**
     * 合并场景的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> originMap, List<DownloadScene.PorfileBean.DevlistBean> mergeMibeeList) {
        // Entries are keyed by device id, so an entry in mergeMibeeList replaces any origin entry
        // for the same device.
        if (mergeMibeeList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : mergeMibeeList) {
                if (bean != null) {
                    originMap.put(bean.getDevid(), bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> sceneList = new ArrayList<>();
        if (originMap != null) {
            Set<Integer> keySet = originMap.keySet();
            if (keySet != null) {
                Iterator<Integer> it = keySet.iterator();
                if (it != null) {
                    Integer keyID = it.next();
                    sceneList.add(originMap.get(keyID));
                }
            }
        }
        return sceneList;
    }

    /**
     * 获取到选择的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new scene entry per non-null selected device, all sharing the
        // name-independent settings chosen on this screen.
        List<DownloadScene.PorfileBean.DevlistBean> sceneList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridge.getInstance().getSeelctDevice();
        if (deviceList != null) {
            for (int i = 0, length = deviceList.size(); i < length; i++) {
                ProjectListResponse.Device mibee = deviceList.get(i);
                if (mibee != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay (-1) is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(mibee.getName());
                    devlistBean.setDevid(mibee.getDeviceid());
                    // getDpList is called once per device, so each entry gets its own list; it
                    // holds the power datapoint or is empty.
                    devlistBean.setDplist(getDpList());
                    sceneList.add(devlistBean);
                }
            }
        }
        return sceneList;
    }

    /**
     * 获取到空开设备的dplist列表
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // The list is left empty when there is no power datapoint or no power value has been
        // chosen.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            dplistBeanList.add(powerDp);
        }
        return dplistBeanList;
    }

    /**
     * 获取电源数据点
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Creates the datapoint only when both the datapoint definition and a chosen value exist,
        // for example id "5" with value 1 gives dpid 5 and data 1.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dpListBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dpListBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dpListBean.setData(mPowerValue);
            return dpListBean;
        }
        return null;
    }

    /**
     * 返回原有的情景所有设备
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Indexes the scene entries by device id; when ids repeat, the later entry wins.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    sceneMap.put(bean.getDevid(), bean);
                }
            }
        }
        return sceneMap;
    }

    /**
     * 根据设备对象返回设备的所有数据点
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mibee) {
        // Uses greenDAO to read every datapoint defined for the device's protocol id.
        if (mibee != null) {
            int protocolId = mibee.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where
                    (DatapointBeanDao.Properties.Protocolid.eq(protocolId)).list();
        }
        return null;
    }

    /**
     * 获取空开的电源数据点
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                // Returns the first datapoint whose tag is "power".
                if (bean != null && bean.getTag().equals("power")) {//空开的电源数据点
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancelled picker, leaves both values as they were.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == Activity.RESULT_OK) {//选择了电源状态
                // A missing extra yields -1, which is treated as unset, so no power datapoint is
                // saved.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == Activity.RESULT_OK) {//选择了延时时间
                String seconds = data.getStringExtra("selecttext");
                if (seconds != null) {
                    // The picker returns its label text, so the number is found by matching it
                    // against the same unit strings, for example "1" plus the minute string
                    // becomes 60.
                    if (seconds.equals("0"+second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (seconds.equals("1"+second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("2"+second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("3"+second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("4"+second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("5"+second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("6"+second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("7"+second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("8"+second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("9"+second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("10"+second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("30"+second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("1"+minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("3"+minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("5"+minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals("10"+minute)) {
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
