/*
 * Runs the step of the DP1 flow where the user confirms the device has power before moving on to
 * the Wi-Fi reset screen. It takes the XuLieHao and YanZhengMa intent extras and passes them
 * unchanged to DP1ResetWifiActivityjz. The submit button only moves on after the selector has been
 * toggled on, because the click handler keeps the two selected flags in step. The activity
 * registers with EventBus for its whole lifetime so that a CameraBindingSuccessfulEventjz closes
 * it along with the rest of the flow.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.eventjz.CameraBindingSuccessfulEventjz;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DP1ConnectPowerActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View image_select_parent;
    ImageView image_selector;
    View relativeLayout_back;
    TextView submit,xu_lie_hao;
    /**
     * Both stay null until initData runs, and stay null if the caller sent no such extra. They are
     * forwarded as they are in either case.
     */
    String xuLieHao=null,yanZhengMa=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp1_connect_power_activity);
        EventBus.getDefault().register(this);
        // initView must run before initListener, which attaches listeners to those views. initData
        // must run before setData, which reads the fields it fills.
        initView();
        initListener();
        initData();
        setData();
    }

    private void setData() {
        // The label is only replaced when xuLieHao is non-empty; otherwise the layout's own text
        // stays. For example, "ABC" becomes "DP1(ABC)".
        if((xuLieHao!=null)&&(xuLieHao.length()>0)) {
            xu_lie_hao.setText("DP1(" + xuLieHao + ")");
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
        relativeLayout_back= findViewById(R.id.relativeLayout_back);
        image_select_parent=findViewById(R.id.image_select_parent);
        image_selector= (ImageView) findViewById(R.id.image_selector);
        xu_lie_hao= (TextView) findViewById(R.id.xu_lie_hao);
        submit= (TextView) findViewById(R.id.submit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_select_parent:
                // Flips both flags together, so submit's selected state always mirrors the
                // selector. The submit branch below uses that state as its gate.
                if (image_selector .isSelected()){
                    image_selector .setSelected(false);
                    submit.setSelected(false);
                }else {
                    image_selector .setSelected(true);
                    submit.setSelected(true);
                }
                break;
            case R.id.submit:
                if (!submit.isSelected()){
                    Toast.makeText(this,"请确保已经通电！",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(this, DP1ResetWifiActivityjz.class);
                    // The same keys are reused so the next screen's initData can read them the
                    // same way.
                    intent.putExtra("XuLieHao",xuLieHao);
                    intent.putExtra("YanZhengMa",yanZhengMa);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 成功绑定摄像头后
     * @param mCameraBindingSuccessfulEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEventjz mCameraBindingSuccessfulEvent) {
        // Runs on the main thread, so finish() is called safely from the UI thread whichever
        // thread posted the event.
        finish();
    }
}
