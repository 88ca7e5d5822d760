/*
 * Runs the DP1 Wi-Fi reset step, whose only action forwards the user to C6TCBingProjectActivityjz.
 * It passes on the XuLieHao and YanZhengMa extras it received and adds YingShiType set to the Dp1
 * constant. Like the previous step, it subscribes to EventBus between onCreate and onDestroy and
 * finishes when a CameraBindingSuccessfulEventjz arrives.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.CameraBindingSuccessfulEventjz;
import com.mitanex.wy.jz.YingShiTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DP1ResetWifiActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    TextView submit;
    String xuLieHao=null,yanZhengMa=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp1_reset_wifi_activity);
        // Registration is paired with unregister in onDestroy. Without it, the binding-success
        // event would not close this screen.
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
        xuLieHao = getIntent().getStringExtra("XuLieHao");
        yanZhengMa = getIntent().getStringExtra("YanZhengMa");
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        submit= (TextView) findViewById(R.id.submit);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.submit:
                Intent intent=new Intent(this, C6TCBingProjectActivityjz.class);
                intent.putExtra("XuLieHao",xuLieHao);
                intent.putExtra("YanZhengMa",yanZhengMa);
                // name() yields the constant's identifier as a string, so the receiver can rebuild
                // the enum with YingShiTypeEnum.valueOf.
                intent.putExtra("YingShiType", YingShiTypeEnum.Dp1.name());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 成功绑定摄像头后
     * @param mCameraBindingSuccessfulEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEventjz mCameraBindingSuccessfulEvent) {
        // Closes this step once binding succeeds, so back navigation does not return to it.
        finish();
    }
}
