/*
 * Edits one scene entry for air-conditioner devices. It shows power, mode, fan speed, set
 * temperature and delay, lets the user change each one, and writes the result back into the
 * scene's device list. onCreate takes the selected devices and the scene's device list from the
 * AddSceneBridgejz singleton. It then loads the first device's data-point definitions from the
 * greenDAO database by protocol id, reads the current values, and fills the labels. The picker
 * screens update the working value fields through onActivityResult. On confirm, each selected
 * device's old scene entries are removed and replaced by new ones built from those shared values.
 */
package com.mitanex.wy.scene.add_scene;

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
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AirConditionParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    private TextView text_mode;
    private TextView text_power;
    private TextView text_wind_speed;
    private TextView text_temperature;
    private View power_parent;
    /**
     * Request codes 0 to 4 are passed to startActivityForResult. onActivityResult tells the five
     * pickers apart only by these codes, so they must stay distinct.
     */
    private int set_power_code = 0;
    private View mode_parent;
    private int set_mode_code = 1;
    private View wind_speed_parent;
    private int set_wind_speed_code = 2;
    private View temperature_parent;
    private int set_temperature_code = 3;
    private View time_delay_parent;
    private TextView text_time_delay;
    private int set_time_delay_code = 4;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;
    /**
     * Working values. -1 means no value was chosen: the label keeps its layout text and getPowerDp
     * and its siblings return null for that point. A delay of -1 is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    /**
     * Definitions for the first device's protocol. Each stays null when the protocol has no point
     * with the matching tag. Power, mode and speed then hide their rows, and the point is never
     * written.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean speedDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;
    private ProjectListResponse.Device mDevice;
    /**
     * Scene device list read from the bridge in onCreate. Power, temperature and delay are looked
     * up in it by device id.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    private TextView title_text_view;
    private TextView top_device_type;
    private View relativeLayout_back;
    /**
     * Localized strings loaded in initData. second and minute are joined with digits, as in "5" +
     * second, and onActivityResult compares the returned delay text against exactly these joined
     * strings.
     */
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String second;
    private String minute;
    private String noAction;//不设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are found before listeners are attached and before any setter
        // writes to them. mDevice must be set before updateAdapterData and the data-point lookup.
        // The four data-point beans must exist before the get*Value calls, which do nothing while
        // their bean is null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_condition_parameter_list_activity);
        initView();
        initListener();
        //1.初始化字符串
        initData();
        //2.获取设备
        getFirstDevice();
        //3.设置选中设备
        List<DownloadScenejz.PorfileBean.DevlistBean> devlist = getDevlistBean();
        // Kept in a field so getPowerValue, getSettingTemperatureValue and getDelayValue can
        // search it later.
        devlistBeanList = devlist;
        // Writes the values stored in the scene into the first device's own data-point list before
        // any value is read.
        updateAdapterData(mDevice, devlist);
        //4.设置数据点
        List<DatapointBean> datapointBeanLists = getDataPointBeanList(mDevice);
        datapointBeanList = datapointBeanLists;
        // Each lookup returns the first definition whose tag matches, or null when the list is
        // null or has no match.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        speedDataPointBean = getSpeedDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);
        title_text_view.setText(sceneAdd);
        top_device_type.setText(air_condition);

        //5.获取参数
        getPowerValue();
        getModeValue();
        getSpeedValue();
        getSettingTemperatureValue();
        getDelayValue();
        //6.显示参数
        setPower();
        setMode();
        setSpeed();
        setSettingTemperature();
        setDelayTime();
    }

    private void initData() {
        // Reads through the application context, so the text follows the app's current locale
        // resources.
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
        mode_parent.setOnClickListener(this);
        wind_speed_parent.setOnClickListener(this);
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);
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

    /**
     * Finds the scene entry whose devid equals the first device's id, then the point in it whose
     * dpid equals the temperature definition's id. The definition id must be numeric, or
     * Integer.parseInt throws NumberFormatException. The loops never break, so when several
     * entries match, the last one wins.
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            //设备ID
            int deviceid = mDevice.getDeviceid();
            //获取数据点ID
            String id = settingTemperatureDataPointBean.getId();
            int dpid = Integer.parseInt(id);
            //获取选中的数据
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        if (bean.getDevid() == deviceid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object data = dplistBean.getData();
                                            // A null or empty value counts as "no value" and
                                            // leaves -1 in place.
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                String datavalue = data.toString();
                                                // The value is parsed as a double and truncated:
                                                // "26.0" gives 26 and "26.7" also gives 26.
                                                mSettingTemperatureValue = (int) Double.parseDouble(datavalue);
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
        // Takes the delay from the last scene entry for the first device. If no entry matches,
        // mDelayValue stays -1.
        if (mDevice != null) {
            //设备ID
            int deviceid = mDevice.getDeviceid();
            //获取选中的数据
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
        // Returns whatever list the bridge currently holds, which may be null.
        return AddSceneBridgejz.getInstance().getDevlistBean();
    }

    //设置延时时间
    private void setDelayTime() {
        // This is the reverse of the text-to-seconds mapping in onActivityResult. 0 shows noSet, 1
        // to 10 and 30 show as seconds, and 60, 180, 300 and 600 show as 1, 3, 5 and 10 minutes.
        // Any other value, such as 15, leaves the label unchanged.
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

    //设置温度
    private void setSettingTemperature() {
        // With -1 the layout text stays. Otherwise, for example, 24 becomes "24℃".
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    //设置风扇转速
    private void setSpeed() {
        // The row is shown only when the protocol has a fan-speed point. The label becomes the
        // name paired with mSpeedValue. If the value is -1 or not in the map, get returns null and
        // the label is left as is. Malformed JSON is logged, the label is unchanged and the row
        // stays visible.
        if (speedDataPointBean != null) {
            wind_speed_parent.setVisibility(View.VISIBLE);
            String values = speedDataPointBean.getValues();
            String names = speedDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String selectname = nameValueMap.get(mSpeedValue);
                if (selectname != null && selectname.length() > 0) {
                    text_wind_speed.setText(selectname);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            wind_speed_parent.setVisibility(View.GONE);
        }
    }

    //获取风扇转速参数值
    private void getSpeedValue() {
        // Unlike power and temperature, this value is read from the device object by data-point id
        // rather than by searching the scene list. "2.0" becomes 2 through the double parse and
        // the int cast.
        if (mDevice != null) {
            if (speedDataPointBean != null) {
                String id = speedDataPointBean.getId();
                int speedDataPointID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(speedDataPointID);
                if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0) {
                    String datavalue = dpData.toString();
                    mSpeedValue = (int) Double.parseDouble(datavalue);
                }
            }
        }
    }

    //显示模式
    private void setMode() {
        // Same pattern as setSpeed, using the mode definition and mModeValue.
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String selectname = nameValueMap.get(mModeValue);
                if (selectname != null && selectname.length() > 0) {
                    text_mode.setText(selectname);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    //获取模式参数值
    private void getModeValue() {
        // Same as getSpeedValue, for the mode point. The definition id must be a numeric string.
        if (mDevice != null) {
            if (modeDataPointBean != null) {
                String id = modeDataPointBean.getId();
                int modeDataPointID = Integer.parseInt(id);
                Object dpData = mDevice.getDpDataByDpID(modeDataPointID);
                if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0) {
                    String datavalue = dpData.toString();
                    mModeValue = (int) Double.parseDouble(datavalue);
                }
            }
        }
    }

    //显示电源
    private void setPower() {
        // Same pattern as setSpeed, using the power definition and mPowerValue.
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String selectname = nameValueMap.get(mPowerValue);
                if (selectname != null && selectname.length() > 0) {
                    text_power.setText(selectname);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    //获取电源参数值
    private void getPowerValue() {
        // Same search as getSettingTemperatureValue: the last matching scene entry and point win,
        // and the value is truncated to an int.
        if (mDevice != null && powerDataPointBean != null) {
            //设备ID
            int deviceid = mDevice.getDeviceid();
            //获取数据点ID
            String id = powerDataPointBean.getId();
            int dpid = Integer.parseInt(id);
            //获取选中的数据
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        if (bean.getDevid() == deviceid) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        if (dplistBean.getDpid() == dpid) {
                                            Object data = dplistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                String datavalue = data.toString();
                                                mPowerValue = (int) Double.parseDouble(datavalue);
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
     * Pairs two parallel JSON arrays into a value-to-name map. For example, names ["Low","High"]
     * with values [1,2] give {1:"Low", 2:"High"}. If the lengths differ, the map stays empty and
     * callers set no label. If a value repeats, the later name overwrites the earlier one.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> NameValue = new HashMap<>();
        // Throws JSONException if either string is not a JSON array or a values element can't be
        // read as an int. The setters catch it.
        JSONArray jsonNameArray = new JSONArray(names);
        JSONArray jsonValuesArray = new JSONArray(values);
        if (jsonNameArray.length() == jsonValuesArray.length()) {
            for (int i = 0; i < jsonValuesArray.length(); i++) {
                int value = jsonValuesArray.getInt(i);
                String name = jsonNameArray.getString(i);
                NameValue.put(value, name);
            }
        }
        return NameValue;
    }

    private void getFirstDevice() {
        // Only the first selected device drives the display and value reading. If the list is null
        // or empty, mDevice stays null and getDataPointBeanList returns null. All four definition
        // beans then stay null, so the power, mode and speed rows are hidden.
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each of the device's data points, looks up the scene value for the same device and
     * point. Null and "" are both stored as "". Because mGetData returns "" when nothing matches,
     * points missing from the scene are also cleared to "". The list is then set back on the
     * device.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
        if (device != null) {
            //获取数据点值
            List<ProjectListResponse.DPBean> deviceDplist = device.getDplist();
            //遍历所有得数据点并设置值
            if (deviceDplist != null) {
                for (ProjectListResponse.DPBean dpBean : deviceDplist) {
                    int dpID = dpBean.getDpid();
                    int deviceID = device.getDeviceid();
                    Object mgetData = mGetData(deviceID, dpID, devlist);
                    // "" 和无数据都是一样的效果
                    if (mgetData == null) {
                        dpBean.setData("");
                    } else if (mgetData.toString().equals("")) {
                        dpBean.setData("");
                    } else {
                        dpBean.setData(mgetData);
                    }
                }
                device.setDplist(deviceDplist);
            }
        }
    }

    /**
     * Returns the data of the first matching device entry and point, which may itself be null.
     * When nothing matches, or the list is null or empty, it returns "".
     */
    private Object mGetData(int deviceID, int dpID, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
        //遍历所有得选中的数据并设置值
        if (devlist != null && devlist.size() > 0) {
            for (int i = 0; i < devlist.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = devlist.get(i);
                if (devlistBean != null) {
                    if (deviceID == devlistBean.getDevid()) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist1 = devlistBean.getDplist();
                        if (dplist1 != null) {
                            for (int j = 0; j < dplist1.size(); j++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = dplist1.get(j);
                                if (dplistBean != null) {
                                    if (dpID == dplistBean.getDpid()) {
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
        // Power, mode and speed pass their definition and current value through the bridge
        // singleton before launching SetParameterActivityjz. Temperature and delay start their
        // dialogs with no input, and their results come back as display text.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                //电源
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                // The value must be stored on the bridge before the launch, so the parameter
                // screen can preselect it. -1 means nothing is chosen yet.
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                // The request code tells onActivityResult which field to update from the returned
                // "DataPointValue" extra.
                startActivityForResult(new Intent(this, SetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                //模式
                AddSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this, SetParameterActivityjz.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.wind_speed_parent:
                //风扇速度
                AddSceneBridgejz.getInstance().setDataPointBean(speedDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mSpeedValue);
                startActivityForResult(new Intent(this, SetParameterActivityjz.class), set_wind_speed_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                //温度
                startActivityForResult(new Intent(this, SelectTemperatureDialogjz.class), set_temperature_code);
                break;
            case R.id.time_delay_parent:
                //延时
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;

            case R.id.bottom_cancel:
                finish();
                break;
            // Confirm. Step 1 drops the old entries and step 2 appends fresh ones, so confirming
            // twice does not leave duplicate entries for the same device.
            case R.id.bottom_make_sure:
                //1.清除重复设备（当前正在编辑场景的设备，已经存在的设备）
              List<Integer> selectDeviceID = getSelectDeviceID();
              // Removes, from the bridge's list, every entry whose devid belongs to any selected
              // device, including devices other than the first one.
              List<DownloadScenejz.PorfileBean.DevlistBean> waitMerge1 = removeRepeatDevice(selectDeviceID);
              //2.添加当前编辑的数据到总数据中
              List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
              waitMerge1.addAll(sceneDeviceBySelectDevice);

                // The same merged list is stored both in the static porfileBean of
                // SceneDetailsActivityjz and on the bridge.
                SceneDetailsActivityjz.porfileBean.setDevlist(waitMerge1);
                AddSceneBridgejz.getInstance().setDevlistBean(waitMerge1);
                finish();
                break;
        }
    }

    //移除已选中的设备
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIDS) {
        // Entries are removed through the list's own iterator, which avoids the
        // ConcurrentModificationException that removing inside a for-each loop would raise. The
        // returned list is the one the bridge handed out, or null when it holds none.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList =AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (deviceIDS.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    private List<Integer> getSelectDeviceID() {
        // Collects the ids of all selected devices and skips null entries. Repeated ids do no harm
        // because the caller only uses contains.
        List<Integer> deviceID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice1 = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice1 != null) {
            for (ProjectListResponse.Device device : seelctDevice1) {
                if (device != null) {
                    int id = device.getDeviceid();
                    deviceID.add(id);
                }
            }
        }
        return deviceID;
    }


    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> result, List<DownloadScenejz.PorfileBean.DevlistBean> one) {
        // Puts each bean of one into result keyed by devid, so a later bean with the same id
        // replaces an earlier one.
        if (one != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : one) {
                if (bean != null) {
                    result.put(bean.getDevid(), bean);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> afterMerge = new ArrayList<>();
        if (result != null) {
            Set<Integer> integers = result.keySet();
            if (integers != null) {
                Iterator<Integer> iterator1 = integers.iterator();
                if (iterator1 != null) {
                    Integer next = iterator1.next();
                    afterMerge.add(result.get(next));
                }
            }
        }
        return afterMerge;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Creates a new entry for each non-null selected device, with that device's name and id. A
        // delay of -1 is saved as 0. Each device gets its own list from getDpList, but the values
        // in it come from the first device's definitions.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    devlistBeans.add(devlistBean);
                }
            }
        }
        return devlistBeans;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Always adds four slots, in the order power, mode, fan speed and temperature. A slot
        // holds null when its definition is missing or its value is still -1, so the list can
        // contain nulls.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> beanList = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        beanList.add(powerDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        beanList.add(modeDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean windSpeedDp = getWindSpeedDp();
        beanList.add(windSpeedDp);
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        beanList.add(temperatureDp);
        return beanList;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        // Builds the scene point from the definition's numeric id and the chosen value. Returns
        // null when either one is absent.
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settingTemperatureDataPointBean.getId()));
            dplistBean.setData(mSettingTemperatureValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getWindSpeedDp() {
        // Same as getTemperatureDp, for the fan-speed definition and mSpeedValue.
        if (speedDataPointBean != null && mSpeedValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(speedDataPointBean.getId()));
            dplistBean.setData(mSpeedValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        // Same as getTemperatureDp, for the mode definition and mModeValue.
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Same as getTemperatureDp, for the power definition and mPowerValue.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Indexes the scene list by devid. Null beans are skipped, and a later bean with the same
        // devid replaces an earlier one.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> devListMap = new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = devlistBeanList;
        if (devlistBeans != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeans) {
                if (bean != null) {
                    devListMap.put(bean.getDevid(), bean);
                }
            }
        }
        return devListMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        // Queries the greenDAO DatapointBean table for rows whose Protocolid equals the device's
        // protocol id. Returns null for a null device, and the tag lookups accept that.
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean> list = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged "settemp" or "acsettemp", in the order the query
        // returned them.
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("settemp") || tag.equals("acsettemp")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    private DatapointBean getSpeedDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged "fanset" or "acfanset".
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    // 风速 fanset
                    if (tag.equals("fanset") || tag.equals("acfanset")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged "mode" or "acmode".
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    // mode 模式
                    if (tag.equals("mode") || tag.equals("acmode")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first definition tagged "power" or "acpower".
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    // power 电源
                    if (tag.equals("power") || tag.equals("acpower")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, or any result code other than RESULT_OK, leaves every value and label
        // untouched.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, the "not set" marker. setPower then finds no name for
                // it and leaves the previous label text.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_wind_speed_code && resultCode == RESULT_OK) {
                mSpeedValue = data.getIntExtra("DataPointValue", -1);
                setSpeed();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                // The temperature dialog returns display text. noAction must equal the dialog's
                // "no action" text. Choosing it stores the -1 "unset" marker, so
                // getTemperatureDp leaves this point out. Any other
                // text must be an integer or Integer.parseInt throws, and by then the label has
                // already been changed.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(selecttext + "℃");
                        mSettingTemperatureValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Turns the returned delay text back into seconds by comparing it with the same
                // joined strings that setDelayTime uses. For example, "3" + minute becomes 180.
                // The text "0" + second, and any text that matches none of the options, both give
                // 0 and show noSet.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else {
                        if (selecttext.equals("1" + second)) {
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
                            // Adding 10 to a String performs string concatenation, so this shows
                            // the same text as "10" + minute.
                            text_time_delay.setText(10 + minute);
                        } else {
                            mDelayValue = 0;
                            text_time_delay.setText(noSet);
                        }
                    }
                }
            }
        }
    }


}
