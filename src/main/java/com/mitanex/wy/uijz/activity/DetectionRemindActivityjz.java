/*
 * Shows a detection reminder screen whose only control is a back button. On creation it reads a
 * serialized ProjectListResponse.Device from the "Device" extra into mDevice.
 */
package com.mitanex.wy.uijz.activity;

import android.os.Bundle;
import android.view.View;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class DetectionRemindActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;
    /**
     * Null until initData runs, and null if no "Device" extra was supplied.
     */
    ProjectListResponse.Device mDevice = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detection_remind_activity);
        initView();
        intListener();
        initData();
    }

    private void initData() {
        // The cast throws a ClassCastException if the extra holds a different Serializable type.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void intListener() {
        relativeLayout_back.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back= findViewById(R.id.relativeLayout_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            default:
                break;
        }
    }
}
