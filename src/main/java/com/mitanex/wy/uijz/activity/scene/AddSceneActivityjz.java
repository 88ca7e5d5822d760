/*
 * Screen for creating a scene: it starts from the stored profile whose id matches the "SceneID"
 * extra, lets the user change name, device tasks, linked scenes, habit rooms and icon in child
 * screens, then saves in two requests through MQClient. The first request (db_sceneadd) carries
 * name, icon, habit and rooms; its reply supplies the new scene id, and only then does the Handler
 * send the second request (db_sceneaddtask) with devlistBeans and linkageIDList. Replies reach the
 * Handler through onMessageResponseListener or the RabbitMQ EventBus event, both routed the same
 * way. Error replies 101 and 102 trigger a resend with a trimmed linkage list.
 */
package com.mitanex.wy.uijz.activity.scene;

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
import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectSceneIconDialogjz;
import com.mitanex.wy.entityjz.host.AddSceneRequestjz;
import com.mitanex.wy.entityjz.host.AddSceneResponsejz;
import com.mitanex.wy.entityjz.host.AddSceneTaskRequestjz;
import com.mitanex.wy.entityjz.host.AddSceneTaskResponsejz;
import com.mitanex.wy.entityjz.response.DownloadScenejz;
import com.mitanex.wy.entityjz.scene.AssociatedSceneDatajz;
import com.mitanex.wy.entityjz.scene.DeviceDetailsActivityReturnDatajz;
import com.mitanex.wy.entityjz.scene.EditSceneHabitDatajz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.SelectImageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.scene.add_scene.EditSceneHabitActivityjz;
import com.mitanex.wy.scene.add_scene.EditSceneNameActivityjz;
import com.mitanex.wy.scene.add_scene.SceneFunctionListActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//添加场景
public class AddSceneActivityjz extends BaseActiivtyjz implements View.OnClickListener ,IMibeeClient.OnMibeeClientListener{

    View relativeLayout_back;
    View complete;
    ImageView image_room_type;//选择场景图标

    View go_to_edit_scene_name;//编辑场景名字
    View go_to_edit_device;//编辑设备列表
    View go_to_edit_link_scene;//编辑关联场景
    View go_to_edit_habit_scene;//编辑习惯按钮
    TextView text_scene_name;

    /**
     * Starts as an empty bean, not null, so when no stored profile matches mSceneId the fields
     * below keep whatever this empty bean returns.
     */
    DownloadScenejz.PorfileBean porfileBean = new DownloadScenejz.PorfileBean();

    /**
     * Defaults to -1 when the intent has no "SceneID" extra, so no stored profile matches unless
     * one has id -1.
     */
    int mSceneId = -1;
    String scenaname = "";   //新建场景名字
    /**
     * devlistBeans and linkageIDList are shared state: the child screens edit them, and the
     * Handler reads them when it builds the task request after the scene id arrives.
     */
    List<DownloadScenejz.PorfileBean.DevlistBean> devlistBeans = new ArrayList<>();//执行任务列表
    List<Integer> linkageIDList = new ArrayList<>();//关联场景的id
    int habit = 0;//是否设置为习惯
    List<String> roomidlist = new ArrayList<>();//习惯的房间ID列表
    Dialog loadingDialog = null;
    /**
     * Icon codes 1000 to 1007 have matching mipmap images in setData; 1000 is also the fallback
     * when an icon result lacks its extra.
     */
    int sceneicon = 1000;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViews must run before iniListener and setData, which use the views,
        // and getData must run before setData so the loaded name and icon are shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        findViews();
        iniListener();
        getData();
        setData();

