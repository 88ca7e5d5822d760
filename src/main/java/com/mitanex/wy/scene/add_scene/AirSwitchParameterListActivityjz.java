/*
 * Edits the scene action for an AC contactor. It reads the first selected device from the shared
 * bridge and loads that device's data point definitions from the local greenDAO database by
 * protocol id. It picks the definition tagged "power" and shows the power value and delay already
 * stored in the scene's device list. Tapping a row opens a parameter screen or a delay picker, and
 * their results update mPowerValue and mDelayValue. On confirm it builds a new entry for each
 * selected device, drops older entries with the same ids, and writes the merged list to
 * SceneDetailsActivityjz.porfileBean and to the bridge.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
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

/**
 * 交流接触器设置
 */
public class AirSwitchParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    View power_parent;
    View time_delay_parent;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    TextView top_device_type;
    TextView text_power;
    TextView text_time_delay;
    private TextView title_text_view;
    /**
     * Localized texts loaded in initData, used both to build delay labels and to match the text
     * returned by the delay picker.
     */
    private String air_switch;
    private String sceneAdd;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    String mFunctionType;

    /**
     * Request codes that tell the two child screens apart in onActivityResult, so they must stay
     * different.
     */
    private int set_power_code      = 0;
    private int set_time_delay_code = 4;
    /**
     * -1 means no value is known. A power value of -1 makes getPowerDp return null, and a delay of
     * -1 is saved as 0 and leaves the delay label untouched.
     */
    private int mPowerValue         = -1;
    private int mDelayValue         = -1;
    ProjectListResponse.Device mDevice;
    /**
     * Filled from the bridge in onCreate; it is the same list object the bridge holds.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    private DatapointBean powerDataPointBean      = null;
    /**
     * Replaced in onCreate, and becomes null when no device is selected.
     */
    private List<DatapointBean> datapointBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must exist before listeners and texts are set, and mDevice must
        // be set before the stored-data lookups. powerDataPointBean must be found before
        // getPowerValue, which needs its id. The values must be read before setPower and
        // setDelayTime display them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_about_add_scene);
        initView();
        initListener();
        initData();
        title_text_view.setText(sceneAdd);
        top_device_type.setText(air_switch);
        // Only the first selected device is used to show current values, although confirm applies
        // the settings to every selected device.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Copies each stored value into the matching DPBean of mDevice, or "" when there is none.
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    /**
     * Resources come from the application context rather than from this activity.
     */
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
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
    }


    /**
     * Scans every entry rather than stopping at the first, so when several entries share the
     * device id the last one's delay wins. If nothing matches, the value stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int devId = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null && bean.getDevid() == devId) {
                        mDelayValue = bean.getDelay();
                    }
                }
            }
        }
    }
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        List<DownloadScenejz.PorfileBean.DevlistBean> datertBeanList = AddSceneBridgejz.getInstance().getDevlistBean();
        return datertBeanList;
    }
    /**
     * Turns a delay in seconds into a label: 0 shows notSet, 60 shows "1" plus minute, and 600
     * shows "10" plus minute. A value outside the listed set, such as 20, leaves the label as it
     * was.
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
     * Pairs the definition's JSON names and values, then shows the name for mPowerValue. For
     * example, names ["Off","On"] with values [0,1] and mPowerValue 1 shows "On". A missing or
     * empty name leaves the text unchanged, and a JSON error is only printed.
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
     * Finds the stored data for this device's power data point. The definition id must be a
     * decimal integer string for Integer.parseInt. The data is parsed as a double and then
     * truncated, so "1.0" gives 1 and "1.9" gives 1. When several entries match, the last one
     * wins.
     */
    private void getPowerValue() {
        if (mDevice != null) {
            if (powerDataPointBean != null) {
                int devId = mDevice.getDeviceid();
                int dpId = Integer.parseInt(powerDataPointBean.getId());
                if (devlistBeanList != null) {
                    for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                        if (bean != null && bean.getDevid() == devId) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = bean.getDplist();
                            if (dpList != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpb : dpList) {
                                    if (dpb != null && dpb.getDpid() == dpId) {
                                        Object data = dpb.getData();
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

    /**
     * Pairs the two arrays by index, so values[i] maps to names[i]. If the lengths differ the map
     * is empty and no name is shown. A repeated value keeps the later name. JSONException
     * propagates when a string is not a JSON array or a value is not an int.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> map = new HashMap<>();
        JSONArray jsonArrayNames = new JSONArray(names);
        JSONArray jsonArrayValues = new JSONArray(values);

        if (jsonArrayNames.length() == jsonArrayValues.length()) {
            for (int i = 0; i < jsonArrayValues.length(); i++) {
                int value = jsonArrayValues.getInt(i);
                String name = jsonArrayNames.getString(i);
                map.put(value, name);
            }
        }
        return map;
    }

    /**
     * 获取第一个选中的设备
     */
    private void getFirstDevice() {
        // A null or empty selection leaves mDevice null, and every later step then skips its work.
        List<ProjectListResponse.Device> mDeviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (mDeviceList != null) {
            if (mDeviceList.size() > 0) {
                mDevice = mDeviceList.get(0);
            }
        }
    }

    /**
     * Changes the device's own DPBean objects in place, so anything holding this device sees the
     * new data. Both null and empty-string data are stored as "".
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devdatalist) {
        if (device != null) {
            List<ProjectListResponse.DPBean> list = device.getDplist();
            if (list != null) {
                for (ProjectListResponse.DPBean dp : list) {
                    int dpid = dp.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devdatalist);
                    if (data == null) {
                        dp.setData("");

                    } else if (data.toString().equals("")) {
                        dp.setData("");
                    } else {
                        dp.setData(data);
                    }
                }
                device.setDplist(list);
            }
        }
    }

    /**
     * Returns the data of the first entry whose device id and dp id both match. It returns "" when
     * nothing matches or the list is null or empty, so callers cannot tell a missing value from an
     * empty one.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devdatalist) {
        if (devdatalist != null) {
            if (devdatalist.size() > 0) {
                for (int i = 0; i < devdatalist.size(); i++) {
                    DownloadScenejz.PorfileBean.DevlistBean devinfobean = devdatalist.get(i);
                    if (devinfobean != null) {
                        if (deviceid == devinfobean.getDevid()) {
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devinfobean.getDplist();
                            if (dplist != null) {
                                for (int j = 0; j < dplist.size(); j++) {
                                    DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpinfobean = dplist.get(j);
                                    if (dpinfobean != null) {
                                        if (dpid == dpinfobean.getDpid()) {
                                            return dpinfobean.getData();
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
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            // For example, if the scene holds devices 5 and 7 and the selection is [7], the old 7
            // entry is removed and a fresh one is appended, giving [5, new 7].
            case R.id.bottom_make_sure:
                List<Integer> ids = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> oldList = removeRepeatDevice(ids);
                List<DownloadScenejz.PorfileBean.DevlistBean> extract = getSceneDeviceBySelectDevice();
                oldList.addAll(extract);
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = oldList;

                // Both holders receive the same list object.
                SceneDetailsActivityjz.porfileBean.setDevlist(devlistBeanList);
                AddSceneBridgejz.getInstance().setDevlistBean(devlistBeanList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.power_parent:
                // The current definition and value are handed to SetParameterActivityjz through
                // the bridge rather than through intent extras.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                Intent powerIntent = new Intent(this, SetParameterActivityjz.class);
                startActivityForResult(powerIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                // The picker's choice comes back as display text and is turned into seconds in
                // onActivityResult.
                Intent intentDelay = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intentDelay, set_time_delay_code);
                break;
        }
    }

    // 移除重复设备，
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> tong) {
        // Removes entries straight from the bridge's own list through the iterator, because
        // removing inside a for-each loop would throw ConcurrentModificationException. It returns
        // that same list, or null when the bridge holds none.
        List<DownloadScenejz.PorfileBean.DevlistBean> beanList = AddSceneBridgejz.getInstance().getDevlistBean();
        if (beanList != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterable = beanList.iterator();
            if (iterable != null) {
                while (iterable.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterable.next();
                    if (next != null && tong.contains(next.getDevid())) {
                        iterable.remove();
                    }
                }
            }
        }
        return beanList;
    }

    /**
     * Keeps the selection order and skips null devices.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> deviceId = new ArrayList<>();
        List<ProjectListResponse.Device> mSelectDeviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (mSelectDeviceList != null) {
            for (ProjectListResponse.Device device : mSelectDeviceList) {
                if (device != null) {
                    deviceId.add(device.getDeviceid());
                }
            }
        }
        return deviceId;
    }


    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map1, List<DownloadScenejz.PorfileBean.DevlistBean> list) {
        if (list != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : list) {
                if (bean != null) {
                    map1.put(bean.getDevid(), bean);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> list1 = new ArrayList<>();

        if (map1 != null) {
            Set<Integer> set = map1.keySet();
            if (set != null) {
                Iterator<Integer> itr = set.iterator();
                if (itr != null) {
                    list1.add(map1.get(itr.next()));
                }
            }
        }
        return list1;
    }

    /**
     * Builds one new entry for each non-null selected device. All entries share the same delay and
     * power value, and a delay of -1 is saved as 0. Each entry gets its own data point list from
     * getDpList.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> selectList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (selectList != null) {
            int count = selectList.size();
            for (int i = 0; i < count; i++) {
                ProjectListResponse.Device device = selectList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean bean = new DownloadScenejz.PorfileBean.DevlistBean();
                    if (mDelayValue == -1) {
                        bean.setDelay(0);
                    } else {
                        bean.setDelay(mDelayValue);
                    }
                    bean.setDevname(device.getName()); //devname
                    bean.setDevid(device.getDeviceid());  // devId
                    bean.setDplist(getDpList()); // dpList
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Always holds exactly one element, which is whatever getPowerDp returns, including null.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpListBean = getPowerDp();
        list.add(dpListBean);
        return list;
    }

    /**
     * Needs both a power definition and a chosen value. The dp id is the definition id parsed as
     * an int, and the data is mPowerValue boxed as an Integer.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null) {
            if (mPowerValue != -1) {
                DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
                bean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
                bean.setData(mPowerValue);
                return bean;
            }
        }
        return null;
    }

    /**
     * Keys the scene entries by device id; when ids repeat, the later entry wins.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList) {
                if (bean != null) {
                    map.put(bean.getDevid(), bean);
                }
            }
        }
        return map;
    }

    /**
     * 可以是多组数据
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // Returns every stored definition for the device's protocol id, possibly several or none.
        // It returns null when there is no device.
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean> datapointBeanList = datapointBeanDao.queryBuilder().
                    where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return datapointBeanList;
        }
        return null;
    }

    /**
     * Returns the first definition tagged "power", or null when none is found.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean bean : datapointBeanList) {
                if (bean != null) {
                    String tag = bean.getTag();
                    if (tag.equals("power")) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored entirely.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, which clears the shown choice only in the sense that
                // setPower finds no name for it.
                int datapointValue1 = data.getIntExtra("DataPointValue", -1);
                mPowerValue = datapointValue1;
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // This is the reverse of setDelayTime. It matches the picker's text against labels
                // built from the same localized second and minute strings, so "3" plus minute
                // becomes 180. Any other text sets 0 and shows notSet.
                String selectedText = data.getStringExtra("selecttext");
                if (selectedText != null) {
                    if (selectedText.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (selectedText.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(selectedText);
                    } else if (selectedText.equals("10" + minute)) {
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
