/*
 * Lets the user set a dehumidifier's power value and action delay for a scene being edited. On
 * create, it reads the selected devices and the scene's current device entries from the
 * EditSceneBridgejz singleton and takes the first selected device. It loads that device's
 * datapoint definitions from the local greenDAO database by protocol id and picks the one tagged
 * "power". The current power value and delay are read from the matching scene entries and shown as
 * text. Tapping power or delay opens a picker for a result, which updates those fields. Confirming
 * replaces the scene entries of every selected device with new ones built from the current values
 * and publishes the list to EditSceneActivityjz.porfileBean and the bridge.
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
 * All state lives in fields filled in a fixed order by onCreate, then changed by onActivityResult
 * and read when the user confirms.
 */
public class DehumidifierSettingActivity3jz extends BaseActiivtyjz implements View.OnClickListener {


    View relativeLayout_back;
    //所选择的设备
    ProjectListResponse.Device mDevice;


    /**
     * Localized labels loaded in initData; second and minute are used both to build delay labels
     * and to match the text the delay picker returns.
     */
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    String mFunctionType;

    TextView text_power;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View time_delay_parent;
    TextView text_time_delay;//延时

    //开关请求code
    private int set_power_code = 0;
    //延时设置code
    private int set_time_delay_code = 4;


    /**
     * A value of -1 means no power value is known yet; getPowerDp then adds no power datapoint to
     * the scene entry.
     */
    private int mPowerValue = -1;//开关
    private int mModeValue = -1;//模式
    private int mSpeedValue = -1;//风速
    private int mSettingTemperatureValue = -1;//设置温度
    /**
     * Delay in seconds; -1 means unset and is written to the scene as 0, while 0 is shown as the
     * "not set" label.
     */
    private int mDelayValue = -1;//延时
    /**
     * The datapoint definition tagged "power" for the first selected device's protocol; null when
     * there is no device or no such tag, which turns off power display and output.
     */
    private DatapointBean powerDataPointBean = null;

    /**
     * Scene device entries as returned by the bridge when the screen opened; used to look up the
     * current power value and delay.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Replaced in onCreate by the database query result, which is null when no device was
     * selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();


    @Override
    protected void attachBaseContext(Context newBase) {
        // Attaches the context returned by MyContextWrapper.wrap, so resources for this screen are
        // resolved through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidification_setting3);
        // Views must be found before listeners are attached, and initData must run before
        // setDelayTime because delay labels use the second, minute and noSet strings.
        initView();
        initListener();
        //加载文字资源
        initData();
        //获取设备
        getFirstDevice();
        //查询下发的是哪些数据
        devlistBeanList = getDevlistBean();
        // Writes each datapoint of the device with its current scene value, or an empty string
        // when the scene has none.
        updateAdapterData(mDevice, devlistBeanList);
        //获取datapointbean
        datapointBeanList = getDataPointBeanList(mDevice);
        // powerDataPointBean must be known before getPowerValue, which matches scene datapoints by
        // its id.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        //获取数据并显示
        //获取开关
        getPowerValue();
        //获取延时
        getDelayValue();
        //设置数据
        setPower();
        // Display runs last, after both values have been read from the scene entries.
        setDelayTime();
    }


    /**
     * Strings come from the application context, not the activity's wrapped context.
     */
    private void initData() {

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

    /*
     * 获取延时
     * */
    private void getDelayValue() {


        // With no device or no scene list the delay stays -1, so setDelayTime leaves the layout's
        // default text.
        if (null == mDevice) {
            return;
        }

        int deviceId = mDevice.getDeviceid();

        if (null == devlistBeanList) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
            if (null == bean) {
                continue;
            }
            // If several entries share the device id, the last one's delay wins.
            if (bean.getDevid() == deviceId) {
                int delayTime = bean.getDelay();
                mDelayValue = delayTime;
            }
        }
    }

