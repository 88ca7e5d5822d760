/*
 * Sets one enumerated datapoint value and a delay for the devices picked in the shared
 * TimingBridge holder, then writes them back there as scene device entries. onCreate takes the
 * first picked device and reads the current scene entries from TimingBridge. It loads that
 * device's datapoint definitions from the greenDAO database by protocol id and picks the one
 * tagged "blind2" or "blind3". The value already stored for it and the stored delay are read and
 * shown. The value picker screen reports back through onActivityResult. The confirm button then
 * replaces the scene entries of every picked device with fresh ones built from the current
 * mPowerValue and mDelayValue.
 */
package com.dalranix.second.menred.my.timing.add_device;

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
 * Handles its own clicks, so onClick dispatches on the view id for the back, confirm, cancel,
 * value and delay rows.
 */
public class CurtainSettingActivity4 extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    TextView text_power;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    /**
     * Request code for the value picker; onActivityResult compares against it to tell the two
     * results apart.
     */
    private int set_power_code = 0;
    ProjectListResponse.Device mDevice;
    /**
     * Request code for the delay picker, which must differ from set_power_code so the two results
     * are not confused.
     */
    private int set_time_delay_code = 4;
    private int mSelectPower = -1;
    private int mSelectNode = -1;
    private int mSelectSpeed = -1;
    private int mSelectTemperature = -1;
    View time_delay_parent;
    TextView text_time_delay;
    private int mSelectDelay = -1;
    private int mPowerValue = -1;
    String mFunctionType;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    String noSet;
    String second;
    String minute;
    /**
     * Scene device entries read from TimingBridge in onCreate; getDelayValue and getPowerValue
     * search it by device id.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Definition of the datapoint edited here; its getNames/getValues are parallel JSON arrays of
     * labels and numeric values, and its getId must parse as an int.
     */
    private DatapointBean powerDataPointBean = null;
    /**
     * Datapoint definitions for the first picked device's protocol, replaced in onCreate by the
     * database query.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this screen uses, including inflated resources, goes through
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_curtain_setting2);
        // The order matters: views must exist before listeners are attached and text is set, and
        // mDevice and devlistBeanList must be set before the datapoint lookup and the value and
        // delay reads that depend on them.
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies any stored scene data into the device's own datapoint list before the definitions
        // are looked up.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        // Stays null when the device has no "blind2" or "blind3" datapoint, and then nothing is
        // read, shown or saved for the value.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        // Only shows stored state; a device with no scene entry keeps mPowerValue and mDelayValue
        // at -1, and both labels stay as the layout set them.
        setPower();
        setDelayTime();

    }

    private void initData() {
        // These labels are reused both to build the delay text and to parse the delay picker's
        // result, so both sides must use the same resources.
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

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
        // The delay row starts hidden, so the delay normally comes from the existing scene entry,
        // or is 0 when saved.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Finds the scene entry whose devid equals the first picked device's id and copies its delay
     * in seconds; if several match, the last wins, and with none mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList
                ) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceid) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridge.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into a label: 0 shows the "not set" text, 1 to 10 and 30 show
     * seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, such as 20,
     * leaves the text unchanged.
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
                // Example: a stored delay of 180 does not match here and falls to the next branch,
                // which shows "3" plus the minute label.
                text_time_delay.setText("1" + minute);
            } else if (mDelayValue == 60 * 3) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 60 * 5) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 60 * 10) {
                text_time_delay.setText("10" + minute);
            }
        }
    }

    /**
     * Looks up the label for mPowerValue in the datapoint's value-to-name map; when the value is
     * -1, unknown, or the arrays are malformed, the text is left as it was.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                // For names ["A","B"] and values [0,1], an mPowerValue of 1 gives "B".
                String s = nameValueMap.get(mPowerValue);
                if (s != null && s.length() > 0) {
                    text_power.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches the scene entries for the first picked device and, inside its dplist, for the
     * edited datapoint's id, then takes the stored data as the current value.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // getId must hold an integer string, or parseInt throws NumberFormatException.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList
                ) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist
                                ) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object data = dplistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                // Stored data may arrive as a number or a decimal
                                                // string, so it is parsed as a double and truncated:
                                                // "2.0" or 2.7 both give 2.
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
     * Pairs the two JSON arrays by index into a value-to-label map. A duplicate value keeps the
     * later label, and a length mismatch yields an empty map rather than an error; malformed JSON
     * throws JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray jsonArrayName = new JSONArray(names);
        JSONArray jsonArrayValue = new JSONArray(values);
        if (jsonArrayName.length() == jsonArrayValue.length()) {
            for (int i = 0; i < jsonArrayValue.length(); i++) {
                int value = jsonArrayValue.getInt(i);
                String name = jsonArrayName.getString(i);
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * Only the first picked device drives what is shown; with an empty or null selection mDevice
     * stays null and the screen shows no stored state.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each datapoint of the device, overwrites its data with the value stored in the matching
     * scene entry, if any. An empty result from mGetData leaves the existing data in place.
     */
    public void updateAdapterData(ProjectListResponse.Device seletedDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (seletedDevice != null) {
            List<ProjectListResponse.DPBean> dplist = seletedDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist
                ) {
                    int dpid = dpBean.getDpid();
                    Object o = mGetData(seletedDevice.getDeviceid(), dpid, devlistBeanList);
                    if (o != null && o.toString() != null && o.toString().length() > 0) {
                        dpBean.setData(o);
                    }
                }
                seletedDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first scene entry that matches both device id and datapoint id, or
     * an empty string when none does, which callers treat as no value.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    if (deviceid == devlistBean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {

                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid()) {
                                        return dplistBean.getData();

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
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;

            case R.id.bottom_make_sure:
                //把选中的设备存入全局缓存
                List<Integer> selectDeviceID = getSelectDeviceID();
                // Drops the old scene entries of every picked device so the entries built next
                // replace them rather than duplicate them.
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeRepeatDevice(selectDeviceID);
                // Builds one entry per picked device, all sharing the delay and the datapoint
                // value set on this screen.
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();

                devlistBeen.addAll(sceneDeviceBySelectDevice);
                // Stores the merged list, so scene entries for devices that were not picked are
                // kept unchanged.
                TimingBridge.getInstance().setDevlistBean(devlistBeen);
                finish();
                break;

            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent:
                // The picker reads the datapoint and the current value from TimingBridge, so both
                // must be set before the activity starts.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                // SelectDelayDialog reports its choice as the displayed text under "selecttext",
                // which onActivityResult parses back into seconds.
                startActivityForResult(new Intent(this, SelectDelayDialog.class), set_time_delay_code);
                break;
        }
    }

    /**
     * Removes, in place, every non-null entry of the list TimingBridge returns whose devid is
     * among the picked ids. A null list gives a new empty list so the caller can append to it.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList = TimingBridge.getInstance().getDevlistBean();

        if (sceneDeviceList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = sceneDeviceList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        if (selectDeviceID.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return sceneDeviceList != null ? sceneDeviceList : new ArrayList<DownloadScene.PorfileBean.DevlistBean>();
    }

    /**
     * Collects the ids of all non-null picked devices, with duplicates kept; contains() in
     * removeRepeatDevice only needs membership.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> idList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device d : seelctDevice
            ) {
                if (d != null) {
                    idList.add(d.getDeviceid());
                }
            }
        }

        return idList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceHashMap, List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceFromNet) {
        if (sceneDeviceFromNet != null) {
            for (DownloadScene.PorfileBean.DevlistBean sceneDevice : sceneDeviceFromNet
            ) {
                if (sceneDevice != null) {
                    sceneDeviceHashMap.put(sceneDevice.getDevid(), sceneDevice);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = new ArrayList<>();
        if (sceneDeviceHashMap != null) {
            Set<Integer> integers = sceneDeviceHashMap.keySet();

            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    devlistBean.add(sceneDeviceHashMap.get(iterator.next()));
                }
            }
        }
        return devlistBean;
    }

    /**
     * Builds a new entry per non-null picked device, copying its name and id, with the current
     * delay and a fresh datapoint list. The value was read from the first device's datapoint but
     * is applied to all of them.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        //这里应该从选中的设备里面取
        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBeen = new DownloadScene.PorfileBean.DevlistBean();
                    //没有选择延时则默认为0
                    if (mDelayValue == -1) {
                        devlistBeen.setDelay(0);
                    } else {
                        devlistBeen.setDelay(mDelayValue);
                    }
                    devlistBeen.setDevname(device.getName());
                    devlistBeen.setDevid(device.getDeviceid());
                    // Calls getDpList per device so each entry gets its own list and its own
                    // DplistBean object.
                    devlistBeen.setDplist(getDpList());
                    sceneDeviceList.add(devlistBeen);
                }
            }

        }

        //设备 执行时间  所有的dp 和dp的值
        return sceneDeviceList;
    }

    /**
     * Holds at most one element; it is empty when there is no edited datapoint or no value was
     * chosen.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> sceneDevice = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            sceneDevice.add(powerDp);
        }
        return sceneDevice;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            // A value of -1 means nothing was stored or picked, so no datapoint is written for the
            // device.
            if (mPowerValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean powerBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                powerBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                powerBean.setData(mPowerValue);
                return powerBean;
            }
        }
        return null;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceHashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean sceneDevice : devlistBeanList
            ) {
                if (sceneDevice != null) {
                    sceneDeviceHashMap.put(sceneDevice.getDevid(), sceneDevice);
                }
            }
        }
        return sceneDeviceHashMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            // Returns every stored datapoint definition whose protocolid equals the device's; a
            // null device gives null, which getPowerDataPointBean treats as no match.
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }

    /**
     * Returns the first definition tagged "blind3" or "blind2", in list order, or null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeans) {
        if (datapointBeans != null) {
            for (DatapointBean datapointBean : datapointBeans
            ) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("blind3") || tag.equals("blind2")) {

                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, for example after backing out of the picker, leaves all state
        // unchanged.
        if (data != null) {
            if (requestCode == set_power_code) {
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen value under "DataPointValue"; when the extra
                    // is missing this becomes -1, so setPower shows nothing new and no datapoint
                    // is saved.
                    mPowerValue = data.getIntExtra("DataPointValue", -1);
                    setPower();
                }
            } else if (requestCode == set_time_delay_code) {
                if (resultCode == RESULT_OK) {
                    String selecttext = data.getStringExtra("selecttext");
                    if (selecttext != null) {
                        if (selecttext.equals("0" + second)) {
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);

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
                            mDelayValue = 60 * 3;
                            text_time_delay.setText(selecttext);

                        } else if (selecttext.equals("5" + minute)) {
                            mDelayValue = 60 * 5;
                            text_time_delay.setText(selecttext);

                        } else if (selecttext.equals("10" + minute)) {
                            // Ten minutes is stored as 600 seconds, the same number setDelayTime
                            // turns back into this label.
                            mDelayValue = 60 * 10;
                            text_time_delay.setText("10" + minute);

                        } else {
                            // Any label not in the table falls back to a delay of 0 with the "not
                            // set" text.
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        }


                    }
                }
            }
        }
    }
}
