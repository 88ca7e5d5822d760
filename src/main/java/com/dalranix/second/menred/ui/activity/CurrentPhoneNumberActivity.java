/*
 * Shows the phone number passed in the "PhoneNumber" extra and has a button that opens
 * ChangePhoneNumberActivity with that same number. From onCreate to onDestroy it is subscribed on
 * the default EventBus, so an UpdateMobileEvent posted while it is alive closes it.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.UpdateMobileEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentPhoneNumberActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    TextView current_phone_number;
    TextView change_phone_number;
    String phoneNumber=null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);

        initView();
        initListener();
        getData();
        setData();
    }
    /**
     * MAIN mode delivers on the UI thread, so calling finish() here is allowed; any non-null event
     * closes the screen, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMobileEvent(UpdateMobileEvent updateMobileEvent){
        if(updateMobileEvent!=null){
            finish();
        }

    }
    private void getData() {
        // Null when the caller passed no extra; setCurrentPhone then leaves the layout's own text
        // in place.
        phoneNumber=getIntent().getStringExtra("PhoneNumber");

    }
    private void setData() {
        setCurrentPhone();

    }
    private void setCurrentPhone() {
        if(phoneNumber!=null){
            current_phone_number.setText(phoneNumber);
        }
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
        setContentView(R.layout.current_phone_number_activity);

        relativeLayout_back=findViewById(R.id.relativeLayout_back);

        current_phone_number=findViewById(R.id.current_phone_number);
        change_phone_number=findViewById(R.id.change_phone_number);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.change_phone_number:
                Intent i=new Intent(this,ChangePhoneNumberActivity.class);
                // Forwards the number unchanged, including null when none was passed in.
                i.putExtra("PhoneNumber",phoneNumber);
                startActivity(i);
                break;
        }
    }
}
