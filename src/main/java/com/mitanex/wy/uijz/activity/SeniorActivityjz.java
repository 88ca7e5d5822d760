/*
 * Menu of advanced settings for a single device. It reads the device from the Serializable
 * "Device" extra. Each of three rows opens FanSetActivityjz, CorrectionCoefficientActivityjz or
 * OtherActivityjz and passes that same device on under the key "Device". The back view finishes
 * the screen; the other rows leave it on the back stack.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class SeniorActivityjz
        extends
            BaseActiivtyjz
        implements
            View.OnClickListener {

    private View relativeLayout_back;
    private View fanSetParent;
    private View correctionCoefficientParent;
    private View otherParent;

    /**
     * Stays null if the caller passed no "Device" extra, and is forwarded to the next screens
     * unchanged.
     */
    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senior_activity);
        initView();
        initListener();
        initData();
    }

    private void initData() {

        // The extra must really be a ProjectListResponse.Device; any other Serializable makes this
        // cast throw.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        // All four views share the single onClick below, which tells them apart by view id.
        relativeLayout_back.setOnClickListener(this);
        fanSetParent.setOnClickListener(this);
        correctionCoefficientParent.setOnClickListener(this);
        otherParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        fanSetParent = (View) findViewById(R.id.fanSetParent);
        correctionCoefficientParent = (View) findViewById(R.id.correctionCoefficientParent);
        otherParent = (View) findViewById(R.id.otherParent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
            // Clicks from any view not listed above do nothing.
            default:break;
        }
    }

    /**
     * 跳转到其他界面
     */
    private void gotoOtherActivity() {
        Intent intent = new Intent(SeniorActivityjz.this,OtherActivityjz.class);
        // The device is put back under the same "Device" key it was read from, so the whole chain
        // of settings screens carries one key.
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    /**
     * 跳转到校正系数界面
     */
    private void gotoCorrectionCoefficientActivity() {
        Intent intent = new Intent(SeniorActivityjz.this,CorrectionCoefficientActivityjz.class);
        // The same forwarding as above, here toward the correction-coefficient screen.
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    /**
     * 跳转到风机设置界面
     */
    private void gotoFanSetActivity() {
        Intent intent = new Intent(SeniorActivityjz.this,FanSetActivityjz.class);
        // The same forwarding again; this screen is not finished, so returning from the fan screen
        // lands back on this menu.
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }
}
