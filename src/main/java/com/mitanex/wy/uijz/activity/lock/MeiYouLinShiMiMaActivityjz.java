/*
 * Generates a temporary door-lock password and hands a text summary of it back to the screen that
 * opened this one. Tapping generate sends a lock_getrandomkey message through MQClient. Replies
 * arrive either via onMessageResponseListener or via the EventBus RabbitMQ event, and both feed
 * the same Handler. A random-key reply triggers setLockTemporaryPassword, which sends
 * lock_settemppwd with a freshly generated pendingPassword. Only an "ok" reply commits it to
 * password and shows it. The send button then posts a sticky WaitTimeEvent2 with the summary and
 * closes the screen. EventBus delivery only happens between onResume and onPause.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.TemporaryPasswordValidTimeDialogjz;
import com.mitanex.wy.entityjz.doorlock.GetRandomKeyjz;
import com.mitanex.wy.entityjz.doorlock.RandomKeyjz;
import com.mitanex.wy.entityjz.doorlock.SetLockTemporaryPasswordReturnjz;
import com.mitanex.wy.entityjz.doorlock.SetLockTemporaryPasswordjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.WaitTimeEvent;
import com.mitanex.wy.jz.WaitTimeEvent2;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.TimeUtil;
import com.mitanex.wy.utiljz.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeiYouLinShiMiMaActivityjz extends LockBaseActivity implements View.OnClickListener {
    private View view_back;
    private TextView text_send_temporary_password;
    private TextView text_dan_ci;
    private TextView text_bu_xian_ci_shu;
    private ImageView image_drop_down;
    private TextView text_you_xiao_shi_jian;
    private TextView text_generate_password;
    private TextView text_lin_shi_mi_mam;

    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;
    /**
     * Taken from the "devid" extra, -1 when absent; it goes into both lock messages.
     */
    int devid;
    private View view_space;
    /**
     * Filled in initData with the twelve duration labels, in the same order as timeArry.
     */
    final List<String> stringList=new ArrayList<>();
    /**
     * Static, so every instance shares it; initData replaces these initial literals with the
     * localized labels. setLockTemporaryPassword maps each index to a number of seconds, so the
     * order here must match that mapping.
     */
    public  static  String[]timeArry = {"5分钟", "15分钟", "30分钟", "1小时", "3小时", "1天" ,"2天","3天","4天","5天","6天","7天"};

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_door_lock_temporary_password;
    }

    @Override
    protected void initView() {
        view_back = findViewById(R.id.view_back);
        text_send_temporary_password = findViewById(R.id.text_send_temporary_password);
        text_dan_ci = findViewById(R.id.text_dan_ci);
        // Single use is the starting choice; the two options behave as a radio pair, and exactly
        // one is selected at any time.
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
    public void onResume(){
        super.onResume();
        // Registering in onResume and unregistering in onPause means RabbitMQ events posted while
        // the screen is paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }



    private String minute5;
    private String minute15;
    private String minute30;
    private String hour1;
    private String hour3;
    private String day1;
    private String day2;
    private String day3;
    private String day4;
    private String day5;
    private String day6;
    private String day7;
    private String pleaseGetATemporaryPasswordFirst;

    private String single;
    private String noLimit;
    private String temporaryPasswordForDoorLock;
    private String effectiveTime;
    private String availableTimes;
    private String invalidation;
    private String pleaseSetEffectiveTimeFirst;

    @Override
    protected void initData() {
        // Every label is read through MyApplication.context, not through this activity's wrapped
        // context.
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
        devid = intent.getIntExtra("devid", -1);
        // The validity time shown on screen is compared against these localized labels when the
        // password is set, so the labels must match the text that comes back from the time picker.
        timeArry = new String[] {minute5, minute15, minute30, hour1, hour3, day1 ,day2,day3,day4,day5,day6,day7};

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
        switch (v.getId()) {
            //发送临时密码
            case R.id.text_send_temporary_password:
                // A password appears on screen only after a successful lock_settemppwd reply, so
                // sending is blocked until a password has actually been set on the lock.
                if (text_lin_shi_mi_mam.getText() != null && text_lin_shi_mi_mam.getText().toString().length() != 0) {
                    WaitTimeEvent2 doorLockChannenPasswordReturn = new WaitTimeEvent2();
                    // Carries the wait time from the last successful set reply to the receiving
                    // screen.
                    doorLockChannenPasswordReturn.setWaittime(mWaittime);
                    doorLockChannenPasswordReturn.setErrorcode(0);
                    StringBuilder mm = new StringBuilder();
                    String ss = "";
                    // The start time is taken when the password is sent, not when it was
                    // generated.
                    String startTime = TimeUtil.getCurrentDateYMDHMS2(System.currentTimeMillis());
                    if (text_dan_ci.isSelected()) {
                        ss = single;
                    } else if (text_bu_xian_ci_shu.isSelected()) {
                        ss = noLimit;
                    }
                    String cc = text_you_xiao_shi_jian.getText().toString();
                    // The summary is four comma-separated parts:
                    // "<temporaryPasswordForDoorLock>:<password>,<effectiveTime>:<startTime>,<availableTimes>:<single
                    // or noLimit>,<duration label><invalidation>".
                    mm.append(temporaryPasswordForDoorLock + ":" + password+",")
                      .append(effectiveTime + ":" + startTime+",")
                      .append(availableTimes + ":" + ss+",")
                      .append(cc + invalidation);


                    doorLockChannenPasswordReturn.setPassword(mm.toString());
                    // Posting it sticky keeps the event after this screen finishes, so a
                    // subscriber that registers later still receives it.
                    EventBus.getDefault().postSticky(doorLockChannenPasswordReturn);
                    finish();
                } else {
                    Toast.makeText(this, pleaseGetATemporaryPasswordFirst, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            //单次
            case R.id.text_dan_ci:
                // Selecting an option deselects the other and swaps the text colours; a tap on the
                // already selected option does nothing.
                if (!text_dan_ci.isSelected()) {
                    text_dan_ci.setSelected(true);
                    text_dan_ci.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                    text_bu_xian_ci_shu.setSelected(false);
                    text_bu_xian_ci_shu.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_main));
                }
                break;
            //不限次数
            case R.id.text_bu_xian_ci_shu:
                if (!text_bu_xian_ci_shu.isSelected()) {
                    text_bu_xian_ci_shu.setSelected(true);
                    text_bu_xian_ci_shu.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                    text_dan_ci.setSelected(false);
                    text_dan_ci.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_main));
                }
                break;
            case R.id.image_drop_down:
                Intent intent = new Intent(this, TemporaryPasswordValidTimeDialogjz.class);
                // The chosen duration returns through onActivityResult under request code
                // select_temporary_valid_time_code (8).
                startActivityForResult(intent, select_temporary_valid_time_code);
                break;
            //生成临时密码
            case R.id.text_generate_password:
                // A validity time must be chosen before any lock request is sent, because
                // setLockTemporaryPassword derives validtime from this text.
                if (text_you_xiao_shi_jian.getText() == null || text_you_xiao_shi_jian.getText().toString().length() == 0 || text_you_xiao_shi_jian.getText().toString().equals("")) {
                    Toast.makeText(MyApplication.context, pleaseSetEffectiveTimeFirst, Toast.LENGTH_SHORT).show();
                } else {
                    getRandomKey(devid);
                }
                break;
            case R.id.view_back:
                finish();
                break;
        }

    }

    /**
     * First step of the exchange: it sends the bean's string form through MQClient. The lock's
     * reply, which contains "lock_getrandomkey", is picked up by handler and leads to
     * setLockTemporaryPassword. The long id is narrowed back to int for the bean.
     */
    private void getRandomKey(long deviceId) {
        GetRandomKeyjz getRandomKey = new GetRandomKeyjz();
        GetRandomKeyjz.LockGetrandomkeyBean lock_getrandomkeyBean = new GetRandomKeyjz.LockGetrandomkeyBean();
        lock_getrandomkeyBean.setDevid((int) deviceId);
        getRandomKey.setLock_getrandomkey(lock_getrandomkeyBean);
        MQClient.getInstance().sendMessage(getRandomKey.toString());
    }

    /**
     * Second step, run when the random key arrives. It sends devid, the current time in whole
     * seconds and a key built from the random key, this user's guid and that same time, together
     * with the password encoding and the validity settings.
     */
    private void setLockTemporaryPassword(String randomKey) {
        SetLockTemporaryPasswordjz setLockTemporaryPassword = new SetLockTemporaryPasswordjz();
        SetLockTemporaryPasswordjz.LockSettemppwdBean lock_settemppwdBean = new SetLockTemporaryPasswordjz.LockSettemppwdBean();
        lock_settemppwdBean.setDevid(devid);
        long timeMillis = System.currentTimeMillis();
        // Millisecond time is cut to whole seconds; for example, 1234567 ms becomes "1234", and
        // that same string is used both in the bean and in the key.
        long s1 = timeMillis / 1000;
        lock_settemppwdBean.setTime(String.valueOf(s1));
        String key = Tools.getFinalKey(randomKey, SPUtils.getMyGuid(MyApplication.context), String.valueOf(s1));
        lock_settemppwdBean.setKey(key);
        //密码
         pendingPassword = Tools.getRandom6();
        lock_settemppwdBean.setPwd(Tools.getRandomLoskTemporaryPassword(pendingPassword));

        // Uses frequency 1 for single use and 255 for unlimited; the radio behaviour ensures
        // exactly one of these is set.
        if (text_dan_ci.isSelected()) {
            lock_settemppwdBean.setValidfreq(1);//单次
        }
        if (text_bu_xian_ci_shu.isSelected()) {
            lock_settemppwdBean.setValidfreq(255);//不限次数
        }

        // Validity is given in seconds, by label index: 300 = 5×60, 900 = 15×60, 1800 = 30×60,
        // 3600, 10800 = 3×3600, then 86400 per day up to 86400×7 = 604800. If no label matches,
        // validtime is not set here.
        if (text_you_xiao_shi_jian.getText().equals(timeArry[0])) {
            lock_settemppwdBean.setValidtime(300);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[1])) {
            lock_settemppwdBean.setValidtime(900);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[2])) {
            lock_settemppwdBean.setValidtime(1800);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[3])) {
            lock_settemppwdBean.setValidtime(3600);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[4])) {
            lock_settemppwdBean.setValidtime(10800);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[5])) {
            lock_settemppwdBean.setValidtime(86400);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[6])) {
            lock_settemppwdBean.setValidtime(86400*2);
        }

        if (text_you_xiao_shi_jian.getText().equals(timeArry[7])) {
            lock_settemppwdBean.setValidtime(86400*3);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[8])) {
            lock_settemppwdBean.setValidtime(86400*4);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[9])) {
            lock_settemppwdBean.setValidtime(86400*5);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[10])) {
            lock_settemppwdBean.setValidtime(86400*6);
        }
        if (text_you_xiao_shi_jian.getText().equals(timeArry[11])) {
            lock_settemppwdBean.setValidtime(86400*7);
        }
        lock_settemppwdBean.setPwdver(1);
        setLockTemporaryPassword.setLock_settemppwd(lock_settemppwdBean);
        MQClient.getInstance().sendMessage(setLockTemporaryPassword.toString());
    }
    /**
     * password is the value the lock has confirmed, shown on screen and sent; pendingPassword is
     * the value waiting for the lock's confirmation.
     */
    String password;
    String pendingPassword;

    /**
     * Wait time taken from the last successful lock_settemppwd reply; it goes into the sent event
     * and into onDestroy's post.
     */
    private int mWaittime;
    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = packet.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Both message channels end here. A message is routed by substring, and the two checks are
     * independent, so a message containing both keys would run both branches.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0) {
                String message = (String) msg.obj;
                if (message.contains("lock_getrandomkey")) {
                    RandomKeyjz data = gson.fromJson(message, RandomKeyjz.class);
                    RandomKeyjz.LockGetrandomkeyBean lock_getrandomkey = data.getLock_getrandomkey();
                    String randomkey = lock_getrandomkey.getRandomkey();
                    setLockTemporaryPassword(randomkey);
                }
                if (message.contains("lock_settemppwd")) {
                    Log.e("--设置临时密码返回--", message);
                    SetLockTemporaryPasswordReturnjz setLockTemporaryPasswordReturn = gson.fromJson(message, SetLockTemporaryPasswordReturnjz.class);
                    SetLockTemporaryPasswordReturnjz.LockSettemppwdBean lock_settemppwd = setLockTemporaryPasswordReturn.getLock_settemppwd();
                    int errorcode = lock_settemppwd.getErrorcode();
                    String status = lock_settemppwd.getStatus();
                    // A reply is accepted only when errorcode is 0 and status is "ok"; only then
                    // is the pending password committed, displayed and its wait time kept.
                    if (errorcode == 0 && status.equals("ok")) {
                        password = pendingPassword;
                        text_lin_shi_mi_mam.setText(password);
                        mWaittime = setLockTemporaryPasswordReturn.getLock_settemppwd().getWaittime();
                    }
                }

            }
        }

    };

    /**
     * These remaining MQ callbacks are left empty, so connection, login, download and error
     * packets have no effect on this screen.
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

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
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void onDestroy() {
        // Each branch reaches super.onDestroy exactly once; a popup that is still showing is
        // dismissed first, and mWaittime is posted on EventBus.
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


    /**
     * Request code that links the duration picker launch to its result.
     */
    private int select_temporary_valid_time_code = 8;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            // -1 is Activity.RESULT_OK. The "valid_time" extra becomes the displayed duration that
            // generation and the send summary later read.
            if (requestCode==select_temporary_valid_time_code&&resultCode==-1){
                String valid_time = data.getStringExtra("valid_time");
                text_you_xiao_shi_jian.setText(valid_time);
            }
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQReceiveMessageEvent) {
        // After the base class handles the event, the message goes to the same handler path as
        // onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);

        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = rabbitMQReceiveMessageEvent.getMessage();
        handler.sendMessage(message);

    }

}
