/*
 * Lets the user set the arming state and a delay for the devices chosen while building a scene,
 * then writes those settings back into the scene's device list. onCreate takes the first selected
 * device from the AddSceneBridge singleton and fills that device's data points from the scene list
 * the bridge already holds. It looks up the data point tagged "armingsta" for the device's
 * protocol in the greenDAO store, reads the device's current value and delay from the scene list,
 * and shows both as text. Row clicks open SetParameterActivity or SelectDelayDialog, and
 * onActivityResult stores the answers in mPowerValue and mDelayValue, where -1 means no value. On
 * confirm, every selected device's old entry is replaced by a new one that carries these shared
 * settings.
 */
package com.dalranix.second.menred.scene.add_scene;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SecurityParameterListActivity extends BaseActiivty implements View.OnClickListener {
    ProjectListResponse.Device mDevice;//需要显示参数的设备
    String mFunctionType;//需要显示参数的设备功能类型
    View relativeLayout_back;
    View power_parent, time_delay_parent;
    private TextView top_device_type, title_text_view;
    TextView bottom_make_sure, bottom_cancel;
    TextView text_power;
    TextView text_time_delay;
    /**
     * Request codes that onActivityResult uses to tell the arming-state result (0) from the delay
     * result (4).
     */
    private int set_power_code = 0, set_time_delay_code = 4;
    private String sceneAdd, security, noSet, noAction, second, minute;
    /**
     * -1 marks "no value". mPowerValue is the chosen value of the arming data point. mDelayValue
     * is the delay in seconds, for example 180 for three minutes.
     */
    private int mPowerValue = -1, mDelayValue = -1;
    /**
     * The data point definition tagged "armingsta" for the shown device's protocol. It stays null
     * when there is no device or no such tag, and then the arming row shows nothing and nothing is
     * saved for it.
     */
    private DatapointBean powerDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * The scene's existing device entries, read from AddSceneBridge once in onCreate. Current
     * values are read from this list.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_sensor_setting2);
        // Views are bound before listeners are attached and before any text is set, because both
        // steps use these fields.
        initView();
        initListener();
        // The label strings must be loaded before the title, the delay text and the delay parsing
        // in onActivityResult use them.
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(security);
        // Each step below uses a field that an earlier step set: device, then scene list, then
        // data point definitions, then the arming bean, then the current values, and only then the
        // displayed text.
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

    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        security = MyApplication.context.getString(R.string.security);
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

    private void initView() {
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    /**
     * Finds the scene entry whose devid equals the shown device's id and takes its delay. The loop
     * does not stop at the first match, so with duplicate entries the last one wins. If nothing
     * matches, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        if (bean.getDevid() == deviceid) {
                            mDelayValue = bean.getDelay();
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the scene's device list from the AddSceneBridge singleton, which the confirm button
     * later overwrites.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        return devlistBean;
    }

    /**
     * Turns the stored seconds into a label. Values up to 10 and 30 show as seconds; 60, 180, 300
     * and 600 show as 1, 3, 5 and 10 minutes; 0 shows the "not set" text. Any other value, such as
     * 15, leaves the text unchanged, and -1 skips the update.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText("1" + second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText("2" + second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText("3" + second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText("4" + second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText("5" + second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText("6" + second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText("7" + second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText("8" + second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText("9" + second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText("10" + second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText("30" + second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * Shows the label for mPowerValue, looked up in the name/value map built from the data point's
     * JSON arrays. If the value is not in the map (for example -1), or its label is empty, the
     * previous text stays.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> hashMap = getNameValueMap(names, values);
                String string = hashMap.get(mPowerValue);
                if (string != null && string.length() > 0) {
                    text_power.setText(string);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks for the scene entry of the shown device, then for its data point whose dpid equals the
     * arming bean's id, and reads the stored data. The dpid is kept as a string in DatapointBean,
     * so it is parsed to int before the comparison.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                int dpid = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                        if (bean != null) {
                            if (bean.getDevid() == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean bean1 : dplist) {
                                        if (bean1 != null) {
                                            if (bean1.getDpid() == dpid) {
                                                Object data = bean1.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    // Stored data may be numeric text such as "2.0", so
                                                    // it is parsed as a double and cut to int (2). Later
                                                    // matches overwrite earlier ones.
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
        }
    }

    //获取字符串名字和值。
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Builds a map from the values array to the names array, pairing items by index. For names
        // ["A","B"] and values [0,1] the map is {0:"A", 1:"B"}. A duplicate value keeps the later
        // name.
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        // Arrays of different length produce an empty map, so no label is shown instead of pairing
        // items wrongly. A malformed JSON string throws JSONException, which setPower catches.
        if (nameArray.length() == valueArray.length()) {
            for (int index = 0; index < valueArray.length(); index++) {
                int value = valueArray.getInt(index);
                String name = nameArray.getString(index);
                hashMap.put(value, name);
            }
        }
        return hashMap;
    }

    /**
     * Only the first selected device is used for display and for reading current values. The
     * confirm button still writes entries for every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }


    /**
     * Copies the scene's stored data into each data point of the given device, matched by device
     * id and dpid.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean bean : dplist) {
                    int dpid = bean.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    // mGetData falls back to a zero-length result when no match exists, so this
                    // check keeps the device's own data in that case.
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        bean.setData(data);
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    /***
     * 获取dpid_data值
     */
    private Object mGetData(int deviceId, int dpId, List<DownloadScene.PorfileBean.DevlistBean> devListBeanList) {
        // Returns the data of the first entry that matches both deviceId and dpId, scanning
        // devices and then their data points in order. The default is returned when the list is
        // null or empty or nothing matches.
        Object res = "";
        if (devListBeanList != null && devListBeanList.size() > 0) {
            for (int devIndex = 0; devIndex < devListBeanList.size(); devIndex++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devListBeanList.get(devIndex);
                if (devlistBean != null) {
                    if (deviceId == devlistBean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    if (dpId == dplistBean.getDpid()) {
                                        return dplistBean.getData();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirming first drops the old entries of all selected devices, then appends
                // fresh ones, so each selected device appears once with the new settings.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(selectDeviceID);
                // removeRepeatDevice returns null when the bridge has no list, so an empty list is
                // used to append to.
                if (devlistBeans == null) {
                    devlistBeans = new ArrayList<>();
                }
                // New entries are added after the kept entries of devices that were not selected,
                // so the order of those kept entries stays the same.
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(sceneDeviceBySelectDevice);
                // The same list goes both to the scene details profile and to the bridge, so both
                // hold the edited device list after finish.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeans);
                AddSceneBridge.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.bottom_cancel:

                finish();
                break;
            case R.id.power_parent:
                // The current data point definition and value are stored in the bridge before
                // SetParameterActivity starts. Its result comes back under set_power_code.
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, SetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                // The dialog's answer comes back as a label in the "selecttext" extra, which
                // onActivityResult turns back into seconds.
                startActivityForResult(new Intent(this, SelectDelayDialog.class), set_time_delay_code);
                break;
            default:
                break;
        }
    }

    /**
     * Removes every entry whose devid is among the selected ids, in place on the list the bridge
     * returned, through the iterator so the loop stays valid. Null entries are kept. A null list
     * is returned as null.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> oldDevices = AddSceneBridge.getInstance().getDevlistBean();
        if (oldDevices != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = oldDevices.iterator();
            if (iterator != null) {
                for (; iterator.hasNext(); ) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return oldDevices;
    }

    /**
     * Collects the ids of all non-null selected devices. The list is empty, not null, when the
     * bridge has no selection.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> res = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    res.add(device.getDeviceid());
                }
            }
        }

        return res;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        if (devlistBeans != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeans) {
                if (bean != null) {

                    sceneDeviceMap.put(bean.getDevid(), bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> res = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer key = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(key);
                    res.add(devlistBean);
                }
            }
        }
        return res;
    }


    /**
     * Builds one new scene entry per non-null selected device. All of them share the same delay
     * and arming value, taken from the first device's screen.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> res = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay (-1) is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called for each device, so every entry gets its own list
                    // object. The list is empty when no arming value was chosen.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    res.add(devlistBean);
                }
            }
        }
        return res;
    }

    /**
     * The list holds at most one data point, the arming state, and it is left out when getPowerDp
     * returns null.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> res = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            res.add(powerDp);
        }
        return res;
    }

    /**
     * Returns null when there is no arming definition or no chosen value (-1). Otherwise it
     * returns a data point with the parsed id and the integer value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> res = new HashMap<>();
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean dev : devlistBeanList) {
                if (dev != null) {
                    res.put(dev.getDevid(), dev);
                }
            }
        }
        return res;
    }

    /**
     * Queries the greenDAO DatapointBean table for all definitions with the device's protocol id.
     * It returns null when there is no device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> res = null;
        if (device != null) {
            int protocolid = device.getProtocolid();
            res = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }

        return res;
    }

    /**
     * Returns the first definition whose tag is "armingsta", or null if there is none or the list
     * is null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    if (bean.getTag().equals("armingsta")) {

                        return bean;
                    }
                }
            }

        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent, such as a cancelled screen that sets no data, change nothing.
        if (data != null) {
            if (requestCode == set_power_code) {
                if (resultCode == RESULT_OK) {
                    // A missing extra gives -1, which clears the arming value, so getPowerDp will
                    // save no data point for it.
                    mPowerValue = data.getIntExtra("DataPointValue", -1);
                    setPower();
                }
            } else if (requestCode == set_time_delay_code) {
                if (resultCode == RESULT_OK) {
                    // The label is mapped back to seconds by comparing it with the same
                    // number-plus-unit strings that setDelayTime builds. For example "5"+minute
                    // gives 300 and "30"+second gives 30.
                    String stringExtra = data.getStringExtra("selecttext");
                    if (stringExtra != null) {
                        if (stringExtra.equals("0" + second)) {
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        } else if (stringExtra.equals("1" + second)) {
                            mDelayValue = 1;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("2" + second)) {
                            mDelayValue = 2;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("3" + second)) {
                            mDelayValue = 3;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("4" + second)) {
                            mDelayValue = 4;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("5" + second)) {
                            mDelayValue = 5;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("6" + second)) {
                            mDelayValue = 6;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("7" + second)) {
                            mDelayValue = 7;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("8" + second)) {
                            mDelayValue = 8;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("9" + second)) {
                            mDelayValue = 9;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("10" + second)) {
                            mDelayValue = 10;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("30" + second)) {
                            mDelayValue = 30;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("1" + minute)) {
                            mDelayValue = 60;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("3" + minute)) {
                            mDelayValue = 180;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("5" + minute)) {
                            mDelayValue = 300;
                            text_time_delay.setText(stringExtra);
                        } else if (stringExtra.equals("10" + minute)) {
                            mDelayValue = 600;
                            text_time_delay.setText("10" + minute);
                        } else {
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        }
                    }
                }
            }
        }
    }
}
