/*
 * Shows the C6TC battery management layout, with a back control that finishes the page.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;

/**
 * C6TC 电量管理界面
 */
public class C6TCBatteryManagementActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back; // 返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_battery_management_activity);

        // initView has to run first, because initListener attaches the click handler to the view
        // it finds.
        initView();
        initListener();

    }
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
}
