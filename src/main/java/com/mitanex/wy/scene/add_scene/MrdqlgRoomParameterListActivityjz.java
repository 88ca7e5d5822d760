/*
 * Edits one scene's settings for the devices chosen earlier in the scene editor: power, run mode,
 * fan setting, set temperature and a delay, all shared through the AddSceneBridgejz singleton. On
 * creation it takes the first selected device, looks up that device's datapoint definitions by
 * protocol id, reads any values the scene already holds for it, and fills the rows. Rows for
 * power, run mode and fan setting are hidden when no definition is found. Tapping a row opens a
 * picker for a result, and onActivityResult stores the picked value and refreshes its label.
 * Confirming replaces the scene entries of every selected device with fresh entries built from the
 * current values, then publishes the list to the bridge and to SceneDetailsActivityjz.porfileBean.
 */
package com.mitanex.wy.scene.add_scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectMrdqlgRoomSettempDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A single onClick serves all eight clickable views and dispatches on the view id, so any new
 * clickable row needs both a listener in initListener and a case there.
 */
public class MrdqlgRoomParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {


    /**
     * The scene's per-device entries, each with a device id, a delay and a datapoint list, as held
     * by the bridge when the screen opens; the value readers search it by device id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    private TextView title_text_view;
    /**
     * Stays null when the bridge has no selected devices, and then every reader leaves its value
     * at -1 and every datapoint lookup returns null.
     */
    private ProjectListResponse.Device mDevice;
    private TextView top_device_type;
    private View relativeLayout_back;
    private View power_parent;
    private View runmode_parent;
    private View fanset_parent;
    private View settemp_parent;
    private View time_delay_parent;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;
    private TextView text_power;
    private TextView text_runmode;
    private TextView text_fanset;
    private TextView text_settemp;
    private TextView text_time_delay;
    private String mFunctionType;
    /**
     * Request codes 0 to 4 tell the five picker results apart in onActivityResult; they must stay
     * distinct from one another.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;
    /**
     * -1 means no value has been read or picked; the getXxxDp builders treat it as leave this
     * datapoint out, and the delay is saved as 0 instead.
     */
    private int mPowerValue = -1;
    private int mRunmodeValue = -1;
    private int mFansetValue = -1;
    private int mSettempValue = -1;
    private int mDelayValue = -1;
    /**
     * Definitions of each datapoint for the device's protocol, carrying its id plus JSON arrays of
     * names and values; a null here keeps the matching value at -1.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean runmodeDataPointBean = null;
    private DatapointBean fansetDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    private String air_condition;
    private String noSet;
    private String noAction;
    private String sceneAdd;
    private String second;
    private String minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_parameter_list_activity);
        // Views must be bound before initListener attaches listeners, or the setOnClickListener
        // calls would hit null fields.
        initView();
        initListener();
        // Loads the unit and placeholder strings before any setXxx call builds label text from
        // them.
        initData();
        // Everything below depends on mDevice, so the device is picked first.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Rewrites the device's datapoint data from the scene entries before the fan setting and
        // run mode values are read from the device through getDpDataByDpID.
        updateAdapterData(mDevice, devlistBeanList);
        // Definitions come before the value reads because each read needs the datapoint id parsed
        // from its definition.
        powerDataPointBean = getPowerDataPointBean();
        runmodeDataPointBean = getRunmodeDataPointBean();
        fansetDataPointBean = getFansetDataPointBean();
        settempDataPointBean = getSettempDataPointBean();
        // Values are read before the setXxx calls because those calls only format whatever value
        // is already stored.
        getPowerValue();
        getModeValue();
        getFansetValue();
        getSettempValue();
        getDelayValue();
        // Display step: each call turns a stored value into label text, and for three rows also
        // chooses whether the row is shown.
        setPower();
        setRunmode();
        setFanset();
        setSettemp();
        setDelayTime();
    }


    private void initData() {
        // These strings label the rows and also form the text that onActivityResult compares
        // picker results against, for example 5 followed by the second string, so changing them
        // changes which choices are recognized.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void setDelayTime() {
        // Maps a delay in seconds to a label: 0 shows the not-set text, 1 to 10 and 30 show
        // seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, and -1,
        // leave the label as it was.
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText(1 + second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText(2 + second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText(3 + second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText(4 + second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText(5 + second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText(6 + second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText(7 + second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText(8 + second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText(9 + second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText(10 + second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText(30 + second);
            } else if (mDelayValue == 60) {
                // 60 seconds is shown in minutes, so 60 displays as 1 followed by the minute
                // string.
                text_time_delay.setText(1 + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText(3 + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText(5 + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText(10 + minute);
            }
        }
    }

    private void setSettemp() {
        if (mSettempValue != -1) {
            // The stored value is a whole number, so a saved 25.7 that was truncated to 25 shows
            // as 25℃.
            text_settemp.setText(mSettempValue + "℃");
        }
    }

    private void setFanset() {
        // With a definition the row is shown and its label becomes the name paired with
        // mFansetValue; when nothing matches, including when mFansetValue is -1, the label keeps
        // its previous text.
        if (fansetDataPointBean != null) {
            fanset_parent.setVisibility(View.VISIBLE);
            String values = fansetDataPointBean.getValues();
            String names = fansetDataPointBean.getNames();
            String index = fansetDataPointBean.getId();
            // Builds one Parameter per name and value pair, all tagged with the datapoint id
            // parsed from the definition.
            List<Parameter> parameterList = getParameterList(index, names, values);


            if (parameterList != null) {
                int size = parameterList.size();
                for (int i = 0; i < size; i++) {
                    Parameter parameter = parameterList.get(i);
                    if (parameter != null) {
                        // The loop does not stop at a match, so if two entries share a value the
                        // later name is the one displayed.
                        if (parameter.getDpValue() == mFansetValue) {
                            String dpText = parameter.getDpText();
                            text_fanset.setText(dpText);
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

    private List<Parameter> getParameterList(String index, String names, String values) {

        // Always returns a list, never null: it is empty when any input is null, when the arrays
        // differ in length, or when JSON parsing fails part way, in which case the pairs parsed so
        // far are kept.
        List<Parameter> parameters = new ArrayList<>();

        if (index != null && names != null && values != null) {
            // The id must be decimal digits; a NumberFormatException here is not caught by the
            // JSONException handler below.
            int i = Integer.parseInt(index);
            try {
                JSONArray nameJSONArray = new JSONArray(names);
                JSONArray valueJSONArray = new JSONArray(values);
                // Names and values pair by position, so arrays of unequal length give no
                // parameters at all rather than a partial pairing.
                if (nameJSONArray.length() == valueJSONArray.length()) {
                    int length = nameJSONArray.length();
                    for (int j = 0; j < length; j++) {
                        String aName = nameJSONArray.getString(j);
                        int aValue = valueJSONArray.getInt(j);
                        // Example: id "3", names ["A","B"], values [0,1] gives Parameter(3, 0,
                        // "A") and Parameter(3, 1, "B").
                        Parameter parameter = new Parameter(i, aValue, aName);

                        parameters.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parameters;
    }

    private void setRunmode() {
        // Shows the row and labels it with the name paired with mRunmodeValue; a value with no
        // name, or an empty name, leaves the label unchanged.
        if (runmodeDataPointBean != null) {
            runmode_parent.setVisibility(View.VISIBLE);
            String values = runmodeDataPointBean.getValues();
            String names = runmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mRunmodeValue);
                if (value != null) {
                    int length = value.length();
                    if (length > 0) {
                        text_runmode.setText(value);
                    }
                }

            } catch (JSONException e) {
                // A malformed names or values string is only logged; the row stays visible with
                // its old label.
                e.printStackTrace();
            }
        } else {
            runmode_parent.setVisibility(View.GONE);
        }
    }

    private void setPower() {
        // Same lookup as the run mode row: for example names ["A","B"] with values [0,1] and
        // mPowerValue 1 labels the row "B", while mPowerValue -1 finds nothing and keeps the
        // label.
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String value = nameValueMap.get(mPowerValue);
                if (value != null) {
                    int length = value.length();
                    if (length > 0) {
                        text_power.setText(value);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Keys are the datapoint values and entries are their display names. A repeated value keeps
     * the last name paired with it, and arrays of unequal length give an empty map; a malformed
     * array throws to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> powerNameValue = new HashMap<>();
        JSONArray nameJSONArray = new JSONArray(names);
        JSONArray valueJSONArray = new JSONArray(values);
        if (nameJSONArray.length() == valueJSONArray.length()) {
            int length = valueJSONArray.length();
            for (int i = 0; i < length; i++) {
                int aValue = valueJSONArray.getInt(i);
                String aName = nameJSONArray.getString(i);
                powerNameValue.put(aValue, aName);
            }
        }
        return powerNameValue;
    }

    private void getDelayValue() {
        // Takes the delay of the scene entry whose device id matches mDevice; the loop does not
        // break, so with duplicate entries the last one wins. Without a matching entry mDelayValue
        // stays -1.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean aDevlistBeanList : devlistBeanList) {
                    if (aDevlistBeanList != null) {
                        if (aDevlistBeanList.getDevid() == deviceid) {
                            int delay = aDevlistBeanList.getDelay();
                            mDelayValue = delay;
                        }

                    }
                }

            }
        }
    }

    private void getSettempValue() {
        // Finds the scene entry for mDevice, then the datapoint in it whose id equals the set
        // temperature definition's id, and stores that datapoint's data as an int; the last match
        // wins.
        if (mDevice != null) {
            if (settempDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                String settempDpid = settempDataPointBean.getId();
                int i = Integer.parseInt(settempDpid);
                if (devlistBeanList != null) {
                    for (DownloadScenejz.PorfileBean.DevlistBean aDevlistBeanList : devlistBeanList) {
                        if (aDevlistBeanList != null) {
                            if (aDevlistBeanList.getDevid() == deviceid) {
                                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = aDevlistBeanList.getDplist();
                                if (dplist != null) {
                                    for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean aDplist : dplist) {
                                        if (aDplist != null) {
                                            if (aDplist.getDpid() == i) {
                                                Object data = aDplist.getData();
                                                if (data != null) {
                                                    String s = data.toString();
                                                    if (s != null) {
                                                        int length = s.length();
                                                        if (length > 0) {
                                                            // Data is parsed as a double and then truncated, so
                                                            // "26" and "26.0" both give 26 and "25.9" gives 25;
                                                            // text that is not a number throws
                                                            // NumberFormatException.
                                                            double v = Double.parseDouble(s);
                                                            mSettempValue = (int) v;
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
    }

    /**
     * Unlike power and set temperature, this value is read from the device's own datapoint data
     * rather than from the scene list, so it relies on updateAdapterData having copied the scene
     * data into the device first.
     */
    private void getFansetValue() {
        if (mDevice != null) {
            if (fansetDataPointBean != null) {
                String fansetId = fansetDataPointBean.getId();
                int i = Integer.parseInt(fansetId);
                Object dpDataByDpID = mDevice.getDpDataByDpID(i);
                if (dpDataByDpID != null) {
                    String s = dpDataByDpID.toString();
                    if (s != null) {
                        int length = s.length();
                        if (length > 0) {
                            double v = Double.parseDouble(s);
                            // Same truncation as the other readers: "2.0" becomes 2.
                            mFansetValue = (int) v;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads through the device in the same way as the fan setting, with an empty data string
     * leaving mRunmodeValue at -1.
     */
    private void getModeValue() {
        if (mDevice != null) {
            if (runmodeDataPointBean != null) {
                String runmodeDPid = runmodeDataPointBean.getId();
                int i = Integer.parseInt(runmodeDPid);
                Object dpDataByDpID = mDevice.getDpDataByDpID(i);
                if (dpDataByDpID != null) {
                    String s = dpDataByDpID.toString();
                    if (s != null) {
                        int length = s.length();
                        if (length > 0) {
                            double v = Double.parseDouble(s);
                            mRunmodeValue = (int) v;
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the same scene entry and datapoint search as the set temperature reader, using the
     * power definition's id.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                String powerDPid = powerDataPointBean.getId();
                int i = Integer.parseInt(powerDPid);
                if (devlistBeanList != null) {
                    for (DownloadScenejz.PorfileBean.DevlistBean aDevlistBeanList : devlistBeanList) {
                        if (aDevlistBeanList != null) {
                            if (aDevlistBeanList.getDevid() == deviceid) {
                                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = aDevlistBeanList.getDplist();
                                if (dplist != null) {
                                    for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean aDplist : dplist) {
                                        if (aDplist != null) {
                                            if (aDplist.getDpid() == i) {
                                                Object data = aDplist.getData();
                                                if (data != null) {
                                                    String s = data.toString();
                                                    if (s != null) {
                                                        int length = s.length();
                                                        if (length > 0) {
                                                            double v = Double.parseDouble(s);
                                                            mPowerValue = (int) v;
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
    }

    /**
     * The four definition getters differ only in which Tools lookup they call with the device's
     * protocol id; each returns null when there is no device.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            DatapointBean mrdqlgRoomSettempDataPointBean = Tools.getMrdqlgRoomSettempDataPointBean(protocolid);
            return mrdqlgRoomSettempDataPointBean;
        }
        return null;
    }

    private DatapointBean getFansetDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            DatapointBean mrdqlgRoomFansetDataPointBean = Tools.getMrdqlgRoomFansetDataPointBean(protocolid);
            return mrdqlgRoomFansetDataPointBean;

        }
        return null;
    }

    private DatapointBean getRunmodeDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            DatapointBean mrdqlgRoomRunmodeDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(protocolid);
            return mrdqlgRoomRunmodeDataPointBean;
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            DatapointBean mrdqlgRoomPowerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(protocolid);
            return mrdqlgRoomPowerDataPointBean;

        }
        return null;
    }

    /**
     * Runs a greenDAO query for every datapoint row stored with this device's protocol id,
     * returning null rather than an empty list when the device is null.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            QueryBuilder<DatapointBean> queryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
            queryBuilder.where(DatapointBeanDao.Properties.Protocolid.eq(protocolid));
            List<DatapointBean> DatapointBeanList = queryBuilder.list();
            return DatapointBeanList;
        }
        return null;
    }

    /**
     * Only the first selected device feeds the screen's values, even though confirming writes
     * those values to every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }

    /**
     * Returns the bridge's list as is; removeRepeatDevice later removes items through an iterator
     * over the list the bridge returns.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        AddSceneBridgejz instance = AddSceneBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = instance.getDevlistBean();
        return devlistBean;
    }


    /**
     * For each of the device's datapoints, copies in the scene's data for the same device and
     * datapoint id, using an empty string when the scene has none, so stale device data does not
     * survive.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {

                for (ProjectListResponse.DPBean aDplist : dplist) {
                    int id = aDplist.getDpid();
                    int deviceid = mDevice.getDeviceid();
                    Object data = mGetData(deviceid, id, devlistBean);
                    // mGetData returns an empty string when nothing matches, but a stored null
                    // datum is also possible, so both end up as the same empty string.
                    if (data == null) {
                        aDplist.setData("");
                    } else {
                        String s = data.toString();
                        if (s.equals("")) {
                            aDplist.setData("");
                        } else {
                            aDplist.setData(data);
                        }
                    }
                }

                mDevice.setDplist(dplist);
            }
        }

    }

    /**
     * Returns the data of the first scene datapoint matching both the device id and the datapoint
     * id. The match may itself be null; "" means no match was found.
     */
    private Object mGetData(int deviceid, int id, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean) {
        if (devlistBean != null) {
            int size = devlistBean.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean1 = devlistBean.get(i);
                    if (devlistBean1 != null) {
                        int devid = devlistBean1.getDevid();
                        if (deviceid == devid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean1.getDplist();
                            if (dplist != null) {
                                int size1 = dplist.size();
                                for (int j = 0; j < size1; j++) {
                                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                    if (dplistBean != null) {
                                        int dpid = dplistBean.getDpid();
                                        // Returns on the first hit, unlike the value readers,
                                        // which keep scanning and take the last hit.
                                        if (id == dpid) {
                                            Object tmpData1 = dplistBean.getData();
                                            return tmpData1;
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // An empty string rather than null, so callers can call toString on the result when the
        // list holds no match.
        return "";
    }

    /**
     * The parent views are the tappable rows, and the text views inside them show each current
     * value.
     */
    private void initView() {
        title_text_view = findViewById(R.id.title_text_view);
        top_device_type = findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        power_parent = findViewById(R.id.power_parent);
        text_power = findViewById(R.id.text_power);
        runmode_parent = findViewById(R.id.runmode_parent);
        text_runmode = findViewById(R.id.text_runmode);
        fanset_parent = findViewById(R.id.fanset_parent);
        text_fanset = findViewById(R.id.text_fanset);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = findViewById(R.id.text_settemp);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
    }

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
    public void onClick(View view) {
        // The three list-style rows hand their definition and current value to
        // SetParameterActivityjz through the bridge rather than through the Intent, so the bridge
        // must be set before the activity starts.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The definition may be null here, for example while the row is hidden, and is
                // passed on as it is.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent outOfClothingIntent = new Intent(this, SetParameterActivityjz.class);
                startActivityForResult(outOfClothingIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.runmode_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(runmodeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mRunmodeValue);
                Intent settempIntent = new Intent(this, SetParameterActivityjz.class);
                startActivityForResult(settempIntent, set_runmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.fanset_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(fansetDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mFansetValue);
                Intent setParameterIntent = new Intent(this, SetParameterActivityjz.class);
                startActivityForResult(setParameterIntent, set_fanset_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent:
                // The set temperature picker instead gets its definition as an Intent extra, which
                // requires DatapointBean to be Serializable or Parcelable.
                Intent selectSettemperActivityintent = new Intent(this, SelectMrdqlgRoomSettempDialogjz.class);
                selectSettemperActivityintent.putExtra("DataPointBean", this.settempDataPointBean);
                startActivityForResult(selectSettemperActivityintent, settemp_code);
                break;
            case R.id.time_delay_parent:
                // The delay picker gets no input; it only returns its chosen text, which
                // onActivityResult decodes.
                Intent selectTimeIntent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(selectTimeIntent, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Example: scene entries for devices 5 and 7 with devices 7 and 9 selected leaves
                // [5] after removal, then adds new entries for 7 and 9, giving [5, 7, 9].
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = getSceneDeviceBySelectDevice();
                devlistBean.addAll(sceneDeviceList);
                // The same list goes both to the scene details holder and back to the bridge, so
                // later screens read the updated entries.
                SceneDetailsActivityjz.porfileBean.setDevlist(devlistBean);
                AddSceneBridgejz.getInstance().setDevlistBean(devlistBean);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * Every selected device gets an entry with the same delay and datapoint values, taken from
     * this screen rather than from each device's own data.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> listBeans = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (selectDeviceList != null) {
            int size = selectDeviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = selectDeviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay is saved as 0 seconds, which setDelayTime shows as not set.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // Called once per device, so each entry gets its own new datapoint objects
                    // rather than shared ones.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    listBeans.add(devlistBean);
                }
            }
        }
        return listBeans;
    }

    /**
     * Holds four slots in the order power, run mode, fan setting, set temperature; a slot is null
     * when its definition is missing or its value is -1.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpBeanList = new ArrayList<>();
        dpBeanList.add(getPowerDp());
        dpBeanList.add(getRunmodeDp());
        dpBeanList.add(getFansetDp());
        dpBeanList.add(getSettempDp());

        return dpBeanList;
    }

    /**
     * Builds the saved datapoint from the definition's id and the current value, and the id text
     * must parse as an integer.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getRunmodeDp() {
        if (runmodeDataPointBean != null) {
            if (mRunmodeValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                int dpid1 = Integer.parseInt(runmodeDataPointBean.getId());
                dplistBean.setDpid(dpid1);
                dplistBean.setData(mRunmodeValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Same shape as getRunmodeDp: a chosen power value 1 with definition id "2" gives a datapoint
     * with id 2 and data 1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                int dpid1 = Integer.parseInt(powerDataPointBean.getId());
                dplistBean.setDpid(dpid1);
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Choosing the no-action temperature stores -1, so this returns null and the temperature is
     * not saved.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if (settempDataPointBean != null) {
            if (mSettempValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                int dpid1 = Integer.parseInt(settempDataPointBean.getId());
                dplistBean.setDpid(dpid1);
                dplistBean.setData(mSettempValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * The fan setting value saved here is the one matched against the definition's values in
     * setFanset.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getFansetDp() {
        if (fansetDataPointBean != null) {
            if (mFansetValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                int dpid1 = Integer.parseInt(fansetDataPointBean.getId());
                dplistBean.setDpid(dpid1);
                dplistBean.setData(mFansetValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Removes, through the iterator, every scene entry whose device id is among the selected ids,
     * so the new entries built later do not duplicate them.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        AddSceneBridgejz instance = AddSceneBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = instance.getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        // The id is boxed to Integer, so contains compares by value rather than by
                        // reference.
                        boolean contains = selectDeviceID.contains(next.getDevid());
                        //说明有重复的
                        if (contains) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Collects the device id of each non-null selected device in order; duplicates are kept, which
     * does not affect the contains checks that use this list.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectDeviceIDList = new ArrayList<>();
        AddSceneBridgejz mBridge = AddSceneBridgejz.getInstance();
        List<ProjectListResponse.Device> selectDevice = mBridge.getSeelctDevice();
        if (selectDevice != null) {
            for (ProjectListResponse.Device aSelectDevice : selectDevice) {
                if (aSelectDevice != null) {
                    int id = aSelectDevice.getDeviceid();
                    selectDeviceIDList.add(id);
                }
            }
        }


        return selectDeviceIDList;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, so cancelling a picker keeps the current value
        // and label.
        if (data != null) {
            if (requestCode == this.set_power_code) {
                int result = Activity.RESULT_OK;
                if (resultCode == result) {
                    // A missing extra gives -1, which resets the value to unset; the refresh then
                    // keeps the old label text because -1 matches no name.
                    int magicValue = data.getIntExtra("DataPointValue", -1);
                    this.mPowerValue = magicValue;
                    setPower();
                }
            } else if (requestCode == this.set_runmode_code) {
                int result = Activity.RESULT_OK;
                if (resultCode == result) {
                    int magicValue = data.getIntExtra("DataPointValue", -1);
                    this.mRunmodeValue = magicValue;
                    setRunmode();
                }
            } else if (requestCode == this.set_fanset_code) {
                int result = Activity.RESULT_OK;
                if (resultCode == result) {
                    int magicValue = data.getIntExtra("DataPointValue", -1);
                    this.mFansetValue = magicValue;
                    setFanset();
                }
            } else if (requestCode == this.settemp_code) {
                int result = Activity.RESULT_OK;
                if (resultCode == result) {
                    // The returned text is either the no-action string or a bare number; the
                    // number must be an integer string, or parseInt throws.
                    String selecttext = data.getStringExtra("selecttext");
                    if (selecttext != null) {
                        if (selecttext.equals(noAction)) {
                            text_settemp.setText(noSet);
                            // Choosing noAction stores -1, so getSettempDp leaves settemp out.
                            this.mSettempValue = -1;
                        } else {
                            text_settemp.setText(selecttext + "℃");
                            this.mSettempValue = Integer.parseInt(selecttext);
                        }
                    }
                }
            } else if (requestCode == this.set_time_delay_code) {
                int result = Activity.RESULT_OK;
                if (resultCode == result) {
                    String selecttext = data.getStringExtra("selecttext");
                    if (selecttext != null) {
                        // Decodes the delay text by comparing it with a number followed by a unit
                        // string, for example 3 followed by the minute string gives 180 seconds;
                        // it mirrors the mapping in setDelayTime.
                        if (selecttext.equals(0 + second)) {
                            text_time_delay.setText(noSet);
                            mDelayValue = 0;
                        } else if (selecttext.equals(1 + second)) {
                            mDelayValue = 1;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(2 + second)) {
                            mDelayValue = 2;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(3 + second)) {
                            mDelayValue = 3;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(4 + second)) {
                            mDelayValue = 4;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(5 + second)) {
                            mDelayValue = 5;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(6 + second)) {
                            mDelayValue = 6;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(7 + second)) {
                            mDelayValue = 7;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(8 + second)) {
                            mDelayValue = 8;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(9 + second)) {
                            mDelayValue = 9;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(10 + second)) {
                            mDelayValue = 10;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(30 + second)) {
                            mDelayValue = 30;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(1 + minute)) {
                            mDelayValue = 60;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(3 + minute)) {
                            mDelayValue = 60 * 3;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(5 + minute)) {
                            mDelayValue = 60 * 5;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals(10 + minute)) {
                            mDelayValue = 60 * 10;
                            text_time_delay.setText(10 + minute);
                        } else {
                            text_time_delay.setText(noSet);
                            mDelayValue = 0;
                        }
                    }
                }
            }
        }
    }
}
