/*
 * Waits for a smart lock on the current project to report data point 288, asks the user for a
 * name, and then adds a scene trigger for that event on the host. onCreate flattens the project's
 * floors, rooms, functions and devices into lists and keeps the locks. Incoming messages arrive
 * through onMessageResponseListener or receiveRabbitMQMessageEvent and are parsed by content into
 * one of three kinds. Each is posted to handler, which, on a match, stores the device, dp and data
 * and opens EditLockNameDialog. onActivityResult turns those stored values into a TriggerBean,
 * sends a db_sceneaddtg request through MQClient and shows the loading dialog until the reply
 * arrives.
 */
package com.dalranix.second.menred.ui.activity.binding.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.EditLockNameDialog;
import com.dalranix.second.menred.entity.DevDpMsgResponse;
import com.dalranix.second.menred.entity.host.AddSceneTriggerRequest;
import com.dalranix.second.menred.entity.host.AddSceneTriggerResponse;
import com.dalranix.second.menred.entity.host.DpChangeResponse;
import com.dalranix.second.menred.entity.host.DpMonitorResponse;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingLockActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View relativeLayout_back;
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    List<ProjectListResponse.Room> roomList = new ArrayList<>();
    List<ProjectListResponse.Function> functionList = new ArrayList<>();
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();
    /**
     * A subset of deviceList holding only devices of type "smartlock" with protocol id 600.
     * mJudgeExist searches only this list, so if the project has no such lock, no message ever
     * opens the name dialog.
     */
    List<ProjectListResponse.Device> mensuoDeviceList = new ArrayList<>();
    /**
     * Scene passed in the "PorfileBean" Intent extra. Only its scene id is read.
     */
    DownloadScene.PorfileBean porfileBean;
    Dialog dialog;
    /**
     * Stays 0 when the "PorfileBean" extra is absent, and that value is then sent in the trigger
     * request.
     */
    int mSceneId;
    int mCurrentDeviceId;
    int mCurrentDpId;
    /**
     * Holds whatever the message bean's getData returned. After the screen is recreated it holds a
     * String instead, because only the string form is saved.
     */
    Object mCurrentData;
    /**
     * Guards against opening a second name dialog. It is set just before startActivityForResult
     * and cleared in onActivityResult for request 0.
     */
    boolean mNameDialogOpen;
    /**
     * The last trigger built in onActivityResult. It is returned to the caller as the
     * "TriggerBean" extra once the host replies "true".
     */
    DownloadScene.TriggerBean triggerBean;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_lock);
        // State is restored before any message can arrive. Restoring mNameDialogOpen keeps a name
        // dialog that survived recreation from being opened again by the next matching message.
        if (savedInstanceState != null) {
            mCurrentDeviceId = savedInstanceState.getInt("mCurrentDeviceId");
            mCurrentDpId = savedInstanceState.getInt("mCurrentDpId");
            // Saved as a string, which is enough because onActivityResult parses the value through
            // toString and Double.parseDouble.
            mCurrentData = savedInstanceState.getString("mCurrentData");
            mNameDialogOpen = savedInstanceState.getBoolean("mNameDialogOpen");
        }
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        // With no project, floorList keeps its empty list and every derived list stays empty.
        if (project != null) {
            floorList = project.getFloors();
        }
        if (floorList != null) {
            // Flattening runs level by level: floors give rooms, rooms give functions, and
            // functions give devices. Null entries and null child lists are skipped at each level.
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor != null) {
                    if (floor.getRooms() != null) {
                        roomList.addAll(floor.getRooms());
                    }

                }
            }
        }
        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                ProjectListResponse.Room room = roomList.get(i);
                if (room != null) {
                    if (room.getFunctions() != null) {
                        functionList.addAll(room.getFunctions());
                    }

                }
            }
        }
        if (functionList != null) {
            for (int i = 0; i < functionList.size(); i++) {
                ProjectListResponse.Function function = functionList.get(i);
                if (function != null) {
                    if (function.getDevices() != null) {
                        deviceList.addAll(function.getDevices());
                    }
                }
            }
        }
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    if (device.getType() != null) {
                        // Both tests must hold. For example, a device of type "smartlock" with
                        // protocol id 600 is kept, while the same type with any other protocol id
                        // is left out.
                        if (device.getType().equals("smartlock")) {
                            if (device.getProtocolid() == 600) {
                                mensuoDeviceList.add(deviceList.get(i));
                            }
                        }
                    }
                }
            }
        }
        // The extra is optional, so porfileBean may be null here.
        porfileBean = (DownloadScene.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        if (porfileBean != null){
            mSceneId = porfileBean.getSceneid();
        }
        // The loading dialog is shown while the trigger request is pending. It cannot be closed by
        // touching outside, and it is dismissed by the db_sceneaddtg reply.
        dialog = new Dialog(BindingLockActivity.this);
        // Inflated with a null parent, so the loading layout is attached only through
        // setContentView.
        View dialog_view = View.inflate(BindingLockActivity.this,
                R.layout.dialog_loading, null);
        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        // Registered for the screen's whole life: the trigger is sent from onActivityResult, before
        // onResume, and its reply may come back before the screen is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket message) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    /**
     * Parsing happens in the caller's thread, and the UI work is handed to handler. The first
     * three tests are exclusive in the order dpmonitor, devdpmsg, dpchange, so a message
     * containing both "dpmonitor" and "dpchange" is parsed only as a DpMonitorResponse.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        String msg = message.getMessage();
        if (msg.contains("dpmonitor")) {//表示dp监测
            try {
                DpMonitorResponse dpMonitorResponse = gson.fromJson(msg, DpMonitorResponse.class);
                Message message1 = new Message();
                // The what codes 0, 1 and 2 select the matching branch in handleMessage and must
                // stay in step with it.
                message1.what = 0;
                message1.obj = dpMonitorResponse;
                handler.sendMessage(message1);
            } catch (Exception e) {

                // A parse failure only prints the trace, and nothing is posted to handler.
                e.printStackTrace();
            }
        } else if (msg.contains("devdpmsg")) {//表示设备dp消息
            try {
                DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg, DevDpMsgResponse.class);
                Message message1 = new Message();
                message1.what = 1;
                message1.obj = devDpMsgResponse;
                handler.sendMessage(message1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.contains("dpchange")) {
            try {
                DpChangeResponse dpChangeResponse = gson.fromJson(msg, DpChangeResponse.class);
                Message message1 = new Message();
                message1.what = 2;
                message1.obj = dpChangeResponse;
                handler.sendMessage(message1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tested separately from the chain above, so the trigger reply is handled even when the
        // same text also matched one of the data point kinds.
        if (msg.contains("db_sceneaddtg")) {
            try {
                AddSceneTriggerResponse addSceneTriggerResponse = gson.fromJson(msg,AddSceneTriggerResponse.class);
                // Only the exact string "true" closes this screen. Any other reply closes the
                // loading dialog with a toast and keeps the screen open.
                if (addSceneTriggerResponse.getDb_sceneaddtg().equals("true")){
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // Scenes are downloaded again before the result is set, so the caller sees the
                    // new trigger.
                    MainActivity.downloadScene();
                    Intent intent = new Intent();
                    intent.putExtra("TriggerBean",triggerBean);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                } else if (dialog.isShowing()) {
                    dialog.dismiss();
                    Toast.makeText(BindingLockActivity.this, R.string.addFailed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    /**
     * Created with the no-argument constructor during construction of the activity, so it uses the
     * looper of that thread. It processes the posted responses and opens EditLockNameDialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what ==0){
                DpMonitorResponse dpMonitorResponse = (DpMonitorResponse) msg.obj;
                if (dpMonitorResponse != null){
                    DpMonitorResponse.DpmonitorBean dpmonitor = dpMonitorResponse.getDpmonitor();
                    if (dpmonitor != null) {
                        int devid = dpmonitor.getSrcdev();
                        int dpid = dpmonitor.getDpid();
                        // Only data point 288 from a device in mensuoDeviceList opens the name
                        // dialog. A matching message starts EditLockNameDialog unless one is open.
                        if (!mNameDialogOpen && mJudgeExist(devid) && dpid == 288) {//表示智能门锁
                            Log.e(getClass().getSimpleName() + ":", gson.toJson(dpMonitorResponse));
                            // These three fields carry the event into onActivityResult, which
                            // builds the trigger from them. Later matching events are ignored
                            // until the name dialog returns.
                            mCurrentDeviceId = dpmonitor.getSrcdev();
                            mCurrentDpId = dpmonitor.getDpid();
                            mCurrentData = dpmonitor.getData();
                            Intent intent = new Intent(BindingLockActivity.this, EditLockNameDialog.class);
                            mNameDialogOpen = true;
                            startActivityForResult(intent,0);
                        }
                    }
                }
            }else  if (msg.what ==1){
                DevDpMsgResponse devDpMsgResponse = (DevDpMsgResponse) msg.obj;
                if (devDpMsgResponse != null){
                    DevDpMsgResponse.DevdpmsgBean devdpmsg = devDpMsgResponse.getDevdpmsg();
                    if (devdpmsg != null) {
                        int devid = devdpmsg.getDevid();
                        int dpid = devdpmsg.getDpid();
                        if (!mNameDialogOpen && mJudgeExist(devid) && dpid == 288) {//表示智能门锁
                            // The whole response is logged at error level as JSON only when it
                            // matches.
                            Log.e(getClass().getSimpleName() + ":", gson.toJson(devDpMsgResponse));
                            mCurrentDeviceId = devdpmsg.getDevid();
                            mCurrentDpId = devdpmsg.getDpid();
                            mCurrentData = devdpmsg.getData();
                            Intent intent = new Intent(BindingLockActivity.this, EditLockNameDialog.class);
                            mNameDialogOpen = true;
                            startActivityForResult(intent,0);
                        }
                    }
                }
            }else  if (msg.what ==2){
                DpChangeResponse dpChangeResponse = (DpChangeResponse) msg.obj;
                if (dpChangeResponse != null) {
                    DpChangeResponse.DpChangeBean dpChange = dpChangeResponse.getDpChange();
                    if (dpChange != null) {
                        int devid = dpChange.getDevid();
                        int dpid = dpChange.getDpid();
                        if (!mNameDialogOpen && mJudgeExist(devid) && dpid == 288) {//表示智能门锁
                            Log.e(getClass().getSimpleName() + ":", gson.toJson(dpChangeResponse));
                            mCurrentDeviceId = dpChange.getDevid();
                            mCurrentDpId = dpChange.getDpid();
                            mCurrentData = dpChange.getData();
                            Intent intent = new Intent(BindingLockActivity.this, EditLockNameDialog.class);
                            mNameDialogOpen = true;
                            startActivityForResult(intent,0);
                        }
                    }
                }
            }
        }
    };

    /**
     * A linear search by device id that stops at the first match. It returns false for an empty
     * mensuoDeviceList.
     */
    private Boolean mJudgeExist(int deviceid) {
        Boolean exist = false;
        for (int i = 0; i < mensuoDeviceList.size(); i++) {
            if (deviceid == mensuoDeviceList.get(i).getDeviceid()) {
                exist = true;
                break;
            }
        }
        return exist;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for request 0 whatever the result code or data is, so cancelling the name dialog
        // lets the next matching lock message open it again.
        if (requestCode == 0) {
            mNameDialogOpen = false;
        }
        // Without result data, no trigger is built and nothing is sent.
        if (data != null){
            if (requestCode == 0){//修改设备名称
                if (resultCode == Activity.RESULT_OK){//修改设备名称成功
                    // The name comes from the "KeyName" extra and may be null if the dialog did
                    // not set it.
                    String lockname = data.getStringExtra("KeyName");
                    triggerBean = new DownloadScene.TriggerBean();
                    triggerBean.setDevid(mCurrentDeviceId);
                    triggerBean.setDpid(mCurrentDpId);
                    triggerBean.setName(lockname);
                    triggerBean.setMode(5);
                    List<Integer> vals = new ArrayList<>();
                    // Returns before sending, so no request goes out and the loading dialog is not
                    // shown. triggerBean has still been replaced at this point.
                    if (mCurrentData == null) {
                        return;
                    }
                    int val;
                    try {
                        // The value is parsed through its string form and cast to int, which
                        // truncates toward zero. For example, a data value of 1.0 gives "1.0" and
                        // then 1, and "3.7" gives 3. A non-numeric string throws
                        // NumberFormatException, and then nothing is sent.
                        val = (int)Double.parseDouble(mCurrentData.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    vals.add(val);
                    triggerBean.setVal(vals);
                    // The request carries a one-element trigger list under the scene id from
                    // porfileBean.
                    List<DownloadScene.TriggerBean> triggerBeans = new ArrayList<>();
                    triggerBeans.add(triggerBean);
                    AddSceneTriggerRequest addSceneTriggerRequest = new AddSceneTriggerRequest();
                    AddSceneTriggerRequest.DbSceneaddtgBean dbSceneaddtgBean = new AddSceneTriggerRequest.DbSceneaddtgBean();
                    dbSceneaddtgBean.setSceneid(mSceneId);
                    dbSceneaddtgBean.setTrigger(triggerBeans);
                    addSceneTriggerRequest.setDb_sceneaddtg(dbSceneaddtgBean);
                    MQClient.getInstance().sendMessage(gson.toJson(addSceneTriggerRequest));
                    // Shown only after the request is sent. Only the db_sceneaddtg reply handling
                    // dismisses it, since touching outside cannot cancel it.
                    dialog.show();
                }

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mCurrentDeviceId", mCurrentDeviceId);
        outState.putInt("mCurrentDpId", mCurrentDpId);
        // Written as its string form, and null stays null, so the restored value is either a
        // String or null.
        outState.putString("mCurrentData", mCurrentData == null ? null : mCurrentData.toString());
        outState.putBoolean("mNameDialogOpen", mNameDialogOpen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, EventBus would keep delivering
        // events to the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener, so any click here ends the screen without
        // setting a result.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                BindingLockActivity.this.finish();
                break;
        }
    }

    /**
     * EventBus delivers on the main thread. The base handler runs first, then the same content
     * dispatch as onMessageResponseListener posts to handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        String msg = event.getMessage();
        // The order of these tests matters exactly as in onMessageResponseListener: only the first
        // of dpmonitor, devdpmsg and dpchange found in the text is parsed.
        if (msg.contains("dpmonitor")) {//表示dp监测
            try {
                DpMonitorResponse dpMonitorResponse = gson.fromJson(msg, DpMonitorResponse.class);
                Message message1 = new Message();
                message1.what = 0;
                message1.obj = dpMonitorResponse;
                handler.sendMessage(message1);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (msg.contains("devdpmsg")) {//表示设备dp消息
            try {
                DevDpMsgResponse devDpMsgResponse = gson.fromJson(msg, DevDpMsgResponse.class);
                Message message1 = new Message();
                message1.what = 1;
                message1.obj = devDpMsgResponse;
                handler.sendMessage(message1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.contains("dpchange")) {
            try {
                DpChangeResponse dpChangeResponse = gson.fromJson(msg, DpChangeResponse.class);
                Message message1 = new Message();
                message1.what = 2;
                message1.obj = dpChangeResponse;
                handler.sendMessage(message1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // As in onMessageResponseListener, the reply is checked on its own, independent of the
        // data point kinds.
        if (msg.contains("db_sceneaddtg")) {
            try {
                AddSceneTriggerResponse addSceneTriggerResponse = gson.fromJson(msg,AddSceneTriggerResponse.class);
                // Only the exact string "true" finishes the screen and returns the trigger. Any
                // other value dismisses a showing dialog and shows the failure toast.
                if (addSceneTriggerResponse.getDb_sceneaddtg().equals("true")){
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                    MainActivity.downloadScene();
                    Intent intent = new Intent();
                    intent.putExtra("TriggerBean",triggerBean);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                } else if (dialog.isShowing()) {
                    dialog.dismiss();
                    Toast.makeText(BindingLockActivity.this, R.string.addFailed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }
}
