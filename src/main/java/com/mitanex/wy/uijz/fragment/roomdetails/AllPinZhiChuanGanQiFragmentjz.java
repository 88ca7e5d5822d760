/*
 * Lists a room's air-sensor devices and keeps their data-point values current. In onCreateView it
 * may swap the device list for the room's "airsensor" devices taken from
 * RoomDetailsActivityjz.devices, then binds that list through AllAirSensorAdapterjz. onViewCreated
 * then sends one query per data point of every device over MQClient. Replies reach the handler
 * from the client listener or from EventBus: "dpmonitor" messages go as what 0 and "devdpmsg" as
 * what 1. Each is parsed with Gson, checked against the shown device ids by panduan, stored into
 * the matching data point and followed by an adapter refresh. EventBus registration runs from
 * onCreate to onDestroy, and tapping a row opens AirBoxDetailsActivityjz with request code 1.
 */
package com.mitanex.wy.uijz.fragment.roomdetails;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.roomdetalisjz.AllAirSensorAdapterjz;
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
import com.mitanex.wy.uijz.activity.AirBoxDetailsActivityjz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllPinZhiChuanGanQiFragmentjz extends Fragment implements IMibeeClient.OnMibeeClientListener {
    ImageView all_open_and_close;
    AllAirSensorAdapterjz adapter;
    /**
     * Each instance holds its own list. getDeviceList replaces it with a new list for this room,
     * leaving the list the caller passed in untouched.
     */
    public List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    String mRoomInnerID = null;
    /**
     * Static, so every instance shares this field and each initViews call overwrites it.
     * setAllChuanGanQi binds to whichever list view was inflated most recently.
     */
    public static ListView chuan_gan_qi_list_view;
    /**
     * Holds the last parsed dpmonitor reply, overwritten by each new one. devDpMsgResponse does
     * the same for devdpmsg replies.
     */
    DpMonitorResponsejz dpMonitorResponse;
    DevDpMsgResponsejz devDpMsgResponse;

    @SuppressLint("ValidFragment")
    public AllPinZhiChuanGanQiFragmentjz(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    public AllPinZhiChuanGanQiFragmentjz() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(MyApplication.context, R.layout.all_kong_qi_pin_zhi_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        // mRoomInnerID starts as null, so filtering runs only when the arguments carry
        // RoomInnerID. Otherwise the constructor's list is shown unfiltered.
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        // Must follow getDeviceList, because that method assigns a new list object and the adapter
        // has to receive the filtered one.
        setAllChuanGanQi();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Queries are sent only after the list and adapter exist, so a reply's refresh can reach
        // the adapter.
        initAllDeviceState();
    }


    public void setAllChuanGanQi() {
        adapter = new AllAirSensorAdapterjz(listDevices, listener, getContext());
        chuan_gan_qi_list_view.setAdapter(adapter);
    }


    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        chuan_gan_qi_list_view = (ListView) view.findViewById(R.id.chuan_gan_qi_list_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Both checks always run, so a message containing both "dpmonitor" and "devdpmsg" is
        // posted twice: once as what 0 and once as what 1.
        if (mibeeMessagePacket.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = mibeeMessagePacket.getMessage();
            handler.sendMessage(message);
        }
        if (mibeeMessagePacket.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = mibeeMessagePacket.getMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }


    // what == 0: dpmonitor message, what == 1: devdpmsg message
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A dpmonitor reply names its device as desdev. A reply for a device not in
                // listDevices fails panduan and changes nothing.
                dpMonitorResponse = gson.fromJson(msg.obj.toString(), DpMonitorResponsejz.class);
                int desDevice = dpMonitorResponse.getDpmonitor().getDesdev();
                int dpid = dpMonitorResponse.getDpmonitor().getDpid();
                Object data = dpMonitorResponse.getDpmonitor().getData();
                boolean b = panduan(desDevice);
                if (b) {
                    mSaveDpData(desDevice, dpid, data);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }

            }
            if (msg.what == 1) {
                // A devdpmsg reply names its device as devid; from there the flow is the same as
                // for what 0.
                devDpMsgResponse = gson.fromJson(msg.obj.toString(), DevDpMsgResponsejz.class);
                int devid = devDpMsgResponse.getDevdpmsg().getDevid();
                int dpid = devDpMsgResponse.getDevdpmsg().getDpid();
                Object data = devDpMsgResponse.getDevdpmsg().getData();
                boolean booleans = panduan(devid);
                if (booleans) {
                    mSaveDpData(devid, dpid, data);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }
    };
    AllAirSensorAdapterjz.Listener listener = new AllAirSensorAdapterjz.Listener() {
        @Override
        public void onItemClick(ProjectListResponse.Device airData) {
            Intent intent = new Intent(getContext(), AirBoxDetailsActivityjz.class);
            intent.putExtra("Device", airData);
            intent.putExtra("DeviceID", airData.getDeviceid());
            startActivityForResult(intent, 1);
        }
    };
    Gson gson = new Gson();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Sends one query per pair of device and data point. Two sensors with three data points each
     * produce six messages.
     */
    private void initAllDeviceState() {
        for (ProjectListResponse.Device devList : listDevices) {
            List<ProjectListResponse.DPBean> dplist = devList.getDplist();
            for (ProjectListResponse.DPBean dpList : dplist) {

                MQClient.getInstance().sendMessage(Tools.mGetQueryMessage(devList.getDeviceid(), dpList.getDpid()));
            }
        }
    }

    /**
     * Builds a new QueryDeviceDatajz whose DevdpmsgBean carries the given devid, dpid and data.
     */
    private QueryDeviceDatajz getQueryDevieData(int devid, int dpid, Object data) {
        QueryDeviceDatajz queryDeviceData = new QueryDeviceDatajz();
        QueryDeviceDatajz.DevdpmsgBean devdpmsgBean = new QueryDeviceDatajz.DevdpmsgBean();
        devdpmsgBean.setDevid(devid);
        devdpmsgBean.setDpid(dpid);
        devdpmsgBean.setData(data);
        queryDeviceData.setDevdpmsg(devdpmsgBean);
        return queryDeviceData;
    }

    // Whether the given device id belongs to the shown devices
    private boolean panduan(int desDevice) {
        // Returns true at the first non-null device with a matching id, and false for a null list
        // or no match. Example: device ids 5 and 9 give true for 9 and false for 7.
        boolean b = false;
        if (listDevices != null) {
            for (int i = 0; i < listDevices.size(); i++) {
                if (listDevices.get(i) != null) {
                    if (desDevice == listDevices.get(i).getDeviceid()) {
                        return true;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Writes data into every data point with a matching dpid, on every device with a matching id.
     * Example: desDevice 5, dpId 2 and data 23.4 set device 5's dpid-2 entry to 23.4, leaving its
     * other data points unchanged.
     */
    private void mSaveDpData(int desDevice, int dpId, Object data) {
        for (Object obj : listDevices) {
            if (obj != null && obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device realDevice = (ProjectListResponse.Device) obj;
                if (desDevice == realDevice.getDeviceid()) {
                    List<ProjectListResponse.DPBean> dplist = realDevice.getDplist();
                    for (ProjectListResponse.DPBean dpbean : dplist) {
                        int dpid = dpbean.getDpid();
                        if (dpid == dpId) {
                            dpbean.setData(data);
                        }
                    }
                    // Stores back the same list that was read, whose entries were already updated
                    // in place.
                    realDevice.setDplist(dplist);
                }
            }
        }
    }

    /**
     * Keeps the static devices whose newroomid equals mRoomInnerID and whose type is "airsensor".
     * If the static list is null, the new list stays empty.
     */
    private void getDeviceList() {
        listDevices = new ArrayList<>();
        if (RoomDetailsActivityjz.devices != null) {
            for (ProjectListResponse.Device Device : RoomDetailsActivityjz.devices) {
                if (Device.getNewroomid().equals(mRoomInnerID) && Device.getType().equals("airsensor")) {
                    listDevices.add(Device);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // Same routing as onMessageResponseListener, so EventBus replies and client-callback
        // replies update the list alike.
        if (event.getMessage().contains("dpmonitor")) {
            Message message = new Message();
            message.what = 0;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        }
        if (event.getMessage().contains("devdpmsg")) {
            Message message = new Message();
            message.obj = event.getMessage();
            message.what = 1;
            handler.sendMessage(message);
        }

    }


    /**
     * Saves nothing and skips super. After recreation, the no-argument constructor leaves the list
     * empty unless the arguments carry RoomInnerID.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

}
