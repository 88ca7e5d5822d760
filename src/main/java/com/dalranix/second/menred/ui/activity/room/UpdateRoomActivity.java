/*
 * Edits an existing room: it reads the floor and room from a serialized "DataEvent" intent extra,
 * shows the floor name, room name, device count and type icon, and sends the edited room to the
 * server when the user taps complete. Floor and room names come back from child activities through
 * onActivityResult, and so does the wallpaper. The device list and room type arrive as EventBus
 * events. Each of these edit paths updates shared fields (floorname, roomname, floorid, icon, the
 * static pic, deviceIDList) and sets isEdited, which back navigation checks before leaving.
 * onCreate must run initViews, read the extra, then getData and setData in that order, because
 * setData writes the fields getData filled into the views.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectRoomTypeImageDialog;
import com.dalranix.second.menred.entity.DataEvent;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.SelectRoomTypeEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateRoomActivity extends BaseActiivty implements View.OnClickListener {
    /**
     * Localized toast texts, loaded once in initData from the application context and used by the
     * save callbacks.
     */
    String modifyRoomSuccessfully;
    String modifyRoomFailed;
    /**
     * Taken from the DataEvent extra. saveRoom reads room.getInnerid(), so a save expects the
     * activity to have been started with a room.
     */
    private ProjectListResponse.Floor floor;
    private ProjectListResponse.Room room;
    /**
     * Wraps deviceiArray and is passed as the "data" extra to DeviceListActivity; it stays null
     * when the activity was started without a DataEvent.
     */
    private DeviceListActivity.DeviceListActivityData deviceListActivityData;
    /**
     * Request codes that tell child results apart in onActivityResult; the wallpaper code (8) is
     * declared further down and differs from these three.
     */
    private int select_device_request_code = 1;
    private int select_room_name_request_code = 2;
    private int select_floor_name_request_code = 3;
    private DataEvent dataEvent;
    String floorname = "";
    String roomname = "";
    /**
     * Room type index; setRoomTypeImage maps 0 to 11 to icons, and saveRoom sends it as text.
     */
    int icon = 0;
    /**
     * Set only by a floor picked in EditFloorNameActivity.
     */
    String floorid;

    ImageView room_icon;
    // 是否已修改的标志
    boolean isEdited = false;

    /**
     * Field initializers run before this body, but deviceiArray has none, so it is created here
     * before getData appends devices to it.
     */
    public UpdateRoomActivity() {
        this.deviceiArray = new ArrayList<>();
        deviceListActivityData = null;
    }

    private View relativeLayout_back;
    private View complete;
    private View show_background_dialog;
    private View go_to_edit_floor_name;
    private View go_to_edit_room_name;
    private View go_to_device_list;
    private View go_to_select_wallpaper;

    private TextView floor_name;
    private TextView room_name;
    private TextView device_number;
    private List<ProjectListResponse.Device> deviceiArray;
    Dialog loadingDialog = null;
    RequestOptions requestOptions = RequestOptions.circleCropTransform();
    String failedToRetrieveProject;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Hands the activity a base context produced by MyContextWrapper.wrap instead of the raw
        // one.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_room_details);
        // Registered before any event can arrive and unregistered in onDestroy; the two @Subscribe
        // methods depend on this.
        EventBus.getDefault().register(this);
        this.initViews();
        initData();
        // Created before any save, so showLoadingDialog and dismissLoadingDialog find a dialog.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        dataEvent = (DataEvent) getIntent().getSerializableExtra("DataEvent");
        getData();
        setData();
    }

    /**
     * Resolves the three message strings up front so the asynchronous callbacks only read fields.
     */
    private void initData() {
        modifyRoomSuccessfully = MyApplication.context.getString(R.string.modifyRoomSuccessfully);
        modifyRoomFailed = MyApplication.context.getString(R.string.modifyRoomFailed);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
    }

    /**
     * Derives the device id list from the room's devices and writes every loaded field into the
     * views. For example, two functions holding 2 and 1 devices give three inner ids and the count
     * shows "3".
     */
    private void setData() {
        if (this.deviceiArray != null) {
            // Cleared first so a repeated call rebuilds the list rather than appending duplicate
            // ids.
            deviceIDList.clear();
            for (int i = 0; i < deviceiArray.size(); i++) {
                deviceIDList.add(this.deviceiArray.get(i).getInnerid());
            }
        }
        device_number.setText("" + deviceIDList.size());
        // floorname and roomname start as "", so without a DataEvent the name views are set to
        // empty text.
        if (this.floorname != null) {
            this.floor_name.setText(this.floorname);
        }
        if (this.roomname != null) {
            this.room_name.setText(this.roomname);
        }
        // 根据房间类型加载不同的图片
        setRoomTypeImage(icon);
    }

    /**
     * Shows the blue icon for a room type index; a value outside 0 to 11 matches no case and
     * leaves the current image in place.
     */
    private void setRoomTypeImage(int roomType) {
        switch (roomType) {
            case 0:
                // 客厅
                room_icon.setImageResource(R.mipmap.ic_room_type_ke_ting_blue);
                break;
            case 1:
                // 主卧
                room_icon.setImageResource(R.mipmap.ic_room_type_zhu_wo_blue);
                break;
            case 2:
                // 次卧
                room_icon.setImageResource(R.mipmap.ic_room_type_ci_wo_blue);
                break;
            case 3:
                // 厨房
                room_icon.setImageResource(R.mipmap.ic_room_type_chu_fang_blue);
                break;
            case 4:
                // 餐厅
                room_icon.setImageResource(R.mipmap.ic_room_type_can_ting_blue);
                break;
            case 5:
                // 卫生间
                room_icon.setImageResource(R.mipmap.ic_room_type_wei_sheng_jian_blue);
                break;
            case 6:
                // 地下室
                room_icon.setImageResource(R.mipmap.ic_room_type_di_xia_shi_blue);
                break;
            case 7:
                // 设备间
                room_icon.setImageResource(R.mipmap.ic_room_type_she_bei_jian_blue);
                break;
            case 8:
                // 衣帽间
                room_icon.setImageResource(R.mipmap.ic_room_type_yi_mao_jian_blue);
                break;
            case 9:
                // 书房
                room_icon.setImageResource(R.mipmap.ic_room_type_shu_fang_blue);
                break;
            case 10:
                // 儿童房
                room_icon.setImageResource(R.mipmap.ic_room_type_er_tong_fang_blue);
                break;
            case 11:
                // 储藏室
                room_icon.setImageResource(R.mipmap.ic_room_type_chu_cang_shi_blue);
                break;
        }
    }

    /**
     * Copies the floor and room out of the DataEvent and flattens the devices of every function of
     * the room into deviceiArray, skipping null functions and null devices. With no DataEvent
     * nothing changes: names stay "", icon stays 0 and deviceListActivityData stays null.
     */
    private void getData() {
        if (dataEvent != null) {
            floor = dataEvent.getFloor();
            room = dataEvent.getRoom();
            if (floor != null) {
                this.floorname = floor.getFloorname();
            }
            if (room != null) {
                this.roomname = room.getRoomname();
            }
            if (room != null) {
                icon = room.getIcon();
                // Overwrites the static pic, so a value left by an earlier edit screen does not
                // carry over to this room.
                pic = room.getPic();
                List<ProjectListResponse.Function> functions = room.getFunctions();


                if (functions != null && functions.size() > 0) {
                    for (int i = 0; i < functions.size(); i++) {
                        ProjectListResponse.Function function = functions.get(i);
                        if (function != null) {
                            List<ProjectListResponse.Device> devices = function.getDevices();
                            if (devices != null && devices.size() > 0) {
                                for (int j = 0; j < devices.size(); j++) {
                                    ProjectListResponse.Device device = devices.get(j);
                                    if (device != null) {
                                        this.deviceiArray.add(device);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Built even when room is null, in which case it wraps an empty list.
            this.deviceListActivityData = new DeviceListActivity.DeviceListActivityData(deviceiArray);
        }
    }

    /**
     * Looks up every view and routes the clickable ones to onClick; must run before setData, which
     * writes to floor_name, room_name, device_number and room_icon.
     */
    private void initViews() {
        this.relativeLayout_back = this.findViewById(R.id.relativeLayout_back);
        this.relativeLayout_back.setOnClickListener(this);
        this.complete = this.findViewById(R.id.complete);
        this.complete.setOnClickListener(this);
        this.show_background_dialog = this.findViewById(R.id.show_background_dialog);
        this.show_background_dialog.setOnClickListener(this);
        this.go_to_edit_floor_name = this.findViewById(R.id.go_to_edit_floor_name);
        this.go_to_edit_floor_name.setOnClickListener(this);
        this.go_to_edit_room_name = this.findViewById(R.id.go_to_edit_room_name);
        this.go_to_edit_room_name.setOnClickListener(this);
        this.go_to_device_list = this.findViewById(R.id.go_to_device_list);
        this.go_to_device_list.setOnClickListener(this);
        this.go_to_select_wallpaper = this.findViewById(R.id.go_to_select_wallpaper);
        this.go_to_select_wallpaper.setOnClickListener(this);
        this.floor_name = this.findViewById(R.id.floor_name);
        this.room_name = this.findViewById(R.id.room_name);
        this.device_number = this.findViewById(R.id.device_number);
        room_icon = this.findViewById(R.id.room_icon);
        room_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_icon:
                // Started without a request code, so no result reaches onActivityResult; a new
                // type only arrives through receiveSelectRoomTypeEvent.
                Intent intent = new Intent(this, SelectRoomTypeImageDialog.class);
                intent.putExtra("RoomType", icon);
                startActivity(intent);
                break;
            case R.id.relativeLayout_back:
                backOperator();
                break;
            case R.id.go_to_edit_floor_name: {
                Intent edit_intent = new Intent(this, EditFloorNameActivity.class);
                edit_intent.putExtra("floorname", this.floorname);
                this.startActivityForResult(edit_intent, select_floor_name_request_code);
            }
            break;
            case R.id.go_to_edit_room_name: {
                Intent edit_intent = new Intent(this, EditRoomNameActivity.class);
                edit_intent.putExtra("roomname", this.roomname);
                this.startActivityForResult(edit_intent, select_room_name_request_code);
            }
            break;
            case R.id.go_to_device_list: {
                // onActivityResult has no branch for select_device_request_code; the chosen ids
                // reach this screen through getDeviceDataEvent.
                Intent edit_intent = new Intent(this, DeviceListActivity.class);
                edit_intent.putExtra("data", this.deviceListActivityData);
                this.startActivityForResult(edit_intent, select_device_request_code);
            }
            break;
            case R.id.go_to_select_wallpaper: {
                // No extra is passed; onActivityResult accepts the returned "RoomBackgroundImage"
                // only with RESULT_OK.
                Intent edit_intent = new Intent(this, SelectRoomWallpaperActivity.class);
                this.startActivityForResult(edit_intent, select_room_wallpaper_request_code);
            }
            break;
            case R.id.complete:
                // Checks the text shown in room_name rather than the roomname field, which is also
                // the text saveRoom sends.
                if (TextUtils.isEmpty(room_name.getText().toString())) {
                    Toast.makeText(this, R.string.room_name_not_empty, Toast.LENGTH_LONG).show();
                } else {
                    // The dialog opens before the request is queued; saveRoom's failure paths
                    // dismiss it.
                    showLoadingDialog();
                    saveRoom();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backOperator();
    }

    /**
     * Asks for confirmation only after an edit was recorded; confirming just finishes without
     * saving, and with no edit the screen finishes at once.
     */
    private void backOperator() {
        if (isEdited) {
            AlertDialogUtils.get2ButtonDialog(UpdateRoomActivity.this,
                    getString(R.string.no_save_notice), new AlertDialogUtils.PositiveEvent() {
                        @Override
                        public void onPositiveEvent() {
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * Inner ids of the room's devices, sent by saveRoom. getDeviceDataEvent replaces the whole
     * list with the one carried by the event.
     */
    List<String> deviceIDList = new ArrayList<>();
    /**
     * Used only to log the request as JSON before sending.
     */
    Gson gson = new Gson();

    /**
     * floorid is set only in onActivityResult, so it stays null unless a floor was picked during
     * this visit. icon goes out as its decimal text, so room type 5 is sent as "5". pic is static;
     * getData starts it from the room's picture, and a wallpaper chosen here replaces it.
     */
    private void saveRoom() {
        UpRoomDeviceRequest upRoomDeviceRequest = new UpRoomDeviceRequest(
                SPUtils.getProjectId(MyApplication.context),
                floorid, room.getInnerid(), deviceIDList, String.valueOf(icon));
        upRoomDeviceRequest.setPic(pic);
        // The name sent comes from the view, so it includes a name set by onActivityResult.
        upRoomDeviceRequest.setRoomname(room_name.getText().toString());

        Log.e(this.getClass().getSimpleName(), "修改房间发送的数据：" + gson.toJson(upRoomDeviceRequest));
        MyApplication.mibeeAPI.UpdateRoomDevice(upRoomDeviceRequest,
                SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // errcode 0 counts as success; any other code or a missing body takes the failure
                // branch.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, modifyRoomSuccessfully, Toast.LENGTH_LONG)
                            .show();
                    // 获取项目数据
                    ProjectUtils.getSingleProjectDetails(loadingDialog, UpdateRoomActivity.this);
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, modifyRoomFailed, Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                // Network or conversion errors dismiss the dialog and show the same failure text
                // as a non-zero errcode.
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, modifyRoomFailed, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    private void getSingleProjectDetails() {
        GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
        getSingleProjectRequest.setPc(new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context)));
        getSingleProjectRequest.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));

        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest,
                SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {

                dismissLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {
                    List<ProjectListResponse.Project> msgbody = response.body().getMsgbody();
                    if (msgbody != null && msgbody.size() > 0) {
                        ProjectListResponse.Project project = msgbody.get(0);
                        if (project != null) {
                            ProjectUtils.mSetProject(project);
                            UpdateRoomActivity.this.finish();
                        }
                    }
                } else {
                    Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_LONG)
                            .show();
                }

            }


            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, failedToRetrieveProject, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code. The floor and room-name branches
        // do not check resultCode; only the wallpaper branch requires RESULT_OK.
        if (data != null) {
            if (requestCode == select_floor_name_request_code) {
                // This local floor shadows the field, so the field keeps the floor from the
                // DataEvent while floorid and floorname take the new one.
                ProjectListResponse.Floor floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
                if (floor != null) {
                    this.floorname = floor.getFloorname();
                    this.floorid = floor.getInnerid();
                    this.floor_name.setText(this.floorname);
                    setEdited();
                }
            }
            if (requestCode == select_room_name_request_code) {
                // Replaces roomname and the view text with whatever the extra holds.
                this.roomname = data.getStringExtra("roomname");
                this.room_name.setText(this.roomname);
                setEdited();
            }
            // 选择背景图片返回的图片
            if (requestCode == select_room_wallpaper_request_code && resultCode == Activity.RESULT_OK) {
                String data1 = data.getStringExtra("RoomBackgroundImage");
                if (data1 != null) {
                    // Only a non-null image replaces pic, so cancelling the picker keeps the
                    // room's existing picture.
                    pic = data1;
                    setEdited();
                }
            }
        }
    }

    // 选择房间的背景图片请求
    public int select_room_wallpaper_request_code = 8;
    /**
     * Static, so its value outlives this activity; getData resets it from the room being edited.
     */
    public static String pic = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showLoadingDialog() {
        // Skips show when the dialog is already up, so repeated taps on complete do not open it
        // twice.
        if (loadingDialog != null && !loadingDialog.isShowing()
                ) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Safe to call when the dialog is already closed; it does nothing then.
        if (loadingDialog != null && loadingDialog.isShowing()
                ) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 接受从新建房间页面传递过来的设备数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceDataEvent(CreateRoomActivity.DeviceDataEvent event) {
        // An event with a null list is ignored. Otherwise the event's list is used directly as
        // deviceIDList and the count is refreshed, e.g. a list of four ids shows "4".
        if (event != null && event.getIntegerList() != null) {
            this.deviceIDList = event.getIntegerList();
            device_number.setText("" + deviceIDList.size());
            setEdited();
        }
    }

    /**
     * 接收选择的房间类型
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectRoomTypeEvent(SelectRoomTypeEvent event) {
        // Takes the new type index, redraws the icon, and marks the screen edited so the new type
        // goes out as icon on the next save.
        if (event != null) {
            icon = event.getRoomType();
            setRoomTypeImage(icon);
            setEdited();
        }
    }

    /**
     * Only ever sets the flag to true; nothing in this activity clears it.
     */
    private void setEdited() {
        isEdited = true;
    }

}
