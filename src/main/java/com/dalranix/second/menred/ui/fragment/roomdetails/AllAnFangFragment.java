/*
 * Shows the devices of type "security" in one room and keeps their datapoint values current from
 * incoming device messages. One button asks for confirmation and then switches every listed device
 * on or off. Messages from the local client callback and from EventBus are routed by substring to
 * a worker HandlerThread, which parses them, writes the value into the matching device bean and
 * recounts how many devices are on. The worker then posts to a main-thread Handler that refreshes
 * the adapter and sets the button icon and its "open"/"close" tag, which the click listener and
 * onActivityResult read back. listDevices is shared by both threads, and its lookup, save, count
 * and refill methods are synchronized on the fragment.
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

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllScecurityAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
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
import com.dalranix.second.menred.ui.activity.SecurityDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：所有安防设备Fragment
 */

public class AllAnFangFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {

    /**
     * Static, so it holds the list view of whichever instance ran initViews last; setAllChuanGanQi
     * attaches the adapter to it.
     */
    public static ListView chuan_gan_qi_list_view;
    AllScecurityAdapter adapter;
    /**
     * The devices shown and updated. It starts empty, may be replaced by the constructor and is
     * refilled in place by getDeviceList; the adapter, the worker callback and the bulk switch all
     * read this same list object.
     */
    public List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    ImageView all_open_and_close;

    public AllAnFangFragment() {

    }

