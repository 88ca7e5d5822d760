/*
 * Lets the user set the power value and start delay for a dehumidifier in a timed scene, then
 * writes the result into the scene's device list. On create it takes the first selected device
 * from the shared TimingBridgejz singleton and loads that device's "power" datapoint definition
 * from the local greenDAO database by protocol id. It then reads any power value and delay already
 * stored for that device in the bridge's scene device list, and shows both as labels. Editing
 * power opens a parameter screen, and editing delay opens a dialog; both results come back through
 * onActivityResult under separate request codes. Confirming replaces every selected device's entry
 * in the bridge list with a freshly built one.
 */
package com.mitanex.wy.my.timing.add_device;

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
 * 除湿
 * 定时设置 单个设备
 */
public class DehumidifierSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    TextView text_power;
    View power_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    //通用参数
    private int set_power_code = 0;    //开关
    /**
     * Request code for the delay dialog. It must differ from set_power_code (0) so that
     * onActivityResult can tell the two results apart.
     */
    private int set_time_delay_code = 4;   //延时
    /**
     * The first entry of the bridge's selected devices, or null if none are selected. Only this
     * device's stored power value and delay are loaded, but on confirm they are applied to every
     * selected device.
     */
    ProjectListResponse.Device mDevice;
    View time_delay_parent;     //延时设置 父控件
    TextView text_time_delay;   //延时时间
    /**
     * Scene device list read once from the bridge in onCreate. It feeds updateAdapterData,
     * getPowerValue and getDelayValue.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;  //mSend设备集合
    String mFunctionType;
    /**
     * Label shown for a delay of 0 and for any delay text that is not recognised.
     */
    String noSet;   //不设置
    /**
     * Unit suffix used both to build delay labels (30 + second) and to parse the dialog's returned
     * text back into seconds, so the returned text must be exactly a number followed by this
     * string.
     */
    String second;  //秒
    String minute;  //分钟
    //开关
    private int mPowerValue = -1;
    //模式
    private int mModeValue = -1;
    //速度
    private int mSpeedValue = -1;
    //设定温度
    private int mSettingTemperatureValue = -1;
    //延时时间
    private int mDelayValue = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the framework attaches it, so resource lookups through
        // this activity's own context go through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidification_setting);
        // The view references must be bound before initListener and the display calls use them.
        initView();
        initListener();
        // The calls that follow depend on their order: mDevice must be chosen before the datapoint
        // query, powerDataPointBean must be found before getPowerValue can match its dpid, and
        // both values must be loaded before setPower and setDelayTime display them.
        initData();
        //设备
        getFirstDevice();
        //mSend设备集合
        devlistBeanList = getDevlistBean();
        //刷新设备
        updateAdapterData(mDevice, devlistBeanList);
        //datapoint
        datapointBeanList = getDataPointBeanList(mDevice);
        //开关
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        //初始化开关
        this.getPowerValue();
        //延时初始化
        getDelayValue();
        //显示开关
        setPower();
        //显示延时
        setDelayTime();
    }

    private void initData() {
        // These strings come from the application context, not from this activity's wrapped
        // context.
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
        // The delay row is hidden, but mDelayValue is still loaded and written back on confirm, so
        // an existing delay survives editing the power value.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * 获取延时值
     */
    private void getDelayValue() {
        // Scans the whole list without breaking early, so if several entries share the device id,
        // the last one's delay wins. mDelayValue stays -1 when there is no device or no matching
        // entry.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean listBean : devlistBeanList) {
                    if (listBean != null) {
                        if (listBean.getDevid() == deviceid) {
                            mDelayValue = listBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取devlistBeanList
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns the bridge's list itself. removeRepeatDevice later mutates the same list object
        // the bridge hands out.
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * 显示延时
     */
    private void setDelayTime() {
        // Turns a delay in seconds into its label: 1–10 and 30 keep seconds, while 60, 180, 300
        // and 600 become 1, 3, 5 and 10 minutes. Any other value, including -1, leaves the label
        // unchanged.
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
                // For example, a stored delay of 60 is shown as "1" followed by the minute string.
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


    /**
     * 显示开关
     */
    private void setPower() {
        // Resolves the numeric power value to its display name using the datapoint's parallel
        // names/values JSON arrays. If the value has no name (for example -1 when nothing is
        // stored), or the JSON fails to parse, the label keeps its layout text.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                // The int key is autoboxed, so it matches the Integer keys built by
                // getNameValueMap.
                String name = nameValueMap.get(mPowerValue);
                if (name != null && name.length() > 0) {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取开关值
     */
    private void getPowerValue() {
        // Finds the stored data for this device's power datapoint in the scene list. Both the
        // device id and the dpid must match. Later matches overwrite earlier ones, and mPowerValue
        // stays -1 if nothing matches or the data is empty.
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // The datapoint id is stored as a string and must be a numeric string for this parse
            // to succeed.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null && !devlistBeanList.isEmpty()) {
                for (DownloadScenejz.PorfileBean.DevlistBean listBean : devlistBeanList) {
                    if (listBean != null) {
                        if (listBean.getDevid() == deviceid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = listBean.getDplist();
                            if (dplist != null && !dplist.isEmpty()) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean plistBean : dplist) {
                                    if (plistBean != null) {
                                        if (plistBean.getDpid() == dpid) {
                                            Object data = plistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                // Data may arrive as a number or a string such as
                                                // "1.0". Parsing it as a double and casting
                                                // truncates it, so "1.0" becomes 1.
                                                mPowerValue = (int) Double.parseDouble(data.toString());  //data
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
     * Pairs the i-th value with the i-th name. For example, values [1,0] and names ["On","Off"]
     * give {1:"On", 0:"Off"}. Throws JSONException if either string is not a JSON array or a value
     * is not numeric.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameArray = new JSONArray(names);
        //[1,0]
        JSONArray valuesArray = new JSONArray(values);
        // When the two arrays differ in length, no pairs are added and an empty map is returned,
        // so every lookup yields null.
        if (nameArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {   //遍历values
                int value = valuesArray.getInt(i);
                String name = nameArray.getString(i);
                // If the same value appears twice, the later name replaces the earlier one.
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * 获取所选设备
     */
    private void getFirstDevice() {
        // Only the first selected device is edited here. mDevice stays null if the selection is
        // null or empty, and the rest of onCreate then does nothing.
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * Replaced in onCreate by the database query result, which is null when there is no device.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * The datapoint whose tag is "power" for the device's protocol, or null if the protocol has
     * none. When it is null, power is neither shown nor written.
     */
    private DatapointBean powerDataPointBean = null;    //开关

    /**
     * 刷新设备
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Copies each datapoint's stored scene data onto the device's own datapoint list.
        // Datapoints with no stored data, or with data that prints as empty, get "". The device
        // object is changed in place.
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object obj = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (obj == null) {
                        dpBean.setData("");
                    } else {
                        if (obj.toString().equals("")) {
                            dpBean.setData("");
                        } else {
                            dpBean.setData(obj);
                        }
                    }
                }
                // Sets back the same list instance that was just modified in place.
                device.setDplist(dplist);
            }
        }
    }

    /**
     * 获取data
     */
    private Object mGetData(int devid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Returns the data of the first entry matching both devid and dpid. The result can be null
        // if that entry's data is null. When nothing matches, it returns "" rather than null,
        // which updateAdapterData treats the same as null.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    if (devid == devlistBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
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
        // Cancel and the back arrow both close the screen without touching the bridge. Only the
        // confirm button writes changes.
        switch (v.getId()) {
            case R.id.relativeLayout_back: //左上角返回
                finish();
                break;
            case R.id.power_parent:  //开关
                // Puts the power datapoint and the current value (possibly -1) into the shared
                // bridge before starting the parameter screen. The chosen value returns through
                // onActivityResult under the key DataPointValue.
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);//发送数据点 datapoint
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);//发送初始值
                Intent intent2 = new Intent(this, TimingSetParameterActivityjz.class);
                // Uses request code set_power_code (0), which onActivityResult checks to route the
                // power result.
                startActivityForResult(intent2, set_power_code);
                // Must be called right after startActivityForResult for the custom enter animation
                // to apply to this transition.
                this.overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:    //选择延时
                //延时
                Intent intent_time_delay = new Intent(this, SelectDelayDialogjz.class);
                // The dialog's result comes back as display text under "selecttext" and is parsed
                // in onActivityResult.
                startActivityForResult(intent_time_delay, set_time_delay_code);
                break;
            case R.id.bottom_cancel:
                //取消
                finish();
                break;
            case R.id.bottom_make_sure:
                //确定
                List<Integer> selectDeviceID = getSelectDeviceID();//所选设备id
                //去除已经存在相同设备
                List<DownloadScenejz.PorfileBean.DevlistBean> selectDeviceList = removeRepeatDevice(selectDeviceID);
                // New entries for all selected devices are appended after the surviving entries
                // from other devices, so after confirm each selected device appears once, at the
                // end of the list.
                selectDeviceList.addAll(getSceneDeviceBySelectDevice());
                // Publishes the merged list through the bridge, which is how the result leaves
                // this screen; no activity result is set.
                TimingBridgejz.getInstance().setDevlistBean(selectDeviceList);
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 移除相同设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> devidList) {
        // Deletes, in place through the iterator, every entry of the bridge's own list whose
        // device id is selected, then returns that same list object. Entries for unselected
        // devices, and null entries, are kept.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = TimingBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        // contains compares the autoboxed devid with the Integer ids using equals,
                        // so values outside the small Integer cache still match.
                        if (devidList.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * 获取所选设备ID
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of all non-null selected devices. The result is empty when the
        // selection is null.
        List<Integer> selectDeviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    Integer id = device.getDeviceid();
                    selectDeviceIDList.add(id);
                }
            }
        }
        return selectDeviceIDList;
    }

    /**
     * 合并相同设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> hashMap, List<DownloadScenejz.PorfileBean.DevlistBean> selectDeviceList) {
        if (selectDeviceList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean listBean : selectDeviceList) {
                if (listBean != null) {
                    hashMap.put(listBean.getDevid(), listBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> devListList = new ArrayList<>();
        if (hashMap != null) {
            Set<Integer> integers = hashMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DownloadScenejz.PorfileBean.DevlistBean listBean = hashMap.get(next);
                    devListList.add(listBean);
                }
            }
        }
        return devListList;
    }

    /**
     * 根据所选设备生成场景设备
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new scene entry per non-null selected device. Each entry carries the same
        // delay and the same power choice, taken from the first device.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // -1 means no delay was loaded or chosen, and it is written as 0. For example,
                    // a new device with no stored entry gets delay 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called once per device, so each entry gets its own list
                    // instance.
                    devlistBean.setDplist(getDpList());
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * //dplist [{"dpid": 24,"data": 1},{"dpid": 25,"data": 1}]
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        //dp集合
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();
        // Only the power datapoint is ever added. When power is unset, the list is empty rather
        // than null.
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            dpList.add(powerDp);
        }
        return dpList;
    }

    /**
     * 开关
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            // A value of -1 means power was neither stored nor chosen, so no datapoint is written
            // for it.
            if (mPowerValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                dplistBean.setData(mPowerValue);
                return dplistBean;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Indexes the loaded scene list by device id. Entries sharing an id keep only the last one,
     * and null entries are skipped.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> devlistBeanHashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean listBean : devlistBeanList) {
                if (listBean != null) {
                    devlistBeanHashMap.put(listBean.getDevid(), listBean);
                }
            }
        }
        return devlistBeanHashMap;
    }


    /**
     * Loads every datapoint definition for the device's protocol id from the local greenDAO
     * database. Returns null when there is no device, which the power lookup accepts.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }

    /**
     * 获取datapoint
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> list) {
        // Returns the first datapoint tagged exactly "power" (case-sensitive), or null when the
        // list is null or has no such datapoint.
        if (list != null) {
            for (DatapointBean dataPointBean : list) {
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag.equals("power")) {
                        return dataPointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when an Intent came back and the result code is RESULT_OK, so a
        // cancelled screen leaves both values unchanged.
        if (data != null) {
            //开关
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // With -1 as the default, a result missing this extra resets power to unset, and
                // getPowerDp will then write no power datapoint.
                int intExtra = data.getIntExtra("DataPointValue", -1);  //0  1
                mPowerValue = intExtra;
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                //延时
                String selectText = data.getStringExtra("selecttext");
                if (selectText != null) {
                    // Parses the returned label back into seconds by comparing it with each number
                    // followed by the localized unit. For example, "30" plus the second string
                    // gives 30, and "3" plus the minute string gives 180. "0" seconds, and any
                    // text that matches nothing, both give 0 and show the not-set label.
                    if (selectText.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selectText.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectText);
                    } else if (selectText.equals(10 + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText(10 + minute);
                    } else {
                        //全部未选
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }

            }
        }
    }

}
