/*
 * Edits one scene held in the static porfileBean, which must be set before this screen starts; if
 * it is null the screen closes at once. On create it copies the app's project, keeps only the
 * devices whose ids are in the scene, and builds a sorted room list for the adapter. The user can
 * add rooms, change the icon or rename the scene. Saving sends three requests over MQClient in a
 * fixed order: delete tasks, add tasks, edit parameters. Replies arrive through
 * onMessageResponseListener or the RabbitMQ event, go through the same handler, and are routed by
 * their top-level JSON key, so each reply triggers the next step.
 */
package com.mitanex.wy.scene.edit_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.EditSceneAdapterjz;
import com.mitanex.wy.dialogjz.SelectSceneIconDialogjz;
import com.mitanex.wy.entityjz.host.AddSceneTaskRequestjz;
import com.mitanex.wy.entityjz.host.AddSceneTaskResponsejz;
import com.mitanex.wy.entityjz.host.DeleteSceneTaskResponsejz;
import com.mitanex.wy.entityjz.host.DeleteSceneTaskjz;
import com.mitanex.wy.entityjz.host.EditSceneParamsRequestjz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSceneActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    private ListView content_list_view;
    View footer_view;
    ImageView scene_image;
    EditText scene_name;

    private View relativeLayout_back;
    private View complete_parent;

    /**
     * Device ids belonging to the scene, taken from porfileBean. Every device filter in this class
     * keeps only devices whose id is in this list.
     */
    private List<Integer> id_list = new ArrayList<>();
    /**
     * Devices of the copied project. After onCreate it holds only the devices in id_list, so the
     * room ids collected from it are rooms that hold scene devices.
     */
    private List<ProjectListResponse.Device> all_device_list = new ArrayList<>();

    /**
     * Puts the scene's device list into the bridge singleton before opening the room screen, so
     * that screen reads the same list objects the save step later sends.
     */
    EditSceneAdapterjz.ClickListener clickListener = new EditSceneAdapterjz.ClickListener() {
        @Override
        public void on_item_click(int room_id, String room_inner_id) {
            EditSceneBridgejz.getInstance().setDevlistBean(porfileBean.getDevlist());
            Intent intent = new Intent(EditSceneActivityjz.this, RoomDeviceActivityjz.class);
            intent.putExtra("SceneID", porfileBean.getSceneid());
            intent.putExtra("RoomID", room_id);
            intent.putExtra("RoomInnerID", room_inner_id);
            startActivity(intent);
        }
    };

    private Gson gson = new Gson();
    /**
     * Gson rebuilds the app project from its JSON, so these objects are new. The device and
     * function pruning done below changes this copy and not the project held by MyApplication.
     */
    private ProjectListResponse.Project project = new ProjectListResponse.Project();

    /**
     * Request code that matches the AddRoomActivityjz result in onActivityResult.
     */
    private int add_room_code = 0x01;
    private String pleaseEditTheNameFirst;
    private String successfullyCreatedTheScene;
    private String successfullyModifiedTheScene;
    private String failedToAddSceneTask;
    private String modifySceneUnknownError;
    private String sceneCannotBeAssociatedWithItself;
    private String sceneIsAlreadyAssociatedWithOtherScenes;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_scene_activity);

        // Registration must happen before any event is posted. onDestroy unregisters it, and that
        // also covers the early finish below.
        EventBus.getDefault().register(this);

        initData();

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        complete_parent = findViewById(R.id.complete_parent);
        complete_parent.setOnClickListener(this);

        scene_image = findViewById(R.id.scene_image);
        scene_image.setOnClickListener(this);

        scene_name = findViewById(R.id.scene_name);

        // Without a profile nothing can be shown or saved, so the screen closes before it reads
        // the project or the views.
        if (porfileBean != null) {
            id_list = porfileBean.get_device_id_list();
        } else {
            finish();
            return;
        }

        scene_name.setText(porfileBean.getScenename());

        String project_result = getProjectResult();
        // If there is no project, the result is null and all_device_list keeps its empty default.
        // In that case no room ids come from devices.
        project = gson.fromJson(project_result, ProjectListResponse.Project.class);
        if (project != null) {
            all_device_list = project.getAllDevice();
        }

        // The order matters. Devices are filtered first so that getRoomIDFromAllDevice only sees
        // rooms that hold scene devices. Example: scene devices 5 and 7 in rooms 2 and 3, plus a
        // stored room name that resolves to 4, gives the set {2,3,4}.
        remove_scene_not_have_device_from_all_device();

        HashSet<Integer> room_id_set = getRoomIDFromAllDevice();

        getRoomIDFromSceneRooms(room_id_set);

        List<ProjectListResponse.Room> scene_room_list = getRoomFromRoomID(room_id_set);

        // Strips the non-scene devices from the functions of each room shown. Rooms stay even if
        // all of their devices are removed.
        remove_scene_not_have_device(scene_room_list);

        content_list_view = findViewById(R.id.content_list_view);

        // The footer sends the ids of the rooms on screen as a comma-joined string with a trailing
        // comma, for example "2,3,4,". The add-room screen returns a string in the same format,
        // and getRoomIDSet parses it.
        footer_view = View.inflate(MyApplication.context, R.layout.edit_scene_footer, null);
        footer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                if (editSceneAdapter != null) {
                    List<ProjectListResponse.Room> room_list = editSceneAdapter.getRooms();
                    if (room_list != null) {
                        for (ProjectListResponse.Room room : room_list) {
                            if (room != null) {
                                sb.append(room.getRoomid());
                                sb.append(",");
                            }
                        }
                    }
                }
                Intent intent = new Intent(EditSceneActivityjz.this, AddRoomActivityjz.class).putExtra("RoomIDArray", sb.toString());
                startActivityForResult(intent, add_room_code);
            }
        });

        content_list_view.addFooterView(footer_view);

        editSceneAdapter = new EditSceneAdapterjz(scene_room_list, clickListener);
        content_list_view.setAdapter(editSceneAdapter);

        setSceneIcon();

        // The dialog is created last. showLoadingDialog and dismissLoadingDialog check it for
        // null, so early replies cannot crash them.
        loadingDialog = LoadingDialogUtils.getDialog(this);

    }

    private void initData() {
        pleaseEditTheNameFirst = MyApplication.context.getString(R.string.pleaseEditTheNameFirst);
        successfullyCreatedTheScene = MyApplication.context.getString(R.string.successfullyCreatedTheScene);
        successfullyModifiedTheScene = MyApplication.context.getString(R.string.successfullyModifiedTheScene);
        failedToAddSceneTask = MyApplication.context.getString(R.string.failedToAddSceneTask);
        modifySceneUnknownError = MyApplication.context.getString(R.string.modifySceneUnknownError);
        sceneCannotBeAssociatedWithItself = MyApplication.context.getString(R.string.sceneCannotBeAssociatedWithItself);
        sceneIsAlreadyAssociatedWithOtherScenes = MyApplication.context.getString(R.string.sceneIsAlreadyAssociatedWithOtherScenes);
    }

    private String getProjectResult() {
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
        String proejct_result = gson.toJson(project);
        return proejct_result;
    }

    /**
     * Maps icon codes 1000 to 1007 to drawables. Any other code leaves the image that is already
     * showing.
     */
    private void setSceneIcon() {
        if (porfileBean != null) {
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
     * Resolves each room name stored in the scene to a room id through the project and adds it to
     * the set. The set merges ids that devices already supplied.
     */
    private void getRoomIDFromSceneRooms(HashSet<Integer> room_id_set) {
        if (porfileBean != null) {
            List<String> room_list = porfileBean.getRooms();
            if (room_list != null) {
                for (String room_name : room_list) {
                    if (room_name != null) {
                        Log.e(getClass().getSimpleName(), room_name);
                        int room_id = project.getRoomIDByRoomName(room_name);
                        room_id_set.add(room_id);
                    }
                }
            }
        }

    }

    /**
     * Collects the room id of every remaining device. The HashSet merges duplicates, so three
     * devices in room 2 add it once.
     */
    private HashSet<Integer> getRoomIDFromAllDevice() {
        HashSet<Integer> room_id = new HashSet<>();
        if (all_device_list != null) {
            for (int i = 0; i < all_device_list.size(); i++) {
                ProjectListResponse.Device device = all_device_list.get(i);
                if (device != null) {
                    int id = device.getRoomid();
                    room_id.add(id);
                }
            }
        }
        return room_id;
    }

    /**
     * Removes devices whose id is not in id_list. It uses the iterator's remove so the list can be
     * changed while it is walked. Null entries are left in place.
     */
    private void remove_scene_not_have_device_from_all_device() {
        Iterator<ProjectListResponse.Device> sIterator = all_device_list.iterator();
        while (sIterator.hasNext()) {
            ProjectListResponse.Device device = sIterator.next();
            if (device != null) {
                int device_id = device.getDeviceid();
                if (!id_list.contains(device_id)) {
                    sIterator.remove();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up each id in the project and drops ids that have no room. It then sorts by room id,
     * because a HashSet gives no order. For example, {4,2} gives rooms 2 then 4.
     */
    private List<ProjectListResponse.Room> getRoomFromRoomID(HashSet<Integer> room_id_set) {
        List<ProjectListResponse.Room> room_list = new ArrayList<>();
        if (room_id_set != null) {
            for (int room_id : room_id_set) {
                ProjectListResponse.Room room = project.get_room_by_room_inner_id(room_id);
                if (room != null) {
                    room_list.add(room);
                }
            }
        }
        Collections.sort(room_list, new Comparator<ProjectListResponse.Room>() {
            @Override
            public int compare(ProjectListResponse.Room o1, ProjectListResponse.Room o2) {
                return o1.getRoomid() - o2.getRoomid();
            }
        });
        return room_list;
    }

    /**
     * Prunes each room in place. setDevices and setFunctions write back the same lists that were
     * just filtered.
     */
    private void remove_scene_not_have_device(List<ProjectListResponse.Room> room_list) {
        if (room_list != null) {
            for (ProjectListResponse.Room room : room_list) {
                if (room != null) {
                    List<ProjectListResponse.Function> function_list = room.getFunctions();
                    if (function_list != null) {
                        for (ProjectListResponse.Function function : function_list) {
                            if (function != null) {
                                List<ProjectListResponse.Device> device_list = function.getDevices();
                                if (device_list != null) {
                                    Iterator<ProjectListResponse.Device> dIterator = device_list.iterator();
                                    while (dIterator.hasNext()) {
                                        ProjectListResponse.Device device = dIterator.next();
                                        if (device != null) {
                                            int device_id = device.getDeviceid();
                                            if (!id_list.contains(device_id)) {
                                                dIterator.remove();
                                            }
                                        }
                                    }
                                    function.setDevices(device_list);
                                }
                            }
                        }
                        room.setFunctions(function_list);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.complete_parent:
                // Starts the save chain. The handler continues it when the delete reply arrives.
                // The loading dialog is dismissed by the final db_sceneEditParam reply or when a step fails.
                delete_scene_task(porfileBean.getSceneid());
                // The loading dialog is shown right after the delete request. Replies are
                // processed later through the handler's queue on this thread, so the dialog is up
                // before any reply is handled.
                showLoadingDialog();
                break;
            case R.id.scene_image:
                // The FromClass tag lets onReceiveSelectSceneIconEvent accept only the icon choice
                // meant for this screen. The icon is 1000 when there is no profile, and the
                // current icon otherwise.
                Intent intent = new Intent(this, SelectSceneIconDialogjz.class);
                intent.putExtra("FromClass", "EditSceneActivity");
                intent.putExtra("SceneIcon", 1000);
                if (porfileBean != null) {
                    intent.putExtra("SceneIcon", porfileBean.getIcon());
                }
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSelectSceneIconEvent(SelectSceneIconEventjz selectSceneIconEvent) {
        if (selectSceneIconEvent != null) {
            String from_class = selectSceneIconEvent.getFrom_class();
            if (from_class == null) {
                return;
            }
            if (from_class.equals("EditSceneActivity")) {
                int scene_icon = selectSceneIconEvent.getScene_icon();
                if (porfileBean != null) {
                    porfileBean.setIcon(scene_icon);
                    setSceneIcon();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == add_room_code) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String room_array = data.getStringExtra("RoomIDArray");
                    HashSet<Integer> room_id_set = getRoomIDSet(room_array);
                    List<ProjectListResponse.Room> scene_room_list = getRoomFromRoomID(room_id_set);
                    remove_scene_not_have_device(scene_room_list);
                    if (editSceneAdapter != null) {
                        editSceneAdapter.setRooms(scene_room_list);
                        editSceneAdapter.notifyDataSetChanged();
                    } else {
                        content_list_view = findViewById(R.id.content_list_view);
                        editSceneAdapter = new EditSceneAdapterjz(scene_room_list, this.clickListener);
                        content_list_view.setAdapter(editSceneAdapter);
                    }

                    // Writes the new room names back to the profile. The final edit request sends
                    // porfileBean.getRooms(), so this is what makes the added rooms get saved.
                    List<Integer> room_id_list = new ArrayList<>();
                    room_id_list.addAll(room_id_set);
                    List<String> room_name_list = getRoomNameList(room_id_list);
                    porfileBean.setRooms(room_name_list);

                }
            }
        }
    }

    /**
     * Builds names by joining the floor name and the room name. For example, floor "1F" and room
     * "Hall" give "1FHall". The order follows the project's floors and rooms, not the id list.
     */
    private List<String> getRoomNameList(List<Integer> room_id_list) {
        List<String> room_name_list = new ArrayList<>();
        if (project != null) {
            List<ProjectListResponse.Floor> floor_list = project.getFloors();
            if (floor_list != null) {
                for (ProjectListResponse.Floor floor : floor_list) {
                    if (floor != null) {
                        List<ProjectListResponse.Room> room_list = floor.getRooms();
                        if (room_list != null) {
                            for (ProjectListResponse.Room room : room_list) {
                                if (room != null) {
                                    int roomid = room.getRoomid();
                                    if (room_id_list.contains(roomid)) {
                                        String room_name = floor.getFloorname() + room.getRoomname();
                                        room_name_list.add(room_name);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return room_name_list;
    }

    /**
     * Splits on commas and parses each part, skipping parts that are not numbers. Java's split
     * drops trailing empty strings, so "2,x,3," gives {2,3}. A null or empty input gives an empty
     * set.
     */
    private HashSet<Integer> getRoomIDSet(String room_array) {
        HashSet<Integer> room_id_set = new HashSet<>();
        if (room_array != null) {
            String[] room_id_array = room_array.split(",");
            if (room_id_array != null) {
                for (int i = 0; i < room_id_array.length; i++) {
                    try {
                        int room_id = Integer.parseInt(room_id_array[i]);
                        room_id_set.add(room_id);
                    } catch (Exception e) {

                    }
                }
            }
        }
        return room_id_set;
    }

    /**
     * The connection, login, error and download callbacks have no effect on this screen; only
     * message replies move the save chain forward.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * This handler is created with no arguments during field setup, so it runs on the thread that
     * builds the activity. It checks the reply's keys in order: delete, then add, then edit
     * params. A reply with none of these keys is ignored, and malformed JSON is only logged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x02) {
                String result = (String) msg.obj;
                String key = "";

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<String> key_list = new ArrayList<>();

                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        if (key != null) {
                            key_list.add(key);
                        }
                    }

                    if (key_list.contains("db_scenedeltask")) {
                        add_scene_task(result);
                    } else if (key_list.contains("db_sceneaddtask")) {
                        edit_scene_parameter(result);
                    } else if (key_list.contains("db_sceneEditParam")) {
                        // Success is judged by the text "ok" appearing anywhere in the raw reply,
                        // not by the value of that key.
                        if (result.contains("ok")) {
                            dismissLoadingDialog();
                            // Refreshes the scene list before this screen closes.
                            MainActivity.downloadScene();
                            Toast.makeText(MyApplication.context, successfullyModifiedTheScene, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 将消息包交给handler处理
     *
     * @param mibeeMessagePacket 消息包体
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Hands the reply to the handler with code 0x02, the same path the RabbitMQ event uses, so
        // all parsing happens on the handler's thread.
        String result = mibeeMessagePacket.getMessage();
        Message msg = handler.obtainMessage();
        msg.what = 0x02;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Second step of the save. It continues only if the delete reply's value equals "ok". It then
     * sends an add-task request carrying the profile's device list and linkage. Any other value
     * ends the chain with an error toast.
     */
    private void add_scene_task(String result) {
        Log.e(getClass().getSimpleName(), "db_scenedeltask" + result);
        DeleteSceneTaskResponsejz responseBean = gson.fromJson(result, DeleteSceneTaskResponsejz.class);
        String real_result_tag = responseBean.getDb_scenedeltask();
        if (real_result_tag.equals("ok")) {
            Log.e("删除场景任务成功", result);
            AddSceneTaskRequestjz requestBean = new AddSceneTaskRequestjz();
            AddSceneTaskRequestjz.DbSceneaddtaskBean dbSceneaddtaskBean = new AddSceneTaskRequestjz.DbSceneaddtaskBean();
            dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
            dbSceneaddtaskBean.setSceneid(porfileBean.getSceneid());
            dbSceneaddtaskBean.setDevlist(porfileBean.getDevlist());
            dbSceneaddtaskBean.setLinkage(porfileBean.getLinkage());
            requestBean.setDb_sceneaddtask(dbSceneaddtaskBean);
            MQClient.getInstance().sendMessage(gson.toJson(requestBean));
        } else {
            dismissLoadingDialog();
            Toast.makeText(MyApplication.context, modifySceneUnknownError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third step of the save. It continues only if the add-task reply's value equals "true". It
     * then sends the scene's habit, icon, id, room id, rooms and the name typed right now.
     */
    private void edit_scene_parameter(String result) {
        try {
            Log.e(getClass().getSimpleName(), "db_sceneaddtask" + result);
            AddSceneTaskResponsejz responseBean = gson.fromJson(result, AddSceneTaskResponsejz.class);
            if (responseBean != null) {
                String success_tag = "true";
                String success_label = responseBean.getDb_sceneaddtask();
                if (success_label.equals(success_tag)) {
                    Log.e(getClass().getSimpleName(), "添加场景任务成功" + result);
                    EditSceneParamsRequestjz requestBean = new EditSceneParamsRequestjz();
                    EditSceneParamsRequestjz.DbSceneEditParamBean dbSceneEditParamBean = new EditSceneParamsRequestjz.DbSceneEditParamBean();
                    dbSceneEditParamBean.setHabit(porfileBean.getHabit());
                    dbSceneEditParamBean.setIcon(1000);
                    // This second call decides the icon that is sent: the profile's current icon,
                    // which the icon dialog may have changed.
                    dbSceneEditParamBean.setIcon(porfileBean.getIcon());
                    dbSceneEditParamBean.setSceneid(porfileBean.getSceneid());
                    dbSceneEditParamBean.setRoomid(porfileBean.getRoomid());
                    dbSceneEditParamBean.setScenename(scene_name.getText().toString());
                    dbSceneEditParamBean.setRooms(porfileBean.getRooms());
                    requestBean.setDb_sceneEditParam(dbSceneEditParamBean);
                    Log.e(getClass().getSimpleName(), "编辑场景所发送的内容" + gson.toJson(requestBean));
                    MQClient.getInstance().sendMessage(gson.toJson(requestBean));
                } else {
                    dismissLoadingDialog();
                }
            }
        } catch (Exception e) {
            dismissLoadingDialog();
            Log.e(getClass().getSimpleName(), failedToAddSceneTask + result);
            if (result.contains("99")) {
                Toast.makeText(MyApplication.context, modifySceneUnknownError, Toast.LENGTH_SHORT).show();
            }
            if (result.contains("101")) {
                Toast.makeText(MyApplication.context, sceneIsAlreadyAssociatedWithOtherScenes, Toast.LENGTH_SHORT).show();
            }
            if (result.contains("102")) {
                Toast.makeText(MyApplication.context, sceneCannotBeAssociatedWithItself, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First step of the save. It asks to delete the scene's tasks, with devid and linkage set to
     * 0, the stored user name as modifier, and the scene id. Its reply starts add_scene_task.
     */
    private void delete_scene_task(int scene_id) {
        DeleteSceneTaskjz.DbScenedeltaskBean dbScenedeltaskBean = new DeleteSceneTaskjz.DbScenedeltaskBean();
        dbScenedeltaskBean.setDevid(0);
        dbScenedeltaskBean.setLinkage(0);
        dbScenedeltaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
        dbScenedeltaskBean.setSceneid(scene_id);
        DeleteSceneTaskjz deleteSceneTaskjz = new DeleteSceneTaskjz();
        deleteSceneTaskjz.setDb_scenedeltask(dbScenedeltaskBean);
        MQClient.getInstance().sendMessage(gson.toJson(deleteSceneTaskjz));
    }




    /**
     * The static profile is shared across screens. It must be set before this activity starts. It
     * is changed in place (icon, rooms) and stays after the screen closes.
     */
    public static DownloadScenejz.PorfileBean getPorfileBean() {
        return porfileBean;
    }

    public static void setPorfileBean(DownloadScenejz.PorfileBean porfileBean) {
        EditSceneActivityjz.porfileBean = porfileBean;
    }

    public static DownloadScenejz.PorfileBean porfileBean;
    Dialog loadingDialog = null;

    EditSceneAdapterjz editSceneAdapter;

    /**
     * It checks the showing state, so calling it twice does not show the dialog twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * It checks the showing state, so failure paths can call it even when the dialog is not up.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        String result = rabbitMQReceiveMessageEvent.getMessage();
        Message msg = handler.obtainMessage();
        msg.what = 0x02;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean is_host_login_success, MibeeMessagePacket mibeeMessagePacket) {

    }

}
