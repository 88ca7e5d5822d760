/*
 * Shows the project's timing schedules in a list and lets the user open, add, delete or switch
 * them on and off, keeping the cached schedule in step with the device over a message queue. On
 * resume the activity subscribes to EventBus, draws the list from the cached project and asks the
 * queue for Schedule.json. The reply comes either whole, through receiveRabbitMQJsonFileEvent, or
 * in numbered chunks through onDownloadMessageListener, which the handler gathers and joins.
 * Either path writes the schedule text into the shared project held by MyApplication, saves it as
 * Project.json, posts RefreshTimingEventjz and redraws. Delete replies are routed to the handler's
 * code 6, which closes the loading dialog and reports the outcome.
 */
package com.mitanex.wy.my.timing;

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
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.DownloadFileStartBeanjz;
import com.mitanex.wy.entityjz.GetSceneJsonFileResponsejz;
import com.mitanex.wy.entityjz.GetScheduleJsonFileResponsejz;
import com.mitanex.wy.entityjz.response.mibee.PermissionJsonData;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.RabbitMQDownloadMessageEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.eventjz.RefreshSceneEventjz;
import com.mitanex.wy.eventjz.RefreshTimingEventjz;
import com.mitanex.wy.jz.LinearItemDecoration;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.FileUtils;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class:定时页面
 */
