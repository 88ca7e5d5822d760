/*
 * Lists the room's smart locks and keeps their battery levels current. On view creation it may
 * narrow the device list to the room named by the "RoomInnerID" argument, using the static
 * RoomDetailsActivityjz.devices. It then binds the list to the list view through AllLockAdapterjz
 * and sends one lock-status query per device over MQClient. Replies arrive through the client
 * listener callback or as EventBus events; both post messages containing "lock_getstatus" to the
 * handler, which parses them with Gson, writes the battery into the matching device and refreshes
 * the adapter. EventBus registration runs from onCreate to onDestroy, and tapping a row opens
 * LockDetailsActivityjz with request code 1.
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

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.roomdetalisjz.AllLockAdapterjz;
import com.mitanex.wy.entityjz.doorlock.LockStateResponsejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.lock.LockDetailsActivityjz;
import com.mitanex.wy.uijz.activity.roomdetalis.RoomDetailsActivityjz;
import com.mitanex.wy.uijz.fragment.BaseFragment;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllMenSuoFragmentjz extends BaseFragment implements IMibeeClient.OnMibeeClientListener {
    ImageView all_open_and_close;
    ListView men_suo_list_view;
    AllLockAdapterjz adapter;
    /**
     * Shared by the adapter, the status queries and the battery updates. The one-argument
     * constructor stores the caller's list itself, so filtering and battery writes change that
     * list too.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<>();
    String mRoomInnerID = "";

    public AllMenSuoFragmentjz() {

    }

    /**
     * Keeps a reference to the given list. When a room id is supplied, getDeviceList clears that
     * same list in place and refills it.
     */
    @SuppressLint("ValidFragment")
    public AllMenSuoFragmentjz(List<ProjectListResponse.Device> listDevices) {
        this.listDevices = listDevices;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so lock-status events are delivered for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.all_men_suo_fragment, null);
        initViews(view);
        // Without arguments the room filter is skipped and the constructor list is kept. With
        // arguments but no "RoomInnerID" key, getString gives null and the constructor list is kept.
        if (getArguments() != null) {
            mRoomInnerID = getArguments().getString("RoomInnerID");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mRoomInnerID starts as "" and becomes null only when the arguments lack the key, so
        // filtering runs exactly when a room id was supplied.
        if (getArguments() != null && mRoomInnerID != null) {
            getDeviceList();
        }
        // Binding comes after the filtering so the adapter gets the room's locks. Queries go out
        // after binding so replies find an adapter to refresh.
        setAllChuanGanQi();
        mQuerySmartlock(listDevices);
    }


    public void setAllChuanGanQi() {
        adapter = new AllLockAdapterjz(listDevices, listener, getContext());
        men_suo_list_view.setAdapter(adapter);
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
        if (mibeeMessagePacket.getMessage().contains("lock_getstatus")) {
            // Message.obtain takes a pooled Message aimed at this handler, with what 0 and the raw
            // JSON as obj. Posting it moves parsing and the adapter refresh onto the looper of the
            // thread that built the fragment.
            Message message = Message.obtain(handler, 0, mibeeMessagePacket.getMessage());
            handler.sendMessage(message);
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    private void initViews(View view) {
        all_open_and_close = (ImageView) view.findViewById(R.id.all_open_and_close);
        men_suo_list_view = (ListView) view.findViewById(R.id.men_suo_list_view);
    }


    /**
     * Sends one status query per device, so three locks produce three messages. Results come back
     * asynchronously through the handler, not as a return value.
     */
    public void mQuerySmartlock(List<ProjectListResponse.Device> listDevices) {
        for (ProjectListResponse.Device Device : listDevices) {
            MQClient.getInstance().sendMessage(Tools.mGetQuerySmartlockStateMessage(Device.getDeviceid()));
        }
    }

    // what == 0: lock status message, updates the battery level of the matching lock
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Expects JSON with a lock_getstatus object holding devid and battery. The adapter
                // refresh is skipped while no adapter exists yet.
                LockStateResponsejz lockStateResponse = gson.fromJson(msg.obj.toString(), LockStateResponsejz.class);
                int desdevice = lockStateResponse.getLock_getstatus().getDevid();
                int battery = lockStateResponse.getLock_getstatus().getBattery();
                mSaveSmartLockBattery(desdevice, battery);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    AllLockAdapterjz.Listener listener = new AllLockAdapterjz.Listener() {
        @Override
        public void onItemClick(ProjectListResponse.Device Device) {
            Intent intent = new Intent(getContext(), LockDetailsActivityjz.class);
            intent.putExtra("Device", Device);
            intent.putExtra("DeviceID", Device.getDeviceid());
            startActivityForResult(intent, 1);
        }
    };
    /**
     * Field initializers run at construction, so the parser exists before any message can reach
     * the handler.
     */
    Gson gson = new Gson();


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears listDevices in place, then refills it with the static devices whose newroomid equals
     * mRoomInnerID and whose protocol id is 600. If the static list is null, the result stays
     * empty.
     */
    private void getDeviceList() {
        listDevices.clear();
        if (RoomDetailsActivityjz.devices != null) {
            for (ProjectListResponse.Device Device : RoomDetailsActivityjz.devices) {
                if (Device.getNewroomid().equals(mRoomInnerID) && Device.getProtocolid() == 600) {
                    listDevices.add(Device);
                }
            }
        }
    }

    /**
     * Sets electricity on every device whose id equals desdev, so duplicates all get the value,
     * and an unknown id changes nothing. Example: desdev 12 and batter 80 set device 12's
     * electricity to 80.
     */
    private void mSaveSmartLockBattery(int desdev, int batter) {
        for (Object obj : listDevices) {
            if (obj != null && obj instanceof ProjectListResponse.Device) {
                ProjectListResponse.Device DevList = (ProjectListResponse.Device) obj;
                if (desdev == DevList.getDeviceid()) {
                    DevList.setElectricity(batter);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // Same filter as onMessageResponseListener, so status replies from the EventBus path and
        // from the client callback are handled alike.
        if (event.getMessage().contains("lock_getstatus")) {
            Message message = Message.obtain(handler, 0, event.getMessage());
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
