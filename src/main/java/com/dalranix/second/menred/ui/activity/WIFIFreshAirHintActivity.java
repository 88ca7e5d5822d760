/*
 * Shows a hint screen for fresh-air Wi-Fi setup with two actions: the next-step row opens
 * WifiFreshAirConfigActivity, and the back row finishes this screen. onCreate inflates the layout,
 * then iniView looks up both rows before initListener registers this activity as their click
 * listener.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;

/**
 * 新风
 * */
public class WIFIFreshAirHintActivity  extends BaseActiivty implements View.OnClickListener{

    View  relativeLayout_back;
    View next_step_parent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_fresh_air_hint_activity);
        iniView();
        initListener();
    }

    /*
     * 绑定事件监听器
     * */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
    }

    /*
     * 初始化布局
     * */
    private void iniView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        next_step_parent = findViewById(R.id.next_step_parent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_parent:
                // finish is not called, so this screen stays underneath the config screen.
                startActivity(new Intent(this, WifiFreshAirConfigActivity.class));
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
}
