/*
 * Options screen for a device with back, voice and normally-on rows. Tapping voice or normally-on
 * opens ParameterNotMatchedDialog, and back finishes the screen. The device arrives in the
 * "Device" extra and is read only after the views and listeners are set up.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.ParameterNotMatchedDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public class OtherActivity extends BaseActiivty implements View.OnClickListener {
    private View relativeLayout_back, voiceParent, normallyOnParent;

    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Uses the same "Device" key under which the room settings screen passes a Serializable
        // device forward.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        voiceParent.setOnClickListener(this);
        normallyOnParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        voiceParent = findViewById(R.id.voiceParent);
        normallyOnParent = findViewById(R.id.normallyOnParent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both option rows start the same dialog activity with no extras; the two goto methods
            // differ only in name.
            case R.id.normallyOnParent:
                gotoNormallyActivity();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.voiceParent:
                gotoVoiceActivity();
                break;
        }
    }

    private void gotoNormallyActivity() {
        Intent intent = new Intent(OtherActivity.this, ParameterNotMatchedDialog.class);
        startActivity(intent);
    }

    private void gotoVoiceActivity() {
        Intent intent = new Intent(OtherActivity.this, ParameterNotMatchedDialog.class);
        startActivity(intent);
    }
}
