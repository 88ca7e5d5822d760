/*
 * Asks the user to confirm that the C6TC device has power before continuing to
 * C6TCResetWifiActivity. The serial passed in is shown in the title. Tapping the image toggles a
 * confirmation that submit checks; submit either forwards both incoming extras or shows a toast. A
 * CameraBindingSuccessfulEvent later in the flow closes the screen.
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

public class C6TCConnectPowerActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back,image_select_parent;
    ImageView image_selector;
    TextView xu_lie_hao,submit;
    String xuLieHao = null;
    String yanZhengMa = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_connect_power_activity);

        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        setData();
    }

    /**
     * Shows the serial in the title, e.g. "ABC123" appears as C6TC(ABC123); a null or empty value
     * leaves the layout's own text.
     */
    private void setData() {
        if (xuLieHao != null && xuLieHao.length() > 0){
            xu_lie_hao.setText("C6TC("+xuLieHao+")");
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
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;

            // Keeps submit's selected state equal to the image's, so submit's state serves as the
            // power confirmation.
            case R.id.image_select_parent:
                if (image_selector.isSelected()){
                    image_selector.setSelected(false);
                    submit.setSelected(false);
                }else {
                    image_selector.setSelected(true);
                    submit.setSelected(true);
                }
                break;

            case R.id.submit:
                // Only a selected submit moves on and passes both extras to the reset screen;
                // otherwise a toast asks the user to make sure the device is powered.
                if (submit.isSelected()){
                    Intent intent = new Intent(this,C6TCResetWifiActivity.class);
                    intent.putExtra("XuLieHao",xuLieHao);
                    intent.putExtra("YanZhengMa",yanZhengMa);
                    startActivity(intent);
                }else {
                    Toast.makeText(C6TCConnectPowerActivity.this, "请确保已经通电！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and closes this screen once binding has succeeded further along the
     * flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent e){
        finish();
    }
}
