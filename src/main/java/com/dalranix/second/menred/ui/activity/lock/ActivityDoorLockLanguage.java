/*
 * Lets the user pick one of two lock languages and hands the choice back to the screen that
 * started it. The caller passes "en" or "cn" under the extra key held in language, and initData
 * shows the matching check mark. Tapping a row only moves the mark, and the visibility of the two
 * marks is the only selection state kept. Leaving by the back view or the system back button
 * returns RESULT_OK with the localized label chinese or english under a fixed extra key, which
 * ActivityDoorLockSetting reads back in onActivityResult.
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

public class ActivityDoorLockLanguage extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    Gson gson = new Gson();
    /**
     * Extra key under which the caller passes "en" or "cn"; ActivityDoorLockSetting uses this
     * constant instead of a literal, so the spelling must stay as it is on both sides.
     */
    public static final String language = "launguage";

    private View view_back, view_china_language, view_english_language;
    private ImageView image_zhong_wen, image_ying_wen;
    /**
     * Language code taken from the start intent; the two labels below are what this screen returns
     * as its result.
     */
    private String mlanguage;
    private String chinese;
    private String english;

    protected int getContentViewId() {
        return R.layout.activity_door_lock_language;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MyContextWrapper before the activity attaches, in the same
        // way as the settings screen.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before initListener and initData touch them, so these three
        // calls have to run in this order.
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
    }



    protected void initView() {
        image_zhong_wen = (ImageView) findViewById(R.id.image_zhong_wen);
        image_ying_wen = (ImageView) findViewById(R.id.image_ying_wen);
        view_back = findViewById(R.id.view_back);
        view_china_language = findViewById(R.id.view_china_language);
        view_english_language = findViewById(R.id.view_english_language);
    }

    protected void initDialog() {

    }

    protected void initListener() {

        image_zhong_wen.setOnClickListener(this);
        image_ying_wen.setOnClickListener(this);
        view_back.setOnClickListener(this);
        view_china_language.setOnClickListener(this);
        view_english_language.setOnClickListener(this);

    }

    protected void initData() {

        // The labels come from the same string resources the settings screen loads, so the value
        // returned here compares equal to its chinese or english label.
        chinese = MyApplication.context.getString(R.string.chinese);
        english = MyApplication.context.getString(R.string.english);

        Intent intent = getIntent();
        mlanguage = intent.getStringExtra(language);

        // With no extra, or with a code other than "en" or "cn", both marks keep their layout
        // visibility and nothing is preselected.
        if (mlanguage != null) {
            if (mlanguage.equals("en")) {


                image_ying_wen.setVisibility(View.VISIBLE);
                image_zhong_wen.setVisibility(View.INVISIBLE);

            }
            if (mlanguage.equals("cn")) {
                image_ying_wen.setVisibility(View.INVISIBLE);
                image_zhong_wen.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed and must stay paired with the unregister in
        // onPause, because EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.view_back:

                // The image_zhong_wen mark is checked first, so it wins if both are visible; if
                // neither is, the screen closes without setting a result and the caller gets
                // RESULT_CANCELED.
                if (image_zhong_wen.getVisibility() == View.VISIBLE) {
                    intent.putExtra("门锁语言", chinese);
                    setResult(RESULT_OK, intent);
                    finish();


                } else {
                    if (image_ying_wen.getVisibility() == View.VISIBLE) {

                        intent.putExtra("门锁语言", english);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {


                      finish();

                    }
                }


                break;
            case R.id.view_china_language:
                // Choosing a row only moves the mark; nothing is returned until the user leaves
                // the screen.
                image_ying_wen.setVisibility(View.INVISIBLE);
                image_zhong_wen.setVisibility(View.VISIBLE);
                break;
            case R.id.view_english_language:
                image_ying_wen.setVisibility(View.VISIBLE);
                image_zhong_wen.setVisibility(View.INVISIBLE);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        // Same result logic as the back view in onClick, so both ways out report the selection in
        // the same way.
        if (image_zhong_wen.getVisibility() == View.VISIBLE) {
            intent.putExtra("门锁语言",chinese);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (image_ying_wen.getVisibility() == View.VISIBLE) {
                intent.putExtra("门锁语言",english);
                setResult(RESULT_OK, intent);
                finish();
            } else {


                finish();

            }
        }
        super.onBackPressed();
    }

    /**
     * 接收消息总线消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        // The override carries the @Subscribe annotation so EventBus delivers bus messages here
        // while the screen is resumed; it adds no handling of its own.
        super.receiveRabbitMQMessageEvent(event);
    }

    /**
     * The Mibee client callbacks are left empty, because this screen sends and receives nothing
     * itself.
     */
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

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }
}
