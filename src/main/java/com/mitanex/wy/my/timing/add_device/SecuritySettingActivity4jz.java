/*
 * Lets the user pick an arming state and a delay for the devices chosen for a timing scene, with
 * the singleton TimingBridgejz as the state shared with the other screens. onCreate takes the
 * first selected device and the current scene device list from the bridge, loads that device's
 * datapoint definitions from the database by protocol id, finds the one tagged "armingsta", and
 * reads the stored arming value and delay back from the scene list to show them. Tapping the
 * arming row hands the datapoint and value to TimingSetParameterActivityjz, and its result updates
 * the label. Confirming drops the selected devices from the bridge's scene list, appends a fresh
 * entry for each one carrying the chosen values, and stores the list back in the bridge.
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

public class SecuritySettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * View references are filled in initView and are used by initListener, so initView must run
     * first.
     */
    View relativeLayout_back;
    View power_parent;
    TextView text_power;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    /**
     * First device of the bridge's selection; the arming datapoint and the displayed values are
     * all taken from it, even when several devices are selected.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;
    /**
     * Request code for the arming-state picker, matched again in onActivityResult.
     */
    private int set_power_code = 0;
    /**
     * Request code for the delay picker; it only has to differ from set_power_code.
     */
    private int set_time_delay_code = 4;
    String noSet;
    /**
     * Chosen arming value, or -1 while nothing has been read or picked; getPowerDp builds no
     * datapoint entry while it is -1.
     */
    private int mPowerValue = -1;
    /**
     * Delay in seconds, or -1 while unknown; getSceneDeviceBySelectDevice writes 0 in that case.
     */
    private int mDelayValue = -1;
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    String second;
    String minute;
    View time_delay_parent;
    TextView text_time_delay;
    /**
     * Datapoint definition tagged "armingsta" for the first device's protocol, or null when that
     * protocol has none.
     */
    private DatapointBean powerDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    String noAction;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity builds on comes from MyContextWrapper.wrap rather than from
        // the raw base context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting2);

        // initView has to run before initListener, which registers clicks on the views it found,
        // and the label strings from initData must be loaded before setPower and setDelayTime use
        // them.
        initView();
        initListener();
        initData();

        // 1.获取列表中的第一个device对象
        getFirstDevice();
        // 2.获取场景设备对象
        devlistBeanList = getDevlistBean();

        // Rewrites each datapoint of the first device with the value stored for it in the scene
        // list, or "" when there is none.
        updateAdapterData(mDevice, devlistBeanList);

        // 3.获取第一个设备的dplist
        datapointBeanList = getDataPointBeanList(mDevice);
        // 4.在dplist中获取电源状态的datapointbean
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        // 5.获取第一个设备的电源状态的值
        getPowerValue();
        // 6.获取第一个设备的延时
        getDelayValue();
        // 7.设置设备的电源状态的名字
        setPower();
        // 8.设置设备的延时
        setDelayTime();

    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        text_power = findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);

        // The delay row starts hidden, and a view that is GONE gets no clicks, so the delay picker
        // cannot be opened from this screen unless the row is shown elsewhere.
        time_delay_parent.setVisibility(View.GONE);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initData() {
        // These labels are read from the application context; setDelayTime builds its text from
        // them, and onActivityResult matches the picker's text against them.
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }


    /**
     * Scans the whole scene list, so if the first device's id appears more than once, the delay of
     * the last matching entry wins. mDelayValue stays -1 when no entry matches.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {// 找到当前设备的devlistBean
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns the stored seconds into a label: 0 shows the not-set text, 1 to 10 and 30 show
     * seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, including
     * -1, leaves the label as the layout set it.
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
     * Looks up the display name of mPowerValue in the datapoint's parallel name and value arrays.
     * If the value is not in the map, for example -1, or the name is empty, the label is left
     * unchanged. If the JSON does not parse, the error is printed and the label is left unchanged.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap =
                        getNameValueMap(names, values);
                // HashMap.get boxes mPowerValue into an Integer, so it matches the Integer keys
                // that getNameValueMap put in.
                String powerName = (String) nameValueMap.get(mPowerValue);
                if (powerName != null && powerName.length() > 0) {// 在当前指令范围内
                    text_power.setText(powerName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene entry for the first device, then the datapoint in it whose dpid equals the
     * arming datapoint's id. If several match, the last one wins.
     */
    private void getPowerValue() {
        // 获取当前设备在场景设备列表中的布防状态值
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            String idStr = powerDataPointBean.getId();
            // The datapoint id is stored as a string in the database bean but compared as an int
            // with the scene dpid.
            int armingstaId = Integer.parseInt(idStr);

            // 所选择安防设备列表中dplist
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {// 找到当前设备的devlistBean
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans =
                                    devlistBean.getDplist();
                            if (dplistBeans != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeans) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() ==
                                                armingstaId) {
                                            Object data = dplistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {// 如果不为空，则表明有值
                                                // The stored data may be numeric text such as "1.0",
                                                // so it is parsed as a double and cast, which gives
                                                // 1.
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
     * Builds a map from value to name out of two JSON arrays of the same length. For example,
     * names ["A","B"] and values [0,1] give {0:"A", 1:"B"}. If the lengths differ, the map stays
     * empty. If a value repeats, the later name replaces the earlier one.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray jsonArrayNames = new JSONArray(names);
        JSONArray jsonArrayValue = new JSONArray(values);
        if (jsonArrayNames.length() == jsonArrayValue.length()) {
            for (int i = 0; i < jsonArrayValue.length(); i++) {
                int valueInt = jsonArrayValue.getInt(i);
                String powerName = jsonArrayNames.getString(i);
                map.put(valueInt, powerName);
            }
        }
        return map;
    }

    /**
     * Leaves mDevice null when nothing is selected, and every later step in onCreate then skips
     * its work.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * @param devlistBeanList 如果没有在场景设备列表中找到对应的值，则设为""
     */
    public void updateAdapterData(ProjectListResponse.Device deviceBean, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Changes the device's own DPBean objects in place. A missing value or an empty-string
        // value both become "", so later code sees a single marker for "no value".
        if (deviceBean != null) {
            int currentDeviceIndex = deviceBean.getDeviceid();
            List<ProjectListResponse.DPBean> dpList = deviceBean.getDplist();
            if (dpList != null) {
                for (ProjectListResponse.DPBean dp : dpList) {
                    int dpid = dp.getDpid();
                    Object mGetData = mGetData(currentDeviceIndex, dpid, devlistBeanList);
                    if (mGetData == null) {
                        dp.setData("");
                    } else {
                        if (mGetData.toString().equals("")) {
                            dp.setData("");
                        } else {
                            dp.setData(mGetData);
                        }
                    }
                }
                deviceBean.setDplist(dpList);
            }
        }
    }

    /**
     * Returns the data of the first datapoint with this dpid under the first scene entry whose
     * devid matches. It returns "" when nothing matches. A match whose data is null comes back as
     * null, and the caller turns that into "".
     */
    private Object mGetData(int currentDeviceIndex, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {

        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null && currentDeviceIndex == devlistBean.getDevid()) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (int u = 0; u < dplist.size(); u++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(u);
                            if (dplistBean != null && dpid == dplistBean.getDpid()) {
                                Object data = dplistBean.getData();
                                return data;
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
        // Switches on view ids; each case must match an id that initListener registered.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The parameter screen reads the datapoint and the current value from the bridge,
                // not from the Intent, so both must be set before it starts.
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent intentPower = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(intentPower, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                Intent intent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intent, set_time_delay_code);
                break;

            case R.id.bottom_make_sure:
                // The order matters: old entries for the selected ids are removed first, and then
                // new entries are appended. For example, a scene list with devids [3,5] and a
                // selection of [5,7] becomes [3], then [3,5,7], with new entries for 5 and 7.
                List<Integer> selectDeviceID = getSelectDeviceID();// 获取所有选择的设备的devid
                List<DownloadScenejz.PorfileBean.DevlistBean> removedDevlistBean = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> withoutRepeatDevice = getSceneDeviceBySelectDevice();
                removedDevlistBean.addAll(withoutRepeatDevice);

                // Writes the merged list back so the screen that launched this one sees the
                // change.
                TimingBridgejz.getInstance().setDevlistBean(removedDevlistBean);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * Removes matching entries through the iterator, from the very list the bridge returned, and
     * returns that same list. The bridge's stored list is therefore changed even before
     * setDevlistBean runs.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceids) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = TimingBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next =
                            iterator.next();
                    if (next != null) {
                        // deviceids holds boxed Integers, and contains compares them to the boxed
                        // devid, so the match is by value.
                        if (deviceids.contains(next.getDevid())) {// 要删除的devid包含了此次需要添加的id
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the ids of all non-null selected devices, in selection order, and may contain
     * duplicates if the selection does.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> devicesID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device :
                    seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    devicesID.add(deviceid);
                }
            }
        }
        return devicesID;
    }

    /**
     * Puts each entry into the map keyed by devid, so a later entry for an id replaces an earlier
     * one. It then copies values from the map into the result list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDevice, List<DownloadScenejz
            .PorfileBean.DevlistBean> seleceDevice) {
        if (seleceDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean deviceBean : seleceDevice) {
                if (deviceBean != null) {
                    sceneDevice.put(deviceBean.getDevid(), deviceBean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> result = new ArrayList<>();
        if (sceneDevice != null) {
            Set<Integer> integers = sceneDevice.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    result.add(sceneDevice.get(next));
                }
            }
        }
        return result;
    }

    /**
     * 为每个已选设备生成新的情景文件设备，带上当前的延时和布防状态
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Every selected device gets an entry with the same delay and arming value, the ones read
        // from or picked for the first device.
        List<DownloadScenejz.PorfileBean.DevlistBean> withoutRepeatList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int selectDeviceCount = seelctDevice.size();
            for (int i = 0; i < selectDeviceCount; i++) {
                ProjectListResponse.Device addDevices = seelctDevice.get(i);
                if (addDevices != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlist = new DownloadScenejz.PorfileBean.DevlistBean();
                    // A -1 delay, meaning nothing was read or picked, is stored as 0 seconds.
                    if (mDelayValue == -1) {// 表明没有设置延时
                        devlist.setDelay(0);
                    } else {
                        devlist.setDelay(mDelayValue);
                    }
                    devlist.setDevname(addDevices.getName());
                    devlist.setDevid(addDevices.getDeviceid());
                    // Each entry gets its own new datapoint list from getDpList, so entries never
                    // share a list object.
                    devlist.setDplist(getDpList());
                    withoutRepeatList.add(devlist);
                }

            }
        }
        return withoutRepeatList;
    }

    /**
     * The list holds just one item, the arming datapoint from getPowerDp.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();

        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dpList.add(powerDp);
        return dpList;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // An entry is built only when both the datapoint definition and a chosen value exist;
        // otherwise this returns null.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean =
                    new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            // The scene format keys datapoints by numeric id, so the string id from the database
            // bean is parsed here.
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        } else {
            return null;
        }

    }

    // 得到HashMap
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Maps devid to scene entry from the list loaded in onCreate; if a devid repeats, the last
        // entry is kept.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> result = new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = this.devlistBeanList;
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean :
                    devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    result.put(devid, devlistBean);
                }
            }
        }
        return result;
    }

    /**
     * Uses greenDAO to select every datapoint definition whose protocol id equals the device's. It
     * returns null for a null device, which getPowerDataPointBean handles.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    /**
     * 在指定内容中获取布防状态(armingsta)的bean
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged "armingsta", or null if none is tagged that way.
        if (datapointBeanList != null) {
            for (DatapointBean dp :
                    datapointBeanList) {
                if (dp != null) {
                    String tag = dp.getTag();
                    if (tag.equals("armingsta")) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no Intent leaves both values as they were.
        if(data != null){
            if (requestCode == set_power_code && resultCode == RESULT_OK) {// 电源模式
                // If the picker sends back no value, mPowerValue becomes -1. setPower then finds
                // no name and keeps the old label, and getPowerDp will build no entry.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {// 延时
                // The delay picker sends back its display text, which is mapped back to seconds by
                // comparing it with the same unit labels. For example, "3" plus the minute label
                // gives 180.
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
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals("10" + minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10" + minute);
                    } else {
                        // Text that matches no known option is treated as no delay: the value
                        // becomes 0 and the not-set label is shown.
                        this.mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }

            }
        }


    }
}
