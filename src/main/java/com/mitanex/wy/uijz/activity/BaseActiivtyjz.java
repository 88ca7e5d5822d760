/*
 * Common base for the app's activities. On creation it locks portrait orientation and sets up a
 * translucent status bar with dark icons, using a semi-transparent status bar color when dark
 * icons cannot be set. Every resume re-applies portrait if it changed and runs checkToken, which
 * calls Tools.getToken when the stored token is missing or older than the allowed age. The two
 * RabbitMQ event methods are empty here.
 */
package com.mitanex.wy.uijz.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mitanex.wy.eventjz.RabbitMQDownloadMessageEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.StatusBarUtil;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

public class BaseActiivtyjz extends AppCompatActivity {

    public Gson gson = new Gson();
    private String TAG = "BaseActiivty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置竖屏显示界面
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        //所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * Orientation and token checks run before super.onResume, so they are done by the time the
     * subclass's resume logic runs.
     */
    @Override
    protected void onResume() {
        // 设置竖屏显示界面
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 检查token
        checkToken();
        checkConnect();

        super.onResume();
    }

    /**
     * The token's age is measured from the save time stored alongside it. The limit of 6000000 ms
     * is 100 minutes, so a token saved 101 minutes ago triggers Tools.getToken and one saved 99
     * minutes ago does not. A null or empty token always triggers it.
     */
    private void checkToken() {
        String token = SPUtils.getToken(MyApplication.context);
        if (token != null && token.length() > 0) {
            // 判断这个token什么时候被保存的，判断这个token是否由效
            long saveTokenTime = SPUtils.getSaveTokenTime(MyApplication.context);
            long currentTime = System.currentTimeMillis();
            long l = currentTime - saveTokenTime;
            long tokenMaxKeepTime = 6000000L;
            if (l > tokenMaxKeepTime) {
                // 更新token
                Tools.getToken();
            }
        } else {
            // 更新token
            Tools.getToken();
        }
    }

    private void checkConnect() {
    }

    /**
     * Empty hooks for RabbitMQ receive and download events; a subclass can override them.
     */
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz rabbitMQMessageEvent) {

    }

    public void receiveRabbitMQJsonFileEvent(RabbitMQDownloadMessageEventjz rabbitMQDownloadMessageEvent) {

    }
}