        initLoadingDialog();
    }

    private void initLoadingDialog(){
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void showLoadingDialog(){

        // The isShowing check keeps a second save tap from showing the dialog again.
        if (loadingDialog != null && !loadingDialog.isShowing()){

            // isDestroyed exists only from API 17, so older devices show the dialog without the
            // destroyed check.
            if (Build.VERSION.SDK_INT >= 17) {

                if (!isDestroyed()){
                    loadingDialog.show();
                }

            }else {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog(){

        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void iniListener(){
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
     * Refreshes the name text and icon from the fields; it runs at start-up and again after each
     * icon choice.
     */
    private void setData(){
        text_scene_name.setText(scenaname);
        // Only codes 1000 to 1007 change the image; any other value leaves the previous image in
        // place.
        if(sceneicon==1000){
            image_room_type.setImageResource(R.mipmap.ic_1000);
        }
        else if(sceneicon==1001){
            image_room_type.setImageResource(R.mipmap.ic_1001);
        }
        else if(sceneicon==1002){
            image_room_type.setImageResource(R.mipmap.ic_1002);
        }
        else if(sceneicon==1003){
            image_room_type.setImageResource(R.mipmap.ic_1003);
        }
        else if(sceneicon==1004){
            image_room_type.setImageResource(R.mipmap.ic_1004);
        }
        else if(sceneicon==1005){
            image_room_type.setImageResource(R.mipmap.ic_1005);
        }
        else if(sceneicon==1006){
            image_room_type.setImageResource(R.mipmap.ic_1006);
        }
        else if(sceneicon==1007){
            image_room_type.setImageResource(R.mipmap.ic_1007);
        }
    }


    private void getData(){
        // The four strings are read once here and used later in the Handler's toasts.
        sceneNameNotEdit = MyApplication.context.getString(R.string.sceneNameNotEdit);
        addSceneSuccessful = MyApplication.context.getString(R.string.addSceneSuccessful);
        alreadyAssociatedWithOtherScenes = MyApplication.context.getString(R.string.alreadyAssociatedWithOtherScenes);
        cannotAssociateYourself = MyApplication.context.getString(R.string.cannotAssociateYourself);
        mSceneId = getIntent().getIntExtra("SceneID",-1);
        String scenetext = MyApplication.getInstances().getProject().getScenetext();
        // The project's scene text is JSON that Gson maps to DownloadScenejz; its profile list is
        // searched for the requested scene.
        DownloadScenejz downloadScenejz = gson.fromJson(scenetext,DownloadScenejz.class);
        List<DownloadScenejz.PorfileBean> porfileBeanList = downloadScenejz.getPorfile();
        // Takes the first non-null profile whose id equals mSceneId and stops; for example, with
        // ids 3, 5, 5 and mSceneId 5, the profile at index 1 is used.
        for(int i=0;i<porfileBeanList.size();i++){
            if(porfileBeanList.get(i)!=null&&porfileBeanList.get(i).getSceneid()==mSceneId ){
                porfileBean = porfileBeanList.get(i);
                break;
            }
        }
        if(porfileBean!=null){
            if(porfileBean.getDevlist()!=null){
                // Devices and linkages are copied into this screen's own lists, while roomidlist
                // below takes the profile's list reference as it is.
                devlistBeans.addAll(porfileBean.getDevlist());
            }
            if(porfileBean.getLinkage()!=null){
                linkageIDList.addAll(porfileBean.getLinkage());
            }
            habit = porfileBean.getHabit();//是否设置为习惯
            roomidlist = porfileBean.getRoomid();//习惯的房间ID列表
            if(porfileBean.getScenename()!=null){
                scenaname = porfileBean.getScenename();
            }
        }
    }

    private void findViews(){
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        complete = findViewById(R.id.complete);
        image_room_type = findViewById(R.id.image_room_type);
        go_to_edit_scene_name = findViewById(R.id.go_to_edit_scene_name);
        go_to_edit_device = findViewById(R.id.go_to_edit_device);
        go_to_edit_link_scene = findViewById(R.id.go_to_edit_link_scene);
        go_to_edit_habit_scene = findViewById(R.id.go_to_edit_habit_scene);
        text_scene_name = findViewById(R.id.text_scene_name);
    }

    @Override
    public void onClick(View view) {

        // Each child screen gets its own request code, 0 to 4, which onActivityResult uses to tell
        // the results apart.
        switch (view.getId()){
            case R.id.relativeLayout_back:
                this.finish();

                break;

            case R.id.go_to_edit_scene_name:
                Intent intent = new Intent(this,EditSceneNameActivityjz.class);
                intent.putExtra("SceneName",scenaname);
                startActivityForResult(intent,0);
                isnow = false;
                break;

            case R.id.go_to_edit_device:
                Intent intent1 = new Intent(this,SceneFunctionListActivityjz.class);
                // The current task list travels wrapped in DeviceDetailsActivityReturnDatajz, and
                // the child returns the same wrapper type under the same key.
                intent1.putExtra("SceneID",mSceneId);
                DeviceDetailsActivityReturnDatajz deviceDetailsActivityReturnData
                        = new DeviceDetailsActivityReturnDatajz();
                deviceDetailsActivityReturnData.setDevlistBeans(devlistBeans);
                intent1.putExtra("DeviceDetailsActivityReturnData",
                        deviceDetailsActivityReturnData);
                startActivityForResult(intent1,1);
                isnow = false;
                break;

            case R.id.go_to_edit_link_scene:

                Intent intent2 = new Intent(this,AssociatedSceneActivityjz.class);
                AssociatedSceneDatajz associatedSceneData = new AssociatedSceneDatajz();
                associatedSceneData.setmAssociatedSceneIDList(linkageIDList);
                intent2.putExtra("SceneID",mSceneId);
                intent2.putExtra("AssociatedSceneData",associatedSceneData);
                startActivityForResult(intent2,2);
                isnow = false;
                break;

            case R.id.go_to_edit_habit_scene:
                Intent intent3 = new Intent(this,EditSceneHabitActivityjz.class);
                EditSceneHabitDatajz editSceneHabitData = new EditSceneHabitDatajz();
                editSceneHabitData.setHabit(habit);
                editSceneHabitData.setRoomids(roomidlist);
                intent3.putExtra("EditSceneHabitData",editSceneHabitData);
                startActivityForResult(intent3,3);
                isnow = false;
                break;
            case R.id.complete:
                // The name is trimmed before the check, so a name of only spaces such as "   " has
                // length 0 and shows the not-edited toast instead of saving.
                if (scenaname.trim().length() > 0) {
                    // In the shown code, only a task reply other than a 101 or 102 resend dismisses this dialog.
                    showLoadingDialog();
                    //---------------------保存场景---------------------------------
                    AddSceneRequestjz addSceneRequestjz = new AddSceneRequestjz();
                    // Devices and linkages are left out of this first request because the task
                    // request needs the scene id that the reply to this one returns.
                    AddSceneRequestjz.DbSceneaddBean dbSceneaddBean = new AddSceneRequestjz.DbSceneaddBean();
                    dbSceneaddBean.setHabit(habit);//是否设置为习惯
                    dbSceneaddBean.setModuser(SPUtils.getUserName(MyApplication.context));
                    dbSceneaddBean.setIcon(sceneicon);
                    dbSceneaddBean.setRoomid(roomidlist);//习惯的房间ID列表
                    dbSceneaddBean.setScenename(scenaname);
                    addSceneRequestjz.setDb_sceneadd(dbSceneaddBean);
                    String send = gson.toJson(addSceneRequestjz);
                    MQClient.getInstance().sendMessage(send);
                } else {
                    Toast.makeText(MyApplication.context,sceneNameNotEdit, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_room_type:
                Intent intent4 = new Intent(this,SelectSceneIconDialogjz.class);
                intent4.putExtra("FromClass","AddSceneActivity");
                intent4.putExtra("sceneicon",sceneicon);
                startActivityForResult(intent4,4);
                isnow = false;
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK; cancelled or data-less results leave every field
        // unchanged.
        if (requestCode == 0){
            if (resultCode == -1 && data != null){

                String sceneName = data.getStringExtra("SceneName");

                scenaname = sceneName;

                text_scene_name.setText(sceneName);
            }
        }
        if(requestCode == 1){
            if(resultCode == -1 && data!=null){
                DeviceDetailsActivityReturnDatajz deviceDetailsActivityReturnData =
                        (DeviceDetailsActivityReturnDatajz)data.
                                getSerializableExtra("DeviceDetailsActivityReturnData");
                if(deviceDetailsActivityReturnData!=null){
                    List<DownloadScenejz.PorfileBean.DevlistBean> list =
                            deviceDetailsActivityReturnData.getDevlistBeans();
                    for(int i=0;i<list.size();i++){
                        Log.e(getClass().getSimpleName()+"---",gson.toJson(list.get(i)));
                    }
                    // Only a non-empty returned list replaces the tasks, by clearing and refilling
                    // the same list object; an empty list keeps the previous tasks.
                    if(list!=null&&list.size()>0){
                        devlistBeans.clear();
                        devlistBeans.addAll(list);
                    }
                }
            }
        }

        if(requestCode == 2){
            if(resultCode == -1 && data!=null){
                AssociatedSceneDatajz associatedSceneData = (AssociatedSceneDatajz)data.
                        getSerializableExtra("AssociatedSceneData");
                if(associatedSceneData!=null){
                    // Unlike the device list, the linkage list is replaced by the returned list
                    // object itself.
                    linkageIDList = associatedSceneData.getmAssociatedSceneIDList();
                    for(int i=0;i<linkageIDList.size();i++){
                        Log.e(getClass().getSimpleName()+"----",linkageIDList.get(i)+"");
                    }
                }
            }
        }
        if(requestCode == 3){
            if(resultCode == -1 && data!=null){
                EditSceneHabitDatajz editSceneHabitData = (EditSceneHabitDatajz)data.
                        getSerializableExtra("EditSceneHabitData");
                if(editSceneHabitData!=null){
                    // Habit flag and room list are both taken from the returned data and go into
                    // the next db_sceneadd request.
                    habit = editSceneHabitData.getHabit();
                    roomidlist = editSceneHabitData.getRoomids();
                }
            }
        }
        if(requestCode == 4){
            if(resultCode == -1 && data!=null){
                // A missing "sceneicon" extra falls back to 1000, and setData redraws the icon at
                // once.
                sceneicon = data.getIntExtra("sceneicon",1000);
                setData();
            }
        }

    }

        // 接收选择的场景图标
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void getSelectImageEvent(SelectImageEventjz event) {
            // Second way to receive an icon choice; it only arrives while this screen is
            // registered, between onResume and onPause.
            if (event != null) {
                sceneicon = event.getSceneicon();
                setData();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registration is paired with the unregister in onPause, so EventBus delivers to this
            // screen only while it is in front.
            EventBus.getDefault().register(this);
            isnow = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            EventBus.getDefault().unregister(this);
        }



    private String sceneNameNotEdit;
    private String addSceneSuccessful;
    private String alreadyAssociatedWithOtherScenes;
    private String cannotAssociateYourself;
    Gson gson = new Gson();

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Replies are told apart by substring: "db_sceneaddtask" is tested first because it
        // contains "db_sceneadd", so testing in the other order would send task replies down the
        // scene-add branch as what 0.
        Log.e(getClass().getSimpleName(), packet.getMessage());
        String content = packet.getMessage();
        Log.e(getClass().getSimpleName(), content);
        try{
            if (content.contains("db_sceneaddtask")) {
                AddSceneTaskResponsejz addSceneTaskResponse = gson.fromJson(content, AddSceneTaskResponsejz.class);
                // Parsing happens on the calling thread; the result is posted to the Handler,
                // whose what 0 or 1 picks the step. A parse failure lands in the empty catch, so
                // nothing is posted and the loading dialog stays up.
                Message message = new Message();
                message.what = 1;
                message.obj = addSceneTaskResponse;
                handler.sendMessage(message);
            } else if (content.contains("db_sceneadd")) {
                AddSceneResponsejz addSceneResponse = gson.fromJson(content, AddSceneResponsejz.class);
                Message message = new Message();
                message.what = 0;
                message.obj = addSceneResponse;
                handler.sendMessage(message);
            }
        }catch (Exception e){

        }
    }

        /**
         * The remaining client callbacks do nothing here; only message replies drive the save
         * flow.
         */
        @Override
        public void onDownloadMessageListener(MibeeMessagePacket packet) {

        }

        @Override
        public void onErrorResponseListener(MibeeErrorPacket packet) {

        }

        @Override
        public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

        }

        @Override
        public void onHostLoginListener(boolean isLogin, MibeeMessagePacket packet) {

        }

        @Override
        public void onConnSuccessListener() {

        }

        @Override
        public void onConnFailListener() {

        }

        /**
         * Scene id from the db_sceneadd reply; it is set before the first task request and reused
         * by the 101 and 102 resends and the self-link search.
         */
        int id;
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the main looper and may show toasts, dismiss the dialog and finish the activity.
     */
    Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    AddSceneResponsejz addSceneResponse = (AddSceneResponsejz) msg.obj;
                    if (addSceneResponse != null) {
                        // The reply's db_sceneadd value is the new scene's id, which links the
                        // task request to the scene just created.
                        id = addSceneResponse.getDb_sceneadd();
                        AddSceneTaskRequestjz addSceneTaskRequest = new AddSceneTaskRequestjz();
                        AddSceneTaskRequestjz.DbSceneaddtaskBean dbSceneaddtaskBean =
                                new AddSceneTaskRequestjz.DbSceneaddtaskBean();
                        dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
                        dbSceneaddtaskBean.setSceneid(id);
                        dbSceneaddtaskBean.setDevlist(devlistBeans);
                        dbSceneaddtaskBean.setLinkage(linkageIDList);
                        addSceneTaskRequest.setDb_sceneaddtask(dbSceneaddtaskBean);
                        String send = gson.toJson(addSceneTaskRequest);
                        Log.e("添加场景任务",  send);
                        MQClient.getInstance().sendMessage(send);
                    }
                }
                if (msg.what == 1) {
                    AddSceneTaskResponsejz
                            addSceneTaskResponse = (AddSceneTaskResponsejz) msg.obj;
                    if (addSceneTaskResponse != null) {
                        String isOk = addSceneTaskResponse.getDb_sceneaddtask();
                        if (isOk != null) {
                            // Success is the string "true", compared exactly; a null value falls
                            // through every branch, so nothing is done and the dialog keeps
                            // showing.
                            if (isOk.equals("true")) {
                                dismissLoadingDialog();
                                Toast.makeText(MyApplication.context,"mibee:" + addSceneSuccessful,
                                        Toast.LENGTH_SHORT).show();
                                AddSceneActivityjz.this.finish();
                            }else if(addSceneTaskResponse.getErrorcode() == 101){
                                Toast.makeText(MyApplication.context,
                                        alreadyAssociatedWithOtherScenes, Toast.LENGTH_LONG).show();
                                AddSceneTaskRequestjz addSceneTaskRequest = new AddSceneTaskRequestjz();
                                AddSceneTaskRequestjz.DbSceneaddtaskBean dbSceneaddtaskBean =
                                        new AddSceneTaskRequestjz.DbSceneaddtaskBean();
                                dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
                                dbSceneaddtaskBean.setSceneid(id);
                                dbSceneaddtaskBean.setDevlist(devlistBeans);
                                linkageIDList.clear();
                                dbSceneaddtaskBean.setLinkage(linkageIDList);
                                addSceneTaskRequest.setDb_sceneaddtask(dbSceneaddtaskBean);
                                String send = gson.toJson(addSceneTaskRequest);
                                Log.e("添加场景任务",  send);
                                MQClient.getInstance().sendMessage(send);
                            }else if(addSceneTaskResponse.getErrorcode() == 102){
                                Toast.makeText(MyApplication.context,
                                        cannotAssociateYourself, Toast.LENGTH_LONG).show();
                                // Error 102 reports a link to the scene itself: the search finds
                                // the last position whose value equals id, with Integer unboxed
                                // before comparing. For linkages [4, 9] and id 9, index becomes 1
                                // and the list becomes [4].
                                int index = -1;
                                for(int i=0;i<linkageIDList.size();i++){
                                    if(linkageIDList.get(i) == id){
                                        index = i;
                                    }
                                }
                                if(index!=-1){
                                    // index is a primitive int, so List.remove(int) removes by
                                    // position, not by value.
                                    linkageIDList.remove(index);
                                }
                                // The resend uses the same id and devices with the pruned linkage
                                // list, and its reply comes back through the same what 1 branch.
                                AddSceneTaskRequestjz addSceneTaskRequest = new AddSceneTaskRequestjz();
                                AddSceneTaskRequestjz.DbSceneaddtaskBean dbSceneaddtaskBean =
                                        new AddSceneTaskRequestjz.DbSceneaddtaskBean();
                                dbSceneaddtaskBean.setModuser(SPUtils.getUserName(MyApplication.context));
                                dbSceneaddtaskBean.setSceneid(id);
                                dbSceneaddtaskBean.setDevlist(devlistBeans);
                                dbSceneaddtaskBean.setLinkage(linkageIDList);
                                addSceneTaskRequest.setDb_sceneaddtask(dbSceneaddtaskBean);
                                String send = gson.toJson(addSceneTaskRequest);
                                Log.e("添加场景任务",  send);
                                MQClient.getInstance().sendMessage(send);
                            }else{
                                // Any other error code ends the flow: the dialog is closed and a
                                // failure toast shown, and the screen stays open so the user can
                                // retry.
                                dismissLoadingDialog();
                                Toast.makeText(MyApplication.context, R.string.failedToAddSceneTask, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        };
    boolean isnow = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // The base class handler runs first; after that, the reply is routed exactly as in
        // onMessageResponseListener, with the task check before the scene-add check for the same
        // substring reason.
        super.receiveRabbitMQMessageEvent(event);
        Log.e(getClass().getSimpleName(), event.getMessage());
        String content = event.getMessage();
        Log.e(getClass().getSimpleName(), content);
        try{
            // Task replies go to what 1 and scene-add replies to what 0; content that matches
            // neither is ignored, and parse errors are swallowed by the empty catch.
            if (content.contains("db_sceneaddtask")) {
                AddSceneTaskResponsejz addSceneTaskResponse = gson.fromJson(content, AddSceneTaskResponsejz.class);
                Message message = new Message();
                message.what = 1;
                message.obj = addSceneTaskResponse;
                handler.sendMessage(message);
            } else if (content.contains("db_sceneadd")) {
                AddSceneResponsejz addSceneResponse = gson.fromJson(content, AddSceneResponsejz.class);
                Message message = new Message();
                message.what = 0;
                message.obj = addSceneResponse;
                handler.sendMessage(message);
            }
        }catch (Exception e){

        }
    }
}
