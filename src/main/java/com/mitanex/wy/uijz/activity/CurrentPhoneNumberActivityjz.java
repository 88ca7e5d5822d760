/*
 * Shows the phone number passed in the "PhoneNumber" extra. Tapping the change label opens
 * ChangePhoneNumberActivityjz and forwards the same extra. The screen registers with the default
 * EventBus in onCreate and unregisters in onDestroy, so while it lives any UpdateMobileEventjz
 * closes it.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.UpdateMobileEventjz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentPhoneNumberActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    TextView current_phone_number,change_phone_number;
    String phoneNumber = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_phone_number_activity);
        // EventBus requires at least one public @Subscribe method on a registered class.
        // receiveUpdateMobileEvent fills that role and is delivered on the main thread.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        getData();
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMobileEvent(UpdateMobileEventjz updateMobileEvent) {
        // Any non-null event closes this screen; its contents are not read.
        if (updateMobileEvent != null) {
            finish();
        }
    }

    private void getData() {
        // Null when the extra is absent, in which case setCurrentPhone leaves the layout's own
        // text in place.
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
    }

    private void setData() {
        setCurrentPhone();
    }

    private void setCurrentPhone() {
        if (phoneNumber != null)
            current_phone_number.setText(phoneNumber);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        change_phone_number.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        current_phone_number = findViewById(R.id.current_phone_number);
        change_phone_number = findViewById(R.id.change_phone_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.change_phone_number:
                Intent intent = new Intent(this, ChangePhoneNumberActivityjz.class);
                // Forwards the value as received, which may be null.
                intent.putExtra("PhoneNumber", phoneNumber);
                startActivity(intent);
                break;
        }
    }
}
