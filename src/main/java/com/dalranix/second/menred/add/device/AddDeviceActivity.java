/*
 * Shows a menu of device kinds to add and opens a separate add screen for whichever entry is
 * tapped. onCreate registers this activity as the click listener for six views, and onClick
 * switches on the clicked view's id to choose the screen. The key-panel entry also passes
 * ProtocolID 255 as an extra. Both the back control and the system back key start MainActivity,
 * and the back control also finishes this screen itself.
 */
package com.dalranix.second.menred.add.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.YingShiTypeActivity;

/**
 * 添加设备的好几种类型
 */
public class AddDeviceActivity extends BaseActiivty implements View.OnClickListener {

    View an_jian_parent;//按键面板
    View an_fang_parent;//安防
    View sheng_bi_ke_parent;
    View relativeLayout_back;//后退按钮
    View mrdqlg_center_parent;
    View ying_shi_parent;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        an_jian_parent = findViewById(R.id.an_jian_parent);
        an_fang_parent = findViewById(R.id.an_fang_parent);
        sheng_bi_ke_parent = findViewById(R.id.sheng_bi_ke_parent);
        // Each of these views must exist in activity_add_device, since a null result from
        // findViewById would make setOnClickListener throw.
        an_fang_parent.setOnClickListener(this);
        an_jian_parent.setOnClickListener(this);
        sheng_bi_ke_parent.setOnClickListener(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        mrdqlg_center_parent = findViewById(R.id.mrdqlg_center_parent);
        mrdqlg_center_parent.setOnClickListener(this);
        ying_shi_parent = findViewById(R.id.ying_shi_parent);
        ying_shi_parent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored.
        switch (v.getId()){
            case R.id.an_jian_parent:
                //按键面板
                Intent intent1 = new Intent(AddDeviceActivity.this,AddDeviceSetParametersActivity.class);
                // ProtocolID 255 is passed only on this path; the other add screens are started
                // with no extras.
                intent1.putExtra("ProtocolID",255);
                startActivity(intent1);
                break;
            case R.id.an_fang_parent:
                //安防
                Intent intent = new Intent(AddDeviceActivity.this,AddDeviceForSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.sheng_bi_ke_parent:
                Intent intent2 = new Intent(AddDeviceActivity.this,AddDeviceForShengBiKe.class);
                startActivity(intent2);
                break;
            case R.id.relativeLayout_back:
                // MainActivity is started and then this screen finishes, so it does not stay
                // behind on the back stack.
                Intent intent3 = new Intent(AddDeviceActivity.this, MainActivity.class);
                startActivity(intent3);
                finish();
                break;
            case R.id.mrdqlg_center_parent:
                Intent intent4 = new Intent(AddDeviceActivity.this,AddDeviceForMrdqlgCenter.class);
                startActivity(intent4);
                break;
            case R.id.ying_shi_parent:
                Intent intent5 = new Intent(AddDeviceActivity.this,YingShiTypeActivity.class);
                startActivity(intent5);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, and then MainActivity is started, which matches
        // what the back control does in onClick.
        super.onBackPressed();
        Intent intent = new Intent(AddDeviceActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
