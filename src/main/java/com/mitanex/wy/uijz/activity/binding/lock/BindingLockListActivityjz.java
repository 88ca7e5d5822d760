/*
 * Shows the lock triggers of one scene and lets the user add or delete them. onCreate reads
 * "SceneID" and calls setData, which parses the project's scenetext JSON, picks the profile with
 * that scene id and rebuilds the list through mSetAdapterList and mSetXianShi. The add buttons
 * open BindingLockActivityjz with the profile, and its returned trigger is appended in
 * onActivityResult. A delete sends a "db_scenedeltg" request. Replies from the client callback and
 * from EventBus both reach the handler, which dismisses the loading dialog on success. A
 * RefreshSceneEventjz reruns setData.
 */
package com.mitanex.wy.uijz.activity.binding.lock;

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
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.lockjz.LockListAdapterjz;
import com.mitanex.wy.entityjz.host.DeleteSceneTriggerRequestjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.RefreshSceneEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingLockListActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Stays -1 when the intent has no "SceneID"; then only a profile whose id is also -1 would
     * match in setData.
     */
    int scene_id = -1;
    View relativeLayout_back;
    View operation;
    View AddLockParent;
    View add_device;
    View LockListParent;
    RecyclerView LockListRecyclerView;
    DownloadScenejz.PorfileBean porfileBean;
    /**
     * Triggers of the chosen profile whose device passed the protocolid filter; the adapter is
     * built from this list.
     */
    List<DownloadScenejz.TriggerBean> triggerBeanList = new ArrayList<>();
    LockListAdapterjz lockListAdapter;

    Dialog dialog;
    /**
     * Index of the trigger most recently sent for deletion.
     */
    int mDeleteIndex = 0;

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
        LockListRecyclerView = (RecyclerView) findViewById(R.id.LockListRecyclerView);
        LockListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        scene_id = intent.getIntExtra("SceneID", -1);

        // Loading dialog shown while a delete request waits for its reply.
        dialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(inflate);

        // Runs last because it fills the RecyclerView and toggles the views found above, and it
        // needs scene_id.
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String TAG = "BindingLockListActivity";

    /**
     * Rebuilds the whole list from the project's current scene data; it is received only between
     * onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshSceneEvent(RefreshSceneEventjz refreshSceneEvent) {
        Log.e(TAG, "重新设置数据");
        setData();
    }

    /**
     * Rebuilt on every mSetAdapterList call, and filtered to protocolid 600 devices;
     * panDuanShiFouWeiMenSuo searches it.
     */
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();

    private Gson gson = new Gson();

    /**
     * 更新adapter数据
     */

    private void mSetAdapterList() {
        // Both lists are cleared first so that repeated setData calls don't stack duplicates.
        if (deviceList != null) {
            deviceList.clear();
        }
        if (triggerBeanList != null) {
            triggerBeanList.clear();
        }


        //第一步 获取到所有的房间
        List<ProjectListResponse.Floor> floorList = MyApplication.getInstances().getProject().getFloors();//获取所有楼层
        List<ProjectListResponse.Room> roomList = new ArrayList<>();
        if (floorList != null && floorList.size() > 0) {
            for (int s = 0; s < floorList.size(); s++) {
                ProjectListResponse.Floor floor = floorList.get(s);
                roomList.addAll(floor.getRooms());
            }
        }

        //第二步 获取到所有的功能区域
        List<ProjectListResponse.Function> functionList = new ArrayList<>();
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i) != null) {
                functionList.addAll(roomList.get(i).getFunctions());
            }
        }

        //第三步 获取到所有的设备
        for (int i = 0; i < functionList.size(); i++) {
            if (functionList.get(i) != null) {
                deviceList.addAll(functionList.get(i).getDevices());
            }
        }


        // Only protocolid is checked here, not the device type. Devices with protocolids 600, 12
        // and 600 leave two entries.
        Iterator<ProjectListResponse.Device> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            ProjectListResponse.Device device = iterator.next();
            int protocolid = device.getProtocolid();
            if (protocolid != 600) {
                iterator.remove();
            }
        }

        // With no matching profile the trigger list stays empty and the add prompt is shown.
        if (porfileBean != null) {
            List<DownloadScenejz.TriggerBean> trigger = porfileBean.getTrigger();
            if (trigger != null) {
                triggerBeanList.addAll(trigger);
            }
        }


        // Keeps only triggers on kept devices. For example, triggers on devices 5 and 9, where
        // only 5 has protocolid 600, leave one row.
        Iterator<DownloadScenejz.TriggerBean> iterator1 = triggerBeanList.iterator();
        while (iterator1.hasNext()) {
            DownloadScenejz.TriggerBean triggerBean = iterator1.next();
            int devid = triggerBean.getDevid();
            if (!panDuanShiFouWeiMenSuo(devid)) {
                iterator1.remove();
            }
        }


        if (triggerBeanList != null) {
            // A new adapter replaces the old one on every rebuild.
            lockListAdapter = new LockListAdapterjz(triggerBeanList, itemClickListener);
            LockListRecyclerView.setAdapter(lockListAdapter);
        }
    }

    /**
     * Scans the whole list without stopping early and returns true if any device id matches.
     */
    private boolean panDuanShiFouWeiMenSuo(int devid) {
        boolean Result = false;
        for (int i = 0; i < deviceList.size(); i++) {
            int deviceid = deviceList.get(i).getDeviceid();
            if (devid == deviceid) {
                Result = true;
            }
        }
        return Result;
    }

    /**
     * No triggers shows the add prompt and hides the list; otherwise the reverse.
     */
    private void mSetXianShi() {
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
        int i = v.getId();
        if (i == R.id.relativeLayout_back) {
            finish();
        } else if (i == R.id.operation) {
            // Both buttons open the same lock screen with request code 0, and its result comes
            // back to onActivityResult below.
            startActivityForResult(new Intent(this, BindingLockActivityjz.class).putExtra("PorfileBean", porfileBean), 0);
        } else if (i == R.id.add_device) {
            startActivityForResult(new Intent(this, BindingLockActivityjz.class).putExtra("PorfileBean", porfileBean), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    //获取Project 中的scenetext
    private void setData() {
        //然后根据sceneid 获取详细的数据
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        // scenetext holds every scene's JSON. A null project would throw here, since getProject is
        // not checked.
        String scenetext = project.getScenetext();//==场景数据
        if (scenetext != null) {
            DownloadScenejz downloadScene = gson.fromJson(scenetext, DownloadScenejz.class);
            if (downloadScene != null) {
                List<DownloadScenejz.PorfileBean> porfile = downloadScene.getPorfile();
                if (porfile != null) {
                    // There is no break, so if several profiles share the scene id the last one
                    // wins.
                    for (DownloadScenejz.PorfileBean bean : porfile) {
                        if (bean != null && bean.getSceneid() == scene_id) {
                            porfileBean = bean;
                        }
                    }
                }
            }
        }
        // The list is rebuilt even when no profile matched, and the view toggle then shows the
        // empty state.
        mSetAdapterList();
        mSetXianShi();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msg) {//删除智能门锁
        String message = msg.getMessage();
        // Every message is forwarded with what 1, and the handler decides whether it is a delete
        // reply.
        Message obtain = handler.obtainMessage();
        obtain.obj = message;
        obtain.what = 1;
        handler.sendMessage(obtain);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msg) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 0 && resultCode == RESULT_OK) {
            // The trigger is appended to the current list and, when present, to the profile's own
            // trigger list. lockListAdapter must be non-null here.
            DownloadScenejz.TriggerBean triggerBean = (DownloadScenejz.TriggerBean) data.getSerializableExtra("TriggerBean");
            if (triggerBean != null) {
                triggerBeanList.add(triggerBean);
                if (porfileBean != null && porfileBean.getTrigger() != null) {
                    porfileBean.getTrigger().add(triggerBean);
                }
                lockListAdapter.notifyDataSetChanged();
                // Switches from the add prompt to the list when the first trigger arrives.
                mSetXianShi();
            }
        }
    }


    /**
     * On a delete reply it dismisses the dialog but doesn't remove the row; the list changes only
     * when setData runs again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                try {
                    String message= (String) msg.obj;
                    // Success needs both substrings anywhere in the text, and a non-string payload
                    // would throw and be ignored.
                    if (message.contains("db_scenedeltg") && message.contains("ok")) {
                        Log.e(TAG, "删除门锁成功");
                        MainActivity.downloadScene();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }catch (Exception e){

                }


            }
        }
    };

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        // Same forwarding as onMessageResponseListener, so both message sources share one handling
        // path.
        super.receiveRabbitMQMessageEvent(messageEvent);
        String message = messageEvent.getMessage();
        Message obtain = handler.obtainMessage();
        obtain.obj = message;
        obtain.what = 1;
        handler.sendMessage(obtain);
    }

    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {
        @Override
        public void onRightAddEmergencyContactClick(int index) {

        }

        @Override
        public void onItemClick(View view, int index) {

        }

        @Override
        public void onRightSetRemarkClick(int index) {

        }

        @Override
        public void onRightDeleteClick(int index) {//删除
            // An out-of-range index is ignored, and no request is sent.
            if (index < triggerBeanList.size()) {//删除场景联动
                mDeleteIndex = index;
                DeleteSceneTriggerRequestjz deleteSceneTriggerRequest = new DeleteSceneTriggerRequestjz();
                DeleteSceneTriggerRequestjz.DbScenedeltgBean dbScenedeltgBean = new DeleteSceneTriggerRequestjz.DbScenedeltgBean();
                // Uses the id from the intent, which equals the profile's id whenever setData
                // found a match.
                dbScenedeltgBean.setSceneid(scene_id);
                List<DownloadScenejz.TriggerBean> triggerBeanListt = new ArrayList<>();
                // Each delete request carries only the one tapped trigger.
                triggerBeanListt.add(triggerBeanList.get(index));
                dbScenedeltgBean.setTrigger(triggerBeanListt);
                deleteSceneTriggerRequest.setDb_scenedeltg(dbScenedeltgBean);
                MQClient instance = MQClient.getInstance();
                String requestJson = gson.toJson(deleteSceneTriggerRequest);
                instance.sendMessage(requestJson);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

        @Override
        public void onPlayAndPauseclick(View view, int index) {

        }

        @Override
        public void openAndColseChildPermissions(int index) {

        }

        @Override
        public void openAndColseLinkage(int index) {

        }
    };
}
