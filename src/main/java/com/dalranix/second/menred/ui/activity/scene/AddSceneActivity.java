/*
 * Builds a new scene from the stored profile whose id matches the "SceneID" extra, lets the user
 * change it on sub-screens, and saves it in two message rounds. getData copies the matching
 * profile's name, devices, linked scene ids, habit flag and rooms into fields. Each edit row opens
 * another screen for a result, and onActivityResult writes the answer back into those same fields.
 * Pressing complete sends the add request; responses arrive through onMessageResponseListener or
 * the EventBus handler, are parsed, and are posted to the Handler, which sends the task request
 * and then either finishes or resends. EventBus delivery is only active between onResume and
 * onPause.
 */
package com.dalranix.second.menred.ui.activity.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectSceneIconDialog;
import com.dalranix.second.menred.entity.host.AddSceneRequest;
import com.dalranix.second.menred.entity.host.AddSceneResponse;
import com.dalranix.second.menred.entity.host.AddSceneTaskRequest;
import com.dalranix.second.menred.entity.host.AddSceneTaskResponse;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.scene.AssociatedSceneData;
import com.dalranix.second.menred.entity.scene.DeviceDetailsActivityReturnData;
import com.dalranix.second.menred.entity.scene.EditSceneHabitData;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.SelectImageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.scene.add_scene.EditSceneHabitActivity;
import com.dalranix.second.menred.scene.add_scene.EditSceneNameActivity;
import com.dalranix.second.menred.scene.add_scene.SceneFunctionListActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the scene being built in plain fields that the click handler, onActivityResult and the
 * Handler all read and overwrite, so every save uses whatever values are current when the response
 * arrives.
 */