public class TimingListActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private String TAG = "TimingActivity";
    RecyclerView content_recycler_view;
    private ScheduleAdapterjz scheduleAdapter;
    private Gson gson = new Gson();
    View relativeLayout_back;
    View add;
    View add_timing_parent;
    View no_schedule;
    /**
     * Localised messages filled by initData; they stay null until onCreate has run.
     */
    String deleteTimingSuccessful;
    String deleteTimingFail;
    String timingIsOn;
    String timingIsOff;
    Dialog loadingDialog = null;//加载框
    /**
     * Index of the last chunk accepted in order; chunk 1 resets it to 0, and a chunk is kept only
     * when its index is exactly one more.
     */
    int old_downlod_index = 0;
    /**
     * Scratch buffer of payload bytes, cleared and refilled from packet_list each time code 5
     * joins a download.
     */
    List<Byte> byte_list = new ArrayList<>();
    /**
     * Chunks of the current download in index order, as accepted by code 4.
     */
    List<MibeeMessagePacket> packet_list = new ArrayList<>();
    /**
     * Set from the filedownreq header before the chunks arrive; code 5 turns the joined bytes into
     * schedule text only when this equals Schedule.json.
     */
    String download_file_name = "";//下载的文件时Schedule.json还是SceneConfig.json

    /**
     * Created with no looper argument while the activity is built, so its messages run on that
     * thread one at a time. Code 4 keeps one chunk, code 5 joins all kept chunks, and code 6
     * handles the text of a delete reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {//file/fastdownreq
                try {
                    MibeeMessagePacket packet = (MibeeMessagePacket) msg.obj;
                    String downmessage = packet.getMessage();
                    JSONObject downmessage_jo = new JSONObject(downmessage);
                    // The chunk index sits inside the filedowndata object of the packet text.
                    String filereq = downmessage_jo.opt("filedowndata").toString();
                    JSONObject filereq_jo = new JSONObject(filereq);
                    int index = filereq_jo.optInt("index");
                    // Index 1 starts a new download and drops any chunks left from an earlier one.
                    if (index == 1) {
                        old_downlod_index = 0;
                        packet_list.clear();
                    }
                    // Only the next expected index is kept. After chunks 1 and 2, a repeated 2 or
                    // an early 4 is ignored; if 2 never arrives, old_downlod_index stays at 1 and
                    // every later chunk is dropped too.
                    if (index == old_downlod_index + 1) {
                        if (!packet_list.contains(packet)) {
                            packet_list.add(packet);
                        }
                        old_downlod_index += 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 5) {
                byte_list.clear();
                for (MibeeMessagePacket packet1 : packet_list) {
                    String mes = packet1.getMessage();
                    // The packet text is a JSON header ending in }data: followed by the raw file
                    // bytes; size counts characters up to and including data:, so a text starting
                    // {"index":1}data: gives 10 + 6 = 16.
                    int size = mes.indexOf("}data:") + 6;
                    String json_str = mes.substring(0, size);
                    // Re-encoding the header gives its length in bytes rather than characters,
                    // which is the offset where the payload starts in getMessageBytes.
                    final byte[] json_str_byte_array = json_str.getBytes();
                    byte[] bytes = packet1.getMessageBytes();
                    int i = json_str_byte_array.length;
                    while (i < bytes.length) {
                        byte_list.add(bytes[i]);
                        i = i + 1;
                    }
                }
                // The boxed list is unboxed into a plain byte array so it can be decoded as a
                // UTF-8 string.
                Byte[] byteArray = new Byte[byte_list.size()];
                byte_list.toArray(byteArray);
                byte[] bytes1 = new byte[byteArray.length];
                for (int i = 0; i < byteArray.length; i++) {
                    bytes1[i] = byteArray[i];
                }
                // A joined download under any other file name is not used here.
                if (download_file_name.equals("Schedule.json")) {
                    try {
                        String scheduleTextStr = new String(bytes1, "UTF-8");
                        //给缓存的工程赋值
                        ProjectListResponse.Project project = MyApplication.getInstances().getProject();
                        project.setScheduletext(scheduleTextStr);
                        //保存到sd卡
                        FileUtils.saveJsonToSD(TimingListActivityjz.this, "Project.json", gson.toJson(project));
                        EventBus.getDefault().post(new RefreshTimingEventjz());
                        setData();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == 6) {
                String mesage_to_show = (String) msg.obj;
                // A reply counts as a delete result only if it mentions db_scheduledel; ok is
                // tested before fail, so a text containing both is taken as success.
                if (mesage_to_show.contains("db_scheduledel")) {
                    if (mesage_to_show.contains("ok")) {
                        dismissLoadingDialog();
                        Toast.makeText(TimingListActivityjz.this, deleteTimingSuccessful, Toast.LENGTH_LONG).show();
                        // After a successful delete the schedule is fetched again, so the list
                        // drops the removed entry once the new file arrives.
                        downloadSchedule();
                    } else if (mesage_to_show.contains("fail")) {
                        dismissLoadingDialog();
                        Toast.makeText(TimingListActivityjz.this, deleteTimingFail, Toast.LENGTH_LONG).show();

                    }

                }
            }


        }
    };

    /*
     * 定时更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshTimingEvent(RefreshTimingEventjz refreshTimingEventjz) {
        // Posted after either download path stores a new schedule; it redraws from the cache and
        // closes any loading dialog left by a delete or toggle.
        setData();
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, which attaches click handlers to the views it
        // finds.
        setContentView(R.layout.timing_activity);
        initView();
        initListener();
        initData();
        // The dialog is created last; until then the show and dismiss helpers do nothing, because
        // both skip a null dialog.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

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
        content_recycler_view.addItemDecoration(new LinearItemDecoration(Color.parseColor("#D9E0E1")));
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册
        EventBus.getDefault().register(this);
        // The cached list is drawn at once, then a fresh Schedule.json is requested to replace it
        // when it arrives.
        setData();
        downloadSchedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /*
     * Class:获取工程数据
     */
    private ProjectListResponse.Project getProject() {
        //深度拷贝
        Gson gson = new Gson();
        // A Gson round trip yields a separate object, so the list built in setData shares no
        // instances with the cached project; a null cached project comes back as null.
        return gson.fromJson(gson.toJson(MyApplication.getInstances().getProject()), ProjectListResponse.Project.class);
    }

    private void setData() {
        ProjectListResponse.Project project = getProject();
        List<Schedulejz.PorfileBean> schedule = getSchedule(project);
        int customer_level = getCustomerLevel(project);//用户等级
        int shareSchedule = getShareSchedule(project);//是否允许共享
        String user_name = SPUtils.getUserName(MyApplication.context);
        schedule = filterSchedule(schedule, customer_level, shareSchedule, user_name);

        setRecyclerView(schedule);
    }

    /*
     * Class:过滤定时
     * @param schedule 定时列表
     * @param customer_level 用户等级
     * @param shareSchedule 是否允许共享定时
     * @param user_name 用户名
     */
    private List<Schedulejz.PorfileBean> filterSchedule(List<Schedulejz.PorfileBean> schedule, int customer_level, int shareSchedule, String user_name) {
        // Returns an empty list when there is no schedule or no saved user name.
        List<Schedulejz.PorfileBean> schedule_list = new ArrayList<>();
        if (schedule == null || user_name == null) {
            return schedule_list;
        } else {
            // Only level 3 users with sharing off are filtered: with shareSchedule 0 and user name
            // a, entries whose moduser is a stay and the rest are hidden. Any other level, or
            // sharing 1, gets the full list unchanged.
            if (customer_level == 3) {//子
                if (shareSchedule == 1) {//共享定时
                    return schedule;
                } else {
                    for (Schedulejz.PorfileBean porfileBean : schedule) {
                        if (porfileBean != null) {
                            String moduser = porfileBean.getModuser();
                            if (moduser != null && moduser.equals(user_name)) {
                                schedule_list.add(porfileBean);
                            }
                        }
                    }
                }
            } else {
                return schedule;
            }
        }
        return schedule_list;
    }

    /*
     * Class: 是否允许共享
     * @param project 工程
     */
    private int getShareSchedule(ProjectListResponse.Project project) {
        if (project != null) {
            String customer_permission = project.getCustomer_permission();
            if (customer_permission != null) {
                // The flag is read from the sharescene field of the permission JSON; a missing
                // project or permission text falls through to 1, which leaves the list unfiltered.
                PermissionJsonData permissionJsonData = gson.fromJson(customer_permission, PermissionJsonData.class);
                if (permissionJsonData != null) {
                    return permissionJsonData.getSharescene();
                }
            }
        }
        return 1;
    }

    /*
     * Class: 用户等级
     * @param project 工程
     */
    private int getCustomerLevel(ProjectListResponse.Project project) {
        // With no project the level defaults to 1, which filterSchedule treats as unfiltered.
        if (project != null) {
            return project.getCustomer_level();
        }
        return 1;
    }


    /*
     * Class:获取缓存的定时集合
     * @param project 工程
     */
    private List<Schedulejz.PorfileBean> getSchedule(ProjectListResponse.Project project) {
        // Entries are copied from the parsed porfile list in order, skipping nulls; a missing
        // project, text or porfile yields an empty list rather than null.
        List<Schedulejz.PorfileBean> list = new ArrayList<>();
        if (project != null) {
            String scheduletext = project.getScheduletext();
            if (scheduletext != null) {
                Schedulejz schedulejz = gson.fromJson(scheduletext, Schedulejz.class);
                if (schedulejz != null) {
                    List<Schedulejz.PorfileBean> porfile = schedulejz.getPorfile();
                    if (porfile != null) {
                        for (int i = 0; i < porfile.size(); i++) {
                            Schedulejz.PorfileBean porfileBean = porfile.get(i);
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

    /*
     * Class:设置recyclerview
     * @param list 数据源
     */
    private void setRecyclerView(List<Schedulejz.PorfileBean> list) {
        // A new adapter is built on each non-empty call; an empty or null list hides the recycler
        // and shows no_schedule but leaves scheduleAdapter holding the previous list.
        if (list != null) {
            if (list.size() > 0) {
                no_schedule.setVisibility(View.GONE);
                content_recycler_view.setVisibility(View.VISIBLE);
                scheduleAdapter = new ScheduleAdapterjz(list, itemClickListener);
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
     * Set by openAndColseChildPermissions to the on or off message of the last toggle.
     */
    String toast_message = "";

    ItemClickListenerjz itemClickListener = new ItemClickListenerjz() {
        @Override
        public void onItemClick(View view, int position) {
            if (scheduleAdapter != null) {
                // The chosen entry reaches the edit screen through the TimingBridgejz singleton,
                // and the Update extra marks the screen as editing an existing entry.
                Schedulejz.PorfileBean porfileBean = (Schedulejz.PorfileBean) scheduleAdapter.getList().get(position);
                TimingBridgejz.getInstance().setPorfileBean(porfileBean);
                Intent intent = new Intent(TimingListActivityjz.this, EditTimingActivityjz.class);
                intent.putExtra("Type", "Update");
                startActivity(intent);
            }
        }

        @Override
        public void onRightDeleteClick(int position) {
            // Positions at or past the adapter's item count are ignored.
            if (scheduleAdapter != null && position < scheduleAdapter.getItemCount()) {
                Schedulejz.PorfileBean porfileBean = (Schedulejz.PorfileBean) scheduleAdapter.getList().get(position);
                if (porfileBean != null) {
                    String moduser = porfileBean.getModuser();
                    int scheduleid = porfileBean.getScheduleid();
                    DeleteTimingjz deleteTimingjz = new DeleteTimingjz();
                    DeleteTimingjz.DbScheduledelBean dbScheduledelBean = new DeleteTimingjz.DbScheduledelBean();
                    dbScheduledelBean.setModuser(moduser);
                    dbScheduledelBean.setScheduleid(scheduleid);
                    deleteTimingjz.setDb_scheduledel(dbScheduledelBean);
                    // Only moduser and scheduleid are sent; the loading dialog stays up until a
                    // reply mentioning db_scheduledel reaches code 6 or a RefreshTimingEventjz
                    // arrives.
                    MQClient.getInstance().sendMessage(gson.toJson(deleteTimingjz));
                    showLoadingDialog();
                }


            }

        }

        @Override
        public void onRightAddEmergencyContactClick(int position) {
        }

        @Override
        public void onRightSetRemarkClick(int position) {

        }

        @Override
        public void openAndColseLinkage(int position) {

        }

        @Override
        public void openAndColseChildPermissions(int position) {
            // The dialog opens before the entry is read; no code 6 branch handles an edit reply,
            // so it is closed by a later RefreshTimingEventjz, such as the one posted after the
            // re-download below.
            showLoadingDialog();
            Schedulejz.PorfileBean porfileBean = (Schedulejz.PorfileBean) scheduleAdapter.getList().get(position);
            if (porfileBean != null) {
                int en = porfileBean.getEn();
                OpenTimingjz openTimingjz = new OpenTimingjz();
                OpenTimingjz.DbScheduleeditBean dbScheduleEditBean = new OpenTimingjz.DbScheduleeditBean();
                // en 1 is sent as 0 and en 0 as 1; any other value is sent as 1 with the off
                // message.
                if (en == 1) {//开-->关
                    toast_message = timingIsOff;
                    dbScheduleEditBean.setEn(0);
                } else if (en == 0) {
                    toast_message = timingIsOn;
                    dbScheduleEditBean.setEn(1);
                } else {
                    toast_message = timingIsOff;
                    dbScheduleEditBean.setEn(1);
                }
                // Unlike delete, which reuses the entry's moduser, the edit names the logged-in
                // user as modifier.
                dbScheduleEditBean.setModuser(SPUtils.getUserName(MyApplication.context));
                dbScheduleEditBean.setScheduleid(porfileBean.getScheduleid());
                openTimingjz.setDb_scheduleedit(dbScheduleEditBean);
                MQClient.getInstance().sendMessage(gson.toJson(openTimingjz));
                // The re-download runs 1000 ms later on the handler's thread and is not tied to
                // any reply to the edit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadSchedule();
                    }
                }, 1 * 1000);

            }

        }

        @Override
        public void onPlayAndPauseclick(View view, int position) {
        }

    };

    /**
     * Being static, it uses only the MQClient singleton and no activity state; a filedown exit is
     * sent before the getjsonfile request for Schedule.json.
     */
    public static void downloadSchedule() {
        MQClient.getInstance().sendMessage("{ \"filedown\": \"exit\"}");
        MQClient.getInstance().sendMessage("{\"getjsonfile\":\"Schedule.json\"}");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        } else if (id == R.id.add) {
            // The add button and its parent area behave the same: hand an empty entry to the
            // bridge and open the create screen.
            Schedulejz.PorfileBean porfileBean = new Schedulejz.PorfileBean();
            TimingBridgejz.getInstance().setPorfileBean(porfileBean);
            startActivity(new Intent(TimingListActivityjz.this, CreateTimingActivityjz.class));
        } else if (id == R.id.add_timing_parent) {
            Schedulejz.PorfileBean porfileBean = new Schedulejz.PorfileBean();
            TimingBridgejz.getInstance().setPorfileBean(porfileBean);
            startActivity(new Intent(TimingListActivityjz.this, CreateTimingActivityjz.class));
        }

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // The reply text goes to the handler's code 6, so dialog and toast work runs on the
        // handler's thread.
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }


    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

        // Messages are told apart by substrings: filedownreq with name is the header naming the
        // file, filedowndata with index is one chunk, and filefastdown with over ends the transfer
        // and triggers the join.
        if (packet.getMessage().contains("filedownreq") && packet.getMessage().contains("name")) {
            try {
                DownloadFileStartBeanjz startBean = gson.fromJson(packet.getMessage(), DownloadFileStartBeanjz.class);
                download_file_name = startBean.getFiledownreq().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (packet.getMessage().contains("filedowndata") && packet.getMessage().contains("index")) {
            // The whole packet is passed, since code 5 needs its raw bytes as well as its text.
            Message message = new Message();
            message.what = 4;
            message.obj = packet;
            handler.sendMessage(message);
        } else if (packet.getMessage().contains("filefastdown") && packet.getMessage().contains("over")) {
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket o) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket o) {
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket o) {

    }

    /*
     * Class:显示加载框
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

        }
    }

    /*
     * Class:取消加载框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }


        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup of this activity goes through the context returned by
        // MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // The base class handling runs first; the text then goes to code 6, as with direct client
        // replies.
        super.receiveRabbitMQMessageEvent(event);
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = event.getMessage();
        handler.sendMessage(message);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQJsonFileEvent(RabbitMQDownloadMessageEventjz event) {
        // A reply containing error anywhere is ignored; otherwise it carries the whole file as
        // JSON, unlike the chunked path.
        if (event != null) {
            String message = event.getMessage();
            if (message != null) {
                if (!message.contains("error")) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String filename = jsonObject.optString("filename");
                        if (filename != null) {
                            // A scene file updates the cached project and notifies scene screens
                            // but does not redraw this list.
                            if (filename.equals("SceneConfig.json")) {
                                GetSceneJsonFileResponsejz getSceneJsonFileResponsejz = gson.fromJson(message, GetSceneJsonFileResponsejz.class);
                                if (getSceneJsonFileResponsejz != null) {
                                    GetSceneJsonFileResponsejz.JsonFile jsonFile = getSceneJsonFileResponsejz.getJsonfile();
                                    if (jsonFile != null) {
                                        GetSceneJsonFileResponsejz.JsonFileData sceneDatasjz = jsonFile.getData();
                                        if (sceneDatasjz != null) {

                                            //给缓存的工程更新
                                            ProjectListResponse.Project project = MyApplication.getInstances().getProject();
                                            // The parsed data object is serialised back to text,
                                            // so the stored scenetext is Gson's rendering of it
                                            // rather than the received text.
                                            project.setScenetext(gson.toJson(sceneDatasjz));
                                            //保存到sd卡
                                            FileUtils.saveJsonToSD(getApplicationContext(), "Project.json", gson.toJson(project));
                                            EventBus.getDefault().post(new RefreshSceneEventjz());
                                        }
                                    }
                                }
                            } else if (filename.equals("Schedule.json")) {
                                GetScheduleJsonFileResponsejz getScheduleJsonFileResponsejz = gson.fromJson(message, GetScheduleJsonFileResponsejz.class);
                                if (getScheduleJsonFileResponsejz != null) {
                                    // The schedule reply is read through getGetjsonfile, while the
                                    // scene reply above uses getJsonfile.
                                    GetScheduleJsonFileResponsejz.JsonFile jsonFile = getScheduleJsonFileResponsejz.getGetjsonfile();
                                    if (jsonFile != null) {
                                        GetScheduleJsonFileResponsejz.JsonFileData schedulejzs = jsonFile.getData();
                                        if (schedulejzs != null) {
                                            //给缓存的工程赋值
                                            ProjectListResponse.Project project = MyApplication.getInstances().getProject();
                                            project.setScheduletext(gson.toJson(schedulejzs));
                                            //保存到sd卡
                                            FileUtils.saveJsonToSD(getApplicationContext(), "Project.json", gson.toJson(project));
                                            // Posting RefreshTimingEventjz also reaches this
                                            // activity's own subscriber, which redraws and closes
                                            // the dialog; setData then draws the same cached data
                                            // again.
                                            EventBus.getDefault().post(new RefreshTimingEventjz());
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
