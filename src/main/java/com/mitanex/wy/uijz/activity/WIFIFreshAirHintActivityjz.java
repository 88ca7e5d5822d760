/*
 * Shows a hint screen before WiFi fresh-air unit setup. The back control finishes it, and the
 * next-step control starts WifiFreshAirConfigActivityjz. iniView binds both views before
 * initListener sets this activity as their shared click listener.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;

/**
 * **********************************
 *
 * @Description: 配置WIFI新风机提示界面
 * **********************************
 */
public class WIFIFreshAirHintActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    View next_step_parent;   //下一步骤

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_fresh_air_hint_activity);
        iniView();
        initListener();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        next_step_parent.setOnClickListener(this);
    }

    private void iniView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        next_step_parent = findViewById(R.id.next_step_parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                this.finish();
                break;
            case R.id.next_step_parent:
                // No finish call follows, so this hint screen stays on the back stack and leaving
                // the config screen returns here.
                startActivity(new Intent(WIFIFreshAirHintActivityjz.this, WifiFreshAirConfigActivityjz.class));
                break;
        }
    }
}
