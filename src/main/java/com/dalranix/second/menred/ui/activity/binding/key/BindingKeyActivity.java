/*
 * Lets the user bind a key to a scene by pressing a physical key and then naming it. onCreate
 * flattens the project's floors, rooms, functions and devices into lists and keeps the ids of
 * devices whose protocol id is 255. Incoming text arrives through both onMessageResponseListener
 * and the RabbitMQ event, and both routes post it to one Handler. A "dpmonitor" report for data
 * point 1 or 2 from a kept device stores the device, data point and value, then opens the name
 * dialog. Confirming the name sends a db_sceneaddtg request for the scene from the "PorfileBean"
 * extra, and a reply of "true" refreshes scenes and closes the screen.
 */
package com.dalranix.second.menred.ui.activity.binding.key;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.host.AddSceneTriggerRequest;
import com.dalranix.second.menred.entity.host.AddSceneTriggerResponse;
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
import com.dalranix.second.menred.util.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Messages reach this screen both as client callbacks and as EventBus events, and both end in the
 * same Handler branch.
 */
public class BindingKeyActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Each level is flattened once in onCreate from the one before it, and only deviceList and
     * key_id_list are read after that.
     */
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    List<ProjectListResponse.Room> roomList = new ArrayList<>();
    List<ProjectListResponse.Function> functionList = new ArrayList<>();
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();

    /**
     * Only dpmonitor reports whose srcdev is in this list open the name dialog; a device listed
     * under two functions appears here twice, which does not change the contains check.
     */
    List<Integer> key_id_list = new ArrayList<>();
    private String TAG = "BindingKeyActivity";
    View relativeLayout_back;
    /**
     * Taken from the PorfileBean extra; it stays 0 when the extra is absent.
     */
    int mSceneId;
    /**
     * One dialog instance is reused across presses, so its EditText keeps whatever was typed the
     * last time.
     */
    private Dialog editeNameDialog = null;
    /*当前操作的deviceID*/
    int mCurrentDeviceId;
    /*当前操作的DPID*/
    int mCurrentDpId;
    /**
     * The raw data value from the last accepted dpmonitor report; it is turned into an int only
     * when a trigger is built.
     */
    Object mCurrentData;
    /**
     * The scene profile passed in by the list screen; in this class it is only read for its scene
     * id.
     */
    DownloadScene.PorfileBean porfileBean;
    /*创建的TriggerBean*/
    DownloadScene.TriggerBean triggerBean;
    Dialog loadingDialog = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_key);
        // Registered here and unregistered in onDestroy, so events keep arriving while the screen
        // is paused or stopped.
        EventBus.getDefault().register(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        // With no project, floorList stays the empty list created with the field, and no key ids
        // are collected.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            // getFloors may return null, which is why every list below is null-checked before its
            // loop.
            floorList = project.getFloors();
        }
        /*添加房间*/
        if (floorList != null) {
            // Each pass appends the children of every non-null entry, for example two floors with
            // 3 and 1 rooms give roomList four rooms, and the same is done for functions and
            // devices.
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor != null) {
                    if (floor.getRooms() != null) {
                        roomList.addAll(floor.getRooms());
                    }
                }
            }
        }

        /*添加功能*/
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
        /*添加设备*/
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
        /*收集按键设备ID*/
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    // Protocol id 255 is the only filter that separates key devices from all
                    // others here.
                    if (device.getProtocolid() == 255) {
                        key_id_list.add(device.getDeviceid());
                    }
                }
            }
        }

        // The list screen puts this extra with its current profile, which may be null when no
        // scene matched.
        porfileBean = (DownloadScene.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        if (porfileBean != null) {
            mSceneId = porfileBean.getSceneid();
        }

        // Built eagerly; showEditNameDialog rebuilds it if it is ever null.
        editeNameDialog = EditNameDialogUtils.getEditNameDialog(this, editNameListener);
        loadingDialog = LoadingDialogUtils.getDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示获取键名称弹窗
     */
    private void showEditNameDialog() {
        if (editeNameDialog == null) {
            editeNameDialog = EditNameDialogUtils.getEditNameDialog(this, editNameListener);
        }
        // If a second key press arrives while the dialog is open, the dialog is not shown again,
        // but the current fields are overwritten, so confirming uses the latest press.
        if (!editeNameDialog.isShowing()) {
            editeNameDialog.show();
        }
    }

    /**
     * Created on the thread that builds the activity, so text posted from client threads is parsed
     * and acted on there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://接收返回的信息
                    // Only what 0 is ever sent, and its obj is always the raw message text.
                    String message = (String) msg.obj;
                    /*获取dpmonitor*/
                    if (message.contains("dpmonitor")) {
                        try {
                            DpMonitorResponse monitorResponse = gson.fromJson(message, DpMonitorResponse.class);
                            if (monitorResponse != null) {
                                DpMonitorResponse.DpmonitorBean dpmonitorBean = monitorResponse.getDpmonitor();
                                if (dpmonitorBean != null) {
                                    int srcDev = dpmonitorBean.getSrcdev();
                                    int dpID = dpmonitorBean.getDpid();
                                    // Example: srcdev 12 in key_id_list with dpid 2 opens the
                                    // dialog; the same device with dpid 3 is only logged, and an
                                    // unknown device is logged as not in the list.
                                    if (key_id_list.contains(srcDev)) {
                                        if (dpID == 1 || dpID == 2) {
                                            mCurrentDeviceId = dpmonitorBean.getSrcdev();
                                            mCurrentDpId = dpmonitorBean.getDpid();
                                            mCurrentData = dpmonitorBean.getData();
                                            showEditNameDialog();
                                        } else {
                                            android.util.Log.e(TAG, "dpID不对");
                                        }
                                    } else {
                                        android.util.Log.e(TAG, "不在设备列表内");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    /*添加触发器返回*/
                    if (message.contains("db_sceneaddtg")) {
                        try {
                            AddSceneTriggerResponse addSceneTriggerResponse = gson.fromJson(message, AddSceneTriggerResponse.class);
                            // Comparing from the literal side means a null field counts as
                            // failure, as does any value other than "true".
                            if ("true".equals(addSceneTriggerResponse.getDb_sceneaddtg())) {
                                // The scene data is reloaded before closing; the loading dialog is
                                // dismissed in onDestroy.
                                MainActivity.downloadScene();
                                finish();
                            } else {
                                if (loadingDialog != null)
                                    loadingDialog.dismiss();
                                Toast.makeText(BindingKeyActivity.this, R.string.addFailed, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            Toast.makeText(BindingKeyActivity.this, R.string.addFailed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {
        // Called from the client side; the text is queued to the Handler rather than handled here.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = messagePacket.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds and sends the same trigger request as editNameListener.onMakeSure, only taking
        // the name from the "KeyName" extra of a request-code-0 result.
        if (data != null) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    String keyName = data.getStringExtra("KeyName");
                    triggerBean = new DownloadScene.TriggerBean();
                    triggerBean.setDevid(mCurrentDeviceId);
                    triggerBean.setDpid(mCurrentDpId);
                    triggerBean.setName(keyName);
                    // Every trigger built on this screen uses mode 5.
                    triggerBean.setMode(5);
                    List<Integer> valList = new ArrayList<>();
                    if (mCurrentData != null) {
                        if (!mCurrentData.toString().equals("")) {
                            // The value goes through Double, then is cast, so "1.0" becomes 1 and
                            // "2.7" becomes 2; null or empty data leaves the value list empty.
                            valList.add((int) Double.parseDouble(mCurrentData.toString()));
                        }
                    }
                    triggerBean.setVal(valList);
                    List<DownloadScene.TriggerBean> triggerBeanList = new ArrayList<>();
                    triggerBeanList.add(triggerBean);

                    AddSceneTriggerRequest addSceneTriggerRequest = new AddSceneTriggerRequest();
                    AddSceneTriggerRequest.DbSceneaddtgBean dbSceneaddtgBean = new AddSceneTriggerRequest.DbSceneaddtgBean();
                    dbSceneaddtgBean.setSceneid(mSceneId);
                    dbSceneaddtgBean.setTrigger(triggerBeanList);
                    addSceneTriggerRequest.setDb_sceneaddtg(dbSceneaddtgBean);
                    String addSceneTriggerRequestJson = gson.toJson(addSceneTriggerRequest);
                    // The outcome comes back later as a db_sceneaddtg message handled by the
                    // Handler, which hides the loading dialog or closes the screen.
                    MQClient.getInstance().sendMessage(addSceneTriggerRequestJson);
                    if (loadingDialog != null)
                        loadingDialog.show();
                }
            }
        }
    }

    /**
     * Called by the dialog from EditNameDialogUtils after it has already dismissed itself.
     */
    EditNameListener editNameListener = new EditNameListener() {
        @Override
        public void onMakeSure(String keyName) {
            // The dialog is opened only from the dpmonitor path, so these fields hold the press
            // that opened it or a later one.
            triggerBean = new DownloadScene.TriggerBean();
            triggerBean.setDevid(mCurrentDeviceId);
            triggerBean.setDpid(mCurrentDpId);
            triggerBean.setName(keyName);
            triggerBean.setMode(5);
            List<Integer> valList = new ArrayList<>();
            if (mCurrentData != null) {
                if (!mCurrentData.toString().equals("")) {
                    valList.add((int) Double.parseDouble(mCurrentData.toString()));
                }
            }
            triggerBean.setVal(valList);
            List<DownloadScene.TriggerBean> triggerBeanList = new ArrayList<>();
            triggerBeanList.add(triggerBean);

            AddSceneTriggerRequest addSceneTriggerRequest = new AddSceneTriggerRequest();
            AddSceneTriggerRequest.DbSceneaddtgBean dbSceneaddtgBean = new AddSceneTriggerRequest.DbSceneaddtgBean();
            dbSceneaddtgBean.setSceneid(mSceneId);
            dbSceneaddtgBean.setTrigger(triggerBeanList);
            addSceneTriggerRequest.setDb_sceneaddtg(dbSceneaddtgBean);
            String addSceneTriggerRequestJson = gson.toJson(addSceneTriggerRequest);
            MQClient.getInstance().sendMessage(addSceneTriggerRequestJson);
            if (loadingDialog != null)
                loadingDialog.show();
        }
    };

    @Override
    public void onClick(View v) {
        // The back area closes the screen without sending anything.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.TextCancel:
                cancelEditNameDialog();
                break;
        }
    }

    /**
     * Hides the name dialog without sending a trigger.
     */
    private void cancelEditNameDialog() {
        if (editeNameDialog != null) {
            editeNameDialog.dismiss();
        }
    }

    /**
     * The remaining client callbacks do nothing here; only message responses are acted on.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket messagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket downloadPacket) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket transLoginSuccessPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and dismissing both dialogs stops further events reaching this instance
        // and keeps the dialog windows from outliving the activity.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (editeNameDialog != null)
            editeNameDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Already on the main thread, but the text is still queued to the Handler so both delivery
        // routes share one path.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }
}
