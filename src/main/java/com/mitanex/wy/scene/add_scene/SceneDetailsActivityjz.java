/*
 * Shows one scene's name and icon and lets the user change the name, icon, devices and habit
 * through child screens, holding the edits in the shared static porfileBean. On complete it sends
 * a chain of messages through MQClient, each one triggered by the reply to the one before. Create
 * mode adds the scene and then removes its tasks. Edit mode starts at removing the tasks of
 * mSceneId. Both modes then add tasks and finally send the scene parameters. Replies arrive either
 * as EventBus RabbitMQ events or through the Mibee client listener, and both are posted to one
 * Handler that picks the next step by the reply's top-level key.
 */
package com.mitanex.wy.scene.add_scene;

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

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectSceneIconDialogjz;
import com.mitanex.wy.entityjz.host.AddSceneRequestjz;
import com.mitanex.wy.entityjz.host.AddSceneTaskRequestjz;
import com.mitanex.wy.entityjz.host.AddSceneTaskResponsejz;
import com.mitanex.wy.entityjz.host.DeleteSceneTaskResponsejz;
import com.mitanex.wy.entityjz.host.DeleteSceneTaskjz;
import com.mitanex.wy.entityjz.host.EditSceneParamsRequestjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.EditSceneHabitDatajz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.SelectSceneIconEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景详情Activity
 */

