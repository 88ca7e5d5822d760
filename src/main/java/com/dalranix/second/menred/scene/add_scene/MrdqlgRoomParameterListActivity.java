/*
 * Lets the user choose the power, run mode, fan, set temperature and delay that a scene applies to
 * the devices selected on the shared AddSceneBridge, starting from the values the scene already
 * holds. onCreate takes the first selected device and copies the scene's stored data into that
 * device's datapoint list. It then looks up the four datapoint definitions by the device's
 * protocol id, reads the starting values into the m...Value fields and writes the labels; the
 * reads must follow the lookups, and the labels must follow the reads. Tapping a row opens a
 * picker, and onActivityResult stores the pick and refreshes that label; confirming replaces the
 * scene entries of the selected devices and hands the list to both
 * SceneDetailsActivity.porfileBean and the bridge.
 */
package com.dalranix.second.menred.scene.add_scene;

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
 * The activity is its own click listener, so one onClick serves the back button, the five
 * parameter rows and the two bottom buttons, telling them apart by view id. Values are read and
 * shown for the first selected device only, but on confirm the same values are written for every
 * selected device.
 */
public class MrdqlgRoomParameterListActivity extends BaseActiivty implements View.OnClickListener {
    private Gson gson = new Gson();
    private String TAG = "AirConditionParameterListActivity";
    /**
     * Request codes 0 to 4, one per picker; onActivityResult tells the results apart only by
     * these, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;
    /**
     * Label strings loaded in initData; noAction is matched against the set temperature picker's
     * result, and noSet is shown when a value is cleared.
     */
    private String sceneAdd, air_condition, noSet, noAction;
    /**
     * -1 means no value was read or chosen. Power, run mode, fan and set temperature at -1 are
     * left out of the saved datapoint list, and a delay of -1 is saved as 0.
     */
    private int mPowerValue = -1, mRunmodeValue = -1, mFansetValue = -1, mSettempValue = -1, mDelayValue = -1;
    /**
     * Localised unit suffixes. Delay labels are built as a number followed by one of these, and
     * onActivityResult matches the picker text against the same concatenations, so both sides
     * depend on these strings.
     */
    private String second, minute;
    /**
     * Datapoint definitions for the device's protocol, filled in onCreate. A null definition hides
     * its row and keeps that value out of the saved list.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean runmodeDataPointBean = null;
    private DatapointBean fansetDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    /**
     * The scene's device entries as taken from the bridge in onCreate; power, set temperature and
     * delay are read from here.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * First device in the bridge selection. It stays null when the selection is empty or null, and
     * then every lookup returns null and every read leaves its value at -1.
     */
    private ProjectListResponse.Device mDevice;
    private TextView title_text_view, top_device_type;
    private View relativeLayout_back;
    private View power_parent, runmode_parent, fanset_parent, settemp_parent, time_delay_parent;
    private TextView text_power, text_runmode, text_fanset, text_settemp, text_time_delay;
    private TextView bottom_make_sure, bottom_cancel;
    private String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_parameter_list_activity);
        // initView must run before initListener and the set... calls, because both use the views
        // it finds.
        initView();
        initListener();
        initData();

        //获取所选设备中的第一个设备
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        //根据这个devicelist来更新device的dplist
        updateAdapterData(mDevice, devlistBeanList);

        // These lookups come after getFirstDevice because each one keys on mDevice's protocol id.
        powerDataPointBean = getPowerDataPointBean();
        runmodeDataPointBean = getRunmodeDataPointBean();
        fansetDataPointBean = getFansetDataPointBean();
        settempDataPointBean = getSettempDataPointBean();

        //获取对应的数据点的值
        getPowerValue();
        // Power and set temperature are read from the scene entry, while run mode and fan are read
        // through the device, whose datapoint list updateAdapterData has just overwritten with any
        // scene values.
        getModeValue();
        getFansetValue();
        getSettempValue();
        getDelayValue();

        //设置默认的控制参数
        setPower();
        // Each set... call changes its label only when the value maps to a known text; otherwise
        // the layout's own text stays.
        setRunmode();
        setFanset();
        setSettemp();
        setDelayTime();
    }


    /**
     * Loads the label strings from the application context. setDelayTime and onActivityResult
     * compare against these strings, so this must run before either of them.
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
     * Turns mDelayValue, in seconds, into a label. 0 shows not set; 1 to 10 and 30 show as
     * seconds; 60, 180, 300 and 600 show as 1, 3, 5 and 10 minutes. Any other value, including -1,
     * leaves the label as it was, so a delay of 45 changes nothing.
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
     * -1 leaves the layout's text. A 0 read from the scene shows as 0℃ here, while picking no
     * action stores -1 and shows not set.
     */
    private void setSettemp() {
        if (mSettempValue != -1) {
            text_settemp.setText(mSettempValue + "℃");
        }
    }

    /**
     * Shows the fan row only when the protocol has a fan definition, and labels it with the option
     * text whose value equals mFansetValue. When several options share that value the last one
     * wins; when none match, the label keeps its text.
     */
    private void setFanset() {
        if (fansetDataPointBean != null) {
            fanset_parent.setVisibility(View.VISIBLE);
            String id = fansetDataPointBean.getId();
            String names = fansetDataPointBean.getNames();
            String values = fansetDataPointBean.getValues();

            List<Parameter> parameterlist = getParameterList(id, names, values);
            if (parameterlist != null) {
                int size = parameterlist.size();
                for (int i = 0; i < size; i++) {
                    Parameter parameter = parameterlist.get(i);
                    if (parameter != null) {
                        if (parameter.getDpValue() == mFansetValue) {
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
     * Pairs the names and values JSON arrays by index into Parameter objects tagged with the
     * numeric datapoint id, e.g. id "7", names ["A","B"], values [0,1] give (7,0,"A") and
     * (7,1,"B"). Returns an empty list, never null, when an input is null, the lengths differ or
     * parsing fails; a failure partway through keeps the entries already added.
     */
    private List<Parameter> getParameterList(String id, String names, String values) {
        List<Parameter> list = new ArrayList<>();
        if (id != null && names != null && values != null) {
            int dpId = Integer.parseInt(id);

            JSONArray nameArr = null;
            JSONArray valueArr = null;
            try {
                nameArr = new JSONArray(names);
                valueArr = new JSONArray(values);
                if (nameArr.length() == valueArr.length()) {
                    int arrLength = nameArr.length();
                    for (int i = 0; i < arrLength; i++) {
                        String text = nameArr.getString(i);
                        int dpValue = valueArr.getInt(i);

                        Parameter parameter = new Parameter(dpId, dpValue, text);
                        list.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Handles the run mode row the same way setPower handles power: hidden without a definition,
     * otherwise labelled with the name mapped to mRunmodeValue. A missing mapping or a JSON error
     * leaves the label unchanged.
     */
    private void setRunmode() {
        if (runmodeDataPointBean != null) {
            runmode_parent.setVisibility(View.VISIBLE);
            String values = runmodeDataPointBean.getValues();
            String names = runmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String text = nameValueMap.get(mRunmodeValue);
                if (text != null && text.length() > 0) {
                    text_runmode.setText(text);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            runmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the power row only when the protocol defines a power datapoint, and labels it with the
     * name whose value equals mPowerValue. A value of -1 or any unmapped value finds no name, so
     * the layout text stays.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String text = nameValueMap.get(mPowerValue);
                if (text != null && text.length() > 0) {
                    text_power.setText(text);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a value-to-name map from two JSON arrays read in parallel, e.g. names ["A","B"] and
     * values [0,1] give {0:"A", 1:"B"}. Arrays of different length give an empty map, a repeated
     * value keeps the later name, and parse errors go to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameArr = new JSONArray(names);
        JSONArray valueArr = new JSONArray(values);
        if (nameArr.length() == valueArr.length()) {
            int length = valueArr.length();
            for (int i = 0; i < length; i++) {
                int value = valueArr.getInt(i);
                String name = nameArr.getString(i);

                map.put(value, name);
            }
        }

        return map;
    }


    /**
     * Copies the delay of the scene entry whose device id matches mDevice. With several matching
     * entries the last one wins; with none, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceId = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null && bean.getDevid() == deviceId) {
                        int delay = bean.getDelay();
                        mDelayValue = delay;
                    }
                }
            }
        }
    }

    /**
     * Finds mDevice's entry in the scene, then the datapoint in it with the set temperature id,
     * and stores that data cut to an int. It stays -1 when the device, definition, entry,
     * datapoint or non-empty data is missing; when several match, the last one wins.
     */
    private void getSettempValue() {
        if (mDevice != null) {
            if (settempDataPointBean != null) {
                int deviceId = mDevice.getDeviceid();
                int dpId = Integer.parseInt(settempDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                        if (bean != null && bean.getDevid() == deviceId) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dp : dplist) {
                                    if (dp != null && dp.getDpid() == dpId) {
                                        Object data = dp.getData();
                                        if (data != null) {
                                            String value = data.toString();
                                            if (value != null && value.length() > 0) {
                                                // Parsing as a double first accepts both "26" and
                                                // "26.5", and the cast then drops the fraction, so
                                                // "26.5" becomes 26.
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

    /**
     * Reads the fan value through the device, not the scene list, for the datapoint with the fan
     * id. The value is cut to an int the same way as in getSettempValue, and it stays -1 when no
     * data is found.
     */
    private void getFansetValue() {
        if (mDevice != null) {
            if (fansetDataPointBean != null) {
                int dpId = Integer.parseInt(fansetDataPointBean.getId());
                Object data = mDevice.getDpDataByDpID(dpId);
                if (data != null) {
                    String value = data.toString();
                    if (value != null && value.length() > 0) {
                        mFansetValue = (int) Double.parseDouble(data.toString());
                    }
                }
            }
        }
    }


    /**
     * Same as getFansetValue, but for the run mode datapoint.
     */
    private void getModeValue() {
        if (mDevice != null) {
            if (runmodeDataPointBean != null) {
                int dpId = Integer.parseInt(runmodeDataPointBean.getId());
                Object data = mDevice.getDpDataByDpID(dpId);
                if (data != null) {
                    String value = data.toString();
                    if (value != null && value.length() > 0) {
                        mRunmodeValue = (int) Double.parseDouble(data.toString());
                    }
                }
            }
        }
    }


    /**
     * Same search as getSettempValue, but for the power datapoint: the matching scene entry's data
     * cut to an int, or -1 when it is absent or empty.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceId = mDevice.getDeviceid();
                int dpId = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                        if (bean != null && bean.getDevid() == deviceId) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dp : dplist) {
                                    if (dp != null && dp.getDpid() == dpId) {
                                        Object data = dp.getData();
                                        if (data != null) {
                                            String value = data.toString();
                                            if (value != null && value.length() > 0) {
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
     * Each of these four lookups returns the protocol's definition from Tools, or null when there
     * is no device.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    private DatapointBean getFansetDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomFansetDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    private DatapointBean getRunmodeDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgRoomPowerDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * Queries the local greenDAO store for every datapoint row whose protocol id matches the
     * device's; returns null for a null device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolId = device.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolId)).list();
        }
        return null;
    }


    /**
     * 获取所选设备的第一个设备，具体的参数设置值，是根据此设备来获取的。
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> device = AddSceneBridge.getInstance().getSeelctDevice();
        // A null or empty selection leaves mDevice null, and the rest of onCreate then finds no
        // definitions or values.
        if (device != null && device.size() > 0) {
            this.mDevice = device.get(0);
        }
    }

    /**
     * Returns whatever list the bridge holds. The value reads use it, and removeRepeatDevice later
     * edits the list the bridge returns.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return AddSceneBridge.getInstance().getDevlistBean();
    }

    /**
     * 这个方法是用来更新device的数据点的值
     *
     * @param device
     * @param list   场景中的设备列表
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> list) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dp : dplist) {
                    int dpid = dp.getDpid();
                    // For each datapoint of the device, looks up the scene's data for the same
                    // device and datapoint id. mGetData returns "" when there is none, and the
                    // empty-string check below then keeps the device's own data.
                    Object value = mGetData(device.getDeviceid(), dpid, list);
                    if (value != null) {
                        String s = value.toString();
                        if (s != null && s.length() > 0) {
                            dp.setData(value);
                        }
                    }
                }
                // Sets the same list back on the device; its entries were already changed in place
                // by setData.
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first datapoint with this id in the first scene entry for this
     * device that has it; an entry with the right device but no such datapoint is passed over.
     * Returns "" when nothing matches, and null when the match carries no data.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean bean = list.get(i);
                if (bean != null && deviceid == bean.getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeen = bean.getDplist();

                    if (dplistBeen != null) {
                        for (int j = 0; j < dplistBeen.size(); j++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = dplistBeen.get(j);
                            if (dp != null && dpid == dp.getDpid()) {
                                Object data = dp.getData();
                                return data;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }


    /**
     * Binds the views of mrdqlg_room_parameter_list_activity. The set... methods and
     * onActivityResult write into the TextViews found here.
     */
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
     * All eight views share this activity as their listener, and onClick tells them apart by id.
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
            case R.id.relativeLayout_back:
                this.finish();
                break;
            // Power, run mode and fan all open SetParameterActivity. The definition and the
            // current value go through the shared AddSceneBridge rather than the intent, and the
            // pick comes back as the int extra DataPointValue under this row's request code.
            case R.id.power_parent:
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent_power = new Intent(MrdqlgRoomParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent_power, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // Same flow as power, using the run mode definition and value with set_runmode_code.
            case R.id.runmode_parent:
                AddSceneBridge.getInstance().setDataPointBean(runmodeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mRunmodeValue);
                Intent intent_runmode = new Intent(MrdqlgRoomParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent_runmode, set_runmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // Same flow as power, using the fan definition and value with set_fanset_code.
            case R.id.fanset_parent:
                AddSceneBridge.getInstance().setDataPointBean(fansetDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mFansetValue);
                Intent intent_fanset = new Intent(MrdqlgRoomParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent_fanset, set_fanset_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // Set temperature uses its own dialog and passes the definition as the DataPointBean
            // extra. The choice comes back as text in the selecttext extra.
            case R.id.settemp_parent:
                Intent intent_temp = new Intent(MrdqlgRoomParameterListActivity.this, SelectMrdqlgRoomSettempDialog.class);
                intent_temp.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(intent_temp, settemp_code);
                break;
            // The delay dialog gets no input. Its result is the label text in selecttext, which
            // onActivityResult maps back to seconds.
            case R.id.time_delay_parent:
                Intent intent_time = new Intent(MrdqlgRoomParameterListActivity.this, SelectDelayDialog.class);
                startActivityForResult(intent_time, set_time_delay_code);
                break;
            // Replaces the scene entries of the selected devices: their old entries are removed
            // from the bridge list, one fresh entry per selected device is appended, and the
            // combined list is stored on both SceneDetailsActivity.porfileBean and the bridge, so
            // the edit and add flows see the same result.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();//从list删除选中的设备
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeRepeatDevice(selectDeviceID);
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                // The append comes after the removal, so the new entries are never dropped as
                // repeats.
                devlistBeen.addAll(sceneDeviceBySelectDevice);
                //修改场景编辑时的devlist数据
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeen);
                //修改新场景添加时的devlist数据
                AddSceneBridge.getInstance().setDevlistBean(devlistBeen);
                //处理结果后退出
                this.finish();
                break;
            // Cancel, like back, finishes without touching the scene device list, so every pick
            // made on this screen is discarded.
            case R.id.bottom_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * Builds one new scene entry for each non-null selected device, with its id and name, the
     * shared delay (-1 saved as 0) and a datapoint list from getDpList. getDpList is called once
     * per device, so each entry gets its own list and datapoint objects.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // -1 means no delay was read or picked, so the entry is written with 0
                    // instead.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    int deviceid = device.getDeviceid();
                    String devname = device.getName();


                    devlistBean.setDevname(devname);
                    devlistBean.setDevid(deviceid);//设置设备id
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBean = getDpList();
                    devlistBean.setDplist(dplistBean);//设置数据点列表

                    list.add(devlistBean);
                }
            }
        }
        return list;
    }


    /**
     * The entries in the order power, run mode, fan, set temperature. An entry is left out when
     * its datapoint is absent for the protocol or its value is still -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();

        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        list.add(powerDp);

        DownloadScene.PorfileBean.DevlistBean.DplistBean runmodeDp = getRunmodeDp();
        list.add(runmodeDp);

        DownloadScene.PorfileBean.DevlistBean.DplistBean fansetDp = getFansetDp();
        list.add(fansetDp);

        DownloadScene.PorfileBean.DevlistBean.DplistBean settempDp = getSettempDp();
        list.add(settempDp);
        // Drops the null results from getters that had no definition or no chosen value; with only
        // power and fan set, for example, two entries remain.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * Returns a datapoint entry with the run mode id and value, or null while the definition is
     * missing or the value is still -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getRunmodeDp() {
        if (runmodeDataPointBean != null && mRunmodeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(runmodeDataPointBean.getId()));
            dp.setData(mRunmodeValue);
            return dp;
        }
        return null;
    }

    /**
     * Returns a datapoint entry with the power id and value, or null while the definition is
     * missing or the value is still -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dp.setData(mPowerValue);
            return dp;
        }
        return null;
    }

    /**
     * Returns a datapoint entry with the set temperature id and value, or null while the
     * definition is missing or no temperature is chosen; 0 is not -1, so a 0 is still written.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if (settempDataPointBean != null && mSettempValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(settempDataPointBean.getId()));
            dp.setData(mSettempValue);
            return dp;
        }
        return null;
    }

    /**
     * Returns a datapoint entry with the fan id and value, or null while the definition is missing
     * or the value is still -1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getFansetDp() {
        if (fansetDataPointBean != null && mFansetValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            dp.setDpid(Integer.parseInt(fansetDataPointBean.getId()));
            dp.setData(mFansetValue);
            return dp;
        }
        return null;
    }

    /**
     * 删除场景列表中，原来已支持的设备
     *
     * @param deviceList
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceList) {
        // Removes entries in place through the iterator on the list the bridge returns, and
        // returns that same list; when the bridge holds no list, it returns null.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        // deviceList holds boxed Integers, so contains compares the autoboxed
                        // device id by value.
                        if (deviceList.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the ids of the non-null selected devices in selection order; repeated ids are kept.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    list.add(deviceid);
                }
            }
        }
        return list;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapointValue;
                setPower();
            } else if (requestCode == set_runmode_code && resultCode == RESULT_OK) {
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mRunmodeValue = datapointValue;
                setRunmode();
            } else if (requestCode == set_fanset_code && resultCode == RESULT_OK) {
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mFansetValue = datapointValue;
                setFanset();
            } else if (requestCode == settemp_code && resultCode == RESULT_OK) {
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {
                    // No action stores -1, so on confirm no set temperature datapoint is written,
                    // and the label shows not set.
                    if (stringExtra.equals(noAction)) {//不动作
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(stringExtra + "℃");
                        // For example, "26" shows as 26℃ and stores 26, which getSettempDp then
                        // writes on confirm.
                        mSettempValue = Integer.parseInt(stringExtra);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Maps the delay picker's text back to seconds by matching the same
                // number-plus-unit strings that setDelayTime produces, e.g. "3" plus minute gives
                // 180. "0" plus second and any text that matches nothing both store 0 and show not
                // set.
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
                    } else {//不延时
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }

}
