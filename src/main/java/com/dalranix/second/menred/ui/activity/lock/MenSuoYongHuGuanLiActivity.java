/*
 * Lists a door lock's users and lets the user rename or delete them, or open the emergency-contact
 * screen for one. The list is fetched once over the REST API in initData and held in datalist,
 * which the SlideItemAdapter displays and every later change edits in place before calling
 * notifyDataSetChanged. Renaming is a single REST call per confirmed name. Deletion is a two-step
 * message exchange: confirming asks the lock for a random key, and that key's reply, arriving
 * through the MQ listener or the EventBus subscriber and funnelled into the handler, triggers the
 * signed delete command whose own reply removes the row and closes the screen.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.EditDialog;
import com.dalranix.second.menred.LinearItemDecoration;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.WaitTimeEvent;
import com.dalranix.second.menred.adapter.SlideItemAdapter;
import com.dalranix.second.menred.entity.airbox.SetLockUserRemark;
import com.dalranix.second.menred.entity.doorlock.DeleteLockUser;
import com.dalranix.second.menred.entity.doorlock.DeleteLockUserReturn;
import com.dalranix.second.menred.entity.doorlock.GetLockUser;
import com.dalranix.second.menred.entity.doorlock.LockUser;
import com.dalranix.second.menred.entity.doorlock.RandomKey;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.listener.ItemClickListener;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 门锁用户管理
 **/

