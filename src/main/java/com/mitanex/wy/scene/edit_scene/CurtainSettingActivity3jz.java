/*
 * Lets the user set the power value and the start delay that a scene applies to the selected
 * curtain-type devices. It reads the selected devices and the scene's device list from the
 * EditSceneBridgejz singleton, then finds the device's power datapoint in the greenDAO database by
 * protocol id. It reads the current power and delay from the scene and shows them as labels. The
 * power and delay pickers run as child activities whose results come back through
 * onActivityResult. On confirm, the scene entries for every selected device are replaced with new
 * ones built from the chosen values, and the list is written back to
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
 * Registered as the click listener for all five clickable views in initListener, so onClick
 * dispatches on the view id.
 */
public class CurtainSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    TextView bottom_make_sure, bottom_cancel;
    View power_parent;
    TextView text_power;

    String mFunctionType;
    ProjectListResponse.Device mDevice;
    /**
     * Request code for the power picker, matched in onActivityResult; it must differ from
     * set_time_delay_code so the two results can be told apart.
     */
    private int set_power_code = 0;
    View time_delay_parent;
    private int set_time_delay_code = 4;
    TextView text_time_delay;


    private int mSelectPower = -1;
    private int mSelectNode = -1;
    private int mSelectSpeed = -1;
    private int mSelectTemperature = -1;
    private int mSelectDelay = -1;
    private String noAction, air_condition, sceneAdd;
    private String noSet, second, minute;

    /**
     * Chosen power value, or -1 for none; while it is -1, getPowerDp produces no datapoint entry.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Delay in seconds, for example 180 for three minutes; -1 means not read from the scene and
     * not picked, and is saved as 0.
     */
    private int mDelayValue = -1;
    /**
     * Datapoint of the current device tagged "blind3" or "blind2"; null when the device has no
     * such datapoint, which disables the power steps.
     */
    private DatapointBean powerDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Scene device entries as returned by EditSceneBridgejz when the screen opens; getDelayValue,
     * getPowerValue and updateAdapterData read from it.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context becomes this activity's base context before any resource lookups
        // happen.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_curtain_setting2);
        // Views must be bound before initListener attaches listeners and before the setPower and
        // setDelayTime steps write text into them.
        initView();
        initListener();
        initData();
        // Only the first selected device supplies the values shown here, but confirm writes
        // entries for every selected device.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the scene's stored data into the DPBeans of mDevice.
        updateAdapterData(mDevice, devlistBeanList);
        // The datapoint list depends on mDevice's protocol id, so it must come after
        // getFirstDevice; the power datapoint is picked from this list next.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        // Needs powerDataPointBean and devlistBeanList already set, and must run before setPower,
        // which shows the value read here.
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initData() {
        // second and minute are used both to build delay labels and to match the text returned by
        // the delay picker, so both uses read the same resources.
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
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        power_parent = (View) findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

        time_delay_parent = (View) findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);


    }


    /**
     * Scans the scene entries for the current device's id and keeps that entry's delay; if several
     * entries match, the last one wins, and if none match, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            int delay = devlistBean.getDelay();
                            mDelayValue = delay;
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Converts the stored delay in seconds to a label, for example 60 becomes "1" plus the minute
     * string and 0 becomes the not-set text; -1 or any value not listed here leaves the view's
     * text as it is.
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
     * Builds a value-to-name map from the datapoint's JSON arrays and shows the name for
     * mPowerValue. For example, names ["Open","Close"] with values [1,0] and mPowerValue 0 show
     * "Close". A missing or empty name leaves the text unchanged, and a JSON parse error is
     * printed and ignored.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            HashMap<Integer, String> nameValueMap = null;
            String s = null;
            try {
                nameValueMap = getNameValueMap(names, values);
                s = nameValueMap.get(mPowerValue);
                if (s != null && s.length() > 0) {
                    text_power.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene entry for the current device, then the dp inside it whose id equals the
     * power datapoint id, and stores that dp's data as the power value.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            String id = powerDataPointBean.getId();
            // The datapoint id is kept as a string and must hold a decimal integer, otherwise
            // Integer.parseInt throws NumberFormatException.
            int i = Integer.parseInt(id);
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        int dpid = dplistBean.getDpid();
                                        if (dpid == i) {
                                            Object data = dplistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                // Data may arrive as a number or as text, so it is
                                                // parsed as a double and then truncated: "1.0" gives
                                                // 1 and "2.7" gives 2.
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

    /**
     * Pairs the names and values arrays by index. If their lengths differ, the map is returned
     * empty. If a value repeats, the later name replaces the earlier one.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray nameJson = new JSONArray(names);
        JSONArray valueJson = new JSONArray(values);
        if (nameJson.length() == valueJson.length()) {
            for (int i = 0; i < valueJson.length(); i++) {
                int value = valueJson.getInt(i);
                String name = nameJson.getString(i);
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * Leaves mDevice null when nothing is selected; every later step in onCreate checks for null
     * and then does nothing.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            ProjectListResponse.Device device = seelctDevice.get(0);
            mDevice = device;
        }
    }

    /**
     * Sets each DPBean's data on the device to the matching scene value. Both a null value and an
     * empty-string value are stored as "", so the DPBeans never hold null data after this runs.
     */
    public void updateAdapterData(ProjectListResponse.Device newDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (newDevice != null) {
            int deviceid = newDevice.getDeviceid();
            List<ProjectListResponse.DPBean> dplist = newDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object mData = mGetData(deviceid, dpid, devlistBeanList);
                    if (mData == null) {
                        dpBean.setData("");
                    } else {
                        if (mData.toString().equals("")) {
                            dpBean.setData("");
                        } else {
                            dpBean.setData(mData);
                        }
                    }
                }
                newDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first dp matching both the device id and the dp id; an entry with
     * the right device id but no matching dp does not stop the search. When nothing matches it
     * returns "" rather than null.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int j = 0; j < devlistBeanList.size(); j++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(j);
                if (devlistBean != null && deviceid == devlistBean.getDevid()) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (int i = 0; i < dplist.size(); i++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(i);
                            if (dplistBean != null && dpid == dplistBean.getDpid()) {
                                Object data = dplistBean.getData();
                                return data;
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

        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;

            // Confirm: remove every selected device's old entries from the scene list, append new
            // entries built from the chosen power and delay, then store the combined list in both
            // EditSceneActivityjz.porfileBean and the bridge.
            case R.id.bottom_make_sure:
                List<Integer> delDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice(delDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> curtainSceneDeviceBean = getSceneDeviceBySelectDevice();
                devlistBeanList.addAll(curtainSceneDeviceBean);
                EditSceneActivityjz.porfileBean.setDevlist(devlistBeanList);
                EditSceneBridgejz.getInstance().setDevlistBean(devlistBeanList);
                finish();
                break;

            case R.id.bottom_cancel:
                finish();
                break;

            case R.id.power_parent:
                // The parameter screen receives the power datapoint and the current value through
                // the bridge; its result returns under set_power_code.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);

                Intent intent = new Intent(CurtainSettingActivity3jz.this, com.mitanex.wy.scene.edit_scene.EditSceneSetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                // Slides the parameter screen in from the top and fades this one out.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case R.id.time_delay_parent:
                Intent intent_time_delay = new Intent(CurtainSettingActivity3jz.this, SelectDelayDialogjz.class);
                // The delay picker returns its choice as display text under set_time_delay_code;
                // onActivityResult turns that text back into seconds.
                startActivityForResult(intent_time_delay, set_time_delay_code);
                break;
        }
    }


    /**
     * Removes, through the list's own iterator, every entry whose devid is in the given ids, then
     * returns the same list the bridge gave back; it returns null if the bridge has no list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> delDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (delDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return devlistBean;
    }

    /**
     * Collects the ids of all non-null selected devices; it returns an empty list, not null, when
     * nothing is selected.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> delDeviceID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    delDeviceID.add(deviceid);
                }
            }
        }
        return delDeviceID;
    }

    /**
     * 合并场景中没有的新的设备
     *
     * @param sceneDeviceMap       原来场景的map
     * @param newSceneDeviceBeanU1 新选的设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> newSceneDeviceBeanU1) {
        // New entries are put into the map by devid, so a new entry replaces an existing entry
        // that has the same device id.
        if (newSceneDeviceBeanU1 != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : newSceneDeviceBeanU1) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMerge = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> keySet = sceneDeviceMap.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    DownloadScenejz.PorfileBean.DevlistBean value = sceneDeviceMap.get(iterator.next());
                    sceneDeviceMerge.add(value);
                }
            }
        }

        return sceneDeviceMerge;
    }

    /**
     * 通过选择的设备生成 没有条件的设备的对象
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new entry per non-null selected device, each with the same delay and its own
        // fresh dp list from getDpList; a delay of -1 is saved as 0.
        List<DownloadScenejz.PorfileBean.DevlistBean> curtainSceneDeviceBeen = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int selectDeviceSize = seelctDevice.size();
            for (int i = 0; i < selectDeviceSize; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean curtainSceneDeviceBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        curtainSceneDeviceBean.setDelay(0);
                    } else {
                        curtainSceneDeviceBean.setDelay(mDelayValue);
                    }
                    String name = device.getName();
                    curtainSceneDeviceBean.setDevname(name);
                    int deviceid = device.getDeviceid();
                    curtainSceneDeviceBean.setDevid(deviceid);
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    curtainSceneDeviceBean.setDplist(dpList);
                    curtainSceneDeviceBeen.add(curtainSceneDeviceBean);
                }
            }
        }
        return curtainSceneDeviceBeen;
    }

    /**
     * 生成列表 用做 添加到设备dplist里面
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> curtainDplistBeen = new ArrayList<>();

        // getPowerDp can return null, in which case the list holds one null element instead of
        // being empty.
        curtainDplistBeen.add(getPowerDp());

        return curtainDplistBeen;
    }

    /**
     * 单个dp 用做 添加到dplist里面
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // A power entry is made only when both a power datapoint exists and a value has been read
        // or picked.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean curtainDplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            // The dp id is the power datapoint's string id parsed as an integer, so it matches the
            // dpid compared in getPowerValue.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            curtainDplistBean.setDpid(dpid);
            curtainDplistBean.setData(mPowerValue);
            return curtainDplistBean;
        }
        return null;
    }

    /**
     * Indexes the scene entries by devid; if two entries share an id, the later one replaces the
     * earlier one.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /**
     * 通过 设备协议id 获取 数据点列表
     *
     * @param selectDevice
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device selectDevice) {
        // Queries the greenDAO DatapointBean table for every row whose protocol id equals the
        // device's; the result can be empty, and a null device gives null.
        if (selectDevice != null) {
            int protocolid = selectDevice.getProtocolid();
            List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }

    /**
     * 通过 数据点 获取 电源数据点
     *
     * @param datapointBeanList
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first datapoint, in query order, whose tag is "blind3" or "blind2", or null
        // if there is none.
        if (datapointBeanList != null) {
            for (DatapointBean dataPointBean : datapointBeanList) {
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag.equals("blind3") || tag.equals("blind2")) {//电源
                        return dataPointBean;
                    }
                }
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored for both request codes, so the current power and
        // delay stay unchanged.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A result without the extra gives -1, which clears the power value, so getPowerDp
                // will make no entry.
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapointValue;
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The returned label is compared with the same number-plus-unit strings that
                // setDelayTime builds, so both must use the same second and minute resources.
                String text_delay = data.getStringExtra("selecttext");
                if (text_delay != null) {
                    // Zero seconds is shown as the not-set text rather than as "0" plus the second
                    // string.
                    if (text_delay.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (text_delay.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("1" + minute)) {
                        // Minute labels are stored as seconds: "1" plus minute gives 60, and "3"
                        // plus minute gives 180.
                        mDelayValue = 60;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(text_delay );
                    } else if (text_delay.equals("10" + minute)) {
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
