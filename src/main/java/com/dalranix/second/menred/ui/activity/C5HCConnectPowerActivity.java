/*
 * Power-confirmation step of the C5HC camera-binding flow: it shows the serial from the XuLieHao
 * extra and only lets submit through after the user ticks a checkbox-style image. Submit forwards
 * XuLieHao and YanZhengMa to C5HCResetWifiActivity. The activity stays subscribed to EventBus from
 * onCreate to onDestroy and closes itself on a CameraBindingSuccessfulEvent, so a successful bind
 * removes it from the back stack.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C5HCConnectPowerActivity extends BaseActiivty implements View.OnClickListener {

    String TAG = "C5HCConnectPowerActivity";

    View relativeLayout_back, image_select_parent;
    ImageView image_selector;
    TextView xu_lie_hao, submit;

    /**
     * Copied from the intent extras; either may be null and is forwarded unchanged.
     */
    String xuLieHao = null;
    String yanZhengMa = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c5hc_connect_power_activity);
        // Paired with unregister in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Must run before setData, which reads xuLieHao to build the label.
        initData();
        setData();
    }

    private void setData() {
        // The label is set only when a serial is present, e.g. "C5HC(123)" for serial 123.
        if (xuLieHao != null && xuLieHao.length() > 0) {
            xu_lie_hao.setText("C5HC(" + xuLieHao + ")");
        }
    }

    private void initData() {
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        image_select_parent.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_select_parent = findViewById(R.id.image_select_parent);
        image_selector = (ImageView) findViewById(R.id.image_selector);
        xu_lie_hao = (TextView) findViewById(R.id.xu_lie_hao);
        submit = (TextView) findViewById(R.id.submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_select_parent:
                // Flips image_selector and submit together; submit's selected state is the flag
                // the submit case checks.
                if (image_selector.isSelected()) {
                    image_selector.setSelected(false);
                    submit.setSelected(false);
                } else {
                    image_selector.setSelected(true);
                    submit.setSelected(true);
                }
                break;
            case R.id.submit:
                if (submit.isSelected()) {
                    // Unlike the C4X screen, no type extra is added here.
                    Intent intent = new Intent(C5HCConnectPowerActivity.this, C5HCResetWifiActivity.class);
                    intent.putExtra("XuLieHao", xuLieHao);
                    intent.putExtra("YanZhengMa", yanZhengMa);
                    startActivity(intent);
                } else {
                    // Not ticked: a fixed short toast and no navigation.
                    Toast.makeText(C5HCConnectPowerActivity.this, "请确保已经通电！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent cameraBindingSuccessfulEvent) {
        finish();
    }
}
