/*
 * Shows the camera devices of one room in a list and keeps each device's datapoint values in
 * memory, updated from incoming server messages. Messages come either from the client listener
 * callback or from an EventBus event, and are queued to a background HandlerThread by type. There,
 * under a lock on listDevices, the callback stores the value, recounts the powered-on devices and
 * posts codes 0, 1 or 2 to a main-thread handler, which refreshes the adapter or switches the
 * all-on/all-off button. onCreate must start the thread before any message is routed, and
 * onCreateView loads the list, attaches the adapter and sends one query per datapoint.
 */
package com.mitanex.wy.uijz.fragment.roomdetails;

import android.annotation.SuppressLint;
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
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.roomdetalisjz.AllCameraAdapterjz;
import com.mitanex.wy.database.DatapointBean;
import com.mitanex.wy.dialogjz.OpenDeviceHintDialogjz;
import com.mitanex.wy.entityjz.DevDpMsgResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.host.QueryDeviceDatajz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.Parameter;
import com.mitanex.wy.listener.AllCameraAdapterListenerjz;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.C6TCVideoPlayActivityjz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.uijz.fragment.BaseFragment;
import com.mitanex.wy.utiljz.Tools;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")

public class AllCameraFragmentjz extends BaseFragment implements IMibeeClient.OnMibeeClientListener, AllCameraAdapterListenerjz {

