/*
 * Lets the user rename a device and move it to another room through the mibee API, starting from
 * the Device passed as a serializable extra. Renaming goes through a dialog whose confirm button
 * calls editDeviceName. Moving launches RoomChoiceDialog for a result, and a different returned
 * room triggers saveRoom. On success either path posts an EventBus event, refreshes project
 * details through ProjectUtils and updates the shown text; on failure it hides the loading dialog
 * and shows a toast.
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

public class DeviceSettingActivity extends BaseActiivty implements View.OnClickListener {

    //返回
    private View relativeLayout_back;
    //修改名称
    private EditText text_edit;
    //设备位置
    private EditText device_location_et;

    //更改昵称的dialog
    private Dialog editDeviceNameDialog;

    //loading菊花
    private Dialog loadingDialog = null;

    // 设备实体
    private ProjectListResponse.Device mDevice;
    //修改名称成功
    private String changeNameSuccessful;
    //修改设备所在房间成功
    private String changeDeviceRoomSuccessful;
    //修改名称失败
    private String changeNameFailed;
    //修改设备所在房间失败
    private String changeDeviceRoomFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_activity);
        // initView must run before initListener and setData, because both use the view fields it
        // fills.
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        // getData must come before setData, which reads mDevice, and before any request callback,
        // which uses the message strings it loads.
        getData();
        setData();
    }

    private void setData() {
        //设置设备名称
        text_edit.setText(mDevice.getName());
        //设置所在房间
        setDeviceLocation();
    }

    /**
     * 设置设备所在房间
     */
    private void setDeviceLocation() {
        // Floor name and room name are joined with no separator, so a floor "1F" and a room
        // "Kitchen" display as "1FKitchen".
        String roomname = mDevice.getFloorname() + mDevice.getRoomname();
        // The text is written only when the joined name is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(roomname)) {
            device_location_et.setText(roomname);
        }
    }

    // 初始化菊花菊花
    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * 初始化点击“修改设备名称”按钮后弹出的dialog的view,主要确定方法和取消方法的点击事件
     */
    private void initDialog() {
        // The stored country code picks the layout: "86" inflates edit_device_name_layout and any
        // other value the _en variant, so both layouts must hold the deviceName, TextCancel and
        // TextMakeSure ids.
        String language = SPUtils.getCountryCode(MyApplication.context);
        editDeviceNameDialog = new Dialog(this);
        View dialog_view;
        if (language.equals("86")) {
            //中文
            dialog_view = View.inflate(this, R.layout.edit_device_name_layout, null);
        } else {
            //英文
            dialog_view = View.inflate(this, R.layout.edit_device_name_layout_en, null);
        }
        //new name
        final EditText deviceName = (EditText) dialog_view.findViewById(R.id.deviceName);
        //cancel
        TextView cancel = (TextView) dialog_view.findViewById(R.id.TextCancel);
        //sure
        TextView makeSure = (TextView) dialog_view.findViewById(R.id.TextMakeSure);
        editDeviceNameDialog.setContentView(dialog_view);

        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });

        // 确定
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, and the typed text is sent as it stands,
                // with no check here for empty input.
                editDeviceNameDialog.dismiss();
                editDeviceName(deviceName.getText().toString());
            }
        });
    }

    /**
     * 调用服务器接口改变设备名称
     */
    private void editDeviceName(final String name) {
        String PROJECTID = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest params = new UpdateDeviceNameRequest();
        // The inner id is turned into a string by concatenating it with an empty string.
        params.setDeviceid("" + mDevice.getInnerid());
        params.setProjectid(PROJECTID);
        params.setName(name);
        String token = SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(params, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // Success needs a parsed body with errcode 0; Retrofit leaves body() null for
                // non-2xx responses, so those fall to the else branch and show response.message().
                if (response.body() != null && response.body().getErrcode() == 0) {
                    //服务器更改名称成功
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDevice.getDeviceid(), name));
                    // The loading dialog is not dismissed on this path but handed to
                    // ProjectUtils.getSingleProjectDetails together with null.
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    Toast.makeText(DeviceSettingActivity.this, changeNameSuccessful, Toast.LENGTH_LONG).show();
                    // The shown name changes only after the server confirms.
                    text_edit.setText(name);
                } else {
                    //服务器更改名称失败
                    dismissLoadingDialog();
                    //修改名称失败
                    Toast.makeText(DeviceSettingActivity.this, changeNameFailed + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                //修改名称失败
                Toast.makeText(DeviceSettingActivity.this, changeNameFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //返回
        relativeLayout_back.setOnClickListener(this);
        //选择设备所在房间
        device_location_et.setOnClickListener(this);
        //编辑设备名称
        text_edit.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //返回
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        //编辑设备名称
        text_edit = (EditText) findViewById(R.id.text_edit);
        // 选择所在房间
        device_location_et = (EditText) findViewById(R.id.device_location_et);
    }

    /**
     * 获取数据
     */
    private void getData() {
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeDeviceRoomSuccessful = MyApplication.context.getString(R.string.changeDeviceRoomSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        changeDeviceRoomFailed = MyApplication.context.getString(R.string.changeDeviceRoomFailed);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int i = v.getId();
        if (i == R.id.relativeLayout_back) {
            finish();
        } else if (i == R.id.text_edit) {
            // The dialog is built once in initDialog, so its input keeps whatever was typed the
            // last time it was shown.
            editDeviceNameDialog.show();
        } else if (i == R.id.device_location_et) {
            //设备位置
            intent = new Intent(this, RoomChoiceDialog.class);
            // The result comes back in onActivityResult, which does not check request code 0.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 显示loading菊花
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭loading菊花
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 调用新房间，更换接口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or otherwise unsuccessful pick does nothing, and the returned Intent is read
        // only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            //设备位置
            final ProjectListResponse.Room room = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            //判断所选设备之前所在房间，是否之前就在这个房间
            String roomid_new = mDevice.getNewroomid();
            //新的该房间的ID如果不同时，调用接口重新绑定房间
            if (!roomid_new.equals(room.getInnerid())) {
                // Reached only when the picked room's inner id differs from the device's
                // newroomid, so picking the current room sends no request. The loading dialog is
                // shown here, not in saveRoom.
                showLoadingDialog();
                saveRoom(room);
            }
        }
    }

    /**
     * 调用新房间，更换接口
     */
    private void saveRoom(final ProjectListResponse.Room room) {
        String PROJECTID = SPUtils.getProjectId(MyApplication.context);
        String token = SPUtils.getToken(MyApplication.context);
        // The request carries the full member list of the target room with this device added.
        List<String> devices = getRoomDeviceIds(room);
        // The icon is sent as a string built by concatenation.
        UpRoomDeviceRequest params = new UpRoomDeviceRequest(PROJECTID, room.getFloorinnerid(), room.getInnerid(), devices, "" + room.getIcon());
        params.setPic(room.getPic());
        params.setRoomname(room.getRoomname());
        MyApplication.mibeeAPI.UpdateRoomDevice(params, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // The dialog is hidden first; the second call in the else branch does nothing,
                // because dismissLoadingDialog checks isShowing.
                dismissLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, changeDeviceRoomSuccessful, Toast.LENGTH_LONG).show();
                    // mDevice must be updated before setDeviceLocation, which reads the floor and
                    // room names from it.
                    setDeviceRoomInfo(room);
                    setDeviceLocation();//设备所在房间地点改变
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(), room));
                    // The loading dialog is already hidden here when it is passed to the refresh.
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, changeDeviceRoomFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, changeDeviceRoomFailed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //修改设备对应房间的成员信息
    private void setDeviceRoomInfo(final ProjectListResponse.Room room) {
        // Both the new and the inner floor and room ids are set from the room, so a later pick
        // compares against the room just saved.
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }

    /**
     * 获取所选房间下的所有设施ID集合，再加上当前设备的ID
     */
    private List<String> getRoomDeviceIds(final ProjectListResponse.Room room) {
        List<String> devices = new ArrayList<>();
        devices.clear();
        //所选房间下的所有设备
        List<ProjectListResponse.Device> device = new ArrayList<>();
        // Copies the room's devices, so a room with devices A and B yields [A, B, current device];
        // an empty room yields only the current device.
        device.addAll(room.getAllDevice());
        for (int i = 0; i < device.size(); i++) {
            devices.add(device.get(i).getInnerid());
        }
        devices.add(mDevice.getInnerid());
        return devices;
    }
}
