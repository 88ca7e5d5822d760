/*
 * Shows the current user's projects in a list and lets a signed-in user open one. A non-empty
 * saved account inner id fetches that account's projects; otherwise a visitor request is made.
 * Both paths fill the list through a new HomeListAdapter and keep the returned list for click
 * handling. The list reloads on every onResume and again when a started screen returns RESULT_OK.
 * Tapping a row stores the project in a static field and opens the details screen, while visitors
 * only get a toast.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.HomeListAdapter;
import com.dalranix.second.menred.adapter.ProjectListAdapter;
import com.dalranix.second.menred.entity.request.GetAllProjectRequest;
import com.dalranix.second.menred.entity.request.VisitorLogin;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.SearchMibeeActivity2;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeListActivity extends BaseActiivty implements View.OnClickListener, ProjectListAdapter.Listener{

    private Dialog loadingDialog = null;

    View relativeLayout_back;
    View add_home;
    ListView home_list_view;
    HomeListAdapter homeListAdapter;
    /**
     * This static slot holds the project picked in the list. It is written just before the details
     * screen is launched and stays set after this activity is gone.
     */
    public static ProjectListResponse.Project project;
    /**
     * This is kept alongside the adapter so a row position can be mapped back to a project. It is
     * null until the first successful load.
     */
    List<ProjectListResponse.Project> projectList;
    /**
     * It is read once in onCreate. A null or empty value means visitor mode, both for loading and
     * for row clicks.
     */
    String accountInnerId = null;
    /**
     * This class never assigns it, so here it is 0. onActivityResult does not check the request
     * code.
     */
    public int go_to_project_details_code;
    private String youHaveNotBoundAnyHost;
    private String youAreATouristAndCannotSwitchProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        initData();
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        add_home = findViewById(R.id.add_home);
        home_list_view = findViewById(R.id.home_list_view);
        relativeLayout_back.setOnClickListener(this);
        add_home.setOnClickListener(this);
        accountInnerId = SPUtils.getAccountInnerId(MyApplication.context);
        // The dialog is shown only here. The reload from the onResume that follows onCreate
        // dismisses it, and later reloads run without a dialog.
        loadingDialog= LoadingDialogUtils.getDialog(this);
        showLoadingDialog();

    }

    private void initData() {
        youHaveNotBoundAnyHost=MyApplication.context.getString(R.string.youHaveNotBoundAnyHost);
        youAreATouristAndCannotSwitchProject=MyApplication.context.getString(R.string.youAreATouristAndCannotSwitchProject);
    }

    /**
     * The same test on accountInnerId used in onItemClick picks the request, so loading and
     * clicking always agree on visitor mode.
     */
    private void getData(){
        if (accountInnerId != null && accountInnerId.length() > 0) {
            getAllProject(accountInnerId);
        }else {
            getVisitorProject();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because loading happens here, the list is fetched again each time the screen returns to
        // the front, including after the add-home screen.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.add_home:
                startActivity(new Intent(this, SearchMibeeActivity2.class));
                break;
            default:
                break;
        }
    }

    private void getAllProject(String accountInnerId) {
        GetAllProjectRequest.CcBean ccBean          = new GetAllProjectRequest.CcBean(accountInnerId);
        GetAllProjectRequest request = new GetAllProjectRequest(ccBean);
        // An errcode of 0 replaces the adapter with one built from msgbody, and errcode 4 shows
        // the no-host toast. Any other code or a null body leaves the current list unchanged. The
        // dialog is dismissed first in every case.
        Call<ProjectListResponse> call = MyApplication.mibeeAPI.getAllSimpleProject(request, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                cancelLoadingDialog();
                if(response.body()!=null){
                    if(response.body().getErrcode()==0){
                        projectList = response.body().getMsgbody();
                        homeListAdapter = new HomeListAdapter(response.body().getMsgbody());
                        homeListAdapter.setListener(HomeListActivity.this);
                        home_list_view.setAdapter(homeListAdapter);
                    }
                    else if(response.body().getErrcode()==4){
                        Toast.makeText(MyApplication.context,youHaveNotBoundAnyHost , Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
                cancelLoadingDialog();
            }
        });

    }

    private void getVisitorProject() {
        // The visitor flow uses the same response type and the same handling as getAllProject,
        // with VisitorLogin(1) as the request body.
        VisitorLogin visitorLogin = new VisitorLogin(1);
        Call<ProjectListResponse> visitorInfoCall = MyApplication.mibeeAPI.VisitorLogin(visitorLogin, SPUtils.getToken(MyApplication.context));
        visitorInfoCall.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                cancelLoadingDialog();
                if(response.body()!=null){
                    if(response.body().getErrcode()==0){
                        projectList = response.body().getMsgbody();
                        homeListAdapter = new HomeListAdapter(response.body().getMsgbody());
                        home_list_view.setAdapter(homeListAdapter);
                        homeListAdapter.setListener(HomeListActivity.this);
                    }
                    else if(response.body().getErrcode()==4){
                        Toast.makeText(MyApplication.context,youHaveNotBoundAnyHost,Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                cancelLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns RESULT_OK triggers a reload, whatever request code it was
        // started with.
        if(resultCode==RESULT_OK){
            getData();
        }
    }

    @Override
    public void onItemClick(int pisition) {
        // A position outside the current list is ignored. For example, position 5 in a five-item
        // list does nothing, and so does any click before the first load.
        if(projectList!=null&&pisition<projectList.size()){
            if (accountInnerId != null && accountInnerId.length() > 0) {
                Intent intent=new Intent(HomeListActivity.this,ProjectDetailsActivity.class);
                // The selection travels through the static project field; the intent itself
                // carries only FromClass.
                project = projectList.get(pisition);
                intent.putExtra("FromClass","HomeListActivity");
                startActivityForResult(intent,go_to_project_details_code);
            }else {
                Toast.makeText(MyApplication.context,youAreATouristAndCannotSwitchProject,Toast.LENGTH_LONG).show();
            }

        }
    }

    private void showLoadingDialog(){
        if(loadingDialog!=null)loadingDialog.show();
    }

    private void cancelLoadingDialog(){
        // The isShowing guard makes repeated calls from both fetch paths and from onDestroy
        // harmless.
        if(loadingDialog!=null&& loadingDialog.isShowing())loadingDialog.dismiss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed before any response arrives, this dismisses the
        // still-showing dialog along with it.
        cancelLoadingDialog();
    }
}
