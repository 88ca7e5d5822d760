/*
 * Lets the user set the power, mode, mix run mode, set temperature and delay that a scene applies
 * to the devices picked for it. The selected devices and the scene's device list come from
 * EditSceneBridge. The first selected device decides which data point definitions are used, looked
 * up by its protocol id, and which stored values are shown. Each row opens a picker activity, and
 * its answer comes back through onActivityResult into a value field and its label. On confirm, the
 * selected devices' old scene entries are replaced by new ones built from those fields, and the
 * result is written to EditSceneActivity.porfileBean and back to EditSceneBridge.
 */
package com.dalranix.second.menred.scene.edit_scene;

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
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterSettempDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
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

/**
 * One onClick handles every tappable row and button, switching on the view id, and
 * onActivityResult takes the picker answers.
 */
public class MrdqlgCenterSettingAboutEditScene extends BaseActiivty implements View.OnClickListener {
    private Gson gson = new Gson();
    private TextView bottom_cancel;
    private TextView text_power;
    private View time_delay_parent;
    private TextView text_time_delay;
    private View power_parent;
    private TextView title_text_view;
    private View relativeLayout_back;
    private TextView top_device_type;
    private String TAG = "AirConditionParameterListActivity";
    private TextView text_mode;
    private View mode_parent;
    private TextView text_settemp;
    private View settemp_parent;
    private TextView text_mixrunmode;
    private View mixrunmode_parent;
    private TextView bottom_make_sure;
    private ProjectListResponse.Device mDevice;
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Request codes passed to startActivityForResult; they are distinct, so onActivityResult can
     * tell which picker answered by comparing requestCode with them.
     */
    private int set_power_code = 0;
    private int set_mode_code = 1;
    private int set_mixrunmode_code = 2;
    private int set_settemp_code = 3;
    private int set_time_delay_code = 4;

    /**
     * Current choice for each setting, with -1 meaning not set; a -1 value is never written into
     * the scene's data point list, and a -1 delay is saved as 0.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mMixrunmodeValue = -1;
    private int mSetempValue = -1;
    private int mDelayValue = -1;

    /**
     * Labels filled by initData; second and minute are also matched against the delay picker's
     * answer text, and noAction against the temperature picker's.
     */
    private String second;
    private String minute;
    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;

