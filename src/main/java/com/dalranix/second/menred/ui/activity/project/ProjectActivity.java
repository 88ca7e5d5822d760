/*
 * Shows the projects the current user can enter and stores the one they pick as the app's current
 * project. onCreate caches localized strings and views and reads the stored account id. Each
 * onResume then fetches either that account's projects or the visitor list, and fills a
 * ProjectListAdapter or shows the empty prompt. A tap either requests the single project's details
 * (account) or stores the listed project directly (visitor), writing to SPUtils and MyApplication.
 * When a SaveProjectCompleteEvent arrives, the activity opens a shortcut target or MainActivity
 * and finishes; back asks before returning to login and finishing the other activities.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.ProjectListAdapter;
import com.dalranix.second.menred.entity.request.GetAllProjectRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.request.LoginRequest;
import com.dalranix.second.menred.entity.request.VisitorLogin;
import com.dalranix.second.menred.entity.response.Login;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.PMSActivity;
import com.dalranix.second.menred.ui.activity.SearchMibeeActivity2;
import com.dalranix.second.menred.ui.activity.message.MessageActivity;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Shortcut;
import com.dalranix.second.menred.util.Tools;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, adapter item listener and Shortcut handler, so list taps arrive
 * in onItemClick and shortcut dispatch runs in doShortcut.
 */
public class ProjectActivity extends BaseActiivty implements View.OnClickListener, ProjectListAdapter.Listener, Shortcut {
    private String TAG = "ProjectActivity";
    LinearLayout linear_layout_content1, linear_layout_content2;
    ListView list_view;
    TextView text_add_home;
    View relativeLayout_back;
    TextView go_to_pms_text;
    /**
     * Stays null until a request returns errcode 0 with a non-empty list; onItemClick ignores taps
     * while it is null.
     */
    ProjectListAdapter projectListAdapter = null;

    /**
     * Loading dialog shown on each item tap; the failure branches of getSingProject dismiss it,
     * and onDestroy dismisses it in every case.
     */
    Dialog dialog = null;

    /**
     * Read once in onCreate. A non-empty value selects the account path in onResume and
     * onItemClick, null or empty the visitor path. setMyguid writes a new id to SPUtils but not to
     * this field, so the choice holds until the activity is recreated.
     */
    String accountInnerId = null;

    /**
     * These strings are resolved once in initData from the application context and reused by the
     * callbacks and dialogs.
     */
    private String youHaveNotBoundAnyHost;
    private String hint;
    private String certain;
    private String cancel;
    private String areYouSureYouWantToLogOutToLoginPage;
    private String pleaseClickAgainToEnterProject;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        // Registered here and unregistered in onDestroy, so SaveProjectCompleteEvent reaches this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        // Strings are loaded before any request starts, because requests only start from onResume,
        // which runs after onCreate.
        initData();
        dialog = LoadingDialogUtils.getDialog(this);
        linear_layout_content1 = findViewById(R.id.linear_layout_content1);
        linear_layout_content2 = findViewById(R.id.linear_layout_content2);
        // The empty-state layout is itself clickable and leads to the same search screen as the
        // add-home text.
        linear_layout_content2.setOnClickListener(this);
        list_view = findViewById(R.id.list_view);
        text_add_home = findViewById(R.id.text_add_home);
        text_add_home.setOnClickListener(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        go_to_pms_text = findViewById(R.id.go_to_pms_text);
        go_to_pms_text.setOnClickListener(this);

        // Taken from SPUtils via the application context; see the field for how the value picks
        // the request path.
        accountInnerId = SPUtils.getAccountInnerId(MyApplication.context);
    }

