/*
 * Shows one room's curtain devices in a list and keeps their datapoint values current.
 * onCreateView selects the room's curtains from the shared RoomDetailsActivity device list when a
 * room ID argument is given, binds them to the adapter, and sends one MQ query per datapoint.
 * Replies come in through the Mibee client callback or the RabbitMQ EventBus event. Both pass the
 * raw string to a background HandlerThread, which parses it with Gson, writes the value into the
 * matching device's datapoint, and asks the main-thread handler to refresh the list. Tapping a row
 * opens the curtain detail screen.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllCurtainAdapter;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.DPBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.CurtainDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllChuangLianFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {
    // 窗帘适配器
    AllCurtainAdapter adapter;
    // 打开/全部关闭按钮
    ImageView all_open_and_close;
    // 窗帘listview
    ListView chuang_lian_list_view;
    // 集合
    List<Device> listDevices = new ArrayList<>();
    // 数据点
    DevDpMsgResponse devDpMsgResponse;
    DpMonitorResponse dpMonitorResponse;
    Gson gson = new Gson();
    String mRoomInnerID = null;

    public AllChuangLianFragment() {
    }

    /**
     * The list is kept by reference, not copied. When a room ID argument is present, getDeviceList
     * clears and refills this same list object, so the caller's list changes too.
     */
    public AllChuangLianFragment(List<Device> listDevices) {
        this.listDevices = listDevices;
    }

    /**
     * Left empty, so nothing is written to outState and nothing is restored from it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Starts the worker thread and binds handlerThreadhandler to its looper. Both message routers
     * post to handlerThreadhandler, so this must run before the first reply arrives. A thread can
     * be started only once, so a second call on the same fragment throws
     * IllegalThreadStateException.
     */
    @Override
    public void initWorkHandler() {
        super.initWorkHandler();
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets receiveRabbitMQMessageEvent get events for the whole
        // fragment lifetime; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // quit discards messages still queued, so pending datapoint updates are dropped once the
        // fragment is destroyed.
        handlerThread.quit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_chuang_lian_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        // Null without arguments or without "RoomInnerID". The constructor's list is then used
        // unchanged.
        if (mRoomInnerID != null) {
            getDeviceList();

        }
        // The adapter is built after the room filter, so it wraps the filtered list. The queries
        // are sent only after that, so any reply finds an adapter to refresh.
        setAllChuangLian();
        initAllDeviceState();
        return view;
    }

    /**
     * 设置适配器数据
     */
    public void setAllChuangLian() {
        adapter = new AllCurtainAdapter(listDevices, getContext(), listener);
        chuang_lian_list_view.setAdapter(adapter);
    }

    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        chuang_lian_list_view = (ListView) view.findViewById(R.id.chuang_lian_list_view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * local 处理消息监听事件
     *
     * @param mibeeMessagePacket 收到的消息包
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {

        // Messages are routed by substring: what 0 for "dpmonitor" and what 1 for "devdpmsg". A
        // message containing both words is posted twice, once for each kind.
        if (mibeeMessagePacket.getMessage().contains("dpmonitor")) {
            Message message = Message.obtain(handlerThreadhandler, 0, mibeeMessagePacket.getMessage());
            handlerThreadhandler.sendMessage(message);
        }

        if (mibeeMessagePacket.getMessage().contains("devdpmsg")) {
            Message message = Message.obtain(handlerThreadhandler, 1, mibeeMessagePacket.getMessage());
            handlerThreadhandler.sendMessage(message);
        }
    }

    @Override
    public void onHostLoginListener(boolean what, MibeeMessagePacket params) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket params) {
    }

    /**
     * 获取房间内的所有窗帘
     */
    private synchronized void getDeviceList() {
        // The list is cleared first, so a null shared list leaves the room with no curtains. Only
        // devices whose room ID equals mRoomInnerID and whose type is "curtain" are kept.
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("curtain")) {
                    listDevices.add(device);
                }
            }
        }
    }

    /**
     * 改变设备状态
     *
     * @param deviceid deviceid
     * @param dpId     dpId
     * @param objData  objData
     */
    private synchronized void mSaveDpData(int deviceid, int dpId, Object objData) {
        // Updates values in place. Example: deviceid 5, dpId 2, objData 1 sets datapoint 2 of
        // device 5 to 1 and leaves every other device untouched. An unknown dpId changes nothing.
        for (Object object : listDevices) {
            if (object == null) {
                continue;
            }
            if (object instanceof Device) {
                Device device = (Device) object;
                if (deviceid == device.getDeviceid()) {
                    List<DPBean> dpBeanList = device.getDplist();
                    for (DPBean dpBean : dpBeanList) {
                        if (dpBean.getDpid() == dpId) {
                            dpBean.setData(objData);
                        }
                    }
                    device.setDplist(dpBeanList);
                }
            }
        }
    }

    /**
     * Returns true as soon as any listed device has this ID, and false for an empty list. This
     * filters out replies about devices in other rooms.
     */
    private synchronized boolean panduan(int deviceid) {
        boolean success = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) instanceof Device) {
                    if (deviceid == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return success;
    }

    /**
     * 初始设备状态
     */
    private void initAllDeviceState() {
        // Sends one query per datapoint, so a device with three datapoints sends three messages.
        // The answers arrive asynchronously through the two listeners.
        for (Device device : listDevices) {
            for (DPBean dpBean : device.getDplist()) {
                String katongMsg = Tools.mGetQueryMessage(device.getDeviceid(), dpBean.getDpid());
                MQClient.getInstance().sendMessage(katongMsg);
            }
        }
    }

    AllCurtainAdapter.Listener listener = new AllCurtainAdapter.Listener() {
        @Override
        public void onItemClick(Device device) {
            // Taps are ignored while the fragment is detached, and also when the adapter passes a
            // null device.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), CurtainDetailsActivity.class);
            if (device != null) {
                intent.putExtra("DeviceID", device.getDeviceid());
                intent.putExtra("Device", device);
                startActivity(intent);
            }
        }
    };

    // 工作线程的Handler
    Handler handlerThreadhandler;
    HandlerThread handlerThread = new HandlerThread("AllAnFangFragment");
    /**
     * Runs on the worker thread. A dpmonitor reply names its device in desdev, and a devdpmsg
     * reply names it in devid. When the inner object is missing, the message is dropped. The list
     * is not refreshed here; instead, what 0 is posted to the main handler.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                if (dpMonitorResponse.getDpmonitor() == null) {
                    return true;
                }

                int deviceid = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpId = dpMonitorResponse.getDpmonitor().getDpid();
                Object objData = dpMonitorResponse.getDpmonitor().getData();
                if (panduan(deviceid)) {
                    mSaveDpData(deviceid, dpId, objData);
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }

            }
            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return true;
                }
                int deviceid = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpId = devDpMsgResponse.getDevdpmsg().getDpid();
                Object objData = devDpMsgResponse.getDevdpmsg().getData();
                if (panduan(deviceid)) {
                    mSaveDpData(deviceid, dpId, objData);
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            return true;
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * notifyDataSetChanged must run on the UI thread, which is why the worker posts here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * MQ 监听事件
     *
     * @param rabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // ThreadMode.MAIN delivers the event on the main thread. The parsing is handed to the
        // worker using the same what codes as onMessageResponseListener.
        if (rabbitMQReceiveMessageEvent.getMessage().contains("dpmonitor")) {
            Message message = Message.obtain(handlerThreadhandler, 0, rabbitMQReceiveMessageEvent.getMessage());
            handlerThreadhandler.sendMessage(message);
        }
        if (rabbitMQReceiveMessageEvent.getMessage().contains("devdpmsg")) {
            Message message = Message.obtain(handlerThreadhandler, 1, rabbitMQReceiveMessageEvent.getMessage());
            handlerThreadhandler.sendMessage(message);
        }
    }


    @Override
    public void onDownloadMessageListener(MibeeMessagePacket params) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket params) {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onConnSuccessListener() {
    }

}
