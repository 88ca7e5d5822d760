/*
 * Shows a device's name and offers two actions: renaming the device on the server, and opening an
 * advanced settings screen once the server accepts a password. onCreate finds the views, builds a
 * loading dialog and two input dialogs, reads strings and intent extras, then fills the name
 * field. A rename sends the new name with the device's inner id, project id and stored token, and
 * shows the loading dialog while the call runs. On success it posts a DeviceNameChangEventjz on
 * EventBus. The password path opens MrdqlgCenterHighSettingActivityjz only when the server's reply
 * reports acceptance.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateDeviceNameRequestjz;
import com.mitanex.wy.entityjz.ValidationPasswordRequestjz;
import com.mitanex.wy.entityjz.ValidationPasswordResponsejz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.DeviceNameChangEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MrdqlgCenterSettingActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    String TAG = "MrdqlgCenterSettingActivity";
    View relativeLayout_back;
    EditText text_edit;
    private String changeNameSuccessful;
    private String changeNameFailed;
    private Dialog loadingDialog = null;
    /**
     * Passed through unchanged to the advanced settings screen; this screen reads nothing from it.
     */
    ProjectListResponse.Device mDevice = null;
    private String verifyPassword;
    private String pleaseEnterPassword;
    private String passwordError;
    /**
     * Numeric id from the "DeviceID" extra, 0 when absent; used for the EventBus event and the
     * advanced screen, while rename requests use mDeviceInnerID instead.
     */
    private int mDeviceID;
    private String mDeviceInnerID;
    Dialog validationPasswordDialog = null;
    View gao_ji_she_zhi_parent;
    private String mDeviceName;
    private Dialog editDeviceNameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_setting_activity);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData must run before setData and initValidationPasswordDialog, because they read
        // mDeviceName, verifyPassword and pleaseEnterPassword, which would still be null if called
        // earlier.
        getData();
        setData();
        initValidationPasswordDialog();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
    }


    /**
     * The rename dialog's input starts empty rather than holding the current name, and no length
     * or blank check is made before sending.
     */
    private void initDialog() {
        editDeviceNameDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.edit_device_name_layout, null);
        EditText deviceName = view.findViewById(R.id.deviceName);
        TextView cancelView = view.findViewById(R.id.TextCancel);
        TextView confirmView = view.findViewById(R.id.TextMakeSure);
        editDeviceNameDialog.setContentView(view);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the loading dialog appears in
                // editDeviceName.
                editDeviceNameDialog.dismiss();
                editDeviceName(deviceName.getText().toString());


            }
        });
    }

    private void initValidationPasswordDialog() {
        validationPasswordDialog = new Dialog(this);
        // Reuses the rename layout, retitled and given a password hint, so both dialogs share the
        // same view ids.
        View view = View.inflate(this, R.layout.edit_device_name_layout, null);
        TextView textView = view.findViewById(R.id.title);
        textView.setText(verifyPassword);
        EditText deviceName = view.findViewById(R.id.deviceName);
        deviceName.setHint(pleaseEnterPassword);
        TextView cancelView = view.findViewById(R.id.TextCancel);
        TextView confirmView = view.findViewById(R.id.TextMakeSure);
        validationPasswordDialog.setContentView(view);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
                // The typed text is sent as is, so an empty field is still submitted to the
                // server.
                validationPassword(deviceName.getText().toString());
            }
        });
    }

    /**
     * No loading dialog is shown here; the user gets only a toast on rejection or on the advanced
     * screen opening.
     */
    private void validationPassword(String password) {
        ValidationPasswordRequestjz requestjz = new ValidationPasswordRequestjz(password);
        MyApplication.mibeeAPI.mValidationPassword(requestjz, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<ValidationPasswordResponsejz>() {
                    @Override
                    public void onResponse(Call<ValidationPasswordResponsejz> call, Response<ValidationPasswordResponsejz> response) {
                        if (response != null) {
                            if (response.body() != null) {
                                // Both conditions must hold: errcode 0 with msgbody false, or any
                                // nonzero errcode, counts as a wrong password.
                                if (response.body().getErrcode() == 0 && response.body().isMsgbody()) {
                                    gotoMrdqlgCenterHighSettingActivity();
                                } else {
                                    Toast.makeText(MrdqlgCenterSettingActivityjz.this, passwordError, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MrdqlgCenterSettingActivityjz.this, passwordError, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidationPasswordResponsejz> call, Throwable t) {
                        // Network or parsing failures show the same wrong-password message, so a
                        // lost connection looks like a bad password to the user.
                        Toast.makeText(MrdqlgCenterSettingActivityjz.this, passwordError, Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Forwards both the numeric id and the serialized device the screen itself received.
     */
    private void gotoMrdqlgCenterHighSettingActivity() {
        Intent intent = new Intent(this, MrdqlgCenterHighSettingActivityjz.class);
        intent.putExtra("DeviceID", mDeviceID);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = findViewById(R.id.text_edit);
        gao_ji_she_zhi_parent = findViewById(R.id.gao_ji_she_zhi_parent);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        gao_ji_she_zhi_parent.setOnClickListener(this);
    }

    /**
     * Strings are read through the application context, so they follow that context's locale and
     * resources.
     */
    private void getData() {
        verifyPassword = MyApplication.context.getString(R.string.verifyPassword);
        pleaseEnterPassword = MyApplication.context.getString(R.string.pleaseEnterPassword);
        passwordError = MyApplication.context.getString(R.string.passwordError);
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        // The string extras give null when missing, so setData would then show an empty field and
        // renames would send a null device id.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            // Clicking the name field opens the rename dialog instead of editing in place; the
            // field only changes after a successful rename.
            case R.id.text_edit:
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();

                break;
            case R.id.gao_ji_she_zhi_parent:
                validationPasswordDialog.show();


                break;
        }
    }

    private void editDeviceName(final String name) {
        // Project id and token both come from SPUtils at call time, so a change in stored values
        // between calls affects the next request.
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequestjz requestjz = new UpdateDeviceNameRequestjz();
        requestjz.setDeviceid(mDeviceInnerID);
        requestjz.setProjectid(projectId);
        requestjz.setName(name);

        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(requestjz, token).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Dismissed before any branch, so the loading dialog closes on every outcome,
                // including the early null-body return.
                dismissLoadingDialog();
                // Non-2xx responses carry no body
                if (response.body() == null) {
                    Toast.makeText(MrdqlgCenterSettingActivityjz.this, changeNameFailed, Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    // The event carries the numeric mDeviceID and the new name, so listeners match
                    // devices by that id rather than the inner id.
                    EventBus.getDefault().post(new DeviceNameChangEventjz(mDeviceID, name));
                    Toast.makeText(MrdqlgCenterSettingActivityjz.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    text_edit.setText(name);
                } else {
                    // The server's message is appended, e.g. the failure text, then ":", then
                    // errmsg.
                    Toast.makeText(MrdqlgCenterSettingActivityjz.this, changeNameFailed + ":" + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                // Shows the throwable's message after the colon, which can read "null" when the
                // exception has no message.
                Toast.makeText(MrdqlgCenterSettingActivityjz.this, changeNameFailed + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }

    private void showLoadingDialog() {
        // The isShowing check keeps a second rename request from calling show on an already
        // visible dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Guarding on isShowing lets every callback call this safely even when the dialog was
        // already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
