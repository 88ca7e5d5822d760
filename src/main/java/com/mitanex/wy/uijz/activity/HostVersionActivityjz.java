/*
 * Shows the host's current and latest firmware version and lets the user start an upgrade. On
 * create it registers with EventBus and sends a sysver query through MQClient. Each resume asks
 * the server API for the latest version, fills both labels and sets the upgrade button's text. Any
 * later message containing "sysver", from the client listener or a RabbitMQ event, stores the
 * version, reloads the host software version and recomputes the button text. The button label
 * doubles as state: a click sends the upgrade request only when it reads the upgrade string, and
 * that request needs msgbodyBean from the resume query.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.request.QueryHostLatestVersionRequestjz;
import com.mitanex.wy.entityjz.request.UpgradeHostVersionRequestjz;
import com.mitanex.wy.entityjz.response.HostLatestVersionjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.IMibeeClient;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.utiljz.PublicMethods;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HostVersionActivityjz extends BaseActiivtyjz implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {
    View relativeLayout_back;
    TextView text_current_version;
    TextView text_new_version;
    TextView upgrade;
    /**
     * Version on the current label. It starts as the stored hardware version and is replaced, with
     * any "V" removed, by the stored software version after each sysver message;
     * onErrorResponseListener puts it back on the label.
     */
    String current_host_ying_jian_version;
    /**
     * Message body of the last successful latest-version query; onClick sends no upgrade while it
     * is null.
     */
    HostLatestVersionjz.MsgbodyBean msgbodyBean;
    String TAG = "HostVersionActivity";
    /**
     * Latest version string from that query; while it is still null, the sysver comparison sees
     * zero parts.
     */
    String new_host_ying_jian_version;
    private String upgradeToTheLatestVersion;
    private String alreadyTheLatestVersion;
    private String upgradeSuccessfulHostWillBeRestart;
    /**
     * Result of the last part-by-part version comparison. It is not reset between messages, so
     * when the two versions have different part counts it keeps its previous value, which is false
     * at first.
     */
    boolean shifouxiangdeng = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_version);
        // Registered here and unregistered in onDestroy, so receiveRabbitMQMessageEvent only gets
        // events while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        // Sends a sysver query; any reply containing "sysver" is handled in
        // onMessageResponseListener or receiveRabbitMQMessageEvent.
        MQClient.getInstance().sendMessage("{\"sysver\":\"null\"}");
    }

    private void initViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_current_version = findViewById(R.id.current_version);//当前主机硬件版本
        text_new_version = findViewById(R.id.new_version);//最新版本信息
        upgrade = findViewById(R.id.upgrade);//升级
        initListener();
    }


    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        upgrade.setOnClickListener(this);
    }

    /**
     * 数据
     */
    private void initData() {
        // Label strings are cached because onClick tests the button's text against
        // upgradeToTheLatestVersion by equality.
        upgradeToTheLatestVersion = MyApplication.context.getString(R.string.upgradeToTheLatestVersion);
        alreadyTheLatestVersion = MyApplication.context.getString(R.string.alreadyTheLatestVersion);
        upgradeSuccessfulHostWillBeRestart = MyApplication.context.getString(R.string.upgradeSuccessfulHostWillBeRestart);
        current_host_ying_jian_version = SPUtils.getHostHwVersion(MyApplication.context);//主机当前硬件版本

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen refreshes both labels and the button
        // text.
        QueryHostLatestVersionRequestjz.EcBean ec = new QueryHostLatestVersionRequestjz.EcBean(SPUtils.getHostGuid(MyApplication.context));
        QueryHostLatestVersionRequestjz body = new QueryHostLatestVersionRequestjz(ec);
        MyApplication.mibeeAPI.QueryLatestVersion(body, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<HostLatestVersionjz>() {
            @Override
            public void onResponse(Call<HostLatestVersionjz> call, Response<HostLatestVersionjz> response) {
                // A null body, a nonzero errcode or a failed call leaves everything unchanged; a
                // null msgbody clears msgbodyBean but leaves the labels as they were.
                if (response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        msgbodyBean = response.body().getMsgbody();
                        if (msgbodyBean != null) {
                            String version = msgbodyBean.getVersion();
                            new_host_ying_jian_version = version;
                            String currentversion = msgbodyBean.getCurrentversion();
                            // Shows the server's view of the current version; a later sysver
                            // message overwrites it.
                            text_current_version.setText(currentversion);
                            text_new_version.setText(version);


                            //版本号格式为 x.y.z，换算成整数后比较
                            int zui_xin_shang_yi_code = 0;
                            // Each code stays 0 when its string is null, lacks exactly three
                            // dot-separated parts, or has a part that is not a number.
                            int dangqian_code = 0;
                            if (version != null) {
                                String[] split_zui_xin = version.split("\\.");
                                if (split_zui_xin != null && split_zui_xin.length == 3) {
                                    try {
                                        int i0 = Integer.parseInt(split_zui_xin[0]);
                                        int i1 = Integer.parseInt(split_zui_xin[1]);
                                        int i2 = Integer.parseInt(split_zui_xin[2]);
                                        // Packs x.y.z into one integer, e.g. "1.2.3" gives 1*10000
                                        // + 2*100 + 3 = 10203.
                                        zui_xin_shang_yi_code = i0 * 10000 + i1 * 100 + i2;
                                    } catch (NumberFormatException e) {
                                        zui_xin_shang_yi_code = 0;
                                    }
                                }
                            }
                            if (currentversion != null) {
                                String[] split_dangqian = currentversion.split("\\.");
                                if (split_dangqian != null && split_dangqian.length == 3) {
                                    try {
                                        int i0 = Integer.parseInt(split_dangqian[0]);
                                        int i1 = Integer.parseInt(split_dangqian[1]);
                                        int i2 = Integer.parseInt(split_dangqian[2]);
                                        dangqian_code = i0 * 10000 + i1 * 100 + i2;
                                    } catch (NumberFormatException e) {
                                        dangqian_code = 0;
                                    }
                                }
                            }
                            // Only a strictly greater latest code offers the upgrade: latest 10203
                            // against current 10200 shows the upgrade label. Equal codes,
                            // including both 0 from unparsable strings, show the already-latest
                            // label.
                            if (zui_xin_shang_yi_code > dangqian_code) {
                                upgrade.setText(upgradeToTheLatestVersion);
                            } else {
                                upgrade.setText(alreadyTheLatestVersion);
                            }
                            Log.e("当前版本", dangqian_code + "");
                            Log.e("最新版本", zui_xin_shang_yi_code + "");
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<HostLatestVersionjz> call, Throwable t) {

            }
        });
    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket packet) {
        String message = packet.getMessage();
        if (message.contains("sysver")) {
            Log.e(TAG, message);
            // saveSysver stores the message, then the host software version is read back from
            // SPUtils rather than parsed here.
            PublicMethods.saveSysver(TAG, message);
            current_host_ying_jian_version = SPUtils.getHostSoftVersion(MyApplication.context);//主机当前软件版本
            // Drops every "V", so "V1.2.3" becomes "1.2.3" and can be compared with the server's
            // version.
            current_host_ying_jian_version = current_host_ying_jian_version.replace("V", "");
            text_current_version.setText(current_host_ying_jian_version);

            String[] currents = current_host_ying_jian_version.split("\\.");
            // split always returns at least one element, so an empty news array never matches
            // currents in length and the loop is skipped.
            String[] news = new_host_ying_jian_version == null ? new String[0] : new_host_ying_jian_version.split("\\.");
            if (currents.length == news.length) {
                // Sets the flag true for each equal part and stops at the first difference, so
                // "1.2.3" against "1.2.4" ends false. The parts are compared as text, so "1.02"
                // and "1.2" differ.
                for (int i = 0; i < currents.length; i++) {
                    if (currents[i].equals(news[i])) {
                        shifouxiangdeng = true;
                    } else {
                        shifouxiangdeng = false;
                        break;
                    }
                }
            }
            // Unlike onResume, any difference here offers the upgrade, even when the host's
            // version is the higher one.
            if (shifouxiangdeng) {
                upgrade.setText(alreadyTheLatestVersion);
            } else {
                upgrade.setText(upgradeToTheLatestVersion);
            }
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {
    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onConnSuccessListener() {
    }

    @Override
    public void onConnFailListener() {
    }

    @Override
    public void onHostLoginListener(boolean result, MibeeMessagePacket packet) {
    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket packet) {
        // On an error packet the label reverts to the cached version string.
        text_current_version.setText(current_host_ying_jian_version);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.upgrade:
                // The label is the upgrade state: only the text set when an upgrade is available
                // triggers the request, and a click on the already-latest text does nothing.
                String s = upgrade.getText().toString();
                if (s.equals(upgradeToTheLatestVersion)) {
                    if (msgbodyBean != null) {
                        String fileid = msgbodyBean.getFileid();
                        // The request carries the file id from the latest-version response and the
                        // stored host GUID, and is sent with the stored token.
                        UpgradeHostVersionRequestjz.EcBean ec = new UpgradeHostVersionRequestjz.EcBean(SPUtils.getHostGuid(MyApplication.context));
                        UpgradeHostVersionRequestjz body = new UpgradeHostVersionRequestjz(fileid, ec);
                        Log.e(TAG, "更新主机版本所发的信息" + body);

                        MyApplication.mibeeAPI.UpgradeHostVersion(body, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                            @Override
                            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                                Log.e(TAG, gson.toJson(response.body()));
                                // A null body is only logged; errcode 0 shows the restart notice,
                                // and any other code shows the server's errmsg.
                                if (response.body() == null) {
                                    return;
                                }

                                if (response.body().getErrcode() == 0) {
                                    Toast.makeText(MyApplication.context, upgradeSuccessfulHostWillBeRestart, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_SHORT).show();

                                }
                            }
                            @Override
                            public void onFailure(Call<SendCodejz> call, Throwable t) {
                                // Failures of the call, such as network errors, show the
                                // throwable's message.
                                Toast.makeText(HostVersionActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                Log.e(TAG, gson.toJson(t));
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before it is attached, so resources resolve through
        // MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so the label updates here run on the UI thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event){
        // The base handler runs first, then this override applies the same sysver handling as
        // onMessageResponseListener.
        super.receiveRabbitMQMessageEvent(event);
        String message = event.getMessage();
        if (message.contains("sysver")) {
            Log.e(TAG, message);
            PublicMethods.saveSysver(TAG, message);
            // Reads the software version back after saveSysver has stored the new message, so the
            // label reflects this message.
            current_host_ying_jian_version = SPUtils.getHostSoftVersion(MyApplication.context);//主机当前软件版本
            current_host_ying_jian_version = current_host_ying_jian_version.replace("V", "");
            text_current_version.setText(current_host_ying_jian_version);
            String[] currents = current_host_ying_jian_version.split("\\.");
            String[] news = new_host_ying_jian_version == null ? new String[0] : new_host_ying_jian_version.split("\\.");
            // If the part counts differ, shifouxiangdeng keeps whatever the previous comparison
            // left in it.
            if (currents.length == news.length) {
                for (int i = 0; i < currents.length; i++) {
                    if (currents[i].equals(news[i])) {
                        shifouxiangdeng = true;
                    } else {
                        shifouxiangdeng = false;
                        break;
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
