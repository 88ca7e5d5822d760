/*
 * Android screen for one device's settings: it shows the device's name and floor-plus-room
 * location and lets the user rename it, move it to another room, or open an advanced settings
 * screen once the server accepts a password. The device, its ids and its name come from the
 * launching Intent in getData. onCreate must call getData before setData and
 * initValidationPasswordDialog, because both read the device and the localized strings that
 * getData loads. Renames and room moves are Retrofit calls that send the token stored by SPUtils
 * and share one loading dialog. When a call succeeds, the screen posts an EventBus event and hands
 * that dialog to ProjectUtils.getSingleProjectDetails.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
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

public class MrdqlgRoomSettingActivity2 extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back, gao_ji_she_zhi_parent;

    EditText text_edit, device_location_et;


    /**
     * Shared by the rename and room-move calls. Each shows it before its request; failure paths
     * dismiss it here, and success paths pass it on to ProjectUtils.
     */
    private Dialog loadingDialog = null;

    /**
     * Read from the Intent as a Serializable. setDeviceRoomInfo changes it in place after a room
     * move, and this changed object is what goes on to the advanced settings screen.
     */
    ProjectListResponse.Device mDevice = null;

    private int mDeviceID;
    private String mDeviceInnerID;
    private String mDeviceName;

    Dialog validationPasswordDialog = null;
    /**
     * These five strings are filled from resources in getData and used for dialog text and toasts.
     */
    private String verifyPassword;
    private String pleaseEnterPassword;
    private String passwordError;
    private String changeNameSuccessful;
    private String changeNameFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_room_setting_activity2);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        getData();
        setData();
        initValidationPasswordDialog();
    }

    private void initValidationPasswordDialog() {
        // Reuses the rename dialog layout: the title is set to the verify-password text and the
        // input's hint to the password prompt.
        validationPasswordDialog = new Dialog(MrdqlgRoomSettingActivity2.this);
        View validationPasswordView = View.inflate(MrdqlgRoomSettingActivity2.this, R.layout.edit_device_name_layout, null);
        TextView title = (TextView) validationPasswordView.findViewById(R.id.title);
        title.setText(verifyPassword);
        EditText deviceName = (EditText) validationPasswordView.findViewById(R.id.deviceName);
        deviceName.setHint(pleaseEnterPassword);
        TextView TextCancel = (TextView) validationPasswordView.findViewById(R.id.TextCancel);
        TextView TextMakeSure = (TextView) validationPasswordView.findViewById(R.id.TextMakeSure);
        validationPasswordDialog.setContentView(validationPasswordView);

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validationPasswordDialog.dismiss();
            }
        });

        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the text is read. The password goes to the server
                // exactly as typed, including when it is empty.
                validationPasswordDialog.dismiss();
                String password = deviceName.getText().toString();
                validationPassword(password);
            }
        });
    }

    private void validationPassword(String password) {

        ValidationPasswordRequest validationPasswordRequest = new ValidationPasswordRequest(password);
        // 4、从SharedPreferences里获取用户登录后保存的token
        Context context = MyApplication.context;
        String token = SPUtils.getToken(context);


        // Success requires errcode 0 and msgbody true. Any other body, a missing body or a network
        // failure all show the same passwordError toast. A null response shows nothing.
        Call<ValidationPasswordResponse> call = MyApplication.mibeeAPI.mValidationPassword(validationPasswordRequest, token);
        call.enqueue(new Callback<ValidationPasswordResponse>() {
            @Override
            public void onResponse(Call<ValidationPasswordResponse> call, Response<ValidationPasswordResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().getErrcode() == 0) {  //请求成功
                            if (response.body().isMsgbody()) {//密码正确
                                // 跳转到高级设置界面
                                gotoMrdqlgRoomHighSettingActivity();
                            } else { //密码错误
                                Toast.makeText(MrdqlgRoomSettingActivity2.this, passwordError, Toast.LENGTH_LONG).show();
                            }
                        } else {  // 请求失败  也发送错误信息

                            Toast.makeText(MrdqlgRoomSettingActivity2.this, passwordError, Toast.LENGTH_LONG).show();
                        }
                    } else {// 数据为空 发送失败的错误消息

                        Toast.makeText(MrdqlgRoomSettingActivity2.this, passwordError, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidationPasswordResponse> call, Throwable t) {

                Toast.makeText(MrdqlgRoomSettingActivity2.this, passwordError, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void gotoMrdqlgRoomHighSettingActivity() {
        // Passes the numeric id and the current mDevice. If the device was moved earlier on this
        // screen, mDevice already holds the new floor and room.
        Intent mrdqlgRoomHighSettingIntent = new Intent(MrdqlgRoomSettingActivity2.this, MrdqlgRoomHighSettingActivity2.class);
        mrdqlgRoomHighSettingIntent.putExtra("DeviceID", mDeviceID);
        mrdqlgRoomHighSettingIntent.putExtra("Device", mDevice);
        startActivity(mrdqlgRoomHighSettingIntent);
    }

    private void setData() {
        // Shows the name from the Intent.
        text_edit.setText(mDeviceName);
        setDeviceLocation();
    }

    private void setDeviceLocation() {
        // Floor and room names are joined with no separator; for example "F1" and "Kitchen" give
        // "F1Kitchen". The field is set only when the joined text is non-empty, so an empty result
        // leaves whatever the layout shows.
        String roomName = mDevice.getFloorname()+mDevice.getRoomname();
        if (!TextUtils.isEmpty(roomName)) {
            device_location_et.setText(roomName);
        }
    }


    private Dialog editDeviceNameDialog;

    /**
     * Built once here and reused for every tap on the name field. It has no title set and no
     * pre-filled text.
     */
    private void initDialog() {
        editDeviceNameDialog = new Dialog(MrdqlgRoomSettingActivity2.this);
        View view = View.inflate(MrdqlgRoomSettingActivity2.this, R.layout.edit_device_name_layout, null);
        final EditText deviceName = (EditText) view.findViewById(R.id.deviceName);

        TextView TextCancel = (TextView) view.findViewById(R.id.TextCancel);
        TextView TextMakeSure = (TextView) view.findViewById(R.id.TextMakeSure);

        editDeviceNameDialog.setContentView(view);

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDeviceNameDialog.dismiss();
            }
        });

        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no length or empty check. The text is sent to the server as typed.
                editDeviceNameDialog.dismiss();
                String name = deviceName.getText().toString();
                editDeviceName(name);
            }
        });
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(MrdqlgRoomSettingActivity2.this);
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

    /**
     * The DeviceID extra falls back to 0 when it is absent. DeviceInnerID is the id the rename
     * request sends, while DeviceID is used in events and the advanced-screen Intent.
     */
    private void getData() {
        verifyPassword = MyApplication.context.getString(R.string.verifyPassword);
        pleaseEnterPassword = MyApplication.context.getString(R.string.pleaseEnterPassword);
        passwordError = MyApplication.context.getString(R.string.passwordError);
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDevice = (ProjectListResponse.Device)getIntent().getSerializableExtra("Device");
        mDeviceID = getIntent().getIntExtra("DeviceID",0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");

    }

    @Override
    public void onClick(View view) {
        // One listener serves all four clickable views, and the case is chosen by view id.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:  //修改设备名字
                // Focusability is turned on before the rename dialog opens.
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;

            case R.id.device_location_et:  //修改设备位置
                // RoomChoiceDialog is started as an activity with request code 0. onActivityResult
                // does not check that code, only the result code.
                Intent roomsIntent  = new Intent(this,RoomChoiceDialog.class);
                startActivityForResult(roomsIntent,0);
                break;

            case R.id.gao_ji_she_zhi_parent://  进入高级设置
                // The advanced screen opens only from the password callback, not directly from
                // this tap.
                validationPasswordDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * 修改设备名称
     */
    private void editDeviceName(String name) {
        // The rename request pairs the device's inner id with the project id stored in SPUtils.
        String projectId = SPUtils.getProjectId(MyApplication.context);

        UpdateDeviceNameRequest request = new UpdateDeviceNameRequest();
        request.setDeviceid(mDeviceInnerID);
        request.setProjectid(projectId);
        request.setName(name);

        // 4、从SharedPreferences里获取用户登录后保存的token
        String token = SPUtils.getToken(MyApplication.context);

        // 5、显示加载进度条
        showLoadingDialog();

        Call<SendCode> call = MyApplication.mibeeAPI.mUpdateDeviceName(request, token);
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // Success means a body with errcode 0. On success the loading dialog is not
                // dismissed here but handed to ProjectUtils.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    /** 发布事件 **/
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDeviceID,name));
                    /**重新获取所有的项目*/
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    // Only the field on screen changes; mDeviceName keeps the name from the
                    // Intent.
                    Toast.makeText(MrdqlgRoomSettingActivity2.this,changeNameSuccessful,Toast.LENGTH_LONG).show();
                    text_edit.setText(name);

                } else {   // 其他code
                    dismissLoadingDialog();
                    // The failure toast is changeNameFailed, a colon, and then the server's errmsg
                    // when a body exists, otherwise the HTTP status message.
                    Toast.makeText(MrdqlgRoomSettingActivity2.this,changeNameFailed+":"+(response.body() != null ? response.body().getErrmsg() : response.message()),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MrdqlgRoomSettingActivity2.this,changeNameFailed,Toast.LENGTH_LONG).show();
            }
        });

    }

    private void showLoadingDialog() {
        // The null and isShowing checks make repeated show calls harmless. dismissLoadingDialog
        // guards the same way.
        if (!(loadingDialog == null)) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (!(loadingDialog == null)) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The chosen room arrives as the Serializable extra
        // "room_Return".
        if(resultCode == RESULT_OK){
            ProjectListResponse.Room roomReturn = (ProjectListResponse.Room)data.getSerializableExtra("room_Return");
            // Picking the room the device is already in, compared by newroomid against the room's
            // innerid, sends no request and shows no dialog.
            if(!mDevice.getNewroomid().equals(roomReturn.getInnerid())){
                showLoadingDialog();
                saveRoom(roomReturn);
            }
        }
    }

    private void saveRoom(final ProjectListResponse.Room room) {
        // 1、得到项目的Id
        String projectId = SPUtils.getProjectId(MyApplication.context);
        // 2.得到房间id
        String innerid = room.getInnerid();
        // 3.得到楼层id
        String floorinnerid = room.getFloorinnerid();

        // Concatenating with a string turns the room's icon value into text for the request's type
        // field.
        String type = "" + room.getIcon();

        // The request lists every device that should be in the target room: its current devices
        // plus this one.
        List<String> deviceobjs = getRoomDeviceIds(room);


        UpRoomDeviceRequest updateRoomDeviceRequest = new UpRoomDeviceRequest(projectId, floorinnerid, innerid, deviceobjs, type);
        updateRoomDeviceRequest.setPic(room.getPic());
        updateRoomDeviceRequest.setRoomname(room.getRoomname());
        // 4、从SharedPreferences里获取用户登录后保存的token
        String token = SPUtils.getToken(MyApplication.context);

        Call<SendCode> call = MyApplication.mibeeAPI.UpdateRoomDevice(updateRoomDeviceRequest, token);
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // The order matters: mDevice is updated first so that setDeviceLocation reads
                    // the new floor and room names, and the event then carries the device id with
                    // the chosen room.
                    Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomSuccessful), Toast.LENGTH_LONG).show();
                    setDeviceRoomInfo(room);  // 更新房间信息
                    setDeviceLocation();
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                } else { // 其他code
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

    /** 更新房间信息 */
    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        // Floor and room ids are each written to two fields. newroomid is the one onActivityResult
        // compares, so choosing this room again sends no request.
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }


    /**
     * 获取房间里面所有设备的Ids
     * @param room 房间
     * @return  返回获取房间里面所有设备的Ids
     */
    private List<String> getRoomDeviceIds(ProjectListResponse.Room room) {
        // The room's devices are copied into a new list and their inner ids collected in order.
        // This device's inner id is appended last, so a room holding A and B yields [A, B, this
        // device].
        List<String> deviceids = new ArrayList<>();
        deviceids.clear();
        List<ProjectListResponse.Device> deviceList = new ArrayList<>();
        deviceList.addAll(room.getAllDevice());
        for (int i = 0; i < deviceList.size(); i++) {
            deviceids.add(deviceList.get(i).getInnerid());
        }

        deviceids.add(mDevice.getInnerid());

        return deviceids;
    }

}
