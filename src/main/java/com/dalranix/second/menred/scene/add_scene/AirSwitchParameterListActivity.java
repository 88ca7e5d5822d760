/*
 * Edits what an air-switch device does in a scene, a power datapoint value plus a delay, and on
 * confirm applies it to every device selected in AddSceneBridge. onCreate takes the first selected
 * device and the scene's device list from the bridge, loads that device's datapoint definitions
 * from greenDAO by protocol id, picks the one tagged "power", and fills both labels from the
 * scene's existing entry for that device. Power and delay taps open SetParameterActivity or
 * SelectDelayDialog and read the choice back in onActivityResult. Confirm swaps the selected
 * devices' scene entries for new ones and stores the list in SceneDetailsActivity.porfileBean and
 * in the bridge.
 */
package com.dalranix.second.menred.scene.add_scene;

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

public class AirSwitchParameterListActivity extends BaseActiivty implements View.OnClickListener {

    private String sceneAdd;
    private String air_switch;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;

    TextView
            top_device_type,
            text_power,
            text_time_delay;


    private TextView title_text_view;
    View
            relativeLayout_back,
            power_parent,
            time_delay_parent;
    TextView
            bottom_make_sure,
            bottom_cancel;


    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the power
     * result (0) from the delay dialog result (4).
     */
    private int set_power_code = 0;
    private int set_time_delay_code = 4;

    /**
     * Chosen power datapoint value; -1 means none is known, and getPowerDp then adds no power
     * entry on confirm.
     */
    private int mPowerValue = -1;
    /**
     * Delay in seconds, where 0 means none; -1 means none is known, which is saved as 0 on confirm
     * and leaves the label untouched on load.
     */
    private int mDelayValue = -1;

    /**
     * Datapoint definition tagged "power" for the device's protocol, or null when there is none;
     * every power read, write and display step is skipped while it is null.
     */
    private DatapointBean powerDataPointBean = null;


    private List<DatapointBean> datapointBeanList = new ArrayList<>();
    /**
     * Same list object as the bridge's scene entries, so the in-place removals that
     * removeRepeatDevice makes on confirm also show up here.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * First selected device; only this device drives the values shown on load, although confirm
     * writes entries for all selected devices.
     */
    ProjectListResponse.Device mDevice;

