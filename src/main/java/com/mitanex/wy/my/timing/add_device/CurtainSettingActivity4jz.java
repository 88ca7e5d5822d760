/*
 * Edits the power setting and delay of a timing entry for the devices chosen earlier, using the
 * shared TimingBridgejz singleton as both input and output. onCreate takes the first selected
 * device and the bridge's saved device list, finds the device's power datapoint in the local
 * greenDAO datapoint table by protocol id and tag, and shows the saved power name and delay. The
 * power row opens TimingSetParameterActivityjz and the delay row opens SelectDelayDialogjz, and
 * their replies land in onActivityResult. Confirming drops every selected device from the bridge's
 * list and appends freshly built entries carrying the current power value and delay.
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
 * Acts as its own click listener, so a single onClick switch on view ids serves the back, cancel,
 * confirm, power and delay views.
 */
public class CurtainSettingActivity4jz extends BaseActiivtyjz implements View.OnClickListener {
    View power_parent;//电源按钮
    View time_delay_parent;//延时按钮
    View relativeLayout_back;//退出
    TextView text_power;//电源文本
    TextView text_time_delay;//延时文本
    TextView bottom_make_sure;//确定按钮
    TextView bottom_cancel;//取消按钮
    String noSet;//不设置
    String second;//秒
    String minute;//分钟

    /**
     * Request code for the power screen; onActivityResult matches it together with RESULT_OK.
     */
    private int set_power_code = 0;
    /**
     * Request code for the delay dialog, kept distinct from set_power_code so onActivityResult can
     * tell the two replies apart.
     */
    private int set_time_delay_code = 4;

    private int mSelectPower = -1;//选择电源
    private int mSelectNode = -1;//选择模式
    private int mSelectSpeed = -1;//选择风速
    private int mSelectTemperature = -1;//选择温度
    private int mSelectDelay = -1;//选择延时
    //数据点对应的值--编辑界面显示
    private int mPowerValue = -1;//开关机
    private int mModeValue = -1;//模式
    private int mSpeedValue = -1;//风速
    private int mSettingTemperatureValue = -1;//温度
    /**
     * Delay in seconds: 0 means no delay and 60 is shown as one minute; -1 means nothing loaded or
     * picked yet and is saved as 0.
     */
    private int mDelayValue = -1;//延时

