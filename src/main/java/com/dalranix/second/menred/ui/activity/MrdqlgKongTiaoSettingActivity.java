/*
 * Shows the settings menu for an air-conditioning device, reading the Device from the "Device"
 * extra and passing it on to the filter element, integration, about and senior screens. The time,
 * fault and other entries each open ParameterNotMatchedDialog without passing the device. The
 * senior entry goes through a code dialog that is built on first use and kept for later taps, and
 * only a matching entry opens SeniorActivity.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.ParameterNotMatchedDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

/**
 * 空调设置
 */
public class MrdqlgKongTiaoSettingActivity extends BaseActiivty implements View.OnClickListener {
    private View relativeLayout_back;
    private View timeParent;
    private View filterElementParent;
    private View integrationParent;
    /**
     * Null until the senior entry is first tapped; initDialog then creates it, and later taps
     * reuse it.
     */
    private Dialog editPasswordDialog=null;
    private View seniorParent;
    private View faultParent;
    private View otherParent;
    private View aboutParent;
    private ProjectListResponse.Device mDevice;

    /**
     * initView must run before initListener, which attaches this activity as click listener to the
     * views found there; the code dialog is not built here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_kong_tiao_setting_activity);
        initView();
        initListener();
        initData();
    }
    /**
     * Builds the code dialog. Confirm does nothing while the field is empty, and a non-empty entry
     * is compared with a fixed string. A match hides the error label, closes the dialog and opens
     * SeniorActivity. A mismatch shows the error label and clears the field, leaving the dialog
     * open for another try.
     */
    private void initDialog() {
        editPasswordDialog=new Dialog(this);
        View view=View.inflate(this, R.layout.edit_password_dialog,null);
        editPasswordDialog.setContentView(view);
        editPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));//使圆角透明
        TextView cancel= editPasswordDialog.findViewById(R.id.TextCancel);
        TextView makeSure= editPasswordDialog.findViewById(R.id.TextMakeSure);
        final TextView passwordErrorEdit= editPasswordDialog.findViewById(R.id.passwordErrorEdit);
        final EditText password= editPasswordDialog.findViewById(R.id.password);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPasswordDialog.dismiss();
            }
        });
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText=password.getText().toString();
                if (inputText!=null&&inputText.length()>0){
                    if (inputText.equals("4855")) {
                        passwordErrorEdit.setVisibility(View.INVISIBLE);
                        editPasswordDialog.dismiss();
                        gotoSeniorActivity();
                    }else {
                        passwordErrorEdit.setVisibility(View.VISIBLE);
                        password.setText("");
                    }
                }
            }
        });
    }

    private void initData() {
        // Stays null if the launching intent has no "Device" extra; it is forwarded as is.
        mDevice= (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        timeParent.setOnClickListener(this);
        filterElementParent.setOnClickListener(this);
        integrationParent.setOnClickListener(this);
        seniorParent.setOnClickListener(this);
        faultParent.setOnClickListener(this);
        otherParent.setOnClickListener(this);
        aboutParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        timeParent = findViewById(R.id.timeParent);
        filterElementParent = findViewById(R.id.filterElementParent);
        integrationParent = findViewById(R.id.integrationParent);
        seniorParent = findViewById(R.id.seniorParent);
        faultParent = findViewById(R.id.faultParent);
        otherParent = findViewById(R.id.otherParent);
        aboutParent = findViewById(R.id.aboutParent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.timeParent:
                // This entry, like the fault and other entries, opens the same dialog screen
                // without passing the device.
                startActivity(new Intent(this, ParameterNotMatchedDialog.class));
                break;
            case R.id.filterElementParent:
                gotoFilterElementActivity();
                break;
            case R.id.integrationParent:
                gotoIntegrationActivity();
                break;
            case R.id.seniorParent:
                // The dialog is created lazily and reused, so an error label shown after a wrong
                // entry is still visible if the dialog is cancelled and opened again.
                if(editPasswordDialog!=null){
                    editPasswordDialog.show();
                }else {
                    initDialog();
                    editPasswordDialog.show();
                }
                break;
            case R.id.faultParent:
                gotoFaultActivity();
                break;
            case R.id.otherParent:
                gotoOtherActivity();
                break;
            case R.id.aboutParent:
                gotoAboutActivity();
                break;
            default:break;
        }
    }

    private void gotoOtherActivity() {
        Intent intent=new Intent(this, ParameterNotMatchedDialog.class);
        startActivity(intent);
    }

    private void gotoFaultActivity() {
        Intent intent=new Intent(this, ParameterNotMatchedDialog.class);
        startActivity(intent);
    }

    private void gotoAboutActivity() {
        // The about, senior, integration and filter element screens all receive the device under
        // the same "Device" key.
        Intent intent=new Intent(this, AboutActivity.class);
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    private void gotoSeniorActivity() {
        Intent intent=new Intent(this, SeniorActivity.class);
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    private void gotoIntegrationActivity() {
        Intent intent=new Intent(this, MrdqlgIntegrationActivity.class);
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    private void gotoFilterElementActivity() {
        Intent intent=new Intent(this, FilterElementActivity.class);
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    private void dismissEditPasswordDialog() {
        if (editPasswordDialog!=null)  editPasswordDialog.dismiss();
    }

    /**
     * Dismisses the code dialog, if it was ever built, when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissEditPasswordDialog();
    }
}
