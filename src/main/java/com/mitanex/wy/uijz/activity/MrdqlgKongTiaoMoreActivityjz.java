/*
 * Shows a device's name on a screen where the user can rename it or open a further settings
 * screen. onCreate binds the views and click handlers and builds a loading dialog and a rename
 * dialog. It then reads the device ID, inner ID, name and serialized Device from the launching
 * Intent and puts the name in the field. Confirming the rename dialog sends an update request
 * built from the inner ID, the stored project ID and the typed name. On success it posts a
 * DeviceNameChangEventjz and updates the field. The Device object is only passed on to the
 * settings screen.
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
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateDeviceNameRequestjz;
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

public class MrdqlgKongTiaoMoreActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private View relativeLayout_back;
    private EditText text_edit;
    private View highSettingParent;

    private Dialog loadingDialog = null;
    /**
     * Numeric ID from the "DeviceID" extra, 0 when the extra is absent. It is used only as the key
     * of the name-change event; the server request identifies the device by mDeviceInnerID
     * instead.
     */
    private int mDeviceID;
    private ProjectListResponse.Device mDevice;
    private Dialog editNameDialog = null;
    private String mDeviceName;
    /**
     * Toast texts read from resources in getData. The failure text is prefixed to a detail
     * message, so with failure text F and server errmsg E the toast reads "F:E".
     */
    private String changeNameSuccessful;
    private String changeNameFailed;
    private String mDeviceInnerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_kong_tiao_more_activity);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData must run before setData, because setData reads mDeviceName; in the other order
        // the field would not show the name.
        getData();
        setData();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
    }

    private void getData() {
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        // Forwarded unchanged to the settings screen; it is null when the launcher gave no
        // "Device" extra.
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void initDialog() {

        editNameDialog = new Dialog(this);

        View view = View.inflate(this, R.layout.edit_device_name_dialog2, null);
        editNameDialog.setContentView(view);
        // The window background is made fully transparent (alpha 00), so only the inflated
        // layout's own drawing shows around the dialog content.
        editNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

        TextView cancelView = (TextView) editNameDialog.findViewById(R.id.TextCancel);
        TextView confirmView = (TextView) editNameDialog.findViewById(R.id.TextMakeSure);
        EditText deviceName = (EditText) editNameDialog.findViewById(R.id.deviceName);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first. Its views keep their text after dismissal, so
                // reading the name afterwards still returns what was typed.
                editNameDialog.dismiss();
                String name = deviceName.getText().toString();
                editDeviceName(name);
            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        highSettingParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = (View) findViewById(R.id.relativeLayout_back);
        text_edit = (EditText) findViewById(R.id.text_edit);
        highSettingParent = (View) findViewById(R.id.highSettingParent);
    }

    /**
     * One handler serves the three views registered in initListener and dispatches on view ID; any
     * other ID is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.highSettingParent:
                gotoHighSettingActivity();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:
                // Tapping the name field opens the rename dialog rather than editing in place. The
                // field shows a new name only after the server accepts it.
                text_edit.setFocusable(true);
                showEditNameDialog();
                break;
        }
    }

    private void gotoHighSettingActivity() {
        Intent intent = new Intent(this, MrdqlgKongTiaoSettingActivityjz.class);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void showEditNameDialog() {
        // The isShowing check stops repeated taps from calling show on a dialog that is already
        // visible.
        if (editNameDialog != null && !editNameDialog.isShowing()) {
            editNameDialog.show();
        }
    }

    private void dismissEditNameDialog() {
        if (editNameDialog != null) {
            editNameDialog.dismiss();
        }
    }

    /**
     * Sends the rename asynchronously with Retrofit's enqueue. On Android its callbacks run on the
     * main thread, which is why they update views and toasts directly.
     */
    private void editDeviceName(String name) {
        // Project ID and token are read from the preference helper on every request, so any change
        // made since onCreate is picked up.
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequestjz updateDeviceNameRequest = new UpdateDeviceNameRequestjz();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectId);
        updateDeviceNameRequest.setName(name);

        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest, token).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                SendCodejz body = response.body();
                // Success needs both a parsed body and errcode 0. A null body, which Retrofit
                // gives for a non-2xx HTTP status, falls to the failure toast with the HTTP status
                // message instead of errmsg.
                if (body != null && body.getErrcode() == 0) {
                    // The event carries the numeric mDeviceID, not the inner ID, together with the
                    // new name, and goes to subscribers of the default EventBus.
                    DeviceNameChangEventjz event = new DeviceNameChangEventjz(mDeviceID, name);
                    EventBus.getDefault().post(event);
                    Toast.makeText(MrdqlgKongTiaoMoreActivityjz.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    text_edit.setText(name);
                } else {
                    Toast.makeText(MrdqlgKongTiaoMoreActivityjz.this, changeNameFailed + ":" + (body != null ? body.getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // Network and conversion errors land here. Both callbacks dismiss the loading
                // dialog, so it closes whichever one runs.
                dismissLoadingDialog();
                Toast.makeText(MrdqlgKongTiaoMoreActivityjz.this, changeNameFailed + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // The isShowing check lets onDestroy call this when no request is in progress.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed when the activity is destroyed, so no dialog window outlives the
        // activity.
        dismissEditNameDialog();
        dismissLoadingDialog();
    }
}