public class MenSuoYongHuGuanLiActivity extends LockBaseActivity implements View.OnClickListener {
    String TAG = "MenSuoYongHuGuanLiActivity";
    private RecyclerView recyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Read from the "devid" intent extra, -1 when absent, and sent with every list, rename,
     * random-key and delete request.
     */
    private int devid;//设备ID
    private View view_back;
    private SlideItemAdapter adapter;
    /**
     * Backing rows for the adapter; the list is filled from the server reply, edited by rename and
     * delete replies, and indexed by the adapter positions kept in deleteLockUserIndex and
     * setRemarkNameIndex.
     */
    private List<LockUser.MsgbodyBean> datalist = new ArrayList<>();
    /**
     * Set when a row's delete action is tapped and read only later, when the random-key and delete
     * replies arrive, so a second tap before they return changes which row is targeted.
     */
    private int deleteLockUserIndex;//被删除用户的索引值
    /**
     * Row chosen for the remark update being sent; each request keeps its own copy for its
     * reply.
     */
    private int setRemarkNameIndex;//被设置备注名的索引值
    private String areYouSureYouWantToDeleteThisUser;//确定要删除此用户吗？
    private String remarkNameCannotBeTheSame;//备注名字与原名字重复了
    private String deleteUserFailed;//删除用户失败了
    private String deleteUserSuccessful;//删除用户成功了
    private String cancel;//取消
    private String doorLockUserIsEmpty;//门锁用户是空的

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_lock_user_management;
    }

    @Override
    protected void initView() {
        // One dialog serves delete confirmation; onRightDeleteClick sets its message and content
        // view each time before showing it.
        dialog = new Dialog(this);
        dialog_view = View.inflate(MyApplication.context, R.layout.dialog_exit_login, null);
        dialog_make_sure = (TextView) dialog_view.findViewById(R.id.make_sure);
        dialog_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirming does not delete directly; it only requests a random key for this
                // device, and the handler continues the deletion once the lock_getrandomkey reply
                // arrives.
                Tools.getRandomKey(devid);
            }
        });
        dialog_message = (TextView) dialog_view.findViewById(R.id.message);
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is built on datalist, so the network callbacks below change the list first
        // and then call notifyDataSetChanged to redraw.
        adapter = new SlideItemAdapter(this, datalist);
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(adapter);
        view_back = findViewById(R.id.view_back);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onRightSetRemarkClick(final int position) {
                EditDialog dialog = new EditDialog(MenSuoYongHuGuanLiActivity.this);
                dialog.show();
                dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                    @Override
                    public void posClickListener(String content) {
                        // Remark and userid are read at confirm time from the position captured
                        // when the dialog opened.
                        String remark = datalist.get(position).getRemark();//获取用户的备注名
                        int userid = datalist.get(position).getUserid();
                        // With an existing non-blank remark the new text is compared with it;
                        // otherwise it is compared with the user id as text, so for userid 12 and
                        // no remark, entering "12" is rejected with the duplicate-name toast and
                        // nothing is sent.
                        if (remark != null && remark.trim().length() > 0) {
                            if (remark.equals(content)) {//修改的名字与原名字一样，提示“备注名字与之前的名字重复了”。
                                Toast.makeText(MenSuoYongHuGuanLiActivity.this, remarkNameCannotBeTheSame, Toast.LENGTH_SHORT).show();
                            } else {//名字不一样的话，把数据传递到服务器
                                setRemarkNameIndex = position;
                                // Kept until the request's reply; each reply writes the name
                                // its own request sent.
                                remarks.add(content);
                                setRemarkName(content, userid);
                            }
                        } else {
                            if (String.valueOf(userid).equals(content)) {
                                Toast.makeText(MenSuoYongHuGuanLiActivity.this, remarkNameCannotBeTheSame, Toast.LENGTH_SHORT).show();
                            } else {
                                setRemarkNameIndex = position;
                                remarks.add(content);
                                setRemarkName(content, userid);
                            }

                        }
                    }

                    @Override
                    public void negCliclListener(String content) {
                        Toast.makeText(MenSuoYongHuGuanLiActivity.this, cancel, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRightDeleteClick(int position) {
                // Only the index is stored here; the user id is looked up from datalist when the
                // random-key reply arrives.
                deleteLockUserIndex = position;
                dialog_message.setText(areYouSureYouWantToDeleteThisUser);
                dialog.setContentView(dialog_view);
                dialog.show();
            }

            @Override
            public void onRightAddEmergencyContactClick(int position) {
                Intent intent = new Intent(MenSuoYongHuGuanLiActivity.this, ActivityEmergencyContact.class);
                // The row object is passed as a Serializable extra, with the device id under the
                // "DeviceID" key.
                intent.putExtra("lockuser", (Serializable) datalist.get(position));
                intent.putExtra("DeviceID", devid);
                startActivity(intent);
            }

            @Override
            public void onPlayAndPauseclick(View v, int pos) {

            }

            @Override
            public void openAndColseLinkage(int pos) {

            }

            @Override
            public void openAndColseChildPermissions(int pos) {

            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    Dialog dialog;
    View dialog_view;
    TextView dialog_make_sure;
    TextView dialog_message;

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        // Only the back view is wired here; row actions go through the adapter listener set in
        // initView.
        view_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Strings are loaded from the application context wrapped by MyApplication, before any
        // callback that shows them can run.
        deleteUserSuccessful = MyApplication.context.getString(R.string.deleteUserSuccessful);
        deleteUserFailed = MyApplication.context.getString(R.string.deleteUserFailed);
        areYouSureYouWantToDeleteThisUser = MyApplication.context.getString(R.string.areYouSureYouWantToDeleteThisUser);
        remarkNameCannotBeTheSame = MyApplication.context.getString(R.string.remarkNameCannotBeTheSame);
        cancel = MyApplication.context.getString(R.string.cancel);
        doorLockUserIsEmpty = MyApplication.context.getString(R.string.doorLockUserIsEmpty);
        devid = getIntent().getIntExtra("devid", -1);
        String projectId = SPUtils.getProjectId(MyApplication.context);
        GetLockUser getLockUser = new GetLockUser();
        getLockUser.setDeviceid(devid);
        getLockUser.setProejctid(projectId);
        Log.e("--获取门锁用户请求体--", getLockUser.toString());
        // The call is asynchronous; Retrofit delivers onResponse on the main thread, so datalist
        // and the adapter are touched there.
        MyApplication.mibeeAPI.ChaXunMenSuoYongHu(getLockUser, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<LockUser>() {
            @Override
            public void onResponse(Call<LockUser> call, Response<LockUser> response) {
                // A missing body covers HTTP error responses as well, and is reported with a null
                // throwable.
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                List<LockUser.MsgbodyBean> msgbody = response.body().getMsgbody();
                int errcode = response.body().getErrcode();
                // A non-zero errcode leaves the list unchanged and shows nothing.
                if (errcode == 0) {
                    if (msgbody != null && msgbody.size() > 0) {
                        // Both branches end with datalist holding exactly the server's rows,
                        // replacing anything already present.
                        if (datalist.size() > 0) {
                            datalist.clear();
                            datalist.addAll(msgbody);
                        } else {
                            datalist.addAll(msgbody);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing user list keeps the current rows and only shows the
                        // empty-lock toast.
                        Toast.makeText(getApplicationContext(), doorLockUserIsEmpty, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LockUser> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void setRemarkName(final String name, final int userid) {
        // Copies the field at call time so the reply updates the row chosen for this request even
        // if another rename changes setRemarkNameIndex before it returns.
        final int index = setRemarkNameIndex;
        SetLockUserRemark user = new SetLockUserRemark();
        user.setProjectid(SPUtils.getProjectId(MyApplication.context));
        user.setDeviceid(devid);
        // The signed-in user's name from SPUtils is sent as the mobile field.
        user.setMobile(SPUtils.getUserName(MyApplication.context));
        user.setRemark(name);
        user.setUserid(userid);
        Log.e("--修改门锁用户备注--", user.toString());
        MyApplication.mibeeAPI.SetMenSuoBeiZhu(user, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // The pending name is dropped on every outcome, before the body check;
                // List.remove(Object) removes only the first equal entry, so two pending identical
                // names need two replies to clear.
                remarks.remove(name);
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                int errcode = response.body().getErrcode();
                // On a non-zero errcode the local row keeps its old remark and no message is
                // shown.
                if (errcode == 0) {
                    // Each reply writes the name its own request sent to the row chosen then.
                    datalist.get(index).setRemark(name);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                remarks.remove(name);
                NetUtils.netReqEerrotToast(t);
            }
        });
    }


    /**
     * Names of rename requests still waiting for a reply, added just before setRemarkName and
     * removed in both callbacks.
     */
    List<String> remarks = new ArrayList<>();//记录修改的备注名

    private void removeLockUser() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through MyContextWrapper before the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Every MQ text reply, from either onMessageResponseListener or the EventBus subscriber, is
     * posted here as what 0, so parsing and list changes happen on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // The two reply checks are independent substring tests, not else-if, so a message
                // matching both runs both blocks.
                if (message.contains("lock_getrandomkey")) {//随机密钥返回内容
                    Log.e("--随机密钥返回--", message);
                    RandomKey randomKey = gson.fromJson(message, RandomKey.class);
                    String randomkey = randomKey.getLock_getrandomkey().getRandomkey();//获取的随机码
                    DeleteLockUser deleteLockUser = new DeleteLockUser();
                    DeleteLockUser.LockDeleteuserBean lock_deleteuser = new DeleteLockUser.LockDeleteuserBean();
                    String userName = SPUtils.getMyGuid(MyApplication.context);//手机的guid
                    lock_deleteuser.setDevid(devid);
                    // Uses the row stored by onRightDeleteClick; the index must still be valid in
                    // datalist when this reply arrives.
                    lock_deleteuser.setUserid(datalist.get(deleteLockUserIndex).getUserid());
                    // Unix time in seconds; for example 1234567 ms gives "1234", and the same
                    // string is both sent and mixed into the key.
                    long time = System.currentTimeMillis() / 1000;
                    lock_deleteuser.setTime(String.valueOf(time));
                    // The key sent to the lock is derived from the random key, the phone's stored
                    // guid and that timestamp, so it is tied to this single request.
                    String finalKey = Tools.getFinalKey(randomkey, userName, String.valueOf(time));
                    lock_deleteuser.setKey(finalKey);
                    deleteLockUser.setLock_deleteuser(lock_deleteuser);
                    // The delete command goes out over the MQ client; its answer returns through
                    // this handler as a lock_deleteuser message.
                    MQClient.getInstance().sendMessage(deleteLockUser.toString());
                }
                if (message.contains("lock_deleteuser")) {//删除门锁用户的返回内容
                    Log.e("--删除门锁用户的返回--", message);
                    DeleteLockUserReturn deleteLockUserReturn = gson.fromJson(message, DeleteLockUserReturn.class);
                    // Only error code 0 counts as success; any other code keeps the row and shows
                    // the failure toast.
                    if (deleteLockUserReturn.getLock_deleteuser().getErrorcode() == 0) {//删除门锁用户返回，成功
                        Log.e(TAG, "删除门锁用户成功，被删除的用户的信息：" + gson.toJson(datalist.get(deleteLockUserIndex)));
                        // The row is logged before removal because the index no longer refers to
                        // it afterwards.
                        datalist.remove(deleteLockUserIndex);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(MenSuoYongHuGuanLiActivity.this, deleteUserSuccessful, Toast.LENGTH_SHORT).show();
                        WaitTimeEvent event = new WaitTimeEvent();
                        event.setErrorcode(deleteLockUserReturn.getLock_deleteuser().getErrorcode());
                        event.setWaittime(deleteLockUserReturn.getLock_deleteuser().getWaittime());
                        // The wait time from the reply is published on the default EventBus so
                        // subscribers elsewhere can act on it after this screen closes.
                        EventBus.getDefault().post(event);
                        // The screen closes after a successful delete, so the list is refetched
                        // only when the activity is opened again.
                        finish();
                    } else {
                        Toast.makeText(MenSuoYongHuGuanLiActivity.this, deleteUserFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {
        // Runs on whatever thread the MQ client calls back on, so the text is handed to the
        // main-thread handler instead of being parsed here.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = message.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket message) {

    }

    @Override
    public void onHostLoginListener(boolean isL, MibeeMessagePacket message) {

    }

    @Override
    public void onClick(View view) {

        // Only the back view is registered with this listener, and it simply closes the screen.
        if (view.getId() == R.id.view_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration runs only while resumed, so MQ events that arrive while the screen is
        // paused are not delivered to this subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with the register in onResume, so the subscriber is
        // registered at most once at a time.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // After the superclass handles the event, the same message text goes to the handler as
        // what 0, so it is parsed just like replies delivered by onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }
}
