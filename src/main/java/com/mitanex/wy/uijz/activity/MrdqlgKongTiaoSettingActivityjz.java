/*
 * Menu of settings entries for one device, started with a serialized Device in the "Device" extra.
 * onCreate binds eight clickable rows, makes this activity their shared click listener and reads
 * the Device. Each row either starts another activity carrying the same Device extra, or starts
 * ParameterNotMatchedDialogjz with no extra. The senior row is guarded by a password dialog that
 * is built on first use. A matching entry closes the dialog and opens SeniorActivityjz.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.ParameterNotMatchedDialogjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;

public class MrdqlgKongTiaoSettingActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private View relativeLayout_back;
    private View timeParent;
    private View filterElementParent;
    private View integrationParent;
    private View seniorParent;
    private View faultParent;
    private View otherParent;
    private View aboutParent;

    /**
     * Null until the senior row is first tapped. initDialog then creates it, and later taps reuse
     * the same instance, keeping whatever its views were left showing.
     */
    private Dialog editPasswordDialog = null;
    private ProjectListResponse.Device mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_kong_tiao_setting_activity);
        initView();
        initListener();
        // initDialog is not called here; onClick creates the password dialog lazily.
        initData();
    }

    private void initDialog() {

        editPasswordDialog = new Dialog(this);

        View view = View.inflate(this, R.layout.edit_password_dialog, null);
        editPasswordDialog.setContentView(view);
        // The window background is set fully transparent (alpha 00), so only the layout's own
        // shapes are drawn.
        editPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

        TextView cancelView = (TextView) editPasswordDialog.findViewById(R.id.TextCancel);
        TextView confirmView = (TextView) editPasswordDialog.findViewById(R.id.TextMakeSure);
        // Error label, shown after a wrong entry and hidden again when a matching entry is
        // confirmed.
        TextView passwordErrorEdit = (TextView) editPasswordDialog.findViewById(R.id.passwordErrorEdit);
        EditText password = (EditText) editPasswordDialog.findViewById(R.id.password);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPasswordDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordText = password.getText().toString();
                // An empty entry is ignored: the dialog stays open and the error label keeps its
                // current visibility.
                if (passwordText != null && passwordText.length() > 0) {
                    // The typed text is compared locally with a fixed literal; no request is made
                    // for this check.
                    if (passwordText.equals("4855")) {
                        passwordErrorEdit.setVisibility(View.INVISIBLE);
                        editPasswordDialog.dismiss();
                        gotoSeniorActivity();
                    } else {
                        passwordErrorEdit.setVisibility(View.VISIBLE);
                        // A wrong entry clears the field for the next attempt and leaves the
                        // dialog open.
                        password.setText("");
                    }
                }
            }
        });
    }

    private void initData() {
        // Null when the extra is missing; it is then passed on as null to every target activity
        // that receives it.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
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
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        timeParent = (View) findViewById(R.id.timeParent);
        filterElementParent = (View) findViewById(R.id.filterElementParent);
        integrationParent = (View) findViewById(R.id.integrationParent);
        seniorParent = (View) findViewById(R.id.seniorParent);
        faultParent = (View) findViewById(R.id.faultParent);
        otherParent = (View) findViewById(R.id.otherParent);
        aboutParent = (View) findViewById(R.id.aboutParent);
    }

    /**
     * Dispatches on view ID. The time, fault and other rows all open ParameterNotMatchedDialogjz:
     * time does so inline, the other two through helpers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.timeParent:
                startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
                break;
            case R.id.filterElementParent:
                gotoFilterElementActivity();
                break;
            case R.id.integrationParent:
                gotoIntegrationActivity();
                break;
            case R.id.seniorParent:
                // The first tap builds the dialog; later taps show the existing one.
                if (editPasswordDialog != null) {
                    editPasswordDialog.show();
                } else {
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
        }
    }

    private void gotoOtherActivity() {
        startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
    }

    private void gotoFaultActivity() {
        startActivity(new Intent(this, ParameterNotMatchedDialogjz.class));
    }

    private void gotoAboutActivity() {
        Intent intent = new Intent(this, AboutActivityjz.class);
        // Each goto helper forwards mDevice under the same "Device" key this screen was started
        // with, so the target reads it the same way.
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void gotoSeniorActivity() {
        Intent intent = new Intent(this, SeniorActivityjz.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void gotoIntegrationActivity() {
        Intent intent = new Intent(this, MrdqlgIntegrationActivityjz.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void gotoFilterElementActivity() {
        Intent intent = new Intent(this, FilterElementActivityjz.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void dismissEditPasswordDialog() {
        if (editPasswordDialog != null) {
            editPasswordDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the senior row was never tapped and the dialog was
        // never built.
        dismissEditPasswordDialog();
    }
}
