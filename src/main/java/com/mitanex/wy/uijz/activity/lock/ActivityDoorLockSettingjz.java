/*
 * Shows and edits one door lock's settings, for the device id passed in the launching Intent, and
 * talks to the lock through the MQClient singleton. On start it sends a lock_getstatus query. The
 * reply can arrive through onMessageResponseListener or the EventBus subscriber; either way it is
 * parsed and passed to the main-thread handler, which sets the three toggle images and the
 * language and volume labels. Save calls Tools.getRandomKey; when a lock_getrandomkey message
 * arrives, setLockSetting reads the views back into a lock_setparam message with an MD5 key and
 * sends it. A lock_setparam reply with error code 0 posts a WaitTimeEvent and closes the screen.
 */
package com.mitanex.wy.uijz.activity.lock;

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
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.MenSuoStateRequestjz;
import com.mitanex.wy.entityjz.doorlock.LockSettingReturnjz;
import com.mitanex.wy.entityjz.doorlock.LockStateResponsejz;
import com.mitanex.wy.entityjz.doorlock.RandomKeyjz;
import com.mitanex.wy.entityjz.doorlock.SetLockParamsjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.jz.WaitTimeEvent;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityDoorLockSettingjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {





    @Override
    protected void attachBaseContext(Context newBase) {
        // Swaps in the context returned by MyContextWrapper.wrap before the activity loads any
        // resources through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }



    private View view_language;
    private View view_volume;
    private View view_back;
    private ImageView goback;
    private ImageView image_fan_suo_selector;
    private ImageView image_chang_kai_selector;
    private ImageView image_sheng_dian_selector;
    private TextView text_view_save_lock_setting;
    private ImageView image_right;
    private ImageView image_right2;
    private TextView text_yin_liang_level;
    private TextView text_lock_yu_yan;
    Dialog dialog;

    View mDialogView;



    /**
     * The two request codes, 0 and 1, tell onActivityResult which child screen returned, so they
     * must stay distinct.
     */
    private int ActivityDoorLockVolumeRequestCode = 0;
    private int ActivityDoorLockLanguageRequestCoode = 1;

    String TAG = "ActivityDoorLockSetting";
    /**
     * These label strings are filled in initData. Both the status display and setLockSetting
     * compare label text against them to convert between what is shown and the protocol values.
     */
    private String high;
    private String middle;
    private String low;
    private String mute;
    private String english;
    private String chinese;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The order matters: initListener needs the views that initView finds, and initData sends
        // the status query last, because the reply handling writes to those views.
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
        // The subscriber only receives RabbitMQ events between onResume and onPause. A reply that
        // arrives while the screen is paused is not delivered through this path.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses can override this to supply a different layout. That layout must still contain
     * every id that initView looks up.
     */
    protected int getContentViewId() {
        return R.layout.activity_door_lock_setting;
    }

    protected void initView() {
        view_language = findViewById(R.id.view_language);
        view_volume = findViewById(R.id.view_volume);
        view_back = findViewById(R.id.view_back);
        goback = ((ImageView) findViewById(R.id.goback));
        image_fan_suo_selector = (ImageView) findViewById(R.id.image_fan_suo_selector);
        image_chang_kai_selector = (ImageView) findViewById(R.id.image_chang_kai_selector);
        image_sheng_dian_selector = (ImageView) findViewById(R.id.image_sheng_dian_selector);
        image_right = (ImageView) findViewById(R.id.image_right);
        image_right2 = (ImageView) findViewById(R.id.image_right2);
        text_yin_liang_level = (TextView) findViewById(R.id.text_yin_liang_level);
        text_lock_yu_yan = (TextView) findViewById(R.id.text_lock_yu_yan);
        text_view_save_lock_setting = ((TextView) findViewById(R.id.text_view_save_lock_setting));
        text_view_save_lock_setting.setOnClickListener(this);
        dialog = new Dialog(this);

        mDialogView = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
        dialog.setContentView(mDialogView);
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

    protected void initDialog() {

    }


    /**
     * Builds a request whose lock_getstatus bean carries only devid, serialises it with Gson and
     * sends it. Nothing is returned here; the answer comes back later as a message containing
     * lock_getstatus.
     */
    private void mQueryLockState() {
        MenSuoStateRequestjz menSuoStateRequest = new MenSuoStateRequestjz();
        MenSuoStateRequestjz.LockGetstatusBean lockGetstatusBean = new MenSuoStateRequestjz.LockGetstatusBean();
        lockGetstatusBean.setDevid(devid);
        menSuoStateRequest.setLock_getstatus(lockGetstatusBean);
        MQClient.getInstance().sendMessage(gson.toJson(menSuoStateRequest));
    }

    /**
     * Set once from the Intent and reused by the status query, by Tools.getRandomKey on save, and
     * in the lock_setparam payload.
     */
    private int devid;
    protected void initData() {
        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);
        mute = MyApplication.context.getString(R.string.mute);

        chinese = MyApplication.context.getString(R.string.chinese);
        english = MyApplication.context.getString(R.string.english);


        // If the Intent has no devid extra, devid is -1, and that value is still sent in every
        // request.
        devid = getIntent().getIntExtra("devid", -1);
        mQueryLockState();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.image_fan_suo_selector://反锁
                if (v.isSelected()) {
                    image_fan_suo_selector.setSelected(false);
                } else {
                    image_fan_suo_selector.setSelected(true);
                }
                break;
            case R.id.image_chang_kai_selector: //长开
                if (v.isSelected()) {
                    image_chang_kai_selector.setSelected(false);
                } else {
                    image_chang_kai_selector.setSelected(true);
                }


                break;
            case R.id.image_sheng_dian_selector://省电模式
                if (v.isSelected()) {
                    image_sheng_dian_selector.setSelected(false);
                } else {
                    image_sheng_dian_selector.setSelected(true);
                }


                break;



            case R.id.text_view_save_lock_setting://保存
                // Only starts the save flow; the settings themselves are built later, in
                // setLockSetting, once the random-key reply arrives.
                Tools.getRandomKey(devid);

                break;

            case R.id.view_back:
                finish();
                break;
            case R.id.view_volume:
                // Converts the volume label back to a level before opening the volume screen: high
                // is 3, middle 2, low 1, mute 0. Any other text, for example before a status reply
                // has set the label, also sends 0.
                Intent intent = new Intent(getApplicationContext(), ActivityDoorLockVolumejz.class);

                if (text_yin_liang_level.getText().toString().equals(high)) {

                    intent.putExtra("volume", 3);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else if (text_yin_liang_level.getText().toString().equals(middle)) {
                    intent.putExtra("volume", 2);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);

                } else if (text_yin_liang_level.getText().toString().equals(low)){
                    intent.putExtra("volume", 1);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else if (text_yin_liang_level.getText().toString().equals(mute)) {
                    intent.putExtra("volume", 0);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);
                } else {
                    intent.putExtra("volume", 0);
                    startActivityForResult(intent, ActivityDoorLockVolumeRequestCode);

                }


                break;


            //语言的跳转
            case R.id.view_language:
                // Passes the current language code under the extra key "launguage". Only the
                // English label sends en; the Chinese label and any other text both send cn.
                if (text_lock_yu_yan.getText().toString().equals(chinese)) {
                    Intent intent1 = new Intent(getApplicationContext(), ActivityDoorLockLanguagejz.class);
                    intent1.putExtra("launguage", "cn");
                    startActivityForResult(intent1, ActivityDoorLockLanguageRequestCoode);
                } else if (text_lock_yu_yan.getText().toString().equals(english)) {
                    Intent intent1 = new Intent(getApplicationContext(), ActivityDoorLockLanguagejz.class);
                    intent1.putExtra("launguage", "en");
                    startActivityForResult(intent1, ActivityDoorLockLanguageRequestCoode);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ActivityDoorLockLanguagejz.class);
                    intent1.putExtra("launguage", "cn");
                    startActivityForResult(intent1, ActivityDoorLockLanguageRequestCoode);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned text is shown as it is. setLockSetting later turns it back into a level or
        // code by comparing it with the label strings, so text that matches none of them leaves
        // that field unset in the save request.
        if (requestCode == ActivityDoorLockVolumeRequestCode && resultCode == RESULT_OK) {
            String volume = data.getStringExtra("音量等级");
            if (volume != null) {
                text_yin_liang_level.setText(volume);
            }

        }
        if (requestCode == ActivityDoorLockLanguageRequestCoode && resultCode == RESULT_OK) {
            String luanguage = data.getStringExtra("门锁语言");
            if (luanguage != null) {
                text_lock_yu_yan.setText(luanguage);
            }
        }
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {

        if (messagePacket.getMessage().contains("lock_getrandomkey")) {
            Message message1 = handler.obtainMessage();
            message1.what = 0;
            message1.obj = messagePacket.getMessage();
            handler.sendMessage(message1);
        } else if (messagePacket.getMessage().contains("lock_setparam")) {
            Log.e(TAG, "更改门锁返回" + messagePacket.getMessage());
            LockSettingReturnjz lockSettingReturn = gson.fromJson(messagePacket.getMessage(), LockSettingReturnjz.class);
            Message message1 = new Message();
            message1.what = 1;
            message1.obj = lockSettingReturn;
            handler.sendMessage(message1);
        } else if (messagePacket.getMessage().contains("lock_getstatus")) {

            // The status is kept in a field, and the handler reads that field rather than msg.obj.
            // A newer status that arrives before the handler runs therefore replaces the older
            // one.
            lockStateResponse = gson.fromJson(messagePacket.getMessage(), LockStateResponsejz.class);

            Message message1 = new Message();
            message1.what = 2;
            message1.obj = lockStateResponse;

            handler.sendMessage(message1);
        }
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean isLogin, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    //门锁状态设置

    LockStateResponsejz lockStateResponse;

    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs on the main
     * thread. The value of what selects the case: 0 is the random-key reply, 1 is the set-param
     * reply and 2 is a status reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                // Takes the random key out of the raw JSON here, on the main thread, because
                // setLockSetting reads the views.
                String randomkey = gson.fromJson(message, RandomKeyjz.class).getLock_getrandomkey().getRandomkey();
                //设置门锁
                setLockSetting(randomkey);

            }
            if (msg.what == 1) {
                LockSettingReturnjz lockSettingReturn = (LockSettingReturnjz) msg.obj;
                // Only error code 0 posts the wait time and closes the screen. Any other code
                // leaves the screen open with no feedback, so the user can press save again.
                if (lockSettingReturn.getLock_setparam().getErrorcode() == 0) {
                    WaitTimeEvent waitTimeEvent = new WaitTimeEvent();
                    waitTimeEvent.setErrorcode(0);
                    waitTimeEvent.setWaittime(lockSettingReturn.getLock_setparam().getWaittime());
                    EventBus.getDefault().post(waitTimeEvent);
                    finish();
                }

            }
            if (msg.what == 2) {
                if (lockStateResponse != null) {
                    LockStateResponsejz.LockGetstatusBean lockGetstatus = lockStateResponse.getLock_getstatus();
                    String internallock = lockGetstatus.getInternallock();
                    luanguage = lockGetstatus.getLanguage();
                    volume = lockGetstatus.getVolume();
                    String openmode = lockGetstatus.getOpenmode();

                    int wakeupcycle = lockGetstatus.getWakeupcycle();



                    // Any internallock value other than "off" shows as selected. The openmode
                    // check below works the same way.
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
                    // Only a wake-up cycle of exactly 60 shows as unselected. Any other value, for
                    // example 300 or 120, shows as selected, and saving then sends 300.
                    if (wakeupcycle == 60) {
                        image_sheng_dian_selector.setSelected(false);
                    } else {
                        image_sheng_dian_selector.setSelected(true);
                    }




                    // A language code other than en or cn leaves the label as it was.
                    if (luanguage.equals("en")) {
                        text_lock_yu_yan.setText(english);
                    } else if (luanguage.equals("cn")) {
                        text_lock_yu_yan.setText(chinese);
                    }

                    // A volume outside 0 to 3 leaves the label unchanged.
                    switch (volume) {
                        case 0:
                            text_yin_liang_level.setText(mute);
                            break;
                        case 1:
                            text_yin_liang_level.setText(low);
                            break;
                        case 2:
                            text_yin_liang_level.setText(middle);
                            break;
                        case 3:
                            text_yin_liang_level.setText(high);
                            break;
                    }
                }
            }
        }
    };
    private String luanguage;
    private int volume;

    private Gson gson = new Gson();

    //设置门锁
    public void setLockSetting(String randomKey) {
        // Builds the lock_setparam payload entirely from the current view state. The toggles
        // become "on"/"off" strings, and the labels become a language code and a volume level 0 to
        // 3. The wake-up cycle is 300 when the power toggle is selected and 60 when it is not.
        SetLockParamsjz setLockParams = new SetLockParamsjz();
        SetLockParamsjz.LockSetparamBean lockSetparamBean = new SetLockParamsjz.LockSetparamBean();
        //机械锁的设置
        if (image_fan_suo_selector.isSelected()) {
            lockSetparamBean.setInternallock("on");
        } else {
            lockSetparamBean.setInternallock("off");
        }

        //语言的设置
        if (text_lock_yu_yan.getText().equals(chinese)) {
            lockSetparamBean.setLanguage("cn");
        } else if (text_lock_yu_yan.getText().equals(english)) {
            lockSetparamBean.setLanguage("en");
        }

        if (image_chang_kai_selector.isSelected()) {
            lockSetparamBean.setOpenmode("on");
        } else {
            lockSetparamBean.setOpenmode("off");

        }


        // If the label matches none of the four volume strings, setVolume is not called and the
        // bean keeps its default.
        if (text_yin_liang_level.getText().equals(mute)) {
            lockSetparamBean.setVolume(0);
        } else if (text_yin_liang_level.getText().equals(low)) {
            lockSetparamBean.setVolume(1);
        } else if (text_yin_liang_level.getText().equals(middle)) {
            lockSetparamBean.setVolume(2);
        } else if (text_yin_liang_level.getText().equals(high)) {
            lockSetparamBean.setVolume(3);
        }


        if (image_sheng_dian_selector.isSelected()) {
            lockSetparamBean.setWakeupcycle(300);
        } else {
            lockSetparamBean.setWakeupcycle(60);
        }


        //md5加密时间，正确的密钥
        long time = System.currentTimeMillis() / 1000;
        // Time is in whole seconds; for example, 12345678 ms becomes 12345. The same value goes
        // into the time field and at the end of the hashed string, so the two always agree.
        String l = String.valueOf(time);
        lockSetparamBean.setTime(l);
        lockSetparamBean.setDevid(devid);
        String myGuid = SPUtils.getMyGuid(MyApplication.context);
        // The hashed string joins, in order, the random key, the GUID with every dash removed, the
        // fixed constant and the seconds value. For example, a GUID of "ab-cd" contributes "abcd".
        String key = randomKey + deleteCharString0(myGuid, '-') + "YOUR_LOCK_SALT" + time;
        String ecdoedKey = Tools.encodeByMD5(key);
        lockSetparamBean.setKey(ecdoedKey);
        setLockParams.setLock_setparam(lockSetparamBean);
        // The message text is whatever SetLockParamsjz.toString produces; this class does not pass
        // it through Gson here.
        MQClient.getInstance().sendMessage(setLockParams.toString());

    }


    /**
     * Runs on the main thread by EventBus, after the base class has handled the event. It
     * dispatches with the same substring order as onMessageResponseListener and still goes through
     * the handler, so both entry points share one path.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        super.receiveRabbitMQMessageEvent(messageEvent);
        if (messageEvent.getMessage().contains("lock_getrandomkey")) {
            Message message1 = handler.obtainMessage();
            message1.what = 0;
            message1.obj = messageEvent.getMessage();
            handler.sendMessage(message1);
        } else if (messageEvent.getMessage().contains("lock_setparam")) {
            Log.e(TAG, "更改门锁返回" + messageEvent.getMessage());
            LockSettingReturnjz lockSettingReturn = gson.fromJson(messageEvent.getMessage(), LockSettingReturnjz.class);
            Message message1 = new Message();
            message1.what = 1;
            message1.obj = lockSettingReturn;
            handler.sendMessage(message1);
        } else if (messageEvent.getMessage().contains("lock_getstatus")) {

            // Stored in the shared field for the same reason as in onMessageResponseListener: the
            // handler reads the field, not msg.obj.
            lockStateResponse = gson.fromJson(messageEvent.getMessage(), LockStateResponsejz.class);

            Message message1 = new Message();
            message1.what = 2;
            message1.obj = lockStateResponse;

            handler.sendMessage(message1);
        }

    }


    //删除字符串中的指定字符
    public static String deleteCharString0( String mSsourceString, char mChar0 ) {
        int i = 0;
        String destString = "";
        for(i=0; i<mSsourceString.length(); i++){
            if(mSsourceString.charAt(i) != mChar0)
                destString += mSsourceString.charAt(i);
        }
        return destString;
    }

}
