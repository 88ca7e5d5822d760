/*
 * Shows the camera name taken from the "Device" extra and opens three sub-screens. Renaming goes
 * through EditCameraNameActivity, which receives the serial from the Contact.YsDeviceSn extra and
 * hands the new name back as an activity result.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.Contact;
import com.video.setting.EditCameraNameActivity;

/**
 * C6TC 设置界面: the camera's name (rename), its basic information and its battery.
 */
public class C6TCSettingActivity extends BaseActiivty implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the rename editor's answer.
     */
    private static final int EDIT_NAME = 1;

    View relativeLayout_back; // 返回
    View camera_name_parent; // 名称
    TextView camera_name;
    View basic_information_parent; // 基本信息
    View battery_management_parent; // 电量管理

    ProjectListResponse.Device mDevice = null;
    String ysDeviceSn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_setting_activity);
        // Views have to be found before initListener attaches the click handlers to them.
        initView();
        initListener();
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        ysDeviceSn = getIntent().getStringExtra(Contact.YsDeviceSn);
        // Without a Device extra the name keeps whatever text the layout gives it.
        if (mDevice != null) {
            camera_name.setText(mDevice.getName());
        }
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        camera_name_parent = findViewById(R.id.camera_name_parent);
        camera_name = findViewById(R.id.camera_name);
        basic_information_parent = findViewById(R.id.basic_information_parent);
        battery_management_parent = findViewById(R.id.battery_management_parent);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        camera_name_parent.setOnClickListener(this);
        basic_information_parent.setOnClickListener(this);
        battery_management_parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.camera_name_parent:
                Intent edit = new Intent(this, EditCameraNameActivity.class);
                edit.putExtra("DeviceSerial", ysDeviceSn);
                // The current label is passed rather than mDevice's name, so the editor starts
                // from a name already changed on this screen.
                edit.putExtra("DeviceName", camera_name.getText().toString());
                startActivityForResult(edit, EDIT_NAME);
                break;
            case R.id.basic_information_parent:
                Intent information = new Intent(this, C6TCBasicInformationActivity.class);
                // The same Device object read from the intent is handed to the information screen.
                information.putExtra("Device", mDevice);
                startActivity(information);
                break;
            case R.id.battery_management_parent:
                startActivity(new Intent(this, C6TCBatteryManagementActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data changes the label; mDevice itself keeps its old
        // name.
        if (requestCode == EDIT_NAME && resultCode == Activity.RESULT_OK && data != null) {
            camera_name.setText(data.getStringExtra("DeviceName"));
        }
    }
}
