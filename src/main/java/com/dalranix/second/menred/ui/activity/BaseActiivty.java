/*
 * Base activity that forces portrait orientation, styles the status bar, and on every resume
 * checks the saved API token. It requests a new token through Tools.getToken when none is stored
 * or when the stored one was saved more than 100 minutes ago.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.StatusBarUtil;
import com.dalranix.second.menred.event.RabbitMQDownloadMessageEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

public class BaseActiivty extends AppCompatActivity {

    public Gson gson = new Gson();
    private String TAG = "BaseActiivty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置不横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);

        }
    }

    @Override
    protected void onResume() {
        // Re-applied before super.onResume in case the orientation changed after onCreate.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs on every resume, so an activity returning to the foreground after a long pause
        // still gets its token checked.
        checkToken();

        checkConnect();

        super.onResume();
    }

    private void checkToken() {
        //检查token是否过期
        String token = SPUtils.getToken(MyApplication.context);
        // A null or empty token is refreshed straight away, without looking at the save time.
        if (token == null || token.length() <= 0) {
            Tools.getToken();
        } else {
            //检查是否过期
            long saveTokenTime = SPUtils.getSaveTokenTime(MyApplication.context);
            long currentTimeMillis = System.currentTimeMillis();
            long diff = currentTimeMillis - saveTokenTime;
            // 1000 * 60 * 100 = 6,000,000 ms, which is 100 minutes; a token saved 101 minutes ago
            // gives a diff of 6,060,000 and triggers a refresh.
            if (diff > 1000 * 60 * 100) {
                Tools.getToken();
            }
        }
    }

    private void checkConnect() {
    }

    /**
     * The event hooks have empty bodies in this class; subclasses may override them.
     */
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {

    }

    public void receiveRabbitMQJsonFileEvent(RabbitMQDownloadMessageEvent event) {
    }
}
