/*
 * Shows one lock's details and routes the user to unlock, temporary-password, user-management and
 * settings screens. On create and on every resume it sends a lock status query over MQClient and
 * asks the server for a code that decides what each action button does. Replies from the message
 * client or from RabbitMQ events are posted as strings to handler, which dispatches on the key
 * each text contains. A status reply refreshes the battery text and the code, and may start a
 * countdown. An unlock reply can also start a countdown through WaitTimeEvent. A random-key reply
 * leads to either a temporary-password query or an unlock command, depending on randomKeyType.
 */
package com.mitanex.wy.uijz.activity.lock;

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
import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SendLockPasswordDialogjz;
import com.mitanex.wy.entityjz.MenSuoStateRequestjz;
import com.mitanex.wy.entityjz.YanZhengShouShiResponsejz;
import com.mitanex.wy.entityjz.doorlock.GetLockStatejz;
import com.mitanex.wy.entityjz.doorlock.GetTemporaryPasswordStateReturnjz;
import com.mitanex.wy.entityjz.doorlock.GetTemporaryPasswordStatejz;
import com.mitanex.wy.entityjz.doorlock.LockStateResponsejz;
import com.mitanex.wy.entityjz.doorlock.RandomKeyjz;
import com.mitanex.wy.entityjz.doorlock.UnlockReturnjz;
import com.mitanex.wy.entityjz.request.YanZhengShouShiRequestjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.Unlock;
import com.mitanex.wy.jz.WaitTimeEvent;
import com.mitanex.wy.jz.WaitTimeEvent2;
import com.mitanex.wy.jz.YanZhengShouShiMiMaRequest;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the action views and as a Mibee client listener, so taps and
 * incoming packets all come back to methods of this class.
 */
