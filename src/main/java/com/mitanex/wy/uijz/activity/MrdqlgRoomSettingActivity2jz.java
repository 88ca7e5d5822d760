/*
 * Room device settings screen that shows the device name, lets the user rename it through the
 * server, and puts an advanced settings screen behind a server-checked password. onCreate binds
 * three clickable views and builds a loading dialog plus two dialogs inflated from the same
 * edit_device_name_layout. It then reads strings and Intent extras and shows the name. Confirming
 * the rename dialog sends an update request; on errcode 0 it posts a DeviceNameChangEventjz and
 * updates the field. Confirming the password dialog sends the text for validation. Only a body
 * with errcode 0 and a true msgbody opens MrdqlgRoomHighSettingActivity2jz with the device ID and
 * Device.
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

public class MrdqlgRoomSettingActivity2jz extends BaseActiivtyjz implements View.OnClickListener {

    View relativeLayout_back;
    EditText text_edit;
    /**
     * Rename dialog. Its title stays as the layout defines it; the password dialog reuses the same
     * layout and replaces the title and hint.
     */
    private Dialog editDeviceNameDialog;
    private String mDeviceName;
    private int mDeviceID;
    private Dialog loadingDialog = null;
    private String changeNameSuccessful;
    private String changeNameFailed;
    private String mDeviceInnerID;
    /**
     * Serialized Device from the Intent. It is only forwarded to the high settings screen.
     */
    ProjectListResponse.Device mDevice = null;
    View gao_ji_she_zhi_parent;
    private String verifyPassword;
    private String pleaseEnterPassword;
    /**
     * Password dialog, built in onCreate from the same layout as the rename dialog, with its title
     * set to verifyPassword and its hint set to pleaseEnterPassword.
     */
    Dialog validationPasswordDialog = null;
    private String passwordError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_activity2);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData must run before initValidationPasswordDialog, which reads verifyPassword and
        // pleaseEnterPassword; called earlier, the dialog would get no title or hint text.
        // initDialog reads none of these strings, so it can run first.
        getData();
        initValidationPasswordDialog();
        // setData needs mDeviceName, which getData has just loaded.
        setData();
    }

    private void initValidationPasswordDialog() {
        validationPasswordDialog = new Dialog(this);

        View view = View.inflate(this, R.layout.edit_device_name_layout, null);
        // Views are found on the inflated tree before setContentView; this works because they
        // already belong to that tree.
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(verifyPassword);
        final EditText deviceName = (EditText) view.findViewById(R.id.deviceName);
        deviceName.setHint(pleaseEnterPassword);
        TextView cancelView = (TextView) view.findViewById(R.id.TextCancel);
        TextView confirmView = (TextView) view.findViewById(R.id.TextMakeSure);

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
                // The dialog closes before the request, and no loading dialog is shown during
                // validation, so nothing appears on screen until the result arrives.
                validationPasswordDialog.dismiss();
                String password = deviceName.getText().toString();
                validationPassword(password);
            }
        });
    }

    /**
     * Sends the typed password with the stored token. The result either opens the high settings
     * screen or shows the passwordError toast.
     */
    private void validationPassword(String password) {
        ValidationPasswordRequestjz myValidationPasswordRequestjz = new ValidationPasswordRequestjz(password);
        MyApplication.mibeeAPI.mValidationPassword(myValidationPasswordRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ValidationPasswordResponsejz>() {
            @Override
            public void onResponse(Call<ValidationPasswordResponsejz> call, Response<ValidationPasswordResponsejz> response) {
                // A missing body, a nonzero errcode and a false msgbody all show the same
                // passwordError text, as onFailure does for network errors.
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().getErrcode() == 0) {
                            // errcode 0 alone is not enough; msgbody must also be true before the
                            // high settings screen opens.
                            boolean msgbody = response.body().isMsgbody();
                            if (msgbody == true) {
                                gotoMrdqlgRoomHighSettingActivity();
                            } else {
                                Toast.makeText(MrdqlgRoomSettingActivity2jz.this, passwordError, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MrdqlgRoomSettingActivity2jz.this, passwordError, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MrdqlgRoomSettingActivity2jz.this, passwordError, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidationPasswordResponsejz> call, Throwable t) {
                Toast.makeText(MrdqlgRoomSettingActivity2jz.this, passwordError, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void gotoMrdqlgRoomHighSettingActivity() {
        Intent intent = new Intent(this, MrdqlgRoomHighSettingActivity2jz.class);
        // DeviceID is forwarded from this screen's own extra, so it is 0 if that extra was
        // missing.
        intent.putExtra("DeviceID", mDeviceID);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void setData() {
        text_edit.setText(mDeviceName);
    }

    private void initDialog() {

        editDeviceNameDialog = new Dialog(this);

        View view = View.inflate(this, R.layout.edit_device_name_layout, null);
        final EditText deviceName = (EditText) view.findViewById(R.id.deviceName);
        TextView cancelView = (TextView) view.findViewById(R.id.TextCancel);
        TextView confirmView = (TextView) view.findViewById(R.id.TextMakeSure);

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
                // Closed before the text is read; the dialog's views keep the typed value after
                // dismissal.
                editDeviceNameDialog.dismiss();
                String deviceNameNew = deviceName.getText().toString();
                editDeviceName(deviceNameNew);
            }
        });
    }

    private void initLoadingDialog(){
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        text_edit = (EditText) findViewById(R.id.text_edit);
        gao_ji_she_zhi_parent = (View) findViewById(R.id.gao_ji_she_zhi_parent);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        gao_ji_she_zhi_parent.setOnClickListener(this);
    }

    private void getData() {
        verifyPassword = MyApplication.context.getString(R.string.verifyPassword);
        pleaseEnterPassword = MyApplication.context.getString(R.string.pleaseEnterPassword);
        passwordError = MyApplication.context.getString(R.string.passwordError);
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        // Device and the IDs come from the launching Intent. mDeviceID falls back to 0, and the
        // string extras are null when absent.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        // The server request identifies the device by this inner ID; mDeviceID only keys the
        // name-change event.
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // validationPasswordDialog is non-null here, because onCreate builds it before any
            // click can be delivered.
            case R.id.gao_ji_she_zhi_parent:
                validationPasswordDialog.show();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:
                // The field does not edit in place; the rename dialog opens instead, and the field
                // changes only after the server accepts the name.
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
        }
    }

    /**
     * Builds the rename request from the inner ID, the stored project ID and the new name, then
     * sends it with Retrofit's enqueue; callbacks run on the main thread.
     */
    private void editDeviceName(String name) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequestjz updateDeviceNameRequest = new UpdateDeviceNameRequestjz();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectId);
        updateDeviceNameRequest.setName(name);

        String token = SPUtils.getToken(MyApplication.context);
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest, token).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                // A null body, as Retrofit gives for a non-2xx status, is reported with the
                // numeric HTTP code; with failure text F and a 500 response the toast reads
                // "F:500".
                if (response.body() == null) {
                    Toast.makeText(MrdqlgRoomSettingActivity2jz.this, changeNameFailed + ":" + response.code(), Toast.LENGTH_LONG).show();
                } else if (response.body().getErrcode() == 0) {
                    // The event pairs the numeric mDeviceID with the new name for subscribers of
                    // the default EventBus; the field is updated only on this branch.
                    DeviceNameChangEventjz event = new DeviceNameChangEventjz(mDeviceID, name);
                    EventBus.getDefault().post(event);
                    Toast.makeText(MrdqlgRoomSettingActivity2jz.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    text_edit.setText(name);
                } else {
                    // The server answered but refused the change, so its errmsg is appended to the
                    // failure text.
                    Toast.makeText(MrdqlgRoomSettingActivity2jz.this, changeNameFailed + ":" + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // Network or conversion errors end here. The loading dialog is dismissed in both
                // callbacks, so it closes whichever one runs.
                dismissLoadingDialog();
                Toast.makeText(MrdqlgRoomSettingActivity2jz.this, changeNameFailed + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLoadingDialog(){
        // The isShowing check keeps a second request from calling show on a dialog that is already
        // visible.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog(){
        // The isShowing check lets either callback call this without first checking the dialog's
        // state.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
