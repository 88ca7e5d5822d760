/*
 * Lets the user rename one project: the current name and the project's inner id arrive as intent
 * extras, and the name is shown for editing. Tapping save sends a rename request to the server. On
 * success it shows a toast, posts a refresh event on the default EventBus with the id and the new
 * name, and closes. On any failure it only shows an error toast and stays open.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.EditProjectNameRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.ProjectDetailsActivityRefreshEvent;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProjectNameActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    View save_project_name;
    EditText project_name;
    String mProjectName;
    String mProjectInnerID;
    private String updateProjectNameSuccessful;
    private String updateProjectNameError;
    private String cannotBeEqualOldName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project_name);
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        save_project_name = findViewById(R.id.save_project_name);
        project_name = findViewById(R.id.project_name);

        // Either extra may be missing. A missing name leaves the field empty, and a missing id
        // goes into the request as null.
        mProjectName= getIntent().getStringExtra("ProjectName");
        mProjectInnerID = getIntent().getStringExtra("ProjectInnerID");

        if(mProjectName!=null&&project_name!=null){
            project_name.setText(mProjectName);
        }

        relativeLayout_back.setOnClickListener(this);
        save_project_name.setOnClickListener(this);
    }

    /**
     * This is called before the views are bound and listeners attached, so the three messages are
     * ready before any click can happen.
     */
    private void initData(){
        updateProjectNameSuccessful=MyApplication.context.getString(R.string.updateProjectNameSuccessful);
        updateProjectNameError=MyApplication.context.getString(R.string.updateProjectNameError);
        cannotBeEqualOldName=MyApplication.context.getString(R.string.cannotBeEqualOldName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save_project_name:
                saveProjectName();
                break;
            default:
                break;
        }
    }

    public void saveProjectName(){
        // The only check before sending is that the text differs from the original. If no original
        // name arrived, equals(null) is false, so whatever is in the field is sent.
        if(project_name.getText().toString().equals(mProjectName)){
            ToastUtils.showShort(cannotBeEqualOldName);
        }else {
            EditProjectNameRequest.PcBean pcBean=new EditProjectNameRequest.PcBean(mProjectInnerID);
            EditProjectNameRequest editProjectNameRequest=new EditProjectNameRequest(project_name.getText().toString(),pcBean);
            // The request is sent asynchronously with the saved token, and the outcome arrives in
            // one of the two callbacks below.
            Call<SendCode> sendCodeCall= MyApplication.mibeeAPI.EditProjectNameInfo(editProjectNameRequest,SPUtils.getToken(MyApplication.context));
            sendCodeCall.enqueue(new Callback<SendCode>() {
                @Override
                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                    // Only errcode 0 counts as success. A null body or any other code shows
                    // an error and keeps the screen open.
                    if(response.body()!=null&&response.body().getErrcode()==0){
                        ToastUtils.showShort(updateProjectNameSuccessful);
                        // The new name is read from the field again here, when the response
                        // arrives, not when save was tapped.
                        ProjectDetailsActivityRefreshEvent event=new ProjectDetailsActivityRefreshEvent(mProjectInnerID,project_name.getText().toString());
                        EventBus.getDefault().post(event);
                        finish();
                    }else {
                        ToastUtils.showShort(updateProjectNameError);
                    }
                }

                @Override
                public void onFailure(Call<SendCode> call, Throwable t) {
                    ToastUtils.showShort(updateProjectNameError);
                }
            });

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is replaced by the result of MyContextWrapper.wrap before
        // the activity uses it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
