/*
 * Edits one scene action for the devices picked on an earlier screen: an arming-state value taken
 * from a datapoint tagged "armingsta", plus a delay. onCreate reads the first selected device from
 * EditSceneBridge and the scene's device list. It copies saved datapoint data onto that device and
 * loads the device protocol's datapoint definitions from the greenDAO database. It then reads the
 * current arming value and delay from the scene entry and shows them. The two rows open
 * EditSceneSetParameterActivity and SelectDelayDialog for results, which update mPowerValue and
 * mDelayValue. Confirm replaces each selected device's scene entry with a new one and stores the
 * list in EditSceneActivity.porfileBean and the bridge.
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

public class SecuritySettingActivity3 extends BaseActiivty implements View.OnClickListener {


    /**
     * Request code for the parameter screen; onActivityResult uses it to tell that result apart
     * from the delay dialog's.
     */
    private int set_power_code = 0;
    /**
     * Request code for SelectDelayDialog; it must differ from set_power_code, or the two result
     * branches would collide.
     */
    private int set_time_delay_code = 4;
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * -1 means no arming value is known. getPowerDp then adds no datapoint, and setPower finds no
     * name for it.
     */
    private int mPowerValue = -1;
    /**
     * Delay in seconds, or -1 when unknown. -1 leaves the label untouched, and new scene entries
     * are written with 0 instead.
     */
    private int mDelayValue = -1;
    /**
     * Localized texts loaded in initData; second and minute both build the delay labels and parse
     * the dialog's returned text.
     */
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    View time_delay_parent;
    View relativeLayout_back;
    TextView text_time_delay;
    View power_parent;
    TextView text_power;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    String mFunctionType;
    ProjectListResponse.Device mDevice;

    /**
     * Definition tagged "armingsta" for mDevice's protocol. While null, the arming value is
     * neither read, shown nor written.
     */
    private DatapointBean powerDataPointBean = null;

    /**
     * Replaced in onCreate by the query result, which is null when no device was selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();


    /**
     * 初始化多语言
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super receives it, so the activity's resources come
        // from MyContextWrapper's context.
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views exist before listeners are attached. mDevice is set before anything
        // reads it, and powerDataPointBean is set before getPowerValue uses its id. Both values
        // are read before setPower and setDelayTime display them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting3);
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();//在选择完列表之后，设置了第一个，显示设置界面
        // Changes mDevice's own datapoint objects in place; nothing is returned.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();

        setPower();
        setDelayTime();
    }


    private void initData() {
        // These strings must be loaded before any dialog result arrives, because onActivityResult
        // compares the returned text with second and minute.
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
     * Scans every scene entry with mDevice's id, so if several match the last one's delay wins.
     * With no match mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceId = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean sceneDevice : devlistBeanList) {
                    if (sceneDevice != null) {
                        int devid = sceneDevice.getDevid();
                        if (devid == deviceId) {
                            mDelayValue = sceneDevice.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridge.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into a label: 0 shows noSet, 1 to 10 and 30 show seconds, 60 shows
     * "1" plus minute, and 180 shows "3" plus minute. Any other value, -1 included, leaves the
     * label as the layout set it.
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
     * Pairs the definition's JSON names and values and shows the name for mPowerValue. For
     * example, values [0,1], names ["A","B"] and mPowerValue 1 show "B". A missing key or a parse
     * error leaves the label unchanged.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
                String name = map.get(mPowerValue);
                if (name != null && name.length() > 0) {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene entry for mDevice, then the datapoint whose dpid equals the definition's id
     * parsed as an int. It stores that datapoint's data as an int; the last match wins.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int deviceId = mDevice.getDeviceid();
                String dpId = powerDataPointBean.getId();
                int dpIdInt = Integer.parseInt(dpId);
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean sceneDevice : devlistBeanList) {
                        if (sceneDevice != null) {
                            int devid = sceneDevice.getDevid();
                            if (devid == deviceId) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = sceneDevice.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            int dpid = dplistBean.getDpid();
                                            if (dpid == dpIdInt) {
                                                Object data = dplistBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    // The data is parsed as a double and then cast, so
                                                    // "1.0" becomes 1 and "2.7" is truncated to 2.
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
     * 生成value和name map
     *
     * @param value
     */
    private HashMap<Integer, String> getNameValueMap(String name, String value) throws JSONException {
        // Keys are the integer values and entries are the names at the same index. If the array
        // lengths differ the map is empty, and a repeated value keeps the name at its later index.
        HashMap<Integer, String> nameValueMap = new HashMap<>();
        JSONArray nameArrJson = new JSONArray(name);
        JSONArray valueArrJson = new JSONArray(value);
        if (nameArrJson.length() == valueArrJson.length()) {
            for (int i = 0; i < valueArrJson.length(); i++) {
                int intValue = valueArrJson.getInt(i);
                String intName = nameArrJson.getString(i);
                nameValueMap.put(intValue, intName);
            }
        }
        return nameValueMap;
    }

    /**
     * Only the first selected device drives what this screen shows. An empty or null selection
     * leaves mDevice null, and every later step in onCreate then skips its work.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * For each datapoint of the device, looks up the data saved in the scene for the same device
     * and dpid. It overwrites the datapoint only when that data's text is non-empty. A miss
     * returns "" from mGetData, so the device's existing data stays.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> datas) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {

                    int dpBeanDpid = dpBean.getDpid();
                    Object dpBeanData = mGetData(device.getDeviceid(), dpBeanDpid, datas);
                    if (dpBeanData != null) {
                        String str = dpBeanData.toString();
                        if (str != null && str.length() > 0) {
                            dpBean.setData(dpBeanData);
                        }
                    }
                }
                // The same list object is set back on the device, so the earlier setData calls
                // already hold.
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first datapoint matching both ids. If one entry for the device lacks
     * the dpid, later entries with the same device id are still searched. The result can be null
     * when the stored data itself is null.
     */
    private Object mGetData(int deviceId, int dpid, List<DownloadScene.PorfileBean.DevlistBean> datas) {
        if (datas != null && datas.size() > 0) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                DownloadScene.PorfileBean.DevlistBean sceneDevice = datas.get(i);
                if (sceneDevice != null) {
                    if (deviceId == sceneDevice.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = sceneDevice.getDplist();
                        if (dplist != null) {
                            int size1 = dplist.size();
                            for (int i1 = 0; i1 < size1; i1++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(i1);
                                if (dplistBean != null) {
                                    if (dpid == dplistBean.getDpid()) {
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
        // An empty string marks "not found"; updateAdapterData drops it by its zero length.
        return "";
    }

    @Override
    public void onClick(View v) {
        // The power row passes the definition and the current value through the bridge, since its
        // intent carries no extras. The chosen value comes back as the "DataPointValue" extra.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                Intent intent = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                Intent intent1 = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(intent1, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Removal runs before the append, so each selected device ends up in the list
                // exactly once, carrying the new settings.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice = removeRepeatDevice(selectDeviceID);
                // Null only when the bridge holds no device list; an empty list is used so the new
                // entries can still be added.
                if (removeRepeatDevice == null) {
                    removeRepeatDevice = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                removeRepeatDevice.addAll(sceneDeviceBySelectDevice);
                EditSceneActivity.porfileBean.setDevlist(removeRepeatDevice);
                EditSceneBridge.getInstance().setDevlistBean(removeRepeatDevice);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * 移除重复的设备
     *
     * @param selectDeviceID 重复的设备id
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> originData = EditSceneBridge.getInstance().getDevlistBean();
        if (originData != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = originData.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        // The int device id is boxed, so contains compares by value against the
                        // Integer list.
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }


        return originData;
    }

    /**
     * 获取在场景执行界面选择的设备id
     *
     * @return
     */
    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped, and a device selected twice gives its id twice.
        List<Integer> mData = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    mData.add(deviceid);
                }
            }
        }
        return mData;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> oldDevice, List<DownloadScene.PorfileBean.DevlistBean> mData) {
        if (mData != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : mData) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    // An entry with an id already in oldDevice replaces the earlier one, so the
                    // last of mData wins for each id.
                    oldDevice.put(devid, devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> newData = new ArrayList<>();
        if (oldDevice != null) {
            Set<Integer> integers = oldDevice.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    Integer next = iterator.next();
                    DownloadScene.PorfileBean.DevlistBean devlistBean = oldDevice.get(next);
                    newData.add(devlistBean);
                }
            }
        }
        return newData;
    }


    /**
     * Every selected device gets a new entry with the same delay and arming datapoint, not just
     * the first one shown on screen. An unknown delay of -1 is written as 0.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> newData = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean sceneDevice = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue != -1) {
                        sceneDevice.setDelay(mDelayValue);
                    } else {
                        sceneDevice.setDelay(0);
                    }
                    sceneDevice.setDevname(device.getName());
                    sceneDevice.setDevid(device.getDeviceid());
                    // Called once per device, so each entry gets its own list and datapoint
                    // object.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    sceneDevice.setDplist(dpList);
                    newData.add(sceneDevice);
                }
            }
        }
        return newData;
    }

    /**
     * Holds at most one datapoint; it is empty when there is no armingsta definition or no chosen
     * value.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> mColorData = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        if (powerDp != null) {
            mColorData.add(powerDp);
        }
        return mColorData;
    }

    /**
     * Builds the datapoint from the definition's id and the chosen value. For example, id "12"
     * with mPowerValue 1 gives dpid 12 and data 1.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean mPowerDp = null;
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                mPowerDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                int pid = Integer.parseInt(powerDataPointBean.getId());
                mPowerDp.setDpid(pid);
                mPowerDp.setData(mPowerValue);
            }
        }
        return mPowerDp;
    }

    /**
     * 以设备id为键获取场景中的设备
     *
     * @return
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keyed by device id, so a later entry with the same id replaces an earlier one.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    int devid = devlistBean.getDevid();
                    sceneDeviceMap.put(devid, devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            // Queries the local greenDAO table for every definition whose protocol id equals the
            // device's.
            List<DatapointBean> datapointBeens = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeens;
        }
        return null;
    }

    /**
     * Returns the first definition tagged "armingsta", or null when the list is null or has none.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> beanList) {
        if (beanList != null) {
            for (DatapointBean bean : beanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("armingsta")) {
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
        // A result without an intent changes nothing, so both values and labels stay as they were.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // If the extra is missing the value becomes -1, which clears the arming choice.
                int value = data.getIntExtra("DataPointValue", -1);
                mPowerValue = value;
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The delay comes back only as display text and is turned into seconds by matching
                // it against the same number and unit labels. For example, "3" plus minute gives
                // 180.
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
                        // Text matching no known label is treated as 0 and shown as noSet, the
                        // same as "0" plus second.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }

}
