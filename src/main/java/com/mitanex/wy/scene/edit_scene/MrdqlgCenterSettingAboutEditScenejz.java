/*
 * Lets the user choose what a scene does to the selected devices: power, mode, mix-run mode, set
 * temperature and a delay. On start it takes the first device selected in EditSceneBridgejz as the
 * template. It looks up that device's four datapoint definitions by protocol id, reads the values
 * the scene already stores for it, and shows them as text. Tapping a row opens a picker whose
 * result comes back through onActivityResult and updates both the held value and its label.
 * Confirming replaces each selected device's entry in the shared scene device list with new
 * entries built from these values, then writes that list to EditSceneActivityjz.porfileBean and to
 * the bridge.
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
import com.mitanex.wy.dialogjz.SelectMrdqlgCenterSettempDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity that handles every click on its rows and buttons itself; a value of -1 in any of the
 * m*Value fields means nothing has been chosen for that datapoint.
 */
public class MrdqlgCenterSettingAboutEditScenejz extends BaseActiivtyjz implements View.OnClickListener {

    private View relativeLayout_back;
    private TextView title_text_view;
    private TextView top_device_type;
    private View power_parent;
    private View mode_parent;
    private View mixrunmode_parent;
    private View settemp_parent;
    private View time_delay_parent;
    private TextView text_power;
    private TextView text_mode;
    private TextView text_mixrunmode;
    private TextView text_settemp;
    private TextView text_time_delay;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;

