/*
 * Android screen that shows one device's name and its floor-plus-room location, and lets the user
 * rename the device, move it to another room, or open an advanced-settings screen after a
 * server-side password check. onCreate wires up the views and dialogs, reads the device from the
 * launching Intent, and then fills in the fields. Each change is an asynchronous Retrofit call on
 * MyApplication.mibeeAPI that sends the stored token. On success it posts an EventBus event for
 * other screens and hands the shared loading dialog to ProjectUtils.getSingleProjectDetails. This
 * class dismisses that dialog itself only on failure paths.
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
 * 设备房间设置页面
 */
public class MrdqlgRoomSettingActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    EditText text_edit;
    EditText device_location_et;
    View gao_ji_she_zhi_parent;

    /**
     * mDeviceInnerID is sent as the device id in rename requests. mDeviceID defaults to 0 when the
     * extra is absent; it goes into the rename event and is forwarded to the advanced screen.
     */
    private String mDeviceName, mDeviceInnerID;
    private int mDeviceID;

    /**
     * loadingDialog is shared by the rename and room-move calls. editDeviceNameDialog is built
     * once in initDialog and shown again on each click.
     */
    private Dialog editDeviceNameDialog, loadingDialog = null;

    /**
     * Read from the "Device" extra. setDeviceLocation and onActivityResult dereference it with no
     * null check, so the launching screen has to supply it.
     */
    ProjectListResponse.Device mDevice = null;

    /**
     * These localized messages are loaded in getData before any dialog or callback reads them.
     */
    private String changeNameSuccessful;

    private String changeNameFailed;

    private String passwordError;

    private String pleaseEnterPassword;

    private String verifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_activity);

        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData has to run before initValidationPasswordDialog, which needs the title and hint
        // strings, and before setData, which needs the device name and mDevice.
        getData();
        initValidationPasswordDialog();
        setData();

    }

    /**
     * Reuses the rename layout as a password prompt by replacing its title and hint. Confirm
     * closes the dialog first, then sends the typed text as entered.
     */
    private void initValidationPasswordDialog() {


        validationPasswordDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.edit_device_name_layout, null);

        TextView mTextView = view.findViewById(R.id.title);
        mTextView.setText(verifyPassword);

        EditText deviceName = (EditText) view.findViewById(R.id.deviceName);
        deviceName.setHint(pleaseEnterPassword);

        TextView TextCancel = (TextView) view.findViewById(R.id.TextCancel);
        TextView TextMakeSure = (TextView) view.findViewById(R.id.TextMakeSure);

        validationPasswordDialog.setContentView(view);

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
            }
        });
        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validationPasswordDialog.dismiss();
                validationPassword(deviceName.getText().toString());
            }
        });
    }

    Dialog validationPasswordDialog = null;

    private void validationPassword(String pwd) {

        ValidationPasswordRequest validationPasswordRequest = new ValidationPasswordRequest(pwd);
        // The advanced screen opens only when the body exists, errcode is 0 and msgbody is true.
        // Any other body or a network failure shows passwordError; a null Response object shows
        // nothing.
        MyApplication.mibeeAPI.mValidationPassword(validationPasswordRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ValidationPasswordResponse>() {
            @Override
            public void onResponse(Call<ValidationPasswordResponse> call, Response<ValidationPasswordResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().getErrcode() == 0 && response.body().isMsgbody()) {
                            gotoMrdqlgRoomHighSettingActivity();
                        } else {
                            Toast.makeText(MrdqlgRoomSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MrdqlgRoomSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidationPasswordResponse> call, Throwable t) {
                Toast.makeText(MrdqlgRoomSettingActivity.this, passwordError, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void gotoMrdqlgRoomHighSettingActivity() {

        Intent intent = new Intent(this, MrdqlgRoomHighSettingActivity.class);
        // Uses the same "DeviceID" and "Device" keys this screen reads in getData, so the next
        // screen gets the same device object and id.
        intent.putExtra("DeviceID", mDeviceID);
        intent.putExtra("Device", mDevice);
        startActivity(intent);

    }

    private void setData() {

        text_edit.setText(mDeviceName);
        setDeviceLocation();

    }

    private void setDeviceLocation() {
        // Floor and room are joined with no separator, so floor "1F" and room "Kitchen" give
        // "1FKitchen". A null part becomes the text "null", so the field is skipped only when both
        // parts are empty strings.
        String location = mDevice.getFloorname() + mDevice.getRoomname();

        if (!TextUtils.isEmpty(location)) {
            device_location_et.setText(location);
        }
    }

    /**
     * The rename field starts empty each time the layout is built. Confirm dismisses first, then
     * passes the typed text, which may be empty, to editDeviceName.
     */
    private void initDialog() {
        editDeviceNameDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.edit_device_name_layout, null);

        EditText deviceName = (EditText) view.findViewById(R.id.deviceName);

        TextView TextCancel = (TextView) view.findViewById(R.id.TextCancel);
        TextView TextMakeSure = (TextView) view.findViewById(R.id.TextMakeSure);

        editDeviceNameDialog.setContentView(view);

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });
        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
                editDeviceName(deviceName.getText().toString());
            }
        });
    }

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

        // Clicks on both fields are routed to onClick, which opens the rename dialog or the room
        // chooser.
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
        // Defaults to 0 when the launching Intent has no "DeviceID" extra.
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
            case R.id.text_edit:
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.device_location_et:
                // RoomChoiceDialog is started as an activity with request code 0. onActivityResult
                // ignores the request code and checks only RESULT_OK.
                Intent intent = new Intent(MrdqlgRoomSettingActivity.this, RoomChoiceDialog.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.gao_ji_she_zhi_parent:
                validationPasswordDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the request from the device inner id, the saved project id and the new name. The
     * loading dialog is shown before the call is queued so it covers the whole round trip.
     */
    private void editDeviceName(String name) {
        final String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest deviceNameRequest = new UpdateDeviceNameRequest();
        deviceNameRequest.setDeviceid(mDeviceInnerID);
        deviceNameRequest.setProjectid(projectId);
        deviceNameRequest.setName(name);

        final String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(deviceNameRequest, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                // The success branch does not dismiss the loading dialog; it is passed on to
                // getSingleProjectDetails. On failure, when a body exists the server errmsg is
                // appended after a colon, giving for example "<changeNameFailed>:<errmsg>".
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // 发事件，在设备列表里面更改
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDeviceID, name));
                    // 修改项目信息里面的缓存数据
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    Toast.makeText(MrdqlgRoomSettingActivity.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    text_edit.setText(name);

                } else {
                    dismissLoadingDialog();
                    String message = response.body() != null
                            ? changeNameFailed + ":" + response.body().getErrmsg()
                            : changeNameFailed;
                    Toast.makeText(MrdqlgRoomSettingActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MrdqlgRoomSettingActivity.this, changeNameFailed, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * The isShowing checks make repeated show or dismiss calls no-ops, so the success and failure
     * paths can call these without tracking state.
     */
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

    /**
     * 从房间选择页面返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 如果是选择房间
            // data is read only for RESULT_OK, so a cancelled chooser with null data is never
            // dereferenced. The room arrives under the "room_Return" extra.
            ProjectListResponse.Room room = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");

            // 判断 如果改变了房间就进行后续操作
            if (!mDevice.getNewroomid().equals(room.getInnerid())) {
                // Reached only when the chosen room's inner id differs from
                // mDevice.getNewroomid(); picking the current room sends no request.
                showLoadingDialog();
                saveRoom(room);
            }


        }
    }

    // 将设备保存到新房间
    private void saveRoom(final ProjectListResponse.Room room) {
        final String projectId = SPUtils.getProjectId(MyApplication.context);

        // The request carries the project, floor and room ids, the full list of device ids that
        // should end up in the room, and the icon converted to a string with + "".
        UpRoomDeviceRequest upRoomDeviceRequest = new UpRoomDeviceRequest(projectId, room.getFloorinnerid(),
                room.getInnerid(), getRoomDeviceIds(room), room.getIcon() + "");
        upRoomDeviceRequest.setPic(room.getPic());  // 房间图标
        upRoomDeviceRequest.setRoomname(room.getRoomname());

        MyApplication.mibeeAPI.UpdateRoomDevice(upRoomDeviceRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomSuccessful), Toast.LENGTH_LONG).show();
                    // The local device is updated before setDeviceLocation, so the field shows the
                    // new floor and room. The event then carries mDevice.getDeviceid() together
                    // with the chosen room.
                    setDeviceRoomInfo(room);
                    setDeviceLocation();
                    // 发送事件，修改设备的房间属性
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room));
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

    // 修改成功之后将新的房间信息赋给当前设备
    private void setDeviceRoomInfo(ProjectListResponse.Room mRoom) {
        // Sets both the new* fields and the *_innerid fields to the same floor and room ids. The
        // next room pick compares against getNewroomid, so it sees this move.
        mDevice.setNewfloorid(mRoom.getFloorinnerid());
        mDevice.setRoomname(mRoom.getRoomname());
        mDevice.setFloorname(mRoom.getFloorname());
        mDevice.setNewroomid(mRoom.getInnerid());     // 新房间
        mDevice.setFloor_innerid(mRoom.getFloorinnerid());
        mDevice.setRoom_innerid(mRoom.getInnerid());
    }

    // 获取所选房间内所有设备的id，并加上当前设备的id
    private List<String> getRoomDeviceIds(ProjectListResponse.Room mRoom) {
        // Copies the room's current devices' inner ids and appends this device's inner id. For
        // example, a room holding A and B gives [A, B, thisDevice], which is sent as the room's
        // complete membership.
        List<String> list = new ArrayList<>();
        list.clear();
        List<ProjectListResponse.Device> dts = new ArrayList<>();
        dts.addAll(mRoom.getAllDevice());
        // 获取这个房间里的所有设备id
        for (int i = 0; i < dts.size(); i++) {
            list.add(dts.get(i).getInnerid());
        }
        list.add(mDevice.getInnerid());
        return list;
    }
}
