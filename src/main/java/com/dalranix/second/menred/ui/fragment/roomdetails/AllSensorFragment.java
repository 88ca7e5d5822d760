/*
 * Shows the pressure-sensor devices of one room and keeps their data-point values current. The
 * list is filtered from RoomDetailsActivity.devices and handed to an AllSensorAdapter, and tapping
 * a row opens SensorDetailsActivity. JSON update strings arrive through the Mibee client callback
 * and through EventBus RabbitMQ events. They are routed by substring to a background
 * HandlerThread, parsed with Gson there, and written into the DPBeans of the matching devices. The
 * main-thread handler is then told to refresh the adapter. handlerThreadhandler is assigned only
 * in initWorkHandler, so routing an update needs that method to have run first.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.SensorPressureTag;
import com.dalranix.second.menred.adapter.roomdetalis.AllSensorAdapter;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.DpSyncResponse;
import com.dalranix.second.menred.entity.host.SetDeviceDpData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.SensorDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有传感器界面
 */

public class AllSensorFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {
    //传感器
    public static ListView chuan_gan_qi_list_view;//传感器集合的ListView

    /**
     * 所需要的数据定义
     */
    public List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    /**
     * Shared by the HandlerThread callback, which does all the parsing.
     */
    Gson gson = new Gson();
    /**
     * The next two fields hold the most recently parsed response and are written only on the
     * HandlerThread.
     */
    DevDpMsgResponse devDpMsgResponse;
    DpMonitorResponse dpMonitorResponse;
    /**
     * A tap opens SensorDetailsActivity with the device id and the device itself as extras.
     * Nothing happens when the fragment has no activity or the adapter passes a null device.
     */
    AllSensorAdapter.Listener listener = new AllSensorAdapter.Listener() {
        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), SensorDetailsActivity.class);
            if (device != null) {
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                startActivity(intent);
            }

        }
    };
    /**
     * Replaced by setAllChuanGanQi each time it runs; it stays null until then.
     */
    AllSensorAdapter adapter;
    /**
     * Used by getDeviceList to match each device's getNewroomid().
     */
    String mRoomInnerID = null;

    /**
     * Bound to handlerThread's looper in initWorkHandler. Every routed update message is sent
     * through it.
     */
    Handler handlerThreadhandler;
    /**
     * Started in initWorkHandler and quit in onDestroy.
     */
    HandlerThread handlerThread = new HandlerThread("AllSensorFragment");
    /**
     * Runs on the HandlerThread. JSON is parsed here and DP values are written into this
     * fragment's device list off the main thread; the adapter is told to refresh only afterwards, through
     * handler with code 0.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 0 reads the device id from getDesdev rather than a devid field. Values are
            // written only when panduan finds that id in listDevices.
            if (msg.what == 0) {
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                int deviceId = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                boolean panduan = panduan(deviceId);
                if (panduan) {
                    mSaveDpData(deviceId, dpid, data);
                    // The values were changed off the main thread, so only a refresh signal is
                    // posted to the UI handler.
                    handler.sendEmptyMessage(0);
                }
            }
            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                // A payload with no devdpmsg object is consumed without writing anything or
                // refreshing.
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return true;
                }
                int deviceId = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                boolean panduan = panduan(deviceId);
                if (panduan) {
                    mSaveDpData(deviceId, dpid, data);
                    handler.sendEmptyMessage(0);
                }
            }
            if (msg.what == 2) {
                //存放dpChange协议
                DpChangeResponse dpChangeResponse = gson.fromJson(msg.obj.toString(), DpChangeResponse.class);
                DpChangeResponse.DpChangeBean dpChangeBean = dpChangeResponse.getDpChange();
                // A dpchange payload without its bean is skipped the same way.
                if (dpChangeBean != null) {
                    int deviceId = dpChangeBean.getDevid();
                    int dpid = dpChangeBean.getDpid();
                    Object data = dpChangeBean.getData();
                    boolean panduan = panduan(deviceId);
                    if (panduan) {
                        mSaveDpData(deviceId, dpid, data);
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            if (msg.what == 3) //dpsync
            {
                // Code 3 does no panduan check, because mSaveDpData filters by device id itself. A
                // refresh is posted even when no device matched.
                DpSyncResponse dpSyncResponse = gson.fromJson(msg.obj.toString(), DpSyncResponse.class);
                mSaveDpData(dpSyncResponse);
                handler.sendEmptyMessage(0);
            }
            // Returning true tells the Handler the message is fully handled.
            return true;
        }
    };
    //创建一个Hander继承Handler类，处理主线程更新UI
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A refresh can arrive before setAllChuanGanQi has created the adapter, so a null
                // adapter is skipped.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    SetDeviceDpData queryDeviceData = new SetDeviceDpData();
    SetDeviceDpData.DevdpmsgBean devdpmsgBean = new SetDeviceDpData.DevdpmsgBean();

    /**
     * 在创建完成调用，注册EventBus
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveRabbitMQMessageEvent gets
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with the application context and no parent view. initViews must run before
        // setAllChuanGanQi so the ListView field is set.
        View view = View.inflate(MyApplication.context, R.layout.all_sensor_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }

        // mRoomInnerID starts as null and stays null without arguments or without "RoomInnerID";
        // then the list is not rebuilt.
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        // Runs even without a room id; the adapter then shows whatever listDevices already holds,
        // such as a list passed to the constructor.
        setAllChuanGanQi();

        //查询所有设备状态
        initAllDeviceState();
        // initAllDeviceState has already sent a query for every listed device, so their current
        // values can arrive through the update path.
        return view;
    }

    /**
     * 该方法优先于onDestroy方法调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 在销毁前调用，注销EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new events from queuing work. Quitting the looper then drops
        // any messages still pending.
        EventBus.getDefault().unregister(this);
        handlerThread.quit();
    }

    /**
     * 初始化工作Hander
     */
    @Override
    public void initWorkHandler() {
        super.initWorkHandler();
        //系统自带的异步处理框架
        handlerThread.start();
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * Rebuilds this fragment's list in place. It is cleared first, and setAllChuanGanQi then
     * hands this same list to a new adapter.
     */
    private synchronized void getDeviceList() {
        // The same list object is cleared and refilled, so the adapter and the DP writers keep one
        // shared reference. When the list came from the constructor, the caller's list object is
        // the one emptied.
        listDevices.clear();

        List<ProjectListResponse.Device> devices = RoomDetailsActivity.devices;
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                ProjectListResponse.Device device = devices.get(i);
                boolean b = device.getNewroomid().equals(mRoomInnerID);
                if (b) {
                    // A device is kept only if all three checks hold: its room id equals
                    // mRoomInnerID, its type is "sensor", and its protocolid equals
                    // SensorPressureTag.protocolid. A sensor in the right room with another
                    // protocolid is left out.
                    if (device.getType().equals("sensor")) {
                        if (device.getProtocolid() == SensorPressureTag.protocolid) {
                            listDevices.add(device);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置所有传感器的显示
     */
    public void setAllChuanGanQi() {
        // The adapter reads listDevices directly, so values written into its DPBeans show up after
        // notifyDataSetChanged.
        adapter = new AllSensorAdapter(listDevices, listener);
        chuan_gan_qi_list_view.setAdapter(adapter);
    }

    /**
     * 初始化所有需要初始化的控件
     */
    private void initViews(View view) {

        // setAllChuanGanQi calls setAdapter on this field.
        chuan_gan_qi_list_view = (ListView) view.findViewById(R.id.chuan_gan_qi_list_view);

    }

    /**
     * Starts with the empty list created by the field initializer.
     */
    public AllSensorFragment() {
    }

    /**
     * Keeps the caller's list reference, so changes by either side are seen by both.
     */
    public AllSensorFragment(List<ProjectListResponse.Device> listDevice) {
        this.listDevices = listDevice;
    }

    /**
     * 在可见时调用
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    private void initAllDeviceState() {
        // Sends a query for the devices listed when the view is created; an empty list queries
        // nothing here.
        Tools.queryDp(listDevices, null);
    }

    /**
     * Does a linear scan that returns true on the first device id match and false for a null or
     * empty list. It is synchronized with getDeviceList and the mSaveDpData methods, so a scan
     * never overlaps a rebuild or a write.
     */
    private synchronized boolean panduan(int deviceId) {
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                // Null elements fail instanceof and are skipped.
                if (listDevices.get(i) instanceof ProjectListResponse.Device) {
                    if (deviceId == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * dpsync数据解析
     */
    private synchronized void mSaveDpData(DpSyncResponse dpSyncResponse) {
        // A snapshot of the ids, used to skip sync entries for devices this fragment does not
        // show.
        List<Integer> deviceID = getDeviceID(listDevices);
        if (dpSyncResponse != null) {
            List<DpSyncResponse.DpsyncBean> dpsync = dpSyncResponse.getDpsync();
            if (dpsync != null) {
                int size = dpsync.size();
                for (int i = 0; i < size; i++) {
                    DpSyncResponse.DpsyncBean dpsyncBean = dpsync.get(i);
                    if (dpsyncBean != null) {
                        int devid = dpsyncBean.getDevid();
                        if (deviceID.contains(devid)) {
                            // Maps dpid to its new value. For example, with {3: 21.5}, a device
                            // whose beans have dpids 3 and 5 gets 21.5 on dpid 3, and dpid 5 keeps
                            // its value.
                            HashMap<Integer, Double> dplistHashMap = dpsyncBean.getDplist();
                            Set<Integer> dplistKeyList = dplistHashMap.keySet();
                            for (Object obj : listDevices) {
                                if (obj != null) {
                                    if (obj instanceof ProjectListResponse.Device) {
                                        ProjectListResponse.Device de = (ProjectListResponse.Device) obj;
                                        if (devid == de.getDeviceid()) {
                                            List<ProjectListResponse.DPBean> dplist = de.getDplist();
                                            for (ProjectListResponse.DPBean bean : dplist) {
                                                if (dplistKeyList.contains(bean.getDpid())) {
                                                    bean.setData(dplistHashMap.get(bean.getDpid()));
                                                }
                                            }
                                            // Sets the same list back, since the beans were
                                            // changed in place.
                                            de.setDplist(dplist);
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
     * Collects ids in list order, skipping null devices. Duplicate ids stay, and null input gives
     * an empty list.
     */
    private List<Integer> getDeviceID(List<ProjectListResponse.Device> deviceList) {
        List<Integer> deviceID = new ArrayList<>();
        if (deviceList != null) {
            for (ProjectListResponse.Device de : deviceList) {
                if (de != null) {
                    deviceID.add(de.getDeviceid());
                }
            }
        }
        return deviceID;
    }

    /**
     * dpmonitor、devdpmsg和dpchange数据解析
     */
    private synchronized void mSaveDpData(int deviceId, int dpId, Object data) {

        // Every device with the id has every bean with the dpid updated. For example, (7, 2, 40.0)
        // sets 40.0 on dpid 2 of device 7 and changes no other bean.
        for (Object obj : listDevices) {
            if (obj != null) {
                if (obj instanceof ProjectListResponse.Device) {
                    ProjectListResponse.Device de = (ProjectListResponse.Device) obj;
                    if (deviceId == de.getDeviceid()) {
                        List<ProjectListResponse.DPBean> dplist = de.getDplist();
                        for (ProjectListResponse.DPBean bean : dplist) {
                            if (bean.getDpid() == dpId) {
                                bean.setData(data);
                            }
                        }
                        de.setDplist(dplist);
                    }
                }
            }
        }
    }


    /**
     * Each keyword is checked separately, so one message containing both "dpchange" and "dpsync"
     * is queued twice, as code 2 and as code 3. Parsing happens on the HandlerThread, not on the
     * caller's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {

        packet.getMessage().contains("dpmonitor");
        boolean devdpmsg = packet.getMessage().contains("devdpmsg");
        if (devdpmsg) {
            Message msg = new Message();
            msg.obj = packet.getMessage();
            msg.what = 1;
            handlerThreadhandler.sendMessage(msg);
        }
        boolean dpchange = packet.getMessage().contains("dpchange");
        if (dpchange) {
            Message msg = new Message();
            msg.obj = packet.getMessage();
            msg.what = 2;
            handlerThreadhandler.sendMessage(msg);
        }
        boolean dpsync = packet.getMessage().contains("dpsync");
        if (dpsync) {
            Message msg = new Message();
            msg.obj = packet.getMessage();
            msg.what = 3;
            handlerThreadhandler.sendMessage(msg);
        }
    }

    /**
     * Errors are ignored; only message responses feed the update path.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {
    }

    /**
     * Downloads, logins and connection changes below are likewise no-ops for this fragment.
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }


    /**
     * EventBus delivers these events on the main thread. The same routing as
     * onMessageResponseListener moves the Gson work onto the HandlerThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {

        rabbitMQReceiveMessageEvent.getMessage().contains("dpmonitor");
        boolean devdpmsg = rabbitMQReceiveMessageEvent.getMessage().contains("devdpmsg");
        if (devdpmsg) {
            Message msg = new Message();
            msg.obj = rabbitMQReceiveMessageEvent.getMessage();
            msg.what = 1;
            handlerThreadhandler.sendMessage(msg);
        }
        // As in the client path, a dpchange can be queued in addition to a devdpmsg from the same
        // string.
        boolean dpchange = rabbitMQReceiveMessageEvent.getMessage().contains("dpchange");
        if (dpchange) {
            Message msg = new Message();
            msg.obj = rabbitMQReceiveMessageEvent.getMessage();
            msg.what = 2;
            handlerThreadhandler.sendMessage(msg);
        }
        // A dpsync carries values for many devices and data points at once and is applied through
        // the map-based mSaveDpData.
        boolean dpsync = rabbitMQReceiveMessageEvent.getMessage().contains("dpsync");
        if (dpsync) {
            Message msg = new Message();
            msg.obj = rabbitMQReceiveMessageEvent.getMessage();
            msg.what = 3;
            handlerThreadhandler.sendMessage(msg);
        }
    }
}
