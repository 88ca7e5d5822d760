/*
 * Shows the door-lock triggers bound to one scene and lets the user add or delete them. onCreate
 * reads the scene id from the intent and calls setData. setData parses the project's scene JSON
 * and picks the matching profile. mSetAdapterList then keeps only triggers whose device has
 * protocol id 600, and mSetXianShi switches between the empty "add" panel and the list. Deleting
 * sends a request through MQClient and shows a loading dialog; replies from the netty listener or
 * from EventBus both go through the Handler, which on a success reply calls
 * MainActivity.downloadScene() and dismisses the dialog. A RefreshSceneEvent re-runs setData, and
 * EventBus registration lasts from onResume to onPause.
 */
package com.dalranix.second.menred.ui.activity.binding.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.lock.LockListAdapter;
import com.dalranix.second.menred.entity.host.DeleteSceneTriggerRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshSceneEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定门锁列表界面
 */

public class BindingLockListActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    View relativeLayout_back, operation, AddLockParent, add_device;

    View LockListParent;
    RecyclerView LockListRecyclerView;
    LockListAdapter lockListAdapter;

    Dialog dialog;

    /**
     * Stays -1 when the intent has no "SceneID" extra; setData then matches only a profile whose
     * sceneid is -1, so otherwise porfileBean stays null and the list is empty.
     */
    int scene_id = -1;
    /**
     * The list handed to LockListAdapter; mSetAdapterList clears and refills it in place and
     * onActivityResult appends to it, so adapter positions are indices into this list, as
     * onRightDeleteClick assumes.
     */
    List<DownloadScene.TriggerBean> triggerBeanList = new ArrayList<>();

    /**
     * Profile whose sceneid equals scene_id, chosen by setData; null until a match is found, and
     * passed unchanged to BindingLockActivity.
     */
    DownloadScene.PorfileBean porfileBean;

    /**
     * Index of the trigger most recently sent for deletion.
     */
    int mDeleteIndex = 0;
    private String TAG = "BindingLockListActivity";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_lock_list);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        operation = findViewById(R.id.operation);
        operation.setOnClickListener(this);
        AddLockParent = findViewById(R.id.AddLockParent);
        AddLockParent.setOnClickListener(this);
        add_device = findViewById(R.id.add_device);
        add_device.setOnClickListener(this);
        LockListParent = findViewById(R.id.LockListParent);
        LockListRecyclerView = findViewById(R.id.LockListRecyclerView);
        LockListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        // -1 is the fallback when the extra is absent.
        scene_id = intent.getIntExtra("SceneID", -1);

        // One loading dialog is built here and reused: onRightDeleteClick shows it and the Handler
        // dismisses it after a success reply.
        dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(view);

        // The first fill happens here, before onResume registers with EventBus, so the list does
        // not wait for a refresh event.
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, and only while this activity is registered (between onResume
     * and onPause); rebuilds the list from the project's current scene text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshSceneEvent(RefreshSceneEvent event) {
        Log.e(TAG, "重新设置数据");
        setData();
    }

    /**
     * Devices of the current project that pass the protocol filter; panDuanShiFouWeiMenSuo
     * searches it, so it must be filled before triggers are filtered.
     */
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();

    /**
     * Flattens floors, rooms, functions and devices, keeps devices with protocol id 600, copies
     * the profile's triggers and drops those whose devid is not one of those devices, then
     * installs a new adapter. Example: triggers with devid 5 and 9, where only device 9 has
     * protocol 600, leave just the devid 9 trigger.
     */
    private void mSetAdapterList() {
        if (deviceList != null) {
            deviceList.clear();
        }
        if (triggerBeanList != null) {
            triggerBeanList.clear();
        }
        // An empty floor list leaves both the device list and the trigger list empty.
        List<ProjectListResponse.Floor> floorList = MyApplication.getInstances().getProject().getFloors();
        List<ProjectListResponse.Room> roomList = new ArrayList<>();
        if (floorList != null && floorList.size() > 0) {
            for (int i = 0; i < floorList.size(); i++) {
                roomList.addAll(floorList.get(i).getRooms());
            }
        }

        List<ProjectListResponse.Function> functionList = new ArrayList<>();
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i) != null) {
                functionList.addAll(roomList.get(i).getFunctions());
            }
        }

        for (int i = 0; i < functionList.size(); i++) {
            if (functionList.get(i) != null) {
                deviceList.addAll(functionList.get(i).getDevices());
            }
        }
        Iterator<ProjectListResponse.Device> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            int protocolid = iterator.next().getProtocolid();
            // Only protocol id 600 survives; membership in this filtered list is what
            // panDuanShiFouWeiMenSuo treats as being a lock.
            if (protocolid != 600) {
                iterator.remove();
            }
        }
        // When no profile matched the scene id, nothing is added and the list stays empty.
        if (porfileBean != null) {
            List<DownloadScene.TriggerBean> TriggerList = porfileBean.getTrigger();
            if (TriggerList != null) {
                triggerBeanList.addAll(TriggerList);
            }
        }
        Iterator<DownloadScene.TriggerBean> triggerIterator = triggerBeanList.iterator();
        while (triggerIterator.hasNext()) {
            int devid = triggerIterator.next().getDevid();
            boolean panDuan = panDuanShiFouWeiMenSuo(devid);
            if (!panDuan) {
                triggerIterator.remove();
            }
        }
        // A new adapter replaces the old one on every call, so later notifyDataSetChanged calls
        // act on the adapter built here.
        if (triggerBeanList != null) {
            lockListAdapter = new LockListAdapter(triggerBeanList, itemClickListener);
            LockListRecyclerView.setAdapter(lockListAdapter);
        }
    }

    /**
     * 判断该设备是否是门锁
     */
    private boolean panDuanShiFouWeiMenSuo(int devid) {
        // Linear scan over deviceList; true if any device id equals devid, false when deviceList
        // is empty.
        boolean isTrueDevid = false;
        for (int i = 0; i < deviceList.size(); i++) {
            int deviceid = deviceList.get(i).getDeviceid();
            if (devid == deviceid) {
                isTrueDevid = true;
            }
        }
        return isTrueDevid;
    }

    /**
     * 设置是否显示
     */
    private void mSetXianShi() {
        // Must be called after any change to the trigger list's size, otherwise the wrong panel
        // stays visible.
        if (triggerBeanList.size() > 0) {
            AddLockParent.setVisibility(View.GONE);
            LockListParent.setVisibility(View.VISIBLE);
        } else {
            AddLockParent.setVisibility(View.VISIBLE);
            LockListParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.operation:
            case R.id.add_device:
                // Both the toolbar button and the empty-state button use request code 0, which
                // onActivityResult checks; porfileBean may be null here.
                startActivityForResult(new Intent(this, BindingLockActivity.class).putExtra("PorfileBean", porfileBean), 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events arrive only while the screen is in the
        // foreground.
        EventBus.getDefault().register(this);
    }

    private Gson gson = new Gson();

    /***
     * 数据设置
     */
    private void setData() {
        // If scenetext is null, the previous porfileBean is kept and the list is rebuilt from it.
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        if (scenetext != null) {
            DownloadScene downloadScene = gson.fromJson(scenetext, DownloadScene.class);
            if (downloadScene != null) {
                List<DownloadScene.PorfileBean> profilelist = downloadScene.getPorfile();
                if (profilelist != null) {
                    for (DownloadScene.PorfileBean porfileBean1 : profilelist) {
                        if (porfileBean1 != null) {
                            int sceneid = porfileBean1.getSceneid();
                            // Every profile is scanned without stopping, so if several share the
                            // scene id the last one wins.
                            if (sceneid == scene_id) {
                                porfileBean = porfileBean1;
                            }
                        }
                    }
                }
            }
        }
        mSetAdapterList();
        mSetXianShi();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void openAndColseChildPermissions(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {

        }

        @Override
        public void onRightDeleteClick(int Index) {
            if (Index < triggerBeanList.size()) {
                mDeleteIndex = Index;
                DeleteSceneTriggerRequest request = new DeleteSceneTriggerRequest();
                DeleteSceneTriggerRequest.DbScenedeltgBean db_scenedeltg = new DeleteSceneTriggerRequest.DbScenedeltgBean();
                db_scenedeltg.setSceneid(scene_id);
                List<DownloadScene.TriggerBean> trigger = new ArrayList<>();
                trigger.add(triggerBeanList.get(Index));
                db_scenedeltg.setTrigger(trigger);
                request.setDb_scenedeltg(db_scenedeltg);
                // Sent as JSON text; the outcome arrives later as a message that the Handler
                // inspects.
                MQClient.getInstance().sendMessage(gson.toJson(request));
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }
    };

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
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Forwards the reply text to the Handler with what = 1, the same path as RabbitMQ events,
        // so both sources are handled in one place.
        String message = packet.getMessage();
        Message message1 = handler.obtainMessage();
        message1.obj = message;
        message1.what = 1;
        handler.sendMessage(message1);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    /**
     * Built without a Looper argument, so it runs on the thread that created the activity, the
     * main thread, where touching the dialog is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    String obj = (String) msg.obj;
                    // Success is a substring test: the reply must contain both "db_scenedeltg" and
                    // "ok" anywhere. Any other message is ignored and the dialog stays up;
                    // exceptions such as a null obj are swallowed.
                    if (obj.contains("db_scenedeltg") && obj.contains("ok")) {
                        Log.e(TAG, "删除门锁成功");
                        MainActivity.downloadScene();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                DownloadScene.TriggerBean triggerBean = (DownloadScene.TriggerBean) data.getSerializableExtra("TriggerBean");
                if (triggerBean != null) {
                    triggerBeanList.add(triggerBean);
                    lockListAdapter.notifyDataSetChanged();
                    mSetXianShi();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the event first, then the message enters the same Handler path as
        // netty replies.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        Message message1 = handler.obtainMessage();
        message1.obj = message;
        message1.what = 1;
        handler.sendMessage(message1);
    }
}
