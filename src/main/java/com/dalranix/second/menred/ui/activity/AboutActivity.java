/*
 * About screen that binds a back control that finishes the activity, and reads a
 * ProjectListResponse.Device from the launching Intent's "Device" extra into mDevice.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActiivty implements View.OnClickListener {
    private View relativeLayout_back;
    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_activity);

        initView();
        initListener();
        initData();

    }

    private void initData() {
        // This gives null when the Intent has no "Device" extra, and throws ClassCastException if
        // the extra holds a different Serializable type.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            // The back control is the only view registered, so no other click reaches this branch.
            finish();
        }
    }
}
