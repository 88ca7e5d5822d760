/*
 * Shows one smart door lock's screen (name, battery level and buttons for opening, temporary
 * passwords and user management) and routes each button by a gesture-password state fetched over
 * HTTP. On create and on every resume it sends a lock-status query through MQClient and asks the
 * server for that state. JSON replies arrive through onMessageResponseListener or the RabbitMQ
 * event, go to a main-thread Handler, and are dispatched by key substring. A "busy" status or an
 * "ok" unlock reply posts a WaitTimeEvent, which this activity turns into a countdown that
 * disables the buttons. Remote unlock takes two steps: a result of 666 from KaiSuoActivity
 * requests a random key, and the key reply signs the unlock message.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dalranix.second.menred.Unlock;
import com.dalranix.second.menred.WaitTimeEvent;
import com.dalranix.second.menred.WaitTimeEvent2;
import com.dalranix.second.menred.YanZhengShouShiMiMaRequest;
import com.dalranix.second.menred.dialog.SendLockPasswordDialog;
import com.dalranix.second.menred.entity.MenSuoStateRequest;
import com.dalranix.second.menred.entity.YanZhengShouShiResponse;
import com.dalranix.second.menred.entity.doorlock.GetLockState;
import com.dalranix.second.menred.entity.doorlock.GetTemporaryPasswordState;
import com.dalranix.second.menred.entity.doorlock.GetTemporaryPasswordStateReturn;
import com.dalranix.second.menred.entity.doorlock.LockStateResponse;
import com.dalranix.second.menred.entity.doorlock.RandomKey;
import com.dalranix.second.menred.entity.doorlock.UnlockReturn;
import com.dalranix.second.menred.entity.request.YanZhengShouShiRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockDetailsActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    /**
     * 按钮-更多
     */
    private View image_more_parent;
    /**
     * 按钮-打开门锁
     */
    private ImageView image_open_lock;
    /**
     * 按钮-临时密码
     */
    private ImageView image_temporary_password;
    /**
     * 按钮-用户管理
     */
    private ImageView image_user_management;
    /**
     * 文字-标题
     */
    private TextView title;
    /**
     * 文字-倒计时
     */
    private TextView text_countDownTimer;
    /**
     * 文字-剩余电量
     */
    private TextView text_sheng_yu_dian_liang;
    /**
     * Localized texts loaded in initData: this string and second wrap the remaining seconds of the
     * countdown, and doorLockIsFrozenPleaseWait is the toast for gesture state 2.
     */
    private String awaitingExecutionExpectedToBeNeeded;
    private String second;
    private String doorLockIsFrozenPleaseWait;
    /**
     * Set from a WaitTimeEvent2 and passed to SendLockPasswordDialog under the "Password" extra.
     */
    private String password;
    /**
     * 对于需要获取随机Key字段的接口，返回的随机key类型 0：是获取临时密码返回的随机key, 1代表开锁返回的随机key
     */
    private int randomKeyType = 0;
    /**
     * Latest parsed lock-status reply; null until the first "lock_getstatus" message. It is handed
     * to KaiSuoActivity when opening the lock, and Handler code 3 reads it from this field rather
     * than from msg.obj.
     */
    private LockStateResponse lockStateResponse;
    /**
     * Gesture-password state from the server's msgbody, -1 until a reply with errcode 0 arrives.
     * onClick treats 0 as "create a gesture first", 1 as "verify in KaiSuoActivity" and 2 as
     * frozen; -1 and any other value make the buttons do nothing.
     */
    private int ishaveGesturesPassword = -1;
    private Gson gson = new Gson();
    /**
     * 标记收到的消息的类型
     */
    private int receiveMessageWhat = 8;
    /**
     * Read from the "Device" extra in initData and may be null; setDeviceName and
     * receiveDeviceNameChange skip their work when it is.
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * Read from the "DeviceID" extra, -1 when absent. Every MQ reply is compared against it, so
     * replies for other locks are dropped.
     */
    int devid;
    Dialog dialog;
    /**
     * initData appends devid every time it runs (onCreate and each onResume), so the same id can
     * appear several times; refreshLockState sends one query per entry, duplicates included.
     */
    public List<Integer> smart_lock_device_list = new ArrayList<>();
    /**
     * At most one timer drives the buttons: getWaitTimeEvent cancels the previous one before it
     * starts a new one, and onDestroy cancels the last.
     */
    CountDownTimer countDownTimer = null;

    private View relativeLayout_back;

    /**
     * The base context is wrapped here because attachBaseContext runs before onCreate, so the
     * wrapped context is in place before any view or resource lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //对context进行包装
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must exist before listeners are attached, and initData must
        // fill mDevice before setDeviceName reads it.
        setContentView(getContentViewId());
        initView();
        initListener();
        // initData runs again in onResume, so a fresh start sends the status query and the gesture
        // request twice.
        initData();
        setDeviceName();
    }
    private void setDeviceName(){
        if(mDevice!=null){
            title.setText(mDevice.getName());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so EventBus events reach this screen only while it
        // is in the foreground.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWaitTimeEvent(WaitTimeEvent event) {
        // Only errorcode 0 starts a countdown. For waittime 30 the timer runs 30000 ms with a tick
        // each 1000 ms, showing the prefix, then about 30 falling to 1, then the suffix, and
        // onFinish hides the text.
        if (event.getErrorcode() == 0) {
            int waittime = event.getWaittime();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The buttons are enabled here only briefly, because the first tick disables them
            // again; they stay locked until onFinish.
            image_open_lock.setEnabled(true);
            image_user_management.setEnabled(true);
            image_temporary_password.setEnabled(true);
            countDownTimer = new CountDownTimer(waittime * 1000, 1000) {
                // Every tick reapplies the 0.7 alpha and the disabled state, and onFinish restores
                // alpha 1 and enables the buttons.
                public void onTick(long millisUntilFinished) {
                    text_countDownTimer.setVisibility(View.VISIBLE);
                    text_countDownTimer.setText(awaitingExecutionExpectedToBeNeeded + String.valueOf(millisUntilFinished / 1000) + second);
                    image_open_lock.setAlpha(0.7f);
                    image_user_management.setAlpha(0.7f);
                    image_temporary_password.setAlpha(0.7f);
                    image_open_lock.setEnabled(false);
                    image_user_management.setEnabled(false);
                    image_temporary_password.setEnabled(false);
                }

                public void onFinish() {
                    text_countDownTimer.setVisibility(View.GONE);
                    image_open_lock.setEnabled(true);
                    image_user_management.setEnabled(true);
                    image_temporary_password.setEnabled(true);
                    image_open_lock.setAlpha(1f);
                    image_user_management.setAlpha(1f);
                    image_temporary_password.setAlpha(1f);
                }
            }.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getWaitTimeEvent2(WaitTimeEvent2 event) {
        // Removing the sticky event first means it is handled once and is not delivered again when
        // onResume registers the next time.
        EventBus.getDefault().removeStickyEvent(event);
        // Only errorcode 0 opens SendLockPasswordDialog; the password also stays in the password
        // field.
        if (event.getErrorcode() == 0) {
            int waittime = event.getWaittime();
            password = event.getPassword();
            Intent intent = new Intent(this, SendLockPasswordDialog.class);
            intent.putExtra("Password", password);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // A showing dialog is dismissed first, but every branch ends in the normal back handling,
        // so one press both closes the dialog and leaves.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected int getContentViewId() {
        return R.layout.activity_open_lock_detailed2;
    }

    /**
     * 初始化控件
     */
    protected void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        title = (TextView) findViewById(R.id.title);
        text_countDownTimer = (TextView) findViewById(R.id.text_countDownTimer);
        image_open_lock = (ImageView) findViewById(R.id.image_open_lock);
        image_temporary_password = (ImageView) findViewById(R.id.image_temporary_password);
        image_user_management = (ImageView) findViewById(R.id.image_user_management);
        // The battery percentage from lock-status replies is written into this view.
        text_sheng_yu_dian_liang = (TextView) findViewById(R.id.dian_liang);
        image_more_parent = findViewById(R.id.image_more_parent);
    }

    /**
     * 初始化监听事件
     */
    protected void initListener() {
        image_temporary_password.setOnClickListener(this);
        image_user_management.setOnClickListener(this);
        image_open_lock.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // The strings are read through the application context each time initData runs, including
        // on every resume.
        awaitingExecutionExpectedToBeNeeded = MyApplication.context.getString(R.string.awaitingExecutionExpectedToBeNeeded);
        second = MyApplication.context.getString(R.string.second);
        doorLockIsFrozenPleaseWait = MyApplication.context.getString(R.string.doorLockIsFrozenPleaseWait);
        Intent intent = this.getIntent();
        // mDevice is replaced from the intent on every call; a name set earlier by
        // receiveDeviceNameChange is overwritten by the extra's value.
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        devid = intent.getIntExtra("DeviceID", -1);
        // Fires the MQ status query and the HTTP gesture request, then records devid; both replies
        // arrive later and asynchronously.
        mQueryLockState();
        mYanZhengShouShi();
        getLockDeviceID();
    }

    /**
     * 将此设备的ID加入到设备列表中
     */
    private void getLockDeviceID() {
        smart_lock_device_list.add(devid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_more_parent:
                // mDevice must be non-null here, since its id, inner id and name fill the extras
                // for LockSettingActivity.
                EventBus.getDefault().unregister(this);
                Intent detail_more = new Intent(this, LockSettingActivity.class);
                detail_more.putExtra("DeviceID", mDevice.getDeviceid());
                detail_more.putExtra("DeviceInnerID", mDevice.getInnerid());
                detail_more.putExtra("DeviceName", mDevice.getName());
                detail_more.putExtra("Device", mDevice);
                startActivity(detail_more);
                break;

            case R.id.image_open_lock://开锁
                // The checks are exclusive because the state holds one value at a time; -1 matches
                // none, so taps before the server answers are ignored.
                if (ishaveGesturesPassword == 0) {
                    Intent intent1 = new Intent(this, ActivityCreateGesturesPassword.class);
                    startActivity(intent1);
                }
                if (ishaveGesturesPassword == 1) {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, KaiSuoActivity.class);
                    intent2.putExtra("devid", devid);
                    intent2.putExtra("LockStateResponse", lockStateResponse);
                    intent2.putExtra("classType", 2);
                    // Started for a result so onActivityResult can catch result 666 and begin the
                    // random-key unlock; classType 2 marks the opening flow.
                    startActivityForResult(intent2, KaiSuoActivity.RequestCode);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait + "！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_temporary_password://临时密码
                // An explicit early exit for the unknown state, with the same effect as matching
                // none of the checks below.
                if (ishaveGesturesPassword == -1) {
                    break;
                }
                if (ishaveGesturesPassword == 1) {
                    Intent intent = new Intent(this, KaiSuoActivity.class);
                    intent.putExtra("devid", devid);
                    // classType 0 marks the temporary-password flow; unlike the other two buttons,
                    // this path also passes devid to ActivityCreateGesturesPassword.
                    intent.putExtra("classType", 0);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 0) {
                    Intent intent = new Intent(this, ActivityCreateGesturesPassword.class);
                    intent.putExtra("devid", devid);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait + "！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_user_management://用户管理
                if (ishaveGesturesPassword == 0) {
                    Intent intent1 = new Intent(this, ActivityCreateGesturesPassword.class);
                    startActivity(intent1);
                }
                if (ishaveGesturesPassword == 1) {
                    Intent intent3 = new Intent(this, KaiSuoActivity.class);
                    intent3.putExtra("devid", devid);
                    // classType 1 marks the user-management flow.
                    intent3.putExtra("classType", 1);
                    startActivity(intent3);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait + "！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.view_back:
                finish();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before initData puts the subscribers in place, and any pending sticky
        // WaitTimeEvent2 is delivered at registration.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * 刷新设备状态
     */
    public void refreshLockState() {
        // Sends one status query for each id in the list; replies come back through the same
        // Handler path as mQueryLockState.
        if (smart_lock_device_list != null) {
            for (int i = 0; i < smart_lock_device_list.size(); i++) {
                int deviceId = smart_lock_device_list.get(i);
                MQClient.getInstance().sendMessage(getQueryLockStateMessage(deviceId));
            }
        }
    }

    /**
     * 生成查询门锁状态的消息
     */
    public String getQueryLockStateMessage(int deviceId) {
        // Gson serializes the wrapper, so the outgoing JSON follows GetLockState's field names,
        // with the single device id nested inside.
        GetLockState.LockGetstatusBean bean = new GetLockState.LockGetstatusBean();
        bean.setDevid(deviceId);
        GetLockState lockState = new GetLockState();
        lockState.setLock_getstatus(bean);
        return gson.toJson(lockState);
    }

    /**
     * Builds the status query for devid only, using MenSuoStateRequest; the reply is recognized by
     * the "lock_getstatus" key in the Handler.
     */
    private void mQueryLockState() {
        MenSuoStateRequest menSuoStateRequest = new MenSuoStateRequest();
        MenSuoStateRequest.LockGetstatusBean bean = new MenSuoStateRequest.LockGetstatusBean();
        bean.setDevid(devid);
        menSuoStateRequest.setLock_getstatus(bean);
        MQClient.getInstance().sendMessage(gson.toJson(menSuoStateRequest));
    }

    /**
     * Asks the server, by the stored GUID as innerid and with the stored token, whether a gesture
     * password exists. Retrofit delivers the callback on the main thread, so the field is written
     * there.
     */
    private void mYanZhengShouShi() {
        YanZhengShouShiRequest request = new YanZhengShouShiRequest();
        request.setType(0);
        YanZhengShouShiRequest.CcBean ccBean = new YanZhengShouShiRequest.CcBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        request.setCc(ccBean);
        MyApplication.mibeeAPI.YanZhengShouShiPassword(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<YanZhengShouShiResponse>() {
            @Override
            public void onResponse(Call<YanZhengShouShiResponse> call, Response<YanZhengShouShiResponse> response) {
                // A missing body shows the generic error toast. A body with a nonzero errcode
                // keeps the previous state, so a screen still at -1 keeps ignoring taps.
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body() != null && response.body().getErrcode() == 0) {
                    ishaveGesturesPassword = response.body().getMsgbody();
                }
            }

            @Override
            public void onFailure(Call<YanZhengShouShiResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * The connection callbacks below are empty; this screen reacts only to message responses.
     */
    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {
    }

    /**
     * Hands the raw body to the Handler with code 8, so parsing and UI updates happen on the main
     * thread whatever thread called this.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        String msgBody = packet.getMessage();
        Message msg = handler.obtainMessage();
        msg.obj = msgBody;
        msg.what = receiveMessageWhat;
        handler.sendMessage(msg);
    }


    /**
     * Created during field initialization on the main thread, so it is bound to the main looper.
     * Code 8 messages are dispatched by substring; a body containing several keys runs each
     * matching branch in turn.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == receiveMessageWhat) {
                String msgBody = (String) msg.obj;
                // contains matches anywhere in the body, so the key can appear at any nesting
                // level.
                if (msgBody.contains("lock_getrandomkey")) {//获取随机key返回
                    RandomKey randomKey = gson.fromJson(msgBody, RandomKey.class);
                    String randomkey = randomKey.getLock_getrandomkey().getRandomkey();
                    // randomKeyType 0 sends a temporary-password status query with the new key.
                    // Type 1 sends the remote unlock. Any other value does nothing. Replies for
                    // other locks are ignored.
                    if (randomKey.getLock_getrandomkey().getDevid() == devid) {
                        switch (randomKeyType) {
                            case 0:
                                getTemporaryPasswordState(randomkey);
                                break;
                            case 1:
                                randomKeyType = 0;
                                remoteUnlock(randomkey);
                                break;
                        }
                    }
                }
                // Only a reply for this lock with errorcode 0 opens a screen: "invalid" opens
                // MeiYouLinShiMiMaActivity and "valid" opens YouLinShiMiMaActivity with the whole
                // reply. Any other pwdsta does nothing.
                if (msgBody.contains("lock_gettemppwd")) {//获取门锁临时状态返回
                    Log.e("--获取门锁临时状态返回--", msgBody);
                    GetTemporaryPasswordStateReturn gtpsr = gson.fromJson(msgBody, GetTemporaryPasswordStateReturn.class);
                    GetTemporaryPasswordStateReturn.LockGettemppwdBean lock_gettemppwd = gtpsr.getLock_gettemppwd();
                    if (gtpsr.getLock_gettemppwd().getDevid() == devid) {
                        if (lock_gettemppwd.getErrorcode() == 0) {
                            if (lock_gettemppwd.getPwdsta().equals("invalid")) {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), MeiYouLinShiMiMaActivity.class);
                                intent.putExtra("devid", devid);
                                startActivity(intent);
                            }
                            if (lock_gettemppwd.getPwdsta().equals("valid")) {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), YouLinShiMiMaActivity.class);
                                intent.putExtra("devid", devid);
                                intent.putExtra("doorlock_password_state", gtpsr);
                                // Reusing KaiSuoActivity.RequestCode means a 666 result from this
                                // screen also triggers the random-key unlock in onActivityResult.
                                startActivityForResult(intent, KaiSuoActivity.RequestCode);
                            }
                        }
                    }
                }
                // The parsed unlock reply is re-posted as code 2 and handled in a later pass of
                // this Handler.
                if (msgBody.contains("lock_unlock")) {//远程开锁返回
                    UnlockReturn unlockReturn = gson.fromJson(msgBody, UnlockReturn.class);
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = unlockReturn;
                    handler.sendMessage(msg1);
                }
                // The reply is stored in lockStateResponse before code 3 is posted; code 3 reads
                // the field, so it handles whichever status reply was stored last.
                if (msgBody.contains("lock_getstatus")) {//获取门锁状态返回
                    lockStateResponse = gson.fromJson(msgBody, LockStateResponse.class);
                    Message msg2 = new Message();
                    msg2.what = 3;
                    msg2.obj = lockStateResponse;
                    handler.sendMessage(msg2);
                }
            } else if (msg.what == 2) {
                UnlockReturn unlockResponse = (UnlockReturn) msg.obj;
                if (unlockResponse.getLock_unlock().getDevid() == devid) {
                    if (unlockResponse.getLock_unlock().getErrorcode() == 0) {
                        if (unlockResponse.getLock_unlock().getStatus().equals("ok")) {
                            WaitTimeEvent event = new WaitTimeEvent();
                            event.setWaittime(unlockResponse.getLock_unlock().getWaittime());
                            event.setErrorcode(unlockResponse.getLock_unlock().getErrorcode());
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            } else if (msg.what == 3) {
                if (lockStateResponse.getLock_getstatus().getDevid() == devid) {
                    if (lockStateResponse.getLock_getstatus().getTaskstatus().equals("busy")) {
                        WaitTimeEvent event = new WaitTimeEvent();
                        event.setErrorcode(0);
                        event.setWaittime(lockStateResponse.getLock_getstatus().getWaittime());
                        EventBus.getDefault().post(event);
                    }
                    if (lockStateResponse != null) {
                        LockStateResponse.LockGetstatusBean lock_getstatus = lockStateResponse.getLock_getstatus();
                        if (lock_getstatus != null) {
                            int battery = lock_getstatus.getBattery();
                            // A battery of 85 shows as "85%".
                            text_sheng_yu_dian_liang.setText(String.valueOf(battery) + "%");                         }
                        String myGuid = SPUtils.getMyGuid(MyApplication.context);
                        YanZhengShouShiMiMaRequest yanZhengShouShiMiMaRequest = new YanZhengShouShiMiMaRequest();
                        YanZhengShouShiMiMaRequest.CcBean ccBean = new YanZhengShouShiMiMaRequest.CcBean();
                        ccBean.setInnerid(myGuid);
                        yanZhengShouShiMiMaRequest.setCc(ccBean);
                        yanZhengShouShiMiMaRequest.setType(0);
                        // This re-check sends an empty mobile password. Like mYanZhengShouShi,
                        // it stores msgbody only when errcode is 0.
                        yanZhengShouShiMiMaRequest.setMobilepassword("");
                        // The reply updates ishaveGesturesPassword the same way as
                        // mYanZhengShouShi, so button routing follows the latest server answer.
                        MyApplication.mibeeAPI.YanZhengShouShiMiMa(yanZhengShouShiMiMaRequest, SPUtils.getToken(MyApplication.context)).enqueue(new retrofit2.Callback<YanZhengShouShiResponse>() {
                            @Override
                            public void onResponse(Call<YanZhengShouShiResponse> call, Response<YanZhengShouShiResponse> response) {
                                if (response.body() == null) {
                                    NetUtils.netReqEerrotToast(null);
                                    return;
                                }
                                if (response.body() != null && response.body().getErrcode() == 0) {
                                    ishaveGesturesPassword = response.body().getMsgbody();
                                }
                            }

                            @Override
                            public void onFailure(Call<YanZhengShouShiResponse> call, Throwable t) {
                                NetUtils.netReqEerrotToast(t);
                            }
                        });

                    }
                }
            }
        }
    };

    /**
     * Builds the request JSON by string concatenation. The values are inserted as-is, so innerid and
     * mobilePassword must not contain characters that need JSON escaping. For example, (0, "abc", "") gives
     * {"type":0,"cc":{"innerid":"abc"},"mobilepassword":""}.
     */
    public static String getYanZhengSHouShiBody(int type, String innerid, String mobilePassword) {
        return "{\"type\":" + type + ",\"cc\":{\"innerid\":\"" + innerid + "\"},\"mobilepassword\":\"" + mobilePassword + "\"}";
    }

    /***
     * 远程开锁
     *
     */
    private void remoteUnlock(String randomKey) {
        Unlock unlock = new Unlock();
        Unlock.LockUnlockBean unlockBean = new Unlock.LockUnlockBean();
        unlockBean.setDevid(devid);
        long currentTime = System.currentTimeMillis() / 1000;
        String currentTimeStr = String.valueOf(currentTime);
        unlockBean.setTime(currentTimeStr);
        String key = Tools.getFinalKey(randomKey, SPUtils.getMyGuid(MyApplication.context), currentTimeStr);
        unlockBean.setKey(key);
        unlock.setLock_unlock(unlockBean);
        MQClient.getInstance().sendMessage(unlock.toString());
    }

    /**
     * 获取临时密码状态
     */
    private void getTemporaryPasswordState(String randomKey) {
        GetTemporaryPasswordState temporaryPasswordState = new GetTemporaryPasswordState();
        GetTemporaryPasswordState.LockGettemppwdBean bean = new GetTemporaryPasswordState.LockGettemppwdBean();
        bean.setDevid(devid);
        long currentTime = System.currentTimeMillis() / 1000;
        String currentTimeStr = String.valueOf(currentTime);
        bean.setTime(currentTimeStr);
        String key = Tools.getFinalKey(randomKey, SPUtils.getMyGuid(MyApplication.context), currentTimeStr);
        bean.setKey(key);
        temporaryPasswordState.setLock_gettemppwd(bean);
        Log.e("--获取门锁临时状态--", temporaryPasswordState.toString());
        MQClient.getInstance().sendMessage(temporaryPasswordState.toString());
    }

    protected void initDialog() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 666 for this request code sets the pending random key for unlocking and requests
        // it. The key reply then runs remoteUnlock and resets the type to 0, so the next key
        // serves a temporary-password query.
        if (requestCode == KaiSuoActivity.RequestCode && resultCode == 666) {
            randomKeyType = 1;
            Tools.getRandomKey(devid);
        }
    }

    /**
     * Updates the title only when the event's id matches the shown device; the new name is kept in
     * mDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEvent event) {
        if (event != null) {
            if (mDevice != null) {
                if (mDevice.getDeviceid() == event.getDeviceID()) {
                    mDevice.setName(event.getDeviceName());
                    setDeviceName();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // After the base class handles the event, the body goes through the same code 8 Handler
        // path as onMessageResponseListener, so both sources share one dispatcher.
        super.receiveRabbitMQMessageEvent(event);
        String msgBody = event.getMessage();
        Message msg = handler.obtainMessage();
        msg.obj = msgBody;
        msg.what = receiveMessageWhat;
        handler.sendMessage(msg);
    }
}