    String mFunctionType;
    ProjectListResponse.Device mDevice;
    /**
     * Read from the bridge once in onCreate; the confirm path reads the bridge list again rather
     * than using this field.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;//已设置的设备列表
    /**
     * Datapoint tagged blind3 or blind2; its id becomes the saved dpid and its names/values arrays
     * label mPowerValue. When it stays null the power label is left as is and the saved dplist
     * holds a single null entry.
     */
    private DatapointBean powerDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this activity resolves through its own context goes through the wrapper
        // that MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_curtain_setting2);
        // initView must precede initListener, which attaches listeners to the views it finds.
        initView();
        initListener();
        // initData must run before setDelayTime, which builds labels from noSet, second and
        // minute. The later steps are order dependent: getPowerValue needs both devlistBeanList
        // and powerDataPointBean set, and setPower and setDelayTime only render the values the
        // getters stored.
        initData();
        //默认第一个设备，
        getFirstDevice();
        //获取已设置的设备列表
        devlistBeanList = getDevlistBean();
        //从devlistBeanList中过滤出device对应的dp，并设置值。
        updateAdapterData(mDevice, devlistBeanList);
        //获取设备的所有数据点
        datapointBeanList = getDataPointBeanList(mDevice);
        //找出电源的数据点
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        //获取设置的电源值
        getPowerValue();
        //获取延时的值
        getDelayValue();
        //设置显示
        setPower();
        setDelayTime();
    }


    private void initData() {
        // Labels come from the application context, not from this activity's wrapped context.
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
        // The delay row starts hidden, so unless it is shown again the saved delay is whatever
        // getDelayValue loaded, or 0.
        time_delay_parent.setVisibility(View.GONE);
    }
    /*******************************初始化*******************************/

    private void getDelayValue() {
        // Scans the whole list without breaking, so if several entries share the device id the
        // last one's delay wins; with no match mDelayValue stays -1.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        if (bean.getDevid() == deviceid) {
                            mDelayValue = bean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Hands back the bridge's list object itself; any later changes to it go straight to the
        // bridge's data.
        return TimingBridgejz.getInstance().getDevlistBean();
    }


    private void setDelayTime() {
        // Only the listed values produce a label; any other value, and -1, leave the view's
        // current text. Example: 180 shows "3" followed by the minute string.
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

    private void setPower() {
        // Maps the numeric mPowerValue to its display name through the datapoint's JSON arrays; a
        // malformed array is only logged and the label keeps its old text.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                // When mPowerValue is -1 or absent from the values array, the lookup yields null
                // and the text is not touched.
                String name = getNameValueMap(names, values).get(mPowerValue);
                if (name != null && name.length() > 0) {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceid = mDevice.getDeviceid();
                // Parsed with Integer.parseInt, so a datapoint id that is not an integer string
                // throws NumberFormatException here.
                int PowerDpid = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                        if (bean != null) {
                            // Like getDelayValue, no loop breaks, so the last matching device and
                            // dpid pair decides mPowerValue.
                            if (bean.getDevid() == deviceid) {
                                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean b : dplist) {
                                        if (b != null) {
                                            if (b.getDpid() == PowerDpid) {
                                                Object data = b.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    // Parsing through double accepts stored numbers such
                                                    // as "1.0", and the cast truncates toward zero:
                                                    // "2.7" becomes 2. Non-numeric text throws
                                                    // NumberFormatException.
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
     * Pairs the two JSON arrays by index into a value-to-name map. Example: names ["A","B"] and
     * values [0,1] give {0:"A", 1:"B"}, so a power value of 1 shows "B".
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray jsonArrayName = new JSONArray(names);
        JSONArray jsonArrayValue = new JSONArray(values);

        // Arrays of different lengths yield an empty map, so every lookup returns null.
        if (jsonArrayName.length() == jsonArrayValue.length()) {
            for (int i = 0; i < jsonArrayValue.length(); i++) {
                int Value = jsonArrayValue.getInt(i);
                String Name = jsonArrayName.getString(i);
                // If a value repeats, the later name overwrites the earlier one.
                map.put(Value, Name);
            }
        }
        return map;

    }

    private void getFirstDevice() {
        // Only element 0 is used for display, but confirm writes to every device in this same
        // selection.
        List<ProjectListResponse.Device> devices = TimingBridgejz.getInstance().getSeelctDevice();
        if (devices != null && devices.size() > 0) {
            mDevice = devices.get(0);
        }
    }

    /**
     * Writes each datapoint's saved value into the device's own DPBean objects in place, so the
     * change is visible to everything else that holds this device.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean bean : dplist) {
                    int dpid = bean.getDpid();
                    // mGetData returns "" when nothing matches, so null reaches this check only
                    // when a stored entry's data is itself null; both cases end as "".
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (data == null) {
                        bean.setData("");
                    } else {
                        if (data.toString().equals("")) {
                            bean.setData("");
                        } else {
                            bean.setData(data);
                        }
                    }

                }
                // Sets back the same list it just iterated.
                device.setDplist(dplist);
            }

        }
    }

    /**
     * Returns the data of the first entry whose device id and dpid both match, unlike the getters
     * above, which keep the last match.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean bean = devlistBeanList.get(i);
                if (bean != null) {
                    if (deviceid == bean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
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
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm flow: collect the selected ids, remove their old entries from the
                // bridge's list, append new entries built from the current values, store the
                // combined list on the bridge, and close.
                List<Integer> selectDeviceID = getSelectDeviceID();
                // Always a non-null list, so the addAll below cannot hit a null receiver.
                List<DownloadScenejz.PorfileBean.DevlistBean> oldSelect = removeRepeatDevice(selectDeviceID);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                oldSelect.addAll(sceneDeviceBySelectDevice);
                TimingBridgejz.getInstance().setDevlistBean(oldSelect);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                // The reply arrives with set_time_delay_code and carries the chosen label text,
                // not a number.
                startActivityForResult(new Intent(CurtainSettingActivity4jz.this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
            case R.id.power_parent:
                // The datapoint and current value go to the next screen through the TimingBridgejz
                // singleton, not as Intent extras; only the chosen value comes back, under the
                // extra "DataPointValue".
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                // Replaces the default transition with the in_from_up animation for the new screen
                // and a fade-out for this one.
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
        }
    }

    /*******************************点击保存后的代码段的方法****************************************/

    //检查并移除选中的设备，如果之前有的话
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDevice) {
        // Removes matching entries through the iterator, which changes the list the bridge
        // returned, and gives a new empty list when the bridge has none.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = TimingBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        // The int device id is boxed to Integer, so contains compares by value
                        // against the selected ids.
                        if (selectDevice.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean != null ? devlistBean : new ArrayList<DownloadScenejz.PorfileBean.DevlistBean>();
    }


    /**
     * Collects ids in selection order and skips null devices; an absent selection gives an empty
     * list.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    deviceID.add(device.getDeviceid());
                }
            }
        }
        return deviceID;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceListNew) {
        if (sceneDeviceListNew != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : sceneDeviceListNew) {
                if (bean != null) {
                    map.put(bean.getDevid(), bean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> nonRepeatDevice = new ArrayList<>();
        if (map != null) {
            Set<Integer> integers = map.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    nonRepeatDevice.add(map.get(next));
                }
            }
        }
        return nonRepeatDevice;
    }

    /**
     * Builds one entry per selected device, and every entry shares the same delay and power value
     * taken from the first device's screen.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> newSceneDevices = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay is saved as 0, the value that setDelayTime labels as not set.
                    if (mDelayValue == -1) {
                        bean.setDelay(0);
                    } else {
                        bean.setDelay(mDelayValue);
                    }
                    bean.setDevname(device.getName());
                    bean.setDevid(device.getDeviceid());
                    // Each device gets its own list object, though the power entries inside are
                    // separate objects with equal values.
                    bean.setDplist(getDpList());
                    newSceneDevices.add(bean);
                }
            }
        }
        return newSceneDevices;
    }

    /**
     * Always exactly one element, which is null when getPowerDp has nothing to write.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        list.add(getPowerDp());
        return list;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Without a power datapoint or a chosen value there is no dpid/value pair to build.
        if (powerDataPointBean == null || mPowerValue == -1) {
            return null;
        }
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean power = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        int powerDPID = Integer.parseInt(powerDataPointBean.getId());
        power.setDpid(powerDPID);
        power.setData(mPowerValue);
        return power;
    }



    /*******************************点击保存后的代码段****************************************/

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    map.put(bean.getDevid(), bean);
                }
            }
        }
        return map;
    }


    /**********************************找出是属于哪种设备，取出他的数据点数据**********************/
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // Queries the greenDAO datapoint table for every row with the device's protocol id; a null
        // device gives null, which getPowerDataPointBean treats as no power point.
        if (device != null) {
            int protocolid = device.getProtocolid();
            List<DatapointBean> list =
                    MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                            .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    // Takes the first row in query order tagged blind3 or blind2.
                    if (tag.equals("blind3") || tag.equals("blind2")) {
                        return bean;

                    }
                }
            }
        }
        return null;
    }

    /*******************************从第二级界面回传回来****************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without an Intent, such as backing out of the child screen, changes nothing.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, which setPower cannot find in the map, so the label
                // keeps its old text.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Matches the returned label against the same number-plus-unit strings used
                    // for display; a zero-second pick is stored as 0 and shown as not set.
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
                        // Minute labels are converted to seconds, so "3" plus the minute string
                        // stores 180.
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
                        // Any label not in this table resets the delay to 0 and shows not set.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }


}
