/*
 * Binds a physical panel key to a scene as a trigger. initData walks the project's floors, rooms,
 * functions and devices, and records the ids of devices with protocol id 0xff as panels. It takes
 * the scene id from the "PorfileBean" extra. Messages from EventBus and from the Mibee listener
 * are both sent to one main-thread handler. A dpmonitor from a listed panel on data point 1 or 2
 * stores the device, data point and value, then opens the key-name dialog. Confirming a name, or a
 * result on request 0, sends a db_sceneaddtg request with a mode-5 trigger. A "true" reply reloads
 * scenes and closes the screen.
 */
package com.mitanex.wy.uijz.activity.binding.key;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mitanex.wy.R;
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
import com.mitanex.wy.utiljz.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定面板按键为场景触发器
 */
public class BindingKeyActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    //title
    View relativeLayout_back;

    /**
     * Flattened copies filled in initData, floors first and each later list built from the one
     * before. They start empty if the project is null.
     */
    List<ProjectListResponse.Floor> floorList = new ArrayList<>();
    List<ProjectListResponse.Room> roomList = new ArrayList<>();
    List<ProjectListResponse.Function> functionList = new ArrayList<>();
    List<ProjectListResponse.Device> deviceList = new ArrayList<>();
    //存放中控面板设备
    List<Integer> key_id_list = new ArrayList<>();

    private String TAG = "BindingKeyActivity";

    //场景ID
    int mSceneId;
    //绑定的Trigger
    DownloadScenejz.TriggerBean triggerBean;
    //设备ID
    int mCurrentDeviceId;
    //数据点ID
    int mCurrentDpId;
    //数据点值
    Object mCurrentData;
    //场景详情 DownloadScenejz.PorfileBean
    DownloadScenejz.PorfileBean porfileBean;

    /**
     * 输入别名弹框
     */
    private Dialog editeNameDialog = null;

    /**
     * Shown once a trigger request is sent. Dismissed when the db_sceneaddtg reply arrives or when
     * the activity is destroyed.
     */
    Dialog loadingDialog = null;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_key);

        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //初始化view
        initView();
        //初始化监听
        initListener();
        //初始化数据
        initData();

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
     * 显示设置别名弹框
     */
    private void showEditNameDialog() {
        // The dialog is normally created in initData already. The isShowing check stops repeated
        // key presses from calling show again.
        if (editeNameDialog == null) {
            editeNameDialog = EditNameDialogUtilsjz.getEditNameDialog(this, editNameListener);
        }
        if (!editeNameDialog.isShowing()) {
            editeNameDialog.show();
        }
    }


    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Takes the same path as the EventBus receiver: a what-0 message handled on the handler's
        // thread.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求页面获取值
        if (data != null) {
            //按键名称
            if (requestCode == 0) {
                // -1 is Activity.RESULT_OK. Results with any other code, a null intent or another
                // request code are ignored.
                if (resultCode == -1) {
                    String keyName = data.getStringExtra("KeyName");
                    triggerBean = new DownloadScenejz.TriggerBean();
                    triggerBean.setDevid(mCurrentDeviceId);
                    triggerBean.setDpid(mCurrentDpId);
                    triggerBean.setName(keyName);
                    triggerBean.setMode(5);
                    List<Integer> valueList = new ArrayList<>();
                    // An empty or null value gives an empty list. A numeric string is truncated to
                    // int, so "1.0" becomes [1]. A non-numeric string makes parseDouble throw.
                    if (mCurrentData != null && !mCurrentData.toString().equals("")) {
                        double data1 = Double.parseDouble(mCurrentData.toString());
                        valueList.add((int) data1);
                    }
                    triggerBean.setVal(valueList);
                    List<DownloadScenejz.TriggerBean> triggerList = new ArrayList<>();
                    triggerList.add(triggerBean);

                    //新增触发器
                    AddSceneTriggerRequestjz addSceneTriggerRequest = new AddSceneTriggerRequestjz();
                    AddSceneTriggerRequestjz.DbSceneaddtgBean db_sceneaddtg = new AddSceneTriggerRequestjz.DbSceneaddtgBean();
                    db_sceneaddtg.setSceneid(mSceneId);
                    db_sceneaddtg.setTrigger(triggerList);
                    addSceneTriggerRequest.setDb_sceneaddtg(db_sceneaddtg);
                    String addSceneTriggerRequestJson = gson.toJson(addSceneTriggerRequest);
                    //发送消息
                    MQClient.getInstance().sendMessage(addSceneTriggerRequestJson);
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                }
            }
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            floorList = project.getFloors();
        }

        //1.楼层，房间，功能
        if (floorList != null) {
            for (int i = 0; i < floorList.size(); i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor != null)
                    if (floor.getRooms() != null)
                        roomList.addAll(floor.getRooms());
            }
        }
        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                ProjectListResponse.Room room = roomList.get(i);
                if (room != null)
                    if (room.getFunctions() != null)
                        functionList.addAll(room.getFunctions());
            }
        }
        if (functionList != null) {
            for (int i = 0; i < functionList.size(); i++) {
                ProjectListResponse.Function function = functionList.get(i);
                if (function != null)
                    if (function.getDevices() != null)
                        deviceList.addAll(function.getDevices());
            }
        }

        //筛选面板
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                ProjectListResponse.Device device = deviceList.get(i);
                if (device != null) {
                    // 0xff (255) is the protocol id that marks panel devices.
                    if (device.getProtocolid() == 0xff) {
                        key_id_list.add(device.getDeviceid());
                    }
                }
            }
        }


        //获取场景详情
        porfileBean = (DownloadScenejz.PorfileBean) getIntent().getSerializableExtra("PorfileBean");
        if (porfileBean != null) {
            //场景ID
            mSceneId = porfileBean.getSceneid();
        }


        //编辑按键名称弹框
        if (editeNameDialog == null)
            editeNameDialog = EditNameDialogUtilsjz.getEditNameDialog(this, editNameListener);

        // Dismissed in the handler and in onDestroy.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        } else if (id == R.id.TextCancel) {
            //取消关闭输入别名弹框
            cancelEditNameDialog();
        }
    }

    /**
     * 取消关闭输入别名弹框
     */
    private void cancelEditNameDialog() {
        if (editeNameDialog != null) {
            editeNameDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (editeNameDialog != null) {
            editeNameDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        // The base class handles the event first. The raw message is then queued to the handler as
        // what 0.
        super.receiveRabbitMQMessageEvent(messageEvent);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = messageEvent.getMessage();
        handler.sendMessage(message);
    }

    /**
     * 编辑按键别名dialog的点击监听
     */
    EditNameListenerjz editNameListener = new EditNameListenerjz() {
        @Override
        public void onMakeSure(String name) {
            // Builds the same request as onActivityResult, using the typed name and the stored
            // device, data point and value. For example, device 30, data point 1, value 2.0 and
            // the name "Door" give trigger devid 30, dpid 1, name "Door", mode 5 and val [2].
            triggerBean = new DownloadScenejz.TriggerBean();
            triggerBean.setDevid(mCurrentDeviceId);
            triggerBean.setDpid(mCurrentDpId);
            //按键名称
            triggerBean.setName(name);
            triggerBean.setMode(5);
            List<Integer> valueList = new ArrayList<>();
            if (mCurrentData != null && !mCurrentData.toString().equals("")) {
                double data = Double.parseDouble(mCurrentData.toString());
                valueList.add((int) data);
            }
            triggerBean.setVal(valueList);
            List<DownloadScenejz.TriggerBean> triggerList = new ArrayList<>();
            triggerList.add(triggerBean);

            //新增触发器
            AddSceneTriggerRequestjz addSceneTriggerRequest = new AddSceneTriggerRequestjz();
            AddSceneTriggerRequestjz.DbSceneaddtgBean db_sceneaddtg = new AddSceneTriggerRequestjz.DbSceneaddtgBean();
            db_sceneaddtg.setSceneid(mSceneId);
            db_sceneaddtg.setTrigger(triggerList);
            addSceneTriggerRequest.setDb_sceneaddtg(db_sceneaddtg);
            String addSceneTriggerRequestJson = gson.toJson(addSceneTriggerRequest);
            //发送消息
            MQClient.getInstance().sendMessage(addSceneTriggerRequestJson);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    };






    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }


    /**
     * Created with the no-argument constructor during construction, so it is bound to the main
     * looper. msg.obj must be a String. The two keyword checks are independent, so a message
     * containing both keywords runs both blocks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //原消息
                String message = (String) msg.obj;
                // Detection works by substring before parsing. Parse failures are caught and only
                // printed.
                if (message.contains("dpmonitor")) {
                    try {
                        DpMonitorResponsejz dpMonitorResponse = gson.fromJson(message, DpMonitorResponsejz.class);
                        if (dpMonitorResponse != null) {
                            DpMonitorResponsejz.DpmonitorBean dpmonitorBean = dpMonitorResponse.getDpmonitor();
                            if (dpmonitorBean != null) {
                                int devID = dpmonitorBean.getSrcdev();
                                int dpID = dpmonitorBean.getDpid();
                                if (key_id_list.contains(devID)) {
                                    // Only data points 1 and 2 open the dialog. Other data points
                                    // from the same panel are logged and dropped.
                                    if (dpID == 0x01 || dpID == 0x02) {
                                        mCurrentDeviceId = dpmonitorBean.getSrcdev();
                                        mCurrentDpId = dpmonitorBean.getDpid();
                                        mCurrentData = dpmonitorBean.getData();
                                        //输入按键别名
                                        showEditNameDialog();
                                    } else {
                                        Log.e(TAG, "dpID不对");
                                    }
                                } else {
                                    Log.e(TAG, "不在设备列表内");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //新增触发器
                if (message.contains("db_sceneaddtg")) {
                    // Dismissed before parsing, so the loading dialog closes on failure as well.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    try {
                        AddSceneTriggerResponsejz addSceneTriggerResponse = gson.fromJson(message, AddSceneTriggerResponsejz.class);
                        String success = addSceneTriggerResponse.getDb_sceneaddtg();
                        // Only the literal string "true" counts as success; on success scenes are
                        // downloaded again and the activity finishes. A missing field, a parse
                        // error or any other value shows the add-failed toast, and the screen
                        // stays open.
                        if (success.equals("true")) {
                            //添加成功，重新下载场景
                            MainActivity.downloadScene();
                            finish();
                        } else {
                            Toast.makeText(BindingKeyActivityjz.this, R.string.addFailed, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(BindingKeyActivityjz.this, R.string.addFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };



}
