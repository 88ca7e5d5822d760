/*
 * Device settings screen for one device. It shows the device's name and its floor-plus-room
 * location, and lets the user rename the device, move it to another room, or open the advanced
 * settings screen after entering a password. Everything it needs arrives through intent extras
 * that are read once in onCreate. When a room move succeeds, the device held in mDevice is changed
 * in place. Renames and room moves each go through a Retrofit call on mibeeAPI with the stored
 * token; on success the screen posts an EventBus event for other screens and asks ProjectUtils to
 * reload the project details.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.RoomChoiceDialog;
import com.dalranix.second.menred.entity.UpdateDeviceNameRequest;
import com.dalranix.second.menred.entity.ValidationPasswordRequest;
import com.dalranix.second.menred.entity.ValidationPasswordResponse;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MrdqlgRoomSettingActivity3 extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    EditText text_edit, device_location_et;
    View gao_ji_she_zhi_parent;

    private Dialog loadingDialog = null;
    /**
     * Serializable device from the "Device" extra; setDeviceLocation, onActivityResult, saveRoom
     * and getRoomDeviceIds all dereference it, so the extra must be present.
     */
    ProjectListResponse.Device mDevice = null;
    /**
     * Numeric id from the "DeviceID" extra, 0 when absent; it keys DeviceNameChangEvent and is
     * forwarded to the advanced screen, while the rename request itself uses mDeviceInnerID.
     */
    private int mDeviceID;
    private String mDeviceInnerID;
    private String mDeviceName;//设备名称
    private Dialog editDeviceNameDialog;
    /**
     * Localized messages loaded in getData; the two dialogs and the network callbacks read them
     * from these fields.
     */
    private String changeNameFailed;
    private String changeNameSuccessful;
    private String verifyPassword;
    private String pleaseEnterPassword;
    private String passwordError;
    Dialog validationPasswordDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_activity2);
        // getData must run first because initValidationPasswordDialog reads verifyPassword and
        // pleaseEnterPassword, and setData reads mDeviceName and mDevice; initView must precede
        // initListener and setData, which use the found views.
        getData();
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        initValidationPasswordDialog();
        setData();
    }

    /**
     * 初始化校验密码的对话框
     */
    private void initValidationPasswordDialog() {
        // Built once and reused, so text typed into its field is still there the next time the
        // dialog is shown.
        validationPasswordDialog = new Dialog(MrdqlgRoomSettingActivity3.this);
        // Reuses the rename dialog layout, retitled and given a password hint.
        View view = View.inflate(MrdqlgRoomSettingActivity3.this, R.layout.edit_device_name_layout, null);
        final TextView title = view.findViewById(R.id.title);
        title.setText(verifyPassword);
        final EditText deviceName = view.findViewById(R.id.deviceName);
        deviceName.setHint(pleaseEnterPassword);
        TextView cancel_change = view.findViewById(R.id.TextCancel);
        TextView make_sure = view.findViewById(R.id.TextMakeSure);
        validationPasswordDialog.setContentView(view);
        cancel_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
            }
        });
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check starts, so the only feedback is a toast or
                // the jump to the advanced screen.
                validationPasswordDialog.dismiss();
                validationPassword(deviceName.getText().toString());
            }
        });
    }

    /**
     * 校验密码
     *
     * @param password
     */
    private void validationPassword(String password) {
        ValidationPasswordRequest validationPasswordRequest = new ValidationPasswordRequest(password);
        // Sends the typed password with the stored token; the advanced screen opens only when
        // errcode is 0 and msgbody is true, and an empty body, a non-zero errcode, a false msgbody
        // or a network failure all show the same passwordError toast.
        MyApplication.mibeeAPI.mValidationPassword(validationPasswordRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<ValidationPasswordResponse>() {

                    @Override
                    public void onResponse(Call<ValidationPasswordResponse> call, Response<ValidationPasswordResponse> response) {
                        if (response != null) {
                            if (response.body() != null) {
                                if (response.body().getErrcode() == 0) {
                                    if (response.body().isMsgbody()) {
                                        gotoMrdqlgRoomHighSettingActivity();
                                    } else {
                                        Toast.makeText(MrdqlgRoomSettingActivity3.this, passwordError, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MrdqlgRoomSettingActivity3.this, passwordError, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MrdqlgRoomSettingActivity3.this, passwordError, Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ValidationPasswordResponse> call, Throwable t) {
                        Toast.makeText(MrdqlgRoomSettingActivity3.this, passwordError, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void gotoMrdqlgRoomHighSettingActivity() {
        Intent intent = new Intent(MrdqlgRoomSettingActivity3.this, MrdqlgRoomHighSettingActivity3.class);
        // The advanced screen receives the same numeric id and the device object as changed by any
        // room move made here.
        intent.putExtra("DeviceID", mDeviceID);
        intent.putExtra("Device", mDevice);
        startActivity(intent);
    }

    private void setData() {
        text_edit.setText(mDeviceName);
        setDeviceLocation();
    }

    private void setDeviceLocation() {
        // Floor name and room name are joined with no separator, e.g. floor "1F" and room
        // "Kitchen" give "1FKitchen".
        String deviceLocation = (mDevice.getFloorname() + mDevice.getRoomname());
        if (!TextUtils.isEmpty(deviceLocation)){
            device_location_et.setText(deviceLocation);
        }
    }

    private void initDialog() {
        // No title or hint is set on this dialog, so it shows what the layout defines; confirming
        // sends the typed text as the new name, and an empty field is sent as it is.
        editDeviceNameDialog = new Dialog(MrdqlgRoomSettingActivity3.this);
        View view = View.inflate(MrdqlgRoomSettingActivity3.this, R.layout.edit_device_name_layout, null);
        final EditText deviceName = view.findViewById(R.id.deviceName);
        TextView cancel_change = view.findViewById(R.id.TextCancel);
        TextView make_sure = view.findViewById(R.id.TextMakeSure);
        editDeviceNameDialog.setContentView(view);
        cancel_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
                editDeviceName(deviceName.getText().toString());
            }
        });
    }

    private void initLoadingDialog() {
        // Single loading dialog, shown during renames and room moves and passed to ProjectUtils
        // when they succeed.
        loadingDialog = LoadingDialogUtils.getDialog(MrdqlgRoomSettingActivity3.this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = (EditText) findViewById(R.id.text_edit);
        device_location_et = (EditText) findViewById(R.id.device_location_et);
        gao_ji_she_zhi_parent = findViewById(R.id.gao_ji_she_zhi_parent);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        device_location_et.setOnClickListener(this);
        gao_ji_she_zhi_parent.setOnClickListener(this);
    }

    private void getData() {
        verifyPassword = MyApplication.context.getString(R.string.verifyPassword);
        pleaseEnterPassword = MyApplication.context.getString(R.string.pleaseEnterPassword);
        passwordError = MyApplication.context.getString(R.string.passwordError);
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_edit:
                // The field is only made focusable here; the actual edit happens in the rename
                // dialog.
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.device_location_et:
                Intent intent = new Intent(MrdqlgRoomSettingActivity3.this, RoomChoiceDialog.class);
                // RoomChoiceDialog runs as an activity for a result, and the chosen room comes
                // back in onActivityResult under "room_Return"; request code 0 is not checked
                // there.
                startActivityForResult(intent, 0);
                break;
            case R.id.gao_ji_she_zhi_parent:
                // Advanced settings are reached only through the password dialog.
                validationPasswordDialog.show();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    private void editDeviceName(String deviceName) {
        // The rename identifies the device by its inner id string and the project id stored in
        // preferences.
        String projectID = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest updateDeviceNameRequest = new UpdateDeviceNameRequest();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectID);
        updateDeviceNameRequest.setName(deviceName);
        String token = SPUtils.getToken(MyApplication.context);
        // Shown before the call is enqueued; this method dismisses it only on failure, and on
        // success it is handed to ProjectUtils.getSingleProjectDetails.
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // The event carries the numeric id and the new name for listeners; the
                    // on-screen name is updated last, after the toast.
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDeviceID, deviceName));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    Toast.makeText(MrdqlgRoomSettingActivity3.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    text_edit.setText(deviceName);
                } else {
                    dismissLoadingDialog();
                    // The message is changeNameFailed, a colon, and then the server errmsg, or the
                    // HTTP status message when there is no body.
                    Toast.makeText(MrdqlgRoomSettingActivity3.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MrdqlgRoomSettingActivity3.this, changeNameFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLoadingDialog() {
        // The guards make repeated show or dismiss calls harmless, and both do nothing while
        // loadingDialog is still null.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, whatever the request code; picking the room whose innerid
        // already equals the device's newroomid sends no request.
        if (resultCode == RESULT_OK) {
            ProjectListResponse.Room room = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            if (!mDevice.getNewroomid().equals(room.getInnerid())) {
                showLoadingDialog();
                saveRoom(room);
            }
        }

    }

    private void saveRoom(final ProjectListResponse.Room room) {
        // The request describes the target room as a whole: project id, floor id, room id, the
        // full list of device inner ids that should be in it, and the icon turned into a string
        // with + "".
        UpRoomDeviceRequest upRoomDeviceRequest = new UpRoomDeviceRequest(SPUtils.getProjectId(MyApplication.context),
                room.getFloorinnerid(), room.getInnerid(), getRoomDeviceIds(room), room.getIcon() + "");
        upRoomDeviceRequest.setPic(room.getPic());
        upRoomDeviceRequest.setRoomname(room.getRoomname());
        MyApplication.mibeeAPI.
                UpdateRoomDevice(upRoomDeviceRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomSuccessful), Toast.LENGTH_LONG).show();
                            // mDevice is updated before setDeviceLocation so the location text
                            // shows the new floor and room names; the event then carries the
                            // device id together with the chosen room.
                            setDeviceRoomInfo(room);
                            setDeviceLocation();
                            EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room));
                            // As with renaming, on success the loading dialog is left to
                            // ProjectUtils instead of being dismissed here.
                            ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomFailed), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomFailed), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        // The "new" and plain floor and room id fields get the same values, so the next check in
        // onActivityResult compares against this room.
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }

    // 所选房间现有设备的 innerid，再加上当前设备
    private List<String> getRoomDeviceIds(ProjectListResponse.Room room) {
        // E.g. a room holding devices with innerids A and B gives [A, B, this device's innerid],
        // and an empty room gives only this device's id; the appended id is added even if the
        // room's list already contains it.
        List<String> innerIds = new ArrayList<>();
        innerIds.clear();
        if (true) {
            List<ProjectListResponse.Device> devices = new ArrayList<>();
            devices.addAll(room.getAllDevice());
            for (int i = 0; i < devices.size(); i++) {
                innerIds.add(devices.get(i).getInnerid());
            }
            innerIds.add(mDevice.getInnerid());
        }
        return innerIds;
    }
}
