/*
 * Shows the users of one door lock and lets the operator delete a user, change a user's remark, or
 * open an emergency contact screen for a user. initData loads the users over HTTP for the device
 * id passed in the intent and puts them into datalist, the same list the adapter draws. Deleting
 * takes two pushed replies. Confirming the dialog asks for a random key. When that key arrives,
 * the handler builds a keyed delete request and sends it through MQClient. When the delete reply
 * arrives, the handler removes the row, posts a WaitTimeEvent and closes the screen. Remark
 * changes go over HTTP, and each reply updates the row index that was captured when its request
 * was sent.
 */
package com.mitanex.wy.uijz.activity.lock;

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

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.SlideItemAdapterjz;
import com.mitanex.wy.entityjz.airbox.SetLockUserRemarkjz;
import com.mitanex.wy.entityjz.doorlock.DeleteLockUserReturnjz;
import com.mitanex.wy.entityjz.doorlock.DeleteLockUserjz;
import com.mitanex.wy.entityjz.doorlock.GetLockUserjz;
import com.mitanex.wy.entityjz.doorlock.LockUserjz;
import com.mitanex.wy.entityjz.doorlock.RandomKeyjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.EditDialog;
import com.mitanex.wy.jz.LinearItemDecoration;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.WaitTimeEvent;
import com.mitanex.wy.listener.ItemClickListenerjz;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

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
 * gson is not declared here, so it is inherited from LockBaseActivity, as are the init hooks and
 * listener callbacks overridden below.
 */
public class MenSuoYongHuGuanLiActivityjz extends LockBaseActivity implements View.OnClickListener {

    String TAG = "MenSuoYongHuGuanLiActivity";
    private View view_back;

    protected RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private SlideItemAdapterjz adapter;

    /**
     * The adapter holds this exact list instance, so the list must be changed in place and never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<LockUserjz.MsgbodyBean> datalist = new ArrayList<>();

    Dialog dialog;
    View dialog_view;
    TextView dialog_make_sure;
    TextView dialog_message;
    /**
     * Read from the "devid" intent extra, or -1 if it is absent; the user query, key request,
     * delete, remark and emergency contact intent all reuse it.
     */
    private int devid;
    /**
     * Set by a swipe delete. Both the random key reply and the delete reply later index datalist
     * with it, so it names the row across the whole two-step exchange.
     */
    private int deleteLockUserIndex;
    /**
     * setRemarkName copies this into a final local, so a later edit that overwrites it does not
     * redirect a reply that is still pending.
     */
    private int setRemarkNameIndex;

    /**
     * Localized texts, looked up once in initData and reused by callbacks and the handler.
     */
    private String doorLockUserIsEmpty;
    private String areYouSureYouWantToDeleteThisUser;
    private String deleteUserSuccessful;
    private String deleteUserFailed;
    private String remarkNameCannotBeTheSame;
    private String cancel;

