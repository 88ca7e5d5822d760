/*
 * Screen that renames one floor of the current project. onCreate reads the floor inner id and name
 * from the launching intent, loads localized messages and fills the edit box. Save rejects empty
 * text and the default floor name, sends UpdateFloorNameRequest through MyApplication.mibeeAPI
 * with the stored token, and on success hands the refresh to ProjectUtils.getSingleProjectDetails.
 * A Handler holds a second path. Message 0 renames the floor in the cached project's floor list,
 * re-sorts the floors by the first character of each name and sends the selected floor's sort
 * value to SortFloor. On success, message 3 follows three seconds later to reload the project,
 * store it through ProjectUtils.mSetProject and finish.
 */
package com.dalranix.second.menred.floor_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.SortFloorRequest;
import com.dalranix.second.menred.entity.UpdateFloorNameRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for its own back and save views, so onClick dispatches by view
 * id.
 */
public class EditFloorNameByFloorListActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back, save;//返回 上传数据
    EditText edit_floor_name;//楼层名称

    /**
     * Message strings resolved once in getData, before any network callback can need them.
     */
    String floorSortFail;
    String defaultFloor;
    String nameCannotBeDefaultFloor;
    String changeFloorNameSuccess;
    String changeFloorNameFail;
    String failedToRetrieveProject;

    String TAG = "EditFloorNameByFloorListActivity";
    /**
     * Assigned in onCreate; the null checks in showLoadingDialog and dismissLoadingDialog cover
     * use before that point.
     */
    Dialog loadingDialog = null;//加载动画

    // intent携带过来的数据
    String mFloorInnerID = null;//楼层id
    String mFloorName = null;//楼层名称

    /**
     * Handler created with the no-argument constructor, so it posts to the looper of the thread
     * that builds the activity, normally the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 starts the rename-and-sort flow, and what 3 is queued by that flow's success
            // branch; any other what value is ignored.
            if (msg.what == 0) {
                //获取楼层列表
                List<ProjectListResponse.Floor> floorList = getFloorList();//排序前 服务器返回的楼层列表

                //排序
                List<ProjectListResponse.Floor> floors = sortFloor(floorList);

                //设置上传参数
                SortFloorRequest sortFloorRequest = getSortFloorRequest(floors);
                Log.e(TAG,"楼层排序"+gson.toJson(sortFloorRequest));

                //网络请求
                MyApplication.mibeeAPI.SortFloor(sortFloorRequest, SPUtils.getToken(MyApplication.context)).enqueue(new retrofit2.Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                        // A null body, as Retrofit gives for a non-2xx response, produces neither
                        // a toast nor the follow-up message.
                        if(response.body()!=null){
                            if (response.body().getErrcode() == 0) {
                                //排序成功  延时一下 获取单个项目详情
                                handler.sendEmptyMessageDelayed(3,3000);
                            } else {
                                //排序失败
                                ToastUtils.showCenterLong(floorSortFail);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        ToastUtils.showCenterLong(floorSortFail);
                    }
                });
            }else if(msg.what == 3){
                //单个项目详情
                getSingleProjectDetails();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_edit_floor_name_by_floor_list);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        edit_floor_name = findViewById(R.id.edit_floor_name);

        loadingDialog = LoadingDialogUtils.getDialog(this);

        // getData must run before setData, because setData writes mFloorName, which only getData
        // fills.
        getData();
        setData();
    }

    private void setData() {
        edit_floor_name.setText(mFloorName);
    }

    private void getData() {
        // Either extra is null if the launching intent did not supply it; a null name simply
        // leaves the edit box empty.
        mFloorInnerID = getIntent().getStringExtra("FloorInnerID");
        mFloorName = getIntent().getStringExtra("FloorName");
        floorSortFail = MyApplication.context.getString(R.string.floorSortFail);
        defaultFloor = MyApplication.context.getString(R.string.defaultFloor);
        nameCannotBeDefaultFloor = MyApplication.context.getString(R.string.nameCannotBeDefaultFloor);
        changeFloorNameSuccess = MyApplication.context.getString(R.string.changeFloorNameSuccess);
        changeFloorNameFail = MyApplication.context.getString(R.string.changeFloorNameFail);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);

        //获取楼层列表
        getFloorList();
    }

    /**
     * 获取楼层列表  排序前的
     */
    private List<ProjectListResponse.Floor> getFloorList() {

        // Stays null when the application holds no current project; callers downstream treat a
        // null list as "nothing to do".
        List<ProjectListResponse.Floor> floors = null;

        // Returns the project's floor list itself, not a copy, so sortFloor's edits change the
        // cached project in place.
        ProjectListResponse.Project project = MyApplication.getInstances().getProject();

        if (project != null) {
            floors = project.getFloors();
        }

        return floors;
    }

    /**
     * 获取排序参数
     */
    private SortFloorRequest getSortFloorRequest(List<ProjectListResponse.Floor> floorList) {

        // The request carries only the entries that getSortBeanByFloor selects from the sorted
        // list.
        SortFloorRequest sortFloorRequest = new SortFloorRequest();
        //设置参数
        sortFloorRequest.setSort(getSortBeanByFloor(floorList));
        return sortFloorRequest;
    }

    /**
     * 把楼层列表转化为  楼层列表传输对象
     *
     * @param floorList
     * @return
     */
    private List<SortFloorRequest.SortBean> getSortBeanByFloor(List<ProjectListResponse.Floor> floorList) {
        // An empty result is possible when the list is null or no floor matches mFloorInnerID;
        // every floor with a matching id is added, in list order.
        List<SortFloorRequest.SortBean> sortBeanList = new ArrayList<>();
        if (floorList != null) {
            int size = floorList.size();
            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor = floorList.get(i);
                if (floor != null) {
                    // 只发送选中那个楼层的排序
                    if (floor.getInnerid().equals(mFloorInnerID)) {
                        SortFloorRequest.SortBean sortBean = new SortFloorRequest.SortBean();
                        sortBean.setInnerid(floor.getInnerid());
                        sortBean.setSort(floor.getSort());
                        sortBeanList.add(sortBean);
                    }
                }
            }
        }
        return sortBeanList;
    }

    /**
     * 排序
     *
     * @param floors
     * @return
     */
    private List<ProjectListResponse.Floor> sortFloor(List<ProjectListResponse.Floor> floors) {

        // Edits the given floors in place and returns the same list; a null input is returned as
        // null.
        if (floors != null) {
            int size = floors.size();

            for (ProjectListResponse.Floor floor : floors) {
                if (floor != null) {

                    //判断id  换名称
                    if (floor.getInnerid().equals(mFloorInnerID)) {
                        // Only the floor matching mFloorInnerID takes the edit box text; every
                        // other floor keeps its current name.
                        String newName = edit_floor_name.getText().toString();
                        floor.setFloorname(newName);
                    }

                    //根据名称的第一个字重新排序
                    String str = floor.getFloorname();
                    // Only the first character counts. Example: "二楼" gets sort 2, "10F" gets sort
                    // 1 because only "1" is read, and "B1" or an empty name keeps its previous
                    // sort.
                    if (str != null && str.length() > 0) {
                        String substring = str.substring(0, 1);

                        if (substring.equals("1") || substring.equals("一")) {
                            floor.setSort(1);
                        } else if (substring.equals("2") || substring.equals("二")) {
                            floor.setSort(2);
                        } else if (substring.equals("3") || substring.equals("三")) {
                            floor.setSort(3);
                        } else if (substring.equals("4") || substring.equals("四")) {
                            floor.setSort(4);
                        } else if (substring.equals("5") || substring.equals("五")) {
                            floor.setSort(5);
                        } else if (substring.equals("6") || substring.equals("六")) {
                            floor.setSort(6);
                        } else if (substring.equals("7") || substring.equals("七")) {
                            floor.setSort(7);
                        } else if (substring.equals("8") || substring.equals("八")) {
                            floor.setSort(8);
                        } else if (substring.equals("9") || substring.equals("九")) {
                            floor.setSort(9);
                        }
                    }
                }
            }
        }
        return floors;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the back view just closes the screen without saving.
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                //判断楼层名称
                if (!TextUtils.isEmpty(edit_floor_name.getText().toString())) {
                    // Only the trimmed text is compared, but the untrimmed text is what gets sent.
                    // Example: " 2F " passes and is uploaded as " 2F ".
                    if (edit_floor_name.getText().toString().trim().equals(defaultFloor)) {
                        ToastUtils.showCenterLong(nameCannotBeDefaultFloor);
                    } else {
                        //上传数据库  提示成功  或者 失败
                        //获取项目id
                        showLoadingDialog();
                        // The project id comes from SPUtils, not from the intent, so it is
                        // whichever project is currently saved as selected.
                        final String myProjectId = SPUtils.getProjectId(MyApplication.context);
                        String FloorName = edit_floor_name.getText().toString();
                        final UpdateFloorNameRequest updateFloorNameRequest = new UpdateFloorNameRequest(myProjectId, FloorName, mFloorInnerID);
                        Log.e(TAG, gson.toJson(updateFloorNameRequest));

                        // The call is asynchronous; the dialog shown above stays up until one of
                        // the callbacks below resolves it.
                        MyApplication.mibeeAPI.UpdateFloorName(updateFloorNameRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                            @Override
                            public void onResponse(Call<SendCode> call, Response<SendCode> response) {

                                SendCode sendCode = response.body();
                                if (sendCode != null && sendCode.getErrcode() == 0) {
                                    //修改楼层名称成功  通过请求单个项目刷新项目详情
                                    ProjectUtils.getSingleProjectDetails(loadingDialog, EditFloorNameByFloorListActivity.this);
                                    // The success toast appears at once, while the project refresh
                                    // started on the previous line is still in flight.
                                    ToastUtils.showCenterShort(changeFloorNameSuccess);

                                } else {
                                    // When the body is present with a non-zero errcode, the
                                    // server's errmsg is shown; a null body falls back to the
                                    // generic failure text.
                                    dismissLoadingDialog();
                                    ToastUtils.showCenterShort(sendCode != null ? sendCode.getErrmsg() : changeFloorNameFail);
                                }
                            }

                            @Override
                            public void onFailure(Call<SendCode> call, Throwable t) {
                                dismissLoadingDialog();
                                ToastUtils.showCenterShort(changeFloorNameFail);
                            }
                        });
                    }

                } else {
                    ToastUtils.showCenterLong(getResources().getString(R.string.floor_name_not_empty));
                }

                break;
        }
    }

    /**
     * 获取单个项目详情      修改 楼层排序后调用。
     */
    private void getSingleProjectDetails() {
        //获取单个项目
        GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
        // The request pairs the saved project id (pc) with the saved guid from SPUtils (cc), both
        // read from SPUtils at call time.
        GetSingleProjectRequest.PcBean pcBean = new GetSingleProjectRequest.PcBean(SPUtils.getProjectId(MyApplication.context));
        getSingleProjectRequest.setPc(pcBean);
        GetSingleProjectRequest.CcBean ccBean = new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
        getSingleProjectRequest.setCc(ccBean);
        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {

                // Both a null body and a non-zero errcode take the else branch, which shows a
                // toast.
                if (response.body() != null && response.body().getErrcode() == 0) {

                    List<ProjectListResponse.Project> projectList = response.body().getMsgbody();

                    if (projectList != null && projectList.size() > 0) {
                        //单个项目
                        ProjectListResponse.Project project = projectList.get(0);
                        if (project != null) {
                            //设置全局变量
                            ProjectUtils.mSetProject(project);

                            // Only this path closes the dialog and the screen; the other branches
                            // just show a toast and leave both as they are.
                            dismissLoadingDialog();

                            finish();
                        }
                    }
                } else {
                    // Uses the server errmsg when a body exists, otherwise the HTTP status message
                    // from Retrofit.
                    ToastUtils.showCenterLong(failedToRetrieveProject + ":" + (response.body() != null ? response.body().getErrmsg() : response.message()));
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                ToastUtils.showCenterLong(failedToRetrieveProject);
            }
        });
    }

    /**
     * 关闭MainActivity
     */
    private void closeMainActivity() {
        // Finishes every tracked activity whose simple class name is exactly "MainActivity",
        // matching by name rather than by class reference.
        List<Activity> activities = ActivityListUtil.getActivitiesByApplication(getApplication());
        if (activities != null) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity activity = activities.get(i);
                if (activity != null) {
                    String localClassName = activity.getClass().getSimpleName();
                    if (localClassName != null && localClassName.equals("MainActivity")) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity's own context goes through the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    /**
     * Shows only when not already showing, so repeated calls have no further effect.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only when showing, so the paths that close the dialog can call this without
     * checking first.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
