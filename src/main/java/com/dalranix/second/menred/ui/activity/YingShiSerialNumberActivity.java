/*
 * Collects a serial number and a verification code for the camera model named by the Name extra,
 * shows that model's image, and on submit forwards both values to the power-up screen for that
 * model. The name must equal one of the YingShiTypeEnum constant names C6TC, C4x, C5HC or Dp1; any
 * other or missing name leaves the image unchanged and makes submit do nothing after validation.
 * The activity stays subscribed to EventBus from onCreate to onDestroy and closes itself when a
 * CameraBindingSuccessfulEvent arrives, so it leaves the back stack once a later screen reports a
 * successful binding.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.YingShiTypeEnum;
import com.dalranix.second.menred.event.CameraBindingSuccessfulEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YingShiSerialNumberActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    View submit;
    ImageView product_image;
    EditText edit_xu_lie_hao;
    EditText edit_yan_zheng_ma;
    private String pleaseEnterTheVerificationCode;
    private String pleaseEnterSerialNumber;
    /**
     * Model name from the launching intent; null when the extra is absent.
     */
    String name = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ying_shi_serial_number_activity);
        // Registered first so the event handler is active for the whole lifetime; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // initData must run before setData, which reads the name it stores.
        initData();
        setData();
    }
    private void setData() {
        if (name != null) {
            if (name.equals(YingShiTypeEnum.C6TC.name())) {
                product_image.setImageResource(R.mipmap.c6tc);
            } else if (name.equals(YingShiTypeEnum.C4x.name())) {
                product_image.setImageResource(R.mipmap.c4x);
            } else if (name.equals(YingShiTypeEnum.C5HC.name())) {
                product_image.setImageResource(R.mipmap.c5hc);
            } else if (name.equals(YingShiTypeEnum.Dp1.name())) {
                product_image.setImageResource(R.mipmap.dp1);
            }
        }
    }
    private void initData() {
        // The toast texts are read from the application context.
        pleaseEnterTheVerificationCode = MyApplication.context.getString(R.string.verificationCode);
        pleaseEnterSerialNumber = MyApplication.context.getString(R.string.pleaseEnterSerialNumber);
        Intent intent = getIntent();
        name = intent.getStringExtra("Name");
    }
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        product_image = (ImageView) findViewById(R.id.product_image);
        edit_xu_lie_hao = (EditText) findViewById(R.id.edit_xu_lie_hao);
        edit_yan_zheng_ma = (EditText) findViewById(R.id.edit_yan_zheng_ma);
        submit = findViewById(R.id.submit);

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.submit:
                String xu_lie_hao = edit_xu_lie_hao.getText().toString();
                String yan_zheng_ma = edit_yan_zheng_ma.getText().toString();
                // getText().toString() gives an empty string for an empty field, so the length
                // check is what catches missing input; the serial number is checked before the
                // code, so only one toast appears per click.
                if (xu_lie_hao == null || xu_lie_hao.length() <= 0) {
                    Toast.makeText(YingShiSerialNumberActivity.this, pleaseEnterSerialNumber, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yan_zheng_ma == null || yan_zheng_ma.length() <= 0) {
                    Toast.makeText(YingShiSerialNumberActivity.this, pleaseEnterTheVerificationCode, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each branch passes the two inputs under the keys XuLieHao and YanZhengMa, and
                // the target screen is chosen by the same enum names that setData uses.
                if (name != null) {
                    if (name.equals(YingShiTypeEnum.C4x.name())) {
                        //去 C4x 上电界面
                        Intent intent = new Intent(this, C4XConnectPowerActivity.class);
                        intent.putExtra("XuLieHao", xu_lie_hao);
                        intent.putExtra("YanZhengMa", yan_zheng_ma);
                        startActivity(intent);
                    } else if (name.equals(YingShiTypeEnum.C5HC.name())) {
                        //去 C5HC 上电界面
                        Intent intent = new Intent(this, C5HCConnectPowerActivity.class);
                        intent.putExtra("XuLieHao", xu_lie_hao);
                        intent.putExtra("YanZhengMa", yan_zheng_ma);
                        startActivity(intent);
                    } else if (name.equals(YingShiTypeEnum.C6TC.name())) {
                        //去 C6TC 上电界面
                        Intent intent = new Intent(this, C6TCConnectPowerActivity.class);
                        intent.putExtra("XuLieHao", xu_lie_hao);
                        intent.putExtra("YanZhengMa", yan_zheng_ma);
                        startActivity(intent);
                    } else if (name.equals(YingShiTypeEnum.Dp1.name())) {
                        //去 DP1 上电界面
                        Intent intent = new Intent(this, DP1ConnectPowerActivity.class);
                        intent.putExtra("XuLieHao", xu_lie_hao);
                        intent.putExtra("YanZhengMa", yan_zheng_ma);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraBindingSuccessfulEvent(CameraBindingSuccessfulEvent event) {
        finish();
    }

}
