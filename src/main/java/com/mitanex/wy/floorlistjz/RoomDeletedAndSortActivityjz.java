/*
 * Lets the user mark floors and rooms of the current project for deletion, select or clear
 * everything at once, and save the room order, sending each change to the server through
 * MyApplication.mibeeAPI with Retrofit. The floors come from the project held by MyApplication,
 * and setData converts them into the adapter's own Floor objects. From then on, the adapter's list
 * holds the selection flags and the order that every click handler reads. A delete sends the
 * selected floor ids, or the selected room ids when no floor is selected, and then reloads the
 * project with getSingleProjectDetails, stores it through ProjectUtils and rebuilds the list.
 * Saving the order sends each room's index within its floor and closes the screen after a
 * successful reload. The loading dialog is opened only around deletes, and every callback path of
 * that chain closes it.
 */
package com.mitanex.wy.floorlistjz;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.floorjz.FloorSortAdapterjz;
import com.mitanex.wy.entityjz.request.DeleteFloorRequestjz;
import com.mitanex.wy.entityjz.request.DeleteRoomRequestjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.request.RoomSortRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 删除楼层和房间
 */
public class RoomDeletedAndSortActivityjz extends BaseActiivtyjz implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The five views below are looked up in initView and registered as click sources in
     * initListener; they are null until onCreate has run initView.
     */
    ListView list_view;
    View relativeLayout_back;
    TextView text_all_selected;
    TextView text_deleted;
    View save;
    /**
     * Last project read from MyApplication in setData; when it is null the list is left untouched.
     */
    ProjectListResponse.Project project;
    /**
     * Created by the first setData call that finds a project and reused afterwards; its list holds
     * the floor and room objects whose selection flags and order every handler reads.
     */
    FloorSortAdapterjz floorSortAdapter;
    String failedToRetrieveProject;   // 获取项目失败
    String deleteFloorSuccessful;      // 删除楼层成功
    String deleteFloorFail;                // 删除楼层失败
    String roomSortSuccessful;           // 房间排序成功
    String roomSortFail;                     // 房间排序失败
    String deleteRoomSuccessful;        // 删除房间成功
    String deleteRoomSortFail;              // 删除房间失败
    /**
     * select_all and unSelectAll also act as states: setAllSelect compares the button text to them
     * to decide which way to toggle, so the label must equal one of them for a press to do
     * anything.
     */
    String select_all;                       //全选
    String unSelectAll;                 //取消全选
    /**
     * The loading dialog is shown before a delete request and closed once the delete or the
     * project refresh that follows it has finished.
     */
    private Dialog loadingDialog = null; // 进度的dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_deleted_and_sort);
        // initView has to come before initListener, because the listeners are attached to the
        // views it looks up.
        initView();

        initListener();
        initDialog();
        // These strings are taken from MyApplication.context, not from this activity's wrapped
        // base context.
        initData();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取项目失败
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
        // 删除楼层成功
        deleteFloorSuccessful = MyApplication.context.getString(R.string.deleteFloorSuccessful);
        // 删除楼层失败
        deleteFloorFail = MyApplication.context.getString(R.string.deleteFloorFail);
        // 房间排序成功
        roomSortSuccessful = MyApplication.context.getString(R.string.roomSortSuccessful);
        // 房间排序失败
        roomSortFail = MyApplication.context.getString(R.string.roomSortFail);
        // 删除房间成功
        deleteRoomSuccessful = MyApplication.context.getString(R.string.deleteRoomSuccessful);
        // 删除房间失败
        deleteRoomSortFail = MyApplication.context.getString(R.string.deleteRoomFail);
        // 全选
        select_all = MyApplication.context.getString(R.string.select_all);
        // 取消全选
        unSelectAll = MyApplication.context.getString(R.string.unSelectAll);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        save.setOnClickListener(this);
        text_all_selected.setOnClickListener(this);
        text_deleted.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        list_view = (ListView) findViewById(R.id.list_view);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_all_selected = (TextView) findViewById(R.id.text_all_selected);
        text_deleted = (TextView) findViewById(R.id.text_deleted);
        save = findViewById(R.id.save);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so the list is rebuilt from the project
        // MyApplication holds each time the screen returns to the front; the first call also
        // creates the adapter.
        setData();
    }

    /**
     * 设置布局数据
     */
    private void setData() {
        project = MyApplication.getInstances().getProject();
        // With no project nothing is shown and floorSortAdapter stays null, so every handler below
        // finds no adapter and does nothing.
        if (project != null) {
            if (floorSortAdapter == null) {
                List<ProjectListResponse.Floor> list = new ArrayList<>();
                list.addAll(project.getFloors());
                // The conversion creates new adapter Floor objects, so selection flags set later
                // are stored on those objects and not on the project's own floors.
                List<FloorSortAdapterjz.Floor> floors = conversionData(list);
                floorSortAdapter = new FloorSortAdapterjz(floors, this);
                list_view.setAdapter(floorSortAdapter);
            } else {
                List<ProjectListResponse.Floor> list = new ArrayList<>();
                list.addAll(project.getFloors());
                List<FloorSortAdapterjz.Floor> floors = conversionData(list);
                // The adapter's list is cleared and refilled in place rather than replaced by a
                // new adapter, so the ListView keeps the same adapter; if the adapter has no list,
                // the old rows stay.
                if (floorSortAdapter.getList() != null) {
                    floorSortAdapter.getList().clear();
                    floorSortAdapter.getList().addAll(floors);
                    floorSortAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:  // 关闭界面
                finish();
                break;
            case R.id.save:// 保存排序
                saveSort();
                break;
            case R.id.text_all_selected:// 全选或取消全选
                setAllSelect();
                break;
            case R.id.text_deleted:// 删除选中的楼层，没有选中楼层时删除选中的房间
                List<String> floorIDs = getWillDeleteFloorID();
                // getWillDeleteFloorID never returns null, so the size test decides the branch:
                // any selected floor makes this a floor delete, and room selections are ignored
                // for this press. For example, floor A selected plus a room on floor B selected
                // deletes only floor A.
                if (floorIDs == null || floorIDs.size() <= 0) {
                    // 删除房间
                    if (getWillDeleteDeleteRoomIDs().size() > 0) {
                        showLoadingDialog();
                    }
                    deleteAllSelectRoom();
                } else {
                    // 删除楼层
                    showLoadingDialog();
                    // floorIDs is non-empty here, so deleteAllSelectFloor always sends a request
                    // and one of its callbacks closes the dialog.
                    deleteAllSelectFloor();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存排序
     */
    private void saveSort() {
        // Walks each floor's rooms in adapter order and sends one SortBean per room, with the
        // index counting from 0 within each floor. Example: floor 1 with rooms [r1, r2] and floor
        // 2 with room [r3] gives (r1,0), (r2,1), (r3,0). A list with no rooms still sends a
        // request, with an empty sort list.
        if (floorSortAdapter != null) {
            List<FloorSortAdapterjz.Floor> list = floorSortAdapter.getList();
            if (list != null) {
                List<RoomSortRequestjz.SortBean> sort = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    FloorSortAdapterjz.Floor floor = list.get(i);
                    if (floor != null) {
                        List<FloorSortAdapterjz.Floor.Room> rooms = floor.getRooms();
                        if (rooms != null && rooms.size() > 0) {
                            for (int y = 0; y < rooms.size(); y++) {
                                // 房间
                                FloorSortAdapterjz.Floor.Room room = rooms.get(y);
                                if (room != null) {
                                    Log.e("房间的内容：", "名字-" + room.getRoomname() + "   位置：" + y);
                                    room.getSort();
                                    String innerid = room.getInnerid();
                                    // The value sent is the position y, not room.getSort(), so the
                                    // saved order is the one the adapter list currently holds.
                                    RoomSortRequestjz.SortBean sortBean = new RoomSortRequestjz.SortBean(innerid, y);
                                    sort.add(sortBean);
                                }
                            }
                        }
                    }
                }
                RoomSortRequestjz requestjz = new RoomSortRequestjz(sort);
                // The token read from SPUtils goes with the request; no loading dialog is shown
                // for this call or for the reload that follows it.
                Call<SendCodejz> call = MyApplication.mibeeAPI.RoomSort(requestjz, SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        // A null body is handed to onFailure with the HTTP message, so a missing
                        // body and a network error both end in the same roomSortFail toast.
                        if (response.body() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        // errcode 0 means success. The project is then fetched again the same way
                        // getSingleProjectDetails does, but here it is stored and the screen
                        // closes instead of the list being refreshed.
                        if (response.body().getErrcode() == 0) {
                            Toast.makeText(MyApplication.context, roomSortSuccessful, Toast.LENGTH_SHORT).show();
                            /*** 重新获取项目 */
                            // 获取单个项目
                            GetSingleProjectRequestjz singleProjectRequest = new GetSingleProjectRequestjz();
                            singleProjectRequest.setPc(new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context)));
                            singleProjectRequest.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
                            /** 获取详细的项目 */
                            Call<ProjectListResponse> call1 = MyApplication.mibeeAPI.getSingleProject(singleProjectRequest, SPUtils.getToken(MyApplication.context));
                            call1.enqueue(new Callback<ProjectListResponse>() {
                                @Override
                                public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                                    if (response.body() == null) {
                                        onFailure(call, new Throwable(response.message()));
                                        return;
                                    }
                                    if (response.body().getErrcode() == 0) {
                                        List<ProjectListResponse.Project> projectList = response.body().getMsgbody();
                                        if (projectList != null && projectList.size() > 0) {
                                            ProjectListResponse.Project project = projectList.get(0);
                                            if (project != null) {
                                                // The screen closes only after the fresh project is
                                                // stored; an empty project list or a null first
                                                // project leaves the screen open with no message.
                                                ProjectUtils.mSetProject(project);
                                                finish();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                                    Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            // A server-side failure shows the errmsg from the body, while a
                            // transport failure below shows only roomSortFail.
                            Toast.makeText(MyApplication.context, roomSortFail + ":" + response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        Toast.makeText(MyApplication.context, roomSortFail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 全选或取消全选
     */
    private void setAllSelect() {
        // Both branches set the same flag on every floor and every room, then switch the label to
        // the other string, so the button alternates between selecting and clearing everything.
        if (floorSortAdapter != null) {
            List<FloorSortAdapterjz.Floor> list = floorSortAdapter.getList();
            if (list != null) {
                // 全选
                if (text_all_selected.getText().toString().equals(select_all)) {
                    for (int i = 0; i < list.size(); i++) {
                        FloorSortAdapterjz.Floor floor = list.get(i);
                        if (floor != null) {
                            floor.setIsselected(true);
                            List<FloorSortAdapterjz.Floor.Room> rooms = floor.getRooms();
                            if (rooms != null) {
                                for (int y = 0; y < rooms.size(); y++) {
                                    FloorSortAdapterjz.Floor.Room room = rooms.get(y);
                                    if (room != null) {
                                        room.setIsselected(true);
                                    }
                                }
                            }
                        }
                    }
                    text_all_selected.setText(unSelectAll);
                    floorSortAdapter.notifyDataSetChanged();
                }
                // 取消全选
                else if (text_all_selected.getText().toString().equals(unSelectAll)) {
                    for (int i = 0; i < list.size(); i++) {
                        FloorSortAdapterjz.Floor floor = list.get(i);
                        if (floor != null) {
                            floor.setIsselected(false);
                            List<FloorSortAdapterjz.Floor.Room> rooms = floor.getRooms();
                            if (rooms != null) {
                                for (int y = 0; y < rooms.size(); y++) {
                                    FloorSortAdapterjz.Floor.Room room = rooms.get(y);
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
     * 删除所有选中的楼层
     */
    private void deleteAllSelectFloor() {
        // The ids are gathered again here rather than passed in from onClick, and the request
        // carries the project id from SPUtils along with them.
        List<String> ids = getWillDeleteFloorID();
        if (ids.size() > 0) {
            DeleteFloorRequestjz deleteFloorRequestjz = new DeleteFloorRequestjz(ids, SPUtils.getProjectId(MyApplication.context));
            Call<SendCodejz> call = MyApplication.mibeeAPI.DeleteFloor(deleteFloorRequestjz, SPUtils.getToken(MyApplication.context));
            call.enqueue(new Callback<SendCodejz>() {
                @Override
                public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    // On success the dialog stays open; getSingleProjectDetails closes it after
                    // reloading the project and the list.
                    if (response.body().getErrcode() == 0) {
                        Toast.makeText(MyApplication.context, deleteFloorSuccessful, Toast.LENGTH_SHORT).show();
                        getSingleProjectDetails();
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, deleteFloorFail + ":" + response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCodejz> call, Throwable t) {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, deleteFloorFail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取单个项目详细信息
     */
    private void getSingleProjectDetails() {
        // 获取单个项目
        GetSingleProjectRequestjz singleProjectRequest = new GetSingleProjectRequestjz();
        // The request names the project by the project id stored in SPUtils and the caller by its
        // stored guid; only the first project in the answer is used.
        singleProjectRequest.setPc(new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context)));
        singleProjectRequest.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        /** 获取详细的项目 */
        Call<ProjectListResponse> call = MyApplication.mibeeAPI.getSingleProject(singleProjectRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    List<ProjectListResponse.Project> projectList = response.body().getMsgbody();
                    if (projectList != null && projectList.size() > 0) {
                        ProjectListResponse.Project project = projectList.get(0);
                        if (project != null) {
                            // setData rebuilds the list from the project held by MyApplication,
                            // and it runs after the reloaded project has been passed to
                            // ProjectUtils.mSetProject.
                            ProjectUtils.mSetProject(project);
                            setData();
                            dismissLoadingDialog();
                        }
                    }
                    // This second dismiss covers an empty project list or a null first project;
                    // after the dismiss above it does nothing, because dismissLoadingDialog checks
                    // isShowing.
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取要删除楼层ID
     */
    private List<String> getWillDeleteFloorID() {
        // Returns an empty list, never null, when there is no adapter, no floor or no selection;
        // the ids keep the list's floor order.
        List<String> ids = new ArrayList<>();
        if (floorSortAdapter != null) {
            List<FloorSortAdapterjz.Floor> list = floorSortAdapter.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    FloorSortAdapterjz.Floor floor = list.get(i);
                    if (floor != null) {
                        if (floor.isIsselected()) {
                            ids.add(floor.getInnerid());
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * 删除所有选中的房间
     */
    private void deleteAllSelectRoom() {
        // As with floors, the ids are gathered again here; an empty list sends nothing, which is
        // why onClick shows the dialog only for a non-empty one.
        List<String> ids = getWillDeleteDeleteRoomIDs();
        if (ids.size() > 0) {
            DeleteRoomRequestjz requestjz = new DeleteRoomRequestjz(ids, SPUtils.getProjectId(MyApplication.context));
            Call<SendCodejz> call = MyApplication.mibeeAPI.DeleteRoom(requestjz, SPUtils.getToken(MyApplication.context));
            call.enqueue(new Callback<SendCodejz>() {
                @Override
                public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                    if (response.body() == null) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }
                    if (response.body().getErrcode() == 0) {
                        Toast.makeText(MyApplication.context, deleteRoomSuccessful, Toast.LENGTH_SHORT).show();
                        // The dialog stays open until getSingleProjectDetails finishes the reload.
                        getSingleProjectDetails();
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(MyApplication.context, deleteRoomSortFail + ":" + response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendCodejz> call, Throwable t) {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, deleteRoomSortFail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取要删除的房间ID
     */
    private List<String> getWillDeleteDeleteRoomIDs() {
        // Collects selected rooms from every floor, in floor then room order, whether or not the
        // floor itself is selected; the result is empty, never null, when nothing is selected.
        List<String> ids = new ArrayList<>();
        if (floorSortAdapter != null) {
            List<FloorSortAdapterjz.Floor> list = floorSortAdapter.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    FloorSortAdapterjz.Floor floor = list.get(i);
                    if (floor != null) {
                        List<FloorSortAdapterjz.Floor.Room> rooms = floor.getRooms();
                        if (rooms != null && rooms.size() > 0) {
                            for (int y = 0; y < rooms.size(); y++) {
                                FloorSortAdapterjz.Floor.Room room = rooms.get(y);
                                if (room != null) {
                                    if (room.isIsselected()) {
                                        ids.add(room.getInnerid());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * 数据转化
     *
     * @param initData 项目中的楼层
     * @return List<FloorSortAdapterjz.Floor>
     */
    public List<FloorSortAdapterjz.Floor> conversionData(List<ProjectListResponse.Floor> initData) {
        // Each floor is written to JSON with the activity's gson and read back as the adapter's
        // Floor type, so fields with matching JSON names carry over into new objects. A null floor
        // becomes a null entry, which is why the loops elsewhere check floor != null, and an empty
        // input gives an empty list.
        List<FloorSortAdapterjz.Floor> returnData = new ArrayList<>();
        for (int i = 0; i < initData.size(); i++) {
            ProjectListResponse.Floor needData = initData.get(i);
            String json = gson.toJson(needData);
            FloorSortAdapterjz.Floor conversion = gson.fromJson(json, FloorSortAdapterjz.Floor.class);
            returnData.add(conversion);
        }
        return returnData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reacts only when the clicked row view itself carries the image_floor id; position
        // indexes directly into the adapter list.
        if (parent.getId() == R.id.list_view) {
            if (view.getId() == R.id.image_floor) {
                if (floorSortAdapter != null) {
                    List<FloorSortAdapterjz.Floor> list = floorSortAdapter.getList();
                    if (list != null) {
                        FloorSortAdapterjz.Floor floor = list.get(position);
                        // 如果楼层已经被选
                        if (floor.isIsselected()) {
                            // 将自己标记为未选择
                            floor.setIsselected(false);
                            // 将自己的房间也标记为未选
                            List<FloorSortAdapterjz.Floor.Room> rooms = floor.getRooms();
                            for (int i = 0; i < rooms.size(); i++) {
                                rooms.get(i).setIsselected(false);
                            }
                            floorSortAdapter.notifyDataSetChanged();
                        } else {// 楼层没有选择
                            // 将自己标记为选择
                            floor.setIsselected(true);
                            // 将自己的房间也标记为未选
                            List<FloorSortAdapterjz.Floor.Room> rooms = floor.getRooms();
                            for (int i = 0; i < rooms.size(); i++) {
                                rooms.get(i).setIsselected(false);
                            }
                            floorSortAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    // 显示加载对话框
    private void showLoadingDialog() {
        // The isShowing checks here and in dismissLoadingDialog make a second show or dismiss do
        // nothing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The activity's base context is the wrapped one; the strings in initData do not pass
        // through it because they are read from MyApplication.context.
        super.attachBaseContext(MyContextWrapper.wrap(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open from an unfinished delete when the activity is destroyed, so
        // its window does not stay attached to a destroyed activity.
        dismissLoadingDialog();
    }
}
