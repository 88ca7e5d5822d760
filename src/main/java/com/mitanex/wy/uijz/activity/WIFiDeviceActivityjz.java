/*
 * Shows the WiFi fresh-air unit entry with a back control. Tapping the entry opens
 * WIFIFreshAirHintActivityjz, which leads on to the configuration screen. onCreate binds the views
 * and then sets this activity as their single click listener, and onClick routes each tap by view
 * id.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;

/**
 * **********************************
 *
 * @Description:  WIFI设备展示界面
 * **********************************
 */
public class WIFiDeviceActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    View wifi_fresh_air_parent; //新风机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_device_activity);
        iniView();
        initListener();
    }

    private void iniView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        wifi_fresh_air_parent = findViewById(R.id.wifi_fresh_air_parent);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        wifi_fresh_air_parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id not listed here falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.wifi_fresh_air_parent:
                //跳转到WIFI配置提示界面
                startActivity(new Intent(this,WIFIFreshAirHintActivityjz.class));
                break;
        }
    }
}
