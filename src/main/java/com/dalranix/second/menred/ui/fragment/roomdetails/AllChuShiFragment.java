/*
 * Shows a room's devices of type "dehumi" in a list, keeps their datapoint values current from
 * incoming device messages, and lets one button switch all of them on or off after a confirmation
 * dialog. Messages from the local client and from EventBus are forwarded by substring to a worker
 * HandlerThread started in onCreate. The worker parses them, stores the value in the matching
 * device bean and asks a main-thread Handler to refresh. That handler also recounts the powered
 * devices and sets the button icon and tag. onClick and onActivityResult do their own recount
 * instead of reading the tag.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.app.Activity;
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
import com.dalranix.second.menred.adapter.roomdetalis.AllDehumidifierAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.DPBean;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.ChuShiDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllChuShiFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener, View.OnClickListener {
    // 除湿机适配器
    AllDehumidifierAdapter adapter;
    // 打开/全部关闭按钮
    ImageView all_open_and_close;
    // 设备listView
    ListView kong_tiao_list_view;
    // 集合
    List<Device> listDevices = new ArrayList<>();


    Gson gson = new Gson();
    /**
     * Room filter from the "RoomInnerID" argument; it stays null without one.
     */
    String mRoomInnerID = null;

    public AllChuShiFragment() {
    }

    /**
     * Keeps the caller's list object, which getDeviceList later clears and refills in place.
     */
    public AllChuShiFragment(List<Device> listDevices) {
        this.listDevices = listDevices;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The worker is built here, before onCreateView sends any query, so replies always find
     * handlerThreadhandler. start must come before getLooper, which returns null for a thread that
     * is not yet alive. Registering with EventBus here lets events reach the worker before the
     * list is filled; panduan then drops them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }


    @Override
    public void onDestroy() {
        // Quitting discards parse messages still queued on the worker; results already posted to
        // the main handler still run.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handlerThread.quit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initViews finds the button and list view, the optional room filter
        // refills listDevices, setAdapterData binds them, initAllDeviceState sends the queries
        // whose answers fill in states, and initListener wires the button last.
        View view = View.inflate(MyApplication.context, R.layout.all_chu_shi_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        // Null without arguments or without "RoomInnerID". In that case the list passed to the
        // constructor is shown unchanged.
        if (mRoomInnerID != null) {
            getDeviceList();

        }

        setAdapterData();
        initAllDeviceState();
        initListener();
        return view;
    }

    /**
     * The fragment itself is the click listener; onClick picks out the button by its id.
     */
    private void initListener() {


        all_open_and_close.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * 设置适配器数据
     */
    public void setAdapterData() {
        // The adapter shares listDevices, so in-place updates from mSaveDpData appear on
        // notifyDataSetChanged.
        adapter = new AllDehumidifierAdapter(listDevices, listener, getContext());
        kong_tiao_list_view.setAdapter(adapter);
    }

    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        // The list view is looked up under the id chuan_gan_qi_list_view.
        kong_tiao_list_view = (ListView) view.findViewById(R.id.chuan_gan_qi_list_view);

    }

    /**
     * local 处理消息监听事件
     *
     * @param mibeeMessagePacket 收到的消息包
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {


        // Forwards the raw text only. A message containing both markers is queued twice, as what 0
        // and as what 1.
        if (mibeeMessagePacket.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = mibeeMessagePacket.getMessage();
            handlerThreadhandler.sendMessage(message);
        }

        if (mibeeMessagePacket.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = mibeeMessagePacket.getMessage();
            message.what = 1;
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
     * 获取房间内的所有除湿机
     */
    private synchronized void getDeviceList() {
        // Keeps the devices from RoomDetailsActivity.devices whose new room id equals mRoomInnerID
        // and whose type is "dehumi"; a null source leaves the list empty.
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("dehumi")) {
                    listDevices.add(device);
                }
            }
        }
    }


    /**
     * Returns true at the first non-null device with this id, and false otherwise.
     */
    private synchronized boolean panduan(int deviceid) {
        boolean success = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (deviceid == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return success;
    }

    /**
     * 改变设备状态
     *
     * @param deviceid deviceid
     * @param dpId     dpId
     * @param objData  objData
     */
    private synchronized void mSaveDpData(int deviceid, int dpId, Object objData) {
        // Sets objData on each datapoint of the matching device whose id equals dpId; when nothing
        // matches, the list is unchanged.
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


    // 工作线程的Handler
    Handler handlerThreadhandler;
    HandlerThread handlerThread = new HandlerThread("AllKongTiaoFragment");

    /**
     * Runs on the worker. what 0 is a dpmonitor message keyed by desdev, and what 1 is a devdpmsg
     * message keyed by devid. Any exception, such as one from unparseable JSON, is caught and the
     * message dropped. The open count is not computed here; the main handler does it after the
     * refresh.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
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
            // There is no null check on getDevdpmsg in this branch; a missing inner object throws,
            // and the surrounding catch drops the message.
            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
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
            } catch (Exception e) {

            }
            return true;
        }
    };

    /**
     * Reuses the single intent field for every click; setClass and the same-key extras overwrite
     * the previous values. The field is declared below, but it is only read when a click happens,
     * after construction.
     */
    AllDehumidifierAdapter.Listener listener = new AllDehumidifierAdapter.Listener() {
        @Override
        public void onItemClick(Device device) {
            intent.setClass(getActivity(), ChuShiDetailsActivity.class);
            intent.putExtra("DeviceID", device.getDeviceid());
            intent.putExtra("Device", device);
            startActivity(intent);
        }
    };

    Intent intent = new Intent();
    /**
     * Bound to the looper of the constructing thread. On message 0 it refreshes the list and
     * recounts: with two devices whose power values are 0 and "1.0", the count is 1, so the icon
     * and tag become "open"; with both at 0, they become "close".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && adapter != null) {
                adapter.notifyDataSetChanged();
                if (getDeviceOpenStateNumber() > 0) {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                    all_open_and_close.setTag("open");
                } else {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                    all_open_and_close.setTag("close");
                }
            }
        }
    };


    /**
     * 初始设备状态
     */
    private void initAllDeviceState() {
        // Queries every datapoint of every device, not only power, so a device with three
        // datapoints sends three messages. Replies update the list through the worker.
        for (Device device : listDevices) {
            for (DPBean dpBean : device.getDplist()) {
                String katongMsg = Tools.mGetQueryMessage(device.getDeviceid(), dpBean.getDpid());
                MQClient.getInstance().sendMessage(katongMsg);
            }
        }
    }

    /* 消息响应*/
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse devDpMsgResponse;

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket params) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed dialog for request 102 acts. The direction comes from a fresh count,
        // not from the tag: if any device is on, all get data 0, and otherwise all get 1. Each
        // device's datapoint is looked up by the name "power", so devices can carry different
        // dpids.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {

            // 判断是否有设备处于开启状态
            if (getDeviceOpenStateNumber() > 0) { // 修改为关闭状态
                // Example: with two devices and one of them on, the count is 1, so two messages
                // with data 0 go out, each with that device's own power dpid.
                for (Device device : listDevices) { // 获取控制开关
                    int dpId = device.getDpIDByDpName("power");
                    devdpmsgBean.setData(0);
                    devdpmsgBean.setDpid(dpId);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            } else {
                for (Device device : listDevices) { // 获取控制开关
                    int dpId = device.getDpIDByDpName("power");
                    devdpmsgBean.setData(1);
                    devdpmsgBean.setDpid(dpId);
                    devdpmsgBean.setDevid(device.getDeviceid());
                    queryDeviceData.setDevdpmsg(devdpmsgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                }
            }

        }
    }

    /**
     * Counts devices where the datapoint returned by Tools.getDehumiPowerDataPointBean for their
     * protocol holds a value equal to 1 after parsing as a double and truncating, so "1", "1.0"
     * and 1.5 count and "0" does not. Null, empty or unparseable values and protocols with no such
     * datapoint are skipped.
     */
    private int getDeviceOpenStateNumber() {
        int number = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            // 获取单个device 设备
            Device device = listDevices.get(i);

            if (device != null) {
                // 按协议获取除湿机开关数据点
                DatapointBean powerDataPoint = Tools.getDehumiPowerDataPointBean(device.getProtocolid());
                if (powerDataPoint != null) {
                    Object power = device.getDpDataByDpID(Integer.parseInt(powerDataPoint.getId()));
                    if (power != null) {
                        try {
                            if (!power.equals("")) {
                                if ((int) Double.parseDouble(power.toString()) == 1) {
                                    number += 1;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return number;
    }


    @Override
    public void onClick(View view) {
        int number;
        // Both branches open the same dialog with request 102; they differ only in the count
        // passed, which is 0 in the second.
        if (view.getId() == R.id.all_open_and_close) {
            number = getDeviceOpenStateNumber();
            if (number > 0) {
                Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                intent.putExtra("Function", "dehumi");
                intent.putExtra("OpenDeviceNumber", number);
                startActivityForResult(intent, 102);
            } else {
                Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                intent.putExtra("Function", "dehumi");
                intent.putExtra("OpenDeviceNumber", number);
                startActivityForResult(intent, 102);
            }
        }
    }


    /**
     * Error and connection callbacks do nothing here.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket params) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    /**
     * A request object reused for every send and serialized immediately, so each message holds its
     * own device's values.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    /**
     * MQ 监听事件
     *
     * @param rabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // EventBus calls this on the main thread. Its routing matches onMessageResponseListener,
        // so both sources share one worker queue.
        if (rabbitMQReceiveMessageEvent.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = rabbitMQReceiveMessageEvent.getMessage();
            handlerThreadhandler.sendMessage(message);
        }

        if (rabbitMQReceiveMessageEvent.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = rabbitMQReceiveMessageEvent.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }

}
