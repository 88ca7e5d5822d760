/*
 * Collects the Wi-Fi name and password to send to a C6TC device. The SSID is prefilled from the
 * phone's current connection and the password from a saved record with that SSID. onCreate
 * registers with EventBus, binds the views, wires the clicks, then loads data. A connectivity
 * receiver reloads the data each time Wi-Fi reconnects. Next step forwards the shown SSID and
 * password, the two incoming extras and the remember choice to C6TCConnectWifiStateActivity. A
 * CameraBindingSuccessfulEvent closes the screen, and onDestroy unregisters both the receiver and
 * EventBus.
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

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so one onClick handles all four controls by switching on the
 * view id.
 */
public class C6TCConfigWifiActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back,next_step_parent,
            right_visibility_parent,remember_password;
    String TAG = "C6TCConfigWifiActivity";

    ImageView wifi_password_image;

    private String ssid;
    TextView wifi_name_edit;
    EditText wifi_password_edit;
    private BroadcastReceiver mWifiChangedReceiver;

    /**
     * Extras "XuLieHao" and "YanZhengMa" from the starting intent, kept only to be forwarded
     * unchanged to the next screen; each stays null if its extra is absent.
     */
    String xuLieHao = null;
    String yanZhengMa = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_connect_wifi_activity);
        // Registered before the views are set up and unregistered in onDestroy; while registered,
        // a CameraBindingSuccessfulEvent closes this screen.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // initData writes into wifi_name_edit and wifi_password_edit, so it must run after
        // initView has found them.
        initData();
        initSelected();
    }

    private void initSelected() {
        // The eye icon starts selected, and in onClick a selected icon means the password is
        // shown, so the first tap masks it.
        wifi_password_image.setSelected(true);
    }

    /**
     * Also run by the connectivity receiver on every Wi-Fi reconnect. A text box is overwritten
     * only when a new value is found, so typed text survives a failed lookup.
     */
    private void initData() {
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
        ssid = getSSid();
        setWifiName();
        setWifiPassword();

    }

    /**
     * Looks up saved rows whose Ssid equals the current ssid and uses only the first. No match, or
     * a null stored password, leaves the password box as it is.
     */
    private void setWifiPassword() {
        List<WifiInfoDatabase> data = MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao()
                .queryBuilder().where(WifiInfoDatabaseDao.Properties.Ssid.eq(ssid)).list();
        if (data != null && data.size() > 0){
            WifiInfoDatabase wifiInfoDatabase = data.get(0);
            if (wifiInfoDatabase != null){
                String pass = wifiInfoDatabase.getWifiPassword();
                if (pass != null){
                    wifi_password_edit.setText(pass);
                }
            }
        }
    }

    private void setWifiName() {
        if (ssid != null){
            wifi_name_edit.setText(ssid);
        }
    }

    /**
     * Reads the SSID of the current connection from WifiManager and strips double quotes, e.g.
     * "\"HomeNet\"" becomes HomeNet. Returns null when getConnectionInfo gives null.
     */
    private String getSSid() {
        String ssid = null;
        WifiManager wifiManager = (WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getWifiState();
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
        }

        // Removes every double quote, not only the surrounding pair, so a quote inside the network
        // name is lost too.
        if (ssid != null && ssid.contains("\"")){
            ssid = ssid.replace("\"","");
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


        // Lives from initListener until onDestroy; onReceive runs on the main thread, so initData
        // can touch the views directly.
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reload the SSID and saved password whenever Wi-Fi is connected again
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null && info.isConnected()){
                    initData();
                }
            }
        };

        // This action is the value of ConnectivityManager.CONNECTIVITY_ACTION and fires on any
        // network change, which is why onReceive checks that Wi-Fi itself is connected.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mWifiChangedReceiver, intentFilter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.next_step_parent:
                Intent intent = new Intent(C6TCConfigWifiActivity.this,C6TCConnectWifiStateActivity.class);

                // Sends the text shown in the name field rather than the ssid field, so the next
                // screen gets what the user saw.
                intent.putExtra("SSID",wifi_name_edit.getText().toString());
                intent.putExtra("WIFI_PASSWORD",wifi_password_edit.getText().toString());
                intent.putExtra("XuLieHao",xuLieHao);
                intent.putExtra("YanZhengMa",yanZhengMa);

                // The remember choice is always sent as an explicit boolean, true or false.
                if (remember_password.isSelected()){
                    intent.putExtra("RememberPassword",true);
                }else {
                    intent.putExtra("RememberPassword",false);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_up,R.anim.out_to_down);
                break;

            case R.id.right_visibility_parent:
                // A selected icon means plain text: tapping it masks the text with
                // PasswordTransformationMethod, and tapping again shows it through
                // HideReturnsTransformationMethod.
                if (wifi_password_image.isSelected()){
                    wifi_password_image.setSelected(false);
                    wifi_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    wifi_password_image.setSelected(true);
                    wifi_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }
                break;

            case R.id.remember_password:
                // Only flips the selected state; it is read once, when next step is tapped.
                if (remember_password.isSelected()){
                    remember_password.setSelected(false);
                }else {
                    remember_password.setSelected(true);
                }
                break;
        }
    }

    /**
     * Parses a decimal string into a one-byte array, e.g. "5" gives {5}. A value outside -128..127
     * such as "300", or non-numeric text, throws, is caught and yields null.
     */
    private byte [] getBroadcastTypeArray(String broadcastType){
        if (broadcastType != null){
            try {
                byte [] temp  = new byte[]{Byte.parseByte(broadcastType)};
                return temp;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Encodes the string as UTF-8 bytes, e.g. "12" gives {0x31, 0x32}; null input gives null.
     */
    private byte [] getDeviceCountArray(String value){
        if (value != null){
            try {
                return value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in initListener has to be unregistered here, or the activity
        // leaks it.
        if (mWifiChangedReceiver != null){
            unregisterReceiver(mWifiChangedReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. C6TCConnectPowerActivity and C6TCConnectWifiStateActivity
     * subscribe the same way, so one event closes each of these three screens that is still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent e){
        finish();
    }
}
