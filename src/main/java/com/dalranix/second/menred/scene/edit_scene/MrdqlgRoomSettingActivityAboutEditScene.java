/*
 * Edits one scene action for a room controller: it takes the first selected device and the scene's
 * device list from EditSceneBridge, copies stored scene values onto that device's data points,
 * looks up the power, run mode, fan speed and set temperature definitions by protocol id, and
 * shows the current values. Tapping a row opens a picker for a result, and onActivityResult stores
 * the picked value and refreshes that row. Confirm replaces every selected device's old entry in
 * the bridge's device list with a fresh entry built from the current values, then writes that list
 * to EditSceneActivity.porfileBean and back to the bridge. A value of -1 means not set, and such a
 * data point is left out of the saved entry.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomSettempDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All state lives in the fields below and is filled once in onCreate. After that, only
 * onActivityResult changes the five picked values, so they are what confirm saves.
 */
public class MrdqlgRoomSettingActivityAboutEditScene extends BaseActiivty implements View.OnClickListener {
    private TextView title_text_view, top_device_type;
    private View relativeLayout_back;// 返回按钮
    private TextView bottom_cancel, bottom_make_sure;
    private TextView text_power;
    private TextView text_runmode;
    private TextView text_fanset;
    private TextView text_settemp;
    private TextView text_time_delay;
    private Gson gson = new Gson();
    private String TAG = "AirConditionParameterListActivity";
    private View power_parent, runmode_parent, fanset_parent, settemp_parent, time_delay_parent;
    /**
     * Request codes 0 to 4 are distinct, so onActivityResult can tell which picker returned.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;
    /**
     * -1 is the unset marker shared by all five values. The setX methods then leave the label as
     * laid out, and the getXDp methods return null.
     */
    private int mPowerValue = -1;//开关
    private int mRunmodeValue = -1;//模式
    private int mFansetValue = -1;//风速
    private int mSettempValue = -1;//设置温度
    private int mDelayValue = -1;//延时
    /**
     * Definitions come from Tools by the device's protocol id. They are null when there is no
     * device or no definition, and a null power, run mode or fan speed definition hides its row.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean runmodeDataPointBean = null;
    private DatapointBean fansetDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    /**
     * Filled by initData. noAction and the delay labels are compared with the text the pickers
     * return, so they must match the pickers' wording exactly.
     */
    private String sceneAdd, air_condition, noAction, noSet, second, minute;
    /**
     * Entries of the scene being edited, as held by EditSceneBridge. The power, set temperature
     * and delay values are read from here.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * The first selected device only. Its protocol id picks every definition, and its device id
     * picks the scene entry to read from.
     */
    private ProjectListResponse.Device mDevice;
    private String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_activity_about_edit_scene);
        // Views must be found before listeners are set and before any setX call writes to them.
        initView();
        initListener();
        initData();
        // mDevice must be set before the definition lookups, which return null without it and
        // would hide every row.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Stored scene data is merged into the device's data points before any value is read from
        // the device.
        updateAdapterData(mDevice, devlistBeanList);
        // Definitions are loaded before values because each value getter parses its definition's
        // id.
        powerDataPointBean = getPowerDataPointBean();
        runmodeDataPointBean = getRunmodeDataPointBean();
        fansetDataPointBean = getFansetDataPointBean();
        settempDataPointBean = getSettempDataPointBean();
        // Values are read before the setX calls so the labels show them.
        getPowerValue();
        getModeValue();
        getFansetValue();
        getSettempValue();
        getDelayValue();
        setPower();
        setRunmode();
        setFanset();
        setSettemp();
        setDelayTime();
    }

    /**
     * Reads localized strings through the application context, so they do not depend on this
     * activity's resources.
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
     * Turns a delay in seconds into a label, for example 180 gives "3" + minute and 7 gives "7" +
     * second. A stored 0 shows noSet, and any value outside this table, such as 20, leaves the
     * label unchanged. The mapping is the inverse of the delay branch in onActivityResult.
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
     * Shows the whole-number temperature followed by ℃, for example 24 gives "24℃". With -1 the
     * laid-out text stays.
     */
    private void setSettemp() {
        if (mSettempValue != -1) {
            text_settemp.setText(mSettempValue + "℃");
        }
    }


    /**
     * Builds Parameter entries from the fan speed definition and shows the text of the entry whose
     * value equals mFansetValue. If several entries match, the last one wins. If none match,
     * including -1, the label is not changed.
     */
    private void setFanset() {
        if (fansetDataPointBean != null) {
            fanset_parent.setVisibility(View.VISIBLE);
            String DPID = fansetDataPointBean.getId();
            String values = fansetDataPointBean.getValues();
            String names = fansetDataPointBean.getNames();
            List<Parameter> parameterList = getParameterList(DPID, names, values);
            if (parameterList != null) {
                for (int i = 0, size = parameterList.size(); i < size; i++) {
                    Parameter parameter = parameterList.get(i);
                    if (parameter != null) {
                        if (parameter.getDpValue() == mFansetValue) {//有选中的值
                            text_fanset.setText(parameter.getDpText());
                        }
                    }
                }
            } else {
                text_fanset.setText(noSet);
            }
        } else {
            fanset_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs the names and values JSON arrays by position. For example, names ["Low","High"] with
     * values [1,2] and id "5" give (5,1,"Low") and (5,2,"High"). A null argument or arrays of
     * different lengths give an empty list. A JSONException partway through keeps the entries
     * already added. A non-numeric id throws NumberFormatException before the try block is
     * reached.
     */
    private List<Parameter> getParameterList(String DPID, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (DPID != null && names != null && values != null) {
            int iDPID = Integer.parseInt(DPID);
            try {
                JSONArray nameJsonArray = new JSONArray(names);
                JSONArray valueJsonArray = new JSONArray(values);
                if (nameJsonArray.length() == valueJsonArray.length()) {
                    for (int i = 0, size = nameJsonArray.length(); i < size; i++) {
                        String name = nameJsonArray.getString(i);
                        int value = valueJsonArray.getInt(i);
                        Parameter parameter = new Parameter(iDPID, value, name);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    /**
     * Looks up the run mode value in a value-to-name map and shows the name. A value that is
     * missing, or maps to an empty name, leaves the label as it was. The row is hidden when there
     * is no run mode definition.
     */
    private void setRunmode() {
        if (runmodeDataPointBean != null) {
            runmode_parent.setVisibility(View.VISIBLE);
            String values = runmodeDataPointBean.getValues();
            String names = runmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> valueNameMap = getNameValueMap(names, values);
                String s = valueNameMap.get(mRunmodeValue);
                if (s != null && s.length() > 0) {
                    text_runmode.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            runmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as setRunmode, but for the power data point: map the value to its name
     * and keep the label when nothing matches.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> valueNameMap = getNameValueMap(names, values);
                String s = valueNameMap.get(mPowerValue);
                if (s != null && s.length() > 0) {
                    text_power.setText(s);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }


    /**
     * Keys the map by value, not by name. For example, values [0,1] with names ["Off","On"] give
     * {0:"Off", 1:"On"}. A repeated value keeps the name at the later index. Arrays of different
     * lengths give an empty map.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameJsonArray = new JSONArray(names);
        JSONArray valueJsonArray = new JSONArray(values);
        if (nameJsonArray.length() == valueJsonArray.length()) {
            for (int i = 0; i < valueJsonArray.length(); i++) {
                int value = valueJsonArray.getInt(i);
                String name = nameJsonArray.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * Takes the delay from the scene entry whose device id matches mDevice. If several entries
     * match, the last one wins. If none match, the value stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {//相同的devcieid
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the stored set temperature for the matching device and data point id straight from the
     * scene list. Data parsed as a double is truncated by the int cast, so "24.0" gives 24 and
     * "24.7" also gives 24. Non-numeric data throws NumberFormatException, which is not caught
     * here.
     */
    private void getSettempValue() {
        if (mDevice != null && settempDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            String settempDPIDString = settempDataPointBean.getId();
            int settempDPID = Integer.parseInt(settempDPIDString);
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {//相同的devcieid
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == settempDPID) {//相同的DPID
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
                                                    mSettempValue = (int) Double.parseDouble(data.toString());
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
     * Unlike power and set temperature, this reads through mDevice.getDpDataByDpID, after
     * updateAdapterData has merged in the scene data. The same double-parse and truncation rule
     * applies.
     */
    private void getFansetValue() {
        if (mDevice != null && fansetDataPointBean != null) {
            String fansetDPIDString = fansetDataPointBean.getId();
            int fansetDPID = Integer.parseInt(fansetDPIDString);
            Object dpDataByDpID = mDevice.getDpDataByDpID(fansetDPID);
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                    mFansetValue = (int) Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }
    }

    /**
     * Reads the run mode the same way as getFansetValue, through the device rather than the scene
     * list.
     */
    private void getModeValue() {
        if (mDevice != null && runmodeDataPointBean != null) {
            String runModeDPIDString = runmodeDataPointBean.getId();
            int runModeDPID = Integer.parseInt(runModeDPIDString);
            Object dpDataByDpID = mDevice.getDpDataByDpID(runModeDPID);
            if (dpDataByDpID != null) {
                if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                    mRunmodeValue = (int) Double.parseDouble(dpDataByDpID.toString());
                }
            }
        }
    }

    /**
     * Scans every scene entry for mDevice's id and every data point in it for the power id. The
     * last match wins, and values are truncated like the set temperature.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            String powerDPIDString = powerDataPointBean.getId();
            int powerDPID = Integer.parseInt(powerDPIDString);
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {//相同的devcieid
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == powerDPID) {//相同的DPID
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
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


    /**
     * This lookup and the three after it return null when mDevice is null. Otherwise the protocol
     * id alone selects the definition.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomSettempDataPointBean(protocolid);
        }
        return null;
    }

    private DatapointBean getFansetDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomFansetDataPointBean(protocolid);
        }
        return null;
    }

    private DatapointBean getRunmodeDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomRunmodeDataPointBean(protocolid);
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return Tools.getMrdqlgRoomPowerDataPointBean(protocolid);
        }
        return null;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> list = null;
        if (device != null) {
            int protocolid = device.getProtocolid();
            list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return list;
    }

    /**
     * An empty or null selection leaves mDevice null, so every definition and value stays unset.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> list = EditSceneBridge.getInstance().getSeelctDevice();
        if (list != null && list.size() > 0) {
            mDevice = list.get(0);
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridge.getInstance().getDevlistBean();
    }


    /**
     * Writes stored scene data onto the device's DPBean objects in place. Because mGetData returns
     * "" when nothing matches, and empty data is skipped, data points with no stored value keep
     * what they had.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevcie, List<DownloadScene.PorfileBean.DevlistBean> dataList) {
        if (mDevcie != null) {
            List<ProjectListResponse.DPBean> dplistList = mDevcie.getDplist();
            if (dplistList != null) {
                for (ProjectListResponse.DPBean dpBean : dplistList) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(mDevcie.getDeviceid(), dpid, dataList);
                    if (data != null) {
                        if (data.toString() != null && data.toString().length() > 0) {
                            dpBean.setData(data);
                        }
                    }
                }
                mDevcie.setDplist(dplistList);
            }
        }
    }

    /**
     * Returns the data of the first entry that matches both the device id and the data point id.
     * The empty string means not found; a stored null is also returned and is then skipped by the
     * caller.
     */
    private Object mGetData(int deviceid, int dp_id, List<DownloadScene.PorfileBean.DevlistBean> dataList) {
        if (dataList != null && dataList.size() > 0) {//有列表数据
            for (int i = 0; i < dataList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = dataList.get(i);
                if (devlistBean != null) {
                    int deviceId = devlistBean.getDevid();
                    if (deviceid == deviceId) {//配置文件存在该列表里面
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    int dpid = dplistBean.getDpid();
                                    if (dp_id == dpid) {//存在则返回该值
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


    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        power_parent = findViewById(R.id.power_parent);
        text_power = (TextView) findViewById(R.id.text_power);
        runmode_parent = findViewById(R.id.runmode_parent);
        text_runmode = (TextView) findViewById(R.id.text_runmode);
        fanset_parent = findViewById(R.id.fanset_parent);
        text_fanset = (TextView) findViewById(R.id.text_fanset);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = (TextView) findViewById(R.id.text_settemp);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
    }

    /**
     * Every row and both bottom buttons use this activity as their listener, so all clicks go
     * through onClick.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        runmode_parent.setOnClickListener(this);
        fanset_parent.setOnClickListener(this);
        settemp_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);

        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and cancel finish without touching the bridge or the profile, so any picked
            // values are dropped.
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent://开关
                // EditSceneSetParameterActivity receives its definition and current value through
                // the bridge singleton, not through extras. Both must be set before it starts, and
                // each of the three rows overwrites them.
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent1 = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent1, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.runmode_parent://运行模式
                EditSceneBridge.getInstance().setDataPointBean(runmodeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mRunmodeValue);
                Intent intent2 = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent2, set_runmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.fanset_parent://风速
                EditSceneBridge.getInstance().setDataPointBean(fansetDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mFansetValue);
                Intent intent = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent, set_fanset_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent://设置温度
                // The set temperature picker gets its definition as the "DataPointBean" extra and
                // returns the chosen text as "selecttext".
                Intent settemp_intent = new Intent(this, SelectMrdqlgRoomSettempDialog.class);
                settemp_intent.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(settemp_intent, settemp_code);
                break;
            case R.id.time_delay_parent://延时
                // The delay picker starts with no input. Its "selecttext" result is mapped back to
                // seconds in onActivityResult.
                Intent delay_intent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(delay_intent, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                // This mutates the bridge's own list: every entry for a selected device is removed
                // before new entries are appended.
                List<DownloadScene.PorfileBean.DevlistBean> new_devlistBean = removeRepeatDevice(selectDeviceID);
                if (new_devlistBean == null) {
                    new_devlistBean = new ArrayList<>();
                }
                // New entries go at the end, so an edited device moves to the end of the scene's
                // device list.
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                new_devlistBean.addAll(sceneDeviceBySelectDevice);
                // The same list object is written to EditSceneActivity's static profile and back
                // to the bridge.
                EditSceneActivity.porfileBean.setDevlist(new_devlistBean);
                EditSceneBridge.getInstance().setDevlistBean(new_devlistBean);
                finish();
                break;
        }
    }

    /**
     * 根据选中的设备和当前设置的值生成场景设备数据
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Every selected device gets the same delay and the same data point values, even though
        // they were read from the first device only. An unset delay is saved as 0. getDpList runs
        // once per device, so no two entries share DplistBean objects.
        List<DownloadScene.PorfileBean.DevlistBean> dataList = new ArrayList<>();
        List<ProjectListResponse.Device> listDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (listDevice != null) {
            for (int i = 0, size = listDevice.size(); i < size; i++) {
                ProjectListResponse.Device device = listDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {//没有设置该值
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    dataList.add(devlistBean);
                }
            }
        }
        return dataList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // A slot whose getter returns null is left out. The order is always power, run mode, fan
        // speed, set temperature.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean power_dpBean = getPowerDp();
        dpList.add(power_dpBean);
        DownloadScene.PorfileBean.DevlistBean.DplistBean runmode_dpBean = getRunmodeDp();
        dpList.add(runmode_dpBean);
        DownloadScene.PorfileBean.DevlistBean.DplistBean fanset_dpBean = getFansetDp();
        dpList.add(fanset_dpBean);
        DownloadScene.PorfileBean.DevlistBean.DplistBean settemp_dpBean = getSettempDp();
        dpList.add(settemp_dpBean);
        dpList.removeAll(Collections.singleton(null));
        return dpList;
    }

    /**
     * This getter and the three after it build a data point from the definition's numeric id and
     * the current value. Each returns null when the definition is missing or the value is -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getRunmodeDp() {
        if (runmodeDataPointBean != null) {
            if (mRunmodeValue != -1) {//用户有设置该值
                DownloadScene.PorfileBean.DevlistBean.DplistBean runModeDpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String runModeDPId = runmodeDataPointBean.getId();
                runModeDpBean.setDpid(Integer.parseInt(runModeDPId));
                runModeDpBean.setData(mRunmodeValue);
                return runModeDpBean;
            }
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {//用户有设置该值
                DownloadScene.PorfileBean.DevlistBean.DplistBean powerDpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String powerDPID = powerDataPointBean.getId();
                powerDpBean.setDpid(Integer.parseInt(powerDPID));
                powerDpBean.setData(mPowerValue);
                return powerDpBean;
            }
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if (settempDataPointBean != null) {
            if (mSettempValue != -1) {//用户有设置该值
                DownloadScene.PorfileBean.DevlistBean.DplistBean settempDpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String settemppDPID = settempDataPointBean.getId();
                settempDpBean.setDpid(Integer.parseInt(settemppDPID));
                settempDpBean.setData(mSettempValue);
                return settempDpBean;
            }
        }
        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getFansetDp() {
        if (fansetDataPointBean != null) {
            if (mFansetValue != -1) {//用户有设置该值
                DownloadScene.PorfileBean.DevlistBean.DplistBean fansetDpBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                String fansetDPID = fansetDataPointBean.getId();
                fansetDpBean.setDpid(Integer.parseInt(fansetDPID));
                fansetDpBean.setData(mFansetValue);
                return fansetDpBean;
            }
        }
        return null;
    }

    /**
     * Removes entries in place through the iterator. contains boxes devid, so entries are matched
     * by id value, and null entries are kept. It returns the bridge's list itself, or null if the
     * bridge has none.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
            return devlistBean;
        }
        return devlistBean;
    }

    /**
     * Collects the device id of every non-null selected device, including duplicates, for
     * removeRepeatDevice.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectDeviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> lightListBeanList = EditSceneBridge.getInstance().getSeelctDevice();
        if (lightListBeanList != null) {
            for (ProjectListResponse.Device device : lightListBeanList) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    selectDeviceIDList.add(deviceid);
                }
            }
        }
        return selectDeviceIDList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent or a result other than RESULT_OK changes nothing, so backing out of
        // a picker keeps the old value.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {//设置开关
                // A missing extra defaults to -1, which marks the value as unset.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_runmode_code && resultCode == RESULT_OK) {//设置模式
                mRunmodeValue = data.getIntExtra("DataPointValue", -1);
                setRunmode();
            } else if (requestCode == set_fanset_code && resultCode == RESULT_OK) {//设置风速
                mFansetValue = data.getIntExtra("DataPointValue", -1);
                setFanset();
            } else if (requestCode == settemp_code && resultCode == RESULT_OK) {//设置温度
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals(noAction)) {
                        // Picking the no-action entry stores -1, so getSettempDp leaves the
                        // temperature data point out.
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(selecttext + "℃");
                        // Any text other than noAction must be a plain integer, or parseInt
                        // throws.
                        mSettempValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {//设置延时
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Maps the picker's label back to seconds, the inverse of setDelayTime. For
                    // example, "3" + minute gives 180. A 0-second pick shows noSet but still
                    // stores 0.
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
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        // Unrecognized text falls back to 0, which saves the same delay as an
                        // unset value.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }

                }
            }
        }
    }

}
