/*
 * Lets the user pick one non-default room of the current project and move a set of devices into
 * it, where the devices arrive as inner IDs in the intent. onCreate builds a floor and room list
 * from the application's cached project. The child adapter's listener records the tapped room and
 * changes the bottom button's text, which onClick reads to choose between a hint toast and a
 * confirmation dialog. Confirming switches a single shared Dialog to its loading layout and sends
 * an update request carrying the moved IDs plus the room's existing device IDs. On success the
 * project is fetched again, stored through ProjectUtils, and the screen closes.
 */
package com.mitanex.wy.floorlistjz;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.RoomListAdapterjz;
import com.mitanex.wy.adapterjz.RoomListChildAdapterjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.request.UpRoomDeviceRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述:选择房间界面
 */
public class RoomListActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    //存储需要移动的设备
    String[] selectDeviceInnerIDArray = null;
    //Gson
    Gson gson = new Gson();
    //布局返回按钮的View
    View relativeLayout_back;
    //展示楼层、房间列表的控件
    RecyclerView recycler_view;
    //移动到该房间
    TextView move_to_room;
    //非默认楼层列表
    List<ProjectListResponse.Floor> floorList;
    //Adapter
    RoomListAdapterjz roomListAdapter;
    //用户选中移动到的这个房间
    ProjectListResponse.Room mSelectRoom;
    //项目信息
    ProjectListResponse.Project project;
    //移动到该房间的dialog
    Dialog dialog;
    //移动到该房间的dialog的布局
    View mDialogView;
    /**
     * Message line of the confirmation dialog, filled with the target floor and room name each
     * time the dialog is opened.
     */
    TextView dialog_content_text;
    //移动到房间的dialog的取消按钮
    TextView dialog_cancel;
    //移动到房间的dialog的确定按钮
    TextView dialog_make_sure;
    //“移动完成”的布局
    View dialog_move_complete;
    //“移动完成”的dialog的确定按钮
    TextView make_sure_move_complete;
    //正在……的布局
    View loading_dialog_view;
    /**
     * Text inside the loading layout, set to the "moving" string just before the move request
     * starts.
     */
    TextView loading_text;
    //正在移动
    String moving;
    //请选择房间
    String pleaseSelectRoom;
    //确认移动设备至
    String makeSureToMoveTheDeviceTo;
    //更改房间设备错误
    String changeRoomDeviceError;
    //移动设备成功
    String moveDeviceSuccessful;
    //获取项目失败
    String failedToRetrieveProject;
    //移动至该房间
    String moveToThisRoom;

    /**
     * The base context is replaced by the MyContextWrapper result before the activity is set up,
     * so everything resolved through the activity's own context goes through that wrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        initViews();
        // Strings are read from the application context after initViews but before the list
        // exists, so the room listener and onClick can set and compare button text against them.
        moveToThisRoom = MyApplication.context.getString(R.string.moveToThisRoom);
        moving = MyApplication.context.getString(R.string.moving);
        pleaseSelectRoom = MyApplication.context.getString(R.string.pleaseSelectRoom);
        makeSureToMoveTheDeviceTo = MyApplication.context.getString(R.string.makeSureToMoveTheDeviceTo);
        changeRoomDeviceError = MyApplication.context.getString(R.string.changeRoomDeviceError);
        moveDeviceSuccessful = MyApplication.context.getString(R.string.moveDeviceSuccessful);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
        //获取需要移动的一组设备
        selectDeviceInnerIDArray = getIntent().getStringArrayExtra("DeviceSelectInnerIDArray");
        //获取楼层房间
        floorList = getFloor();
        // getFloor never returns null, so this branch always runs; with no cached project the
        // adapter just gets an empty list.
        if (floorList != null) {
            setAdapterData(floorList);
        }

    }

    /**
     * 获取楼层（跳过默认楼层）
     */
    private List<ProjectListResponse.Floor> getFloor() {
        // A new list is built instead of filtering the project's own, so the adapter sees only
        // non-default floors while the cached project keeps all of them.
        List<ProjectListResponse.Floor> floors = new ArrayList<>();
        project = MyApplication.getInstances().getProject();
        if (project != null) {
            List<ProjectListResponse.Floor> floorList = project.getFloors();
            if (floorList != null) {
                for (ProjectListResponse.Floor floor : floorList) {
                    // A floor whose isdefault flag is 1 is skipped, and any other value, including
                    // 0, is kept. Example: flags [1, 0, 0] yield the last two floors.
                    if (floor.getIsdefault() == 1) {
                        continue;
                    } else {
                        floors.add(floor);
                    }
                }
            }
        }
        return floors;
    }

    /**
     * 给这个组件设置数据
     */
    private void setAdapterData(List<ProjectListResponse.Floor> floorList) {
        // The same listener instance is handed to the adapter, so a room tap anywhere in the
        // nested list reaches onRoomSelect below.
        roomListAdapter = new RoomListAdapterjz(floorList, listener, this);
        recycler_view.setAdapter(roomListAdapter);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(RoomListActivityjz.this));
        move_to_room = (TextView) findViewById(R.id.move_to_room);
        move_to_room.setOnClickListener(this);
        // One Dialog is reused for confirmation, loading and completion, and each step calls
        // setContentView with the layout it needs instead of creating a new dialog.
        dialog = new Dialog(RoomListActivityjz.this);
        mDialogView = View.inflate(MyApplication.context, R.layout.make_sure_move_device_dialog, null);
        dialog_content_text = mDialogView.findViewById(R.id.content_text);
        dialog_cancel = mDialogView.findViewById(R.id.cancel);
        dialog_make_sure = mDialogView.findViewById(R.id.make_sure);
        // loading_dialog_view and loading_text are assigned further down in this method, which
        // works because this listener can only fire after initViews has finished.
        dialog_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed, switched to the loading layout and shown again before
                // the request starts, and the loading view stays up until a callback dismisses it.
                loading_text.setText(moving);
                dialog.setContentView(loading_dialog_view);
                dialog.show();
                mChangRoomDevice();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(mDialogView);
        loading_dialog_view = View.inflate(MyApplication.context, R.layout.dialog_loading, null);
        loading_text = loading_dialog_view.findViewById(R.id.loading_text);
        dialog_move_complete = View.inflate(MyApplication.context, R.layout.dialog_operation_is_completed, null);
        make_sure_move_complete = dialog_move_complete.findViewById(R.id.make_sure_move_complete);
        // Closes the dialog and the screen together, but only when the dialog is actually showing.
        make_sure_move_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * 监听处理
     */
    RoomListChildAdapterjz.Listener listener = new RoomListChildAdapterjz.Listener() {
        @Override
        public void onRoomSelect(ProjectListResponse.Room mRoom) {
            // Selection is single: every room on every listed floor is compared by inner ID, only
            // the match is flagged, and the whole adapter is refreshed so the previous highlight
            // clears.
            mSelectRoom = mRoom;
            for (ProjectListResponse.Floor floor : floorList) {
                List<ProjectListResponse.Room> rooms = floor.getRooms();
                for (ProjectListResponse.Room room : rooms) {
                    if (room.getInnerid().equals(mRoom.getInnerid())) {
                        room.setIsselect(true);
                    } else {
                        room.setIsselect(false);
                    }
                }
            }
            // Changing the button text is what unlocks the move, because onClick checks for this
            // exact string before opening the confirmation.
            move_to_room.setText(moveToThisRoom);
            if (roomListAdapter != null)
                roomListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 各种View的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.move_to_room:
                // The button text acts as the selection state: the hint string means nothing is
                // picked yet, and the move string means mSelectRoom is set. Any other text does
                // nothing.
                if (move_to_room.getText().toString().equals(pleaseSelectRoom)) {
                    Toast.makeText(MyApplication.context, pleaseSelectRoom, Toast.LENGTH_LONG).show();
                } else if (move_to_room.getText().toString().equals(moveToThisRoom)) {
                    // The message is the prompt string followed by the floor name, the room name
                    // and a full-width question mark, with no separators added between them.
                    dialog_content_text.setText(makeSureToMoveTheDeviceTo + mSelectRoom.getFloorname() + mSelectRoom.getRoomname() + "？");
                    dialog.setContentView(mDialogView);
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 改变房间设备请求
     */
    private void mChangRoomDevice() {
        // Without a selected room nothing is sent, and the loading dialog stays open.
        if (mSelectRoom != null) {
            //创建一个设备的列表存放被移动的所有设备
            List<String> mSelectDeviceIDAll = new ArrayList<>();
            //先将需要移动的设备放进去
            for (int i = 0; i < selectDeviceInnerIDArray.length; i++) {
                // The moved IDs go first, then every non-null device already in the target room,
                // so the request lists the room's complete device set. Example: moving ["a","b"]
                // into a room holding ["c"] sends ["a","b","c"].
                mSelectDeviceIDAll.add(selectDeviceInnerIDArray[i]);
            }
            if (mSelectRoom != null) {
                List<ProjectListResponse.Function> functions = mSelectRoom.getFunctions();
                if (functions != null) {
                    for (ProjectListResponse.Function function : functions) {
                        if (function != null) {
                            List<ProjectListResponse.Device> devices = function.getDevices();
                            if (devices != null) {
                                for (ProjectListResponse.Device device : devices) {
                                    if (device != null) {
                                        //然后将目的地的所有的设备innerid放进去
                                        mSelectDeviceIDAll.add(device.getInnerid());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The project ID and token both come from the SPUtils helpers, while the floor and
            // room IDs come from the selected room.
            String projectid = SPUtils.getProjectId(MyApplication.context);
            //请求设备，更改位置
            UpRoomDeviceRequestjz upRoomDeviceRequest = new UpRoomDeviceRequestjz(projectid, mSelectRoom.getFloorinnerid(), mSelectRoom.getInnerid(), mSelectDeviceIDAll);
            // Retrofit's enqueue runs the call off the main thread and on Android delivers these
            // callbacks back on it, so the dialog and toasts can be touched directly.
            MyApplication.mibeeAPI.UpdateRoomDevice(upRoomDeviceRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                @Override
                public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                    Log.e("修改房间设备返回的信息", gson.toJson(response.body()));
                    // Only a body with errcode 0 counts as success; a null body or any other code
                    // is handled as an error and the dialog is closed here. On success the dialog
                    // stays open until getSingleProjectDetails closes it.
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        getSingleProjectDetails();
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(MyApplication.context, changeRoomDeviceError, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCodejz> call, Throwable t) {
                    // The error toast is shown only when the dialog is still showing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        Toast.makeText(MyApplication.context, changeRoomDeviceError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 获取单独项目的详细信息
     */
    private void getSingleProjectDetails() {
        // The request carries the stored project ID in its pc part and the stored user GUID in its
        // cc part.
        GetSingleProjectRequestjz getSingleProjectRequest = new GetSingleProjectRequestjz();
        getSingleProjectRequest.setPc(new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context)));
        getSingleProjectRequest.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        //获取项目
        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                // A null body shows the failure toast and returns before errcode is read.
                if (response.body() == null) {
                    Toast.makeText(MyApplication.context, failedToRetrieveProject, Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    List<ProjectListResponse.Project> responseMsgbody = response.body().getMsgbody();
                    if (responseMsgbody != null && responseMsgbody.size() > 0) {
                        // Only the first project in msgbody is used; an empty list or a null first
                        // entry leaves the screen and the dialog as they are.
                        ProjectListResponse.Project project = responseMsgbody.get(0);
                        if (project != null) {
                            // The cached project is replaced with the fresh copy, so other screens
                            // reading it see the devices in their new room.
                            ProjectUtils.mSetProject(project);
                            if (dialog != null)
                                dialog.dismiss();
                            Toast.makeText(MyApplication.context, moveDeviceSuccessful, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else {
                    // On a non-zero errcode the server's errmsg is appended after a colon.
                    Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                // For a network or conversion failure, the throwable's message follows the failure
                // text.
                Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
