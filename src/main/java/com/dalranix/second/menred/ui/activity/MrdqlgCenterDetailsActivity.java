/*
 * Shows and controls one parent device and lists its child devices from the current project. The
 * parent's settings are mode (1 or 2), water run mode (0 or 1), set temperature and power, and it
 * also reports supply and return temperatures. onCreate loads labels and the "Device" extra, draws
 * every view from that device's cached datapoint values and builds the child list; onResume then
 * sends a query for each datapoint. Each incoming message, from the client listener or the
 * RabbitMQ EventBus event, is posted twice to the handler: what 0 refreshes the parent's cache and
 * views, and what 1 refreshes the matching child and the all-on/all-off icon. Commands go out as
 * devdpmsg objects through MQClient, while set-temperature taps change only the local cache until
 * a delayed handler message sends the final value.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.MrdqlgRoomListAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeleteMrdqlgCenterEvent;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.MrdqlgRoomListAdapterListener;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/***
 * 冷量计量中心详情页
 */

public class MrdqlgCenterDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener, MrdqlgRoomListAdapterListener {
    /**
     * Tag for the two Log.e calls that print every raw message reaching this screen.
     */
    String TAG = "MrdqlgCenterDetailsActivity";

    View relativeLayout_back;

    View image_more_parent;

    TextView room_name;

    TextView device_name;

    ImageView image_kai_guan;

    TextView wendu;

    View wen_du_jian;

    View wen_du_jia;

    ImageView image_mode;

    TextView text_mode;

    ImageView image_water_mode;

    TextView text_water_mode;

    View modeParent;

    View waterModeParent;

    RecyclerView recycler_view = null;

    /**
     * Its icon is redrawn by setAllOpenStateImage from the children's power values; tapping it
     * opens a confirmation dialog rather than sending commands directly.
     */
    ImageView all_open_and_close;//全开or全关按钮

    /**
     * Created once by setMrdqlgroomList. Its device list is the shared child list that
     * getOpenNumber, the what 1 handler branch, mQueryChildDeviceDpState and onActivityResult all
     * read, and the handler edits its entries in place.
     */
    MrdqlgRoomListAdapter mrdqlgRoomListAdapter = null;

    TextView mixtemp;

    TextView temp_b;

    /**
     * 当前传进来的设备对象
     */
    ProjectListResponse.Device mDevice;

    /**
     * 默认房间名称
     */
    String defaultRoom;

    /**
     * Display labels, filled once in getData; waterSupply and backWater become the prefixes of the
     * supply and return temperature texts, as in "label:value" plus the unit.
     */
    String waterSupply;

    String backWater;

    /**
     * These two labels and makeCold/heating2 are matched as substrings of the datapoint display
     * names to choose icons, so an icon only changes when the device's name text contains the
     * label.
     */
    String AIWaterTemperature;

    String fixedWaterTemperature;

    String makeCold;

    String heating2;

    /**
     * Hint texts for the mode-switch dialog: switchHeatingModeHint is shown while in mode 1,
     * switchColdModeHint while in mode 2.
     */
    String switchHeatingModeHint;

    String switchColdModeHint;

    /**
     * Prefixes of the limit toasts; the +/- handlers append the limit itself, "20℃", "35℃" or
     * "60℃".
     */
    String inCoolingModeTheTemperatureCannotBeLowerThan;

    String inHeatingModeTheTemperatureCannotBeLowerThan;

    String inCoolingModeTheTemperatureCannotBeHigherThan;

    String inHeatingModeTheTemperatureCannotBeHigherThan;

    /**
     * 当前模式
     * 0：无值   1：制冷  2：制热
     */
    int currentMode = 0;

    /**
     * 当前水模式
     * 0：固定供水温度  1：AI供水温度
     */
    int currentMixrunmode = 0;

    //保留一位小数
    DecimalFormat df = new DecimalFormat("0.0");

    /**
     * A single toast reused by all limit checks, so repeated taps at a limit replace its text
     * instead of queuing a new toast each time.
     */
    Toast mToast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: views are bound before listeners and setters use them, and getData
        // must load mDevice and the labels before setData reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_details_activity);
        // Registered here and unregistered in onDestroy, so the delete, rename and RabbitMQ
        // subscribers only receive events while this activity exists.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Several setters called from setData use mDevice without a null check, so this screen
        // needs a "Device" extra.
        getData();
        setData();
        // The adapter must exist before setAllOpenStateImage runs, because that method reads the
        // adapter's list and does nothing without it.
        setMrdqlgroomList();
        setAllOpenStateImage();
        // Repeats the hide done at the end of setData, so the room name view stays gone after
        // creation.
        setRoomNameVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        // Each label is read from the application context once, then reused by the setters, the
        // dialog and the toasts.
        defaultRoom = MyApplication.context.getString(R.string.defaultRoom);
        waterSupply = MyApplication.context.getString(R.string.waterSupply);
        backWater = MyApplication.context.getString(R.string.backWater);
        AIWaterTemperature = MyApplication.context.getString(R.string.AIWaterTemperature);
        fixedWaterTemperature = MyApplication.context.getString(R.string.fixedWaterTemperature);
        makeCold = MyApplication.context.getString(R.string.cool);
        heating2 = MyApplication.context.getString(R.string.heating2);
        switchHeatingModeHint = MyApplication.context.getString(R.string.switchHeatingModeHint);
        switchColdModeHint = MyApplication.context.getString(R.string.switchColdModeHint);
        inCoolingModeTheTemperatureCannotBeLowerThan = MyApplication.context.getString(R.string.inCoolingModeTheTemperatureCannotBeLowerThan);
        inHeatingModeTheTemperatureCannotBeLowerThan = MyApplication.context.getString(R.string.inHeatingModeTheTemperatureCannotBeLowerThan);
        inCoolingModeTheTemperatureCannotBeHigherThan = MyApplication.context.getString(R.string.inCoolingModeTheTemperatureCannotBeHigherThan);
        inHeatingModeTheTemperatureCannotBeHigherThan = MyApplication.context.getString(R.string.inHeatingModeTheTemperatureCannotBeHigherThan);

