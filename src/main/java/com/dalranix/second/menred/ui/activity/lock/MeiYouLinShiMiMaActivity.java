/*
 * Lets the user create a temporary door-lock password and hand it back as text. The user picks
 * single or unlimited use and a validity period, which TemporaryPasswordValidTimeDialog returns.
 * Generating sends a lock_getrandomkey request for devid over MQClient. Replies arrive either
 * through onMessageResponseListener or the EventBus RabbitMQReceiveMessageEvent, and both feed one
 * Handler that answers a random key with a lock_settemppwd request and, on an ok reply, shows the
 * accepted password. Sending then posts a sticky WaitTimeEvent2 holding a summary string and the
 * lock's waittime, and closes the activity.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.WaitTimeEvent;
import com.dalranix.second.menred.WaitTimeEvent2;
import com.dalranix.second.menred.dialog.TemporaryPasswordValidTimeDialog;
import com.dalranix.second.menred.entity.doorlock.GetRandomKey;
import com.dalranix.second.menred.entity.doorlock.RandomKey;
import com.dalranix.second.menred.entity.doorlock.SetLockTemporaryPassword;
import com.dalranix.second.menred.entity.doorlock.SetLockTemporaryPasswordReturn;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.TimeUtil;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every control it wires up and receives the LockBaseActivity
 * messaging callbacks; among those callbacks only onMessageResponseListener does any work here.
 */
public class MeiYouLinShiMiMaActivity extends LockBaseActivity implements View.OnClickListener {

    private TextView text_send_temporary_password;
    private TextView text_dan_ci, text_bu_xian_ci_shu, text_generate_password, text_you_xiao_shi_jian;
    private ImageView image_drop_down;
    private PopupWindow popupWindow;
    private View popupView;
    private View view_space;
    private View view_back;
    private TextView text_lin_shi_mi_mam;
    private TranslateAnimation animation;
    final List<String> stringList = new ArrayList<>();
    /**
     * Order matters: the index of each entry selects the validtime in seconds sent in
     * setLockTemporaryPassword, from 5 minutes at index 0 up to 7 days at index 11.
     */
    public String[] timeArry = null;
    int devid;
    private String minute5, minute15, minute30, hour1, hour3, day1, day2,
            day3, day4, day5, day6, day7, pleaseGetATemporaryPasswordFirst;
    private String single;
    private String noLimit;
    private String temporaryPasswordForDoorLock;
    private String effectiveTime;
    private String availableTimes;
    private String invalidation;
    private String pleaseSetEffectiveTimeFirst;
    /**
     * Request code for the validity-time dialog; onActivityResult accepts a result only when this
     * code comes back.
     */
    private int select_temporary_valid_time_code = 8;
    /**
     * Wait time taken from the lock's successful lock_settemppwd reply, zero until then, and
     * forwarded in WaitTimeEvent2.
     */
    private  int mWaittime;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through MyContextWrapper.wrap before the activity attaches to
        // it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_door_lock_temporary_password;
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initView() {
        view_back = findViewById(R.id.view_back);
        text_send_temporary_password = findViewById(R.id.text_send_temporary_password);
        text_dan_ci = findViewById(R.id.text_dan_ci);
        // Single use starts selected, and the click handling keeps exactly one of the two usage
        // options selected from then on.
        text_dan_ci.setSelected(true);
        text_bu_xian_ci_shu = findViewById(R.id.text_bu_xian_ci_shu);
        text_bu_xian_ci_shu.setSelected(false);
        image_drop_down = findViewById(R.id.image_drop_down);
        text_you_xiao_shi_jian = findViewById(R.id.text_you_xiao_shi_jian);
        text_generate_password = findViewById(R.id.text_generate_password);
        text_lin_shi_mi_mam = findViewById(R.id.text_lin_shi_mi_mam);
    }

