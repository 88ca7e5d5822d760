/*
 * An Android screen that edits which devices and which scenes are attached to one device,
 * identified by the DeviceID intent extra. On creation it loads localized texts and extras, fills
 * the labels, and sends one device query and one scene query through MQClient. Replies reach
 * onMessageResponseListener or receiveRabbitMQMessageEvent, and both post them to the handler,
 * which picks the reply type by substring and refreshes the two selection lists. The lists can
 * also be changed through the choice dialogs or through two selection activities (request codes 3
 * and 4), and in each list a single marker value stands for "all". Submit sends the scene update
 * and then the device update, and a successful device reply closes the screen.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.addjz.device.jzSelectRoomForShengBiKeActivity;
import com.mitanex.wy.addjz.device.jzSelectSceneForShengBiKeActivity;
import com.mitanex.wy.entityjz.QueryXiaoKeDeviceResponsejz;
import com.mitanex.wy.entityjz.QueryXiaoKeDevicejz;
import com.mitanex.wy.entityjz.QueryXiaoKeSceneResponsejz;
import com.mitanex.wy.entityjz.QueryXiaoKeScenejz;
import com.mitanex.wy.entityjz.SetXiaoKeDevicejz;
import com.mitanex.wy.entityjz.SetXiaoKeScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小可
 */
