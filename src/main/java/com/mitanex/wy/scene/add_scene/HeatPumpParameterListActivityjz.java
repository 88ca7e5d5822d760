/*
 * Lets the user pick power, mode, set temperature and delay for the heat pump devices chosen for a
 * scene, then writes those choices back into the scene's device list. On creation it takes the
 * first selected device and the scene's current device entries from AddSceneBridgejz, copies
 * matching scene point data into that device, loads the protocol's data points through greenDAO
 * and finds the power, mode and temperature points by tag. Current values are kept in the m*Value
 * fields, where -1 means nothing chosen, and the set* methods turn them into labels. Taps open
 * picker screens whose results update those fields in onActivityResult. Confirming replaces the
 * scene entry of every selected device with one built from the fields.
 */
package com.mitanex.wy.scene.add_scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * A single onClick handles all seven rows and buttons registered in initListener, choosing the
 * action by view id.
 */
public class HeatPumpParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * TitleBar
     */
    private TextView top_device_type;
    /**
     * Shows the sceneAdd label, and top_device_type shows the heat pump label; onCreate sets both
     * after initData has loaded the strings.
     */
    private TextView title_text_view;
    /**
     * Back row; like bottom_cancel it finishes without writing anything to the bridge or the
     * scene.
     */
    View relativeLayout_back;

    /**
     * 模式、电源、设置温度、延时
     */
    TextView text_power;
    /**
     * Labels filled by setMode, setPower and setDelayTime or by onActivityResult; while a value is
     * -1 they keep whatever text the layout gives them.
     */
    TextView text_mode;
    TextView text_time_delay;
    /*
     * 设置温度
     * */
    TextView text_temperature;
    /**
     * Tapping opens SetParameterActivityjz for the power point with request code set_power_code.
     */
    View power_parent;
    /**
     * Confirm button; its branch in onClick is the only place that writes the chosen values into
     * the scene.
     */
    TextView bottom_make_sure;
    /**
     * Cancel button; it discards every choice made on this screen.
     */
    TextView bottom_cancel;
    /*
     * 模式
     * */
    View mode_parent;
    /*
     * 设置温度、模式、电源、延时
     * */
    View temperature_parent;

    /**
     * Tapping opens SelectDelayDialogjz, whose text result onActivityResult turns back into
     * seconds.
     */
    View time_delay_parent;

    /*****设定区****/
    private int set_power_code = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so each code must differ from the others.
     */
    private int set_mode_code = 1;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    /**
     * The scene's device entries as read from the bridge in onCreate; the value getters search it
     * by device id and point id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * Point definition tagged power or acpower; null when the protocol has no such tag, which
     * hides the power label and leaves power out of the saved scene.
     */
    private DatapointBean powerDataPointBean;
    private DatapointBean modeDataPointBean;
    private DatapointBean settingTemperatureDataPointBean;
    /**
     * Mode value, -1 until the device data or the mode picker supplies one.
     */
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Delay in seconds; -1 means no scene entry gave one, and it is saved as 0.
     */
    private int mDelayValue = -1;
    /**
     * Localized "no action" text; the temperature picker result is compared to it, so it must
     * match the label the picker returns.
     */
    private String noAction;
    /**
     * All points of the first device's protocol; onCreate replaces it with the query result, which
     * is null when no device is selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    /****多语言***/
    private String sceneAdd;
    /**
     * Title label for the device type shown in top_device_type.
     */
    private String heat_hump;
    /**
     * Text shown when the delay or temperature is cleared.
     */
    private String noSet;
    /**
     * 秒
     */
    private String second;
    /**
     * 分钟
     */
    private String minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this activity loads through its own context goes through the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_pump_setting);
        // Views are bound before initListener registers clicks on them and before any label is
        // set.
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(heat_hump);
        // Besides returning the first selected device, this also stores it in mDevice, which every
        // value getter below checks.
        ProjectListResponse.Device device = getFirstDevice();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = getDevlistBean();
        // Kept in a field because getPowerValue, getSettingTemperatureValue, getDelayValue and
        // getSceneDeviceMap read devlistBeanList, not the local.
        devlistBeanList = devlistBeans;
        //获取详细信息
        updateAdapterData(device, devlistBeans);
        //获取点列
        datapointBeanList = getDataPointBeanList(device);
        //设置电源Bean
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        // Each point is the first bean whose tag matches; a null datapointBeanList leaves all
        // three beans null.
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        // The getters run after the point beans are found and after updateAdapterData, because
        // getModeValue reads from the device's own point data that updateAdapterData has just
        // overwritten.
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();
        // Rendering comes last so each label reflects the values just loaded; a value still at -1
        // leaves its label untouched.
        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // All labels come from the application context, not from this activity's wrapped context.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        heat_hump = MyApplication.context.getString(R.string.heat_pump);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        // second and minute form the delay labels, as in "5" + second; setDelayTime and
        // onActivityResult build the same strings, so both stay in step with the delay picker.
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener() {
        // Every click goes to this activity's onClick, which must have a case for each of these
        // ids.
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        mode_parent.setOnClickListener(this);
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);

    }

    private void initView() {
        // Casts assume the layout declares these ids as TextView; the *_parent rows are used only
        // as plain views.
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_mode = (TextView) findViewById(R.id.text_mode);
        text_temperature = (TextView) findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        mode_parent = findViewById(R.id.mode_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }

    /**
     * 获取设置温度
     */
    private void getSettingTemperatureValue() {
        // Scans every scene entry whose devid equals mDevice's id, then its points for the
        // temperature dpid; loops never break, so the last match wins.
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int devID = mDevice.getDeviceid();
            int dpID = Integer.parseInt(settingTemperatureDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> temp_devlistBeanList = devlistBeanList;
            if (temp_devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : temp_devlistBeanList) {
                    if (bean != null) {
                        int delay = bean.getDelay();
                        int devid = bean.getDevid();
                        if (devid == devID) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean : dplist) {
                                    if (dpBean != null) {
                                        int otherDPID = dpBean.getDpid();
                                        if (otherDPID == dpID) {
                                            Object data = dpBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null) {
                                                    if (data.toString().length() > 0) {
                                                        // Parsing through double accepts stored text like
                                                        // "26.0" and truncates, so "26.7" gives 26; empty
                                                        // data is skipped and non-numeric text throws
                                                        // NumberFormatException.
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
        }

    }

    private void getDelayValue() {
        // Takes the delay of the last scene entry with mDevice's id; with no such entry
        // mDelayValue stays -1.
        if (mDevice != null) {
            int devID = mDevice.getDeviceid();
            List<DownloadScenejz.PorfileBean.DevlistBean> temp_devlistBeanList = devlistBeanList;
            if (temp_devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : temp_devlistBeanList) {
                    if (bean != null) {
                        int devid = bean.getDevid();
                        if (devid == devID) {
                            mDelayValue = bean.getDelay();
                        }
                    }
                }
            }
        }


    }

    /**
     * 从模型中获取
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns whatever device list the bridge holds for the scene being edited; the getters
        // treat null as no entries.
        return AddSceneBridgejz.getInstance().getDevlistBean();

    }

    /**
     * 设置延时时间
     */
    private void setDelayTime() {
        // Maps stored seconds to the same labels the delay picker returns: 0 shows noSet, 5 shows
        // "5" + second, 180 shows "3" + minute; -1 or a value not listed, such as 20, leaves the
        // label as it was.
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                String res = "1" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 2) {
                String res = "2" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 3) {
                String res = "3" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 4) {
                String res = "4" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 5) {
                String res = "5" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 6) {
                String res = "6" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 7) {
                String res = "7" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 8) {
                String res = "8" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 9) {
                String res = "9" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 10) {
                String res = "10" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 30) {
                String res = "30" + second;
                text_time_delay.setText(res);
            } else if (mDelayValue == 60) {
                String res = "1" + minute;
                text_time_delay.setText(res);//1分钟
            } else if (mDelayValue == 3 * 60) {
                String res = "3" + minute;
                text_time_delay.setText(res);//3分钟
            } else if (mDelayValue == 5 * 60) {
                String res = "5" + minute;
                text_time_delay.setText(res);//5分钟
            } else if (mDelayValue == 10 * 60) {
                String res = "10" + minute;
                text_time_delay.setText(res);//10分钟
            }
        }
    }

    private void setSettingTemperature() {
        // For example 24 is shown as "24℃"; -1 keeps the layout's text.
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * 设置模式
     */
    private void setMode() {
        // Turns mModeValue into its name using the point's JSON arrays, e.g. names ["Cool","Heat"]
        // with values [1,2] and mModeValue 2 shows "Heat".
        if (modeDataPointBean != null) {
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                // A value of -1 or one missing from values returns null, so the label is left
                // unchanged.
                String name = nameValueMap.get(mModeValue);
                if (name != null) {
                    if (name.length() > 0) {
                        text_mode.setText(name);
                        return;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a non-integer entry in values ends here; the label is left as
                // it was.
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取模式状态
     */
    private void getModeValue() {
        // Unlike power and temperature, mode is read from mDevice.getDpDataByDpID rather than
        // devlistBeanList, so it depends on updateAdapterData having copied the scene data into
        // the device first.
        if (mDevice != null && modeDataPointBean != null) {
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                if (dpData.toString() != null) {
                    if (dpData.toString().length() > 0) {
                        // Empty data, which updateAdapterData stores for points with no scene
                        // entry, is skipped and mModeValue stays -1; otherwise "2.0" becomes 2.
                        mModeValue = (int) Double.parseDouble(dpData.toString());
                    }
                }
            }
        }
    }

    /**
     * 设置电源显示
     */
    private void setPower() {
        // Same lookup as setMode, e.g. names ["Off","On"] with values [0,1] and mPowerValue 1
        // shows "On".
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mPowerValue);
                if (name != null) {
                    if (name.length() > 0) {
                        text_power.setText(name);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Power value, -1 until the scene data or the power picker supplies one; getPowerDp leaves
     * power out while it is -1.
     */
    private int mPowerValue = -1;

    /**
     * 获取电源状态，存储mPowerValue
     */
    private void getPowerValue() {
        // Same search as getSettingTemperatureValue: matching devid, then matching dpid, last
        // match wins, text parsed through double and truncated.
        if (mDevice != null && powerDataPointBean != null) {
            int devID = mDevice.getDeviceid();
            int dpID = Integer.parseInt(powerDataPointBean.getId());
            List<DownloadScenejz.PorfileBean.DevlistBean> temp_devlistBeanList = devlistBeanList;
            if (temp_devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : temp_devlistBeanList) {
                    if (bean != null) {
                        int devid = bean.getDevid();
                        if (devid == devID) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean : dplist) {
                                    if (dpBean != null) {
                                        int otherDPID = dpBean.getDpid();
                                        if (otherDPID == dpID) {
                                            Object data = dpBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null) {
                                                    if (data.toString().length() > 0) {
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

    }

    /**
     * 点列转换Map
     *
     * @param names
     * @param values
     * @return
     * @throws JSONException
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Pairs the two JSON arrays by index, keyed by value; e.g. names ["Off","On"] and values
        // [0,1] give {0="Off", 1="On"}.
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray jsonArrayNames = new JSONArray(names);
        JSONArray jsonArrayValues = new JSONArray(values);
        // Arrays of different lengths yield an empty map, so no label can be shown for that point.
        if (jsonArrayNames.length() == jsonArrayValues.length()) {
            for (int i = 0; i < jsonArrayValues.length(); i++) {
                int value = jsonArrayValues.getInt(i);
                String name = jsonArrayNames.getString(i);
                // If a value appears twice, the later name replaces the earlier one.
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }


    /**
     * 获取第一个device
     */
    ProjectListResponse.Device mDevice;

    /**
     * Only the first selected device is read to fill the screen; a null or empty selection leaves
     * mDevice as it was, null on first creation, and every getter then does nothing.
     */
    private ProjectListResponse.Device getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
        return mDevice;
    }

    /**
     * 给模型赋值值
     *
     * @param device
     * @param devlistBeans
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        // For each point of the device, stores the data of the scene entry with the same device id
        // and point id; a missing entry, null data or "" all become "", so no point keeps data
        // from before.
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpID = dpBean.getDpid();
                    int devid = device.getDeviceid();
                    Object o = mGetData(devid, dpID, devlistBeans);
                    if (o == null) {
                        dpBean.setData("");
                    } else {
                        if (o.toString().equals("")) {
                            dpBean.setData("");
                        } else {
                            dpBean.setData(o);
                        }

                    }
                }
                // Writes the same list object back after its beans were changed in place.
                device.setDplist(dplist);
            }
        }


    }

    /**
     * 获取dp的data数据
     *
     * @param Devid
     * @param dpid
     * @return
     */
    private Object mGetData(int Devid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans) {
        // Returns the data of the first entry matching both ids, which can itself be null; ""
        // means no match or no list.
        if (devlistBeans != null) {
            if (devlistBeans.size() > 0) {
                for (int j = 0; j < devlistBeans.size(); j++) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlistBeans.get(j);
                    if (devlistBean != null) {
                        if (Devid == devlistBean.getDevid()) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (int m = 0; m < dplist.size(); m++) {
                                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(m);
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
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        Intent to;
        switch (v.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirm: drop the bridge's entries for every selected device, append a fresh
                // entry per selected device built from this screen, then publish the merged list
                // to both SceneDetailsActivityjz.porfileBean and the bridge.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(selectDeviceID);
                // One entry per selected device, all carrying the values read from the first
                // device and any changes made here.
                List<DownloadScenejz.PorfileBean.DevlistBean> result = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(result);//设备合成
                SceneDetailsActivityjz.porfileBean.setDevlist(devlistBeans);
                AddSceneBridgejz.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.mode_parent:
                // The picker screen reads the point definition and current value from the bridge,
                // so both must be set before it starts; its result comes back under set_mode_code.
                AddSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                to = new Intent(HeatPumpParameterListActivityjz.this, SetParameterActivityjz.class);
                startActivityForResult(to, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                // Same hand-off as the mode row, using the power point and set_power_code.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                to = new Intent(HeatPumpParameterListActivityjz.this, SetParameterActivityjz.class);
                startActivityForResult(to, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.temperature_parent:
                // The temperature dialog returns its choice as text under "selecttext", parsed in
                // onActivityResult.
                to = new Intent(HeatPumpParameterListActivityjz.this, SelectTemperatureDialogjz.class);
                startActivityForResult(to, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog also returns text, such as "3" + minute, under "selecttext".
                to = new Intent(HeatPumpParameterListActivityjz.this, SelectDelayDialogjz.class);
                startActivityForResult(to, set_time_delay_code);
                break;
            default:
                break;
        }

    }

    /**
     * Removes entries in place through the iterator on the list the bridge returns and hands back
     * that same list; e.g. entries for ids [3,5,7] with [5] selected leave [3,7].
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectIDS) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        // contains boxes devid to Integer and compares with equals, so matching is
                        // by numeric value.
                        if (selectIDS.contains(devid)) {
                            iterator.remove();
                        }
                    }

                }
            }
        }

        return devlistBean;
    }

    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped, so the id list can be shorter than the selection.
        List<Integer> selectIDS = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    selectIDS.add(device.getDeviceid());
                }
            }
        }
        return selectIDS;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> selectListBeanList) {
        if (selectListBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : selectListBeanList) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    // An entry from selectListBeanList replaces any map entry with the same devid.
                    sceneDeviceMap.put(devid, bean);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> result = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> integers = sceneDeviceMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    result.add(sceneDeviceMap.get(iterator.next()));
                }
            }
        }
        return result;
    }

    /**
     * 获取该设备
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Every non-null selected device gets a new entry with its own id and name but the same
        // delay and a separate, freshly built point list.
        List<DownloadScenejz.PorfileBean.DevlistBean> result = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                DownloadScenejz.PorfileBean.DevlistBean bean = null;
                if (device != null) {
                    bean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay (-1) is saved as 0.
                    if (mDelayValue == -1) {
                        bean.setDelay(0);
                    } else {
                        bean.setDelay(mDelayValue);
                    }
                    String deviceName = device.getName();
                    bean.setDevname(deviceName);
                    int deviceid = device.getDeviceid();
                    bean.setDevid(deviceid);
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    bean.setDplist(dpList);
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * 获取dplist
     *
     * @return
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Always three entries in the order power, mode, temperature; an entry is null when its
        // point bean is missing or its value is -1.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dplistBeans.add(powerDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        dplistBeans.add(modeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        dplistBeans.add(temperatureDp);
        return dplistBeans;
    }

    /**
     * 获取设定温度dp
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Using -1 as "not chosen" keeps the point out of the scene. The "no action" choice
        // also stores -1, so the point is left out then too.
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            String id = settingTemperatureDataPointBean.getId();
            int dpid = Integer.parseInt(id);
            dplistBean.setDpid(dpid);
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * 获取模式Dp
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Left out (null) when the protocol has no mode point or no mode was chosen.
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            String id = modeDataPointBean.getId();
            int dpid = Integer.parseInt(id);
            dplistBean.setDpid(dpid);
            dplistBean.setData(mModeValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * 获取电源dp
     *
     * @return
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Left out (null) when the protocol has no power point or no power value was chosen.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            String id = powerDataPointBean.getId();
            int dpid = Integer.parseInt(id);
            dplistBean.setDpid(dpid);
            dplistBean.setData(mPowerValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    /**
     * 获取scene Device Map
     *
     * @return
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keyed by devid; if two entries share an id the later one is kept.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    sceneDeviceMap.put(devid, bean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /**
     * 获取该设备的全部点列
     *
     * @param mDevice
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            // All points sharing the device's protocol id are fetched from the greenDAO
            // DatapointBean table; the parameter hides the mDevice field.
            int protocolid = mDevice.getProtocolid();
            List<DatapointBean> datapointBeans = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeans;
        } else {
            return null;
        }
    }

    /**
     * 获取设置温度Temperature
     *
     * @param datapointBeans
     * @return
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeans) {
        // The first point tagged "settemp" or "acsettemp" wins; null if none.
        DatapointBean datapointBean = null;
        if (datapointBeans != null) {
            for (DatapointBean databean : datapointBeans) {
                if (databean != null) {
                    String tag = databean.getTag();
                    if (tag.equals("settemp") || tag.equals("acsettemp")) {
                        datapointBean = databean;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }

    /**
     * 获取模式Modes
     *
     * @param datapointBeans
     * @return
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeans) {
        // The first point tagged "mode" or "acmode" wins; null if none.
        DatapointBean datapointBean = null;
        if (datapointBeans != null) {
            for (DatapointBean databean : datapointBeans) {
                if (databean != null) {
                    String tag = databean.getTag();
                    if (tag.equals("mode")
                            || tag.equals("acmode")) {
                        datapointBean = databean;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }

    /**
     * 获取电源PowerDatePointBean
     *
     * @return
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeans) {
        // The first point tagged "power" or "acpower" wins; null if none.
        DatapointBean datapointBean = null;
        if (datapointBeans != null) {
            for (DatapointBean databean : datapointBeans) {
                if (databean != null) {
                    String tag = databean.getTag();
                    if (tag.equals("power") || tag.equals("acpower")) {
                        datapointBean = databean;
                        break;
                    }
                }
            }
        }
        return datapointBean;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when a picker closes without setting a result, changes nothing.
        if (data != null) {
            if (requestCode == set_power_code) {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra gives -1, which getPowerDp treats as not chosen and setPower
                    // cannot map to a name.
                    mPowerValue = data.getIntExtra("DataPointValue", -1);
                    setPower();
                }
            } else if (requestCode == set_mode_code) {
                if (resultCode == Activity.RESULT_OK) {
                    // Same handling as power; -1 leaves mode out of the saved scene.
                    mModeValue = data.getIntExtra("DataPointValue", -1);
                    setMode();
                }
            } else if (requestCode == set_temperature_code) {
                if (resultCode == Activity.RESULT_OK) {
                    String selectText = data.getStringExtra("selecttext");
                    if (selectText != null) {
                        // Choosing "no action" stores -1 and shows "not set". Any other choice must
                        // be plain integer text such as "24", or Integer.parseInt throws.
                        if (selectText.equals(noAction)) {
                            mSettingTemperatureValue = -1;
                            text_temperature.setText(noSet);
                        } else {
                            String extra = selectText + "℃";
                            text_temperature.setText(extra);
                            mSettingTemperatureValue = Integer.parseInt(selectText);
                        }

                    }
                }
            } else if (requestCode == set_time_delay_code) {
                if (resultCode == Activity.RESULT_OK) {
                    String selectText = data.getStringExtra("selecttext");
                    if (selectText != null) {
                        // Turns the picked label back into seconds using the same table as
                        // setDelayTime, e.g. "3" + minute gives 180 and "30" + second gives 30.
                        if (selectText.equals("0" + second)) {
                            // Zero seconds is shown as noSet, matching setDelayTime.
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        } else if (selectText.equals("1" + second)) {
                            mDelayValue = 1;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("2" + second)) {
                            mDelayValue = 2;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("3" + second)) {
                            mDelayValue = 3;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("4" + second)) {
                            mDelayValue = 4;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("5" + second)) {
                            mDelayValue = 5;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("6" + second)) {
                            mDelayValue = 6;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("7" + second)) {
                            mDelayValue = 7;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("8" + second)) {
                            mDelayValue = 8;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("9" + second)) {
                            mDelayValue = 9;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("10" + second)) {
                            mDelayValue = 10;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("30" + second)) {
                            mDelayValue = 30;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("1" + minute)) {
                            mDelayValue = 60;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("3" + minute)) {
                            mDelayValue = 60 * 3;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("5" + minute)) {
                            mDelayValue = 60 * 5;
                            text_time_delay.setText(selectText);
                        } else if (selectText.equals("10" + minute)) {
                            mDelayValue = 60 * 10;
                            text_time_delay.setText(selectText);
                        } else {
                            // Any label not in the table clears the delay to 0 and shows noSet.
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        }
                    }

                }
            }
        }
    }
}
