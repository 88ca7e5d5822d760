/*
 * Builds one scene action for the security devices picked for a scene. The screen reads the
 * selected devices and the scene's saved device list from the shared EditSceneBridgejz singleton
 * and takes the first selected device. It finds that device's arming data point among the database
 * rows for its protocol, then shows the saved value and delay. The value row and the delay row
 * each open another activity, and their results come back through onActivityResult into
 * mPowerValue and mDelayValue. Confirming drops the scene entries for every selected device and
 * appends fresh ones built from those two fields, then stores the list in
 * EditSceneActivityjz.porfileBean and the bridge.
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

/**
 * Holds the state of the screen in fields that onCreate fills in a fixed order, the result handler
 * updates and the confirm click reads.
 */
public class SecuritySettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    String mFunctionType;
    ProjectListResponse.Device mDevice;
    TextView text_power;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    private String sceneAdd;
    private String air_condition;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    /**
     * Request code for the value editor, checked in onActivityResult to tell its result apart from
     * the delay dialog's, which uses 4.
     */
    private int set_power_code = 0;
    View time_delay_parent;
    TextView text_time_delay;
    private int set_time_delay_code = 4;
    /**
     * -1 means no value has been read or chosen; getPowerDp then adds no data point entry, and
     * setPower finds no label for it.
     */
    private int mPowerValue = -1;
    /**
     * Delay in seconds; -1 means none was found for the device, which setDelayTime leaves
     * undisplayed and getSceneDeviceBySelectDevice saves as 0.
     */
    private int mDelayValue = -1;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Arming data point definition for the device's protocol; null when the protocol has none,
     * which turns off the value lookup, display and saving.
     */
    private DatapointBean powerDataPointBean = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: views must exist before listeners are set, and the strings from
        // initData are needed by setPower and setDelayTime. mDevice, devlistBeanList and
        // powerDataPointBean must all be set before getPowerValue and getDelayValue read them.
        setContentView(R.layout.activity_sensor_setting3);
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the scene's saved data onto the first device's data point beans before the data
        // point definitions are loaded.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initData() {
        // All strings come from the application context; second and minute are suffixes used both
        // to build delay labels and to parse the dialog's reply.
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

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);


    }

    /**
     * Scans the whole scene list without stopping, so if more than one entry has the device's id
     * the last one sets mDelayValue. With no match, or with mDevice null, the field stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean mDevlistBean : devlistBeanList) {
                    if (mDevlistBean != null) {
                        if (mDevlistBean.getDevid() == deviceid) {
                            mDelayValue = mDevlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whatever list the bridge holds, which may be null; every reader of devlistBeanList
     * checks for that.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into a label: 0 shows the not-set text, up to 30 uses the seconds
     * suffix, and 60, 180, 300 and 600 become 1, 3, 5 and 10 minutes. For example, 180 gives "3"
     * plus minute. Any other value, including -1, matches no branch and leaves the text as it was.
     */
    private void setDelayTime() {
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

    private void setPower() {
        // Nothing is shown when the device's protocol has no arming point.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            HashMap<Integer, String> valueFromMap = null;
            try {
                // Pairs the point's value codes with their display names and looks up the current
                // code. A missing or empty name leaves the text unchanged, and so does malformed
                // JSON, which is only printed.
                valueFromMap = getNameValueMap(names, values);
                String value = valueFromMap.get(mPowerValue);
                if (value != null) {
                    if (value.length() > 0) {
                        text_power.setText(value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene entry for the first device, then the entry in its data point list whose dpid
     * matches the arming point's id. Both loops run to the end, so the last match wins. The point
     * id must be a decimal integer string, or Integer.parseInt throws.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int pointid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean mDevlistBean : devlistBeanList) {
                    if (mDevlistBean != null) {
                        if (mDevlistBean.getDevid() == deviceid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = mDevlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDplistBean : dplist) {
                                    if (mDplistBean != null) {
                                        if (mDplistBean.getDpid() == pointid) {

                                            Object data = mDplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null) {
                                                    if (data.toString().length() > 0) {
                                                        // Data is parsed as a double and then truncated, so
                                                        // stored text such as "1.0" becomes 1 and "2.9"
                                                        // becomes 2. Text that is not a number makes
                                                        // Double.parseDouble throw.
                                                        mPowerValue=  (int) Double.parseDouble(data.toString());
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
    }

    /**
     * Both strings are JSON arrays matched by index: names ["A","B"] with values [0,1] give
     * {0:"A", 1:"B"}. If the lengths differ, the map comes back empty. A repeated value keeps the
     * later name, and a value that is not an int makes getInt throw JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray jsonArray_name = new JSONArray(names);
        JSONArray jsonArray_value = new JSONArray(values);
        if (jsonArray_name.length() == jsonArray_value.length()) {
            for (int j = 0; j < jsonArray_value.length(); j++) {
                int value = jsonArray_value.getInt(j);
                String name = jsonArray_name.getString(j);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * Only the first selected device drives what the screen shows; with no selection mDevice stays
     * null and every later step skips its work.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }

    /**
     * For each data point of the device, it sets the data saved for that device and point in the
     * scene. A missing, null or empty value is stored as the empty string. The same list object is
     * written back with setDplist after its beans are changed in place.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> DevlistBeans) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();

            if (dplist != null) {
                for (ProjectListResponse.DPBean mDPBean : dplist) {
                    int dpid = mDPBean.getDpid();
                    int devid = mDevice.getDeviceid();
                    Object mData = mGetData(devid, dpid, DevlistBeans);
                    if (mData != null) {
                        if (mData.toString() != null) {
                            if (!mData.toString().equals("")) {
                                mDPBean.setData(mData);
                            } else {
                                mDPBean.setData("");
                            }
                        } else {
                            mDPBean.setData("");
                        }
                    } else {
                        mDPBean.setData("");
                    }

                }
                mDevice.setDplist(dplist);
            }
        }


    }

    /**
     * Returns the data of the first entry matching both the device id and the point id. When
     * nothing matches it returns the empty string rather than null, and the caller treats that the
     * same as no data.
     */
    private Object mGetData(int devid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> DevlistBeans) {

        if (DevlistBeans != null) {
            if (DevlistBeans.size() > 0) {

                for (int i = 0; i < DevlistBeans.size(); i++) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = DevlistBeans.get(i);
                    if (devlistBean != null) {
                        int devid_ = devlistBean.getDevid();
                        if (devid == devid_) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (int j = 0; j < dplist.size(); j++) {
                                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean1 = dplist.get(j);
                                    if (dplistBean1 != null) {
                                        int dpid_ = dplistBean1.getDpid();
                                        if (dpid_ == dpid) {
                                            return dplistBean1.getData();
                                        }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The data point and current value go to the editor through the bridge singleton,
                // not as Intent extras; the editor's reply comes back under set_power_code.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivityjz.class), set_power_code);
                // Slides the editor in from above while this screen fades out.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                //1，去掉重复的设备
                List<Integer> selectDeviceID = getSelectDeviceID();

                // Removes the selected devices' entries from the bridge's list in place and
                // returns that same list, which then receives the newly built entries.
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans_result = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBeans_result.addAll(sceneDeviceBySelectDevice);
                // Both the edit screen's static profile and the bridge get the same list object.
                EditSceneActivityjz.porfileBean.setDevlist(devlistBeans_result);
                EditSceneBridgejz.getInstance().setDevlistBean(devlistBeans_result);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                // The delay picker is started as an activity for a result, and its chosen label is
                // parsed in onActivityResult under set_time_delay_code.
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
        }
    }

    /**
     * The iterator's remove deletes entries while scanning without a
     * ConcurrentModificationException. Null entries are kept, and a null list from the bridge is
     * returned as null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean mDevlistBean = iterator.next();
                    if (mDevlistBean != null) {
                        if (selectDeviceID.contains(mDevlistBean.getDevid())) {
                            iterator.remove();
                        }
                    }
                }

            }


        }

        return devlistBean;
    }

    /**
     * Collects the ids of all selected devices, skipping null entries, and returns an empty list
     * when nothing is selected.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device mDevice : seelctDevice) {
                if (mDevice != null) {
                    deviceIDList.add(mDevice.getDeviceid());
                }
            }
        }
        return deviceIDList;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        if (devlistBeans != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeans) {
                if (devlistBean != null) {
                    sceneDeviceBySelectDevice.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> dataList = new ArrayList<>();
        if (sceneDeviceBySelectDevice != null) {
            Set<Integer> keySet = sceneDeviceBySelectDevice.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    Integer mInteger = iterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean mDevlistBean = sceneDeviceBySelectDevice.get(mInteger);
                    dataList.add(mDevlistBean);
                }
            }
        }

        return dataList;
    }

    /**
     * Creates one new scene entry per selected device. All of them share the delay and arming
     * value that were read from or chosen for the first device, and each gets its own data point
     * list from getDpList.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device mDevice = seelctDevice.get(i);
                if (mDevice != null) {
                    DownloadScenejz.PorfileBean.DevlistBean scDevice = new DownloadScenejz.PorfileBean.DevlistBean();
                    // A delay that was never found or chosen is saved as 0 seconds.
                    if (mDelayValue == -1) {
                        scDevice.setDelay(0);
                    } else {
                        scDevice.setDelay(mDelayValue);
                    }
                    scDevice.setDevname(mDevice.getName());
                    scDevice.setDevid(mDevice.getDeviceid());
                    scDevice.setDplist(getDpList());
                    devlistBeans.add(scDevice);
                }
            }
        }
        return devlistBeans;
    }

    /**
     * Holds at most the arming point; it is empty when the protocol has no such point or no value
     * was set, so the device is saved with a delay and no data.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            dplist.add(powerDp);
        }
        return dplist;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Both the point and a chosen value are needed, because -1 marks no value. The dpid reuses
        // the numeric form of the point's id, as getPowerValue does, so saved entries match when
        // read back.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean res = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            res.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            res.setData(mPowerValue);
            return res;
        }
        return null;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> res = new HashMap<>();

        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean mDevlistBean : devlistBeanList) {
                if (mDevlistBean != null) {
                    res.put(mDevlistBean.getDevid(), mDevlistBean);
                }
            }
        }
        return res;
    }


    /**
     * Queries the greenDAO session for every data point definition with the device's protocol id;
     * it returns null when there is no device, and getPowerDataPointBean accepts that.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        List<DatapointBean> datapointBeanList_ = null;
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            datapointBeanList_ = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return datapointBeanList_;
    }

    // The arming state data point is the one this screen edits
    private DatapointBean getPowerDataPointBean(List<DatapointBean> dplist) {
        // The loop stops at the first definition with the matching tag, so an earlier row wins
        // over later ones.
        DatapointBean res = null;
        if (dplist != null) {
            for (DatapointBean mDatapointBean : dplist) {
                if (mDatapointBean != null) {
                    String tag = mDatapointBean.getTag();
                    if (tag.equals("armingsta")) {
                        res = mDatapointBean;
                        break;
                    }
                }
            }
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, as is any result code other than RESULT_OK.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A reply without the extra sets the value to -1, so no arming entry is saved
                // unless another value is chosen.
                int datapoint = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapoint;
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The reply is the label the dialog showed, compared with labels built from the
                // same suffixes to recover seconds: "30" plus second gives 30 and "1" plus minute
                // gives 60. "0" plus second or any unknown label sets 0 and shows the not-set
                // text. A null label changes nothing.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals("0" + second)) {
                        text_time_delay.setText(noSet);
                        mDelayValue = 0;
                    } else if (selecttext.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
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
