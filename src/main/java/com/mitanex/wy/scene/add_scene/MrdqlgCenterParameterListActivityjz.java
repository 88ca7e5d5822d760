/*
 * Lets the user set the scene actions for the devices picked in the add-scene flow: power, mode,
 * combined run mode, set temperature and a delay. On creation it takes the first selected device
 * from the AddSceneBridgejz singleton and looks up the four data-point definitions for that
 * device's protocol through Tools. It reads the device's current values from the scene's device
 * list and shows them, hiding a row whose data point the protocol lacks. Tapping a row opens a
 * picker, and onActivityResult stores the picked value. Confirming replaces every selected
 * device's entry in the scene list with one built from these values and writes that list back.
 */
package com.mitanex.wy.scene.add_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.dialogjz.SelectMrdqlgCenterSettempDialogjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MrdqlgCenterParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private TextView title_text_view;
    private TextView top_device_type;
    private View relativeLayout_back;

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

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the pickers apart by
     * these, so the five values must stay distinct.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_mixrunmode_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;

    private ProjectListResponse.Device mDevice;

    /**
     * Each value uses -1 for "nothing chosen": the matching getXxxDp returns null for it, and the
     * delay is saved as 0 instead.
     */
    private int mPowerValue = -1;//电源
    private int mModeValue =  -1;//模式
    private int mmixrunmodeValue = -1;//综合运行模式
    private int mSettempValue =  -1;//设定温度
    private int mDelayValue =  -1;//延迟时间

    private String mFunctionType;//功能类型（设备类型）

    /**
     * Snapshot of the scene's device entries, taken from the bridge in onCreate and used only to
     * read the starting values.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Data-point definitions for the first device's protocol; a null one means that protocol has
     * no such point, and the setter hides its row (except temperature, whose row is never hidden).
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean mixrunmodeDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    /**
     * Localized strings loaded by initData. They build the delay labels and are also compared with
     * the text the dialogs send back, so both sides must use the same resources.
     */
    private String noSet;
    private String noAction;
    private String second;
    private String minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_parameter_list_activity);
        // The order matters: views come before listeners and setters, mDevice before anything that
        // reads it, and updateAdapterData before getModeValue and getMixrunmodeValue, because
        // those two read the device's data-point values that updateAdapterData overwrites with the
        // scene's stored values.
        initView();
        initListener();
        initData();
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice,devlistBeanList);
        // The definitions must be loaded before the value getters, since each getter returns early
        // when its definition is null.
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

    /**
     * Reads the strings through the application context rather than the activity; they are plain
     * resource strings.
     */
    private void initData() {
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    /**
     * Maps a delay in seconds to its label, e.g. 180 gives "3" plus the minute string and 0 gives
     * the not-set text. A value not in this list, or -1, leaves the layout's default text.
     */
    private void setDelayTime() {
        if (mDelayValue != -1){
            if (mDelayValue == 0){
                text_time_delay.setText(noSet);
            }else if (mDelayValue == 1){
                text_time_delay.setText("1"+second);
            }else if (mDelayValue == 2){
                text_time_delay.setText("2"+second);
            }else if (mDelayValue == 3){
                text_time_delay.setText("3"+second);
            }else if (mDelayValue == 4){
                text_time_delay.setText("4"+second);
            }else if (mDelayValue == 5){
                text_time_delay.setText("5"+second);
            }else if (mDelayValue == 6){
                text_time_delay.setText("6"+second);
            }else if (mDelayValue == 7){
                text_time_delay.setText("7"+second);
            }else if (mDelayValue == 8){
                text_time_delay.setText("8"+second);
            }else if (mDelayValue == 9){
                text_time_delay.setText("9"+second);
            }else if (mDelayValue == 10){
                text_time_delay.setText("10"+second);
            }else if (mDelayValue == 30){
                text_time_delay.setText("30"+second);
            }else if (mDelayValue == 60){
                text_time_delay.setText("1"+minute);
            }else if (mDelayValue == 180){
                text_time_delay.setText("3"+minute);
            }else if (mDelayValue == 300){
                text_time_delay.setText("5"+minute);
            }else if (mDelayValue == 600){
                text_time_delay.setText("10"+minute);
            }
        }
    }

    /**
     * Unlike the other rows, this one is never hidden, even when settempDataPointBean is null.
     */
    private void setSettemp() {
        if (mSettempValue != -1){
            // 0 is shown here as "0℃", whereas picking the no-action entry in the dialog stores
            // -1 and shows the not-set text.
            text_settemp.setText(mSettempValue + "℃");
        }
    }

    /**
     * Shows the row only when the protocol defines the data point, then turns the stored numeric
     * value into its display name. When the value is -1 or has no name, the text is left as it is.
     * A JSON error keeps the row visible with unchanged text.
     */
    private void setMixrunmode() {
        if (mixrunmodeDataPointBean!=null){
            mixrunmode_parent.setVisibility(View.VISIBLE);
            String values = mixrunmodeDataPointBean.getValues();
            String names = mixrunmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String beanName = nameValueMap.get(mmixrunmodeValue);
                if (beanName != null && beanName.length() > 0){
                    text_mixrunmode.setText(beanName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            mixrunmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as setMixrunmode, using the mode data point and mModeValue.
     */
    private void setMode() {
        if (modeDataPointBean!=null){
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String beanName = nameValueMap.get(mModeValue);
                if (beanName != null && beanName.length() > 0){
                    text_mode.setText(beanName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as setMixrunmode, using the power data point and mPowerValue.
     */
    private void setPower() {
        if (powerDataPointBean!=null){
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String beanName = nameValueMap.get(mPowerValue);
                if (beanName != null && beanName.length() > 0){
                    text_power.setText(beanName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs the two JSON arrays by index into a value-to-name map. For example, names ["Off","On"]
     * with values [0,1] give {0:"Off", 1:"On"}. If the lengths differ the map is empty, and a
     * repeated value keeps the last name.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer,String> map = new HashMap<>();
        JSONArray nameJSONArray = new JSONArray(names);
        JSONArray valueJSONArray = new JSONArray(values);
        if (nameJSONArray.length() == valueJSONArray.length()) {
            for (int i = 0; i < valueJSONArray.length(); i++) {
                int valueV = valueJSONArray.getInt(i);
                String nameV = nameJSONArray.getString(i);
                map.put(valueV,nameV);
            }
        }
        return map;
    }

    /**
     * Needs no data-point definition, because the delay is stored on the device entry itself. The
     * loop does not break, so if the device id appears more than once, the last entry wins.
     */
    private void getDelayValue() {
        if (mDevice != null){
            int deviceid = mDevice.getDeviceid();
            if ( devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                    if (bean != null && bean.getDevid() ==deviceid){
                        //满足条件开始取类开
                        mDelayValue = bean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Finds the scene entry for the device, then the data point with the temperature id, and keeps
     * its data. Going through Double truncates toward zero, so "26.0" gives 26 and "26.5" gives
     * 26. getId must hold a plain integer string, or parseInt throws.
     */
    private void getSettempValue() {
        if (mDevice != null && settempDataPointBean != null){
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(settempDataPointBean.getId());
            if ( devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                    if (bean != null && bean.getDevid() ==deviceid){
                        //满足条件开始取类开
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> bean_dplist = bean.getDplist();
                        if (bean_dplist != null){
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : bean_dplist){
                                if (dplistBean != null && dplistBean.getDpid() == dpid){
                                    //满足条件开始取类开
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0){
                                        mSettempValue = (int)Double.parseDouble(data.toString());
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
     * Reads from the device's own data-point values rather than the scene list; updateAdapterData
     * has already copied the scene's values there, with "" for absent ones, which the length check
     * skips.
     */
    private void getMixrunmodeValue() {
        if (mDevice != null && mixrunmodeDataPointBean != null){
            int dpid = Integer.parseInt(mixrunmodeDataPointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0){
                mmixrunmodeValue = (int)Double.parseDouble(dpData.toString());
            }
        }
    }

    /**
     * Same as getMixrunmodeValue, using the mode data point id.
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null){
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null && dpData.toString() != null && dpData.toString().length() > 0){
                mModeValue = (int)Double.parseDouble(dpData.toString());
            }
        }
    }

    /**
     * Same scan as getSettempValue, using the power data point id; the last matching entry wins.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null){
            int deviceid = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if ( devlistBeanList != null){
                for (DownloadScenejz.PorfileBean.DevlistBean bean : devlistBeanList){
                    if (bean != null && bean.getDevid() ==deviceid){
                        //满足条件开始取类开
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> bean_dplist = bean.getDplist();
                        if (bean_dplist != null){
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean : bean_dplist){
                                if (dplistBean != null && dplistBean.getDpid() == dpid){
                                    //满足条件开始取类开
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0){
                                        mPowerValue = (int)Double.parseDouble(data.toString());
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
     * Each definition getter uses only the first selected device's protocol id, and returns null
     * when no device was selected.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice!=null){
            int protocolid = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterSettempDataPointBean(protocolid);
            return datapointBean;
        }
        return null;
    }

    private DatapointBean getMixrunmodeDataPointBean() {
        if (mDevice!=null){
            int protocolid = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(protocolid);
            return datapointBean;
        }
        return null;
    }

    private DatapointBean getModeDataPointBean() {
        if (mDevice!=null){
            int protocolid = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterModeDataPointBean(protocolid);
            return datapointBean;
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice!=null){
            int protocolid = mDevice.getProtocolid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(protocolid);
            return datapointBean;
        }
        return null;
    }

    /**
     * Returns every stored data point for the device's protocol id through a greenDAO query, or
     * null for a null device.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device){
        if (device!=null){
            int protocolid = device.getProtocolid();
            return MyApplication.getInstances().getDaoSession().getDatapointBeanDao()
                    .queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        }
        return null;
    }

    /**
     * Only the first selected device drives what is shown. Confirming still applies these values
     * to every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null && seelctDevice.size() > 0){
            mDevice = seelctDevice.get(0);
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        return AddSceneBridgejz.getInstance().getDevlistBean();
    }

    /**
     * Overwrites each data point's value on the device with the value stored for it in the scene
     * entries, or "" when the scene has none. A null or empty-text value is normalized to "", so
     * later readers need only check the length.
     */
    public void updateAdapterData(ProjectListResponse.Device device,
                                  List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans){
        if (device != null){
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null){
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    int deviceid = device.getDeviceid();
                    Object o1 = mGetData(deviceid, dpid, devlistBeans);
                    if (o1 == null){
                        dpBean.setData("");
                    }else {
                        String s = "" + o1;
                        if (s.equals("")){
                            dpBean.setData("");
                        }else {
                            dpBean.setData(o1);
                        }
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first entry matching both device id and data point id, or "" when
     * there is no list or no match. A match whose data is null returns null, which the caller
     * turns into "".
     */
    private Object mGetData(int deviceid,int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> list){
        if (list != null && list.size() > 0){
            int listLength = list.size();
            for (int i = 0; i < listLength; i++){
                DownloadScenejz.PorfileBean.DevlistBean bean = list.get(i);
                if (bean != null && deviceid == bean.getDevid()){
                    //满足条件开始取类开
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> bean_dplist = bean.getDplist();
                    if (bean_dplist != null){
                        for (int j = 0 ;j < bean_dplist.size(); j++){
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean b = bean_dplist.get(j);
                            if (b != null && dpid == b.getDpid()){
                                //满足条件开始取类开
                                return b.getData();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Binds every row and button; this must run before initListener and the setters use these
     * fields.
     */
    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        power_parent = findViewById(R.id.power_parent);
        text_power = (TextView) findViewById(R.id.text_power);
        mode_parent = findViewById(R.id.mode_parent);
        text_mode = (TextView) findViewById(R.id.text_mode);
        mixrunmode_parent = findViewById(R.id.mixrunmode_parent);
        text_mixrunmode = (TextView) findViewById(R.id.text_mixrunmode);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = (TextView) findViewById(R.id.text_settemp);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);

        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);
    }

    /**
     * One click handler serves the back button, the five rows and the two bottom buttons, told
     * apart by view id in onClick.
     */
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
        Intent intent;
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The parameter screen gets the data point and its current value through the
                // shared bridge, not through the intent, so these two setters must run before the
                // activity starts.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(modeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mModeValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                startActivityForResult(intent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mixrunmode_parent:
                AddSceneBridgejz.getInstance().setDataPointBean(mixrunmodeDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mmixrunmodeValue);
                intent = new Intent(this,SetParameterActivityjz.class);
                startActivityForResult(intent, set_mixrunmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.settemp_parent:
                // The temperature dialog gets its data point through the intent extra, and returns
                // its choice as the "selecttext" string.
                intent = new Intent(this, SelectMrdqlgCenterSettempDialogjz.class);
                intent.putExtra("DataPointBean",settempDataPointBean);
                startActivityForResult(intent,settemp_code);
                break;
            case R.id.time_delay_parent:
                intent = new Intent(this, SelectDelayDialogjz.class);
                startActivityForResult(intent, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Drops the selected devices' old entries from the bridge's scene list, then
                // appends fresh entries built from the current choices. The result goes both to
                // the scene details' profile and back to the bridge.
                List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(getSelectDeviceID());
                devlistBeans.addAll(getSceneDeviceBySelectDevice());
                SceneDetailsActivityjz.porfileBean.setDevlist(devlistBeans);
                AddSceneBridgejz.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }


    /**
     * Builds one entry per non-null selected device, each with that device's name and id, the
     * shared delay, and its own new data-point list from getDpList.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null){
            int size = seelctDevice.size();
            for (int i = 0;i < size; i++){
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null){
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean = new DownloadScenejz.PorfileBean.DevlistBean();
                    // The -1 "not chosen" marker is not saved; it becomes a delay of 0.
                    if (mDelayValue == -1){
                        devlistBean.setDelay(0);
                    }else{
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    devlistBean.setDplist(getDpList());
                    devlistBeanList.add(devlistBean);
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Always holds four elements in a fixed order (power, mode, run mode, temperature). A data
     * point that is undefined or not chosen is stored as a null element.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList(){
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeans = new ArrayList<>();
        dplistBeans.add(getPowerDp());
        dplistBeans.add(getModeDp());
        dplistBeans.add(getMixrunmodeDp());
        dplistBeans.add(getSettempDp());
        return dplistBeans;
    }

    /**
     * Returns an action for the mode data point only when the protocol defines it and a value was
     * chosen; otherwise null.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getModeDp() {
        if (modeDataPointBean != null && mModeValue != -1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(modeDataPointBean.getId()));
            dplistBean.setData(mModeValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Power counterpart of getModeDp, with the same null rule.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        if (powerDataPointBean != null && mPowerValue != -1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            dplistBean.setData(mPowerValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Temperature counterpart; a value of -1, from no data or the no-action choice, gives null.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        if (settempDataPointBean != null && mSettempValue != -1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(settempDataPointBean.getId()));
            dplistBean.setData(mSettempValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * Run-mode counterpart of getModeDp, with the same null rule.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        if (mixrunmodeDataPointBean != null && mmixrunmodeValue != -1){
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            dplistBean.setDpid(Integer.parseInt(mixrunmodeDataPointBean.getId()));
            dplistBean.setData(mmixrunmodeValue);
            return dplistBean;
        }
        return null;
    }

    /**
     * 去重
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> seelctDeviceID) {
        // Removes, through the iterator of the list the bridge returns, every entry whose device
        // id is among the selected ids, and returns that same list, so the confirm step can append
        // the replacements without duplicates.
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = AddSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null){
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator!=null){
                while (iterator.hasNext()){
                    DownloadScenejz.PorfileBean.DevlistBean next =  iterator.next();
                    if (next!=null){
                        if (seelctDeviceID.contains(next.getDevid())){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the ids of the non-null selected devices; an empty list when the bridge has none.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> devid = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice!=null){
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device!=null){
                    devid.add(device.getDeviceid());
                }
            }
        }
        return devid;
    }

    /**
     * Stores the value a picker returns and refreshes its row. A result with no data or not
     * RESULT_OK (such as a cancel) changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (requestCode == set_power_code && resultCode == RESULT_OK){
                // The parameter screen returns the chosen value as the int extra "DataPointValue";
                // if it is missing, this reads -1, which counts as not chosen.
                mPowerValue = data.getIntExtra("DataPointValue",-1);
                setPower();
            }else if (requestCode == set_mode_code && resultCode == RESULT_OK){
                mModeValue = data.getIntExtra("DataPointValue",-1);
                setMode();
            }else if (requestCode == set_mixrunmode_code && resultCode == RESULT_OK){
                mmixrunmodeValue = data.getIntExtra("DataPointValue",-1);
                setMixrunmode();
            }else if (requestCode == settemp_code && resultCode == RESULT_OK){
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null){
                    // Picking the no-action entry stores -1, so the temperature data point is
                    // left out of the saved scene.
                    if (selecttext.equals(noAction)){
                        mSettempValue = -1;
                        text_settemp.setText(noSet);
                    }else {
                        text_settemp.setText(selecttext + "℃");
                        // Any text other than the no-action entry must be plain digits such as
                        // "24", because parseInt throws on anything else.
                        mSettempValue = Integer.parseInt(selecttext);
                    }
                }
            }else if (requestCode == set_time_delay_code && resultCode == RESULT_OK){
                // Reverses the mapping in setDelayTime: the chosen label is turned back into
                // seconds, e.g. "5" plus the minute string gives 300, and "0" plus the second
                // string gives 0 with the not-set text.
                String time = data.getStringExtra("selecttext");
                if (time != null){
                    if (time.equals("0"+second)){
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }else if (time.equals("1"+second)){
                        mDelayValue = 1;
                        text_time_delay.setText(time);
                    }else if (time.equals("2"+second)){
                        mDelayValue = 2;
                        text_time_delay.setText(time);
                    }else if (time.equals("3"+second)){
                        mDelayValue = 3;
                        text_time_delay.setText(time);
                    }else if (time.equals("4"+second)){
                        mDelayValue = 4;
                        text_time_delay.setText(time);
                    }else if (time.equals("5"+second)){
                        mDelayValue = 5;
                        text_time_delay.setText(time);
                    }else if (time.equals("6"+second)){
                        mDelayValue = 6;
                        text_time_delay.setText(time);
                    }else if (time.equals("7"+second)){
                        mDelayValue = 7;
                        text_time_delay.setText(time);
                    }else if (time.equals("8"+second)){
                        mDelayValue = 8;
                        text_time_delay.setText(time);
                    }else if (time.equals("9"+second)){
                        mDelayValue = 9;
                        text_time_delay.setText(time);
                    }else if (time.equals("10"+second)){
                        mDelayValue = 10;
                        text_time_delay.setText(time);
                    }else if (time.equals("30"+second)){
                        mDelayValue = 30;
                        text_time_delay.setText(time);
                    }else if (time.equals("1"+minute)){
                        mDelayValue = 60;
                        text_time_delay.setText(time);
                    }else if (time.equals("3"+minute)){
                        mDelayValue = 180;
                        text_time_delay.setText(time);
                    }else if (time.equals("5"+minute)){
                        mDelayValue = 300;
                        text_time_delay.setText(time);
                    }else if (time.equals("10"+minute)){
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