    private ProjectListResponse.Device mDevice;
    /**
     * Request codes passed to startActivityForResult; they are distinct (0 to 4) so
     * onActivityResult can tell which picker answered, and giving two rows the same code would
     * send one row's result to the other.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_mixrunmode_code = 2;
    private int set_settemp_code = 3;
    private int set_time_delay_code = 4;
    /**
     * Current values in datapoint units, with delay in seconds. -1 means unset: the label is left
     * alone, the datapoint becomes a null slot in the saved list, and a -1 delay is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mMixrunmodeValue = -1;
    private int mSetempValue = -1;
    private int mDelayValue = -1;
    private String sceneAdd;
    private String air_condition;
    private String mFunctionType;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    /**
     * Datapoint definitions for the template device's protocol. A null bean hides the power, mode
     * or mix-run-mode row, but the set-temperature row stays visible either way.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean mixrunmodeDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    /**
     * The scene's device list as EditSceneBridgejz held it when the screen opened; the power,
     * set-temperature and delay reads search it by device id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_setting_about_edit_scene);
        // Views must be found before listeners are attached, and strings loaded before any label
        // is written.
        initView();
        initListener();
        initData();

        // The order below matters: the template device must be known before its datapoint beans
        // are looked up, the beans before the stored values are read (those reads skip work on a
        // null bean), and the values before the set methods write them into the labels.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Writes the scene's stored data into mDevice's datapoint list; mode and mix-run mode are
        // later read through mDevice.getDpDataByDpID, whereas power, set temperature and delay are
        // read straight from devlistBeanList.
        updateAdapterData(mDevice, devlistBeanList);
        powerDataPointBean = getPowerDataPointBean();
        modeDataPointBean = getModeDataPointBean();
        mixrunmodeDataPointBean = getMixrunmodeDataPointBean();
        settempDataPointBean = getSettempDataPointBean();
        getPowerValue();
        getModeValue();
        getMixrunmodeValue();
        getSettempValue();
        getDelayValue();
        setPower();
        setMode();
        setMixrunmode();
        setSettemp();
        setDelayTime();
    }

    /**
     * second and minute are the unit suffixes used both to build delay labels and to recognise the
     * delay picker's reply, so the picker's text must come from the same strings or every reply
     * falls through to 0.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    /**
     * This activity is the one listener for all eight clickable views; onClick tells them apart by
     * view id.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        mode_parent.setOnClickListener(this);
        mixrunmode_parent.setOnClickListener(this);
        settemp_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        power_parent = findViewById(R.id.power_parent);
        text_power = (TextView) findViewById(R.id.text_power);
        mode_parent = findViewById(R.id.mode_parent);
        text_mode = (TextView) findViewById(R.id.text_mode);
        mixrunmode_parent = findViewById(R.id.mixrunmode_parent);
        text_mixrunmode = (TextView) findViewById(R.id.text_mixrunmode);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = (TextView) findViewById(R.id.text_settemp);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);

        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
    }

    /**
     * Finds the scene entry whose devid equals the template device id, then the datapoint whose
     * dpid equals the set-temperature bean's id, and keeps its data. Every match is visited, so
     * with several matches the last one wins; with none, mSetempValue stays -1.
     */
    private void getSettempValue() {
        if ((mDevice != null) && (settempDataPointBean != null)) {
            int deviceID = mDevice.getDeviceid();
            // Integer.parseInt throws NumberFormatException if the bean id is not a plain integer.
            int dpid = Integer.parseInt(settempDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if ((devlistBean != null) && (devlistBean.getDevid() == deviceID)) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if ((dplistBean != null) && (dplistBean.getDpid() == dpid)) {
                                    Object data = dplistBean.getData();
                                    if ((data != null) && (data.toString() != null) && (data.toString().length() > 0)) {
                                        // Data may arrive as text such as "26.0"; parsing as
                                        // double and casting truncates toward zero, so "26.0"
                                        // gives 26 and "25.9" gives 25.
                                        mSetempValue = (int) Double.parseDouble(data.toString());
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
     * Takes the delay of the scene entry for the template device; with several matching entries
     * the last one wins, and with none mDelayValue stays -1.
     */
    private void getDelayValue() {
        if ((mDevice != null)) {
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if ((devlistBean != null) && (devlistBean.getDevid() == deviceID)) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Returns whatever list the bridge holds, with no copy made here; removeRepeatDevice later
     * shortens the list the bridge returns in place.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into its label. 0 shows noSet, 1 to 10 and 30 show as seconds, and
     * 60, 180, 300 and 600 show as whole minutes, so 180 becomes "3" followed by minute. Any other
     * value, -1 included, leaves the label as it was. onActivityResult holds the same table in
     * reverse, so the two must change together.
     */
    private void setDelayTime() {
        if (mDelayValue == -1) {//未赋值

        } else if (mDelayValue == 0) {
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

    /**
     * Shows the whole-degree value with a Celsius sign, so 24 shows as "24℃"; -1 leaves the label
     * unchanged.
     */
    private void setSettemp() {
        if (mSetempValue != -1) {
            text_settemp.setText(mSetempValue + "℃");
        }
    }

    /**
     * Shows the row only when the protocol has a mix-run-mode datapoint, then turns the numeric
     * value into its display name through the bean's names and values JSON arrays. If the value is
     * -1 or has no name, or the arrays are malformed or differ in length, the label keeps its
     * previous text.
     */
    private void setMixrunmode() {
        if (mixrunmodeDataPointBean != null) {
            mixrunmode_parent.setVisibility(View.VISIBLE);
            String values = mixrunmodeDataPointBean.getValues();
            String names = mixrunmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String value = map.get(mMixrunmodeValue);
                if (value != null && value.length() > 0) {
                    text_mixrunmode.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mixrunmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike power and set temperature, this reads from mDevice itself, whose datapoint data
     * updateAdapterData filled from the scene in onCreate; a value like "2.0" becomes 2.
     */
    private void getMixrunmodeValue() {
        if ((mDevice != null)) {
            if (mixrunmodeDataPointBean != null) {
                int dpid = Integer.parseInt(mixrunmodeDataPointBean.getId());
                Object data = mDevice.getDpDataByDpID(dpid);
                if ((data != null) && (data.toString() != null) && (data.toString().length() > 0)) {
                    mMixrunmodeValue = (int) Double.parseDouble(data.toString());
                }
            }
        }
    }

    /**
     * Same name lookup as setMixrunmode, for the mode row; onActivityResult calls it again after
     * each pick.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String value = map.get(mModeValue);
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
     * Same read as getMixrunmodeValue for the mode datapoint; the value stays -1 when the device
     * holds no usable data for it.
     */
    private void getModeValue() {
        if ((mDevice != null)) {
            if (modeDataPointBean != null) {
                int dpid = Integer.parseInt(modeDataPointBean.getId());
                Object data = mDevice.getDpDataByDpID(dpid);
                if ((data != null) && (data.toString() != null) && (data.toString().length() > 0)) {
                    mModeValue = (int) Double.parseDouble(data.toString());
                }
            }
        }
    }

    /**
     * Same name lookup as setMode, for the power row; a JSONException is only printed, and the
     * label keeps its text.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            HashMap<Integer, String> map;
            try {
                map = getNameValueMap(names, values);
                String value = map.get(mPowerValue);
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
     * Same scan as getSettempValue, matching the power datapoint id; the last matching entry wins,
     * and no match leaves -1.
     */
    private void getPowerValue() {
        if ((mDevice != null) && (powerDataPointBean != null)) {
            int deviceID = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if ((devlistBean != null) && (devlistBean.getDevid() == deviceID)) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if ((dplistBean != null) && (dplistBean.getDpid() == dpid)) {
                                    Object data = dplistBean.getData();
                                    if ((data != null) && (data.toString() != null) && (data.toString().length() > 0)) {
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

    /**
     * Pairs two JSON arrays by position, value to name: names ["Off","On"] with values [0,1] give
     * {0="Off", 1="On"}. Arrays of different length yield an empty map, and a repeated value keeps
     * its last name. A malformed array or a non-integer value throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        if (nameArray.length() == valueArray.length()) {
            for (int i = 0; i < valueArray.length(); i++) {
                int value = valueArray.getInt(i);
                String name = nameArray.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * Only the first selected device is read; its protocol and stored values stand for every
     * selected device, and the saved result gives all of them the same values. A null or empty
     * selection leaves mDevice null, so every read is skipped and the power, mode and mix-run-mode
     * rows are hidden.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if ((seelctDevice != null) && (seelctDevice.size() > 0)) {
            mDevice = seelctDevice.get(0);
        }
    }


    /**
     * For each datapoint of the device, copies in the data the scene stores for it, then sets the
     * list back on the device. When the scene has no data for a datapoint, or stores null or empty
     * text, the datapoint gets an empty string instead of keeping older data.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devicelist) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            ProjectListResponse.DPBean dp;
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    dp = dpBean;
                    int dpid = dp.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devicelist);
                    if (data == null) {
                        dp.setData("");
                        continue;
                    }
                    if (data.toString().equals("")) {
                        dp.setData("");
                        continue;
                    }
                    dp.setData(data);
                }
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first datapoint matching both the device id and dpid, which may
     * itself be null. Returns "" when the list is null or empty or has no match, and
     * updateAdapterData treats that the same as null.
     */
    private Object mGetData(int deviceID, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devicelist) {
        if (devicelist != null && devicelist.size() > 0) {
            for (int i = 0; i < devicelist.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean bean = devicelist.get(i);
                if (bean == null) {
                    continue;
                }
                int devid = bean.getDevid();
                if (deviceID != devid) {
                    continue;
                }
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                if (dplist == null) {
                    continue;
                }
                for (int j = 0; j < dplist.size(); j++) {
                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean doBean = dplist.get(j);
                    if (doBean == null) {
                        continue;
                    }
                    int aDpid = doBean.getDpid();
                    if (dpid != aDpid) {
                        continue;
                    }
                    return doBean.getData();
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
                // Hands the datapoint definition and current value to the parameter screen through
                // the bridge rather than the intent; onActivityResult expects an int extra named
                // DataPointValue back under set_power_code.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent power_intent = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(power_intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                // Same hand-off as power, with the mode bean and value and set_mode_code.
                EditSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                Intent mode_intent = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(mode_intent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mixrunmode_parent:
                // Same hand-off again, with the mix-run-mode bean and value and
                // set_mixrunmode_code.
                EditSceneBridgejz.getInstance().setDataPointBean(mixrunmodeDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mMixrunmodeValue);
                Intent mixrunmode_intent = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(mixrunmode_intent, set_mixrunmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent:
                // The set-temperature picker gets its datapoint in the intent rather than through
                // the bridge, and it is not given the current value; it answers with text in the
                // selecttext extra.
                Intent settemp_intent = new Intent(this, SelectMrdqlgCenterSettempDialogjz.class);
                settemp_intent.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(settemp_intent, set_settemp_code);
                break;
            case R.id.time_delay_parent:
                // The delay picker gets no input; its reply is label text that onActivityResult
                // maps back to seconds.
                Intent time_delay_intent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(time_delay_intent, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Confirm rebuilds the scene's device list. Every selected device's old entry is
                // dropped, then one fresh entry per selected device is appended after the
                // remaining entries, which keep their old order.
                List<Integer> seletDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> devicelist = removeRepeatDevice(seletDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devicelist.addAll(sceneDeviceBySelectDevice);
                // The editing screen's profile and the bridge both receive this same list object.
                EditSceneActivityjz.porfileBean.setDevlist(devicelist);
                EditSceneBridgejz.getInstance().setDevlistBean(devicelist);
                finish();
                break;
            // Cancel, like back, leaves the scene's device list untouched; only confirm writes it.
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * Removes every entry whose devid is in the selected id list, working through the iterator so
     * the walk stays valid, and returns the same list object the bridge gave, now shorter. Null
     * entries are kept.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> seletDeviceID) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = iterator.next();
                    if (bean != null) {
                        int devid = bean.getDevid();
                        if (seletDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Collects the ids of the non-null selected devices in selection order; a null selection gives
     * an empty list, so nothing is removed.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> idList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    idList.add(deviceid);
                }
            }
        }
        return idList;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevice) {
        if (sceneDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : sceneDevice) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> newSceneDeviceList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(next);
                    newSceneDeviceList.add(devlistBean);
                }
            }
        }
        return newSceneDeviceList;
    }

    /**
     * Builds one new entry for each non-null selected device, carrying that device's own name and
     * id but the shared delay and datapoint values. An unset delay (-1) is stored as 0.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> deviceList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int count = seelctDevice.size();
            for (int i = 0; i < count; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        bean.setDelay(0);
                    } else {
                        bean.setDelay(mDelayValue);
                    }
                    bean.setDevname(device.getName());
                    bean.setDevid(device.getDeviceid());
                    // getDpList is called once per device, so no two entries share DplistBean
                    // objects.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();//修改过的List<Dp>
                    bean.setDplist(dpList);
                    deviceList.add(bean);
                }
            }
        }
        return deviceList;
    }

    /**
     * Always returns four slots in the order power, mode, mix-run mode, set temperature; a slot is
     * null when its datapoint is missing for this protocol or its value is -1.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dpList.add(powerDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        dpList.add(modeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean mixrunmodeDp = getMixrunmodeDp();
        dpList.add(mixrunmodeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean settempDp = getSettempDp();
        dpList.add(settempDp);
        return dpList;
    }

    /**
     * Builds the set-temperature datapoint with the bean id parsed as its dpid and the
     * whole-degree value as data; for example, id "7" and value 24 give dpid 7 and data 24.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if ((settempDataPointBean != null) && (mSetempValue != -1)) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int parseInt = Integer.parseInt(settempDataPointBean.getId());
            dplistBean.setDpid(parseInt);
            dplistBean.setData(mSetempValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * Same as getSettempDp, for the mix-run-mode datapoint and value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        if ((mixrunmodeDataPointBean != null) && (mMixrunmodeValue != -1)) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int parseInt = Integer.parseInt(mixrunmodeDataPointBean.getId());
            dplistBean.setDpid(parseInt);
            dplistBean.setData(mMixrunmodeValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * Same as getSettempDp, for the mode datapoint and value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if ((modeDataPointBean != null) && (mModeValue != -1)) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int parseInt = Integer.parseInt(modeDataPointBean.getId());
            dplistBean.setDpid(parseInt);
            dplistBean.setData(mModeValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * Same as getSettempDp, for the power datapoint and value.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if ((powerDataPointBean != null) && (mPowerValue != -1)) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            int parseInt = Integer.parseInt(powerDataPointBean.getId());
            dplistBean.setDpid(parseInt);
            dplistBean.setData(mPowerValue);
            return dplistBean;
        } else {
            return null;
        }

    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    sceneDeviceMap.put(devid, bean);
                }
            }
        }
        return sceneDeviceMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        } else {
            return null;
        }
    }

    /**
     * Looks up the set-temperature definition by the template device's protocol id through Tools;
     * returns null when there is no template device.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
            return powerDataPointBean;
        } else {
            return null;
        }
    }

    private DatapointBean getMixrunmodeDataPointBean() {
        if (mDevice != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());
            return powerDataPointBean;
        } else {
            return null;
        }
    }

    private DatapointBean getModeDataPointBean() {
        if (mDevice != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgCenterModeDataPointBean(mDevice.getProtocolid());
            return powerDataPointBean;
        } else {
            return null;
        }
    }

    /**
     * Looks up the power definition by the template device's protocol id through Tools; returns
     * null when there is no template device.
     */
    private DatapointBean getPowerDataPointBean() {
        if (mDevice != null) {
            DatapointBean powerDataPointBean = Tools.getMrdqlgCenterPowerDataPointBean(mDevice.getProtocolid());
            return powerDataPointBean;
        } else {
            return null;
        }
    }

    /**
     * Only a RESULT_OK answer with a non-null intent changes anything, so a dismissed picker keeps
     * the earlier value; each branch stores the new value and refreshes its label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, which marks power unset while setPower leaves the old
                // label text in place.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_mixrunmode_code && resultCode == RESULT_OK) {
                mMixrunmodeValue = data.getIntExtra("DataPointValue", -1);
                setMixrunmode();
            } else if (requestCode == set_settemp_code && resultCode == RESULT_OK) {
                // The settemp picker returns display text, not a number. noAction maps to -1 and
                // shows noSet. Any other text must parse as an integer.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals(noAction)) {
                        mSetempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(selecttext + "℃");
                        mSetempValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Maps the picker's label text back to seconds, the reverse of setDelayTime: "3"
                // followed by minute gives 180. "0" seconds and any unrecognised text both give 0
                // and show noSet.
                String selectstring = data.getStringExtra("selecttext");
                if (selectstring != null) {
                    if (selectstring.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selectstring.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectstring);
                    } else if (selectstring.equals("10" + minute)) {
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
