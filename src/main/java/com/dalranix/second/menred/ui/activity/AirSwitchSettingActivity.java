/*
 * Shows a settings screen for one device passed in through the launching Intent, letting the user
 * rename it, move it to another room, and open three sub-screens that are hidden when the device
 * has an "ismeter" data point. Rename and room changes each send a Retrofit request with the saved
 * project id and token. On success they post an EventBus event and hand the shared loadingDialog
 * to ProjectUtils.getSingleProjectDetails; on any error they dismiss that dialog themselves.
 * mDevice is the shared state, and a room change rewrites its room fields in place so the location
 * text and later room checks see the new room.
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

public class AirSwitchSettingActivity extends BaseActiivty implements View.OnClickListener{

    /**
     * The three item parents are the rows that open the power limit, leakage check and warning
     * message screens; freshUIforMeter hides all of them for meters.
     */
    private View  relativeLayout_back,first_item_parent,second_item_parent,three_item_parent;
    /**
     * Read from the "Device" extra and dereferenced without a null check in getData,
     * setDeviceLocation and the room flow, so the launching Intent must supply it.
     */
    private ProjectListResponse.Device mDevice;
    private EditText text_edit;
    /**
     * Inner id sent as the device id in the rename request, separate from mDeviceID, which only
     * tags the rename event.
     */
    private String mDeviceInnerID;
    private String mDeviceName;
    private Dialog editDeviceNameDialog;
    private String changeNameSuccessful;
    private String changeNameFailed;

    private EditText device_location_et;
    /**
     * Comes from the "DeviceID" extra and falls back to 0 when that extra is absent.
     */
    private int mDeviceID;
    //定义进度条对话框
    private Dialog loadingDialog = null;

    private boolean isMeter = false;
    /**
     * The order of calls matters: views must be found before listeners and dialogs use them, and
     * getData must run before freshUIforMeter and setData because those read isMeter, mDevice and
     * mDeviceName.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_switch_setting_activity);
        initView();
        initListener();
        initLoadingDialog();
        initDialog();
        getData();
        freshUIforMeter();
        setData();
    }

    /**
     * Every row is toggled together, so a meter shows only the name and location fields.
     */
    private void freshUIforMeter(){
        if(isMeter){
            first_item_parent.setVisibility(View.GONE);
            second_item_parent.setVisibility(View.GONE);
            three_item_parent.setVisibility(View.GONE);
        }else{
            first_item_parent.setVisibility(View.VISIBLE);
            second_item_parent.setVisibility(View.VISIBLE);
            three_item_parent.setVisibility(View.VISIBLE);
        }
    }

    private void setData() {
        text_edit.setText(mDeviceName);
        setDeviceLocation();
    }

    /**
     * Floor and room names are joined with no separator, so floor "1F" and room "Kitchen" show as
     * "1FKitchen".
     */
    private void setDeviceLocation() {
        String floName = mDevice.getFloorname();
        String rooName = mDevice.getRoomname();

        String location = floName+rooName;

        // When the joined text is empty the field keeps whatever it showed before.
        if(!TextUtils.isEmpty(location)){
            device_location_et.setText(location);
        }
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * Builds the rename dialog once and reuses it on each tap of text_edit; its input field is not
     * prefilled with the current name.
     */
    private void initDialog() {
        editDeviceNameDialog = new Dialog(this);

        View edit_device_name_layout = View.inflate(this, R.layout.edit_device_name_layout,null);

        final EditText deviceName = (EditText) edit_device_name_layout.findViewById(R.id.deviceName);


        TextView TextCancel = (TextView) edit_device_name_layout.findViewById(R.id.TextCancel);
        TextView TextMakeSure = (TextView) edit_device_name_layout.findViewById(R.id.TextMakeSure);

        editDeviceNameDialog.setContentView(edit_device_name_layout);

        TextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDeviceNameDialog.dismiss();
            }
        });

        TextMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, and the typed text is still
                // readable because the inflated view stays alive.
                editDeviceNameDialog.dismiss();
                String xiuGaiNowName = deviceName.getText().toString();
                editDeviceName(xiuGaiNowName);

            }
        });


    }

    /**
     * Puts the saved project id, the device inner id and the new name into the request; the token
     * goes as a separate argument.
     */
    private void editDeviceName(final String newName) {
        String projectId = SPUtils.getProjectId(MyApplication.context);
        UpdateDeviceNameRequest updateDeviceNameRequest = new UpdateDeviceNameRequest();
        updateDeviceNameRequest.setDeviceid(mDeviceInnerID);
        updateDeviceNameRequest.setProjectid(projectId);
        updateDeviceNameRequest.setName(newName);

        String token = SPUtils.getToken(MyApplication.context);

        showLoadingDialog();
        MyApplication.mibeeAPI.mUpdateDeviceName(updateDeviceNameRequest,token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // Success needs both a parsed body and errcode 0; an HTTP error with no body, or
                // any nonzero errcode, falls to the else branch.
                if(response.body()!=null&&response.body().getErrcode()==0){
                    DeviceNameChangEvent changEvent = new DeviceNameChangEvent(mDeviceID, newName);
                    EventBus.getDefault().post(changEvent);
                    // The loading dialog is not dismissed in this branch; it is passed on to
                    // getSingleProjectDetails instead.
                    ProjectUtils.getSingleProjectDetails(loadingDialog,null);
                    Toast.makeText(AirSwitchSettingActivity.this,changeNameSuccessful ,Toast.LENGTH_LONG).show();
                    // The shown name is updated only after the server accepts it, so a failed
                    // rename leaves the old text.
                    text_edit.setText(newName);
                }else {
                    dismissLoadingDialog();
                    // Shows the server's errmsg when a body exists, otherwise the HTTP status
                    // message, giving text such as changeNameFailed followed by ":Not Found".
                    Toast.makeText(AirSwitchSettingActivity.this, changeNameFailed+":"+(response.body() != null ? response.body().getErrmsg() : response.message()),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                // Covers network errors and response conversion failures, where no error detail is
                // shown.
                dismissLoadingDialog();
                Toast.makeText(AirSwitchSettingActivity.this, changeNameFailed,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Must run after initView, since every field it touches is null until it has been looked up.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        text_edit.setOnClickListener(this);
        device_location_et.setOnClickListener(this);
        first_item_parent.setOnClickListener(this);
        second_item_parent.setOnClickListener(this);
        three_item_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_edit = (EditText) findViewById(R.id.text_edit);
        device_location_et = (EditText) findViewById(R.id.device_location_et);

        first_item_parent = findViewById(R.id.first_item_parent);
        second_item_parent = findViewById(R.id.second_item_parent);
        three_item_parent = findViewById(R.id.three_item_parent);

    }

    private void getData() {
        changeNameSuccessful = MyApplication.context.getString(R.string.changeNameSuccessful);
        changeNameFailed = MyApplication.context.getString(R.string.changeNameFailed);
        mDevice = (ProjectListResponse.Device) getIntent().getSerializableExtra("Device");
        mDeviceID = getIntent().getIntExtra("DeviceID", 0);
        mDeviceInnerID = getIntent().getStringExtra("DeviceInnerID");
        mDeviceName = getIntent().getStringExtra("DeviceName");

        isMeter = mDevice.isDpExitByName("ismeter");
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen with the same mDevice under the "Device" key.
        switch (v.getId()){
            case R.id.first_item_parent:
                startActivity(new Intent(this,PowerLimitActivity.class).putExtra("Device",mDevice));
                break;
            case R.id.second_item_parent:
                startActivity(new Intent(this,ElectricLeakageCheckActivity.class).putExtra("Device",mDevice));
                break;
            case R.id.three_item_parent:
                startActivity(new Intent(this,AirSwitchWarningMessageActivity.class).putExtra("Device",mDevice));
                break;
            case R.id.text_edit:
                // Tapping the name opens the rename dialog rather than editing the field inline.
                text_edit.setFocusable(true);
                editDeviceNameDialog.show();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.device_location_et:

                // The request code 0 is never checked; onActivityResult reacts only to resultCode.
                startActivityForResult(new Intent(this, RoomChoiceDialog.class), 0);
                break;
        }
    }


    /**
     * 显示对话框
     *
     */
    private void showLoadingDialog() {
        // The guards make repeated show calls harmless, so both request paths can call this
        // without tracking state.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissLoadingDialog() {
        // Safe to call when the dialog is already closed, which lets every error branch call it
        // unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK) {
            // A RESULT_OK reply is expected to carry the chosen Room under "room_Return".
            ProjectListResponse.Room r = (ProjectListResponse.Room) data.getSerializableExtra("room_Return");
            // Picking the room the device is already in sends nothing and shows no dialog; the
            // comparison uses newroomid, which setDeviceRoomInfo keeps current after each move.
            if (!mDevice.getNewroomid().equals(r.getInnerid())) {
                //修改房间
                showLoadingDialog();
                saveRoom(r);
            }
        }
    }

    /**
     * The request names the target floor and room and the full list of device ids that room should
     * hold, with the icon turned into a string by appending an empty string.
     */
    private void saveRoom(final ProjectListResponse.Room room) {
        final UpRoomDeviceRequest req = new UpRoomDeviceRequest(
                SPUtils.getProjectId(MyApplication.context),
                room.getFloorinnerid(),
                room.getInnerid(),
                getRoomDeviceIds(room),
                room.getIcon() + "");
        req.setPic(room.getPic());
        req.setRoomname(room.getRoomname());
        MyApplication.mibeeAPI.UpdateRoomDevice(req,
                SPUtils.getToken(MyApplication.context)).
                enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                        if (response.body() != null && response.body().getErrcode() == 0) {
                            Toast.makeText(MyApplication.context,getString(R.string.changeDeviceRoomSuccessful),Toast.LENGTH_LONG).show();
                            // mDevice must be updated before setDeviceLocation, otherwise the
                            // location field would still show the old floor and room names.
                            setDeviceRoomInfo(room);
                            setDeviceLocation();
                            // The room event is keyed by mDevice's own device id rather than the
                            // DeviceID extra used for the rename event.
                            DeviceRoomChangEvent changEvent = new DeviceRoomChangEvent(mDevice.getDeviceid(),room);
                            EventBus.getDefault().post(changEvent);
                            // As in the rename path, success leaves the loading dialog open and
                            // passes it on.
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
     * Writes the new ids into both the newfloorid/newroomid pair and the
     * floor_innerid/room_innerid pair, so readers of either pair see the move.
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
     * Copies the inner ids of every device already in the target room and then appends this
     * device, so a room holding A and B yields [A, B, this device].
     */
    private List<String> getRoomDeviceIds(ProjectListResponse.Room room) {
        List<String> ids = new ArrayList<String>();
        ids.clear();
        List<ProjectListResponse.Device> devs = new ArrayList<>();
        devs.addAll(room.getAllDevice());
        for (int i = 0; i < devs.size(); i++) {
            ids.add(devs.get(i).getInnerid());
        }
        ids.add(mDevice.getInnerid());
        return ids;
    }

}
