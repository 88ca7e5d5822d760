/*
 * Screen for choosing the power setting and start delay that a scene applies to the dehumidifiers
 * picked earlier in the scene-adding flow. It reads the selected devices and the scene's current
 * device entries from the AddSceneBridgejz singleton, and looks up the first selected device's
 * datapoint definitions in the greenDAO database. From these it finds the power datapoint and
 * fills in the saved power and delay values. The power picker and the delay dialog each return
 * through onActivityResult, which updates mPowerValue or mDelayValue and the labels. Confirming
 * builds fresh scene entries for every selected device, swaps them into the bridge's list and
 * SceneDetailsActivityjz.porfileBean, then closes.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Context;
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
import com.mitanex.wy.jz.MyContextWrapper;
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
 * @Description 除湿机 参数设置的列表
 */
public class DehumidifierParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    private String sceneAdd;
    private String dehumidify;

    private String noSet;
    private String noAction;
    /**
     * Request code for the power picker; onActivityResult matches it to tell the power result from
     * the delay result.
     */
    private int set_power_code = 0;
    /**
     * Request code for the delay dialog; it only has to differ from set_power_code.
     */
    private int set_time_delay_code = 4;

    private String second;
    private String minute;

    /**
     * Scene device entries taken from the bridge in onCreate; getPowerValue and getDelayValue read
     * the saved power and delay from them.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    /**
     * First device in the bridge's selection; its protocol id picks the datapoint definitions, and
     * its device id picks the saved values. It stays null when nothing is selected.
     */
    ProjectListResponse.Device mDevice;
    String mFunctionType;

    /**
     * The datapoint whose tag is "power", or null when the device's protocol has none; getPowerDp
     * then adds no power entry.
     */
    private DatapointBean powerDataPointBean = null;

    private List<DatapointBean> datapointBeanList = new ArrayList<>();


    /**
     * Chosen power value; -1 means none has been loaded or picked, and getPowerDp then leaves
     * power out of the scene.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Chosen delay in seconds; -1 means no saved delay was found. The picker maps labels to 0–10,
     * 30, 60, 180, 300 or 600.
     */
    private int mDelayValue = -1;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dehumidification_setting);
        initView();
        initListener();
        initData();

        title_text_view.setText(sceneAdd);
        top_device_type.setText(dehumidify);

        getFirstDevice();
        devlistBeanList = getDevlistBean();

        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);

        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();

    }

    private void initData() {
        // The labels are read through the application context, not through this activity's wrapped
        // base context.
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

    private TextView top_device_type;
    private TextView title_text_view;
    View relativeLayout_back;
    View power_parent;
    TextView text_power;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    View time_delay_parent;
    TextView text_time_delay;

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

    /**
     * Scans every scene entry whose devid matches mDevice, so if the id appears twice, the last
     * entry's delay wins. With no match, mDelayValue stays -1 and setDelayTime leaves the label
     * alone.
     */
    private void getDelayValue() {
        if (mDevice != null){
            int devid = mDevice.getDeviceid();
            if (devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                    if (bean != null){
                        if (bean.getDevid() == devid){
                            mDelayValue = bean.getDelay();
                        }
                    }
                }
            }
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return AddSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Turns the stored seconds into the label the delay dialog uses. For example, 60 gives 1 +
     * minute, 600 gives 10 + minute, and 0 shows noSet. Any value outside the listed set,
     * including -1, leaves the label as the layout set it.
     */
    private void setDelayTime() {
        if (mDelayValue != -1){
            if (mDelayValue == 0){
                text_time_delay.setText(noSet);
            }else if (mDelayValue == 1){
                text_time_delay.setText(1+second);
            }else if (mDelayValue == 2){
                text_time_delay.setText(2+second);
            }else if (mDelayValue == 3){
                text_time_delay.setText(3+second);
            }else if (mDelayValue == 4){
                text_time_delay.setText(4+second);
            }else if (mDelayValue == 5){
                text_time_delay.setText(5+second);
            }else if (mDelayValue == 6){
                text_time_delay.setText(6+second);
            }else if (mDelayValue == 7){
                text_time_delay.setText(7+second);
            }else if (mDelayValue == 8){
                text_time_delay.setText(8+second);
            }else if (mDelayValue == 9){
                text_time_delay.setText(9+second);
            }else if (mDelayValue == 10){
                text_time_delay.setText(10+second);
            }else if (mDelayValue == 30){
                text_time_delay.setText(30+second);
            }else if (mDelayValue == 60){
                text_time_delay.setText(1 + minute);
            }else if (mDelayValue == 180){
                text_time_delay.setText(3 + minute);
            }else if (mDelayValue == 300){
                text_time_delay.setText(5 + minute);
            }else if (mDelayValue == 600){
                text_time_delay.setText(10 + minute);
            }
        }
    }

    /**
     * Looks up the display name for mPowerValue in the datapoint's name/value arrays. If there is
     * no name (for example while mPowerValue is still -1 and no value -1 is defined) or the JSON
     * cannot be parsed, the label keeps its previous text.
     */
    private void setPower() {
        if (powerDataPointBean!=null){
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer,String> map = getNameValueMap(names,values);
                String powerName = map.get(mPowerValue);
                if (powerName != null && powerName.length() > 0){
                    text_power.setText(powerName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取电源值
     */
    private void getPowerValue() {
        // Both the selected device and the power datapoint are needed: the device id finds the
        // scene entry, and the datapoint id finds the power item inside it.
        if (mDevice != null && powerDataPointBean != null){
            int devid = mDevice.getDeviceid();
            // The datapoint id is stored as a string, but the scene entries hold it as an int, so
            // it is parsed before comparing.
            int dpid = Integer.parseInt(powerDataPointBean.getId());

            if (devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                    if (bean != null){
                        int beanDevid = bean.getDevid();
                        if (beanDevid == devid){
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = bean.getDplist();
                            if (dplistBeanList != null){
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean1 : dplistBeanList){
                                    if (bean1 != null){
                                        if (bean1.getDpid() == dpid){
                                            Object object = bean1.getData();
                                            if (object !=null && object.toString() != null && object.toString().length() > 0){
                                                // The saved data can come back as a decimal text
                                                // such as "1.0", so it is parsed as a double and
                                                // then truncated; "1.0" becomes 1. If more than one
                                                // entry matches, the last one wins.
                                                double value = Double.parseDouble(object.toString());
                                                mPowerValue = (int)value;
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
     * Pairs the i-th name with the i-th value from two JSON array strings. For example, names
     * ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}. If the arrays differ in length, the
     * map is empty. A repeated value keeps the later name. Text that is not a JSON array throws
     * JSONException to the caller.
     */
    private HashMap<Integer,String> getNameValueMap(String names,String values) throws JSONException {
        HashMap<Integer,String> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray(names);
        JSONArray jsonArray2 = new JSONArray(values);
        if (jsonArray.length() == jsonArray2.length()){
            for (int i = 0; i < jsonArray2.length(); i++){
                int value = jsonArray2.getInt(i);
                String name = jsonArray.getString(i);
                map.put(value,name);
            }
        }
        return map;
    }
    /**
     * Only the first selected device drives the datapoint lookup and the shown values, even when
     * several are selected.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> deviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null && deviceList.size() > 0){
            mDevice = deviceList.get(0);
        }
    }

    /**
     * Copies each saved scene value onto the matching datapoint of the device, so the device
     * carries the scene's current settings. Datapoints with no saved value, or with null or empty
     * data, get "" so that no stale data remains.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null){
            List<ProjectListResponse.DPBean> dpBeanList = device.getDplist();
            if (dpBeanList != null){
                for (ProjectListResponse.DPBean bean : dpBeanList) {
                    int dpid = bean.getDpid();
                    int devid = device.getDeviceid();

                    Object object = mGetData(devid,dpid,devlistBeanList);
                    if (object == null){
                        bean.setData("");
                    }else {
                        if (object.toString().equals("")){
                            bean.setData("");
                        }else {
                            bean.setData(object);
                        }
                    }
                }
                device.setDplist(dpBeanList);
            }
        }

    }

    /**
     * 通过devid 和 dpid 获取 data数据
     * @param devid
     * @param dpid
     * @return
     */
    private Object mGetData(int devid,int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        // The "" default tells the caller that nothing matched. The first entry that matches both
        // devid and dpid is returned at once, even if its data is null.
        Object result = "";
        if (devlistBeanList != null && devlistBeanList.size() > 0){
            for (int i = 0; i < devlistBeanList.size(); i++){
                DownloadScenejz.PorfileBean.DevlistBean bean = devlistBeanList.get(i);
                if (bean != null){
                    if (devid == bean.getDevid()){
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpListBeanBeenList = bean.getDplist();
                        if (dpListBeanBeenList != null){
                            for (int j = 0;j < dpListBeanBeenList.size(); j++){
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpListBeanBeen = dpListBeanBeenList.get(j);
                                if (dpListBeanBeen != null){
                                    if (dpid == dpListBeanBeen.getDpid()){
                                        return dpListBeanBeen.getData();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:  //返回
                finish();
                break;

            case R.id.power_parent: //设置电源

                // The picker reads the power datapoint and its current value from the bridge, so
                // they are stored there before it starts. Its choice comes back as
                // "DataPointValue" in onActivityResult.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);

                Intent intent1 = new Intent(DehumidifierParameterListActivityjz.this, SetParameterActivityjz.class);
                startActivityForResult(intent1,set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;

            case R.id.bottom_make_sure:
                // New entries are built for every selected device, all with the same delay and
                // power. Old entries with those device ids are removed from the bridge's list
                // before the new ones are appended, so each device appears once, with the new
                // settings last.
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceList = getSceneDeviceBySelectDevice();
                List<Integer> cancelDeviceId = getSelectDeviceID();
                List<DownloadScenejz.PorfileBean.DevlistBean> resultDeviceList = removeRepeatDevice(cancelDeviceId);
                resultDeviceList.addAll(sceneDeviceList);
                // The merged list is written both to the scene-details profile and back to the
                // bridge, so both hold the same list.
                SceneDetailsActivityjz.porfileBean.setDevlist(resultDeviceList);
                AddSceneBridgejz.getInstance().setDevlistBean(resultDeviceList);
                finish();
                break;

            case R.id.bottom_cancel:
                finish();
                break;

            case R.id.time_delay_parent:
                // The dialog returns the chosen label text as "selecttext", and onActivityResult
                // turns it back into seconds.
                Intent intent2 = new Intent(DehumidifierParameterListActivityjz.this, SelectDelayDialogjz.class);
                startActivityForResult(intent2,set_time_delay_code);
                break;
        }
    }

    /**
     * 删除原有的设备列表中的相同的设备
     * @param cancelDeviceId
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> cancelDeviceId) {
        // Entries are removed through this list's own iterator, so the list object returned by
        // getDevlistBean is shortened in place and then returned. Entries that are null are kept.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBeanList != null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = iterator.next();
                    if (devlistBean != null){
                        if (cancelDeviceId.contains(devlistBean.getDevid())){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * 获取被选中设备的id的集合
     * @return 这是被选中设备的id的集合
     */
    private List<Integer> getSelectDeviceID() {
        // Collects the id of every non-null selected device. removeRepeatDevice uses these ids to
        // drop the older scene entries for the same devices.
        List<Integer> devIdList = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null){
            for (ProjectListResponse.Device device : deviceList){
                if (device != null){
                    devIdList.add(device.getDeviceid());
                }
            }
        }
        return devIdList;
    }


    /**
     * 合并场景的设备(把原来的场景的设备列表，和新选中的设备列表，进行合并，合并的时候，如果有相同的设备，则删除旧的设备。只保留新的设备)
     * @param sceneDevicemap 这是原来场景中的设备列表
     * @param sceneDeviceBySelectDeviceList 这是根据用户选择之后，生成的设备的列表
     * @return 这是合并后的设备的列表
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> sceneDevicemap, List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDeviceList) {
        if (sceneDeviceBySelectDeviceList != null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : sceneDeviceBySelectDeviceList){
                if (devlistBean != null){
                    int devId = devlistBean.getDevid();
                    sceneDevicemap.put(devId,devlistBean);
                }
            }
        }

        List<DownloadScenejz.PorfileBean.DevlistBean> resultDeviceList = new ArrayList<>();
        if (sceneDevicemap != null){
            Set<Integer> devIdSet = sceneDevicemap.keySet();
            if (devIdSet != null){
                Iterator<Integer> iterator = devIdSet.iterator();
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = sceneDevicemap.get(iterator.next());
                    resultDeviceList.add(devlistBean);
                }
            }
        }
        return resultDeviceList;
    }

    /**
     * 根据用户所选择的设备列表，生成需要的设备列表数据
     * @return 这是生成的设备列表数据
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Each non-null selected device gets a new entry with its name and id, the shared delay,
        // and its own power list from getDpList. With no selection, the list is empty.
        List<DownloadScenejz.PorfileBean.DevlistBean> deviceList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null ){
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++){
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay (-1) is saved as 0, the same value the delay dialog uses for
                    // noSet.
                    if (mDelayValue == -1){
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());

                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpListBeanList = getDpList();
                    devlistBean.setDplist(dpListBeanList);
                    deviceList.add(devlistBean);
                }
            }
        }
        return deviceList;
    }

    /**
     * 获取dpid的集合
     * @return 这是dpid的集合
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // If power was never set, getPowerDp returns null and this list stays empty.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();

        // The power item is the only datapoint this screen writes, so the list holds at most one
        // entry.
        if (powerDp != null){
            list.add(powerDp);
        }

        return list ;
    }

    /**
     * 获取电源这个dp点的数据
     * @return 这是获取电源这个dp点的数据
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // A power entry needs both a known datapoint id and a value that was read or picked;
        // otherwise null is returned. A new bean is made on each call, so each device in
        // getSceneDeviceBySelectDevice gets its own object.
        if (powerDataPointBean != null && mPowerValue != -1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean bean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            bean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            bean.setData(mPowerValue);
            return bean;
        }
        return null;
    }


    /**
     * 获取场景中的设备列表的Map
     * Map的key为设备的id
     * Map的value为设备的值
     * @return 获取场景中的设备列表的Map
     */
    private HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer,DownloadScenejz.PorfileBean.DevlistBean> map = new HashMap<>();
        if (devlistBeanList != null){
            for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlistBeanList){
                if (devlistBean != null){
                    int devId = devlistBean.getDevid();
                    map.put(devId,devlistBean);
                }
            }
        }
        return map;
    }

    /**
     * Queries the greenDAO table for every datapoint defined for the device's protocol id. It
     * returns null when there is no device, and getPowerDataPointBean accepts that.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        List<DatapointBean> list = null;
        if (mDevice != null){
            int protocolid = mDevice.getProtocolid();
            final List<DatapointBean> datapointBeanList = MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder()
                    .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid))
                    .list();
            list = datapointBeanList;
        }
        return list;
    }
    /**
     * Returns the first datapoint whose tag is exactly "power", skipping null entries. It returns
     * null when there is none.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null){
            for (DatapointBean bean : datapointBeanList){
                if (bean != null){
                    if (bean.getTag().equals("power")){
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
        // Both branches need the returned Intent, so a result with no data is ignored, even if it
        // is RESULT_OK.
        if (data!=null){
            if (requestCode == set_power_code && resultCode == RESULT_OK){
                // If the picker returns no "DataPointValue", the value becomes -1, which clears
                // the power setting for getPowerDp.
                int retValue = data.getIntExtra("DataPointValue",-1);
                mPowerValue = retValue;
                setPower();

            }else if (requestCode == set_time_delay_code && resultCode == RESULT_OK){   //设置延迟的反馈
                // The label text is mapped back to seconds by comparing it with the same
                // number-plus-unit strings that setDelayTime builds. For example, 3 + minute gives
                // 180.
                String retString = data.getStringExtra("selecttext");
                if (retString != null){
                    if (retString.equals(0+second)){
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);

                    }else if (retString.equals(1+second)){
                        mDelayValue = 1;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(2+second)){
                        mDelayValue = 2;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(3+second)){
                        mDelayValue = 3;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(4+second)){
                        mDelayValue = 4;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(5+second)){
                        mDelayValue = 5;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(6+second)){
                        mDelayValue = 6;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(7+second)){
                        mDelayValue = 7;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(8+second)){
                        mDelayValue = 8;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(9+second)){
                        mDelayValue = 9;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(10+second)){
                        mDelayValue = 10;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(30+second)){
                        mDelayValue = 30;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(1+minute)){
                        mDelayValue = 60;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(3+minute)){
                        mDelayValue = 180;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(5+minute)){
                        mDelayValue = 300;
                        text_time_delay.setText(retString);

                    }else if (retString.equals(10+minute)){
                        mDelayValue = 600;

                        text_time_delay.setText(10 + minute);
                    }else {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }

                }
            }
        }
    }
}