public class XiaoKeConfigActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private String TAG="XiaoKeConfigActivity";
    /**
     * Localized texts are filled by getData from MyApplication.context and stay null until then,
     * so getData must run before setTitleText, setSceneNumber or setDeviceNumber2 read them.
     */
    private String reconfigureSceneSuccessful;
    private String reconfigureSceneFailed;
    private String reconfigureDeviceSuccessful;
    private String reconfigureDeviceFailed;
    private String configEdit;
    private String allScene;
    private String chosen;
    private String scene;
    private String noSceneSelected;

    private String room;
    private String allRoom;
    private String noRoomSelected;

    /**
     * Taken from the DeviceID extra, or -1 when it is absent. It goes into every query and set
     * message and is also used to drop replies whose devid is a different device.
     */
    int mDeviceID;
    String mDeviceName;

    View relativeLayout_back;
    TextView title_text;
    TextView select_she_bei;
    TextView select_scene;
    TextView submit;

    /**
     * Working copies rebuilt by setDeviceNumber2 each time it runs the room count: a project
     * snapshot, its non-default floors, their rooms, and the inner IDs of rooms that contain a
     * selected device.
     */
    ProjectListResponse.Project currentProject=null;
    List<ProjectListResponse.Floor> floors=null;
    List<ProjectListResponse.Room> roomList=null;
    List<String> mSelectRoomInnerIDList=null;

    /**
     * One Gson instance serializes the outgoing requests and parses the incoming replies.
     */
    Gson gson=new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiao_ke_config_activity);
        // Registration lets receiveRabbitMQMessageEvent get events, and onDestroy undoes it.
        EventBus.getDefault().register(this);

        initView();
        initListener();
        // getData has to come before setTitleText and the label setters, because they read the
        // texts and the device name it loads.
        getData();

        setTitleText();
        // Both lists are still empty at this point, so the labels show noRoomSelected and
        // noSceneSelected until the query replies or a user choice change them.
        setDeviceNumber2();
        setSceneNumber();
        QueryXiaoKeDevicejz queryXiaoKeDevice=new QueryXiaoKeDevicejz(mDeviceID);
        // Each query's reply is matched in the handler by the substrings getaisdevlist and
        // getaisscenelist.
        MQClient.getInstance().sendMessage(gson.toJson(queryXiaoKeDevice));

        QueryXiaoKeScenejz queryXiaoKeScene=new QueryXiaoKeScenejz(mDeviceID);
        MQClient.getInstance().sendMessage(gson.toJson(queryXiaoKeScene));
    }

    private void setTitleText() {
        // Joins the device name and the configEdit text with a dash. For example, the name Hall
        // and the text Edit give Hall-Edit.
        title_text.setText(this.mDeviceName+"-"+configEdit);
    }

    public QueryXiaoKeDeviceResponsejz mQueryXiaoKeDeviceResponse=null;
    public QueryXiaoKeSceneResponsejz mQueryXiaoKeSceneResponse=null;
    /**
     * A list holding the all-scenes marker anywhere shows allScene, whatever else it holds.
     * Otherwise the count is shown: for [5, 9, 12] the label becomes chosen + "3" + scene, and an
     * empty or null list shows noSceneSelected.
     */
    private void setSceneNumber() {
        if(this.mSelectSceneIDList!=null && this.mSelectSceneIDList.size()>0) {

            // 2147418114 表示全部场景
            if(this.mSelectSceneIDList.contains(2147418114))
            {
                select_scene.setText(allScene);
            }else{
                // Counts list entries, so a repeated ID is counted twice.
                int num=this.mSelectSceneIDList.size();
                select_scene.setText(chosen+num+scene);
            }
        }else{
            select_scene.setText(noSceneSelected);
        }
    }

    private void setDeviceNumber() {
        // Uses the same three-way labelling as setSceneNumber, but for device IDs. It counts them
        // directly with fixed Chinese text, while setDeviceNumber2 maps the IDs to rooms.
        if(this.mSelectDeviceIDList!=null && this.mSelectDeviceIDList.size()>0) {

            // 2147418113 表示全部设备
            if(this.mSelectDeviceIDList.contains(2147418113))
            {
                select_she_bei.setText("全部设备");
            }else{
                int num=this.mSelectDeviceIDList.size();
                select_she_bei.setText("已选择"+num+"个设备");
            }
        }else{
            select_she_bei.setText("未选择设备");
        }
    }

    private void getData() {
        this.reconfigureSceneSuccessful=MyApplication.context.getString(R.string.reconfigureSceneSuccessful);
        this.reconfigureSceneFailed=MyApplication.context.getString(R.string.reconfigureSceneFailed);
        this.reconfigureDeviceSuccessful=MyApplication.context.getString(R.string.reconfigureDeviceSuccessful);
        this.reconfigureDeviceFailed=MyApplication.context.getString(R.string.reconfigureDeviceFailed);
        this.configEdit=MyApplication.context.getString(R.string.configEdit);
        this.allScene=MyApplication.context.getString(R.string.allScene);
        this.chosen=MyApplication.context.getString(R.string.chosen);
        this.scene=MyApplication.context.getString(R.string.scene);
        this.noSceneSelected=MyApplication.context.getString(R.string.noSceneSelected);


        this.room=MyApplication.context.getString(R.string.room);
        this.allRoom=MyApplication.context.getString(R.string.allRoom);
        this.noRoomSelected=MyApplication.context.getString(R.string.noRoomSelected);

        // With no DeviceID extra this falls back to -1, and then only replies with devid -1 are
        // accepted.
        this.mDeviceID=getIntent().getIntExtra("DeviceID", -1);
        this.mDeviceName=getIntent().getStringExtra("DeviceName");
    }

    /**
     * 重新回到界面调的
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 退出时销毁监听器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化点击监听器
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        select_she_bei.setOnClickListener(this);
        select_scene.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 查找控件
     *
     */
    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        title_text = (TextView) findViewById(R.id.title_text);
        select_she_bei = (TextView) findViewById(R.id.select_she_bei);
        select_scene = (TextView) findViewById(R.id.select_scene);
        submit = (TextView) findViewById(R.id.submit);
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * updates views on that thread. Only what 0 is handled, and the raw message text is tested by
     * substring in the order shown.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case 0:
                {
                    String message = (String) msg.obj;
                    //host方控制小可数据
                    if ((message.contains("getaisdevlist"))) {
                        QueryXiaoKeDeviceResponsejz responsejz = gson.fromJson(message, QueryXiaoKeDeviceResponsejz.class);
                        QueryXiaoKeDeviceResponsejz.GetaisdevlistBean bean=responsejz.getGetaisdevlist();
                        // Replies for another devid are ignored. A null or empty devlist leaves
                        // the current selection as it is, so an empty server list never clears the
                        // user's choice.
                        if(bean!=null && bean.getDevid()==mDeviceID) {
                            List<Integer> ids=bean.getDevlist();
                            if(ids!=null && ids.size()>0)
                            {
                                // Clearing and refilling keeps the same list object, which the
                                // custom dialog later puts into the intent.
                                mSelectDeviceIDList.clear();
                                mSelectDeviceIDList.addAll(ids);
                                setDeviceNumber2();
                            }
                        }
                    }else if ((message.contains("getaisscenelist"))) {
                        QueryXiaoKeSceneResponsejz responsejz = gson.fromJson(message, QueryXiaoKeSceneResponsejz.class);
                        if(responsejz!=null) {
                            QueryXiaoKeSceneResponsejz.GetaisscenelistBean bean2 = responsejz.getGetaisscenelist();
                            if (bean2 != null && bean2.getDevid() == mDeviceID) {
                                List<Integer> ids=bean2.getScenelist();
                                if(ids!=null && ids.size()>0)
                                {
                                    mSelectSceneIDList.clear();
                                    mSelectSceneIDList.addAll(ids);
                                    setSceneNumber();
                                }
                            }
                        }
                    }else if ((message.contains("setaisscenelist")))  {
                        // Success is judged by the text ok appearing anywhere in the raw reply,
                        // not by a parsed field.
                        if(message.contains("ok")) {
                            Toast.makeText(XiaoKeConfigActivityjz.this, reconfigureSceneSuccessful, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(XiaoKeConfigActivityjz.this, reconfigureSceneFailed, Toast.LENGTH_SHORT).show();
                        }
                    }else if ((message.contains("setaisdevlist")))  {
                        if(message.contains("ok")) {
                            Toast.makeText(XiaoKeConfigActivityjz.this, reconfigureDeviceSuccessful, Toast.LENGTH_SHORT).show();
                            // Only a successful device update closes the screen. The scene reply
                            // is not waited for, so it may come after finish.
                            finish();
                        }else{
                            Toast.makeText(XiaoKeConfigActivityjz.this, reconfigureDeviceFailed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Holds the selected device IDs, or the single all-devices marker. onActivityResult replaces
     * this object outright with the list returned by the room selector.
     */
    ArrayList<Integer> mSelectDeviceIDList=new ArrayList<Integer>();
    /**
     * One Intent is shared by both selection launches. setClass retargets it each time, and an
     * extra put by an earlier launch stays on it next to the new one.
     */
    Intent intent=new Intent();

    ArrayList<Integer> mSelectSceneIDList=new ArrayList<Integer>();
    @Override
    public void onMessageResponseListener(MibeeMessagePacket response) {
        // The packet may come in on a client thread, so its text is posted to the handler instead
        // of touching views here.
        android.os.Message msg=handler.obtainMessage();
        msg.what=0;
        msg.obj=response.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * 返回、选择设备、选择场景和提交按钮的控制器
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.select_she_bei:
                showSelectDeviceHintDialog();
                break;
            case R.id.select_scene:
                showSelectSceneHintDialog();
                break;
            case R.id.submit:
                // An empty device list stops submit before anything is sent. A null list passes
                // this check.
                if(this.mSelectDeviceIDList!=null && mSelectDeviceIDList.size()==0)
                {
                    Toast.makeText(this,"请选择房间", Toast.LENGTH_LONG).show();
                    return;
                }
                if(this.mSelectSceneIDList!=null && mSelectSceneIDList.size()==0)
                {
                    Toast.makeText(this,"请选择场景", Toast.LENGTH_LONG).show();
                }
                // The scene update is sent before the device update, but the two replies are
                // handled in whatever order they arrive.
                setScene();
                setDevice();
                break;

        }
    }

    /**
     * Wraps the devid and the current device list, marker included, in SetXiaoKeDevicejz and sends
     * it as Gson JSON. The list is passed to the request object, not copied here.
     */
    private void setDevice() {
        SetXiaoKeDevicejz.SetAisDevList setAisDevList=new SetXiaoKeDevicejz.SetAisDevList();
        setAisDevList.setDevid(mDeviceID);
        setAisDevList.setDevlist(this.mSelectDeviceIDList);
        SetXiaoKeDevicejz setXiaoKeDevicejz=new SetXiaoKeDevicejz();
        setXiaoKeDevicejz.setSetaisdevlist(setAisDevList);
        MQClient.getInstance().sendMessage(gson.toJson(setXiaoKeDevicejz));
    }

    private void setScene() {
        SetXiaoKeScenejz.SetAisSceneList setAisSceneList=new SetXiaoKeScenejz.SetAisSceneList();
        setAisSceneList.setDevid(mDeviceID);
        setAisSceneList.setScenelist(this.mSelectSceneIDList);
        SetXiaoKeScenejz setXiaoKeScenejz=new SetXiaoKeScenejz();
        setXiaoKeScenejz.setSetaisscenelist(setAisSceneList);
        MQClient.getInstance().sendMessage(gson.toJson(setXiaoKeScenejz));
    }

    /**
     * 开启一个显示选择设备的对话框
     */
    private void showSelectDeviceHintDialog() {

        // The all choice replaces the whole selection with the single marker 2147418113 and
        // refreshes the label to allRoom.
        final Dialog dialog = new Dialog(this);
        View contentView = View.inflate(this, R.layout.select_device_dialog_layout, null);
        TextView allDevice = (TextView) contentView.findViewById(R.id.allDevice);
        allDevice.setOnClickListener(new View.OnClickListener() {//设备点击监听器
            @Override
            public void onClick(View v) {
                mSelectDeviceIDList.clear();
                mSelectDeviceIDList.add(Integer.valueOf(2147418113));
                dialog.dismiss();
                setDeviceNumber2();

            }
        });
        TextView custom = (TextView) contentView.findViewById(R.id.custom);
        custom.setOnClickListener(new View.OnClickListener() {//自定义点击监听器
            @Override
            public void onClick(View v) {
                // The marker is removed before the selector opens, so the room selector starts
                // empty rather than receiving it. An explicit list is passed on as the current
                // choice.
                if(mSelectDeviceIDList.contains(2147418113))
                {
                    mSelectDeviceIDList.clear();
                }
                intent.setClass(XiaoKeConfigActivityjz.this, jzSelectRoomForShengBiKeActivity.class);
                intent.putIntegerArrayListExtra("SelectDeviceIDList",mSelectDeviceIDList);
                // Request code 3 is what onActivityResult checks to accept the returned device
                // list.
                startActivityForResult(intent, 3);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 开启一个显示选择场景的对话框
     */
    private void showSelectSceneHintDialog() {

        final Dialog dialog = new Dialog(this);
        // Reuses the device dialog layout and relabels only the all item with allScene. The custom
        // item keeps the layout's text.
        View contentView = View.inflate(this, R.layout.select_device_dialog_layout, null);
        TextView allDevice = (TextView) contentView.findViewById(R.id.allDevice);
        allDevice.setText(allScene);
        allDevice.setOnClickListener(new View.OnClickListener() {//全部场景点击监听器
            @Override
            public void onClick(View v) {
                mSelectSceneIDList.clear();
                mSelectSceneIDList.add(Integer.valueOf(2147418114));
                dialog.dismiss();
                setSceneNumber();

            }
        });
        TextView custom = (TextView) contentView.findViewById(R.id.custom);
        custom.setOnClickListener(new View.OnClickListener() {//自定义点击监听器
            @Override
            public void onClick(View v) {
                // As with devices, the all-scenes marker is dropped before launching, so the scene
                // selector starts from an empty list.
                if(mSelectSceneIDList.contains(2147418114))
                {
                    mSelectSceneIDList.clear();
                }
                intent.setClass(XiaoKeConfigActivityjz.this, jzSelectSceneForShengBiKeActivity.class);
                intent.putIntegerArrayListExtra("SelectSceneIDList",mSelectSceneIDList);
                // Request code 4 routes the returned list into mSelectSceneIDList.
                startActivityForResult(intent, 4);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * intent返回数据，第三个为选择设备，第四个为选择场景
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections or a null data intent leave both lists untouched. A result that
        // matches replaces the list object and refreshes its label.
        if(data!=null) {
            if (requestCode == 3 && resultCode == RESULT_OK) {
                mSelectDeviceIDList = data.getIntegerArrayListExtra("SelectDeviceIDList");
                setDeviceNumber2();
            } else if (requestCode == 4 && resultCode == RESULT_OK) {
                mSelectSceneIDList = data.getIntegerArrayListExtra("SelectSceneIDList");
                setSceneNumber();
            }
        }
    }

    /**
     * A null list leaves the label unchanged, and the marker shows allRoom. Otherwise the label
     * counts rooms, not devices: with devices 7 and 8 in room A and device 9 in room B, the count
     * is 2 and the label becomes chosen + "2" + room. getSelectRoomInnerID always returns a list,
     * so the null branch is never taken, and zero shows noRoomSelected.
     */
    private void setDeviceNumber2() {
        if(this.mSelectDeviceIDList!=null  ) {
            if(this.mSelectDeviceIDList.contains(2147418113))
            {
                select_she_bei.setText(allRoom);
            }
            else {
                getProject();
                floors=getFloors();
                roomList=getRooms(floors);
                mSelectRoomInnerIDList=getSelectRoomInnerID(roomList, mSelectDeviceIDList);
                if(mSelectRoomInnerIDList!=null)
                {
                    int num = mSelectRoomInnerIDList.size();
                    if(num>0) {
                        select_she_bei.setText(chosen + num + room);
                    }
                    else{
                        select_she_bei.setText(noRoomSelected);
                    }
                }
            }
        }
    }

    /**
     * 获取项目的信息（包括楼层、房间在内）
     */
    private void getProject() {
        // The Gson round trip gives currentProject its own object tree apart from the
        // application's project. When the application has no project, the previous snapshot is
        // kept.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();

        if (project != null) {
            String projectJson=gson.toJson(project);
            if(projectJson!=null) {
                currentProject = gson.fromJson(projectJson, ProjectListResponse.Project.class);//此处深拷贝
            }
        }

    }

    /**
     * 从项目中获取所有的楼层
     * @return
     */
    private List<ProjectListResponse.Floor> getFloors() {
        List<ProjectListResponse.Floor> floorList=new ArrayList<ProjectListResponse.Floor>();
        if(currentProject!=null) {
            List<ProjectListResponse.Floor> floors=currentProject.getFloors();
            if(floors!=null) {
                int size=floors.size();
                for(int i=0;i<size;i++)
                {
                    ProjectListResponse.Floor floor=floors.get(i);
                    if(floor!=null) {
                        // Floors whose isdefault is 1 are skipped, so devices in their rooms never
                        // count toward the room total.
                        if (floor.getIsdefault() != 1) {
                            floorList.add(floor);
                        }
                    }
                }
            }
        }
        return floorList;
    }

    /**
     * 从所有的楼层中，抽取出所有的房间
     * @param floors
     * @return
     */
    private List<ProjectListResponse.Room> getRooms(List<ProjectListResponse.Floor> floors) {

        List<ProjectListResponse.Room> allRooms=new ArrayList<>();
        if(floors!=null)
        {
            int floorSize=floors.size();
            for(int i=0;i<floorSize;i++)
            {
                ProjectListResponse.Floor floor=floors.get(i);
                if(floor!=null) {
                    List<ProjectListResponse.Room> roomList = floor.getRooms();
                    if(roomList!=null)
                    {
                        // Rooms are appended floor by floor in list order, and null entries inside
                        // a floor's room list are kept. getRoomInnerID returns null for those.
                        allRooms.addAll(roomList);
                    }
                }
            }
        }
        return allRooms;
    }

    /**
     * 从所有的房间中，抽取出满足要求的房间
     * @param roomList
     * @param selectDeviceIDList
     * @return
     */
    private List<String> getSelectRoomInnerID(List<ProjectListResponse.Room> roomList, ArrayList<Integer> selectDeviceIDList) {
        List<String> selectRoomInnerIDList=new ArrayList<>();
        if(roomList!=null && selectDeviceIDList!=null)
        {
            int size=roomList.size();
            for(int i=0;i<size;i++)
            {
                ProjectListResponse.Room room=roomList.get(i);
                // A room gives at most one inner ID and is left out when none of its devices is
                // selected, so each matching room is counted once.
                String innerId=getRoomInnerID(room,selectDeviceIDList);
                if(innerId!=null)
                {
                    selectRoomInnerIDList.add(innerId);
                }
            }
        }
        return selectRoomInnerIDList;
    }

    /**
     * 通过房间，获取到innerId
     * @param room
     * @return
     */
    private String getRoomInnerID(ProjectListResponse.Room room,ArrayList<Integer> selectDeviceIDList) {
        String roomInnerID=null;
        if(room!=null && selectDeviceIDList!=null)
        {
            List<ProjectListResponse.Device> deviceList=room.getAllDevice();
            if(deviceList!=null)
            {
                int size=deviceList.size();
                for(int i=0;i<size;i++)
                {
                    ProjectListResponse.Device device=deviceList.get(i);
                    if(device!=null)
                    {
                        // The first device found in the selection ends the scan for that room and
                        // returns its inner ID.
                        if(selectDeviceIDList.contains(device.getDeviceid()))
                        {
                            roomInnerID=room.getInnerid();
                            return roomInnerID;
                        }
                    }
                }
            }
        }
        return roomInnerID;
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // The event arrives on the main thread already, but it is still posted so that all reply
        // handling goes through one path in the handler.
        super.receiveRabbitMQMessageEvent(event);
        android.os.Message msg=handler.obtainMessage();
        msg.what=0;
        msg.obj=event.getMessage();
        handler.sendMessage(msg);
    }


    /**
     * This callback and the connection, login and download callbacks below have empty bodies.
     * Screen state changes through the message callback, the EventBus event, clicks and activity
     * results.
     */
    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket response) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket response) {//网络数据来的时候，被这个回掉方法给执行了

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket response) {

    }
}
