/*
 * Sends the chosen SSID and password to the device through EZOpenSDK.startConfigWifi and shows one
 * of three panels: connecting, error or success. A Handler sets the timing. Message 0 is a 60 s
 * timeout. A DEVICE_WIFI_CONNECTED report cancels it and schedules message 1 ten seconds later.
 * Either message stops configuration, picks a panel by whether a connected report was recorded,
 * and saves the SSID and password by SSID. From the success panel, bind device opens
 * C6TCBingProjectActivity. onDestroy stops configuration if it may still be running, cancels both
 * spinners, closes the dialogs, clears the messages and unregisters from EventBus.
 */
package com.dalranix.second.menred.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.YingShiTypeEnum;
import com.dalranix.second.menred.database.WifiInfoDatabase;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.jalbedor.myapplication.greendao.WifiInfoDatabaseDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C6TCConnectWifiStateActivity extends BaseActiivty implements View.OnClickListener {

    View centerParent,item_connecting,item_connect_error,item_connect_successful;
    TextView cancel,retry_connect,bind_device;
    ImageView connect_loading;

    String TAG = "C6TCConnectWifiStateActivity";

    /**
     * Spinner for the connecting panel, built in initAnim; bindingRotation belongs to the binding
     * dialog. Both are cancelled in onDestroy.
     */
    ObjectAnimator rotation = null;
    ObjectAnimator bindingRotation = null;

    String ssid = null;
    String wifiPassword = null;
    String xuLieHao = null;
    String yanZhengMa = null;
    Dialog alertDialog = null;
    Dialog deviceBindingDialog = null;
    Dialog deviceBindSuccessfulDialog = null;
    /**
     * -1 is the value message 2 requires before it reports a binding failure; no shown code
     * changes it.
     */
    int bindHostErrorCode = -1;

    /**
     * Set true by executeTask and false by a DEVICE_WIFI_CONNECTED report. onDestroy calls
     * stopConfigWiFi while it is true or message 1 is still pending.
     */
    boolean isStopConfigWifi = false;

    /**
     * Built with the no-argument constructor during activity creation, so its messages run on the
     * main thread. Message 0 is the timeout, 1 the wait after a connected report, and 2 a
     * binding-failure alert.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 0 and 1 do the same work; which panel appears depends only on whether
            // mEzWifiConfigStatus was set by a connected report.
            if (msg.what == 0) {
                EZOpenSDK.getInstance().stopConfigWiFi();
                setVisibility();
                setWifiInfo();
            } else if (msg.what == 1) {
                EZOpenSDK.getInstance().stopConfigWiFi();
                setVisibility();
                setWifiInfo();
            }
            else if (msg.what == 2){
                // The failure alert appears only while bindHostErrorCode is still -1, and only
                // after both binding dialogs are closed.
                if (bindHostErrorCode == -1){
                    dismissBindingDialog();
                    dismissBindSuccessfulDialog();
                    showAlertDialog("绑定设备失败，请检查网络重新尝试");
                }
            }

        }
    };

    /**
     * Null until a DEVICE_WIFI_CONNECTED report; setVisibility reads a non-null value as success.
     */
    EZConstants.EZWifiConfigStatus mEzWifiConfigStatus = null;

    EZOpenSDKListener.EZStartConfigWifiCallback mEZStartConfigWifiCallback = new EZOpenSDKListener.EZStartConfigWifiCallback() {



        @Override
        public void onStartConfigWifiCallback(String s, final EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
            // Moves the work to the main thread, so the fields and handler messages are only
            // touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                        isStopConfigWifi = false;
                        mEzWifiConfigStatus = ezWifiConfigStatus;
                        // Example: configuration starts at 0 s and the connected report arrives at
                        // 20 s. The 60 s timeout is removed, and message 1 fires at 30 s, stopping
                        // configuration and showing the success panel.
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(1, 10000);
                    } else if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED){

                    }
                }
            });
        }

    };


    /**
     * The generic alert's layout must contain a TextView R.id.message, which showAlertDialog
     * fills.
     */
    private void initDialog(){
        //其他
        alertDialog = AlertDialogUtils.getDialog(this);
        //绑定中
        initBindingDialog();
        //绑定成功
        deviceBindSuccessfulDialog = new Dialog(this);
        deviceBindSuccessfulDialog.setContentView(R.layout.device_bind_successful_layout);
        Window mWindow=deviceBindSuccessfulDialog.getWindow();
        // #00ffffff has alpha 0, so the window background is fully transparent and only the dialog
        // layout is drawn.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        // Confirming success closes the dialog and opens ProjectActivity; this screen stays in
        // place until something finishes it.
        deviceBindSuccessfulDialog.findViewById(R.id.makeSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceBindSuccessfulDialog.dismiss();
                Intent intent = new Intent(getBaseContext(), ProjectActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initBindingDialog() {
        // The spinner in this dialog starts as soon as the dialog is built, not when it is shown.
        deviceBindingDialog = new Dialog(this);
        deviceBindingDialog.setContentView(R.layout.device_binding_dialog);
        ImageView loading_image = (ImageView)deviceBindingDialog.findViewById(R.id.loading_image);
        // Kept in bindingRotation, separate from the rotation field, and cancelled in onDestroy.
        // It spins 0 to 359 degrees every 5000 ms without end, and 359 keeps the frame
        // at 360 from repeating the frame at 0.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(loading_image, "rotation", 0, 359);
        bindingRotation = rotation;
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(5000);
        rotation.start();
        Window mWindow = deviceBindingDialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    /**
     * Order matters: views come before initAnim and the listeners, and the intent extras are read
     * before executeTask uses the serial, SSID and password. The dialogs exist before any handler
     * message can show them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_connect_wifi_state_activity);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initAnim();
        intData();
        initDialog();
        setConnectingVisibility();
        executeTask();

    }

    private void setConnectingVisibility() {
        item_connecting.setVisibility(View.VISIBLE);
        item_connect_error.setVisibility(View.GONE);
        item_connect_successful.setVisibility(View.GONE);
    }

    /**
     * 记住密码
     */
    public void setWifiInfo(){
        // Upsert keyed by SSID: the first matching row gets the new password through saveInTx, and
        // otherwise a new row is inserted. Runs on both the timeout path and the success path.
        List<WifiInfoDatabase> data = MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao()
                .queryBuilder().where(WifiInfoDatabaseDao.Properties.Ssid.eq(ssid)).list();

        if (data != null && data.size() > 0){
            WifiInfoDatabase wifiInfoDatabase = data.get(0);
            if (wifiInfoDatabase != null){
                wifiInfoDatabase.setSsid(ssid);
                wifiInfoDatabase.setWifiPassword(wifiPassword);
                MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao()
                        .saveInTx(wifiInfoDatabase);
            }
        }else {
            WifiInfoDatabase wifiInfoDatabase = new WifiInfoDatabase();
            wifiInfoDatabase.setSsid(ssid);
            wifiInfoDatabase.setWifiPassword(wifiPassword);
            MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao()
                    .insert(wifiInfoDatabase);
        }
    }

    /**
     * Shows the success panel when a connected report was recorded and the error panel otherwise,
     * hiding the other two panels in each case.
     */
    private void setVisibility() {
        if (mEzWifiConfigStatus != null){
            setConnectSuccessfulVisibility();
        }else {
            setConnectErrorVisibility();
        }
    }

    private void setConnectErrorVisibility(){
        item_connect_error.setVisibility(View.VISIBLE);
        item_connecting.setVisibility(View.GONE);
        item_connect_successful.setVisibility(View.GONE);
    }

    private void setConnectSuccessfulVisibility(){
        item_connect_successful.setVisibility(View.VISIBLE);
        item_connect_error.setVisibility(View.GONE);
        item_connecting.setVisibility(View.GONE);
    }

    private void intData() {
        ssid = getIntent().getStringExtra("SSID");
        wifiPassword = getIntent().getStringExtra("WIFI_PASSWORD");
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
    }

    /**
     * Same endless spin as the binding dialog's: 0 to 359 degrees every 5000 ms.
     */
    private void initAnim() {
        rotation = ObjectAnimator.ofFloat(connect_loading, "rotation", 0, 359);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(5000);
        rotation.start();
    }

    private void initListener() {
        centerParent.setOnClickListener(this);
        cancel.setOnClickListener(this);
        retry_connect.setOnClickListener(this);

        bind_device.setOnClickListener(this);

    }

    private void initView() {
        centerParent = findViewById(R.id.centerParent);

        item_connecting = findViewById(R.id.item_connecting);
        connect_loading = (ImageView) findViewById(R.id.connect_loading);

        item_connect_error = findViewById(R.id.item_connect_error);

        cancel = (TextView) findViewById(R.id.cancel);
        retry_connect = (TextView) findViewById(R.id.retry_connect);
        item_connect_successful = findViewById(R.id.item_connect_successful);
        bind_device = (TextView) findViewById(R.id.bind_device);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.centerParent:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;

            // Shows the connecting panel again and restarts configuration, which schedules a fresh
            // 60 s timeout.
            case R.id.retry_connect:
                setConnectingVisibility();
                executeTask();
                break;

            case R.id.bind_device:
                Intent intent = new Intent(C6TCConnectWifiStateActivity.this, C6TCBingProjectActivity.class);
                intent.putExtra("XuLieHao", xuLieHao);
                intent.putExtra("YanZhengMa", yanZhengMa);
                // The type is sent as the enum constant's name, "C6TC".
                intent.putExtra("YingShiType", YingShiTypeEnum.C6TC.name());
                startActivity(intent);
                break;
        }
    }

    /**
     * If the alert is already showing, only its text is replaced, so repeated failures do not open
     * another dialog.
     */
    private void showAlertDialog(String content) {
        if (alertDialog != null){
            if (!alertDialog.isShowing()){
                TextView message = alertDialog.findViewById(R.id.message);
                message.setText(content);
                alertDialog.show();
            }else {
                TextView message = alertDialog.findViewById(R.id.message);
                message.setText(content);
            }
        }
    }

    private void dismissAlertDialog() {
        if (alertDialog != null){
            if (alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
    }

    private void showBindingDialog() {
        if (deviceBindingDialog != null){
            if (!deviceBindingDialog.isShowing()){
                deviceBindingDialog.show();
            }
        }
    }

    private void dismissBindingDialog() {
        if (deviceBindingDialog != null){
            if (deviceBindingDialog.isShowing()){
                deviceBindingDialog.dismiss();
            }
        }
    }

    private void showBindSuccessfulDialog() {
        if (deviceBindSuccessfulDialog != null){
            if (!deviceBindSuccessfulDialog.isShowing()){
                deviceBindSuccessfulDialog.show();
            }
        }
    }

    private void dismissBindSuccessfulDialog() {
        if (deviceBindSuccessfulDialog != null){
            if (deviceBindSuccessfulDialog.isShowing()){
                deviceBindSuccessfulDialog.dismiss();
            }
        }
    }

    /**
     * The flag is set before the SDK call, so onDestroy stops configuration even if no status
     * report ever arrives. The timeout is 1000 * 60 = 60000 ms.
     */
    private void executeTask() {
        isStopConfigWifi = true;
        EZOpenSDK.getInstance().startConfigWifi(getApplicationContext(),xuLieHao,ssid,wifiPassword, mEZStartConfigWifiCallback);
        handler.sendEmptyMessageDelayed(0, 1000 * 60);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops configuration if it started and no connected report has come yet, or if a report
        // came but message 1 has not fired.
        if (isStopConfigWifi || handler.hasMessages(1)){
            EZOpenSDK.getInstance().stopConfigWiFi();
        }

        if (rotation != null){
            rotation.cancel();
        }

        if (bindingRotation != null){
            bindingRotation.cancel();
        }

        dismissAlertDialog();
        dismissBindingDialog();
        dismissBindSuccessfulDialog();
        // All pending messages are removed so no delayed message stops configuration or touches
        // views after destruction.
        handler.removeMessages(2);
        handler.removeMessages(0);
        handler.removeMessages(1);
        overridePendingTransition(R.anim.in_from_up,R.anim.out_to_down);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen once binding has succeeded further along the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent e){
        finish();
    }
}
