/*
 * Offers a bottom sheet for passing on the door-lock password received in the "Password" extra,
 * either by SMS or through JShare's WeChat platform. The WeChat option is shown only when the
 * stored country code is "86" and the running package name equals Constants.MainPakcageName. SMS
 * opens the messaging app with a prefilled body. The WeChat path builds ShareParams and hands them
 * to JShareInterface, whose callbacks go to mPlatActionListener and then through the handler to a
 * toast. Each choice closes the sheet right after acting, without waiting for the share outcome.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.util.APKVersionCodeUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.HashMap;
import java.util.List;

public class SendLockPasswordDialog extends AppCompatActivity {
    View send_we_chat, send_sms;
    String countryCodeStr;
    TextView cancel;
    String password;
    /**
     * Localized texts, loaded once in onCreate, used for the SMS body, the share title and the
     * toast messages.
     */
    String temporaryPasswordForDoorLock, pleaseCheckConfigFile, shareSuccess, shareFail, shareCancel, welcomeUseMIBEESmartDoorLock;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_lock_password);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        temporaryPasswordForDoorLock = MyApplication.context.getString(R.string.temporaryPasswordForDoorLock);
        pleaseCheckConfigFile = MyApplication.context.getString(R.string.pleaseCheckConfigFile);
        shareSuccess = MyApplication.context.getString(R.string.shareSuccess);
        shareFail = MyApplication.context.getString(R.string.shareFail);
        shareCancel = MyApplication.context.getString(R.string.shareCancel);
        welcomeUseMIBEESmartDoorLock = MyApplication.context.getString(R.string.welcomeUseMIBEESmartDoorLock);
        send_we_chat = findViewById(R.id.send_we_chat);
        send_sms = findViewById(R.id.send_sms);
        cancel = (TextView) findViewById(R.id.cancel);
        // This runs after the views are bound, because it changes send_we_chat's visibility.
        setWeChatVisibility();
        // May be null when the caller sent no extra; it is only read when a button is tapped.
        password = getIntent().getStringExtra("Password");
        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: URI carries no number. The body is the label, a full-width colon and
                // then the password.
                Uri uri = Uri.parse("smsto:");
                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                mIntent.putExtra("sms_body", temporaryPasswordForDoorLock + "：" + password);
                mIntent.setType("vnd.android-dir/mms-sms");
                startActivity(mIntent);
                finish();
            }
        });
        send_we_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> platformList = JShareInterface.getPlatformList();
                String id;
                // A null or empty platform list is treated as a configuration problem: the user
                // gets the config-file toast and the sheet closes before any share is attempted.
                if (platformList != null && !platformList.isEmpty()) {
                    id = platformList.get(0);
                } else {
                    Toast.makeText(getApplicationContext(), pleaseCheckConfigFile, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                ShareParams params = new ShareParams();
                params.setUrl("http://www.vendor.example/");
                params.setTitle(welcomeUseMIBEESmartDoorLock);
                // The password travels as the share text; the title and page URL surround it.
                params.setText(password);
                params.setShareType(1);
                // finish runs right after the share is requested, so the outcome toasts appear
                // after this screen is gone. That is why they use the application context.
                JShareInterface.share("Wechat", params, mPlatActionListener);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The callbacks only build a message and post it to handler, so the toast is shown on the
     * handler's looper whichever thread JShare calls from. The error text is shareFail, a colon,
     * the throwable's message (empty when the throwable is null), "---" and the error code.
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = shareFail + ":" + (error != null ? error.getMessage() : "") + "---" + errorCode;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = shareSuccess;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = shareCancel;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the activity, the main thread. Each message carries its toast text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Toast.makeText(MyApplication.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    };

    private void setWeChatVisibility() {
        // A null country code, or a missing send_we_chat view, leaves the WeChat button's
        // visibility as the layout set it.
        countryCodeStr = SPUtils.getCountryCode(MyApplication.context);
        if (countryCodeStr != null && send_we_chat != null) {
            if (countryCodeStr.equals("86") && APKVersionCodeUtils.getPackageName(MyApplication.context).equals(Constants.MainPakcageName)) {
                send_we_chat.setVisibility(View.VISIBLE);
            } else {
                send_we_chat.setVisibility(View.GONE);
            }
        }
    }
}
