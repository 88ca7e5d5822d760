/*
 * Screen that shows the about layout and reads the serializable Device object passed in the
 * launching intent under the key "Device". It closes when the back area is tapped. onCreate sets
 * the layout, then finds the view, then wires the click listener, then reads the intent, in that
 * order.
 */
package com.mitanex.wy.uijz.activity;

import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class AboutActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private View relativeLayout_back;

    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.relativeLayout_back) {
            finish();
        }
    }
}