    /**
     * Handles only what == 0 with a String payload. Both pushed paths, onMessageResponseListener
     * and receiveRabbitMQMessageEvent, feed it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Routing is by substring, not by a parsed field, so a message whose text contains
                // both keys runs both branches in turn.
                if (message.contains("lock_getrandomkey")) {
                    Log.e("--随机密钥返回--", message);
                    String randomkey = gson.fromJson(message, RandomKeyjz.class).getLock_getrandomkey().getRandomkey();
                    DeleteLockUserjz deleteLockUserjz = new DeleteLockUserjz();
                    DeleteLockUserjz.LockDeleteuserBean lockDeleteuserBean = new DeleteLockUserjz.LockDeleteuserBean();
                    String myGuid = SPUtils.getMyGuid(MyApplication.context);
                    lockDeleteuserBean.setDevid(devid);
                    lockDeleteuserBean.setUserid(datalist.get(deleteLockUserIndex).getUserid());

                    // The time is in whole seconds; for example, 12,345,678 ms becomes "12345".
                    // The same string is sent as time and is also mixed into the key, so both
                    // sides work from one value.
                    long time = System.currentTimeMillis() / 1000;
                    lockDeleteuserBean.setTime(String.valueOf(time));
                    // The key is derived from the pushed random key, this installation's stored
                    // guid and the time string, so a fresh key is needed for each delete.
                    lockDeleteuserBean.setKey(Tools.getFinalKey(randomkey, myGuid, String.valueOf(time)));
                    deleteLockUserjz.setLock_deleteuser(lockDeleteuserBean);
                    MQClient.getInstance().sendMessage(deleteLockUserjz.toString());
                }
                if (message.contains("lock_deleteuser")) {
                    Log.e("--删除门锁用户的返回--", message);
                    DeleteLockUserReturnjz returnjz = gson.fromJson(message, DeleteLockUserReturnjz.class);
                    // An errorcode of 0 means the lock accepted the delete; any other value leaves
                    // the list and the screen as they were and only shows a toast.
                    if (returnjz.getLock_deleteuser().getErrorcode() == 0) {
                        Log.e(TAG,"删除门锁用户成功，被删除的用户的信息："+gson.toJson(datalist.get(deleteLockUserIndex)));
                        // The row is dropped by the index saved at swipe time, after its contents
                        // are logged.
                        datalist.remove(deleteLockUserIndex);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(MenSuoYongHuGuanLiActivityjz.this, deleteUserSuccessful, Toast.LENGTH_SHORT).show();
                        // Carries the errorcode, which is always 0 on this branch, and the
                        // server's waittime to other EventBus subscribers before this screen
                        // finishes.
                        WaitTimeEvent event = new WaitTimeEvent();
                        event.setErrorcode(returnjz.getLock_deleteuser().getErrorcode());
                        event.setWaittime(returnjz.getLock_deleteuser().getWaittime());
                        EventBus.getDefault().post(event);
                        MenSuoYongHuGuanLiActivityjz.this.finish();

                    } else {
                        Toast.makeText(MenSuoYongHuGuanLiActivityjz.this, deleteUserFailed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    protected void initView() {
        // One dialog and one inflated view serve every delete confirmation; only the message text
        // changes per use.
        dialog = new Dialog(this);
        dialog_view = View.inflate(MyApplication.context, R.layout.dialog_exit_login, null);
        dialog_make_sure = dialog_view.findViewById(R.id.make_sure);
        dialog_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The actual delete waits until the random key reply reaches the handler; this
                // click only starts that exchange.
                dialog.dismiss();
                Tools.getRandomKey(devid);
            }
        });
        dialog_message = dialog_view.findViewById(R.id.message);

        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new SlideItemAdapterjz(this, datalist);
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(adapter);

        view_back = findViewById(R.id.view_back);
        // Only the three right-swipe actions do anything; the other callbacks are empty.
        adapter.setItemClickListener(new ItemClickListenerjz() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void openAndColseLinkage(int position) {

            }

            @Override
            public void openAndColseChildPermissions(int position) {

            }

            @Override
            public void onPlayAndPauseclick(View view, int index) {

            }

            @Override
            public void onRightDeleteClick(int position) {
                deleteLockUserIndex = position;
                dialog_message.setText(areYouSureYouWantToDeleteThisUser);
                // Setting the same view again each time is harmless and keeps the dialog showing
                // the shared layout.
                dialog.setContentView(dialog_view);
                dialog.show();
            }

            @Override
            public void onRightSetRemarkClick(int position) {
                // This local dialog hides the dialog field, so the delete confirmation dialog is
                // untouched.
                EditDialog dialog = new EditDialog(MenSuoYongHuGuanLiActivityjz.this);
                dialog.show();
                dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                    @Override
                    public void posClickListener(String name) {
                        // The new name is checked against what the row currently shows. For
                        // example, with remark "Ann", entering "Ann" is rejected and "ann" is
                        // sent, because equals is case-sensitive.
                        String remark = datalist.get(position).getRemark();
                        int userid = datalist.get(position).getUserid();
                        // A null or blank remark falls to the second branch. There the name is
                        // compared with the user id as text, so with userid 12, entering "12" is
                        // rejected.
                        if(remark!=null&&remark.trim().length()>0){
                            if(remark.equals(name)){
                                Toast.makeText(MenSuoYongHuGuanLiActivityjz.this,remarkNameCannotBeTheSame,Toast.LENGTH_SHORT).show();
                            }else {
                                setRemarkNameIndex = position;
                                // remarks holds pending names. Each accepted edit appends its
                                // name, and each successful reply consumes its own entry.
                                remarks.add(name);
                                setRemarkName(name,userid);
                            }
                        }else{
                            if(String.valueOf(userid).equals(name)){
                                Toast.makeText(MenSuoYongHuGuanLiActivityjz.this,remarkNameCannotBeTheSame,Toast.LENGTH_SHORT).show();
                            }else {
                                setRemarkNameIndex = position;
                                remarks.add(name);
                                setRemarkName(name,userid);
                            }
                        }
                    }

                    @Override
                    public void negCliclListener(String name) {
                        // Cancelling sends nothing and only shows a toast.
                        Toast.makeText(MenSuoYongHuGuanLiActivityjz.this,cancel,Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRightAddEmergencyContactClick(int position) {
                Intent intent = new Intent(MenSuoYongHuGuanLiActivityjz.this,ActivityEmergencyContactjz.class);
                // The row and the device id travel as extras under the keys "lockuser" and
                // "DeviceID".
                intent.putExtra("lockuser",(Serializable)datalist.get(position));
                intent.putExtra("DeviceID",devid);
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty because both dialogs are built elsewhere: the confirmation dialog in initView,
     * and each remark dialog on demand.
     */
    @Override
    protected void initDialog() {

    }

