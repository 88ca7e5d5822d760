/*
 * Activity for editing what an air switch scene sets: the power state and the start delay for the
 * devices picked for a scene. On creation it reads the picked devices and the scene's device
 * entries from the EditSceneBridge singleton. It works on the first picked device, loads that
 * device protocol's "power" data point from the greenDAO database, and shows the saved power label
 * and delay. Tapping power or delay opens a child screen, and onActivityResult writes the answer
 * into mPowerValue or mDelayValue. Confirm replaces every scene entry for a picked device with a
 * new entry holding those two values. It then stores the list on EditSceneActivity.porfileBean and
 * on the bridge.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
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

public class AirSwitchSettingAboutEditScene extends BaseActiivty implements View.OnClickListener {
    /**
     * Request code for the parameter screen; onActivityResult compares against it to tell a power
     * result from a delay result.
     */
    private int set_power_code = 0;
    /**
     * Request code for SelectDelayDialog; it must differ from set_power_code (0) or delay results
     * would be read as power results.
     */
    private int set_time_delay_code = 4;
    TextView text_power;
    View power_parent;
    View time_delay_parent;
    /**
     * Data point of the device protocol whose tag is "power"; stays null if none matches or there
     * is no device, and then power is neither shown nor saved.
     */
    private DatapointBean powerDataPointBean = null;
    /**
     * Localized unit suffix joined to a number, e.g. 5 + second; onActivityResult builds the same
     * strings to match the dialog's text.
     */
    private String second;
    private String minute;
    ProjectListResponse.Device mDevice;
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    String mFunctionType;
    /**
     * Chosen power value; -1 means none is known, and getPowerDp then adds no power entry.
     */
    private int mPowerValue = -1;
    /**
     * Delay in seconds; -1 means none is known, so setDelayTime shows nothing and new scene
     * entries get delay 0.
     */
    private int mDelayValue = -1;
    TextView text_time_delay;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    private String noAction;
    private String noSet;
    /**
     * Replaced in onCreate by the database query result, which is null when there is no device.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_about_edit_scene);
        // The order is required: the strings from initData must exist before setPower and
        // setDelayTime write labels. mDevice must be set before its data points are queried, and
        // powerDataPointBean must be set before getPowerValue can find its dpid.
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies the saved scene values onto the first device's data points, so the device
        // reflects the scene being edited.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        // Reads the values to show only after the power data point and scene entries are loaded;
        // the two set calls that follow turn them into text.
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initData() {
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

    View relativeLayout_back;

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
     * Scans every scene entry for the first device's id; when several entries match, the last
     * one's delay wins. If none matches, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int did = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null) {
                        if (devlistBean.getDevid() == did) {
                            mDelayValue = devlistBean.getDelay();
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns whatever list the bridge holds; it may be null, which the readers of devlistBeanList
     * handle.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        EditSceneBridge editSceneBridge = EditSceneBridge.getInstance();
        return editSceneBridge.getDevlistBean();
    }

    /**
     * Turns the delay in seconds into a label. Only 0–10, 30, 60, 180, 300 and 600 produce text,
     * and 0 shows the "not set" string. For example, 180 becomes 3 + minute. Any other value, or
     * -1, leaves the view unchanged.
     */
    private void setDelayTime() {
        if(mDelayValue != -1){
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            } else if (mDelayValue == 1) {
                text_time_delay.setText(1 + second);
            } else if (mDelayValue == 2) {
                text_time_delay.setText(2 + second);
            } else if (mDelayValue == 3) {
                text_time_delay.setText(3 + second);
            } else if (mDelayValue == 4) {
                text_time_delay.setText(4 + second);
            } else if (mDelayValue == 5) {
                text_time_delay.setText(5 + second);
            } else if (mDelayValue == 6) {
                text_time_delay.setText(6 + second);
            } else if (mDelayValue == 7) {
                text_time_delay.setText(7 + second);
            } else if (mDelayValue == 8) {
                text_time_delay.setText(8 + second);
            } else if (mDelayValue == 9) {
                text_time_delay.setText(9 + second);
            } else if (mDelayValue == 10) {
                text_time_delay.setText(10 + second);
            } else if (mDelayValue == 30) {
                text_time_delay.setText(30 + second);
            } else if (mDelayValue == 60) {
                text_time_delay.setText(1 + minute);
            } else if (mDelayValue == 180) {
                text_time_delay.setText(3 + minute);
            } else if (mDelayValue == 300) {
                text_time_delay.setText(5 + minute);
            } else if (mDelayValue == 600) {
                text_time_delay.setText(10 + minute);
            }
        }


    }

    /**
     * Builds a value-to-name map from the data point's JSON arrays and shows the name for
     * mPowerValue. If the value is -1 or missing from the map, the lookup gives null and the label
     * keeps its text. A JSON error is only printed.
     */
    private void setPower() {
        HashMap<Integer, String> map;
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                map = getNameValueMap(names, values);
                String value = map.get(mPowerValue);
                if (value != null && value.length() > 0) {
                    text_power.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Finds the scene entry for the first device, then its data item whose dpid equals the power
     * data point's id, and takes that item's data as the power value. The data is parsed as a
     * double and cast to int, so "1" and "1.0" both give 1. A later match overwrites an earlier
     * one.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int did = mDevice.getDeviceid();
                int dpid = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                        if (devlistBean != null) {
                            if (devlistBean.getDevid() == did) {
                                List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                                if (dplist != null) {
                                    for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                        if (dplistBean != null) {
                                            if (dplistBean.getDpid() == dpid) {
                                                Object data = dplistBean.getData();
                                                if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                    String name = data.toString();

                                                    // Double.parseDouble throws NumberFormatException
                                                    // for text that is not a number; nothing here
                                                    // catches it.
                                                    mPowerValue = (int) Double.parseDouble(name);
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
     * Pairs the two JSON arrays by index. For example, names ["Off","On"] with values [0,1] gives
     * {0:"Off", 1:"On"}. If the lengths differ, the map is returned empty. If a value repeats, the
     * later name replaces the earlier one.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valueArray = new JSONArray(values);
        if (nameArray.length() == valueArray.length()) {
            for (int i = 0; i < valueArray.length(); i++) {
                int value = valueArray.getInt(i);
                String name = nameArray.getString(i);
                map.put(value, name);
            }
        }


        return map;
    }

    /**
     * Only the first picked device is edited; mDevice stays null when the list is null or empty,
     * and the later setup steps then do nothing.
     */
    private void getFirstDevice() {
        EditSceneBridge editSceneBridge = EditSceneBridge.getInstance();
        List<ProjectListResponse.Device> seelctDevice = editSceneBridge.getSeelctDevice();
        if (seelctDevice != null) {
            if (seelctDevice.size() > 0) {
                mDevice = seelctDevice.get(0);
            }
        }
    }

    /**
     * 更新列表数据
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> deviceUpdateData) {
        // For each data point of the device, looks up the saved scene data by device id and dpid
        // and writes it onto the data point. mGetData returns "" when there is no match, and the
        // length check skips that case, so the existing data is kept.
        if (mDevice != null) {

            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(mDevice.getDeviceid(), dpid, deviceUpdateData);
                    if (data != null) {
                        if (data.toString() != null && data.toString().length() > 0) {
                            dpBean.setData(data);
                        }
                    }
                }
                // Sets the same list object back after its elements were changed in place.
                mDevice.setDplist(dplist);
            }

        }


    }

    /**
     * Returns the data of the first dp item matching both ids. A matching device entry that lacks
     * the dpid does not stop the search; later entries are still checked.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean bean = list.get(i);
                if (bean != null) {
                    if (deviceid == bean.getDevid()) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean bean1 = dplist.get(j);
                                if (bean1 != null) {
                                    if (dpid == bean1.getDpid()) {
                                        return bean1.getData();
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        // An empty string, not null, marks "not found"; callers skip it by its zero length.
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // Hands the power data point and current value to the parameter screen through the
                // bridge singleton, because the Intent carries no extras. The result comes back as
                // the "DataPointValue" extra.
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);

                startActivityForResult(new Intent(this, EditSceneSetParameterActivity.class),
                        set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Confirm: drop every existing scene entry for a picked device, then append newly
                // built entries for them. The result is one entry per picked device, with the
                // chosen values.
                List<Integer> removeRepeatDeviceNeedDeleteList = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevices = removeRepeatDevice(removeRepeatDeviceNeedDeleteList);
                // removeRepeatDevice returns null when the bridge holds no list, so an empty list
                // is used before appending.
                if (removeRepeatDevices == null) {
                    removeRepeatDevices = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                removeRepeatDevices.addAll(sceneDeviceBySelectDevice);

                // The same list object goes to both the edit screen's profile and the bridge.
                EditSceneActivity.porfileBean.setDevlist(removeRepeatDevices);
                EditSceneBridge.getInstance().setDevlistBean(removeRepeatDevices);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this, SelectDelayDialog.class), set_time_delay_code);
                break;
        }
    }
    /**
     * 从场景设备列表中去除已被选择的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> devlistBeanList) {


        // Removes matching entries from the list object returned by the bridge, through the
        // iterator, so the removal changes that object itself. The parameter, despite its name,
        // holds device ids. Each boxed devid is compared to them with equals.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList1 = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBeanList1 != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList1.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        if (devlistBeanList.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }
                }

            }
        }
        return devlistBeanList1;
    }

    /**
     * Collects the ids of all non-null picked devices in list order; duplicates are kept.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectDeviceList = new ArrayList<>();
        EditSceneBridge editSceneBridge = EditSceneBridge.getInstance();
        List<ProjectListResponse.Device> seelctDevice = editSceneBridge.getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    selectDeviceList.add(deviceid);
                }
            }
        }
        return selectDeviceList;
    }

    /**
     * 将选中的设备合并到原场景设备中，返回其中第一个设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDevice, List<DownloadScene.PorfileBean.DevlistBean> DevlistBeans) {

        // Adds the given entries to the map by devid, so a later entry replaces an earlier one
        // with the same id.
        if (DevlistBeans != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : DevlistBeans) {
                if (devlistBean != null) {
                    sceneDevice.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> mergeDevlistBeanList = new ArrayList<>();
        if (sceneDevice != null) {
            Set<Integer> keys = sceneDevice.keySet();
            if (keys != null) {
                Iterator<Integer> iterator = keys.iterator();
                if (iterator != null) {
                    // Only the first key in HashMap iteration order is taken, so the returned list
                    // holds one entry, and that order is not the insertion order.
                    Integer next = iterator.next();
                    mergeDevlistBeanList.add(sceneDevice.get(next));
                }
            }
        }
        return mergeDevlistBeanList;

    }

    /**
     * 根据选中的设备 得到场景设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new entry for each non-null picked device. Each entry gets the device name
        // and id, the shared delay, and its own power list from getDpList. A delay of -1 is stored
        // as 0.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        EditSceneBridge editSceneBridge = EditSceneBridge.getInstance();
        List<ProjectListResponse.Device> seelctDevice = editSceneBridge.getSeelctDevice();
        if (seelctDevice != null) {
            for (int i = 0; i < seelctDevice.size(); i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = getDpList();
                    devlistBean.setDplist(dplistBeans);
                    devlistBeanList.add(devlistBean);
                }

            }
        }

        return devlistBeanList;
    }

    /**
     * @return 得到dp list 列表，只含电源
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // getPowerDp gives null when no power value exists; removing the null leaves an empty
        // list, so no null item is ever stored.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> mDPlistBeanList = new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDP = getPowerDp();
        mDPlistBeanList.add(powerDP);
        mDPlistBeanList.removeAll(Collections.singleton(null));
        return mDPlistBeanList;
    }

    /**
     * get power dp 电源
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Returns null unless both the power data point and a chosen value exist. The dpid comes
        // from parsing the data point's string id.
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
                dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                dplistBean.setData(mPowerValue);
                return dplistBean;
            }
        }
        return null;
    }

    /**
     * Keys the scene entries by devid; a later entry with the same id replaces the earlier one.
     */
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
     * Queries greenDAO for every data point whose Protocolid equals the device's protocol id.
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
     * Returns the first data point tagged "power" in query order, or null when none is tagged so.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    if (datapointBean.getTag().equals("power")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as from leaving a child screen without a result, changes nothing.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, and setPower then leaves the label unchanged.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The dialog returns the label text, not a number, so the text is matched against
                // the same number + unit strings to get seconds. For example, 3 + minute becomes
                // 180.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    if (selecttext.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selecttext.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selecttext);
                    } else if (selecttext.equals(10 + minute)) {
                        mDelayValue = 600;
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
