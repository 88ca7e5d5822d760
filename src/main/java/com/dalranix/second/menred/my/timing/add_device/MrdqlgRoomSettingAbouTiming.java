/*
 * Lets the user pick what a timed scene does to the selected room devices: power, run mode, fan
 * setting and set temperature, plus a delay whose row is hidden. onCreate takes the first device
 * from TimingBridge's selection, looks up its datapoint definitions by protocol id, and reads
 * current values into int fields where -1 means unset. Tapping a row opens a picker with
 * startActivityForResult, and onActivityResult writes the chosen value back into its field and
 * label. Confirming replaces the bridge's scene entries for every selected device with new ones
 * built from these fields.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomSettempDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MrdqlgRoomSettingAbouTiming extends BaseActiivty implements View.OnClickListener {

    //    1.开关 2.模式 3.风量 4.设置温度 5.延时
    private Gson gson = new Gson();
    private String TAG = "MrdqlgCenterSettingAbouTiming";
    /**
     * Request codes for the pickers; onActivityResult tells results apart only by these, so each
     * must stay distinct. Code 0 is allowed because startActivityForResult returns a result for
     * any code of zero or more.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int set_settemp_code = 3;
    private int set_time_delay_code = 4;
    /**
     * Working values for the scene, each -1 until a value is read or picked. A -1 value is not
     * shown by its set method and is left out of the saved datapoint list by its get...Dp method,
     * except the delay, which is saved as 0.
     */
    private int mPowerValue = -1;//开关
    private int mRunmodeValue = -1;//模式
    private int mFansetValue = -1;//风量
    private int mSettempValue = -1;//设置温度
    private int mDelayValue = -1;//延时

    /**
     * Datapoint definitions for the first selected device's protocol, filled once in onCreate. A
     * null bean hides the power, mode or fan row, and for all four drops that datapoint from what
     * is saved; the set temperature row stays visible either way.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean runmodeDataPointBean = null;
    private DatapointBean fansetDataPointBean = null;
    private DatapointBean settempDataPointBean = null;


    private TextView title_text_view;
    private View relativeLayout_back;
    //    1.开关 2.模式 3.风量 4.设置温度 5.延时
    private View power_parent;
    private View runmode_parent;
    private View fanset_parent;
    private View settemp_parent;
    private View time_delay_parent;
    private TextView text_power;
    private TextView text_runmode;
    private TextView text_fanset;
    private TextView text_settemp;
    private TextView text_time_delay;

    private TextView bottom_make_sure;
    private TextView bottom_cancel;
    /**
     * Localized labels loaded in initData. setDelayTime and the delay branch of onActivityResult
     * build and compare delay texts by joining a number with second or minute, so they rely on
     * these being loaded first.
     */
    String noSet;
    String noAction;
    String second;
    String minute;
    String timeAdd;
    /**
     * Scene device entries read from TimingBridge once in onCreate; getPowerValue, getSettempValue
     * and getDelayValue search this list by device id. It may be null.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Stays null when nothing is selected, in which case every datapoint bean stays null, the
     * power, mode and fan rows are hidden and every value stays -1.
     */
    private ProjectListResponse.Device mDevice;//当前的Device
    private String mFunctionType;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: views are bound before listeners go on them, labels
        // load before any set method uses them, the device is chosen before its beans are looked
        // up, and beans and values are read before the set methods display them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_about_tming);
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies saved scene data into the device's own datapoint list, which must happen before
        // getModeValue and getFansetValue read values through mDevice.getDpDataByDpID.
        updateAdapterData(mDevice, devlistBeanList);
        powerDataPointBean = getPowerDataPointBean();
        runmodeDataPointBean = getRunmodeDataPointBean();
        fansetDataPointBean = getFansetDataPointBean();
        settempDataPointBean = getSettempDataPointBean();
        title_text_view.setText(timeAdd);
        // The delay row is hidden, yet mDelayValue is still read from the scene list and saved
        // with each device on confirm.
        time_delay_parent.setVisibility(View.GONE);
        // Power and set temperature are read straight from the scene list, while mode and fan are
        // read from the device after updateAdapterData; the set methods below then display
        // whatever each one found.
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

    private void initData() {
        // Strings come from the application context, not from this activity, so they use that
        // context's resources.
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
        timeAdd = MyApplication.context.getString(R.string.timeAdd);

    }

    private void initView() {
        // Binds every row, its label and both bottom buttons; initListener calls
        // setOnClickListener on these fields, so it must run after this or it would hit null
        // views.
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

    private void initListener() {
        // This activity is the single listener for every row and button; onClick tells them apart
        // by view id.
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
     * Finds the set temperature for mDevice: the scene entry with the same device id, then in it
     * the datapoint with the set-temperature bean's id. Neither loop stops at a match, so a later
     * match overwrites an earlier one. The data is parsed as a double and cast, so "24.0" gives 24
     * and "24.7" gives 24; no match leaves -1.
     */
    private void getSettempValue() {
        if (mDevice != null && settempDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // Integer.parseInt throws NumberFormatException if the bean id is not a plain integer
            // string.
            int dpid = Integer.parseInt(settempDataPointBean.getId());
            if (devlistBeanList != null) {
                Iterator<DownloadScene.PorfileBean.DevlistBean> devlistBean = devlistBeanList.iterator();
                if (devlistBean != null) {
                    while (devlistBean.hasNext()) {
                        DownloadScene.PorfileBean.DevlistBean bean = devlistBean.next();
                        if (bean != null) {
                            int id = bean.getDevid();
                            if (id == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean devlist : dplist) {
                                        if (devlist != null && devlist.getDpid() == dpid) {
                                            Object data = devlist.getData();
                                            // Empty data is skipped so the value stays -1; text
                                            // that is not a number makes parseDouble throw
                                            // NumberFormatException.
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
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
     * Takes the delay of the scene entry whose device id matches mDevice; no datapoint bean is
     * needed. With several matching entries the last one wins, and with none the value stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                Iterator<DownloadScene.PorfileBean.DevlistBean> devlistBean = devlistBeanList.iterator();
                if (devlistBean != null) {
                    while (devlistBean.hasNext()) {
                        DownloadScene.PorfileBean.DevlistBean bean = devlistBean.next();
                        if (bean != null) {
                            int id = bean.getDevid();
                            if (id == deviceid) {
                                mDelayValue = bean.getDelay();
                            }
                        }

                    }
                }
            }
        }
    }


    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns whatever TimingBridge holds, possibly null; every reader of devlistBeanList
        // checks for null first.
        return TimingBridge.getInstance().getDevlistBean();
    }


    /**
     * Turns a delay in seconds into a label: 0 shows the not-set text, 1 to 10 and 30 show that
     * number with the seconds unit, and 60, 180, 300 and 600 show 1, 3, 5 and 10 with the minutes
     * unit, so 180 becomes "3" + minute. Any other value, including -1, leaves the label as the
     * layout set it.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                //0
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                //1
                String number = "1";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 2) {
                //2
                String number = "2";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 3) {
                //3
                String number = "3";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 4) {
                //4
                String number = "4";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 5) {
                //5
                String number = "5";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 6) {
                //6
                String number = "6";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 7) {
                //7
                String number = "7";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 8) {
                //8
                String number = "8";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 9) {
                //9
                String number = "9";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 10) {
                //10
                String number = "10";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 30) {
                //30
                String number = "30";
                String unit = second;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 60) {
                //1min
                String number = "1";
                String unit = minute;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 180) {
                //3min
                String number = "3";
                String unit = minute;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 300) {
                //5min
                String number = "5";
                String unit = minute;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            } else if (mDelayValue == 600) {
                //10min
                String number = "10";
                String unit = minute;
                String timedelay = number + unit;
                text_time_delay.setText(timedelay);
            }
        }
    }

    private void setSettemp() {
        if (mSettempValue != -1) {
            // Shows the number with a Celsius sign, e.g. 24 as "24℃"; -1 leaves the layout's text.
            text_settemp.setText(mSettempValue + "℃");
        }
    }

    private void setFanset() {
        // The fan row is shown only when a fan datapoint exists; its label is the name the bean's
        // names array pairs with mFansetValue.
        if (fansetDataPointBean != null) {
            fanset_parent.setVisibility(View.VISIBLE);
            String datapointValues = fansetDataPointBean.getValues();
            String datapointNames = fansetDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(datapointNames, datapointValues);
                String s = nameValueMap.get(mFansetValue);
                // When the value has no name, such as -1 that is not in the values array, the
                // label keeps its current text.
                if (s != null && s.length() > 0) {
                    text_fanset.setText(s);
                }
            } catch (JSONException e) {
                // A malformed names or values array lands here; the stack trace is printed and the
                // label is left unchanged.
                e.printStackTrace();
            }

        } else {
            fanset_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the fan value through mDevice.getDpDataByDpID rather than the scene list, so it sees
     * the data updateAdapterData copied into the device. Parsing matches getSettempValue: the text
     * is read as a double and cast, so "2.0" gives 2.
     */
    private void getFansetValue() {
        if (mDevice != null && fansetDataPointBean != null) {
            int dpid = Integer.parseInt(fansetDataPointBean.getId());
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
            if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                mFansetValue = (int) Double.parseDouble(dpDataByDpID.toString());
            }

        }

    }

    /**
     * Same as setFanset, for the run mode row, runmodeDataPointBean and mRunmodeValue.
     */
    private void setRunmode() {
        if (runmodeDataPointBean != null) {
            runmode_parent.setVisibility(View.VISIBLE);
            String datapointValues = runmodeDataPointBean.getValues();
            String datapointNames = runmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(datapointNames, datapointValues);
                String s = nameValueMap.get(mRunmodeValue);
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
     * Same as getFansetValue, for the run mode datapoint id; without a device or bean the value
     * stays -1.
     */
    private void getModeValue() {
        if (mDevice != null && runmodeDataPointBean != null) {
            int dpid = Integer.parseInt(runmodeDataPointBean.getId());
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
            if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                mRunmodeValue = (int) Double.parseDouble(dpDataByDpID.toString());
            }

        }
    }

    /**
     * Same as setFanset, for the power row, powerDataPointBean and mPowerValue.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String datapointValues = powerDataPointBean.getValues();
            String datapointNames = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(datapointNames, datapointValues);
                String s = nameValueMap.get(mPowerValue);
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
     * Same search as getSettempValue, for the power datapoint id: reads the scene list directly,
     * the last match wins, and data such as "1.0" becomes 1.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                Iterator<DownloadScene.PorfileBean.DevlistBean> devlistBean = devlistBeanList.iterator();
                if (devlistBean != null) {
                    while (devlistBean.hasNext()) {
                        DownloadScene.PorfileBean.DevlistBean bean = devlistBean.next();
                        if (bean != null) {
                            int id = bean.getDevid();
                            if (id == deviceid) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean devlist : dplist) {
                                        if (devlist != null && devlist.getDpid() == dpid) {
                                            Object data = devlist.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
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
     * 设置name和Vaule值的字符串, 获得具体的名字和值
     */
    private HashMap<Integer, String> getNameValueMap(String nameSTR, String valueSTR) throws JSONException {
        // Pairs two JSON arrays by index, value as key and name as entry; e.g. names ["Off","On"]
        // with values [0,1] give {0=Off, 1=On}. A repeated value keeps the later name.
        HashMap<Integer, String> hashMap = new HashMap<>();

        JSONArray nameArr = new JSONArray(nameSTR);
        JSONArray valueArr = new JSONArray(valueSTR);

        // Arrays of different lengths give an empty map, so the calling set method finds no label
        // and leaves the text as it is.
        if (nameArr.length() == valueArr.length()) {

            for (int i = 0; i < valueArr.length(); i++) {
                // getInt throws JSONException for an entry it cannot read as an int, and the
                // exception goes to the calling set method.
                int value = valueArr.getInt(i);
                String name = nameArr.getString(i);
                hashMap.put(value, name);
            }
        }
        return hashMap;
    }


    private void getFirstDevice() {
        //可能选择了多个Device,取第一个作为当前的Device
        List<ProjectListResponse.Device> devicesList = TimingBridge.getInstance().getSeelctDevice();
        // A null or empty selection leaves mDevice null.
        if (devicesList != null && devicesList.size() > 0) {
            mDevice = devicesList.get(0);
        }
    }

    /**
     * 用devlistBeanList中的数据更新设备的dplist
     */
    public void updateAdapterData(ProjectListResponse.Device mTempBoxDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {

        // For each datapoint of the device, looks up saved data in the scene list by device id and
        // datapoint id. mGetData returns an empty string when nothing matches, and the length
        // check then keeps the device's own data, so only non-empty saved data replaces it.
        if (mTempBoxDevice != null) {
            //解析主设备
            List<ProjectListResponse.DPBean> tempdplist = mTempBoxDevice.getDplist();

            if (tempdplist != null) {

                for (ProjectListResponse.DPBean tempdp : tempdplist) {
                    int dpid = tempdp.getDpid();
                    Object data = mGetData(mTempBoxDevice.getDeviceid(), dpid, devlistBeanList);
                    //更新主设备中的数据
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        tempdp.setData(data);
                    }
                }
                // The same list, with its items changed in place, is set back on the device.
                mTempBoxDevice.setDplist(tempdplist);
            }
        }
    }


    /**
     * 获取devlistBean中数据的主方法
     */
    private Object mGetData(int deivceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Returns the data of the first datapoint found with this id, searching entries with this
        // device id in list order; an entry with the right device id but without the datapoint
        // does not end the search. With no match, or a null or empty list, it returns an empty
        // string instead of null.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null && deivceId == devlistBean.getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (int i1 = 0; i1 < dplist.size(); i1++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(i1);
                            if (dplistBean != null) {
                                int id = dplistBean.getDpid();
                                if (dpid == id) {
                                    return dplistBean.getData();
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

        // A view id not listed here, including the hidden delay row, falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm builds the final list in three steps: collect the selected device ids,
                // drop the bridge's entries with any of those ids, then append one fresh entry per
                // selected device. Removing first is what makes re-editing a device replace its
                // entry instead of adding a second one.
                List<Integer> devicesList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> newDeviceList = removeRepeatDevice(devicesList);
                // removeRepeatDevice returns null when the bridge holds no list, so an empty list
                // is started here.
                if (newDeviceList == null) {
                    newDeviceList = new ArrayList<>();
                }
                newDeviceList.addAll(getSceneDeviceBySelectDevice());

                // The merged list is stored back in TimingBridge before the screen closes.
                TimingBridge.getInstance().setDevlistBean(newDeviceList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent:
                // The parameter picker gets the datapoint and the current value through
                // TimingBridge, not intent extras, so both must be set before it starts. It
                // answers with the DataPointValue int extra under set_power_code.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                Intent setPowerIntent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(setPowerIntent, set_power_code);
                // Slides the picker in from above while this screen fades out.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.runmode_parent:
                // Same handoff as the power row, with the run mode datapoint, mRunmodeValue and
                // set_runmode_code.
                TimingBridge.getInstance().setDataPointBean(runmodeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mRunmodeValue);
                Intent setRunmodeIntent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(setRunmodeIntent, set_runmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.fanset_parent:
                // Same handoff as the power row, with the fan datapoint, mFansetValue and
                // set_fanset_code.
                TimingBridge.getInstance().setDataPointBean(fansetDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mFansetValue);
                Intent setFansetIntent = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(setFansetIntent, set_fanset_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent:
                // The set temperature picker gets its datapoint bean as an intent extra and
                // answers with the chosen text under "selecttext"; the current mSettempValue is
                // not passed to it.
                Intent setTempIntent = new Intent(MrdqlgRoomSettingAbouTiming.this, SelectMrdqlgRoomSettempDialog.class);
                setTempIntent.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(setTempIntent, set_settemp_code);
                break;
            default:
                break;

        }
    }


    /**
     * 移除devlistBeanList中已存在的相同DeviceiD的Scene
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> IDList) {
        // Removes, through the iterator, every entry whose device id is in IDList, and returns the
        // same list, or null when the bridge has none. The ids are boxed Integers, so contains
        // compares them by value.
        List<DownloadScene.PorfileBean.DevlistBean> newDevlistBeanList = TimingBridge.getInstance().getDevlistBean();
        if (newDevlistBeanList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> devlistBeanIterator = newDevlistBeanList.iterator();
            if (devlistBeanIterator != null) {
                while (devlistBeanIterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanIterator.next();
                    if (devlistBean != null) {
                        //devlistBeanList中移除ID相同的devicelistBean
                        if (IDList.contains(devlistBean.getDevid())) {
                            devlistBeanIterator.remove();
                        }

                    }

                }
            }
        }
        return newDevlistBeanList;
    }

    /**
     * 获取选中的设备的ID
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of the selected devices in selection order, skipping null devices. With
        // no selection the list is empty, so removeRepeatDevice keeps every entry.
        List<Integer> deviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device mDevice : seelctDevice) {
                if (mDevice != null) {
                    int deviceid = mDevice.getDeviceid();
                    deviceIDList.add(deviceid);
                }
            }
        }
        return deviceIDList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> newDownSceneDeviceList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> keySet = sceneDeviceMap.keySet();
            if (keySet != null) {
                Iterator<Integer> keyIterator = keySet.iterator();
                if (keyIterator != null) {
                    newDownSceneDeviceList.add(sceneDeviceMap.get(keyIterator.next()));
                }
            }


        }
        return newDownSceneDeviceList;
    }

    //为每一个选中的设备生成一个场景设备
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new entry per non-null selected device with that device's name and id, the
        // delay (0 when unset) and its own list from getDpList. Every device gets the same
        // datapoint ids and values, taken from the first device's beans and this screen's fields.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device mDevice = seelctDevice.get(i);
                if (mDevice != null) {
                    //遍历每一个device
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(mDevice.getName());
                    devlistBean.setDevid(mDevice.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;

    }

    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // In the order power, mode, fan, set temperature. A slot is left out where the datapoint
        // is missing or its value is -1.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDP = getPowerDp();
        dpList.add(powerDP);
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        dpList.add(modeDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean mixRunmodeDP = getMixrunmodeDp();
        dpList.add(mixRunmodeDP);
        DownloadScene.PorfileBean.DevlistBean.DplistBean settempDP = getSettempDp();
        dpList.add(settempDP);
        // Each get...Dp returns null for a slot it skips, and removeAll with a singleton null
        // drops every such null at once; e.g. with only power and mode set, two datapoints remain.
        dpList.removeAll(Collections.singleton(null));

        return dpList;
    }


    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        // Returns a datapoint with the bean's id and mSettempValue, or null when the bean is
        // missing or the value is -1.
        if (settempDataPointBean != null) {

            if (mSettempValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean settempDP = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                settempDP.setDpid(Integer.parseInt(settempDataPointBean.getId()));
                settempDP.setData(mSettempValue);
                return settempDP;
            }
        }

        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        // Builds the fan datapoint from fansetDataPointBean and mFansetValue, with the same null
        // rules as getSettempDp.
        if (fansetDataPointBean != null) {
            if (mFansetValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean modeDP = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                modeDP.setDpid(Integer.parseInt(fansetDataPointBean.getId()));
                modeDP.setData(mFansetValue);
                return modeDP;
            }

        }

        return null;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Builds the run mode datapoint from runmodeDataPointBean and mRunmodeValue, with the same
        // null rules as getSettempDp.
        if (runmodeDataPointBean != null) {
            if (mRunmodeValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean modeDP = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                modeDP.setDpid(Integer.parseInt(runmodeDataPointBean.getId()));
                modeDP.setData(mRunmodeValue);
                return modeDP;
            }

        }

        return null;
    }


    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Builds the power datapoint from powerDataPointBean and mPowerValue, with the same null
        // rules as getSettempDp.
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean powerDP = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                powerDP.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                powerDP.setData(mPowerValue);
                return powerDP;
            }

        }

        return null;

    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Indexes the scene list by device id; a later entry with the same id replaces an earlier
        // one, and null entries are skipped.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        List<DatapointBean> dataPointBeanList = null;
        // Loads every datapoint definition stored in the greenDAO database for the device's
        // protocol id; returns null without a device.
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            dataPointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return dataPointBeanList;
    }

    private DatapointBean getSettempDataPointBean() {
        DatapointBean mDataPointBean = null;
        // Each bean lookup asks Tools with the device's protocol id and stays null without a
        // device; the three methods below follow the same pattern.
        if (mDevice != null) {
            mDataPointBean = Tools.getMrdqlgRoomSettempDataPointBean(mDevice.getProtocolid());
        }
        return mDataPointBean;
    }

    private DatapointBean getFansetDataPointBean() {
        DatapointBean mDataPointBean = null;
        if (mDevice != null) {
            mDataPointBean = Tools.getMrdqlgRoomFansetDataPointBean(mDevice.getProtocolid());
        }
        return mDataPointBean;
    }

    private DatapointBean getRunmodeDataPointBean() {
        DatapointBean mDataPointBean = null;
        if (mDevice != null) {
            mDataPointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(mDevice.getProtocolid());
        }
        return mDataPointBean;

    }

    private DatapointBean getPowerDataPointBean() {
        DatapointBean mDataPointBean = null;
        if (mDevice != null) {
            mDataPointBean = Tools.getMrdqlgRoomPowerDataPointBean(mDevice.getProtocolid());
        }
        return mDataPointBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result Intent is ignored, and every branch also requires
        // RESULT_OK, so cancelling keeps the old value and label.
        if (data != null) {

            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, the unset marker, which getPowerDp then leaves out of
                // the saved list.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();

            } else if (requestCode == set_runmode_code && resultCode == RESULT_OK) {
                mRunmodeValue = data.getIntExtra("DataPointValue", -1);
                setRunmode();

            } else if (requestCode == set_fanset_code && resultCode == RESULT_OK) {
                mFansetValue = data.getIntExtra("DataPointValue", -1);
                setFanset();

            } else if (requestCode == set_settemp_code && resultCode == RESULT_OK) {
                // The picker returns display text, so it is compared against the localized
                // no-action label rather than a number.
                String setTemp = data.getStringExtra("selecttext");
                if (setTemp != null) {
                    // "No action" is stored as -1, so no set temperature is saved. Any other text
                    // must be a plain integer, e.g. "24".
                    if (setTemp.equals(noAction)) {
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(setTemp + "℃");
                        mSettempValue = Integer.parseInt(setTemp);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                //0-10min
                String timeDelay = data.getStringExtra("selecttext");
                // Turns a delay label back into seconds, the reverse of setDelayTime: "5" + second
                // gives 5, "3" + minute gives 180. "0" + second and any unknown text both give 0
                // with the not-set label, so matching needs the picker to join the number with the
                // same localized unit strings.
                if (timeDelay != null) {
                    if (timeDelay.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (timeDelay.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(timeDelay);
                    } else if (timeDelay.equals("10" + minute)) {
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
