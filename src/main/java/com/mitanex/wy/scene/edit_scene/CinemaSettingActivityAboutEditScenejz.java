/*
 * Lets the user edit one cinema device's part of a scene: the scene datapoint value and a start
 * delay. onCreate takes the first device selected on the EditSceneBridgejz singleton and merges
 * the scene's saved datapoint data into that device. It looks up the scene datapoint by protocol
 * id and reads the current scene value and delay from the saved device entries. Tapping a row
 * opens either the parameter screen or the delay picker for a result, and each result updates
 * mSceneValue or mDelayValue. Confirm drops the saved entries of every selected device, appends a
 * fresh entry for each one, and writes the list to EditSceneActivityjz.porfileBean and to the
 * bridge.
 */
package com.mitanex.wy.scene.edit_scene;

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
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the click listener for all five clickable views, which are routed through the single
 * onClick switch.
 */
public class CinemaSettingActivityAboutEditScenejz extends BaseActiivtyjz implements View.OnClickListener {

    private TextView title_text_view;
    private TextView top_device_type;
    private View relativeLayout_back;

    private View scene_parent;
    private TextView text_scene;
    private View time_delay_parent;
    private TextView text_time_delay;
    private TextView bottom_make_sure;
    private TextView bottom_cancel;

    /**
     * The first selected device from the bridge, or null when that list is null or empty; when
     * null, the scene row is hidden and both values stay -1.
     */
    private ProjectListResponse.Device mDevice;
    /**
     * The saved scene entries, one per device, read from the bridge once in onCreate; it is used
     * to recover the current scene value and delay.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for the
     * scene parameter screen and 4 for the delay picker.
     */
    private int set_power_code = 0;
    private int set_runmode_code = 1;
    private int set_fanset_code = 2;
    private int settemp_code = 3;
    private int set_time_delay_code = 4;

    private String sceneAdd;
    private String air_condition;
    private String noSet;
    private String noAction;

    /**
     * Localized unit words that are joined to numbers to build delay labels, such as 5 + second;
     * onActivityResult compares the picker's returned text against the same joins, so both must
     * match exactly.
     */
    private String second;
    private String minute;

    /**
     * -1 means no value is known: a scene value of -1 puts no datapoint object in the confirmed
     * entry, and a delay of -1 is saved as 0.
     */
    private int mSceneValue = -1;
    private int mDelayValue = -1;
    /**
     * Null when there is no device or Tools finds no scene datapoint for its protocol id; null
     * hides the scene row.
     */
    private DatapointBean sceneDataPointBean = null;
    private String mFunctionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: mDevice must be set before the datapoint lookup
        // and the delay scan, the datapoint must be known before the scene value scan, and display
        // comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_setting_activity_about_edit_scene);
        // initView must come before initListener and before any setText call, or the view fields
        // are still null.
        initView();
        initListener();
        // Loads the strings before setDelayTime and setScene use noSet, second and minute.
        initData();

        getFirstDevice();

        //获得设备详情
        devlistBeanList = getDevlistBean();
        // Changes mDevice's own datapoint beans in place, filling them with the saved scene data.
        updateAdapterData(mDevice, devlistBeanList);

        sceneDataPointBean = getSceneDataPointBean();

        // Needs sceneDataPointBean for its datapoint id, so it runs after the lookup on the line
        // above.
        getSceneValue();
        getDelayValue();