public class LockDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * The three action buttons are disabled and dimmed together while a countdown runs, and
     * restored together when it ends.
     */
    private ImageView image_open_lock, image_temporary_password, image_user_management;
    Dialog dialog;
    private View relativeLayout_back;
    private View image_more_parent;
    private TextView title, text_countDownTimer;
    /**
     * Read from the "DeviceID" extra, or -1 when that extra is absent. It is the id put into every
     * outgoing lock request, and every reply branch in handler compares against it.
     */
    int devid;
    private String password;
    private TextView text_sheng_yu_dian_liang;

    /**
     * 随机码类型
     * 0  开始获取临时密码
     * 1  开始开锁
     */
    private int randomKeyType = 0;
    /**
     * Set from msgbody by the server check, and stays -1 until the first successful reply. onClick
     * treats 0 as opening ActivityCreateGesturesPasswordjz, 1 as opening KaiSuoActivityjz and 2 as
     * showing the frozen toast. With -1 or any other value the action buttons do nothing.
     */
    private int ishaveGesturesPassword = -1;
    private Gson gson = new Gson();

    //接收消息类型标志
    private int receiveMessageWhat = 8;

    /**
     * Taken from the "Device" extra and may be null; setDeviceName and receiveDeviceNameChange
     * check for null before using it.
     */
    ProjectListResponse.Device mDevice = null;
    //设备列表
    public List<Integer> smart_lock_device_list = new ArrayList<Integer>();
    /**
     * Replaced by every parsed status reply. The open-lock button passes the latest one on to
     * KaiSuoActivityjz, which is null if no reply has come yet.
     */
    private LockStateResponsejz lockStateResponse;
    /**
     * These three texts are loaded in initData. The countdown text is built as this prefix, then
     * the whole seconds left, then second.
     */
    private String awaitingExecutionExpectedToBeNeeded;
    private String doorLockIsFrozenPleaseWait;
    private String second;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Swaps in the context returned by MyContextWrapper.wrap before the activity uses its base
        // context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views, and the views must exist before
        // initListener attaches to them.
        setContentView(getContentViewId());
        initView();

        initListener();

        // initData runs before setDeviceName because it is where mDevice is read from the intent.
        initData();

        setDeviceName();

    }

    /**
     * 设置设备名称
     */
    private void setDeviceName() {
        // Skips the title update when the intent carried no "Device" extra.
        if (mDevice != null) {
            title.setText(mDevice.getName());
        }
    }

    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so EventBus subscribers here only fire while
        // this screen is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWaitTimeEvent(WaitTimeEvent waitTimeEvent) {
        // Only errorcode 0 starts a countdown; any other code leaves the buttons as they are.
        if (waitTimeEvent.getErrorcode() == 0) {

            final int waittime = waitTimeEvent.getWaittime();
            // The wait is given in seconds and converted with int arithmetic; for example, a
            // waittime of 5 gives a 5000 ms timer that ticks once per second.
            CountDownTimer countDownTimer = new CountDownTimer(waittime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    text_countDownTimer.setVisibility(View.VISIBLE);

                    // Integer division drops the fraction, so 4600 ms left shows 4 between the
                    // prefix and the suffix.
                    text_countDownTimer.setText(awaitingExecutionExpectedToBeNeeded + String.valueOf(millisUntilFinished / 1000) + second);
                    // The buttons are disabled on every tick rather than once, so they stay locked
                    // for the whole wait.
                    image_open_lock.setAlpha(0.7f);
                    image_user_management.setAlpha(0.7f);
                    image_temporary_password.setAlpha(0.7f);
                    image_open_lock.setEnabled(false);
                    image_user_management.setEnabled(false);
                    image_temporary_password.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Hides the countdown and gives back full opacity and clicks to all three
                    // buttons.
                    text_countDownTimer.setVisibility(View.GONE);
                    image_open_lock.setEnabled(true);

                    image_user_management.setEnabled(true);
                    image_temporary_password.setEnabled(true);
                    image_open_lock.setAlpha(1f);

                    image_user_management.setAlpha(1f);
                    image_temporary_password.setAlpha(1f);
                }
            };
            // Each event starts a new timer without cancelling an earlier one, so overlapping
            // events all write to the same views until each timer finishes.
            countDownTimer.start();
        }
    }

    protected void initView() {
        // Every view used later is looked up once here; a missing id would leave its field null.
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        title = (TextView) findViewById(R.id.title);
        text_countDownTimer = (TextView) findViewById(R.id.text_countDownTimer);
        image_open_lock = (ImageView) findViewById(R.id.image_open_lock);
        image_temporary_password = (ImageView) findViewById(R.id.image_temporary_password);
        image_user_management = (ImageView) findViewById(R.id.image_user_management);
        text_sheng_yu_dian_liang = (TextView) findViewById(R.id.dian_liang);
        image_more_parent = findViewById(R.id.image_more_parent);

    }

    protected int getContentViewId() {

        return R.layout.activity_open_lock_detailed2;
    }

    /**
     * Sends taps on the three action buttons, the back area and the settings area to onClick.
     */
    protected void initListener() {
        image_temporary_password.setOnClickListener(this);
        image_user_management.setOnClickListener(this);
        image_open_lock.setOnClickListener(this);

        relativeLayout_back.setOnClickListener(this);

        image_more_parent.setOnClickListener(this);


    }

    /**
     * Sticky delivery means an event posted before this screen registered still arrives when
     * onResume registers. Removing it at once stops it from being delivered again on the next
     * resume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWaitTimeEvent2(WaitTimeEvent2 waitTimeEvent2) {
        //只要把当前的Event接收就可以删掉它
        EventBus.getDefault().removeStickyEvent(waitTimeEvent2);

        // Only errorcode 0 opens SendLockPasswordDialogjz, with the password under the "Password"
        // extra.
        if (waitTimeEvent2.getErrorcode() == 0) {
            int waittime = waitTimeEvent2.getWaittime();
            password = waitTimeEvent2.getPassword();

            startActivity(new Intent(LockDetailsActivityjz.this, SendLockPasswordDialogjz.class).putExtra("Password", password));
        }
    }

    @Override
    public void onBackPressed() {
        // In every branch the activity goes back through super. The only difference is that a
        // showing dialog is dismissed first.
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


    protected void initData() {
        // The strings come from the application context, not from the wrapped context of this
        // activity.
        awaitingExecutionExpectedToBeNeeded = MyApplication.context.getString(R.string.awaitingExecutionExpectedToBeNeeded);
        second = MyApplication.context.getString(R.string.second);
        doorLockIsFrozenPleaseWait = MyApplication.context.getString(R.string.doorLockIsFrozenPleaseWait);
        Intent intent = getIntent();
        // Runs on every onResume as well as in onCreate, so these fields are reread from the same
        // intent each time.
        mDevice = (ProjectListResponse.Device) intent.getSerializableExtra("Device");
        devid = intent.getIntExtra("DeviceID", -1);
        // Sends the status query over MQClient and starts the server check. Their replies arrive
        // later, through handler and through the Retrofit callback.
        mQueryLockState();
        mYanZhengShouShi();

        //添加设备ID
        getLockDeviceID();

    }

    private void getLockDeviceID() {
        // Appends without checking for duplicates. Because initData runs from both onCreate and
        // onResume, the same id is added again on each pass, and refreshLockState then sends one
        // query per entry.
        smart_lock_device_list.add(devid);
    }

    /**
     * Builds JSON by joining strings, with values inserted as-is and no escaping. For example,
     * type 0, innerid "a" and mobilepassword "b" give
     * {"type":0,"cc":{"innerid":"a"},"mobilepassword":"b"}. A null string becomes the text null
     * inside quotes.
     */
    public static String getYanZhengSHouShiBody(int type, String innerid, String mobilepassword) {

        return "{" +
                "\"type\"" + ":" + type + "," +
                "\"cc\"" + ":" + "{" +
                "\"innerid\"" + ":" + "\"" + innerid + "\"" +
                "}" + "," +
                "\"mobilepassword\"" + ":" + "\"" + mobilepassword + "\"" +
                "}";
    }

    @Override
    public void onClick(View v) {

        // Each action button branches on ishaveGesturesPassword. The branches are separate ifs,
        // but only one can match a single value.
        switch (v.getId()) {
            case R.id.image_open_lock: //开锁

                if (ishaveGesturesPassword == 0) {
                    //没有手势密码就设置
                    startActivity(new Intent(this, ActivityCreateGesturesPasswordjz.class));

                }
                if (ishaveGesturesPassword == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, KaiSuoActivityjz.class);
                    intent.putExtra("devid", devid);
                    intent.putExtra("LockStateResponse", lockStateResponse);
                    intent.putExtra("classType", 2);
                    // Started for a result so that onActivityResult can begin the random-key flow
                    // that ends in remoteUnlock.
                    startActivityForResult(intent, KaiSuoActivityjz.RequestCode);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait+"！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.image_temporary_password://临时密码开锁

                // Leaves early while no check reply has arrived; the other buttons get the same
                // effect because none of their branches match -1.
                if (ishaveGesturesPassword == -1) {

                    break;
                }

                if (ishaveGesturesPassword == 1) {
                    Intent intent = new Intent(this, KaiSuoActivityjz.class);
                    intent.putExtra("devid", devid);
                    // The classType extra tells KaiSuoActivityjz which button started it: 2 for
                    // open lock, 0 for temporary password, 1 for user management.
                    intent.putExtra("classType", 0);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 0) {
                    //没有手势密码就设置
                    Intent intent = new Intent(this, ActivityCreateGesturesPasswordjz.class);
                    intent.putExtra("devid", devid);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait+"！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.image_user_management: //用户管理

                if (ishaveGesturesPassword == 0) {
                    //没有手势密码就设置
                    startActivity(new Intent(this, ActivityCreateGesturesPasswordjz.class));

                }
                if (ishaveGesturesPassword == 1) {
                    Intent intent = new Intent(this, KaiSuoActivityjz.class);
                    intent.putExtra("devid", devid);
                    intent.putExtra("classType", 1);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 2) {
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait+"！", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.relativeLayout_back://返回
                finish();
                break;

            case R.id.view_back:
                finish();
                break;

            case R.id.image_more_parent://锁的设置
                // Stops event delivery here before the settings screen opens.
                EventBus.getDefault().unregister(this);

                Intent intent = new Intent(this, LockSettingActivityjz.class);
                // Reads all three values from mDevice, so this branch needs the "Device" extra to
                // have been present.
                intent.putExtra("DeviceID", mDevice.getDeviceid());
                intent.putExtra("DeviceInnerID", mDevice.getInnerid());
                intent.putExtra("DeviceName", mDevice.getName());

                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //接收消息
        EventBus.getDefault().register(this);
        // Reloads the intent data and sends a fresh status query and check on every return to this
        // screen.
        initData();
    }


    //刷新状态
    public void refreshLockState() {
        // Sends one status query per list entry, duplicates included.
        if (smart_lock_device_list != null) {
            for (int i = 0; i < smart_lock_device_list.size(); i++) {
                int smart_lock_device = smart_lock_device_list.get(i);
                MQClient.getInstance().sendMessage(getQueryLockStateMessage(smart_lock_device));
            }
        }
    }

    /**
     * 查询锁的当前状态
     */
    public String getQueryLockStateMessage(int devid) {
        // Nests the device id in a lock_getstatus bean and returns the Gson JSON text; the caller
        // decides where to send it.
        GetLockStatejz.LockGetstatusBean lockGetstatusBean = new GetLockStatejz.LockGetstatusBean();
        lockGetstatusBean.setDevid(devid);
        GetLockStatejz getLockStatejz = new GetLockStatejz();
        getLockStatejz.setLock_getstatus(lockGetstatusBean);

        return gson.toJson(getLockStatejz);
    }

    /**
     * 查询门锁当前状态
     */
    private void mQueryLockState() {
        // Same shape of request as getQueryLockStateMessage, but built from MenSuoStateRequestjz
        // and sent straight away for this screen's devid. The reply is handled by the
        // lock_getstatus branch of handler.
        MenSuoStateRequestjz lockStatejz = new MenSuoStateRequestjz();
        MenSuoStateRequestjz.LockGetstatusBean jzBean = new MenSuoStateRequestjz.LockGetstatusBean();
        jzBean.setDevid(devid);
        lockStatejz.setLock_getstatus(jzBean);
        String encodedString = gson.toJson(lockStatejz);
        MQClient.getInstance().sendMessage(encodedString);
    }

    /**
     * 验证是否有手势密码
     */
    private void mYanZhengShouShi() {
        // Type is fixed at 0 and innerid is the locally stored guid; the request is sent with the
        // stored token.
        YanZhengShouShiRequestjz yanZhengShouShiRequestjz = new YanZhengShouShiRequestjz();
        //设置类型 固定为0
        yanZhengShouShiRequestjz.setType(0);

        YanZhengShouShiRequestjz.CcBean ccBean = new YanZhengShouShiRequestjz.CcBean();

        //设置innerid
        String myGuid = SPUtils.getMyGuid(MyApplication.context);
        ccBean.setInnerid(myGuid);
        yanZhengShouShiRequestjz.setCc(ccBean);

        MyApplication.mibeeAPI.YanZhengShouShiPassword(yanZhengShouShiRequestjz, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<YanZhengShouShiResponsejz>() {
                    @Override
                    public void onResponse(Call<YanZhengShouShiResponsejz> call, Response<YanZhengShouShiResponsejz> response) {

                        // The code is only replaced when there is a body with errcode 0. A server
                        // error or an empty body keeps the previous value, which starts as -1.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            ishaveGesturesPassword = response.body().getMsgbody();
                        }

                    }

                    @Override
                    public void onFailure(Call<YanZhengShouShiResponsejz> call, Throwable t) {
                        // A network failure only shows the throwable's message;
                        // ishaveGesturesPassword keeps its value.
                        Toast.makeText(LockDetailsActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * The connection and login callbacks take no action here; only onMessageResponseListener
     * passes data on.
     */
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        // Wraps the packet text in a handler message with what 8, so parsing and view updates run
        // on handler's thread and not on the calling thread.
        String message = packet.getMessage();
        Message msg = handler.obtainMessage();
        msg.obj = message;
        msg.what = receiveMessageWhat;

        handler.sendMessage(msg);
    }

    protected void initDialog() {
    }


    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * activity. It takes what 8 for raw text, what 2 for a parsed unlock reply and what 3 for a
     * status update.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == receiveMessageWhat) {
                String messageResponse = (String) msg.obj;
                // The key checks are separate ifs over the same text, so a message containing
                // several keys runs every matching branch.
                if (messageResponse.contains("lock_getrandomkey")) {

                    //获取随机秘钥，如果是获取临时密码就调用获取密码接口
                    RandomKeyjz randomKeyjz = gson.fromJson(messageResponse, RandomKeyjz.class);
                    // The random key is taken from the lock_getrandomkey object of the reply.
                    String randomkey = randomKeyjz.getLock_getrandomkey().getRandomkey();
                    //如果是获取临时密码就调用获取临时密码接口，否则就是开门
                    if (randomKeyType == 0) {
                        // randomKeyType starts at 0, so keys go to the temporary-password query.
                        // onActivityResult sets it to 1 and nothing here sets it back, so after
                        // that every key goes to remoteUnlock.
                        getTemporaryPasswordState(randomkey);
                    } else if (randomKeyType == 1) {
                        remoteUnlock(randomkey);
                    }
                }

                if (messageResponse.contains("lock_gettemppwd")) {

                    Log.e("--获取门锁临时状态返回--", messageResponse);

                    GetTemporaryPasswordStateReturnjz getTemporaryPasswordStateReturnjz = gson.fromJson(messageResponse, GetTemporaryPasswordStateReturnjz.class);
                    GetTemporaryPasswordStateReturnjz.LockGettemppwdBean lock_gettemppwd = getTemporaryPasswordStateReturnjz.getLock_gettemppwd();

                    // Ignores replies for other devices and replies with a non-zero errorcode.
                    if (getTemporaryPasswordStateReturnjz.getLock_gettemppwd().getDevid() == devid &&
                            lock_gettemppwd.getErrorcode() == 0) {
                        // "invalid" opens MeiYouLinShiMiMaActivityjz. "valid" opens
                        // YouLinShiMiMaActivityjz with the whole reply attached. Any other pwdsta
                        // opens nothing.
                        if (lock_gettemppwd.getPwdsta().equals("invalid")) {
                            //获取临时密码
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), MeiYouLinShiMiMaActivityjz.class);
                            intent.putExtra("devid", devid);
                            startActivity(intent);
                        }
                        if (lock_gettemppwd.getPwdsta().equals("valid")) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), YouLinShiMiMaActivityjz.class);
                            intent.putExtra("devid", devid);
                            intent.putExtra("doorlock_password_state", getTemporaryPasswordStateReturnjz);
                            // Uses the same request code as the unlock screen, so a 666 result
                            // from here also starts an unlock.
                            startActivityForResult(intent, KaiSuoActivityjz.RequestCode);

                        }
                    }
                }

                // The parsed unlock reply is posted back to this handler as what 2 and handled on
                // a later pass.
                if (messageResponse.contains("lock_unlock")) {
                    UnlockReturnjz unlockReturnjz = gson.fromJson(messageResponse, UnlockReturnjz.class);
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.obj = unlockReturnjz;
                    handler.sendMessage(msg1);
                }

                if (messageResponse.contains("lock_getstatus")) {
                    // The status is saved in the field as well as posted, and the what 3 branch
                    // reads the field rather than msg.obj.
                    lockStateResponse = gson.fromJson(messageResponse, LockStateResponsejz.class);

                    Message msg1 = new Message();
                    msg1.what = 3;
                    msg1.obj = lockStateResponse;
                    handler.sendMessage(msg1);
                }
            } else if (msg.what == 2) {
                //开锁指令返回结果

                UnlockReturnjz unlockReturnjz = (UnlockReturnjz) msg.obj;

                // All three checks must pass to start the countdown: the reply is for this device,
                // errorcode is 0 and status is "ok".
                int devid1 = unlockReturnjz.getLock_unlock().getDevid();
                int errcode = unlockReturnjz.getLock_unlock().getErrorcode();
                String status = unlockReturnjz.getLock_unlock().getStatus();
                if (devid1 == devid && errcode == 0 && status.equals("ok")) {
                    //如果开锁指令执行成功
                    int waittime = unlockReturnjz.getLock_unlock().getWaittime();

                    //开始倒计时
                    WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                    waitTimeEvent.setWaittime(waittime);
                    waitTimeEvent.setErrorcode(unlockReturnjz.getLock_unlock().getErrorcode());
                    // Posting the event instead of starting the timer here lets getWaitTimeEvent
                    // own all countdown handling.
                    EventBus.getDefault().post(waitTimeEvent);
                }
            } else if (msg.what == 3) {

                // Status replies for other devices are ignored entirely: no countdown, no battery
                // text and no recheck.
                if (lockStateResponse.getLock_getstatus().getDevid() == devid) {

                    String taskstatus = lockStateResponse.getLock_getstatus().getTaskstatus();
                    //如果门锁执行开门指令时
                    if (taskstatus.equals("busy")) {
                        // A "busy" task status starts the same countdown as a successful unlock,
                        // using the wait the lock reported.
                        int waittime = lockStateResponse.getLock_getstatus().getWaittime();
                        //开始倒计时
                        WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                        waitTimeEvent.setErrorcode(0);
                        waitTimeEvent.setWaittime(waittime);
                        EventBus.getDefault().post(waitTimeEvent);
                    }

                    //设置门锁当前电量
                    if (lockStateResponse != null) {
                        LockStateResponsejz.LockGetstatusBean lockGetstatusinfo = lockStateResponse.getLock_getstatus();
                        if (lockGetstatusinfo != null) {
                            int battery = lockGetstatusinfo.getBattery();
                            // Shown as a whole number followed by a percent sign, for example 80%.
                            text_sheng_yu_dian_liang.setText(String.valueOf(battery) + "%");
                        }

                    }

                    //检测是否有手势密码
                    String myGuid = SPUtils.getMyGuid(MyApplication.context);
                    YanZhengShouShiMiMaRequest shouShiMiMaRequest = new YanZhengShouShiMiMaRequest();
                    YanZhengShouShiMiMaRequest.CcBean ccBean = new YanZhengShouShiMiMaRequest.CcBean();

                    ccBean.setInnerid(myGuid);
                    shouShiMiMaRequest.setCc(ccBean);
                    shouShiMiMaRequest.setType(0);

                    // Each status reply for this device sends this second server check with an
                    // empty mobilepassword. It uses the same update rule as mYanZhengShouShi, so
                    // the button codes are refreshed after every status reply.
                    shouShiMiMaRequest.setMobilepassword("");

                    MyApplication.mibeeAPI.YanZhengShouShiMiMa(shouShiMiMaRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<YanZhengShouShiResponsejz>() {
                        @Override
                        public void onResponse(Call<YanZhengShouShiResponsejz> call, Response<YanZhengShouShiResponsejz> response) {
                            YanZhengShouShiResponsejz body = response.body();

                            if (body != null && body.getErrcode() == 0) {
                                ishaveGesturesPassword = body.getMsgbody();
                            }
                        }

                        @Override
                        public void onFailure(Call<YanZhengShouShiResponsejz> call, Throwable t) {
                            Toast.makeText(LockDetailsActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }
    };


    /**
     * 开锁
     */
    private void remoteUnlock(String randomKey) {
        //通过MQ发送开锁消息
        Unlock unlock = new Unlock();

        // Builds the lock_unlock request for this devid, with a time field and a key derived from
        // the random key.
        Unlock.LockUnlockBean lockUnlockBean = new Unlock.LockUnlockBean();
        lockUnlockBean.setDevid(devid);

        // Seconds since the epoch. The same value fills the time field and goes into
        // Tools.getFinalKey, so both carry one timestamp.
        long timestamp = System.currentTimeMillis() / 1000;
        lockUnlockBean.setTime(String.valueOf(timestamp));

        // The key is derived from the random key, the stored guid and the timestamp string.
        String finalKey = Tools.getFinalKey(randomKey, SPUtils.getMyGuid(MyApplication.context), String.valueOf(timestamp));
        lockUnlockBean.setKey(finalKey);

        unlock.setLock_unlock(lockUnlockBean);

        // Sends the text returned by Unlock.toString, not Gson output.
        String encodedString = unlock.toString();
        MQClient.getInstance().sendMessage(encodedString);

    }

    /**
     * 这是获取临时密码状态信息
     */
    private void getTemporaryPasswordState(String randomkey) {
        // Builds the lock_gettemppwd request the same way as remoteUnlock: devid, a time in
        // seconds and a key from Tools.getFinalKey over the same timestamp.
        GetTemporaryPasswordStatejz getTemporaryPasswordState = new GetTemporaryPasswordStatejz();

        GetTemporaryPasswordStatejz.LockGettemppwdBean lockGettemppwdBean = new GetTemporaryPasswordStatejz.LockGettemppwdBean();
        lockGettemppwdBean.setDevid(devid);

        long timestamp = System.currentTimeMillis() / 1000;

        String key = Tools.getFinalKey(randomkey, SPUtils.getMyGuid(MyApplication.context), String.valueOf(timestamp));
        lockGettemppwdBean.setTime(String.valueOf(timestamp));
        lockGettemppwdBean.setKey(key);

        getTemporaryPasswordState.setLock_gettemppwd(lockGettemppwdBean);
        // Logs the full request text at error level before sending the same text.
        Log.e("--获取门锁临时状态--", getTemporaryPasswordState.toString());
        MQClient.getInstance().sendMessage(getTemporaryPasswordState.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 666 together with KaiSuoActivityjz.RequestCode leads on to an unlock;
        // any other result is ignored.
        if (requestCode == KaiSuoActivityjz.RequestCode && resultCode == 666) {
            //开门
            randomKeyType = 1;
            // Asks for a random key for this device; the reply reaches handler as
            // lock_getrandomkey text.
            Tools.getRandomKey(devid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceNameChange(DeviceNameChangEventjz deviceNameChangEventjz) {
        // Renames only when the event's device id matches the shown device, then rewrites the
        // title.
        if (deviceNameChangEventjz != null  && mDevice != null && mDevice.getDeviceid() == deviceNameChangEventjz.getDeviceID()) {
            mDevice.setName(deviceNameChangEventjz.getDeviceName());
            setDeviceName();
        }
    }

    /**
     * 接受RabbitMQ消息
     * @param eventBusReceiveMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz eventBusReceiveMsg) {
        // Lets the base activity handle the event first, then forwards the text to handler under
        // the same what code as Mibee packets.
        super.receiveRabbitMQMessageEvent(eventBusReceiveMsg);
        String message = eventBusReceiveMsg.getMessage();

        Message msg = handler.obtainMessage();
        msg.obj = message;
        msg.what = receiveMessageWhat;

        handler.sendMessage(msg);
    }



}
