/*
 * Searches for one device on a chosen host and then adds it, driven by replies from a message
 * queue. onCreate sends a search request built from the static choices that setData stored. Every
 * queue reply arrives in receiveRabbitMQMessageEvent, is sorted by substring tests on a pool
 * thread, and is passed to the handler as a numbered message. The handler runs on the main thread:
 * a successful search sends the add request, and failures or a finished add show one of three
 * reusable dialogs. A successful add first refreshes the current project over HTTP, and only then
 * shows the success dialog.
 */
package com.dalranix.second.menred.add.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.AddDeviceRequest;
import com.dalranix.second.menred.entity.AddDeviceReturn;
import com.dalranix.second.menred.entity.CurrentProjectHostListResponse;
import com.dalranix.second.menred.entity.DeviceSearchReturn;
import com.dalranix.second.menred.entity.SearchDevice;
import com.dalranix.second.menred.entity.SearchDeviceSuccessful;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.threadpool.MyTaskRunanble;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class AddDeviceForSearchActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    String TAG = AddDeviceForSearchActivity.class.getSimpleName();

    /**
     * The request objects are built once and refilled before each send, so the add request carries
     * whatever values were last set on devAddBean.
     */
    SearchDevice searchDevice = new SearchDevice();
    SearchDevice.DevSearchBean devSearchBean = new SearchDevice.DevSearchBean();
    AddDeviceRequest addDeviceRequest = new AddDeviceRequest();
    AddDeviceRequest.DevAddBean devAddBean = new AddDeviceRequest.DevAddBean();
    /**
     * These are static so that setData can fill them before the screen starts. They must be set
     * before launch, because onCreate dereferences msgbodyBean and case 0 of the handler
     * dereferences msgbodyBean, floor and room.
     */
    public static int protocolID;
    public static String name;
    public static CurrentProjectHostListResponse.MsgbodyBean msgbodyBean;
    public static ProjectListResponse.Floor floor;
    public static ProjectListResponse.Room room;
    TextView message;
    View view;
    AddDeviceReturn addDeviceReturn;
    DeviceSearchReturn deviceSearchReturn;
    SearchDeviceSuccessful searchDeviceSuccessful;

    View relativeLayout_back;
    String device_add_state = "";
    private String hint;// 提示
    private String certain;// 确定
    private String hostRebooting;// 主机将重启
    private String failedToRetrieveProject;// 获取工程信息失败

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(MyContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devic3);
        // Registered before the search is sent, so even a reply that comes back quickly still
        // reaches receiveRabbitMQMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        // mibeeid is held as text and must parse as an int, so "12" becomes 12; a non-numeric
        // value throws here and the screen does not finish starting.
        devSearchBean.setMibeeid(Integer.parseInt(msgbodyBean.getMibeeid()));
        devSearchBean.setProtoid(protocolID);
        searchDevice.setDev_search(devSearchBean);
        // Sends the search. The add request is sent only later, from case 0 of the handler, once a
        // search-success reply arrives.
        MQClient.getInstance().sendMessage(gson.toJson(searchDevice));

    }

    /**
     * Loads the dialog title, button text and toast texts that the dialogs and the project
     * callback use later.
     */
    private void initData() {
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        hostRebooting = MyApplication.context.getString(R.string.hostRebooting);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * Created during field setup on the main thread, and with no Looper given it handles messages
     * on that thread, so dialogs and sends happen there. The what codes are: 0 search ok, 1 search
     * result failed, 3 search request failed, 4 add finished after the project refresh, 5 add
     * failed; 2 does nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SearchDeviceSuccessful searchDeviceSuccessful = (SearchDeviceSuccessful) msg.obj;
                    // The status is checked again here because the sender matched only the raw
                    // text; the phyid from this reply identifies the found device in the add
                    // request.
                    if (searchDeviceSuccessful.getDev_search_res().getStatus().equals("ok")) {
                        devAddBean.setMibeeid(Integer.parseInt(msgbodyBean.getMibeeid()));
                        devAddBean.setProtoid(protocolID);
                        devAddBean.setInterfaceX("Enocean");
                        devAddBean.setPhyid(searchDeviceSuccessful.getDev_search_res().getPhyid());
                        devAddBean.setName(name);
                        devAddBean.setFloor(floor.getFloorname());
                        devAddBean.setRoom(room.getRoomname());
                        devAddBean.setRoomid(room.getInnerid());
                        addDeviceRequest.setDev_add(devAddBean);
                        MQClient.getInstance().sendMessage(gson.toJson(addDeviceRequest));
                    }
                    break;
                case 1:
                    SearchDeviceSuccessful searchDeviceSuccessful1 = (SearchDeviceSuccessful) msg.obj;
                    // A failure reply with no msg shows nothing.
                    if (searchDeviceSuccessful1 != null) {
                        SearchDeviceSuccessful.DevSearchResBean devSearchRes = searchDeviceSuccessful1.getDev_search_res();
                        if (devSearchRes != null) {
                            String errorMessage = devSearchRes.getMsg();
                            if (errorMessage != null) {
                                // The add-success and search-error dialogs are dismissed first, so
                                // a newer reply replaces an older one on screen instead of
                                // stacking on top of it.
                                dismissAddSuccessfulDialog();
                                dismissSearchErrorDialog();
                                showSearchErrorDialog(errorMessage);
                            }
                        }
                    }
                    break;
                case 2:
                    //暂时不用
                    break;
                case 3:
                    DeviceSearchReturn deviceSearchReturn = (DeviceSearchReturn) msg.obj;
                    if (deviceSearchReturn != null) {
                        DeviceSearchReturn.DevSearchBean dev_search = deviceSearchReturn.getDev_search();
                        if (dev_search != null) {
                            String errorMessage = dev_search.getMsg();
                            if (errorMessage != null) {
                                Log.e("搜索错误", gson.toJson(deviceSearchReturn));
                                dismissAddSuccessfulDialog();
                                dismissSearchErrorDialog();
                                showSearchErrorDialog(errorMessage);
                            }
                        }
                    }
                    break;
                case 4:
                    AddDeviceReturn addDeviceReturn = (AddDeviceReturn) msg.obj;
                    if (addDeviceReturn != null) {
                        AddDeviceReturn.DevAddResBean dev_add_res = addDeviceReturn.getDev_add_res();
                        if (dev_add_res != null) {
                            // The add-result cases 4 and 5 differ only in which dialog they open;
                            // both show the host's msg text.
                            device_add_state = dev_add_res.getStatus();
                            String msg1 = dev_add_res.getMsg();
                            dismissAddSuccessfulDialog();
                            dismissSearchErrorDialog();
                            showAddSuccessfulDialog(msg1);
                        }
                    }

                    break;
                case 5:
                    AddDeviceReturn addDeviceReturn1 = (AddDeviceReturn) msg.obj;
                    if (addDeviceReturn1 != null) {
                        AddDeviceReturn.DevAddResBean dev_add_res = addDeviceReturn1.getDev_add_res();
                        if (dev_add_res != null) {
                            device_add_state = dev_add_res.getStatus();
                            String msg2 = dev_add_res.getMsg();
                            dismissAddSuccessfulDialog();
                            dismissSearchErrorDialog();
                            showAddErrorDialog(msg2);
                        }
                    }
                    break;
            }
        }
    };

    AlertDialog alertDialog;

    /**
     * Replies for this screen come through receiveRabbitMQMessageEvent; these client callbacks do
     * nothing here.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean state, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {

    }


    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }


    @Override
    public void onErrorResponseListener(MibeeErrorPacket decodeMibeeErrorPacket) {
    }

    /**
     * Each of the three dialogs is built on first use and then reused with a new message. The
     * isFinishing check keeps a reply that arrives while the screen is closing from opening a
     * dialog on it.
     */
    AlertDialog addErrorDialog = null;

    private void showAddErrorDialog(String message) {
        if (!isFinishing()) {
            if (addErrorDialog == null) {
                AlertDialog.Builder alter = new AlertDialog.Builder(this);
                alter.setTitle(hint);
                alter.setMessage(message);
                alter.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                addErrorDialog = alter.create();
                addErrorDialog.show();
            } else {
                addErrorDialog.setMessage(message);
                addErrorDialog.show();
            }
        }
    }

    AlertDialog searchErrorDialog = null;

    private void showSearchErrorDialog(String message) {
        if (!isFinishing()) {
            if (searchErrorDialog == null) {
                AlertDialog.Builder alter = new AlertDialog.Builder(this);
                alter.setTitle(hint);
                alter.setMessage(message);
                alter.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                searchErrorDialog = alter.create();
                searchErrorDialog.show();
            } else {
                searchErrorDialog.setMessage(message);
                searchErrorDialog.show();
            }
        }
    }

    private void dismissSearchErrorDialog() {
        // The isShowing check makes this a no-op when the dialog was never built or is already
        // hidden.
        if (searchErrorDialog != null && searchErrorDialog.isShowing()) {
            searchErrorDialog.dismiss();
        }
    }

    /**
     * Once the screen finishes, the statics are reset to null and 0, so setData has to be called
     * again before every launch of this screen; a screen made again (on a rotation) keeps them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending messages, including those posted with a one-second delay, so none of them
        // reaches a dialog on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        dismissAddSuccessfulDialog();
        dismissSearchErrorDialog();
        if (isFinishing()) {
            name = null;
            msgbodyBean = null;
            floor = null;
            room = null;
            protocolID = 0;
        }
    }


    AlertDialog addSuccessfulDialog = null;

    private void showAddSuccessfulDialog(String message) {
        if (!isFinishing()) {
            if (addSuccessfulDialog == null) {
                AlertDialog.Builder alter = new AlertDialog.Builder(this);
                alter.setTitle(hint);
                alter.setMessage(message);
                alter.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The host-rebooting toast appears only after the user confirms the
                        // success dialog.
                        Toast.makeText(MyApplication.context, hostRebooting, Toast.LENGTH_LONG).show();
                    }
                });
                addSuccessfulDialog = alter.create();
                addSuccessfulDialog.show();
            } else {
                addSuccessfulDialog.setMessage(message);
                addSuccessfulDialog.show();
            }
        }
    }

    private void dismissAddSuccessfulDialog() {
        if (addSuccessfulDialog != null && addSuccessfulDialog.isShowing()) {
            addSuccessfulDialog.dismiss();
        }
    }


    /**
     * Holds the choices for the next launch in statics: device name, host, floor, room and
     * protocol id. onCreate and the handler read them, and onDestroy clears them once the screen finishes.
     */
    public static void setData(String device_name, CurrentProjectHostListResponse.MsgbodyBean msgbodyBean1, ProjectListResponse.Floor floor1, ProjectListResponse.Room room1, int witch_protocol_id) {
        name = device_name;
        msgbodyBean = msgbodyBean1;
        floor = floor1;
        room = room1;
        protocolID = witch_protocol_id;
    }

    /**
     * Runs on the main thread, but the Gson parsing moves to the thread pool, and the results come
     * back through the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent msg) {
        super.receiveRabbitMQMessageEvent(msg);
        ThreadPoolManager.getInstance().execute(new MyTaskRunanble() {
            @Override
            public void run() {
                String message = msg.getMessage();
                Log.e(TAG, message);
                // The branches test the raw text with contains, so their order matters. The
                // dev_search_res tests come before the dev_search tests because any text
                // containing dev_search_res also contains dev_search, and each ok test comes
                // before its fail test, so text holding both words takes the ok branch. For
                // example, {"dev_search_res":{"status":"fail"}} has no "ok" and so matches the
                // second test.
                if (message == null) {
                    return;
                } else if (message.contains("dev_search_res") && message.contains("status") && message.contains("ok")) {
                    try {
                        SearchDeviceSuccessful data = gson.fromJson(msg.getMessage(), SearchDeviceSuccessful.class);
                        // A reply whose parsed object serializes back to {} is skipped.
                        if (!gson.toJson(data).equals("{}")) {
                            if (data.getDev_search_res().getStatus().equals("ok")) {
                                Log.e("搜索成功", gson.toJson(data));
                                Message mes = new Message();
                                mes.obj = data;
                                mes.what = 0;
                                // A search success is posted at once, while the failure and add
                                // results below are posted with a 1000 ms delay.
                                handler.sendMessage(mes);
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (message.contains("dev_search_res") && message.contains("status") && message.contains("fail")) {
                    SearchDeviceSuccessful searchDeviceSuccessful = gson.fromJson(msg.getMessage(), SearchDeviceSuccessful.class);
                    Message mes = new Message();
                    mes.what = 1;
                    mes.obj = searchDeviceSuccessful;
                    handler.sendMessageDelayed(mes, 1000);
                } else if (message.contains("dev_search") && message.contains("status") && message.contains("ok")) {

                } else if (message.contains("dev_search") && message.contains("status") && message.contains("fail")) {
                    try {
                        DeviceSearchReturn deviceSearchReturn = gson.fromJson(msg.getMessage(), DeviceSearchReturn.class);
                        if (!gson.toJson(deviceSearchReturn).equals("{}")) {
                            Message mes = new Message();
                            mes.what = 3;
                            mes.obj = deviceSearchReturn;
                            handler.sendMessageDelayed(mes, 1000);
                        }
                    } catch (Exception e) {

                    }

                } else if (message.contains("dev_add_res") && message.contains("status") && message.contains("ok")) {
                    try {
                        AddDeviceReturn addDeviceReturn = gson.fromJson(msg.getMessage(), AddDeviceReturn.class);
                        if (!gson.toJson(addDeviceReturn).equals("{}")) {
                            // The success dialog waits for the project refresh, and the parsed
                            // reply is carried through to case 4.
                            getSingleProjectDetails(addDeviceReturn);
                        }
                    } catch (Exception e) {

                    }

                } else if (message.contains("dev_add_res") && message.contains("status") && message.contains("fail")) {
                    try {
                        AddDeviceReturn addDeviceReturn = gson.fromJson(msg.getMessage(), AddDeviceReturn.class);
                        Message mes = new Message();
                        mes.what = 5;
                        mes.obj = addDeviceReturn;
                        handler.sendMessageDelayed(mes, 1000);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Fetches the current project with the stored project id, user guid and token. On errcode 0 it
     * stores the first project of msgbody through ProjectUtils and then posts case 4. An errcode 0
     * with a null or empty list returns quietly, so no success dialog appears. Any other errcode,
     * or a missing body, shows a toast made of the failure text, a colon and the server's errmsg,
     * or the HTTP message when there is no body.
     */
    private void getSingleProjectDetails(final AddDeviceReturn addDeviceReturn) {
        //发送获取单工程请求
        GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
        getSingleProjectRequest.setPc(new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context)));
        getSingleProjectRequest.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        Call<ProjectListResponse> projectListResponseCall = MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest, SPUtils.getToken(MyApplication.context));
        projectListResponseCall.enqueue(new retrofit2.Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    List<ProjectListResponse.Project> projectListResponse = response.body().getMsgbody();
                    if (projectListResponse == null || projectListResponse.size() <= 0) {
                        return;
                    } else {
                        ProjectListResponse.Project project = projectListResponse.get(0);
                        if (project != null) {
                            ProjectUtils.mSetProject(project);
                            Log.e("添加完成", gson.toJson(addDeviceReturn));
                            // obtainMessage ties the message to this handler; on Android, Retrofit
                            // runs this callback on the main thread.
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            message.obj = addDeviceReturn;
                            handler.sendMessageDelayed(message, 1000);
                        }
                    }
                } else {
                    Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                // A network failure shows only the plain failure text and no dialog.
                Toast.makeText(MyApplication.context, failedToRetrieveProject, Toast.LENGTH_LONG).show();
            }
        });
    }
}