        // Stays null if the extra is missing; the handler and setters then work on this same
        // object, so datapoint updates change it in place.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }


    private void setData() {
        // Redraws every view from mDevice's cached values. The handler repeats the same calls,
        // apart from the final visibility call, after each update addressed to this device.
        setRoomName();
        setDeviceName();
        setOpenStateImage();
        setSettemp();
        setModeImage();
        setMixrunmodeImage();
        setWenDuJiaJianVisibility();
        setTemp_b();
        setMixtemp();
        setRoomNameVisibility();
    }

    /***
     * 设置温度加减的可见性
     */
    private void setWenDuJiaJianVisibility() {
        // Hides the + and - buttons when the water run mode is 1 and shows them for any other
        // value. A missing datapoint definition, a null value or an empty value leaves the
        // visibility as it was.
        DatapointBean datapointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    // The value is parsed as a double and truncated, so "1" and "1.0" both give
                    // mode 1, and a non-numeric string throws NumberFormatException.
                    double data = Double.parseDouble(dpDataString);
                    int mixrunmode = (int) data;
                    if (mixrunmode == 1) {
                        wen_du_jia.setVisibility(View.GONE);
                        wen_du_jian.setVisibility(View.GONE);
                    } else {
                        wen_du_jia.setVisibility(View.VISIBLE);
                        wen_du_jian.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setRoomNameVisibility() {
        // Hides the room name whatever setRoomName wrote, so the view stays gone.
        room_name.setVisibility(View.GONE);
    }

    /***
     * 设置对应房间名称
     */
    private void setRoomName() {
        // Fills the room text as floor name followed directly by room name with no separator, e.g.
        // floor "F1" and room "Hall" give "F1Hall", or just the room name when the floor is null.
        // A room name containing the default-room label gets no text. Both branches set the view
        // to GONE, and a null room name changes nothing.
        if (mDevice != null) {
            String floorName = mDevice.getFloorname();
            String roomName = mDevice.getRoomname();
            if (roomName != null) {
                if (roomName.contains(defaultRoom)) {
                    room_name.setVisibility(View.GONE);
                } else {
                    room_name.setVisibility(View.GONE);
                    if (floorName != null) {
                        room_name.setText(floorName + roomName);
                    } else {
                        room_name.setText(roomName);
                    }
                }
            }
        }
    }

    /***
     * 设置总的开关状态
     */
    private void setAllOpenStateImage() {
        // Shows the open icon when at least one child has power 1 and the closed icon otherwise,
        // including when the child list is empty (count 0). It does nothing before the adapter
        // exists.
        if (mrdqlgRoomListAdapter != null) {
            List<ProjectListResponse.Device> deviceList = mrdqlgRoomListAdapter.getDeviceList();
            if (deviceList != null) {
                int openNumber = getOpenNumber(deviceList);
                if (openNumber > 0) {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                } else {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                }
            }
        }
    }

    /**
     * 获取当前开着物联网设备的 设备个数
     *
     * @param deviceList 设备列表
     * @return 开着的设备个数
     */
    private int getOpenNumber(List<ProjectListResponse.Device> deviceList) {
        // Counts children whose power datapoint, found through each child's own protocol id,
        // truncates to exactly 1. For example, values "1", "0", "1.0" and a missing value give 2.
        // Null devices, unknown protocols and empty values are skipped, and the count never
        // exceeds the list size.
        int openNumber = 0;
        if (deviceList != null) {
            int size = deviceList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                    if (datapointBean != null) {
                        int dpid = Integer.parseInt(datapointBean.getId());
                        Object dpData = device.getDpDataByDpID(dpid);
                        if (dpData != null) {
                            String dpDataString = dpData.toString();
                            if (dpDataString.length() > 0) {
                                double data = Double.parseDouble(dpDataString);
                                int power = (int) data;
                                if (power == 1) {
                                    openNumber++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return openNumber;
    }

    /*****
     * 设置冷量计量中心子级列表
     */
    private void setMrdqlgroomList() {
        // Rebuilds the children from the application's project on each call. The first call
        // creates the adapter and attaches it to the list view; later calls swap in the new list
        // and refresh every row.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            List<ProjectListResponse.Device> childDevice = getChildDevice(deviceid);
            if (mrdqlgRoomListAdapter == null) {
                mrdqlgRoomListAdapter = new MrdqlgRoomListAdapter(childDevice, this);
                recycler_view.setAdapter(mrdqlgRoomListAdapter);
            } else {
                mrdqlgRoomListAdapter.setDeviceList(childDevice);
                mrdqlgRoomListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取当前父级设备的所有子级设备类表
     *
     * @param parentid 父级id
     */
    private List<ProjectListResponse.Device> getChildDevice(int parentid) {
        // Scans every device of the current project and keeps those whose parentid equals the
        // given id, in project order. It returns an empty list, never null, when there is no
        // project or device list.
        List<ProjectListResponse.Device> childDeviceList = new ArrayList<>();

        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Device> deviceList = project.getAllDevice();
            if (deviceList != null) {
                int size = deviceList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null) {
                        int pid = device.getParentid();
                        if (pid == parentid) {
                            childDeviceList.add(device);
                        }
                    }
                }
            }
        }
        return childDeviceList;
    }

    /***
     * 设置供水温度
     */
    private void setMixtemp() {
        // Writes "label:value" plus the unit for the supply temperature. A missing definition, a
        // null value or an empty value leaves the text unchanged.
        DatapointBean datapointBean = Tools.getMrdqlgCenterMixtempDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    // Values round to one decimal, half-even, e.g. 12.34 shows as "12.3" and
                    // 12.25 as "12.2", followed by the unit.
                    if (data == 0) {
                        mixtemp.setText(waterSupply + ":" + "0.0" + datapointBean.getUnit());
                    } else {
                        mixtemp.setText(waterSupply + ":" + df.format(data) + datapointBean.getUnit());
                    }
                }
            }
        }
    }

    /***
     * 设置回水温度
     */
    private void setTemp_b() {
        // Same rule as setMixtemp for the return temperature. The explicit zero branch also turns
        // a negative zero into "0.0" rather than the "-0.0" the formatter would give; other values
        // go through df, e.g. 7.25 shows as "7.2".
        DatapointBean datapointBean = Tools.getMrdqlgCenterTemp_bDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    if (data == 0) {
                        temp_b.setText(backWater + ":" + "0.0" + datapointBean.getUnit());
                    } else {
                        temp_b.setText(backWater + ":" + df.format(data) + datapointBean.getUnit());
                    }
                }
            }
        }
    }

