/*
 * Lets the user set the power value and delay that one selected air-conditioner device will apply
 * in a scene being edited, then writes the result back into that scene. onCreate takes the first
 * selected device from EditSceneBridgejz, loads the scene's existing entries for it, and finds the
 * device type's data point tagged "power" in the greenDAO store. It then seeds mPowerValue and
 * mDelayValue from the matching scene entry and shows them. The power choice comes back from
 * EditSceneSetParameterActivityjz and the delay from SelectDelayDialogjz, both through
 * onActivityResult. On confirm, every selected device gets a fresh entry with these two values,
 * replacing any older entry with the same device id in the bridge's device list and in
 * EditSceneActivityjz.porfileBean.
 */
package com.mitanex.wy.scene.edit_scene;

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
 * 空调开关设置中的选择一个设备情景的id
 */
public class AirSwitchSettingAboutEditScenejz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;

    //开关选择
    TextView text_power;
    View power_parent;

    //确定和取消按钮
    TextView bottom_make_sure;
    TextView bottom_cancel;

    //延时
    TextView text_time_delay;
    View time_delay_parent;

    String mFunctionType;

    private String noSet;
    private String second;
    private String minute;
    private String noAction;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the power result (0)
     * from the delay result (4) by these values.
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;

    /**
     * -1 means no value has been read or chosen yet; getPowerDp, setDelayTime and
     * getSceneDeviceBySelectDevice each test for -1.
     */
    private int mPowerValue = -1;//空调开关的值
    private int mDelayValue = -1;//空调开关延时设置


    /**
     * Data point of the device's protocol whose tag is "power"; null when the device or such a
     * point is absent, which disables reading, showing and saving the power value.
     */
    private DatapointBean powerDataPointBean = null;

    //数据点的数据库集合
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    //项目中添加的设备信息
    ProjectListResponse.Device mDevice;
    //初始化情景中的设备的信息
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * The order matters: views must be bound before listeners are set, the unit strings must be
     * loaded before setDelayTime builds labels, and mDevice, devlistBeanList and
     * powerDataPointBean must be ready before the power and delay values are read and shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_about_edit_scene);
        initView();
        initListener();
        initData();
        //得到选择设备
        getFirstDevice();

        //得到情景中的的设备信息
        devlistBeanList = getDevlistBean();

        //更新设备的状态
        updateAdapterData(mDevice, devlistBeanList);

        //得到数据点
        datapointBeanList = getDataPointBeanList(mDevice);

        //得到开关数据点
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);

        //得到空调开关状态
        getPowerValue();

        //得到空调延时值
        getDelayValue();

        //设置空调开关状态
        setPower();

        //设置延时开关状态
        setDelayTime();

    }


    /**
     * These strings are kept because onActivityResult compares the dialog's returned text against
     * "N" + second or "N" + minute, so they must match the labels that SelectDelayDialogjz
     * returns.
     */
    private void initData() {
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

    /**
     * Scans the scene entries for the current device id; if several entries share that id, the
     * last one's delay wins. With no device or no match, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();

            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid)
                            mDelayValue = devlistBean.getDelay();
                    }
                }
            }

        }


    }

    /**
     * 获得情景中已有的设备信息
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into a label: 0 shows noSet, 1 to 10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, including -1, leaves the
     * label unchanged.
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
            } else if (mDelayValue == 60 * 3) {
                text_time_delay.setText("3" + minute);
            } else if (mDelayValue == 60 * 5) {
                text_time_delay.setText("5" + minute);
            } else if (mDelayValue == 60 * 10) {
                text_time_delay.setText("10" + minute);
            }
        }
    }


    /**
     * Builds the value-to-name map from the power data point's JSON arrays and shows the name for
     * mPowerValue. For example, values [0,1] with names ["A","B"] and mPowerValue 1 show "B". A
     * missing key, such as -1, keeps the current text.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String s = map.get(mPowerValue);
                if (s != null && s.length() > 0)
                    text_power.setText(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Finds the scene entry for this device, then the data point entry whose dpid equals the power
     * point's id, and reads its stored data into mPowerValue.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();

            // The stored id is a string, so it is parsed here to compare with the integer dpid of
            // scene entries.
            int dp_id = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                            if (dplistBeanList != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplistBeanList) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dp_id) {
                                            Object o = dplistBean.getData();
                                            // The data is parsed as a double and cast, so a stored
                                            // "1.0" or 1 both give 1; an empty value leaves
                                            // mPowerValue at -1.
                                            if (o != null && o.toString() != null && o.toString().length() > 0)
                                                mPowerValue = (int) Double.parseDouble(o.toString());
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
     * Pairs names and values by index into a map keyed by value. If a later index repeats a value,
     * its name replaces the earlier one.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> maps = new HashMap<>();
        JSONArray names_array = new JSONArray(names);
        JSONArray values_array = new JSONArray(values);
        // When the two arrays differ in length, no pairs are added and an empty map is returned,
        // so setPower shows nothing new.
        if (names_array.length() == values_array.length()) {
            for (int i = 0; i < values_array.length(); i++) {
                int value = values_array.getInt(i);
                String name = names_array.getString(i);
                maps.put(value, name);
            }
        }
        return maps;
    }


    /**
     * 默认显示的选择设备的第一个
     */
    private void getFirstDevice() {
        // Only the first selected device is used for display; with an empty or null selection
        // mDevice stays null and every later lookup in onCreate skips its work.
        List<ProjectListResponse.Device> list = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (list != null && list.size() > 0) {
            mDevice = list.get(0);
        }
    }

    /**
     * 更新设备的状态
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice_dd, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Copies each data point's value from the scene entries into the device's own DPBean list,
        // so the device object carries the scene's current settings.
        if (mDevice_dd != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice_dd.getDplist();
            if (dplist != null) {

                for (ProjectListResponse.DPBean Bean : dplist) {

                    int dpid = Bean.getDpid();

                    // mGetData returns "" when nothing matches, so both an absent entry and empty
                    // stored data end up as "".
                    Object mObject = mGetData(mDevice_dd.getDeviceid(), dpid, devlistBeanList);
                    if (mObject == null) {
                        Bean.setData("");
                        continue;
                    }
                    if (mObject.toString().equals("")) {
                        Bean.setData("");
                        continue;
                    }
                    Bean.setData(mObject);
                }

                // The same list object is set back on the device after its items were updated in
                // place.
                mDevice_dd.setDplist(dplist);
            }
        }

    }

    /**
     * Returns the data of the first entry matching both device id and dpid, or "" when the list is
     * null or empty or nothing matches.
     */
    private Object mGetData(int myDeviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);

                if (devlistBean != null) {
                    if (myDeviceid == devlistBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = devlistBean.getDplist();
                        if (dplistBeanList != null) {
                            for (int j = 0; j < dplistBeanList.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplistBeanList.get(j);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid())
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
    public void onClick(View v) {
        // Views are told apart by their layout id, so every view passed to setOnClickListener
        // needs its own case here.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The chosen data point and current value are handed over through the bridge
                // before EditSceneSetParameterActivityjz starts; its answer comes back in
                // onActivityResult under set_power_code.
                EditSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // Confirming first drops every scene entry whose device id is among the selected
            // devices, then appends a newly built entry per selected device. Each selected device
            // thus ends up with exactly one entry holding the current power and delay.
            case R.id.bottom_make_sure:
                //得到没有重复的设备列表
                List<DownloadScenejz.PorfileBean.DevlistBean> listBeen = removeRepeatDevice(getSelectDeviceID());

                //从选择的设备列表得到情景中的设备列表
                List<DownloadScenejz.PorfileBean.DevlistBean> list = getSceneDeviceBySelectDevice();

                // The rebuilt entries go after the kept ones, so selected devices move to the end
                // of the list.
                listBeen.addAll(list);

                //更新编辑情景中的设备列表
                EditSceneActivityjz.porfileBean.setDevlist(listBeen);
                //进行关联的设备要在设备选择界面显示
                EditSceneBridgejz.getInstance().setDevlistBean(listBeen);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                // The delay dialog returns its choice as display text under "selecttext", handled
                // in onActivityResult under set_time_delay_code.
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
            default:
                break;
        }
    }


    /**
     * 移除集合中包含的设备，真正的移除是更新操作，将新的数据放进来
     *
     * @param deviceIDIDs 选择设备的id列表
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIDIDs) {

        // Entries are removed from the list the bridge returns, and that same list object is
        // returned to the caller.
        List<DownloadScenejz.PorfileBean.DevlistBean> listBeen = EditSceneBridgejz.getInstance().getDevlistBean();
        if (listBeen != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = listBeen.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean device = iterator.next();
                    // Removal goes through the iterator so the list can shrink while it is walked;
                    // contains boxes the device id to match the Integer list.
                    if (device != null && deviceIDIDs.contains(device.getDevid())) {
                        iterator.remove();
                    }
                }
            }
        }
        return listBeen;
    }

    /**
     * 得到选择设备的id列表
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the ids of all non-null selected devices; null entries are skipped, and an
        // empty list is returned when there is no selection.
        List<Integer> deviceIDIDs = new ArrayList<>();
        List<ProjectListResponse.Device> deviceDevices = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceDevices != null) {
            for (ProjectListResponse.Device device : deviceDevices) {
                if (device != null)
                    deviceIDIDs.add(device.getDeviceid());
            }
        }
        return deviceIDIDs;
    }

    /**
     * 将选择设备合并到情景设备集合中，只返回第一个设备
     */

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> HashMaps, List<DownloadScenejz.PorfileBean.DevlistBean> selectDeviceList) {
        // Selected entries are put by device id, replacing any scene entry with the same id
        // already in the map.
        if (selectDeviceList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean device : selectDeviceList) {
                if (device != null)
                    HashMaps.put(device.getDevid(), device);

            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<>();

        if (HashMaps != null) {
            Set<Integer> integerSet = HashMaps.keySet();
            if (integerSet != null) {
                Iterator<Integer> iterable = integerSet.iterator();
                if (iterable != null) {
                    // Only one entry is taken, the first key in the HashMap's iteration order, so
                    // which device is returned depends on hashing and not on insertion order.
                    Integer device_key = iterable.next();
                    DownloadScenejz.PorfileBean.DevlistBean device = HashMaps.get(device_key);
                    list.add(device);
                }

            }
        }
        return list;

    }


    /**
     * 通过选择的设备和设备的数据点配置获得情景中的设备列表信息
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Each non-null selected device gets a new entry named and numbered after it, sharing this
        // screen's one delay and power value.
        List<DownloadScenejz.PorfileBean.DevlistBean> listBeen = new ArrayList<>();
        List<ProjectListResponse.Device> deviceDevices = EditSceneBridgejz.getInstance().getSeelctDevice();

        if (deviceDevices != null) {
            int size = deviceDevices.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device deviceDevice = deviceDevices.get(i);
                if (deviceDevice != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // A delay never read or chosen (-1) is stored as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else
                        devlistBean.setDelay(mDelayValue);

                    devlistBean.setDevname(deviceDevice.getName());
                    devlistBean.setDevid(deviceDevice.getDeviceid());
                    // getDpList builds a new list per call, so devices do not share one data point
                    // list object.
                    devlistBean.setDplist(getDpList());//获得数据点列表
                    listBeen.add(devlistBean);
                }

            }
        }
        return listBeen;
    }

    /**
     * 得到数据点列表
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // The list holds exactly one item, whatever getPowerDp returns for the power point.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> listBeen = new ArrayList<>();
        listBeen.add(getPowerDp());
        return listBeen;
    }


    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // A power entry is built only when the power point exists and a value has been read or
        // chosen; otherwise null is returned.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }


    /**
     * 得到情景中的设备列表信息
     *
     * @return map集合
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys scene entries by device id, so for repeated ids the later entry replaces the
        // earlier one.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> path_maps = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    path_maps.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return path_maps;
    }


    /**
     * 得到该设备类型的数据点集合
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {

        // Data points are defined per protocol, so the device's protocolid selects all points
        // stored for devices of that type. Without a device, null is returned and
        // getPowerDataPointBean then returns null.
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> maps = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return maps;
        }
        return null;
    }


    /**
     * 得到tag为power的数据点
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    // The first point tagged "power" is used, even if more than one point carries
                    // that tag.
                    if (datapointBean.getTag().equals("power")) {
                        return datapointBean;
                    }
                }
            }

        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no Intent are ignored, so a dialog that closes without returning data
        // leaves both values unchanged.
        if (data != null) {
            if (requestCode == set_power_code) {//开关选择
                if (resultCode == RESULT_OK) {
                    // -1 is the fallback when the extra is missing, which setPower then shows as
                    // no change.
                    mPowerValue = data.getIntExtra("DataPointValue", -1);
                    setPower();
                }
            } else if (requestCode == set_time_delay_code) {
                if (resultCode == RESULT_OK) {
                    String selecttext = data.getStringExtra("selecttext");
                    if (selecttext != null) {

                        // Maps the returned label back to seconds by matching the same strings
                        // setDelayTime builds. For example "3" + minute gives 60 * 3 = 180.
                        if (selecttext.equals("0" + second)) {//0秒
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        } else if (selecttext.equals("1" + second)) {//1秒
                            mDelayValue = 1;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("2" + second)) {//2秒
                            mDelayValue = 2;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("3" + second)) {//3秒
                            mDelayValue = 3;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("4" + second)) {//4秒
                            mDelayValue = 4;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("5" + second)) {//5秒
                            mDelayValue = 5;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("6" + second)) {//6秒
                            mDelayValue = 6;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("7" + second)) {//7秒
                            mDelayValue = 7;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("8" + second)) {//8秒
                            mDelayValue = 8;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("9" + second)) {//9秒
                            mDelayValue = 9;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("10" + second)) {//10秒
                            mDelayValue = 10;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("30" + second)) {//30秒
                            mDelayValue = 30;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("1" + minute)) {//1分
                            mDelayValue = 60;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("3" + minute)) {//3分
                            mDelayValue = 60 * 3;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("5" + minute)) {//5分
                            mDelayValue = 60 * 5;
                            text_time_delay.setText(selecttext);
                        } else if (selecttext.equals("10" + minute)) {//10分
                            mDelayValue = 60 * 10;
                            text_time_delay.setText("10" + minute);
                        } else

                        {
                            // Any text that matches none of the labels resets the delay to 0 and
                            // shows noSet.
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        }

                    }
                }
            }
        }
    }
}
