/*
 * Lets the user pick a destination room for devices chosen on the previous screen and sends the
 * move to the server. onCreate reads the device inner IDs from the intent, builds the floor list
 * from the cached project without default floors, and hands it to RoomListAdapter with a listener
 * that records the tapped room. The text of move_to_room doubles as the selection state: the
 * listener switches it to the move prompt, and onClick opens the confirmation dialog only when
 * that text is shown. Confirming shows the loading dialog and calls mChangRoomDevice. Its callback
 * either hands the loader to ProjectUtils to reload the project, or closes it and reports the
 * error.
 */
package com.dalranix.second.menred.floor_list;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.RoomListAdapter;
import com.dalranix.second.menred.adapter.RoomListChildAdapter;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomListActivity extends BaseActiivty implements View.OnClickListener{

    /**
     * Floors given to the adapter; the room listener walks these same objects to set each room's
     * selection flag, so they must be the ones the adapter shows.
     */
    List<ProjectListResponse.Floor>  floorList;
    View        relativeLayout_back; // 回退按钮
    TextView move_to_room;
    RecyclerView recycler_view;
    RoomListAdapter roomListAdapter;

    /**
     * Used only to log the update response body as JSON.
     */
    Gson gson = new Gson();


    /**
     * Created after the list is set up; it is shown before the update request, then either
     * dismissed on error or passed to ProjectUtils on success.
     */
    Dialog loadingDialog;


    String moveToThisRoom;// 移动到这个房间；
    String pleaseSelectRoom;// 请选择房间
    String makeSureToMoveTheDeviceTo;// 确定要将设备移动到；
    String changeRoomDeviceError;//修改房间设备错误，请稍后重试。
    String moveDeviceSuccessful;// 移动设备成功；
    String failedToRetrieveProject;// 获取项目失败；



    @Override
    protected void attachBaseContext(Context newBase) {
        // Each activity in these files wraps its base context through MyContextWrapper here,
        // before its own resources are loaded.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Inner IDs of the devices to move, read from the extra DeviceSelectInnerIDArray;
     * UnallocatedDeviceListActivity puts a non-empty array under that key.
     */
    String [] selectDeviceInnerIDArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        initViews();

        // Loaded once here; onClick compares the button text against moveToThisRoom and
        // pleaseSelectRoom, so these strings must match exactly what the button shows.
        moveToThisRoom = MyApplication.context.getString(R.string.moveToThisRoom);
        pleaseSelectRoom = MyApplication.context.getString(R.string.pleaseSelectRoom);
        makeSureToMoveTheDeviceTo = MyApplication.context.getString(R.string.makeSureToMoveTheDeviceTo);
        changeRoomDeviceError = MyApplication.context.getString(R.string.changeRoomDeviceError);
        moveDeviceSuccessful = MyApplication.context.getString(R.string.moveDeviceSuccessful);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);

        selectDeviceInnerIDArray = getIntent().getStringArrayExtra("DeviceSelectInnerIDArray");

        // getFloor returns a new list in every case, so this check always passes; a project with
        // no usable floors still gets an adapter with no rows.
        floorList = getFloor();

        if(floorList != null){
            setAdapterData(floorList);
        }

        loadingDialog = LoadingDialogUtils.getDialog(RoomListActivity.this);

    }

    /**
     * 获取楼层对象
     * @return
     */
    private List<ProjectListResponse.Floor> getFloor(){
        // Collects floors whose isdefault is not 1 and clears every room's selection flag so no
        // room starts highlighted. Returns an empty list when no project is cached or it has no
        // floors.
        List<ProjectListResponse.Floor> floorList = new ArrayList<>();

        project = MyApplication.getInstances().getProject();
        if(project != null){

            List<ProjectListResponse.Floor> floors = project.getCloneFloors();

            if(floors != null){
                for(ProjectListResponse.Floor floor:floors){
                    // Default floors are skipped; UnallocatedDeviceListActivity takes its devices
                    // from exactly those floors, so they are not offered as a destination here.
                    if(floor.getIsdefault() == 1)continue;
                    List<ProjectListResponse.Room>  rooms = floor.getRooms();
                    for(ProjectListResponse.Room room :rooms){
                        room.setIsselect(false);
                    }
                    floorList.add(floor);
                }
            }
        }
        return floorList;
    }

    /**
     * Cached project from MyApplication, assigned while getFloor runs.
     */
    ProjectListResponse.Project project;

    /**
     * 给 RecyclerView设置数据
     * @param floorList
     */
    private void setAdapterData(List<ProjectListResponse.Floor> floorList){
        roomListAdapter = new RoomListAdapter(floorList,listener,this);
        recycler_view.setAdapter(roomListAdapter);
    }

    /**
     * Marks only the room whose inner ID matches the tapped one as selected, across all floors, so
     * a pick on one floor clears a pick on another. Example: r1 on floor 1 is selected and r2 on
     * floor 2 is tapped; r1 becomes false, r2 true, and the whole adapter is redrawn.
     */
    RoomListChildAdapter.Listener listener = new RoomListChildAdapter.Listener() {
        @Override
        public void onRoomSelect(ProjectListResponse.Room room) {

            mSelectRoom = room;
            for(ProjectListResponse.Floor floor:floorList){
                List<ProjectListResponse.Room> rooms = floor.getRooms();
                for(ProjectListResponse.Room r:rooms){
                    if(r.getInnerid().equals(room.getInnerid())){
                        r.setIsselect(true);
                    }else{
                        r.setIsselect(false);
                    }
                }
            }

            // Setting this text is what enables the move, since onClick checks for this exact
            // string before showing the confirmation.
            move_to_room.setText(moveToThisRoom);

            if(roomListAdapter != null){
                roomListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 初始化组件
     */
    private void initViews(){
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        move_to_room = findViewById(R.id.move_to_room);
        move_to_room.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:// 返回按钮，结束此页面
                finish();
                break;
            case R.id.move_to_room:// 移动到房间
                // The button text encodes whether a room has been picked; text that matches
                // neither string makes the tap do nothing.
                if(move_to_room.getText().toString().equals(pleaseSelectRoom)) {
                    Toast.makeText(MyApplication.context, pleaseSelectRoom, Toast.LENGTH_LONG).show();
                }else if(move_to_room.getText().toString().equals(moveToThisRoom)){
                    // The message is the prompt followed by the floor name, the room name and a
                    // full-width question mark, e.g. prompt + "Floor 1" + "Kitchen" + "？".
                    final Dialog dialog = AlertDialogUtils.get2ButtonDialog(RoomListActivity.this,
                            makeSureToMoveTheDeviceTo+mSelectRoom.getFloorname()+mSelectRoom.getRoomname()+"？",new AlertDialogUtils.PositiveEvent() {
                                @Override
                                public void onPositiveEvent() {
                                    showLoadingDialog();

                                    mChangRoomDevice();

                                }
                            });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 修改房间下的设备；
     */
    private void mChangRoomDevice(){
        // Returns without sending a request when no room has been picked.
        if(mSelectRoom != null){
            // 选中设备的InnerID，加上所选房间中已有设备的InnerID；
            List<String> deviceInnerIDList = new ArrayList<>();
            for(int i = 0; i<selectDeviceInnerIDArray.length;i++){
                deviceInnerIDList.add(selectDeviceInnerIDArray[i]);
            }

            // Existing devices are appended after the moved ones, so the server receives the
            // room's complete device set; selected [d1, d2] and a room already holding d3 give
            // [d1, d2, d3]. Null functions, null device lists and null devices are skipped.
            ProjectListResponse.Room room = mSelectRoom;
            if(room != null){
                List<ProjectListResponse.Function> functions = room.getFunctions();
                if(functions != null){
                    for(ProjectListResponse.Function function: functions){
                        if(function == null)continue;
                        List<ProjectListResponse.Device> deviceList = function.getDevices();
                        if(deviceList != null){
                            for(ProjectListResponse.Device d : deviceList){
                                if(d == null)continue;
                                deviceInnerIDList.add(d.getInnerid());
                            }
                        }
                    }
                }
            }

            // Project ID and token are read from SPUtils at call time; the token goes to
            // UpdateRoomDevice as a separate argument.
            String projectId = SPUtils.getProjectId(MyApplication.context);

            // The target floor is identified by the selected room's floor inner ID.
            UpRoomDeviceRequest request = new UpRoomDeviceRequest(projectId,mSelectRoom.getFloorinnerid(),mSelectRoom.getInnerid(),deviceInnerIDList);

            MyApplication.mibeeAPI.UpdateRoomDevice(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {

                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    Log.e("修改房间设备返回的信息",gson.toJson(response.body()));
                    // Success needs a body with errcode 0. A non-zero errcode or an empty body
                    // closes the loader and shows the move error.
                    if(response.body() != null && response.body().getErrcode() == 0){// 修改房间设备成功；
                        // The loading dialog is not dismissed on success; it is passed with this
                        // activity to ProjectUtils.getSingleProjectDetails for the project reload.
                        Toast.makeText(MyApplication.context,moveDeviceSuccessful, Toast.LENGTH_SHORT).show();
                        // 因为操作成功了，所以要再次请求网络；
                        ProjectUtils.getSingleProjectDetails(loadingDialog, RoomListActivity.this);
                    }else{
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context,changeRoomDeviceError, Toast.LENGTH_SHORT).show();// 修改房间设备错误；
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    // A network failure ends the same way as a rejected response: loader closed
                    // and the same error toast.
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context,changeRoomDeviceError, Toast.LENGTH_SHORT).show();// 修改房间设备错误；
                }
            });

        }
    }

    /**
     * Shows the loader only if it exists and is not already showing. From API 17 on, isDestroyed
     * is checked first because a dialog cannot be shown for a destroyed activity; that method does
     * not exist below API 17, so older versions show it without the check.
     */
    private void showLoadingDialog(){
        if(loadingDialog != null && !loadingDialog.isShowing()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    loadingDialog.show();
                }
            } else {
                loadingDialog.show();
            }
        }
    }

    /**
     * Dismisses only a showing loader, so a second call has no effect.
     */
    private void dismissLoadingDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Room picked through the listener; null until the first pick.
     */
    ProjectListResponse.Room mSelectRoom;

}
