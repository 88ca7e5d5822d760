/*
 * Reads the phone's current connection once in onCreate. It fills in the network name and, when a
 * saved row exists for that SSID, the password. The next button forwards whatever the fields hold
 * at that moment, together with the BSSID read at creation.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.WifiInfoDatabase;
import com.jalbedor.myapplication.greendao.WifiInfoDatabaseDao;

import java.util.List;

/**
 * Wi-Fi fresh air, the step before provisioning: shows the phone's Wi-Fi network and the password
 * saved for it (WifiInfoDatabase), then hands name, BSSID and the password typed to
 * WifiFreshAirConfigNetworkStateActivity, which sends them to the device.
 */
public class WifiFreshAirConfigActivity extends BaseActiivty implements View.OnClickListener {

    TextView wifi_name_edit;
    EditText wifi_password_edit;
    String bssid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_fresh_air_config_activity);
        wifi_name_edit = (TextView) findViewById(R.id.wifi_name_edit);
        wifi_password_edit = (EditText) findViewById(R.id.wifi_password_edit);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        findViewById(R.id.next_step_parent).setOnClickListener(this);
        // Connection info is read only once, so switching networks while this screen is open is
        // not picked up.
        WifiInfo info = ((WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (info != null && info.getSSID() != null) {
            // Android reports the SSID wrapped in double quotes, e.g. "\"Home\"" becomes Home,
            // which is also the form used for the database lookup.
            String ssid = info.getSSID().replace("\"", "");
            bssid = info.getBSSID();
            wifi_name_edit.setText(ssid);
            List<WifiInfoDatabase> saved = MyApplication.getInstances().getDaoSession().getWifiInfoDatabaseDao()
                    .queryBuilder().where(WifiInfoDatabaseDao.Properties.Ssid.eq(ssid)).list();
            // Only the first saved row for the SSID is used, and a null password leaves the field
            // empty.
            if (!saved.isEmpty() && saved.get(0).getWifiPassword() != null) {
                wifi_password_edit.setText(saved.get(0).getWifiPassword());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back) {
            finish();
        } else if (v.getId() == R.id.next_step_parent) {
            Intent intent = new Intent(this, WifiFreshAirConfigNetworkStateActivity.class);
            intent.putExtra("SSID", wifi_name_edit.getText().toString());
            // The BSSID can be null when no connection info was available.
            intent.putExtra("BSSID", bssid);
            intent.putExtra("WIFI_PASSWORD", wifi_password_edit.getText().toString());
            startActivity(intent);
        }
    }
}
