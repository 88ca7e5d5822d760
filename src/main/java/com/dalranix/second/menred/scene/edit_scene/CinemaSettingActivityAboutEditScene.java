/*
 * Lets the user edit one cinema device's entry in a scene: its scene value and its delay. On
 * create it takes the first device selected in the shared EditSceneBridge, fills that device's
 * datapoints from the scene's existing device list, and reads the current scene value and delay
 * from that list. The scene row and the delay row open other activities, and their results update
 * mSceneValue and mDelayValue through onActivityResult. On confirm it removes the selected devices
 * from the scene list, adds freshly built entries for them, and writes the list back to the bridge
 * and to EditSceneActivity.porfileBean.
 */
package com.dalranix.second.menred.scene.edit_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the scene value and delay for the selected cinema devices, using the activity's own layout
 * and click handling.
 */
public class CinemaSettingActivityAboutEditScene extends BaseActiivty implements View.OnClickListener {


    private View relativeLayout_back, scene_parent, time_delay_parent;
    private TextView title_text_view, top_device_type, text_scene, text_time_delay, bottom_make_sure,bottom_cancel;
    private Gson gson = new Gson();
    private String TAG = "AirConditionParameterListActivity";
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;
    private String noAction;
    private String second;
    private String minute;
    private String noSet;
    /**
     * The value chosen for the scene datapoint; -1 means none was found or chosen, and then no
     * scene datapoint is written on confirm.
     */
    private int mSceneValue = -1;
    /**
     * The delay in seconds (60 is shown as one minute); -1 means none was found in the scene, and
     * confirm then writes 0.
     */
    private int mDelayValue = -1;
    /**
     * The scene's device entries as the bridge held them on create; they are read to prefill this
     * screen.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList;
    private ProjectListResponse.Device mDevice;
    /**
     * Describes the scene datapoint for the first device's protocol; null hides the scene row.
     */
    private DatapointBean sceneDataPointBean = null;
    private String sceneAdd;
    private String air_condition;
    private String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_setting_activity_about_edit_scene);
        // The views must be bound before listeners are attached and before any of the later steps
        // set text on them.
        initView();
        initListener();
        initData();
        // The steps below depend on this order: mDevice must be set before the device list is
        // matched against it, and sceneDataPointBean must be set before getSceneValue, which needs
        // its id.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        sceneDataPointBean = getSceneDataPointBean();
        getSceneValue();
        getDelayValue();
        setScene();
        setDelayTime();
    }

    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }

    /**
     * Turns mDelayValue into display text, e.g. 180 becomes "3" followed by the minute string and
     * 5 becomes "5" followed by the second string. For -1, or any value not listed below, the text
     * view keeps its current text.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
            // A delay of 0 is shown as not set, not as zero seconds.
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
     * Shows the scene row only when the device's protocol has a scene datapoint, and displays the
     * name that matches mSceneValue. If no name matches, for example while mSceneValue is still
     * -1, the text is left as it was.
     */
    private void setScene() {
        if (sceneDataPointBean != null) {
            scene_parent.setVisibility(View.VISIBLE);
            String values = sceneDataPointBean.getValues();
            String names = sceneDataPointBean.getNames();
            try {
                String value = getNameValueMap(names, values).get(mSceneValue);
                if (value != null && value.length() > 0) {
                    text_scene.setText(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            scene_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs two JSON arrays by index into a value-to-name map, e.g. names ["A","B"] with values
     * [0,1] gives {0:"A", 1:"B"}. If the arrays differ in length the map is empty, and a repeated
     * value keeps the name from its last position.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        HashMap<Integer, String> list = new HashMap<Integer, String>();
        JSONArray nameArray = new JSONArray(names);
        JSONArray valuesArray = new JSONArray(values);
        if (nameArray.length() == valuesArray.length()) {
            for (int i = 0; i < valuesArray.length(); i++) {
                int value = valuesArray.getInt(i);
                String name = nameArray.getString(i);
                list.put(value, name);
            }
        }
        return list;

    }

    /**
     * Finds the scene entry whose device id matches the first selected device and takes its delay.
     * If several entries match, the last one wins; if none match, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean mDevlistBean : devlistBeanList) {
                    if (mDevlistBean != null && mDevlistBean.getDevid() == deviceid) {
                        mDelayValue = mDevlistBean.getDelay();
                    }
                }
            }
        }
    }

    /**
     * Reads the current scene value from the matching device's datapoint list, looking for the
     * datapoint whose id equals the scene datapoint id. The data is parsed as a double and cast to
     * int, so "2.0" and 2 both give 2. With several matches the last one wins.
     */
    private void getSceneValue() {
        if (mDevice != null && sceneDataPointBean != null) {
            int deviceid = mDevice.getDeviceid();
            // The datapoint bean stores its id as a string, so it is parsed here as a decimal
            // integer to compare with getDpid.
            int id = Integer.parseInt(sceneDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScene.PorfileBean.DevlistBean mDevlistBean : devlistBeanList) {
                    if (mDevlistBean != null && mDevlistBean.getDevid() == deviceid) {
                        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = mDevlistBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScene.PorfileBean.DevlistBean.DplistBean mDplistBean : dplist) {
                                if (mDplistBean != null && mDplistBean.getDpid() == id) {
                                    Object data = mDplistBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        mSceneValue = (int) Double.parseDouble(data.toString());
                                    }
                                }
                            }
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
     * Returns null when there is no selected device, which later hides the scene row and keeps
     * mSceneValue at -1.
     */
    private DatapointBean getSceneDataPointBean() {
        if (mDevice != null) {
            return Tools.getCinemaSceneDataPointBean(mDevice.getProtocolid());
        }
        return null;
    }

    /**
     * Only the first selected device drives what this screen shows; an empty or null selection
     * leaves mDevice null.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null && seelctDevice.size() > 0) {
            mDevice = seelctDevice.get(0);
        }
    }

    /**
     * Copies any stored value from the scene list onto the device's datapoint beans, so the device
     * object reflects the scene as saved. Datapoints with no stored value, or an empty one, keep
     * their existing data.
     */
    public void updateAdapterData(ProjectListResponse.Device mDevice, List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList) {
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean mDPBean : dplist) {
                    int id = mDPBean.getDpid();
                    // mGetData returns an empty string when nothing matches, and the length check
                    // below then skips that datapoint.
                    Object data = mGetData(mDevice.getDeviceid(), id, devlistBeanList);
                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                        mDPBean.setData(data);
                    }
                }
                mDevice.setDplist(dplist);
            }
        }
    }

    /**
     * Returns the data of the first datapoint matching both the device id and the datapoint id,
     * scanning devices in list order.
     */
    private Object mGetData(int deviceid, int dpid, List<DownloadScene.PorfileBean.DevlistBean> devlist) {
        if (devlist != null && devlist.size() > 0) {
            for (int i = 0; i < devlist.size(); i++) {
                DownloadScene.PorfileBean.DevlistBean subbean = devlist.get(i);
                if (subbean != null && deviceid == subbean.getDevid()) {
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplist = subbean.getDplist();
                    if (dplist != null) {
                        for (int j = 0; j < dplist.size(); j++) {
                            DownloadScene.PorfileBean.DevlistBean.DplistBean mDplistBean = dplist.get(j);
                            if (mDplistBean != null && dpid == mDplistBean.getDpid()) {
                                return mDplistBean.getData();
                            }
                        }
                    }
                }
            }
        }
        // An empty string rather than null is the value for "not found".
        return "";
    }

    private void initView() {
        title_text_view = findViewById(R.id.title_text_view);
        top_device_type = findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        scene_parent = findViewById(R.id.scene_parent);
        text_scene = findViewById(R.id.text_scene);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = findViewById(R.id.text_time_delay);
        bottom_make_sure = findViewById(R.id.bottom_make_sure);
        bottom_cancel = findViewById(R.id.bottom_cancel);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        scene_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The scene row and the delay row are told apart by request code: set_power_code (0) for
        // the scene and set_time_delay_code (4) for the delay, and onActivityResult relies on
        // these codes.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.scene_parent:
                // The parameter activity reads the datapoint bean and the current value from the
                // bridge rather than from the intent extras.
                EditSceneBridge.getInstance().setDataPointBean(sceneDataPointBean);
                EditSceneBridge.getInstance().setDatapointValue(mSceneValue);
                Intent mIntent = new Intent(this, EditSceneSetParameterActivity.class);
                startActivityForResult(mIntent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                Intent mIntent1 = new Intent(this, SelectDelayDialog.class);
                startActivityForResult(mIntent1, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Confirm replaces, instead of duplicating, the entries of every selected device:
                // the old entries for those device ids are removed first, then new ones are
                // appended.
                List<Integer> selectDeviceID = getSelectDeviceID();
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = removeRepeatDevice(selectDeviceID);
                if (devlistBeans == null) {
                    devlistBeans = new ArrayList<>();
                }
                // Every selected device gets the same delay and scene datapoint, even though both
                // were read from the first device only.
                List<DownloadScene.PorfileBean.DevlistBean> sceneDevice = getSceneDeviceBySelectDevice();
                devlistBeans.addAll(sceneDevice);
                // The combined list is stored both on the editing screen's profile and in the
                // bridge, so both see the same list.
                EditSceneActivity.porfileBean.setDevlist(devlistBeans);
                EditSceneBridge.getInstance().setDevlistBean(devlistBeans);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;
        }
    }


    /**
     * Builds one new scene entry for each non-null selected device, giving each its name, id, the
     * current delay, and a datapoint list that holds at most the scene datapoint.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScene.PorfileBean.DevlistBean> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device mDevice = seelctDevice.get(i);
                if (mDevice != null) {
                    DownloadScene.PorfileBean.DevlistBean mDevlistBean = new DownloadScene.PorfileBean.DevlistBean();
                    // An unknown delay (-1) is saved as 0, which setDelayTime later shows as not
                    // set.
                    if (mDelayValue == -1) {
                        mDevlistBean.setDelay(0);
                    } else {
                        mDevlistBean.setDelay(mDelayValue);
                    }
                    mDevlistBean.setDevname(mDevice.getName());
                    mDevlistBean.setDevid(mDevice.getDeviceid());
                    List<DownloadScene.PorfileBean.DevlistBean.DplistBean> dplistBeans = getDpList();
                    mDevlistBean.setDplist(dplistBeans);
                    list.add(mDevlistBean);
                }
            }
        }
        return list;
    }

    /**
     * getSceneDp can return null, so the null is removed afterwards; a device with no chosen scene
     * value therefore gets an empty datapoint list, not a list holding null.
     */
    private List<DownloadScene.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScene.PorfileBean.DevlistBean.DplistBean> list = new ArrayList<>();
        list.add(getSceneDp());
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /**
     * Builds the scene datapoint only when the protocol has one and a value has been chosen;
     * mSceneValue is stored as the datapoint's data.
     */
    private DownloadScene.PorfileBean.DevlistBean.DplistBean getSceneDp() {
        if (sceneDataPointBean != null && mSceneValue != -1) {
            DownloadScene.PorfileBean.DevlistBean.DplistBean mSceneDplistBean = new DownloadScene.PorfileBean.DevlistBean.DplistBean();
            mSceneDplistBean.setDpid(Integer.parseInt(sceneDataPointBean.getId()));
            mSceneDplistBean.setData(mSceneValue);
            return mSceneDplistBean;
        }

        return null;
    }

    /**
     * Removes, through the iterator of the list the bridge returned, every entry whose device id
     * is among the selected ids, so that list itself is changed in place. It returns null when the
     * bridge has no list, and onClick then starts an empty one.
     */
    private List<DownloadScene.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectDeviceID) {
        List<DownloadScene.PorfileBean.DevlistBean> devlistBeanList = EditSceneBridge.getInstance().getDevlistBean();
        if (devlistBeanList != null) {
            Iterator<DownloadScene.PorfileBean.DevlistBean> iterator = devlistBeanList.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScene.PorfileBean.DevlistBean mBean = iterator.next();
                    if (mBean != null) {
                        int devid = mBean.getDevid();
                        // selectDeviceID holds Integer objects, so the int devid is boxed here and
                        // compared with equals.
                        if (selectDeviceID.contains(devid)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBeanList;
    }

    /**
     * Null devices are skipped, so the ids match the entries that getSceneDeviceBySelectDevice
     * builds.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridge.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device mDevice : seelctDevice) {
                if (mDevice != null) {
                    list.add(mDevice.getDeviceid());
                }
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A result without the extra sets mSceneValue to -1, which then drops the scene
                // datapoint on confirm.
                mSceneValue = data.getIntExtra("DataPointValue", -1);
                setScene();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // The delay dialog returns display text, not a number, so the text is matched back
                // to seconds by building the same labels from the localized second and minute
                // strings. For example, "3" plus the minute string gives 180.
                String stringExtra = data.getStringExtra("selecttext");
                if (stringExtra != null) {
                    if (stringExtra.equals("0" + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (stringExtra.equals("1" + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("2" + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("3" + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("4" + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("5" + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("6" + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("7" + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("8" + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("9" + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("10" + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("30" + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("1" + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("3" + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("5" + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(stringExtra);
                    } else if (stringExtra.equals("10" + minute)) {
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
