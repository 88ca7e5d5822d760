/*
 * Shows the heating devices of one room as a list. It keeps their data-point values current from
 * incoming device messages and sends set-temperature and power commands through MQClient. Device
 * messages arrive through the Mibee client callback or as an EventBus event. Both hand the raw
 * JSON to a background HandlerThread, which parses it, writes the value into the matching device
 * in listDevices, and posts what codes to the main-thread handler to refresh the list and the
 * all-on/all-off button. listDevices is shared by both threads and guarded by the fragment's own
 * monitor. Temperature taps change the local value at once and are sent only after taps on that
 * device pause.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.app.Activity;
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
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllHeatingAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.dialog.SelectHeatingModeDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.DiNuanDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the Mibee client listener, but only message responses are acted on; the connection,
 * login, download and error callbacks are empty.
 */
public class AllDiNuanFragment extends Fragment implements IMibeeClient.OnMibeeClientListener {

    String TAG = "AllDiNuanFragment";
    ListView di_nuan_list_view;
    /**
     * Heating devices shown by this fragment. It is passed to the adapter in setAllDiNuan, read
     * and written by the handler thread, and refilled by getDeviceList.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    /**
     * Last parsed dpmonitor message; written only on the handler thread.
     */
    DpMonitorResponse dpMonitorResponse;
    Gson gson = new Gson();
    /**
     * Created with the fragment but started in onCreate; a thread can be started only once, so
     * each fragment instance gets its own.
     */
    HandlerThread handlerThread = new HandlerThread("AllDiNuanFragment");
    /**
     * Set in onCreate; both message entry points post to it and assume it is non-null.
     */
    Handler handlerThreadhandler;
    AllHeatingAdapter adapter;
    DevDpMsgResponse devDpMsgResponse;
    ImageView all_open_and_close;
    /**
     * Number of devices whose power data point reads 1. It is written on the handler thread and
     * read by the click listener, which passes it to the confirmation dialog.
     */
    int mOpenNumber = 0;

    public AllDiNuanFragment() {

    }

    /**
     * Stays null unless the arguments carry RoomInnerID; null keeps the list given to the
     * constructor.
     */
    String mRoomInnerID = null;

    /**
     * The list is used in place, not copied. Unless the arguments hold a null RoomInnerID,
     * onCreateView clears this same list and refills it from RoomDetailsActivity.devices.
     */
    public AllDiNuanFragment(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so RabbitMQ events reach this fragment for the span of
        // onCreate to onDestroy.
        EventBus.getDefault().register(this);
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        // start must come before getLooper, which waits until the thread's looper exists.
        handlerThread.start();
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // quit drops messages still queued, so unparsed device messages are discarded once the
        // fragment is destroyed.
        handlerThread.quit();
    }