public class SceneDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Scene being edited; read from the "SceneID" extra with -1 when absent, and replaced by the
     * id in a db_sceneadd reply during creation.
     */
    int mSceneId;

    /**
     * Current scene name; set from the loaded bean, then from the name editor's result, and sent
     * in the final parameter request.
     */
    String scenaname;

    View go_to_edit_scene_name;
    TextView text_scene_name;
    ImageView scene_image;
    View relativeLayout_back, complete, go_to_edit_device, go_to_edit_link_scene, go_to_edit_habit_scene;
    /**
     * Static working copy of the scene, so code outside this instance can reach it through the
     * class name while the activity is open; finish() sets it back to null.
     */
    public static DownloadScenejz.PorfileBean porfileBean;


    /**
     * "Create" selects the add-scene path on complete; any other value, including null, edits the
     * existing scene.
     */
    String type = "";

    /**
     * Built once in initDialog; shown while the message chain runs and dismissed on failure, on
     * destroy, or when complete finds nothing changed.
     */
    Dialog loadingDialog = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_details);
        // An empty bean is made before getData so that when no downloaded scene matches mSceneId
        // (for example -1 in create mode) the screen still edits a non-null bean.
        porfileBean = new DownloadScenejz.PorfileBean();
        // Views must be found before setData writes to them, and getData must run first so the
        // name and bean are ready.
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
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the loading dialog from staying attached to a window that is being
        // destroyed.
        dismissLoadingDialog();

    }

    @Override
    public void finish() {
        super.finish();
        porfileBean = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, so RabbitMQ replies and icon events are delivered only
        // while this screen is in the foreground.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    private void setData() {

        // Icon mapping lives in setSceneIcon and is reused when a new icon is picked.
        text_scene_name.setText(scenaname);
        setSceneIcon();
    }

    private String pleaseEditTheNameFirst;
    private String successfullyCreatedTheScene;
    private String successfullyModifiedTheScene;
    private String failedToAddSceneTask;
    private String modifySceneUnknownError;
    private String sceneCannotBeAssociatedWithItself;
    private String sceneIsAlreadyAssociatedWithOtherScenes;

    private void getData() {
        pleaseEditTheNameFirst = MyApplication.context.getString(R.string.pleaseEditTheNameFirst);
        successfullyCreatedTheScene = MyApplication.context.getString(R.string.successfullyCreatedTheScene);
        successfullyModifiedTheScene = MyApplication.context.getString(R.string.successfullyModifiedTheScene);
        failedToAddSceneTask = MyApplication.context.getString(R.string.failedToAddSceneTask);
        modifySceneUnknownError = MyApplication.context.getString(R.string.modifySceneUnknownError);
        sceneCannotBeAssociatedWithItself = MyApplication.context.getString(R.string.sceneCannotBeAssociatedWithItself);
        sceneIsAlreadyAssociatedWithOtherScenes = MyApplication.context.getString(R.string.sceneIsAlreadyAssociatedWithOtherScenes);

        // Requires the project's scene text to be loaded in MyApplication; it is parsed with the
        // inherited gson.
        mSceneId = getIntent().getIntExtra("SceneID", -1);
        type = getIntent().getStringExtra("Type");
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        DownloadScenejz downloadScenejz = gson.fromJson(scenetext, DownloadScenejz.class);
        if (downloadScenejz != null) {
            List<DownloadScenejz.PorfileBean> porfile = downloadScenejz.getPorfile();
            // Null entries are skipped, and the first profile whose sceneid equals mSceneId
            // replaces the empty bean from onCreate.
            for (int i = 0; i < porfile.size(); i++) {
                if (porfile.get(i) == null) {
                    continue;
                }
                DownloadScenejz.PorfileBean porfileBean1 = porfile.get(i);
                if (porfileBean1 != null) {
                    if (porfileBean1.getSceneid() == mSceneId) {
                        porfileBean = porfileBean1;
                        break;
                    }
                }
            }
            // When nothing matched, the name comes from the empty bean.
            if (porfileBean != null) {
                scenaname = porfileBean.getScenename();
            }
        }


    }

    private void findViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        complete = findViewById(R.id.complete);
        scene_image = findViewById(R.id.image_room_type);
        go_to_edit_scene_name = findViewById(R.id.go_to_edit_scene_name);
        go_to_edit_device = findViewById(R.id.go_to_edit_device);
        go_to_edit_link_scene = findViewById(R.id.go_to_edit_link_scene);
        go_to_edit_habit_scene = findViewById(R.id.go_to_edit_habit_scene);
        text_scene_name = findViewById(R.id.text_scene_name);
    }

    /**
     * Both helpers check the dialog's current state, so repeated show or dismiss calls do nothing
     * extra.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    // 是否修改过场景
    boolean shifouyouxiugai = false;

    /**
     * The shifouyouxiugai flag decides whether complete sends anything. It is set by opening the
     * icon picker or device editor, or by an OK result from the name or habit editor. It is not
     * set merely by opening the habit editor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                showLoadingDialog();
                if (shifouyouxiugai) {
                    // Create sends db_sceneadd first. Editing goes straight to deleting the
                    // scene's tasks, because the scene already has an id.
                    if (type != null && type.equals("Create")) {
                        create_scene();
                    } else {
                        delete_scene_task(mSceneId);
                    }
                } else {
                    dismissLoadingDialog();
                    // Nothing was changed, so the screen closes without contacting the server.
                    finish();
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_room_type:
                // 选择场景图片
                shifouyouxiugai = true;
                // The flag is set on opening the picker, whether or not a different icon is chosen
                // later.
                Intent intent1 = new Intent(this, SelectSceneIconDialogjz.class);
                intent1.putExtra("FromClass", "SceneDetailsActivity");
                // 1000 is sent as a default, and the bean's icon replaces it.
                intent1.putExtra("SceneIcon", 1000);
                if (porfileBean != null) {
                    intent1.putExtra("SceneIcon", porfileBean.getIcon());
                }
                startActivity(intent1);
                break;
            case R.id.go_to_edit_device:


                // The device and habit editors stay closed until the scene has a non-empty name.
                if (text_scene_name.getText() == null || text_scene_name.getText().length() == 0) {
                    Toast.makeText(MyApplication.context, pleaseEditTheNameFirst, Toast.LENGTH_SHORT).show();
                    return;
                }
                shifouyouxiugai = true;


                // The device list is handed over through the AddSceneBridgejz singleton rather
                // than the intent.
                AddSceneBridgejz.getInstance().setDevlistBean(porfileBean.getDevlist());

                Intent intent = new Intent(SceneDetailsActivityjz.this, SceneFunctionListActivityjz.class);
                intent.putExtra("SceneID", mSceneId);
                startActivityForResult(intent, 1);
                break;
            case R.id.go_to_edit_habit_scene:
                if (text_scene_name.getText() == null || text_scene_name.getText().length() == 0) {
                    Toast.makeText(MyApplication.context, pleaseEditTheNameFirst, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent3 = new Intent(this, EditSceneHabitActivityjz.class);
                EditSceneHabitDatajz editSceneHabitData = new EditSceneHabitDatajz();
                // Habit and room ids travel in a serializable EditSceneHabitDatajz and come back
                // under the same extra in onActivityResult with request code 3.
                editSceneHabitData.setHabit(porfileBean.getHabit());

                List<String> roomids = porfileBean.getRoomid();

                editSceneHabitData.setRoomids(roomids);

                intent3.putExtra("EditSceneHabitData", editSceneHabitData);

                startActivityForResult(intent3, 3);
                break;
            case R.id.go_to_edit_scene_name:
                Intent intent4 = new Intent(this, EditSceneNameActivityjz.class);
                intent4.putExtra("SceneName", scenaname);
                // Request code 0 is matched in onActivityResult to take the edited name.
                startActivityForResult(intent4, 0);
                break;
        }
    }

    /**
     * 选择场景图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSelectSceneIconEvent(SelectSceneIconEventjz event) {
        // Only events tagged "SceneDetailsActivity", the tag this screen puts on the picker
        // intent, change the icon, so picks made from other screens are ignored here.
        if (event != null) {
            String from_class = event.getFrom_class();
            if (from_class != null) {
                if (from_class.equals("SceneDetailsActivity")) {
                    int scene_icon = event.getScene_icon();
                    if (porfileBean != null) {
                        porfileBean.setIcon(scene_icon);
                        setSceneIcon();
                    }
                }
            }
        }
    }

    private void setSceneIcon() {
        if (porfileBean != null) {
            // Values 1000 to 1007 select the mipmap of the same number. Any other value leaves the
            // current image unchanged.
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
     * Built on the main thread with the activity, so it runs reply handling there whichever thread
     * the reply came in on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                String string = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Collects the reply's top-level keys. The checks below test db_sceneadd
                    // first, so a reply holding several known keys takes only the first matching
                    // step.
                    Iterator<String> iterator = jsonObject.keys();
                    List<String> strings = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (next != null) {
                            strings.add(next);
                        }
                    }
                    if (strings.contains("db_sceneadd")) {
                        // The new scene's id is the value under db_sceneadd. For example,
                        // {"db_sceneadd":57} sets mSceneId to 57 and deletes tasks for scene 57. A
                        // non-numeric value gives 0 through optInt.
                        int scenid = jsonObject.optInt("db_sceneadd");
                        mSceneId = scenid;
                        delete_scene_task(scenid);
                    } else if (strings.contains("db_scenedeltask")) {
                        add_scene_task(string);
                    } else if (strings.contains("db_sceneaddtask")) {
                        edit_scene_parameter(string);
                    } else if (strings.contains("db_sceneEditParam")) {
                        // Success is a substring test on the whole reply text, so any reply under
                        // this key that contains "ok" anywhere counts as success.
                        if (string.contains("ok")) {
                            if (type != null && type.equals("Create")) {
                                // 成功后刷新场景数据
                                MainActivity.downloadScene();
                                Toast.makeText(MyApplication.context, successfullyCreatedTheScene, Toast.LENGTH_SHORT).show();
                                SceneDetailsActivityjz.this.finish();
                            } else {
                                MainActivity.downloadScene();
                                Toast.makeText(MyApplication.context, successfullyModifiedTheScene, Toast.LENGTH_SHORT).show();
                                SceneDetailsActivityjz.this.finish();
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
     * First step of create mode. Its reply carries the new scene id under db_sceneadd.
     */
    private void create_scene() {
        AddSceneRequestjz addSceneRequest = new AddSceneRequestjz();
        AddSceneRequestjz.DbSceneaddBean db_sceneadd = new AddSceneRequestjz.DbSceneaddBean();
        db_sceneadd.setHabit(porfileBean.getHabit());
        db_sceneadd.setModuser(SPUtils.getUserName(MyApplication.context));
        db_sceneadd.setIcon(porfileBean.getIcon());
        db_sceneadd.setRoomid(porfileBean.getRoomid());
        // The name is taken from the TextView, which shows either the loaded name or the editor's
        // result.
        db_sceneadd.setScenename(text_scene_name.getText().toString());
        addSceneRequest.setDb_sceneadd(db_sceneadd);
        MQClient.getInstance().sendMessage(gson.toJson(addSceneRequest));
    }

    /**
     * 删除该场景的任务命令
     */
    private void delete_scene_task(int sceneId) {
        // Sends the delete-task request for the given id with devid and linkage set to 0. Its
        // db_scenedeltask reply leads the handler to add_scene_task.
        DeleteSceneTaskjz deleteSceneTaskjz = new DeleteSceneTaskjz();
        DeleteSceneTaskjz.DbScenedeltaskBean db_scenedeltask = new DeleteSceneTaskjz.DbScenedeltaskBean();
        db_scenedeltask.setDevid(0);
        db_scenedeltask.setLinkage(0);
        db_scenedeltask.setModuser(SPUtils.getUserName(MyApplication.context));
        db_scenedeltask.setSceneid(sceneId);
        deleteSceneTaskjz.setDb_scenedeltask(db_scenedeltask);
        MQClient.getInstance().sendMessage(gson.toJson(deleteSceneTaskjz));
    }

    /**
     * Only request codes 0 (name) and 3 (habit) with RESULT_OK are handled, and each sets the
     * modified flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*requestCode标示请求的标示   resultCode表示有数据*/
        if (requestCode == 0 && resultCode == RESULT_OK) {
            shifouyouxiugai = true;
            if (data != null) {
                scenaname = data.getStringExtra("SceneName");
                text_scene_name.setText(scenaname);
            }
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // 习惯修改回调
            shifouyouxiugai = true;
            if (data != null) {

                EditSceneHabitDatajz editSceneHabitData = (EditSceneHabitDatajz) data.getSerializableExtra("EditSceneHabitData");

                if (editSceneHabitData != null) {
                    int habit = editSceneHabitData.getHabit();
                    List<String> roomids = editSceneHabitData.getRoomids();

                    // Habit and room ids are written into the shared bean, so create_scene and
                    // edit_scene_parameter send the edited values.
                    porfileBean.setHabit(habit);
                    porfileBean.setRoomid(roomids);
                }

            }
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onHostLoginListener(boolean isGetEnKey, MibeeMessagePacket loginResponseMessage) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket downloadResponse) {

    }

    /**
     * Passes the raw reply text to the handler with what 2, the same path the RabbitMQ event uses.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket messageResponse) {
        String connectString = messageResponse.getMessage();
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = connectString;
        handler.sendMessage(message);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * 开始编辑场景命令
     */
    private void edit_scene_parameter(String string) {
        // Third reply step, taken when the reply is keyed db_sceneaddtask. On success it sends
        // db_sceneEditParam, whose reply finishes the chain in the handler.
        try {
            // A missing or non-string db_sceneaddtask field, or any value other than "true", lands
            // in the catch below, which is the only path that shows the error-code toasts.
            Log.e(getClass().getSimpleName(), "db_sceneaddtask" + string);
            AddSceneTaskResponsejz addSceneTaskResponse = gson.fromJson(string, AddSceneTaskResponsejz.class);
            if (addSceneTaskResponse != null) {
                if (addSceneTaskResponse.getDb_sceneaddtask().equals("true")) {
                    Log.e("添加场景任务成功", string);
                    EditSceneParamsRequestjz editSceneParamsRequest = new EditSceneParamsRequestjz();
                    EditSceneParamsRequestjz.DbSceneEditParamBean db_sceneEditParam = new EditSceneParamsRequestjz.DbSceneEditParamBean();
                    db_sceneEditParam.setHabit(porfileBean.getHabit());
                    // The icon set here is overwritten a few lines below by the bean's icon, so
                    // the bean's value is what gets sent.
                    db_sceneEditParam.setIcon(1000);
                    db_sceneEditParam.setSceneid(mSceneId);
                    db_sceneEditParam.setRoomid(porfileBean.getRoomid());
                    db_sceneEditParam.setScenename(scenaname);
                    db_sceneEditParam.setIcon(porfileBean.getIcon());
                    // Room names are recomputed from the bean's current device list and stored on
                    // the bean before being copied into the request.
                    porfileBean.setRooms(getRoomNameList(getDeviceIDList(porfileBean)));
                    db_sceneEditParam.setRooms(porfileBean.getRooms());
                    editSceneParamsRequest.setDb_sceneEditParam(db_sceneEditParam);
                    MQClient.getInstance().sendMessage(gson.toJson(editSceneParamsRequest));
                } else {
                    throw new IllegalStateException(string);
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), failedToAddSceneTask + string);
            dismissLoadingDialog();

            // The error code is the reply's errorcode value, compared exactly, so a reply raises
            // at most one toast.
            String code = sceneTaskCode(string);
            if (code.equals("99")) {
                Toast.makeText(MyApplication.context, modifySceneUnknownError, Toast.LENGTH_SHORT).show();
            }
            if (code.equals("101")) {
                Toast.makeText(MyApplication.context, sceneIsAlreadyAssociatedWithOtherScenes, Toast.LENGTH_SHORT).show();
            }
            if (code.equals("102")) {
                Toast.makeText(MyApplication.context, sceneCannotBeAssociatedWithItself, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads "errorcode" and turns it into text: {"errorcode":101} gives "101", a missing key gives
     * "null", and text that is not JSON gives "". The last two match none of the codes checked.
     */
    private String sceneTaskCode(String string) {
        try {
            return String.valueOf(new JSONObject(string).opt("errorcode"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备ID列表
     *
     * @param porfileBean
     * @return
     */
    private List<Integer> getDeviceIDList(DownloadScenejz.PorfileBean porfileBean) {
        // Gathers the devid of each non-null entry in the bean's device list. A null list gives an
        // empty list, and an exception returns whatever was gathered so far.
        List<Integer> list = new ArrayList<>();
        try {
            List<DownloadScenejz.PorfileBean.DevlistBean> devlist = porfileBean.getDevlist();
            if (devlist != null) {
                for (DownloadScenejz.PorfileBean.DevlistBean devlistBean : devlist) {
                    if (devlistBean != null) {
                        list.add(devlistBean.getDevid());
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 获取设备所在楼层和房间名称列表
     *
     * @param deviceIDList
     * @return
     */
    public List<String> getRoomNameList(List<Integer> deviceIDList) {
        // Walks every floor, room and device of the current project, skipping nulls, and returns a
        // label for each device whose id is in deviceIDList.
        List<String> list = new ArrayList<>();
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
                                        List<ProjectListResponse.Device> alldevice = room.getAllDevice();
                                        if (alldevice != null) {
                                            for (ProjectListResponse.Device device : alldevice) {
                                                if (device != null) {
                                                    // One label per matching device, so two devices in
                                                    // one room give the same label twice. For example,
                                                    // ids [5,7] with both devices on floor "F1" in room
                                                    // "Hall" give ["F1Hall","F1Hall"].
                                                    if (deviceIDList.contains(device.getDeviceid())) {
                                                        // The label is the floor name and room name joined
                                                        // with no separator.
                                                        list.add(device.getFloorname() + device.getRoomname());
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
        return list;
    }

    /**
     * 添加场景任务
     */
    private void add_scene_task(String string) {
        Log.e(getClass().getSimpleName(), "db_scenedeltask" + string);
        DeleteSceneTaskResponsejz deleteSceneTaskResponse = gson.fromJson(string, DeleteSceneTaskResponsejz.class);
        // Requires db_scenedeltask to equal "ok" exactly. It then sends the bean's device list and
        // linkage for mSceneId, which is the new id in create mode.
        if (deleteSceneTaskResponse.getDb_scenedeltask().equals("ok")) {
            Log.e("删除场景任务成功", string);
            AddSceneTaskRequestjz addSceneTaskRequest = new AddSceneTaskRequestjz();
            AddSceneTaskRequestjz.DbSceneaddtaskBean db_sceneaddtask = new AddSceneTaskRequestjz.DbSceneaddtaskBean();
            db_sceneaddtask.setModuser(SPUtils.getUserName(MyApplication.context));
            db_sceneaddtask.setSceneid(mSceneId);
            db_sceneaddtask.setDevlist(porfileBean.getDevlist());
            db_sceneaddtask.setLinkage(porfileBean.getLinkage());
            addSceneTaskRequest.setDb_sceneaddtask(db_sceneaddtask);
            MQClient.getInstance().sendMessage(gson.toJson(addSceneTaskRequest));
        } else {
            // Any other delete result stops the chain with the unknown-error toast.
            Toast.makeText(MyApplication.context, modifySceneUnknownError, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEvent) {
        // The base class's handling runs first. The reply text then goes to the same handler path
        // as onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        String string = rabbitMQReceiveMessageEvent.getMessage();
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = string;
        handler.sendMessage(message);
    }


}
