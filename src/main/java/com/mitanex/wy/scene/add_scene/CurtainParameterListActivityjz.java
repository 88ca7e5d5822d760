/*
 * Lets the user set the target position and start delay of a curtain device while adding a scene.
 * The shared AddSceneBridgejz singleton supplies the selected devices and the scene's current
 * device list, and it receives the result. On start, the activity reads any value already saved
 * for the first selected device and shows it. The power row opens SetParameterActivityjz and the
 * delay row opens SelectDelayDialogjz, each returning through onActivityResult. Confirming
 * replaces every selected device's scene entry with one built from the chosen values and writes
 * the list to the bridge and to SceneDetailsActivityjz.porfileBean.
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
 * Uses one click listener for every row and button, telling them apart by view id in onClick.
 */
public class CurtainParameterListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    ProjectListResponse.Device mDevice;
    TextView bottom_make_sure;
    TextView bottom_cancel;
    String mFunctionType;
    View power_parent;
    private TextView title_text_view;//标题
    private TextView top_device_type;
    private String curtain;
    private String sceneAdd;
    private String noSet;
    private String noAction;
    private String second;
    private String minute;
    /**
     * Request code for the parameter screen; a RESULT_OK reply carrying this code is read as a new
     * position value.
     */
    private int set_power_code = 0;
    /**
     * Request code for the delay dialog; it must differ from set_power_code so onActivityResult
     * can tell the two replies apart.
     */
    private int set_time_delay_code = 4;
    TextView text_power;
    /**
     * Scene device entries taken from the bridge, each keyed by device id, used to look up values
     * saved earlier.
     */
    private List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeanList;
    private int mSelectPower = -1;
    private int mSelectNode = -1;
    private int mSelectSpeed = -1;
    private int mSelectTemperature = -1;
    private int mSelectDelay = -1;
    /**
     * Raw data value of the curtain data point, or -1 while nothing is saved or chosen; it is the
     * key looked up in the name/value map.
     */
    private int mPowerValue = -1;
    private int mModeValue = -1;
    private int mSpeedValue = -1;
    private int mSettingTemperatureValue = -1;
    /**
     * Delay in seconds (for example 180 for three minutes); -1 means nothing saved or chosen yet.
     */
    private int mDelayValue = -1;
    TextView text_time_delay;
    View time_delay_parent;
    /**
     * Curtain control data point of this device's protocol; while it is null the power row shows
     * nothing and no power entry is built.
     */
    private DatapointBean powerDataPointBean = null;
    private List<DatapointBean> datapointBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the superclass the context returned by MyContextWrapper.wrap rather than the raw
        // one, so the activity resolves resources through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_curtain_setting2);
        // Views must be found before listeners are attached to them, and the label strings must be
        // loaded before the title and any delay text are set.
        initView();
        initListener();
        initData();

        title_text_view.setText(sceneAdd);
        top_device_type.setText(curtain);

        // The steps run in dependency order: the device first, then its saved scene entries, then
        // its protocol's data points, then the curtain point, which getPowerValue needs before
        // anything can be displayed.
        getFirstDevice();
        devlistBeanList = getDevlistBean();
        updateAdapterData(mDevice, devlistBeanList);
        // Data points are looked up by the device's protocol id, so a missing device leaves this
        // null and the curtain point null as well.
        datapointBeanList = getDataPointBeanList(mDevice);
        powerDataPointBean = getPowerDataPointBean(datapointBeanList);
        //读取已保存的场景数据
        getPowerValue();
        // Both saved values must be read before setPower and setDelayTime run, because those only
        // render fields that are already filled.
        getDelayValue();
        setPower();
        setDelayTime();
    }

    private void initData() {
        // Labels are read through MyApplication.context rather than this activity; second and
        // minute must match the texts the delay dialog returns, since onActivityResult compares
        // against them.
        sceneAdd = MyApplication.context.getString(R.string.sceneAdd);
        curtain = MyApplication.context.getString(R.string.curtain);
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
     * 得到延时数据
     */
    private void getDelayValue() {
        // Scans every entry without stopping, so if the list holds the device id twice, the last
        // entry's delay wins; with no match mDelayValue stays -1.
        if (mDevice != null) {
            int id = mDevice.getDeviceid();
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devBean : devlistBeanList) {
                    if (devBean != null && devBean.getDevid() == id) {
                        int delay = devBean.getDelay();
                        mDelayValue = delay;
                    }
                }
            }
        }

    }

    /*
     * 本地加载变量
     * */
    private List<DownloadScenejz.PorfileBean.DevlistBean> getDevlistBean() {
        // Returns whatever list the bridge holds, which may be null; callers check for null before
        // iterating.
        AddSceneBridgejz addSceneBridgejz = AddSceneBridgejz.getInstance();
        List<DownloadScenejz.PorfileBean.DevlistBean> devlist = addSceneBridgejz.getDevlistBean();
        return devlist;
    }

    /**
     * 显示延时数据
     */
    private void setDelayTime() {
        // At -1 the delay text is left as the layout set it; a value outside the listed steps,
        // such as 20, also leaves it unchanged.
        if (mDelayValue != -1) {
            // Zero means no delay and shows the "not set" label instead of "0" plus the seconds
            // unit.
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
                // Whole minutes are shown in minutes, so 60 shows "1" plus the minute label, and
                // 180 shows "3" plus it.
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

    private void setPower() {
        // Turns the numeric value into its display name using the data point's parallel JSON
        // arrays; if the value has no name (including -1), the text keeps its previous content.
        if (powerDataPointBean != null) {
            String values = powerDataPointBean.getValues();
            String names = powerDataPointBean.getNames();
            try {
                // Example: values [0,1] and names ["a","b"] with mPowerValue 1 give "b".
                String s = getNameValueMap(names, values).get(mPowerValue);
                if (s != null && s.length() > 0) {
                    text_power.setText(s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getPowerValue() {

        if (mDevice != null && powerDataPointBean != null) {
            int id = mDevice.getDeviceid();
            // The data point id is stored as a string, so it is parsed here to compare with the
            // integer ids in the scene entries.
            int dpid = Integer.parseInt(powerDataPointBean.getId());
            if (devlistBeanList != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devBean : devlistBeanList) {
                    if (devBean != null && devBean.getDevid() == id) {
                        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = devBean.getDplist();
                        if (dplist != null) {
                            for (DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean : dplist) {
                                if (dpBean != null && dpBean.getDpid() == dpid) {
                                    Object data = dpBean.getData();
                                    if (data != null && data.toString() != null && data.toString().length() > 0) {
                                        // Stored data may be text such as "2.0", so it is parsed
                                        // as a double and truncated, giving 2; the last matching
                                        // entry wins because the loops never break.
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


    /*
     * names、values 为 JSON 数组
     * key：值   value：名字
     * */
    private HashMap<Integer, String> getNameValueMap(String names, String values) throws JSONException {
        // Builds a map from each value to the name at the same index, so a value can be looked up
        // to find its label.
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONArray namesJArr = new JSONArray(names);
        JSONArray valuesJArr = new JSONArray(values);
        // Arrays of unequal length yield an empty map, so no label is shown; a malformed JSON
        // string throws JSONException to the caller.
        if (namesJArr.length() == valuesJArr.length()) {
            for (int i = 0; i < valuesJArr.length(); i++) {
                int dex = valuesJArr.getInt(i);
                String name = namesJArr.getString(i);
                // A value repeated in the array keeps the name at its last index.
                hashMap.put(dex, name);
            }
        }
        return hashMap;
    }

    private void getFirstDevice() {
        // Only the first selected device is read for existing values, although confirming writes
        // an entry for every selected device.
        AddSceneBridgejz instance = AddSceneBridgejz.getInstance();
        List<ProjectListResponse.Device> deviceList = instance.getSeelctDevice();
        if (deviceList != null) {
            int size = deviceList.size();
            if (deviceList != null && size > 0) {
                // Stays unchanged (null on a fresh activity) when the selection is empty, and
                // every later lookup then skips its work.
                ProjectListResponse.Device device = deviceList.get(0);
                mDevice = device;
            }
        }
    }

    public void updateAdapterData(ProjectListResponse.Device device, List<DownloadScenejz.PorfileBean.DevlistBean> devlist) {
        // Copies each data point's saved scene value onto the device's DPBean list in place,
        // storing "" where no value is saved.
        if (device != null) {
            List<ProjectListResponse.DPBean> data = device.getDplist();
            int id = device.getDeviceid();
            if (data != null) {

                for (ProjectListResponse.DPBean dpBean : data) {
                    int dpId = dpBean.getDpid();
                    // Returns the first match's data, null if that data is null, or "" when the
                    // device or point has no entry.
                    Object o = mGetData(id, dpId, devlist);
                    // Both null and an empty string are normalised to "" so every DPBean ends with
                    // non-null data.
                    if (o == null) {
                        dpBean.setData("");
                        continue;
                    } else if (o.toString().equals("")) {
                        dpBean.setData("");
                        continue;
                    }
                    dpBean.setData(o);
                }
                // Sets back the same list the loop just changed, so the device keeps the filled
                // data.
                device.setDplist(data);
            }
        }

    }

    private Object mGetData(int id, int dpId, List<DownloadScenejz.PorfileBean.DevlistBean> sceneGroup) {
        // Only the first matching device and data point are used; later duplicates are ignored
        // because the method returns at once.
        if (sceneGroup != null && sceneGroup.size() > 0) {
            for (int i = 0; i < sceneGroup.size(); i++) {
                DownloadScenejz.PorfileBean.DevlistBean bean = sceneGroup.get(i);
                if (bean != null && id == bean.getDevid()) {

                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dplist = bean.getDplist();
                    if (dplist != null) {
                        for (int i1 = 0; i1 < dplist.size(); i1++) {
                            DownloadScenejz.PorfileBean.DevlistBean.DplistBean dpBean = dplist.get(i1);
                            if (dpBean != null && dpId == dpBean.getDpid()) {
                                Object value = dpBean.getData();
                                return value;
                            }
                        }
                    }
                }
            }
        }
        // An empty string stands for no match; updateAdapterData treats it the same as null data.
        return "";
    }

    @Override
    public void onClick(View v) {
        // Shared by the two cases that launch another screen.
        Intent intent;
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.power_parent:
                // The parameter screen reads the data point and the current value from the bridge,
                // so both are stored before it starts.
                AddSceneBridgejz.getInstance().setDataPointBean(powerDataPointBean);
                AddSceneBridgejz.getInstance().setDatapointValue(mPowerValue);
                intent = new Intent(CurtainParameterListActivityjz.this, SetParameterActivityjz.class);
                // The chosen value returns in onActivityResult under the "DataPointValue" extra.
                startActivityForResult(intent, set_power_code);
                overridePendingTransition(R.anim.in_from_up, android.R.anim.fade_out);
                break;
            case R.id.bottom_make_sure:
                // Confirming proceeds in three steps: collect the selected ids, drop the scene
                // entries that have those ids, then append freshly built entries, so each selected
                // device appears once with the new settings.
                List<Integer> integers = getSelectDeviceID();
                // The entries are removed through the iterator of the list the bridge returns, so
                // that list object itself is changed.
                List<DownloadScenejz.PorfileBean.DevlistBean> techScene = removeRepeatDevice(integers);
                List<DownloadScenejz.PorfileBean.DevlistBean> sceneDeviceBySelectDevice = getSceneDeviceBySelectDevice();
                techScene.addAll(sceneDeviceBySelectDevice);
                // The merged list is published both to the scene details screen's static profile
                // and to the bridge, then this screen closes.
                SceneDetailsActivityjz.porfileBean.setDevlist(techScene);

                AddSceneBridgejz instance = AddSceneBridgejz.getInstance();
                instance.setDevlistBean(techScene);
                finish();
                break;

            case R.id.bottom_cancel:
                finish();
                break;
            case R.id.time_delay_parent:
                intent = new Intent(CurtainParameterListActivityjz.this, SelectDelayDialogjz.class);
                // The dialog returns its chosen label as the "selecttext" extra, which is matched
                // back to seconds in onActivityResult.
                startActivityForResult(intent, set_time_delay_code);
                break;

            default:

                break;
        }
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> removeRepeatDevice(List<Integer> integers) {
        // Returns the bridge's own list, with entries removed in place; null stays null.
        List<DownloadScenejz.PorfileBean.DevlistBean> techScene = AddSceneBridgejz.getInstance().getDevlistBean();
        if (techScene != null) {
            Iterator<DownloadScenejz.PorfileBean.DevlistBean> iterator = techScene.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    DownloadScenejz.PorfileBean.DevlistBean next = iterator.next();
                    if (next != null) {
                        // Matches by device id only, so every entry for a selected device is
                        // dropped, whatever its data points.
                        if (integers.contains(next.getDevid())) {
                            iterator.remove();
                        }
                    }

                }
            }
        }
        return techScene;
    }

    private List<Integer> getSelectDeviceID() {
        // Null devices are skipped; an empty or null selection gives an empty list.
        List<Integer> list = new ArrayList<>();
        List<ProjectListResponse.Device> seelctDevice = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (seelctDevice != null) {
            for (ProjectListResponse.Device device : seelctDevice) {
                if (device != null) {
                    list.add(device.getDeviceid());
                }
            }
        }
        return list;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> mergeSceneDevice(HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> techScene, List<DownloadScenejz.PorfileBean.DevlistBean> current) {

        if (current != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean sceneDevice : current) {
                if (sceneDevice != null) {
                    // Entries from current replace map entries with the same device id, and a
                    // later duplicate in current replaces an earlier one.
                    techScene.put(sceneDevice.getDevid(), sceneDevice);
                }
            }
        }
        List<DownloadScenejz.PorfileBean.DevlistBean> arrayList = new ArrayList<>();
        if (techScene != null) {
            Set<Integer> integers = techScene.keySet();
            if (integers != null) {
                Iterator<Integer> iterator = integers.iterator();
                if (iterator != null) {
                    // Only the value of the first key returned by the key set's iterator is copied
                    // into the result.
                    arrayList.add(techScene.get(iterator.next()));
                }
            }

        }

        return arrayList;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceBySelectDevice() {
        // Builds one new scene entry per selected device, all sharing the same delay and power
        // value.
        List<DownloadScenejz.PorfileBean.DevlistBean> listBean = new ArrayList<>();
        List<ProjectListResponse.Device> deviceList = AddSceneBridgejz.getInstance().getSeelctDevice();
        if (deviceList != null) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    DownloadScenejz.PorfileBean.DevlistBean devlistBean1 = new DownloadScenejz.PorfileBean.DevlistBean();
                    // An unset delay (-1) is stored as 0, the same value the dialog uses for no
                    // delay.
                    if (mDelayValue == -1) {
                        devlistBean1.setDelay(0);
                    } else {
                        devlistBean1.setDelay(mDelayValue);
                    }
                    devlistBean1.setDevname(device.getName());
                    devlistBean1.setDevid(device.getDeviceid());
                    // Each device gets its own list and data point object, so later edits to one
                    // entry do not affect another.
                    List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpList = getDpList();
                    devlistBean1.setDplist(dpList);
                    listBean.add(devlistBean1);
                }
            }
        }
        return listBean;
    }

    private List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> getDpList() {
        // Always holds exactly one element; when no position is chosen, that element is null.
        List<DownloadScenejz.PorfileBean.DevlistBean.DplistBean> dpListBeans = new ArrayList<>();
        DownloadScenejz.PorfileBean.DevlistBean.DplistBean dplistBean = getPowerDp();
        // The result of getPowerDp goes into the list even when it is null.
        dpListBeans.add(dplistBean);
        return dpListBeans;
    }

    /**
     * 生成窗帘控制数据点，未选择时返回 null
     */
    private DownloadScenejz.PorfileBean.DevlistBean.DplistBean getPowerDp() {
        // Both the curtain data point and a chosen value are required; otherwise the caller gets
        // null.
        if (powerDataPointBean != null && mPowerValue != -1) {
            DownloadScenejz.PorfileBean.DevlistBean.DplistBean downDplist = new DownloadScenejz.PorfileBean.DevlistBean.DplistBean();
            // Uses the same parsed id that getPowerValue matched on, so a saved entry is found
            // again the next time the screen opens.
            downDplist.setDpid(Integer.parseInt(powerDataPointBean.getId()));
            downDplist.setData(mPowerValue);
            return downDplist;
        }
        return null;
    }

    private HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> getSceneDeviceMap() {
        // Indexes the saved scene entries by device id, with later entries replacing earlier ones
        // that share an id.
        HashMap<Integer, DownloadScenejz.PorfileBean.DevlistBean> hashMap = new HashMap<>();
        if (devlistBeanList != null) {
            for (DownloadScenejz.PorfileBean.DevlistBean sceneDevice : devlistBeanList) {
                if (sceneDevice != null) {
                    hashMap.put(sceneDevice.getDevid(), sceneDevice);
                }
            }
        }
        return hashMap;
    }

    private List<DatapointBean> getDataPointBeanList(ProjectListResponse.Device mDevice) {
        if (mDevice != null) {
            // Data point definitions are shared per protocol, so the device's protocol id selects
            // them.
            int protocolid = mDevice.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            // Runs a greenDAO query on the local database for every DatapointBean row whose
            // Protocolid equals the device's.
            List<DatapointBean> list = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            return list;
        }
        // With no device there are no data points, and getPowerDataPointBean then returns null.
        return null;
    }

    private DatapointBean getPowerDataPointBean(List<DatapointBean> datapointBeanList) {
        // Returns the first data point whose tag is "blind3" or "blind2"; the list order decides
        // which one is used when both exist.
        if (datapointBeanList != null) {
            for (DatapointBean datapointBean : datapointBeanList) {
                if (datapointBean != null) {
                    String tag = datapointBean.getTag();
                    if (tag.equals("blind3") || tag.equals("blind2")) {
                        return datapointBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply carries no Intent, so nothing changes.
        if (data != null) {
            if (requestCode == set_power_code && resultCode == RESULT_OK) {
                // A reply without the extra sets the value back to -1, which leaves the label
                // unchanged and produces no power entry on confirm.
                mPowerValue = data.getIntExtra("DataPointValue", -1);
                setPower();
            } else if (requestCode == set_time_delay_code && resultCode == RESULT_OK) {

                // The delay comes back as display text, so it is converted back to seconds by
                // comparing it with labels built from the same localized unit strings.
                String selecttext = data.getStringExtra("selecttext");
                if (selecttext != null) {

                    // "0" plus the seconds unit means no delay: the value is stored as 0 and the
                    // "not set" label is shown.
                    if (selecttext.equals("0" + second)) {//不设置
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
                        // Minute choices are stored in seconds: one minute is 60, three is 180,
                        // five is 300 and ten is 600.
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
                        // Any text that matches no known label is treated as no delay.
                        mDelayValue = 0;
                        text_time_delay.setText(noSet);
                    }
                }
            }
        }
    }

}
