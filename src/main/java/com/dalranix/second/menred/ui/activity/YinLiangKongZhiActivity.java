/*
 * Shows a back button and two entries that open BindXiaoBaiActivity or BindRuoQiActivity; each
 * entry starts the chosen screen while this one stays on the back stack.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class YinLiangKongZhiActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    View go_to_bind_xiao_bai;
    View go_to_bind_ruo_qi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        go_to_bind_xiao_bai = findViewById(R.id.go_to_bind_xiao_bai);
        go_to_bind_ruo_qi = findViewById(R.id.go_to_bind_ruo_qi);
        relativeLayout_back.setOnClickListener(this);
        go_to_bind_xiao_bai.setOnClickListener(this);
        go_to_bind_ruo_qi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            // The braces give each case its own scope, so both branches can declare a local named
            // intent.
            case R.id.go_to_bind_xiao_bai:
            {
                Intent intent = new Intent(this, BindXiaoBaiActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.go_to_bind_ruo_qi:
            {
                Intent intent = new Intent(this, BindRuoQiActivity.class);
                startActivity(intent);
                break;
            }
        }
    }


    /**
     * Replaces the base context with the one returned by MyContextWrapper.wrap when the activity
     * attaches, so context and resource lookups of this screen go through the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
