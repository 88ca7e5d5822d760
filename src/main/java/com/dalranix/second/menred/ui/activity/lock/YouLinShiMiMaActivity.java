/*
 * Shows a door lock's current temporary password and lets the user either replace it or delete it.
 * The password state arrives as a serialized extra and the device id as an int extra, and initData
 * reads both before anything is sent. Deleting is a two-step exchange over MQClient: getRandomKey
 * asks for a random key, the reply is routed into the Handler, the Handler calls
 * deleteLockTemporaryPassword with that key, and the delete reply posts a WaitTimeEvent and closes
 * the screen. Replies reach the Handler both from onMessageResponseListener and from the EventBus
 * subscriber, which is registered only between onResume and onPause.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.WaitTimeEvent;
import com.dalranix.second.menred.entity.doorlock.DeleteLockTemporaryPassword;
import com.dalranix.second.menred.entity.doorlock.DeleteLockTemporaryPasswordReturn;
import com.dalranix.second.menred.entity.doorlock.GetRandomKey;
import com.dalranix.second.menred.entity.doorlock.GetTemporaryPasswordStateReturn;
import com.dalranix.second.menred.entity.doorlock.RandomKey;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门锁 有临时密码
 */
public class YouLinShiMiMaActivity extends LockBaseActivity implements View.OnClickListener {
    private TextView text_password;
    private TextView text_chong_she_mi_ma;
    private TextView text_qu_xiao_mi_ma;
    private View view_back;
    /**
     * Lock state passed in by the caller; initData needs it to be non-null and reads only its
     * lock_gettemppwd part.
     */
    private GetTemporaryPasswordStateReturn getTemporaryPasswordStateReturn;
    private GetTemporaryPasswordStateReturn.LockGettemppwdBean lockGettemppwdBean;
    /**
     * Device id from the "devid" extra, or -1 if the extra is absent; it is sent in both requests
     * and forwarded to the reset screen.
     */
    int devid;
    /**
     * Shared by the Handler for parsing replies and by both request builders for serializing
     * requests.
     */
    Gson gson = new Gson();

    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity. Both reply
     * paths queue the raw reply string with what = 0, and any other what value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The two substring checks are independent rather than else-if, so each reply is
                // tested against both, and a reply that matches neither is dropped.
                String message = (String) msg.obj;
                //获取随机秘钥
                if (message.contains("lock_getrandomkey")) {
                    RandomKey randomKey = gson.fromJson(message, RandomKey.class);
                    // Only a status of exactly "ok" moves on to the delete request; any other
                    // status ends the flow with no message to the user.
                    if (randomKey.getLock_getrandomkey().getStatus().equals("ok")) {
                        String key = randomKey.getLock_getrandomkey().getRandomkey();
                        deleteLockTemporaryPassword(key);
                    }
                }
                //删除临时密码之后返回信息的回调
                if (message.contains("lock_deltemppwd")) {
                    DeleteLockTemporaryPasswordReturn deleteLockTemporaryPasswordReturn = gson.fromJson(message, DeleteLockTemporaryPasswordReturn.class);
                    // A nonzero errorcode leaves the screen open and shows nothing.
                    if (deleteLockTemporaryPasswordReturn.getLock_deltemppwd().getErrorcode() == 0) {
                        Toast.makeText(MyApplication.context, deleteTemporaryPasswordSuccessfully, Toast.LENGTH_LONG).show();
                        WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                        waitTimeEvent.setErrorcode(0);
                        // The reply's waittime goes into the event, and the event is posted before
                        // finish closes this screen.
                        waitTimeEvent.setWaittime(deleteLockTemporaryPasswordReturn.getLock_deltemppwd().getWaittime());
                        EventBus.getDefault().post(waitTimeEvent);
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Loaded once in initData so the Handler can show it without another lookup.
     */
    private String deleteTemporaryPasswordSuccessfully;
    //1表示删除密码，按照常规流程走，
    int type = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_door_lock_temporary_password2;
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        text_password = (TextView) findViewById(R.id.text_password);
        text_chong_she_mi_ma = (TextView) findViewById(R.id.text_chong_she_mi_ma);
        text_qu_xiao_mi_ma = (TextView) findViewById(R.id.text_qu_xiao_mi_ma);
        view_back = findViewById(R.id.view_back);
    }

    @Override
    protected void initListener() {
        text_chong_she_mi_ma.setOnClickListener(this);
        text_qu_xiao_mi_ma.setOnClickListener(this);
        view_back.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void initData() {
        deleteTemporaryPasswordSuccessfully = MyApplication.context.getString(R.string.deleteTemporaryPasswordSuccessfully);
        Intent intent = getIntent();
        // If the extra is missing this is -1, and that value is later sent to the lock unchanged.
        devid = intent.getIntExtra("devid", -1);
        // getSerializableExtra returns null when the extra is missing, so every caller must pass
        // "doorlock_password_state" for the next line to work.
        getTemporaryPasswordStateReturn = (GetTemporaryPasswordStateReturn) getIntent().getSerializableExtra("doorlock_password_state");
        lockGettemppwdBean = getTemporaryPasswordStateReturn.getLock_gettemppwd();
        String pwd = lockGettemppwdBean.getPwd();
        // Integer.parseInt throws NumberFormatException unless pwd is a plain decimal int; the
        // parsed value then goes through Tools.parsPassword before it is displayed.
        int password = Integer.parseInt(pwd);
        int passWord = Tools.parsPassword(password);
        text_password.setText(String.valueOf(passWord));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset passes only the device id to MeiYouLinShiMiMaActivity and finishes this
            // screen, so Back does not return here.
            case R.id.text_chong_she_mi_ma:
                Intent intent = new Intent(this, MeiYouLinShiMiMaActivity.class);
                intent.putExtra("devid", devid);
                startActivity(intent);
                finish();
                break;
            case R.id.text_qu_xiao_mi_ma:
                // Starts the delete exchange; nothing is removed until the random-key reply
                // arrives and the Handler sends the delete request.
                type = 1;
                getRandomKey(devid);
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the subscription lasts only from here to onPause, EventBus replies that arrive
        // while the screen is paused are not delivered to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean onLiu, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // The packet text is handed to the Handler instead of being parsed here, so both reply
        // paths share one parser.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    //删除锁密码
    private void deleteLockTemporaryPassword(String random) {

        DeleteLockTemporaryPassword deleteLockTemporaryPassword = new DeleteLockTemporaryPassword();

        DeleteLockTemporaryPassword.LockDeltemppwdBean lockDeltemppwdBean = new DeleteLockTemporaryPassword.LockDeltemppwdBean();
        long currentTimeMillis = System.currentTimeMillis();
        // Whole seconds since the epoch; for example, 1234567 ms becomes 1234.
        long time = currentTimeMillis / 1000;
        // The same time string goes into the key derivation and into the time field, along with
        // the random key from the reply and the stored GUID.
        String key = Tools.getFinalKey(random, SPUtils.getMyGuid(MyApplication.context), String.valueOf(time));
        lockDeltemppwdBean.setDevid(devid);
        lockDeltemppwdBean.setTime(String.valueOf(time));
        lockDeltemppwdBean.setKey(key);

        deleteLockTemporaryPassword.setLock_deltemppwd(lockDeltemppwdBean);

        // No reply is awaited here; the result comes back through the Handler's lock_deltemppwd
        // branch.
        MQClient.getInstance().sendMessage(gson.toJson(deleteLockTemporaryPassword));
    }

    //获取随机密匙
    private void getRandomKey(int devid) {
        GetRandomKey getRandomKey = new GetRandomKey();
        GetRandomKey.LockGetrandomkeyBean lockGetrandomkeyBean = new GetRandomKey.LockGetrandomkeyBean();
        lockGetrandomkeyBean.setDevid(devid);
        getRandomKey.setLock_getrandomkey(lockGetrandomkeyBean);
        // The reply is handled in the Handler's lock_getrandomkey branch.
        MQClient.getInstance().sendMessage(gson.toJson(getRandomKey));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // The base class handles the event first, then the message text is queued for this
        // screen's Handler; ThreadMode.MAIN delivers this call on the main thread.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(message);
    }
}
