/*
 * Shows the detection reminder layout with only the back button wired, and on creation stores the
 * serializable "Device" extra in mDevice.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public class DetectionRemindActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;

    ProjectListResponse.Device mDevice = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_remind_activity);
        initView();
        intListener();
        initData();
    }

    private void initData() {
        // The cast yields null when no "Device" extra was supplied; a different Serializable type
        // under that key would throw ClassCastException.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void intListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLayout_back) {
            finish();
        }
    }
}