    /**
     * Keeps the caller's list object itself, so when getDeviceList later clears it, the caller's
     * list is emptied too.
     */
    public AllAnFangFragment(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    /**
     * Builds the worker handler that onMessageResponseListener and receiveRabbitMQMessageEvent
     * post to, so this has to run before the first message arrives. The thread must be started
     * before getLooper, which returns null for a thread that is not alive, and a HandlerThread can
     * be started only once.
     */
    @Override
    public void initWorkHandler() {
        super.initWorkHandler();
        handlerThread.start();
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * Registering here means EventBus events can arrive before onCreateView has filled
     * listDevices; the worker then finds no matching device in panduan and drops them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper discards parse messages still queued on the worker; results already
        // posted to the main handler still run, and that handler checks the adapter and button for
        // null before use.
        super.onDestroy();
        //解注册eventbus
        EventBus.getDefault().unregister(this);
        handlerThread.quit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the application context and no parent. The order matters: initViews must
        // run before setAllChuanGanQi, which needs the list view it looks up, and the state
        // queries go out last, with their answers filling in device states later through the
        // worker.
        View inflate = View.inflate(MyApplication.context, R.layout.all_chuan_gan_qi_fragment, null);
        initViews(inflate);
        if (getArguments() != null) {//获取RoomDetailsActivity传递过来的数据
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }

        // mRoomInnerID stays null without arguments or without the key. In that case the list given
        // to the constructor is kept instead of being rebuilt from the room.
        if (mRoomInnerID != null) {
            getDeviceList();
        }


        //设置数据
        setAllChuanGanQi();

        //初始化所有设备的状态
        initAllDeviceState();

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds listDevices from RoomDetailsActivity.devices, keeping entries whose new room id
     * equals mRoomInnerID and whose type is exactly "security". When that static list is null,
     * listDevices is left empty. Being synchronized keeps the worker thread from reading a
     * half-filled list.
     */
    private synchronized void getDeviceList() {
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("security")) {
                    listDevices.add(device);
                }
            }
        }
    }

    /**
     * Writes nothing into outState and does not call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    //设置全部安防设备
    public void setAllChuanGanQi() {
        // The adapter holds the same listDevices object, so values written by mSaveDpData show up
        // on the next notifyDataSetChanged without building a new adapter.
        adapter = new AllScecurityAdapter(listDevices, listener, getContext());
        chuan_gan_qi_list_view.setAdapter(adapter);
    }

    private void initViews(View v) {
        all_open_and_close = (ImageView) v.findViewById(R.id.all_open_and_close);
        chuan_gan_qi_list_view = (ListView) v.findViewById(R.id.chuan_gan_qi_list_view);

        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tags open the same confirmation dialog with request 101 and the last count
                // computed by the worker; onActivityResult reads the tag again to pick the
                // direction. If the tag is neither "close" nor "open", the click does nothing; in
                // this code only the main handler sets it.
                if ("close".equals(all_open_and_close.getTag())) {
                    //提示打开多少个安防设备
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "security");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);

                } else if ("open".equals(all_open_and_close.getTag())) {

                    //提示关闭多少个安防设备
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "security");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the details screen for a tapped device, passing its id and the device itself; nothing
     * happens when the fragment is detached or the adapter hands back null.
     */
    AllScecurityAdapter.Listener listener = new AllScecurityAdapter.Listener() {

        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SecurityDetailsActivity.class);
                if (device != null) {
                    intent.putExtra("DeviceID", device.getDeviceid());
                    intent.putExtra("Device", device);
                    startActivity(intent);
                }
            }
        }

    };

    Gson gson = new Gson();
    /**
     * Room filter taken from the "RoomInnerID" argument in onCreateView.
     */
    private String mRoomInnerID = null;
    /**
     * Last parsed responses, written only on the worker thread.
     */
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse devDpMsgResponse;

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Routing is by substring only, so a message containing both "dpmonitor" and "devdpmsg" is
        // queued twice, once as each kind. Parsing is left to the worker thread; this callback
        // only forwards the raw text.
        if (packet.getMessage().contains("dpmonitor")) {
            Log.e(getClass().getSimpleName(), packet.getMessage());
            Message message = new Message();
            message.what = 0;
            message.obj = packet.getMessage();
            handlerThreadhandler.sendMessage(message);
        }
        if (packet.getMessage().contains("devdpmsg")) {
            Log.e("devdpmsg", packet.getMessage());
            Message message = new Message();
            message.obj = packet.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }

    /**
     * Connection, login, error and download callbacks do nothing here; only message responses
     * update the list.
     */
    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onHiddenChanged(boolean e) {
        super.onHiddenChanged(e);
    }

    HandlerThread handlerThread = new HandlerThread("AllAnFangFragment");
    Handler handlerThreadhandler;
    /**
     * Runs on the worker thread. what 0 carries a dpmonitor message keyed by its desdev field,
     * what 1 a devdpmsg message keyed by devid. Either is ignored when its inner object is absent
     * or its device is not in listDevices.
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
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                // After saving, the count picks the icon. With three devices whose power values
                // are 1, 0 and 1, mOpenNumber becomes 2 and message 1 sets "open"; with all at 0,
                // message 2 sets "close". The count is never negative, so exactly one of the two
                // is sent, and then message 0 refreshes the list.
                if (panduan(deviceid)) {
                    //保存数据
                    mSaveDpData(deviceid, dpid, data);
                    //发送更新UI消息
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

            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                if (devDpMsgResponse.getDevdpmsg() == null) {
                    return true;
                }
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                // Same steps as the dpmonitor branch, for the devdpmsg shape.
                if (panduan(devid)) {
                    //保存数据
                    mSaveDpData(devid, dpid, data);
                    //发送更新UI消息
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
     * Created with the looper of the thread that constructs the fragment, it receives the worker's
     * results. Message 0 refreshes the list; messages 1 and 2 set the button icon and the tag that
     * the click listener and onActivityResult read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1) {
                if (all_open_and_close != null) {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                    all_open_and_close.setTag("open");
                }
            } else if (msg.what == 2) {
                if (all_open_and_close != null) {
                    all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                    all_open_and_close.setTag("close");
                }
            }
        }
    };

    /**
     * 初始化所有设备的状态
     */
    private void initAllDeviceState() {
        // Sends one query per device for datapoint 9001, the datapoint that onActivityResult
        // switches. Answers come back as device messages and update the list through the worker.
        // An empty list sends nothing.
        for (ProjectListResponse.Device device : listDevices) {
            MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), 9001));
        }
    }

    /**
     * Returns true at the first device whose id equals deviceid; instanceof also skips null
     * entries. This drops messages for devices not in this list before anything is saved.
     */
    private synchronized boolean panduan(int deviceid) {
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) instanceof ProjectListResponse.Device) {
                    if (deviceid == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes data into every datapoint of the matching device whose dpid equals dpid; an unknown
     * device or dpid leaves everything unchanged. The beans are changed in place, so the adapter
     * sees the new value.
     */
    private synchronized void mSaveDpData(int deviceid, int dpid, Object data) {
        for (Object obj : listDevices) {
            //所有的独立设备
            if (obj != null && obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                if (deviceid == device.getDeviceid()) {
                    //找到了这个设备 更新对应dpid的数据
                    List<ProjectListResponse.DPBean> dplist = device.getDplist();
                    for (ProjectListResponse.DPBean bean : dplist) {
                        if (bean.getDpid() == dpid) {
                            bean.setData(data);
                        }
                    }
                    device.setDplist(dplist);
                }
            }
        }
    }

    /**
     * Open-device count, written by the worker after each saved message and passed to the dialog
     * by the click listener.
     */
    int mOpenNumber = 0;

    /**
     * One request object reused for every send. Each one is turned into JSON right away, so every
     * message carries the values set for its own device.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    /**
     * Acts only when the confirmation dialog (request 101) returns RESULT_OK; a cancel or back
     * switches nothing. With tag "open" every device is switched off (data 0); with any other tag
     * every device is switched on (data 1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //1表示打开，0表示关闭
        if (requestCode != 101 || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (all_open_and_close.getTag().equals("open")) {
            // Example: with devices 11 and 12 and tag "open", two messages go out, each with dpid
            // 9001 and data 0, differing only in devid.
            for (ProjectListResponse.Device device : listDevices) {
                devdpmsgBean.setData(0);
                devdpmsgBean.setDpid(9001);
                devdpmsgBean.setDevid(device.getDeviceid());
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        } else {
            for (ProjectListResponse.Device device : listDevices) {
                devdpmsgBean.setData(1);
                devdpmsgBean.setDpid(9001);
                devdpmsgBean.setDevid(device.getDeviceid());
                queryDeviceData.setDevdpmsg(devdpmsgBean);
                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
            }
        }
    }

    /**
     * 获取当前房间中所有安防设备打开的数量
     */
    private synchronized int getDeviceOpenStateNumber() {
        // Looks up the power datapoint for each device's protocol, reads that value and counts it
        // when it equals 1 after parsing as a double and truncating: "1", "1.0" and 1.9 count,
        // while 0 and "0.5" do not. Null, empty or non-numeric values and protocols without a
        // power datapoint are not counted; a parse failure is caught and skipped.
        int deviceOpenStateNumber = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (null != device) {
                int protocolid = device.getProtocolid();
                DatapointBean datapointBean = Tools.getSecurityPowerDataPointBean(protocolid);
                if (null != datapointBean) {
                    int datapointId = Integer.parseInt(datapointBean.getId());
                    Object mDpData = device.getDpDataByDpID(datapointId);
                    if (null != mDpData) {
                        try {
                            if (!mDpData.equals("")) {
                                double dpDataDouble = Double.parseDouble(mDpData.toString());
                                int devicePowerState = (int) dpDataDouble;
                                if (devicePowerState == 1) {
                                    deviceOpenStateNumber++;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return deviceOpenStateNumber;
    }

    /**
     * EventBus delivers this on the main thread. It routes exactly as onMessageResponseListener
     * does, so both sources feed the same worker queue and one update path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        if (event.getMessage().contains("dpmonitor")) {
            Log.e(getClass().getSimpleName(), event.getMessage());
            Message message = new Message();
            message.what = 0;
            message.obj = event.getMessage();
            handlerThreadhandler.sendMessage(message);
        }
        if (event.getMessage().contains("devdpmsg")) {
            Log.e("devdpmsg", event.getMessage());
            Message message = new Message();
            message.obj = event.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }
}
