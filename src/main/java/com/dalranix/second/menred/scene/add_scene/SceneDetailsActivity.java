/*
 * Screen for creating or editing one scene. It loads the scene from the project's stored scene
 * JSON by the SceneID extra, lets the user change the name, icon, habit and rooms, and device list
 * through other screens, and on Complete sends a chain of requests through MQClient. Each reply,
 * whether it comes from the Mibee client callback or a RabbitMQ EventBus event, is posted to the
 * handler, which picks the next step by the reply's top-level key: db_sceneadd leads to the task
 * delete, db_scenedeltask to the task add, db_sceneaddtask to the parameter edit, and
 * db_sceneEditParam to a scene reload and close. The scene being edited lives in the static
 * porfileBean, which onCreate resets, the editor results update, the request builders read and
 * finish clears. Nothing is sent unless an edit set shifouyouxiugai; Type "Create" starts the
 * chain with an add-scene request, and any other value starts at the task delete.
 */
package com.dalranix.second.menred.scene.add_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectSceneIconDialog;
import com.dalranix.second.menred.entity.host.AddSceneRequest;
import com.dalranix.second.menred.entity.host.AddSceneTaskRequest;
import com.dalranix.second.menred.entity.host.AddSceneTaskResponse;
import com.dalranix.second.menred.entity.host.DeleteSceneTask;
import com.dalranix.second.menred.entity.host.DeleteSceneTaskResponse;
import com.dalranix.second.menred.entity.host.EditSceneParamsRequest;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.EditSceneHabitData;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.SelectSceneIconEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * User-facing messages, filled from string resources in getData before any click or reply can
     * use them.
     */
    private String pleaseEditTheNameFirst;
    private String successfullyCreatedTheScene;
    private String successfullyModifiedTheScene;
    private String failedToAddSceneTask;
    private String modifySceneUnknownError;//等于modifyFailed
    private String sceneCannotBeAssociatedWithItself;
    private String sceneIsAlreadyAssociatedWithOtherScenes;

    View relativeLayout_back;
    ImageView scene_image;
    View go_to_edit_scene_name;
    View go_to_edit_device;
    View go_to_edit_habit_scene;
    View go_to_edit_link_scene;
    /**
     * Scene name shown in text_scene_name; it comes from the loaded scene, is replaced by
     * EditSceneNameActivity's result, and is sent in the edit-parameters request.
     */
    String scenaname;
    /**
     * Holds -1 when the intent has no SceneID extra; on the create path the handler overwrites it
     * with the id from the db_sceneadd reply, so the later task and parameter requests target the
     * new scene.
     */
    int mSceneId;
    TextView text_scene_name;
    /**
     * getData replaces this with the Type extra, which is null if the extra is absent; only the
     * exact value "Create" selects the add-scene path, and null or any other value takes the edit
     * path.
     */
    String type = "";//Create
    View complete;
    Dialog loadingDialog = null;
    /**
     * Set true when the device list or icon picker is opened, or when the name or habit editor
     * returns RESULT_OK; while false, Complete only closes the screen.
     */
    boolean shifouyouxiugai=false;

    /**
     * Scene being edited; the name and habit results, the icon event and every request builder
     * read or write this one object until finish sets it to null.
     */
    public static DownloadScene.PorfileBean porfileBean;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for MyContextWrapper.wrap's result before the activity uses
        // it for resources or layout.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_details);
        EventBus.getDefault().register(this);
        // Reset before getData, so a SceneID with no match leaves a fresh empty bean rather than
        // one left over from an earlier screen.
        porfileBean = new DownloadScene.PorfileBean();
        // Views must be found before setData writes the name and icon into them.
        findViews();
        getData();
        setData();
        initDialog();
        relativeLayout_back.setOnClickListener(this);
        go_to_edit_scene_name.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        go_to_edit_device.setOnClickListener(this);
        go_to_edit_link_scene.setOnClickListener(this);
        go_to_edit_habit_scene.setOnClickListener(this);
        scene_image.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    private void initDialog() {
        // Built once here; show and dismiss null-check it, so they do nothing if it is null.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no icon or RabbitMQ events reach this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after the activity is finishing, so the static bean does not outlive this
        // screen.
        porfileBean = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setData() {
        text_scene_name.setText(scenaname);
        setSceneIcon();
    }

    private void getData() {
        pleaseEditTheNameFirst = MyApplication.context.getString(R.string.pleaseEditTheNameFirst);
        successfullyCreatedTheScene = MyApplication.context.getString(R.string.successfullyCreatedTheScene);
        successfullyModifiedTheScene = MyApplication.context.getString(R.string.successfullyModifiedTheScene);
        failedToAddSceneTask = MyApplication.context.getString(R.string.failedToAddSceneTask);
        modifySceneUnknownError = MyApplication.context.getString(R.string.modifyFailed);
        sceneCannotBeAssociatedWithItself = MyApplication.context.getString(R.string.sceneCannotBeAssociatedWithItself);
        sceneIsAlreadyAssociatedWithOtherScenes = MyApplication.context.getString(R.string.sceneIsAlreadyAssociatedWithOtherScenes);

        // -1 is the fallback when no SceneID extra was passed.
        mSceneId = getIntent().getIntExtra("SceneID", -1);
        type = getIntent().getStringExtra("Type");

        //获取场景数据
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        // If parsing yields null, the lookup is skipped and porfileBean stays the empty bean from
        // onCreate, with scenaname left unset.
        DownloadScene downloadScene = gson.fromJson(scenetext, DownloadScene.class);
        if (downloadScene!=null){
            List<DownloadScene.PorfileBean> porfile = downloadScene.getPorfile();
            // Takes the first entry whose sceneid equals mSceneId; for SceneID 12 and entries with
            // ids 7, 12, 12, the break keeps the second entry. With no match, porfileBean keeps
            // the empty bean.
            for (int i=0;i<porfile.size();i++){
                if (porfile.get(i)!=null) {
                    DownloadScene.PorfileBean porfileBean1 = porfile.get(i);
                    if (porfileBean1!=null){
                        if (porfileBean1.getSceneid()==mSceneId) {
                            porfileBean = porfileBean1;
                            break;
                        }
                    }
                }
            }

            // In the onCreate path porfileBean is never null here, so scenaname takes the matched
            // bean's name or the empty bean's.
            if (porfileBean!=null){
                scenaname=porfileBean.getScenename();
            }
        }
    }

    private void findViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        complete = findViewById(R.id.complete);
        scene_image = (ImageView) findViewById(R.id.image_room_type);
        go_to_edit_scene_name = findViewById(R.id.go_to_edit_scene_name);
        go_to_edit_device = findViewById(R.id.go_to_edit_device);
        go_to_edit_link_scene = findViewById(R.id.go_to_edit_link_scene);
        go_to_edit_habit_scene = findViewById(R.id.go_to_edit_habit_scene);
        text_scene_name = (TextView) findViewById(R.id.text_scene_name);
    }

    public void showLoadingDialog() {
        // Skips show when the dialog is already up, so repeated Complete taps don't stack calls.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.go_to_edit_scene_name:
                intent = new Intent(SceneDetailsActivity.this, EditSceneNameActivity.class);
                intent.putExtra("SceneName", scenaname);
                startActivityForResult(intent, 0);
                break;
            case R.id.go_to_edit_device:
                // The device and habit editors need a name first; the check reads the shown text,
                // which the name result keeps in step with scenaname.
                if (text_scene_name.getText() == null || text_scene_name.getText().length() == 0) {
                    Toast.makeText(MyApplication.context, pleaseEditTheNameFirst, Toast.LENGTH_SHORT).show();
                } else {
                    // The flag is set before launching, because onActivityResult has no branch for
                    // request 1.
                    shifouyouxiugai=true;
                    // The current device list is handed over through the AddSceneBridge singleton
                    // rather than as an intent extra.
                    AddSceneBridge.getInstance().setDevlistBean(porfileBean.getDevlist());
                    intent = new Intent(SceneDetailsActivity.this, SceneFunctionListActivity.class);
                    intent.putExtra("SceneID", mSceneId);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.go_to_edit_link_scene:
                break;
            case R.id.go_to_edit_habit_scene:
                if (text_scene_name.getText() == null || text_scene_name.getText().length() == 0) {
                    Toast.makeText(MyApplication.context, pleaseEditTheNameFirst, Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(SceneDetailsActivity.this, EditSceneHabitActivity.class);
                    // Habit and room ids travel to the editor in the Serializable
                    // EditSceneHabitData, and come back under the same extra name on request 3.
                    EditSceneHabitData editSceneHabitData = new EditSceneHabitData();
                    editSceneHabitData.setHabit(porfileBean.getHabit());
                    editSceneHabitData.setRoomids(porfileBean.getRoomid());
                    intent.putExtra("EditSceneHabitData", editSceneHabitData);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.image_room_type:
                // The flag is set as soon as the picker opens, even if no icon is then chosen; a
                // chosen icon returns through SelectSceneIconEvent, not through onActivityResult.
                shifouyouxiugai=true;
                intent = new Intent(SceneDetailsActivity.this, SelectSceneIconDialog.class);
                intent.putExtra("FromClass", "SceneDetailsActivity");
                // 1000 is the fallback, replaced by the scene's own icon whenever porfileBean is
                // set.
                intent.putExtra("SceneIcon", 1000);
                if (porfileBean!=null){
                    intent.putExtra("SceneIcon", porfileBean.getIcon());
                }
                startActivity(intent);
                break;
            case R.id.complete:
                // The loading dialog stays up through the whole reply chain. It is dismissed on
                // the no-change path below, on a failed task add, or in onDestroy.
                showLoadingDialog();
                // Create sends db_sceneadd first; editing an existing scene skips it and starts at
                // the task delete for mSceneId.
                if (shifouyouxiugai){
                    if (type != null && type.equals("Create")) {
                        create_scene();
                    } else {
                        delete_scene_task(mSceneId);
                    }
                }else {
                    dismissLoadingDialog();
                    finish();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onReceiveSelectSceneIconEvent(SelectSceneIconEvent event) {
        if (event != null) {
            String from_class = event.getFrom_class();
            // Icon events meant for other screens are ignored by matching the from_class value
            // this screen put in the picker intent.
            if (from_class != null && from_class.equals("SceneDetailsActivity")) {
                int scene_icon = event.getScene_icon();
                if (porfileBean!=null){
                    porfileBean.setIcon(scene_icon);
                    setSceneIcon();
                }
            }
        }
    }

    /**
     * Icon codes 1000 to 1007 map to ic_1000 to ic_1007, so code 1003 shows ic_1003; any other
     * code leaves the previous image in place.
     */
    private void setSceneIcon() {
        if (porfileBean!=null){
            switch (porfileBean.getIcon()) {
                case 1000:
                    scene_image.setImageResource(R.mipmap.ic_1000);
                    break;
                case 1001:
                    scene_image.setImageResource(R.mipmap.ic_1001);
                    break;
                case 1002:
                    scene_image.setImageResource(R.mipmap.ic_1002);
                    break;
                case 1003:
                    scene_image.setImageResource(R.mipmap.ic_1003);
                    break;
                case 1004:
                    scene_image.setImageResource(R.mipmap.ic_1004);
                    break;
                case 1005:
                    scene_image.setImageResource(R.mipmap.ic_1005);
                    break;
                case 1006:
                    scene_image.setImageResource(R.mipmap.ic_1006);
                    break;
                case 1007:
                    scene_image.setImageResource(R.mipmap.ic_1007);
                    break;
            }
        }
    }

    /**
     * Sends only name, icon, habit, rooms and user; the device list follows later in the task add
     * step once the new scene id has come back.
     */
    private void create_scene() {
        AddSceneRequest addSceneRequest = new AddSceneRequest();
        AddSceneRequest.DbSceneaddBean dbSceneadd = new AddSceneRequest.DbSceneaddBean();
        dbSceneadd.setHabit(porfileBean.getHabit());
        dbSceneadd.setModuser(SPUtils.getUserName(MyApplication.context));
        dbSceneadd.setIcon(porfileBean.getIcon());
        dbSceneadd.setRoomid(porfileBean.getRoomid());
        // The name is read from the shown text, which holds scenaname or the editor's result.
        dbSceneadd.setScenename(text_scene_name.getText().toString());
        addSceneRequest.setDb_sceneadd(dbSceneadd);
        MQClient.getInstance().sendMessage(gson.toJson(addSceneRequest));
    }

    /**
     * Sends the task delete for one scene with devid and linkage fixed at 0; its reply, keyed
     * db_scenedeltask, triggers add_scene_task, so the device list is sent only after the delete
     * reply arrives.
     */
    private void delete_scene_task(int mSceneId) {
        DeleteSceneTask deleteSceneTask = new DeleteSceneTask();
        DeleteSceneTask.DbScenedeltaskBean dbScenedeltask = new DeleteSceneTask.DbScenedeltaskBean();
        dbScenedeltask.setDevid(0);
        dbScenedeltask.setLinkage(0);
        dbScenedeltask.setModuser(SPUtils.getUserName(MyApplication.context));
        dbScenedeltask.setSceneid(mSceneId);
        deleteSceneTask.setDb_scenedeltask(dbScenedeltask);
        MQClient.getInstance().sendMessage(gson.toJson(deleteSceneTask));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the name editor; any RESULT_OK marks the scene changed, but the name only
        // changes when data is present.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                shifouyouxiugai=true;
                if (data != null) {
                    scenaname = data.getStringExtra("SceneName");
                    text_scene_name.setText(scenaname);
                }
            }
        }
        // Request 3 is the habit editor; habit and room ids are copied onto porfileBean, and a
        // missing extra still marks the scene changed.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                shifouyouxiugai=true;
                if (data != null) {
                    EditSceneHabitData editSceneHabitData = (EditSceneHabitData) data.getSerializableExtra("EditSceneHabitData");
                    if (editSceneHabitData != null) {
                        int habit = editSceneHabitData.getHabit();
                        List<String> roomids = editSceneHabitData.getRoomids();
                        porfileBean.setHabit(habit);
                        porfileBean.setRoomid(roomids);
                    }
                }
            }
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeePacketMessage) {

    }

    /**
     * This is the only client callback that does work: the reply text is posted to the handler so
     * parsing and UI changes run on the handler's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeePacketMessage) {
        String message = mibeePacketMessage.getMessage();
        // what = 2 is the only code handleMessage acts on.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeePacketMessage) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeePacketMessage) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeePacketError) {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Created while the activity object is built, so it handles messages on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                String message = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Collects the reply's top-level keys; the branches below only test which key
                    // is present.
                    Iterator<String> iterator = jsonObject.keys();
                    List<String> keyList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (next != null) {
                            keyList.add(next);
                        }
                    }
                    // Keys are tested in a fixed order, so a reply holding both db_sceneadd and
                    // db_scenedeltask is handled as db_sceneadd.
                    if (keyList.contains("db_sceneadd")) {
                        // optInt gives the new scene id, for example {"db_sceneadd":57} sets
                        // mSceneId to 57 and sends the delete for 57; a missing or non-numeric
                        // value gives 0.
                        int sceneid = jsonObject.optInt("db_sceneadd");
                        mSceneId = sceneid;
                        delete_scene_task(sceneid);
                    } else if (keyList.contains("db_scenedeltask")) {
                        add_scene_task(message);
                    } else if (keyList.contains("db_sceneaddtask")) {
                        edit_scene_parameter(message);
                    } else if (keyList.contains("db_sceneEditParam")) {
                        // Success is judged by the substring "ok" anywhere in the raw reply text,
                        // not by a parsed field.
                        if (message.contains("ok")) {
                            if (type != null && type.equals("Create")) {
                                // Both branches reload scenes, show a toast and close; only the
                                // message differs between create and edit.
                                MainActivity.downloadScene();
                                Toast.makeText(MyApplication.context, successfullyCreatedTheScene, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                MainActivity.downloadScene();
                                Toast.makeText(MyApplication.context, successfullyModifiedTheScene, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Third step: after a successful task add, sends name, habit, rooms, icon and the room names
     * derived from the device list for mSceneId, whose reply is keyed db_sceneEditParam.
     */
    private void edit_scene_parameter(String message) {
        AddSceneTaskResponse addSceneTaskResponse = null;
        try {
            Log.e(getClass().getSimpleName(), "db_sceneaddtask" + message);
            addSceneTaskResponse = gson.fromJson(message, AddSceneTaskResponse.class);
            if (addSceneTaskResponse != null) {
                // A reply whose db_sceneaddtask is missing or other than "true" falls into the
                // catch below, the same as a reply that does not parse.
                if (addSceneTaskResponse.getDb_sceneaddtask().equals("true")) {
                    Log.e("添加场景任务成功", message);
                    EditSceneParamsRequest setSceneParamsRequest = new EditSceneParamsRequest();
                    EditSceneParamsRequest.DbSceneEditParamBean dbSceneEditParam = new EditSceneParamsRequest.DbSceneEditParamBean();
                    dbSceneEditParam.setHabit(porfileBean.getHabit());
                    // Overwritten by the later setIcon, so the icon actually sent is the bean's.
                    dbSceneEditParam.setIcon(1000);
                    dbSceneEditParam.setSceneid(mSceneId);
                    dbSceneEditParam.setRoomid(porfileBean.getRoomid());
                    dbSceneEditParam.setScenename(scenaname);
                    dbSceneEditParam.setIcon(porfileBean.getIcon());
                    // The room names are recomputed from the current device list and stored on the
                    // bean as well as sent.
                    porfileBean.setRooms(getRoomNameList(getDeviceIDList(porfileBean)));
                    dbSceneEditParam.setRooms(porfileBean.getRooms());
                    setSceneParamsRequest.setDb_sceneEditParam(dbSceneEditParam);
                    MQClient.getInstance().sendMessage(gson.toJson(setSceneParamsRequest));
                } else {
                    throw new IllegalStateException(message);
                }
            }
        } catch (Exception e) {
            // The error code is the reply's errorcode, compared exactly, so a reply shows at most
            // one toast.
            Log.e(getClass().getSimpleName(), failedToAddSceneTask + message);
            dismissLoadingDialog();
            // When gson itself throws, the response stays null, the code becomes -1, and only the
            // dialog is dismissed with no toast.
            int code = addSceneTaskResponse != null ? addSceneTaskResponse.getErrorcode() : -1;
            if (code == 99) {
                Toast.makeText(MyApplication.context, modifySceneUnknownError, Toast.LENGTH_SHORT).show();
            }
            if (code == 101) {
                Toast.makeText(MyApplication.context, sceneIsAlreadyAssociatedWithOtherScenes, Toast.LENGTH_SHORT).show();
            }
            if (code == 102) {
                Toast.makeText(MyApplication.context, sceneCannotBeAssociatedWithItself, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects devid from each non-null device entry; a null list gives an empty result, and any
     * exception returns the ids gathered so far.
     */
    private List<Integer> getDeviceIDList(DownloadScene.PorfileBean porfileBean) {
        List<Integer> devIDlist = new ArrayList<>();
        try {
            List<DownloadScene.PorfileBean.DevlistBean> devlist = porfileBean.getDevlist();
            if (devlist != null) {
                for (DownloadScene.PorfileBean.DevlistBean devlistBean : devlist) {
                    if (devlistBean != null) {
                        int devid = devlistBean.getDevid();
                        devIDlist.add(devid);
                    }
                }
            }
        } catch (Exception e) {

        }
        return devIDlist;
    }

    /**
     * 根据设备ID获取房间名称
     *
     * @param devIDlist
     * @return
     */
    public List<String> getRoomNameList(List<Integer> devIDlist) {
        // Walks every floor, room and device of the current project and, for each device whose id
        // is listed, adds floor name joined straight to room name, in project order. Devices 5 and
        // 9 both in floor "1F", room "Kitchen" give ["1FKitchen", "1FKitchen"], so duplicates are
        // kept. Any exception returns what was found so far.
        List<String> roomNameList = new ArrayList<>();
        try {
            ProjectListResponse.Project project = MyApplication.getInstances().getProject();
            if (project != null) {
                List<ProjectListResponse.Floor> floors = project.getFloors();
                if (floors != null) {
                    for (ProjectListResponse.Floor floor : floors) {
                        if (floor != null) {
                            List<ProjectListResponse.Room> rooms = floor.getRooms();
                            if (rooms != null) {
                                for (ProjectListResponse.Room room : rooms) {
                                    if (room != null) {
                                        List<ProjectListResponse.Device> devices = room.getAllDevice();
                                        if (devices != null) {
                                            for (ProjectListResponse.Device device : devices) {
                                                if (device != null) {
                                                    int deviceid = device.getDeviceid();
                                                    // The int device id is boxed to Integer here, so the
                                                    // list's equals match works.
                                                    if (devIDlist.contains(deviceid)) {
                                                        roomNameList.add(device.getFloorname() + device.getRoomname());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return roomNameList;
    }

    /**
     * Second step: after the delete reply reports "ok", sends the bean's device list for mSceneId;
     * the reply handled next is keyed db_sceneaddtask.
     */
    private void add_scene_task(String message) {
        Log.e(getClass().getSimpleName(), "db_scenedeltask" + message);
        DeleteSceneTaskResponse deleteSceneTaskResponse = gson.fromJson(message, DeleteSceneTaskResponse.class);
        if (deleteSceneTaskResponse.getDb_scenedeltask().equals("ok")) {
            Log.e("删除场景任务成功", message);
            AddSceneTaskRequest addSceneTaskRequest = new AddSceneTaskRequest();
            AddSceneTaskRequest.DbSceneaddtaskBean dbSceneaddtaskBean = new AddSceneTaskRequest.DbSceneaddtaskBean();
            dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
            dbSceneaddtaskBean.setSceneid(mSceneId);
            dbSceneaddtaskBean.setDevlist(porfileBean.getDevlist());
            addSceneTaskRequest.setDb_scenesettask(dbSceneaddtaskBean);
            MQClient.getInstance().sendMessage(gson.toJson(addSceneTaskRequest));
        } else {
            // Any other delete result shows the modify-failed toast and sends nothing further.
            Toast.makeText(MyApplication.context, modifySceneUnknownError, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class handles the event first; the text then goes through the same handler path
        // as client replies.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
