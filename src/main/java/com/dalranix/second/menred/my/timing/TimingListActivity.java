/*
 * Shows the current user's timed schedules for the active project and lets them add, edit, delete
 * or switch one on or off. Each refresh requests Schedule.json over MQClient. The reply comes back
 * either as numbered download packets, gathered through the handler, or as a whole JSON file
 * event. Either way the schedule text is written into the shared Project from MyApplication, saved
 * to Project.json, and a RefreshTimingEvent is posted. setData then reads a Gson copy of that
 * project, filters it by the customer's level and share permission, and rebuilds the list.
 */
package com.dalranix.second.menred.my.timing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalranix.second.menred.LinearItemDecoration;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.DownloadFileStartBean;
import com.dalranix.second.menred.entity.GetSceneJsonFileResponse;
import com.dalranix.second.menred.entity.GetScheduleJsonFileResponse;
import com.dalranix.second.menred.entity.response.mibee.PermissionJsonData;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQDownloadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.event.RefreshSceneEvent;
import com.dalranix.second.menred.event.RefreshTimingEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.FileUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TimingListActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private String TAG = "TimingActivity";
    RecyclerView content_recycler_view;
    View relativeLayout_back;
    View add;
    View add_timing_parent;
    View no_schedule;


    /**
     * Shared by every parse and serialise in this activity, including the handler and the listener
     * below.
     */
    private Gson gson = new Gson();
    /**
     * Replaced by a new instance on each non-empty setData. It stays null until the first
     * non-empty list, so the click callbacks check it before reading positions.
     */
    private ScheduleAdapter scheduleAdapter;
    /**
     * Created in onCreate after the views are set up. show and dismiss both go through null and
     * isShowing guards, so calling either one twice does nothing.
     */
    Dialog loadingDialog = null;
    String deleteTimingSuccessful;
    String deleteTimingFail;
    String timingIsOn;
    String timingIsOff;


    /**
     * Fires only between onResume and onPause, while the activity is registered. This is how a
     * finished toggle or download closes the loading dialog: the list is rebuilt from the project
     * first, then the dialog is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshTimingEvent(RefreshTimingEvent myEvent) {
        setData();
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_activity);
        initView();
        initListener();
        initData();

        //删除或开关定时时的弹出框
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * The toast texts are read once here so the handler can show them later without looking up
     * resources.
     */
    private void initData() {
        deleteTimingSuccessful = MyApplication.context.getString(R.string.deleteTimingSuccessful);
        deleteTimingFail = MyApplication.context.getString(R.string.deleteTimingFail);
        timingIsOn = MyApplication.context.getString(R.string.timingIsOn);
        timingIsOff = MyApplication.context.getString(R.string.timingIsOff);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        add.setOnClickListener(this);
        add_timing_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        add = findViewById(R.id.add);
        add_timing_parent = findViewById(R.id.add_timing_parent);
        no_schedule = findViewById(R.id.no_schedule);
        content_recycler_view = findViewById(R.id.content_recycler_view);
        content_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Draws dividers between schedule rows in a fixed light grey.
        LinearItemDecoration linearItemDecoration = new LinearItemDecoration(Color.parseColor("#D9E0E1"));
        content_recycler_view.addItemDecoration(linearItemDecoration);

    }

    /**
     * Registering before downloadSchedule means a reply that arrives while resumed reaches the
     * subscribers below. setData first shows whatever schedule text the project already holds,
     * before the fresh copy arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);//订阅
        setData();
        downloadSchedule();
    }

    /**
     * After this, EventBus replies and refresh events are not delivered until the next onResume,
     * which downloads again anyway.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);//取消订阅
    }

    /**
     * 从Application获取Project对象的副本
     *
     * @return
     */
    private ProjectListResponse.Project getProject() {
        //序列化
        Gson gson = new Gson();
        // The Gson round trip builds a separate object, so filtering and the adapter never touch
        // the project held by MyApplication. Every caller below checks for a null project before
        // using it.
        ProjectListResponse.Project oldproject = gson.fromJson(gson.toJson(MyApplication.getInstances().getProject()), ProjectListResponse.Project.class);
        return oldproject;
    }

    /**
     * Reads the level, share flag and user name fresh on every call, so a permission change shows
     * up on the next refresh.
     */
    private void setData() {
        ProjectListResponse.Project project = getProject();
        List<Schedule.PorfileBean> schedule = getSchedule(project);
        int customerLevel = getCustomerLevel(project);
        int shareSchedule = getShareSchedule(project);
        String userName = SPUtils.getUserName(MyApplication.context);
        List<Schedule.PorfileBean> filterSchedule = filterSchedule(schedule, customerLevel, shareSchedule, userName);
        setRecyclerView(filterSchedule);
    }

    /**
     * When the filter applies, it returns a new list; otherwise it returns the input list itself.
     */
    private List<Schedule.PorfileBean> filterSchedule(List<Schedule.PorfileBean> _schedule, int _customerLevel, int shareSchedule, String userName) {
        List<Schedule.PorfileBean> retSchedule = new ArrayList<>();
        // A null user name gives an empty list even for customers whose level would otherwise see
        // everything.
        if (_schedule == null || userName == null) return retSchedule;
        // Only level 3 without the share permission is restricted. For example, with level 3,
        // share 0 and user "a", schedules whose moduser is "a" and "b" reduce to the one by "a".
        // Level 3 with share 1, or level 1, keeps both.
        if (_customerLevel == 3 && shareSchedule != 1) {
            Iterator<Schedule.PorfileBean> iterator = _schedule.iterator();
            while (iterator.hasNext()) {
                Schedule.PorfileBean next = iterator.next();
                if (next != null) {
                    String moduser = next.getModuser();
                    if (moduser != null && moduser.equals(userName)) {
                        retSchedule.add(next);
                    }
                }
            }
        } else {
            // Any other level, or sharing turned on, shows all schedules unchanged.
            return _schedule;
        }
        return retSchedule;
    }

    /**
     * Defaults to 1 (shared, so no filtering) when there is no project or no permission JSON. A
     * Gson parse error here is not caught.
     */
    private int getShareSchedule(ProjectListResponse.Project project) {
        int shareschedule = 1;
        if (project != null) {
            String customer_permission = project.getCustomer_permission();
            if (customer_permission != null) {
                PermissionJsonData permissionJsonData = gson.fromJson(customer_permission, PermissionJsonData.class);
                if (permissionJsonData != null) {
                    shareschedule = permissionJsonData.getShareschedule();
                }
            }
        }
        return shareschedule;
    }

    /**
     * Defaults to 1, a level that filterSchedule never restricts.
     */
    private int getCustomerLevel(ProjectListResponse.Project project) {
        int level = 1;
        if (project != null) {
            level = project.getCustomer_level();
        }
        return level;
    }

    /**
     * Always returns a list, never null, and empty when any level of the parse is missing. Null
     * entries in porfile are skipped, so adapter positions line up only with the non-null beans.
     */
    private List<Schedule.PorfileBean> getSchedule(ProjectListResponse.Project oldproject) {
        List<Schedule.PorfileBean> list = new ArrayList<>();
        if (oldproject != null) {
            String scheduletext = oldproject.getScheduletext();
            if (scheduletext != null) {
                // Parsing scheduletext with Gson throws JsonSyntaxException on malformed text,
                // which nothing here catches.
                Schedule schedule = gson.fromJson(scheduletext, Schedule.class);
                if (schedule != null) {
                    List<Schedule.PorfileBean> porfile = schedule.getPorfile();
                    if (porfile != null) {
                        for (int i = 0; i < porfile.size(); i++) {
                            Schedule.PorfileBean porfileBean = porfile.get(i);
                            if (porfileBean != null) {
                                list.add(porfileBean);
                                Log.e(TAG, "第" + i + "个定时" + gson.toJson(porfileBean));
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * An empty or null list hides the recycler and shows the empty placeholder. In that case the
     * old adapter is left attached and scheduleAdapter keeps pointing at it.
     */
    private void setRecyclerView(List<Schedule.PorfileBean> filterSchedule) {
        if (filterSchedule != null) {
            if (filterSchedule.size() > 0) {
                no_schedule.setVisibility(View.GONE);
                content_recycler_view.setVisibility(View.VISIBLE);
                scheduleAdapter = new ScheduleAdapter(filterSchedule, itemClickListener);
                content_recycler_view.setAdapter(scheduleAdapter);
            } else {
                no_schedule.setVisibility(View.VISIBLE);
                content_recycler_view.setVisibility(View.GONE);
            }
        } else {
            no_schedule.setVisibility(View.VISIBLE);
            content_recycler_view.setVisibility(View.GONE);
        }

    }

    /**
     * Static, so it holds no activity state. It asks the server for Schedule.json, and the reply
     * comes back through onDownloadMessageListener or receiveRabbitMQJsonFileEvent.
     */
    public static void downloadSchedule() {
        // Sent before the new request on the same client, so a file download still in progress is
        // told to exit first.
        MQClient.getInstance().sendMessage("{ \"filedown\": \"exit\"}");
        String downloadProjectJson = "{\"getjsonfile\":\"Schedule.json\"}";
        MQClient.getInstance().sendMessage(downloadProjectJson);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        } else if (id == R.id.add) {

            // A blank bean is handed over through TimingBridge rather than the Intent, and
            // CreateTimingActivity reads it from there.
            Schedule.PorfileBean newBean = new Schedule.PorfileBean();
            TimingBridge.getInstance().setPorfileBean(newBean);
            Intent intent = new Intent(this, CreateTimingActivity.class);
            startActivity(intent);

        } else if (id == R.id.add_timing_parent) {

            // The parent row behaves exactly like the add button, so a tap anywhere on it opens
            // the create screen.
            Schedule.PorfileBean newBean_scene = new Schedule.PorfileBean();
            TimingBridge.getInstance().setPorfileBean(newBean_scene);
            Intent intent2 = new Intent(this, CreateTimingActivity.class);
            startActivity(intent2);

        }
    }

    /**
     * Reroutes the packet text to the handler as what 6, the same path that RabbitMQ command
     * replies take, so the reply is handled on the handler's thread.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Empty until a filedownreq packet names the file. Until then the assembly in what 5 matches
     * no name and drops the data.
     */
    String download_file_name = "";

    /**
     * 容器下载定时的回调
     *
     * @param packet
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
        // Three packet kinds are told apart by substrings: filedownreq names the file,
        // filedowndata carries a numbered chunk (what 4), and filefastdown with over ends the
        // transfer (what 5). The chunks go to the handler so that the three shared fields below
        // are only touched on its thread.
        if (packet.getMessage().contains("filedownreq") && packet.getMessage().contains("name")) {
            try {
                DownloadFileStartBean downloadFileStartBean = gson.fromJson(packet.getMessage(), DownloadFileStartBean.class);
                DownloadFileStartBean.FileDownReq filedownreq = downloadFileStartBean.getFiledownreq();
                String name = filedownreq.getName();
                download_file_name = name;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (packet.getMessage().contains("filedowndata") && packet.getMessage().contains("index")) {
            {
                // The whole packet is passed on, not just its text, because what 5 later needs the
                // raw message bytes.
                Message message = new Message();
                message.what = 4;
                message.obj = packet;
                handler.sendMessage(message);
            }

        } else if (packet.getMessage().contains("filefastdown") && packet.getMessage().contains("over")) {
            {
                // The handler drains messages in order, so every chunk queued before this one has
                // been stored before assembly runs.
                handler.sendEmptyMessage(5);
            }

        }
    }

    /**
     * The last chunk index accepted. The next valid chunk must be exactly one more than this.
     */
    int old_downlod_index = 0;
    /**
     * Scratch buffer for the assembled payload. It is cleared at the start of each assembly.
     */
    List<Byte> byte_list = new ArrayList<>();
    /**
     * The accepted chunks in index order. The list is only reset when a new chunk 1 arrives, not
     * after assembly.
     */
    List<MibeeMessagePacket> packet_list = new ArrayList<>();

    /**
     * Built with the thread that creates the activity, so every handleMessage and every
     * postDelayed runnable runs on that thread. Messages are processed one at a time, in the order
     * they are posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                try {
                    MibeeMessagePacket packet = (MibeeMessagePacket) msg.obj;
                    String message = packet.getMessage();
                    JSONObject jsonObject = new JSONObject(message);
                    // The chunk's index is read from the nested filedowndata object. A missing
                    // field throws, which is caught below, and the chunk is dropped.
                    String filedowndata = jsonObject.opt("filedowndata").toString();
                    JSONObject filedowndata_object = new JSONObject(filedowndata);
                    int index = filedowndata_object.optInt("index");

                    // Index 1 starts a new transfer, so the state from any earlier download is
                    // thrown away before this chunk is checked.
                    if (index == 1) {
                        old_downlod_index = 0;
                        packet_list.clear();
                    }

                    // Only the next consecutive index is kept, so gaps and repeats are dropped.
                    // For example, indices 1, 2, 2, 4 keep chunks 1 and 2, leave old_downlod_index
                    // at 2, and ignore the 4.
                    if (index == old_downlod_index + 1) {
                        // A packet that is already in the list is not added twice, but the counter
                        // still moves forward.
                        if (!packet_list.contains(packet)) {
                            packet_list.add(packet);
                        }
                        old_downlod_index++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 5) {
                byte_list.clear();

                for (MibeeMessagePacket mibeeMessagePacket : packet_list) {
                    String message = mibeeMessagePacket.getMessage();
                    // The payload follows the first "}data:", and the 6 covers that marker's
                    // length. The header text is re-encoded so its byte length can be used as the
                    // offset into the raw packet bytes.
                    String head = message.substring(0, (message.indexOf("}data:") + 6));
                    byte[] bytes = head.getBytes();
                    byte[] messageBytes = mibeeMessagePacket.getMessageBytes();

                    // Copies everything after the header. For example, a 40-byte header in a
                    // 1040-byte packet adds bytes 40 to 1039.
                    for (int i = bytes.length; i < messageBytes.length; i++) {
                        byte_list.add(messageBytes[i]);
                    }
                }

                // The boxed byte list is unboxed into an array so it can be decoded as a String.
                byte[] byte_result = new byte[byte_list.size()];
                for (int i = 0; i < byte_list.size(); i++) {
                    byte_result[i] = byte_list.get(i);
                }

                // Chunks for any other file name are assembled but discarded.
                if (download_file_name.equals("Schedule.json")) {
                    String scheduleJsonFile = null;
                    try {
                        scheduleJsonFile = new String(byte_result, "UTF-8");
                        // The result is not kept. The parse only checks that the text is valid
                        // schedule JSON, so a malformed file throws before the project is changed.
                        gson.fromJson(scheduleJsonFile, Schedule.class);
                        // This is the shared project, not the copy from getProject, so the new
                        // text is seen by everything that reads MyApplication's project.
                        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
                        project.setScheduletext(scheduleJsonFile);
                        FileUtils.saveJsonToAppFile(TimingListActivity.this, "Project.json", gson.toJson(project));
                        // While this activity is registered, the post also reaches
                        // receiveRefreshTimingEvent here, which runs setData and closes the
                        // dialog.
                        EventBus.getDefault().post(new RefreshTimingEvent());
                        setData();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                }
            } else if (msg.what == 6) {
                // Handles command replies by substring. Only delete results are acted on here;
                // toggle results are covered by the delayed re-download instead.
                String msg_obj = (String) msg.obj;
                if (msg_obj.contains("db_scheduledel")) {
                    // "ok" is checked before "fail", so a reply that contains both counts as
                    // success.
                    if (msg_obj.contains("ok")) {
                        dismissLoadingDialog();
                        Toast.makeText(TimingListActivity.this, deleteTimingSuccessful, Toast.LENGTH_LONG).show();
                        // After a successful delete the list is fetched again, not edited locally,
                        // so it matches the server.
                        downloadSchedule();
                    } else if (msg_obj.contains("fail")) {
                        dismissLoadingDialog();
                        Toast.makeText(TimingListActivity.this, deleteTimingFail, Toast.LENGTH_LONG).show();

                    }
                }
            }
        }
    };

    String toast_message = "";
    /**
     * Positions are read against the adapter's current list, which is the filtered copy, so the
     * bean handed on matches the row that was tapped.
     */
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //跳转编辑定时页面
            if (scheduleAdapter != null) {
                // The bean passed through TimingBridge is the adapter's own object, so any edits
                // to it on EditTimingActivity also show in this list's data.
                List<Schedule.PorfileBean> schedulelist = scheduleAdapter.getList();
                Schedule.PorfileBean porfileBean = schedulelist.get(position);
                TimingBridge.getInstance().setPorfileBean(porfileBean);
                Intent intent = new Intent(TimingListActivity.this, EditTimingActivity.class);
                intent.putExtra("Type", "Update");
                startActivity(intent);
            }
        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {

        }

        // Sends a delete request and shows the loading dialog. The what 6 branch closes the dialog
        // when the db_scheduledel reply arrives.
        @Override
        public void onRightDeleteClick(int position) {

            if (scheduleAdapter != null) {
                // Guards against a position from a stale swipe after the list has shrunk.
                if (position < scheduleAdapter.getItemCount()) {
                    List<Schedule.PorfileBean> schedulelist = scheduleAdapter.getList();
                    Schedule.PorfileBean porfileBean = schedulelist.get(position);
                    if (porfileBean != null) {
                        String moduser = porfileBean.getModuser();
                        // The delete carries the schedule's own moduser, not the signed-in user's
                        // name.
                        int scheduleid = porfileBean.getScheduleid();

                        DeleteTiming deleteTiming = new DeleteTiming();
                        DeleteTiming.DbScheduledelBean dbScheduledel = new DeleteTiming.DbScheduledelBean();
                        dbScheduledel.setModuser(moduser);
                        dbScheduledel.setScheduleid(scheduleid);
                        deleteTiming.setDb_scheduledel(dbScheduledel);
                        String jsonstr = gson.toJson(deleteTiming);
                        MQClient.getInstance().sendMessage(jsonstr);
                        showLoadingDialog();
                    }

                }

            }
        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void onRightAddEmergencyContactClick(int index) {

        }

        @Override
        public void openAndColseLinkage(int _position) {

        }

        // Flips the schedule's en flag on the server and shows the dialog straight away. The
        // dialog is closed by the refresh that the delayed download below triggers.
        @Override
        public void openAndColseChildPermissions(int _position) {
            showLoadingDialog();
            List<Schedule.PorfileBean> schedulelist = scheduleAdapter.getList();
            Schedule.PorfileBean porfileBean = schedulelist.get(_position);
            if (porfileBean != null) {
                // en 1 is sent as 0 and en 0 as 1. Any other value is treated as off and sent as
                // 1.
                int en = porfileBean.getEn();
                OpenTiming openTiming = new OpenTiming();
                OpenTiming.DbScheduleeditBean dbScheduleedit = new OpenTiming.DbScheduleeditBean();
                //切换定时的开关状态
                if (en == 1) {
                    toast_message = timingIsOff;
                    dbScheduleedit.setEn(0);
                } else if (en == 0) {
                    toast_message = timingIsOn;
                    dbScheduleedit.setEn(1);
                } else {
                    toast_message = timingIsOff;
                    dbScheduleedit.setEn(1);
                }
                // Unlike delete, the edit is sent under the signed-in user's name.
                dbScheduleedit.setModuser(SPUtils.getUserName(MyApplication.context));
                dbScheduleedit.setScheduleid(porfileBean.getScheduleid());
                openTiming.setDb_scheduleedit(dbScheduleedit);
                String jsonstr = gson.toJson(openTiming);
                MQClient.getInstance().sendMessage(jsonstr);
                //稍后重新下载定时列表
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the edit is sent, so the server can apply it before
                        // the list is requested again.
                        downloadSchedule();
                    }
                }, 1000L);
            }
        }
    };

    private void showLoadingDialog() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Wraps the base context with MyContextWrapper before the superclass keeps it, so the
     * resources of this activity come through that wrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * The connection, error and login callbacks below are left empty on this screen.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    @Override
    public void onHostLoginListener(boolean _isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    /**
     * Passes the event to the base class first, then queues its text as what 6, so delete replies
     * from RabbitMQ follow the same path as replies from the Mibee client.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN) //在主线程执行
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQMessageEvent);
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = rabbitMQMessageEvent.getMessage();
        handler.sendMessage(message);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN) //在主线程执行
    public void receiveRabbitMQJsonFileEvent(RabbitMQDownloadMessageEvent event) {
        if (null != event) {
            String message = event.getMessage();
            if (null != message) {
                // Any reply containing "error" anywhere is ignored, so the list keeps its current
                // data.
                if (!message.contains("error")) {//如果没有error

                    try {
                        // A reply with no getjsonfile object throws JSONException here, which is
                        // caught below.
                        JSONObject jsonObject = new JSONObject(message);
                        // The reply carries the file's name beside its data, in getjsonfile.
                        String filename = jsonObject.getJSONObject("getjsonfile").optString("filename");
                        if (null != filename) {
                            // Scene replies are handled here too: they update scenetext and notify
                            // scene screens with RefreshSceneEvent.
                            if (filename.equals("SceneConfig.json")) {
                                GetSceneJsonFileResponse getJsonFileResponse = gson.fromJson(message, GetSceneJsonFileResponse.class);
                                if (null != getJsonFileResponse) {
                                    GetSceneJsonFileResponse.JsonFile jsonfile = getJsonFileResponse.getJsonfile();
                                    if (null != jsonfile) {
                                        GetSceneJsonFileResponse.JsonFileData data = jsonfile.getData();
                                        if (null != data) {
                                            //更新Project中的数据
                                            ProjectListResponse.Project project = MyApplication.getInstances().getProject();
                                            project.setScenetext(gson.toJson(data));

                                            //设置完成后，存入到文件中
                                            FileUtils.saveJsonToAppFile(getApplicationContext(), "Project.json", gson.toJson(project));
                                            EventBus.getDefault().post(new RefreshSceneEvent());
                                        }
                                    }
                                }
                            } else if (filename.equals("Schedule.json")) {
                                // The reply is parsed again with Gson into the typed response, so
                                // that only its data part is stored.
                                GetScheduleJsonFileResponse getScheduleJsonFileResponse = gson.fromJson(message, GetScheduleJsonFileResponse.class);
                                if (null != getScheduleJsonFileResponse) {
                                    GetScheduleJsonFileResponse.JsonFile jsonfile = getScheduleJsonFileResponse.getGetjsonfile();
                                    if (null != jsonfile) {
                                        GetScheduleJsonFileResponse.JsonFileData data = jsonfile.getData();
                                        if (null != data) {
                                            //更新Project中的数据
                                            ProjectListResponse.Project project = MyApplication.getInstances().getProject();
                                            // The stored text is the data part re-serialised by
                                            // Gson, not the raw reply text.
                                            project.setScheduletext(gson.toJson(data));

                                            //设置完成后，存入到文件中
                                            FileUtils.saveJsonToAppFile(getApplicationContext(), "Project.json", gson.toJson(project));
                                            // As with the chunked path, the project is saved
                                            // before the event is posted, so any listener that
                                            // reloads Project.json sees the new schedules.
                                            EventBus.getDefault().post(new RefreshTimingEvent());
                                            setData();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
