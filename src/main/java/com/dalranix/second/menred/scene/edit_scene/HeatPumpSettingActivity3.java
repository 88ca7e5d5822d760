/*
 * Edits one scene action for a heat pump or air conditioner: the power, mode, set temperature and
 * delay of the first device the user selected. On creation it takes the scene's device list from
 * EditSceneBridge and copies the scene's stored values onto that device's datapoints. It then
 * finds the power, mode and set-temperature datapoint definitions in the local database by
 * protocol id and tag, reads their current values and shows them as labels. Each row opens a
 * picker with startActivityForResult, and onActivityResult updates the matching field and label.
 * On confirm, every selected device's old scene entry is replaced by a new entry built from these
 * fields, with -1 meaning "not set".
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectTemperatureDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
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

/**
 * Screen controller that keeps the values being edited in plain int fields and writes them into
 * the scene only when the confirm button is pressed.
 */
public class HeatPumpSettingActivity3 extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    View power_parent;
    View mode_parent;
    View temperature_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    TextView text_power;
    TextView text_mode;
    TextView text_temperature;
    String mFunctionType;
    ProjectListResponse.Device mDevice;
    /**
     * Request codes for the four pickers; onActivityResult tells the results apart by these
     * values, so they must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_temperature_code = 3;
    private int set_time_delay_code = 4;

    /**
     * Edited values, with -1 meaning "no value". A -1 here leaves the label at its layout default
     * and drops that datapoint from the saved scene entry. mDelayValue is in seconds.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSettingTemperatureValue = -1;
    private int mDelayValue = -1;
    /**
     * Datapoint definitions found by tag in the device's protocol; each stays null when the
     * protocol has no matching tag, and the row then shows and saves nothing.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean settingTemperatureDataPointBean = null;//设置温度
    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * The scene's current device entries, read once in onCreate; the get*Value methods read the
     * stored values from it.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    View time_delay_parent;
    TextView text_time_delay;
    /**
     * Localized labels loaded in initData. onActivityResult compares picker text against noAction,
     * second and minute, so it only matches picker text built from the same resources.
     */
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_pump_setting3);
        // Views must be looked up before initListener attaches click handlers to them.
        initView();
        initListener();
        initData();
        // mDevice must be set first, because every later step reads it and skips its work when it
        // is null.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Must run before getModeValue, which reads the mode from mDevice's own datapoints rather
        // than from the scene list.
        updateAdapterData(mDevice, devlistBeanList);
        // The datapoint definitions come from the device's protocol, so the three tag lookups
        // below depend on this list.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        modeDataPointBean = getModeDataPointBean(datapointBeanList);
        settingTemperatureDataPointBean = getSettingTemperatureDataPointBean(datapointBeanList);

        // Values are read before the set* calls, because those calls only turn the fields into
        // label text.
        getPowerValue();
        getModeValue();
        getSettingTemperatureValue();
        getDelayValue();


        setPower();
        setMode();
        setSettingTemperature();
        setDelayTime();
    }

    private void initData() {
        // Strings come from the application context, not from this activity.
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
        temperature_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initView() {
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
     * Looks for the scene entry whose device id matches mDevice and, inside it, the datapoint with
     * the set-temperature id. If several entries match, the last one wins. Data goes through
     * Double so a stored "23.5" becomes 23 after the int cast; empty or null data leaves the field
     * at -1.
     */
    private void getSettingTemperatureValue() {
        if (mDevice != null && settingTemperatureDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            // Datapoint ids are kept as strings in the definition table and must parse as integers
            // here.
            int dpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        int delay = bean.getDelay();
                        int devid2 = bean.getDevid();
                        if (devid2 == devid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean pbean : dplist) {
                                    if (pbean != null) {
                                        int dpid2 = pbean.getDpid();
                                        if (dpid2 == dpid) {
                                            Object data = pbean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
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
     * Takes the delay of the last scene entry for this device. The field stays -1 when the scene
     * has no entry for it, and the saved entry then uses 0.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int devid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        int devid2 = bean.getDevid();
                        if (devid2 == devid) {
                            mDelayValue = bean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // The same list is later filtered by removeRepeatDevice on confirm.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = EditSceneBridge.getInstance().getDevlistBean();
        return devlistBeanList;
    }

    /**
     * Turns seconds into a label. 0 shows the "not set" text, 1 to 10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, and -1, leave the label
     * unchanged.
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
     * A value of -1 keeps the layout's default text; otherwise the number is shown with a degree
     * Celsius sign, for example 26 becomes "26℃".
     */
    private void setSettingTemperature() {
        if (mSettingTemperatureValue != -1) {
            text_temperature.setText(mSettingTemperatureValue + "℃");
        }
    }

    /**
     * Looks up the label for mModeValue in the definition's value-to-name pairs. If the value is
     * -1 or not in the list, the map returns null and the label stays unchanged. A JSON parse
     * failure is only logged.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String modeName = nameValueMap.get(mModeValue);
                if (modeName != null && modeName.length() > 0) {
                    text_mode.setText(modeName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike power and temperature, this reads mDevice's own datapoint data. updateAdapterData has
     * already overwritten it with the scene's value when the scene has one, so otherwise the
     * device's own value is used.
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            Object dpDataByDpID = mDevice.getDpDataByDpID(dpid);
            // Parsed through Double so numeric text such as "2.0" still yields 2.
            if (dpDataByDpID != null && dpDataByDpID.toString() != null && dpDataByDpID.toString().length() > 0) {
                mModeValue = (int) Double.parseDouble(dpDataByDpID.toString());
            }
        }
    }

    /**
     * Same lookup as setMode, for the power datapoint: a value missing from the names map leaves
     * text_power unchanged.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String powerName = nameValueMap.get(mPowerValue);
                if (powerName != null && powerName.length() > 0) {
                    text_power.setText(powerName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads power only from the scene's stored entry for this device, never from the device
     * itself. When the scene has no power value the field stays -1, and confirming without a pick
     * leaves power out of the saved entry.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int devid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        int devid2 = bean.getDevid();
                        if (devid2 == devid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean pbean : dplist) {
                                    if (pbean != null) {
                                        int dpid2 = pbean.getDpid();
                                        if (dpid2 == dpid) {
                                            Object data = pbean.getData();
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
     * "Values": "[0,1]",
     * "Names": "[\"Turn off\",\"Turn on\"]",
     *
     * @param Names
     * @param Values
     */
    private HashMap<Integer, String> getNameValueMap(String Names, String Values) throws JSONException {
        // Pairs the two JSON arrays by index. With the example above, the result is {0: "Turn
        // off", 1: "Turn on"}. If the arrays differ in length the map stays empty, and a repeated
        // value keeps the name that comes last.
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray jaNames = new JSONArray(Names);
        JSONArray jaValues = new JSONArray(Values);
        if (jaNames.length() == jaValues.length()) {
            for (int i = 0; i < jaValues.length(); i++) {
                // getInt throws JSONException for an entry that is not numeric; the callers catch
                // it and log it.
                int aInt = jaValues.getInt(i);
                String string = jaNames.getString(i);
                nameValueMap.put(aInt, string);

            }
        }
        return nameValueMap;
    }

    /**
     * Only the first selected device supplies the datapoint definitions and current values. An
     * empty or null selection leaves mDevice null, so every lookup is skipped and all labels keep
     * their defaults.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }

    /**
     * 给Device设置为场景里的值   场景数据为空的不设置
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Each datapoint of the device is replaced by the scene's value for the same device id and
        // dpid. A missing scene value comes back from mGetData as "", which fails the length
        // check, so the device's own value is kept.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(mDevice.getDeviceid(), dpid, devlistBeanList);
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        dpBean.setData(data);
                    }
                }
                // Stores the same list object again after its elements were changed in place.
                mDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first scene datapoint matching both ids. When nothing matches it
     * returns an empty string instead of null, so callers can use a single length check.
     */
    private Object mGetData(int Deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null) {
            if (devlistBeanList.size() > 0) {
                for (int i = 0; i < devlistBeanList.size(); i++) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (Deviceid == devid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.
                                    getDplist();
                            if (dplist != null) {
                                for (int j = 0; j < dplist.size(); j++) {
                                    DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                    if (dplistBean != null) {
                                        int dpid2 = dplistBean.getDpid();
                                        if (dpid == dpid2) {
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
        // Each picker row starts a different screen under its own request code, and
        // onActivityResult applies the result.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                /**
                 * 放弃编辑
                 */
                finish();
                break;
            case R.id.power_parent:
                // The parameter screen gets the definition and current value through the bridge
                // singleton instead of Intent extras, so these must be set before the activity
                // starts.
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(HeatPumpSettingActivity3.this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                /**
                 * 移除场景里已选中的设备，再把新设置的设备存放到List<DownloadScene.PorfileBean.DevlistBean>
                 */
                List<Integer> selectDeviceID = getSelectDeviceID();

                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList1 = removeRepeatDevice(selectDeviceID);
                // A null list from the bridge means the scene had no devices yet; starting from an
                // empty list lets the new entries still be added.
                if (devlistBeanList1 == null) {
                    devlistBeanList1 = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBeanList1.addAll(sceneDeviceBySelectDevice);
                // The same combined list is written to both EditSceneActivity's static profile and
                // the bridge.
                EditSceneActivity.porfileBean.setDevlist(devlistBeanList1);
                EditSceneBridge.getInstance().setDevlistBean(devlistBeanList1);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.mode_parent:
                EditSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mModeValue);
                Intent intent2 = new Intent(HeatPumpSettingActivity3.this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent2, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.temperature_parent:
                // Without a set-temperature definition the row does nothing, because the picker
                // needs its min and max bounds.
                if (settingTemperatureDataPointBean != null) {
                    String minValue = settingTemperatureDataPointBean.getMin();
                    String maxValue = settingTemperatureDataPointBean.getMax();
                    Intent intent3 = new Intent(HeatPumpSettingActivity3.this, SelectTemperatureDialog.class);
                    // Bounds are passed as the definition's raw strings, with no parsing here.
                    intent3.putExtra("min_value", minValue);
                    intent3.putExtra("max_value", maxValue);
                    startActivityForResult(intent3, set_temperature_code);
                }
                break;
            case R.id.time_delay_parent:
                // The delay picker gets no extras; its result is matched as text in
                // onActivityResult.
                Intent intent4 = new Intent(HeatPumpSettingActivity3.this, SelectDelayDialog.class);
                startActivityForResult(intent4, set_time_delay_code);
                break;

        }
    }

    /**
     * Removes, in place through the iterator, every entry in the bridge's device list whose id is
     * selected, so confirming replaces those devices instead of duplicating them. Null entries are
     * kept, and a null list is returned as null.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        // contains boxes the int to Integer and compares by equals, so the match
                        // is by id value.
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Null devices are skipped; the result is empty when the bridge has no selection.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectDeviceID = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    selectDeviceID.add(device.getDeviceid());
                }
            }
        }
        return selectDeviceID;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap,
                                                                         List<DownloadScene.PorfileBean.DevlistBean> mergeDevice) {
        if (mergeDevice != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : mergeDevice) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    sceneDeviceMap.put(devid, bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        if (sceneDeviceMap != null) {
            Set<Integer> set = sceneDeviceMap.keySet();
            if (set != null) {
                Iterator<Integer> iterator = set.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean bean = sceneDeviceMap.get(next);
                    devlistBeanList.add(bean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Builds one new scene entry per selected device. Every entry gets the same delay and the same
     * datapoint values, which were read from the first device's definitions. Each entry gets its
     * own list from a separate getDpList call.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay is saved as 0, the value that setDelayTime shows as "not
                    // set".
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);

                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = getDpList();
                    devlistBean.setDplist(dplistBeanList);
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Entries in power, mode, temperature order. An entry is left out when that datapoint or its
     * value is missing.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureDp = getTemperatureDp();
        dplistBeanList.add(powerDp);
        dplistBeanList.add(modeDp);
        dplistBeanList.add(temperatureDp);
        // Removes every null, so a datapoint without a definition or value never appears in the
        // saved entry.
        dplistBeanList.removeAll(Collections.singleton(null));
        return dplistBeanList;
    }

    /**
     * Returns null when there is no definition or the value is -1, for example after the "no
     * action" pick. Otherwise the value is stored as a boxed int.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getTemperatureDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean temperatureDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        if (settingTemperatureDataPointBean != null && mSettingTemperatureValue != -1) {
            int temperatureDpid = Integer.parseInt(settingTemperatureDataPointBean.getId());
            temperatureDp.setDpid(temperatureDpid);
            temperatureDp.setData(mSettingTemperatureValue);
            return temperatureDp;
        } else {
            return null;
        }
    }

    /**
     * Same rule as the temperature entry: a -1 mode, as when the mode was never read or picked,
     * leaves mode out of the saved entry.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        if (modeDataPointBean != null && mModeValue != -1) {
            int modeDpid = Integer.parseInt(modeDataPointBean.getId());
            modeDp.setDpid(modeDpid);
            modeDp.setData(mModeValue);
            return modeDp;
        } else {
            return null;
        }

    }

    /**
     * Builds the power entry only when a power definition exists and a value was read or picked. A
     * picker result that carried no value sets mPowerValue to -1, which also drops it.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDategram1;
        if (powerDataPointBean != null && mPowerValue != -1) {
            powerDategram1 = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            int powerDpid = Integer.parseInt(powerDataPointBean.getId());
            powerDategram1.setDpid(powerDpid);
            powerDategram1.setData(mPowerValue);
        } else {
            powerDategram1 = null;
        }

        return powerDategram1;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    int devid = bean.getDevid();
                    sceneDeviceMap.put(devid, bean);
                }
            }
        }
        return sceneDeviceMap;
    }

    /**
     * Queries the local greenDAO table for all datapoint definitions sharing the device's protocol
     * id. A null device gives a null list, which the three tag lookups treat as finding nothing.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    /**
     * Returns the first definition, in query order, tagged either "settemp" or "acsettemp", so
     * both the plain and the "ac" tag forms are accepted.
     */
    private DatapointBean getSettingTemperatureDataPointBean(List<DatapointBean> datapointBeanList) {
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

    /**
     * Same first-match rule for the "mode" and "acmode" tags.
     */
    private DatapointBean getModeDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("mode") || tag.equals("acmode")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same first-match rule for the "power" and "acpower" tags.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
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
        // A picker closed without returning data, such as by the back button, leaves every field
        // and label as it was.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A result without the extra gives the default -1, which clears the value so power
                // is not saved.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_temperature_code && resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // The no-action choice is stored as -1, so no temperature datapoint is
                    // written into the scene.
                    if (selecttext.equals(noAction)) {
                        mSettingTemperatureValue = -1;
                        text_temperature.setText(noSet);
                    } else {
                        text_temperature.setText(selecttext + "℃");
                        // Any text other than the no-action label must be a plain integer such as
                        // "26"; it is shown with a degree Celsius sign and stored as 26.
                        mSettingTemperatureValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Turns the picked label back into seconds, the reverse of setDelayTime: "1" +
                    // minute becomes 60 and "10" + minute becomes 600. Text matching no option is
                    // treated like "0" + second, so the delay becomes 0 and "not set" is shown.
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
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
