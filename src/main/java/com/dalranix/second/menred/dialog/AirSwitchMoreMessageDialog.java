/*
 * A popup menu anchored at the top right that offers four actions for the device passed in the
 * "Device" extra. onCreate sizes the window and inflates the layout. It then finds the four item
 * views and registers this class as their click listener. Last, getData reads the device and may
 * hide the leakage-check item, based on the device's "model" data point. Each click forwards the
 * same device to a detail screen and closes the popup, except the three-phase item, which first
 * checks the model value and can show a toast instead.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.AirSwitchWarningMessageActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.ElectricLeakageCheckActivity;
import com.dalranix.second.menred.ui.activity.PowerLimitActivity;
import com.dalranix.second.menred.ui.activity.SanXiangXinXi;

public class AirSwitchMoreMessageDialog extends BaseActiivty implements View.OnClickListener {
    ProjectListResponse.Device mDevice;
    View first_item_parent;//功率上限
    View second_item_parent;//漏电检测
    View three_item_parent;//报警短信
    View fourth_item_parent;//三相信息
    private String notHaveThreePhaseInformation;//无三项信息

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;//设置布局宽
        getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;//显示在右上角
        setContentView(R.layout.air_switch_more_mesage_activity);
        initView();
        initListener();
        getData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context becomes the one returned by MyContextWrapper.wrap, so this screen's
        // resources are resolved through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Runs after initView because it may change the visibility of second_item_parent. The model
     * value is found by mapping the name "model" to a data-point id and then reading that id's
     * data; a null or empty value skips the check.
     */
    private void getData() {
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        // This text comes from the application context, not from this activity's wrapped context.
        notHaveThreePhaseInformation = MyApplication.context.getString(R.string.notHaveThreePhaseInformation);
        int model_dpId = mDevice.getDpIDByDpName("model");
        Object model_Value = mDevice.getDpDataByDpID(model_dpId);
        if (model_Value != null)
            if (!model_Value.toString().equals(""))
                if ((int) (Double.parseDouble(model_Value.toString())) == 0) {
                    second_item_parent.setVisibility(View.GONE);
                }
    }

    private void initListener() {
        first_item_parent.setOnClickListener(this);
        second_item_parent.setOnClickListener(this);
        three_item_parent.setOnClickListener(this);
        fourth_item_parent.setOnClickListener(this);
    }

    private void initView() {
        first_item_parent = findViewById(R.id.first_item_parent);
        second_item_parent = findViewById(R.id.second_item_parent);
        three_item_parent = findViewById(R.id.three_item_parent);
        fourth_item_parent = findViewById(R.id.fourth_item_parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_item_parent://功率上限
                Intent intent = new Intent(AirSwitchMoreMessageDialog.this, PowerLimitActivity.class);
                intent.putExtra("Device", mDevice);
                startActivity(intent);
                // finish() closes the popup so that Back from the opened screen does not return to
                // it. The second and third items do the same.
                finish();
                break;
            case R.id.second_item_parent://漏电检测
                Intent intent1 = new Intent(AirSwitchMoreMessageDialog.this, ElectricLeakageCheckActivity.class);
                intent1.putExtra("Device", mDevice);
                startActivity(intent1);
                finish();
                break;
            case R.id.three_item_parent://报警短信
                Intent intent2 = new Intent(AirSwitchMoreMessageDialog.this, AirSwitchWarningMessageActivity.class);
                intent2.putExtra("Device", mDevice);
                startActivity(intent2);
                finish();
                break;
            case R.id.fourth_item_parent://三相信息
                int model_dpId = mDevice.getDpIDByDpName("model");
                Object model_Value = mDevice.getDpDataByDpID(model_dpId);
                if (model_Value != null && !model_Value.toString().equals("")) {
                    // Only a truncated model value of 2 opens the three-phase screen: "2.0" opens
                    // it, while "3" shows the toast. Both toast branches leave the popup open.
                    if ((int) Double.parseDouble(model_Value.toString()) == 2) {
                        Intent intent3 = new Intent(AirSwitchMoreMessageDialog.this, SanXiangXinXi.class);
                        intent3.putExtra("Device", mDevice);
                        startActivity(intent3);
                        finish();
                    } else {
                        Toast.makeText(this, notHaveThreePhaseInformation, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, notHaveThreePhaseInformation, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
