/*
 * Runs a camera's Wi-Fi configuration through EZOpenSDK and shows one of three panels: connecting,
 * error or success. onCreate finds the views, reads the SSID, password, serial and code from the
 * intent, then executeTask starts the SDK configuration and posts a 60 s timeout. The SDK callback
 * sets configWifiState to 3 on connection. When either handler message arrives, it picks the panel
 * from configWifiState and stores the SSID and password in the local greenDAO table. The bind
 * button opens C6TCBingProjectActivity, and a CameraBindingSuccessfulEvent from that page closes
 * this one as well.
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.YingShiTypeEnum;
import com.dalranix.second.menred.database.WifiInfoDatabase;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.jalbedor.myapplication.greendao.WifiInfoDatabaseDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * C5HC 配网状态页面
 */
public class C5HCConnectWifiStateActivity extends BaseActiivty implements View.OnClickListener {
    String TAG = "C5HCConnectWifiStateActivity";

    View centerParent; // 根节点 点击退出
    View item_connecting; // 连接中
    ImageView connect_loading; // 转动
    /**
     * Spins connect_loading on the connecting panel. It is created in initAnim and cancelled in
     * onDestroy.
     */
    ObjectAnimator rotation = null; // 控制动画
    View item_connect_error; // 连接错误
    TextView cancel; // 取消
    TextView retry_connect; // 重新连接
    View item_connect_successful; // 连接成功
    TextView bind_device; // 绑定设备

