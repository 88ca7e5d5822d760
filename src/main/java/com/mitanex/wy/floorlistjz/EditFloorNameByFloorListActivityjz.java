/*
 * Renames one floor of the current project, updates floor sort values, reloads the project and
 * then closes. The floor's inner ID and current name come from intent extras, and the name is
 * placed in the edit field. Saving sends UpdateFloorName, and on success handler message 0 sets
 * each floor's sort value from the first character of its name and sends the edited floor's value
 * with SortFloor. Message 3, posted 3 seconds later, fetches the project again with
 * getSingleProject. When that fetch returns, the project is stored, a FloorNameChangeEventjz is
 * posted, and any running MainActivity is finished along with this activity.
 */
package com.mitanex.wy.floorlistjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.SortFloorRequestjz;
import com.mitanex.wy.entityjz.UpdateFloorNameRequestjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.FloorNameChangeEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.ActivityListUtil;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditFloorNameByFloorListActivityjz extends BaseActiivtyjz implements View.OnClickListener {


    View relativeLayout_back;
    View save;
    EditText edit_floor_name;
    String TAG = "EditFloorNameByFloorListActivity";
    Dialog loadingDialog = null;
    /**
     * Inner ID from the "FloorInnerID" extra. It selects both the floor to rename and the only
     * entry sent in the sort request.
     */
    String mFloorInnerID = null;
    String mFloorName = null;
    /**
     * Messages for this screen, loaded once in getData from MyApplication.context rather than from
     * this activity's wrapped base context.
     */
    String floorSortFail;
    String defaultFloor;
    String nameCannotBeDefaultFloor;
    String changeFloorNameSuccess;
    String changeFloorNameFail;
    String failedToRetrieveProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_floor_name_by_floor_list);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        edit_floor_name = findViewById(R.id.edit_floor_name);
        // The dialog is created here and shown later by showLoadingDialog.
        loadingDialog = LoadingDialogUtils.getDialog(this);
        // getData must run before setData, because setData shows the mFloorName that getData
        // reads.
        getData();
        setData();
    }

    private void setData() {
        // If the "FloorName" extra is missing, mFloorName is null.
        edit_floor_name.setText(mFloorName);
    }

    private void getData() {
        mFloorInnerID = getIntent().getStringExtra("FloorInnerID");
        mFloorName = getIntent().getStringExtra("FloorName");
        floorSortFail = MyApplication.context.getString(R.string.floorSortFail);
        defaultFloor = MyApplication.context.getString(R.string.defaultFloor);
        nameCannotBeDefaultFloor = MyApplication.context.getString(R.string.nameCannotBeDefaultFloor);
        changeFloorNameSuccess = MyApplication.context.getString(R.string.changeFloorNameSuccess);
        changeFloorNameFail = MyApplication.context.getString(R.string.changeFloorNameFail);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
        getFloorList();
    }

    /**
     * Returns the live floor list of the project held by MyApplication, not a copy, or null when
     * no project is loaded. Any change to these floors changes the shared project.
     */
    private List<ProjectListResponse.Floor> getFloorList() {
        ProjectListResponse.Project _project = MyApplication.getInstances().getProject();
        if (_project != null) {
            return _project.getFloors();
        }
        return null;
    }

    private SortFloorRequestjz getSortFloorRequest(List<ProjectListResponse.Floor> _floors) {

        SortFloorRequestjz _sortFloorRequest = new SortFloorRequestjz();
        _sortFloorRequest.setSort(getSortBeanByFloor(_floors));
        return _sortFloorRequest;
    }

    /**
     * Adds entries only for floors whose inner ID equals mFloorInnerID, so the request carries the
     * edited floor alone. For example, floors A (sort 1) and B (sort 3) with mFloorInnerID B give
     * one entry: innerid B, sort 3.
     */
    private List<SortFloorRequestjz.SortBean> getSortBeanByFloor(List<ProjectListResponse.Floor> _floors) {
        List<SortFloorRequestjz.SortBean> _sortBeans = new ArrayList<>();
        if (_floors != null) {
            int size = _floors.size();

            for (int i = 0; i < size; i++) {
                ProjectListResponse.Floor floor = _floors.get(i);
                if (floor != null) {
                    String _innerid = floor.getInnerid();
                    if (_innerid.equals(mFloorInnerID)) {
                        SortFloorRequestjz.SortBean sortBean = new SortFloorRequestjz.SortBean();
                        sortBean.setInnerid(floor.getInnerid());
                        sortBean.setSort(floor.getSort());
                        _sortBeans.add(sortBean);
                    }
                }
            }
        }
        return _sortBeans;
    }

    /**
     * Changes the floors in place. The edited floor gets the text now in the field. Then each
     * floor whose name starts with a digit 1–9, or the matching Chinese numeral, gets that number
     * as its sort value, and other names keep their old sort. Only the first character counts:
     * "3F" gives 3, "二楼" gives 2, "10F" gives 1, and "B1" is left as it was.
     */
    private List<ProjectListResponse.Floor> sortFloor(List<ProjectListResponse.Floor> _floors) {
        if (_floors == null) return _floors;
        int _length = _floors.size();
        for (ProjectListResponse.Floor floor : _floors) {
            if (floor != null) {
                String _name = floor.getInnerid();
                // The new name is written into the shared project's floor before the
                // first-character check, so that check sees the edited name.
                if(_name.equals(mFloorInnerID)){
                    floor.setFloorname(edit_floor_name.getText().toString());
                }

                // 按楼层名称首字确定排序
                _name = floor.getFloorname();
                if (_name != null && _name.length() > 0) {
                    String _first = _name.substring(0, 1);
                    if (_first.equals("1") || _first.equals("一")) {
                        floor.setSort(1);
                    } else if (_first.equals("2") || _first.equals("二")) {
                        floor.setSort(2);
                    } else if (_first.equals("3") || _first.equals("三")) {
                        floor.setSort(3);
                    } else if (_first.equals("4") || _first.equals("四")) {
                        floor.setSort(4);
                    } else if (_first.equals("5") || _first.equals("五")) {
                        floor.setSort(5);
                    } else if (_first.equals("6") || _first.equals("六")) {
                        floor.setSort(6);
                    } else if (_first.equals("7") || _first.equals("七")) {
                        floor.setSort(7);
                    } else if (_first.equals("8") || _first.equals("八")) {
                        floor.setSort(8);
                    } else if (_first.equals("9") || _first.equals("九")) {
                        floor.setSort(9);
                    }
                }
            }
        }
        return _floors;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                // An empty field does nothing and shows no message.
                if (edit_floor_name.getText().toString() != null && edit_floor_name.getText().toString().length() > 0) {
                    // The comparison trims spaces, so a padded copy of defaultFloor is refused,
                    // but the request below sends the untrimmed text.
                    if (edit_floor_name.getText().toString().trim().equals(defaultFloor)) {
                        Toast.makeText(this, nameCannotBeDefaultFloor, Toast.LENGTH_LONG).show();
                    } else {
                        // The loading dialog is dismissed when any step fails, or when the
                        // project reload returns.
                        showLoadingDialog();
                        // The request uses the saved project ID, the raw field text and the
                        // floor's inner ID, and the saved token is sent with it.
                        String _projectID = SPUtils.getProjectId(MyApplication.context);
                        String tempName = edit_floor_name.getText().toString();
                        String _innerId = mFloorInnerID;
                        UpdateFloorNameRequestjz _request = new UpdateFloorNameRequestjz(_projectID,tempName,_innerId);
                        Log.e(TAG, gson.toJson(_request));
                        Call<SendCodejz> sendCode = MyApplication.mibeeAPI.UpdateFloorName(_request, SPUtils.getToken(MyApplication.context));
                        sendCode.enqueue(new Callback<SendCodejz>() {
                            @Override
                            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                                if (response.body() != null && response.body().getErrcode() == 0) {
                                    // On success the sort step is handed to handler message 0 and
                                    // the dialog stays open.
                                    handler.sendEmptyMessage(0);
                                    ToastUtils.showShort(changeFloorNameSuccess);
                                } else {
                                    dismissLoadingDialog();
                                    // Shows the server's error message when there is a body, and
                                    // the generic failure text otherwise.
                                    ToastUtils.showShort(response.body() != null ? response.body().getErrmsg() : changeFloorNameFail);
                                }
                            }

                            @Override
                            public void onFailure(Call<SendCodejz> call, Throwable t) {
                                dismissLoadingDialog();
                                ToastUtils.showShort(changeFloorNameFail);
                            }
                        });
                    }
                }
        }
    }

    /**
     * Created without a Looper argument, so it is tied to the thread that creates the activity.
     * Message 0 starts the sort step and message 3 starts the project reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                List<ProjectListResponse.Floor> _floors = getFloorList();
                // sortFloor works on the same list that getFloorList returned, so the new name and
                // sort values are already in the application's project before the request is
                // built.
                _floors = sortFloor(_floors);
                SortFloorRequestjz sortFloorRequest = getSortFloorRequest(_floors);
                Log.e(TAG, "楼层排序" + gson.toJson(sortFloorRequest));
                Call<SendCodejz> sortFloorCall = MyApplication.mibeeAPI.SortFloor(sortFloorRequest, SPUtils.getToken(MyApplication.context));
                sortFloorCall.enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            // The reload is posted as message 3 to run 3000 ms later, not at once.
                            handler.sendEmptyMessageDelayed(3, 3 * 1000);
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(EditFloorNameByFloorListActivityjz.this, floorSortFail, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(EditFloorNameByFloorListActivityjz.this, floorSortFail, Toast.LENGTH_LONG).show();
                    }
                });
            } else if (msg.what == 3) {
                getSingleProjectDetails();
            }
        }
    };

    private void getSingleProjectDetails() {
        GetSingleProjectRequestjz request = new GetSingleProjectRequestjz();
        // The request carries the saved project ID and the saved GUID.
        GetSingleProjectRequestjz.PcBean pcBean = new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context));
        request.setPc(pcBean);
        GetSingleProjectRequestjz.CcBean ccBean = new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context));
        request.setCc(ccBean);
        Call<ProjectListResponse> listCall = MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(MyApplication.context));
        listCall.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                // The dialog is dismissed as soon as any response arrives, before the body is
                // checked.
                dismissLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {
                    List<ProjectListResponse.Project> _projects = response.body().getMsgbody();
                    // Only the first returned project is used. An empty list or a null first entry
                    // ends here with no message, and the activity stays open.
                    if (_projects != null && _projects.size() > 0) {
                        ProjectListResponse.Project mProject = _projects.get(0);
                        if (mProject != null) {
                            ProjectUtils.mSetProject(mProject);
                            dismissLoadingDialog();
                            // The event carries the floor's inner ID and the field's current text.
                            EventBus.getDefault().post(new FloorNameChangeEventjz(mFloorInnerID,edit_floor_name.getText().toString()));
                            // Any MainActivity is finished before this activity finishes itself.
                            closeMainActivity();
                            finish();
                        }
                    }
                } else {
                    // The message adds the server's error text, or the HTTP status code when there
                    // is no body.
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

    private void closeMainActivity() {
        // Finishes every tracked activity whose simple class name is exactly "MainActivity".
        // Because only the simple name is compared, a class of that name in any package matches.
        List<Activity> activities = ActivityListUtil.getActivitiesByApplication(getApplication());
        if (activities != null) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity activity = activities.get(i);
                if (activity != null) {
                    String className = activity.getClass().getSimpleName();
                    if (className != null && className.equals("MainActivity")) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context lookup in this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Does nothing if the dialog is missing or already showing, so repeated calls are harmless.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Does nothing if the dialog is missing or already hidden, so this can be called from any
     * failure path.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
