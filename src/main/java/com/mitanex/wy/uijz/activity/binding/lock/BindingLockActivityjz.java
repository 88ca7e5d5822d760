/*
 * Lets the user bind a smart lock to a scene by waiting for the lock to report, asking for a key
 * name and then sending an add-trigger request. onCreate flattens the project's floors, rooms,
 * functions and devices into lists, keeps the locks, and reads the scene id from the "PorfileBean"
 * extra. Messages from the client callback and from EventBus go through the same parsing:
 * "dpmonitor" reports are handed to the handler, which launches EditLockNameDialogjz for a
 * matching lock. The name returned to onActivityResult becomes a trigger that is sent through
 * MQClient. A "db_sceneaddtg" reply of "true" returns that trigger to the caller and finishes.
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

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.EditLockNameDialogjz;
import com.mitanex.wy.entityjz.host.AddSceneTriggerRequestjz;
import com.mitanex.wy.entityjz.host.AddSceneTriggerResponsejz;
import com.mitanex.wy.entityjz.host.DpMonitorResponsejz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingLockActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Replaced by the project's own floor list in onCreate, so it can become null if the project
     * returns null floors.
     */
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    List<ProjectListResponse.Room> roomList = new ArrayList<>();
    List<ProjectListResponse.Function> functionList = new ArrayList<>();
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();
    /**
     * Holds only devices whose type is "smartlock" and whose protocolid is 600; mJudgeExist
     * searches just this list.
     */
    List<ProjectListResponse.Device> mensuoDeviceList = new ArrayList<>();

    View relativeLayout_back;
    DownloadScenejz.PorfileBean porfileBean;

    /**
     * Keeps Java's default of 0 when the intent has no PorfileBean extra.
     */
    int mSceneId;//场景ID
    Object mCurrentData;//dpid返回数据中的当前数据
    /**
     * mCurrentDeviceId and mCurrentDpId, together with mCurrentData, are captured by the handler
     * just before the name dialog opens, and onActivityResult reads them to build the trigger.
     */
    int mCurrentDeviceId;
    int mCurrentDpId;
    /**
     * Null until onActivityResult builds it; it is returned to the caller only after the server
     * confirms the add.
     */
    DownloadScenejz.TriggerBean triggerBean;

    /**
     * Loading dialog shown while the add request is pending; it is dismissed only by a successful
     * reply.
     */
    Dialog dialog;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_lock);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);


        // If there is no project, floorList stays the empty list and every later list stays empty.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            floorList = project.getFloors();
        }
        if (floorList != null) {
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor != null && floor.getRooms() != null) {
                    roomList.addAll(floor.getRooms());
                }
            }
        }

        // Each level collects the children of the previous one and skips null entries and null
        // child lists, e.g. floors with 3 and 1 rooms give a roomList of 4.
        if (roomList != null) {
            for (int s = 0; s < roomList.size(); s++) {
                ProjectListResponse.Room room = roomList.get(s);
                if (room != null && room.getFunctions() != null) {
                    functionList.addAll(room.getFunctions());
                }
            }
        }
        if (functionList != null) {
            for (int i = 0; i < functionList.size(); i++) {
                ProjectListResponse.Function function = functionList.get(i);
                if (function != null && function.getDevices() != null) {
                    deviceList.addAll(function.getDevices());
                }
            }
        }
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                // The null check on getType comes before equals, so a device without a type is
                // skipped rather than throwing.
                if (device != null && device.getType() != null && device.getType().equals("smartlock") && device.getProtocolid() == 600) {
                    mensuoDeviceList.add(deviceList.get(i));
                }
            }
        }


        //获取场景信息
        porfileBean = (DownloadScenejz.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        if (porfileBean != null) {
            mSceneId = porfileBean.getSceneid();
        }

        // Built once here and shown from onActivityResult, so it must exist before any result
        // arrives.
        dialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so EventBus messages are handled
        // only while this screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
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
    public void onMessageResponseListener(MibeeMessagePacket msg) {//绑定智能门锁
        String message = msg.getMessage();
        if (message.contains("dpmonitor")) {
            try {
                DpMonitorResponsejz dpMonitorResponse = gson.fromJson(message, DpMonitorResponsejz.class);
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = dpMonitorResponse;
                handler.sendMessage(obtain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Completion happens only when the field is exactly "true"; any other value leaves the
        // dialog showing. A missing field throws inside the try and is ignored.
        if (message.contains("db_sceneaddtg")) {//添加联动
            try {
                AddSceneTriggerResponsejz addSceneTriggerResponse = gson.fromJson(message, AddSceneTriggerResponsejz.class);
                String db_sceneaddtg = addSceneTriggerResponse.getDb_sceneaddtg();
                if (db_sceneaddtg.equals("true")) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    MainActivity.downloadScene();
                    Intent intent = new Intent();
                    // The list screen reads this "TriggerBean" extra in its own onActivityResult.
                    intent.putExtra("TriggerBean", triggerBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
            }

        }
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

    /**
     * Linear scan that stops at the first id match; an empty lock list always gives false.
     */
    private Boolean mJudgeExist(int deviceid) {
        boolean have = false;
        for (int i = 0; i < mensuoDeviceList.size(); i++) {
            if (deviceid == mensuoDeviceList.get(i).getDeviceid()) {
                have = true;
                break;
            }
        }
        return have;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one the handler uses to open the name dialog, and the result must
        // carry a "KeyName" string.
        if (data != null && requestCode == 0 && resultCode == RESULT_OK) {//创建联动
            String keyName = data.getStringExtra("KeyName");
            triggerBean = new DownloadScenejz.TriggerBean();
            triggerBean.setDevid(mCurrentDeviceId);
            triggerBean.setDpid(mCurrentDpId);
            triggerBean.setName(keyName);
            triggerBean.setMode(5);
            List<Integer> integerList = new ArrayList<>();
            // The reported value goes through its string form, is parsed as a double and is
            // truncated. For example, data 3.0 becomes "3.0" and then 3. A non-numeric value
            // throws NumberFormatException out of this method.
            integerList.add((int) Double.parseDouble(mCurrentData.toString()));
            triggerBean.setVal(integerList);

            // The request always carries exactly one trigger.
            List<DownloadScenejz.TriggerBean> triggerBeanList = new ArrayList<>();
            triggerBeanList.add(triggerBean);

            AddSceneTriggerRequestjz addSceneTriggerRequest = new AddSceneTriggerRequestjz();
            AddSceneTriggerRequestjz.DbSceneaddtgBean dbSceneaddtgBean = new AddSceneTriggerRequestjz.DbSceneaddtgBean();
            dbSceneaddtgBean.setSceneid(mSceneId);
            dbSceneaddtgBean.setTrigger(triggerBeanList);
            addSceneTriggerRequest.setDb_sceneaddtg(dbSceneaddtgBean);
            String requestJson = gson.toJson(addSceneTriggerRequest);
            // The server's answer comes back as a "db_sceneaddtg" message, which the two receive
            // methods handle.
            MQClient.getInstance().sendMessage(requestJson);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.relativeLayout_back) {
            finish();

        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        // The base class handles the event first, then this class applies the same parsing as
        // onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(messageEvent);
        String message = messageEvent.getMessage();
        if (message.contains("dpmonitor")) {
            try {
                DpMonitorResponsejz dpMonitorResponse = gson.fromJson(message, DpMonitorResponsejz.class);
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = dpMonitorResponse;
                handler.sendMessage(obtain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (message.contains("db_sceneaddtg")) {//添加联动
            try {
                AddSceneTriggerResponsejz addSceneTriggerResponse = gson.fromJson(message, AddSceneTriggerResponsejz.class);
                String db_sceneaddtg = addSceneTriggerResponse.getDb_sceneaddtg();
                if (db_sceneaddtg.equals("true")) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    MainActivity.downloadScene();
                    Intent intent = new Intent();
                    intent.putExtra("TriggerBean", triggerBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
            }

        }
    }


    /**
     * A default Handler posts to the looper of the thread that creates the activity, so
     * handleMessage can start another activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                DpMonitorResponsejz dpMonitorResponse = (DpMonitorResponsejz) msg.obj;
                if (dpMonitorResponse != null) {
                    DpMonitorResponsejz.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    if (dpmonitor != null) {
                        int srcdev = dpmonitor.getSrcdev();
                        int dpid = dpmonitor.getDpid();
                        // Reports from devices outside the lock list, or with a data point other
                        // than 0x120, are ignored. Every qualifying report opens a new name
                        // dialog.
                        if (mJudgeExist(srcdev) && dpid == 0x120) {
                            Log.e(getClass().getSimpleName() + ":", gson.toJson(dpMonitorResponse));
                            // These values must be stored before the dialog starts, because
                            // onActivityResult depends on them once the name comes back.
                            mCurrentDeviceId = dpmonitor.getSrcdev();
                            mCurrentDpId = dpmonitor.getDpid();
                            mCurrentData = dpmonitor.getData();
                            Intent intent = new Intent(BindingLockActivityjz.this, EditLockNameDialogjz.class);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            }
        }
    };
}
