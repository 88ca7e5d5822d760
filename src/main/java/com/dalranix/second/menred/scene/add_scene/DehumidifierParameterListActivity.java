/*
 * Lets the user set power and a delay for the devices picked for a scene, then writes them back
 * into the scene's device list. On create it takes the first selected device from AddSceneBridge,
 * loads that device's datapoint definitions from the local greenDAO database by protocol id, finds
 * the one tagged "power", and reads the power value and delay already stored for that device in
 * the scene. The power row opens SetParameterActivity and the delay row opens SelectDelayDialog,
 * and both answers come back through onActivityResult to update mPowerValue or mDelayValue and
 * their labels. Confirming replaces each selected device's scene entry with a new one carrying
 * these values and stores the list in SceneDetailsActivity.porfileBean and in the bridge.
 */
package com.dalranix.second.menred.scene.add_scene;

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
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps one editing session's state in fields: the device shown, its power datapoint definition,
 * and the chosen power and delay values that confirming copies to every selected device.
 */
public class DehumidifierParameterListActivity extends BaseActiivty implements View.OnClickListener {


    TextView text_power;

    /**
     * First device of the bridge's selection; it stays null when nothing is selected, and each
     * method that reads it checks for that.
     */
    ProjectListResponse.Device mDevice;

    String mFunctionType;

    View relativeLayout_back;
    View power_parent;
    private String sceneAdd;
    private String dehumidify;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    private TextView top_device_type;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    View time_delay_parent;
    TextView text_time_delay;

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the two answers apart
     * by them, so the two values must differ.
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;

    /**
     * -1 means no power value is known yet; getPowerDp then adds no power datapoint to the saved
     * entry, and setPower shows nothing for it.
     */
    private int mPowerValue = -1;//电源值
    private int mModeValue = -1;//模式值
    private int mSpeedValue = -1;//风速值
    private int mSettingTemperatureValue = -1;//目标湿度值
    /**
     * Delay in seconds, e.g. 180 for three minutes; -1 means unknown and is saved as 0 when
     * confirming.
     */
    private int mDelayValue = -1;//延时
    private TextView title_text_view;

    /**
     * Datapoint definition tagged "power" for the device's protocol, or null if that protocol has
     * none.
     */
    private DatapointBean powerDataPointBean = null;

