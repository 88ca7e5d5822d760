/*
 * Shows the fan settings screen, where each setting is a clickable row. Tapping any of the nine
 * setting rows opens ParameterNotMatchedDialog as an activity, and the back row closes the screen.
 * After the views and listeners are set up, the device passed in the launching intent under the
 * key "Device" is read into mDevice; the click handler does not read it.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.ParameterNotMatchedDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

/**
 * Serves as the single click listener for every row, so onClick tells the rows apart by view id.
 */
public class FanSetActivity extends BaseActiivty implements View.OnClickListener{

    private View relativeLayout_back;
    private View motorParent;
    private View typeParent;
    private View highSpeedParent;
    private View mediumSpeedParent;
    private View lowSpeedParent;
    private View fanSwitchParent;
    private View address485Parent;
    private View baudRateParent;
    private View checkDigitParent;
    /**
     * Device entry from the project list, cast from the serializable extra; it stays null when the
     * intent carries no "Device" extra.
     */
    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fan_set_activity);
        // initView must run before initListener, because initListener calls setOnClickListener on
        // the fields that initView fills; reversing the order would throw a NullPointerException.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The cast throws ClassCastException if the extra stored under "Device" is some other
        // serializable type.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        motorParent.setOnClickListener(this);
        typeParent.setOnClickListener(this);
        highSpeedParent.setOnClickListener(this);
        mediumSpeedParent.setOnClickListener(this);
        lowSpeedParent.setOnClickListener(this);
        fanSwitchParent.setOnClickListener(this);
        address485Parent.setOnClickListener(this);
        baudRateParent.setOnClickListener(this);
        checkDigitParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        motorParent = findViewById(R.id.motorParent);
        typeParent = findViewById(R.id.typeParent);
        highSpeedParent = findViewById(R.id.highSpeedParent);
        mediumSpeedParent = findViewById(R.id.mediumSpeedParent);
        lowSpeedParent = findViewById(R.id.lowSpeedParent);
        fanSwitchParent = findViewById(R.id.fanSwitchParent);
        address485Parent = findViewById(R.id.address485Parent);
        baudRateParent = findViewById(R.id.baudRateParent);
        checkDigitParent = findViewById(R.id.checkDigitParent);
    }

    @Override
    public void onClick(View v) {
        // Each setting case starts the same ParameterNotMatchedDialog with no extras, so the
        // started screen cannot tell which row was tapped; the Chinese comments name the setting
        // each row stands for.
        switch (v.getId()){
            // The back row finishes the activity and returns to the screen that launched it.
            case R.id.relativeLayout_back:finish();
                break;
            case R.id.motorParent: // 电机类型
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.typeParent: // 风机类型
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.highSpeedParent: // 高风风速
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.mediumSpeedParent: // 中风风速
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.lowSpeedParent: // 低风风速
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.fanSwitchParent: // 风机档位同步开关
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.address485Parent: // 485地址
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.baudRateParent: // 波特率
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
            case R.id.checkDigitParent: // 校验位
                startActivity(new Intent(FanSetActivity.this,ParameterNotMatchedDialog.class));
                break;
        }
    }
}
