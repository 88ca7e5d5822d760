/*
 * Lets the user pick one of four door-lock volume levels and hands the choice back to the calling
 * screen as a localized label. The caller passes the current level as an int extra under the key
 * in volume, and initData turns it into one visible check icon. The chosen level lives only in
 * which of the four check icons is visible: row clicks change that visibility, and leaving through
 * the back row or the system back key reads it back. The result is put under the extra key "音量等级".
 * EventBus registration lasts only while the screen is in the foreground.
 */
package com.mitanex.wy.uijz.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置门锁音量的Activity
 */
public class ActivityDoorLockVolumejz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    /**
     * Back row in the layout; tapping it returns the selected level the same way the system back
     * key does.
     */
    private View view_back;
    private ImageView image_gao, image_zhong, image_di, image_jingyin;
    private View view_volume_high, view_volume_medium, view_volume_low, view_volume_mute;
    /**
     * Localized labels filled in initData; the chosen one is what the caller receives, not the
     * numeric level.
     */
    private String high, middle, low, mute;
    Gson gson = new Gson();
    /**
     * Level read from the start intent, or -1 when the extra is absent; only 0 to 3 select an
     * icon.
     */
    private int mvolume;
    /**
     * Intent extra key the caller must use to pass the current level as an int.
     */
    public static final String volume = "volume";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    protected int getContentViewId() {
        return R.layout.activity_door_lock_volume;
    }

    protected void initDialog() {

    }

    /**
     * The order matters: initListener and initData both dereference view fields that only initView
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }

    /**
     * Registering here and unregistering in onPause means RabbitMQ events reach this screen only
     * while it is in the foreground.
     */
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
        image_gao = (ImageView) findViewById(R.id.image_gao);
        image_zhong = (ImageView) findViewById(R.id.image_zhong);
        image_di = (ImageView) findViewById(R.id.image_di);
        image_jingyin = (ImageView) findViewById(R.id.image_jingyin);
        view_back = findViewById(R.id.view_back);
        view_volume_high = findViewById(R.id.view_volume_high);
        view_volume_medium = findViewById(R.id.view_volume_medium);
        view_volume_low = findViewById(R.id.view_volume_low);
        view_volume_mute = findViewById(R.id.view_volume_mute);
    }

    protected void initListener() {
        view_back.setOnClickListener(this);
        view_volume_mute.setOnClickListener(this);
        view_volume_high.setOnClickListener(this);
        view_volume_medium.setOnClickListener(this);
        view_volume_low.setOnClickListener(this);
    }

    /**
     * Maps the incoming level 0 mute, 1 low, 2 medium, 3 high to exactly one visible check icon.
     * Any other value, including the -1 default, leaves the icons as the layout set them.
     */
    protected void initData() {
        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);
        mute = MyApplication.context.getString(R.string.mute);
        // For example, a caller that put volume = 2 gets the medium icon shown and the other three
        // hidden.
        mvolume = getIntent().getIntExtra(volume, -1);
        if (mvolume != -1) {
            if (mvolume == 0) {
                image_jingyin.setVisibility(View.VISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
            }
            if (mvolume == 1) {
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.VISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
            }
            if (mvolume == 2) {
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.VISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
            }
            if (mvolume == 3) {
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each row click shows its own check icon and hides the other three, so at most one is visible
     * after any click. Nothing is sent to the lock here; the selection only leaves this screen
     * through the back handling.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Checks run from high down to mute, and the first visible icon wins. Example: opened
            // with level 2, the user taps the low row, then back, and the caller gets the low
            // label with RESULT_OK.
            case R.id.view_back:
                if (image_gao.getVisibility() == View.VISIBLE) {
                    intent.putExtra("音量等级", high);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (image_zhong.getVisibility() == View.VISIBLE) {
                    intent.putExtra("音量等级", middle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (image_di.getVisibility() == View.VISIBLE) {
                    intent.putExtra("音量等级", low);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (image_jingyin.getVisibility() == View.VISIBLE) {
                    intent.putExtra("音量等级", mute);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.view_volume_mute:
                image_jingyin.setVisibility(View.VISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
                break;
            case R.id.view_volume_low:
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.VISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
                break;
            case R.id.view_volume_medium:
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.VISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
                break;
            case R.id.view_volume_high:
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same result rules as the back row, so the system back key also reports the visible level.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (image_gao.getVisibility() == View.VISIBLE) {
            intent.putExtra("音量等级", high);
            setResult(RESULT_OK, intent);
            finish();
        } else if (image_zhong.getVisibility() == View.VISIBLE) {
            intent.putExtra("音量等级", middle);
            setResult(RESULT_OK, intent);
            finish();
        } else if (image_di.getVisibility() == View.VISIBLE) {
            intent.putExtra("音量等级", low);
            setResult(RESULT_OK, intent);
            finish();
        } else if (image_jingyin.getVisibility() == View.VISIBLE) {
            intent.putExtra("音量等级", mute);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Only forwards to the base class. The annotation makes EventBus deliver the event on the main
     * thread, and only between onResume and onPause.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz messageEvent) {
        super.receiveRabbitMQMessageEvent(messageEvent);
    }

    /**
     * The Mibee client callbacks below take no action on this screen.
     */
    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onHostLoginListener(boolean success, MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket messagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket messagePacket) {

    }
}
