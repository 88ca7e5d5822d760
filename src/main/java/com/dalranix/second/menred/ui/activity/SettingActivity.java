/*
 * Settings screen for the account and host. Its rows open the host version, feedback and
 * restart-host screens, and its logout entry ends the session. Each time the screen resumes, it
 * asks the server for the host's latest and current firmware versions through Retrofit and shows a
 * red dot when the latest is higher. Logging out closes the MQ client, blanks the host, user and
 * project ids stored through SPUtils, finishes every activity the application tracks and then
 * opens the login screen.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.RestartHostDialog;
import com.dalranix.second.menred.entity.request.QueryHostLatestVersionRequest;
import com.dalranix.second.menred.entity.response.HostLatestVersion;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the OnMibeeClientListener callbacks, only onMessageResponseListener has a body; the others
 * are empty.
 */
public class SettingActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    String TAG = "SettingActivity";
    View relativeLayout_back;
    View go_to_host_version;
    View restart_host;
    View go_to_opinion_feedback;
    TextView exit_login;
    ImageView hint_red_point;
    //加载中的dialog
    Dialog dialog;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which is the
     * activity's thread because this is a field initialiser. Message what 0 closes the loading
     * dialog if it is showing; other codes do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();//隐藏转菊花
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        hint_red_point = (ImageView) findViewById(R.id.hint_red_point);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        go_to_host_version = findViewById(R.id.go_to_host_version);
        go_to_host_version.setOnClickListener(this);
        go_to_opinion_feedback = findViewById(R.id.go_to_opinion_feedback);
        go_to_opinion_feedback.setOnClickListener(this);
        exit_login = (TextView) findViewById(R.id.exit_login);
        exit_login.setOnClickListener(this);
        restart_host = findViewById(R.id.restart_host);
        restart_host.setOnClickListener(this);
        // The loading dialog is built once per activity instance, and tapping outside it also
        // dismisses it.
        dialog = new Dialog(this);
        View view1 = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
        dialog.setContentView(view1);
        dialog.setCanceledOnTouchOutside(true);//设置点击dialog以外的灰色蒙版会关掉dialog
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.go_to_host_version:
                startActivity(new Intent(SettingActivity.this, HostVersionActivity.class));
                break;
            case R.id.go_to_opinion_feedback:
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            case R.id.exit_login:
                exitLogin();
                break;
            case R.id.restart_host:
                // RestartHostDialog is started through an Intent, so it runs as a separate
                // activity rather than as a Dialog owned by this screen.
                startActivity(new Intent(SettingActivity.this, RestartHostDialog.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on create, so the red dot is refreshed after the
        // user comes back from HostVersionActivity. The request carries the stored host guid, and
        // the token is passed as a separate argument.
        QueryHostLatestVersionRequest queryHostLatestVersionRequest = new QueryHostLatestVersionRequest
                (new QueryHostLatestVersionRequest.EcBean
                        (SPUtils.getHostGuid(MyApplication.context)));
        MyApplication.mibeeAPI.QueryLatestVersion(queryHostLatestVersionRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<HostLatestVersion>() {
                    @Override
                    public void onResponse(Call<HostLatestVersion> call, Response<HostLatestVersion> response) {
                        // A missing body or a nonzero errcode returns early, so the red dot keeps
                        // whatever visibility it had before.
                        if (response.body() == null || (response.body().getErrcode() != 0))
                            return;
                        HostLatestVersion.MsgbodyBean msgbody = response.body().getMsgbody();
                        if (msgbody != null) {
                            String version = msgbody.getVersion();
                            String currentversion = msgbody.getCurrentversion();
                            int newVersion = 0;
                            int beforeVersion = 0;
                            String[] versions0, versions1;
                            // A dotted version with exactly three parts is packed as major*10000 +
                            // minor*100 + patch; for example "2.0.1" becomes 20001. Any other
                            // shape leaves the value at 0. Each part goes through
                            // Integer.parseInt, so the parts are expected to be plain digits.
                            if (version != null && (versions0 = version.split("\\.")) != null && versions0.length == 3) {
                                newVersion = Integer.parseInt(versions0[0]) * 10000 + Integer.parseInt(versions0[1]) * 100 + Integer.parseInt(versions0[2]);
                            }
                            if (currentversion != null && (versions1 = currentversion.split("\\.")) != null && versions1.length == 3) {
                                beforeVersion = Integer.parseInt(versions1[0]) * 10000 + Integer.parseInt(versions1[1]) * 100 + Integer.parseInt(versions1[2]);
                            }
                            // For example, latest "2.0.1" (20001) against current "1.9.12" (10912)
                            // shows the dot. If both strings are missing or malformed, both values
                            // are 0 and the dot is hidden.
                            if (newVersion > beforeVersion) {
                                hint_red_point.setVisibility(View.VISIBLE);
                            } else {
                                hint_red_point.setVisibility(View.GONE);
                            }
                        }
                    }

                    // A network failure leaves the red dot unchanged.
                    @Override
                    public void onFailure(Call<HostLatestVersion> call, Throwable t) {

                    }
                });
    }

    /***
     * 退出登录
     */
    private void exitLogin() {
        // The MQ connection is closed before the stored ids are cleared. After that, all tracked
        // activities are finished, and only then is the login screen started. This ordering means
        // the login screen is the only screen left afterward.
        MQClient.getInstance().close2();
        //清除主机guid
        clearHostid();
        //清除我的guid
        clearMyGuid();
        //清除projectid
        clearProjectid();
        // Null entries in the list are skipped. This loop can also finish this activity, which
        // then still starts AccountLoginActivity below before its own finish call.
        List<Activity> activities = ActivityListUtil.getActivitiesByApplication(MyApplication.getInstances());
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        Log.e(TAG, "SettingActivity");
        startActivity(new Intent(this, AccountLoginActivity.class));
        finish();
    }

    /**
     * 清除projectid
     */
    private void clearProjectid() {
        SPUtils.setProjectId(MyApplication.context, "");
    }

    /**
     * 清除主机guid
     */
    private void clearHostid() {
        // The stored guid is blanked first, and then the application object is asked to run
        // initHostid, so that step runs after the stored value is already empty.
        SPUtils.setHostGuid(this, "");
        MyApplication.getInstances().initHostid();
    }

    /**
     * 清除我的guid
     */
    private void clearMyGuid() {
        // The account inner id is cleared along with the user guid before the application re-runs
        // initMyGuid.
        SPUtils.setMyGuid(this, "");
        SPUtils.setAccountInnerId(this, "");
        MyApplication.getInstances().initMyGuid();
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket paket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket paket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket paket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {

    }

    /**
     * getMessage() must not return null here, because equals is called on it directly.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket paket) {
        String guidAck = paket.getMessage();
        if (guidAck.equals("reboot")) {
            if (guidAck.equals("ok")) {
                Toast.makeText(MyApplication.context, R.string.restartSuccessful, Toast.LENGTH_LONG).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