    /**
     * These four are filled from intent extras in intData. The SSID and password go to the SDK and
     * to the saved record, while the serial and code are also forwarded to the bind page.
     */
    String ssid = null;
    String wifiPassword = null;
    String xuLieHao = null;
    String yanZhengMa = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c5hc_connect_wifi_state_activity);
        // Registration is needed for receiveCameraBindingSuccessfulEvent and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The order matters: initView fills the view fields that initListener, initAnim and
        // setConnectingVisibility dereference, and intData must run before executeTask, which
        // passes ssid, wifiPassword and xuLieHao to the SDK.
        initView();
        initListener();
        initAnim();
        intData();
        initConfigWifiDialog();
        initAlertDialog();
        setConnectingVisibility();
        executeTask();
    }

    /**
     * Only handler message 2 shows this dialog, and onDestroy dismisses it.
     */
    Dialog alertDialog = null;
    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    Dialog configWifiDialog = null;
    // 初始化配网提示窗口
    private void initConfigWifiDialog() {
        // This dialog is built once here and reused. Its layout must contain hintText and
        // loading_image.
        configWifiDialog = new Dialog(this);
        configWifiDialog.setContentView(R.layout.device_binding_dialog);

        TextView hintText = configWifiDialog.findViewById(R.id.hintText);
        if( hintText != null ) {
            hintText.setText("正在配网，请等待...");
        }

        ImageView loading_image = configWifiDialog.findViewById(R.id.loading_image);
        // This local animator is separate from the rotation field. It starts turning the dialog
        // image right away at one turn per 5000 ms, even before the dialog is shown.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(loading_image, "rotation", 0.0f, 359.0f);
        rotation.setRepeatCount(ValueAnimator.INFINITE); //-1  无限大
        rotation.setInterpolator(new LinearInterpolator()); //线性
        rotation.setDuration(5000);//一圈
        rotation.start();

        // A fully transparent window background, so only the dialog layout is visible.
        configWifiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }


    /**
     * Shows only the connecting panel. It is used at startup and again on retry.
     */
    private void setConnectingVisibility() {
        item_connecting.setVisibility(View.VISIBLE);
        item_connect_error.setVisibility(View.GONE);
        item_connect_successful.setVisibility(View.GONE);
    }

    /**
     * The Handler is created with the activity on the main thread, so every message is handled
     * there. Message 0 is the timeout, 1 is the delayed result after a connection, and 2 is a bind
     * error.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 0 and 1 do the same work. The panel depends on configWifiState, not on
            // which message arrived, so a timeout before any connection shows the error panel and
            // still saves the Wi-Fi record.
            if (msg.what == 0) {
                setVisibility();
                setWifiInfo();
            } else if (msg.what == 1) {
                setVisibility();
                setWifiInfo();
            } else if( msg.what == 2 ) {
                // -1 is the field's initial value, so message 2 shows the alert unless
                // bindHostErrorCode has been changed.
                if( bindHostErrorCode == -1 ) {
                    dismissBindingDialog();
                    showAlertDialog("绑定设备失败，请检查网络重新尝试");
                }
            }
        }
    };

    // 保存wifi到数据库
    public void setWifiInfo() {
        // Looks up saved rows whose Ssid equals the current SSID, so that one network keeps one
        // record, with its password updated.
        List<WifiInfoDatabase> list = MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().queryBuilder().where(WifiInfoDatabaseDao.Properties.Ssid.eq(ssid)).list();
        if (list != null && list.size() > 0) {
            //有WiFi数据
            WifiInfoDatabase projectLocalDatabase = list.get(0);
            if (projectLocalDatabase != null) {
                projectLocalDatabase.setSsid(ssid);
                projectLocalDatabase.setWifiPassword(wifiPassword);
                // Writes the updated password back to the same row inside a transaction. A new row
                // is inserted only when no SSID matched.
                MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().saveInTx(projectLocalDatabase);
            }
        } else {
            //无WiFi数据
            WifiInfoDatabase projectLocalDatabase = new WifiInfoDatabase();
            projectLocalDatabase.setSsid(ssid);
            projectLocalDatabase.setWifiPassword(wifiPassword);
            MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().insert(projectLocalDatabase);
        }
    }

    private void setVisibility() {
        // 3 is the only success value. configWifiState starts at 0 and is set to 3 only by the SDK
        // callback on DEVICE_WIFI_CONNECTED.
        if (configWifiState == 3) {
            setConnectSuccessfulVisibility();
        } else {
            setConnectErrorVisibility();
        }
    }

    private void setConnectErrorVisibility() {
        item_connect_error.setVisibility(View.VISIBLE);
        item_connecting.setVisibility(View.GONE);
        item_connect_successful.setVisibility(View.GONE);
    }

    private void setConnectSuccessfulVisibility() {
        item_connect_successful.setVisibility(View.VISIBLE);
        item_connect_error.setVisibility(View.GONE);
        item_connecting.setVisibility(View.GONE);
    }



    private void intData() {
        // The keys must match those the calling page used. A missing extra leaves the field null.
        ssid = getIntent().getStringExtra("SSID");
        wifiPassword = getIntent().getStringExtra("WIFI_PASSWORD");
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
    }

    private void initAnim() {
        // One full turn every 5000 ms, repeating until onDestroy cancels it.
        rotation = ObjectAnimator.ofFloat(connect_loading, "rotation", 0.0f, 359.0f);
        rotation.setRepeatCount(ValueAnimator.INFINITE); //-1  无限大
        rotation.setInterpolator(new LinearInterpolator()); //线性
        rotation.setDuration(5000);//一圈
        rotation.start();
    }

    private void initListener() {
        centerParent.setOnClickListener(this);
        cancel.setOnClickListener(this);
        retry_connect.setOnClickListener(this);
        bind_device.setOnClickListener(this);
    }

    private void initView() {
        centerParent = findViewById(R.id.centerParent); // 根节点 点击退出
        item_connecting = findViewById(R.id.item_connecting); // 连接中
        connect_loading = findViewById(R.id.connect_loading); // 转动
        item_connect_error = findViewById(R.id.item_connect_error); // 连接失败
        cancel = findViewById(R.id.cancel); // 取消
        retry_connect = findViewById(R.id.retry_connect); // 重新连接
        item_connect_successful = findViewById(R.id.item_connect_successful); // 连接成功
        bind_device = findViewById(R.id.bind_device); // 绑定设备
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the root or cancel closes the page, and onDestroy then stops the SDK
            // configuration.
            case R.id.centerParent:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            // Retry shows the connecting panel again and starts a fresh configuration.
            case R.id.retry_connect:
                setConnectingVisibility();
                executeTask();
                break;
            case R.id.bind_device:
                // The bind page maps the C5HC type name to the numeric type 801 in its request.
                Intent intent = new Intent(C5HCConnectWifiStateActivity.this, C6TCBingProjectActivity.class);
                intent.putExtra("XuLieHao", xuLieHao);
                intent.putExtra("YanZhengMa", yanZhengMa);
                intent.putExtra("YingShiType", YingShiTypeEnum.C5HC.name());
                startActivity(intent);
                break;
        }
    }

    private void showAlertDialog(String text) {
        if( alertDialog != null ) {
            // The message text is replaced either way, and show is called only when the dialog is
            // hidden, so repeated calls update one dialog instead of stacking.
            if( alertDialog.isShowing() ) {
                ((TextView) alertDialog.findViewById(R.id.message)).setText(text);
            } else {
                ((TextView) alertDialog.findViewById(R.id.message)).setText(text);
                alertDialog.show();
            }
        }
    }

    private void dismissAlertDialog() {
        if( alertDialog != null ) {
            if( alertDialog.isShowing() ) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * 显示
     */
    private void showBindingDialog() {
        // Shows the dialog only if it is not already visible.
        if( configWifiDialog != null ) {
            if( !configWifiDialog.isShowing() ) {
                configWifiDialog.show();
            }
        }
    }

    // 取消显示
    private void dismissBindingDialog() {
        if( configWifiDialog != null ) {
            if( configWifiDialog.isShowing() ) {
                configWifiDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the configuration started by executeTask, whether it succeeded, timed out or is
        // still running.
        EZOpenSDK.getInstance().stopConfigWiFi();
        if( rotation != null ) {
            rotation.cancel();
        }
        dismissAlertDialog();
        dismissBindingDialog();
        // Drops all pending messages so handleMessage does not touch views or the database after
        // the page is gone.
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.in_from_up,R.anim.out_to_down);
        EventBus.getDefault().unregister(this);
    }



    // 定义配网状态
    int configWifiState = 0;

    /**
     * Starts the camera's Wi-Fi configuration: message 0 ends it after 60 s, message 1 follows a
     * connected report by 10 s, with the state set to success.
     */
    private void executeTask() {
        // The SDK callback is posted to the main thread, so configWifiState and the handler are
        // touched only there. Any status other than DEVICE_WIFI_CONNECTED is ignored.
        EZOpenSDK.getInstance().startConfigWifi(getApplicationContext(), xuLieHao, ssid, wifiPassword, new EZOpenSDKListener.EZStartConfigWifiCallback() {
            @Override
            public void onStartConfigWifiCallback(String s, final EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                            configWifiState = 3;
                            // Removing the pending timeout stops it from showing a result on its
                            // own. Example: connected at 25 s, the 60 s timeout is dropped and
                            // message 1 shows success at 35 s.
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(1, 10000);
                        }
                    }
                });
            }
        });
        // The timeout is posted after the SDK call starts. Each retry posts another one.
        handler.sendEmptyMessageDelayed(0, 1000 * 60);
    }

    // 绑定主机错误码
    int bindHostErrorCode = -1;

    /**
     * The bind page posts this event after a successful bind. The subscriber runs on the main
     * thread and closes this page too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent event) {
        finish();
    }



}
