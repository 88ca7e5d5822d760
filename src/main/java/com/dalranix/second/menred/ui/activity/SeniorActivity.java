/*
 * Shows a settings menu for the device passed in under the "Device" intent extra and forwards that
 * same device to one of three sub-screens, chosen by which row is tapped. The back row closes the
 * screen. onCreate first finds the row views, then attaches this activity as their click listener,
 * then reads the device. The device is therefore set before any tap can be handled.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

public class SeniorActivity extends BaseActiivty implements View.OnClickListener {
    private View relativeLayout_back;
    /**
     * Read once from the launching intent and passed on unchanged as the "Device" extra of every
     * sub-screen. It is null if the extra is absent, and that null is then forwarded.
     */
    private ProjectListResponse.Device mDevice;
    private View fanSetParent;
    private View correctionCoefficientParent,otherParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senior_activity);
        // Must run before initListener, which calls setOnClickListener on the fields assigned
        // here; reversing the order would dereference null views.
        initView();
        initListener();
        initData();
    }
    private void initData(){
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");

    }
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        fanSetParent.setOnClickListener(this);
        correctionCoefficientParent.setOnClickListener(this);
        otherParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        fanSetParent = findViewById(R.id.fanSetParent);
        correctionCoefficientParent = findViewById(R.id.correctionCoefficientParent);
        otherParent = findViewById(R.id.otherParent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id: the back row finishes the activity and each of the
        // other three rows opens its own screen; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.fanSetParent:
                gotoFanSetActivity();
                break;
            case R.id.correctionCoefficientParent:
                gotoCorrectionCoefficientActivity();
                break;
            case R.id.otherParent:
                gotoOtherActivity();
                break;
            default:
                break;
        }
    }

    private void gotoOtherActivity() {
        Intent intent = new Intent(this, OtherActivity.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void gotoCorrectionCoefficientActivity() {
        Intent intent = new Intent(this, CorrectionCoefficientActivity.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void gotoFanSetActivity() {
        Intent intent = new Intent(this, FanSetActivity.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }


}
