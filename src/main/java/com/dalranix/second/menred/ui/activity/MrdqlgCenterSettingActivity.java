/*
 * Settings screen for one device: it shows the device's name and its floor-plus-room location,
 * taken from the launching intent. The user can rename the device through a dialog, move it to a
 * room chosen in a separate screen, or open an advanced settings screen after the server accepts a
 * password. The calls in onCreate run in a set order: getData must load strings and intent extras
 * before setData fills the fields and before the password dialog reads its title and hint. Rename
 * and room change each send a Retrofit request with the stored token. On success each posts an
 * EventBus event and passes the shared loading dialog to ProjectUtils.getSingleProjectDetails; on
 * error each dismisses that dialog itself and shows a toast.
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

/**
 * Handles its own clicks: initListener routes the back row, both fields and the advanced-settings
 * row to onClick.
 */
public class MrdqlgCenterSettingActivity extends BaseActiivty implements View.OnClickListener {


    String TAG = "MrdqlgCenterSettingActivity";
    View relativeLayout_back;
    EditText text_edit, device_location_et;//输入框
    View gao_ji_she_zhi_parent;
    /**
     * Title text for the password dialog, loaded in getData.
     */
    private String verifyPassword;//验证密码
    private String pleaseEnterPassword;
    private String passwordError;//密码错误
    private Dialog loadingDialog = null;
    private String changeNameSuccessful;
    private String changeNameFailed;
    /**
     * Numeric id from the "DeviceID" extra, 0 when absent; used in the rename event and forwarded
     * to the advanced screen.
     */
    private int mDeviceID;
    /**
     * String id from the "DeviceInnerID" extra; sent as the device id in the rename request.
     */
    private String mDeviceInnerID;
    private String mDeviceName;
    private Dialog editDeviceNameDialog;
    /**
     * Device object from the "Device" extra. Location display, the current-room check and
     * room-change events read it, and setDeviceRoomInfo changes it after a successful move.
     */
    ProjectListResponse.Device mDevice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_center_setting_activity);

        // The dialogs are built after initView because their confirm handlers write to text_edit
        // and call methods that use the loading dialog.
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // Must run before setData and initValidationPasswordDialog, which read the values it
        // loads.
        getData();
        setData();
        initValidationPasswordDialog();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
        setDeviceLocation();
    }

    /**
     * Joins the floor and room names with no separator, so floor "F1" and room "Kitchen" display
     * as "F1Kitchen". Java concatenation turns a null name into the text null, so only two empty
     * names leave the field unchanged.
     */
    private void setDeviceLocation() {
        String floorName = mDevice.getFloorname();
        String roomName = mDevice.getRoomname();
        String floorAndRoom = floorName + roomName;
        if (!TextUtils.isEmpty(floorAndRoom)) {
            device_location_et.setText(floorAndRoom);
        }
    }

    Dialog validationPasswordDialog = null;

    /**
     * Builds the rename dialog once and reuses it on every tap of the name field. Confirm closes
     * the dialog and sends the typed text exactly as entered; this code does not trim it or check
     * that it is non-empty.
     */
    private void initDialog() {
        editDeviceNameDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.edit_device_name_layout, null);
        EditText device_Name=inflate.findViewById(R.id.deviceName);

        TextView cancel = inflate.findViewById(R.id.TextCancel);
        TextView makeSure = inflate.findViewById(R.id.TextMakeSure);
        editDeviceNameDialog.setContentView(inflate);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });

        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
                String deviceNameValue = device_Name.getText().toString();
                editDeviceName(deviceNameValue);

            }
        });


    }

    /**
     * Reuses the rename layout and swaps its title and hint, so the field with id deviceName holds
     * the password here. It needs verifyPassword and pleaseEnterPassword, which are loaded in
     * getData.
     */
    private void initValidationPasswordDialog() {
        validationPasswordDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.edit_device_name_layout, null);
        TextView tv_title = inflate.findViewById(R.id.title);
        tv_title.setText(verifyPassword);

        EditText password = inflate.findViewById(R.id.deviceName);
        password.setHint(pleaseEnterPassword);
        TextView cancel = inflate.findViewById(R.id.TextCancel);
        TextView makeSure = inflate.findViewById(R.id.TextMakeSure);
        validationPasswordDialog.setContentView(inflate);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
            }
        });

        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
                String passwordValue = password.getText().toString();

                validationPassword(passwordValue);
            }
        });

    }

    /**
     * Opens the advanced screen only when the body has errcode 0 and msgbody is true. A wrong
     * password, a nonzero errcode, a missing body and a network failure all show the same
     * passwordError toast.
     */
    private void validationPassword(String value) {
        ValidationPasswordRequest validationPasswordRequest = new ValidationPasswordRequest(value);
        String token = SPUtils.getToken(MyApplication.context);
        MyApplication.mibeeAPI.mValidationPassword(validationPasswordRequest, token).enqueue(new Callback<ValidationPasswordResponse>() {
            @Override
            public void onResponse(Call<ValidationPasswordResponse> call, Response<ValidationPasswordResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().getErrcode() == 0) {
                            boolean msgbody = response.body().isMsgbody();
                            if (msgbody) {
                                gotoMrdqlgCenterHighSettingActivity();
                            } else {
                                Toast.makeText(MrdqlgCenterSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(MrdqlgCenterSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(MrdqlgCenterSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();

                    }

                }

            }

            @Override
            public void onFailure(Call<ValidationPasswordResponse> call, Throwable t) {
                Toast.makeText(MrdqlgCenterSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Passes the current mDevice, so after a room change in this screen the advanced screen
     * receives the updated room fields.
     */
    private void gotoMrdqlgCenterHighSettingActivity() {
        Intent intent = new Intent(this, MrdqlgCenterHighSettingActivity.class);
        intent.putExtra("DeviceID", mDeviceID);
        intent.putExtra("Device", mDevice);
        startActivity(intent);

    }


    /**
     * Creates one loading dialog for the whole screen. The success branches of the rename and room
     * requests do not dismiss it here; they hand it to getSingleProjectDetails instead.
     */
    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);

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
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.device_location_et:
                // Opens the room picker as an activity with request code 0. onActivityResult
                // handles the picked room without checking the request code.
                Intent intent = new Intent(MrdqlgCenterSettingActivity.this, RoomChoiceDialog.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.gao_ji_she_zhi_parent:
                // The password dialog stands between the user and the advanced screen;
                // validationPassword opens that screen only after the server confirms the
                // password.
                validationPasswordDialog.show();
                break;
            case R.id.relativeLayout_back:

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the new name with the device's inner id and the project id from preferences, and shows
     * the loading dialog before the request is queued. On success it posts a name-change event
     * keyed by the numeric mDeviceID, refreshes project details and writes the new name into
     * text_edit. The field keeps the old name until the server confirms.
     */
    private void editDeviceName(String deviceNameValue) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest request = new UpdateDeviceNameRequest();
        request.setDeviceid(mDeviceInnerID);
        request.setProjectid(projectId);
        request.setName(deviceNameValue);
        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(request, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    DeviceNameChangEvent deviceNameChangEvent = new DeviceNameChangEvent(mDeviceID, deviceNameValue);
                    EventBus.getDefault().post(deviceNameChangEvent);
                    ProjectUtils.getSingleProjectDetails(loadingDialog , null);

                    Toast.makeText(MrdqlgCenterSettingActivity.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    text_edit.setText(deviceNameValue);

                } else {
                    dismissLoadingDialog();
                    // Appends the server's errmsg when a body exists, otherwise the HTTP status
                    // message. For example, an errmsg of "exists" shows as changeNameFailed +
                    // ":exists".
                    Toast.makeText(MrdqlgCenterSettingActivity.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();

                Toast.makeText(MrdqlgCenterSettingActivity.this, changeNameFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {
            ProjectListResponse.Room room_Return = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            // Choosing the room the device already has, compared by newroomid, sends no request
            // and shows no loader.
            if (!mDevice.getNewroomid().equals(room_Return.getInnerid())) {
                showLoadingDialog();
                saveRoom(room_Return);
            }


        }


    }

    /**
     * Posts the full device list of the target room, with this device added, together with the
     * room's floor, icon, picture and name.
     */
    private void saveRoom(ProjectListResponse.Room room_return) {

        String projectId = SPUtils.getProjectId(MyApplication.context);
        String floorInnerid = room_return.getFloorinnerid();
        String roomInnerid = room_return.getInnerid();
        List<String> room_Device_new = getRoomDeviceIds(room_return);
        // Concatenating with an empty string turns the icon value into text for the request.
        String icon = room_return.getIcon() + "";
        String token = SPUtils.getToken(MyApplication.context);

        UpRoomDeviceRequest deviceRequest = new UpRoomDeviceRequest(projectId, floorInnerid, roomInnerid, room_Device_new, icon);

        deviceRequest.setPic(room_return.getPic());
        deviceRequest.setRoomname(room_return.getRoomname());
        MyApplication.mibeeAPI.UpdateRoomDevice(deviceRequest, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomSuccessful), Toast.LENGTH_LONG).show();
                    // Updates mDevice before setDeviceLocation, so the field redraws with the new
                    // floor and room names.
                    setDeviceRoomInfo(room_return);
                    setDeviceLocation();
                    // This event is keyed by the device's deviceid from mDevice, while the rename
                    // event uses the numeric mDeviceID from the intent.
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room_return));
                    ProjectUtils.getSingleProjectDetails(loadingDialog , null);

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

    /**
     * Writes the new floor id into both newfloorid and floor_innerid, and the new room id into
     * both newroomid and room_innerid, so the two field pairs agree. Because newroomid now holds
     * the picked room, choosing that room again in onActivityResult sends nothing.
     */
    private void setDeviceRoomInfo(ProjectListResponse.Room room_return) {
        mDevice.setNewfloorid(room_return.getFloorinnerid());
        mDevice.setRoomname(room_return.getRoomname());
        mDevice.setFloorname(room_return.getFloorname());
        mDevice.setNewroomid(room_return.getInnerid());
        mDevice.setFloor_innerid(room_return.getFloorinnerid());
        mDevice.setRoom_innerid(room_return.getInnerid());

    }

    /**
     * Collects the inner ids of the room's current devices in their original order, then appends
     * this device's id. A room holding A and B gives [A, B, this device]. No duplicate check is
     * made here.
     */
    private List<String> getRoomDeviceIds(ProjectListResponse.Room room_return) {
        List<String> room_Device_new = new ArrayList<>();
        room_Device_new.clear();

        List<ProjectListResponse.Device> room_Device = new ArrayList<>();
        room_Device.addAll(room_return.getAllDevice());
        for (int j = 0; j < room_Device.size(); j++) {
            room_Device_new.add(room_Device.get(j).getInnerid());

        }
        room_Device_new.add(mDevice.getInnerid());
        return room_Device_new;
    }
}