    /**
     * 查询下发的是哪些数据
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns the delay in seconds into its label; 60 and above are shown in minutes, e.g. 180
     * becomes "3" followed by the minute string. Values not in this list leave the text unchanged.
     */
    private void setDelayTime() {
        if (mDelayValue == -1) {
            return;
        }
        if ((mDelayValue == 0)) {
            text_time_delay.setText(noSet);
        } else if ((mDelayValue == 1)) {
            text_time_delay.setText(1 + second);
        } else if ((mDelayValue == 2)) {
            text_time_delay.setText(2 + second);
        } else if ((mDelayValue == 3)) {
            text_time_delay.setText(3 + second);
        } else if ((mDelayValue == 4)) {
            text_time_delay.setText(4 + second);
        } else if ((mDelayValue == 5)) {
            text_time_delay.setText(5 + second);
        } else if ((mDelayValue == 6)) {
            text_time_delay.setText(6 + second);
        } else if ((mDelayValue == 7)) {
            text_time_delay.setText(7 + second);
        } else if ((mDelayValue == 8)) {
            text_time_delay.setText(8 + second);
        } else if ((mDelayValue == 9)) {
            text_time_delay.setText(9 + second);
        } else if ((mDelayValue == 10)) {
            text_time_delay.setText(10 + second);
        } else if ((mDelayValue == 30)) {
            text_time_delay.setText(30 + second);
        } else if ((mDelayValue == 60)) {
            text_time_delay.setText(1 + minute);
        } else if ((mDelayValue == 180)) {
            text_time_delay.setText(3 + minute);
        } else if ((mDelayValue == 300)) {
            text_time_delay.setText(5 + minute);
        } else if ((mDelayValue == 600)) {
            text_time_delay.setText(10 + minute);
        }
    }

    /*
     * 显示设备开关对应的名称
     *
     * */
    private void setPower() {
        // Looks up the display name of mPowerValue from the datapoint's parallel JSON arrays. For
        // example, values "[0,1]" and names "[\"a\",\"b\"]" with mPowerValue 1 show "b".
        if (null == powerDataPointBean) {
            return;
        }
        String valueStr = powerDataPointBean.getValues();
        String nameStr = powerDataPointBean.getNames();
        try {
            HashMap<Integer, String> map = getNameValueMap(nameStr, valueStr);
            // An unset value of -1, or a value not listed in the datapoint, finds no name, and the
            // current text is kept.
            String nameString = map.get(mPowerValue);
            if (null == nameString) {
                return;
            }
            if (nameString.length() <= 0) {
                return;
            }
            text_power.setText(nameString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取设备开关value
     *
     * */
    private void getPowerValue() {
        // Finds the scene datapoint whose id matches the power datapoint within entries for the
        // selected device and keeps its value in mPowerValue.
        if (null == mDevice || null == powerDataPointBean) {
            return;
        }
        int deviceId = mDevice.getDeviceid();
        String idStr = powerDataPointBean.getId();
        // The datapoint id is stored as a string and must be numeric for parseInt to succeed.
        int id = Integer.parseInt(idStr);
        if (null == devlistBeanList) {
            return;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
            if (null == bean) {
                continue;
            }
            if (bean.getDevid() == deviceId) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = bean.getDplist();
                if (null == dpList) {
                    continue;
                }
                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dpList) {
                    if (null == dplistBean) {
                        continue;
                    }
                    if (dplistBean.getDpid() == id) {
                        Object valueObject = dplistBean.getData();
                        if (null == valueObject) {
                            continue;
                        }
                        if ((valueObject.toString() == null) || (valueObject.toString().length() <= 0)) {
                            continue;
                        }
                        // Scene data may be any object, so it is parsed through its string form as
                        // a double and truncated. For example, "1.0" gives 1 and "0.7" gives 0.
                        mPowerValue = (int) Double.parseDouble(valueObject.toString());
                    }
                }
            }
        }
    }

    /*
     * 把名字和value的json转换成Map
     * @Param
     * names :名字的json
     * values:value的json
     * */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Pairs values[i] with names[i]; if the arrays differ in length the map is empty, so no
        // name is found. A repeated value keeps the later name.
        HashMap<java.lang.Integer, String> map = new HashMap<>();
        JSONArray nameJson = new JSONArray(names);
        JSONArray valueJson = new JSONArray(values);
        if (nameJson.length() != valueJson.length()) {
            return map;
        }
        for (int i = 0; i < valueJson.length(); i++) {
            // getInt throws JSONException for a non-numeric value; the caller catches it.
            int key = valueJson.getInt(i);
            String name = nameJson.getString(i);
            map.put(key, name);
        }
        return map;
    }