    @Override
    protected void initListener() {
        view_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        deleteUserSuccessful = MyApplication.context.getString(R.string.deleteUserSuccessful);
        deleteUserFailed = MyApplication.context.getString(R.string.deleteUserFailed);
        areYouSureYouWantToDeleteThisUser = MyApplication.context.getString(R.string.areYouSureYouWantToDeleteThisUser);
        remarkNameCannotBeTheSame = MyApplication.context.getString(R.string.remarkNameCannotBeTheSame);
        cancel = MyApplication.context.getString(R.string.cancel);
        doorLockUserIsEmpty = MyApplication.context.getString(R.string.doorLockUserIsEmpty);

        // The user query below is still sent when this falls back to -1.
        devid = getIntent().getIntExtra("devid", -1);
        String projectid = SPUtils.getProjectId(MyApplication.context);
        GetLockUserjz getLockUserjz = new GetLockUserjz();
        getLockUserjz.setDeviceid(devid);
        getLockUserjz.setProejctid(projectid);
        Log.e("--获取门锁用户请求体--", getLockUserjz.toString());
        // The saved token goes as the second argument next to the request body.
        Call<LockUserjz> call = MyApplication.mibeeAPI.ChaXunMenSuoYongHu(getLockUserjz, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<LockUserjz>() {
            @Override
            public void onResponse(Call<LockUserjz> call, Response<LockUserjz> response) {
                // A response without a body is ignored.
                if (response.body() == null) return;
                List<LockUserjz.MsgbodyBean> msgbody = response.body().getMsgbody();
                // A non-zero errcode is ignored silently, with no toast and no change to the list.
                if (response.body().getErrcode() == 0) {
                    if(msgbody!=null&&msgbody.size()>0){
                        // Both branches leave datalist equal to msgbody. Filling the list in place
                        // keeps the adapter's reference valid.
                        if (datalist.size() > 0) {
                            datalist.clear();
                            datalist.addAll(msgbody);
                        } else {
                            datalist.addAll(msgbody);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // When the server reports no users, the toast is shown and the list keeps
                        // whatever it held before.
                        Toast.makeText(getApplicationContext(),doorLockUserIsEmpty,Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LockUserjz> call, Throwable t) {
                Toast.makeText(MenSuoYongHuGuanLiActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only names from accepted remark edits are added here; setRemarkName removes one when its
     * reply succeeds.
     */
    List<String> remarks = new ArrayList<>();

    /**
     * 修改门锁用户备注
     *
     * @param remarkname 新备注
     * @param userid 门锁用户id
     */
    private void setRemarkName(String remarkname,int userid) {
        SetLockUserRemarkjz setLockUserRemarkjz = new SetLockUserRemarkjz();
        setLockUserRemarkjz.setProjectid(SPUtils.getProjectId(MyApplication.context));
        setLockUserRemarkjz.setDeviceid(devid);
        setLockUserRemarkjz.setMobile(SPUtils.getUserName(MyApplication.context));
        setLockUserRemarkjz.setRemark(remarkname);
        setLockUserRemarkjz.setUserid(userid);
        Log.e("--修改门锁用户备注--", setLockUserRemarkjz.toString());
        // The index and name are captured now because setRemarkNameIndex may change before this
        // reply returns.
        final int index = setRemarkNameIndex;
        final String name = remarkname;
        Call<SendCodejz> call = MyApplication.mibeeAPI.SetMenSuoBeiZhu(setLockUserRemarkjz, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // On failure, or when there is no body, the row keeps its old remark and the name
                // stays in remarks.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // Writes the name sent by this request to the row it was sent for.
                    String remark = name;
                    datalist.get(index).setRemark(remark);
                    // remove(Object) drops only the first equal entry. For example, ["A","B","A"]
                    // becomes ["B","A"] after a successful reply for "A".
                    remarks.remove(name);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                Toast.makeText(MenSuoYongHuGuanLiActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void removeLockUser(){

    }

    /**
     * 收到服务器推送过来的消息
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket event) {
        // Pushed text is wrapped as what = 0 so it goes through the same routing as the EventBus
        // path.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * The connection and download callbacks below are empty here; only message responses are used.
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket event) {

    }

    @Override
    public void onHostLoginListener(boolean isSuccessful, MibeeMessagePacket msg) {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket event) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket event) {

    }

    @Override
    public void onClick(View v) {
        // Only view_back is registered with this listener, in initListener.
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_lock_user_management;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows resume and pause, so RabbitMQ events posted while this screen is in
        // the background never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so every resource lookup
        // through this activity goes through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        // Even though this already runs on the main thread, posting to the handler queues the
        // message, so it is handled on a later loop pass after super has returned.
        super.receiveRabbitMQMessageEvent(event);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = event.getMessage();
        handler.sendMessage(msg);
    }
}
