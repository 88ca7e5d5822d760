/*
 * A top-right popup menu with two entries for a device: messages and settings. It reads the serial
 * string under Contact.YsDeviceSn and a serialized "Device" from its launching intent before
 * wiring the two text views. Each entry forwards those values to its screen and then closes the
 * popup.
 */
package com.dalranix.second.menred.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.C6TCMessageActivity;
import com.dalranix.second.menred.ui.activity.C6TCSettingActivity;
import com.dalranix.second.menred.util.Contact;

public class C6TCMoreMessageDialog extends BaseActiivty implements View.OnClickListener {
    public TextView messageText;//消息
    public TextView settingText;//设置
    public String ysDeviceSn = null;//猫眼的云视通Sn
    public ProjectListResponse.Device mDevice;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
        setContentView(R.layout.activity_c6tc_more_message_dialog);
        initData();
        initView();
        initListener();
    }


    private void initData() {
        // getStringExtra yields null when the extra is absent, and that null is forwarded
        // unchanged.
        ysDeviceSn = getIntent().getStringExtra(Contact.YsDeviceSn);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        messageText.setOnClickListener(this);
        settingText.setOnClickListener(this);
    }

    private void initView() {
        messageText = (TextView) findViewById(R.id.messageText);
        settingText = (TextView) findViewById(R.id.settingText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messageText:
                // The message screen receives only the serial, not the device object.
                Intent intent = new Intent(C6TCMoreMessageDialog.this, C6TCMessageActivity.class);
                intent.putExtra(Contact.YsDeviceSn, ysDeviceSn);
                startActivity(intent);
                // Closing the popup after launching keeps it off the back stack; the settings
                // branch does the same.
                finish();
                break;
            case R.id.settingText:
                // The settings screen gets both the device and the serial.
                Intent intent2 = new Intent(C6TCMoreMessageDialog.this, C6TCSettingActivity.class);
                intent2.putExtra("Device", mDevice);
                intent2.putExtra(Contact.YsDeviceSn, ysDeviceSn);
                startActivity(intent2);
                finish();
                break;
        }
    }
}