    /**
     * Only the first selected device is read for values and datapoints, though confirming writes
     * entries for every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> deviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (null != deviceList) {
            if (deviceList.size() > 0) {
                ProjectListResponse.Device device = deviceList.get(0);
                mDevice = device;
            }
        }
    }

    /**
     * Changes the given device's datapoint objects in place, setting each one's data from the
     * scene entries.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {

        if (null == device) {
            return;
        }
        int deviceId = device.getDeviceid();
        List<ProjectListResponse.DPBean> dpList = device.getDplist();
        if (null == dpList) {
            return;
        }


        for (ProjectListResponse.DPBean dpBean : dpList) {
            int id = dpBean.getDpid();
            // mGetData returns an empty string rather than null when nothing matches, so both
            // checks below end in the same empty data.
            Object valueObject = mGetData(deviceId, id, devlistBeans);
            if (null == valueObject) {
                dpBean.setData("");
                continue;
            }
            if (valueObject.toString().equals("")) {
                dpBean.setData("");
                continue;
            }
            dpBean.setData(valueObject);
        }
        device.setDplist(dpList);
    }

    /**
     * Returns the data of the first datapoint with this id inside an entry for this device, or an
     * empty string for a null or empty list or no match.
     */
    private Object mGetData(int deviceId, int id, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (null == devlistBeanList) {
            return "";
        }
        if (devlistBeanList.size() <= 0) {
            return "";
        }
        for (int i = 0; i < devlistBeanList.size(); i++) {
            DownloadScenejz.PorfileBean.DevlistBean bean = devlistBeanList.get(i);
            if (bean == null) {
                continue;
            }

            if (deviceId == bean.getDevid()) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = bean.getDplist();
                if (null == dplistBeanList) {
                    continue;
                }
                for (int j = 0; j < dplistBeanList.size(); j++) {
                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeanList.get(j);
                    if (dplistBean == null) {
                        continue;
                    }
                    if (id == dplistBean.getDpid()) {
                        return dplistBean.getData();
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
            case R.id.power_parent:
                // The parameter screen reads the datapoint and current value from the bridge, then
                // returns the chosen value under "DataPointValue" with set_power_code.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(DehumidifierSettingActivity3jz.this, EditSceneSetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                // The delay picker returns the chosen label text under "selecttext", handled with
                // set_time_delay_code.
                startActivityForResult(new Intent(DehumidifierSettingActivity3jz.this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Removes the scene entries of all selected devices first, then appends new ones,
                // so each selected device's earlier entry is replaced instead of kept beside the
                // new one.
                List<Integer> selectDeviceIDList = getSelectDeviceID();
                //去除重复的下发设备
                List<DownloadScenejz.PorfileBean.DevlistBean> repeatDeviceRemovedList = removeRepeatDevice(selectDeviceIDList);
                //添加此设置的设备数据
                List<DownloadScenejz.PorfileBean.DevlistBean> byDevice = getSceneDeviceBySelectDevice();
                repeatDeviceRemovedList.addAll(byDevice);
                List<DownloadScenejz.PorfileBean.DevlistBean> devlist = repeatDeviceRemovedList;
                // The same list is stored in two places: the editing screen's static profile and
                // the bridge.
                EditSceneActivityjz.porfileBean.setDevlist(devlist);
                EditSceneBridgejz.getInstance().setDevlistBean(devlist);

                finish();

                break;
            default:
                break;
        }
    }

    /*
     * 去除重复的下发设备
     * */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIDList) {
        // Removes matching entries in place through the iterator of the list the bridge returned,
        // and returns that same list. Null entries are kept.
        List<DownloadScenejz.PorfileBean.DevlistBean> list = EditSceneBridgejz.getInstance().getDevlistBean();
        //去除重复的设备
        if (null != list) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = list.iterator();
            if (null != iterator) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = iterator.next();
                    if (null == bean) {
                        continue;
                    }
                    int deviceId = bean.getDevid();
                    if (selectDeviceIDList.contains(deviceId)) {
                        iterator.remove();
                    }
                }
            }
        }
        return list;
    }

    /*
     * 获取所选择设备的deviceID
     * */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of non-null selected devices; returns an empty list when the bridge has
        // no selection.
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (null == deviceList) {
            return list;
        }
        for (ProjectListResponse.Device device : deviceList) {
            if (null == device) {
                continue;
            }
            int deviceId = device.getDeviceid();
            list.add(deviceId);
        }

