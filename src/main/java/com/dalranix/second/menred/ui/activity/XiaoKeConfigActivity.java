/*
 * Lets the user choose which rooms and which scenes one device answers for, then sends those
 * choices over MQClient. onCreate reads the device ID and name from the launching Intent and
 * labels the screen, then sends two JSON queries for the device's current room and scene lists.
 * Replies reach the Handler through two paths: onMessageResponseListener and the EventBus
 * subscriber. The Handler tells each reply apart by substrings in its text. The two ID lists,
 * mSelectDeviceIDList and mSelectSceneIDList, are shared by the dialogs, the picker results and
 * the submit button. Each change to them is followed by a call that redraws the matching summary
 * label.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.add.device.SelectRoomForShengBiKeActivity;
import com.dalranix.second.menred.add.device.SelectSceneForShengBiKeActivity;
import com.dalranix.second.menred.entity.QueryXiaoKeDevice;
import com.dalranix.second.menred.entity.QueryXiaoKeDeviceResponse;
import com.dalranix.second.menred.entity.QueryXiaoKeScene;
import com.dalranix.second.menred.entity.QueryXiaoKeSceneResponse;
import com.dalranix.second.menred.entity.SetXiaoKeDevice;
import com.dalranix.second.menred.entity.SetXiaoKeScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Device;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Floor;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Project;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse.Room;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小科配置
 */
