/*
 * Settings screen for a lock device, driven by the serialized device and its id, inner id and name
 * passed in the launch intent. It shows the name and the floor-plus-room location, renames the
 * device through a reusable dialog, and moves it to a room picked in RoomChoiceDialog. Tapping the
 * lock row opens one of two gesture screens or shows a frozen notice, based on a status fetched on
 * every resume. Rename and room saves are async Retrofit calls that show a shared loading dialog.
 * On success they post an EventBus event and hand that dialog to
 * ProjectUtils.getSingleProjectDetails for a project refresh.
 */
package com.dalranix.second.menred.ui.activity.lock;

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
import com.dalranix.second.menred.entity.YanZhengShouShiResponse;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.request.YanZhengShouShiRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.DeviceNameChangEvent;
import com.dalranix.second.menred.event.DeviceRoomChangEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockSettingActivity extends BaseActiivty implements View.OnClickListener {
    private EditText text_edit;
    private EditText device_location_et;
    private int mDeviceID;
    private String mDeviceInnerID;
    private Dialog editDeviceNameDialog;
    private String mDeviceName;
    private Dialog loadingDialog = null;
    /**
     * Read from the "Device" extra; setDeviceLocation and onActivityResult dereference it, so the
     * launching intent must supply it, and setDeviceRoomInfo updates it in place after a
     * successful room save.
     */
    private ProjectListResponse.Device mDevice = null;
    private View relativeLayout_back;
    private View men_suo_parent; //门锁关闭视图
    private String changeNameSuccessful; //修改设备名字成功
    private String changeNameFailed; //修改设备失败
    private String doorLockIsFrozenPleaseWait; //门锁已冻结，请稍后
    /**
     * Stays -1 until a gesture check succeeds; onClick only acts on 0, 1 or 2, so a tap while the
     * request is pending or after it failed does nothing.
     */
    private int ishaveGesturesPassword = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_setting_activity);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData must precede setData, which reads mDeviceName and mDevice; initView must precede
        // initListener, which attaches to the views it finds.
        getData();
        setData();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
        setDeviceLocation();
    }

    private void setDeviceLocation() {
        // Plain concatenation of floor and room names, so the emptiness check only skips when both
        // are empty strings.
        String location = mDevice.getFloorname() + mDevice.getRoomname();
        if (!TextUtils.isEmpty(location)) {
            device_location_et.setText(location);
        }
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void initDialog() {
        editDeviceNameDialog = new Dialog(this);
        // The layout is inflated once per activity, so text typed into the name field stays there
        // between openings of the dialog.
        View mView = View.inflate(this, R.layout.edit_device_name_layout, null);
        EditText deviceName = (EditText) mView.findViewById(R.id.deviceName);
        TextView TextCancel = (TextView) mView.findViewById(R.id.TextCancel);
        TextView TextMakeSure = (TextView) mView.findViewById(R.id.TextMakeSure);
        editDeviceNameDialog.setContentView(mView);

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDeviceNameDialog.dismiss();
            }
        });

        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDeviceNameDialog.dismiss();
                // The typed text is sent as is; nothing here rejects an empty or unchanged name.
                editDeviceName(deviceName.getText().toString());
            }
        });

    }

    private void editDeviceName(final String name) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest updateDeviceNameRequest = new UpdateDeviceNameRequest();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectId);
        updateDeviceNameRequest.setName(name);
        String token = SPUtils.getToken(MyApplication.context);

        // On success the loading dialog is not dismissed here but passed to
        // ProjectUtils.getSingleProjectDetails; only the failure paths dismiss it directly.
        showLoadingDialog();
        Call<SendCode> call = MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest, token);
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                // Success needs a non-null body with errcode 0; otherwise the toast appends the
                // server errmsg, or the HTTP status message when the body is null.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDeviceID, name));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    Toast.makeText(LockSettingActivity.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    // Updates the visible name only after the server accepts it, so a failed
                    // rename leaves the old text shown.
                    text_edit.setText(name);
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(LockSettingActivity.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(LockSettingActivity.this, changeNameFailed, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //验证手势密码
        mYanZhengShouShi();
    }

    //验证手势密码
    private void mYanZhengShouShi() {
        YanZhengShouShiRequest mYanZhengShouShiRequest = new YanZhengShouShiRequest();
        // Queries with type 0 and this app's own guid as the inner id, using the stored token.
        mYanZhengShouShiRequest.setType(0);
        YanZhengShouShiRequest.CcBean mCcBean = new YanZhengShouShiRequest.CcBean();
        mCcBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        mYanZhengShouShiRequest.setCc(mCcBean);
        Call<YanZhengShouShiResponse> call = MyApplication.mibeeAPI.YanZhengShouShiPassword(mYanZhengShouShiRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<YanZhengShouShiResponse>() {
            @Override
            public void onResponse(Call<YanZhengShouShiResponse> call, Response<YanZhengShouShiResponse> response) {
                // A missing body shows the generic network error and leaves the status unchanged.
                if (response.body() == null) {
                    NetUtils.netReqEerrotToast(null);
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    // A non-zero errcode keeps the previous value, which is -1 on the first
                    // resume.
                    ishaveGesturesPassword = response.body().getMsgbody();
                }
            }

            @Override
            public void onFailure(Call<YanZhengShouShiResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        device_location_et.setOnClickListener(this);
        men_suo_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = (EditText) findViewById(R.id.text_edit);
        device_location_et = (EditText) findViewById(R.id.device_location_et);
        men_suo_parent = findViewById(R.id.men_suo_parent);
    }

    private void getData() {
        // Falls back to 0 when no "DeviceID" extra is present; that id is what the gesture screens
        // and DeviceNameChangEvent receive.
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        changeNameSuccessful = getString(R.string.changeNameSuccessful);
        changeNameFailed = getString(R.string.changeNameFailed);
        doorLockIsFrozenPleaseWait = getString(R.string.doorLockIsFrozenPleaseWait);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_edit:
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.device_location_et:
                // Request code 0; onActivityResult ignores the request code and treats any
                // RESULT_OK result as a room choice.
                startActivityForResult(new Intent(this, RoomChoiceDialog.class), 0);
                break;
            case R.id.men_suo_parent: //门锁关闭
                // The three checks are separate ifs, but since the field holds one value at most
                // one branch runs; any other value makes the tap a no-op.
                if (ishaveGesturesPassword == 0) {
                    //0：表示创建手势密码
                    Intent intent = new Intent(this, ActivityCreateGesturesPassword.class);
                    intent.putExtra("devid", mDeviceID);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 1) {
                    //1:表示手势密码正常
                    Intent intent = new Intent(this, KaiSuoActivity.class);
                    intent.putExtra("devid", mDeviceID);
                    // KaiSuoActivity gets the device id plus classType 4; create-gesture only gets
                    // the id.
                    intent.putExtra("classType", 4);
                    startActivity(intent);
                }
                if (ishaveGesturesPassword == 2) {
                    //2：表示冻结
                    Toast.makeText(MyApplication.context, doorLockIsFrozenPleaseWait + "！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private void showLoadingDialog() {
        // The isShowing guards let show and dismiss be called repeatedly without stacking or
        // double-dismissing the dialog.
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
        if (resultCode == RESULT_OK) {
            // Expects a non-null result intent carrying a serialized room under "room_Return".
            ProjectListResponse.Room room = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            // Choosing the room the device already has sends no request and shows no loading
            // dialog; because setDeviceRoomInfo updates newroomid, picking the same room twice
            // also triggers only one save.
            if (!mDevice.getNewroomid().equals(room.getInnerid())) {
                showLoadingDialog();
                saveRoom(room);
            }

        }
    }

    private void saveRoom(final ProjectListResponse.Room room) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        // room.getInnerid()当前房间的id
        UpRoomDeviceRequest saveRoomRequest = new UpRoomDeviceRequest(
                projectId, room.getFloorinnerid(),
                room.getInnerid(), getRoomDeviceIds(room),
                room.getIcon() + "");
        saveRoomRequest.setPic(room.getPic());
        saveRoomRequest.setRoomname(room.getRoomname());
        Call<SendCode> call = MyApplication.mibeeAPI.UpdateRoomDevice(saveRoomRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context
                            , getString(R.string.changeDeviceRoomSuccessful)
                            , Toast.LENGTH_LONG).show();
                    // mDevice is updated before setDeviceLocation so the field shows the new floor
                    // and room; then listeners receive the device id and the chosen room.
                    setDeviceRoomInfo(room);
                    setDeviceLocation();
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                } else {
                    dismissLoadingDialog();
                    // Both a rejected response and a transport failure show the same failure toast
                    // and leave mDevice untouched.
                    Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomFailed)
                            , Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, getString(R.string.changeDeviceRoomFailed)
                        , Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        // The floor and room ids are each written to two field pairs, newfloorid/floor_innerid and
        // newroomid/room_innerid, with the same values.
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }

    /**
     * Copies the inner ids of every device already in the chosen room and appends this device's
     * inner id last; a room holding devices A and B yields [A, B, this device], sent as the room's
     * device list.
     */
    private List<String> getRoomDeviceIds(ProjectListResponse.Room room) {
        List<String> datas = new ArrayList<>();
        datas.clear();
        List<ProjectListResponse.Device> dataList = new ArrayList<>();
        dataList.addAll(room.getAllDevice());
        for (int i = 0; i < dataList.size(); i++) {
            datas.add(dataList.get(i).getInnerid());
        }
        datas.add(mDevice.getInnerid());
        return datas;
    }
}
