/*
 * Holds one step of the camera binding flow. It only forwards the "XuLieHao" and "YanZhengMa"
 * extras it received to the next screen. It closes itself when a CameraBindingSuccessfulEvent is
 * delivered on the main thread.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * C5HC camera: the step that tells the user to reset the camera's Wi-Fi; submit goes on to
 * C5HCConnectWifiActivity with the serial number and verification code. Closes once the camera is bound.
 */
public class C5HCResetWifiActivity extends BaseActiivty implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c5hc_reset_wifi_activity);
        // Registered for the whole life of the screen so the binding event can close this step
        // even while a later screen is on top; the unregister in onDestroy balances it.
        EventBus.getDefault().register(this);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relativeLayout_back) {
            finish();
        } else if (v.getId() == R.id.submit) {
            Intent intent = new Intent(this, C5HCConnectWifiActivity.class);
            // Both values are passed on unchanged; an extra that was never supplied is passed on
            // as null.
            intent.putExtra("XuLieHao", getIntent().getStringExtra("XuLieHao"));
            intent.putExtra("YanZhengMa", getIntent().getStringExtra("YanZhengMa"));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent event) {
        finish();
    }
}
