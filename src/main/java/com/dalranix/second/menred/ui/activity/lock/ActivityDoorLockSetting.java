/*
 * Shows and edits a door lock's settings and saves them through the message queue. On start it
 * sends a lock_getstatus request for the devid from the intent, and the reply fills the three
 * toggles and the volume and language labels. Volume and language are edited on
 * ActivityDoorLockVolume and ActivityDoorLockLanguage, whose results come back as display labels.
 * Saving takes two round trips: Tools.getRandomKey(devid) is called, and the lock_getrandomkey
 * reply triggers setLockSetting, which hashes a key and sends the parameters. Replies arrive
 * through onMessageResponseListener or the EventBus subscriber, and both hand them to the
 * main-thread handler by message type.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.WaitTimeEvent;
import com.dalranix.second.menred.entity.MenSuoStateRequest;
import com.dalranix.second.menred.entity.doorlock.LockSettingReturn;
import com.dalranix.second.menred.entity.doorlock.LockStateResponse;
import com.dalranix.second.menred.entity.doorlock.RandomKey;
import com.dalranix.second.menred.entity.doorlock.SetLockParams;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityDoorLockSetting extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private View view_language, view_volume, view_back;
    private ImageView goback, image_fan_suo_selector, image_chang_kai_selector, image_sheng_dian_selector, image_right, image_right2;
    private TextView text_view_save_lock_setting, text_yin_liang_level, text_lock_yu_yan;
    /**
     * Request codes that onActivityResult uses to tell the volume result from the language result.
     */
    private int ActivityDoorLockVolumeRequestCode = 0;
    private int ActivityDoorLockLanguageRequestCoode = 1;
    String TAG = "ActivityDoorLockSetting";
    /**
     * Last values read from a status reply; onClick and setLockSetting read the TextView labels,
     * not these fields.
     */
    private int volume;
    private String luanguage;
    /**
     * Lock id from the intent extra devid, or -1 when absent; it goes into both the status request
     * and the saved parameters.
     */
    private int devid;
    /**
     * Written by the reply callbacks and then read by handler case 2, which uses this field
     * instead of msg.obj.
     */
    LockStateResponse lockStateResponse;
    Dialog dialog;

    /**
     * Created with the activity, so handleMessage runs on the UI thread: what 0 carries the raw
     * random-key JSON, 1 a parsed LockSettingReturn and 2 a new status reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String m = (String) msg.obj;
                // Second step of saving: the key from the lock_getrandomkey reply is used at once
                // to build and send the parameters.
                RandomKey randomKey = gson.fromJson(m, RandomKey.class);
                String key = randomKey.getLock_getrandomkey().getRandomkey();
                setLockSetting(key);

            }
            if (msg.what == 1) {
                LockSettingReturn lockSettingReturn = (LockSettingReturn) msg.obj;
                // Only error code 0 closes the screen, after the reply's wait time is posted in a
                // WaitTimeEvent; any other code leaves the screen open and shows nothing.
                if (lockSettingReturn.getLock_setparam().getErrorcode() == 0) {
                    WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                    waitTimeEvent.setErrorcode(0);
                    waitTimeEvent.setWaittime(lockSettingReturn.getLock_setparam().getWaittime());
                    EventBus.getDefault().post(waitTimeEvent);
                    finish();
                }
            }
            if (msg.what == 2) {
                // Skips the update when no status reply has been parsed yet.
                if(lockStateResponse!=null) {
                    LockStateResponse.LockGetstatusBean lockGetstatusBean = lockStateResponse.getLock_getstatus();
                    String internallock = lockGetstatusBean.getInternallock();
                    luanguage = lockGetstatusBean.getLanguage();
                    volume = lockGetstatusBean.getVolume();
                    String openmode = lockGetstatusBean.getOpenmode();
                    int wakeupcycle = lockGetstatusBean.getWakeupcycle();
                    // Any internallock or openmode value other than "off" counts as on.
                    if (internallock.equals("off")) {
                        image_fan_suo_selector.setSelected(false);
                    } else {
                        image_fan_suo_selector.setSelected(true);
                    }
                    if (openmode.equals("off")) {
                        image_chang_kai_selector.setSelected(false);
                    } else {
                        image_chang_kai_selector.setSelected(true);
                    }
                    // The switch shows off only for a wake-up cycle of exactly 60; any other
                    // value, such as the 300 that setLockSetting writes, shows on.
                    if (wakeupcycle == 60) {
                        image_sheng_dian_selector.setSelected(false);
                    } else {
                        image_sheng_dian_selector.setSelected(true);
                    }
                    // An unknown language code leaves the label as it was.
                    if (luanguage.equals("en")) {
                        text_lock_yu_yan.setText(english);
                    } else if (luanguage.equals("cn")) {
                        text_lock_yu_yan.setText(chinese);
                    }
                    // Levels 0 to 3 map to mute, low, middle and high; any other value leaves the
                    // label unchanged.
                    switch (volume) {
                        case 3:
                            text_yin_liang_level.setText(high);
                            break;
                        case 2:
                            text_yin_liang_level.setText(middle);
                            break;
                        case 1:
                            text_yin_liang_level.setText(low);
                            break;
                        case 0:
                            text_yin_liang_level.setText(mute);
                            break;
                    }
                }
            }

        }
    };
    /**
     * Declared after handler but read only when a message is handled, and by then the field is
     * set.
     */
    private Gson gson = new Gson();
    private String high, middle, low, mute;
    private String english;
    private String chinese;
    View mDialogView;


    protected int getContentViewId() {
        return R.layout.activity_door_lock_setting;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {

        view_language = findViewById(R.id.view_language);
        view_volume = findViewById(R.id.view_volume);
        view_back = findViewById(R.id.view_back);
        goback = (ImageView) findViewById(R.id.goback);
        image_fan_suo_selector = (ImageView) findViewById(R.id.image_fan_suo_selector);
        image_chang_kai_selector = (ImageView) findViewById(R.id.image_chang_kai_selector);
        image_sheng_dian_selector = (ImageView) findViewById(R.id.image_sheng_dian_selector);
        image_right = (ImageView) findViewById(R.id.image_right);
        image_right2 = (ImageView) findViewById(R.id.image_right2);
        text_yin_liang_level = (TextView) findViewById(R.id.text_yin_liang_level);
        text_lock_yu_yan = (TextView) findViewById(R.id.text_lock_yu_yan);
        text_view_save_lock_setting = (TextView) findViewById(R.id.text_view_save_lock_setting);
        text_view_save_lock_setting.setOnClickListener(this);
        dialog = new Dialog(this);
        mDialogView = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
        dialog.setContentView(mDialogView);


    }

    protected void initDialog() {


    }

    protected void initListener() {
        goback.setOnClickListener(this);
        image_fan_suo_selector.setOnClickListener(this);
        image_chang_kai_selector.setOnClickListener(this);
        image_sheng_dian_selector.setOnClickListener(this);
        text_view_save_lock_setting.setOnClickListener(this);
        view_back.setOnClickListener(this);
        view_volume.setOnClickListener(this);
        view_language.setOnClickListener(this);

    }

    /**
     * Builds the lock_getstatus request for devid and sends it as JSON; the answer comes back
     * later through one of the two reply paths.
     */
    private void mQueryLockState() {
        MenSuoStateRequest menSuoStateRequest = new MenSuoStateRequest();
        MenSuoStateRequest.LockGetstatusBean bean = new MenSuoStateRequest.LockGetstatusBean();
        bean.setDevid(devid);
        menSuoStateRequest.setLock_getstatus(bean);
        String message = gson.toJson(menSuoStateRequest);
        MQClient.getInstance().sendMessage(message);
    }

    protected void initData() {
        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);
        mute = MyApplication.context.getString(R.string.mute);

        chinese = MyApplication.context.getString(R.string.chinese);
        english = MyApplication.context.getString(R.string.english);

        Intent intent = getIntent();
        devid = intent.getIntExtra("devid", -1);
        // Sent once the screen is resumed and registered for the answer, as the lock's detail screen does.
        handler.post(this::mQueryLockState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.image_fan_suo_selector:
                // Each toggle only flips its own selected state; nothing is sent until the save
                // button is pressed.
                if (v.isSelected()) {
                    image_fan_suo_selector.setSelected(false);
                } else {
                    image_fan_suo_selector.setSelected(true);
                }
                break;
            case R.id.image_chang_kai_selector:
                if (v.isSelected()) {
                    image_chang_kai_selector.setSelected(false);
                } else {
                    image_chang_kai_selector.setSelected(true);
                }
                break;
            case R.id.image_sheng_dian_selector:
                if (v.isSelected()) {
                    image_sheng_dian_selector.setSelected(false);
                } else {
                    image_sheng_dian_selector.setSelected(true);
                }
                break;
            case R.id.text_view_save_lock_setting:
                // Starts the save: only the random-key step runs here, and setLockSetting runs
                // when its reply arrives.
                Tools.getRandomKey(devid);
                break;
            case R.id.view_back:
                finish();
                break;
            case R.id.view_volume:
                Intent intent = new Intent(getApplicationContext(), ActivityDoorLockVolume.class);
                // The level is recovered from the displayed label, so the middle label sends 2; a
                // label that matches none, such as before any status reply, sends 0.
                String volume = text_yin_liang_level.getText().toString();
                if (volume.equals(high)) {
                    intent.putExtra("volume", 3);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else if (volume.equals(middle)) {
                    intent.putExtra("volume", 2);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else if (volume.equals(low)) {
                    intent.putExtra("volume", 1);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else if (volume.equals(mute)) {
                    intent.putExtra("volume", 0);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else {
                    intent.putExtra("volume", 0);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                }

                break;
            case R.id.view_language:
                // A label matching neither language opens the picker with "cn" preselected.
                String language = text_lock_yu_yan.getText().toString();
                if (language.equals(chinese)) {
                    Intent intent1 = new Intent(getApplicationContext(), ActivityDoorLockLanguage.class);
                    intent1.putExtra(ActivityDoorLockLanguage.language, "cn");
                    startActivityForResult(intent1, ActivityDoorLockLanguageRequestCoode);

                } else if (language.equals(english)) {
                    Intent intent1 = new Intent(getApplicationContext(), ActivityDoorLockLanguage.class);
                    intent1.putExtra(ActivityDoorLockLanguage.language, "en");
                    startActivityForResult(intent1, ActivityDoorLockLanguageRequestCoode);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ActivityDoorLockLanguage.class);
                    intent1.putExtra(ActivityDoorLockLanguage.language, "cn");
                    startActivityForResult(intent1, ActivityDoorLockLanguageRequestCoode);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityDoorLockVolumeRequestCode && resultCode == RESULT_OK) {
            // Both results are display labels, not codes, and setLockSetting maps them back, so
            // each picker must return strings equal to the labels loaded in initData.
            String volume = data.getStringExtra("音量等级");
            if (volume != null) {
                text_yin_liang_level.setText(volume);
            }
        }
        if (requestCode == ActivityDoorLockLanguageRequestCoode && resultCode == RESULT_OK) {
            String language = data.getStringExtra("门锁语言");
            if (language != null) {
                text_lock_yu_yan.setText(language);
            }
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket mMessageObject) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mMessageObject) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mMessageObject) {

        // Tags are matched as substrings of the raw message in this order, so a message containing
        // more than one tag takes the first matching branch.
        if (mMessageObject.getMessage().contains("lock_getrandomkey")) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = mMessageObject.getMessage();
            handler.sendMessage(msg);
        } else if (mMessageObject.getMessage().contains("lock_setparam")) {
            Log.e(TAG, "更改门锁返回" + mMessageObject.getMessage());
            LockSettingReturn lockSettingReturn = gson.fromJson(mMessageObject.getMessage(), LockSettingReturn.class);
            Message message = new Message();
            message.what = 1;
            message.obj = lockSettingReturn;
            handler.sendMessage(message);
        } else if (mMessageObject.getMessage().contains("lock_getstatus")) {
            // Parsed on the calling thread and stored in the field before the handler reads it in
            // case 2.
            lockStateResponse = gson.fromJson(mMessageObject.getMessage(), LockStateResponse.class);
            Message m = new Message();
            m.what = 2;
            m.obj = lockStateResponse;
            handler.sendMessage(m);
        }


    }

    /**
     * Builds the lock_setparam request from what the screen shows now and sends it; key must be
     * the random key from the latest lock_getrandomkey reply.
     */
    public void setLockSetting(String key) {

        SetLockParams setLockParams = new SetLockParams();
        // Language and volume are set on the bean only when their labels match a known string;
        // otherwise those fields are left unset.
        SetLockParams.LockSetparamBean bean = new SetLockParams.LockSetparamBean();
        //自动反锁
        if (image_fan_suo_selector.isSelected()) {
            bean.setInternallock("on");
        } else {
            bean.setInternallock("off");
        }
        //语言
        if (text_lock_yu_yan.getText().equals(chinese)) {
            bean.setLanguage("cn");
        } else if (text_lock_yu_yan.getText().equals(english)) {
            bean.setLanguage("en");
        }
        //长开模式
        if (image_chang_kai_selector.isSelected()) {
            bean.setOpenmode("on");
        } else {
            bean.setOpenmode("off");
        }

        //音量
        CharSequence v = text_yin_liang_level.getText();
        // This is the reverse of handler case 2, so the low label gives 1 and a label matching
        // none sets no volume.
        if (v.equals(mute)) {
            bean.setVolume(0);
        } else if (v.equals(low)) {
            bean.setVolume(1);
        } else if (v.equals(middle)) {
            bean.setVolume(2);
        } else if (v.equals(high)) {
            bean.setVolume(3);
        }

        //休眠唤醒，开启为5分钟，关闭为1分钟
        if (image_sheng_dian_selector.isSelected()) {
            bean.setWakeupcycle(300);
        } else {
            bean.setWakeupcycle(60);
        }

        // Seconds since the epoch; the same value goes into the time field and onto the end of the
        // hashed string, so the two agree.
        long timestamp = System.currentTimeMillis()/1000;
        bean.setTime(timestamp + "");
        //设备ID
        bean.setDevid(devid);
        //产生key
        String guidary = SPUtils.getMyGuid(MyApplication.context);
        // Hash input is the random key, the stored guid with every '-' removed, the fixed string
        // and the timestamp; for key abc, guid 12-34 and time 100 it reads abc1234, then the fixed
        // string, then 100.
        String mKey = key + deleteCharString0(guidary, '-') + "LOCK_KEY_SALT_PLACEHOLDER" + timestamp;
        String keys = Tools.encodeByMD5(mKey);
        bean.setKey(keys);
        setLockParams.setLock_setparam(bean);
        // Sent as SetLockParams.toString instead of through gson like the status request, so the
        // text on the wire depends on that method.
        String message = setLockParams.toString();
        MQClient.getInstance().sendMessage(message);
    }

    /**
     * 删除指定字符
     *
     * @param sourceStr 源字符串
     * @param c         指定字符
     */

    public static String deleteCharString0(String sourceStr, char c) {
        // Copies each character except c, in order; "a-b-c" with '-' gives "abc", an empty source
        // gives an empty string, and a null source throws NullPointerException at length().
        String newStr = "";
        for (int i = 0; i < sourceStr.length(); i++) {
            if (sourceStr.charAt(i) != c) {
                newStr += sourceStr.charAt(i);
            }
        }
        return newStr;
    }


    /**
     * 接收消息总线消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // Same routing as onMessageResponseListener for replies from the EventBus, which reach
        // this method only while the screen is resumed; because it runs on the main thread, the
        // parsing here runs there too.
        super.receiveRabbitMQMessageEvent(event);
        if (event.getMessage().contains("lock_getrandomkey")) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = event.getMessage();
            handler.sendMessage(msg);
        } else if (event.getMessage().contains("lock_setparam")) {
            Log.e(TAG, "更改门锁返回" + event.getMessage());
            LockSettingReturn lockSettingReturn = gson.fromJson(event.getMessage(), LockSettingReturn.class);
            Message message = new Message();
            message.what = 1;
            message.obj = lockSettingReturn;
            handler.sendMessage(message);
        } else if (event.getMessage().contains("lock_getstatus")) {
            lockStateResponse = gson.fromJson(event.getMessage(), LockStateResponse.class);
            Message m = new Message();
            m.what = 2;
            m.obj = lockStateResponse;
            handler.sendMessage(m);
        }
    }

    /**
     * The remaining client callbacks are left empty.
     */
    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }
}
