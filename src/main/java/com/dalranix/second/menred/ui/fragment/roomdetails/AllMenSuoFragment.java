/*
 * Shows the room's door locks in a list and keeps each lock's battery level up to date. When a
 * room id argument is present, the device list is rebuilt from the room activity's shared device
 * array. It keeps only devices in that room whose protocol id is 600. The list is then bound to an
 * adapter, and one lock-status query per device goes out through the MQ client. Replies containing
 * "lock_getstatus", arriving as EventBus events or client callbacks, are posted to a Handler,
 * parsed with Gson, and written into the matching device's electricity field before the adapter
 * redraws.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.roomdetalis.AllLockAdapter;
import com.dalranix.second.menred.entity.doorlock.LockStateResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.lock.LockDetailsActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.dalranix.second.menred.ui.fragment.BaseFragment;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllMenSuoFragment extends BaseFragment implements IMibeeClient.OnMibeeClientListener {

    /**
     * Keeps the caller's list object itself, so if getDeviceList runs later its clear() also
     * empties the caller's list.
     */
    public AllMenSuoFragment(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }

    /**
     * With this constructor the list stays the empty ArrayList unless a room id argument lets
     * getDeviceList fill it.
     */
    public AllMenSuoFragment() {

    }

    ImageView all_open_and_close;
    ListView men_suo_list_view;
    AllLockAdapter lockAdapter;
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    /**
     * Set from the "RoomInnerID" argument in onCreateView; null means the constructor's list is
     * shown unfiltered.
     */
    String mRoomInnerID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy, so lock-status events
        // are received for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_men_suo_fragment, null);
        initViews(view);
        if (getArguments() != null) {
            // Read here so the id is already set when onViewCreated decides whether to filter.
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filtering must come first so the adapter and the status queries below both use the
        // room's lock list.
        if (mRoomInnerID != null) {
            getDeviceList();
        }
        setAllChuanGanQi();
        // Sends one query per device; an empty list sends nothing and the list simply shows no
        // items.
        mQuerySmartlock(listDevices);
    }

    public void setAllChuanGanQi() {
        // The adapter holds the same list object, so battery values written by
        // mSaveSmartLockBattery appear on the next notifyDataSetChanged.
        lockAdapter = new AllLockAdapter(this.listDevices, listener, getContext());
        men_suo_list_view.setAdapter(lockAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket msg) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        String response = message.getMessage();
        // A plain substring test, so any message text containing "lock_getstatus" is handed to the
        // parser.
        if (response.contains("lock_getstatus")) {
            Message message1 = Message.obtain(handler, 0, message.getMessage());
            handler.sendMessage(message1);
        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    private void initViews(View view) {
        all_open_and_close = view.findViewById(R.id.all_open_and_close);
        men_suo_list_view = view.findViewById(R.id.men_suo_list_view);
    }

    public void mQuerySmartlock(List<ProjectListResponse.Device> deviceList) {
        for (ProjectListResponse.Device device : deviceList) {
            MQClient.getInstance().sendMessage(Tools.mGetQuerySmartlockStateMessage(device.getDeviceid()));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Opens the lock details screen with the whole device and its id, using request code 1.
     */
    AllLockAdapter.Listener listener = new AllLockAdapter.Listener() {
        @Override
        public void onItemClick(ProjectListResponse.Device device) {
            Intent intent = new Intent(getContext(), LockDetailsActivity.class);
            intent.putExtra("Device", device);
            intent.putExtra("DeviceID", device.getDeviceid());
            startActivityForResult(intent, 1);
        }
    };

    private void getDeviceList() {
        // Clears in place rather than replacing the list, so the adapter and any caller sharing
        // this list see the change.
        listDevices.clear();
        if (RoomDetailsActivity.devices != null) {
            for (ProjectListResponse.Device device : RoomDetailsActivity.devices) {
                // Keeps devices whose new room id equals the argument and whose protocol id is
                // 600.
                if (device.getNewroomid().equals(mRoomInnerID) && device.getProtocolid() == 600) {
                    listDevices.add(device);
                }
            }
        }
    }

    /**
     * 保存 设备返回的具体信息
     *
     * @param devId    设备id
     * @param dpIdData 电量值
     */
    private void mSaveSmartLockBattery(int devId, int dpIdData) {
        // Every entry with a matching id gets the value; an id not in the list changes nothing.
        for (Object deviceO : listDevices) {
            if (deviceO != null && deviceO instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device device = (ProjectListResponse.Device) deviceO;
                if (devId == device.getDeviceid()) {
                    device.setElectricity(dpIdData);
                }
            }
        }
    }


    Gson gson = new Gson();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LockStateResponse dpMonitorResponse;
            if (msg.what == 0) {
                try {
                    // Malformed JSON is dropped silently and the list is left as it was.
                    dpMonitorResponse = gson.fromJson(msg.obj.toString(), LockStateResponse.class);
                } catch (JsonParseException e) {
                    return;
                }
                // Text that parses but has no lock_getstatus object is ignored.
                if (dpMonitorResponse == null || dpMonitorResponse.getLock_getstatus() == null) {
                    return;
                }
                int deviceID = dpMonitorResponse.getLock_getstatus().getDevid();
                int dpId = dpMonitorResponse.getLock_getstatus().getBattery();
                mSaveSmartLockBattery(deviceID, dpId);
                // The adapter is null until onViewCreated runs, so early replies update the data
                // without a redraw.
                if (lockAdapter != null) {
                    lockAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Takes the same Handler path as onMessageResponseListener, so both sources are parsed
        // identically on the main thread.
        if (event.getMessage().contains("lock_getstatus")) {
            Message message = Message.obtain(handler, 0, event.getMessage());
            handler.sendMessage(message);
        }
    }

}
