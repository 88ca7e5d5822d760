/*
 * Collects the settings for a room (floor, name, type icon, wallpaper and chosen device ids) and
 * submits them in one XinZengRoom request. Starting values arrive as intent extras. Floor name,
 * room name and wallpaper return through onActivityResult, while the type icon and device ids
 * return as EventBus events, so the activity registers with the bus in onCreate and unregisters in
 * onDestroy. Pressing Complete shows the loading dialog and sends the request; on success
 * getSingleProjectDetails reloads the current project, stores it through ProjectUtils and finishes
 * with RESULT_OK. A failure at either step dismisses the dialog and shows a toast.
 */
package com.mitanex.wy.uijz.activity.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.SelectRoomTypeImageDialogjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.request.XinZengRoomRequestjz;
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

/**
 * 创建房间
 */
public class CreateRoomActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;//返回按钮
    View complete;//完成按钮
    View show_background_dialog;//选择背景图的点击区域
    View go_to_edit_floor_name;//编辑楼层名称
    TextView floor_name;//楼层名称

    View go_to_edit_room_name;//编辑房间名称
    TextView room_name;//房间名称
    TextView device_number;//房间内的设备数量

    View go_to_device_list;
    View go_to_select_wallpaper;//进入到选择背景图的界面
    ImageView room_icon;
    private String createRoomSuccessful;//创建房间成功
    private String createRoomFailed;//创建房间失败
    private String failedToRetrieveProject;//获取项目详情失败


    /**
     * Request codes tell apart the screens started with startActivityForResult; onActivityResult
     * matches the room name (2), floor (3) and wallpaper (4) codes.
     */
    private int select_device_request_code = 1;//选择设备
    private int select_room_name_request_code = 2;//修改房间名称
    private int select_floor_name_request_code = 3;//修改楼层名称
    private int select_room_backgroun_image_request_code = 4;

    /**
     * Handed to the device list screen as its starting data each time that screen opens.
     */
    List<ProjectListResponse.Device> listDevices = new ArrayList<ProjectListResponse.Device>();

    /**
     * Ids of the devices chosen for the room; each DeviceDataEvent replaces the whole list, and
     * the create request sends it as it stands.
     */
    List<String> deviceIDList = new ArrayList<String>();
    int totalcount = 0;//房间内的设备总数

    /**
     * Room type index, shown by setRoomTypeImage and sent in the request as its decimal string,
     * e.g. 5 becomes "5".
     */
    int icon = 0;

    String floorid;//楼层id
    String floorname;//楼层名称

    String roomname;//房间名称
    String roomid;//房间编码
    Dialog loadingDialog = null;//显示正在加载中


    /**
     * Stays empty until the wallpaper screen returns RESULT_OK.
     */
    String room_background_image_uuid = "";//房间背景图UUID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_details);
        // Registers before any picker can be opened so the type and device events reach this
        // instance; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        // Shown when Complete is pressed and dismissed when the create or reload request ends.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // All four string extras are optional and may be null; the room type extra defaults to 0
        // when it is absent.
        floorid = getIntent().getStringExtra("floorid");
        floorname = getIntent().getStringExtra("floorname");
        roomname = getIntent().getStringExtra("roomname");
        roomid = getIntent().getStringExtra("roomid");
        icon = getIntent().getIntExtra("scanning_account_center", 0);


        // A missing room name is stored as an empty string, so the name editor and the create
        // request receive "" rather than null.
        if (room_name != null && roomname != null) {
            room_name.setText(roomname);
        } else {
            roomname = "";
            room_name.setText("");
        }
        if (floor_name != null && floorname != null) {
            floor_name.setText(floorname);
        }

        //判断是否为是新增房间
        if (roomid.equals("-1")) {
            //新增
            if (device_number != null) {
                device_number.setText("0");
            }
    }
        // Shows the icon for the starting type, which is 0 when the extra was absent.
        setRoomTypeImage(icon);

}

    private void initData() {
        createRoomSuccessful = MyApplication.context.getString(R.string.createRoomSuccessful);
        createRoomFailed = MyApplication.context.getString(R.string.createRoomFailed);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);

    }

    /**
     * Maps a type index to its blue icon; an index outside 0 to 11 matches no case and leaves the
     * current image unchanged.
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
        }
    }

    /**
     * Every clickable view goes to onClick, which tells them apart by view id.
     */
    private void initViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);//返回
        complete = findViewById(R.id.complete);//完成按钮
        show_background_dialog = findViewById(R.id.show_background_dialog);//选择背景图按钮
        go_to_edit_floor_name = findViewById(R.id.go_to_edit_floor_name);//编辑楼层名称
        go_to_edit_room_name = findViewById(R.id.go_to_edit_room_name);//编辑房间名称
        go_to_device_list = findViewById(R.id.go_to_device_list);//跳转到设备列表
        go_to_select_wallpaper = findViewById(R.id.go_to_select_wallpaper);//跳转到选择壁纸
        floor_name = (TextView) findViewById(R.id.floor_name);//楼层名称
        room_name = (TextView) findViewById(R.id.room_name);//房间名称
        device_number = (TextView) findViewById(R.id.device_number);//添加的房间内设备的数量
        room_icon = (ImageView) findViewById(R.id.room_icon);//房间类型图片
        relativeLayout_back.setOnClickListener(this);
        complete.setOnClickListener(this);
        show_background_dialog.setOnClickListener(this);
        go_to_edit_floor_name.setOnClickListener(this);
        go_to_edit_room_name.setOnClickListener(this);
        go_to_device_list.setOnClickListener(this);
        go_to_select_wallpaper.setOnClickListener(this);
        room_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The type picker is started without a request code; its choice comes back through
            // receiceSelectRoomTypeEvent, not onActivityResult.
            case R.id.room_icon://新增房间的类型
                Intent intent = new Intent(this, SelectRoomTypeImageDialogjz.class);
                intent.putExtra("RoomType", icon);
                startActivity(intent);
                break;
            // The editor returns a whole floor object, so on return both the floor name and the
            // floor id are replaced.
            case R.id.go_to_edit_floor_name://编辑楼层名称
                intent = new Intent(this, EditFloorNameActivityjz.class);
                intent.putExtra("floorname", floorname);
                startActivityForResult(intent, select_floor_name_request_code);
                break;
            case R.id.go_to_edit_room_name:
                intent = new Intent(this, EditRoomNameActivityjz.class);
                intent.putExtra("roomname", roomname);
                startActivityForResult(intent, select_room_name_request_code);
                break;
            // The chosen device ids come back as a DeviceDataEvent handled by getDeviceDataEvent.
            case R.id.go_to_device_list://添加房间内的设备
                intent = new Intent(this, DeviceListActivityjz.class);
                intent.putExtra("data", new DeviceListActivityjz.DeviceListActivityData(listDevices));
                startActivityForResult(intent, select_device_request_code);
                break;
            case R.id.go_to_select_wallpaper://选择背景图
                intent = new Intent(this, SelectRoomWallpaperActivityjz.class);
                startActivityForResult(intent, select_room_backgroun_image_request_code);
                break;
            case R.id.relativeLayout_back://返回按钮
                finish();
                break;
            case R.id.complete://完成按钮
                // The two branches differ only in the wallpaper id: a null or empty id is sent as
                // an empty string.
                XinZengRoomRequestjz xinZengRoomRequestjz = null;
                String projectid = SPUtils.getProjectId(MyApplication.context);
                if (room_background_image_uuid != null && !room_background_image_uuid.equals("")) {
                    xinZengRoomRequestjz = new XinZengRoomRequestjz(roomname, projectid, floorid, room_background_image_uuid, icon + "", deviceIDList);
                } else {
                    xinZengRoomRequestjz = new XinZengRoomRequestjz(roomname, projectid, floorid, "", icon + "", deviceIDList);
                }
                // The dialog stays up through the create call and, on success, through the project
                // reload that follows.
                showLoadingDialog();
                Log.e("新增房间的数据", xinZengRoomRequestjz.toString());

                Call<SendCodejz> sendCodeCall = MyApplication.mibeeAPI.XinZengRoom(xinZengRoomRequestjz, SPUtils.getToken(MyApplication.context));
                sendCodeCall.enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        // Success needs a body with error code 0. With no body the toast shows
                        // only the failure text; otherwise it shows the failure text, ":" and
                        // errmsg.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            Toast.makeText(MyApplication.context, createRoomSuccessful, Toast.LENGTH_LONG).show();
                            // The dialog is left open here; getSingleProjectDetails closes it when
                            // the reload ends.
                            getSingleProjectDetails();
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(MyApplication.context, createRoomFailed + (response.body() != null ? ":" + response.body().getErrmsg() : ""), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, createRoomFailed, Toast.LENGTH_LONG).show();

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for every request code, so returning without data leaves
        // current values untouched.
        if (data != null) {
            if (requestCode == select_floor_name_request_code) {//选择楼层的返回值
                ProjectListResponse.Floor floor = (ProjectListResponse.Floor) data.getSerializableExtra("floor");
                if (floor != null) {
                    floorname = floor.getFloorname();
                    floorid = floor.getInnerid();
                    floor_name.setText(floorname);
                }
            }
            // The room name is taken whenever a result intent exists, whatever the resultCode.
            if (requestCode == select_room_name_request_code) {//房间名称的返回值
                roomname = data.getStringExtra("roomname");
                room_name.setText(roomname);
            }
            if (requestCode == select_room_backgroun_image_request_code) {
                // Only a RESULT_OK result replaces the wallpaper id.
                if (resultCode == RESULT_OK) {//选择背景的返回值
                    room_background_image_uuid = data.getStringExtra("RoomBackgroundImage");
                }

            }

        }
    }

    /***
     * 接收选择的设备信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceDataEvent(DeviceDataEvent event) {
        // Runs on the main thread, so the count text can be set directly; an event with a null
        // list keeps the previous selection and count.
        if (event != null) {
            if (event.getIntegerList() != null) {
                deviceIDList = event.getIntegerList();
                device_number.setText(deviceIDList.size() + "");
            }
        }
    }

    /***
     * 接收选中的房间类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiceSelectRoomTypeEvent(SelectRoomTypeEventjz event) {
        // Stores the chosen type in icon, so the next Complete press and the next picker launch
        // both use it.
        if (event != null) {
            icon = event.getRoomType();
            setRoomTypeImage(icon);
        }
    }


    /**
     * Carries the selected device ids, as strings, from the device list screen to this activity.
     */
    public static class DeviceDataEvent {

        List<String> integerList;

        public DeviceDataEvent(List<String> integerList) {
            this.integerList = integerList;
        }

        public List<String> getIntegerList() {
            return integerList;
        }

        public void setIntegerList(List<String> integerList) {
            this.integerList = integerList;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to, and keep delivering to, the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 重新获取项目详情
     */
    private void getSingleProjectDetails() {
        // The request carries the project id and the user guid, and the call is authorised with
        // the stored token.
        GetSingleProjectRequestjz getSingleProjectRequestjz = new GetSingleProjectRequestjz();
        GetSingleProjectRequestjz.PcBean pcBean = new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context));
        GetSingleProjectRequestjz.CcBean ccBean = new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context));
        getSingleProjectRequestjz.setPc(pcBean);
        getSingleProjectRequestjz.setCc(ccBean);
        Call<ProjectListResponse> sendCodeCall = MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequestjz, SPUtils.getToken(MyApplication.context));
        sendCodeCall.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                // Closed first so every response path ends with the dialog closed; the later
                // dismiss is then a no-op because of the isShowing check.
                dismissLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {
                    List<ProjectListResponse.Project> msgbody = response.body().getMsgbody();
                    // An error code of 0 with a null or empty project list leaves the activity
                    // open with no toast and no result set.
                    if (msgbody != null) {
                        if (msgbody.size() > 0) {
                            // Only the first project in the body is used; it replaces the stored
                            // project before the activity returns RESULT_OK to its caller.
                            ProjectListResponse.Project msgbodyBean = msgbody.get(0);
                            if (msgbodyBean != null) {
                                ProjectUtils.mSetProject(msgbodyBean);
                                dismissLoadingDialog();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                } else {
                    // On an error code the activity stays open with no result set.
                    Toast.makeText(MyApplication.context, failedToRetrieveProject + (response.body() != null ? ":" + response.body().getErrmsg() : ""), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable e) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /***
     * 显示弹窗
     */
    private void showLoadingDialog() {
        // The isShowing check keeps a repeated call from showing the dialog twice.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /***
     * 取消弹窗
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every lookup through this activity's base context goes to the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }
}