public class XiaoKeConfigActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private String TAG = XiaoKeConfigActivity.class.getSimpleName();
    View relativeLayout_back;
    TextView title_text;
    /**
     * Working copies of the project, its non-default floors, their rooms and the inner IDs of the
     * chosen rooms. setDeviceNumber2 rebuilds all four each time it turns the device selection
     * into a room count.
     */
    ProjectListResponse.Project currentProject = null;
    List<ProjectListResponse.Floor> floors = null;
    List<ProjectListResponse.Room> roomList = null;
    List<String> mSelectRoomInnerIDList = null;
    Gson gson = new Gson();
    TextView select_she_bei;
    public QueryXiaoKeDeviceResponse mQueryXiaoKeDeviceResponse = null;
    public QueryXiaoKeSceneResponse mQueryXiaoKeSceneResponse = null;
    /**
     * Runs on the main thread, so it can touch views and show toasts. It handles only what == 0.
     * The reply text is matched in a fixed order: get-device, get-scene, set-scene, then
     * set-device. The first substring that matches decides the branch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Parses the current device list. The selection is replaced only when the reply
                // names this screen's device and has at least one ID. A reply for another device,
                // or one with an empty or missing list, leaves the user's selection as it is.
                if (message.contains("getaisdevlist")) {//查询小科设备
                    QueryXiaoKeDeviceResponse response = gson.fromJson(message, QueryXiaoKeDeviceResponse.class);
                    QueryXiaoKeDeviceResponse.GetaisdevlistBean mGetaisdevlistBean = response.getGetaisdevlist();
                    if (mGetaisdevlistBean != null){
                        if(mGetaisdevlistBean.getDevid() == mDeviceID){
                            List<Integer> setDevid = mGetaisdevlistBean.getDevlist();
                            if (setDevid != null){
                                if (setDevid.size() > 0){
                                    mSelectDeviceIDList.clear();
                                    mSelectDeviceIDList.addAll(setDevid);
                                    setDeviceNumber2();
                                }
                            }
                        }
                    }
                }else if (message.contains("getaisscenelist")){//查询小科场景
                    // Same rule for scenes: only a non-empty list for mDeviceID replaces
                    // mSelectSceneIDList and refreshes its label.
                    QueryXiaoKeSceneResponse queryXiaoKeSceneResponse = gson.fromJson(message, QueryXiaoKeSceneResponse.class);
                    if (queryXiaoKeSceneResponse != null){
                        QueryXiaoKeSceneResponse.GetaisscenelistBean getaisscenelist = queryXiaoKeSceneResponse.getGetaisscenelist();
                        if (getaisscenelist != null){
                            if(getaisscenelist.getDevid() == mDeviceID){
                                List<Integer> scenelist = getaisscenelist.getScenelist();
                                if (scenelist != null){
                                    if (scenelist.size() > 0){
                                        mSelectSceneIDList.clear();
                                        mSelectSceneIDList.addAll(scenelist);
                                        setSceneNumber();
                                    }
                                }
                            }
                        }
                    }
                }else if (message.contains("setaisscenelist")){
                    // Success is judged only by whether the text contains "ok" anywhere. A scene
                    // result shows a toast and keeps the screen open.
                    if (message.contains("ok")){
                        Toast.makeText(XiaoKeConfigActivity.this, reconfigureSceneSuccessful,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(XiaoKeConfigActivity.this, reconfigureSceneFailed, Toast.LENGTH_SHORT).show();
                    }
                }else if (message.contains("setaisdevlist")){
                    // A device result that contains "ok" closes the screen. Because submit sends
                    // the scene request first and then the device request, the scene toast can
                    // appear before this one.
                    if (message.contains("ok")){
                        Toast.makeText(XiaoKeConfigActivity.this, reconfigureDeviceSuccessful,Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(XiaoKeConfigActivity.this, reconfigureDeviceFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    /**
     * Device IDs the user chose. The sentinel 2147418113 alone stands for the "all" choice.
     */
    ArrayList<Integer> mSelectDeviceIDList = new ArrayList<>();
    /**
     * One Intent shared by both picker launches. setClass changes its target each time, and extras
     * put by an earlier launch stay on it.
     */
    Intent intent = new Intent();
    private String allRoom;
    private String room;
    private String noRoomSelected;
    /**
     * Takes -1 from getData when the launching Intent has no "DeviceID" extra. Every query and set
     * message carries this value.
     */
    int mDeviceID;
    String mDeviceName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiao_ke_config_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        setTitleText();
        setDeviceNumber2();
        setSceneNumber();
        QueryXiaoKeDevice queryXiaoKeDevice = new QueryXiaoKeDevice(mDeviceID);
        String queryXiaoKeDeviceJson = gson.toJson(queryXiaoKeDevice);
        MQClient.getInstance().sendMessage(queryXiaoKeDeviceJson);
        QueryXiaoKeScene queryXiaoKeScene = new QueryXiaoKeScene(mDeviceID);
        String queryXiaoKeSceneJson = gson.toJson(queryXiaoKeScene);
        MQClient.getInstance().sendMessage(queryXiaoKeSceneJson);
    }

    private void setTitleText() {
        // Title is the device name, a dash, and the localized edit label, for example "Hall-Edit".
        title_text.setText(mDeviceName+"-" + configEdit);
    }

    /**
     * Scene IDs the user chose. The sentinel 2147418114 alone stands for the "all" choice.
     */
    ArrayList<Integer> mSelectSceneIDList = new ArrayList<>();
    TextView select_scene;
    private String scene;
    private String chosen;
    private String allScene;
    private String noSceneSelected;
    private String reconfigureSceneSuccessful;
    private String reconfigureSceneFailed;
    private String reconfigureDeviceSuccessful;
    private String reconfigureDeviceFailed;
    private String configEdit;
    /**
     * A list containing the scene sentinel shows the all-scenes text. Any other non-empty list
     * shows chosen + count + scene; for example, three IDs give chosen + "3" + scene. A null or
     * empty list shows the no-scene text.
     */
    private void setSceneNumber() {
        if (mSelectSceneIDList != null && mSelectSceneIDList.size() > 0){
            if (mSelectSceneIDList.contains(2147418114)){
                select_scene.setText(allScene);
            }else {
                int i = mSelectSceneIDList.size();
                select_scene.setText(chosen+i+scene);
            }
        }else {
            select_scene.setText(noSceneSelected);
        }
    }

    private void setDeviceNumber() {
        if (mSelectDeviceIDList != null && mSelectDeviceIDList.size() > 0){
            if (mSelectDeviceIDList.contains(2147418113)){
                select_she_bei.setText("全部设备");
            }else {
                int i = mSelectDeviceIDList.size();
                select_she_bei.setText("已选择"+i+"个设备");
            }
        }else {
            select_she_bei.setText("未选择设备");
        }
    }

    /**
     * Every label string is loaded once from the application context, so the setters can build
     * text without touching resources again.
     */
    private void getData() {
        reconfigureSceneSuccessful = MyApplication.context.getString(R.string.reconfigureSceneSuccessful);
        reconfigureSceneFailed = MyApplication.context.getString(R.string.reconfigureSceneFailed);
        reconfigureDeviceSuccessful = MyApplication.context.getString(R.string.reconfigureDeviceSuccessful);
        reconfigureDeviceFailed = MyApplication.context.getString(R.string.reconfigureDeviceFailed);
        configEdit = MyApplication.context.getString(R.string.configEdit);
        allScene = MyApplication.context.getString(R.string.allScene);
        chosen = MyApplication.context.getString(R.string.chosen);
        scene = MyApplication.context.getString(R.string.scene);
        noSceneSelected = MyApplication.context.getString(R.string.noSceneSelected);
        room = MyApplication.context.getString(R.string.room);
        allRoom = MyApplication.context.getString(R.string.allRoom);
        noRoomSelected = MyApplication.context.getString(R.string.noRoomSelected);
        Intent intentFormActivity = getIntent();
        // Reads the device's ID and display name passed by the calling screen.
        mDeviceID = intentFormActivity.getIntExtra("DeviceID", -1);
        mDeviceName = intentFormActivity.getStringExtra("DeviceName");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so that EventBus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        select_she_bei.setOnClickListener(this);
        select_scene.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    TextView submit;
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        title_text = (TextView) findViewById(R.id.title_text);
        select_she_bei = (TextView) findViewById(R.id.select_she_bei);
        select_scene = (TextView) findViewById(R.id.select_scene);
        submit = (TextView) findViewById(R.id.submit);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Hands the raw message text to the Handler on the main thread. The listener thread never
        // parses the reply or touches the UI itself.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }


    /**
     * The back button closes the screen. The two selection rows open the choice dialogs. Submit
     * checks both lists, then sends both.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_she_bei:
                showSelectDeviceHintDialog();
                break;
            case R.id.relativeLayout_back: //返回
                finish();
                break;
            case R.id.select_scene:
                showSelectSceneHintDialog();
                break;
            case R.id.submit:{
                // Submit stops with a toast when either list is empty. A null list passes this
                // check. The room list is checked before the scene list, so only the first missing
                // choice is reported.
                if (mSelectDeviceIDList != null){
                    if (mSelectDeviceIDList.size() == 0){
                        Toast.makeText(this, "请选择房间",Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (mSelectSceneIDList != null){
                    if (mSelectSceneIDList.size() == 0){
                        Toast.makeText(this, "请选择场景",Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The scene request is sent before the device request. The screen closes only when
                // the device reply reports success.
                setScene();
                setDevice();
            }
                break;
        }
    }

    /**
     * Wraps mDeviceID and the current device list in a SetXiaoKeDevice and sends its Gson JSON
     * through the shared MQClient. No reply is awaited here; the result comes back through the
     * Handler.
     */
    private void setDevice() {
        SetXiaoKeDevice.SetAisDevList mSetAisDevList = new SetXiaoKeDevice.SetAisDevList();
        mSetAisDevList.setDevid(mDeviceID);
        mSetAisDevList.setDevlist(mSelectDeviceIDList);
        SetXiaoKeDevice mSetAisDeviceList = new SetXiaoKeDevice();
        mSetAisDeviceList.setSetaisdevlist(mSetAisDevList);
        String setDevListJson = gson.toJson(mSetAisDeviceList);
        MQClient.getInstance().sendMessage(setDevListJson);
    }

    /**
     * Scene counterpart of setDevice. The same device ID is sent with the current scene list in a
     * SetXiaoKeScene.
     */
    private void setScene() {
        SetXiaoKeScene.SetAisSceneList mSetAisSceneList = new SetXiaoKeScene.SetAisSceneList();
        mSetAisSceneList.setDevid(mDeviceID);
        mSetAisSceneList.setScenelist(mSelectSceneIDList);
        SetXiaoKeScene mSetXiaoKeScene = new SetXiaoKeScene();
        mSetXiaoKeScene.setSetaisscenelist(mSetAisSceneList);
        String jsonMessage = gson.toJson(mSetXiaoKeScene);
        MQClient.getInstance().sendMessage(jsonMessage);
    }
    /**
     * Offers two choices. "All" swaps the selection for the single sentinel ID at once. "Custom"
     * opens the room picker with request code 3, passing the current IDs so they can be shown as
     * already chosen.
     */
    private void showSelectDeviceHintDialog(){  //选择设备弹窗
        Dialog dialog = new Dialog(this);
        View contentView = View.inflate(this, R.layout.select_device_dialog_layout, null);
        TextView allDeviceView = (TextView) contentView.findViewById(R.id.allDevice);
        allDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectDeviceIDList.clear();
                mSelectDeviceIDList.add(2147418113);
                dialog.dismiss();
                setDeviceNumber2();
            }
        });
        TextView custom = (TextView) contentView.findViewById(R.id.custom);
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sentinel is dropped before the list goes to the picker, so the picker never
                // receives the "all" marker as a real device ID.
                if (mSelectDeviceIDList.contains(2147418113)){
                    mSelectDeviceIDList.clear();
                }
                intent.setClass(XiaoKeConfigActivity.this, SelectRoomForShengBiKeActivity.class);
                intent.putIntegerArrayListExtra("SelectDeviceIDList", mSelectDeviceIDList);
                startActivityForResult(intent,3);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Reuses the device dialog layout and only relabels its first entry. "Custom" opens the scene
     * picker with request code 4.
     */
    private void showSelectSceneHintDialog() { //选择场景弹窗
        Dialog dialog = new Dialog(this);
        View contentView = View.inflate(this, R.layout.select_device_dialog_layout, null);
        TextView allDeviceView = (TextView) contentView.findViewById(R.id.allDevice);
        allDeviceView.setText(allScene);
        allDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectSceneIDList.clear();
                mSelectSceneIDList.add(2147418114);
                dialog.dismiss();
                setSceneNumber();
            }
        });
        TextView custom = (TextView) contentView.findViewById(R.id.custom);
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with devices, the all-scenes sentinel is cleared before the list goes to the
                // picker.
                if (mSelectSceneIDList.contains(2147418114)){
                    mSelectSceneIDList.clear();
                }
                intent.setClass(XiaoKeConfigActivity.this, SelectSceneForShengBiKeActivity.class);
                intent.putIntegerArrayListExtra("SelectSceneIDList", mSelectSceneIDList);
                startActivityForResult(intent,4);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }
    /**
     * Request code 3 returns device IDs and code 4 returns scene IDs. Nothing changes unless the
     * result is RESULT_OK and carries data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (requestCode == 3 && resultCode == Activity.RESULT_OK){
                // Replaces the list object itself with the one the picker returned. The old list
                // is not updated in place.
                mSelectDeviceIDList = data.getIntegerArrayListExtra("SelectDeviceIDList");
                setDeviceNumber2();
            }else if (requestCode == 4 && resultCode == Activity.RESULT_OK){
                mSelectSceneIDList = data.getIntegerArrayListExtra("SelectSceneIDList");
                setSceneNumber();
            }
        }
    }

    /**
     * The device row shows rooms, not devices. Every selected device is mapped to the room that
     * holds it, and the distinct rooms are counted. Example: if devices 5 and 9 sit in room A and
     * device 7 sits in room B, the selection {5, 9} counts one room. A null list leaves the label
     * as it was.
     */
    private void setDeviceNumber2() {
        if (mSelectDeviceIDList != null){
            if (mSelectDeviceIDList.contains(2147418113)){
                select_she_bei.setText(allRoom);
            }else {
                // Reloads the project on each call, so the room count follows the latest project
                // held by MyApplication.
                getProject();
                floors = getFloors();
                roomList = getRooms(floors);
                mSelectRoomInnerIDList = getSelectRoomInnerID(roomList,mSelectDeviceIDList);
                if (mSelectRoomInnerIDList != null){
                    int size = mSelectRoomInnerIDList.size();
                    if (size > 0){
                        select_she_bei.setText(chosen+size+room);
                    }else {
                        select_she_bei.setText(noRoomSelected);
                    }
                }
            }
        }
    }

    /**
     * Builds a separate Project by turning the application's project into JSON and parsing it
     * back. If the application has no project, currentProject keeps its previous value, which may
     * be null.
     */
    private void getProject() {
        Project project = MyApplication.getInstances().getProject();
        if (project != null) {
            String projectJson = gson.toJson(project);
            if (projectJson != null) {
                currentProject = gson.fromJson(projectJson, Project.class);
            }
        }
    }

    /**
     * Gathers the floors whose isdefault is not 1. Floors that are null are skipped. With no
     * project, the result is an empty list, so no rooms are counted.
     */
    private List<Floor> getFloors() {
        List<Floor> floorList = new ArrayList<Floor>();
        if (currentProject != null) {
            List<Floor> floors = currentProject.getFloors();
            if (floors != null) {
                int floorSize = floors.size();
                for (int i = 0; i < floorSize; i++) {
                    Floor floor = floors.get(i);
                    if (floor != null) {
                        int isdefault = floor.getIsdefault();
                        if (isdefault != 1) {
                            floorList.add(floor);
                        }
                    }
                }
            }
        }
        return floorList;
    }

    /**
     * Flattens the rooms of every given floor into one list, in floor order. Floors that are null,
     * or that have no room list, add nothing.
     */
    private List<Room> getRooms(List<Floor> floorList) {
        List<Room> roomList = new ArrayList<Room>();
        if (floorList != null) {
            int floorSize = floorList.size();
            for (int i = 0; i < floorSize; i++) {
                Floor floor = floorList.get(i);
                if (floor != null) {
                    List<Room> floorRooms = floor.getRooms();
                    if (floorRooms != null) {
                        roomList.addAll(floorRooms);
                    }
                }
            }
        }
        return roomList;
    }

    /**
     * Adds one inner ID for each room that holds at least one selected device. Each room appears
     * at most once, so the list size is the room count shown in the label.
     */
    private List<String> getSelectRoomInnerID(List<Room> roomList, ArrayList<Integer> mSelectDeviceIDList) {
        List<String> selectRoomInnerID = new ArrayList<String>();
        if (roomList != null && mSelectDeviceIDList != null) {
            int roomSize = roomList.size();
            for (int j = 0; j < roomSize; j++) {
                Room room = roomList.get(j);
                String roomInnerID = getRoomInnerID(room, mSelectDeviceIDList);
                if (roomInnerID != null) {
                    selectRoomInnerID.add(roomInnerID);
                }
            }
        }
        return selectRoomInnerID;
    }

    /**
     * Returns the room's inner ID as soon as one of its devices is in the selection, and null if
     * none is. The break stops the scan at the first match.
     */
    private String getRoomInnerID(Room room, ArrayList<Integer> mSelectDeviceIDList) {   // 分析房间
        String roomInnerID = null;
        if (room != null && mSelectDeviceIDList != null) {
            List<Device> alldevs = room.getAllDevice(); // 获取设备列表
            if (alldevs != null) {
                int devicesSize = alldevs.size();
                for (int k = 0; k < devicesSize; k++) {
                    Device device = alldevs.get(k);
                    if (device != null) {
                        Integer deviceID = device.getDeviceid();// 获取设备ID
                        // List.contains uses equals on the boxed ID, so a null device ID matches
                        // only if the selection holds a null.
                        if (mSelectDeviceIDList.contains(deviceID)) {
                            roomInnerID = room.getInnerid();// 获取内部id
                            break;
                        }
                    }
                }
            }
        }
        return roomInnerID;
    }

    /**
     * EventBus calls this on the main thread. It still goes through the Handler, so broker
     * messages are handled by the same code, in the same way, as listener replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj =event.getMessage();
        handler.sendMessage(msg);
    }
}
