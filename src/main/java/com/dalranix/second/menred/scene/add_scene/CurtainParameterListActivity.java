/*
 * Shows a scene editor page for curtain devices where the user picks a curtain position value and
 * a delay, then writes those choices back into the scene being edited. On creation it takes the
 * first device chosen through AddSceneBridge, loads its data point definitions from the greenDAO
 * database by protocol id, and finds the curtain data point whose tag is "blind2" or "blind3". It
 * then reads any value and delay the scene already holds for that device and shows them as labels.
 * The value is edited in SetParameterActivity and the delay in SelectDelayDialog; both answer
 * through onActivityResult. Confirming replaces the scene entries of every selected device with
 * new entries built from the current value and delay, and stores the resulting list in both
 * SceneDetailsActivity.porfileBean and AddSceneBridge.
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
 * 设置两种窗帘参数的共同页面
 */
public class CurtainParameterListActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * Request code for the value editor; onActivityResult matches replies against it, so it must
     * stay different from set_time_delay_code.
     */
    private int set_power_code = 0;
    /**
     * Request code for the delay dialog.
     */
    private int set_time_delay_code = 4;
    private TextView top_device_type;
    private TextView title_text_view;
    View relativeLayout_back;
    private int mSelectPower = -1;
    private int mSelectNode = -1;
    private int mSelectSpeed = -1;
    private int mSelectTemperature = -1;
    private int mSelectDelay = -1;
    /**
     * Chosen value of the curtain data point; -1 means nothing is chosen yet, and while it is -1
     * no data point entry is written into the scene.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Delay in seconds; -1 means the scene holds no delay for this device, and it is saved as 0 in
     * that case.
     */
    private int mDelayValue = -1;
    View power_parent;
    TextView text_power;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    ProjectListResponse.Device mDevice;
    /**
     * Scene device entries that the bridge held when the page opened, used to show the settings
     * already saved.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    View time_delay_parent;
    TextView text_time_delay;


    //普通窗帘DataPorintBean
    private DatapointBean powerDataPointBean = null;

    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    //界面名称
    private String sceneAdd;
    private String curtain;

    String mFunctionType;
    private String noSet;
    private String noAction;

    private String second;
    private String minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity attaches to it, so this activity's
        // resources come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_curtain_setting2);

        // Views are looked up before listeners are set, because initListener dereferences the view
        // fields.
        initView();
        initListener();
        // Label strings must be loaded before the title, the device type and the delay text are
        // set below.
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(curtain);
        //数据处理相关
        getFirstDevice();
        devlistBeanList=getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }


    private void initData() {
        // Labels come from the application context held in MyApplication, not from this activity's
        // wrapped context.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        curtain = MyApplication.context.getString(R.string.curtain);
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
        top_device_type = findViewById(R.id.top_device_type);
        title_text_view = findViewById(R.id.title_text_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_power = findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
    }

    //获取延时时间值
    private void getDelayValue() {
        // When several entries carry the same device id, the delay of the last one wins.
        if (mDevice != null) {
            int id = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null && bean.getDevid() == id) {
                        mDelayValue = bean.getDelay();
                    }
                }
            }
        }

    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScene.PorfileBean.DevlistBean>  devlistBeanList = AddSceneBridge.getInstance().getDevlistBean();
        return devlistBeanList;
    }

    private void setDelayTime() {
        // Maps stored seconds to a label, for example 180 becomes "3" followed by the minute
        // label, and 0 shows the "not set" text; a value outside the listed steps, or -1, leaves
        // the text as the layout set it.
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText("1"+second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText("2"+second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText("3"+second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText("4"+second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText("5"+second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText("6"+second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText("7"+second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText("8"+second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText("9"+second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText("10"+second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText("30"+second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText("1"+minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText("3"+minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText("5"+minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText("10"+minute);
            }
        }
    }

    //普通窗帘设置
    private void setPower() {
        // Turns the stored number into its display name through the data point's parallel JSON
        // arrays; if the number has no name, or is still -1, the label keeps its previous text.
        if (powerDataPointBean != null) {
            String values1 = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();

            try {
                HashMap<Integer, String> map = getNameValueMap(names, values1);
                String s = map.get(mPowerValue);
                if (s != null && s.length() > 0) {
                    text_power.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //获取PoWer值
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int id = mDevice.getDeviceid();
            // The data point id is stored as a string in the database bean but as an int in the
            // scene entries, so it is parsed before comparing.
            int powerid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null && bean.getDevid() == id) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean bean1 : dplist) {
                                if (bean1 != null && bean1.getDpid() == powerid) {
                                    Object o = bean1.getData();
                                    if (o != null && o.toString() != null && o.toString().length() > 0) {
                                        // Scene data can arrive as a decimal string such as "1.0",
                                        // so it is parsed as a double and truncated, giving 1.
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


    /**
     * Pairs the two JSON arrays by index, so names ["a","b"] with values [1,0] give {1:"a",
     * 0:"b"}; arrays of different length give an empty map, and a repeated value keeps the later
     * name.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray array_name = new JSONArray(names);
        JSONArray array_value = new JSONArray(values);
        if (array_name.length() == array_value.length()) {
            for (int i = 0; i < array_value.length(); i++) {
                int value = array_value.getInt(i);
                String name = array_name.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }


    private void getFirstDevice() {
        List<ProjectListResponse.Device> groupDevice = AddSceneBridge.getInstance().getSeelctDevice();
        // Only the first selected device is used to read existing settings and definitions,
        // although confirming applies the settings to every selected device.
        if (groupDevice != null && groupDevice.size() > 0) {
            mDevice = groupDevice.get(0);
        }
    }

    /**
     * Copies each data value that the scene already stores for the device into the device's own
     * data point beans, leaving a bean unchanged when the scene has no value for it.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist1 = device.getDplist();
            if (dplist1 != null) {
                for (ProjectListResponse.DPBean bean : dplist1) {
                    int dpid = bean.getDpid();
                    Object o = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (o != null && o.toString() != null && o.toString().length() > 0) {
                        bean.setData(o);
                    }
                }
                device.setDplist(dplist1);

            }

        }

    }

    private Object mGetData(int deviceID, int dataPointId, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null && deviceID == devlistBean.getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (int k = 0; k < dplist.size(); k++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(k);
                            if (dplistBean != null && dataPointId == dplistBean.getDpid()) {
                                return dplistBean.getData();
                            }

                        }
                    }

                }
            }
        }
        // An empty string means no match; callers skip it with their length check, so it never
        // overwrites data.
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The value editor receives its input through the bridge singleton rather than
                // intent extras, so both must be set before starting it.
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.bottom_make_sure:
                // Confirming first drops every existing scene entry of a selected device, then
                // appends one fresh entry per selected device, so each selected device ends up
                // once in the list, carrying the new settings.
                List<Integer> selectDeviceId = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBean = removeRepeatDevice(selectDeviceId);
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                devlistBean.addAll(sceneDeviceBySelectDevice);
                // The same list is handed to both the scene details page and the bridge so both
                // see the edited scene.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBean);
               AddSceneBridge.getInstance().setDevlistBean(devlistBean);
                finish();
                break;
            case R.id.time_delay_parent:
                Intent intent2 = new Intent(CurtainParameterListActivity.this, SelectDelayDialog.class);//new一个intent对象
                // The dialog answers with its chosen label under "selecttext", handled in
                // onActivityResult.
                startActivityForResult(intent2, set_time_delay_code);//使用startActivityForResult跳转
                break;
        }

    }

    /**
     * Removes, through the iterator, the entries of the list returned by the bridge whose device
     * id is in selectID; null entries are kept.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectID) {
        List<DownloadScene.PorfileBean.DevlistBean> newdevlistBean  = AddSceneBridge.getInstance().getDevlistBean();
        if (newdevlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = newdevlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null && selectID.contains(devlistBean.getDevid())) {
                        iterator.remove();
                    }
                }

            }
        }

        return newdevlistBean;
    }

    private List<Integer> getSelectDeviceID() {
        List<Integer> id = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    id.add(device.getDeviceid());
                }
            }
        }
        return id;
    }

    /**
     * Puts the entries into the given map keyed by device id, so a later entry replaces an earlier
     * one with the same id, then returns the map's values in HashMap key order rather than input
     * order.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    map.put(bean.getDevid(), bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        if (map != null) {
            Set<Integer> integers = map.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        list.add(map.get(iterator.next()));
                    }
                }
            }
        }
        return list;
    }


    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // A delay never read or chosen is saved as 0 rather than -1.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    int id = device.getDeviceid();
                    devlistBean.setDevid(id);
                    // Each device gets its own list from a new getDpList call, so no data point
                    // object is shared between devices.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = getDpList();
                    devlistBean.setDplist(dplist);
                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    /**
     * Holds at most the one curtain entry; it is empty while no value is chosen or no curtain data
     * point exists.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            list.add(powerDp);
        }
        return list;
    }

    /**
     * Returns null unless both a curtain data point and a chosen value exist; the value is written
     * as an int.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                dplistBean.setData(mPowerValue);
            }

        }
        return dplistBean;
    }

    /**
     * Builds a device id to entry map from the entries loaded at start; a repeated id keeps the
     * last entry.
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    map.put(bean.getDevid(), bean);
                }
            }

        }
        return map;
    }


    /**
     * Queries the greenDAO table for every data point definition of the device's protocol; returns
     * null with no device, which later lookups treat as "no curtain point".
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }

    /**
     * Returns the first definition whose tag is "blind3" or "blind2", so list order decides when
     * both are present.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> dataPointBeanList) {
        if (dataPointBeanList != null) {
            for (DatapointBean bean : dataPointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("blind3") || (tag.equals("blind2"))) {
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
        // Replies without data, or with a result other than RESULT_OK, leave the current choices
        // untouched.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // -1 is the default when the editor sends no value, which again means nothing is
                // chosen.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {

                // The dialog's reply is a display label, so it is turned back into seconds by
                // comparing against the same number and unit labels, for example the minute label
                // after "5" gives 300.
                String strRet = data.getStringExtra("selecttext"); //得到传回来的strRet值

                if (strRet != null) {
                    // Zero seconds is shown with the "not set" text rather than as a time.
                    if (strRet.equals("0"+second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (strRet.equals("1"+second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("2"+second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("3"+second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("4"+second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("5"+second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("6"+second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("7"+second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("8"+second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("9"+second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("10"+second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("30"+second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("1"+minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("3"+minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("5"+minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(strRet);
                    } else if (strRet.equals("10"+minute)) {
                        mDelayValue = 600;
                        text_time_delay.setText("10"+minute);
                    }else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }
}
