/*
 * Shows the air conditioners of one room in a list, lets the user change set temperature, mode,
 * fan speed and power, and keeps each row current from device reports. Incoming messages from the
 * Mibee listener or an EventBus event go to a background HandlerThread, which parses the JSON and
 * writes datapoint values into the shared device list. It then posts small integer codes to a
 * main-thread Handler that refreshes the list or swaps the all-on/all-off icon. Temperature taps
 * change the local value at once, and a delayed main-thread message later sends only the last
 * value of a burst of taps. Commands go out as JSON through the MQClient singleton.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.SelectAirConditionModelParameterAdapter;
import com.dalranix.second.menred.adapter.SelectAirConditionSpeedParameterAdapter;
import com.dalranix.second.menred.adapter.roomdetalis.AllAirConditionAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.SelectParameterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.KongTiaoDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fragment that implements the Mibee client callbacks; only the message-response callback does any
 * work, and the others are empty.
 */
public class AllKongTiaoFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {
    String TAG = "AllKongTiaoFragment";
    /**
     * Devices shown by this fragment; the adapter, the worker callback and the power-count and
     * lookup methods all read or write this same list.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    ListView kong_tiao_list_view;
    AllAirConditionAdapter adapter;
    Gson gson = new Gson();
    /**
     * Room id read from the "RoomInnerID" argument; when it is null the list is not rebuilt and
     * keeps whatever the constructor supplied.
     */
    String mRoomInnerID = null;
    /**
     * All-on/all-off button; its tag, "open" or "close", records which icon is showing and decides
     * what a confirmed click sends.
     */
    ImageView all_open_and_close;
    /**
     * Count of devices whose power datapoint reads 1, written on the worker thread and passed to
     * the confirmation screen as "OpenDeviceNumber".
     */
    int mOpenNumber = 0;

