/*
 * Shows one room's cinema devices, keeps their datapoint values current, and drives a single
 * button that switches every device's power on or off. onCreate starts a worker HandlerThread.
 * onCreateView selects the room's cinema devices from the shared RoomDetailsActivity list, binds
 * them to the RecyclerView adapter, and queries every datapoint over MQ. Replies from the Mibee
 * client callback or the RabbitMQ EventBus event are parsed on the worker, stored into the
 * matching device, and followed by a recount of powered devices. The main handler then updates the
 * button icon and tag and refreshes the list. Pressing the button opens a confirmation dialog; its
 * OK result sends power commands for every device. Scene taps open the detail screen with a scene
 * value.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllCinemaAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.host.QueryDeviceData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.listener.AllCinemaAdapterListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.YingYinZhongKongDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the adapter's click listener, so each scene button in a row comes back to one of the
 * four on...Click methods below.
 */
public class AllCinemaFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener, AllCinemaAdapterListener {


    RecyclerView recycler_view;
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    Gson gson = new Gson();
    String mRoomInnerID = null;

    ImageView all_open_and_close;

    /**
     * Count of devices whose power datapoint reads 1. It is recomputed after every stored update,
     * chooses the button icon, and is passed to the dialog.
     */
    int mOpenNumber = 0;

    HandlerThread handlerThread = new HandlerThread("AllMrdqlgRoomFragmentt");
    Handler handlerThreadhandler;

