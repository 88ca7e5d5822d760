/*
 * Collects a Wi-Fi name and password and hands them to QRCodeActivity as the "ssid" and "pwd"
 * extras. A connectivity broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * fills the name from the connected network whenever Wi-Fi reports connected, then moves focus to
 * the password. The create button needs both fields to be non-empty and shows a prompt for the
 * first one that is missing.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.ToastUtils;

public class BindXiaoBaiActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;

    TextView create_qr_code;

    EditText edit_wifi_name;
    EditText edit_wifi_password;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver mWifiChangedReceiver;

    private String pleaseEnterTheWIFIPasswordManually;

    private String pleaseConnectToWIFIOrManuallyEnterWIFIName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_xiao_bai);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        create_qr_code = (TextView) findViewById(R.id.create_qr_code);
        edit_wifi_name = (EditText) findViewById(R.id.edit_wifi_name);
        edit_wifi_password = (EditText) findViewById(R.id.edit_wifi_password);
        relativeLayout_back.setOnClickListener(this);
        create_qr_code.setOnClickListener(this);

        initData();

        //register wifi broadcast
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //网络改变时，检查WIFI是否已连接
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Asks about the Wi-Fi network specifically rather than the active network, so the
                // name is filled whenever Wi-Fi is connected, even if another network is active.
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    // Overwrites any name the user typed, each time a connectivity broadcast
                    // arrives while Wi-Fi is connected.
                    edit_wifi_name.setText(getSSid());
                    edit_wifi_password.requestFocus();
                }
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers it at once,
        // which fills the name as soon as the screen opens.
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    private void initData() {
        pleaseEnterTheWIFIPasswordManually = MyApplication.context.getString(R.string.pleaseEnterTheWIFIPasswordManually);
        pleaseConnectToWIFIOrManuallyEnterWIFIName = MyApplication.context.getString(R.string.pleaseConnectToWIFIOrManuallyEnterWIFIName);
    }

    /**
     * 获取ssid
     */
    private String getSSid() {
        // Returns the SSID from WifiManager's connection info with every double quote removed, or
        // null when there is no connection info.
        String ssid = null;
        WifiManager mWifiManager = (WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.getWifiState();
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info != null) {
            ssid = info.getSSID();
        }
        // Android reports a UTF-8 SSID wrapped in quotes, e.g. "\"Home\"" becomes Home; replace
        // also strips any quotes inside the name itself.
        if (ssid != null && ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        return ssid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.create_qr_code:
                // An empty name stops here with a prompt to connect or type one; nothing is
                // trimmed, so a name made only of spaces counts as filled.
                if (edit_wifi_name.getText() != null && edit_wifi_name.getText().toString() != null && edit_wifi_name.getText().toString().length() > 0) {

                } else {
                    ToastUtils.showShort(pleaseConnectToWIFIOrManuallyEnterWIFIName);
                    break;
                }
                // A password is required as well, so a network with no password cannot get past
                // this step.
                if (edit_wifi_password.getText() != null && edit_wifi_password.getText().toString() != null && edit_wifi_password.getText().toString().length() > 0) {

                } else {
                    ToastUtils.showShort(pleaseEnterTheWIFIPasswordManually);
                    break;
                }
                // Passes the raw field text to QRCodeActivity; this activity stays on the back
                // stack below it.
                Intent intent = new Intent(BindXiaoBaiActivity.this, QRCodeActivity.class);
                intent.putExtra("ssid", edit_wifi_name.getText().toString());
                intent.putExtra("pwd", edit_wifi_password.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWifiChangedReceiver != null) {
            unregisterReceiver(mWifiChangedReceiver);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
