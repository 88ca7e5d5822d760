/*
 * Shows one room's lighting devices in a list and keeps a single all-on/all-off button in step
 * with their power state. Status messages from the Mibee client callback or from EventBus go to a
 * background HandlerThread. That thread parses the JSON, writes the new data-point value into the
 * matching device in listDevices and counts the lights whose power point reads 1. It then posts
 * what codes 0, 1 and 2 to the main-thread handler, which refreshes the list and swaps the
 * button's image and tag. Tapping the button opens a confirmation activity, and on RESULT_OK one
 * power command per device goes out through MQClient.
 */
package com.mitanex.wy.uijz.fragment.roomdetails;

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

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.roomdetalisjz.AllLightingAdapterjz;
import com.mitanex.wy.customjz.MyListViewjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.OpenDeviceHintDialogjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.uijz.fragment.BaseFragment;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllDengGuangFragmentjz extends BaseFragment implements IMibeeClient.OnMibeeClientListener {

    MyListViewjz deng_guang_list_view;
    /**
     * Replaced by the constructor argument, or cleared and refilled by getDeviceList when a room
     * id argument is present; handed to the adapter in setAllDengGuangTiaoGuang and read and
     * written from both the main thread and the worker thread.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    AllLightingAdapterjz adapter;
    Gson gson = new Gson();
    DpMonitorResponsejz dpMonitorResponse;
    String mRoomInnerID = null;
    ImageView all_open_and_close;
    /**
     * Recomputed after every accepted status message and sent to the confirmation activity as
     * "OpenDeviceNumber".
     */
    int mOpenNumber = 0;
    Handler handlerThreadhandler;
    DevDpMsgResponsejz devDpMsgResponse;

    /**
     * Started in onCreate and quit in onDestroy; the callback below runs on its looper.
     */
    HandlerThread handlerThread = new HandlerThread("AllAnFangFragment");

    /**
     * Code 0 carries a dpmonitor JSON whose device is named by desdev, code 1 a devdpmsg JSON
     * named by devid; messages for devices not in listDevices change nothing and post nothing.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponsejz.class);
                int desdev = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();

                if (panduan(desdev)) {
                    mSaveDpData(desdev, dpid, data);
                    //得到灯光开关数
                    mOpenNumber = getDeviceOpenStateNumber();
                    // The count can't be negative, so one of the two codes is always posted: for
                    // example 2 lights on posts 1 (open image) and 0 lights on posts 2 (close
                    // image).
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    // Views and the adapter may only be touched on the main thread, so the refresh
                    // is posted rather than done here.
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponsejz.class);

                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                if (panduan(devid)) {
                    mSaveDpData(devid, dpid, data);
                    //得到灯光开关数
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    if (adapter != null) {
                        handler.sendEmptyMessage(0);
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
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * is the only place the list and button are updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                        // The tag, not the image, is what the click listener and onActivityResult
                        // read to decide the current state.
                        all_open_and_close.setTag("open");
                    }
                    break;
                case 2:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_close);
                        all_open_and_close.setTag("close");
                    }
                    break;
            }
        }
    };
    /**
     * These two request objects are reused for every command; each is serialized with gson right
     * after being filled, before the next device overwrites its fields.
     */
    QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();

    /**
     * Without a "RoomInnerID" argument this list is shown as given; with one it is cleared and
     * refilled in onCreateView.
     */
    public AllDengGuangFragmentjz(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    public AllDengGuangFragmentjz() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLooper waits for the thread's looper to be ready but returns null on a thread that
        // was never started, so start must come before the Handler is built.
        handlerThread.setPriority(10);
        handlerThread.start();
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
        // Unregistered in onDestroy; until then receiveRabbitMQMessageEvent receives every
        // RabbitMQReceiveMessageEventjz posted on the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // quit discards messages still queued, so status updates arriving during teardown are not
        // processed.
        handlerThread.quit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(MyApplication.context, R.layout.all_deng_guang_fragment, null);
        initViews(view);

        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }


        // getString returns null when the arguments lack "RoomInnerID", which keeps the
        // constructor's list. With no arguments at all the field stays null, and the list is kept
        // too.
        if (mRoomInnerID != null) {
            getDeviceList();
        }


        // The adapter is built only after the room filter has settled listDevices, and queries are
        // sent only after that, so replies find the final device set.
        setAllDengGuangTiaoGuang();
        initAllDeviceState();
        return view;
    }

    public void setAllDengGuangTiaoGuang() {
        adapter = new AllLightingAdapterjz(listDevices, getContext(), deng_guang_list_view);
        deng_guang_list_view.setAdapter(adapter);
    }

    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        deng_guang_list_view = (MyListViewjz) view.findViewById(R.id.deng_guang_list_view);
        // While the tag is still unset (before the first status update posts code 1 or 2), a tap
        // matches neither branch and does nothing; either state opens the same confirmation
        // activity with request code 101.
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialogjz.class);
                    intent.putExtra("Function", "lighting");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialogjz.class);
                    intent.putExtra("Function", "lighting");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Plain substring tests, so a message containing both words is queued under both codes and
        // parsed twice.
        if (packet.getMessage().contains("dpmonitor")) {
            Message msg = Message.obtain(handlerThreadhandler, 0, packet.getMessage());
            handlerThreadhandler.sendMessage(msg);
        }
        if (packet.getMessage().contains("devdpmsg")) {
            Message msg = Message.obtain(handlerThreadhandler, 1, packet.getMessage());
            handlerThreadhandler.sendMessage(msg);
        }
    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Returns true when any non-null entry in listDevices has this device id; a null list or no
     * match gives false.
     */
    private synchronized boolean panduan(int deviceid) {
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (deviceid == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks every device with this id and, inside it, every data point with this dpid. Because
     * gson reads untyped numbers as Double, a stored 1.0 and an incoming "1" compare as "1.0" and
     * "1" and the value is overwritten.
     */
    private synchronized void mSaveDpData(int devid, int dpid, Object data) {
        for (Object object : listDevices) {
            if (object != null && object instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                if (devid == device.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dpBeanHashMap = device.getDplist();
                    for (ProjectListResponse.DPBean bean : dpBeanHashMap) {
                        if (bean.getDpid() == dpid) {
                            Object datas = bean.getData();
                            // Data is written when the point holds no value yet or a different one.
                            // Values are compared as strings, so 1 and "1" count as equal.
                            if (datas == null || !datas.toString().equals(data.toString())) {
                                bean.setData(data);
                            }
                        }
                    }
                    // Writes back the same list instance that was edited in place.
                    device.setDplist(dpBeanHashMap);
                }
            }
        }
    }

    /**
     * 从全局变量中得到指定房间的灯光设备信息
     */
    private synchronized void getDeviceList() {
        // Clearing empties the list object that was passed to the constructor. If the shared
        // device list is null, the fragment ends with no devices.
        listDevices.clear();
        if (RoomDetailsActivityjz.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivityjz.devices) {
                // Keeps only devices of type "lighting" whose newroomid equals mRoomInnerID.
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("lighting")) {
                    listDevices.add(device);
                }
            }
        }
    }

    /**
     * Sends one query per device data point, for example 3 devices with 4 points each send 12
     * messages; the replies arrive later through the listener or EventBus and fill in the values.
     */
    private void initAllDeviceState() {
        for (ProjectListResponse.Device device : listDevices) {
            List<ProjectListResponse.DPBean> listDP = device.getDplist();
            for (ProjectListResponse.DPBean bean : listDP) {
                String msg = Tools.mGetQueryMessage(device.getDeviceid(), bean.getDpid());
                MQClient.getInstance().sendMessage(msg);
            }
        }
    }

    /**
     * Finds each device's power data point from its protocol id, parses the stored value as a
     * double and truncates it: "1.0" counts as on, "0.5" becomes 0 and does not count, and a
     * non-numeric value such as "on" throws and is skipped. Devices with no power point or no
     * value are skipped too.
     */
    private synchronized int getDeviceOpenStateNumber() {
        int number = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (device != null) {
                DatapointBean powerBean = Tools.getLightingPowerDataPointBean(device.getProtocolid());
                if (powerBean != null) {
                    Object open = device.getDpDataByDpID(Integer.parseInt(powerBean.getId()));
                    if (open != null && !open.equals("")) {
                        try {
                            int lighting = (int) Double.parseDouble(open.toString());
                            if (lighting == 1) {
                                number++;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The tag reflects the last count, so "open" (at least one light on) sends
                    // data 0 to every device and any other tag sends 1.
                    if (all_open_and_close.getTag().equals("open")) {

                        for (ProjectListResponse.Device device : listDevices) {
                            // Each device's power point is looked up by name, trying "lgtpwr" and
                            // then "lnrdimpwr" when the first lookup returns -1.
                            int dpid = device.getDpIDByDpName("lgtpwr");
                            if (dpid == -1) {
                                dpid = device.getDpIDByDpName("lnrdimpwr");
                            }
                            devdpmsgBean.setData(0);
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }
                    } else {
                        for (ProjectListResponse.Device device : listDevices) {
                            int dpid = device.getDpIDByDpName("lgtpwr");
                            if (dpid == -1) {
                                dpid = device.getDpIDByDpName("lnrdimpwr");
                            }
                            devdpmsgBean.setData(1);
                            devdpmsgBean.setDpid(dpid);
                            devdpmsgBean.setDevid(device.getDeviceid());
                            queryDeviceData.setDevdpmsg(devdpmsgBean);
                            MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                        }

                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread and only forwards the raw text to the worker thread, routing it
     * the same way as onMessageResponseListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        if (event.getMessage().contains("dpmonitor")) {
            Message msg = Message.obtain(handlerThreadhandler, 0, event.getMessage());
            handlerThreadhandler.sendMessage(msg);
        }
        if (event.getMessage().contains("devdpmsg")) {
            Message msg = Message.obtain(handlerThreadhandler, 1, event.getMessage());
            handlerThreadhandler.sendMessage(msg);
        }
    }
}
