/*
 * Shows the DP1 camera's WiFi reset step and passes the serial number and verification code it was
 * started with on to C6TCBingProjectActivity, tagged with the Dp1 camera type. It registers on the
 * EventBus in onCreate and unregisters in onDestroy, so a CameraBindingSuccessfulEvent posted
 * while it is alive closes it.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.YingShiTypeEnum;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重置WiFi界面
 */
public class DP1ResetWifiActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    TextView submit;
    //设备序列号
    String xuLieHao = null;
    String yanZhengMa = null;// 验证码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp1_reset_wifi_activity);
        // Registration happens before any click can start the next screen, so a binding success
        // event posted later cannot be missed.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Either extra is null when the caller did not put it, and that null is forwarded
        // unchanged on submit.
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        submit = (TextView) findViewById(R.id.submit);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.submit:
                // Submit does not finish this screen, which stays on the back stack until the back
                // button or a binding success event closes it.
                Intent intent = new Intent(this, C6TCBingProjectActivity.class);
                //设备序列号
                intent.putExtra("XuLieHao",xuLieHao);
                //验证码
                intent.putExtra("YanZhengMa",yanZhengMa);
                //萤石云摄像机的类型名
                intent.putExtra("YingShiType", YingShiTypeEnum.Dp1.name());
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent event) {
        finish();
    }

}
