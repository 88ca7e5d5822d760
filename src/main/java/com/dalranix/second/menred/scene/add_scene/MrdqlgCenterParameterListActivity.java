/*
 * Lets the user choose power, mode, mixrunmode, set temperature and delay for the devices picked
 * for a scene, then writes one scene entry for each picked device. onCreate takes the first picked
 * device from AddSceneBridge and asks Tools for its four datapoints by protocol id. It then fills
 * each row from the scene's device list, so the screen opens on what the scene already holds. Each
 * row opens SetParameterActivity or one of two dialog activities with startActivityForResult, and
 * onActivityResult stores the returned value and redraws that row. Confirming replaces any
 * existing entries for the picked devices in the bridge's device list with new ones, then hands
 * that list to SceneDetailsActivity.porfileBean and back to the bridge.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterSettempDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state lives in fields: one DatapointBean and one int value per row. onCreate fills them,
 * onActivityResult changes the values, and the confirm button reads them all again to build the
 * saved entries.
 */
public class MrdqlgCenterParameterListActivity extends BaseActiivty implements View.OnClickListener {
    private TextView title_text_view;// 标题
    private TextView top_device_type;//设备类型
    private View relativeLayout_back;//关闭按钮
    private View power_parent;
    private TextView text_power;
    private View mode_parent;
    private TextView text_mode;
    private View mixrunmode_parent;
    private TextView text_mixrunmode;
    private View settemp_parent;
    private TextView text_settemp;
    private View time_delay_parent;
    private TextView text_time_delay;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;

    private Gson gson = new Gson();

    private String TAG = "AirConditionParameterListActivity";
    /**
     * Only this device's protocol decides which rows show and which values are filled in at start,
     * yet on confirm the values are written to every picked device. It stays null when nothing is
     * picked, and every lookup that needs it then returns early.
     */
    private ProjectListResponse.Device mDevice;//所选的第一个设备
    /**
     * Request codes for startActivityForResult, 0 to 4. onActivityResult tells the five pickers
     * apart only by these, so each must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_mixrunmode_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;
    /**
     * -1 means no value chosen. The set* methods then leave the row text as laid out, and the
     * get*Dp builders return null, so that datapoint is left out.
     */
    private int mPowerValue = -1;//存放当前dp值
    private int mModeValue = -1;
    private int mmixrunmodeValue = -1;
    private int mSettempValue = -1;
    private int mDelayValue = -1;
    /**
     * Each bean is null when the first device's protocol has no such datapoint. The matching row
     * is then hidden, or it is left out of the saved dp list.
     */
    private DatapointBean powerDataPointBean = null;//存放数据库读取的数据
    private DatapointBean modeDataPointBean = null;
    private DatapointBean mixrunmodeDataPointBean = null;
    private DatapointBean settempDataPointBean   = null;

    /**
     * The scene's device list as AddSceneBridge holds it when the screen opens. It is only read to
     * fill in values; the save path asks the bridge again.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Localized labels loaded in initData. The delay row builds and matches its texts from second
     * and minute, so these must be loaded before setDelayTime or onActivityResult run.
     */
    private String noSet;
    private String noAction;
    private String second;
    private String minute;

    private String mFunctionType;

    /**
     * Views and labels come first, then mDevice, because every lookup after it needs the device.
     * updateAdapterData runs before getModeValue and getMixrunmodeValue, which look up through the
     * device instead of the scene list. The beans are set before the get*Value calls, which need
     * their ids, and before the set* calls, which show or hide rows by them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_parameter_list_activity);
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        powerDataPointBean = getPowerDataPointBean();
        modeDataPointBean = getModeDataPointBean();
        mixrunmodeDataPointBean = getMixrunmodeDataPointBean();
        settempDataPointBean = getSettempDataPointBean();
        getPowerValue();
        getModeValue();
        getMixrunmodeValue();
        getSettempValue();
        getDelayValue();
        setPower();
        setMode();
        setMixrunmode();
        setSettemp();
        setDelayTime();
    }

    private void initData() {
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    //显示延时（秒）
    private void setDelayTime() {
        // Turns the stored seconds back into the label the delay picker uses, e.g. 180 gives "3" +
        // minute and 0 gives noSet. A value not in this chain, such as 15, leaves the text as laid
        // out, as -1 does.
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
     * Nothing here changes this row's visibility; only its text is set, e.g. 26 shows as 26℃.
     */
    private void setSettemp() {
        if (mSettempValue != -1) {
            text_settemp.setText(mSettempValue + "℃");
        }
    }

