/*
 * Screen for choosing the power, mode, mixrunmode and set temperature that a timed scene applies
 * to the devices picked earlier. onCreate takes the first selected device and the scene's device
 * list from the TimingBridgejz singleton. It then looks up the four datapoint definitions by that
 * device's protocol id and fills each row from the values already stored for the device in the
 * scene. Tapping a row hands the datapoint and its current value to a picker activity, either
 * through the bridge or through an intent extra. onActivityResult writes the picked value back
 * into the matching field and redraws that row. Confirming removes every selected device's old
 * entry from the bridge's scene list, appends fresh entries built from the current values, and
 * then closes.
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
import com.mitanex.wy.dialogjz.SelectMrdqlgCenterSettempDialogjz;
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
 * 设置定时的电源、模式、混水模式、设定温度等参数
 */
public class MrdqlgCenterSettingAbouTimingjz extends BaseActiivtyjz implements View.OnClickListener {
    private Gson gson = new Gson();
    private String TAG = "MrdqlgCenterSettingAbouTiming";
    private TextView title_text_view;
    private View relativeLayout_back;
    //================电源======================
    private View power_parent;
    private TextView text_power;//电源
    //================模式======================
    private View mode_parent;
    private TextView text_mode;// 模式
    //================混水模式======================
    private View mixrunmode_parent;
    private TextView text_mixrunmode;// 混水模式
    //================设定温度======================
    private View settemp_parent;
    private TextView text_settemp;// 设定温度
    //===============延时======================
    private View time_delay_parent;
    private TextView text_time_delay;// 延时
    //================底部确定 取消======================
    private TextView bottom_cancel;//取消
    private TextView bottom_make_sure;//确定

    /**
     * First of the selected devices. Its id and protocol id drive every datapoint lookup. It stays
     * null when nothing is selected, which leaves the power, mode and mixrunmode rows hidden and
     * every value at -1.
     */
    private ProjectListResponse.Device mDevice;
    /**
     * The scene's per-device entries as they stood when the screen opened. The power, set
     * temperature and delay values are read from these entries.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;//场景设备数据

    /**
     * These four strings are loaded in initData. The delay and set temperature results are built
     * from them and compared against them, so they must be loaded before any result arrives.
     */
    String noSet;
    String noAction;
    String second;
    String minute;
    /**
     * The five request codes are distinct so that onActivityResult can tell which picker returned.
     */
    private int set_power_code = 0;// 设置电源
    private int set_mode_code = 1;// 设置模式
    private int set_mixrunmode_code = 2;// 设置混水模式
    private int set_settemp_code = 3;// 设置设定温度
    private int set_time_delay_code = 4;// 设置延时的时间
    /**
     * -1 means unset. The setX methods then leave their text untouched, and the getXDp builders
     * leave that datapoint out of the saved entry.
     */
    private int mPowerValue = -1;//电源值，-1表示没有设置
    private int mModeValue = -1;// 模式值
    private int mMixrunmodeValue = -1;// 混水模式值
    private int mSettempValue = -1;// 设定温度值
    private int mDelayValue = -1;// 延时值

