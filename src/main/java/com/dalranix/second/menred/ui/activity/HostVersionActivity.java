/*
 * Shows the host's current version and the newest version the server offers, and lets the user
 * start an upgrade. On every resume it asks the server for the latest version, fills both labels
 * and sets the upgrade button's text by comparing packed version numbers. Separately, onCreate
 * sends a sysver query over MQClient. Any incoming message containing "sysver" is saved through
 * PublicMethods, re-read from SPUtils and compared part by part with the server version. The
 * button text doubles as state: a click sends an upgrade request only while the label reads the
 * upgrade prompt and a server reply is stored in msgbodyBean.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.QueryHostLatestVersionRequest;
import com.dalranix.second.menred.entity.request.UpgradeHostVersionRequest;
import com.dalranix.second.menred.entity.response.HostLatestVersion;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.PublicMethods;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HostVersionActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    View relativeLayout_back;
    TextView text_current_version;
    TextView text_new_version;
    TextView upgrade;
    /**
     * Body of the last successful server reply; it is null until the first successful query, and
     * while it is null the upgrade click does nothing.
     */
    HostLatestVersion.MsgbodyBean msgbodyBean;
    String TAG = "HostVersionActivity";
    /**
     * Version shown as current. It starts as the stored hardware version and is replaced by the
     * stored software version, with "V" removed, when a sysver message arrives.
     */
    String current_host_ying_jian_version;
    /**
     * Newest version string from the server; it stays null until onResume's query succeeds, and
     * while it is null the message handlers skip the part-by-part comparison.
     */
    String new_host_ying_jian_version;

    /**
     * Result of the last part-by-part comparison, shared by both sysver handlers. It keeps its
     * previous value whenever no comparison runs, for example while the server version is unknown
     * or when the part counts differ.
     */
    boolean shifouxiangdeng = false;

    private String upgradeToTheLatestVersion;
    private String alreadyTheLatestVersion;
    private String upgradeSuccessfulHostWillBeRestart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_version);
        // Registered here and unregistered in onDestroy, so RabbitMQ events reach
        // receiveRabbitMQMessageEvent for the whole life of the activity.
        EventBus.getDefault().register(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_current_version = (TextView) findViewById(R.id.current_version);
        text_new_version = (TextView) findViewById(R.id.new_version);
        upgrade = (TextView) findViewById(R.id.upgrade);
        relativeLayout_back.setOnClickListener(this);
        upgrade.setOnClickListener(this);
        initData();
        // 主动请求主机的版本
        MQClient.getInstance().sendMessage("{\"sysver\":\"null\"}");
    }

    private void initData() {
        upgradeToTheLatestVersion = MyApplication.context.getString(R.string.upgradeToTheLatestVersion);
        alreadyTheLatestVersion = MyApplication.context.getString(R.string.alreadyTheLatestVersion);
        upgradeSuccessfulHostWillBeRestart = MyApplication.context.getString(R.string.upgradeSuccessfulHostWillBeRestart);
        current_host_ying_jian_version = SPUtils.getHostHwVersion(MyApplication.context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refreshes both labels and the button
        // text from the server.
        QueryHostLatestVersionRequest queryHostLatestVersionRequest = new QueryHostLatestVersionRequest(new QueryHostLatestVersionRequest.EcBean(SPUtils.getHostGuid(MyApplication.context)));
        MyApplication.mibeeAPI.QueryLatestVersion(queryHostLatestVersionRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<HostLatestVersion>() {
            @Override
            public void onResponse(Call<HostLatestVersion> call, Response<HostLatestVersion> response) {
                // Only a parsed body with errcode 0 updates the screen; other responses and
                // failures leave the labels and button as they were.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    msgbodyBean = response.body().getMsgbody();
                    if (msgbodyBean != null) {
                        // 获取新版本
                        String version = msgbodyBean.getVersion();
                        // 获取当前版本
                        String currentversion = msgbodyBean.getCurrentversion();
                        new_host_ying_jian_version = version;
                        text_current_version.setText(currentversion);
                        text_new_version.setText(version);
                        // Packs major.minor.patch into one int: "1.2.3" becomes 1*10000 + 2*100 +
                        // 3 = 10203. The ordering holds only while minor and patch stay below 100.
                        // A version without exactly three numeric parts counts as 0.
                        int version_number = 0;
                        if (version != null) {
                            String[] split = version.split("\\.");
                            if (split != null && split.length == 3) {
                                try {
                                    version_number = Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100 + Integer.parseInt(split[2]);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        int current_version = 0;
                        if (currentversion != null) {
                            String[] split = currentversion.split("\\.");
                            if (split != null && split.length == 3) {
                                try {
                                    current_version = Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100 + Integer.parseInt(split[2]);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        // With server "1.3.0" (10300) and current "1.2.9" (10209) the button
                        // offers the upgrade. Equal numbers, or a server version that did not
                        // parse and so counts as 0, show the already-latest text.
                        if (version_number > current_version) {
                            upgrade.setText(upgradeToTheLatestVersion);
                        } else {
                            upgrade.setText(alreadyTheLatestVersion);
                        }
                        Log.e("当前版本", current_version + "");
                        Log.e("最新版本", version_number + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<HostLatestVersion> call, Throwable t) {
            }
        });
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {
        String message = mibeeMessagePacket.getMessage();
        // Only messages that mention sysver are handled; this activity ignores all others.
        if (message.contains("sysver")) {
            Log.e(TAG, message);
            // 保存主机信息
            PublicMethods.saveSysver(TAG, message);
            current_host_ying_jian_version = SPUtils.getHostSoftVersion(MyApplication.context);
            // Strips every "V", so "V1.2.3" becomes "1.2.3" before the comparison below.
            current_host_ying_jian_version = current_host_ying_jian_version.replace("V", "");
            text_current_version.setText(current_host_ying_jian_version);
            if (new_host_ying_jian_version != null) {
                // Compares the dot-separated parts as strings and stops at the first mismatch.
                // "1.2.3" against "1.2.3" sets the flag true, while "1.2.3" against "1.3.0" sets
                // it false at the second part. Because the parts are compared as text, "1.02.3"
                // and "1.2.3" count as different.
                String[] split = current_host_ying_jian_version.split("\\.");
                String[] split1 = new_host_ying_jian_version.split("\\.");
                if (split.length == split1.length) {
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals(split1[i])) {
                            shifouxiangdeng = true;
                        } else {
                            shifouxiangdeng = false;
                            break;
                        }
                    }
                }
            }
            if (shifouxiangdeng) {
                upgrade.setText(alreadyTheLatestVersion);
            } else {
                upgrade.setText(upgradeToTheLatestVersion);
            }
        }
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {
        // On an error packet the label falls back to the last known current version.
        text_current_version.setText(current_host_ying_jian_version);
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean result, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.upgrade: {
                String str_upgrade = upgrade.getText().toString();
                // Equality with the loaded prompt string is how the handler knows that the last
                // comparison offered an upgrade.
                if (str_upgrade.equals(upgradeToTheLatestVersion)) {
                    if (msgbodyBean != null) {
                        // The file id comes from the latest-version reply and is sent together
                        // with the host GUID stored in SPUtils.
                        String fileid = msgbodyBean.getFileid();
                        UpgradeHostVersionRequest.EcBean ecBean = new UpgradeHostVersionRequest.EcBean(SPUtils.getHostGuid(MyApplication.context));
                        UpgradeHostVersionRequest upgradeHostVersionRequest = new UpgradeHostVersionRequest(fileid, ecBean);
                        Log.e(TAG, "更新主机版本所发的信息" + upgradeHostVersionRequest);
                        MyApplication.mibeeAPI.UpgradeHostVersion(upgradeHostVersionRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                            @Override
                            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                                Log.e(TAG, gson.toJson(response.body()));
                                if (response.body() != null && response.body().getErrcode() == 0) {
                                    Toast.makeText(MyApplication.context, upgradeSuccessfulHostWillBeRestart, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Shows the server's errmsg when a body exists, and otherwise
                                    // the HTTP status message from Retrofit.
                                    Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SendCode> call, Throwable t) {
                                // Network and conversion failures go to NetUtils.netReqEerrotToast
                                // for the message shown to the user.
                                NetUtils.netReqEerrotToast(t);
                                Log.e(TAG, gson.toJson(t));
                            }
                        });
                    }
                }
            }
            break;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which allows the label and button updates below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent rabbitMQReceiveMessageEvent) {
        // The base activity handles the event first, and then this screen checks it for version
        // data.
        super.receiveRabbitMQMessageEvent(rabbitMQReceiveMessageEvent);
        String message = rabbitMQReceiveMessageEvent.getMessage();
        if (message.contains("sysver")) {
            Log.e(TAG, message);
            // 保存主机信息
            PublicMethods.saveSysver(TAG, message);
            current_host_ying_jian_version = SPUtils.getHostSoftVersion(MyApplication.context);
            current_host_ying_jian_version = current_host_ying_jian_version.replace("V", "");
            text_current_version.setText(current_host_ying_jian_version);
            // 判断是否最新版本
            if (current_host_ying_jian_version != null && new_host_ying_jian_version != null) {
                String[] split = current_host_ying_jian_version.split("\\.");
                String[] split1 = new_host_ying_jian_version.split("\\.");
                if (split.length == split1.length) {
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].equals(split1[i])) {
                            shifouxiangdeng = true;
                        } else {
                            shifouxiangdeng = false;
                            break;
                        }
                    }
                }
            }
            if (shifouxiangdeng) {
                upgrade.setText(alreadyTheLatestVersion);
            } else {
                upgrade.setText(upgradeToTheLatestVersion);
            }
        }
    }
}
