/*
 * Creates a floor from the name typed by the user, then reloads the project so the stored copy
 * includes the new floor, and closes the screen. Save sends XinZengFloor with the stored project
 * id and token. Only when that call returns errcode 0 does getSingleProjectDetails request the
 * project again and store its first entry through ProjectUtils.mSetProject. The loading dialog
 * stays up across both calls: each error path dismisses it, and on success it is dismissed just
 * before finish().
 */
package com.mitanex.wy.floorlistjz;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.request.XinZengFloorRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XinZengFloorActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    View relativeLayout_back,save;
    EditText edit_floor_name;
    /**
     * Created once in onCreate. showLoadingDialog and dismissLoadingDialog check isShowing, so
     * calling either one twice in a row has no further effect.
     */
    Dialog loadingDialog = null;
    String newFloorSuccessful;
    String newFloorError;
    String failedToRetrieveProject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xin_zeng_floor);
        relativeLayout_back =  findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        save =  findViewById(R.id.save);
        save.setOnClickListener(this);
        edit_floor_name = (EditText)findViewById(R.id.edit_floor_name);

        loadingDialog = LoadingDialogUtils.getDialog(this);
        newFloorSuccessful = MyApplication.context.getString(R.string.newFloorSuccessful);
        newFloorError = MyApplication.context.getString(R.string.newFloorError);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                // An empty name makes Save do nothing, with no message and no request.
                if (edit_floor_name.getText().toString() != null && edit_floor_name.getText().toString().length() > 0) {
                    showLoadingDialog();
                    String name = edit_floor_name.getText().toString();
                    String projectIdNum = SPUtils.getProjectId(MyApplication.context);
                    XinZengFloorRequestjz xinZengFloorRequestjz = new XinZengFloorRequestjz(name,projectIdNum);
                    // Both Retrofit calls are asynchronous and deliver their callbacks on the main
                    // thread on Android, so the toasts and dialog changes below run on the UI
                    // thread.
                    MyApplication.mibeeAPI.XinZengFloor(xinZengFloorRequestjz,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                        @Override
                        public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                            // Retrofit gives a null body for unsuccessful HTTP responses, so that
                            // case and a missing body both end with the generic error toast.
                            if (response.body() == null) {
                                dismissLoadingDialog();
                                ToastUtils.showShort(newFloorError);
                                return;
                            }
                            int resultCode = response.body().getErrcode();
                            // The dialog is left open here on purpose, because the project reload
                            // that follows dismisses it when it finishes.
                            if (resultCode == 0) {
                                ToastUtils.showShort(newFloorSuccessful);
                                getSingleProjectDetails();
                            }else {
                                dismissLoadingDialog();
                                // The server's own error message is shown as it is, without the
                                // newFloorError prefix.
                                String msg = response.body().getErrmsg();
                                ToastUtils.showShort(msg);
                            }
                        }
                        @Override
                        public void onFailure(Call<SendCodejz> call, Throwable t) {
                            dismissLoadingDialog();
                            ToastUtils.showShort(newFloorError);
                        }
                    });
                }
                break;
        }
    }
    /**
     * The request carries the stored project id in its pc part and the stored guid in its cc part,
     * and the token goes alongside.
     */
    private void getSingleProjectDetails() {
        GetSingleProjectRequestjz getSingleProjectRequestjz = new GetSingleProjectRequestjz();
        getSingleProjectRequestjz.setPc(new GetSingleProjectRequestjz.PcBean(SPUtils.getProjectId(MyApplication.context)));
        getSingleProjectRequestjz.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response.body() == null) {
                    dismissLoadingDialog();
                    Toast.makeText(MyApplication.context, failedToRetrieveProject, Toast.LENGTH_LONG).show();
                    return;
                }
                int code = response.body().getErrcode();
                if (code == 0) {
                    List<ProjectListResponse.Project> msgbody = response.body().getMsgbody();
                    // Only a non-null first project is stored and closes the screen. An empty list
                    // or a null first entry takes neither the store nor the dismiss path.
                    if (msgbody != null&&msgbody.size()>0) {
                        ProjectListResponse.Project project = msgbody.get(0);
                        if(project!=null) {
                            // The project is stored before finish(), so whatever resumes next
                            // reads the updated project.
                            ProjectUtils.mSetProject(project);
                            dismissLoadingDialog();
                            finish();
                        }
                    }
                } else {
                    dismissLoadingDialog();
                    String error = response.body().getErrmsg();
                    // The server message is appended after a colon, for example
                    // failedToRetrieveProject + ":" + errmsg.
                    Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                dismissLoadingDialog();
                // String concatenation turns a null exception message into the text "null" after
                // the colon.
                Toast.makeText(MyApplication.context, failedToRetrieveProject + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same context wrapping as the other activities, so resources come from
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    private void showLoadingDialog() {
        // Showing only when the dialog is not already visible avoids a second show call if Save is
        // pressed again while a request is running.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
