/*
 * Lets the user choose the power, mode, fan speed, set temperature and delay that a timed action
 * will apply to the devices picked earlier. TimingBridge's singleton is the shared store for both
 * the picked devices and the timed action's device entries. onCreate takes the first picked
 * device, overlays its data point values with any stored entry for it, finds its data point
 * definitions in the local database by protocol id and tag, reads the current values into int
 * fields and draws one row per supported point. Tapping a row starts a picker for a result, and
 * onActivityResult writes the reply back into the field and redraws the label. Confirm drops the
 * stored entries of all picked devices and appends fresh ones built from those fields, so each
 * picked device receives the same settings, with -1 in a field meaning not chosen.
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
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectTemperatureDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

//定时去设置空调参数
public class AirConditionSettingActivity4 extends BaseActiivty implements View.OnClickListener {
    private TextView title_text_view;
    /**
     * Row containers whose visibility follows whether the device has the matching data point; each
     * is a click target that onClick tells apart by view id.
     */
    private View relativeLayout_back, power_parent, mode_parent, wind_speed_parent, temperature_parent, time_delay_parent;
    private TextView bottom_cancel, bottom_make_sure;
    /**
     * First device in TimingBridge's selected list, or null when that list is null or empty; every
     * method that reads it checks for null first.
     */
    private ProjectListResponse.Device mDevice;

    /**
     * Localised labels loaded by initData; second and minute are the suffixes used both to render
     * a delay and to parse the delay picker's reply, so the two uses must agree.
     */
    String timeAdd, noAction, notSet, second, minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Installs the wrapped context as this activity's base before onCreate runs, so the layout
        // inflated there is loaded through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private TextView text_power;
    private TextView text_mode;
    private TextView text_wind_speed;
    private TextView text_temperature;
    /**
     * Stored device entries fetched once in onCreate to seed the fields; confirm fetches the list
     * from TimingBridge again rather than using this reference.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private TextView text_time_delay;
    private String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition_setting2);

        // Views must be bound before initListener attaches listeners and before any set call
        // writes to them.
        initView();
        initListener();
        initData();
        // The order below matters: device and stored entries first, then the overlay, then the
        // definitions, then the values, then the labels. Each get value method returns early while
        // its definition is null, so moving a lookup after its getter leaves that value at -1.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies stored values onto mDevice's own data point list, so getModeValue and
        // getSpeedValue, which read mDevice, see the stored choice instead of the device's own
        // data.
        updateAdapterData(mDevice, devlistBeanList);
        // This returns null when mDevice is null; every definition below is then null, so the
        // power, mode and fan-speed rows are hidden and the temperature row ignores taps.
        datapointBeanList = this.getDataPointBeanList(mDevice);
        powerDataPointBean = this.getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = this.getModeDataPointBean(datapointBeanList);
        speedDataPointBean = this.getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = this.getSettingTemperatureDataPointBean(datapointBeanList);
        title_text_view.setText(timeAdd);
        // The delay row is hidden, yet mDelayValue is still read from the stored entry and copied
        // into every entry built on confirm.
        time_delay_parent.setVisibility(View.GONE);
        // Power and temperature are read from the stored entries and stay -1 without one, while
        // mode and speed fall back to whatever data mDevice already carries.
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();

        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }

    private void initData() {
        timeAdd = MyApplication.context.getString(R.string.timeAdd);
        noAction = MyApplication.context.getString(R.string.noAction);
        notSet = MyApplication.context.getString(R.string.notSet);

        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        mode_parent.setOnClickListener(this);
        wind_speed_parent.setOnClickListener(this);
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        text_mode = (TextView) findViewById(R.id.text_mode);
        text_wind_speed = (TextView) findViewById(R.id.text_wind_speed);
        text_temperature = (TextView) findViewById(R.id.text_temperature);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        mode_parent = findViewById(R.id.mode_parent);
        wind_speed_parent = findViewById(R.id.wind_speed_parent);
        temperature_parent = findViewById(R.id.temperature_parent);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }


    /***
     * 获取设置温度dp数据点对应的值
     */
    private void getSettingTemperatureValue() {
        // Finds the stored entry whose devid equals mDevice's id, then its data point whose dpid
        // equals the set-temperature definition's id, and takes that data as the value.
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // Definitions keep their id as a string, so it is parsed to compare with the entries'
            // int dpid.
            int dpID = Integer.parseInt(settingTemperatureDataPointBean.getId()); //id

            if (devlistBeanList != null) {
                // The loops do not stop at a match, so if several entries match, the last one
                // wins.
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpID) {
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
                                                    // Data may be a decimal string or number, so it goes
                                                    // through double and is truncated: 26.0 gives 26 and
                                                    // 25.5 gives 25.
                                                    double v = Double.parseDouble(data.toString());
                                                    int i = (int) v;
                                                    mSettingTemperatureValue = i;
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
     * Takes the delay of the stored entry for mDevice. With no such entry it stays -1, which
     * setDelayTime leaves unrendered and getSceneDeviceBySelectDevice saves as 0.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }

            }
        }

    }


    /**
     * 从内存中获取联动设备
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // Each call returns whatever TimingBridge holds at that moment, so onCreate and confirm
        // each fetch it afresh.
        return TimingBridge.getInstance().getDevlistBean();
    }

    /***
     * 设置延迟时间
     */
    private void setDelayTime() {
        // Maps a delay in seconds to its label, the inverse of the parsing in onActivityResult:
        // 180 renders as 3 plus the minute suffix. Values outside the listed set, including the
        // unset -1, change nothing and the layout text remains.
        if (mDelayValue == 0) {
            text_time_delay.setText(notSet);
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

    /***
     * 设置设置温度
     */
    private void setSettingTemperature() {
        // -1 means unset, so the label keeps its layout text; otherwise 26 renders as 26℃.
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /***
     * 设置风速
     */
    private void setSpeed() {
        // Shows the row only when the device has a fan-speed definition, then labels it by looking
        // up mSpeedValue in the definition's names and values pairing. An unset -1 or a value
        // missing from the pairing finds no name and keeps the current text.
        if (speedDataPointBean != null) {
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String s = nameValueMap.get(mSpeedValue);
                if (s != null && s.length() > 0) {
                    text_wind_speed.setText(s);
                }
            } catch (JSONException e) {
                // A names or values string that is not a JSON array ends up here, and the label is
                // left as it was.
                e.printStackTrace();
            }
        } else {
            wind_speed_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the fan-speed data straight from mDevice, which updateAdapterData has already overlaid
     * with the stored entry, and truncates it to an int as the temperature getter does.
     */
    private void getSpeedValue() {
        if (mDevice != null) {
            if (speedDataPointBean != null) {
                int dpID = Integer.parseInt(speedDataPointBean.getId()); //id
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null) {

                    if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                        Double v = Double.parseDouble(dpDataByDpID.toString());
                        int value = v.intValue();
                        mSpeedValue = value;
                    }

                }
            }

        }
    }

    /***
     * 设置模式
     */
    private void setMode() {
        // Same pattern as setSpeed for the mode row; onActivityResult calls it again after each
        // mode pick to refresh the label.
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String s = nameValueMap.get(mModeValue);
                if (s != null && s.length() > 0) {
                    text_mode.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the mode from mDevice after the overlay, so with no stored entry it takes the device's
     * own data if that data is non-empty.
     */
    private void getModeValue() {
        if (mDevice != null) {
            if (modeDataPointBean != null) {
                int dpID = Integer.parseInt(modeDataPointBean.getId()); //id
                Object dpDataByDpID = mDevice.getDpDataByDpID(dpID);
                if (dpDataByDpID != null) {

                    if (dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                        Double v = Double.parseDouble(dpDataByDpID.toString());
                        int value = v.intValue();
                        mModeValue = value;
                    }

                }

            }
        }
    }

    /***
     * 开关设置
     */
    private void setPower() {
        // Same pattern as setSpeed for the power row; onActivityResult calls it again after each
        // power pick.
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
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
     * Reads from the stored entries like getSettingTemperatureValue, not from mDevice, so with no
     * stored entry the value stays -1 even when the device carries data.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpID = Integer.parseInt(powerDataPointBean.getId()); //id

            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpID) {
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
                                                    double v = Double.parseDouble(data.toString());
                                                    int i = (int) v;
                                                    mPowerValue = i;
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
     * Pairs two parallel JSON arrays by index into a value-to-name map: names ["Off","On"] with
     * values [0,1] give {0:"Off",1:"On"}. When the lengths differ the map is empty, so the caller
     * sets no label. A string that is not a JSON array, or a value that cannot be read as an int,
     * throws JSONException to the caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameJsonArray = new JSONArray(names);
        JSONArray valueJsonArray = new JSONArray(values);

        if (nameJsonArray.length() == valueJsonArray.length()) {
            for (int i = 0; i < valueJsonArray.length(); i++) {
                int value = valueJsonArray.getInt(i);
                String name = nameJsonArray.getString(i);
                map.put(value, name);//问题在于 如果有重复key 会把之前覆盖
            }
        }

        return map;
    }

    /**
     * Only the first selected device decides which definitions and stored values are shown;
     * confirm still builds entries for every non-null selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }


    /**
     * For each data point of the device, looks up the stored value for the same device id and dpid
     * and, when one exists, writes it onto that data point, then sets the list back on the device.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> list) {

        List<ProjectListResponse.DPBean> oldDplist = null;
        if (device != null) {
            oldDplist = device.getDplist();
            if (oldDplist != null) {
                for (ProjectListResponse.DPBean oldDpBean : oldDplist) {
                    int dpid = oldDpBean.getDpid();
                    Object mGetData = mGetData(device.getDeviceid(), dpid, list);
                    if (mGetData != null) {
                        // mGetData returns an empty string when nothing matches, so this length
                        // check keeps the device's own data in that case.
                        if (mGetData.toString() != null && mGetData.toString().length() > 0) {
                            oldDpBean.setData(mGetData);
                        }
                    }
                }

                device.setDplist(oldDplist);//更新数据
            }

        }
    }

    /**
     * Returns the data of the first stored data point matching both device id and dpid, scanning
     * in list order.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> list) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = list.get(i);

                if (devlistBean != null) {
                    int targetdevid = devlistBean.getDevid();
                    if (deviceid == targetdevid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist1 = devlistBean.getDplist();
                        if (dplist1 != null) {
                            for (int j = 0; j < dplist1.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist1.get(j);
                                if (dplistBean != null) {
                                    int targetdpid = dplistBean.getDpid();
                                    if (dpid == targetdpid) {
                                        return dplistBean.getData();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // An empty string, not null, stands for no match; a matched point whose data is null
        // returns null instead.
        return "";
    }


    @Override
    public void onClick(View v) {
        Intent intent3;
        switch (v.getId()) {
            // Cancel and back both leave without writing to TimingBridge, so edits made here are
            // dropped.
            case R.id.bottom_cancel:
                finish();
                break;
            // Stored entries of all selected devices are removed, one fresh entry per selected
            // device is appended from the current field values, and the result replaces
            // TimingBridge's list. Entries of unselected devices keep their order ahead of the new
            // ones.
            case R.id.bottom_make_sure:
                //移除已选择的电器并添加 得到所有的联动设备
                List<DownloadScene.PorfileBean.DevlistBean> devlistList = removeRepeatDevice(getSelectDeviceID());
                //添加的新电器
                devlistList.addAll(getSceneDeviceBySelectDevice());

                //刷新数据

                TimingBridge.getInstance().setDevlistBean(devlistList);

                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The picker reads the definition and current value from TimingBridge rather than
                // from intent extras, so both must be set before it starts; the request code
                // routes its reply in onActivityResult.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);

                intent3 = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent3, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                TimingBridge.getInstance().setDataPointBean(modeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mModeValue);

                intent3 = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent3, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent:
                TimingBridge.getInstance().setDataPointBean(speedDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mSpeedValue);

                intent3 = new Intent(this, TimingSetParameterActivity.class);
                startActivityForResult(intent3, set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                //设备没有设置温度数据点时不弹出选择框
                if (settingTemperatureDataPointBean == null) {
                    break;
                }
                // min and max reach the dialog as strings exactly as the definition stores them.
                String min = settingTemperatureDataPointBean.getMin();
                String max = settingTemperatureDataPointBean.getMax();

                Intent intent = new Intent(this, SelectTemperatureDialog.class);
                intent.putExtra("min_value", min);
                intent.putExtra("max_value", max);
                startActivityForResult(intent, set_temperature_code);
                break;
            case R.id.time_delay_parent:
                // The delay dialog gets no extras; its reply is a label that onActivityResult
                // parses back into seconds.
                Intent intent2 = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent2, set_time_delay_code);
                break;
        }
    }

    /**
     * 移除重复电器
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> list) {
        // Removes, through the iterator, each stored entry whose devid is in the given id list,
        // leaving null entries in place.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = getDevlistBean();
        if (devlistBeen != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeen.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {

                        // getDevid is boxed for contains, and Integer equality compares by value,
                        // so the ids match by number.
                        if (list.contains(next.getDevid())) {
                            iterator.remove();
                        }

                    }
                }
            }
        }
        // With no list in TimingBridge a new empty list is returned, so the caller can always
        // append to the result.
        return devlistBeen != null ? devlistBeen : new ArrayList<DownloadScene.PorfileBean.DevlistBean>();
    }

    /**
     * 获取选中设备的ID
     *
     * @return
     */
    private List<Integer> getSelectDeviceID() {

        // Collects the id of each non-null selected device in order; a null or empty selection
        // gives an empty list, and removeRepeatDevice then removes nothing.
        List<Integer> list = new ArrayList<>(); //返回所有电器ID
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    list.add(deviceid);
                }
            }
        }

        return list;

    }

    /**
     * 合并联动设备
     *
     * @param hashMap
     * @param selectDeviceList
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> hashMap, List<DownloadScene.PorfileBean.DevlistBean> selectDeviceList) {

        // Entries from selectDeviceList replace map entries that have the same devid; a null
        // selectDeviceList leaves the map as it is.
        if (selectDeviceList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : selectDeviceList) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    hashMap.put(devid, bean);//如果key重复 就会覆盖
                }
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        if (hashMap != null) {
            DownloadScene.PorfileBean.DevlistBean devlistBean = null;
            Set<Integer> integers = hashMap.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    //只取第一个key对应的设备
                    Integer next = iterator.next();
                    devlistBean = hashMap.get(next);
                    sceneDeviceList.add(devlistBean);
                }
            }

        }

        // Holds at most one entry.
        return sceneDeviceList;
    }

    /**
     * 初始化新增电器
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one entry per non-null selected device with its name, its id, the shared delay
        // and a data point list, so every device gets the same values.
        List<DownloadScene.PorfileBean.DevlistBean> selectDeviceList = new ArrayList<>(); //返回新增的电器
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        DownloadScene.PorfileBean.DevlistBean bean = null;
        if (seelctDevice != null) {
            int length = seelctDevice.size();
            for (int i = 0; i < length; i++) {
                ProjectListResponse.Device temp = seelctDevice.get(i);
                if (temp != null) {
                    bean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay of -1 is saved as 0, for example when no stored entry existed
                    // and the delay was never picked.
                    if (mDelayValue == -1) {
                        bean.setDelay(0);
                    } else {
                        bean.setDelay(mDelayValue);
                    }
                    String name = temp.getName();
                    bean.setDevname(name);
                    int deviceid = temp.getDeviceid();
                    bean.setDevid(deviceid);
                    // getDpList runs once per device, so devices do not share data point objects.
                    bean.setDplist(getDpList());

                    selectDeviceList.add(bean);
                }
            }
        }

        return selectDeviceList;
    }

    /**
     * 初始化dp集合
     *
     * @return
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {

        // Each getter returns null when the device lacks that definition or its value is -1.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();

        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        list.add(powerDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        list.add(modeDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean windSpeedDp = getWindSpeedDp();
        list.add(windSpeedDp);
        DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        list.add(temperatureDp);

        // Dropping the nulls leaves only the chosen points: with no fan-speed definition and the
        // temperature unset, the list holds power and mode only.
        list.removeAll(Collections.singleton(null));

        return list;
    }

    /**
     * 获取temp数据点
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Builds a point only when the definition exists and a temperature was chosen; the dpid is
        // the definition's string id parsed to int, and the data is the int value.
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            bean.setDpid(dpid);
            bean.setData(mSettingTemperatureValue);
            return bean;
        }
        return null;
    }

    /**
     * 获取风速数据点
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        // Same rule as getTemperatureDp for fan speed.
        if (speedDataPointBean != null && mSpeedValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(speedDataPointBean.getId());
            bean.setDpid(dpid);
            bean.setData(mSpeedValue);
            return bean;
        }
        return null;
    }

    /**
     * 获取模式数据点
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Same rule as getTemperatureDp for mode.
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            bean.setDpid(dpid);
            bean.setData(mModeValue);
            return bean;
        }

        return null;
    }

    /**
     * 获取开关数据点
     *
     * @return
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Same rule as getTemperatureDp for power.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            bean.setDpid(dpid);
            bean.setData(mPowerValue);
            return bean;
        }

        return null;
    }

    /**
     * 获取联动设备缓存
     *
     * @return
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Indexes the stored entries by devid; a later entry with the same devid replaces an
        // earlier one, and a null list gives an empty map.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    map.put(devid, bean);
                }
            }
        }


        return map;
    }


    private List<DatapointBean> datapointBeanList = new ArrayList<>(); //空调的所有数据点
    /**
     * Definitions found by tag in onCreate. Each stays null when the protocol has no matching tag,
     * which hides its row, or makes the temperature row ignore taps, and keeps its point out of
     * saved entries.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;

    /**
     * 获取数据点集合
     *
     * @param device 电器
     * @return
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // Queries the local greenDAO DatapointBean table for every definition with the device's
        // protocol id, so definitions are shared by all devices of one protocol.
        if (device == null) {
            return null;
        }
        int protoid = device.getProtocolid();
        DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();

        return datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protoid)).list();
    }

    /**
     * 根据电器获取设置温度数据点
     *
     * @param datapointBeanList 数据点集合
     * @return
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList == null) {
            return null;
        }


        // Returns the first definition in query order whose tag is either of the two temperature
        // tags; the fan-speed, mode and power lookups below follow the same rule with their own
        // tag pairs.
        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean != null) {
                String tag = datapointBean.getTag();
                if (tag.equals("settemp") || tag.equals("acsettemp")) {
                    return datapointBean;
                }

            }
        }

        return null;
    }

    /**
     * 根据电器获取风速数据点
     *
     * @param datapointBeanList 数据点集合
     * @return
     */
    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList == null) {
            return null;
        }


        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean != null) {
                String tag = datapointBean.getTag();
                if (tag.equals("fanset") || tag.equals("acfanset")) {
                    return datapointBean;
                }

            }
        }

        return null;
    }

    /**
     * 根据电器获取模式数据点
     *
     * @param datapointBeanList 数据点集合
     * @return
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList == null) {
            return null;
        }


        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean != null) {
                String tag = datapointBean.getTag();
                if (tag.equals("mode") || tag.equals("acmode")) {
                    return datapointBean;
                }

            }
        }

        return null;
    }

    /**
     * 根据电器获取开关数据点
     *
     * @param datapointBeanList 数据点集合
     * @return
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList == null) {
            return null;
        }


        for (DatapointBean datapointBean : datapointBeanList) {
            if (datapointBean != null) {
                String tag = datapointBean.getTag();
                if (tag.equals("power") || tag.equals("acpower")) {
                    return datapointBean;
                }

            }
        }

        return null;
    }

    private Gson gson = new Gson();

    private String TAG = "AirConditionParameterListActivity";
    /**
     * Request codes given to startActivityForResult; onActivityResult uses them to tell which
     * picker replied, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_wind_speed_code = 2;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;
    /**
     * -1 means not chosen: the set methods leave the label alone and the point builders skip that
     * data point, while the delay is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with data and RESULT_OK changes anything.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, which leaves the label unchanged and keeps power out
                // of the saved entries.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_wind_speed_code && resultCode == RESULT_OK) {
                mSpeedValue = data.getIntExtra("DataPointValue", -1);
                setSpeed();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                // The temperature dialog replies with text. A fixed literal clears the value to -1
                // and shows a fixed unset label; any other text is parsed with Integer.parseInt,
                // which needs a plain integer such as 26, giving 26 and the label 26℃.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals("无操作")) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText("未设置");
                    } else {
                        text_temperature.setText(selecttext + "℃");

                        mSettingTemperatureValue = Integer.parseInt(selecttext);
                    }

                }

            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Parses the delay label back into seconds by matching each fixed count joined
                // with the second or minute suffix: 3 with the minute suffix becomes 180. The
                // 0-second label and any unmatched text both set 0 and show notSet.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(notSet);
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
                        mDelayValue = 0;
                        text_time_delay.setText(notSet);
                    }
                }
            }


        }
    }
}
