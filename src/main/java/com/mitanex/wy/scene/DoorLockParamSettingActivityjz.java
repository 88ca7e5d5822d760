/*
 * Lets the user pick a delay for a scene's devices and hands the device list back to the calling
 * screen. onCreate reads a DeviceOperationDatajz extra holding a function type and device list.
 * Tapping SelectYanShi opens SelectDelayDialogjz for a result, and its "selecttext" string is
 * shown in that view. Tapping back turns the shown text into seconds on the devices, then returns
 * a new DeviceOperationDatajz with RESULT_OK.
 */
package com.mitanex.wy.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectDelayDialogjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.entityjz.scene.DeviceOperationDatajz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class DoorLockParamSettingActivityjz extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    TextView SelectYanShi;
    View relativeLayout_back;
    DeviceOperationDatajz deviceOperationData;
    String mFunctionType;
    /**
     * Starts empty, so the delay loop does nothing when no extra arrives; the result then carries
     * an empty list and a null function.
     */
    List<ProjectListResponse.Device> dataList = new ArrayList<>();
    /**
     * Localized unit suffixes filled by initData; mSetDeviceDelay matches the shown text against a
     * number followed by one of these.
     */
    private String second;
    private String minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_lock_param_setting);
        initData();
        SelectYanShi = findViewById(R.id.SelectYanShi);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        SelectYanShi.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        // The extra may be absent, in which case the fields keep their defaults.
        deviceOperationData = (DeviceOperationDatajz) getIntent().getSerializableExtra("DeviceOperationData");
        if (deviceOperationData != null) {
            mFunctionType = deviceOperationData.getFucntion();
            // The delays are later set on the devices of this list, which is then sent back in the
            // result.
            dataList = deviceOperationData.getAdapterDataList();
        }
    }

    private void initData() {
        second = MyApplication.context.getString(R.string.second);
        minute = MyApplication.context.getString(R.string.minute);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SelectYanShi:
                Intent intent = new Intent(this, SelectDelayDialogjz.class);
                // Request code 0 is the only one onActivityResult acts on.
                startActivityForResult(intent, 0);
                break;
            case R.id.relativeLayout_back:
                //设置延时
                mSetDeviceDelay(SelectYanShi.getText().toString());
                DeviceOperationDatajz deviceOperationJsonData = new DeviceOperationDatajz();
                deviceOperationJsonData.setFucntion(mFunctionType);
                deviceOperationJsonData.setAdapterDataList(dataList);
                Intent dataIntent = new Intent();
                dataIntent.putExtra("DeviceOperationData", deviceOperationJsonData);
                setResult(RESULT_OK, dataIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    // A missing extra leaves the previously shown text in place.
                    String stringExtra = data.getStringExtra("selecttext");
                    if (stringExtra != null) {
                        SelectYanShi.setText(stringExtra);
                    }
                }
            }
        }
    }

    /**
     * Converts the label to seconds and sets that same value on each device, e.g. "3" followed by
     * the minute string gives 180 (3 × 60). Text matching none of the six labels leaves every
     * delay as it was.
     */
    private void mSetDeviceDelay(final String selecttext) {
        for (ProjectListResponse.Device device : dataList) {
            if (selecttext.equals("0" + second)) {
                device.setDelay(0);
            }
            if (selecttext.equals("30" + second)) {
                device.setDelay(30);
            }
            if (selecttext.equals("1" + minute)) {
                device.setDelay(60);
            }
            if (selecttext.equals("3" + minute)) {
                device.setDelay(180);
            }
            if (selecttext.equals("5" + minute)) {
                device.setDelay(300);
            }
            if (selecttext.equals("10" + minute)) {
                device.setDelay(600);
            }
        }
    }
}