    String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_about_add_scene);

        // Order matters: views must be found before listeners are attached and before initData's
        // strings are shown, and mDevice, devlistBeanList and powerDataPointBean must be set
        // before the value lookups that read them.
        initView();
        initListener();
        initData();

        title_text_view.setText(sceneAdd);
        top_device_type.setText(air_switch);

        //得到传来的第一个设备
        getFirstDevice();

        // Null when the bridge holds no scene entries; the lookups below then keep their -1
        // defaults.
        devlistBeanList = getDevlistBean();
        //#由设备更新数据
        updateAdapterData(mDevice, devlistBeanList);

        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);

        // getPowerValue needs powerDataPointBean from the line above, and setPower needs the value
        // that getPowerValue finds.
        getPowerValue();
        getDelayValue();

        setPower();
        setDelayTime();

    }

    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_switch = MyApplication.context.getString(R.string.ACContactor);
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
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        text_power = (TextView) findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);

        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);

    }

    /**
     * Scans every scene entry for the device's id without stopping, so when there are duplicates
     * the last match's delay wins; mDelayValue stays -1 when nothing matches.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        if (bean.getDevid() == deviceid) {
                            mDelayValue = bean.getDelay();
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
     * Turns a stored delay in seconds into its label: 0 shows the not-set text, 1 to 10 and 30
     * show seconds, and 60, 180, 300 and 600 show 1, 3, 5 and 10 minutes. For example, 180 gives
     * "3" plus the minute string. Any other value, including -1, leaves the label as laid out.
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
     * Shows the name paired with mPowerValue in the datapoint's parallel name and value JSON
     * arrays. When the value has no name, including -1, or the JSON cannot be parsed, the label
     * keeps its current text.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> map = getNameValueMap(names, values);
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
     * Finds the power datapoint's entry inside the scene entry for mDevice; the dpid comes from
     * parsing the bean's string id. Every match is taken in turn, so the last one wins.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null) {
                        if (bean.getDevid() == deviceid) {
                            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> plistBeanList = bean.getDplist();
                            if (plistBeanList != null) {
                                for (DownloadScene.PorfileBean.DevlistBean.DplistBean plistBean : plistBeanList) {
                                    if (plistBean != null) {
                                        if (plistBean.getDpid() == dpid) {
                                            Object data = plistBean.getData();
                                            if (data != null && data.toString() != null && data.toString().length() > 0) {
                                                // Data is an Object, so it is parsed from its string
                                                // form as a double and then cast; for example, "1.0"
                                                // gives 1 and "1.7" truncates to 1.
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
     * Pairs values[i] with names[i]; for example, names ["A","B"] with values [0,1] gives {0:"A",
     * 1:"B"}. Arrays of different lengths yield an empty map, a repeated value keeps the later
     * name, and malformed JSON or a non-numeric value throws JSONException to setPower.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray nameJa = new JSONArray(names);
        JSONArray valueJA = new JSONArray(values);
        if (nameJa.length() == valueJA.length()) {
            for (int i = 0; i < valueJA.length(); i++) {
                int value = valueJA.getInt(i);
                String name = nameJa.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * Leaves mDevice null when no device was selected, which turns off every per-device lookup in
     * onCreate.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> deviceList = AddSceneBridge.getInstance().getSeelctDevice();
        if (deviceList != null && deviceList.size() > 0) {
            mDevice = deviceList.get(0);
        }
    }

    /**
     * Copies the scene's stored data into the device's own datapoint beans in place, matched by
     * dpid. Datapoints with no stored data keep their current value, because mGetData returns an
     * empty string for them and the length check skips it.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dpBeanList = device.getDplist();
            if (dpBeanList != null) {
                for (ProjectListResponse.DPBean bean : dpBeanList) {
                    int dpid = bean.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        bean.setData(data);
                    }
                }
                device.setDplist(dpBeanList);
            }
        }
    }

    /**
     * Returns the data of the first entry that matches both the device id and the dpid.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int i = 0; i < devlistBeanList.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(i);
                if (devlistBean != null) {
                    if (deviceid == (devlistBean.getDevid())) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> plistBeanList = devlistBean.getDplist();
                        if (plistBeanList != null) {
                            for (int j = 0; j < plistBeanList.size(); j++) {
                                DownloadScene.PorfileBean.DevlistBean.DplistBean plistBean = plistBeanList.get(j);
                                if (plistBean != null) {
                                    if (dpid == plistBean.getDpid()) {
                                        return plistBean.getData();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // The empty string, not null, signals that nothing matched; callers skip it through their
        // length check.
        return "";
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            // The datapoint bean and the current value travel through the bridge rather than the
            // intent, so they are stored there before the activity starts.
            case R.id.power_parent:
                AddSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridge.getInstance().setDatapointValue(mPowerValue);
                mIntent = new Intent(this, SetParameterActivity.class);
                startActivityForResult(mIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.relativeLayout_back:
                this.finish();
                break;
            case R.id.bottom_cancel:
                this.finish();
                break;
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceIDList = getSelectDeviceID();
                // Removes the selected devices' old entries from the bridge list in place, and the
                // new entries are then appended, so each selected device ends up with one entry.
                // For example, with stored devices 5 and 7 and selected devices 7 and 9, removal
                // leaves 5 and appending gives 5, 7, 9.
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = removeRepeatDevice(selectDeviceIDList);
                if (devlistBeanList == null) {
                    devlistBeanList = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList1 = getSceneDeviceBySelectDevice();
                devlistBeanList.addAll(devlistBeanList1);
                // Both holders get the same list object, so the scene details and any later run of
                // onCreate here see the new entries.
                SceneDetailsActivity.porfileBean.setDevlist(devlistBeanList);
                AddSceneBridge.getInstance().setDevlistBean(devlistBeanList);
                this.finish();
                break;
            // The dialog's choice comes back as display text in onActivityResult, not as a number.
            case R.id.time_delay_parent:
                mIntent = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(mIntent, set_time_delay_code);
                break;
        }
    }

    /**
     * Works on the bridge's own list and returns it, or null when the bridge has none. Entries
     * whose device id is in the given list are removed through the iterator, which avoids the
     * ConcurrentModificationException that removing from the list during iteration would throw.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIDList) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridge.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> it = devlistBeanList.iterator();
            if (it != null) {
                while (it.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean bean = it.next();
                    if (bean != null) {
                        if (selectDeviceIDList.contains(bean.getDevid())) {
                            it.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Collects the id of each non-null selected device; the list is empty when the bridge has no
     * selection.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> selectDeviceIDList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridge.getInstance().getSeelctDevice();
        if (deviceList != null) {
            for (ProjectListResponse.Device bean : deviceList) {
                if (bean != null) {
                    selectDeviceIDList.add(bean.getDeviceid());
                }
            }
        }
        return selectDeviceIDList;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map, List<DownloadScene.PorfileBean.DevlistBean> blistBeanList) {
        if (blistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean bean : blistBeanList) {
                if (bean != null) {
                    map.put(bean.getDevid(), bean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        if (map != null) {
            Set<Integer> set = map.keySet();
            if (set != null) {
                Iterator<Integer> it = set.iterator();
                if (it != null) {
                    Integer key = it.next();
                    DownloadScene.PorfileBean.DevlistBean value = map.get(key);
                    devlistBeanList.add(value);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Builds one new scene entry per non-null selected device, each with the same delay and power
     * setting chosen here, whatever values that device had stored before.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridge.getInstance().getSeelctDevice();
        if (deviceList != null) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device bean = deviceList.get(i);
                if (bean != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // -1 means no delay was ever known or picked, and it is stored as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(bean.getName());
                    devlistBean.setDevid(bean.getDeviceid());
                    // Called once per device, so each entry gets its own list and its own power
                    // entry object.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> plistBeanList = getDpList();
                    devlistBean.setDplist(plistBeanList);
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Holds only the power entry, or is empty when there is no power datapoint or no chosen value.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> plistBeanList = new ArrayList<>();
        plistBeanList.add(getPowerDp());
        // Strips the null that getPowerDp returns in those cases, leaving an empty list rather
        // than one that holds null.
        plistBeanList.removeAll(Collections.singleton(null));
        return plistBeanList;
    }

    /**
     * Builds the power entry from the datapoint's id and mPowerValue; returns null when either is
     * missing.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean bean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            bean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            bean.setData(mPowerValue);
            return bean;
        }
        return null;
    }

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
     * Queries the greenDAO store for all datapoint definitions that share the device's protocol
     * id; returns null when there is no device, which getPowerDataPointBean accepts.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        List<DatapointBean> datapointBeanList = null;
        if (device != null) {
            int protocolid = device.getProtocolid();
            datapointBeanList = MyApplication.getInstances().getDaoSession().
                    getDatapointBeanDao().
                    queryBuilder().
                    where(DatapointBeanDao.Properties.Protocolid.
                            eq(protocolid)).list();
        }
        return datapointBeanList;
    }

    /**
     * Returns the first definition whose tag is exactly "power", or null when none matches.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("power")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A result other than RESULT_OK, or a request other than the two codes, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果返回值为null,则什么都不执行
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A result without the extra gives -1, which drops the power choice on confirm;
                // setPower then changes the label only if -1 is itself a named value.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The text is matched against the same number-plus-unit strings that setDelayTime
                // builds from the resource strings, and turned back into seconds; for example, "3"
                // plus the minute string becomes 180.
                String text = data.getStringExtra("selecttext");
                if (text != null) {
                    if (text.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (text.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(text);
                    } else if (text.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(text);
                    } else if (text.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(text);
                    } else if (text.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(text);
                    } else if (text.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(text);
                    } else if (text.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(text);
                    } else if (text.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(text);
                    } else if (text.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(text);
                    } else if (text.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(text);
                    } else if (text.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(text);
                    } else if (text.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(text);
                    } else if (text.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(text);
                    } else if (text.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(text);
                    } else if (text.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(text);
                    } else if (text.equals("10" + minute)) {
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
