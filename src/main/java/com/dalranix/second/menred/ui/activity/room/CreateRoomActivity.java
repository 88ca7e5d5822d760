/*
 * Collects the fields for a new room and submits them to the backend in one request. Starting
 * values come from intent extras. The floor name, room name and wallpaper come back through
 * onActivityResult, while the chosen device IDs and the room type arrive as EventBus events, so
 * the activity registers in onCreate and unregisters in onDestroy. Pressing complete builds an
 * XinZengRoomRequest from the current fields and sends it asynchronously with Retrofit under a
 * loading dialog. On success it hands the dialog and this activity to
 * ProjectUtils.getSingleProjectDetails. Leaving by the back view or the system back key asks for
 * confirmation before finishing.
 */
package com.dalranix.second.menred.ui.activity.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectRoomTypeImageDialog;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.request.XinZengRoomRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.SelectRoomTypeEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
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

public class CreateRoomActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back,complete,show_background_dialog;
    private String createRoomSuccessful,createRoomFailed,failedToRetrieveProject;
    /**
     * Request codes that onActivityResult compares against. Code 1 for devices has no branch
     * there, because the chosen device IDs come back through DeviceDataEvent instead.
     */
    private int select_device_request_code=1,
            select_room_name_request_code=2,
            select_floor_name_request_code=3,
            select_room_backgroun_image_request_code=4;
    List<ProjectListResponse.Device> listDevices=new ArrayList<>();
    View go_to_edit_floor_name,go_to_edit_room_name,go_to_device_list,go_to_select_wallpaper;
    /**
     * Device IDs sent with the create request. Each DeviceDataEvent replaces this list wholesale;
     * if no event arrives it stays empty and the room is created with no devices.
     */
    List<String> deviceIDList=new ArrayList<>();
    TextView floor_name, room_name, device_number;
    String floorid,floorname,roomname,roomid;
    int totalcount=0;
    /**
     * Room type index from 0 to 11, shared by setRoomTypeImage and the create request, which sends
     * it as a decimal string.
     */
    int icon=0;
    Dialog loadingDialog=null;
    ImageView room_icon;
    /**
     * UUID of the chosen background image. It stays empty until a wallpaper result comes back with
     * RESULT_OK.
     */
    String room_background_image_uuid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_details);
        // Registered before any child screen can post, so DeviceDataEvent and SelectRoomTypeEvent
        // reach this instance. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // initViews must run before the extras are applied below, since it binds the TextViews and
        // the ImageView those lines write to.
        initViews();
        initData();
        // Created once and reused by showLoadingDialog and dismissLoadingDialog. Both check
        // isShowing, so repeated calls do nothing extra.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        floorid=getIntent().getStringExtra("floorid");
        floorname=getIntent().getStringExtra("floorname");
        roomname=getIntent().getStringExtra("roomname");
        roomid=getIntent().getStringExtra("roomid");
        // Defaults to 0 when the extra is absent, which selects the first room type image.
        icon=getIntent().getIntExtra("scanning_account_center",0);
        if(room_name!=null&&roomname!=null){
            room_name.setText(roomname);
        }else{
            // A missing room name becomes an empty string, so the request sends "" rather than
            // null if the user never edits the name.
            roomname="";
            room_name.setText("");
        }
        if(floor_name!=null&&floorname!=null){
            floor_name.setText(floorname);
        }
        if(roomid.equals("-1")){//显示设备数量为0
            if(device_number!=null){
                device_number.setText("0");
            }
        }
        // Runs after initViews because setRoomTypeImage writes to room_icon.
        setRoomTypeImage(icon);
    }

    private void initData(){
        createRoomSuccessful = MyApplication.context.getString(R.string.createRoomSuccessful);
        createRoomFailed = MyApplication.context.getString(R.string.createRoomFailed);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
    }

    /**
     * Maps the type index to its blue icon. Any value outside 0 to 11 matches no case and leaves
     * the current image in place.
     */
    private void setRoomTypeImage(int icon) {
        switch (icon){
            case 0://客厅
                room_icon.setImageResource(R.mipmap.ic_room_type_ke_ting_blue);
                break;
            case 1://主卧
                room_icon.setImageResource(R.mipmap.ic_room_type_zhu_wo_blue);
                break;
            case 2://次卧
                room_icon.setImageResource(R.mipmap.ic_room_type_ci_wo_blue);
                break;
            case 3://厨房
                room_icon.setImageResource(R.mipmap.ic_room_type_chu_fang_blue);
                break;
            case 4://餐厅
                room_icon.setImageResource(R.mipmap.ic_room_type_can_ting_blue);
                break;
            case 5://卫生间
                room_icon.setImageResource(R.mipmap.ic_room_type_wei_sheng_jian_blue);
                break;
            case 6://地下室
                room_icon.setImageResource(R.mipmap.ic_room_type_di_xia_shi_blue);
                break;
            case 7://设备间
                room_icon.setImageResource(R.mipmap.ic_room_type_she_bei_jian_blue);
                break;
            case 8://衣帽间
                room_icon.setImageResource(R.mipmap.ic_room_type_yi_mao_jian_blue);
                break;
            case 9://书房
                room_icon.setImageResource(R.mipmap.ic_room_type_shu_fang_blue);
                break;
            case 10://儿童房
                room_icon.setImageResource(R.mipmap.ic_room_type_er_tong_fang_blue);
                break;
            case 11://储藏室
                room_icon.setImageResource(R.mipmap.ic_room_type_chu_cang_shi_blue);
                break;
        }
    }

    private void initViews(){
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        complete=findViewById(R.id.complete);
        complete.setOnClickListener(this);
        show_background_dialog=findViewById(R.id.show_background_dialog);
        show_background_dialog.setOnClickListener(this);
        go_to_edit_floor_name=findViewById(R.id.go_to_edit_floor_name);
        go_to_edit_floor_name.setOnClickListener(this);
        go_to_edit_room_name=findViewById(R.id.go_to_edit_room_name);
        go_to_edit_room_name.setOnClickListener(this);
        go_to_device_list=findViewById (R.id.go_to_device_list);
        go_to_device_list.setOnClickListener(this);
        go_to_select_wallpaper= findViewById (R.id.go_to_select_wallpaper);
        go_to_select_wallpaper.setOnClickListener(this);
        floor_name=(TextView)findViewById(R.id.floor_name);
        room_name=(TextView)findViewById(R.id.room_name);
        device_number=(TextView)findViewById(R.id.device_number);
        room_icon=(ImageView)findViewById(R.id.room_icon);
        // Tapping the icon opens the room type picker, which onClick starts without asking for a
        // result.
        room_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.complete:
                // The project ID and token are read from stored preferences at tap time, so they
                // reflect the project that is current when complete is pressed.
                String projectId = SPUtils.getProjectId(MyApplication.context);
                XinZengRoomRequest xinZengRoomRequest=null;
                // A null UUID and an empty UUID both become "" in the request. Icon 3, for
                // example, is sent as "3" in either branch.
                if(room_background_image_uuid!=null&&!room_background_image_uuid.equals("")){
                    xinZengRoomRequest = new XinZengRoomRequest(roomname,projectId,floorid,room_background_image_uuid,icon+"",deviceIDList);
                }else{
                    xinZengRoomRequest = new XinZengRoomRequest(roomname,projectId,floorid,"",icon+"",deviceIDList);
                }
                // Shown before enqueue. Each failure path dismisses it, while on success it is
                // passed on to ProjectUtils.getSingleProjectDetails together with this activity.
                showLoadingDialog();
                Log.e("新增房间的数据",xinZengRoomRequest.toString());
                MyApplication.mibeeAPI.XinZengRoom(xinZengRoomRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        // Success needs both a parsed body and errcode 0. An HTTP error with no
                        // body falls to the else branch and shows response.message() in place of
                        // errmsg.
                        if(response.body()!=null&&response.body().getErrcode()==0){
                            Toast.makeText(MyApplication.context,createRoomSuccessful,Toast.LENGTH_LONG).show();
                            // RESULT_OK is recorded here, but this callback itself does not call
                            // finish.
                            setResult(RESULT_OK,new Intent());
                            ProjectUtils.getSingleProjectDetails(loadingDialog,CreateRoomActivity.this);
                        }else{
                            dismissLoadingDialog();
                            Toast.makeText(MyApplication.context,createRoomFailed+":"+(response.body()!=null?response.body().getErrmsg():response.message()),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context,createRoomFailed,Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.relativeLayout_back:
                backOperator();
                break;
            case R.id.go_to_edit_floor_name:
                Intent intent_go_to_edit_floor_name=new Intent(this,EditFloorNameActivity.class);
                intent_go_to_edit_floor_name.putExtra("floorname",floorname);
                // The picked floor returns as a serialized Floor under "floor" and is handled in
                // onActivityResult.
                startActivityForResult(intent_go_to_edit_floor_name,select_floor_name_request_code);
                break;
            case R.id.go_to_edit_room_name:
                Intent intent_go_to_mycreate_room_editroomname=new Intent(this,EditRoomNameActivity.class);
                intent_go_to_mycreate_room_editroomname.putExtra("roomname",roomname);
                startActivityForResult(intent_go_to_mycreate_room_editroomname,select_room_name_request_code);
                break;
            case R.id.go_to_device_list:
                Intent intent_go_to_mycreate_room_devicelist=new Intent(this,DeviceListActivity.class);
                // Wraps listDevices so it can travel as a single intent extra under "data". The
                // selection itself returns as a DeviceDataEvent, not as an activity result.
                DeviceListActivity.DeviceListActivityData deviceListActivityData=new DeviceListActivity.DeviceListActivityData(listDevices);
                intent_go_to_mycreate_room_devicelist.putExtra("data",deviceListActivityData);
                startActivityForResult(intent_go_to_mycreate_room_devicelist,select_device_request_code);
                break;
            case R.id.go_to_select_wallpaper://进入背景图选择
                Intent intent_go_to_mycreate_room_wallpaper=new Intent(this,SelectRoomWallpaperActivity.class);
                startActivityForResult(intent_go_to_mycreate_room_wallpaper,select_room_backgroun_image_request_code);
                break;
            case R.id.room_icon:
                // Started with startActivity, not for a result. The chosen type comes back through
                // receiceSelectRoomTypeEvent.
                Intent intent_go_to_select_room_type=new Intent(this,SelectRoomTypeImageDialog.class);
                intent_go_to_select_room_type.putExtra("RoomType",icon);
                startActivity(intent_go_to_select_room_type);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that finishes without result data leaves all current fields unchanged.
        if(data==null){
            return;
        }
        // Both the floor name and the floor ID are taken from the returned Floor. The request
        // therefore carries the ID of the floor the user picked, not just its label.
        if(requestCode==select_floor_name_request_code){//获取楼层名称
            ProjectListResponse.Floor outserialbean=(ProjectListResponse.Floor) data.getSerializableExtra("floor");
            if(outserialbean!=null){
                floorname=outserialbean.getFloorname();
                floorid=outserialbean.getInnerid();
                floor_name.setText(floorname);
            }
        }
        // Unlike the wallpaper branch, the floor and room name branches apply the returned data
        // regardless of resultCode.
        if(requestCode == select_room_name_request_code){
            roomname=data.getStringExtra("roomname");
            room_name.setText(roomname);
        }
        if(requestCode==select_room_backgroun_image_request_code){
            if(resultCode==RESULT_OK){
                room_background_image_uuid=data.getStringExtra("RoomBackgroundImage");
            }
        }
    }

    /**
     * Delivered on the main thread, so the count label can be set directly. For example, an event
     * with three IDs shows "3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceDataEvent(DeviceDataEvent event){
        if(event!=null&&event.getIntegerList()!=null){
            deviceIDList=event.getIntegerList();
            device_number.setText(deviceIDList.size()+"");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiceSelectRoomTypeEvent(SelectRoomTypeEvent event){
        // Updates both the stored type used by the next request and the displayed icon.
        if(event!=null){
            icon=event.getRoomType();
            setRoomTypeImage(icon);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Carries the selected device IDs as strings. It is posted through EventBus and consumed by
     * getDeviceDataEvent.
     */
    public static class DeviceDataEvent{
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

    private void getSingleProjectDetails(){
        GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
        getSingleProjectRequest.setPc(new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context)));
        getSingleProjectRequest.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if(response.body()!=null&&response.body().getErrcode()==0){
                    List<ProjectListResponse.Project> listProject = response.body().getMsgbody();
                    if(listProject!=null&& listProject.size()>0){
                        ProjectListResponse.Project singleProject = listProject.get(0);
                        if(singleProject!=null){
                            ProjectUtils.mSetProject(singleProject);
                            dismissLoadingDialog();
                            setResult(RESULT_OK,new Intent());
                            finish();
                        }
                    }
                }else{
                    Toast.makeText(MyApplication.context,failedToRetrieveProject+":"+(response.body()!=null?response.body().getErrmsg():response.message()),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void showLoadingDialog(){
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog(){
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity uses the context returned by
        // MyContextWrapper.wrap, not newBase directly. The strings in initData come from
        // MyApplication.context instead.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Shared by the back view and the system back key, so both ask for confirmation. Only the
     * positive button's callback finishes the activity.
     */
    private void backOperator(){
        String content = getString(R.string.no_save_notice_for_add);
        Dialog dialog = AlertDialogUtils.get2ButtonDialog(this, content, new AlertDialogUtils.PositiveEvent() {
            @Override
            public void onPositiveEvent() {
                finish();
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        backOperator();
    }
}
