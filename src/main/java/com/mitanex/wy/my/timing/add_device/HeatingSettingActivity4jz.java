/*
 * Edits one heating device's entry in a timed scene. The screen shows and changes power, mode, set
 * temperature and delay, then writes the result back to the shared TimingBridgejz. onCreate takes
 * the first selected device and the scene's device list from the bridge, and copies any saved
 * scene values into that device. It then loads the device's data-point definitions from the local
 * greenDAO table by protocol id and picks out the power, mode and set-temperature points by tag.
 * The four m*Value fields hold the current choices, with -1 meaning unset; each set* method
 * renders one of them, and confirming replaces every selected device's scene entry with a freshly
 * built one carrying these values.
 */
package com.mitanex.wy.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectTemperatureDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.my.timing.TimingBridgejz;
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
 *  功能:采暖
 */
public class HeatingSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {
    /**
     * Views bound in initView; the *_parent rows are the click targets and the text_* views show
     * the current value of each setting.
     */
    View relativeLayout_back;
    TextView text_power;
    TextView text_mode;
    TextView text_temperature;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View mode_parent;
    View temperature_parent;
    View time_delay_parent;
    TextView text_time_delay;


    /**
     * Localized labels loaded in initData; noAction is compared with the temperature dialog's
     * answer, and the others build or match delay labels such as "3" + second.
     */
    String noSet;
    String noAction;
    String second;
    String minute;


    String TAG = "HeatingParameterListActivity";

    //所有的数据点
    private DatapointBean powerDataPointBean = null;     //电源
    /**
     * Each of these three stays null when the device's protocol has no point with the matching
     * tag; power and mode then hide their rows, and a null point is left out of the saved entry.
     */
    private DatapointBean modeDataPointBean = null;            //模式
    private DatapointBean settingTemperatureDataPointBean = null;      //设置温度
    private List<DatapointBean> datapointBeanList = new ArrayList<>();      //所有的数据点

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * each one must differ from the others.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;