    /**
     * Replaced in onCreate by the database result, which is null when there is no device.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidification_setting);
        // Views must be found before listeners are attached and before labels are set, or these
        // calls would hit null fields.
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(dehumidify);
        // Order matters from here: mDevice must be set before the datapoint query and lookups,
        // devlistBeanList and powerDataPointBean must exist before getPowerValue reads the stored
        // power, and both values must be read before setPower and setDelayTime render them.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the scene's stored value for each of the device's datapoints onto the device
        // object itself.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);//先拿到所有的dp点
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initData() {
        // Labels come from the application context. second and minute are also used to build and
        // to match delay texts in onActivityResult, so the match depends on SelectDelayDialog
        // returning the same wording.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        dehumidify = MyApplication.context.getString(R.string.dehumidify);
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
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = (TextView) findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);

    }

    /**
     * Scans the whole scene list without stopping, so if the device appears twice the last entry's
     * delay wins; the value stays -1 when the device is absent.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }
                }
            }
        }


    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return AddSceneBridge.getInstance().getDevlistBean();
    }

    /**
     * Turns the delay in seconds into a label: 0 shows noSet, 1 to 10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. Any other value, such as -1 or 20, leaves the
     * layout's text unchanged.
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
     * Shows the name paired with mPowerValue in the power datapoint's definition; if the value is
     * -1, has no name, or the JSON cannot be parsed, the label keeps its previous text.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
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
        }

    }

    /**
     * Finds the scene entry for this device and, inside it, the datapoint whose id equals the
     * power datapoint id; as with the delay, the last match wins.
     */
    private void getPowerValue() {

        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // The definition stores its id as text, and Integer.parseInt throws
            // NumberFormatException if it is not a whole number.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        if (devid == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                            if (dplist != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                    if (dplistBean != null) {
                                        int dp = dplistBean.getDpid();
                                        if (dp == dpid) {
                                            Object data = dplistBean.getData();
                                            if (data != null) {
                                                if (data.toString() != null && data.toString().length() > 0) {
                                                    // Parsed as a double and then truncated, so a value
                                                    // stored as "1.0" still gives 1; a fraction such as
                                                    // "0.9" becomes 0.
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
     * Pairs two JSON arrays by index into a value-to-name map, e.g. names ["Off","On"] with values
     * [0,1] gives {0="Off", 1="On"}. Arrays of different lengths give an empty map, a repeated
     * value keeps the later name, and a non-numeric value throws JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int a = 0; a < valuesArray.length(); a++) {
                int i = valuesArray.getInt(a);
                String s = namesArray.getString(a);
                map.put(i, s);
            }
        }
        return map;
    }


    /**
     * Only the first selected device is read and displayed; the values chosen on this screen are
     * later written for all selected devices.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each datapoint of the device, takes the matching data from the scene list and stores it
     * on the datapoint; data that is null or prints as empty is skipped, so the datapoint keeps
     * what it had.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object data1 = mGetData(mDevice.getDeviceid(), dpid, devlistBeans);
                    if (data1 != null && data1.toString() != null && data1.toString().length() > 0) {
                        dpBean.setData(data1);
                    }
                }
                mDevice.setDplist(dplist);

            }
        }
    }

    /**
     * Returns the data of the first entry matching both the device id and the datapoint id, which
     * may itself be null; with no match it returns a zero-length string, which the caller's length
     * check skips.
     */
    private Object mGetData(int deviceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeans) {
        if (devlistBeans != null && devlistBeans.size() > 0) {
            for (int i = 0; i < devlistBeans.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeans.get(i);
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (deviceId == devid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int a = 0; a < dplist.size(); a++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(a);
                                if (dplistBean != null) {
                                    int dp = dplistBean.getDpid();
                                    if (dp == dpid) {
                                        Object data = dplistBean.getData();
                                        return data;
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
        // Dispatches by view id; cancel and back both close the screen without storing anything.
        switch (v.getId()) {
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            // The delay picker answers with the chosen text under "selecttext", handled in
            // onActivityResult.
            case R.id.time_delay_parent:
                Intent intent4 = new Intent(DehumidifierParameterListActivity.this, SelectDelayDialog.class);
                startActivityForResult(intent4, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Builds the new scene list: entries already present for any selected device are
                // dropped, then one fresh entry per selected device is appended, so a selected
                // device is not listed twice.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeen = removeRepeatDevice(selectDeviceID);
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBeen.addAll(sceneDeviceBySelectDevice);
                // The same list is given to both the scene details profile and the bridge, so both
                // see the edit.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeen);
                AddSceneBridge.getInstance().setDevlistBean(devlistBeen);
                finish();
                break;
            case R.id.power_parent:
                // SetParameterActivity gets the datapoint definition and current value through the
                // bridge rather than the intent, and returns the chosen value as "DataPointValue".
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(DehumidifierParameterListActivity.this, SetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * Removes, from the list the bridge returns, every entry whose device id is in the given list,
     * and returns that same list object.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> list) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        int devid = next.getDevid();
                        if (list.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the device ids of the selected devices, skipping null entries; a device selected
     * twice gives its id twice.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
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


    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map, List<DownloadScene.PorfileBean.DevlistBean> newDeviceList) {
        if (newDeviceList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : newDeviceList) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);//修改掉旧的
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> resultList = new ArrayList<>();
        if (map != null) {
            Set<Integer> keySet = map.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    resultList.add(map.get(next));
                }
            }
        }
        return resultList;
    }

    /**
     * Builds one new entry per selected device with its name and id, the current delay (0 if still
     * -1) and the power datapoint if a value was chosen.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> sceneBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int a = 0; a < size; a++) {
                ProjectListResponse.Device device = seelctDevice.get(a);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    int deviceid = device.getDeviceid();
                    devlistBean.setDevid(deviceid);
                    // getDpList runs once per device, so each entry gets its own datapoint objects
                    // instead of sharing one.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    sceneBeanList.add(devlistBean);
                }
            }
        }
        return sceneBeanList;
    }

    /**
     * Power is the only datapoint this screen writes into a scene entry.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean power = getPowerDp();
        if (power != null) {
            dplistBeanList.add(power);
        }
        return dplistBeanList;
    }

    /**
     * Returns null when there is no power datapoint or no value has been chosen (-1). In that case
     * getDpList leaves its list empty.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean power = null;
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                power = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                // Uses the definition's id, so the saved dpid matches the one getPowerValue looks
                // for when the screen is opened again.
                int id = Integer.parseInt(powerDataPointBean.getId());
                power.setDpid(id);
                power.setData(mPowerValue);
            }
        }
        return power;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return map;
    }

    /**
     * Queries every datapoint definition in the local database that shares the device's protocol
     * id; returns null for a null device, which getPowerDataPointBean accepts.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> datapointBeanList = null;
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            datapointBeanList = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return datapointBeanList;
    }

    /**
     * Returns the first definition tagged "power", or null when there is none or the list is null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        DatapointBean powerDataPointBean = null;
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("power")) {
                        powerDataPointBean = datapointBean;
                        break;
                    }
                }
            }
        }
        return powerDataPointBean;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means no answer; results not marked RESULT_OK are ignored as well.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra yields -1, which setPower does not display and getPowerDp leaves
                // out of the saved entry.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Maps the returned label back to seconds, the reverse of setDelayTime: e.g. "3" +
                // minute sets 180. Both "0" + second and any unrecognised text set 0 and show
                // noSet.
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
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
