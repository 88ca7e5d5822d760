/*
 * Shows one room's devices of type "mrdqlgroom" in a list and sends their control messages through
 * MQClient. onCreateView reads the "RoomInnerID" argument, filters RoomDetailsActivity.devices
 * into listDevices, builds the adapter and queries every datapoint. Incoming message text, from
 * the Mibee client callback or from EventBus, is posted to handler as what=0. There it is parsed,
 * written into the adapter's device list, and used to recount powered devices and switch the
 * all-devices button between its "open" and "close" states. Row callbacks toggle power, open mode
 * or fan pickers, or step the setpoint locally; a delayed what=2 pass then sends the setpoint. The
 * all-devices button opens a hint dialog, and a positive result sends power 0 or 1 to every
 * device.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectAirConditionSpeedParameterAdapter;
import com.dalranix.second.menred.adapter.SelectMrdqlgRoomModeParameterAdapter;
import com.dalranix.second.menred.adapter.roomdetalis.AllMrdqlgRoomAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.MrdqlgRoomDetailsActivity2;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class AllMrdqlgRoomFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {

    /**
     * Filled either from the constructor or by getDeviceList, and handed to the adapter.
     * getDeviceOpenStateNumber and onActivityResult iterate it.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Stays null without a "RoomInnerID" argument; in that case no filtering by room happens.
     */
    String mRoomInnerID = null;
    /**
     * Its tag, "open" or "close", is written by handler from the powered-device count. The click
     * listener and onActivityResult read it to decide what to do.
     */
    ImageView all_open_and_close;
    RecyclerView mrdqlg_room_recycler_view;
    /**
     * Number of devices whose power datapoint is 1. It is recounted after every datapoint message
     * and passed to the hint dialog as "OpenDeviceNumber".
     */
    int mOpenNumber = 0;
    /**
     * One toast is kept and reused, so repeated taps at a limit change its text instead of
     * building a new toast each time.
     */
    Toast mToast = null;
    /**
     * Shared by onItemClick. Its class and extras are overwritten on every row click before it is
     * started.
     */
    Intent intent = new Intent();
    /**
     * Prefixes for the 5℃ and 35℃ limit toasts. They are set in onViewCreated, which runs after
     * onCreateView.
     */
    String temperatureCannotBeLowerThan, temperatureCannotBeHigherThan;
    /**
     * Null until setAdapterData runs. updateSettemp, controlSettemp and mSaveDpData return early
     * while it is null.
     */
    AllMrdqlgRoomAdapter allMrdqlgRoomAdapter = null;

    /**
     * Leaves listDevices empty. Rows then come only from getDeviceList, which needs the
     * RoomInnerID argument.
     */
    public AllMrdqlgRoomFragment() {

    }

    /**
     * The list is stored by reference, so the clear in getDeviceList also empties the list the
     * caller passed in.
     */
    public AllMrdqlgRoomFragment(List<ProjectListResponse.Device> MrdqlgRoomDevices) {
        this.listDevices = MrdqlgRoomDevices;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, which stops receiveRabbitMQMessageEvent
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until onDestroy, receiveRabbitMQMessageEvent gets events, including before any
        // view exists.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_mrdqlg_room_fragment, null);
        // Must run before setAdapterData, because it assigns the RecyclerView that setAdapterData
        // fills.
        initViews(view);
        if (null != getArguments()) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        // getDeviceList clears listDevices before filtering, so it replaces any list given to the
        // constructor. It is skipped when mRoomInnerID stays null.
        if (null != mRoomInnerID) {
            getDeviceList();
        }
        // Built before the queries go out. mSaveDpData drops replies while allMrdqlgRoomAdapter is
        // still null.
        setAdapterData();
        // Replies to these queries arrive later as messages and fill the datapoint values the rows
        // display.
        initAllDeviceState();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read through the application context and used by setWenDuJian and setWenDuJia.
        temperatureCannotBeLowerThan = MyApplication.context.getString(R.string.temperatureCannotBeLowerThan);
        temperatureCannotBeHigherThan = MyApplication.context.getString(R.string.temperatureCannotBeHigherThan);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Finds the run-mode datapoint for the device's protocol and turns its JSON names and values
     * into choices. It shows them in a dialog and sends one devdpmsg with the chosen value.
     * Nothing happens when the device or datapoint bean is null.
     */
    private void setModeState(ProjectListResponse.Device device) {
        if (null != device) {
            int deviceID = device.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomRunmodeDataPointBean(device.getProtocolid());
            if (null != datapointBean) {
                String dpID = datapointBean.getId();
                int runmodeDpID = Integer.parseInt(dpID);
                // The list is empty when the JSON is malformed or the arrays differ in length; the
                // dialog then shows no rows.
                List<Parameter> parameterList = getParameterList(dpID, datapointBean.getNames(), datapointBean.getValues());
                Dialog dialog = new Dialog(getContext());
                View view = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                dialog.setContentView(view);
                RecyclerView recyclerView = view.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        int deviceID = device.getDeviceid();
                        QueryDeviceData queryDeviceData = getQueryDevieData(deviceID, parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                };
                SelectMrdqlgRoomModeParameterAdapter adapter = new SelectMrdqlgRoomModeParameterAdapter(getContext(), device, parameterList, listener);
                recyclerView.setAdapter(adapter);
                // Clears the dialog window's default background, so only the inflated layout is
                // drawn.
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    /**
     * Follows the same flow as setModeState, but for the fan-speed datapoint, with the same dialog
     * layout and a different row adapter.
     */
    private void setFansetState(ProjectListResponse.Device device) {
        if (null != device) {
            int deviceID = device.getDeviceid();
            DatapointBean datapointBean = Tools.getMrdqlgRoomFansetDataPointBean(device.getProtocolid());
            if (null != datapointBean) {
                String dpID = datapointBean.getId();
                int fansetDpID = Integer.parseInt(dpID);
                List<Parameter> parameterList = getParameterList(dpID, datapointBean.getNames(), datapointBean.getValues());
                Dialog dialog = new Dialog(getContext());
                View view = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                dialog.setContentView(view);
                RecyclerView recyclerView = view.findViewById(R.id.ContentRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        int deviceID = device.getDeviceid();
                        QueryDeviceData queryDeviceData = getQueryDevieData(deviceID, parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                };
                SelectAirConditionSpeedParameterAdapter adapter = new SelectAirConditionSpeedParameterAdapter(getContext(), device, parameterList, listener);
                recyclerView.setAdapter(adapter);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    /**
     * Pairs names[i] with values[i] under one datapoint id. Example: names ["Low","High"] and
     * values [1,2] give (dp,1,"Low") and (dp,2,"High"). Any null argument returns an empty list.
     * dpID must be a decimal integer, because parseInt runs outside the try.
     */
    private List<Parameter> getParameterList(String dpID, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();
        if (null != dpID && null != names && null != values) {
            int mDpID = Integer.parseInt(dpID);
            try {
                JSONArray namesJSonArray = new JSONArray(names);
                JSONArray valuesJSonArray = new JSONArray(values);
                // Equal lengths are required; when they differ the result is empty rather than a
                // partial pairing.
                if (namesJSonArray.length() == valuesJSonArray.length()) {
                    int count = namesJSonArray.length();
                    for (int i = 0; i < count; i++) {
                        String valueName = namesJSonArray.getString(i);
                        int dpValue = valuesJSonArray.getInt(i);
                        Parameter parameter = new Parameter(mDpID, dpValue, valueName);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameterList;
    }

    /**
     * Lowers the setpoint by 0.5 with a floor of 5. Exactly 5 shows a toast and sends nothing;
     * below 5 is raised to 5; otherwise, for example, 21.0 becomes 20.5. Only the local value
     * changes here; the send happens in the delayed pass.
     */
    private void setWenDuJian(ProjectListResponse.Device device) {
        if (null != device) {
            int deviceID = device.getDeviceid();
            DatapointBean settempDataPointBean = Tools.getMrdqlgRoomSettempDataPointBean(device.getProtocolid());
            if (null != settempDataPointBean) {
                String dpID = settempDataPointBean.getId();
                if (null != dpID) {
                    int settempDpID = Integer.parseInt(dpID);
                    // Returns 0 when the device has no value, so a device without a setpoint takes
                    // the below-5 branch and is set to 5.
                    double settemp = getCurrentSettemp(device);
                    // Exact equality works because the steps are halves, which binary doubles
                    // represent exactly. For example, 20.0 reached by repeated 0.5 steps lands on
                    // exactly 5.0.
                    if (settemp == 5d) {
                        if (null == mToast) {
                            mToast = Toast.makeText(getContext(), temperatureCannotBeLowerThan + "5℃", Toast.LENGTH_SHORT);
                        } else {
                            mToast.setText(temperatureCannotBeLowerThan + "5℃");
                            mToast.setDuration(Toast.LENGTH_SHORT);
                        }
                        mToast.show();
                    } else if (settemp < 5d) {
                        updateSettemp(deviceID, settempDpID, 5d, System.currentTimeMillis());
                        // Each tap queues another what=2 message; controlSettemp only sends after
                        // 800 ms have passed since the latest tap.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        updateSettemp(deviceID, settempDpID, settemp - 0.5d, System.currentTimeMillis());
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
    }

    /**
     * Raises the setpoint by 0.5 with a ceiling of 35. Exactly 35 shows a toast; above 35, for
     * example 40, is set to 35; otherwise, for example, 34.5 becomes 35.0. A missing value is read
     * as 0 and becomes 0.5.
     */
    private void setWenDuJia(ProjectListResponse.Device device) {
        if (null != device) {
            int deviceID = device.getDeviceid();
            DatapointBean settempDataPointBean = Tools.getMrdqlgRoomSettempDataPointBean(device.getProtocolid());
            if (null != settempDataPointBean) {
                String dpID = settempDataPointBean.getId();
                if (null != dpID) {
                    int settempDpID = Integer.parseInt(dpID);
                    double settemp = getCurrentSettemp(device);
                    if (settemp == 35d) {
                        if (null == mToast) {
                            mToast = Toast.makeText(getContext(), temperatureCannotBeHigherThan + "35℃", Toast.LENGTH_SHORT);
                        } else {
                            mToast.setText(temperatureCannotBeHigherThan + "35℃");
                            mToast.setDuration(Toast.LENGTH_SHORT);
                        }
                        mToast.show();
                    } else if (settemp > 35) {
                        updateSettemp(deviceID, settempDpID, 35d, System.currentTimeMillis());
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        updateSettemp(deviceID, settempDpID, settemp + 0.5d, System.currentTimeMillis());
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
    }

    /**
     * Writes a setpoint into the adapter's copy of the device and stamps the time that
     * controlSettemp checks. It sends nothing. The adapter is refreshed even when no device or
     * datapoint matched.
     */
    public void updateSettemp(int deviceID, int settempDataPointID, double settemp, long updateTime) {
        if (null == allMrdqlgRoomAdapter) {
            return;
        }
        List<ProjectListResponse.Device> list = allMrdqlgRoomAdapter.getDeviceList();
        if (null != list) {
            for (ProjectListResponse.Device device : list) {
                if (null != device && deviceID == device.getDeviceid()) {
                    List<ProjectListResponse.DPBean> DPBeanList = device.getDplist();
                    if (null != DPBeanList) {
                        for (ProjectListResponse.DPBean dpBean : DPBeanList) {
                            if (null != dpBean && settempDataPointID == dpBean.getDpid()) {
                                dpBean.setData(settemp);
                                // The stamp is only set when the device's dplist holds that
                                // datapoint; without it, controlSettemp never sends for this
                                // device.
                                device.setLastUpdateSettempTime(updateTime);
                            }
                        }
                        device.setDplist(DPBeanList);
                    }
                }
            }
        }
        allMrdqlgRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the setpoint datapoint's value text as a double; for example, "21.5" gives 21.5. It
     * returns 0 when there is no datapoint bean or the value is null or empty. A non-numeric value
     * throws NumberFormatException.
     */
    private double getCurrentSettemp(ProjectListResponse.Device device) {
        DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(device.getProtocolid());
        if (null != datapointBean) {
            int dpID = Integer.parseInt(datapointBean.getId());
            Object object = device.getDpDataByDpID(dpID);
            if (null != object && object.toString().length() > 0) {
                return Double.parseDouble(object.toString());
            }
        }
        return 0;
    }

    /**
     * Sends the opposite power value: 0 sends 1 and 1 sends 0. Values are parsed through double,
     * so "1.0" counts as 1. Any other value, or a missing one, sends nothing. The local value is
     * left alone until handler processes a message for that datapoint.
     */
    private void setOpenState(ProjectListResponse.Device device) {
        if (null != device) {
            DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
            if (null != datapointBean) {
                int dpID = Integer.parseInt(datapointBean.getId());
                Object object = device.getDpDataByDpID(dpID);
                if (null != object && object.toString().length() > 0) {
                    int deviceID = device.getDeviceid();
                    int powerState = (int) Double.parseDouble(object.toString());
                    if (powerState == 0) {
                        QueryDeviceData queryDeviceData = getQueryDevieData(deviceID, dpID, 1);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    } else if (powerState == 1) {
                        QueryDeviceData queryDeviceData = getQueryDevieData(deviceID, dpID, 1 - powerState);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            }
        }
    }

    /**
     * Creates a new adapter on each call and replaces the old one. The listener field is already
     * set by its initializer, so it is never null here.
     */
    public void setAdapterData() {
        allMrdqlgRoomAdapter = new AllMrdqlgRoomAdapter(listDevices, listener, getContext());
        mrdqlg_room_recycler_view.setAdapter(allMrdqlgRoomAdapter);
    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both states open the same hint dialog with the current count. The on or off
                // choice is made later from the tag in onActivityResult. A tag holding neither
                // string makes the click do nothing.
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "mrdqlgroom");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    // Request code 101 is the only one onActivityResult acts on.
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "mrdqlgroom");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });
        mrdqlg_room_recycler_view = view.findViewById(R.id.mrdqlg_room_recycler_view);
        mrdqlg_room_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Runs on each what=2 message and works on the adapter's list rather than listDevices. For
     * each device whose stamp passes the check, it reads back the stored setpoint and sends it as
     * a double; for example, "20.5" is sent as 20.5.
     */
    private void controlSettemp() {
        if (null == allMrdqlgRoomAdapter) {
            return;
        }
        List<ProjectListResponse.Device> list = allMrdqlgRoomAdapter.getDeviceList();
        if (null == list) {
            return;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            ProjectListResponse.Device device = list.get(i);
            if (null != device) {
                long lastUpdateSettempTime = device.getLastUpdateSettempTime();
                // Taps only stamp the device and schedule this pass one second later. A device is
                // sent only when its last local change is more than 800 ms old, so a burst of taps
                // goes out once. Example: taps at 0 and 500 ms; the pass at 1000 ms sees 500 ms
                // and skips; the pass at 1500 ms sees 1000 ms and sends. Only tapped devices are
                // sent, each once.
                if (lastUpdateSettempTime > 0 && System.currentTimeMillis() - lastUpdateSettempTime > 800) {
                    // Clearing the stamp before sending means passes queued by the same burst see
                    // 0 and skip this device.
                    device.setLastUpdateSettempTime(0);
                    DatapointBean datapointBean = Tools.getMrdqlgRoomSettempDataPointBean(device.getProtocolid());
                    if (null != datapointBean) {
                        String mSetTempDataPointId = datapointBean.getId();
                        if (null != mSetTempDataPointId) {
                            int settempDpID = Integer.parseInt(mSetTempDataPointId);
                            Object settempValue = device.getDpDataByDpID(settempDpID);
                            if (null != settempValue) {
                                String mSetTempDataPointValue = settempValue.toString();
                                if (null != mSetTempDataPointValue && mSetTempDataPointValue.length() > 0) {
                                    double setTemp = Double.parseDouble(mSetTempDataPointValue);
                                    QueryDeviceData data = getQueryDevieData(device.getDeviceid(), settempDpID, setTemp);
                                    MQClient.getInstance().sendMessage(gson.toJson(data));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The connection, login, download and error callbacks are empty; only
     * onMessageResponseListener reacts.
     */
    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean result, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    /**
     * Hands the packet's message to handler as what=0, the same path receiveRabbitMQMessageEvent
     * uses, so parsing and view updates run on handler's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = packet.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * Handler() without arguments binds to the Looper of the thread that constructs the fragment.
     * what=0 carries message text and what=2 triggers controlSettemp. Text is matched by
     * substring, and "dpmonitor" is checked first, so text containing both keys goes to that
     * branch. Other text is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = msg.obj.toString();
                if (message.contains("dpmonitor")) {
                    // Text that mentions dpmonitor but parses without that object returns with no
                    // update.
                    dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                    if (dpMonitorResponse.getDpmonitor() == null) {
                        return;
                    }
                    // In this message the device id is in desdev; in devdpmsg it is in devid.
                    int deviceID = dpMonitorResponse.getDpmonitor().getDesdev();
                    int datapointID = dpMonitorResponse.getDpmonitor().getDpid();
                    Object value = dpMonitorResponse.getDpmonitor().getData();
                    mSaveDpData(deviceID, datapointID, value);
                    mOpenNumber = getDeviceOpenStateNumber();
                    // The count is never negative, so one of the two branches always runs. Any
                    // powered device shows the open icon.
                    if (mOpenNumber > 0) {
                        if (null != all_open_and_close) {
                            all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                            all_open_and_close.setTag("open");
                        }
                    } else if (mOpenNumber == 0) {
                        if (null != all_open_and_close) {
                            all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                            all_open_and_close.setTag("close");
                        }
                    }
                } else if (message.contains("devdpmsg") && !message.contains("ack")) {
                    devDpMsgResponse = gson.fromJson(message, DevDpMsgResponse.class);
                    if (devDpMsgResponse.getDevdpmsg() == null) {
                        return;
                    }
                    int deviceID = devDpMsgResponse.getDevdpmsg().getDevid();
                    int datapointID = devDpMsgResponse.getDevdpmsg().getDpid();
                    Object value = devDpMsgResponse.getDevdpmsg().getData();
                    mSaveDpData(deviceID, datapointID, value);
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        if (null != all_open_and_close) {
                            all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                            all_open_and_close.setTag("open");
                        }
                    } else if (mOpenNumber == 0) {
                        if (null != all_open_and_close) {
                            all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                            all_open_and_close.setTag("close");
                        }
                    }
                }
            } else if (msg.what == 2) {
                controlSettemp();
            }
        }
    };
    /**
     * Hold the most recently parsed message of each kind; they are overwritten on every matching
     * message.
     */
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse devDpMsgResponse;
    /**
     * Reused by onActivityResult for every device. Each device's fields are set and then
     * serialized by gson.toJson before the next device overwrites them.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    /**
     * Rebuilds listDevices in place from RoomDetailsActivity.devices, keeping devices whose
     * newroomid equals mRoomInnerID and whose type is "mrdqlgroom". Each device there needs a
     * non-null newroomid and type, because equals is called on them. A null source leaves the list
     * empty.
     */
    private void getDeviceList() {
        listDevices.clear();
        if (null != RoomDetailsActivity.devices) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("mrdqlgroom")) {
                    listDevices.add(device);
                }
            }
        }
    }

    /**
     * Stops at the first device with that id and skips null entries. It returns false for a null
     * list or when nothing matches.
     */
    private boolean panduan(int deviceId) {
        boolean flag = false;
        if (null != listDevices) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (null != listDevices.get(i) && deviceId == listDevices.get(i).getDeviceid()) {
                    flag = true;
                    return flag;
                }
            }
        }
        return flag;
    }    //判断传过来的id是否在list集合中,有可能不存在

    /**
     * Writes the value into every DPBean of the matching device that has that datapoint id, then
     * refreshes the adapter. The matching device's dplist must be non-null. The stamp is left
     * alone, so a report arriving between a tap and the delayed pass becomes the value
     * controlSettemp sends.
     */
    private void mSaveDpData(int deviceID, int datapointID, Object value) {
        if (null == allMrdqlgRoomAdapter) {
            return;
        }
        List<ProjectListResponse.Device> list = allMrdqlgRoomAdapter.getDeviceList();
        if (null != list) {
            for (Object object : list) {
                if (null != object && object instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                    if (deviceID == device.getDeviceid()) {
                        List<ProjectListResponse.DPBean> DPBeanList = device.getDplist();
                        for (ProjectListResponse.DPBean dpBean : DPBeanList) {
                            if (datapointID == dpBean.getDpid()) {
                                dpBean.setData(value);
                            }
                        }
                        device.setDplist(DPBeanList);
                    }
                }
            }
            allMrdqlgRoomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    //查询每台设备的每个datapoint的状态
    private void initAllDeviceState() {
        // Messages are built by Tools.mGetQueryMessage. An empty listDevices sends nothing, and
        // every device here needs a non-null dplist.
        for (ProjectListResponse.Device device : listDevices) {
            List<ProjectListResponse.DPBean> list = device.getDplist();
            for (ProjectListResponse.DPBean dpBean : list) {
                int deviceID = device.getDeviceid();
                int datapointID = dpBean.getDpid();
                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(deviceID, datapointID));
            }
        }
    }

    /**
     * Acts only on request 101 with RESULT_OK. The tag is non-null here, because the click only
     * starts 101 when it reads "open" or "close". "open" means at least one device is on, so every
     * device is sent 0; otherwise every device is sent 1. Devices without a power datapoint are
     * skipped, and request 2 from row clicks is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (all_open_and_close.getTag().equals("open")) {
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                    if (null != datapointBean) {
                        devdpmsgBean.setData(0);
                        int datapointID = Integer.parseInt(datapointBean.getId());
                        devdpmsgBean.setDpid(datapointID);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            } else {
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                    if (null != datapointBean) {
                        devdpmsgBean.setData(1);
                        int datapointID = Integer.parseInt(datapointBean.getId());
                        devdpmsgBean.setDpid(datapointID);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            }
        }
    }

    /**
     * Row callbacks from the adapter, each routed to one of this fragment's control methods.
     */
    AllMrdqlgRoomAdapter.Listener listener = new AllMrdqlgRoomAdapter.Listener() {
        @Override
        public void onSetOpenState(ProjectListResponse.Device device) {
            //设置电源开关状态
            setOpenState(device);
        }

        @Override
        public void onSelectFengSu(ProjectListResponse.Device device) {
            //设置风速状态
            setFansetState(device);
        }

        @Override
        public void onSelectMode(ProjectListResponse.Device device) {
            //设置模式状态
            setModeState(device);
        }

        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            // Started with request code 2, which onActivityResult does not act on.
            intent.setClass(getContext(), MrdqlgRoomDetailsActivity2.class);
            intent.putExtra("Device", device);
            intent.putExtra("DeviceID", device.getDeviceid());
            startActivityForResult(intent, 2);
        }

        @Override
        public void onWenduJia(ProjectListResponse.Device device) {
            //增加设定温度
            setWenDuJia(device);
        }

        @Override
        public void onWenduJian(ProjectListResponse.Device device) {
            //减少设定温度
            setWenDuJian(device);
        }
    };

    /**
     * Counts devices whose power value parses to exactly 1. Example: values "1", "0.0" and "1.0"
     * give 2. Null and empty values are skipped, and a non-numeric value throws.
     */
    private int getDeviceOpenStateNumber() {
        int openNumber = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (null != device) {
                DatapointBean datapointBean = Tools.getMrdqlgRoomPowerDataPointBean(device.getProtocolid());
                if (null != datapointBean) {
                    String mPowerDataPointId = datapointBean.getId();
                    if (null != mPowerDataPointId) {
                        int mPowerDataPointID = Integer.parseInt(mPowerDataPointId);
                        Object powerObject = device.getDpDataByDpID(mPowerDataPointID);
                        if (null != powerObject && !powerObject.equals("")) {
                            int mPower = (int) Double.parseDouble(powerObject.toString());
                            if (mPower == 1) {
                                openNumber = openNumber + 1;
                            }
                        }
                    }
                }
            }
        }
        return openNumber;
    }

    /**
     * Builds fresh objects on each call, unlike the shared fields used by onActivityResult. The
     * value's own type is what gson writes; a setpoint Double such as 20.5 becomes a JSON number.
     */
    private QueryDeviceData getQueryDevieData(int deviceID, int datapointID, Object value) {
        QueryDeviceData data = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsg = new QueryDeviceData.DevdpmsgBean();
        devdpmsg.setDevid(deviceID);
        devdpmsg.setDpid(datapointID);
        devdpmsg.setData(value);
        data.setDevdpmsg(devdpmsg);
        return data;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }

}
