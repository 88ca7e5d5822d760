/*
 * Lets the user choose power, mode, mix-run mode and set temperature for the first device picked
 * for a timing entry, then writes those choices for every picked device back into the shared
 * TimingBridge scene device list. On create it takes the first selected device from TimingBridge,
 * looks up the four data point definitions by the device's protocol id, and seeds each value
 * either from the bridge's scene list (power, set temperature, delay) or through the device itself
 * (mode, mix-run), with -1 meaning no value. Tapping a row hands the definition and current value
 * to a picker activity, and onActivityResult routes the answer back by request code to update the
 * stored value and its label. Confirming drops the bridge entries whose device ids were picked and
 * appends fresh entries built from the current values; back and cancel only finish.
 */
package com.dalranix.second.menred.my.timing.add_device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterSettempDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.TimingBridge;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MrdqlgCenterSettingAbouTiming extends BaseActiivty implements View.OnClickListener {

    private View                relativeLayout_back;
    private View                mode_parent;
    private TextView            text_mode;
    private View                power_parent;
    private TextView            text_power;
    private View                mixrunmode_parent;
    private TextView            text_mixrunmode;
    private View                settemp_parent;
    private TextView            text_settemp;
    private TextView            bottom_make_sure;
    private TextView            bottom_cancel;
    private View                time_delay_parent;
    private TextView            text_time_delay;
    private TextView            title_text_view;

    private ProjectListResponse.Device                mDevice;                            //选择的设备
    /**
     * Scene device entries read from TimingBridge in onCreate. Power, set temperature and delay
     * are seeded from here, and updateAdapterData copies matching data from it into mDevice's dp
     * list.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private String                                      mFunctionType;                      // 功能分类

    private String TAG = "MrdqlgCenterSettingAbouTiming";


    private Gson                gson                    = new Gson();

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the pickers' answers
     * apart only by these, so they must stay distinct.
     */
    private int                 set_power_code          = 0;
    private int                 set_mode_code           = 1;
    private int                 set_mixrunmode_code     = 2;
    private int                 set_settemp_code        = 3;
    private int                 set_time_delay_code     = 4;
    /**
     * Current chosen values. -1 means no value: the label is not filled and the matching getXxxDp
     * returns null, so the entry is not sent. A delay of -1 is sent as 0.
     */
    private int                 mPowerValue             = -1;
    private int                 mModeValue              = -1;
    private int                 mMixrunmodeValue        = -1;
    private int                 mSettempValue           = -1;
    private int                 mDelayValue             = -1;
    /**
     * Definitions for the device's protocol, resolved in getAllDataPointBean. A null definition
     * hides the power, mode or mix-run row and keeps that data point out of the sent list.
     */
    private DatapointBean mrdqlgCenterPowerDataPointBean     = null;
    private DatapointBean mrdqlgCenterModeDataPointBean      = null;
    private DatapointBean mrdqlgCenterMixrunmodeDataPointBean= null;
    private DatapointBean mrdqlgCenterSettempDataPointBean   = null;


    /**
     * Localized labels loaded in initData. setDelayTime and onActivityResult build and compare
     * delay texts from second and minute, e.g. "30" + second.
     */
    String noSet;
    String noAction;
    String second;
    String minute;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through MyContextWrapper.wrap before super, so resource lookups in
        // this activity use the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_setting_about_tming);

        // Views must be bound before initListener attaches click handlers and before the setters
        // below write label text.
        initView();

        initListener();

        initData();

        // Must run before getAllDataPointBean, because each definition lookup needs mDevice's
        // protocol id. With no selected device all four definitions stay null and every value
        // stays -1.
        getFirstDevice();

        // Loaded before the value readers, which return early while this list is null.
        devlistBeanList = getDevlistBean();

        // Runs before getAllOldValue, so mode and mix-run values read through mDevice already
        // reflect any matching scene entry.
        updateAdapterData(mDevice,devlistBeanList);

        getAllDataPointBean();

        title_text_view.setText("定时添加");

        // The delay row is hidden, but setDelayTime still fills its label and the stored delay is
        // still sent on confirm.
        time_delay_parent.setVisibility(View.GONE);

        // The definitions must already be resolved: each reader returns early when its definition
        // is null and needs the definition id to match a data point.
        getAllOldValue();

        setAllValueTo();
    }

    private void initData() {

        // Read from the application context, not from this activity's wrapped context.
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    private void getAllDataPointBean() {

        // Each lookup goes through Tools with mDevice's protocol id and returns null when mDevice
        // is null.
        mrdqlgCenterPowerDataPointBean      =   getPowerDataPointBean();
        mrdqlgCenterModeDataPointBean       =   getModeDataPointBean();
        mrdqlgCenterMixrunmodeDataPointBean =   getMixrunmodeDataPointBean();
        mrdqlgCenterSettempDataPointBean    =   getSettempDataPointBean();

    }

    private void getAllOldValue() {

        // Power and set temperature come from the scene list; mode and mix-run come from mDevice;
        // delay comes from the matching scene entry itself.
        getPowerValue();
        getModeValue();
        getMixrunmodeValue();
        getSettempValue();
        getDelayValue();
    }
    private void setAllValueTo(){

        // Each setter turns its stored value into label text. The power, mode and mix-run setters
        // also show or hide their row by whether the definition exists.
        setPower();
        setMode();
        setMixrunmode();
        setSettemp();
        setDelayTime();
    }

    private void initView() {
        title_text_view             = (TextView) findViewById(R.id.title_text_view);

        relativeLayout_back         = findViewById(R.id.relativeLayout_back);
        mode_parent                 = findViewById(R.id.mode_parent);
        text_mode                   = (TextView) findViewById(R.id.text_mode);
        power_parent                = findViewById(R.id.power_parent);
        text_power                  = (TextView) findViewById(R.id.text_power);
        mixrunmode_parent           = findViewById(R.id.mixrunmode_parent);
        text_mixrunmode             = (TextView) findViewById(R.id.text_mixrunmode);
        settemp_parent              = findViewById(R.id.settemp_parent);
        text_settemp                = (TextView) findViewById(R.id.text_settemp);
        bottom_make_sure            = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel               = (TextView) findViewById(R.id.bottom_cancel);
        time_delay_parent           = findViewById(R.id.time_delay_parent);
        text_time_delay             = (TextView) findViewById(R.id.text_time_delay);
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



    /**
     * Finds scene entries whose devid equals mDevice's id, then the dp whose id equals the
     * set-temperature definition id. The data is parsed as a double and truncated, so "23.5" gives
     * 23. The loops do not stop at a match, so the last matching dp wins.
     */
    private void getSettempValue() {
        if(mDevice==null)return;
        if(mrdqlgCenterSettempDataPointBean==null)return;

        int devid   =   mDevice.getDeviceid();
        // The definition id is held as a string; parseInt throws NumberFormatException when it is
        // not a plain integer.
        int dpID    =   Integer.parseInt(mrdqlgCenterSettempDataPointBean.getId());

        if(devlistBeanList==null)return;

        for(DownloadScene.PorfileBean.DevlistBean bean:devlistBeanList){

            if(bean==null)continue;

            if(bean.getDevid()!=devid)continue;

            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
            if(dplist  ==   null) continue;

            for(DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean:dplist){

                if(dpBean==null)continue;

                if(dpBean.getDpid()!=dpID)continue;

                Object data = dpBean.getData();
                if(data==null)continue;
                // Any non-empty data whose text is not numeric makes parseDouble throw
                // NumberFormatException.
                String  value   =   data.toString();
                if(value==null)continue;
                if(value.length()<=0)continue;

                double doubleVale = Double.parseDouble(value);
                mSettempValue =   (int) doubleVale;
            }
        }
    }

    /**
     * Takes the delay of the last scene entry whose devid matches mDevice. No data point is
     * checked here, and a missing device or list leaves -1.
     */
    private void getDelayValue() {
        if(mDevice==null)return;
        int devid   =   mDevice.getDeviceid();
        if(devlistBeanList==null)return;
        for(DownloadScene.PorfileBean.DevlistBean bean:devlistBeanList){
            if(bean==null)continue;
            if(bean.getDevid()!=devid)continue;
            int delay = bean.getDelay();
            mDelayValue =   delay;
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        // Same bridge list that removeRepeatDevice later reads again on confirm.
        return TimingBridge.getInstance().getDevlistBean();
    }

    /**
     * Turns a delay in seconds into a label. 0 shows not set, 1 to 10 and 30 show seconds, and 60,
     * 180, 300 and 600 show 1, 3, 5 and 10 minutes. -1 and any other value leave the label as it
     * is.
     */
    private void setDelayTime() {
        if (mDelayValue == -1) return;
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
    /**
     * -1 leaves the label untouched. 0 shows not set, though getSettempDp still sends 0 because
     * only -1 is dropped. Any other value gets ℃ appended, so 24 shows as "24℃".
     */
    private void setSettemp() {
        if (mSettempValue == -1) return;
        if (mSettempValue == 0) {
            text_settemp.setText(noSet);
            return;
        }
        text_settemp.setText(mSettempValue+"℃");
    }

    /**
     * The row shows only when the definition exists. Its label is the name paired with
     * mMixrunmodeValue by getNameValueMap. When no name matches, including for -1, the label keeps
     * its current text. A JSONException is printed and the label stays unchanged.
     */
    private void setMixrunmode() {
        if (mrdqlgCenterMixrunmodeDataPointBean != null) {
            mixrunmode_parent.setVisibility(View.VISIBLE);

            String values = mrdqlgCenterMixrunmodeDataPointBean.getValues();
            String names  = mrdqlgCenterMixrunmodeDataPointBean.getNames();

            try {
                HashMap<Integer, String> resoultHashMap = getNameValueMap(names, values);
                String s = resoultHashMap.get(mMixrunmodeValue);
                if (s == null) return;
                if (s.length() <= 0) return;
                text_mixrunmode.setText(s);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }else {
            mixrunmode_parent.setVisibility(View.GONE);
        }
    }
    /**
     * Reads the value through mDevice.getDpDataByDpID rather than the scene list. The data is
     * parsed as a double and truncated, so "2.0" gives 2. Null or empty data leaves -1.
     */
    private void getMixrunmodeValue() {
        if (mDevice == null) return;
        if (mrdqlgCenterMixrunmodeDataPointBean == null) return;
        int     dpId = Integer.parseInt(mrdqlgCenterMixrunmodeDataPointBean.getId());
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpId);
        if (dpDataByDpID == null) return;
        String dpDataByDp   =   dpDataByDpID.toString();
        if (dpDataByDp == null) return;
        if (dpDataByDp.length() <= 0) return;
        double doubleValue = Double.parseDouble(dpDataByDp);
        mMixrunmodeValue = (int) doubleValue;
    }

    /**
     * Same flow as setMixrunmode, using the mode definition and mModeValue.
     */
    private void setMode() {
        if (mrdqlgCenterModeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = mrdqlgCenterModeDataPointBean.getValues();
            String names  = mrdqlgCenterModeDataPointBean.getNames();
            try {
                HashMap<Integer, String> resoultHashMap = getNameValueMap(names, values);
                String s = resoultHashMap.get(mModeValue);
                if (s == null) return;
                if (s.length() <= 0) return;
                text_mode.setText(s);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }
    /**
     * Same flow as getMixrunmodeValue: the value is read through mDevice by the mode definition
     * id, and null or empty data leaves -1.
     */
    private void getModeValue() {
        if (mDevice == null) return;
        if (mrdqlgCenterModeDataPointBean == null) return;
        int     dpId = Integer.parseInt(mrdqlgCenterModeDataPointBean.getId());
        Object dpDataByDpID = mDevice.getDpDataByDpID(dpId);
        if (dpDataByDpID == null) return;
        String dpDataByDp   =   dpDataByDpID.toString();
        if (dpDataByDp == null) return;
        if (dpDataByDp.length() <= 0) return;
        double doubleValue = Double.parseDouble(dpDataByDp);
        mModeValue = (int) doubleValue;
    }

    /**
     * Same flow as setMode, using the power definition and mPowerValue.
     */
    private void setPower() {

        if (mrdqlgCenterPowerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = mrdqlgCenterPowerDataPointBean.getValues();
            String names  =  mrdqlgCenterPowerDataPointBean.getNames();
            try {
                HashMap<Integer, String> resoultHashMap = getNameValueMap(names, values);
                String s = resoultHashMap.get(mPowerValue);
                if (s == null) return;
                if (s.length() <= 0) return;
                text_power.setText(s);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same search as getSettempValue, for the power definition id. The last matching dp in the
     * scene list wins, and a fractional value is truncated.
     */
    private void getPowerValue() {
        if(mDevice==null)return;
        if(mrdqlgCenterPowerDataPointBean ==null)return;

        int devid   =   mDevice.getDeviceid();
        int dpID    =   Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId());

        if(devlistBeanList==null)return;

        for(DownloadScene.PorfileBean.DevlistBean bean:devlistBeanList){

             if(bean==null)continue;

             if(bean.getDevid()!=devid)continue;

             List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
             if(dplist  ==   null) continue;

            for(DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean:dplist){

                if(dpBean==null)continue;

                if(dpBean.getDpid()!=dpID)continue;

                Object data = dpBean.getData();
                if(data==null)continue;
                String  value   =   data.toString();
                if(value==null)continue;
                if(value.length()<=0)continue;

                double doubleVale = Double.parseDouble(value);
                mPowerValue =   (int) doubleVale;
            }
        }
    }

    /**
     * Parses names and values as parallel JSON arrays and pairs them by index, so names
     * ["Off","On"] with values [0,1] give {0:"Off", 1:"On"}. When the lengths differ the map stays
     * empty and callers show no label. A repeated value keeps the later name. Unparsable JSON or a
     * non-integer value throws JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> resoultHashMap = new HashMap<>();
        JSONArray namesArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (namesArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int values1 = valuesArray.getInt(i);
                String names1 = namesArray.getString(i);
                resoultHashMap.put(values1, names1);
            }
        }
        return resoultHashMap;
    }
    /**
     * Only the first selected device drives the definitions and values on this screen. A null or
     * empty selection leaves mDevice null.
     */
    private void getFirstDevice(){
        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if(seelctDevice==null)return;
        if(seelctDevice.size()<=0)return;
        mDevice    =   seelctDevice.get(0);
    }
    /**--------------------------------------场景设备过程更新功能-------------------------------------------*/

    /**
     * 更新 Adapter 数据
     */
    public void updateAdapterData(final ProjectListResponse.Device devicebean
            , List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList
    ) {

        // Sets data on the device's own dp beans in place. A null device or dp list leaves
        // everything unchanged.
        if (devicebean == null) return;

        List<ProjectListResponse.DPBean> dplist = devicebean.getDplist();

        if (dplist == null) return;

        Iterator<ProjectListResponse.DPBean> iterator = dplist.iterator();

        int devID = devicebean.getDeviceid();

        while (iterator.hasNext()) {
            ProjectListResponse.DPBean dpBean = iterator.next();
            int dpid = dpBean.getDpid();
            // mGetData returns "" when no scene entry matches. The checks below skip both that and
            // null, so unmatched dps keep their own data.
            Object data = mGetData(devID, dpid, devlistBeanList);
            if (data == null) {
                continue;
            }
            if (data.toString() == null) {
                continue;
            }
            if (data.toString().length() <= 0) {
                continue;
            }
            dpBean.setData(data);
        }

        // Stores the same list back on the device after its beans were updated.
        devicebean.setDplist(dplist);
    }


    /** 从 场景设备过滤列表 中获取与设备ID和DPID 匹配的 值 */
    private Object mGetData(int devID, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        // The empty string is the no-match result; updateAdapterData skips it just like null.
        Object result = "";
        if (devlistBeanList == null) return result;
        if (devlistBeanList.size() <= 0) return result;

        for (int i = 0; i < devlistBeanList.size(); i++) {
            DownloadScene.PorfileBean.DevlistBean bean = devlistBeanList.get(i);
            if (bean == null) continue;
            int devid = bean.getDevid();
            if (devID != devid) continue;
            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
            if (dplist == null) continue;
            for (int j = 0; j < dplist.size(); j++) {
                DownloadScene.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(j);
                if (dpBean == null) continue;
                int dpID = dpBean.getDpid();
                if (dpid != dpID) continue;
                Object data = dpBean.getData();
                // Returns at the first dp match in the first matching device entry, even when that
                // data is null. Later duplicate entries are never reached.
                return data;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Back and cancel only finish. Only the confirm button writes to TimingBridge, so leaving
        // any other way discards the choices.
        switch (v.getId()) {
            case R.id.relativeLayout_back:

                finish();

                break;

            case R.id.power_parent:

                // The picker activity reads the definition and current value from TimingBridge, so
                // both must be set before it starts. It answers with an int extra named
                // DataPointValue.
                TimingBridge.getInstance().setDataPointBean(mrdqlgCenterPowerDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mPowerValue);

                Intent powerIntent = new Intent(MrdqlgCenterSettingAbouTiming.this, TimingSetParameterActivity.class);
                startActivityForResult(powerIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;

            case R.id.mode_parent:

                TimingBridge.getInstance().setDataPointBean(mrdqlgCenterModeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mModeValue);

                Intent modeIntent = new Intent(MrdqlgCenterSettingAbouTiming.this, TimingSetParameterActivity.class);
                startActivityForResult(modeIntent, set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;

            case R.id.mixrunmode_parent:

                TimingBridge.getInstance().setDataPointBean(mrdqlgCenterMixrunmodeDataPointBean);
                TimingBridge.getInstance().setDatapointValue(mMixrunmodeValue);

                Intent mixrunIntent = new Intent(MrdqlgCenterSettingAbouTiming.this, TimingSetParameterActivity.class);
                startActivityForResult(mixrunIntent, set_mixrunmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);

                break;

            case R.id.settemp_parent:
                // The set-temperature picker gets its definition as an intent extra instead of
                // through the bridge. It answers with a string extra named selecttext.
                Intent settempIntent = new Intent(MrdqlgCenterSettingAbouTiming.this, SelectMrdqlgCenterSettempDialog.class);
                settempIntent.putExtra("DataPointBean", mrdqlgCenterSettempDataPointBean);
                startActivityForResult(settempIntent, set_settemp_code);

                break;

            case R.id.bottom_make_sure:

                // If the bridge holds entries for devices 5 and 7 and devices 7 and 9 are
                // selected, entry 7 is removed and fresh entries for 7 and 9 are appended, giving
                // 5, 7, 9. Ids must be read before removal, and the new entries are built from the
                // current values.
                List<Integer>                       selectID            =   getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBean_  =   removeRepeatDevice(selectID);
                List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBean   =  getSceneDeviceBySelectDevice();
                sceneDeviceBean_.addAll(sceneDeviceBean);

                // Stores the merged list so the screen that opened this one can read it from the
                // bridge.
                TimingBridge.getInstance().setDevlistBean(sceneDeviceBean_);

                finish();

                break;

            case R.id.bottom_cancel:

                finish();

                break;
        }

    }

    /**
     * 从已有的场景设备列表中移除已经选择的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectID) {

        // Removes, in place, every entry whose devid is in selectID and returns the list it got
        // from the bridge.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = TimingBridge.getInstance().getDevlistBean();
        // If the bridge has no list, this returns an empty list.
        if(devlistBeanList==null)return new ArrayList<>();

        Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
        if(iterator==null)return devlistBeanList;

        while (iterator.hasNext()){
            DownloadScene.PorfileBean.DevlistBean bean = iterator.next();
            if(bean==null)continue;

            if(selectID.contains(bean.getDevid())){

                // Removal goes through the iterator, so the list must support remove. Null entries
                // are kept.
                iterator.remove();
            }
        }

        return devlistBeanList;
    }

    /**
     * 从设备列表 获取已经选择的设备ID
     */
    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped. Duplicate ids are kept, which does not affect the contains
        // checks that use this list.
        List<Integer> result    =   new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();
        if(seelctDevice==null)return result;

        for(ProjectListResponse.Device device:seelctDevice){
            if(device==null)continue;
            result.add(device.getDeviceid());
        }

        return result;
    }
    /**
     * 合并 Map 集合和 List，只取出第一个键对应的设备
     */
    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceBeanMap, List<DownloadScene.PorfileBean.DevlistBean> sceneDeviceBeanList) {

        // Entries from the list overwrite map entries that have the same devid, so for a repeated
        // id the last one wins.
        if(sceneDeviceBeanList!=null){
            for(DownloadScene.PorfileBean.DevlistBean bean:sceneDeviceBeanList){
                if(bean==null)continue;
                sceneDeviceBeanMap.put(bean.getDevid(),bean);
            }
        }

        List<DownloadScene.PorfileBean.DevlistBean> result = new ArrayList<>();

        if(sceneDeviceBeanMap==null)return result;

        Set<Integer> keySet = sceneDeviceBeanMap.keySet();
        if(keySet==null)return result;

        Iterator<Integer> iterator = keySet.iterator();
        if(iterator==null)return result;

        // Only one entry is returned: the first key in HashMap iteration order, which need not be
        // the first one inserted.
        Integer next = iterator.next();
        result.add(sceneDeviceBeanMap.get(next));

        return result;
    }

    /**
     * 从选择设备中获取所选择的设备，过滤成发送给服务器的数据集合
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new entry per selected device, skipping nulls. Each entry has the device's
        // name and id, the shared delay, and its own dp list from getDpList.
        List<DownloadScene.PorfileBean.DevlistBean>         result              =   new ArrayList<>();

        List<ProjectListResponse.Device> seelctDevice = TimingBridge.getInstance().getSeelctDevice();

        if(seelctDevice==null)return result;

        int size = seelctDevice.size();

        for(int i=0;i<size;i++){

            ProjectListResponse.Device device = seelctDevice.get(i);

            if(device==null)continue;

            DownloadScene.PorfileBean.DevlistBean sceneDeviceBean = new DownloadScene.PorfileBean.DevlistBean();
            // A delay of -1 is sent as 0, so an entry always carries a delay.
            if(mDelayValue==-1){
                sceneDeviceBean.setDelay(0);
            }else {
                sceneDeviceBean.setDelay(mDelayValue);
            }
            sceneDeviceBean.setDevname(device.getName());
            sceneDeviceBean.setDevid(device.getDeviceid());

            // Called once per device, so every entry gets new dp beans with the same values taken
            // from this screen.
            List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
            sceneDeviceBean.setDplist(dpList);

            result.add(sceneDeviceBean);

        }
        return result;
    }

    /**
     * 获取 dp值 列表
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean>    getDpList(){
        // In the order power, mode, mix-run, set temperature. An entry is left out when its data
        // point is undefined or its value is still -1.
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean>     result  =   new ArrayList<>();

        result.add(getPowerDp());
        result.add(getModeDp());
        result.add(getMixrunmodeDp());
        result.add(getSettempDp());

        // Removes every null the four builders returned. With only power and set temperature set,
        // the list holds those two beans in that order.
        result.removeAll(Collections.singleton(null));

        return result;
    }

    /**
     * Builds a dp bean from the definition id and the stored value. 0 is sent as a value; only -1
     * is left out.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean   result  =   null;

        if(mrdqlgCenterSettempDataPointBean==null)return result;
        if(mSettempValue==-1)return result;

        result = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        result.setDpid(Integer.parseInt(mrdqlgCenterSettempDataPointBean.getId()));
        result.setData(mSettempValue);

        return result;
    }

    /**
     * Same as getSettempDp, using the mix-run definition and value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean   result  =   null;

        if(mrdqlgCenterMixrunmodeDataPointBean==null)return result;
        if(mMixrunmodeValue==-1)return result;

        result = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        result.setDpid(Integer.parseInt(mrdqlgCenterMixrunmodeDataPointBean.getId()));
        result.setData(mMixrunmodeValue);

        return result;
    }

    /**
     * Same as getSettempDp, using the mode definition and value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean   result  =   null;

        if(mrdqlgCenterModeDataPointBean==null)return result;
        if(mModeValue==-1)return result;

        result = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        result.setDpid(Integer.parseInt(mrdqlgCenterModeDataPointBean.getId()));
        result.setData(mModeValue);

        return result;
    }

    /**
     * Same as getSettempDp, using the power definition and value.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean   result  =   null;

        if(mrdqlgCenterPowerDataPointBean==null)return result;
        if(mPowerValue==-1)return result;

        result = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
        result.setDpid(Integer.parseInt(mrdqlgCenterPowerDataPointBean.getId()));
        result.setData(mPowerValue);

        return result;
    }

    /**
     * 把已有的场景设备列表数据集合转换成 Map 集合，便于后续程序操作
     */
    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Keys are device ids; when two entries share an id, the later one wins.
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> result = new HashMap<>();
        if (devlistBeanList == null) return result;
        for (DownloadScene.PorfileBean.DevlistBean bean : devlistBeanList) {
            if (bean == null) continue;
            result.put(bean.getDevid(), bean);
        }
        return result;
    }
    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        // Queries the local DAO for every data point definition with the device's protocol id. A
        // null device gives null rather than an empty list.
        if(device==null)return null;
        int protocolid = device.getProtocolid();
        return MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
    }
    private DatapointBean getSettempDataPointBean() {

        DatapointBean mrdqlgCenterModeDataPointBean_ = null;
        // Without a device there is no protocol id to look up, so null is returned and the data
        // point stays undefined.
        if(mDevice==null)return mrdqlgCenterModeDataPointBean_;
        mrdqlgCenterModeDataPointBean_ = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());

        return mrdqlgCenterModeDataPointBean_;
    }
    private DatapointBean getMixrunmodeDataPointBean() {

        DatapointBean mrdqlgCenterModeDataPointBean_ = null;
        if(mDevice==null)return mrdqlgCenterModeDataPointBean_;
        mrdqlgCenterModeDataPointBean_ = Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());

        return mrdqlgCenterModeDataPointBean_;
    }
    private DatapointBean getModeDataPointBean() {
        DatapointBean mrdqlgCenterModeDataPointBean_ = null;
        if(mDevice==null)return mrdqlgCenterModeDataPointBean_;
        mrdqlgCenterModeDataPointBean_ = Tools.getMrdqlgCenterModeDataPointBean(mDevice.getProtocolid());

        return mrdqlgCenterModeDataPointBean_;
    }

    private DatapointBean getPowerDataPointBean() {
        DatapointBean mrdqlgCenterPowerDataPointBean_ = null;
        if(mDevice==null)return mrdqlgCenterPowerDataPointBean_;
        mrdqlgCenterPowerDataPointBean_ = Tools.getMrdqlgCenterPowerDataPointBean(mDevice.getProtocolid());

        return mrdqlgCenterPowerDataPointBean_;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent ends here for every request code, and results other than RESULT_OK are
        // ignored, so a picker closed without an answer changes nothing.
        if (data == null) return;
        if (requestCode == set_power_code) {
            if (resultCode == RESULT_OK) {
                // A missing extra reads as -1, which clears the stored value. setPower then finds
                // no name, and getPowerDp drops the entry.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            }
        } else if (requestCode == set_mode_code) {
            if (resultCode == RESULT_OK) {
                mModeValue  = data.getIntExtra("DataPointValue", -1);
                setMode();
            }
        } else if (requestCode == set_mixrunmode_code) {
            if (resultCode == RESULT_OK) {
                mMixrunmodeValue  = data.getIntExtra("DataPointValue", -1);
                setMixrunmode();
            }
        } else if (requestCode == set_settemp_code) {
            if (resultCode == RESULT_OK) {

                String selecttext = data.getStringExtra("selecttext");
                if(selecttext==null)return;

                // Choosing the no-action entry stores -1 and shows "not set". Any other text is
                // parsed as a plain integer, so "24" becomes 24. Parsing would throw on a "℃"
                // suffix or a decimal.
                if(selecttext.equals(noAction)){
                    mSettempValue  = -1;
                    text_settemp.setText(noSet);
                }else {

                    text_settemp.setText(selecttext+"℃");
                    mSettempValue  = Integer.parseInt(selecttext);
                }
            }
        } else if (requestCode == set_time_delay_code) {

            if (resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext == null) return;
                // Compares the chosen text with the same localized second and minute labels that
                // setDelayTime builds, and converts it to seconds, so "3" + minute stores 180. "0"
                // + second and any text that matches nothing store 0 and show not set.
                if (selecttext.equals( "0"  +second)) {

                    mDelayValue = 0;
                    text_time_delay.setText(noSet);

                } else if (selecttext.equals( "1" + second)) {

                    mDelayValue = 1;
                    text_time_delay.setText(selecttext);

                } else if (selecttext.equals( "2" + second)) {

                    mDelayValue = 2;
                    text_time_delay.setText(selecttext);

                } else if (selecttext.equals( "3" + second)) {
                    mDelayValue = 3;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "4" + second)) {
                    mDelayValue = 4;
                    text_time_delay.setText(selecttext);

                } else if (selecttext.equals( "5" + second)) {
                    mDelayValue = 5;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "6" + second)) {
                    mDelayValue = 6;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "7" + second)) {
                    mDelayValue = 7;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "8" + second)) {
                    mDelayValue = 8;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "9" + second)) {
                    mDelayValue = 9;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "10" + second)) {
                    mDelayValue = 10;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "30" + second)) {
                    mDelayValue = 30;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "1" + minute)) {
                    mDelayValue = 60;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "3" + minute)) {
                    mDelayValue = 180;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "5" + minute)) {
                    mDelayValue = 300;
                    text_time_delay.setText(selecttext);
                } else if (selecttext.equals( "10" + minute)) {
                    mDelayValue = 600;
                    // Sets the same text as the other branches, built again from the minute label.
                    text_time_delay.setText("10" + minute);
                } else {
                    mDelayValue = 0;
                    text_time_delay.setText(noSet);
                }
            }
        }
    }
}
