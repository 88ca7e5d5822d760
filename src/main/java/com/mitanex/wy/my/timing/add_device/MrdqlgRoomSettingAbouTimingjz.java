/*
 * Lets the user pick power, run-mode, fan and set-temperature values for the devices chosen for a
 * timing entry, and writes them back as device action entries shared through the TimingBridgejz
 * singleton. onCreate takes the first selected device as a template and looks up its four
 * datapoint definitions by protocol id. It copies the stored entry data into that device's
 * datapoint list and reads the current values into int fields, where -1 means unset. Each row
 * shows the name that matches its value, and a tapped row opens a picker whose result
 * onActivityResult stores. On confirm, the stored entries of every selected device are replaced by
 * fresh ones that all carry the same values and delay.
 */
package com.mitanex.wy.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectMrdqlgRoomSettempDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.timing.TimingBridgejz;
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
 * Implements its own click listener, so one onClick switch on the view id serves every row and
 * button.
 */
public class MrdqlgRoomSettingAbouTimingjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Labels loaded in initData; second, minute and noAction are also match keys for picker
     * results in onActivityResult, so they must equal the text the pickers return.
     */
    String noSet,noAction,minute,second,timeAdd;
    private View relativeLayout_back;
    private TextView title_text_view;

    /**
     * First device of the bridge's selection; its protocol id picks the datapoint definitions and
     * its data supplies the run-mode and fan values, which confirm then applies to every selected
     * device.
     */
    private ProjectListResponse.Device mDevice;
    /**
     * Stored entries read from the bridge when the screen opens; power, set temperature and delay
     * come from the entry whose devid matches mDevice.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    private Gson gson = new Gson();

    private String TAG = "MrdqlgCenterSettingAbouTiming";

    private View power_parent;
    private TextView text_power;

    private View runmode_parent;
    private TextView text_runmode;

    private View fanset_parent;
    private TextView text_fanset;

    private View settemp_parent;
    private TextView text_settemp;

    private TextView bottom_make_sure;
    private TextView bottom_cancel;
    private View time_delay_parent;
    private TextView text_time_delay;


    private String mFunctionType;


    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which row a
     * result belongs to, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int set_settemp_code = 3;
    private int set_time_delay_code = 4;


    /**
     * Wraps the incoming base context before the activity attaches it, so the activity's own
     * resource lookups go through MyContextWrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Order matters: views must exist before listeners are attached, the device must be chosen
     * before entries are merged into it and definitions are looked up by its protocol id, and
     * values must be read before the set methods render them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_about_tming);
        initView();
        initListener();
        initData();


        // With an empty selection mDevice stays null, every lookup below returns null or leaves
        // -1, and all four rows end up hidden.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies stored entry data into mDevice's datapoint list; this has to run before
        // getModeValue and getFansetValue read the device through getDpDataByDpID.
        updateAdapterData(mDevice,devlistBeanList);


        powerDataPointBean = getPowerDataPointBean();
        runmodeDataPointBean = getRunmodeDataPointBean();
        fansetDataPointBean = getFansetDataPointBean();
        settempDataPointBean = getSettempDataPointBean();


        title_text_view.setText(timeAdd);
        // The delay row stays hidden, but mDelayValue is still read and is carried into each entry
        // built on confirm.
        time_delay_parent.setVisibility(View.GONE);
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
     * Labels are fetched through the application context, not this activity's wrapped context.
     */
    private void initData()
    {
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        runmode_parent = findViewById(R.id.runmode_parent);
        text_runmode = (TextView) findViewById(R.id.text_runmode);

        power_parent = findViewById(R.id.power_parent);
        text_power = (TextView) findViewById(R.id.text_power);


        fanset_parent = findViewById(R.id.fanset_parent);
        text_fanset = (TextView) findViewById(R.id.text_fanset);

        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = (TextView) findViewById(R.id.text_settemp);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    /**
     * A single listener, this activity, serves all eight views; onClick dispatches by view id.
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





    /**
     * Reads the set temperature from the stored entries, not from the device. It scans every entry
     * with mDevice's id and every datapoint with the definition's id, so the last match wins. Data
     * is parsed as a double and truncated, e.g. "24.5" gives 24; with no match the value stays -1.
     */
    private void getSettempValue() {
        if(mDevice != null && settempDataPointBean != null)
        {
            int deviceid = mDevice.getDeviceid();
            // Definition ids are strings; a non-numeric id makes Integer.parseInt throw
            // NumberFormatException.
            int dpid = Integer.parseInt(settempDataPointBean.getId());
            if(devlistBeanList != null)
            {
                for(DownloadScenejz.PorfileBean.DevlistBean item : devlistBeanList)
                {
                    if(item != null && item.getDevid() == deviceid)
                    {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeen = item.getDplist();
                        if(dplistBeen != null)
                        {
                            for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dp : dplistBeen)
                            {
                                if(dp != null && dp.getDpid() == dpid)
                                {
                                    Object obj = dp.getData();
                                    // Null or empty data is skipped, leaving the earlier value,
                                    // which is -1 if nothing has matched yet.
                                    if(obj != null && obj.toString() != null && obj.toString().length() > 0)
                                    {
                                        String data = obj.toString();
                                        mSettempValue = (int)Double.parseDouble(data);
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
     * Reads the stored delay in seconds from the last entry whose devid equals mDevice's id.
     * Without a match it stays -1: setDelayTime then leaves the label alone and
     * getSceneDeviceBySelectDevice stores 0.
     */
    private void getDelayValue() {
        if(mDevice != null)
        {
            int deviceid = mDevice.getDeviceid();
            if(devlistBeanList != null)
            {
                for(DownloadScenejz.PorfileBean.DevlistBean item : devlistBeanList)
                {
                    if(item != null && item.getDevid() == deviceid)
                    {
                        mDelayValue = item.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Returns the list the bridge holds; removeRepeatDevice later edits the list the bridge
     * returns in the same way.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into a label. 0 shows noSet, 1 to 10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, including -1, leaves the text
     * as it was. These pairs mirror the parsing in onActivityResult, so a new option needs both
     * places changed.
     */
    private void setDelayTime() {
        if(mDelayValue != -1)
        {
            if(mDelayValue == 0)
            {
                text_time_delay.setText(noSet);
            }
            else if(mDelayValue == 1)
            {
                text_time_delay.setText("1"+second);
            }
            else if(mDelayValue == 2)
            {
                text_time_delay.setText("2"+second);
            }
            else if(mDelayValue == 3)
            {
                text_time_delay.setText("3"+second);
            }
            else if(mDelayValue == 4)
            {
                text_time_delay.setText("4"+second);
            }
            else if(mDelayValue == 5)
            {
                text_time_delay.setText("5"+second);
            }
            else if(mDelayValue == 6)
            {
                text_time_delay.setText("6"+second);
            }
            else if(mDelayValue == 7)
            {
                text_time_delay.setText("7"+second);
            }
            else if(mDelayValue == 8)
            {
                text_time_delay.setText("8"+second);
            }
            else if(mDelayValue == 9)
            {
                text_time_delay.setText("9"+second);
            }
            else if(mDelayValue == 10)
            {
                text_time_delay.setText("10"+second);
            }
            else if(mDelayValue == 30)
            {
                text_time_delay.setText("30"+second);
            }
            else if(mDelayValue == 60)
            {
                // From here on, seconds are shown as minutes, e.g. a stored delay of 180 shows "3"
                // followed by the minute label.
                text_time_delay.setText("1"+minute);
            }
            else if(mDelayValue == 180)
            {
                text_time_delay.setText("3"+minute);
            }
            else if(mDelayValue == 300)
            {
                text_time_delay.setText("5"+minute);
            }
            else if(mDelayValue == 600)
            {
                text_time_delay.setText("10"+minute);
            }
        }
    }

    /**
     * Only whole degrees are shown because mSettempValue is an int; -1 leaves the text unchanged.
     */
    private void setSettemp() {
        if(mSettempValue != -1)
        {
            text_settemp.setText(mSettempValue+"℃");
        }
    }


    /**
     * Datapoint definitions for the four settings, looked up in onCreate from mDevice's protocol
     * id; a null definition hides its row and drops that datapoint from the entries built on
     * confirm.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean runmodeDataPointBean = null;
    private DatapointBean fansetDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    /**
     * Shows the fan row only when a definition exists, and labels it with the name mapped to
     * mFansetValue. A value with no name, including -1, leaves the label untouched, and malformed
     * JSON is printed and likewise leaves it untouched.
     */
    private void setFanset() {
        if(fansetDataPointBean != null)
        {
            fanset_parent.setVisibility(View.VISIBLE);
            String values = fansetDataPointBean.getValues();
            String names = fansetDataPointBean.getNames();
            try {
                HashMap<Integer,String> map = getNameValueMap(names,values);
                // The map's keys are Integer, so the int value is autoboxed for the lookup; a
                // value with no key gives null.
                String name = map.get(mFansetValue);
                if(name != null && name.length() > 0)
                {
                    text_fanset.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            fanset_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Current fan value; -1 means unset and keeps the fan datapoint out of the entries built on
     * confirm.
     */
    private int mFansetValue = -1;
    /**
     * Unlike power and set temperature, the fan value comes from the device object through
     * getDpDataByDpID, after updateAdapterData has filled its datapoint list. Non-empty data is
     * parsed as a double and truncated.
     */
    private void getFansetValue() {
        if(mDevice != null)
        {
            if(fansetDataPointBean != null)
            {
                int id = Integer.parseInt(fansetDataPointBean.getId());
                Object data = mDevice.getDpDataByDpID(id);
                if(data != null && data.toString() != null && data.toString().length() > 0)
                {
                    String value = data.toString();
                    mFansetValue = (int)Double.parseDouble(value);
                }
            }
        }
    }

    /**
     * Renders the run-mode row the same way as setFanset: hidden without a definition, and the
     * label is unchanged when mRunmodeValue has no name.
     */
    private void setRunmode() {
        if(runmodeDataPointBean != null)
        {
            runmode_parent.setVisibility(View.VISIBLE);
            String values = runmodeDataPointBean.getValues();
            String names = runmodeDataPointBean.getNames();
            try {
                HashMap<Integer,String> map = getNameValueMap(names,values);
                String name = map.get(mRunmodeValue);
                if(name != null && name.length() > 0)
                {
                    text_runmode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            runmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads run mode the same way as getFansetValue, through mDevice rather than the stored
     * entries.
     */
    private void getModeValue() {
        if(mDevice != null)
        {
            if(runmodeDataPointBean != null)
            {
                int id = Integer.parseInt(runmodeDataPointBean.getId());
                Object data = mDevice.getDpDataByDpID(id);
                if(data != null && data.toString() != null && data.toString().length() > 0)
                {
                    String value = data.toString();
                    mRunmodeValue = (int)Double.parseDouble(value);
                }
            }
        }
    }

    /**
     * Renders power the same way: the row is hidden without a definition, and the label is set
     * only when mPowerValue maps to a non-empty name.
     */
    private void setPower() {
        if(powerDataPointBean != null)
        {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer,String> map = getNameValueMap(names,values);
                String name = map.get(mPowerValue);
                if(name != null && name.length() > 0)
                {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            power_parent.setVisibility(View.GONE);
        }
    }



    /**
     * Current values, with -1 as unset; power, run mode and set temperature hold datapoint values,
     * and mDelayValue holds seconds.
     */
    private int mPowerValue = -1;
    private int mRunmodeValue = -1;
    private int mSettempValue = -1;
    private int mDelayValue = -1;
    /**
     * Same scan as getSettempValue, here for the power datapoint: the last matching datapoint in
     * the last matching entry wins, data is truncated to int, and with no match the value stays
     * -1.
     */
    private void getPowerValue() {
        if(mDevice != null && powerDataPointBean != null)
        {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if(devlistBeanList != null)
            {
                for(DownloadScenejz.PorfileBean.DevlistBean item : devlistBeanList)
                {
                    if(item != null && item.getDevid() == deviceid)
                    {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeen = item.getDplist();
                        if(dplistBeen != null)
                        {
                            for(DownloadScenejz.PorfileBean.DevlistBean.DplistBean dp : dplistBeen)
                            {
                                if(dp != null && dp.getDpid() == dpid)
                                {
                                    Object obj = dp.getData();
                                    if(obj != null && obj.toString() != null && obj.toString().length() > 0)
                                    {
                                        String data = obj.toString();
                                        mPowerValue = (int)Double.parseDouble(data);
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
     * Pairs two JSON arrays by index into a value-to-name map, e.g. names ["A","B"] and values
     * [0,1] give {0:"A", 1:"B"}.
     */
    private HashMap<Integer,String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer,String> map = new HashMap<Integer,String>();
        JSONArray array_Names = new JSONArray(names);
        JSONArray array_Values = new JSONArray(values);
        // Arrays of different length give an empty map, so every lookup returns null and the row
        // label is never set.
        if(array_Names.length() == array_Values.length())
        {
            for(int index = 0;index < array_Values.length();index++)
            {
                // A repeated value keeps the name at its last index; a non-numeric value makes
                // getInt throw JSONException, which the set methods catch.
                int key = array_Values.getInt(index);
                String value = array_Names.getString(index);
                map.put(key,value);
            }
        }
        return map;
    }

    /**
     * Only the first selected device is used as the template; the rest of the selection is not
     * read here.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> mDevices =  TimingBridgejz.getInstance().getSeelctDevice();
        if(mDevices != null && mDevices.size() > 0)
        {
            mDevice = mDevices.get(0);
        }
    }


    /**
     * Overwrites the data of every datapoint in deviceBean's list with the stored entry value for
     * the same device and datapoint id. Datapoints with no stored value, or with null or empty
     * data, are set to "", so older device data is replaced too. The list is changed in place and
     * set back on the device; a null device or list does nothing.
     */
    public void updateAdapterData(ProjectListResponse.Device deviceBean,List<DownloadScenejz.PorfileBean.DevlistBean> downloadBeans)
    {
        if(deviceBean != null)
        {
            int deivceID = deviceBean.getDeviceid();
            List<ProjectListResponse.DPBean> dps = deviceBean.getDplist();
            if(dps != null)
            {
                for(ProjectListResponse.DPBean it : dps)
                {
                    int dpid = it.getDpid();
                    Object data = mGetData(deivceID,dpid,downloadBeans);
                    if(data == null)
                    {
                        it.setData("");
                    }
                    else
                    {
                        if(data.toString().equals(""))
                        {
                            it.setData("");
                        }
                        else
                        {
                            it.setData(data);
                        }
                    }
                }
                deviceBean.setDplist(dps);
            }
        }
    }

    /**
     * Scans the entries in order and returns the data of the first datapoint that matches both the
     * device id and the datapoint id. It can return null when that match carries null data. With
     * no match it returns "", which updateAdapterData treats as empty.
     */
    private Object mGetData(int devid, int dpid,List<DownloadScenejz.PorfileBean.DevlistBean> downloadBeans)
    {
        if(downloadBeans != null && downloadBeans.size() > 0)
        {
            for(int index = 0;index < downloadBeans.size();index++)
            {
                DownloadScenejz.PorfileBean.DevlistBean it = downloadBeans.get(index);
                if(it != null && devid == it.getDevid())
                {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dps = it.getDplist();
                    if(dps != null)
                    {
                        for (int i = 0; i < dps.size(); i++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpss = dps.get(i);
                            if (dpss != null && dpid == dpss.getDpid()) {
                                return dpss.getData();
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * For power, run mode and fan, the definition and current value reach the picker only through
     * the bridge singleton, so both setter calls must come before startActivityForResult. Set
     * temperature passes its definition as an intent extra instead. The request code sent here
     * selects the branch in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;

            case R.id.power_parent:
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                mIntent = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(mIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.runmode_parent:
                TimingBridgejz.getInstance().setDataPointBean(runmodeDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mRunmodeValue);
                mIntent = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(mIntent, set_runmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;



            case R.id.fanset_parent:
                TimingBridgejz.getInstance().setDataPointBean(fansetDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mFansetValue);
                mIntent = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(mIntent, set_fanset_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case R.id.settemp_parent:
                // This picker answers with text under "selecttext", not an int, so
                // onActivityResult parses its result separately.
                mIntent = new Intent(this, SelectMrdqlgRoomSettempDialogjz.class);
                mIntent.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(mIntent, set_settemp_code);
                break;


            // Confirm replaces, in the bridge, every stored entry of a selected device with a new
            // entry built from this screen's values. Entries of other devices keep their order,
            // and the new entries are appended after them.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> list = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneListBean = getSceneDeviceBySelectDevice();
                // New entries go after the kept ones, in selection order.
                list.addAll(sceneListBean);
                TimingBridgejz.getInstance().setDevlistBean(list);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * Removes every entry in the bridge's list whose devid is in selectDeviceID, repeated ones
     * included, while null entries stay. An iterator is used so removal during the loop is
     * allowed. Returns the same list object, or null if the bridge returned null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID)
    {
        List<DownloadScenejz.PorfileBean.DevlistBean> list = TimingBridgejz.getInstance().getDevlistBean();
        if(list != null)
        {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> mIterator = list.iterator();
            if(mIterator != null)
            {
                while (mIterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = mIterator.next();
                    if(bean != null)
                    {
                        int deviceid = bean.getDevid();
                        // contains on a List<Integer> autoboxes deviceid and compares by value.
                        if(selectDeviceID.contains(deviceid))
                        {
                            mIterator.remove();
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Collects the ids of non-null selected devices in selection order; a null or empty selection
     * gives an empty list, so removeRepeatDevice removes nothing.
     */
    private List<Integer> getSelectDeviceID()
    {
        List<Integer> selectDeviceID = new ArrayList<Integer>();
        List<ProjectListResponse.Device> list = TimingBridgejz.getInstance().getSeelctDevice();
        if(list != null)
        {
            for (ProjectListResponse.Device bean : list) {
                if(bean != null)
                {
                    int deviceid = bean.getDeviceid();
                    selectDeviceID.add(deviceid);
                }
            }
        }
        return selectDeviceID;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(
            HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map,
            List<DownloadScenejz.PorfileBean.DevlistBean> list) {
        if (list != null)
        {
            for (DownloadScenejz.PorfileBean.DevlistBean it : list)
            {
                if (it != null)
                {
                    map.put(it.getDevid(), it);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> mergeList = new ArrayList<DownloadScenejz.PorfileBean.DevlistBean>();
        if (map != null)
        {
            Set<Integer> keySet = map.keySet();
            if (keySet != null)
            {
                Iterator<Integer> it = keySet.iterator();
                if (it != null)
                {
                    Integer devid = it.next();
                    mergeList.add(map.get(devid));
                }
            }
        }
        return mergeList;
    }

    /**
     * Builds one new entry per non-null selected device, each with its own name and id but with
     * the same delay and the same values taken from the template device. Each entry gets a fresh
     * datapoint list from getDpList.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<DownloadScenejz.PorfileBean.DevlistBean>();
        List<ProjectListResponse.Device> mDevices = TimingBridgejz.getInstance().getSeelctDevice();
        if (mDevices != null) {
            int count = mDevices.size();
            for (int index = 0; index < count; index++) {
                ProjectListResponse.Device device = mDevices.get(index);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean mDevlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // -1 means no delay was loaded or chosen; it is stored as 0.
                    if(mDelayValue == -1)
                    {
                        mDevlistBean.setDelay(0);
                    }
                    else
                    {
                        mDevlistBean.setDelay(mDelayValue);
                    }
                    mDevlistBean.setDevname(device.getName());
                    mDevlistBean.setDevid(device.getDeviceid());
                    // Called once per device, so entries never share one datapoint list.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    mDevlistBean.setDplist(dpList);
                    list.add(mDevlistBean);
                }
            }
        }
        return list;
    }


    /**
     * Always returns four items, in the order power, run mode, fan, set temperature. An item is
     * null when its definition is missing or its value is -1, so code reading this list must allow
     * null items.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<DownloadScenejz.PorfileBean.DevlistBean.DplistBean>();
        list.add(getPowerDp());
        list.add(getModeDp());
        list.add(getMixrunmodeDp());
        list.add(getSettempDp());
        return list;
    }

    /**
     * Builds the set-temperature datapoint from the definition's id and mSettempValue, or returns
     * null when either is unset, for example after the noAction choice.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if(settempDataPointBean != null && mSettempValue != -1)
        {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mDplistBean.setDpid(Integer.parseInt(settempDataPointBean.getId()));
            mDplistBean.setData(mSettempValue);
            return mDplistBean;
        }
        return null;
    }

    /**
     * Builds the fan datapoint from fansetDataPointBean and mFansetValue, or returns null when
     * either is unset.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        if(fansetDataPointBean != null && mFansetValue != -1)
        {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mDplistBean.setDpid(Integer.parseInt(fansetDataPointBean.getId()));
            mDplistBean.setData(mFansetValue);
            return mDplistBean;
        }
        return null;
    }

    /**
     * Builds the run-mode datapoint, or returns null when the definition is missing or
     * mRunmodeValue is -1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if(runmodeDataPointBean != null && mRunmodeValue != -1)
        {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mDplistBean.setDpid(Integer.parseInt(runmodeDataPointBean.getId()));
            mDplistBean.setData(mRunmodeValue);
            return mDplistBean;
        }
        return null;
    }

    /**
     * Builds the power datapoint, or returns null when the definition is missing or mPowerValue is
     * -1.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if(powerDataPointBean != null && mPowerValue != -1)
        {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean mDplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            mDplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            mDplistBean.setData(mPowerValue);
            return mDplistBean;
        }
        return null;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean it : devlistBeanList) {
                if (it != null) {
                    map.put(it.getDevid(), it);
                }
            }
        }
        return map;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if(mDevice != null)
        {
            int protocolid = mDevice.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }

    /**
     * Resolves the set-temperature definition from mDevice's protocol id through Tools and returns
     * null when there is no device; the three getters below follow the same pattern for fan, run
     * mode and power.
     */
    private DatapointBean getSettempDataPointBean() {
        if(mDevice != null)
        {
            int protocolid = mDevice.getProtocolid();
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomSettempDataPointBean(protocolid);
            return powerDataPointBean;
        }
        return null;
    }

    private DatapointBean getFansetDataPointBean() {
        if(mDevice != null)
        {
            int protocolid = mDevice.getProtocolid();
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomFansetDataPointBean(protocolid);
            return powerDataPointBean;
        }
        return null;
    }

    private DatapointBean getRunmodeDataPointBean() {
        if(mDevice != null)
        {
            int protocolid = mDevice.getProtocolid();
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(protocolid);
            return powerDataPointBean;
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if(mDevice != null)
        {
            int protocolid = mDevice.getProtocolid();
            DatapointBean powerDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(protocolid);
            return powerDataPointBean;
        }
        return null;
    }

    /**
     * Updates the field for the row named by requestCode and re-renders its label; results other
     * than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no intent carries no value, so nothing changes.
        if (data == null) {
            return;
        }

        if (requestCode == set_power_code && resultCode == RESULT_OK) {
            // A missing extra gives -1, which marks the value unset and drops the datapoint from
            // the entries built on confirm.
            mPowerValue = data.getIntExtra("DataPointValue", -1);
            setPower();
        } else if (requestCode == set_runmode_code && resultCode == RESULT_OK) {
            mRunmodeValue = data.getIntExtra("DataPointValue", -1);
            setRunmode();
        } else if (requestCode == set_fanset_code && resultCode == RESULT_OK) {
            mFansetValue = data.getIntExtra("DataPointValue", -1);
            setFanset();
        } else if (requestCode == set_settemp_code && resultCode == RESULT_OK) {
            String temString = data.getStringExtra("selecttext");
            if (temString != null) {
                // The noAction text maps to -1 and shows the noSet label, so getSettempDp leaves
                // the set temperature datapoint out.
                if (temString.equals(noAction)) {
                    mSettempValue = -1;
                    text_settemp.setText(noSet);
                }
                else
                {
                    text_settemp.setText(temString + "℃");
                    // Any other text must be a plain integer, e.g. "24" shows "24℃" and stores 24.
                    mSettempValue = Integer.parseInt(temString);
                }
            }
        }else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
            // Turns the chosen label back into seconds, the reverse of setDelayTime, e.g. "3"
            // followed by the minute label gives 180.
            String temString = data.getStringExtra("selecttext");
            if (temString != null)
            {
                if (temString.equals("0"+second))
                {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
                else if (temString.equals("1"+second))
                {
                    mDelayValue = 1;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("2"+second))
                {
                    mDelayValue = 2;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("3"+second))
                {
                    mDelayValue = 3;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("4"+second))
                {
                    mDelayValue = 4;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("5"+second))
                {
                    mDelayValue = 5;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("6"+second))
                {
                    mDelayValue = 6;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("7"+second))
                {
                    mDelayValue = 7;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("8"+second))
                {
                    mDelayValue = 8;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("9"+second))
                {
                    mDelayValue = 9;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("10"+second))
                {
                    mDelayValue = 10;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("30"+second))
                {
                    mDelayValue = 30;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("1"+minute))
                {
                    mDelayValue = 60;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("3"+minute))
                {
                    mDelayValue = 180;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("5"+minute))
                {
                    mDelayValue = 300;
                    text_time_delay.setText(temString);
                }
                else if (temString.equals("10"+minute))
                {
                    mDelayValue = 600;
                    text_time_delay.setText("10"+minute);
                }
                else
                {
                    // Unrecognized text falls back to no delay and the noSet label.
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        }
    }

}