    /**
     * Attached to a vertical LinearLayoutManager in initViews, and given its adapter only after
     * that in setAdapterData.
     */
    RecyclerView recycler_view;
    /**
     * Request envelope reused for every power command sent from onActivityResult, together with
     * devdpmsgBean, so each command is serialized right after its fields are set.
     */
    QueryDeviceDatajz queryDeviceData;
    QueryDeviceDatajz.DevdpmsgBean devdpmsgBean;
    /**
     * Shared with the caller when the list constructor is used, so getDeviceList clears and
     * refills the caller's list too. It is also the lock object for the background callback.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    DevDpMsgResponsejz devDpMsgResponse;
    DpMonitorResponsejz dpMonitorResponse;
    Gson gson = new Gson();
    String mRoomInnerID = null;
    /**
     * Its tag is "open" when at least one device reads as powered on and "close" when none do, set
     * by the main handler.
     */
    ImageView all_open_and_close;// 一键全开/全关
    /**
     * Written on the background thread by the callback and read on the main thread when the button
     * is clicked and passed to the dialog.
     */
    int mOpenNumber = 0;
    Handler handlerThreadhandler;
    /**
     * Started in onCreate and quit in onDestroy; its looper serializes all message parsing.
     */
    HandlerThread handlerThread = new HandlerThread("AllMrdqlgRoomFragmentt");
    public AllCameraFragmentjz() {
        queryDeviceData = new QueryDeviceDatajz();
        devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes here show through in
     * the caller's list.
     */
    public AllCameraFragmentjz(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
        queryDeviceData = new QueryDeviceDatajz();
        devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
    }

    /**
     * Runs on the background thread; what 0 is a "dpmonitor" report and what 1 is a "devdpmsg"
     * report, both parsed from JSON text.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          // Holding the list lock keeps getDeviceList from clearing listDevices while a value is
          // being matched and stored.
          synchronized (listDevices) {

            if (msg.what == 0) {
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponsejz.class);
                int deviceID = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpID = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                // For a monitor report, storing, recounting and refreshing happen only when the
                // device belongs to this room.
                if (panduan(deviceID)) {
                    //保存到内存中
                    mSaveDpData(deviceID, dpID, data);
                    mOpenNumber = getDeviceOpenStateNumber();
                    if (mOpenNumber > 0) {
                        handler.sendEmptyMessage(1);
                    } else if (mOpenNumber == 0) {
                        handler.sendEmptyMessage(2);
                    }
                    if (allCameraAdapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }

            if (msg.what == 1) {
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponsejz.class);
                int deviceID = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpID = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                // Membership is checked here, and the value is stored before the count is taken.
                boolean isSave = panduan(deviceID);
                // Unlike the monitor case, the open count is recomputed even for a device outside
                // this room, so the button state is refreshed on every such message.
                if (isSave) {
                    mSaveDpData(deviceID, dpID, data);
                }
                mOpenNumber = getDeviceOpenStateNumber();
                // For example, two cameras whose power datapoints hold "1" and "0" give a count of
                // 1, so code 1 shows the open icon.
                if (mOpenNumber > 0) {
                    handler.sendEmptyMessage(1);
                } else if (mOpenNumber == 0) {
                    handler.sendEmptyMessage(2);
                }
                if (isSave) {
                    if (allCameraAdapter != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            return true;
          }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before events arrive, since receiveRabbitMQMessageEvent posts to
        // handlerThreadhandler created two lines later.
        EventBus.getDefault().register(this);
        handlerThread.setPriority(Thread.MAX_PRIORITY); //最高优先级
        handlerThread.start();
        handlerThreadhandler = new Handler(handlerThread.getLooper(), callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Once quit, messages still queued or sent to handlerThreadhandler are not processed.
        handlerThread.quit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_camera_fragment, null);
        initViews(view);
        // Without a "RoomInnerID" argument, the list passed to the constructor is shown as is.
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        setAdapterData();
        // 初始化所有的设备状态
        initAllDeviceState();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @NonNull
    private List<Parameter> getParameterList(String deviceID, String jsonTags, String jsonParam) {
        List<Parameter> parameterList = new ArrayList<>();
        if (deviceID == null || jsonTags == null || jsonParam == null) {
            return parameterList;
        }
        // A deviceID that is not numeric throws NumberFormatException, which the JSONException
        // catch below does not handle.
        int did = Integer.parseInt(deviceID);
        try {
            JSONArray tag = new JSONArray(jsonTags);
            JSONArray param = new JSONArray(jsonParam);
            if (tag.length() == param.length()) {
                int l = tag.length();
                for (int i = 0; i < l; i++) {
                    String tg = tag.getString(i);
                    int pm = param.getInt(i);
                    Parameter parameter = new Parameter(did, pm, tg);
                    parameterList.add(parameter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parameterList;
    }

    AllCameraAdapterjz allCameraAdapter = null;

    public void setAdapterData() {
        // The adapter wraps the same listDevices instance, so values stored by mSaveDpData appear
        // after notifyDataSetChanged.
        allCameraAdapter = new AllCameraAdapterjz(listDevices, getContext(), this);
        recycler_view.setAdapter(allCameraAdapter);
    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        all_open_and_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tags open the same confirmation dialog with the current open count; which
                // command to send is decided only when the result returns.
                if ("close".equals(all_open_and_close.getTag())) {//点关，
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialogjz.class);
                    intent.putExtra("Function", "cinema");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    // Request code 101 is the only one handled in onActivityResult.
                    startActivityForResult(intent, 101);
                } else if ("open".equals(all_open_and_close.getTag())) {//点开，
                    Intent intent = new Intent(getContext(), OpenDeviceHintDialogjz.class);
                    intent.putExtra("Function", "cinema");
                    intent.putExtra("OpenDeviceNumber", mOpenNumber);
                    startActivityForResult(intent, 101);
                }
            }
        });
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSucc, MibeeMessagePacket msg) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {
        // Matching is by substring on the raw text, so a message containing both keys is queued
        // twice, once for each type.
        if (msg.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = msg.getMessage();
            handlerThreadhandler.sendMessage(message);
        }
        if (msg.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = msg.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket msg) {

    }

    private void getDeviceList() {
        // Locks the same object as the callback, so no background update sees a half-rebuilt list.
        synchronized (listDevices) {
            listDevices.clear();
            if (RoomDetailsActivityjz.devices != null) {
                for (ProjectListResponse.Device device : RoomDetailsActivityjz.devices) {
                    // Keeps only devices of type "camera" whose room id equals mRoomInnerID; a
                    // device with a null room id or type would throw here.
                    if (device.getNewroomid().equals(mRoomInnerID) && device.getType().equals("camera")) {
                        listDevices.add(device);
                    }
                }
            }
        }
    }

    /* 判断从返回的字符串里截取出来的设备ID，是不是当前房间的设备 */
    private boolean panduan(int deviceid) {
        boolean flag = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null && deviceid == listDevices.get(i).getDeviceid()) {
                    return true;
                }
            }
        }
        return flag;
    }

    /**
     * 保存数据到本地内存。
     *
     * @param deviceid 设备id
     * @param dpid     该设备下的dpid值
     * @param data     数据
     */
    private void mSaveDpData(int deviceid, int dpid, Object data) {
        // Every datapoint entry with the matching dpid is overwritten, and no entry is added when
        // the device has none, so unknown dpids are ignored.
        for (Object obj : listDevices) {
            if (obj == null) continue;
            if (obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) obj;
                if (deviceid == device.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dplist = device.getDplist();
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

    /* 查询房间内所有设备每个dpid的数据 */
    private void initAllDeviceState() {
        // One query per datapoint of each device. For example, two cameras with three datapoints
        // each send six messages.
        for (ProjectListResponse.Device device : listDevices) {
            List<ProjectListResponse.DPBean> dplist = device.getDplist();
            for (ProjectListResponse.DPBean bean : dplist) {
                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(device.getDeviceid(), bean.getDpid()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // Tag "open" means some device reads as on, so confirming sends data 0 to
                    // every device. Otherwise data 1 is sent.
                    if (all_open_and_close.getTag().equals("open")) {//关闭所有设备，数值为 0
                        for (ProjectListResponse.Device device : listDevices) {
                            // The power datapoint is looked up by the device's protocol id;
                            // devices without one are skipped and get no command.
                            DatapointBean airConditionPowerDataPointBean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
                            if (airConditionPowerDataPointBean != null) {
                                devdpmsgBean.setData(0);
                                // The datapoint id is stored as text and parsed here, so a
                                // non-numeric id throws NumberFormatException.
                                int dpid = Integer.parseInt(airConditionPowerDataPointBean.getId());
                                devdpmsgBean.setDpid(dpid);
                                devdpmsgBean.setDevid(device.getDeviceid());
                                queryDeviceData.setDevdpmsg(devdpmsgBean);
                                // Serialized straight away, so reusing the shared bean on the next
                                // loop pass does not change this message.
                                MQClient.getInstance().sendMessage(gson.toJson(queryDeviceData));

                            }
                        }
                    } else {//打开所有设备，数值为 1
                        for (ProjectListResponse.Device device : listDevices) {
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
                break;
        }
    }

    /**
     * 获取所有设备当前为开启状态的个数。
     */
    private int getDeviceOpenStateNumber() {
        int openstatenumber = 0;
        // Reads listDevices without taking the lock itself; the callback calls it while already
        // holding it.
        for (int i = 0; i < listDevices.size(); i++) {
            ProjectListResponse.Device device = listDevices.get(i);
            if (device == null) continue;
            DatapointBean airconditiondatabean = Tools.getAirConditionPowerDataPointBean(device.getProtocolid());
            if (airconditiondatabean == null) continue;
            String strDpId = airconditiondatabean.getId();
            if (strDpId == null) continue;
            int intDPID = Integer.parseInt(strDpId);
            Object dpDataByDpID = device.getDpDataByDpID(intDPID);
            if (dpDataByDpID == null) continue;
            // An empty-string value counts as unset, the same as null.
            if (dpDataByDpID.equals("")) continue;
            // The value is parsed as a double and truncated, so "1", "1.0" and "1.9" all count as
            // on, while "0" does not. A non-numeric string throws NumberFormatException.
            if ((int) Double.parseDouble(dpDataByDpID.toString()) == 1) {
                openstatenumber++;
            }
        }
        return openstatenumber;
    }

    /**
     * 获取空调的模式
     *
     * @param device
     */
    private DatapointBean getAirConditionModeDataPointBean(ProjectListResponse.Device device) {
        // Loads every datapoint definition for the device's protocol from the local database, then
        // scans them in order.
        QueryBuilder<DatapointBean> datapointBeanQueryBuilder = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder().where(DatapointBeanDao.Properties.Protocolid.eq(device.getProtocolid()));
        List<DatapointBean> datapointBeans = datapointBeanQueryBuilder.list();
        if (datapointBeans != null) {
            for (int i = 0; i < datapointBeans.size(); i++) {
                DatapointBean datapointBean = datapointBeans.get(i);
                if (datapointBean == null) continue;
                String tag = datapointBean.getTag();
                if (tag == null) continue;
                // Returns the first datapoint tagged "mode" or "acmode"; null if no such datapoint
                // exists.
                if (tag.equals("mode") || tag.equals("acmode")) { // mode是空调的模式
                    return datapointBean;
                }
            }
        }
        return null;
    }

    /**
     * 返回转码协议的封装类型的数据。
     *
     * @param deviceID 设备id
     * @param dpid     dpid值
     * @param data     转码协议数据
     */
    private QueryDeviceDatajz getQueryDevieData(int deviceID, int dpid, Object data) {
        // Builds a new envelope on each call, so unlike the shared fields, its results can be held
        // without being overwritten.
        QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean dpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        dpmsgBean.setDevid(deviceID);
        dpmsgBean.setDpid(dpid);
        dpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(dpmsgBean);
        return queryDeviceData;
    }

    /**
     * Delivered on the main thread; the parsing work is passed on to the background thread in the
     * same way as onMessageResponseListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz eventjz) {
        if (eventjz.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = eventjz.getMessage();
            handlerThreadhandler.sendMessage(message);
        }
        if (eventjz.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = eventjz.getMessage();
            message.what = 1;
            handlerThreadhandler.sendMessage(message);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, where views and the adapter
     * are touched. Code 0 refreshes the list, 1 shows the open icon and 2 shows the close icon.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (allCameraAdapter != null) {
                        allCameraAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (all_open_and_close != null) {
                        all_open_and_close.setImageResource(R.mipmap.ic_blue_open);
                        // The tag is what the click listener and onActivityResult check, so it has
                        // to change along with the image.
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

    @Override
    public void onItemClickListener(ProjectListResponse.Device device) {
        Intent intent = new Intent(getContext(), C6TCVideoPlayActivityjz.class);
        // The video activity receives both the whole device and its id.
        intent.putExtra("Device", device);
        intent.putExtra("DeviceID", device.getDeviceid());
        startActivity(intent);
    }
}
