/*
 * Shows a DP1 step screen that carries the XuLieHao and YanZhengMa strings from the launching
 * intent, shows the first in the title, and lets submit open DP1ResetWifiActivity only while the
 * toggle is on. The toggle's selected state is mirrored onto the submit view, which then serves as
 * the gate. The screen stays on EventBus from onCreate to onDestroy and finishes itself when a
 * CameraBindingSuccessfulEvent arrives.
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

public class DP1ConnectPowerActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View image_select_parent;
    ImageView image_selector;
    TextView xu_lie_hao,submit;
    /**
     * Both stay null when the extras are missing; they are passed to the next screen unchanged.
     */
    String xuLieHao=null;
    String yanZhengMa=null;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp1_connect_power_activity);
        EventBus.getDefault().register(this);
        initView();
        // initView must run before initListener, which attaches listeners to the views it finds.
        initListener();
        initData();
        setData();
    }

    /**
     * The title is set only for a non-empty value, e.g. "A1B2" gives "DP1(A1B2)"; otherwise the
     * layout's own text stays.
     */
    private void setData() {
       if (xuLieHao!=null&&xuLieHao.length()>0){
           xu_lie_hao.setText("DP1("+xuLieHao+")");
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
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        image_select_parent=findViewById(R.id.image_select_parent);
        image_selector=findViewById(R.id.image_selector);
        xu_lie_hao=findViewById(R.id.xu_lie_hao);
        submit=findViewById(R.id.submit);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.image_select_parent:
                // Flips image_selector and submit together, so submit's selected flag always
                // matches the toggle.
                boolean selected = image_selector.isSelected();
                if (selected){
                    image_selector.setSelected(false);
                    submit.setSelected(false);
                }else {
                    image_selector.setSelected(true);
                    submit.setSelected(true);
                }
                break;
            case R.id.submit:
                // submit's selected flag is the gate: while unselected, a toast is shown and the
                // screen stays.
                boolean selected2 = submit.isSelected();
                if (selected2){
                    Intent intent=new Intent(this,DP1ResetWifiActivity.class);
                    intent.putExtra("XuLieHao",xuLieHao);
                    intent.putExtra("YanZhengMa",yanZhengMa);
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"请确保已经通电！",Toast.LENGTH_SHORT).show();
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
     * Closes this screen whenever any CameraBindingSuccessfulEvent arrives, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent event) {
        finish();
    }
}
