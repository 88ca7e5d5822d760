/*
 * Lets the user select, delete and reorder the floors and rooms of the current project, and sends
 * those changes to the mibee API. setData turns the project's floors into FloorSortAdapter rows by
 * a JSON round trip. Clicks then act on those rows. Save sends each room's position within its
 * floor. Delete gathers the selected room and floor ids and, after the user confirms, removes the
 * rooms first and then the floors. Select-all toggles every flag. One loading dialog spans each
 * network chain. On success it is handed to ProjectUtils.getSingleProjectDetails, and each
 * SaveProjectCompleteEvent runs setData again to redraw the rows.
 */
package com.dalranix.second.menred.floor_list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.floor.FloorSortAdapter;
import com.dalranix.second.menred.entity.request.DeleteFloorRequest;
import com.dalranix.second.menred.entity.request.DeleteRoomRequest;
import com.dalranix.second.menred.entity.request.RoomSortRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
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

public class RoomDeletedAndSortActivity extends BaseActiivty implements View.OnClickListener {

    RecyclerView list_view;
    View relativeLayout_back;
    TextView text_all_selected;
    TextView text_deleted;
    FloorSortAdapter floorSortAdapter;
    /**
     * One dialog is shared by the save and delete chains. Failure paths dismiss it here, and
     * success paths hand it to ProjectUtils.getSingleProjectDetails.
     */
    private Dialog loadingDialog = null;
    View save;
    ProjectListResponse.Project project;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initListener, which sets listeners on the
        // views it finds. initData must fill the label strings before setData and setAllSelect
        // compare against them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_deleted_and_sort);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initDialog();
        initData();
        setData();
    }

    private void initDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(RoomDeletedAndSortActivity.this);
    }

    /**
     * These strings are read once from resources in initData. select_all and unSelectAll double as
     * state markers, because setAllSelect compares the button's text with them to decide which way
     * to toggle.
     */
    String select_all;

    String unSelectAll;
    String roomSortSuccessful;
    String roomSortFail;
    String failedToRetrieveProject;
    String deleteFloorSuccessful;
    String deleteFloorFail;
    String deleteRoomSuccessful;
    String deleteRoomSortFail;

    private void initData() {
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
        deleteFloorSuccessful = MyApplication.context.getString(R.string.detail_del_device_success);
        deleteFloorFail = MyApplication.context.getString(R.string.alarm_message_del_fail_txt);
        roomSortSuccessful = MyApplication.context.getString(R.string.roomSortSuccessful);
        roomSortFail = MyApplication.context.getString(R.string.roomSortFail);
        deleteRoomSuccessful = MyApplication.context.getString(R.string.detail_del_device_success);
        deleteRoomSortFail = MyApplication.context.getString(R.string.alarm_message_del_fail_txt);
        select_all = MyApplication.context.getString(R.string.select_all);
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        save.setOnClickListener(this);
        text_all_selected.setOnClickListener(this);
        text_deleted.setOnClickListener(this);
    }

    private void initView() {
        list_view = findViewById(R.id.list_view);
        list_view.setLayoutManager(new LinearLayoutManager(this));
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_all_selected = findViewById(R.id.text_all_selected);
        text_deleted = findViewById(R.id.text_deleted);
        save = findViewById(R.id.save);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds fresh rows from the project's floors on every call. The first call creates the
     * adapter. Later calls swap the adapter's list contents and carry over only each floor's
     * expand flag, so the new rows take their selection flags from the converted data.
     */
    private void setData() {
        project = MyApplication.getInstances().getProject();
        if (project != null) {
            if (floorSortAdapter == null) {
                List<ProjectListResponse.Floor> list = new ArrayList<ProjectListResponse.Floor>();
                list.addAll(project.getCloneFloors());
                List<FloorSortAdapter.Floor> floors = conversionData(list);
                floorSortAdapter = new FloorSortAdapter(floors, RoomDeletedAndSortActivity.this);
                list_view.setAdapter(floorSortAdapter);
            } else {
                List<ProjectListResponse.Floor> list = new ArrayList<ProjectListResponse.Floor>();
                list.addAll(project.getCloneFloors());
                List<FloorSortAdapter.Floor> floors1 = conversionData(list);
                if (floorSortAdapter.getList() != null) {

                    // The merge reads the old rows, so it has to run before the clear on the next
                    // line.
                    List<FloorSortAdapter.Floor> floors = handleItemExpand(floorSortAdapter.getList(), floors1);
                    floorSortAdapter.getList().clear();
                    floorSortAdapter.getList().addAll(floors);
                    floorSortAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Works the same as the expand merge in the floor list screen, but on the adapter's own Floor
     * type: each new floor takes the expand flag of the old row with the equal innerid, and the
     * last duplicate wins.
     */
    private List<FloorSortAdapter.Floor> handleItemExpand(List<FloorSortAdapter.Floor> list, List<FloorSortAdapter.Floor> floors) {
        for (FloorSortAdapter.Floor floor1 : floors) {
            for (FloorSortAdapter.Floor floor2 : list) {
                if (floor2.getInnerid().equals(floor1.getInnerid())) {
                    floor1.setExpand(floor2.isExpand());
                }
            }
        }
        return floors;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                // The dialog is shown before the request is queued, and it stays up until one of
                // the save callbacks ends it.
                showLoadingDialog();
                saveSort();
                break;
            case R.id.text_all_selected:
                setAllSelect();
                break;
            case R.id.text_deleted:
                // Both lists are filled on every delete tap. A selected floor adds only its own
                // id, and its rooms are added only if each room is selected itself.
                List<String> willDeleteFloorIDs = new ArrayList<>();
                List<String> willDeleteRoomIDs = new ArrayList<>();
                if (floorSortAdapter != null) {
                    List<FloorSortAdapter.Floor> list = floorSortAdapter.getList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            FloorSortAdapter.Floor floor = list.get(i);
                            if (floor != null) {

                                if (floor.isIsselected()) {
                                    willDeleteFloorIDs.add(floor.getInnerid());
                                }
                                List<FloorSortAdapter.Floor.Room> rooms = floor.getRooms();
                                if (rooms != null) {
                                    for (int j = 0; j < rooms.size(); j++) {
                                        FloorSortAdapter.Floor.Room room = rooms.get(j);
                                        if (room.isIsselected()) {
                                            willDeleteRoomIDs.add(room.getInnerid());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // When nothing is selected, no dialog appears and no request is made.
                if (willDeleteRoomIDs.size() > 0 || willDeleteFloorIDs.size() > 0) {

                    AlertDialogUtils.get2ButtonDialog(RoomDeletedAndSortActivity.this, getString(R.string.make_sure_selected_floor_room), new AlertDialogUtils.PositiveEvent() {
                        @Override
                        public void onPositiveEvent() {
                            showLoadingDialog();
                            // Room deletion runs first, and deleteAllSelectRoom goes on to the
                            // floors only after the rooms succeed or when there are no rooms to
                            // delete.
                            deleteAllSelectRoom(willDeleteRoomIDs, willDeleteFloorIDs);
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Sends one sort entry for every non-null room. Each entry is the room's innerid paired with
     * its index inside its own floor's room list, so the numbering starts again at 0 for each
     * floor.
     */
    private void saveSort() {

        if (floorSortAdapter != null) {
            List<FloorSortAdapter.Floor> list = floorSortAdapter.getList();
            if (list != null) {
                List<RoomSortRequest.SortBean> sort = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    FloorSortAdapter.Floor floor = list.get(i);
                    if (floor != null) {
                        List<FloorSortAdapter.Floor.Room> rooms = floor.getRooms();
                        if (rooms != null && rooms.size() > 0) {
                            for (int j = 0; j < rooms.size(); j++) {
                                FloorSortAdapter.Floor.Room room = rooms.get(j);
                                if (room != null) {
                                    Log.e("房间的内容：", "名字-" + room.getRoomname() + "   位置：" + j);
                                    room.getSort();
                                    String innerid = room.getInnerid();
                                    // Example: if floor 1 holds R1 and R2 and floor 2 holds R3,
                                    // the entries are (R1,0), (R2,1) and (R3,0). The sort value
                                    // stored on the room is not used here; only the row's current
                                    // position counts.
                                    sort.add(new RoomSortRequest.SortBean(innerid, j));
                                }
                            }
                        }
                    }
                }
                RoomSortRequest roomSortRequest = new RoomSortRequest(sort);
                MyApplication.mibeeAPI.RoomSort(roomSortRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        // Success needs both a parsed body and errcode 0. An HTTP error gives a
                        // null body and goes to the else branch.
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            Toast.makeText(MyApplication.context, roomSortSuccessful, Toast.LENGTH_SHORT).show();
                            ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                        } else {
                            dismissLoadingDialog();
                            // The message shows the server's errmsg when there is a body, and
                            // otherwise the HTTP status message from Retrofit.
                            Toast.makeText(MyApplication.context, roomSortFail + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, roomSortFail, Toast.LENGTH_SHORT).show();
                    }
                });


            }
        }

    }


    /**
     * Sets or clears the selection flag on every floor and room at once, then flips the button
     * label so the next tap does the opposite. If the label matches neither cached string, the tap
     * changes nothing.
     */
    private void setAllSelect() {
        if (floorSortAdapter != null) {
            List<FloorSortAdapter.Floor> list = floorSortAdapter.getList();
            if (list != null) {
                if (text_all_selected.getText().toString().equals(select_all)) {
                    for (int i = 0; i < list.size(); i++) {
                        FloorSortAdapter.Floor floor = list.get(i);
                        if (floor != null) {
                            floor.setIsselected(true);
                            List<FloorSortAdapter.Floor.Room> rooms = floor.getRooms();
                            if (rooms != null) {
                                for (int j = 0; j < rooms.size(); j++) {
                                    FloorSortAdapter.Floor.Room room = rooms.get(j);
                                    if (room != null) {
                                        room.setIsselected(true);
                                    }
                                }
                            }
                        }

                    }
                    // Changing the label is what records the new state, because the next tap reads
                    // this text to pick a branch.
                    text_all_selected.setText(unSelectAll);
                    floorSortAdapter.notifyDataSetChanged();
                } else if (text_all_selected.getText().toString().equals(unSelectAll)) {
                    for (int i = 0; i < list.size(); i++) {
                        FloorSortAdapter.Floor floor = list.get(i);
                        if (floor != null) {
                            floor.setIsselected(false);
                            List<FloorSortAdapter.Floor.Room> rooms = floor.getRooms();
                            if (rooms != null) {
                                for (int j = 0; j < rooms.size(); j++) {
                                    FloorSortAdapter.Floor.Room room = rooms.get(j);
                                    if (room != null) {
                                        room.setIsselected(false);
                                    }
                                }
                            }
                        }

                    }
                    text_all_selected.setText(select_all);
                    floorSortAdapter.notifyDataSetChanged();
                }

            }
        }

    }


    /**
     * Deletes the given floors in one request under the saved project id. An empty list sends
     * nothing and only closes the dialog, which ends the chain when rooms were deleted but no
     * floors were chosen.
     */
    private void deleteAllSelectFloor(List<String> innerids) {
        if (innerids.size() > 0) {
            DeleteFloorRequest deleteFloorRequest = new DeleteFloorRequest(innerids, SPUtils.getProjectId(MyApplication.context));
            MyApplication.mibeeAPI.DeleteFloor(deleteFloorRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        Toast.makeText(MyApplication.context, deleteFloorSuccessful, Toast.LENGTH_SHORT).show();
                        ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, deleteFloorFail + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, deleteFloorFail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * First step of the delete chain. When room ids are present, the floors are deleted only after
     * the room request succeeds with errcode 0. When the room list is empty, it goes straight to
     * the floor step.
     */
    private void deleteAllSelectRoom(List<String> innerids, List<String> willDeleteFloorIDs) {
        if (innerids.size() > 0) {
            DeleteRoomRequest deleteRoomRequest = new DeleteRoomRequest(innerids, SPUtils.getProjectId(MyApplication.context));
            MyApplication.mibeeAPI.DeleteRoom(deleteRoomRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    if (response.body() != null && response.body().getErrcode() == 0) {
                        // Example: with 2 rooms and 1 floor selected, this success leads on to
                        // deleteAllSelectFloor, and its own success shows the toast and refreshes.
                        // With rooms only, the refresh happens here.
                        if (willDeleteFloorIDs.size() == 0) {
                            Toast.makeText(MyApplication.context, deleteRoomSuccessful, Toast.LENGTH_SHORT).show();
                            ProjectUtils.getSingleProjectDetails(loadingDialog, null);
                        } else deleteAllSelectFloor(willDeleteFloorIDs);
                    } else {
                        // A failed room request stops the chain, so none of the selected floors
                        // are deleted.
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, deleteRoomSortFail + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, deleteRoomSortFail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            deleteAllSelectFloor(willDeleteFloorIDs);
        }
    }


    // Copies each floor into the adapter's own model through a JSON round trip
    public List<FloorSortAdapter.Floor> conversionData(List<ProjectListResponse.Floor> floors) {

        List<FloorSortAdapter.Floor> list = new ArrayList<>();
        for (int i = 0; i < floors.size(); i++) {
            ProjectListResponse.Floor floor = floors.get(i);
            // Gson matches fields by their JSON names, so any field the adapter's Floor declares
            // without a counterpart here keeps its default value after parsing.
            String s = gson.toJson(floor);
            FloorSortAdapter.Floor floorSort = gson.fromJson(s, FloorSortAdapter.Floor.class);
            list.add(floorSort);
        }
        return list;
    }


    private void showLoadingDialog() {

        // The isShowing check stops a second show() when a tap comes while a request is still
        // running.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {

        // Closes the dialog only if it is showing, so the failure paths and onDestroy can call
        // this without checking first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed here so it is not left attached to the window of a destroyed
        // activity. The unregister then stops the bus from calling setData on it.
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
    }

    //接收保存成功的event 重新更新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent saveProjectCompleteEvent) {
        setData();
    }
}
