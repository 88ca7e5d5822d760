/*
 * Lets the user pick one of four door-lock volume levels and hands the choice back to the calling
 * screen as a display string. The starting level arrives as an int extra under the key held in
 * volume, and initData shows the matching check image. Each level row's click then makes its own
 * image the only visible one. Which image is visible is the only selection state: both the back
 * row and the system back key read it in high, medium, low, mute order to pick the string put into
 * the result. EventBus registration is tied to onResume and onPause, so RabbitMQ events reach the
 * superclass handler only while the screen is in front.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityDoorLockVolume extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private ImageView image_gao;
    private ImageView image_zhong;
    private ImageView image_di;
    private ImageView image_jingyin;
    private View view_back;
    private View view_volume_high;
    private View view_volume_medium;
    private View view_volume_low;
    private View view_volume_mute;
    /**
     * Intent extra key under which the caller passes the starting level as an int; initData reads
     * it with -1 as the default when the extra is absent.
     */
    public static final String volume = "volume";
    /**
     * Starting level from the intent: 0 mute, 1 low, 2 medium, 3 high, or -1 when the extra is
     * missing.
     */
    private int mvolume;
    /**
     * Labels returned to the caller, filled in initData from string resources through the
     * application context; one of them is chosen by whichever image is visible when the screen
     * closes.
     */
    private String high;
    private String middle;
    private String low;
    private String mute;
    Gson gson = new Gson();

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
    public void onResume() {
        super.onResume();
        // Subscribed only while resumed and removed in onPause, so the RabbitMQ handler below
        // never runs while the screen is paused or stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    protected int getContentViewId() {


        return R.layout.activity_door_lock_volume;
    }

    protected void initView() {
        image_gao = findViewById(R.id.image_gao);
        image_zhong = findViewById(R.id.image_zhong);
        image_di = findViewById(R.id.image_di);
        image_jingyin = findViewById(R.id.image_jingyin);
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

    protected void initData() {

        high = MyApplication.context.getString(R.string.high);
        middle = MyApplication.context.getString(R.string.middle);
        low = MyApplication.context.getString(R.string.low);
        mute = MyApplication.context.getString(R.string.mute);

        // Example: an extra of 2 shows only image_zhong, so leaving the screen right away returns
        // middle. A value outside 0 to 3 touches no image and leaves the visibility the layout
        // declares.
        mvolume = getIntent().getIntExtra(volume, -1);
        if (mvolume != -1) {
            //静音
            if (mvolume == 0) {
                image_jingyin.setVisibility(View.VISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
            }
            //低
            if (mvolume == 1) {
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.VISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
            }
            //中
            if (mvolume == 2) {
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.VISIBLE);
                image_gao.setVisibility(View.INVISIBLE);
            }
            //高
            if (mvolume == 3) {
                image_jingyin.setVisibility(View.INVISIBLE);
                image_di.setVisibility(View.INVISIBLE);
                image_zhong.setVisibility(View.INVISIBLE);
                image_gao.setVisibility(View.VISIBLE);
            }

        }
    }

    protected void initDialog() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.view_back:
                // Checked in high, medium, low, mute order, the first visible image decides which
                // label is stored under the key 音量等级 and returned with RESULT_OK.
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
                    // Reached only when none of the four images is visible; the screen closes
                    // without calling setResult, so no level label is handed back.
                    finish();
                }
                break;
            case R.id.view_volume_mute:
                // Each level row makes its own image visible and hides the other three, leaving
                // one selection for the back handlers to read. Nothing is sent to the lock at this
                // point.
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
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Same level-to-label lookup as the view_back row, so the system back key also returns the
        // current selection.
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
     * All of the client callbacks are empty: the screen does nothing on connection, login,
     * message, download or error events.
     */
    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnFailListener() {

    }
    /**
     * Handled on the main thread and passed straight to BaseActiivty's handler; this screen adds
     * no handling of its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
    }
}
