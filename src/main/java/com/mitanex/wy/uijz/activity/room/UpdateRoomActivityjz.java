/*
 * Lets the user edit an existing room. It takes the floor and room from the serializable
 * "DataEvent" intent extra, gathers the room's devices from all of its functions, and shows the
 * floor name, room name, device count and room-type icon. Changes come back two ways: floor name,
 * room name and wallpaper through onActivityResult, and device ids and room type through EventBus
 * subscribers. Both write into the activity's fields, which saveRoom turns into an update request.
 * After a successful save, getSingleProjectDetails reloads the project, stores it with
 * ProjectUtils.mSetProject and finishes. onCreate registers with EventBus and onDestroy
 * unregisters.
 */
package com.mitanex.wy.uijz.activity.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.floorjz.FloorGuanLiAdapterjz;
import com.mitanex.wy.dialogjz.SelectRoomTypeImageDialogjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.request.UpRoomDeviceRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.SelectRoomTypeEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateRoomActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming base context with MyContextWrapper before the activity uses it, so
        // resources and strings resolve through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private View complete, relativeLayout_back, go_to_edit_floor_name, go_to_edit_room_name, go_to_device_list, show_background_dialog, go_to_select_wallpaper;
    private TextView floor_name, room_name, device_number;
    /**
     * Devices gathered by getData from every function of the room, with null entries skipped;
     * setData derives deviceIDList from this list.
     */
    private List<ProjectListResponse.Device> deviceiArray = new ArrayList<>();
    /**
     * Stays null when the intent has no DataEvent extra, in which case the device list screen
     * receives a null "data" extra.
     */
    private DeviceListActivityjz.DeviceListActivityData deviceListActivityData = null;
    /**
     * Each request code must stay distinct from the others and from
     * select_room_wallpaper_request_code (8), because onActivityResult tells the results apart
     * only by these values.
     */
    private int select_device_request_code = 0x001, select_room_name_request_code = 0x002, select_floor_name_request_code = 0x003;
    /**
     * Both start empty and are overwritten by getData; the getters may hand back null, which is
     * why setData checks before calling setText.
     */
    String floorname = "", roomname = "";
    /**
     * Room-type index read by setRoomTypeImage; it stays 0 when there is no room, so the first
     * image is shown.
     */
    int icon = 0;
    public int select_room_wallpaper_request_code = 0x008;
    /**
     * Static; set from the room's existing wallpaper when the screen loads, and sent by
     * saveRoom unless a new one replaces it.
     */
    public static String pic = "";

    Dialog loadingDialog = null;
    private FloorGuanLiAdapterjz.DataEvent dataEvent;
    /**
     * Set only when the floor-name screen returns a floor; until then it is null and goes into the
     * save request as null.
     */
    String floorid;
    private ProjectListResponse.Floor floor;
    private ProjectListResponse.Room room;

    ImageView room_icon;
    RequestOptions requestOptions = RequestOptions.circleCropTransform();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before setData, which writes to the TextViews, and getData must run
        // before setData, which reads the fields getData fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_room_details);
        EventBus.getDefault().register(this);
        initViews();
        initData();
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // Read after the views exist and before getData, which takes the floor and room out of it.
        dataEvent = (FloorGuanLiAdapterjz.DataEvent) getIntent().getSerializableExtra("DataEvent");
        getData();
        setData();
    }


    String modifyRoomSuccessfully;
    String modifyRoomFailed, failedToRetrieveProject;

    /**
     * Caches the toast texts from the application context so the network callbacks can show them
     * without another resource lookup.
     */
    private void initData() {
        modifyRoomSuccessfully = MyApplication.context.getString(R.string.modifyRoomSuccessfully);
        modifyRoomFailed = MyApplication.context.getString(R.string.modifyRoomFailed);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);

    }

    /**
     * Rebuilds deviceIDList from the innerid of each gathered device. For example, a room with two
     * functions of three devices each yields six ids and shows "6".
     */
    private void setData() {
        if (deviceiArray != null) {
            deviceIDList.clear();
            for (int i = 0; i < deviceiArray.size(); i++) {
                deviceIDList.add(deviceiArray.get(i).getInnerid());
            }
        }
        // Concatenates with "" so setText gets a String; setText(int) would treat the count as a
        // string resource id.
        device_number.setText(deviceIDList.size() + "");
        if (floorname != null) {
            floor_name.setText(floorname);
        }
        if (roomname != null) {
            room_name.setText(roomname);
        }
        setRoomTypeImage(icon);
    }

    /**
     * Values 0 to 11 each pick one blue mipmap. Any other value hits default and leaves the
     * current image unchanged, so 12 keeps whatever the view already shows.
     */
    private void setRoomTypeImage(int icon) {
        switch (icon) {
            case 0:
                room_icon.setImageResource(R.mipmap.ic_room_type_ke_ting_blue);
                break;
            case 1:
                room_icon.setImageResource(R.mipmap.ic_room_type_zhu_wo_blue);
                break;
            case 2:
                room_icon.setImageResource(R.mipmap.ic_room_type_ci_wo_blue);
                break;
            case 3:
                room_icon.setImageResource(R.mipmap.ic_room_type_chu_fang_blue);
                break;
            case 4:
                room_icon.setImageResource(R.mipmap.ic_room_type_can_ting_blue);
                break;
            case 5:
                room_icon.setImageResource(R.mipmap.ic_room_type_wei_sheng_jian_blue);
                break;
            case 6:
                room_icon.setImageResource(R.mipmap.ic_room_type_di_xia_shi_blue);
                break;
            case 7:
                room_icon.setImageResource(R.mipmap.ic_room_type_she_bei_jian_blue);
                break;
            case 8:
                room_icon.setImageResource(R.mipmap.ic_room_type_yi_mao_jian_blue);
                break;
            case 9:
                room_icon.setImageResource(R.mipmap.ic_room_type_shu_fang_blue);
                break;
            case 10:
                room_icon.setImageResource(R.mipmap.ic_room_type_er_tong_fang_blue);
                break;
            case 11:
                room_icon.setImageResource(R.mipmap.ic_room_type_chu_cang_shi_blue);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a DataEvent extra. Otherwise it flattens room → functions → devices
     * into deviceiArray, adding to the list rather than clearing it first.
     */
    private void getData() {
        if (dataEvent != null) {
            floor = dataEvent.getFloor();
            room = dataEvent.getRoom();

            if (floor != null) {
                floorname = floor.getFloorname();
            }
            if (room != null) {
                roomname = room.getRoomname();
            }

            if (room != null) {
                icon = room.getIcon();
                // pic is static, so the loaded wallpaper is shared by every instance of this
                // activity until saveRoom sends it or a wallpaper result replaces it.
                pic = room.getPic();
                List<ProjectListResponse.Function> functionList = room.getFunctions();
                if (functionList != null && functionList.size() > 0) {
                    for (int i = 0; i < functionList.size(); i++) {
                        ProjectListResponse.Function function = functionList.get(i);
                        if (function != null) {
                            List<ProjectListResponse.Device> devicelist = function.getDevices();
                            if (devicelist != null && devicelist.size() > 0) {
                                for (int j = 0; j < devicelist.size(); j++) {
                                    ProjectListResponse.Device device = devicelist.get(j);
                                    if (device != null) {
                                        deviceiArray.add(device);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Built even when room is null, wrapping the then-empty device list.
            deviceListActivityData = new DeviceListActivityjz.DeviceListActivityData(deviceiArray);
        }
    }

    private void initViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        complete = findViewById(R.id.complete);
        complete.setOnClickListener(this);
        show_background_dialog = findViewById(R.id.show_background_dialog);
        show_background_dialog.setOnClickListener(this);
        go_to_edit_floor_name = findViewById(R.id.go_to_edit_floor_name);
        go_to_edit_floor_name.setOnClickListener(this);
        go_to_edit_room_name = findViewById(R.id.go_to_edit_room_name);
        go_to_edit_room_name.setOnClickListener(this);
        go_to_device_list = findViewById(R.id.go_to_device_list);
        go_to_device_list.setOnClickListener(this);
        go_to_select_wallpaper = findViewById(R.id.go_to_select_wallpaper);
        go_to_select_wallpaper.setOnClickListener(this);

        floor_name = findViewById(R.id.floor_name);
        room_name = findViewById(R.id.room_name);
        device_number = findViewById(R.id.device_number);

        room_icon = findViewById(R.id.room_icon);
        room_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Switching on resource ids requires them to be constant expressions, as they are in an
        // application module.
        switch (view.getId()) {
            case R.id.complete:
                // The dialog stays up until the save fails or the project refresh after it finishes.
                showLoadingDialog();
                saveRoom();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.go_to_device_list:
                // onActivityResult has no branch for select_device_request_code. In this class,
                // deviceIDList changes after load only through getDeviceDataEvent.
                Intent gotodevicelist = new Intent(UpdateRoomActivityjz.this, DeviceListActivityjz.class);
                gotodevicelist.putExtra("data", deviceListActivityData);
                startActivityForResult(gotodevicelist, select_device_request_code);
                break;
            case R.id.go_to_edit_room_name:
                Intent gotoedit_room_name = new Intent(UpdateRoomActivityjz.this, EditRoomNameActivityjz.class);
                gotoedit_room_name.putExtra("roomname", roomname);
                startActivityForResult(gotoedit_room_name, select_room_name_request_code);
                break;
            case R.id.go_to_edit_floor_name:
                Intent go_to_edit_floor_name = new Intent(UpdateRoomActivityjz.this, EditFloorNameActivityjz.class);
                go_to_edit_floor_name.putExtra("floorname", floorname);
                startActivityForResult(go_to_edit_floor_name, select_floor_name_request_code);
                break;
            case R.id.go_to_select_wallpaper:
                startActivityForResult(new Intent(UpdateRoomActivityjz.this, SelectRoomWallpaperActivityjz.class), select_room_wallpaper_request_code);
                break;
            case R.id.room_icon:
                // Started with startActivity, so no result comes back. In this class, icon changes
                // after load only through receiveSelectRoomTypeEvent.
                Intent to_select_icon = new Intent(UpdateRoomActivityjz.this, SelectRoomTypeImageDialogjz.class);
                to_select_icon.putExtra("RoomType", icon);
                startActivity(to_select_icon);
                break;
        }
    }

    /**
     * Dereferences room for its innerid, so room must be non-null here; that holds only when the
     * DataEvent extra carried a room. The room name is read from the TextView rather than the
     * roomname field, and icon is sent as its decimal string, for example 3 becomes "3".
     */
    private void saveRoom() {
        UpRoomDeviceRequestjz updateRoomDeviceQuestjz = new UpRoomDeviceRequestjz(SPUtils.getProjectId(MyApplication.context), floorid, room.getInnerid(), deviceIDList, String.valueOf(icon));
        updateRoomDeviceQuestjz.setPic(pic);
        updateRoomDeviceQuestjz.setRoomname(room_name.getText().toString());
        // Logs the request as JSON under the activity's simple class name.
        Log.e(getClass().getSimpleName(), "修改房间发送的数据：" + gson.toJson(updateRoomDeviceQuestjz));
        MyApplication.mibeeAPI.UpdateRoomDevice(updateRoomDeviceQuestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Success needs a parsed body with errcode 0. An HTTP error response usually has a
                // null body and goes to the failure branch.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, modifyRoomSuccessfully, Toast.LENGTH_LONG).show();
                    // The dialog is left showing here; getSingleProjectDetails dismisses it when
                    // its own call ends.
                    getSingleProjectDetails();
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, modifyRoomFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, modifyRoomFailed, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Requests the current project by stored project id and user guid. Both callbacks dismiss the
     * loading dialog first, whatever the outcome.
     */
    private void getSingleProjectDetails() {
        GetSingleProjectRequestjz getSingleProjectRequestjz = new GetSingleProjectRequestjz();
        getSingleProjectRequestjz.setPc(new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context)));
        getSingleProjectRequestjz.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequestjz, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<ProjectListResponse>() {
                    @Override
                    public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                        dismissLoadingDialog();
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            List<ProjectListResponse.Project> projectList = response.body().getMsgbody();
                            if (projectList != null && projectList.size() > 0) {
                                // Only the first project in the response is used. If the list is
                                // empty or its first entry is null, nothing is shown and the
                                // screen stays open.
                                ProjectListResponse.Project project = projectList.get(0);
                                if (project != null) {
                                    ProjectUtils.mSetProject(project);
                                    finish();
                                }
                            }
                        } else {
                            // Appends the server's errmsg when there is a body, otherwise the HTTP
                            // status code, for example "…:500".
                            Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + (response.body() != null ? response.body().getErrmsg() : String.valueOf(response.code())), Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored entirely, including a cancelled picker that
        // returns no data.
        if (data != null) {
            // The floor and room-name branches do not check resultCode, unlike the wallpaper
            // branch, which requires RESULT_OK.
            if (requestCode == select_floor_name_request_code) {
                ProjectListResponse.Floor floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
                if (floor != null) {
                    floorname = floor.getFloorname();
                    floorid = floor.getInnerid();
                    floor_name.setText(floorname);

                }
            }
            if (requestCode == select_room_name_request_code) {
                // If the extra is missing, roomname becomes null and the TextView is set to null,
                // which makes it empty.
                roomname = data.getStringExtra("roomname");
                room_name.setText(roomname);
            }


            if (requestCode == select_room_wallpaper_request_code) {
                if (resultCode == Activity.RESULT_OK) {
                    String RoomBackgroundImage = data.getStringExtra("RoomBackgroundImage");
                    if (RoomBackgroundImage != null) {
                        // pic is replaced only by a non-null value, so a result without the extra
                        // keeps the previous wallpaper.
                        pic = RoomBackgroundImage;

                    }
                }

            }
        }
    }

    /**
     * Innerid strings sent by saveRoom. It is filled by setData and replaced as a whole by
     * getDeviceDataEvent.
     */
    List<String> deviceIDList = new ArrayList<>();


    /**
     * Delivered on the main thread because the handler writes to a TextView. It keeps the event's
     * own list object rather than a copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceDataEvent(CreateRoomActivityjz.DeviceDataEvent deviceDataEvent) {
        if (deviceDataEvent != null) {
            if (deviceDataEvent.getIntegerList() != null) {
                deviceIDList = deviceDataEvent.getIntegerList();
                device_number.setText(deviceIDList.size() + "");
            }
        }
    }

    /**
     * Updates the stored index and the displayed image together, so saveRoom sends the type that
     * is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectRoomTypeEvent(SelectRoomTypeEventjz selectRoomTypeEventjz) {
        if (selectRoomTypeEventjz != null) {
            icon = selectRoomTypeEventjz.getRoomType();
            setRoomTypeImage(icon);
        }
    }

    Gson gson = new Gson();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate; without it the bus would keep delivering to,
        // and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void showLoadingDialog() {
        // The checks make repeated calls harmless, so a second tap on complete does not call show
        // on an already visible dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Called from every failure path and from the refresh callbacks; a dialog that is already
        // closed is left alone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