    /**
     * Copies the six resource strings into fields so the callbacks and dialogs need no Context
     * lookup of their own.
     */
    private void initData() {
        youHaveNotBoundAnyHost = MyApplication.context.getString(R.string.youHaveNotBoundAnyHost);
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        cancel = MyApplication.context.getString(R.string.cancel);
        areYouSureYouWantToLogOutToLoginPage = MyApplication.context.getString(R.string.areYouSureYouWantToLogOutToLoginPage);
        pleaseClickAgainToEnterProject = MyApplication.context.getString(R.string.pleaseClickAgainToEnterProject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate, then dismisses the loading dialog, which
        // a successful selection leaves showing.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Fetches the visitor project list with VisitorLogin(1) and the stored token. Errcode 0 with
     * an empty list shows the add prompt (content2); a non-empty list shows content1 with a new
     * adapter. Errcode 4 toasts and shows the add prompt. A null body or any other code leaves the
     * views unchanged; failures toast through NetUtils.
     */
    private void getVisitorProject() {
        VisitorLogin visitorLogin = new VisitorLogin(1);
        MyApplication.mibeeAPI.VisitorLogin(visitorLogin, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        if (response.body().getMsgbody().size() == 0) {
                            linear_layout_content2.setVisibility(View.VISIBLE);
                            linear_layout_content1.setVisibility(View.GONE);
                        } else {
                            linear_layout_content2.setVisibility(View.GONE);
                            linear_layout_content1.setVisibility(View.VISIBLE);
                            // A new adapter is built on each response, so every onResume replaces
                            // the list and rebinds this activity as its listener.
                            projectListAdapter = new ProjectListAdapter(response.body().getMsgbody());
                            projectListAdapter.setListener(ProjectActivity.this);
                            list_view.setAdapter(projectListAdapter);
                        }
                    } else if (response.body().getErrcode() == 4) {
                        Toast.makeText(MyApplication.context, youHaveNotBoundAnyHost, Toast.LENGTH_LONG).show();
                        linear_layout_content1.setVisibility(View.GONE);
                        linear_layout_content2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * Same response handling as getVisitorProject, but asks for all projects of the given account
     * id and also logs the response body as JSON.
     */
    private void getAllProject(String accountInnerId) {
        GetAllProjectRequest getAllProjectRequest = new GetAllProjectRequest(new GetAllProjectRequest.CcBean(accountInnerId));
        MyApplication.mibeeAPI.getAllSimpleProject(getAllProjectRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response.body() != null) {
                    Log.e(TAG, gson.toJson(response.body()));

                    if (response.body().getErrcode() == 0) {
                        if (response.body().getMsgbody().size() == 0) {
                            linear_layout_content2.setVisibility(View.VISIBLE);
                            linear_layout_content1.setVisibility(View.GONE);
                        } else {
                            linear_layout_content2.setVisibility(View.GONE);
                            linear_layout_content1.setVisibility(View.VISIBLE);
                            projectListAdapter = new ProjectListAdapter(response.body().getMsgbody());
                            projectListAdapter.setListener(ProjectActivity.this);
                            list_view.setAdapter(projectListAdapter);
                        }
                    } else if (response.body().getErrcode() == 4) {
                        Toast.makeText(MyApplication.context, youHaveNotBoundAnyHost, Toast.LENGTH_LONG).show();
                        linear_layout_content1.setVisibility(View.GONE);
                        linear_layout_content2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Add-home text and empty prompt both open SearchMibeeActivity2; the PMS text opens
        // PMSActivity.
        switch (v.getId()) {
            case R.id.text_add_home:
                startActivity(new Intent(this, SearchMibeeActivity2.class));
                break;
            case R.id.relativeLayout_back:
                makeSureClose();
                break;
            case R.id.linear_layout_content2:
                startActivity(new Intent(this, SearchMibeeActivity2.class));
                break;
            case R.id.go_to_pms_text:
                startActivity(new Intent(this, PMSActivity.class));
                break;
        }
    }

    /**
     * Asks before returning to the login page. The confirm label sits on the negative button and
     * the cancel label on the positive one; only the negative button logs out, and the positive
     * button just closes the dialog.
     */
    private void makeSureClose() {
        //使用Builder类来构造对话框实例
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(hint);
        builder.setMessage(areYouSureYouWantToLogOutToLoginPage);
        builder.setNegativeButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e(TAG, "ProjectActivity");
                // Starts the login screen first, then finishes every other activity, this one
                // included, so the login screen is the only one left by name.
                Intent intent = new Intent(ProjectActivity.this, AccountLoginActivity.class);
                startActivity(intent);
                closeOtherActivity("AccountLoginActivity");
            }
        });
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 用Builder来构造一个对话框实例;
        AlertDialog numDialog = builder.create();

        //调用AlertDialog类的show()方法绘制对话框。但是无参数
        numDialog.show();
    }

    /**
     * 关闭除了指定activity以外的全部activity
     *
     * @param exceptActivityName 指定的activity名称
     */
    private void closeOtherActivity(final String exceptActivityName) {
        // The list comes from ActivityListUtil for this application; a null list means there is
        // nothing to close.
        List<Activity> mActivities = ActivityListUtil.getActivitiesByApplication(this.getApplication());
        if (null == mActivities) return;
        int mActivitySize = mActivities.size();
        for (int i = 0; i < mActivitySize; i++) {
            Activity mActivity = mActivities.get(i);
            if (null == mActivity) continue;
            final String mActivityName = mActivity.getClass().getSimpleName();
            if (null == mActivityName) continue;
            // Matching is by simple class name, so every activity whose simple name equals the
            // argument survives; each other non-null entry is finished.
            if (!mActivityName.equals(exceptActivityName)) {
                mActivity.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the search or PMS screens reloads the list.
        if (accountInnerId != null && accountInnerId.length() > 0) {
            getAllProject(accountInnerId);
        } else {
            getVisitorProject();
        }

        // 开发者模式下才显示PMS入口
        if (SPUtils.getDebugger(this) == 0) {
            go_to_pms_text.setVisibility(View.GONE);
        } else {
            go_to_pms_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The loading dialog is shown for both paths before any request or storage begins.
        if (projectListAdapter != null) {
            if (dialog != null) {
                dialog.show();
            }
            // Account path: fetches the full project record by inner id before storing anything; a
            // null list or null entry at the position does nothing further.
            if (accountInnerId != null && accountInnerId.length() > 0) {
                List<ProjectListResponse.Project> projectList = projectListAdapter.getProjects();
                if (projectList != null) {
                    ProjectListResponse.Project project = projectList.get(position);
                    if (project != null) {
                        getSingProject(project.getInnerid());
                    }
                }
            } else {
                // Visitor path: generates a random UUID used as both my guid and account inner id,
                // then stores the listed project directly, with no detail request.
                // ProjectUtils.mSetProject runs last, after the guid, host, project id and mqtt
                // values are stored.
                ProjectListResponse.Project project = projectListAdapter.getProjects().get(position);
                setMyguid(UUID.randomUUID().toString());
                setHostGuid(project);
                setProjectid(project.getInnerid(), project.getDealerid());
                setMqtt(project.getMqtt());
                ProjectUtils.mSetProject(project);
            }
        }
    }

    /**
     * Only calls through to the default finish.
     */
    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Sends kick first, then requests the project's details, using the stored my guid as cc and
     * the project id as pc.
     */
    private void getSingProject(String projectid) {
        // The login inside kick is asynchronous and its result is ignored, so the detail request
        // does not wait for it.
        kick();

        GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
        getSingleProjectRequest.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        getSingleProjectRequest.setPc(new GetSingleProjectRequest.PcBean(projectid));
        Log.e(TAG, "获取单个项目详情" + gson.toJson(getSingleProjectRequest));

        MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {

            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                // Errcode 0 with at least one project stores it. An empty list, another errcode or
                // a null body each dismiss the dialog and ask the user to tap again.
                if (response != null) {
                    ProjectListResponse projectListResponse = response.body();
                    if (projectListResponse != null) {
                        if (projectListResponse.getErrcode() == 0) {
                            List<ProjectListResponse.Project> projects = projectListResponse.getMsgbody();
                            if (projects != null && projects.size() > 0) {
                                // Only the first entry of msgbody is used, even if the server
                                // returns more.
                                ProjectListResponse.Project project = projects.get(0);
                                if (project != null) {
                                    // Stores the same four values as the visitor path: project and
                                    // dealer id, mqtt, host guid, then the project through
                                    // ProjectUtils.
                                    ProjectActivity.this.setProjectid(project.getInnerid(), project.getDealerid());//设置并存储当前项目的innerID

                                    ProjectActivity.this.setMqtt(project.getMqtt());
                                    ProjectActivity.this.setHostGuid(project);
                                    ProjectUtils.mSetProject(project);

                                }
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(ProjectActivity.this, pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The server's errmsg is logged before the retry toast is shown.
                            Log.e(TAG, response.body().getErrmsg());
                            Toast.makeText(ProjectActivity.this, pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ProjectActivity.this, pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                // Network failure: the loading dialog is dismissed and NetUtils shows the error
                // toast.
                if (dialog != null) {
                    dialog.dismiss();
                }
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * For a signed-in account, re-sends a login with the stored username, password and push device
     * id. It does nothing when the account id, username or password is null or empty.
     */
    private void kick() {
        String accountId = SPUtils.getAccountInnerId(MyApplication.context);
        if (accountId != null && accountId.length() > 0) {

            String jpushDeviceId = SPUtils.getJpushDeviceId(MyApplication.context);
            String username = SPUtils.getUserName(MyApplication.context);
            String password = SPUtils.getPASSWORD(MyApplication.context);
            if (username != null && username.length() > 0 && password != null && password.length() > 0) {
                LoginRequest accountRequest = new LoginRequest(username, password, jpushDeviceId);
                String countryCode = SPUtils.getCountryCode(this);
                // For any country code other than "86", the username is prefixed with the selected
                // country code by plain concatenation: code "44" and username "7700" give
                // "447700".
                if (!countryCode.equals("86")) {
                    accountRequest.setUsername(SPUtils.getSelectCountryCode(this) + username);
                }

                // Non-"86" codes use the stored FCM token as the device id. For "86" the type and
                // token depend on Build.BRAND.
                if (!countryCode.equals("86")) {
                    accountRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
                    accountRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
                } else {
                    // Brands are compared with exact, case-sensitive equals. Two of the branches
                    // send the same type and token getter. A brand matching no branch sends the
                    // request with android_type and deviceid left as the LoginRequest constructor
                    // set them.
                    if (Build.BRAND.equals("HUAWEI")) {
                        accountRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                        accountRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                    } else if (Build.BRAND.equals("Xiaomi")) {
                        accountRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                        accountRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
                    } else if (Build.BRAND.equals("HONOR")) {
                        accountRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                        accountRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                    } else if (Build.BRAND.equals("OPPO")) {
                        accountRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                        accountRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
                    } else if (Build.BRAND.equals("vivo")) {
                        accountRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                        accountRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
                    }
                }


                // Both callbacks are empty, so neither the login response nor a failure changes
                // any state here.
                MyApplication.mibeeAPI.Login(accountRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources looked up through this activity use the wrapped context. The strings in
        // initData come from MyApplication.context instead.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The back key shows the same logout confirmation as the back button instead of finishing.
        makeSureClose();
    }

    /**
     * Stores the project's srcaddress as the host guid in SPUtils, and in MyApplication both as a
     * string and as bytes from Tools.UUID32Tobyte.
     */
    private void setHostGuid(ProjectListResponse.Project project) {
        SPUtils.setHostGuid(MyApplication.context, project.getSrcaddress());

        MyApplication.getInstances().setHostguidstr(project.getSrcaddress());
        MyApplication.getInstances().setHostguidary(Tools.UUID32Tobyte(project.getSrcaddress()));
    }

    /**
     * 设置当前项目的innerId
     * @param projectId 项目Id
     * @param dealerId  dealerId
     */
    private void setProjectid(String projectId, String dealerId) {
        // The project id is saved with this activity's context, the dealer id with the application
        // context.
        SPUtils.setProjectId(this, projectId);
        SPUtils.setDealerId(MyApplication.context, dealerId);
    }

    /**
     * 设置mqtt
     * @param mqtt
     */
    private void setMqtt(int mqtt) {
        SPUtils.setMqtt(this, mqtt);
    }

    /**
     * 设置我的guid
     * @param myGuid
     */
    private void setMyguid(String myGuid) {
        // One value is saved both as my guid and as account inner id, and mirrored into
        // MyApplication as a string and as bytes.
        SPUtils.setMyGuid(this, myGuid);
        SPUtils.setAccountInnerId(this, myGuid);

        MyApplication.getInstances().setMyguidstr(myGuid);
        MyApplication.getInstances().setMyguidary(Tools.UUID32Tobyte(myGuid));
    }

    /**
     * Runs on the main thread. A non-empty MyApplication.shortcut_action goes to doShortcut,
     * otherwise MainActivity opens; the activity finishes either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent saveProjectCompleteEvent){
        if (!TextUtils.isEmpty(MyApplication.shortcut_action)){
            doShortcut();
        }else{
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void doShortcut() {
        // Only the notice-center case clears shortcut_action; the other cases leave it set. An
        // unknown action starts nothing.
        String action = MyApplication.shortcut_action;
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "android.intent.action.scan":
                    startActivity(new Intent(this, SearchMibeeActivity2.class));
                    break;
                case "android.intent.action.notice.center":
                    startActivity(new Intent(this, MessageActivity.class));
                    MyApplication.shortcut_action = null;
                    break;
                case "android.intent.action.all.lights.close":
                case "android.intent.action.all.lights.open":
                    startActivity(new Intent(this, MainActivity.class));//暂时跳转到主界面
                    break;
                default:
                    break;
            }
        }
    }
}
