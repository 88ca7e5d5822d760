/*
 * Shows the "more" screen for an air-conditioning device. It reads the device and its IDs from the
 * launching intent, fills in the name and the floor-plus-room location, and lets the user rename
 * the device, move it to another room, or open the advanced settings screen. Renaming runs through
 * a reusable dialog whose confirm button calls editDeviceName. Moving starts RoomChoiceDialog for
 * a result, and onActivityResult then calls saveRoom. Both server calls show the shared loading
 * dialog, post an EventBus event on success and ask ProjectUtils to reload the project details.
 * The cached mDevice is shared state: setDeviceRoomInfo rewrites it after a move, and both the
 * location text and the next room comparison read it.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 空调更多
 */
public class MrdqlgKongTiaoMoreActivity extends BaseActiivty implements View.OnClickListener {
    private View relativeLayout_back;
    private EditText text_edit;
    /**
     * Name shown in text_edit at start-up; after a successful rename only text_edit is updated,
     * not this field.
     */
    private String mDeviceName;
    private Dialog loadingDialog=null;
    private Dialog editNameDialog=null;
    /**
     * Inner ID sent as deviceid in the rename request; it is separate from the numeric mDeviceID
     * used in the rename event.
     */
    private String mDeviceInnerID;
    private String changeNameSuccessful;
    private String changeNameFailed;
    /**
     * Device passed in under the "Device" extra; it is updated in place after a room change and
     * handed unchanged to the advanced settings screen.
     */
    private ProjectListResponse.Device mDevice;
    private EditText device_location_et;
    private View highSettingParent;
    /**
     * Defaults to 0 when the intent has no "DeviceID" extra.
     */
    private int mDeviceID;

    /**
     * Order matters: views must be found before listeners are attached, and getData must run
     * before setData because setData reads mDeviceName and mDevice.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrdqlg_kong_tiao_more_activity);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        getData();
        setData();
    }

    private void setData() {
        text_edit.setText(mDeviceName);
        setDeviceLocation();
    }
    /**
     * Floor and room names are joined with no separator, so floor "2F" and room "Study" show as
     * "2FStudy"; if both are empty the field keeps its layout text.
     */
    private void setDeviceLocation() {
        String deviceLocation= mDevice.getFloorname() + mDevice.getRoomname();
        if (!TextUtils.isEmpty(deviceLocation)) device_location_et.setText(deviceLocation);
    }