public class AddSceneActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    View go_to_edit_scene_name, go_to_edit_device, go_to_edit_link_scene, go_to_edit_habit_scene, complete;
    TextView text_scene_name;
    ImageView image_room_type;

    View relativeLayout_back;

    /**
     * Starts as an empty bean and is replaced only if getData finds a profile with a matching id,
     * so it is never null here.
     */
    DownloadScene.PorfileBean porfileBean = new DownloadScene.PorfileBean();
    /**
     * Stays -1 when the intent carries no "SceneID" extra, and is passed unchanged to the device
     * and linkage screens.
     */
    int mSceneId = -1;
    String scenaname = "";
    /**
     * Gets its own list, filled with addAll, so clearing or refilling it after a device result
     * leaves the profile's list untouched.
     */
    List<DownloadScene.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();

    /**
     * The linked scene ids sent in the task request; a linkage result can replace it with another
     * list, and the 101 and 102 branches change it in place before resending.
     */
    List<Integer> linkageIDList = new ArrayList<>();
    int habit = 0;//是否习惯场景
    List<String> roomidlist = new ArrayList<>();

    /**
     * Created in onCreate and reused for every save, so the show and dismiss helpers both check
     * for null and for the current showing state.
     */
    Dialog loadingDialog = null;
    /**
     * Icon code; the default 1000 matches the first branch of setData and the fallback used when
     * the icon result carries no value.
     */
    int sceneicon = 1000;

    private String sceneNameNotEdit;
    private String addSceneSuccessful;
    private String alreadyAssociatedWithOtherScenes;
    private String cannotAssociateYourself;

    Gson gson = new Gson();

    boolean isnow = true;
    /**
     * Every resource lookup made through this activity uses the context returned by
     * MyContextWrapper.wrap instead of the raw base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before iniListener and setData, which use the views; getData must run
        // before setData, which shows the loaded name and icon.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        findViews();
        iniListener();
        getData();
        setData();
        initLoadingDialog();
    }

    /**
     * 初始化加载显示的进度框
     */
    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * 显示加载进度框
     */
    private void showLoadingDialog() {
        // Showing a dialog whose window belongs to a destroyed activity fails, so the show is
        // skipped once the activity is destroyed.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            // Activity.isDestroyed exists only from API 17, so older devices show the dialog
            // without that check.
            if (Build.VERSION.SDK_INT >= 17) {
                if (!this.isDestroyed()) {
                    loadingDialog.show();
                }
            } else {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Sends every clickable row, including the icon image, to the single onClick switch below.
     */
    private void iniListener() {
        relativeLayout_back.setOnClickListener(this);
        go_to_edit_scene_name.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        go_to_edit_device.setOnClickListener(this);
        go_to_edit_link_scene.setOnClickListener(this);
        go_to_edit_habit_scene.setOnClickListener(this);
        image_room_type.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    /**
     * Only codes 1000 to 1007 have an image; any other value leaves the image that is already
     * shown in place.
     */
    private void setData() {
        text_scene_name.setText(scenaname);
        if (sceneicon == 1000) {
            image_room_type.setImageResource(R.mipmap.ic_1000);
        } else if (sceneicon == 1001) {
            image_room_type.setImageResource(R.mipmap.ic_1001);
        } else if (sceneicon == 1002) {
            image_room_type.setImageResource(R.mipmap.ic_1002);
        } else if (sceneicon == 1003) {
            image_room_type.setImageResource(R.mipmap.ic_1003);
        } else if (sceneicon == 1004) {
            image_room_type.setImageResource(R.mipmap.ic_1004);
        } else if (sceneicon == 1005) {
            image_room_type.setImageResource(R.mipmap.ic_1005);
        } else if (sceneicon == 1006) {
            image_room_type.setImageResource(R.mipmap.ic_1006);
        } else if (sceneicon == 1007) {
            image_room_type.setImageResource(R.mipmap.ic_1007);
        }

    }

/**
 * The four messages are read once here, so the handler and click code only use the cached strings.
 */
private void getData() {
    sceneNameNotEdit=MyApplication.context.getString(R.string.sceneNameNotEdit);
    addSceneSuccessful=MyApplication.context.getString(R.string.addSceneSuccessful);
    alreadyAssociatedWithOtherScenes=MyApplication.context.getString(R.string.alreadyAssociatedWithOtherScenes);
    cannotAssociateYourself=MyApplication.context.getString(R.string.cannotAssociateYourself);
    // A missing extra gives -1, which is then matched against the ids in the project's scene list.
    mSceneId = getIntent().getIntExtra("SceneID", -1);
    String scenetext = MyApplication.getInstances().getProject().getScenetext();
    // The project's scene text is parsed as JSON into the full profile list, and the one matching
    // mSceneId is found in it.
    List<DownloadScene.PorfileBean> porfile = gson.fromJson(scenetext, DownloadScene.class).getPorfile();
    // Null entries are skipped and the first match wins; if nothing matches, the empty bean from
    // the field initialiser is kept.
    for (int i = 0; i < porfile.size(); i++) {
        if(porfile.get(i)!=null){
            if (porfile.get(i).getSceneid() == mSceneId) {
                porfileBean = porfile.get(i);
                break;
            }
        }
    }
    // Fields that are absent in the profile are skipped, so devices, linkages and the name keep
    // their empty defaults.
    if (porfileBean != null) {
        if (porfileBean.getDevlist() != null) {
            devlistBeans.addAll(porfileBean.getDevlist());
        }
        if (porfileBean.getLinkage() != null) {
            linkageIDList.addAll(porfileBean.getLinkage());
        }
        habit = porfileBean.getHabit();
        // Takes the profile's room list itself, not a copy, and may set it to null if the profile
        // has none.
        roomidlist = porfileBean.getRoomid();
        if(porfileBean.getScenename()!=null){
            scenaname = porfileBean.getScenename();
        }
    }
}


    private void findViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        complete = findViewById(R.id.complete);
        image_room_type = findViewById(R.id.image_room_type);
        go_to_edit_scene_name = findViewById(R.id.go_to_edit_scene_name);
        go_to_edit_device = findViewById(R.id.go_to_edit_device);
        go_to_edit_link_scene = findViewById(R.id.go_to_edit_link_scene);
        go_to_edit_habit_scene = findViewById(R.id.go_to_edit_habit_scene);
        text_scene_name = findViewById(R.id.text_scene_name);
    }

    /**
     * Request codes 0 to 4 tie each sub-screen to its branch in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                //返回到上一个界面
                finish();
                break;
            // Passes the current name so the edit screen starts from it; the result comes back
            // under request code 0.
            case R.id.go_to_edit_scene_name:
                Intent intent_edit_name = new Intent(AddSceneActivity.this, EditSceneNameActivity.class);
                intent_edit_name.putExtra("SceneName", scenaname);
                startActivityForResult(intent_edit_name, 0);
                isnow = false;
                break;
            case R.id.go_to_edit_device:
                Intent intent_add_device = new Intent(AddSceneActivity.this, SceneFunctionListActivity.class);
                intent_add_device.putExtra("SceneID", mSceneId);
                // The current device list is wrapped in a serializable holder so it can travel as
                // an intent extra.
                DeviceDetailsActivityReturnData deviceDetailsActivityReturnData = new DeviceDetailsActivityReturnData();
                deviceDetailsActivityReturnData.setDevlistBeans(devlistBeans);
                intent_add_device.putExtra("DeviceDetailsActivityReturnData", deviceDetailsActivityReturnData);
                startActivityForResult(intent_add_device, 1);
                isnow = false;
                break;
            // The current scene id goes along with the linked ids, so the picker knows which scene
            // is being edited.
            case R.id.go_to_edit_link_scene:
                Intent intent_add_link = new Intent(AddSceneActivity.this, AssociatedSceneActivity.class);
                AssociatedSceneData associatedSceneData = new AssociatedSceneData();
                associatedSceneData.setmAssociatedSceneIDList(linkageIDList);
                intent_add_link.putExtra("SceneID", mSceneId);
                intent_add_link.putExtra("AssociatedSceneData", associatedSceneData);
                startActivityForResult(intent_add_link, 2);
                isnow = false;
                break;
            // The habit flag and room list go together in one holder, and both come back together
            // under request code 3.
            case R.id.go_to_edit_habit_scene:
                Intent intent_add_habit = new Intent(AddSceneActivity.this, EditSceneHabitActivity.class);
                EditSceneHabitData habitData = new EditSceneHabitData();
                habitData.setHabit(habit);
                habitData.setRoomids(roomidlist);
                intent_add_habit.putExtra("EditSceneHabitData", habitData);
                startActivityForResult(intent_add_habit, 3);
                isnow = false;
                break;
            // A blank name, or one of only spaces, shows a toast and sends nothing, so no dialog
            // is left open.
            case R.id.complete:
                if (scenaname.trim().length() > 0) {
                    // From here on the dialog is dismissed only by a task response other than 101 or 102.
                    showLoadingDialog();
                    AddSceneRequest addSceneRequest = new AddSceneRequest();
                    AddSceneRequest.DbSceneaddBean dbSceneaddBean = new AddSceneRequest.DbSceneaddBean();
                    dbSceneaddBean.setHabit(habit);
                    dbSceneaddBean.setModuser(SPUtils.getUserName(MyApplication.context));
                    dbSceneaddBean.setIcon(sceneicon);
                    dbSceneaddBean.setRoomid(roomidlist);
                    dbSceneaddBean.setScenename(scenaname);
                    addSceneRequest.setDb_sceneadd(dbSceneaddBean);
                    // Only the scene header is sent here. The device list and linked scenes go in
                    // the follow-up task request once the new id arrives.
                    MQClient.getInstance().sendMessage(gson.toJson(addSceneRequest));
                } else {
                    Toast.makeText(MyApplication.context, sceneNameNotEdit, Toast.LENGTH_SHORT).show();
                }
                break;
            // The icon picker gets the current code and the caller's name; the result returns
            // under request code 4.
            case R.id.image_room_type:
                Intent intent_add_image = new Intent(AddSceneActivity.this, SelectSceneIconDialog.class);
                intent_add_image.putExtra("FromClass", "AddSceneActivity");
                intent_add_image.putExtra("sceneicon", sceneicon);
                startActivityForResult(intent_add_image, 4);
                isnow = false;
                break;
        }
    }

    /**
     * Each branch needs both its request code and RESULT_OK with data, so cancelling a sub-screen
     * leaves the fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label and the name field are both set from the result, so the text on screen matches
        // what complete will send.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            //返回到这里，说明返回成功，并且有返回值
            String sceneName = data.getStringExtra("SceneName");
            text_scene_name.setText(sceneName);
            scenaname = sceneName;
        }
        // The returned devices are logged one per line before being used.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            DeviceDetailsActivityReturnData deviceDetailsActivityReturnData = (DeviceDetailsActivityReturnData) data.getSerializableExtra("DeviceDetailsActivityReturnData");
            if (deviceDetailsActivityReturnData != null) {
                List<DownloadScene.PorfileBean.DevlistBean> devlistBeanLists = deviceDetailsActivityReturnData.getDevlistBeans();
                for (int i = 0; devlistBeanLists != null && i < devlistBeanLists.size(); i++) {
                    Log.e(this.getClass().getSimpleName() + "---", gson.toJson(devlistBeanLists.get(i)));
                }
                // An empty or missing list keeps the devices already chosen, so a device result
                // can never clear them.
                if (devlistBeanLists != null && devlistBeanLists.size() > 0) {
                    devlistBeans.clear();
                    devlistBeans.addAll(devlistBeanLists);
                }
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            AssociatedSceneData associatedSceneData = (AssociatedSceneData) data.getSerializableExtra("AssociatedSceneData");
            if (associatedSceneData != null) {
                // The field now points at the returned list, so later clears and removes change
                // that list, not the one loaded from the profile.
                linkageIDList = associatedSceneData.getmAssociatedSceneIDList();
                for (int i = 0; i < linkageIDList.size(); i++) {
                    Log.e(this.getClass().getSimpleName() + "----", linkageIDList.get(i) + "");
                }
            }
        }
        // Replaces both the flag and the room list; a holder with no room list also sets
        // roomidlist to null.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            EditSceneHabitData editSceneHabitData = (EditSceneHabitData) data.getSerializableExtra("EditSceneHabitData");
            if (editSceneHabitData != null) {
                habit = editSceneHabitData.getHabit();
                roomidlist = editSceneHabitData.getRoomids();
            }
        }
        if (requestCode==4&&resultCode==RESULT_OK&&data!=null){
            // Missing extras fall back to 1000, then setData redraws the image from the new code.
            sceneicon=data.getIntExtra("sceneicon",1000);
            setData();
        }
    }


    /**
     * These client callbacks do nothing here; only message responses take part in saving.
     */
    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    /**
     * Icon choices can also arrive as an EventBus event on the main thread; they update the code
     * and image just as request code 4 does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectImageEvent(SelectImageEvent event) {
        if (event != null) {
            sceneicon = event.getSceneicon();
            setData();
        }
    }

    /**
     * Registering in onResume and unregistering in onPause keeps EventBus delivery limited to
     * while this screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        isnow = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses a raw client message and forwards it to the Handler; the same parsing is repeated in
     * receiveRabbitMQMessageEvent.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        Log.e(this.getClass().getSimpleName(), packet.getMessage());
        String message = packet.getMessage();
        Log.e(this.getClass().getSimpleName(), message);
        // The task key is checked first because "db_sceneaddtask" also contains "db_sceneadd"; in
        // the other order every task response would be parsed as an add response.
        if (message.contains("db_sceneaddtask")) {
            try {
                AddSceneTaskResponse scenetaskResponse = gson.fromJson(message, AddSceneTaskResponse.class);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = scenetaskResponse;
                handler.sendMessage(msg);
            } catch (Exception e) {
            }
        } else if (message.contains("db_sceneadd")) {
            // Parse errors are swallowed, so a malformed reply posts nothing and the loading
            // dialog stays open.
            try {
                AddSceneResponse scenetaskResponse = gson.fromJson(message, AddSceneResponse.class);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = scenetaskResponse;
                handler.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * New scene id from the add response; each later task request and the self-link check in error
     * 102 read it.
     */
    int id;


    /**
     * Two-step save. The what = 0 add response supplies the new scene id, and a task request
     * carrying the device list and linked scenes is then sent for it. The what = 1 task response ends the flow. The
     * no-argument Handler is built during construction, which runs on the main thread, so all
     * handling here is on the UI thread.
     */
    Handler handler = new Handler() {
        // Example: an add response with id 12 sends a task request with sceneid 12 and the current
        // devices and linked ids.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An add response whose parse gave null sends no task request, so the flow stops with
            // the dialog still showing.
            if (msg.what == 0) {
                AddSceneResponse addSceneResponse = (AddSceneResponse) msg.obj;
                if (addSceneResponse != null) {
                    // Stored in the field, not a local, because the 101 and 102 resends arrive in
                    // later messages and need the same id.
                    id = addSceneResponse.getDb_sceneadd();
                    AddSceneTaskRequest addSceneTaskRequest = new AddSceneTaskRequest();
                    AddSceneTaskRequest.DbSceneaddtaskBean dbSceneaddtaskBean = new AddSceneTaskRequest.DbSceneaddtaskBean();
                    dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
                    dbSceneaddtaskBean.setSceneid(id);
                    // The current lists are passed into the request, so edits made before this
                    // response arrives are included.
                    dbSceneaddtaskBean.setDevlist(devlistBeans);
                    dbSceneaddtaskBean.setLinkage(linkageIDList);
                    addSceneTaskRequest.setDb_scenesettask(dbSceneaddtaskBean);
                    Log.e("添加场景任务", gson.toJson(addSceneTaskRequest));
                    MQClient.getInstance().sendMessage(gson.toJson(addSceneTaskRequest));
                }
            }
            // Task responses without a result string are ignored, which also leaves the dialog
            // showing.
            if (msg.what == 1) {
                AddSceneTaskResponse scenetaskResponse = (AddSceneTaskResponse) msg.obj;
                if (scenetaskResponse != null && scenetaskResponse.getDb_sceneaddtask() != null) {
                    // Success is the literal string "true". Only this branch closes the screen.
                    // Errors 101 and 102 keep the dialog showing while the request is resent
                    // with the offending links dropped.
                    if (scenetaskResponse.getDb_sceneaddtask().equals("true")) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, "mibee:"+addSceneSuccessful, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Error 101: the linkage list is emptied, then the task request (same id
                        // and devices) is sent again without linked scenes.
                        if (scenetaskResponse.getErrorcode() == 101) {
                            // The linkage list is cleared in place, so the field stays empty
                            // afterwards and a later save sends no linked scenes.
                            Toast.makeText(MyApplication.context, alreadyAssociatedWithOtherScenes, Toast.LENGTH_LONG).show();
                            AddSceneTaskRequest addSceneTaskRequest = new AddSceneTaskRequest();
                            AddSceneTaskRequest.DbSceneaddtaskBean dbSceneaddtaskBean = new AddSceneTaskRequest.DbSceneaddtaskBean();
                            dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
                            dbSceneaddtaskBean.setSceneid(id);
                            dbSceneaddtaskBean.setDevlist(devlistBeans);
                            linkageIDList.clear();
                            dbSceneaddtaskBean.setLinkage(linkageIDList);
                            addSceneTaskRequest.setDb_scenesettask(dbSceneaddtaskBean);
                            Log.e("添加场景任务", gson.toJson(addSceneTaskRequest));
                            MQClient.getInstance().sendMessage(gson.toJson(addSceneTaskRequest));
                        } else if (scenetaskResponse.getErrorcode() == 102) {
                            Toast.makeText(MyApplication.context, cannotAssociateYourself, Toast.LENGTH_LONG).show();
                            // Finds the position of the new scene's own id among the linked ids;
                            // if it appears more than once, the last position is kept.
                            int index = -1;
                            for (int i = 0; i < linkageIDList.size(); i++) {
                                // The Integer element is unboxed for the comparison, so ids
                                // compare by value.
                                if (linkageIDList.get(i) == id) {
                                    index = i;
                                }
                            }
                            // remove is called with an int, so it removes by position. Example:
                            // links [3, 12, 5] with id 12 give index 1, and [3, 5] is sent again.
                            if (index != -1) {
                                linkageIDList.remove(index);
                            }
                            AddSceneTaskRequest addSceneTaskRequest = new AddSceneTaskRequest();
                            AddSceneTaskRequest.DbSceneaddtaskBean dbSceneaddtaskBean = new AddSceneTaskRequest.DbSceneaddtaskBean();
                            dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
                            dbSceneaddtaskBean.setSceneid(id);
                            dbSceneaddtaskBean.setDevlist(devlistBeans);
                            dbSceneaddtaskBean.setLinkage(linkageIDList);
                            addSceneTaskRequest.setDb_scenesettask(dbSceneaddtaskBean);
                            Log.e("添加场景任务", gson.toJson(addSceneTaskRequest));
                            MQClient.getInstance().sendMessage(gson.toJson(addSceneTaskRequest));
                        } else {
                            // Any other error closes the dialog and keeps the screen open;
                            // pressing complete again starts over with a new add request.
                            dismissLoadingDialog();
                            Toast.makeText(MyApplication.context, R.string.failedToAddSceneTask, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Download and error packets have no handling on this screen.
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }


    /**
     * Unregisters again on destroy, as well as in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Second route for the same responses, delivered by EventBus on the main thread; the base
     * class handler runs first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
            Log.e(this.getClass().getSimpleName(), event.getMessage());
            String message = event.getMessage();
            Log.e(this.getClass().getSimpleName(), message);
            // Same order of checks as onMessageResponseListener: the task key first, since it
            // contains the add key.
            if (message.contains("db_sceneaddtask")) {
                try {
                    AddSceneTaskResponse scenetaskResponse = gson.fromJson(message, AddSceneTaskResponse.class);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = scenetaskResponse;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                }
            } else if (message.contains("db_sceneadd")) {
                // Parse failures are swallowed here too, so a bad reply posts nothing to the
                // Handler.
                try {
                    AddSceneResponse scenetaskResponse = gson.fromJson(message, AddSceneResponse.class);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = scenetaskResponse;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
    }
}
