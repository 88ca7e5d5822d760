/*
 * Shows messages for one device. It reads the device serial from the starting intent under the
 * Contact.YsDeviceSn key, sets itself as click listener for the back and more controls, and
 * finishes when back is tapped.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.Contact;

public class C6TCMessageActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back,image_more_parent;

    /**
     * Null when the starting intent carries no extra under that key.
     */
    private String ysDeviceSn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6tc_message_activity);

        initData();
        initView();
        initListener();
    }

    private void initData() {
        ysDeviceSn = getIntent().getStringExtra(Contact.YsDeviceSn);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        image_more_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        image_more_parent = findViewById(R.id.image_more_parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
}
