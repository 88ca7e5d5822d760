/*
 * Entry screen for Wi-Fi devices: tapping the fresh-air row opens WIFIFreshAirHintActivity, and
 * the back row finishes the activity. iniView finds both rows before initListener registers this
 * activity as their click listener, so the order of those two calls in onCreate matters.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;

/**
 * wifi设备 主页面
 */
public class WIFiDeviceActivity extends BaseActiivty implements View.OnClickListener {
    View wifi_fresh_air_parent;
    View relativeLayout_back ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_device_activity);
        iniView();
        initListener();
    }
    /*
     * 初始化布局
     * */
    private void iniView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back) ;
        wifi_fresh_air_parent = findViewById(R.id.wifi_fresh_air_parent);
    }
    /*
     * 绑定事件监听器
     * */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        wifi_fresh_air_parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.wifi_fresh_air_parent:
                startActivity(new Intent(this, WIFIFreshAirHintActivity.class));
                break ;
            case R.id.relativeLayout_back:
                finish();
                break;

        }
    }
}