        return list;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean>
                                                                                   selectDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> byDevice) {

        // Entries from byDevice replace any entry with the same device id in the given map, which
        // is changed in place.
        if (null != byDevice) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : byDevice) {
                if (null == bean) {
                    continue;
                }
                int deviceId = bean.getDevid();
                selectDeviceMap.put(deviceId, bean);
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<>();
        if (null != selectDeviceMap) {
            Set<Integer> set = selectDeviceMap.keySet();
            if (null != set) {
                Iterator<Integer> iterator = set.iterator();
                if (null != iterator) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = selectDeviceMap.get(iterator.next());
                    list.add(bean);
                }
            }
        }

        return list;
    }

    /**
     * Builds one new scene entry per non-null selected device; every entry gets the same delay and
     * power datapoint taken from this screen, plus that device's own name and id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (null != deviceList) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (null == device) {
                    continue;
                }
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                //延时
                if (mDelayValue == -1) {
                    devlistBean.setDelay(0);
                } else {
                    devlistBean.setDelay(mDelayValue);
                }

                String deviceName = device.getName();
                devlistBean.setDevname(deviceName);
                int id = device.getDeviceid();
                devlistBean.setDevid(id);
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = getDpList();
                devlistBean.setDplist(dplistBeanList);
                list.add(devlistBean);
            }
        }
        return list;
    }

    /**
     * The entry carries only the power datapoint; when getPowerDp returns null the list holds that
     * single null element.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        list.add(getPowerDp());
        return list;
    }

    /**
     * Returns null when there is no power datapoint or no power value, otherwise a datapoint with
     * the power id and the value stored as a boxed Integer.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (null == powerDataPointBean) {
            return null;
        }
        if (mPowerValue == -1) {
            return null;
        }
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        String idString = powerDataPointBean.getId();
        int id = Integer.parseInt(idString);
        bean.setDpid(id);
        Object valueObject = mPowerValue;
        bean.setData(valueObject);
        return bean;
    }


    /**
     * Maps each scene entry by device id; a later entry with the same id replaces an earlier one.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        if (null == devlistBeanList) {
            return map;
        }
        for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
            if (null == bean) {
                continue;
            }
            int deviceId = bean.getDevid();
            map.put(deviceId, bean);
        }
        return map;
    }


    /**
     * Queries greenDAO for all datapoint definitions whose protocol id equals the device's;
     * returns null for a null device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (null == device) {
            return null;
        }
        int protocolid = device.getProtocolid();
        List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        return list;
    }

    /**
     * 开关设备TAG  专用号
     * "power"
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> list) {
        // Returns the first definition whose tag is exactly "power", or null if none matches.
        if (null == list) {
            return null;
        }
        for (DatapointBean bean : list) {
            if (null == bean) {
                continue;
            }
            String tag = bean.getTag();
            if (tag.equals("power")) {
                return bean;
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, such as a plain back press, leaves both values as they were.
        if (data == null) {
            return;
        }
        if (requestCode == set_power_code) {
            if (resultCode == RESULT_OK) {
                // A missing extra gives -1; setPower then finds no name and keeps the old text,
                // even though the stored value is now -1.
                int datapointValue = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapointValue;
                setPower();
            }
        } else if (requestCode == set_time_delay_code) {
            if (resultCode == RESULT_OK) {

                // The delay picker returns display text, not a number, so it is matched against
                // labels built the same way as in setDelayTime; for example, "3" plus the minute
                // string becomes 180 seconds.
                String returnText = data.getStringExtra("selecttext");
                if (returnText == null) {
                    return;
                }
                // "0" + second builds the same string as 0 + second, so a zero-second choice maps
                // to 0 and shows the not-set label.
                if ((returnText.equals("0" + second))) {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                } else if ((returnText.equals(1 + second))) {
                    mDelayValue = 1;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(2 + second))) {
                    mDelayValue = 2;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(3 + second))) {
                    mDelayValue = 3;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(4 + second))) {
                    mDelayValue = 4;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(5 + second))) {
                    mDelayValue = 5;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(6 + second))) {
                    mDelayValue = 6;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(7 + second))) {
                    mDelayValue = 7;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(8 + second))) {
                    mDelayValue = 8;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(9 + second))) {
                    mDelayValue = 9;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(10 + second))) {
                    mDelayValue = 10;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(30 + second))) {
                    mDelayValue = 30;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(1 + minute))) {
                    mDelayValue = 60;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(3 + minute))) {
                    mDelayValue = 180;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(5 + minute))) {
                    mDelayValue = 300;
                    text_time_delay.setText(returnText);
                } else if ((returnText.equals(10 + minute))) {
                    mDelayValue = 600;
                    text_time_delay.setText(10 + minute);
                } else {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        }
    }
}
