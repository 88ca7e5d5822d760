/*
 * Wi-Fi credentials step of the C5HC camera flow. initData reads the serial extras, takes the SSID
 * of the connected network and fills in a password saved for that SSID in the greenDAO
 * WifiInfoDatabase table; a connectivity receiver runs initData again whenever Wi-Fi reports
 * connected. The next-step button passes the SSID, password, both extras and the remember-password
 * flag to C5HCConnectWifiStateActivity. The receiver and the EventBus subscription both last from
 * onCreate to onDestroy, and a CameraBindingSuccessfulEvent closes the screen.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.WifiInfoDatabase;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;
import com.jalbedor.myapplication.greendao.WifiInfoDatabaseDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C5HCConnectWifiActivity extends BaseActiivty implements View.OnClickListener {

    String TAG = "C5HCConnectWifiActivity";

    View relativeLayout_back, next_step_parent;

    //显示隐藏密码
    View right_visibility_parent;
    ImageView wifi_password_image;
    //点击记住密码
    View remember_password;

    TextView wifi_name_edit;
    EditText wifi_password_edit;

    private BroadcastReceiver mWifiChangedReceiver;

    /**
     * Set by each initData call from getSSid; setWifiName and setWifiPassword read it afterwards.
     */
    private String ssid;

    String xuLieHao = null;
    String yanZhengMa = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c5hc_connect_wifi_activity);
        EventBus.getDefault().register(this);
        initView();
        // initListener also registers the connectivity receiver, so that receiver can call
        // initData again right after the direct call that follows.
        initListener();
        initData();
        initSelected();
    }

    private void initSelected() {
        // Marks the eye icon selected; in onClick, selected pairs with plain-text display, so the
        // first tap masks the password.
        wifi_password_image.setSelected(true);
    }

    private void initData() {
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");

        // May be null with no Wi-Fi connection; setWifiName then leaves the name field unchanged.
        ssid = getSSid();
        setWifiName();
        setWifiPassword();
    }

    private void setWifiPassword() {
        // Exact SSID match; when several rows match, only the first one returned is used.
        List<WifiInfoDatabase> list = MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao().queryBuilder().where(WifiInfoDatabaseDao.Properties.Ssid.eq(ssid)).list();
        if (list != null && list.size() > 0) {
            WifiInfoDatabase wifiInfoDatabase = list.get(0);
            if (wifiInfoDatabase != null) {
                String wifiPassword = wifiInfoDatabase.getWifiPassword();
                // A stored password replaces whatever the user typed, also on every reconnect
                // broadcast; a null stored password leaves the field alone.
                if (wifiPassword != null) {
                    wifi_password_edit.setText(wifiPassword);
                }
            }
        }
    }

    private void setWifiName() {
        if (ssid != null) {
            wifi_name_edit.setText(ssid);
        }
    }

    /**
     * 获取ssid
     */
    private String getSSid() {
        String ssid = null;
        WifiManager mWifiManager = (WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.getWifiState();
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
        }
        // Strips the quotes Android puts around UTF-8 SSIDs, e.g. "\"Home\"" becomes Home, along
        // with any quotes inside the name.
        if (ssid != null && ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        return ssid;
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        next_step_parent = findViewById(R.id.next_step_parent);

        right_visibility_parent = findViewById(R.id.right_visibility_parent);
        wifi_password_image = (ImageView) findViewById(R.id.wifi_password_image);

        wifi_name_edit = (TextView) findViewById(R.id.wifi_name_edit);
        wifi_password_edit = (EditText) findViewById(R.id.wifi_password_edit);

        remember_password = findViewById(R.id.remember_password);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
        right_visibility_parent.setOnClickListener(this);
        remember_password.setOnClickListener(this);

        //register wifi broadcast
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //网络改变时，检查WIFI是否已连接
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    // Reruns all of initData: the extras are read again, the name is refreshed and
                    // the saved password is applied again.
                    initData();
                }
            }
        };
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.next_step_parent:
                Intent intent = new Intent(C5HCConnectWifiActivity.this, C5HCConnectWifiStateActivity.class);
                // No emptiness checks at this step; an empty name or password is forwarded as "".
                intent.putExtra("SSID", wifi_name_edit.getText().toString());
                intent.putExtra("WIFI_PASSWORD", wifi_password_edit.getText().toString());
                intent.putExtra("XuLieHao", xuLieHao);
                intent.putExtra("YanZhengMa", yanZhengMa);
                // The flag is the view's own selected state, flipped in the remember_password
                // case, and is sent as a boolean extra.
                if (remember_password.isSelected()) {
                    intent.putExtra("RememberPassword", true);
                } else {
                    intent.putExtra("RememberPassword", false);
                }
                startActivity(intent);
                // Applies the custom slide animation to the transition just started.
                C5HCConnectWifiActivity.this.overridePendingTransition(R.anim.in_from_up, R.anim.out_to_down);
                break;
            case R.id.remember_password:
                if (remember_password.isSelected()) {
                    remember_password.setSelected(false);
                } else {
                    remember_password.setSelected(true);
                }
                break;
            case R.id.right_visibility_parent:
                // Selected means plain text: tapping while selected masks the field with
                // PasswordTransformationMethod, otherwise it reveals the password.
                if (wifi_password_image.isSelected()) {
                    wifi_password_image.setSelected(false);
                    wifi_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    wifi_password_image.setSelected(true);
                    wifi_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters the receiver added in initListener, so no broadcast reaches this activity
        // after it is destroyed.
        if (mWifiChangedReceiver != null) {
            unregisterReceiver(mWifiChangedReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent cameraBindingSuccessfulEvent) {
        finish();
    }
}