    /**
     * Keeps the caller's list by reference, so the clear in getDeviceList also empties the list
     * the caller passed in.
     */
    public AllKongTiaoFragment(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    /**
     * No-argument form used when the system recreates the fragment; the list then starts empty
     * until getDeviceList fills it from the room argument.
     */
    public AllKongTiaoFragment() {

    }


    /**
     * Toast texts for the temperature limits, loaded in initString; they stay null until
     * onViewCreated has run.
     */
    String isAlreadyTheMinimumTemperature;
    String isAlreadyTheMaxTemperature;
    String notLessThanTheMinimumTemperature;
    String canNotBeGreaterThanTheMaximumTemperature;

    /**
     * Stores nothing and does not call super, so no list or view state survives recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Stops the parsing thread's looper; messages still queued on it are not processed.
        handlerThread.quit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any RabbitMQ event arrives, or receiveRabbitMQMessageEvent
        // is never called.
        EventBus.getDefault().register(this);
        //创建一个HandlerThread,并且启动。HandlerThread内部自己创建一个Looper,充分利用CPU资源。
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        // The thread must be started before getLooper is called on the next line; otherwise there
        // is no looper to build the worker Handler on.
        handlerThread.start();
        //传入callback,使用回调函数执行任务.
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);

    }

    /**
     * Builds the view, rebuilds the device list for the room, attaches the adapter, then asks
     * every device for its current datapoint values.
     */
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_kong_tiao_fragment, null);
        // Must run before setAdapterData, which uses kong_tiao_list_view found here.
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        if (mRoomInnerID != null) {
            // Fills listDevices before the adapter is created so the first draw already shows the
            // room's air conditioners.
            getDeviceList();
        }
        setAdapterData();
        // Sends one query per datapoint of every listed device; any replies come back through the
        // two message paths and update rows when they arrive.
        initAllDeviceState();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the limit texts are ready before the user can tap a plus or
        // minus button.
        initString();
    }

    private void initString() {
        isAlreadyTheMinimumTemperature = MyApplication.context.getString(R.string.isAlreadyTheMinimumTemperature);
        isAlreadyTheMaxTemperature = MyApplication.context.getString(R.string.isAlreadyTheMaxTemperature);
        notLessThanTheMinimumTemperature = MyApplication.context.getString(R.string.notLessThanTheMinimumTemperature);
        canNotBeGreaterThanTheMaximumTemperature = MyApplication.context.getString(R.string.canNotBeGreaterThanTheMaximumTemperature);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Lowers the set temperature by one degree locally and schedules the send. Example: stored
     * "25.5" truncates to 25, min 16, so the row shows 24. If the datapoint has no range bean and
     * no stored value, both stay -1 and the "already minimum" toast shows.
     */
    public void wenDuJian(ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean airConditionSetTempDataPointBean = Tools.getAirConditionSetTempDataPointBean(device.getProtocolid());
            if (airConditionSetTempDataPointBean != null) {
                // The datapoint id is stored as a string; a non-numeric id throws
                // NumberFormatException here.
                int dpid = Integer.parseInt(airConditionSetTempDataPointBean.getId());
                Object dpdata = device.getDpDataByDpID(dpid);
                ProjectListResponse.DPBean dPbeanByDpID = device.getDpBeanByDpID(dpid);
                int minValue = -1;
                int temp = -1;
                if (dPbeanByDpID != null) {
                    // The range minimum is cast to int, so a minimum of 16.5 becomes 16 before it
                    // is compared.
                    minValue = (int) dPbeanByDpID.getMin();
                }
                if (dpdata != null) {
                    if (dpdata.toString() != null) {
                        if (dpdata.toString().length() > 0) {
                            temp = (int) Double.parseDouble(dpdata.toString());
                        }
                    }
                }
                // Equality is checked first, so a device already at its minimum gets the "already"
                // text rather than the "not less than" text.
                if (temp == minValue) {
                    Toast.makeText(getContext(), isAlreadyTheMinimumTemperature, Toast.LENGTH_LONG).show();
                } else if (temp < minValue) {
                    Toast.makeText(getContext(), notLessThanTheMinimumTemperature, Toast.LENGTH_LONG).show();
                } else {
                    // Changes only the in-memory value and stamps the time; nothing goes to the
                    // device yet.
                    updateSettemp(device.getDeviceid(), dpid, temp - 1, System.currentTimeMillis());
                    // Every tap posts its own message 3 one second later; controlSettemp uses the
                    // time stamp so a burst of taps sends only once.
                    handler.sendEmptyMessageDelayed(3, 1000);
                    // Records the control in local history under floor, room and device name
                    // joined with no separator.
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }
        }

    }

    /**
     * Writes data into every datapoint of device devid whose id is dpid and stamps the device with
     * time; the stamp is what controlSettemp later checks. Then the list is redrawn.
     */
    public void updateSettemp(int devid, int dpid, double data, long time) {
        if (adapter != null) {
            List<ProjectListResponse.Device> deviceList = adapter.getDeviceList();
            if (deviceList != null) {
                for (ProjectListResponse.Device devive : deviceList) {
                    if (devive != null) {
                        if (devive.getDeviceid() == devid) {
                            List<ProjectListResponse.DPBean> dplist = devive.getDplist();
                            if (dplist != null) {
                                for (ProjectListResponse.DPBean dpBean : dplist) {
                                    if (dpBean != null) {
                                        if (dpBean.getDpid() == dpid) {
                                            dpBean.setData(data);
                                            // The stamp is set only when a matching datapoint is
                                            // found, so an unknown dpid leaves controlSettemp with
                                            // nothing to send for that device.
                                            devive.setLastUpdateSettempTime(time);
                                        }
                                    }
                                }
                                devive.setDplist(dplist);
                            }
                        }
                    }
                }
            }
            // Called on the main thread from a tap, so the adapter can be notified directly
            // without going through the Handler.
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Raises the set temperature by one degree, mirroring wenDuJian with the range maximum.
     * Example: stored 29, max 30 gives 30 locally; another tap then finds 30 equal to 30 and only
     * shows the "already maximum" toast.
     */
    public void wenDuJia(ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean airConditionSetTempDataPointBean = Tools.getAirConditionSetTempDataPointBean(device.getProtocolid());
            if (airConditionSetTempDataPointBean != null) {
                int dpid = Integer.parseInt(airConditionSetTempDataPointBean.getId());
                Object dpdata = device.getDpDataByDpID(dpid);
                ProjectListResponse.DPBean dPbeanByDpID = device.getDpBeanByDpID(dpid);
                int maxValue = -1;
                int temp = -1;
                if (dPbeanByDpID != null) {
                    maxValue = (int) dPbeanByDpID.getMax();
                }
                if (dpdata != null) {
                    if (dpdata.toString() != null) {
                        if (dpdata.toString().length() > 0) {
                            temp = (int) Double.parseDouble(dpdata.toString());
                        }
                    }
                }
                // A stored value above the maximum shows the "cannot be greater" toast and changes
                // nothing.
                if (temp == maxValue) {
                    Toast.makeText(getContext(), isAlreadyTheMaxTemperature, Toast.LENGTH_LONG).show();
                } else if (temp > maxValue) {
                    Toast.makeText(getContext(), canNotBeGreaterThanTheMaximumTemperature, Toast.LENGTH_LONG).show();
                } else {
                    // The new value is an int one above the truncated current value, so "25.5"
                    // becomes 26.
                    updateSettemp(device.getDeviceid(), dpid, temp + 1, System.currentTimeMillis());
                    handler.sendEmptyMessageDelayed(3, 1000);
                    setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                }
            }
        }
    }

    /**
     * Updates the history row for this device whose device_state is 0, or creates one, and
     * refreshes its name, type, project and operation time. Any exception, such as unique()
     * finding more than one matching row, is only logged, so a tap never fails because of history.
     */
    private void setHistoryEquipmentDatabase(int device_id, int protocolID, String DeviceName, String type) {
        //记录历史控制
        try {
            HistoryEquipmentDatabase id1 = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(device_id))
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_state.eq(0))
                    .build().unique();
            HistoryEquipmentDatabase historyEquipmentDatabase = null;
            // Reusing the found row keeps its primary key, so insertOrReplace overwrites it
            // instead of adding a second row.
            if (id1 != null) {
                historyEquipmentDatabase = id1;
            } else {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabase.setDevice_id(device_id);
            historyEquipmentDatabase.setProtocol_id(protocolID);
            historyEquipmentDatabase.setDevice_name(DeviceName);
            historyEquipmentDatabase.setDevice_type(type);
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            // Tags the record with the project id currently held in preferences.
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    /**
     * Creates a fresh adapter over listDevices with the row listener; the list view must already
     * be set by initViews.
     */
    public void setAdapterData() {
        adapter = new AllAirConditionAdapter(listDevices, listener, getContext());
        kong_tiao_list_view.setAdapter(adapter);
    }

    /**
     * Finds the two views and wires the all-on/all-off button.
     */
    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tags open the same confirmation screen with request code 101; the tag is
                // read again in onActivityResult to decide between on and off. With no tag yet,
                // neither branch runs and the click does nothing.
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "aricondition");
                    // The confirmation screen receives the open count as it stood at the last
                    // recount on the worker thread.
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "aricondition");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });

        kong_tiao_list_view = (ListView) view.findViewById(R.id.kong_tiao_list_view);
    }

    /**
     * Runs on the main thread from handler message 3. It walks every device in the adapter and
     * sends the stored set temperature of each one changed by a tap and not changed again
     * locally within the last 800 ms. Devices with no set-temperature datapoint or no stored value
     * are skipped. A non-numeric stored value throws from parseDouble.
     */
    private void controlSettemp() {
        // A null adapter or list means the view is not set up, so the pending send is dropped.
        if (adapter != null) {
            List<ProjectListResponse.Device> list = adapter.getDeviceList();
            if (list != null) {
                int jiaml = list.size();
                for (int i = 0; i < jiaml; i++) {
                    Device device = list.get(i);
                    if (device != null) {
                        long lastUpdateSettempTime = device.getLastUpdateSettempTime();
                        // Example: taps at 0 ms and 500 ms post messages due at 1000 and 1500 ms.
                        // At 1000 ms only 500 ms have passed since the last stamp, so it waits; at
                        // 1500 ms 1000 ms have passed, so the two-step value is sent once.
                        if (lastUpdateSettempTime > 0 && System.currentTimeMillis() - lastUpdateSettempTime > 800) {
                            // Clearing the stamp before sending keeps later messages 3 from the
                            // same burst from sending the value again.
                            device.setLastUpdateSettempTime(0);
                            DatapointBean airConditionSetTempDataPointBean = Tools.getAirConditionSetTempDataPointBean(device.getProtocolid());
                            if (airConditionSetTempDataPointBean != null) {
                                String id = airConditionSetTempDataPointBean.getId();
                                if (id != null) {
                                    int dp_id = Integer.parseInt(id);
                                    Object dpData = device.getDpDataByDpID(dp_id);
                                    if (dpData != null) {
                                        String dpDataString = dpData.toString();
                                        if (dpDataString != null && dpDataString.length() > 0) {
                                            // The value is sent as a double, so 24 goes out as
                                            // 24.0 in the JSON.
                                            double dpDataDouBle = Double.parseDouble(dpDataString);
                                            QueryDeviceData queryDevieData = getQueryDevieData(device.getDeviceid(), dp_id, dpDataDouBle);
                                            // Sends a fresh devdpmsg object built by
                                            // getQueryDevieData, not the shared fields below.
                                            MQClient.getInstance().sendMessage(gson.toJson(queryDevieData));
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
     * Shared command object reused for each message in onActivityResult; each device's values
     * overwrite the last ones and are serialized before the next device is handled.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    /**
     * Shared inner part of queryDeviceData; it is mutated in place for every device in the power
     * loop.
     */
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment; its cases touch views, so that thread must be the UI thread. Background code
     * posts to it by code number.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0: redraw the list after the worker has written new datapoint values.
                case 0:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Code 1: at least one device is on, so show the open icon and set the tag read by
                // the click and result handlers.
                case 1:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                        all_open_and_close.setTag("open");
                    }
                    break;
                // Code 2: no device is on, so show the close icon and tag.
                case 2:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                        all_open_and_close.setTag("close");
                    }
                    break;
                // Code 3: delayed temperature send after a tap.
                case 3:
                    controlSettemp();
                    break;
            }

        }
    };

    /**
     * Forwards device messages to the worker thread for parsing; requires onCreate to have run,
     * since handlerThreadhandler is created there.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // The match is a plain substring test, so a message containing both keys is posted twice,
        // once as code 0 and once as code 1.
        if (packet.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = packet.getMessage();
            handlerThreadhandler.sendMessage(message);
        }

        // Control replies use worker code 1, parsed as DevDpMsgResponse.
        if (packet.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = packet.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }

    /**
     * Rebuilds listDevices from the static device list of RoomDetailsActivity, keeping only
     * devices whose newroomid equals the room argument and whose type is "aricondition". It shares
     * the fragment lock with the worker-thread readers and writers.
     */
    private synchronized void getDeviceList() {
        // The clear runs even when the static list is null, which leaves this fragment with no
        // devices.
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device devive : RoomDetailsActivity.devices) {
                // The type string is matched exactly as "aricondition", the same value passed as
                // "Function" to the confirmation screen.
                if (devive.getNewroomid().equals(mRoomInnerID) && devive.getType().equals("aricondition")) {
                    listDevices.add(devive);
                }
            }
        }
    }

    /**
     * Last parsed responses; only the worker callback writes them, and each is replaced by every
     * new message.
     */
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse devDpMsgResponse;

    /**
     * True when deviceId is the id of a device in this fragment's list. Replies for any other device
     * are ignored.
     */
    private synchronized boolean panduan(int deviceId) {
        // The scan stops at the first match; null entries are skipped.
        boolean found = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (deviceId == listDevices.get(i).getDeviceid()) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }


    /**
     * Stores data into every datapoint with id dpid of device devid, under the fragment lock;
     * called on the worker thread before the main thread is told to redraw.
     */
    private synchronized void mSaveDpData(int devid, int dpid, Object data) {
        for (Object object : listDevices) {
            if (object != null) {
                // The type check only filters nulls in practice, since listDevices is typed to
                // Device.
                if (object instanceof ProjectListResponse.Device) {
                    Device device = (Device) object;
                    if (devid == device.getDeviceid()) {
                        List<ProjectListResponse.DPBean> dplist = device.getDplist();
                        // Several datapoints with the same id would all receive the value.
                        for (ProjectListResponse.DPBean dpBean : dplist) {
                            if (dpBean.getDpid() == dpid) {
                                dpBean.setData(data);
                            }
                        }
                        device.setDplist(dplist);
                    }
                }
            }
        }
    }

    /**
     * Fires one query message per datapoint of every device, with no waiting between sends.
     */
    private void initAllDeviceState() {
        for (Device device : listDevices) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            for (ProjectListResponse.DPBean dpBean : dplist) {
                // Tools.mGetQueryMessage builds the query text for one device and datapoint.
                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), dpBean.getDpid()));
            }
        }
    }


    //在HandlerThread中解析消息
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Worker code 0 carries a dpmonitor report; its device id comes from the desdev field.
            if (msg.what == 0) {
                // Parsing runs on the worker thread so the main thread does no JSON work.
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                // A message that only contained the substring but has no dpmonitor object is
                // consumed and ignored.
                if (dpMonitorResponse.getDpmonitor() == null) {
                    return true;
                }
                int devId = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpId = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                // Reports for devices outside this room change nothing, not even the icon.
                boolean b = panduan(devId);
                if (b) {
                    mSaveDpData(devId, dpId, data);
                    // The recount happens only after the store, so a power report changes the icon
                    // in the same pass.
                    mOpenNumber = getDeviceOpenStateNumber();
                    // Example: power values 1, 0 and "1.0" give a count of 2, so code 1 shows the
                    // open icon; all zeros give 0 and code 2 shows the close icon.
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    // The redraw is posted to the main Handler because adapter changes must happen
                    // on the UI thread.
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            //处理控制返回消息
            if (msg.what == 1) {
                // Worker code 1 carries a devdpmsg control reply; its device id comes from the
                // devid field.
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return true;
                }
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                // Only devices in this room have their values stored and trigger a redraw.
                boolean b = panduan(devid);
                if (b) {
                    mSaveDpData(devid, dpid, data);
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
                // Unlike code 0, the open count and icon are refreshed after every reply, even for
                // devices outside this room.
                mOpenNumber = getDeviceOpenStateNumber();
                if (mOpenNumber > 0) {
                    handler.sendEmptyMessage(1);
                } else if (mOpenNumber == 0) {
                    handler.sendEmptyMessage(2);
                }
            }
            return true;
        }
    };
    /**
     * Worker thread for JSON parsing, started in onCreate and stopped in onDestroy.
     */
    HandlerThread handlerThread = new HandlerThread("AllKongTiaoFragment");
    /**
     * Built in onCreate on the worker looper with callback; it is null before that.
     */
    Handler handlerThreadhandler;
    /**
     * One Intent reused for every row click; each click replaces the Device extra before starting
     * the details screen.
     */
    Intent intent = new Intent();
    /**
     * Row actions from the adapter; each one forwards to a method of this fragment.
     */
    AllAirConditionAdapter.Listener listener = new AllAirConditionAdapter.Listener() {
        @Override
        public void onSelectFengSu(Device device) {
            selectAirConditionSpeed(device);
        }

        @Override
        public void onSelectMode(Device device) {
            selectAirConditionModel(device);
        }

        // Opens the details screen for the tapped device, passing both the Device object and its
        // id.
        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            intent.setClass(getContext(), KongTiaoDetailsActivity.class);
            intent.putExtra("Device", device);
            intent.putExtra("DeviceID", device.getDeviceid());
            // Request code 2 is started here, but onActivityResult handles only 101, so the
            // details screen's result is not read.
            startActivityForResult(intent, 2);
        }

        @Override
        public void onWenDuJia(ProjectListResponse.Device device) {
            wenDuJia(device);
        }

        @Override
        public void onWenDuJian(ProjectListResponse.Device device) {
            wenDuJian(device);
        }
    };


    /**
     * Handles the all-on/all-off confirmation: when the confirmation screen returns RESULT_OK for
     * request 101, it sends the opposite of the current tag to the power datapoint of every device
     * that has one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Tag "open" means some device is on, so the confirmed action turns every device off
            // by sending 0.
            if (all_open_and_close.getTag().equals("open")) {
                for (Device device : listDevices) {
                    DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                    if (airConditionPowerDataPointBean != null) {
                        // Data is set before dpid and devid; all three are overwritten for each
                        // device, so each message carries only that device's values.
                        devdpmsgBean.setData(0);
                        int dpid = Integer.parseInt(airConditionPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpid);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        // Only a command is sent here; the icon changes later, when the replies
                        // are parsed and recounted.
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            } else {
                // Tag "close" means no device was counted as on, so every device gets 1.
                for (Device device : listDevices) {
                    DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                    if (airConditionPowerDataPointBean != null) {
                        devdpmsgBean.setData(1);
                        int dpid = Integer.parseInt(airConditionPowerDataPointBean.getId());
                        devdpmsgBean.setDpid(dpid);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            }
        }
    }


    /**
     * Counts devices whose power datapoint value, parsed as a number and truncated, equals 1.
     * Devices with no power datapoint, no stored value or an empty string are not counted; a
     * non-numeric value throws NumberFormatException.
     */
    private synchronized int getDeviceOpenStateNumber() {
        int num = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            Device listDevice = listDevices.get(i);
            if (listDevice != null) {
                DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(listDevice.getProtocolid());
                if (airConditionPowerDataPointBean != null) {
                    String id = airConditionPowerDataPointBean.getId();
                    if (id != null) {
                        int dp_id = Integer.parseInt(id);
                        Object dpData = listDevice.getDpDataByDpID(dp_id);
                        // The empty check compares the object itself, so it excludes only a stored
                        // String "", not other values that print as empty.
                        if (dpData != null && !dpData.equals("")) {
                            double dpDataDouble = Double.parseDouble(dpData.toString());
                            // Truncation makes "1.9" count as on and "0.5" as off.
                            int statue = (int) dpDataDouble;
                            if (statue == 1) {
                                num++;
                            }
                        }
                    }
                }
            }
        }
        return num;

    }


    /**
     * Connection, login, download, host-login and error callbacks take no action in this fragment.
     */
    @Override
    public void onConnSuccessListener() {


    }

    @Override
    public void onConnFailListener() {


    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {
    }

    /**
     * Returns the first datapoint of the device's protocol whose tag is "mode" or "acmode", or
     * null when there is none; each call runs a greenDAO query.
     */
    private DatapointBean getAirConditionModeDataPointBean(Device device) {
        int protocolid = device.getProtocolid();
        DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
        // All datapoints of one protocol are loaded and scanned in memory.
        List<DatapointBean> list = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean dataPointBean = list.get(i);
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag != null) {
                        if (tag.equals("mode") || tag.equals("acmode")) {
                            return dataPointBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows a dialog listing the device's mode options and sends the chosen value as a devdpmsg
     * command. For protocol 6 the options are limited by the acmodecfg bitmask; for other
     * protocols every option from the datapoint's names and values is listed.
     */
    private void selectAirConditionModel(Device device) {
        DatapointBean airConditionModeDataPointBean = getAirConditionModeDataPointBean(device);
        if (airConditionModeDataPointBean != null) {
            // The protocol id is read from the datapoint, not from the device; both come from the
            // same protocol query.
            if (airConditionModeDataPointBean.getProtocolid() == 6) {

                String id = airConditionModeDataPointBean.getId();
                String names = airConditionModeDataPointBean.getNames();
                String values = airConditionModeDataPointBean.getValues();
                // Builds the full option list from the datapoint's JSON name and value arrays.
                List<Parameter> parameterList = getParameterList(id, names, values);
                // Dialog built from the fan-speed layout, reused here for modes; its window
                // background is cleared before showing.
                final Dialog dialog = new Dialog(getContext());
                View inflate = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView ContentRecyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                ContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // A choice closes the dialog and sends that option's datapoint id and value to the
                // selected device.
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        QueryDeviceData datajz = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                    }
                };
                //获取可以选择的档位
                List<Parameter> selectParameterList = new ArrayList<>();
                // If the device has no acmodecfg datapoint, the id passed is -1; when no value is
                // stored, no option is added and the dialog shows an empty list.
                Object dpDataByDpID = device.getDpDataByDpID(getAirConditionAcmodecfgId(device));
                if (dpDataByDpID != null) {
                    if (dpDataByDpID.toString() != null) {
                        if (dpDataByDpID.toString().length() > 0) {
                            double parseDouble = Double.parseDouble(dpDataByDpID.toString());
                            int i = (int) parseDouble;
                            // A config of 0 means no restriction, so every option is offered.
                            if (i == 0) {
                                selectParameterList.addAll(parameterList);
                            } else {
                                // Each bit enables one mode value: 1 gives 1, 2 gives 2, 4 gives
                                // 3, 8 gives 20, 16 gives 21. Example: config 5 is 1 plus 4, so
                                // only options with values 1 and 3 are listed.
                                int bit2 = i & 2;
                                int bit4 = i & 4;
                                int bit8 = i & 8;
                                int bit16 = i & 16;
                                int bit1 = i & 1;
                                // Options are added in bit order, not list order, so the dialog
                                // follows the order of the bits.
                                if (bit1 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 1) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit2 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 2) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit4 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 3) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit8 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 20) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit16 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 21) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // The filtered list reaches the adapter with the same listener and device as the
                // unfiltered case.
                SelectAirConditionModelParameterAdapter selectAirConditionModelParameterAdapterjz = new SelectAirConditionModelParameterAdapter(getContext(), device, selectParameterList, listener);
                ContentRecyclerView.setAdapter(selectAirConditionModelParameterAdapterjz);
                dialog.setContentView(inflate);
                // Clearing the window background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            } else {

                // Protocols other than 6 list every option with no config filter.
                String id = airConditionModeDataPointBean.getId();
                String names = airConditionModeDataPointBean.getNames();
                String values = airConditionModeDataPointBean.getValues();
                List<Parameter> parameterList = getParameterList(id, names, values);
                final Dialog dialog = new Dialog(getContext());
                View inflate = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView ContentRecyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                ContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        QueryDeviceData datajz = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                    }
                };
                SelectAirConditionModelParameterAdapter selectAirConditionModelParameterAdapterjz = new SelectAirConditionModelParameterAdapter(getContext(), device, parameterList, listener);
                ContentRecyclerView.setAdapter(selectAirConditionModelParameterAdapterjz);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }

        }
    }

    /**
     * Returns the id of the datapoint tagged "acmodecfg" for the device's protocol, or -1 when
     * none exists. The loop does not stop at a match, so when several match, the last one wins.
     */
    private int getAirConditionAcmodecfgId(Device device) {
        int acmodecfgId = -1;
        int protocolid = device.getProtocolid();
        DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
        List<DatapointBean> list = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DatapointBean dataPointBean = list.get(i);
                if (dataPointBean != null) {
                    String tag = dataPointBean.getTag();
                    if (tag != null) {
                        // A non-numeric id throws NumberFormatException out of the mode dialog.
                        if (tag.equals("acmodecfg")) {
                            acmodecfgId = Integer.parseInt(dataPointBean.getId());
                        }
                    }
                }
            }
        }
        return acmodecfgId;
    }

    /**
     * Pairs the JSON name and value arrays by index into parameters that all carry the given
     * datapoint id. Example: names of length 3 with values [0,1,2] give three parameters; arrays
     * of different lengths give an empty list.
     */
    private List<Parameter> getParameterList(String id, String Names, String Values) {
        List<Parameter> parameters = new ArrayList<>();
        // Any null input returns an empty list, which shows an empty dialog.
        if (id != null && Names != null && Values != null) {
            // Parsed outside the try, so a bad id throws NumberFormatException to the caller
            // instead of being caught.
            int dpId = Integer.parseInt(id);
            try {
                JSONArray Name = new JSONArray(Names);
                JSONArray values = new JSONArray(Values);
                // Length mismatch is silently ignored rather than pairing a partial list.
                if (Name.length() == values.length()) {
                    for (int i = 0; i < Name.length(); i++) {
                        String name = Name.getString(i);
                        int value = values.getInt(i);
                        Parameter parameter = new Parameter(dpId, value, name);
                        parameters.add(parameter);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * Shows a dialog of fan-speed options and sends the chosen value; for protocol 6 the options
     * are filtered by the fansetcfg bitmask, and for other protocols all options are listed.
     */
    private void selectAirConditionSpeed(Device device) {
        DatapointBean airConditionModeDataPoint = getAirConditionSpeedDataPoint(device);
        if (airConditionModeDataPoint != null) {
            // As with modes, the protocol check reads the speed datapoint's own protocol id.
            if (airConditionModeDataPoint.getProtocolid() == 6) {
                String id = airConditionModeDataPoint.getId();
                String names = airConditionModeDataPoint.getNames();
                String values = airConditionModeDataPoint.getValues();

                List<Parameter> parameterList = getParameterList(id, names, values);
                final Dialog dialog = new Dialog(getContext());
                View inflate = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView ContentRecyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                ContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        QueryDeviceData datajz = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                    }
                };
                //获取可以选择的档位
                List<Parameter> selectParameterList = new ArrayList<>();
                // A missing fansetcfg datapoint gives id -1; when no value is stored, no option is
                // added and the dialog is empty.
                Object dpDataByDpID = device.getDpDataByDpID(getFansetcfgID(device));
                if (dpDataByDpID != null) {
                    if (dpDataByDpID.toString() != null) {
                        if (dpDataByDpID.toString().length() > 0) {
                            double parseDouble = Double.parseDouble(dpDataByDpID.toString());
                            int i = (int) parseDouble;
                            // A config of 0 enables every speed option.
                            if (i == 0) {
                                selectParameterList.addAll(parameterList);
                            } else {
                                // Speed bits map one step lower than the mode bits: 1 gives value
                                // 0, 2 gives 1, 4 gives 2, 8 gives 3. Example: config 6 is 2 plus
                                // 4, so only values 1 and 2 are listed.
                                int bit2 = i & 2;
                                int bit4 = i & 4;
                                int bit8 = i & 8;
                                int bit1 = i & 1;
                                if (bit1 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 0) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit2 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 1) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit4 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 2) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }
                                if (bit8 > 0) {
                                    for (Parameter parameter : parameterList) {
                                        if (parameter != null) {
                                            if (parameter.getDpValue() == 3) {
                                                selectParameterList.add(parameter);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // The speed adapter gets the filtered list; options are in bit order.
                SelectAirConditionSpeedParameterAdapter selectAirConditionSpeedParameterAdapterjz = new SelectAirConditionSpeedParameterAdapter(getContext(), device, selectParameterList, listener);
                ContentRecyclerView.setAdapter(selectAirConditionSpeedParameterAdapterjz);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            } else {
                // Non-6 protocols show every speed option from the datapoint's arrays.
                String id = airConditionModeDataPoint.getId();
                String names = airConditionModeDataPoint.getNames();
                String values = airConditionModeDataPoint.getValues();

                List<Parameter> parameterList = getParameterList(id, names, values);
                final Dialog dialog = new Dialog(getContext());
                View inflate = View.inflate(getContext(), R.layout.activity_select_kong_tiao_feng_su_dialog, null);
                RecyclerView ContentRecyclerView = inflate.findViewById(R.id.ContentRecyclerView);
                ContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                SelectParameterListener listener = new SelectParameterListener() {
                    @Override
                    public void onParameterSelect(ProjectListResponse.Device device, Parameter parameter) {
                        dialog.dismiss();
                        QueryDeviceData datajz = getQueryDevieData(device.getDeviceid(), parameter.getDpId(), parameter.getDpValue());
                        MQClient.getInstance().sendMessage(gson.toJson(datajz));
                    }
                };
                SelectAirConditionSpeedParameterAdapter selectAirConditionSpeedParameterAdapterjz = new SelectAirConditionSpeedParameterAdapter(getContext(), device, parameterList, listener);
                ContentRecyclerView.setAdapter(selectAirConditionSpeedParameterAdapterjz);
                dialog.setContentView(inflate);
                dialog.getWindow().setBackgroundDrawable(null);
                dialog.show();
            }
        }
    }

    /**
     * Returns the id of the datapoint tagged "fansetcfg" for the device's protocol, or -1 for a
     * null device or no match; when several match, the last one wins.
     */
    private int getFansetcfgID(Device device) {
        int id = -1;
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean> list = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    DatapointBean dataPointBean = list.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (tag != null) {
                            // A non-numeric id throws NumberFormatException.
                            if (tag.equals("fansetcfg")) {
                                id = Integer.parseInt(dataPointBean.getId());
                            }
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * Returns the first datapoint tagged "fanset" or "acfanset" for the device's protocol, or null
     * for a null device or no match.
     */
    private DatapointBean getAirConditionSpeedDataPoint(Device device) {
        if (device != null) {
            int protocolid = device.getProtocolid();
            DatapointBeanDao datapointBeanDao = MyApplication.getInstances().getDaoSession().getDatapointBeanDao();
            List<DatapointBean> list = datapointBeanDao.queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    DatapointBean dataPointBean = list.get(i);
                    if (dataPointBean != null) {
                        String tag = dataPointBean.getTag();
                        if (tag != null) {
                            if (tag.equals("fanset") || tag.equals("acfanset")) {
                                return dataPointBean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Builds a new devdpmsg command holding one device id, datapoint id and value; each call
     * returns a separate object, unlike the shared fields used in onActivityResult.
     */
    private QueryDeviceData getQueryDevieData(int deviceID, int DataPointID, Object data) {
        QueryDeviceData queryDeviceDatajz = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean bean = new QueryDeviceData.DevdpmsgBean();
        bean.setDevid(deviceID);
        bean.setDpid(DataPointID);
        bean.setData(data);
        queryDeviceDatajz.setDevdpmsg(bean);
        return queryDeviceDatajz;
    }

    /**
     * EventBus delivers on the main thread; the handler only wraps the text and passes parsing to
     * the worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // Same routing as onMessageResponseListener: "dpmonitor" becomes worker code 0.
        if (rabbitMQReceiveMessageEvent.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = rabbitMQReceiveMessageEvent.getMessage();
            handlerThreadhandler.sendMessage(message);
        }

        // "devdpmsg" becomes worker code 1; a text holding both keys is queued twice.
        if (rabbitMQReceiveMessageEvent.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = rabbitMQReceiveMessageEvent.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }
}
