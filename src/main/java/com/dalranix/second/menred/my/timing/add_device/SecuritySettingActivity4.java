/*
 * Edits the arming value and delay that a timing scene stores for the devices picked on an earlier
 * screen, with all shared state passed through the TimingBridge singleton. On creation it takes
 * the first selected device and copies stored scene data into that device's datapoints. It then
 * loads the protocol's datapoint definitions from the local database, picks the one tagged
 * "armingsta", and reads and shows the current arming value and delay. The arming row opens
 * TimingSetParameterActivity and the delay row opens SelectDelayDialog; both return through
 * onActivityResult, which updates the fields and labels. Confirming rebuilds the bridge's scene
 * device list for every selected device and closes the screen; back and cancel close without
 * writing anything.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.app.Activity;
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
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SecuritySettingActivity4 extends BaseActiivty implements View.OnClickListener {

    View power_parent;
    View relativeLayout_back;
    TextView bottom_make_sure, bottom_cancel;
    /**
     * Request code for the parameter screen opened from the arming row. onActivityResult tells it
     * apart from set_time_delay_code (4) by this value, so the two codes must differ.
     */
    private int set_power_code = 0;

    /**
     * The first entry of the bridge's selected-device list. It supplies the device id and protocol
     * id that every lookup in onCreate keys on, and stays null when nothing is selected, which
     * turns those lookups into no-ops.
     */
    ProjectListResponse.Device mDevice;

    String mFunctionType;

    TextView text_power;
    /**
     * Localized labels loaded in initData. second and minute are also the suffixes that
     * setDelayTime appends and onActivityResult compares against, so they must be loaded before
     * either runs.
     */
    String noSet;
    String noAction;

    String second;
    String minute;

    //传感器延时控制
    View time_delay_parent;
    TextView text_time_delay;
    private int set_time_delay_code = 4;
    /**
     * -1 means no value is known. For the power value, getPowerDp then emits no datapoint; for the
     * delay, getSceneDeviceBySelectDevice writes 0 instead of -1.
     */
    private int mPowerValue = -1;
    private int mDelayValue = -1;
    /**
     * The protocol datapoint tagged "armingsta". It is null when the device has no such datapoint,
     * and then the arming value is never read or saved.
     */
    private DatapointBean powerDataPointBean=null;
    private List<DatapointBean> datapointBeanList=new ArrayList<>();
    /**
     * Snapshot of the bridge's scene device list taken in onCreate and used by the read-only
     * lookups; removeRepeatDevice fetches the bridge's list again instead.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources this activity loads resolve through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting2);
        initView();
        initListener();
        initData();
        // Order matters here. mDevice must be set before its datapoints are filled, the protocol
        // datapoints are queried, and the arming and delay values are read. setPower and
        // setDelayTime come last because they display mPowerValue and mDelayValue.
        getFirstDevice();
        devlistBeanList =getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        datapointBeanList=getDataPointBeanList(mDevice);
        powerDataPointBean=getPowerDataPointBean(datapointBeanList);
        getPowerValue();
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);


        text_power = findViewById(R.id.text_power);
        power_parent = findViewById(R.id.power_parent);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);

        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);

        // The delay row is hidden from the start. setDelayTime still writes its text, and a delay
        // read from the stored scene is still saved on confirm.
        time_delay_parent.setVisibility(View.GONE);

    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        power_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
    }

    private void initData() {
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    /**
     * Reads the stored delay for mDevice from the scene list. The loop does not stop at a match,
     * so if several entries share the device id the last one wins; with no match mDelayValue stays
     * -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int devid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null && bean.getDevid() == devid) {
                        mDelayValue = bean.getDelay();
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean(){
        return TimingBridge.getInstance().getDevlistBean();
    }



    /**
     * Maps a delay in seconds to a label. 0 shows the not-set text; 1 to 10 and 30 show the number
     * plus the seconds suffix; 60, 180, 300 and 600 are shown in minutes, so 180 becomes "3" +
     * minute. Any other value, including -1, leaves the text as the layout set it.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            if (mDelayValue == 0) {
                text_time_delay.setText(noSet);
            }else if (mDelayValue == 1) {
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
     * Looks up the label for mPowerValue in the datapoint's name/value pairs. With names
     * ["Off","On"] and values [0,1], a value of 1 shows "On". A value with no matching key, such
     * as -1, or an empty map leaves the text unchanged. Malformed JSON is caught and only logged.
     */
    private void setPower() {
        if (powerDataPointBean!=null) {
            String values = powerDataPointBean.getValues();
            String nameValue=powerDataPointBean.getNames();

            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(nameValue, values);
                String devicenameface = nameValueMap.get(mPowerValue);
                if (devicenameface != null && devicenameface.length()>0) {
                    text_power.setText(devicenameface);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the stored data of the arming datapoint for mDevice. The data is parsed as a double
     * and truncated, so "1.0" and 1 both give 1, and a non-numeric string throws
     * NumberFormatException. Neither loop breaks, so the last matching entry wins, and mPowerValue
     * stays -1 when nothing matches.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean!=null) {
            int devid = mDevice.getDeviceid();
            // The datapoint id is held as a string and parsed so it can be compared as an int with
            // the scene entries; a non-numeric id throws NumberFormatException.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
                    if (bean != null && bean.getDevid() == devid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                        if (dplist != null) {

                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean devlist : dplist) {
                                if (devlist != null && devlist.getDpid() == dpid) {
                                    Object data = devlist.getData();
                                    if (data != null && data.toString()!=null && data.toString().length()>0) {
                                        mPowerValue = (int) Double.parseDouble(data.toString());
                                    }
                                }//if
                            }//for

                        }
                    }
                }
            }
        }
    }


    /**
     * Pairs the two JSON arrays by index into a value-to-name map. If the array lengths differ,
     * the map comes back empty rather than partly filled. A repeated value keeps the name from the
     * later index. A non-integer in the value array makes getInt throw JSONException, which the
     * caller catches.
     */
    private  HashMap<Integer,String> getNameValueMap(String nameValue,String value) throws JSONException {
        HashMap<Integer,String> mHashMap=new HashMap<>();
        JSONArray valueJson = new JSONArray(value);
        JSONArray nameJson = new JSONArray(nameValue);

        if (nameJson.length() == valueJson.length()) {
            for (int i = 0; i < valueJson.length(); i++) {
                int valueInt = valueJson.getInt(i);
                String nameInt = nameJson.getString(i);
                mHashMap.put(valueInt,nameInt);
            }
        }
        return mHashMap;
    }



    /**
     * Only the first selected device is used to read current values, although confirming writes
     * entries for every selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> firstDevice = TimingBridge.getInstance().getSeelctDevice();
        if (firstDevice !=null && firstDevice.size()>0) {
            mDevice = firstDevice.get(0);
        }
    }

    /**
     * Copies stored scene data into the device's own datapoint list. Null data and data whose
     * string form is empty are skipped, which includes the "" that mGetData returns when nothing
     * matches, so the existing data on dpBean is kept. The beans are changed in place and the same
     * list is set back.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dpBeanList = mDevice.getDplist();
            if (dpBeanList != null) {
                for (int i = 0; i < dpBeanList.size(); i++) {
                    ProjectListResponse.DPBean dpBean = dpBeanList.get(i);
                    int dpid = dpBean.getDpid();
                    Object aObject = mGetData(mDevice.getDeviceid(), dpid, devlistBeanList);
                    if (aObject != null && aObject.toString()!=null && aObject.toString().length()>0) {
                        dpBean.setData(aObject);
                    }
                }//for
                mDevice.setDplist(dpBeanList);
            }//if
        }//if
    }

    /**
     * Returns the data of the first scene entry whose device id and datapoint id both match, or
     * the empty string when none does.
     */
    private Object mGetData(int devid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        //设置数据
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int ix = 0; ix < devlistBeanList.size(); ix++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean = devlistBeanList.get(ix);
                if (devlistBean != null && devid == devlistBean.getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                    if (dplist != null) {
                        for (int iy = 0; iy < dplist.size(); iy++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean dp = dplist.get(iy);
                            if (dp != null && dpid == dp.getDpid()) {
                                Object data = dp.getData();
                                return data;
                            }
                        }//for
                    }//if
                }//if
            }//for
        }//if
        return "";
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The datapoint and its current value are handed over through the TimingBridge
                // singleton rather than the intent, so they must be set before the parameter
                // activity starts. Its result comes back under set_power_code.
                TimingBridge.getInstance().setDataPointBean(powerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(SecuritySettingActivity4.this, TimingSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Confirming replaces entries rather than appending them. Entries for every
                // selected device id are first removed from the bridge's list, then one fresh
                // entry per selected device is added, and the combined list is written back. With
                // stored devices 5 and 7 and selection 7 and 9, the result keeps 5 and gets new
                // entries for 7 and 9.
                List<Integer> selectDeviceIds=getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeans=removeRepeatDevice(selectDeviceIds);
                // removeRepeatDevice returns null when the bridge holds no list, so a new list is
                // started here.
                if (devlistBeans==null) {
                    devlistBeans=new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeans2Add=getSceneDeviceBySelectDevice();
                devlistBeans.addAll(devlistBeans2Add);
                TimingBridge.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;

            case R.id.time_delay_parent:
                Intent intent = new Intent(SecuritySettingActivity4.this, SelectDelayDialog.class);
                startActivityForResult(intent, set_time_delay_code);
                break;
            default:
                break;
        }
    }

    /**
     * Removes, through its iterator, every entry whose device id is in deviceIds from the list the
     * bridge returns, and returns that same list object. Null entries are kept.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> deviceIds){
        List<DownloadScene.PorfileBean.DevlistBean>  devlistBeans=TimingBridge.getInstance().getDevlistBean();
        if (devlistBeans!=null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator=devlistBeans.iterator();
            if (iterator!=null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean mDevlistBean = iterator.next();
                    if (mDevlistBean!=null && deviceIds.contains(mDevlistBean.getDevid())) {
                        iterator.remove();
                    }
                }
            }
        }
        return devlistBeans;
    }

    /**
     * Collects the device ids of all non-null selected devices in selection order; duplicates are
     * kept.
     */
    private List<Integer> getSelectDeviceID(){
        List<Integer> selectImeis = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice=TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice!=null) {
            for (ProjectListResponse.Device mDevice : seelctDevice) {
                if (mDevice != null) {
                    selectImeis.add(mDevice.getDeviceid());
                }
            }
        }
        return selectImeis;
    }
    /**
     * Puts each non-null entry of devlistBean into sceneMap by device id, and a later entry
     * replaces an earlier one with the same id. It then reads one key from the key set's iterator
     * and returns a list holding just that key's entry. An empty map makes iterator.next throw
     * NoSuchElementException.
     */
    private List< DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice( HashMap<Integer,  DownloadScene.PorfileBean.DevlistBean> sceneMap, List<DownloadScene.PorfileBean.DevlistBean> devlistBean){
        if (devlistBean!=null) {
            for (DownloadScene.PorfileBean.DevlistBean mSleep : devlistBean) {
                if (mSleep != null) {
                    sceneMap.put(mSleep.getDevid(), mSleep);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> porfileBeanList=new ArrayList<>();
        if (sceneMap!=null) {
            Set<Integer> keySet = sceneMap.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    DownloadScene.PorfileBean.DevlistBean myDevistBean = sceneMap.get(iterator.next());
                    porfileBeanList.add(myDevistBean);
                }
            }
        }
        return  porfileBeanList;
    }



    /**
     * Builds a new scene entry for each non-null selected device. Each entry gets the device's
     * name and id, the current delay (0 when none is known), and its own datapoint list from
     * getDpList, so all selected devices receive the same arming value and delay.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice(){
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeans=new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice=TimingBridge.getInstance().getSeelctDevice();
        if (seelctDevice!=null) {
            int deviceSize = seelctDevice.size();
            for (int i = 0; i < deviceSize; i++) {
                ProjectListResponse.Device mDevice = seelctDevice.get(i);
                if (mDevice != null) {
                    DownloadScene.PorfileBean.DevlistBean myDevice = new DownloadScene.PorfileBean.DevlistBean();
                    if (mDelayValue==-1) {
                        myDevice.setDelay(0);
                    }else{
                        myDevice.setDelay(mDelayValue);
                    }
                    myDevice.setDevname(mDevice.getName());
                    myDevice.setDevid(mDevice.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> myDpList = getDpList();
                    myDevice.setDplist(myDpList);
                    devlistBeans.add(myDevice);
                }
            }
        }
        return  devlistBeans;
    }
    /**
     * The list holds the arming entry, or nothing when no arming value is known.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList(){

        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> myDpList=new ArrayList<>();
        DownloadScene.PorfileBean.DevlistBean.DplistBean sceneDp=getPowerDp();
        if (sceneDp!=null) {
            myDpList.add(sceneDp);
        }
        return myDpList;
    }
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp(){
        // Both the datapoint and a known value are needed; otherwise no entry is produced and the
        // device is saved without a datapoint.
        if (powerDataPointBean!=null  && mPowerValue!=-1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean myDp = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            myDp.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            myDp.setData(mPowerValue);
            return   myDp;
        }else{
            return  null;
        }
    }

    /**
     * Indexes the onCreate snapshot by device id; for a repeated id the later entry replaces the
     * earlier one.
     */
    private HashMap<Integer,DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap(){
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneMap=new HashMap<>();
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean=devlistBeanList;
        if (devlistBean!=null) {
            for (DownloadScene.PorfileBean.DevlistBean mSleep : devlistBean) {
                if (mSleep != null) {
                    sceneMap.put(mSleep.getDevid(), mSleep);
                }
            }
        }
        return  sceneMap;
    }



    /**
     * Queries the local greenDAO store for all datapoint definitions with the device's protocol
     * id. It returns null for a null device, which getPowerDataPointBean treats as having no
     * datapoint.
     */
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {

        if (mDevice != null) {
            int protocolid = mDevice.getProtocolid();
            List<DatapointBean> listDatapoint = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return listDatapoint;
        } else {

            return null;
        }
    }

    /**
     * Returns the first datapoint whose tag equals "armingsta"; with none, arming editing has no
     * datapoint to work on.
     */
    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        if (datapointBeanList != null) {
            for (DatapointBean mDatapointBean : datapointBeanList) {
                if (mDatapointBean != null) {
                    if (mDatapointBean.getTag().equals("armingsta")) {
                        return mDatapointBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent are ignored entirely.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == Activity.RESULT_OK) {
                // A missing extra gives -1, which clears the known value, so the arming datapoint
                // is left out on confirm.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == Activity.RESULT_OK) {
                // The dialog returns its label text, not a number, so the delay is recovered by
                // comparing it with the same number-plus-suffix strings that setDelayTime builds:
                // "30" + second gives 30 and "5" + minute gives 300. Text that matches none of
                // them is taken as 0 and shown as not set.
                String seconds = data.getStringExtra("selecttext");
                if (seconds != null) {
                    if (seconds.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (seconds.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(seconds);
                    } else if (seconds.equals(10 + minute)) {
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
