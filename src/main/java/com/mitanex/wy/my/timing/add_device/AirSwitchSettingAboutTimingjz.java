/*
 * Lets the user pick a power value and a delay for the devices chosen for a timing scene, sharing
 * all state through the TimingBridgejz singleton. onCreate takes the first selected device, fills
 * its data points from the bridge's scene device list, finds the "power" data point in the local
 * greenDAO database by protocol id, and shows the current power and delay. The power row hands the
 * data point and value to TimingSetParameterActivityjz through the bridge, and the delay row opens
 * SelectDelayDialogjz; both report back through onActivityResult. Confirming drops every selected
 * device from the bridge's list, appends a fresh entry for each of them and writes the list back.
 */
package com.mitanex.wy.my.timing.add_device;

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
import com.mitanex.wy.my.timing.TimingBridgejz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AirSwitchSettingAboutTimingjz extends BaseActiivtyjz implements View.OnClickListener{
    View relativeLayout_back;
    ProjectListResponse.Device mDevice;
    View power_parent;
    TextView text_power;//设置开关
    TextView bottom_make_sure, bottom_cancel;
    /**
     * Request code for the power picker, matched against requestCode in onActivityResult.
     */
    private int set_power_code = 0;
    /**
     * Chosen power value; -1 means none is known, and then getPowerDp builds no data point.
     */
    private int mPowerValue = -1;
    /**
     * The data point whose tag is "power" for the device's protocol, or null if the database has
     * none.
     */
    private DatapointBean powerDataPointBean = null;
    String mFunctionType;
    String noSet, second, minute;
    //设置延时
    View time_delay_parent;
    TextView text_time_delay;

    /**
     * Request code for the delay dialog, matched in onActivityResult.
     */
    private int set_time_delay_code = 4;
    /**
     * Delay in seconds (60 is shown as one minute); -1 means no delay was found, and it is saved
     * as 0.
     */
    private int mDelayValue = -1;
    /**
     * Scene device list read once from the bridge in onCreate; both current values are looked up
     * in it.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_about_timing);
        // Views must be found before listeners are attached and before any text is set.
        initView();
        initListener();
        initData();
        // Each later step needs mDevice, and each one returns early or gives null when no device
        // was selected.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        // The power bean must exist before getPowerValue, which returns at once when it is null.
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        // Labels are filled only after both values have been read from the scene list.
        setPower();
        setDelayTime();
    }

    private void initData() {
        noSet = MyApplication.context.getString(R.string.notSet);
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
        // The delay row starts hidden, so setDelayTime fills text that is not visible until the
        // row is shown.
        time_delay_parent.setVisibility(View.GONE);
    }

    /**
     * Reads the delay stored for the first selected device; if its id appears more than once the
     * last match wins, and if it is absent mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice == null) return;
        int selectDeviceID = mDevice.getDeviceid();
        if (devlistBeanList == null) return;
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) continue;
            if (devlistBean.getDevid() == selectDeviceID) {
                mDelayValue = devlistBean.getDelay();
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return TimingBridgejz.getInstance().getDevlistBean();
    }

    private void setDelayTime() {
        // When mDelayValue is -1 the label keeps its layout text.
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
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

            // This chain covers every value of the chain above plus 1 to 10 seconds. Values
            // outside the listed set, such as 45, leave the label unchanged.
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
     * names and values are parallel JSON arrays; the value at each index maps to the name at that
     * index. For example, values "[0,1]" and names "[\"Off\",\"On\"]" with mPowerValue 1 show
     * "On". A missing key or an empty name leaves the label unchanged, and malformed JSON is only
     * logged.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            String powerValue = powerDataPointBean.getValues();
            String powerName = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> powerMap = getNameValueMap(powerName, powerValue);
                String powerShowValue = powerMap.get(mPowerValue);
                if (powerShowValue != null && powerShowValue.length() > 0) {
                    text_power.setText(powerShowValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the scene's stored data for the power data point of the selected device. The data
     * point id is stored as a string and parsed, so a non-numeric id throws NumberFormatException.
     */
    private void getPowerValue() {
        if (mDevice == null || powerDataPointBean == null) return;
        int selectDeviceID = mDevice.getDeviceid();
        int powerDataPointID = Integer.parseInt(powerDataPointBean.getId());

        if (devlistBeanList == null) return;
        for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
            if (devlistBean == null) continue;
            if (devlistBean.getDevid() == selectDeviceID) {
                List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = devlistBean.getDplist();
                if (dpList == null) continue;
                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean : dpList) {
                    if (dpBean == null) continue;
                    if (dpBean.getDpid() == powerDataPointID) {
                        Object dataObject = dpBean.getData();
                        // Null or empty data is skipped, so mPowerValue keeps its earlier value;
                        // the last usable match wins.
                        if (dataObject == null || dataObject.toString() == null || dataObject.toString().length() <= 0)
                            continue;
                        // The data is parsed as a double and then truncated, so "1.0" gives 1 and
                        // "2.7" gives 2.
                        mPowerValue = (int) Double.parseDouble(dataObject.toString());
                    }
                }

            }
        }
    }

    /**
     * Builds a map from each value in the values array to the name at the same index.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> nameValuemap = new HashMap<>();
        JSONArray nameJson = new JSONArray(names);
        JSONArray valueJson = new JSONArray(values);
        // Arrays of different lengths give an empty map, so setPower shows nothing.
        if (nameJson.length() != valueJson.length()) return nameValuemap;
        for (int i = 0; i < valueJson.length(); i++) {
            int item = valueJson.getInt(i);
            String name = nameJson.getString(i);
            // If a value repeats, the later name replaces the earlier one.
            nameValuemap.put(item, name);
        }
        return nameValuemap;
    }

    /**
     * Only the first selected device drives what is shown, while confirming writes entries for
     * every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> selectDeviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (selectDeviceList == null || selectDeviceList.size() <= 0) return;
        mDevice = selectDeviceList.get(0);
    }

    /**
     * Changes curDevice's data points in place: each one gets the scene's data for the same device
     * and data point id, or "" when there is none or it is empty.
     */
    public void updateAdapterData(ProjectListResponse.Device curDevice, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevice) {
        if (curDevice == null) return;
        List<ProjectListResponse.DPBean> dpList = curDevice.getDplist();
        if (dpList == null) return;
        for (ProjectListResponse.DPBean dpbean : dpList) {
            int id = dpbean.getDpid();
            Object data = mGetData(curDevice.getDeviceid(), id, sceneDevice);
            if (data == null) {
                dpbean.setData("");
                continue;
            }
            if (data.toString().equals("")) {
                dpbean.setData("");
                continue;
            }
            dpbean.setData(data);
        }
        curDevice.setDplist(dpList);
    }

    /**
     * Returns the data of the first data point matching both ids, searching every entry with that
     * device id. It returns "" when nothing matches, and whatever getData returns (null included)
     * on a match.
     */
    private Object mGetData(int currentDevId, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDevice) {
        Object data = "";
        if (sceneDevice != null && sceneDevice.size() > 0) {
            for (int i = 0; i < sceneDevice.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean devlistBean = sceneDevice.get(i);
                if (devlistBean == null) continue;
                if (currentDevId == devlistBean.getDevid()) {
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist == null) continue;
                    for (int j = 0; j < dplist.size(); j++) {
                        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpbean = dplist.get(j);
                        if (dpbean == null) continue;
                        if (dpId == dpbean.getDpid()) {
                            return dpbean.getData();
                        }
                    }
                }
            }
        }
        return data;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The order matters: old entries for the selected devices are removed from the
            // bridge's list before the new ones are appended. For example, bridge devices 5 and 7
            // with selected devices 7 and 9 give 5, new 7, new 9.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceIDList = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> remoteDeviceList = removeRepeatDevice(selectDeviceIDList);
                List<DownloadScenejz.PorfileBean.DevlistBean> selectDeviceList = getSceneDeviceBySelectDevice();
                remoteDeviceList.addAll(selectDeviceList);
                TimingBridgejz.getInstance().setDevlistBean(remoteDeviceList);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The bridge is filled before the activity starts so the parameter screen can read
                // the data point and the current value from it.
                TimingBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridgejz.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, TimingSetParameterActivityjz.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                startActivityForResult(new Intent(this, SelectDelayDialogjz.class), set_time_delay_code);
                break;
        }
    }

    /**
     * Removes from the list the bridge returns every entry whose device id is selected, changing
     * that list in place, and returns it. A null bridge list gives a new empty list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceIDList) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = TimingBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList == null) return new ArrayList<>();
        Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
        if (iterator == null) return devlistBeanList;
        while (iterator.hasNext()) {
            DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
            if (devlistBean == null) continue;
            int devID = devlistBean.getDevid();
            // contains boxes devID to Integer, so the match is by numeric value.
            if (selectDeviceIDList.contains(devID)) {
                iterator.remove();
            }
        }
        return devlistBeanList;
    }

    /**
     * Collects the ids of all non-null selected devices; it returns an empty list when nothing is
     * selected.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> idList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDeviceList = TimingBridgejz.getInstance().getSeelctDevice();
        if (selectDeviceList == null) return idList;
        for (ProjectListResponse.Device device : selectDeviceList) {
            if (device == null) continue;
            idList.add(device.getDeviceid());
        }
        return idList;
    }

    // Only the first entry of the merged map is taken over into the result
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceMap, List<DownloadScenejz.PorfileBean.DevlistBean> curDeviceList) {
        // Entries from curDeviceList replace map entries that have the same device id, and the map
        // passed in is changed.
        if (curDeviceList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : curDeviceList) {
                if (devlistBean == null) continue;
                sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> devlist = new ArrayList<>();
        if (sceneDeviceMap == null) return devlist;
        Set<Integer> idSet = sceneDeviceMap.keySet();
        if (idSet == null) return devlist;
        Iterator<Integer> iterator = idSet.iterator();
        if (iterator == null) return devlist;
        DownloadScenejz.PorfileBean.DevlistBean devlistBean = sceneDeviceMap.get(iterator.next());
        devlist.add(devlistBean);
        return devlist;
    }

    /**
     * Builds one new scene entry per non-null selected device. Every entry gets the same delay and
     * its own list holding the power data point.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = new ArrayList<>();
        List<ProjectListResponse.Device> selectDevice = TimingBridgejz.getInstance().getSeelctDevice();
        if (selectDevice == null) return sceneDeviceList;
        int selectDeviceSize = selectDevice.size();
        for (int i = 0; i < selectDeviceSize; i++) {
            ProjectListResponse.Device device = selectDevice.get(i);
            if (device == null) continue;
            DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
            // A delay of -1 means none was read or chosen, and it is stored as 0.
            if (mDelayValue == -1) {
                devlistBean.setDelay(0);
            } else {
                devlistBean.setDelay(mDelayValue);
            }
            devlistBean.setDevname(device.getName());
            devlistBean.setDevid(device.getDeviceid());
            devlistBean.setDplist(getDpList());
            sceneDeviceList.add(devlistBean);
        }
        return sceneDeviceList;
    }

    /**
     * The list always has one element, the result of getPowerDp.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean power = getPowerDp();
        dplist.add(power);
        return dplist;
    }

    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean power = null;
        // Returns null when there is no power data point or no value, for example when the scene
        // had no data and the user never picked one.
        if (powerDataPointBean == null || mPowerValue == -1) return power;
        power = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
        power.setDpid(Integer.parseInt(powerDataPointBean.getId()));
        power.setData(mPowerValue);
        return power;
    }

    /**
     * Indexes the scene list by device id; for a repeated id the later entry wins.
     */
    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> devlistBeenMap = new HashMap<>();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeen = devlistBeanList;
        if (devlistBeen != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean item : devlistBeen) {
                if (item == null) continue;
                devlistBeenMap.put(item.getDevid(), item);
            }
        }
        return devlistBeenMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device == null) return null;
        int protoID = device.getProtocolid();
        // Data points are read from the local greenDAO database by the device's protocol id.
        List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protoID)).list();
        return datapointBeanList;
    }

    /**
     * Returns the first data point tagged "power", or null if there is none or the list is null.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList == null) return null;
        for (DatapointBean bean : datapointBeanList) {
            if (bean == null) continue;
            if (bean.getTag().equals("power")) {
                return bean;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, so a picker closed without data changes nothing.
        if (data == null) return;
        if (requestCode == set_power_code && resultCode == BaseActiivtyjz.RESULT_OK) {
            // A missing extra yields -1, which setPower cannot map, so the label keeps its old
            // text.
            mPowerValue = data.getIntExtra("DataPointValue", -1);
            setPower();
            return;
        } else if (requestCode == set_time_delay_code && resultCode == BaseActiivtyjz.RESULT_OK) {
            // The chosen text is mapped back to seconds by comparing it with the same localized
            // suffixes used for display, so "1" plus minute gives 60.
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
