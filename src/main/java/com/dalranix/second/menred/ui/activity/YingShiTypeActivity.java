/*
 * Lets the user pick one of four camera models and opens YingShiSerialNumberActivity with that
 * model's YingShiTypeEnum constant name in the Name extra. The receiving screen compares this
 * extra against the same enum names, so renaming a constant changes what both screens match.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.YingShiTypeEnum;

public class YingShiTypeActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View c6tc_parent;
    View c4x_parent;
    View c5hc_parent;
    View dp1_parent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ying_shi_type_activity);
        // initView must run first because initListener attaches this activity as click listener to
        // the views it finds.
        initView();
        initListener();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        c6tc_parent.setOnClickListener(this);
        c4x_parent.setOnClickListener(this);
        c5hc_parent.setOnClickListener(this);
        dp1_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        c6tc_parent = findViewById(R.id.c6tc_parent);
        c4x_parent = findViewById(R.id.c4x_parent);
        c5hc_parent = findViewById(R.id.c5hc_parent);
        dp1_parent = findViewById(R.id.dp1_parent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.c6tc_parent:
                //C6TC
                gotoYingShiSerialNumberActivity(YingShiTypeEnum.C6TC.name());
                break;
            case R.id.c4x_parent:
                //C4x
                gotoYingShiSerialNumberActivity(YingShiTypeEnum.C4x.name());
                break;
            case R.id.c5hc_parent:
                //C5HC
                gotoYingShiSerialNumberActivity(YingShiTypeEnum.C5HC.name());
                break;
            case R.id.dp1_parent:
                //DP1
                gotoYingShiSerialNumberActivity(YingShiTypeEnum.Dp1.name());
                break;

        }
    }

    /**
     * The Name key must match the key YingShiSerialNumberActivity reads with getStringExtra; this
     * screen stays open beneath it.
     */
    private void gotoYingShiSerialNumberActivity(String name) {
        Intent intent = new Intent(YingShiTypeActivity.this, YingShiSerialNumberActivity.class);
        intent.putExtra("Name", name);
        startActivity(intent);

    }
}