    private void getData() {
        // Both messages are read once here and reused in the rename callbacks.
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDeviceID = getIntent().getIntExtra("DeviceID",0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
    }

    private void initLoadingDialog() {
        loadingDialog= LoadingDialogUtils.getDialog(this);
    }

    /**
     * Builds the rename dialog once; it is shown and hidden repeatedly, so text typed into its
     * field stays there between openings.
     */
    private void initDialog() {
        editNameDialog=new Dialog(this);
        View view=View.inflate(this, R.layout.edit_device_name_dialog2,null);
        editNameDialog.setContentView(view);
        editNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));//使圆角透明
        TextView cancel= editNameDialog.findViewById(R.id.TextCancel);
        TextView makeSure= editNameDialog.findViewById(R.id.TextMakeSure);
        final EditText deviceName= editNameDialog.findViewById(R.id.deviceName);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNameDialog.dismiss();
            }
        });
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and whatever is in the field,
                // including empty text, is sent as the new name.
                editNameDialog.dismiss();
                editDeviceName(deviceName.getText().toString());
            }
        });
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        device_location_et.setOnClickListener(this);
        highSettingParent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = (EditText) findViewById(R.id.text_edit);
        device_location_et = (EditText) findViewById(R.id.device_location_et);
        highSettingParent = findViewById(R.id.highSettingParent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            // Tapping the name field opens the rename dialog instead of editing in place; the new
            // name is only shown after the server accepts it.
            case R.id.text_edit:
                text_edit.setFocusable(true);
                showEditNameDialog();
                break;
            case R.id.device_location_et:
                // Request code 0; onActivityResult does not check the code and treats any OK
                // result as a room choice.
                Intent intent=new Intent(this, RoomChoiceDialog.class);
                startActivityForResult(intent,0);
                break;
            case R.id.highSettingParent:
                gotoHighSettingActivity();
                break;
            default:break;
        }
    }

    private void gotoHighSettingActivity() {
        Intent intent=new Intent(this,MrdqlgKongTiaoSettingActivity.class);
        // Hands the same Device object to the settings screen, which reads it back under the same
        // key.
        intent.putExtra("Device",mDevice);
        startActivity(intent);
    }

    private void showEditNameDialog() {
        // The guard keeps a second tap from calling show on a dialog that is already visible.
        if (editNameDialog!=null&&!editNameDialog.isShowing()) editNameDialog.show();
    }
    private void dismissEditNameDialog(){
        if (editNameDialog!=null) editNameDialog.dismiss();
    }

    /**
     * Sends the new name with the project ID and token from shared preferences. Success means a
     * body with errcode 0: it posts DeviceNameChangEvent keyed by mDeviceID, passes the
     * still-visible loading dialog to the project reload and writes the name into text_edit. Any
     * other reply hides the loading dialog and toasts the failure text. That text is followed by
     * the server errmsg, or by the HTTP message when there is no body.
     */
    private void editDeviceName(final String name) {
        String projectID= SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest request=new UpdateDeviceNameRequest();
        request.setDeviceid(mDeviceInnerID);
        request.setProjectid(projectID);
        request.setName(name);
        String token= SPUtils.getToken(MyApplication.context);
        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(request,token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body()!=null&&response.body().getErrcode()==0) {
                    EventBus.getDefault().post(new DeviceNameChangEvent(mDeviceID, name));
                    // The loading dialog is not dismissed here; it is handed on to the project
                    // reload.
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    Toast.makeText(MrdqlgKongTiaoMoreActivity.this,changeNameSuccessful,Toast.LENGTH_LONG).show();
                    text_edit.setText(name);
                }else {
                    dismissLoadingDialog();
                    Toast.makeText(MrdqlgKongTiaoMoreActivity.this,changeNameFailed+":"+(response.body()!=null?response.body().getErrmsg():response.message()),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog!=null&&!loadingDialog.isShowing()) loadingDialog.show();
    }
    private void dismissLoadingDialog() {
        if (loadingDialog!=null&&loadingDialog.isShowing())  loadingDialog.dismiss();
    }

    /**
     * Dismisses both dialogs so neither stays attached to the window of a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissEditNameDialog();
        dismissLoadingDialog();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. A room whose inner ID equals the device's current newroomid
        // is also skipped, so choosing the room the device is already in sends no request.
        if (resultCode==RESULT_OK){
            ProjectListResponse.Room room= (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            if (!mDevice.getNewroomid().equals(room.getInnerid())) {
                showLoadingDialog();
                saveRoom(room);
            }
        }
    }
    /**
     * Updates the chosen room's device list on the server. The request carries the project, floor
     * and room inner IDs, the room's existing device IDs plus this device, and the room icon
     * turned into a string; the picture and room name are set afterwards. On errcode 0 it updates
     * mDevice, refreshes the location text, posts DeviceRoomChangEvent with the device's deviceid
     * and the room, and reloads the project with the loading dialog. On any other reply or a
     * network failure it hides the loading dialog and toasts the failure text.
     */
    private void saveRoom(final ProjectListResponse.Room room) {
        UpRoomDeviceRequest request=new UpRoomDeviceRequest( SPUtils.getProjectId(MyApplication.context),
                room.getFloorinnerid(),room.getInnerid(),getRoomDeviceIds(room),""+room.getIcon());
        request.setPic(room.getPic());
        request.setRoomname(room.getRoomname());
        MyApplication.mibeeAPI.UpdateRoomDevice(request,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                if (response.body()!=null&&response.body().getErrcode()==0){
                    Toast.makeText(MyApplication.context,getString(R.string.changeDeviceRoomSuccessful),Toast.LENGTH_LONG).show();
                    // mDevice must be updated before setDeviceLocation, which reads the floor and
                    // room names from it.
                    setDeviceRoomInfo(room);
                    setDeviceLocation();
                    EventBus.getDefault().post(new DeviceRoomChangEvent(mDevice.getDeviceid(),room));
                    ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                }else {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context,getString(R.string.changeDeviceRoomFailed),Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context,getString(R.string.changeDeviceRoomFailed),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Writes the room into both pairs of floor and room ID fields so they agree; newroomid is what
     * onActivityResult compares against on the next pick.
     */
    private void setDeviceRoomInfo(ProjectListResponse.Room room) {
        mDevice.setNewfloorid(room.getFloorinnerid());
        mDevice.setRoomname(room.getRoomname());
        mDevice.setFloorname(room.getFloorname());
        mDevice.setNewroomid(room.getInnerid());
        mDevice.setFloor_innerid(room.getFloorinnerid());
        mDevice.setRoom_innerid(room.getInnerid());
    }
    /**
     * Lists the inner IDs of every device already in the room, then appends this device's ID. A
     * room holding devices A and B gives [A, B, this device], and an empty room gives just this
     * device.
     */
    private List<String> getRoomDeviceIds(ProjectListResponse.Room room) {
        List<String> roomDeviceIds=new ArrayList<>();
        roomDeviceIds.clear();
        List<ProjectListResponse.Device> roomDeviceList = new ArrayList<>();
        roomDeviceList.addAll(room.getAllDevice());
        for (int i = 0; i < roomDeviceList.size(); i++) {
            roomDeviceIds.add(roomDeviceList.get(i).getInnerid());
        }
        roomDeviceIds.add(mDevice.getInnerid());
     return roomDeviceIds;
    }
}