    /**
     * For both reply kinds, after storing the value the worker recounts powered devices and posts
     * 1 when any are on, 2 when none are, then 0 to refresh the list. Example: three devices with
     * power values 1, 0, 1 give mOpenNumber 2, which posts message 1, so the icon shows open and
     * the tag becomes "open".
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0) {
                // A dpmonitor reply names its device in desdev; a missing inner object drops the
                // message.
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponse.class);
                if (dpMonitorResponse.getDpmonitor() == null) {
                    return true;
                }
                int Desdev = dpMonitorResponse.getDpmonitor().getDesdev();
                int Dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object Data = dpMonitorResponse.getDpmonitor().getData();
                if (panduan(Desdev)
                ) {
                    mSaveDpData(Desdev, Dpid, Data);
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    if (allCinemaAdapter != null)
                        handler.sendEmptyMessage(0);
                }
            }

            if (msg.what == 1) {
                // A devdpmsg reply names its device in devid.
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponse.class);
                int Devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int Dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object Data = devDpMsgResponse.getDevdpmsg().getData();

                boolean isPanduan = panduan(Devid);

                if (isPanduan) {
                    mSaveDpData(Devid, Dpid, Data);
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    if (allCinemaAdapter != null)
                        handler.sendEmptyMessage(0);
                }
            }
            return true;
        }
    };


    Intent intent = new Intent();
    DpMonitorResponse dpMonitorResponse;
    DevDpMsgResponse devDpMsgResponse;
    AllCinemaAdapter allCinemaAdapter = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so these
     * view changes run there. Code 0 refreshes the list, 1 marks the button open, and 2 marks it
     * closed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (allCinemaAdapter != null) {
                        allCinemaAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                        // The tag mirrors the icon. The click listener and onActivityResult read
                        // it to decide the action.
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

    public AllCinemaFragment() {
    }

    public AllCinemaFragment(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    /**
     * Reused for every power command in onActivityResult. Each command is serialized to JSON
     * before the same objects are changed for the next device.
     */
    QueryDeviceData queryDeviceData = new QueryDeviceData();
    QueryDeviceData.DevdpmsgBean devdpmsgBean = new QueryDeviceData.DevdpmsgBean();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Priority 10 equals Thread.MAX_PRIORITY. Starting the thread in onCreate ensures
        // handlerThreadhandler exists before onCreateView sends the queries whose replies it
        // handles.
        handlerThread.setPriority(10);
        handlerThread.start();
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // quitSafely still handles messages already due, then stops the looper; later messages are
        // dropped.
        handlerThread.quitSafely();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_cinema_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }

        // Without a room ID, the list given to the constructor is used unchanged. With one, that
        // same list object is cleared and refilled.
        if (mRoomInnerID != null)
            getDeviceList();

        // The adapter must exist before the queries go out, so the first replies have something to
        // refresh.
        setAdapterData();
        //获取全部设备状态
        initAllDeviceState();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Pairs two JSON arrays by index into Parameter objects. Example: names ["a","b"] and values
     * [1,2] give (id, 1, "a") and (id, 2, "b"). Arrays of different lengths give an empty list,
     * and any null argument does too. A JSONException keeps whatever was added before it.
     */
    private List<Parameter> getParameterList(String deviceID, String paramName, String paramValue) {
        List<Parameter> listParameter = new ArrayList<>();
        if (deviceID != null && paramName != null && paramValue != null) {
            int device_id = Integer.parseInt(deviceID);
            JSONArray names = null;
            JSONArray valuse = null;
            try {
                names = new JSONArray(paramName);
                valuse = new JSONArray(paramValue);
                if (names.length() == valuse.length()) {
                    int leng = names.length();
                    for (int i = 0; i < leng; i++) {
                        String parmaNameStr = names.getString(i);
                        int valueInt = valuse.getInt(i);
                        Parameter parameter = new Parameter(device_id, valueInt, parmaNameStr);
                        listParameter.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listParameter;
    }


    public void setAdapterData() {
        // Passing this as the listener routes scene taps to onKGeClick, onDianShiClick,
        // onDianYingClick and onYouXiClick.
        allCinemaAdapter = new AllCinemaAdapter(listDevices, getContext(), this);
        recycler_view.setAdapter(allCinemaAdapter);
    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tags open the same dialog with request code 101 and the current open count.
                // Any other tag, including no tag, does nothing. The chosen action is decided
                // later in onActivityResult from the tag.
                if ("close".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "cinema");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialog.class);
                    intent.putExtra("Function", "cinema");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });
        recycler_view = view.findViewById(R.id.recycler_view);
        // A RecyclerView shows no items until it has a layout manager.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Messages are routed by substring: what 0 for "dpmonitor" and what 1 for "devdpmsg". A
        // message containing both words is posted once for each kind.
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
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    /**
     * Keeps only the devices in the shared RoomDetailsActivity list whose room matches and whose
     * type is "cinema". listDevices is cleared first, so it ends up empty when the shared list is
     * null.
     */
    private synchronized void getDeviceList() {
        // The list is cleared first, so a null shared list leaves no devices. Only entries whose
        // room ID equals mRoomInnerID and whose type is "cinema" are kept.
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("cinema")) {
                    listDevices.add(device);
                }
            }
        }
    }

    /**
     * Returns true for the first listed device with this ID, and false for an empty list. Replies
     * about other rooms' devices are ignored this way.
     */
    private synchronized boolean panduan(int devID) {
        boolean isPanduan = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (devID == listDevices.get(i).getDeviceid()) {
                        isPanduan = true;
                        break;
                    }
                }
            }
        }

        return isPanduan;
    }

    /**
     * Sets the value of every datapoint of the matching device whose ID equals dpID, in place.
     * Unknown IDs change nothing. It is synchronized with the recount, so a count never sees a
     * half-applied update.
     */
    private synchronized void mSaveDpData(int deviceID, int dpID, Object data) {
        for (Object object : listDevices) {
            if (object != null && object instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) object;
                if (deviceID == device.getDeviceid()) {
                    List<ProjectListResponse.DPBean> listDevDP = device.getDplist();
                    for (ProjectListResponse.DPBean dpBean : listDevDP) {
                        if (dpBean.getDpid() == dpID) {
                            dpBean.setData(data);
                        }
                    }
                    device.setDplist(listDevDP);
                }
            }
        }
    }

    //逐个数据点通过MQ查询设备状态
    private void initAllDeviceState() {
        // Sends one MQ query per datapoint of every listed device. The answers return
        // asynchronously through the worker.
        for (ProjectListResponse.Device device : listDevices) {
            List<ProjectListResponse.DPBean> dpBeans = device.getDplist();
            for (ProjectListResponse.DPBean dpBean : dpBeans) {
                String queryMessage = Tools.mGetQueryMessage(device.getDeviceid(), dpBean.getDpid());
                MQClient.getInstance().sendMessage(queryMessage);
            }

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when dialog 101 returns RESULT_OK. A tag of "open" means at least one device
        // is on, so every device's power datapoint is sent 0. Otherwise every device is sent 1.
        // Devices with no power datapoint are skipped.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (all_open_and_close.getTag().equals("open")) {
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean mDatapointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                    if (mDatapointBean != null) {
                        devdpmsgBean.setData(0);
                        int dpID = Integer.parseInt(mDatapointBean.getId());
                        devdpmsgBean.setDpid(dpID);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            } else {
                for (ProjectListResponse.Device device : listDevices) {
                    DatapointBean mDatapointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                    if (mDatapointBean != null) {
                        devdpmsgBean.setData(1);
                        int dpID = Integer.parseInt(mDatapointBean.getId());
                        devdpmsgBean.setDpid(dpID);
                        devdpmsgBean.setDevid(device.getDeviceid());
                        queryDeviceData.setDevdpmsg(devdpmsgBean);
                        MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));
                    }
                }
            }

        }
    }

    /**
     * Counts devices whose power datapoint value, parsed as a number, is 1. Example: values "1.0",
     * "0" and "" count as 1, 0 and skipped, giving 1. Devices without a power datapoint, or with a
     * null ID or value, are skipped.
     */
    private synchronized int getDeviceOpenStateNumber() {
        int number = 0;
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (device != null) {
                DatapointBean mDatapointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                if (mDatapointBean == null)
                    continue;
                String dpID = mDatapointBean.getId();
                if (dpID != null) {
                    Object obj = device.getDpDataByDpID(Integer.parseInt(dpID));
                    if (obj != null) {
                        if (!obj.equals("")) {
                            // The cast truncates, so 1.7 also counts as on, while 0.9 becomes 0
                            // and does not.
                            int state = (int) Double.parseDouble(obj.toString());
                            if (state == 1) {
                                number++;
                            }
                        }

                    }
                }
            }
        }

        return number;
    }


    /**
     * Queries the greenDAO DatapointBean table for the device's protocolid. It returns the first
     * entry tagged "mode" or "acmode", or null when there is none.
     */
    private DatapointBean getAirConditionModeDataPointBean(ProjectListResponse.Device device) {
        QueryBuilder<DatapointBean> builder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder();
        List<DatapointBean> dps = builder.where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid())).list();

        if (dps != null) {
            for (int i = 0; i < dps.size(); i++) {
                DatapointBean dp = dps.get(i);
                if (dp != null) {
                    String str = dp.getTag();
                    if (str != null) {
                        if (str.equals("mode") || str.equals("acmode")) {
                            return dp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds new message objects on each call, unlike the shared queryDeviceData and devdpmsgBean
     * fields.
     */
    private QueryDeviceData getQueryDevieData(int deviceID, int dpID, Object data) {
        QueryDeviceData queryDeviceData = new QueryDeviceData();
        QueryDeviceData.DevdpmsgBean bean = new QueryDeviceData.DevdpmsgBean();
        bean.setDevid(deviceID);
        bean.setDpid(dpID);
        bean.setData(data);
        queryDeviceData.setDevdpmsg(bean);
        return queryDeviceData;
    }

    //全部KGE点击事件
    @Override
    public void onKGeClick(ProjectListResponse.Device device) {
        // The four scene taps pass values 0 to 3 in this order: KGe 0, DianShi 1, DianYing 2,
        // YouXi 3.
        gotoYingYinZhongKongDetailsActivity(device, 0);
    }

    //全部电视点击事件
    @Override
    public void onDianShiClick(ProjectListResponse.Device device) {
        gotoYingYinZhongKongDetailsActivity(device, 1);
    }

    //全部电影点击事件
    @Override
    public void onDianYingClick(ProjectListResponse.Device device) {
        gotoYingYinZhongKongDetailsActivity(device, 2);
    }

    //游戏场景点击事件
    @Override
    public void onYouXiClick(ProjectListResponse.Device device) {
        gotoYingYinZhongKongDetailsActivity(device, 3);
    }

    /**
     * @param device   显示数据数据
     * @param sceneVal 场景值
     */
    private void gotoYingYinZhongKongDetailsActivity(ProjectListResponse.Device device, int sceneVal) {
        // The detail screen receives the device ID, the whole Device object and the scene value as
        // extras.
        Intent intent = new Intent(getContext(), YingYinZhongKongDetailsActivity.class);
        intent.putExtra("DeviceID", device.getDeviceid());
        intent.putExtra("Device", device);
        intent.putExtra("SceneValue", sceneVal);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread. Parsing is handed to the worker
        // using the same what codes as onMessageResponseListener.
        if (event.getMessage().contains("dpmonitor")) {
            Message message = new Message();

            message.what = 0;
            message.obj = event.getMessage();
            handlerThreadhandler.sendMessage(message);
        }

        if (event.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = event.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }
}