    /**
     * Datapoint definitions for the device's protocol. Each is null when there is no device or the
     * protocol has no such point, and then its row is hidden.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean mixrunmodeDataPointBean = null;
    private DatapointBean settempDataPointBean = null;

    public MrdqlgCenterSettingAbouTimingjz() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_setting_about_tming);
        // Views must be found before initListener attaches click handlers to them.
        initView();
        initListener();
        initData();
        // This must run before the datapoint lookups below, because each of them returns null
        // while mDevice is null.
        getFirstDevice();//获取选择的设备
        devlistBeanList = getDevlistBean();//获取场景设备数据
        // Overwrites the data of each of mDevice's datapoints with its value in the scene, or with
        // "" when the scene has none.
        updateAdapterData(mDevice, devlistBeanList);//更新设备针对项目的dp数据


        powerDataPointBean = getPowerDataPointBean();//获取电源数据点
        modeDataPointBean = getModeDataPointBean();//获取模式数据点
        mixrunmodeDataPointBean = getMixrunmodeDataPointBean();//获取混水模式数据点
        settempDataPointBean = getSettempDataPointBean();//获取设定温度数据点


        title_text_view.setText("定时添加");
        // The delay row is hidden here, so the text that setDelayTime writes is not visible on
        // this screen.
        time_delay_parent.setVisibility(View.GONE);
        // Values are read only after the scene list and the datapoint beans are known, since each
        // getter needs them.
        getPowerValue();// 获取电源值
        getModeValue();// 获取模式值
        getMixrunmodeValue();// 获取混水模式值
        getSettempValue();// 获取设定温度值
        getDelayValue();// 获取延时值

        // Rows are drawn last, once every value has been read.
        setPower();
        setMode();
        setMixrunmode();
        setSettemp();
        setDelayTime();
    }

    private void initData() {
        // Strings are read from the application context, not from this activity.
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        mode_parent = findViewById(R.id.mode_parent);
        text_mode = (TextView) findViewById(R.id.text_mode);
        power_parent = findViewById(R.id.power_parent);
        text_power = (TextView) findViewById(R.id.text_power);
        mixrunmode_parent = findViewById(R.id.mixrunmode_parent);
        text_mixrunmode = (TextView) findViewById(R.id.text_mixrunmode);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = (TextView) findViewById(R.id.text_settemp);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        mode_parent.setOnClickListener(this);
        mixrunmode_parent.setOnClickListener(this);
        settemp_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    /**
     * 获取 设定温度
     */
    private void getSettempValue() {
        // Scans the scene entries for this device id and then for the set temperature datapoint
        // id. The data is parsed as a double and truncated, so "26.0" gives 26 and "26.7" gives
        // 26. If several entries match, the last one wins. Empty or missing data leaves the value
        // at -1.
        if (mDevice != null && settempDataPointBean != null) {
            int DeviceID = mDevice.getDeviceid();
            // The datapoint id is stored as a String. Integer.parseInt throws
            // NumberFormatException if it is not a decimal integer.
            int DPID = Integer.parseInt(settempDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean DevlistBean : devlistBeanList) {
                    if (DevlistBean != null) {
                        int temp_DeviceID = DevlistBean.getDevid();
                        if (temp_DeviceID == DeviceID) {// 找到相同的设备
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> Dplist = DevlistBean.getDplist();
                            if (Dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean DplistBean : Dplist) {
                                    if (DplistBean != null) {
                                        int temp_DPID = DplistBean.getDpid();
                                        if (temp_DPID == DPID) {// 找到相应的数据点
                                            Object data = DplistBean.getData();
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
     * 通过设备编号拿到 延时
     */
    private void getDelayValue() {
        // Delay belongs to the device entry itself, not to a datapoint, so only the device id is
        // matched. The last matching entry wins, and the value stays -1 when the device is absent
        // from the scene.
        if (mDevice != null) {
            int DeviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean DevlistBean : devlistBeanList) {
                    if (DevlistBean != null) {
                        int temp_DeviceID = DevlistBean.getDevid();
                        if (temp_DeviceID == DeviceID) {// 找到相同的设备
                            mDelayValue = DevlistBean.getDelay();
                        }
                    }
                }
            }
        }
    }

    /**
     * 从定时桥接中拿到 场景设备数据
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns whatever list the bridge holds, with no filtering.
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    /**
     * 设置延时
     */
    private void setDelayTime() {
        // Only the listed second counts map to text. For example, 180 shows "3" followed by the
        // minute string, and 0 shows the not-set string. A value such as 20 matches no branch and
        // leaves the text as it was.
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
     * 设置设定温度
     */
    private void setSettemp() {
        if (mSettempValue != -1) {
            // For example, 26 shows "26℃". At -1 the text keeps its layout default.
            text_settemp.setText(mSettempValue + "℃");
        }
    }

    /**
     * 设置混水模式
     */
    private void setMixrunmode() {
        // Turns the datapoint's names and values JSON arrays into a value-to-name map and shows
        // the name for the current value. The value -1 is normally not a key, so the text stays
        // unchanged. If the JSON cannot be parsed, the exception is caught and the row stays
        // visible with its old text.
        if (mixrunmodeDataPointBean != null) {
            mixrunmode_parent.setVisibility(View.VISIBLE);
            String mMixrunmodeValues = mixrunmodeDataPointBean.getValues();
            String mMixrunmodeNames = mixrunmodeDataPointBean.getNames();
            HashMap<Integer, String> mMixrunmodeNameValueMap = null;
            try {
                mMixrunmodeNameValueMap = getNameValueMap(mMixrunmodeNames, mMixrunmodeValues);
                String mixrunmodeName = mMixrunmodeNameValueMap.get(mMixrunmodeValue);
                if (mixrunmodeName != null && mixrunmodeName.length() > 0) {
                    text_mixrunmode.setText(mixrunmodeName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mixrunmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取 混水模式
     */
    private void getMixrunmodeValue() {
        // Unlike power and set temperature, this value is read through mDevice.getDpDataByDpID
        // rather than by scanning the scene list. Its data is parsed as a double and truncated to
        // an int.
        if (mDevice != null) {
            if (mixrunmodeDataPointBean != null) {
                int DPID = Integer.parseInt(mixrunmodeDataPointBean.getId());
                Object DpData = mDevice.getDpDataByDpID(DPID);
                if (DpData != null && DpData.toString() != null && DpData.toString().length() > 0) {
                    mMixrunmodeValue = (int) Double.parseDouble(DpData.toString());
                }
            }
        }
    }

    /**
     * 设置模式
     */
    private void setMode() {
        // Same flow as setMixrunmode, applied to the mode datapoint and mModeValue.
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String mModeValues = modeDataPointBean.getValues();
            String mModeNames = modeDataPointBean.getNames();
            HashMap<Integer, String> mModeNameValueMap = null;
            try {
                mModeNameValueMap = getNameValueMap(mModeNames, mModeValues);
                String modeName = mModeNameValueMap.get(mModeValue);

                if (modeName != null && modeName.length() > 0) {
                    text_mode.setText(modeName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取 模式
     */
    private void getModeValue() {
        // Reads mode data through mDevice.getDpDataByDpID and truncates it the same way. Empty or
        // missing data leaves -1.
        if (mDevice != null) {
            if (modeDataPointBean != null) {
                int DPID = Integer.parseInt(modeDataPointBean.getId());
                Object DpData = mDevice.getDpDataByDpID(DPID);
                if (DpData != null && DpData.toString() != null && DpData.toString().length() > 0) {
                    mModeValue = (int) Double.parseDouble(DpData.toString());
                }
            }
        }
    }

    /**
     * 设置电源
     */
    private void setPower() {
        // Same flow as setMixrunmode, applied to the power datapoint and mPowerValue.
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String dpDataValues = powerDataPointBean.getValues();
            String dpDataNames = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> integerStringHashMap = getNameValueMap(dpDataNames, dpDataValues);
                String power = integerStringHashMap.get(mPowerValue);

                if (power != null && power.length() > 0) {
                    text_power.setText(power);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 通过设备编号和数据点编号 拿到 电源
     */
    private void getPowerValue() {
        // Same scene scan as getSettempValue, matching the power datapoint id. The last matching
        // datapoint wins.
        if (mDevice != null && powerDataPointBean != null) {
            int DeviceID = mDevice.getDeviceid();
            int DPID = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean DevlistBean : devlistBeanList) {
                    if (DevlistBean != null) {
                        int temp_DeviceID = DevlistBean.getDevid();
                        if (temp_DeviceID == DeviceID) {// 找到相同的设备
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> Dplist = DevlistBean.getDplist();
                            if (Dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean DplistBean : Dplist) {
                                    if (DplistBean != null) {
                                        int temp_DPID = DplistBean.getDpid();
                                        if (temp_DPID == DPID) {// 找到相应的数据点
                                            Object data = DplistBean.getData();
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
     * 把名称数组和值数组组成 值-名称 的映射
     *
     * @param names
     * @param values
     * @return
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Pairs the arrays by index. Names ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}.
        // If the lengths differ, the map is returned empty, so no name is shown. A repeated value
        // keeps the later name. A non-numeric value makes getInt throw JSONException, which the
        // callers catch.
        HashMap<Integer, String> integerStringHashMap = new HashMap<>();
        JSONArray jsonNames = new JSONArray(names);
        JSONArray jsonValues = new JSONArray(values);
        if (jsonNames.length() == jsonValues.length()) {
            for (int i = 0; i < jsonValues.length(); i++) {
                int value = jsonValues.getInt(i);
                String name = jsonNames.getString(i);
                integerStringHashMap.put(value, name);
            }
        }
        return integerStringHashMap;
    }


    /**
     * 获取首个设备，为了获取其协议号，从而获取其dp点的value和name值
     */
    private void getFirstDevice() {
        // Only the first device's protocol and scene values drive this screen, even when several
        // devices are selected. On save, all of them receive the same values.
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * 更新设备针对项目的dp数据
     *
     * @param Device
     * @param devlistBeanList
     */
    public void updateAdapterData(ProjectListResponse.Device Device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // For each datapoint of the device, stores the scene's value or "". Both a null result and
        // an empty string become "". For example, a dpid missing from the scene gets "". The list
        // is then set back on the device.
        if (Device != null) {
            List<ProjectListResponse.DPBean> DPBeanList = Device.getDplist();
            if (DPBeanList != null) {
                for (ProjectListResponse.DPBean DPBean : DPBeanList) {
                    int dpid = DPBean.getDpid();
                    Object mData = mGetData(Device.getDeviceid(), dpid, devlistBeanList);
                    if (mData == null) {
                        DPBean.setData("");
                    } else if (mData.toString().equals("")) {
                        DPBean.setData("");
                    } else {
                        DPBean.setData(mData);
                    }
                }
                Device.setDplist(DPBeanList);
            }
        }
    }

    /**
     * 根据设备编号和数据点编号 拿到 场景数据
     *
     * @param DeviceID
     * @param DPID
     * @return
     */
    private Object mGetData(int DeviceID, int DPID, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // Returns the data of the first matching device and datapoint, which may itself be null.
        // It returns "" when the list is null or empty or when nothing matches.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            int size = devlistBeanList.size();
            for (int i = 0; i < size; i++) {
                DownloadScenejz.PorfileBean.DevlistBean DevlistBean = devlistBeanList.get(i);
                if (DevlistBean != null) {
                    int temp_DeviceID = DevlistBean.getDevid();
                    if (DeviceID == temp_DeviceID) {// 找到相同的设备
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> Dplist = DevlistBean.getDplist();
                        if (Dplist != null) {
                            int size2 = Dplist.size();
                            for (int j = 0; j < size2; j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean DplistBean = Dplist.get(j);
                                if (DplistBean != null) {
                                    int temp_DPID = DplistBean.getDpid();
                                    if (DPID == temp_DPID) {// 找到相应的数据点
                                        return DplistBean.getData();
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
        // Each row click is told apart by its view id. Back and cancel both finish without
        // touching the bridge.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
            {
                finish();
            }
            break;
            case R.id.mode_parent:
            {
                // The picker receives the datapoint and current value through the bridge, not the
                // intent, so both must be set before it starts.
                TimingBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mModeValue);

                Intent intent = new Intent(this, TimingSetParameterActivityjz.class);
                // The request code makes the result land in the mode branch of onActivityResult.
                startActivityForResult(intent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
            }
            break;
            case R.id.power_parent:
            {
                // Same hand-off as the mode row, with the power datapoint and its request code.
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);

                Intent intent = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

            }
            break;
            case R.id.mixrunmode_parent:
            {
                // Same hand-off as the mode row, with the mixrunmode datapoint and its request
                // code.
                TimingBridgejz.getInstance().setDataPointBean(mixrunmodeDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mMixrunmodeValue);
                Intent intent = new Intent(this, TimingSetParameterActivityjz.class);
                startActivityForResult(intent, set_mixrunmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
            }
            break;
            case R.id.settemp_parent:
            {
                // ===========设定温度=======
                Intent intent = new Intent(this, SelectMrdqlgCenterSettempDialogjz.class);
                // Set temperature uses a different picker that takes the datapoint as an intent
                // extra and replies with a "selecttext" string instead of an int.
                intent.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(intent, set_settemp_code);
            }
            break;


            case R.id.bottom_make_sure:// 点击确定时保存设置
            {
                // The order matters. Old scene entries for every selected id are removed first,
                // and then fresh entries are appended, so each selected device appears once, at
                // the end of the list.
                List<Integer> selectDeviceID = getSelectDeviceID();// 使用者选择的所有设备ID
                List<DownloadScenejz.PorfileBean.DevlistBean> repeatDevice = removeRepeatDevice(selectDeviceID);// 重复移除后
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();// 使用用户选择的设备组织的场景联动数据
                // repeatDevice is the list left after removal. The new entries are appended to it,
                // and the whole list is stored back in the bridge.
                repeatDevice.addAll(sceneDeviceBySelectDevice);

                TimingBridgejz.getInstance().setDevlistBean(repeatDevice);
                finish();
            }
            break;
            case R.id.bottom_cancel:// 点击取消时的做法
            {
                finish();
            }
            break;
        }
    }

    /**
     * 移除重复的旧设备
     *
     * @param selectDeviceID
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        // Removes entries from the list the bridge returns, through its iterator, rather than from
        // a new list built here. For example, scene ids [5,7,9] with selected [7] leave [5,9].
        // contains compares the boxed Integer ids.
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevice = TimingBridgejz.getInstance().getDevlistBean();
        List<DownloadScenejz.PorfileBean.DevlistBean> resultDevice = sceneDevice;//最终结果设备
        if (resultDevice != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceIterator = resultDevice.iterator();
            if (sceneDeviceIterator != null) {
                while (sceneDeviceIterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = sceneDeviceIterator.next();
                    if (next != null) {
                        int sceneDeviceID = next.getDevid();
                        if (selectDeviceID.contains(sceneDeviceID)) {
                            sceneDeviceIterator.remove();
                        }
                    }
                }
            }

        }
        return resultDevice;
    }

    /**
     * 获取用户选择设备的设备ID
     *
     * @return
     */
    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped. Repeated ids are kept as they appear.
        List<Integer> result = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    result.add(deviceid);
                }
            }
        }
        return result;
    }

    /**
     * 获取合并后最终设备
     *
     * @param sceneDeivce
     * @param sceneDeviceBySelectDevice
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeivce, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice) {
        // Entries built from the selection overwrite scene entries with the same device id in the
        // passed map, which is changed in place. The result follows HashMap key order, not the
        // order of either input.
        if (sceneDeviceBySelectDevice != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean ListBean : sceneDeviceBySelectDevice) {
                if (ListBean != null) {
                    int devid = ListBean.getDevid();
                    sceneDeivce.put(devid, ListBean);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> result = new ArrayList<>();
        if (sceneDeivce != null) {
            Set<Integer> integers = sceneDeivce.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Integer next = iterator.next();
                        result.add(sceneDeivce.get(next));
                    }
                }
            }
        }
        return result;
    }


    /**
     * 使用用户选择的设备组织的场景联动数据
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new entry per non-null selected device. Each entry carries the same delay and
        // values, with its own list from getDpList. A delay of -1 is stored as 0.
        List<DownloadScenejz.PorfileBean.DevlistBean> result = new ArrayList<>();
        List<ProjectListResponse.Device> selectDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (selectDevice != null) {
            int size = selectDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = selectDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean DevlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        DevlistBean.setDelay(0);
                    } else {
                        DevlistBean.setDelay(mDelayValue);
                    }
                    DevlistBean.setDevname(device.getName());
                    DevlistBean.setDevid(device.getDeviceid());
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> DplistBeanList = getDpList();
                    DevlistBean.setDplist(DplistBeanList);
                    result.add(DevlistBean);
                }
            }

        }
        return result;
    }

    /**
     * 组织电源、模式、混水模式、设定温度的Dp列表，未设置的项为null
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // The list always has four elements, in the order power, mode, mixrunmode, set
        // temperature. An unset item is a null element, not a missing one.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> DplistBeanList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();// 获取电源Dp
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();// 获取模式Dp
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean mixrunmodeDp = getMixrunmodeDp();// 获取混水模式Dp
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean settempDp = getSettempDp();// 获取设定温度Dp

        DplistBeanList.add(powerDp);
        DplistBeanList.add(modeDp);
        DplistBeanList.add(mixrunmodeDp);
        DplistBeanList.add(settempDp);
        return DplistBeanList;
    }

    /**
     * 获取设定温度Dp
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        // An item is built only when its datapoint is known and its value is not -1. Otherwise
        // null is returned.
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (settempDataPointBean != null && mSettempValue != -1) {
            dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settempDataPointBean.getId()));
            dplistBean.setData(mSettempValue);
        }
        return dplistBean;
    }

    /**
     * 获取混水模式Dp
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        // Same rule as getSettempDp, for mixrunmode.
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (mixrunmodeDataPointBean != null && mMixrunmodeValue != -1) {
            dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(mixrunmodeDataPointBean.getId()));
            dplistBean.setData(mMixrunmodeValue);
        }
        return dplistBean;
    }

    /**
     * 获取模式Dp
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Same rule as getSettempDp, for mode.
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (modeDataPointBean != null && mModeValue != -1) {
            dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
        }
        return dplistBean;
    }

    /**
     * 获取电源Dp
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Same rule as getSettempDp, for power.
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (powerDataPointBean != null && mPowerValue != -1) {
            dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
        }
        return dplistBean;
    }


    /**
     * 将场景数据放入到map 中去
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys are device ids. A later entry with the same id replaces the earlier one, and null
        // entries are skipped.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean ListBean : devlistBeanList) {
                if (ListBean != null) {
                    int devid = ListBean.getDevid();
                    sceneDeviceMap.put(devid, ListBean);
                }
            }
        }
        return sceneDeviceMap;
    }


    /**
     * 根据协议编号从应用的数据库中拿到 数据点的数据
     *
     * @param device
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolId = device.getProtocolid();
            // A greenDAO query for every datapoint stored under the device's protocol id. A null
            // device returns null instead of an empty list.
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolId)).list();
            return list;
        }
        return null;
    }

    /**
     * 从应用的数据库中拿到 设定温度的数据点的数据
     *
     * @return
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice != null) {
            // Each of the four lookups goes through a Tools helper keyed only by the protocol id.
            return Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * 从应用的数据库中拿到 混水模式的数据点的数据
     *
     * @return
     */
    private DatapointBean getMixrunmodeDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * 从应用的数据库中拿到 模式的数据点的数据
     *
     * @return
     */
    private DatapointBean getModeDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterModeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * 从应用的数据库中拿到 电源的数据点的数据
     *
     * @return
     */
    private DatapointBean getPowerDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterPowerDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored even when the result is RESULT_OK.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {// 关于电源的设置
                // A missing extra yields -1, which marks power as unset. For the three int
                // pickers, the stored value is exactly what the picker sent.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {// 关于模式的设置
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_mixrunmode_code && resultCode == RESULT_OK) {// 关于混水模式的设置
                mMixrunmodeValue = data.getIntExtra("DataPointValue", -1);
                setMixrunmode();
            } else if (requestCode == set_settemp_code && resultCode == RESULT_OK) {// 关于设定温度的设置
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Choosing noAction stores -1, so the set temperature datapoint is left out
                    // on save. Any other text must be a whole number, or parseInt
                    // throws.
                    if (selecttext.equals(noAction)) {
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(selecttext + "℃");
                        mSettempValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {// 关于延时的设置
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // The delay text is matched against the localized second and minute strings,
                    // and minutes are stored as seconds. For example, "3" followed by the minute
                    // string gives 180. Any unmatched text falls through to 0 and shows the
                    // not-set string.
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
                    }
                    else if (selecttext.equals("10" + second)) {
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
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }

        }
    }

}