    /**
     * Data point definitions for the first selected device, or null when no device is selected or
     * none is found; a null power, mode or mix run mode bean hides that row.
     */
    private DatapointBean powerDataPointBean = null;
    private DatapointBean modeDataPointBean = null;
    private DatapointBean mixrunmodeDataPointBean = null;
    private DatapointBean settempDataPointBean = null;
    private String mFunctionType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_setting_about_edit_scene);
        // Views must be found before listeners are attached to them, or setOnClickListener would
        // be called on null.
        initView();
        initListener();
        // initData must run before the setters below, because setDelayTime uses noSet, second and
        // minute.
        initData();
        // mDevice must be known before the data point lookups, which all return null when it is
        // still null.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        // Writes the scene's stored data into the device's own data point list before the mode and
        // mix run mode values are read through the device.
        updateAdapterData(mDevice, devlistBeanList);
        // The definitions must be loaded before the value getters, which need their ids, and
        // before the setters, which decide row visibility from them.
        powerDataPointBean = getPowerDataPointBean();
        modeDataPointBean = getModeDataPointBean();
        mixrunmodeDataPointBean = getMixrunmodeDataPointBean();
        settempDataPointBean = getSettempDataPointBean();
        getPowerValue();
        getModeValue();
        getMixrunmodeValue();
        getSettempValue();
        getDelayValue();
        // Each setter only changes its label when a value or name was found, so a setting with no
        // stored value keeps the layout's default text.
        setPower();
        setMode();
        setMixrunmode();
        setSettemp();
        setDelayTime();
    }

    private void initData() {
        // Labels are read from MyApplication.context rather than from this activity, so they are
        // not taken through the context wrapped in attachBaseContext.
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
        mode_parent.setOnClickListener(this);
        mixrunmode_parent.setOnClickListener(this);
        settemp_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }

    private void initView() {
        title_text_view = findViewById(R.id.title_text_view);
        top_device_type = findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        power_parent = findViewById(R.id.power_parent);
        text_power = findViewById(R.id.text_power);
        mode_parent = findViewById(R.id.mode_parent);
        text_mode = findViewById(R.id.text_mode);
        mixrunmode_parent = findViewById(R.id.mixrunmode_parent);
        text_mixrunmode = findViewById(R.id.text_mixrunmode);
        settemp_parent = findViewById(R.id.settemp_parent);
        text_settemp = findViewById(R.id.text_settemp);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
    }

    /**
     * Finds the set temperature stored in the scene for the first selected device by matching
     * device id, then data point id. The loops do not stop early, so if several entries match, the
     * last one with non-empty data wins; if none match, mSetempValue stays -1.
     */
    private void getSettempValue() {
        if (mDevice != null && settempDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            int dpid = Integer.parseInt(settempDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceID) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        // Parsing as double and casting drops the fraction, so
                                        // stored data "26.0" gives 26 and "26.5" also gives 26.
                                        mSetempValue = (int) Double.parseDouble(data.toString());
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
     * Copies the delay of the scene entry whose device id matches the first selected device; the
     * last match wins, and with no match the value stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceID = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceID) {
                        mDelayValue = devlistBean.getDelay();
                    }
                }
            }
        }
    }

    private List<DownloadScene.PorfileBean.DevlistBean> getDevlistBean() {
        return EditSceneBridge.getInstance().getDevlistBean();
    }

    /**
     * Turns the stored delay in seconds into a label. Only 0 to 10, 30, 60, 180, 300 and 600 have
     * labels; any other value, and -1, leave the text as it was.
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
                // Values of a minute or more are shown in minutes, so 60 shows "1" + minute and
                // 180 shows "3" + minute.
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

    private void setSettemp() {
        if (mSetempValue != -1) {
            // The value is shown as a whole number of degrees, for example 24 becomes "24℃".
            text_settemp.setText(mSetempValue + "℃");
        }
    }

    /**
     * Shows the mix run mode row only when its data point exists, and labels it with the name
     * paired with the current value. If the value has no name, for example -1, the label is left
     * unchanged. A JSON parse error is printed and also leaves the label unchanged.
     */
    private void setMixrunmode() {
        if (mixrunmodeDataPointBean != null) {
            mixrunmode_parent.setVisibility(View.VISIBLE);
            String values = mixrunmodeDataPointBean.getValues();
            String names = mixrunmodeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mMixrunmodeValue);
                if (name != null && name.length() > 0) {
                    text_mixrunmode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mixrunmode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike getPowerValue, reads the value from mDevice by data point id instead of walking the
     * scene list; by then updateAdapterData has put the scene's stored data into the device's data
     * point list. Data such as "2.0" gives 2.
     */
    private void getMixrunmodeValue() {
        if (mDevice != null && mixrunmodeDataPointBean != null) {
            int dpid = Integer.parseInt(mixrunmodeDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString() != null && data.toString().length() > 0) {
                mMixrunmodeValue = (int) Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * Same display rule as setMixrunmode, for the mode row.
     */
    private void setMode() {
        if (modeDataPointBean != null) {
            mode_parent.setVisibility(View.VISIBLE);
            String values = modeDataPointBean.getValues();
            String names = modeDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mModeValue);
                if (name != null && name.length() > 0) {
                    text_mode.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mode_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as getMixrunmodeValue, for the mode data point.
     */
    private void getModeValue() {
        if (mDevice != null && modeDataPointBean != null) {
            int dpid = Integer.parseInt(modeDataPointBean.getId());
            Object data = mDevice.getDpDataByDpID(dpid);
            if (data != null && data.toString() != null && data.toString().length() > 0) {
                mModeValue = (int) Double.parseDouble(data.toString());
            }
        }
    }

    /**
     * Same display rule as setMixrunmode, for the power row; it is also called again after the
     * power picker returns a new value.
     */
    private void setPower() {
        if (powerDataPointBean != null) {
            power_parent.setVisibility(View.VISIBLE);
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(names, values);
                String name = nameValueMap.get(mPowerValue);
                if (name != null && name.length() > 0) {
                    text_power.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            power_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Same scene lookup as getSettempValue, for the power data point; the last matching entry wins
     * and a missing entry leaves -1.
     */
    private void getPowerValue() {
        if (mDevice != null && powerDataPointBean != null) {
            int deviceID = mDevice.getDeviceid();
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                    if (devlistBean != null && devlistBean.getDevid() == deviceID) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean : dplist) {
                                if (dplistBean != null && dplistBean.getDpid() == dpid) {
                                    Object data = dplistBean.getData();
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

    /**
     * Maps each data point value to its display name; empty when the two JSON arrays differ in length.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray jsonArray_names = new JSONArray(names);
        JSONArray jsonArray_values = new JSONArray(values);
        // Names and values are paired by position, so names ["Off","On"] with values [0,1] give
        // {0: "Off", 1: "On"}.
        if (jsonArray_names.length() == jsonArray_values.length()) {
            for (int j = 0; j < jsonArray_values.length(); j++) {
                int value = jsonArray_values.getInt(j);
                String name = jsonArray_names.getString(j);
                // A value that appears twice keeps the name at its later position.
                hashMap.put(value, name);
            }
        }
        return hashMap;
    }

    /**
     * Only the first selected device is used for reading values and finding data points; an empty
     * or null selection leaves mDevice null.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }


    /**
     * For each of the device's data points, replaces its data with the scene's stored data when
     * that data is non-empty. For example, device data 0 and scene data "1" for the same dpid
     * leave 1 in the device's list.
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScene.PorfileBean.DevlistBean> devlistBean) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    int dpid = dpBean.getDpid();
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBean);
                    // mGetData returns "" when the scene has no entry, and this check then keeps
                    // the device's own data.
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        dpBean.setData(data);
                    }
                }
                device.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the scene's stored data for the given device and data point, or "" if none.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlistBean) {
        // Returns at the first matching device and data point, unlike getPowerValue and
        // getSettempValue, which keep looking and end up with the last match.
        if (devlistBean != null && devlistBean.size() > 0) {
            for (int m = 0; m < devlistBean.size(); m++) {
                DownloadScene.PorfileBean.DevlistBean devlistBean1 = devlistBean.get(m);
                if (devlistBean1 != null && deviceid == devlistBean1.getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = devlistBean1.getDplist();
                    if (dplist != null) {
                        for (int n = 0; n < dplist.size(); n++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = dplist.get(n);
                            if (dplistBean != null && dpid == dplistBean.getDpid()) {
                                return dplistBean.getData();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Back and cancel close the screen without writing anything to the scene; only
     * bottom_make_sure saves.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.time_delay_parent:
                // The delay picker gets no input; its answer arrives as the "selecttext" string
                // extra.
                startActivityForResult(new Intent(this, SelectDelayDialog.class), set_time_delay_code);
                break;
            case R.id.settemp_parent:
                Intent intent = new Intent(this, SelectMrdqlgCenterSettempDialog.class);
                // The set temperature definition goes to the picker as an intent extra, while the
                // other parameter rows hand theirs over through EditSceneBridge.
                intent.putExtra("DataPointBean", settempDataPointBean);
                startActivityForResult(intent, set_settemp_code);
                break;
            case R.id.mixrunmode_parent:
                // The parameter activity gets the data point and the current value through
                // EditSceneBridge and answers with an int "DataPointValue" extra under this
                // request code.
                EditSceneBridge.getInstance().setDataPointBean(mixrunmodeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mMixrunmodeValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivity.class), set_mixrunmode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.mode_parent:
                EditSceneBridge.getInstance().setDataPointBean(modeDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mModeValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivity.class), set_mode_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.power_parent:
                EditSceneBridge.getInstance().setDataPointBean(powerDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mPowerValue);
                startActivityForResult(new Intent(this, EditSceneSetParameterActivity.class), set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            // Drops the scene entries of every selected device, then appends one freshly built
            // entry per selected device, so editing twice does not duplicate a device. Kept
            // devices stay in their old order, and the new ones come after them.
            case R.id.bottom_make_sure:
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> noRepeatDevice = removeRepeatDevice(selectDeviceID);
                // removeRepeatDevice returns null when the bridge holds no list, so a new list is
                // started here.
                if (noRepeatDevice == null) {
                    noRepeatDevice = new ArrayList<>();
                }
                List<DownloadScene.PorfileBean.DevlistBean> deviceBySelectDevice = getSceneDeviceBySelectDevice();
                // Every selected device gets the same settings, taken from the first device's data
                // points and the values chosen on this screen.
                noRepeatDevice.addAll(deviceBySelectDevice);
                // The same list object is stored on the static profile and in the bridge.
                EditSceneActivity.porfileBean.setDevlist(noRepeatDevice);
                EditSceneBridge.getInstance().setDevlistBean(noRepeatDevice);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }

    /**
     * Drops the selected devices from the scene's device list so they can be re-added with the new settings.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        // Removes matching entries through the iterator of the list returned by EditSceneBridge,
        // so elements can be removed safely while iterating; a null list is returned as null.
        List<DownloadScene.PorfileBean.DevlistBean> devlistBean = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null && selectDeviceID.contains(next.getDevid())) {
                        iterator.remove();
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the ids of all non-null selected devices; it returns an empty list, never null,
     * when nothing is selected.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    list.add(device.getDeviceid());
                }
            }
        }
        return list;
    }

    private List<DownloadScene.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> map, List<DownloadScene.PorfileBean.DevlistBean> devlist) {
        if (devlist != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlist) {
                if (devlistBean != null) {
                    map.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        if (map != null) {
            Set<Integer> keySet = map.keySet();
            if (keySet != null) {
                Iterator<Integer> iterator = keySet.iterator();
                if (iterator != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = map.get(iterator.next());
                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    /**
     * Builds one new scene entry for each non-null selected device, with its name and id, the
     * shared delay and the data points chosen on this screen.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScene.PorfileBean.DevlistBean devlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unset delay (-1) is saved as 0.
                    if (mDelayValue == -1) {
                        devlistBean.setDelay(0);
                    } else {
                        devlistBean.setDelay(mDelayValue);
                    }
                    devlistBean.setDevname(device.getName());
                    devlistBean.setDevid(device.getDeviceid());
                    // getDpList is called for each device, so the devices do not share one list or
                    // one data point object.
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean.setDplist(dpList);
                    list.add(devlistBean);
                }
            }
        }
        return list;
    }

    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dpList = new ArrayList<>();

        // The list is in the order power, mode, mix run mode, set temperature. A slot is left out
        // when its data point is missing or its value is still -1.
        DownloadScene.PorfileBean.DevlistBean.DplistBean powerDp = getPowerDp();
        dpList.add(powerDp);

        DownloadScene.PorfileBean.DevlistBean.DplistBean modeDp = getModeDp();
        dpList.add(modeDp);

        DownloadScene.PorfileBean.DevlistBean.DplistBean mixrunmodeDp = getMixrunmodeDp();
        dpList.add(mixrunmodeDp);

        DownloadScene.PorfileBean.DevlistBean.DplistBean settempDp = getSettempDp();
        dpList.add(settempDp);

        dpList.removeAll(Collections.singleton(null));
        return dpList;
    }

    /**
     * Returns null when the definition is missing or the value is -1; otherwise the data point id
     * is parsed from the definition's string id and the value is stored as an int.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSettempDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (settempDataPointBean != null && mSetempValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = settempDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mSetempValue);
        }
        return dplistBean;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getMixrunmodeDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (mixrunmodeDataPointBean != null && mMixrunmodeValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = mixrunmodeDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mMixrunmodeValue);
        }
        return dplistBean;
    }

    private DownloadScene.PorfileBean.DevlistBean.DplistBean getModeDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (modeDataPointBean != null && mModeValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = modeDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mModeValue);
        }
        return dplistBean;
    }

    /**
     * Same rule as getSettempDp: null when unset, otherwise the parsed id with mPowerValue as
     * data.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        DownloadScene.PorfileBean.DevlistBean.DplistBean dplistBean = null;
        if (powerDataPointBean != null && mPowerValue != -1) {
            dplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            String id = powerDataPointBean.getId();
            dplistBean.setDpid(Integer.parseInt(id));
            dplistBean.setData(mPowerValue);
        }
        return dplistBean;
    }

    private HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> getSceneDeviceMap() {
        HashMap<Integer, DownloadScene.PorfileBean.DevlistBean> sceneDeviceMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlistBeanList) {
                if (devlistBean != null) {
                    sceneDeviceMap.put(devlistBean.getDevid(), devlistBean);
                }
            }
        }
        return sceneDeviceMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBeanDao dao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean> list = dao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        return null;
    }

    /**
     * The four definition getters ask Tools with the first selected device's protocol id and
     * return null when no device is selected.
     */
    private DatapointBean getSettempDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    private DatapointBean getMixrunmodeDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    private DatapointBean getModeDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterModeDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    private DatapointBean getPowerDataPointBean() {
        if (mDevice != null) {
            return Tools.getMrdqlgCenterPowerDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * A result without an Intent, or one not marked RESULT_OK, leaves every value and label as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A missing extra gives -1, which then counts as not set, and setPower leaves the
                // label unchanged.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_mode_code && resultCode == RESULT_OK) {
                mModeValue = data.getIntExtra("DataPointValue", -1);
                setMode();
            } else if (requestCode == set_mixrunmode_code && resultCode == RESULT_OK) {
                mMixrunmodeValue = data.getIntExtra("DataPointValue", -1);
                setMixrunmode();
            } else if (requestCode == set_settemp_code && resultCode == RESULT_OK) {
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {
                    // Choosing no action stores -1 and shows noSet, so getSettempDp leaves the
                    // data point out, because -1 counts as unset.
                    if (selecttext.equals(noAction)) {
                        mSetempValue = -1;
                        text_settemp.setText(noSet);
                    } else {
                        text_settemp.setText(selecttext + "℃");
                        mSetempValue = Integer.parseInt(selecttext);
                    }
                }
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Maps the picker's text back to seconds by comparing it with the same labels
                // setDelayTime produces; for example "3" + minute gives 180.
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
}