    @Override
    protected void initListener() {
        text_send_temporary_password.setOnClickListener(this);
        text_dan_ci.setOnClickListener(this);
        text_bu_xian_ci_shu.setOnClickListener(this);
        image_drop_down.setOnClickListener(this);
        text_generate_password.setOnClickListener(this);
        view_back.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means RabbitMQ events reach this
        // activity only while it is in the foreground.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initData() {
        // Labels come from the application context, and timeArry is built from these same strings,
        // so the text the dialog returns must match them exactly for a validity time to be mapped.
        minute5 = MyApplication.context.getString(R.string.minute5);
        minute15 = MyApplication.context.getString(R.string.minute15);
        minute30 = MyApplication.context.getString(R.string.minute30);
        hour1 = MyApplication.context.getString(R.string.hour1);
        hour3 = MyApplication.context.getString(R.string.hour3);
        day1 = MyApplication.context.getString(R.string.day1);
        day2 = MyApplication.context.getString(R.string.day2);
        day3 = MyApplication.context.getString(R.string.day3);
        day4 = MyApplication.context.getString(R.string.day4);
        day5 = MyApplication.context.getString(R.string.day5);
        day6 = MyApplication.context.getString(R.string.day6);
        day7 = MyApplication.context.getString(R.string.day7);
        pleaseGetATemporaryPasswordFirst = MyApplication.context.getString(R.string.pleaseGetATemporaryPasswordFirst);
        single = MyApplication.context.getString(R.string.single);
        noLimit = MyApplication.context.getString(R.string.noLimit);
        temporaryPasswordForDoorLock = MyApplication.context.getString(R.string.temporaryPasswordForDoorLock);
        effectiveTime = MyApplication.context.getString(R.string.effectiveTime);
        availableTimes = MyApplication.context.getString(R.string.availableTimes);
        invalidation = MyApplication.context.getString(R.string.invalidation);
        pleaseSetEffectiveTimeFirst = MyApplication.context.getString(R.string.pleaseSetEffectiveTimeFirst);
        Intent intent = getIntent();
        // Falls back to -1 when the launching intent carries no devid, and that value is then sent
        // to the lock unchanged.
        devid = intent.getIntExtra("devid", -1);
        timeArry = new String[]{minute5, minute15, minute30, hour1, hour3, day1, day2, day3, day4, day5, day6, day7};
        stringList.add(minute5);
        stringList.add(minute15);
        stringList.add(minute30);
        stringList.add(hour1);
        stringList.add(hour3);
        stringList.add(day1);
        stringList.add(day2);
        stringList.add(day3);
        stringList.add(day4);
        stringList.add(day5);
        stringList.add(day6);
        stringList.add(day7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_dan_ci :
                // Returns early when the option is already selected so that a repeated tap changes
                // nothing; otherwise it swaps the selected state and the white and color_main text
                // colours between the two options.
                if (text_dan_ci.isSelected())
                    return;
                text_dan_ci.setSelected(true);
                text_dan_ci.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                text_bu_xian_ci_shu.setSelected(false);
                text_bu_xian_ci_shu.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_main));
                break;
            case R.id.text_bu_xian_ci_shu :
                if (text_bu_xian_ci_shu.isSelected())
                    return;
                text_bu_xian_ci_shu.setSelected(true);
                text_bu_xian_ci_shu.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                text_dan_ci.setSelected(false);
                text_dan_ci.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_main));
                break;
            case R.id.image_drop_down :
                Intent intent = new Intent(this, TemporaryPasswordValidTimeDialog.class);
                startActivityForResult(intent, select_temporary_valid_time_code);
                break;
            case R.id.text_generate_password:
                // A validity time must be chosen before a random key is requested, because
                // setLockTemporaryPassword maps that text to seconds.
                if (text_you_xiao_shi_jian.getText() == null || text_you_xiao_shi_jian.getText().toString().length() == 0 || text_you_xiao_shi_jian.getText().toString().equals("")){
                    Toast.makeText(MyApplication.context, pleaseSetEffectiveTimeFirst, Toast.LENGTH_SHORT).show();
                    return;
                }
                getRandomKey(devid);
                break;
            case R.id.text_send_temporary_password :
                // This activity fills text_lin_shi_mi_mam only at the same moment it assigns
                // password, so a non-empty label means the lock has accepted password.
                if (text_lin_shi_mi_mam.getText() == null || text_lin_shi_mi_mam.getText().toString().length() == 0){
                    Toast.makeText(this, pleaseGetATemporaryPasswordFirst, Toast.LENGTH_SHORT).show();
                    return;
                }
                WaitTimeEvent2 waitTimeEvent2 = new WaitTimeEvent2();
                waitTimeEvent2.setWaittime(mWaittime);
                waitTimeEvent2.setErrorcode(0);
                StringBuilder stringBuilder = new StringBuilder();
                // The effective time is the moment of sending, formatted by TimeUtil, not the
                // moment the password was generated.
                String currentTime = TimeUtil.getCurrentDateYMDHMS2(System.currentTimeMillis());
                String availableTimesValue = "";
                if (text_dan_ci.isSelected()) {
                    availableTimesValue = single;
                } else if (text_bu_xian_ci_shu.isSelected()) {
                    availableTimesValue = noLimit;
                }
                String validTime = text_you_xiao_shi_jian.getText().toString();
                // Builds "label:password,label:time,label:usage," followed by the chosen validity
                // text and the invalidation label; the usage text is single or noLimit depending
                // on which option is selected.
                stringBuilder.append(temporaryPasswordForDoorLock + ":" + password + ",");
                stringBuilder.append(effectiveTime + ":" + currentTime + ",");
                stringBuilder.append(availableTimes + ":" + availableTimesValue + ",");
                stringBuilder.append(validTime + invalidation);
                waitTimeEvent2.setPassword(stringBuilder.toString());
                // Posted sticky so that a subscriber registering after this activity finishes
                // still receives the password text and waittime.
                EventBus.getDefault().postSticky(waitTimeEvent2);
                finish();

                break;
            case R.id.view_back :
                finish();
                break;
        }
    }

    /**
     * Takes a long but the protocol bean wants an int; since the caller passes the int field
     * devid, the cast returns the same value.
     */
    private void getRandomKey(long devid){
        GetRandomKey getRandomKey = new GetRandomKey();
        GetRandomKey.LockGetrandomkeyBean lockGetrandomkeyBean = new GetRandomKey.LockGetrandomkeyBean();
        lockGetrandomkeyBean.setDevid((int) devid);
        getRandomKey.setLock_getrandomkey(lockGetrandomkeyBean);
        // The request is serialized with toString; the lock's reply comes back as a message
        // containing lock_getrandomkey and is handled in handler.
        MQClient.getInstance().sendMessage(getRandomKey.toString());
    }

    /**
     * The password the lock accepted, shown and sent. pendingPassword is generated in
     * setLockTemporaryPassword before the request is sent and becomes it when the lock replies ok.
     */
    String password;
    String pendingPassword;
    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        // Forwards the raw message text to handler, so parsing and view updates run on the thread
        // that created the handler; what 0 is the only code handleMessage acts on.
        android.os.Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = mibeeMessagePacket.getMessage();
        handler.sendMessage(message);
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup only if it exists and is showing, and each of the three branches
        // ends in super.onDestroy.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                waitTimeEvent.setWaittime(mWaittime);
                waitTimeEvent.setErrorcode(0);
                EventBus.getDefault().post(mWaittime);
                super.onDestroy();
            } else {
                super.onDestroy();
            }
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog or one that returns no data leaves the previously chosen validity
        // text unchanged.
        if (data != null && requestCode == select_temporary_valid_time_code && resultCode == RESULT_OK) {
            String time = data.getStringExtra("valid_time");
            text_you_xiao_shi_jian.setText(time);
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The base class sees the event first, and then the message text joins the same handler
        // queue as onMessageResponseListener messages.
        super.receiveRabbitMQMessageEvent(event);
        android.os.Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = event.getMessage();
        handler.sendMessage(message);

    }
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * handles both reply sources in arrival order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                // The two checks are independent substring tests, so a message containing both
                // keys would run both branches.
                if (((String) msg.obj).contains("lock_getrandomkey")) {
                    // A random-key reply immediately triggers the lock_settemppwd request, so each
                    // generate tap starts a two-step exchange with the lock.
                    RandomKey randomKey = gson.fromJson((String) msg.obj, RandomKey.class);
                    String random = randomKey.getLock_getrandomkey().getRandomkey();
                    setLockTemporaryPassword(random);
                }
                if (((String) msg.obj).contains("lock_settemppwd")) {
                    Log.e("--设置临时密码返回--", (String) msg.obj);
                    SetLockTemporaryPasswordReturn setLockTemporaryPasswordReturn = gson.fromJson((String) msg.obj, SetLockTemporaryPasswordReturn.class);
                    SetLockTemporaryPasswordReturn.LockSettemppwdBean lockSettemppwdBean = setLockTemporaryPasswordReturn.getLock_settemppwd();
                    // Only errorcode 0 together with status "ok" promotes pendingPassword; any
                    // other reply leaves password, the label and mWaittime as they were.
                    if (lockSettemppwdBean.getErrorcode() == 0 && lockSettemppwdBean.getStatus().equals("ok")){
                        password = pendingPassword;
                        text_lin_shi_mi_mam.setText(password);
                        mWaittime = setLockTemporaryPasswordReturn.getLock_settemppwd().getWaittime();
                    }
                }
            }
        }
    };
    private void setLockTemporaryPassword(String randomKey) {
        SetLockTemporaryPassword setLockTemporaryPassword = new SetLockTemporaryPassword();
        SetLockTemporaryPassword.LockSettemppwdBean lockSettemppwdBean = new SetLockTemporaryPassword.LockSettemppwdBean();
        lockSettemppwdBean.setDevid(devid);
        long curTimeStamp = System.currentTimeMillis();
        // The time is sent in whole seconds, so 1700000000123 ms becomes "1700000000", and the
        // same string is also passed to Tools.getFinalKey.
        lockSettemppwdBean.setTime(String.valueOf(curTimeStamp / 1000));
        // The key is derived from the lock's random key, the stored guid and that seconds string.
        lockSettemppwdBean.setKey(Tools.getFinalKey(randomKey, SPUtils.getMyGuid(MyApplication.context), String.valueOf(curTimeStamp / 1000)));
        pendingPassword = Tools.getRandom6();
        // The lock receives the value transformed by Tools.getRandomLoskTemporaryPassword, while
        // the plain pendingPassword is what is later shown and sent.
        lockSettemppwdBean.setPwd(Tools.getRandomLoskTemporaryPassword(pendingPassword));
        if (text_dan_ci.isSelected()){//单次
            // Single use maps to a frequency of 1 and unlimited to 255; because exactly one option
            // is selected, exactly one of these two assignments runs.
            lockSettemppwdBean.setValidfreq(1);
        }
        if (text_bu_xian_ci_shu.isSelected()){//不限次数
            lockSettemppwdBean.setValidfreq(255);
        }
        // Each test compares the displayed text to one timeArry entry; for example, the hour3
        // label at index 4 gives 60 * 60 * 3 = 10800 seconds, and the day7 label at index 11 gives
        // 604800. If no entry matches, validtime is not set here.
        if (text_you_xiao_shi_jian.getText().equals(timeArry[0])){//5分钟
            lockSettemppwdBean.setValidtime(5 * 60);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[1])){
            lockSettemppwdBean.setValidtime(15 * 60);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[2])){
            lockSettemppwdBean.setValidtime(30 * 60);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[3])){
            lockSettemppwdBean.setValidtime(60 * 60);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[4])){
            lockSettemppwdBean.setValidtime(60 * 60 * 3);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[5])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[6])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24 * 2);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[7])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24 * 3);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[8])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24 * 4);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[9])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24 * 5);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[10])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24 * 6);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[11])){
            lockSettemppwdBean.setValidtime(60 * 60 * 24 * 7);
        }
        // Every request built here uses password version 1.
        lockSettemppwdBean.setPwdver(1);
        setLockTemporaryPassword.setLock_settemppwd(lockSettemppwdBean);
        // The lock's answer comes back as a lock_settemppwd message, which handler parses to
        // decide whether pendingPassword becomes password.
        MQClient.getInstance().sendMessage(setLockTemporaryPassword.toString());
    }
}
