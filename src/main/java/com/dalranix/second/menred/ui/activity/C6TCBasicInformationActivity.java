/*
 * Shows a device's basic information. onCreate reads a Device from the "Device" extra and writes
 * its serial into the deviceSn field, and the back control finishes the page.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public class C6TCBasicInformationActivity extends BaseActiivty implements View.OnClickListener{

    View relativeLayout_back; // 返回

    TextView deviceType; // 主机类型
    TextView deviceSn; // 设备编号
    TextView deviceVersion; // 设备版本

    ProjectListResponse.Device mDevice = null; // 主机对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_basic_information_activity);

        initView();
        initListener();
        initData();
        // Must follow initView and initData, because it uses the deviceSn view and mDevice.
        setData();

    }

    private void setData() {
        setSn();
    }

    private void setSn() {
        if( mDevice != null ) {
            String sn = mDevice.getSn();
            // With no Device extra or a null serial, the layout's default text stays.
            if( sn != null ) {
                deviceSn.setText(sn);
            }
        }
    }


    private void initData() {
        // The cast needs the extra to be a ProjectListResponse.Device. A missing extra gives null.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        deviceType = findViewById(R.id.deviceType);
        deviceSn = findViewById(R.id.deviceSn);
        deviceVersion = findViewById(R.id.deviceVersion);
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