    /***
     * 设置设定温度
     */
    private void setSettemp() {
        // Shows the set temperature with one decimal and the unit, e.g. 26 shows as "26.0" plus
        // the unit. Unlike the supply and return texts, zero gets no special branch and there is
        // no label prefix.
        DatapointBean datapointBean = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    wendu.setText(df.format(data) + datapointBean.getUnit());
                }
            }
        }
    }


    /***
     * @return 返回当前设定温度
     */
    public double getCurrentSettemp() {
        // Returns the cached set temperature, or 0 when the definition, value or text is missing.
        // The +/- handlers then treat 0 as below every range, so a tap on - sets 20 and a tap on +
        // sets 0.5.
        DatapointBean datapointBean = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    return data;
                }
            }
        }
        return 0;
    }

    /***
     * 设置水模式ICON图标
     */
    private void setMixrunmodeImage() {
        // Stores the water run mode in currentMixrunmode, which setMixrunmodeState uses to choose
        // the toggle direction. It then finds the display name paired with that value and draws it
        // with a matching icon; with no paired name, the text and icon keep their previous state.
        DatapointBean datapointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            String id = datapointBean.getId();
            int dpid = Integer.parseInt(id);
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    // Updated before the name lookup, so the toggle follows the latest reported
                    // value even when no name matches it.
                    currentMixrunmode = (int) data;
                    int mode = currentMixrunmode;

                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    List<Parameter> parameterList = getParameterList(id, names, values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        // The loop does not stop at a match; if two names share the value, the
                        // last one sets the text and icon.
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                int dpValue = parameter.getDpValue();
                                if (dpValue == mode) {
                                    String dpText = parameter.getDpText();
                                    if (dpText != null) {
                                        text_water_mode.setText(dpText);
                                        if (dpText.contains(AIWaterTemperature)) {
                                            image_water_mode.setImageResource(R.mipmap.mrdqlg_center_mode_ai_shui_wen);
                                        } else if (dpText.contains(fixedWaterTemperature)) {
                                            image_water_mode.setImageResource(R.mipmap.mrdqlg_center_mode_ding_shui_wen);
                                        } else {
                                            image_water_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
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
     * 设置模式对应的ICON图标
     */
    private void setModeImage() {
        // Same lookup as setMixrunmodeImage for the mode datapoint. It stores the value in
        // currentMode, which the mode dialog and the temperature limits use, and picks the cooling
        // or heating icon when the name contains makeCold or heating2.
        DatapointBean datapointBean = Tools.getMrdqlgCenterModeDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            String id = datapointBean.getId();
            int dpid = Integer.parseInt(id);
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    // Set before the name lookup, so an unnamed value such as 0 still reaches
                    // currentMode and disables the +/- and mode-switch actions.
                    currentMode = (int) data;
                    int mode = currentMode;
                    String values = datapointBean.getValues();
                    String names = datapointBean.getNames();
                    List<Parameter> parameterList = getParameterList(id, names, values);
                    if (parameterList != null) {
                        int size = parameterList.size();
                        for (int i = 0; i < size; i++) {
                            Parameter parameter = parameterList.get(i);
                            if (parameter != null) {
                                int dpValue = parameter.getDpValue();
                                if (dpValue == mode) {
                                    String dpText = parameter.getDpText();
                                    if (dpText != null) {
                                        text_mode.setText(dpText);
                                        if (dpText.contains(makeCold)) {
                                            //制冷
                                            image_mode.setImageResource(R.mipmap.mrdqlg_center_mode_zhi_leng);
                                        } else if (dpText.contains(heating2)) {
                                            //制热
                                            image_mode.setImageResource(R.mipmap.mrdqlg_center_mode_zhi_re);
                                        } else {
                                            image_mode.setImageResource(R.mipmap.ic_kong_tiao_mo_shi);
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


    /*****
     * 返回一个参数列表
     * @param id  字典ID
     * @param names 文字String值
     * @param values 文字值的数值，与文字一一对应
     * @return
     */
    private List<Parameter> getParameterList(String id, String names, String values) {
        // Pairs two JSON arrays by index: names ["A","B"] with values [1,2] give (dpid,1,"A") and
        // (dpid,2,"B"). If the lengths differ the list stays empty. A JSONException partway
        // through keeps the entries built before it, and a null argument returns an empty list.
        List<Parameter> parameterList = new ArrayList<>();
        if (id != null && names != null && values != null) {
            // Parsed outside the try, so a non-numeric id throws NumberFormatException instead of
            // being caught as a JSON error.
            int dpid = Integer.parseInt(id);
            try {
                JSONArray namesJSONArray = new JSONArray(names);
                JSONArray valuesJSONArray = new JSONArray(values);
                if (namesJSONArray.length() == valuesJSONArray.length()) {
                    int size = namesJSONArray.length();
                    for (int i = 0; i < size; i++) {
                        String dpText = namesJSONArray.getString(i);
                        int dpValue = valuesJSONArray.getInt(i);
                        Parameter parameter = new Parameter(dpid, dpValue, dpText);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls only send queries; the answers arrive later through the handler and redraw
        // the views, so the screen first shows the values cached in the extra.
        mQueryDeviceAllDpState();
        mQueryChildDeviceDpState();
    }

    /**
     * 查询子设备的数据，以便更新开关状态
     */
    private void mQueryChildDeviceDpState() {
        // Sends a query for each child so the row power states and the all-on/off icon are
        // current. With no adapter or an empty list nothing is sent.
        if (mrdqlgRoomListAdapter != null) {
            List<ProjectListResponse.Device> deviceList = mrdqlgRoomListAdapter.getDeviceList();
            if (deviceList != null) {
                int size = deviceList.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = deviceList.get(i);
                    if (device != null) {
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        if (dplist != null) {
                            for (int j = 0; j < dplist.size(); j++) {
                                ProjectListResponse.DPBean dpBean = dplist.get(j);
                                if (dpBean != null) {
                                    // Only datapoints whose id is literally 1, 2 or 3 are queried
                                    // here, unlike the parent, whose every datapoint is queried.
                                    if (dpBean.getDpid() == 1 || dpBean.getDpid() == 2 || dpBean.getDpid() == 3) {
                                        // An empty string as data marks the message as a query
                                        // rather than a write.
                                        QueryDeviceData queryDeviceData1 = getQueryDevieData(device.getDeviceid(), dplist.get(j).getDpid(), "");
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData1));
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
     * 查询所有的DP点
     */
    public void mQueryDeviceAllDpState() {
        // Sends one query per datapoint of the parent device, in list order.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            for (int i = 0; i < dplist.size(); i++) {
                QueryDeviceData queryDeviceData = getQueryDevieData(mDevice.getDeviceid(), dplist.get(i).getDpid(), "");
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    }

    private void setDeviceName() {

        // Shows the device name, or the unknown-device string when the name is null or empty.
        if (mDevice != null && device_name != null) {
            String deviceName = mDevice.getName();
            if (deviceName != null && deviceName.length() > 0) {
                device_name.setText(deviceName);
            } else {
                device_name.setText(R.string.unknownDevice);
            }
        }
    }

    /**
     * 设置开关状态的图标
     */
    private void setOpenStateImage() {
        // Uses the white icon for power 0 and the blue one for power 1; any other value leaves the
        // icon unchanged, as do a missing or empty value.
        DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(mDevice.getProtocolid());
        if (datapointBean != null) {
            int dpid = Integer.parseInt(datapointBean.getId());
            Object dpData = mDevice.getDpDataByDpID(dpid);
            if (dpData != null) {
                String dpDataString = dpData.toString();
                if (dpDataString.length() > 0) {
                    double data = Double.parseDouble(dpDataString);
                    int power = (int) data;
                    if (power == 0) {
                        image_kai_guan.setImageResource(R.mipmap.ic_white_open);
                    } else if (power == 1) {
                        image_kai_guan.setImageResource(R.mipmap.ic_lan_open);
                    }
                }
            }
        }
    }

    private void initView() {
        // The casts must match the view types in mrdqlg_center_details_activity, or binding throws
        // ClassCastException.
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        image_more_parent = findViewById(R.id.image_more_parent);

        room_name = (TextView) findViewById(R.id.room_name);

        device_name = (TextView) findViewById(R.id.device_name);

        image_kai_guan = (ImageView) findViewById(R.id.image_kai_guan);

        wendu = (TextView) findViewById(R.id.wendu);

        wen_du_jian = findViewById(R.id.wen_du_jian);

        wen_du_jia = findViewById(R.id.wen_du_jia);

        image_mode = (ImageView) findViewById(R.id.image_mode);

        text_mode = (TextView) findViewById(R.id.text_mode);

        image_water_mode = (ImageView) findViewById(R.id.image_water_mode);

        text_water_mode = (TextView) findViewById(R.id.text_water_mode);

        modeParent = findViewById(R.id.modeParent);

        waterModeParent = findViewById(R.id.waterModeParent);

        all_open_and_close = (ImageView) findViewById(R.id.all_open_and_close);

        mixtemp = (TextView) findViewById(R.id.mixtemp);

        temp_b = (TextView) findViewById(R.id.temp_b);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        // A vertical linear layout manager is set here, before setMrdqlgroomList attaches the
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
    }

    private void initListener() {
        // Every control routes to onClick, which dispatches by view id; the child rows report
        // through the adapter listener methods instead.
        relativeLayout_back.setOnClickListener(this);

        image_more_parent.setOnClickListener(this);

        image_kai_guan.setOnClickListener(this);

        wen_du_jian.setOnClickListener(this);

        wen_du_jia.setOnClickListener(this);

        modeParent.setOnClickListener(this);

        waterModeParent.setOnClickListener(this);

        all_open_and_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                // After the parent has been deleted, the main screen is started before this one
                // finishes, so the user does not return to a screen for a removed device.
                if (deleteMrdqlgState) {
                    //说明删除过，需要返回到首页
                    startActivity(new Intent(MrdqlgCenterDetailsActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.wen_du_jian:
                setWenDuJian();
                break;
            case R.id.wen_du_jia:
                setWenDuJia();
                break;
            case R.id.image_kai_guan://开关
                setOpenState();
                break;
            case R.id.image_more_parent:
                if (mDevice != null) {
                    // Passes the device object plus its id, inner id and name to the settings
                    // screen. A rename there comes back through receiveDeviceNameChange.
                    Intent intent = new Intent(MrdqlgCenterDetailsActivity.this, MrdqlgCenterSettingActivity.class);
                    intent.putExtra("Device", mDevice);
                    intent.putExtra("DeviceID", mDevice.getDeviceid());
                    intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                    intent.putExtra("DeviceName", mDevice.getName());
                    startActivity(intent);
                }
                break;
            case R.id.modeParent://模式，只能制冷与制热之间切换
                setModeState();
                break;
            case R.id.waterModeParent://水模式，AI与定水温切换
                // Toggles the water run mode at once, with no confirmation dialog, unlike the mode
                // switch.
                setMixrunmodeState();
                break;
            case R.id.all_open_and_close:
                setAllOpenState();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the main screen is then started only if a delete
        // event was received.
        super.onBackPressed();
        if (deleteMrdqlgState) {
            //说明删除过，需要返回到首页
            startActivity(new Intent(MrdqlgCenterDetailsActivity.this, MainActivity.class));
        }
    }

    /***
     * 删除中心设备后，回到首页代码处理
     */
    boolean deleteMrdqlgState = false;

    /**
     * Sets a one-way flag; nothing here resets it, so every later back action goes to the main
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeleteMrdqlgCenter(DeleteMrdqlgCenterEvent event) {
        if (event != null) {
            deleteMrdqlgState = true;
        }
    }


    /***
     * 设置全开或全关的设备状态
     */
    private void setAllOpenState() {
        // With at least one child, opens the confirmation dialog with a "mrdqlgroom" function tag
        // and the current open count. The commands themselves are sent in onActivityResult when
        // request 101 returns RESULT_OK. An empty child list does nothing.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            if (mrdqlgRoomListAdapter != null) {
                List<ProjectListResponse.Device> deviceList = mrdqlgRoomListAdapter.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    int openNumber = getOpenNumber(deviceList);
                    Intent intent = new Intent(this, OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "mrdqlgroom");
                    intent.putExtra("OpenDeviceNumber", openNumber);
                    startActivityForResult(intent, 101);
                }
            }
        }
    }

    /***
     * 设置模式状态
     */
    private void setModeState() {
        // Opens a confirm dialog that switches between modes 1 and 2. For any other mode the hint
        // keeps the layout's default text, and confirming sends nothing.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterModeDataPointBean(mDevice.getProtocolid());

            if (datapointBean != null) {
                String id = datapointBean.getId();
                int dpid = Integer.parseInt(id);

                // A new dialog is built on every tap; its two buttons both dismiss it.
                final Dialog dialog = new Dialog(MrdqlgCenterDetailsActivity.this);

                View view = View.inflate(MrdqlgCenterDetailsActivity.this, R.layout.make_sure_switch_mrdqlg_center_mode_dialog, null);
                dialog.setContentView(view);

                TextView hintText = (TextView) view.findViewById(R.id.hintText);

                TextView makeSureText = (TextView) view.findViewById(R.id.makeSureText);

                TextView cancelText = (TextView) view.findViewById(R.id.cancelText);

                if (currentMode == 1) {//当前模式是制冷模式
                    hintText.setText(switchHeatingModeHint);
                } else if (currentMode == 2) {//当前模式是制热模式
                    hintText.setText(switchColdModeHint);
                }
                makeSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentMode is read when confirm is tapped, not when the dialog opened,
                        // so a report arriving in between changes which command is sent. Mode 1
                        // sends 2 and mode 2 sends 1.
                        if (currentMode == 1) {//当前模式是制冷模式
                            QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 2);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//设置为制热模式
                        } else if (currentMode == 2) {//当前模式是制热模式
                            QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 1);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//设置为制冷模式
                        }

                        // Dismissed whether or not a command was sent.
                        dialog.dismiss();
                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * 设置水模式状态
     */
    private void setMixrunmodeState() {
        // Sends the opposite water run mode, 1 to 0 or 0 to 1; other values send nothing. The
        // local cache is not changed, so the icon and the +/- visibility only update when the
        // device reports back.
        if (mDevice != null) {
            int deviceid = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterMixrunmodeDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                int dpid = Integer.parseInt(datapointBean.getId());
                if (currentMixrunmode == 1) {//如果当前模式是AI模式，就变为定温模式
                    QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 0);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//设置为定温模式
                } else if (currentMixrunmode == 0) {//如果当前模式是定温模式，就变为AI模式，
                    QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 1);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//设置为AI模式，
                }
            }
        }
    }

    /**
     * Time of the last +/- tap. The delayed what 2 message compares against it so that only the
     * final tap of a burst is sent.
     */
    long lastSetTempTime = 0;

    /***
     * 点击温度-号
     */
    private void setWenDuJian() {
        // Changes only the cached set temperature and redraws it; the value is sent later by the
        // handler. The floor is 20 in both modes, and with mode 0 nothing happens.
        if (mDevice != null) {
            double settemp = getCurrentSettemp();

            int deviceid = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String id = datapointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);

                    if (currentMode == 1) {//当前模式是制冷模式
                        // Exact comparison: 20.0 shows the limit toast, 18 snaps up to 20, and 24
                        // steps down to 23.5.
                        if (settemp == 20) {
                            if (mToast == null) {
                                mToast = Toast.makeText(this, inCoolingModeTheTemperatureCannotBeLowerThan + "20℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inCoolingModeTheTemperatureCannotBeLowerThan + "20℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else {
                            if (settemp < 20) {
                                updateSettemp(dpid, 20);
                                // Redraws from the cache just written, so the display changes
                                // before the device confirms.
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                // Each tap queues its own check 1000 ms later, which sends only if
                                // more than 800 ms have passed since the last tap. With taps at 0
                                // and 500 ms, the check at 1000 finds a 500 ms gap and skips; the
                                // check at 1500 finds 1000 ms and sends once.
                                handler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                updateSettemp(dpid, settemp - 0.5);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    } else if (currentMode == 2) {//当前模式是制热模式
                        if (settemp == 20) {
                            if (mToast == null) {
                                mToast = Toast.makeText(this, inHeatingModeTheTemperatureCannotBeLowerThan + "20℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inHeatingModeTheTemperatureCannotBeLowerThan + "20℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else {
                            if (settemp < 20) {
                                updateSettemp(dpid, 20);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                updateSettemp(dpid, settemp - 0.5);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /***
     * 点击温度+号
     */
    private void setWenDuJia() {
        // Mirrors setWenDuJian with ceilings of 35 in mode 1 and 60 in mode 2. In mode 1, 34.5
        // becomes 35, 36 snaps down to 35, and exactly 35 shows the toast; mode 0 does nothing.
        if (mDevice != null) {
            double settemp = getCurrentSettemp();

            int deviceid = mDevice.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                String id = datapointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    if (currentMode == 1) {//当前模式是制冷模式
                        if (settemp == 35) {
                            if (mToast == null) {
                                mToast = Toast.makeText(this, inCoolingModeTheTemperatureCannotBeHigherThan + "35℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inCoolingModeTheTemperatureCannotBeHigherThan + "35℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else {
                            if (settemp > 35) {
                                updateSettemp(dpid, 35);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                updateSettemp(dpid, settemp + 0.5);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    } else if (currentMode == 2) {//当前模式是制热模式
                        // The heating ceiling is 60: 59.5 becomes 60, and 62 snaps to 60.
                        if (settemp == 60) {
                            if (mToast == null) {
                                mToast = Toast.makeText(this, inHeatingModeTheTemperatureCannotBeHigherThan + "60℃", Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(inHeatingModeTheTemperatureCannotBeHigherThan + "60℃");
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        } else {
                            if (settemp > 60) {
                                updateSettemp(dpid, 60);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                updateSettemp(dpid, settemp + 0.5);
                                setSettemp();
                                lastSetTempTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击手机减号与加号，更新本地缓存
     *
     * @param dpid
     * @param settemp
     */
    public void updateSettemp(int dpid, double settemp) {
        // Writes the value into every cached datapoint with this id; nothing is sent from here.
        // The what 2 handler branch later reads this cached value and sends it.
        if (mDevice != null) {
            List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
            if (dplist != null) {
                for (ProjectListResponse.DPBean dpBean : dplist) {
                    if (dpBean != null) {
                        if (dpBean.getDpid() == dpid) {
                            dpBean.setData(settemp);
                        }
                    }
                }
                // Sets the same list object back on the device after editing its entries in place.
                mDevice.setDplist(dplist);
            }
        }
    }


    /**
     * 设置开关状态
     */
    private void setOpenState() {
        // Sends the opposite of the cached power value, 0 to 1 or 1 to 0; other values send
        // nothing. The icon changes only when the device's report arrives.
        if (mDevice != null) {
            DatapointBean datapointBean = Tools.getMrdqlgCenterPowerDataPointBean(mDevice.getProtocolid());
            if (datapointBean != null) {
                int dpid = Integer.parseInt(datapointBean.getId());
                Object dpData = mDevice.getDpDataByDpID(dpid);
                if (dpData != null) {
                    String dpDataString = dpData.toString();
                    if (dpDataString.length() > 0) {
                        int deviceid = mDevice.getDeviceid();
                        double data = Double.parseDouble(dpDataString);
                        int power = (int) data;
                        if (power == 0) {
                            QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 1);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//打开开关
                        } else if (power == 1) {
                            QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 0);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));//关闭开关
                        }
                    }
                }
            }
        }
    }

    /**
     * The connection, login, download and error callbacks are left empty; only
     * onMessageResponseListener forwards data.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Posts the same raw message twice: what 0 checks it against the parent and what 1 checks
        // it against the children. Both run on the handler's thread in posting order.
        Log.e(TAG, "接受到的数据：" + mibeeMessagePacket.getMessage());
        Message deviceStateChange = new Message();
        deviceStateChange.what = 0;
        deviceStateChange.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(deviceStateChange);

        Message deviceStateChange2 = new Message();
        deviceStateChange2.what = 1;
        deviceStateChange2.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(deviceStateChange2);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, and its view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Message types are detected by substring on the raw JSON text before parsing with
                // gson.
                if (message.contains("dpmonitor")) {
                    DpMonitorResponse responsejz = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitor = responsejz.getDpmonitor();
                    // Monitor reports are matched to the parent by srcdev, while the child branch
                    // below matches by desdev.
                    if (dpmonitor != null && dpmonitor.getSrcdev() == mDevice.getDeviceid()) {
                        UpdateDeviceDp(dpmonitor);
                        setRoomName();
                        setDeviceName();
                        setOpenStateImage();
                        setSettemp();
                        setModeImage();
                        setMixrunmodeImage();
                        setWenDuJiaJianVisibility();
                        setTemp_b();
                        setMixtemp();
                    }
                } else if (message.contains("devdpmsg") && !message.contains("ack")) {
                    DevDpMsgResponse responsejz = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = responsejz.getDevdpmsg();
                    if (devdpmsg != null) {
                        int devid = devdpmsg.getDevid();
                        // Applies the update only when devid is this parent's id, then redraws the
                        // same views as setData.
                        if (mDevice.getDeviceid() == devid) {
                            UpdateDeviceDp(devdpmsg);
                            setRoomName();
                            setDeviceName();
                            setOpenStateImage();
                            setSettemp();
                            setModeImage();
                            setMixrunmodeImage();
                            setWenDuJiaJianVisibility();
                            setTemp_b();
                            setMixtemp();
                        }
                    }


                }

            } else if (msg.what == 1) {
                // Applies the same message to the child list: the child with the matching id gets
                // the new value, then every row and the all-on/off icon are redrawn, even when no
                // child matched.
                String message = (String) msg.obj;
                if (message.contains("dpmonitor")) {
                    DpMonitorResponse responsejz = gson.fromJson(message, DpMonitorResponse.class);
                    DpMonitorResponse.DpmonitorBean dpmonitorBean = responsejz.getDpmonitor();
                    // A message without a dpmonitor body is dropped here, before any child is
                    // looked up.
                    if (dpmonitorBean == null) {
                        return;
                    }
                    int dpid = responsejz.getDpmonitor().getDpid();
                    // For monitor reports the child is identified by desdev, the destination
                    // device.
                    int desdev = responsejz.getDpmonitor().getDesdev();
                    Object data = responsejz.getDpmonitor().getData();

                    if (mrdqlgRoomListAdapter != null) {
                        List<ProjectListResponse.Device> deviceList = mrdqlgRoomListAdapter.getDeviceList();
                        if (deviceList != null) {
                            // Entries are checked with instanceof, so only Device objects are
                            // updated; the id match edits the adapter's objects in place.
                            for (Object object : deviceList) {
                                if (object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device deviceBean = (ProjectListResponse.Device) object;
                                    if (deviceBean.getDeviceid() == desdev) {
                                        //修改对应的DPID与对应的值
                                        List<ProjectListResponse.DPBean> dplist = deviceBean.getDplist();
                                        for (ProjectListResponse.DPBean dpBean : dplist) {
                                            if (dpBean.getDpid() == dpid) {
                                                dpBean.setData(data);
                                            }
                                        }
                                        deviceBean.setDplist(dplist);
                                    }
                                }
                            }
                            mrdqlgRoomListAdapter.notifyDataSetChanged();
                            setAllOpenStateImage();
                        }
                    }
                } else if (message.contains("devdpmsg") && !message.contains("ack")) {
                    DevDpMsgResponse responsejz = gson.fromJson(message, DevDpMsgResponse.class);
                    DevDpMsgResponse.DevdpmsgBean devdpmsgBean = responsejz.getDevdpmsg();
                    // Device reports identify the child by devid.
                    int dpid = responsejz.getDevdpmsg().getDpid();
                    int devid = responsejz.getDevdpmsg().getDevid();
                    Object data = responsejz.getDevdpmsg().getData();

                    if (mrdqlgRoomListAdapter != null) {
                        List<ProjectListResponse.Device> deviceList = mrdqlgRoomListAdapter.getDeviceList();
                        if (deviceList != null) {
                            for (Object object : deviceList) {
                                if (object instanceof ProjectListResponse.Device) {
                                    ProjectListResponse.Device deviceBean = (ProjectListResponse.Device) object;
                                    if (deviceBean.getDeviceid() == devid) {
                                        //修改对应的DPID与对应的值
                                        List<ProjectListResponse.DPBean> dplist = deviceBean.getDplist();
                                        for (ProjectListResponse.DPBean dpBean : dplist) {
                                            if (dpBean.getDpid() == dpid) {
                                                dpBean.setData(data);
                                            }
                                        }
                                        deviceBean.setDplist(dplist);
                                    }
                                }
                            }
                            mrdqlgRoomListAdapter.notifyDataSetChanged();
                            setAllOpenStateImage();
                        }
                    }
                }
            } else if (msg.what == 2) {
                // 最后一次点击加减超过800ms后，才把设定温度发送出去
                if (System.currentTimeMillis() - lastSetTempTime > 800) {
                    // Reads back the value that updateSettemp cached, so the last tapped value is
                    // the one sent.
                    if (mDevice != null) {
                        DatapointBean datapointBean = Tools.getMrdqlgCenterSettempDataPointBean(mDevice.getProtocolid());
                        if (datapointBean != null) {
                            String id = datapointBean.getId();
                            if (id != null) {
                                int dpid = Integer.parseInt(id);
                                Object dpData = mDevice.getDpDataByDpID(dpid);
                                if (dpData != null) {
                                    String dpDataString = dpData.toString();
                                    if (dpDataString != null && dpDataString.length() > 0) {
                                        double data = Double.parseDouble(dpDataString);
                                        // Unlike the queries, the data here is the numeric set
                                        // temperature, which writes it to the device.
                                        QueryDeviceData queryDeviceData = getQueryDevieData(mDevice.getDeviceid(), dpid, data);
                                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /***
     * 用上报的数据更新本地对应的DP值
     * @param dpmonitorBean
     */
    private void UpdateDeviceDp(DpMonitorResponse.DpmonitorBean dpmonitorBean) {
        // Copies a monitor report into the parent's cache: every cached datapoint whose id matches
        // gets the reported data. The device id is not checked here; the caller does that.
        int dpid = dpmonitorBean.getDpid();
        Object data = dpmonitorBean.getData();

        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            mDevice.setDplist(dplist);
        }
    }

    /***
     * 用上报的数据更新本地对应的DP值
     * @param devdpmsgBean
     */
    private void UpdateDeviceDp(DevDpMsgResponse.DevdpmsgBean devdpmsgBean) {
        // Same update for a device report; the caller has already checked devid against the
        // parent.
        int dpid = devdpmsgBean.getDpid();
        Object data = devdpmsgBean.getData();

        List<ProjectListResponse.DPBean> dplist = mDevice.getDplist();
        if (dplist != null) {
            for (ProjectListResponse.DPBean dpBean : dplist) {
                if (dpBean != null) {
                    if (dpBean.getDpid() == dpid) {
                        dpBean.setData(data);
                    }
                }
            }
            mDevice.setDplist(dplist);
        }
    }

    /**
     * Builds the devdpmsg wrapper used for all traffic here. The data field is "" for queries and
     * a number for writes, such as 0 or 1 for power or the new set temperature.
     */
    private QueryDeviceData getQueryDevieData(int devid, int dpid, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);

        return queryDeviceData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for request 101. The open count is recomputed at this point: with
        // any child on, every child gets a power 0 command, even those already off; with none on,
        // every child gets power 1.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (mDevice != null) {
                if (mrdqlgRoomListAdapter != null) {
                    List<ProjectListResponse.Device> deviceList = mrdqlgRoomListAdapter.getDeviceList();
                    if (deviceList != null && deviceList.size() > 0) {
                        int openNumber = getOpenNumber(deviceList);
                        if (openNumber > 0) {//说明有开着的
                            int size = deviceList.size();
                            for (int i = 0; i < size; i++) {
                                ProjectListResponse.Device deviceItem = deviceList.get(i);
                                setMrdqlgRoomPowerClose(deviceItem);//需要全部关闭
                            }
                        } else {//说明全部都是关着的
                            int size = deviceList.size();
                            for (int i = 0; i < size; i++) {
                                ProjectListResponse.Device deviceItem = deviceList.get(i);
                                setMrdqlgRoomPowerOpen(deviceItem);//需要全部打开
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开子设备的电源
     *
     * @param deviceItem 设备对象
     */
    private void setMrdqlgRoomPowerOpen(ProjectListResponse.Device deviceItem) {
        // Sends power 1 to one child without checking its current state; a child whose protocol
        // has no power definition is skipped.
        if (deviceItem != null) {
            int deviceid = deviceItem.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(deviceItem.getProtocolid());
            if (datapointBean != null) {
                int dpid = Integer.parseInt(datapointBean.getId());
                QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 1);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    }

    /**
     * 关闭子设备的电源
     *
     * @param deviceItem 设备对象
     */
    private void setMrdqlgRoomPowerClose(ProjectListResponse.Device deviceItem) {
        // Sends power 0 to one child on the same terms as setMrdqlgRoomPowerOpen.
        if (deviceItem != null) {
            int deviceid = deviceItem.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(deviceItem.getProtocolid());
            if (datapointBean != null) {
                int dpid = Integer.parseInt(datapointBean.getId());
                QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 0);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    }

    /***
     * 冷量子设备页面部份监听实现
     */

    @Override
    public void onMrdqlgRoomClick(ProjectListResponse.Device deviceBean) {
        // Opens the child's own detail screen, passing the child device object as the "Device"
        // extra.
        if (deviceBean != null) {
            Intent intent = new Intent(MrdqlgCenterDetailsActivity.this, MrdqlgRoomDetailsActivity2.class);
            intent.putExtra("Device", deviceBean);
            startActivity(intent);
        }
    }

    @Override
    public void onMrdqlgRoomPowerClick(ProjectListResponse.Device deviceItem) {
        // Toggles one child's power from its cached value, 0 to 1 or 1 to 0. Other values, or a
        // missing definition or value, send nothing, and the row updates only when the report
        // arrives.
        if (deviceItem != null) {
            int deviceid = deviceItem.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(deviceItem.getProtocolid());
            if (datapointBean != null) {
                String id = datapointBean.getId();
                if (id != null) {
                    int dpid = Integer.parseInt(id);
                    Object dpData = deviceItem.getDpDataByDpID(dpid);
                    if (dpData != null) {
                        String dpDataString = dpData.toString();
                        if (dpDataString.length() > 0) {
                            double data = Double.parseDouble(dpDataString);
                            int power = (int) data;
                            if (power == 0) {
                                QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 1);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            } else if (power == 1) {
                                QueryDeviceData queryDeviceData = getQueryDevieData(deviceid, dpid, 0);
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                            }
                        }
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent deviceNameChangEvent) {
        // Renames the local copy only when the event's id matches this parent, then redraws the
        // name.
        if (deviceNameChangEvent != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == deviceNameChangEvent.getDeviceID()) {
                    mDevice.setName(deviceNameChangEvent.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // Feeds EventBus messages into the same two handler paths as onMessageResponseListener, so
        // both sources update the screen in the same way.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Log.e(TAG, "接受到的数据：" + rabbitMQReceiveMessageEvent.getMessage());
        Message deviceStateChange = new Message();
        deviceStateChange.what = 0;
        deviceStateChange.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(deviceStateChange);

        Message deviceStateChange2 = new Message();
        deviceStateChange2.what = 1;
        deviceStateChange2.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(deviceStateChange2);
    }
}
