/*
 * Lets the user pick a delay for a scene's door-lock action and sends it back to the calling
 * screen. The calling screen passes a DeviceOperationData extra holding a function type and a
 * device list. Tapping the delay field opens SelectDelayDialog for a result (request code 0), and
 * the chosen text is shown in the field. Tapping back turns that text into seconds, writes it to
 * every device in the list, and returns a new DeviceOperationData with the same function type and
 * list as RESULT_OK.
 */
package com.dalranix.second.menred.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectDelayDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.scene.DeviceOperationData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoorLockParamSettingActivity extends AppCompatActivity implements View.OnClickListener {

    TextView SelectYanShi;
    View relativeLayout_back;
    DeviceOperationData deviceOperationData;
    /**
     * Stays an empty list when the extra is missing, so the delay loop has nothing to change and
     * the result holds a null function type.
     */
    List<ProjectListResponse.Device> dataList = new ArrayList<>();
    String mFunctionType;//开关，七彩灯两个特殊类型,门锁，触控


    /**
     * 秒和分  在多语言里设置
     */
    private String second;
    private String minute;

    @Override
    protected void attachBaseContext(Context newBase) {
            // Wraps the base context so resources load through MyContextWrapper.
            super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_lock_param_setting);

        // The unit strings must be loaded before any delay text is compared against them.
        initData();

        SelectYanShi = findViewById(R.id.SelectYanShi);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        SelectYanShi.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);

        deviceOperationData = (DeviceOperationData) getIntent().getSerializableExtra("DeviceOperationData");
        if(deviceOperationData!=null) {
            mFunctionType = deviceOperationData.getFucntion();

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
                startActivityForResult(new Intent(this, SelectDelayDialog.class),0);
                break;
            case R.id.relativeLayout_back:
                mSetDeviceDelay(SelectYanShi.getText().toString());

                DeviceOperationData deviceOperationData = new DeviceOperationData();
                deviceOperationData.setFucntion(mFunctionType);
                deviceOperationData.setAdapterDataList(dataList);

                Intent data = new Intent();
                data.putExtra("DeviceOperationData", deviceOperationData);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The dialog returns the chosen label under "selecttext"; a missing extra
                    // leaves the field as it was.
                    String s = data.getStringExtra("selecttext");
                    if (s != null) {
                        SelectYanShi.setText(s);
                    }
                }
                break;
        }
    }

    /**
     * The label is compared against each number joined with the localized unit, e.g. "1"+minute
     * gives 60 and "10"+minute gives 600. The label does not change inside the loop, so either
     * every device gets the same delay or none does.
     */
    private void mSetDeviceDelay(String DelayValue) {


        Iterator<ProjectListResponse.Device> iterator = dataList.iterator();
        ProjectListResponse.Device device;
        while (iterator.hasNext()) {
            if (DelayValue.equals("0"+second)) {
                device = iterator.next();
                device.setDelay(0);
                continue;
            }

            if (DelayValue.equals("30"+second)) {
                device = iterator.next();
                device.setDelay(30);
                continue;
            }

            if (DelayValue.equals("1"+minute)) {
                device = iterator.next();
                device.setDelay(60);
                continue;
            }


            if (DelayValue.equals("3"+minute)) {
                device = iterator.next();
                device.setDelay(180);
                continue;
            }

            if (DelayValue.equals("5"+minute)) {
                device = iterator.next();
                device.setDelay(300);
                continue;
            }

            if (DelayValue.equals("10"+minute)) {
                device = iterator.next();
                device.setDelay(600);
                continue;
            }

            // 未匹配到任何延时值，停止遍历
            break;
        }


    }
}