    // Runs on the background thread: 0 parses a dpmonitor message, 1 a devdpmsg message
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Parsing runs on the handler thread, so large or frequent messages do not block
                // the main thread.
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                if (dpMonitorResponse.getDpmonitor() == null) {
                    return true;
                }
                int desdev = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                // Only a device in listDevices changes anything; messages for other devices are
                // parsed and dropped.
                if (panduan(desdev)) {
                    mSaveDpData(desdev, dpid, data);
                    mOpenNumber = getDeviceOpenStateNumber();
                    // The count is never negative, so each handled message posts exactly one of
                    // what 1 (some device on) or what 2 (all off).
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            // The entry points post only what 0 or 1, so at most one of these blocks runs per
            // message.
            if (msg.what == 1) {
                // Same path as the dpmonitor block, except the device id is read from devid
                // instead of desdev.
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return true;
                }
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                if (panduan(devid)) {
                    mSaveDpData(devid, dpid, data);
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Row callbacks from the adapter. Request codes 1 and 2 have no case in onActivityResult, so
     * results from those screens are not acted on here.
     */
    AllHeatingAdapter.Listener listener = new AllHeatingAdapter.Listener() {
        @Override
        public void onSelectMode(ProjectListResponse.Device device) {
            Intent i = new Intent(getContext(), SelectHeatingModeDialog.class);
            i.putExtra("Device", device);
            startActivityForResult(i, 1);
        }

        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            Intent i = new Intent(getContext(), DiNuanDetailsActivity.class);
            i.putExtra("Device", device);
            i.putExtra("DeviceID", device.getDeviceid());
            startActivityForResult(i, 2);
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

    // UI thread: 0 refreshes the list, 1/2 show the all-on/all-off state, 3 sends the set temperatures
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The image and tag always change together; the click listener and onActivityResult
            // read the tag, not the image, to decide what to do.
            if (msg.what == 1) {
                if (all_open_and_close != null) {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                    all_open_and_close.setTag("open");
                }
            } else if (msg.what == 2) {
                if (all_open_and_close != null) {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                    all_open_and_close.setTag("close");
                }
            } else if (msg.what == 3) {
                // Posted 1000 ms after every accepted temperature tap; controlSettemp decides
                // which devices are actually sent.
                controlSettemp();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and a null root; the container argument is not
        // used.
        View v = View.inflate(MyApplication.context, R.layout.all_di_nuan_fragment, null);
        // Must run before setAllDiNuan, which attaches the adapter to di_nuan_list_view.
        initViews(v);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        // setAllDiNuan comes after getDeviceList so the adapter is built on the filled list.
        // initAllDeviceState then queries every data point, and the replies fill in values through
        // the message path.
        setAllDiNuan();
        initAllDeviceState();
        return v;
    }

    String isAlreadyTheMinimumTemperature;
    String notLessThanTheMinimumTemperature;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Used only by the toasts in wenDuJia; wenDuJian uses fixed text instead.
        isAlreadyTheMinimumTemperature = MyApplication.context.getString(R.string.isAlreadyTheMinimumTemperature);
        notLessThanTheMinimumTemperature = MyApplication.context.getString(R.string.notLessThanTheMinimumTemperature);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Raises the device's set temperature by one degree. The local value changes at once, and the
     * value is sent to the device after taps pause.
     */
    public void wenDuJia(ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean heatingSetTempDataPointBean = Tools.getHeatingSetTempDataPointBean(device.getProtocolid());
            if (heatingSetTempDataPointBean != null) {
                String s = heatingSetTempDataPointBean.getId();
                if (s != null) {
                    int dpID = Integer.parseInt(s);
                    Object obj = device.getDpDataByDpID(dpID);
                    String maxstr = heatingSetTempDataPointBean.getMax();
                    int tempNum = 0, max = 0, min = 0;
                    String minstr = heatingSetTempDataPointBean.getMin();
                    if (obj != null && obj.toString() != null && obj.toString().length() > 0) {
                        // Fractional values are truncated: a stored "22.5" gives 22, so the next
                        // value is 23.
                        tempNum = (int) Double.parseDouble(obj.toString());
                    }
                    // An empty or missing max leaves max at 0; any positive set temperature is
                    // then greater than max, and only the second toast is shown.
                    if (maxstr != null && maxstr.length() > 0) {
                        max = Integer.parseInt(maxstr);
                    }
                    if (minstr != null && minstr.length() > 0) {
                        min = Integer.parseInt(minstr);
                    }
                    // At the upper bound nothing changes. For example, with max 30, a set value of
                    // 30 shows a toast, while 29 becomes 30.
                    if (tempNum == max) {
                        Toast.makeText(getContext(), isAlreadyTheMinimumTemperature, Toast.LENGTH_LONG).show();
                    } else {
                        if (tempNum > max) {
                            Toast.makeText(getContext(), notLessThanTheMinimumTemperature, Toast.LENGTH_LONG).show();
                        } else {
                            // updateSettemp stamps the device with the tap time. The what-3
                            // message 1000 ms later lets controlSettemp send only if no newer tap
                            // followed.
                            updateSettemp(device.getDeviceid(), dpID, tempNum + 1, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(3, 1000);
                            // Each accepted tap also records the device in the history table;
                            // refused taps do not.
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Lowers the device's set temperature by one degree, in the same way as wenDuJia but bounded
     * by min instead of max.
     */
    public void wenDuJian(ProjectListResponse.Device device) {
        if (device != null) {
            DatapointBean heatingSetTempDataPointBean = Tools.getHeatingSetTempDataPointBean(device.getProtocolid());
            if (heatingSetTempDataPointBean != null) {
                String s = heatingSetTempDataPointBean.getId();
                if (s != null) {
                    int dpID = Integer.parseInt(s);
                    Object obj = device.getDpDataByDpID(dpID);
                    String maxstr = heatingSetTempDataPointBean.getMax();
                    int tempNum = 0, max = 0, min = 0;
                    String minstr = heatingSetTempDataPointBean.getMin();
                    if (obj != null && obj.toString() != null && obj.toString().length() > 0) {
                        // Truncated as in wenDuJia: a stored "22.5" gives 22, which is lowered to
                        // 21.
                        tempNum = (int) Double.parseDouble(obj.toString());
                    }
                    if (maxstr != null && maxstr.length() > 0) {
                        max = Integer.parseInt(maxstr);
                    }
                    // An empty or missing min leaves min at 0, so any positive set temperature
                    // passes the bound checks below.
                    if (minstr != null && minstr.length() > 0) {
                        min = Integer.parseInt(minstr);
                    }
                    // For example, with min 16, a set value of 16 shows a toast, while 17 becomes
                    // 16. These toasts use the application context.
                    if (tempNum == min) {
                        Toast.makeText(MyApplication.context, "当前设置温度是最小设置温度", Toast.LENGTH_LONG).show();
                    } else {
                        if (tempNum < min) {
                            Toast.makeText(MyApplication.context, "当前设置温度小于最小小设置温度", Toast.LENGTH_LONG).show();
                        } else {
                            updateSettemp(device.getDeviceid(), dpID, tempNum - 1, System.currentTimeMillis());
                            handler.sendEmptyMessageDelayed(3, 1000);
                            setHistoryEquipmentDatabase(device.getDeviceid(), device.getProtocolid(), device.getFloorname() + device.getRoomname() + device.getName(), device.getType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes data into every data point with dpID on each device in the adapter's list whose id is
     * deviceID. Only devices with such a point get the time stamp that controlSettemp later reads.
     */
    public void updateSettemp(int deviceID, int dpID, double data, long mLastUpdateSettempTime) {
        if (adapter != null) {
            List<ProjectListResponse.Device> devices = adapter.getDeviceList();
            if (devices != null) {
                for (ProjectListResponse.Device device : devices) {
                    if (device != null && device.getDeviceid() == deviceID) {
                        List<ProjectListResponse.DPBean> plist = device.getDplist();
                        if (plist != null) {
                            for (ProjectListResponse.DPBean dp : plist) {
                                if (dp != null && dp.getDpid() == dpID) {
                                    dp.setData(data);
                                    device.setLastUpdateSettempTime(mLastUpdateSettempTime);
                                }
                            }
                            device.setDplist(plist);
                        }
                    }
                }
            }
            // Refreshes the list even when no device matched.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps one history row per device id. It loads the existing row or creates one, overwrites
     * every field with the current time and project id, and saves it with insertOrReplace. Any
     * exception is logged without its details and swallowed, so a history failure never stops the
     * temperature change.
     */
    private void setHistoryEquipmentDatabase(int device_id, int protocol_id, String device_name, String device_type) {
        try {
            HistoryEquipmentDatabaseDao historyEquipmentDatabaseDao = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao();
            HistoryEquipmentDatabase historyEquipmentDatabase = historyEquipmentDatabaseDao.queryBuilder()
                    .where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq
                            (device_id)).build().unique();
            if (historyEquipmentDatabase == null) {
                historyEquipmentDatabase = new HistoryEquipmentDatabase();
            }
            historyEquipmentDatabase.setDevice_id(device_id);
            historyEquipmentDatabase.setProtocol_id(protocol_id);
            // The name is floor name, room name and device name joined with no separator.
            historyEquipmentDatabase.setDevice_name(device_name);
            historyEquipmentDatabase.setDevice_type(device_type);
            historyEquipmentDatabase.setOperation_time(System.currentTimeMillis());
            historyEquipmentDatabase.setProject_inner_id(SPUtils.getProjectId(MyApplication.context));
            MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().insertOrReplace(historyEquipmentDatabase);
        } catch (Exception e) {
            Log.e(TAG, "setHistoryEquipmentDatabaseException");
        }
    }

    /**
     * Builds a new adapter on each call. The message paths check adapter for null because it is
     * set only here.
     */
    public void setAllDiNuan() {
        adapter = new AllHeatingAdapter(listDevices, listener, getContext());
        di_nuan_list_view.setAdapter(adapter);
    }

    private void initViews(View v) {
        all_open_and_close = v.findViewById(R.id.all_open_and_close);
        di_nuan_list_view = v.findViewById(R.id.di_nuan_list_view);
        // Both tags open the same confirmation dialog with the current open count;
        // onActivityResult later uses the tag to choose off or on. Until the first state message
        // sets a tag, taps do nothing.
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent myIntent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    myIntent.putExtra("Function", "heating");
                    myIntent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(myIntent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent myIntent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    myIntent.putExtra("Function", "heating");
                    myIntent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(myIntent, 101);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    /**
     * Routes by substring. A message whose text contains both keys is posted twice, once as what 0
     * and once as what 1.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        if (messagePacket.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = messagePacket.getMessage();
            handlerThreadhandler.sendMessage(message);
        }
        if (messagePacket.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = messagePacket.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    /**
     * Writes nothing into outState. On recreation the list comes back from the arguments only when
     * they hold a RoomInnerID.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    // Sends the set temperature of every device changed by a tap and not changed again within the last 800 ms
    private void controlSettemp() {
        if (adapter != null) {
            List<ProjectListResponse.Device> devices = adapter.getDeviceList();
            if (devices != null) {
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    ProjectListResponse.Device device = devices.get(i);
                    if (device != null) {
                        long mLastUpdateSettempTime = device.getLastUpdateSettempTime();
                        // Worked example: taps at t=0 and t=500 leave the stamp at 500. The
                        // message at t=1000 sees 500 ms and skips; the one at t=1500 sees 1000 ms
                        // and sends the latest value once.
                        if (mLastUpdateSettempTime > 0 && System.currentTimeMillis() - mLastUpdateSettempTime > 800) {
                            // Reset before sending, so a later what-3 message from the same burst
                            // of taps skips this device.
                            device.setLastUpdateSettempTime(0);
                            DatapointBean datapointBean = Tools.getHeatingSetTempDataPointBean(device.getProtocolid());
                            if (datapointBean != null) {
                                String tempDpID = datapointBean.getId();
                                if (tempDpID != null) {
                                    int dpID = Integer.parseInt(tempDpID);
                                    Object object = device.getDpDataByDpID(dpID);
                                    if (object != null) {
                                        String tempStr = object.toString();
                                        if (tempStr != null && tempStr.length() > 0) {
                                            // Sent as the full double stored by updateSettemp, for
                                            // example 23.0.
                                            double tempNum = Double.parseDouble(tempStr);
                                            QueryDeviceData queryDeviceData = getQueryDevieData(device.getDeviceid(), dpID, tempNum);
                                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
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
     * Builds a fresh command on each call, unlike the shared fields reused by onActivityResult.
     */
    private QueryDeviceData getQueryDevieData(int deviceID, int dpid, Object obj) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();
        devdpmsgBean.setDevid(deviceID);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(obj);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    private void getDeviceList() {
        // Holds the same monitor as panduan, getDeviceOpenStateNumber and mSaveDpData, so the
        // handler thread never sees the list half refilled.
        synchronized (this) {
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                // Keeps only devices whose newroomid equals this room's id and whose type is
                // exactly "heating".
                if (device.getNewroomid().equals(mRoomInnerID)) {
                    if (device.getType().equals("heating")) {
                        listDevices.add(device);
                    }
                }
            }
        }
        }
    }

    // Whether the device belongs to this fragment's device list
    private synchronized boolean panduan(int deviceID) {
        // Linear scan: null entries are skipped, and the first id match ends it.
        boolean is = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (deviceID == listDevices.get(i).getDeviceid()) {
                        is = true;
                        break;
                    }
                }
            }
        }
        return is;
    }

    /**
     * Under the monitor, copies the value into every data point with that dpid, on every device
     * with that id. It then asks the main thread for a list refresh.
     */
    private void mSaveDpData(int desdev, int dpid, Object data) {
        synchronized (this) {
        for (Object object : listDevices) {
            if (object != null) {
                if (object instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                    if (desdev == device.getDeviceid()) {
                        List<ProjectListResponse.DPBean> dps = device.getDplist();
                        for (ProjectListResponse.DPBean dp : dps) {
                            if (dp.getDpid() == dpid) {
                                dp.setData(data);
                            }
                        }
                        device.setDplist(dps);
                    }
                }
            }
        }
        }
        if (adapter != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Sends one query message per data point of each device. It runs on the main thread, after the
     * list is filled, without taking the monitor.
     */
    private void initAllDeviceState() {
        for (ProjectListResponse.Device device : listDevices) {
            List<ProjectListResponse.DPBean> plist = device.getDplist();
            for (ProjectListResponse.DPBean dpBean : plist) {
                String cmd = Tools.mGetQueryMessage(device.getDeviceid(), dpBean.getDpid());
                MQClient.getInstance().sendMessage(cmd);
            }
        }
    }

    /**
     * Counts devices whose power data point parses to 1: "1" and "1.0" count, "0" does not, and
     * missing or empty values are skipped. Devices whose protocol has no power data point never
     * count.
     */
    private synchronized int getDeviceOpenStateNumber() {
        int openNumber = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (device != null) {
                DatapointBean heatingPowerDataPointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
                if (heatingPowerDataPointBean != null) {
                    String tempDpID = heatingPowerDataPointBean.getId();
                    if (tempDpID != null) {
                        Object object = device.getDpDataByDpID(Integer.parseInt(tempDpID));
                        if (object != null) {
                            // Only an empty String is skipped here; any other value is parsed from
                            // its text.
                            if (!object.equals("")) {
                                int state = (int) Double.parseDouble(object.toString());
                                if (state == 1) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the all-on/all-off confirmation (request 101) is handled here, and only when it
        // returns RESULT_OK.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Tag "open" means at least one device was on at the last count, so every device
                // is switched off with power 0. Otherwise every device is switched on with power
                // 1.
                if (all_open_and_close.getTag().equals("open")) {
                    for (ProjectListResponse.Device device : listDevices) {
                        DatapointBean heatingPowerDataPointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
                        if (heatingPowerDataPointBean != null) {
                            int DpPowerID = Integer.parseInt(heatingPowerDataPointBean.getId());
                            // The shared bean is overwritten for each device and serialized at
                            // once, so each message carries that device's id and data point.
                            devdpmsgBean.setData(0);
                            devdpmsgBean.setDpid(DpPowerID);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                } else {
                    for (ProjectListResponse.Device device : listDevices) {
                        DatapointBean heatingPowerDataPointBean = Tools.getHeatingPowerDataPointBean(device.getProtocolid());
                        if (heatingPowerDataPointBean != null) {
                            int DpPowerID = Integer.parseInt(heatingPowerDataPointBean.getId());
                            devdpmsgBean.setData(1);
                            devdpmsgBean.setDpid(DpPowerID);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reusable command objects used only by onActivityResult.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    /**
     * Runs on the main thread and passes the text to the handler thread in the same way as
     * onMessageResponseListener, so both sources take the same parse path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent messageEvent) {
        if (messageEvent.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = messageEvent.getMessage();
            handlerThreadhandler.sendMessage(message);
        }
        if (messageEvent.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = messageEvent.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }
}