    ProjectListResponse.Device mDevice;     //选中的设备
    /**
     * Current choices for this screen; -1 means no value, in which case the matching data point is
     * left out of the saved entry, and a delay of -1 is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;

    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;     //情景中以前设置过的设备


    String mFunctionType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses goes through MyContextWrapper.wrap before the framework
        // attaches it, so resources it loads come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_setting2);
        initView();
        initListener();
        initData();
        // The calls below depend on this order: mDevice and devlistBeanList must be set before
        // updateAdapterData and the value readers, and the three data-point beans must be found
        // before the value readers can take their ids.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the scene's saved values into mDevice's own data points, which getModeValue later
        // reads through the device instead of scanning the scene list.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);

        // Read the saved values first, then render them; a value that is not found stays -1 and
        // its text keeps whatever the layout shows.
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();

        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();
        Log.e(TAG,mPowerValue+"");
    }

    private void initData() {
        // These labels must be loaded before setDelayTime and onActivityResult use them to build
        // and compare strings.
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
        mode_parent.setOnClickListener(this);
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_mode = (TextView) findViewById(R.id.text_mode);
        text_temperature = (TextView) findViewById(R.id.text_temperature);
        power_parent = (View) findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        mode_parent = (View) findViewById(R.id.mode_parent);
        temperature_parent = (View) findViewById(R.id.temperature_parent);
        time_delay_parent = (View) findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);

        // The delay row starts hidden and nothing in this class makes it visible, so the delay
        // only comes from the scene entry; it is still stored and written when confirming.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * 获取第一个设备
     */
    private void getFirstDevice() {

        // Only the first selected device drives what this screen shows; on confirm the other
        // selected devices receive the same values. With no selection mDevice stays null and each
        // later reader skips its work.
        List<ProjectListResponse.Device> deviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null && deviceList.size() > 0) {
            mDevice = deviceList.get(0);
            Log.e(TAG, "选择的设备" + gson.toJson(mDevice));
            Log.e(TAG, "选择的设备个数" + deviceList.size());
        }
    }

    /**
     * 获取情景中以某些个设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Read from the shared bridge; removeRepeatDevice calls the same getter again when
        // confirming.
        return TimingBridgejz.getInstance().getDevlistBean();
    }


    /**
     * 为设备设置状态值
     *
     * @param deviceBean
     * @param mDevslist
     */
    public void updateAdapterData(ProjectListResponse.Device deviceBean, List<DownloadScenejz.PorfileBean.DevlistBean> mDevslist) {

        // For each data point of the device, stores the scene's saved value, or an empty string
        // when the scene has none or it is null or empty. Example: the scene holds devid 12 with
        // dpid 3 and data 1.0, so point 3 of device 12 gets 1.0 and every other point gets an
        // empty string.
        if (deviceBean != null) {
            List<ProjectListResponse.DPBean> dpBeanList = deviceBean.getDplist();
            if (dpBeanList != null) {
                for (ProjectListResponse.DPBean dpBean : dpBeanList) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(deviceBean.getDeviceid(), dpid, mDevslist);
                    if (data == null) {
                        dpBean.setData("");
                    } else if (data.toString().equals("")) {
                        dpBean.setData("");
                    } else {
                        dpBean.setData(data);
                    }
                }
                deviceBean.setDplist(dpBeanList);
            }
        }
    }


    /**
     * 在列表中找到设备的状态值
     *
     * @param deviceID
     * @param dpid
     * @param mDevslist
     * @return
     */
    private Object mGetData(int deviceID, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> mDevslist) {
        // Scans devices, then their points, and returns the first matching point's data. When the
        // list is null or empty, or no device id and dpid pair matches, it returns an empty string
        // rather than null.
        if (mDevslist != null && mDevslist.size() > 0) {
            for (int i = 0; i < mDevslist.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean deviceBean = mDevslist.get(i);
                if (deviceBean != null) {
                    if (deviceID == deviceBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpBeenList = deviceBean.getDplist();
                        if (dpBeenList != null) {
                            for (int k = 0; k < dpBeenList.size(); k++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = dpBeenList.get(k);
                                if (dpBean != null) {
                                    if (dpid == dpBean.getDpid()) {
                                        return dpBean.getData();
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

    /**
     * 配置查询出设备的数据点
     *
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device selectDevice) {
        // Null when no device is given; otherwise every DatapointBean row whose Protocolid equals
        // the device's protocol id, which can be an empty list.
        List<DatapointBean> tempList = null;
        if (selectDevice != null) {
            int productID;
            productID = selectDevice.getProtocolid();
            tempList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(productID)).list();
        }

        return tempList;
    }

    /**
     * 获取设置温度的数据点
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        // The first point tagged settemp or fhsettemp wins; null when the list is null or no tag
        // matches.
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("settemp") || tag.equals("fhsettemp")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取电源状态值
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            // The data point's id is held as a string and must parse as an int to be compared with
            // the scene's dpid.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean deviceBean : devlistBeanList) {
                    if (deviceBean != null) {
                        if (deviceBean.getDevid() == deviceID) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpBeanList = deviceBean.getDplist();
                            if (dpBeanList != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean : dpBeanList) {
                                    if (dpBean != null) {
                                        if (dpBean.getDpid() == dpid) {
                                            Object data = dpBean.getData();
                                            // Null or empty data leaves mPowerValue at -1. The
                                            // loops never stop early, so if the device appears
                                            // more than once the last matching entry wins.
                                            if (data == null) {

                                            } else if (data.toString() == null) {

                                            } else if (data.toString().length() > 0) {
                                                // Parsed as a double and truncated, so "1" and "1.0"
                                                // both give 1 and "1.9" gives 1; a non-numeric
                                                // string throws NumberFormatException, which nothing
                                                // here catches.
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

    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        // The first point tagged mode or fhmode is taken as the mode point; null when nothing
        // matches.
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("mode") || tag.equals("fhmode")) {//得到模式的数据点
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 找到电源的数据点
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        // The first point tagged power or fhpower is taken as the power point; null when nothing
        // matches.
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("power") || tag.equals("fhpower")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取模式状态值
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            // Unlike power and temperature, the mode comes from mDevice's data points, which
            // updateAdapterData filled from the scene before this runs.
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data == null) {

            } else if (data.toString() == null) {

            } else if (data.toString().length() > 0) {
                // Same truncating parse as for power: "2.0" becomes 2, and an empty value leaves
                // mModeValue at -1.
                mModeValue = (int) Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * 获取设置温度状态值
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            // Same scan as getPowerValue, applied to the set-temperature dpid; a saved "26.5"
            // makes the field 26.
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean deviceBean : devlistBeanList) {
                    if (deviceBean != null) {
                        deviceBean.getDelay();
                        if (deviceBean.getDevid() == deviceID) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpBeanList = deviceBean.getDplist();
                            if (dpBeanList != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean : dpBeanList) {
                                    if (dpBean != null) {
                                        if (dpBean.getDpid() == dpid) {
                                            Object data = dpBean.getData();
                                            if (data == null) {

                                            } else if (data.toString() == null) {

                                            } else if (data.toString().length() > 0) {
                                                mSettingTemperatureValue = (int) Double.parseDouble(data.toString());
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
     * 得到延迟时间
     */
    private void getDelayValue() {
        // Takes the delay of the scene entry with this device's id; with several entries the last
        // one wins, and with none the value stays -1, which getSceneDeviceBySelectDevice later
        // saves as 0.
        if (mDevice != null) {
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean deviceBean : devlistBeanList) {
                    if (deviceBean != null) {
                        if (deviceBean.getDevid() == deviceID) {
                            mDelayValue = deviceBean.getDelay();
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置电源
     */
    private void setPower() {
        // Looks up the display name for mPowerValue in the point's names and values. If the value
        // is -1 or has no name, text_power keeps its current text, and a JSON error in either
        // array is printed and also leaves the text unchanged.
        if (powerDataPointBean != null) {//该设备有电源
            power_parent.setVisibility(View.VISIBLE);
            String powerValue = powerDataPointBean.getValues();
            String powerName = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> b_map = getNameValueMap(powerName, powerValue);
                String nameValueString = b_map.get(mPowerValue);
                if (nameValueString != null) {
                    if (nameValueString.length() > 0) {
                        text_power.setText(nameValueString);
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
     * 转化状态值
     *
     * @param nameString
     * @param values
     * @return
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String nameString, String values) throws JSONException {
        // Pairs the two JSON arrays by index into a value-to-name map. Example: names ["Off","On"]
        // and values [0,1] give {0: Off, 1: On}, so a value of 1 shows On. Arrays of different
        // length give an empty map, a later duplicate value overwrites an earlier name, and a
        // non-integer value makes getInt throw JSONException.
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameArray = new JSONArray(nameString);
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
     * 显示模式值
     */
    private void setMode() {
        // Same lookup as setPower, here using the mode point's names and values and mModeValue.
        if (modeDataPointBean != null) {//该设备有模式
            mode_parent.setVisibility(View.VISIBLE);
            String powerValue = modeDataPointBean.getValues();
            String powerName = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> b_map = getNameValueMap(powerName, powerValue);
                String nameValueString = b_map.get(mModeValue);
                if (nameValueString != null) {
                    if (nameValueString.length() > 0) {
                        text_mode.setText(nameValueString);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置设置温度值
     */
    private void setSettingTemperature() {
        // -1 means unset and leaves the label untouched; 26 shows as 26℃. The data point is not
        // checked here, so the temperature row stays visible even when the protocol has no
        // set-temperature point.
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * 设置延迟时间
     */
    private void setDelayTime() {
        // Shows only the delays the dialog offers: 0 as noSet, 1 to 10 and 30 as seconds, and 60,
        // 180, 300 and 600 as 1, 3, 5 and 10 minutes. Any other stored value, such as 20, leaves
        // the label as it was.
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


    @Override
    public void onClick(View v) {
        // Power and mode hand their data point and current value to the parameter screen through
        // the TimingBridgejz singleton, so the bridge must be set before that screen starts; the
        // choice comes back as the DataPointValue extra.
        switch (v.getId()) {
            case R.id.power_parent:
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);//设置数据点数据
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);//设置数据点状态数据
                Intent intent = new Intent(HeatingSettingActivity4jz.this, TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                // Called right after startActivityForResult so that this launch uses the slide-in
                // animation instead of the default transition.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Confirming first drops every scene entry whose devid belongs to a selected
                // device, then appends new entries built from this screen's values, so the old
                // entries of selected devices are replaced while other devices' entries are kept.
                List<Integer> selectDeviceIDList = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneBeanList = removeRepeatDevice(selectDeviceIDList);
                List<DownloadScenejz.PorfileBean.DevlistBean> deviceBeanList = getSceneDeviceBySelectDevice();
                sceneBeanList.addAll(deviceBeanList);
                // The edited list goes only to the bridge; finish() is called without setting a
                // result.
                TimingBridgejz.getInstance().setDevlistBean(sceneBeanList);
                finish();
                break;
            case R.id.bottom_cancel:
                // Cancel leaves the bridge's scene list as it was.
                finish();
                break;
            case R.id.mode_parent:
                TimingBridgejz.getInstance().setDataPointBean(modeDataPointBean);//设置数据点数据
                TimingBridgejz.getInstance().setDatapointValue(mModeValue);//设置数据点状态数据
                startActivityForResult(new Intent(HeatingSettingActivity4jz.this, TimingSetParameterActivityjz.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // Temperature and delay use dialog activities that answer with a selecttext
                // string, which onActivityResult turns back into a number.
                startActivityForResult(new Intent(HeatingSettingActivity4jz.this, SelectTemperatureDialogjz.class), set_temperature_code);
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(HeatingSettingActivity4jz.this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
        }
    }


    /**
     * 去除重复的设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIDList) {
        // Removes matching entries through the iterator of the list the bridge returns and returns
        // that same list; a null list is returned as null.
        List<DownloadScenejz.PorfileBean.DevlistBean> tempList = TimingBridgejz.getInstance().getDevlistBean();
        if (tempList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = tempList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        if (selectDeviceIDList.contains(devlistBean.getDevid())) {
                            //删除该项
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return tempList;
    }


    /**
     * 获取选中的设备ID
     *
     * @return
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the id of every non-null selected device, keeping duplicates; the list is empty
        // when nothing is selected.
        List<Integer> selectDeviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null) {
            for (ProjectListResponse.Device device : deviceList) {
                if (device != null) {
                    selectDeviceIDList.add(device.getDeviceid());
                }
            }
        }

        return selectDeviceIDList;
    }


    /**
     * 将原来的列表和现在新添加的列表融合
     *
     * @param mySceneHashMap
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> mySceneHashMap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList) {
        // Entries from sceneDeviceList overwrite map entries with the same devid, so new settings
        // replace old ones. Example: map {5: A, 7: B} plus a list holding B2 for devid 7 gives A
        // and B2. The result follows HashMap key order, not the order of either input.
        if (sceneDeviceList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : sceneDeviceList) {
                if (devlistBean != null) {
                    mySceneHashMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> resultList = new ArrayList<>();
        if (mySceneHashMap != null) {
            Set<Integer> set = mySceneHashMap.keySet();
            if (set != null) {
                Iterator<Integer> iterator = set.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        DownloadScenejz.PorfileBean.DevlistBean devlistBean = mySceneHashMap.get(iterator.next());
                        resultList.add(devlistBean);

                    }
                }
            }
        }
        return resultList;
    }


    /**
     * 获取原来情景中的设备放入集合
     *
     * @return
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys the scene entries by devid; when two share an id, the later one is kept.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> mySceneHashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    mySceneHashMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }

        return mySceneHashMap;
    }

    /**
     * 从新选择的设备封装成待提交情景中的设备
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Every selected device gets the same delay and data-point values, taken from the first
        // device's screen. getDpList is called once per device, so no two entries share one point
        // list.
        List<DownloadScenejz.PorfileBean.DevlistBean> myDeviceList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null) {
            int length = deviceList.size();
            for (int i = 0; i < length; i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    //设备的名字
                    devlistBean.setDevname(device.getName());
                    //设备Id
                    devlistBean.setDevid(device.getDeviceid());
                    //设置数据点列表
                    devlistBean.setDplist(getDpList());
                    myDeviceList.add(devlistBean);
                }
            }
        }

        return myDeviceList;
    }


    /**
     * 获取选定项数据点的状态值
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Always three slots in the order power, mode, temperature; a slot is null when its data
        // point is missing or its value is -1, and that null is still added.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> myDplist = new ArrayList<>();
        myDplist.add(getPowerDp());
        myDplist.add(getModeDp());
        myDplist.add(getTemperatureDp());
        return myDplist;
    }

    /**
     * 返回设置温度数据点状态值
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Null when the protocol has no set-temperature point or no temperature was chosen,
        // including the noAction choice, which stores -1.
        if (settingTemperatureDataPointBean != null) {
            if (mSettingTemperatureValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
                dplistBean.setData(mSettingTemperatureValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * 获取模式数据点状态值
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // The dpid comes from the mode point's string id, and the value is whatever the scene or
        // the parameter screen last set.
        if (modeDataPointBean != null) {
            if (mModeValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
                dplistBean.setData(mModeValue);
                return dplistBean;
            }
        }
        return null;
    }


    /**
     * 获取电源数据点的状态值
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {

        // Built the same way for power; a missing power point or a value of -1 gives null.
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent is ignored, as is any result other than RESULT_OK, which matches none of
        // the branches below.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {//电源
                // -1 is the fallback when the extra is absent, and it also makes getPowerDp leave
                // power out.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {//模式
                // The same fallback applies to mode: an absent extra gives -1, so getModeDp leaves
                // mode out.
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {//设置温度
                String selectString = data.getStringExtra("selecttext");
                if (selectString != null) {
                    // The "no action" choice is stored as -1 and displayed as noSet. Any other
                    // label is taken to be a bare integer, so "26" gives 26℃ and a value of 26.
                    if (selectString.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(selectString + "℃");
                        mSettingTemperatureValue = Integer.parseInt(selectString);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {//设置延时
                String selectString = data.getStringExtra("selecttext");
                if (selectString != null) {
                    // Maps the delay dialog's label back to seconds, the reverse of setDelayTime:
                    // "3" + minute gives 180, and "0" + second gives 0 with the label noSet.
                    if (selectString.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selectString.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectString);
                    } else if (selectString.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        //无延时
                        mDelayValue =0;
                        // Once a delay result arrives, an unrecognized label therefore never
                        // leaves mDelayValue at -1.
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