    /**
     * Same steps as setPower: the row is hidden when the protocol lacks this datapoint, and
     * otherwise shows the name whose value equals mmixrunmodeValue, if one matches.
     */
    private void setMixrunmode() {
        if (mixrunmodeDataPointBean != null) {
            mixrunmode_parent.setVisibility(View.VISIBLE);
            String values = mixrunmodeDataPointBean.getValues();
            String names = mixrunmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String s = nameValueMap.get(mmixrunmodeValue);
                if (s != null && s.length() > 0) {
                    text_mixrunmode.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            mixrunmode_parent.setVisibility(View.GONE);
        }
    }


    /**
     * Same steps as setPower, using the mode datapoint's name and value lists and mModeValue.
     */
    private void setMode() {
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
     * Shows the row and replaces its text with the name that the datapoint's JSON lists give for
     * mPowerValue. When no name matches, -1 included, or the lists fail to parse, the text set in
     * the layout stays.
     */
    private void setPower() {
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
     * Pairs the two JSON arrays index by index, keyed by value: names ["Off","On"] with values
     * [0,1] give {0:"Off", 1:"On"}. Arrays of different lengths give an empty map, a repeated
     * value keeps the last name, and bad JSON or a non-integer value throws JSONException to the
     * caller.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {

        HashMap<Integer, String> nameValueMap = new HashMap<>();

        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String name = namesArray.getString(i);
                nameValueMap.put(value, name);
            }
        }
        return nameValueMap;
    }

    /**
     * Reads the delay straight from the scene entry whose devid equals the first device's id. The
     * loop doesn't stop at a match, so with repeated entries the last one wins; no match leaves
     * -1.
     */
    private void getDelayValue() {
        if (mDevice == null) {
            return;
        }
        int deviceid = mDevice.getDeviceid();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (devid == deviceid) {
                        int delay = devlistBean.getDelay();
                        mDelayValue = delay;
                    }
                }
            }
        }

    }

    /**
     * Walks the scene list to the first device's entry, then to the dp whose id equals the settemp
     * datapoint id. Neither loop stops early, so the last match wins and no match leaves -1.
     */
    private void getSettempValue() {
        if (mDevice == null) {
            return;
        }
        if (settempDataPointBean == null) {
            return;
        }
        int deviceid = mDevice.getDeviceid();
        String id = settempDataPointBean.getId();
        int dpid = Integer.parseInt(id);

        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (devid == deviceid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null) {
                                    int dpid1 = dplistBean.getDpid();
                                    if (dpid1 == dpid) {
                                        Object data = dplistBean.getData();
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
                                            // The data is an Object, so its text form is parsed as
                                            // a double and cast, which cuts toward zero: "26.0"
                                            // and 26.7 both give 26.
                                            int privateData = (int) Double.parseDouble(data.toString());//转为整数
                                            mSettempValue = privateData;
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
     * Looks up through the device rather than the scene list. onCreate runs updateAdapterData
     * first, which copies matching scene data into the device's dp list before this lookup by dp
     * id.
     */
    private void getMixrunmodeValue() {
        if (mDevice == null) {
            return;
        }
        if (mixrunmodeDataPointBean == null) {
            return;
        }
        String id = mixrunmodeDataPointBean.getId();
        int dpid = Integer.parseInt(id);

        Object data = mDevice.getDpDataByDpID(dpid);
        if (data != null && data.toString() != null && data.toString().length() > 0) {
            int privateData = (int) Double.parseDouble(data.toString());//转为整数
            mmixrunmodeValue = privateData;
        }
    }


    /**
     * Same lookup as getMixrunmodeValue, for the mode datapoint; the value is cut to an int the
     * same way.
     */
    private void getModeValue() {
        if (mDevice == null) {
            return;
        }
        if (modeDataPointBean == null) {
            return;
        }
        //当前设备获取此数据点dp点值
        String id = modeDataPointBean.getId();
        int dpid = Integer.parseInt(id);

        Object data = mDevice.getDpDataByDpID(dpid);
        if (data != null && data.toString() != null && data.toString().length() > 0) {
            int privateData = (int) Double.parseDouble(data.toString());//转为整数
            mModeValue = privateData;
        }
    }

    /**
     * 从场景列表获取dp值
     */
    private void getPowerValue() {
        // Same two-level search as getSettempValue: the scene entry by device id, then the dp by
        // the power datapoint id. The last match wins, and no match leaves -1.
        if (mDevice == null) {
            return;
        }
        if (powerDataPointBean == null) {
            return;
        }
        int deviceid = mDevice.getDeviceid();
        String id = powerDataPointBean.getId();
        int dpid = Integer.parseInt(id);
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (devid == deviceid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null) {
                                    int dpid1 = dplistBean.getDpid();
                                    if (dpid1 == dpid) {
                                        Object data = dplistBean.getData();
                                        if (data != null && data.toString() != null && data.toString().length() > 0) {
                                            int privateData = (int) Double.parseDouble(data.toString());//转为整数
                                            mPowerValue = privateData;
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
     * Each of the four bean getters asks Tools for the datapoint that fits the device's protocol
     * id. A null result hides that row, or leaves that point out when saving.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice == null) {
            return null;
        }

        int protocolid = mDevice.getProtocolid();
        return Tools.getMrdqlgCenterSettempDataPointBean(protocolid);
    }

    private DatapointBean getMixrunmodeDataPointBean() {
        if (mDevice == null) {
            return null;
        }
        int protocolid = mDevice.getProtocolid();
        return Tools.getMrdqlgCenterMixrunmodeDataPointBean(protocolid);
    }

    private DatapointBean getModeDataPointBean() {
        if (mDevice == null) {
            return null;
        }
        int protocolid = mDevice.getProtocolid();
        return Tools.getMrdqlgCenterModeDataPointBean(protocolid);
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice == null) {
            return null;
        }
        int protocolid = mDevice.getProtocolid();
        return Tools.getMrdqlgCenterPowerDataPointBean(protocolid);
    }

    /**
     * Queries the greenDAO table for every datapoint of the device's protocol id, and returns null
     * for a null device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device == null) {
            return null;
        }
        int protocolid = device.getProtocolid();
        List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        return list;

    }

    /**
     * Takes only index 0 of the bridge's selection. An empty or null selection leaves mDevice
     * null.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridge.getInstance().getDevlistBean();
        return devlistBeanList;
    }

    //更新数据点
    public void updateAdapterData(ProjectListResponse.Device mdevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Overwrites each dp's data in the device with the scene's value for the same device and
        // dp id, then sets the list back on the device. mGetData gives "" when the scene has no
        // such dp and null when that dp's data is null; both are skipped, so the device keeps its
        // own data. E.g. a scene holding dp 3 = 1 for this device makes dp 3's data 1.
        if (mdevice != null) {
            List<ProjectListResponse.DPBean> dplist = mdevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object o = mGetData(mdevice.getDeviceid(), dpid, devlistBeanList);
                    if (o != null && o.toString() != null && o.toString().length() > 0) {
                        dpBean.setData(o);
                    }
                }
                mdevice.setDplist(dplist);
            }
        }
    }

    //从场景设备列表中查找指定设备、指定dp点的值，找不到时返回空字符串
    private Object mGetData(int deviceId, int dpId, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // Returns at the first match in either loop, unlike the get*Value methods, where the last
        // match wins.
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    if (deviceId == devid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(j);
                                if (dplistBean != null) {
                                    int dpid = dplistBean.getDpid();
                                    if (dpId == dpid) {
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

    /**
     * Every id looked up here must exist in the layout set in onCreate, since initListener and the
     * set* methods call methods on these views.
     */
    private void initView() {
        title_text_view = findViewById(R.id.title_text_view);
        top_device_type = findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        power_parent = findViewById(R.id.power_parent);
        text_power = findViewById(R.id.text_power);
        mode_parent = findViewById(R.id.mode_parent);
        text_mode = findViewById(R.id.text_mode);
        mixrunmode_parent = findViewById(R.id.mixrunmode_parent);
        text_mixrunmode = findViewById(R.id.text_mixrunmode);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = findViewById(R.id.text_settemp);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and cancel only finish, so nothing chosen on this screen is saved unless
            // confirm is pressed.
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The parameter screen gets the datapoint and the current value through the
                // AddSceneBridge singleton, not the Intent. onActivityResult expects the chosen
                // int back as the "DataPointValue" extra with RESULT_OK.
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent_1 = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent_1, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                AddSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mModeValue);
                Intent intent_2 = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent_2, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mixrunmode_parent:
                AddSceneBridge.getInstance().setDataPointBean(mixrunmodeDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mmixrunmodeValue);
                Intent intent_3 = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent_3, set_mixrunmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent:
                // The settemp dialog gets its datapoint as an Intent extra and reports the pick as
                // the text extra "selecttext".
                Intent intent_4 = new Intent(this, SelectMrdqlgCenterSettempDialog.class);
                intent_4.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(intent_4, settemp_code);
                break;
            case R.id.time_delay_parent:
                // Starts the delay dialog with no extras. Its "selecttext" result is matched
                // against labels built from second and minute.
                Intent intent_5 = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent_5, set_time_delay_code);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Drops every existing entry for a picked device, then appends one new entry for
                // each picked device. E.g. a scene list [A, B] with B and C picked becomes [A, B',
                // C']. The result is set on SceneDetailsActivity.porfileBean and stored back in
                // the bridge before the screen closes.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBean = removeRepeatDevice(selectDeviceID);
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBean.addAll(sceneDeviceBySelectDevice);
                SceneDetailsActivity.porfileBean.setDevlist(devlistBean);
                AddSceneBridge.getInstance().setDevlistBean(devlistBean);
                finish();
                break;
        }
    }

    /**
     * Every picked device gets the same delay and the same datapoint ids and values, all taken
     * from the first device's protocol. An unset delay of -1 is saved as 0.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    String name = device.getName();
                    devlistBean.setDevname(name);
                    devlistBean.setDevid(device.getDeviceid());

                    // getDpList is called once per device, so each entry holds its own new
                    // DplistBean objects instead of sharing them.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);

                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    /**
     * The points in the order power, mode, mixrunmode, settemp. A point is left out when its
     * datapoint is missing or its value is -1.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // removeAll with a singleton null drops every null entry, not only the first. E.g. with
        // only power and settemp set, the list is [power, settemp].
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean mixrunmodeDp = getMixrunmodeDp();
        DownloadScene.PorfileBean.DevlistBean.DplistBean settempDp = getSettempDp();

        list.add(powerDp);
        list.add(modeDp);
        list.add(mixrunmodeDp);
        list.add(settempDp);
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * The dp id is parsed from the bean's string id, and the data is the raw int value, not a
     * name.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean != null && mModeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = modeDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mModeValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = powerDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if (settempDataPointBean != null && mSettempValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = settempDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mSettempValue);
            return dplistBean;
        } else {
            return null;
        }
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        if (mixrunmodeDataPointBean != null && mmixrunmodeValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = mixrunmodeDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mmixrunmodeValue);
            return dplistBean;
        } else {
            return null;
        }
    }


    /**
     * Edits the bridge's list in place through its iterator, since removing inside a for-each loop
     * would throw ConcurrentModificationException, and returns that same list. contains boxes
     * devid to an Integer, so ids are compared by value.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = AddSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean1 = iterator.next();
                    if (devlistBean1 != null) {
                        int devid = devlistBean1.getDevid();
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
     * Collects the id of every non-null picked device in selection order, repeats kept.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> idList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    idList.add(deviceid);
                }
            }
        }
        return idList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives a null Intent, which changes nothing; any result
        // code other than RESULT_OK is ignored too.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, which clears the value, so this point is left out when
                // saving.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_mixrunmode_code && resultCode == RESULT_OK) {
                mmixrunmodeValue = data.getIntExtra("DataPointValue", -1);
                setMixrunmode();
            } else if (requestCode == settemp_code && resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // noAction stores -1, so settemp is left out of the saved list, and the row
                    // shows noSet.
                    if (selecttext.equals(noAction)) {
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(selecttext + "℃");
                        // The text is parsed as an int, e.g. "26" gives 26 and the row shows 26℃.
                        mSettempValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Maps the delay label back to seconds, e.g. "3" + minute gives 180 and "30" +
                    // second gives 30. Zero seconds and any label not listed both store 0 and show
                    // noSet, so from here the delay never goes back to -1.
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
