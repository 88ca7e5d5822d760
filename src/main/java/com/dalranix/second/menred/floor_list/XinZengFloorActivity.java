/*
 * Lets the user add a floor to the current project by typing a name and saving it. onCreate wires
 * the back and save buttons and caches the result messages. onClick checks the name locally, shows
 * a loading dialog and sends the name with the stored project id and token through the mibeeAPI
 * client. The asynchronous Retrofit callback then reports failure and closes the dialog, or, on
 * success, passes the dialog to ProjectUtils.getSingleProjectDetails to reload the project.
 */
package com.dalranix.second.menred.floor_list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.XinZengFloorRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XinZengFloorActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    EditText edit_floor_name;
    View save;
    /**
     * Created once in onCreate and reused for every save, so repeated taps show and hide the same
     * dialog instead of stacking new ones.
     */
    Dialog loadingDialog = null;

    /**
     * Read once in onCreate so the network callbacks can show them without looking up resources
     * again.
     */
    String newFloorSuccessful;
    String newFloorError;
    String failedToRetrieveProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_zeng_floor);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);

        edit_floor_name = findViewById(R.id.edit_floor_name);
        loadingDialog = LoadingDialogUtils.getDialog(this);

        // Taken from the application context rather than this activity, so it does not pass
        // through the wrapper applied in attachBaseContext.
        newFloorSuccessful = MyApplication.context.getString(R.string.newFloorSuccessful);
        newFloorError = MyApplication.context.getString(R.string.newFloorError);
        failedToRetrieveProject = MyApplication.context.getString(R.string.failedToRetrieveProject);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id because this activity is the single click listener for both the
        // back and the save views.
        int id = v.getId();
        switch (id) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save:
                String floorName = edit_floor_name.getText().toString();
                // An empty name stops here with a toast, and no request is sent.
                if (!TextUtils.isEmpty(floorName)) {
                    // This is a substring test, so any name that contains the default floor label
                    // anywhere is rejected, not just an exact match.
                    if (floorName.contains(MyApplication.context.getString(R.string.defaultFloor))) {
                        ToastUtils.showCenterLong(MyApplication.context.getString(R.string.nameCannotBeDefaultFloor));
                    } else {
                        showLoadingDialog();
                        // Reads the field a second time; it holds the same text as floorName
                        // because nothing changes it in between.
                        String floorname = edit_floor_name.getText().toString();
                        String projectId = SPUtils.getProjectId(MyApplication.context);
                        XinZengFloorRequest xinZengFloorRequest = new XinZengFloorRequest(floorname, projectId);

                        // The token goes as a separate argument, and both it and the project id
                        // come from SPUtils, so an earlier login and project choice must have
                        // stored them.
                        MyApplication.mibeeAPI.XinZengFloor(xinZengFloorRequest,
                                SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                            @Override
                            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                                // Retrofit leaves the body null for non-2xx responses or an empty
                                // reply, so this is treated as a failed create.
                                if (null == response.body()) {
                                    dismissLoadingDialog();
                                    ToastUtils.showCenterShort(newFloorError);
                                    return;
                                }
                                // An errcode of 0 means success. On that path the dialog stays
                                // open and is handed to ProjectUtils, while any other code closes
                                // it and shows the server's errmsg.
                                if (0 == response.body().getErrcode()) {
                                    ToastUtils.showCenterShort(newFloorSuccessful);
                                    ProjectUtils.getSingleProjectDetails(loadingDialog, XinZengFloorActivity.this);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtils.showCenterShort(response.body().getErrmsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<SendCode> call, Throwable t) {
                                // A network or conversion error lands here, so the dialog is
                                // closed and the generic error message is shown.
                                dismissLoadingDialog();
                                ToastUtils.showCenterShort(newFloorError);
                            }
                        });
                    }
                } else {
                    ToastUtils.showCenterShort(getResources().getString(R.string.floor_name_not_empty));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources loaded through this
        // activity go through MyContextWrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // The null and isShowing checks make this a no-op when the dialog is missing or already
        // visible.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // The same guards make it safe to call from any callback path, even when the dialog is not
        // showing.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