        setScene();
        setDelayTime();

    }

    /**
     * Reads the labels through the application context; they are used again later when the delay
     * picker returns.
     */
    private void initData() {
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        air_condition = MyApplication.context.getString(R.string.air_condition);
        noSet = MyApplication.context.getString(R.string.notSet);
        noAction = MyApplication.context.getString(R.string.noAction);

        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);

    }

    /**
     * Turns a delay in seconds into a label: 1 to 10 and 30 show as seconds, while 60, 180, 300
     * and 600 show as minutes (180 gives 3 + minute). 0 shows noSet, and -1 or any other number,
     * for example 20, leaves the text as the layout set it.
     */
    private void setDelayTime() {
        if (mDelayValue != -1) {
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
     * Builds an id-to-name map from the datapoint's parallel JSON arrays and shows the name for
     * mSceneValue. If no name matches (for example -1), the current text is kept; on a JSON error
     * the row stays visible and the text is unchanged.
     */
    private void setScene() {
        if (sceneDataPointBean != null) {
            scene_parent.setVisibility(View.VISIBLE);
            String datapoint_value = sceneDataPointBean.getValues();
            String datapoint_name = sceneDataPointBean.getNames();
            try {
                HashMap<Integer, String> nameValueMap = getNameValueMap(datapoint_name, datapoint_value);
                String s = nameValueMap.get(mSceneValue);
                if (s != null && s.length() > 0) {
                    text_scene.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            scene_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs the entries by position: names ["A","B"] with ids [3,7] give {3:"A", 7:"B"}. Arrays of
     * different lengths give an empty map, a repeated id keeps its last name, and a non-numeric id
     * throws JSONException.
     */
    private HashMap<Integer, String> getNameValueMap(String names, String ids) throws JSONException {
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray namesarray = new JSONArray(names);
        JSONArray idsarray = new JSONArray(ids);
        if (namesarray.length() == idsarray.length()) {
            for (int i = 0; i < idsarray.length(); i++) {
                int key = idsarray.getInt(i);
                String value = namesarray.getString(i);
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    /**
     * Looks through every saved entry with mDevice's id, so if more than one matches, the last
     * delay wins; with no match, mDelayValue stays -1.
     */
    private void getDelayValue() {
        if (mDevice != null) {
            int did = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean b : devlistBeanList) {
                    if (b != null) {
                        int deviceID = b.getDevid();
                        if (deviceID == did) {
                            //延时
                            int delay = b.getDelay();
                            mDelayValue = delay;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the saved data for the scene datapoint id on mDevice's entries. The data is parsed as
     * a double and then cut to an int, so "2.0" gives 2 and "2.7" gives 2. Empty or null data
     * leaves -1, and the last match wins.
     */
    private void getSceneValue() {
        if (mDevice != null && sceneDataPointBean != null) {
            int did = mDevice.getDeviceid();
            // Integer.parseInt throws NumberFormatException if the datapoint id is not numeric.
            int dpid = Integer.parseInt(sceneDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean b : devlistBeanList) {
                    if (b != null) {
                        int deviceID = b.getDevid();
                        if (deviceID == did) {
                            //dp
                            List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = b.getDplist();
                            if (dplistBeanList != null) {
                                for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpListBean : dplistBeanList) {
                                    if (dpListBean != null) {
                                        int dpID = dpListBean.getDpid();
                                        if (dpID == dpid) {
                                            Object dpValue = dpListBean.getData();
                                            if (dpValue != null && dpValue.toString() != null && dpValue.toString().length() > 0) {
                                                mSceneValue = (int) Double.parseDouble(dpValue.toString());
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

    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns the bridge's list; removeRepeatDevice later fetches it again from the bridge and
        // removes items from it in place.
        return EditSceneBridgejz.getInstance().getDevlistBean();
    }


    /**
     * Picks the scene datapoint from the device's protocol id; it returns null when there is no
     * device.
     */
    private DatapointBean getSceneDataPointBean() {
        DatapointBean dp = null;
        if (mDevice != null) {
            String protocolid = mDevice.getProtocolid();
            dp = Tools.getCinemaSceneDataPointBean(protocolid);
        }
        return dp;
    }

    /**
     * Only the first selected device drives what is shown, but confirm writes an entry for every
     * selected device.
     */
    private void getFirstDevice() {
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            if (size > 0) {
                ProjectListResponse.Device device = seelctDevice.get(0);

                mDevice = device;

            }
        }
    }

    /**
     * For each datapoint of the device, copies in the saved data for the same device id and
     * datapoint id. Null and empty-string data are both stored as "", and so is a missing match,
     * because mGetData falls back to "".
     */
    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        if (device != null) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean b : dplist) {
                    int dpid = b.getDpid();
                    //设置 data
                    Object data = mGetData(device.getDeviceid(), dpid, devlistBeanList);
                    if (data == null) {
                        b.setData("");
                    } else {
                        if (data.toString().equals("")) {
                            b.setData("");
                        } else {
                            b.setData(data);
                        }
                    }
                }
                // Sets the same list object back on the device after its beans were changed.
                device.setDplist(dplist);
            }
        }
    }

    //获得设备详情的值
    private Object mGetData(int devicdid, int dpid, List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList) {
        Object data = "";
        if (devlistBeanList != null && devlistBeanList.size() > 0) {
            for (int x = 0; x < devlistBeanList.size(); x++) {
                DownloadScenejz.PorfileBean.DevlistBean b = devlistBeanList.get(x);
                if (b != null) {
                    int deviceID = devicdid;
                    if (deviceID == b.getDevid()) {
                        //dp
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplistBeanList = b.getDplist();
                        if (dplistBeanList != null) {
                            for (int y = 0; y < dplistBeanList.size(); y++) {
                                DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpListBean = dplistBeanList.get(y);
                                if (dpListBean != null) {
                                    int id = dpid;
                                    if (id == dpListBean.getDpid()) {
                                        return dpListBean.getData();
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        return data;
    }


    private void initView() {
        title_text_view = (TextView) findViewById(R.id.title_text_view);
        top_device_type = (TextView) findViewById(R.id.top_device_type);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        scene_parent = findViewById(R.id.scene_parent);
        text_scene = (TextView) findViewById(R.id.text_scene);
        time_delay_parent = findViewById(R.id.time_delay_parent);
        text_time_delay = (TextView) findViewById(R.id.text_time_delay);
        bottom_make_sure = (TextView) findViewById(R.id.bottom_make_sure);
        bottom_cancel = (TextView) findViewById(R.id.bottom_cancel);

    }

    /**
     * All views share this activity as their listener, so every click is told apart by view id in
     * onClick.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        scene_parent.setOnClickListener(this);
        time_delay_parent.setOnClickListener(this);
        bottom_make_sure.setOnClickListener(this);
        bottom_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.scene_parent:
                // The datapoint and current value reach the parameter screen through the bridge
                // singleton, not as intent extras; the result comes back in onActivityResult under
                // set_power_code.
                EditSceneBridgejz.getInstance().setDataPointBean(sceneDataPointBean);
                EditSceneBridgejz.getInstance().setDatapointValue(mSceneValue);
                Intent set_power_intent = new Intent(CinemaSettingActivityAboutEditScenejz.this, EditSceneSetParameterActivityjz.class);
                startActivityForResult(set_power_intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.time_delay_parent:
                // The delay picker returns its choice as label text in the "selecttext" extra, not
                // as a number.
                Intent time_delay_intent = new Intent(CinemaSettingActivityAboutEditScenejz.this, SelectDelayDialogjz.class);
                startActivityForResult(time_delay_intent, set_time_delay_code);
                break;
            case R.id.bottom_make_sure:
                // Removes any saved entry whose device id is among the selected ones, then appends
                // new entries for them, so editing again replaces entries instead of adding
                // duplicates.
                List<DownloadScenejz.PorfileBean.DevlistBean> remove_device = removeRepeatDevice(getSelectDeviceID());
                remove_device.addAll(getSceneDeviceBySelectDevice());
                //设置
                EditSceneActivityjz.porfileBean.setDevlist(remove_device);
                //绑定到桥的数据
                EditSceneBridgejz.getInstance().setDevlistBean(remove_device);
                finish();
                break;
            case R.id.bottom_cancel:
                finish();
                break;

        }

    }

    /**
     * Makes one entry per non-null selected device. Every entry shares the same delay and scene
     * value, with a delay of -1 saved as 0, and each gets its own new datapoint list.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        List<DownloadScenejz.PorfileBean.DevlistBean> scene = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            int size = seelctDevice.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = seelctDevice.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean dv = new DownloadScenejz.PorfileBean.DevlistBean();
                    //延时
                    if (mDelayValue == -1) {
                        dv.setDelay(0);
                    } else {
                        dv.setDelay(mDelayValue);
                    }
                    dv.setDevname(device.getName());
                    dv.setDevid(device.getDeviceid());
                    dv.setDplist(getDpList());

                    scene.add(dv);
                }
            }
        }
        return scene;
    }

    /**
     * Always returns a one-element list; that element is null when no scene value has been chosen.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean scene = getSceneDp();
        dplist.add(scene);
        return dplist;
    }

    /**
     * Builds the datapoint only when both the datapoint definition and a scene value exist;
     * otherwise it returns null.
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getSceneDp() {
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean b = null;
        if (sceneDataPointBean != null && mSceneValue != -1) {
            b = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();

            //dpid
            b.setDpid(Integer.parseInt(sceneDataPointBean.getId()));
            //data
            b.setData(mSceneValue);

        }
        return b;
    }

    /**
     * Removes items from the bridge's list in place through the iterator, which allows removal
     * during the loop. It returns that same list, or null when the bridge has none; null items are
     * kept.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> selectid) {
        List<DownloadScenejz.PorfileBean.DevlistBean> devlistBean = EditSceneBridgejz.getInstance().getDevlistBean();
        if (devlistBean != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = null;
            iterator = devlistBean.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean b = iterator.next();
                    if (b != null) {
                        int deviceID = b.getDevid();
                        if (selectid.contains(deviceID)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return devlistBean;
    }

    /**
     * Collects the ids of the non-null selected devices in list order; a null bridge list gives an
     * empty list.
     */
    private List<Integer> getSelectDeviceID() {
        List<Integer> ids = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = EditSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    int deviceid = device.getDeviceid();
                    ids.add(deviceid);
                }
            }
        }
        return ids;
    }

    /**
     * A result with no intent is ignored, so backing out of a screen without returning data
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // If the extra is missing, the value becomes -1, and setScene then keeps the
                // current label.
                mSceneValue = data.getIntExtra("DataPointValue", -1);
                setScene();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {
                // Matches the returned label against the same number-and-unit joins used for
                // display: 30 + second gives 30, and 3 + minute gives 180.
                String time = data.getStringExtra("selecttext");
                if (time != null) {
                    // 0 + second counts as no delay and shows noSet.
                    if (time.equals(0 + second)) {
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    } else if (time.equals(1 + second)) {
                        mDelayValue = 1;
                        text_time_delay.setText(time);
                    } else if (time.equals(2 + second)) {
                        mDelayValue = 2;
                        text_time_delay.setText(time);
                    } else if (time.equals(3 + second)) {
                        mDelayValue = 3;
                        text_time_delay.setText(time);
                    } else if (time.equals(4 + second)) {
                        mDelayValue = 4;
                        text_time_delay.setText(time);
                    } else if (time.equals(5 + second)) {
                        mDelayValue = 5;
                        text_time_delay.setText(time);
                    } else if (time.equals(6 + second)) {
                        mDelayValue = 6;
                        text_time_delay.setText(time);
                    } else if (time.equals(7 + second)) {
                        mDelayValue = 7;
                        text_time_delay.setText(time);
                    } else if (time.equals(8 + second)) {
                        mDelayValue = 8;
                        text_time_delay.setText(time);
                    } else if (time.equals(9 + second)) {
                        mDelayValue = 9;
                        text_time_delay.setText(time);
                    } else if (time.equals(10 + second)) {
                        mDelayValue = 10;
                        text_time_delay.setText(time);
                    } else if (time.equals(30 + second)) {
                        mDelayValue = 30;
                        text_time_delay.setText(time);
                    } else if (time.equals(1 + minute)) {
                        mDelayValue = 60;
                        text_time_delay.setText(time);
                    } else if (time.equals(3 + minute)) {
                        mDelayValue = 180;
                        text_time_delay.setText(time);
                    } else if (time.equals(5 + minute)) {
                        mDelayValue = 300;
                        text_time_delay.setText(time);
                    } else if (time.equals(10 + minute)) {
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
