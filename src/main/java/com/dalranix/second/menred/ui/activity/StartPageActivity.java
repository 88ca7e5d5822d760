/*
 * Runs the launch screen: it shows a dealer splash image or a default background, makes sure the
 * privacy agreement has been accepted, and then checks the stored login state to decide which
 * screen comes next. Control passes from onCreate through switchNextActivity, checkToken,
 * getToken, getProjectList and getProject, which talk to the server asynchronously and fall back
 * to the account login screen on any failure. Opening the main screen waits on two conditions,
 * tracked by the isCircleProgressComplete and isGetProject flags, and whichever arrives second
 * triggers navigation. EventBus events from the privacy dialog, the countdown view and project
 * saving drive these steps, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.dalranix.second.menred.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.custom.CircleProgressReset;
import com.dalranix.second.menred.dialog.PrivacyAgreementDialog;
import com.dalranix.second.menred.entity.request.AuthTokenRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.request.KickOffRequest;
import com.dalranix.second.menred.entity.response.AuthToken;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.message.MessageActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.APKVersionCodeUtils;
import com.dalranix.second.menred.util.FileUtils;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Shortcut;
import com.dalranix.second.menred.util.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch activity that also acts as a Shortcut, so skipToMainActivity can run doShortcut when the
 * app was started from a launcher shortcut action.
 */
public class StartPageActivity extends BaseActiivty implements Shortcut {
    String TAG = "StartPageActivity2";

    private ImageView dealer_app_bg;
    private CircleProgressReset skip_circle_progress;
    private RelativeLayout dealer_parent_rl;
    private RelativeLayout skip_parent_rl;
    private View main_app_bg;
    private View other_app_bg_ll;

    private Gson gson = new Gson();
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Cancelled in gotoAccountLoginActivity when it is non-null; nothing in this class assigns it.
     */
    public Call<ProjectListResponse> projectListResponseCall = null;
    /**
     * Set once the dealer countdown ends or the user taps skip; a SaveProjectCompleteEvent
     * arriving after this navigates at once.
     */
    private boolean isCircleProgressComplete = false;
    /**
     * Set when SaveProjectCompleteEvent arrives; if the countdown ends after this, hideDealerBg
     * does the navigation.
     */
    private boolean isGetProject = false;
    /**
     * Looks up the splash views and wires the skip area, which ends the dealer countdown early.
     */
    private void initViews() {
        dealer_parent_rl = (RelativeLayout) findViewById(R.id.dealer_parent_rl);
        skip_parent_rl = (RelativeLayout) findViewById(R.id.skip_parent_rl);
        skip_parent_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDealerBg();
            }
        });
        dealer_app_bg = (ImageView) findViewById(R.id.dealer_app_bg);
        skip_circle_progress = (CircleProgressReset) findViewById(R.id.skip_circle_progress);
        main_app_bg = findViewById(R.id.main_app_bg);
        other_app_bg_ll = findViewById(R.id.other_app_bg_ll);
    }

    /**
     * Shows the privacy agreement screen until it is accepted; receivePrivacyCompleteEvent calls
     * this again, and the second time the token check proceeds.
     */
    private void switchNextActivity() {
        boolean isAgree = SPUtils.getAgreePrivacyAgreement(MyApplication.context);
        if (!isAgree) {
            Intent intent = new Intent(this, PrivacyAgreementDialog.class);
            startActivity(intent);
        } else {
            checkToken();
            // Resets the launcher badge only once the agreement is accepted, after the token check
            // has started its request.
            clearHuaWeiAngle();
        }
    }

    /**
     * Called only from initBackGround, so it runs only when a dealer image name, dealer id,
     * account id and project id are all stored.
     */
    private void showDealerBg() {
        Integer time = SPUtils.getDealerPicTime(this);
        dealer_app_bg.setBackground(bitmap2Drawable(FileUtils.readAppFileBitmap(this, "dealer_img.jpg")));
        // A stored time is in seconds and defaults to 3 when none is saved, so the countdown runs
        // 3000 ms by default; a stored 5 gives 5000 ms.
        time = (time == null ? 3 : time);
        int ms = time * 1000;
        skip_circle_progress.setAnimTime(ms);
        skip_circle_progress.reset(ms);
        dealer_parent_rl.setVisibility(View.VISIBLE);
    }

    public Drawable bitmap2Drawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Reached from the skip tap and from the countdown's completion event, so the user can end the
     * splash early.
     */
    private void hideDealerBg() {
        LogTools.Logs(TAG, "======dealer============hideDealerBg=============");
        isCircleProgressComplete = true;
        skip_parent_rl.setVisibility(View.GONE);
        // Only opens the next screen when the project has already been saved; otherwise
        // receiveSaveProjectCompleteEvent does it later.
        if (isGetProject) {
            skipToMainActivity();
        }
    }

    /**
     * Opens the main screen, or hands the launch over to doShortcut when the app was started with
     * a shortcut action, and finishes this activity in both cases.
     */
    private void skipToMainActivity() {
        if (!TextUtils.isEmpty(MyApplication.shortcut_action)) {
            doShortcut();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Finishing in both branches means an unrecognised shortcut action leaves no screen
        // started by this method.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending messages with what 1 so the handler holds nothing for a destroyed
        // activity.
        handler.removeMessages(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        initViews();
        EventBus.getDefault().register(this);
        Tools.getToken();
        setShortcutAction();
        getData();
        initBackGround();
        switchNextActivity();
    }

    /**
     * Loads the saved dealer id that initBackGround and receiveSaveProjectCompleteEvent test.
     */
    private void getData() {
        dealerId = SPUtils.getDealerId(MyApplication.context);
    }

    /**
     * Stores the launch intent's action in a static application field; a plain launcher start
     * (ACTION_MAIN) or a missing action clears it, so skipToMainActivity opens the main screen
     * normally.
     */
    private void setShortcutAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action) || TextUtils.isEmpty(action)) {
            MyApplication.shortcut_action = null;
        } else {
            MyApplication.shortcut_action = action;
        }
    }

    /**
     * Chooses between the dealer splash and one of two default backgrounds.
     */
    private void initBackGround() {
        String dealer_img_name = SPUtils.getDealerImgName(this);
        // account_inner_id and project_id are read when the object is constructed, so they reflect
        // the preferences as they were before this activity started.
        if(!TextUtils.isEmpty(account_inner_id) && !TextUtils.isEmpty(project_id)
                && !TextUtils.isEmpty(dealerId) && !TextUtils.isEmpty(dealer_img_name)) {
            dealer_parent_rl.setVisibility(View.VISIBLE);
            other_app_bg_ll.setVisibility(View.GONE);
            main_app_bg.setVisibility(View.GONE);
            showDealerBg();
        } else {
            // Without a dealer image, the default background depends on whether the running
            // package name equals the configured main package name.
            if(APKVersionCodeUtils.getPackageName(MyApplication.context).equals(Constants.MainPakcageName)){
                main_app_bg.setVisibility(View.VISIBLE);
                other_app_bg_ll.setVisibility(View.GONE);
            } else {
                other_app_bg_ll.setVisibility(View.VISIBLE);
                main_app_bg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the next step: open the main screen offline, fetch a new token, or go straight to
     * loading the project.
     */
    private void checkToken() {
        LogTools.Logs(TAG, "checkToken()");
        String old_token = SPUtils.getToken(MyApplication.context);
        LogTools.Logs(TAG, "旧的token:" + (TextUtils.isEmpty(old_token) ? "" : "***"));
        // With no network but a stored account and project, the app opens the main screen from
        // saved state without any server call or project-saved event.
        if (!NetUtils.isNetworkConnected(this) && !TextUtils.isEmpty(account_inner_id) && !TextUtils.isEmpty(project_id)) {
            skipToMainActivity();
        } else {
            // A null or empty token always forces a fresh token request.
            if (old_token == null || old_token.length() <= 0) {
                getToken();
            } else {
                long old_token_savetime = SPUtils.getSaveTokenTime(MyApplication.context);
                LogTools.Logs(TAG, "旧的token的保存时间:" + old_token_savetime);
                // Tokens older than 100 minutes (100 × 60 × 1000 = 6,000,000 ms) are refreshed;
                // for example, one saved 90 minutes ago is reused and the project list is loaded
                // directly.
                if (System.currentTimeMillis() - old_token_savetime > ((long) 100 * 60 * 1000)) {
                    getToken();
                } else {
                    getProjectList();
                }
            }
        }
    }

    /**
     * Requests a token using the application's id and secret; every failure path, whether network
     * error, null body or a non-zero errcode, sends the user to account login.
     */
    public void getToken() {
        AuthTokenRequest authTokenRequest = new AuthTokenRequest(MyApplication.appid,MyApplication.appsert);
        Call<AuthToken> call = MyApplication.mibeeAPI.GetAuthtoken(authTokenRequest);
        call.enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                if (response != null) {
                    AuthToken authToken = response.body();
                    if (authToken != null) {
                        if (authToken.getErrcode() == 0) {
                            LogTools.Logs("Tools", "token获取成功");
                            SPUtils.setTOKEN(MyApplication.context, authToken.getToken());
                            SPUtils.setSaveTokenTime(MyApplication.context, System.currentTimeMillis());
                            // The token and its save time are stored before the project request,
                            // because getProject sends the token from preferences.
                            getProjectList();
                        } else {
                            gotoAccountLoginActivity();
                        }
                    } else {
                        gotoAccountLoginActivity();
                    }
                } else {
                    gotoAccountLoginActivity();
                }
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable t) {
                gotoAccountLoginActivity();
            }
        });
    }

    /**
     * Routes by stored login state: with an account and a project, load that project; with only an
     * account, let the user pick a project; with neither, log in again.
     */
    private void getProjectList() {
        if (account_inner_id != null && account_inner_id.length() > 0 && project_id != null && project_id.length() > 0) {
            getProject();
        } else if(account_inner_id != null && account_inner_id.length() > 0 && TextUtils.isEmpty(project_id)){
            startActivity(new Intent(this, ProjectActivity.class));
            finish();
        } else {
            LogTools.Logs(TAG, "登录类型不为account,或者登录状态不为log_in,或者account_inner_id为空或者项目id为空");
            gotoAccountLoginActivity();
        }
    }

    /**
     * Final fields read from preferences when the activity object is constructed, before onCreate,
     * so later writes do not change them during this activity's life.
     */
    final String account_inner_id = SPUtils.getAccountInnerId(MyApplication.context);
    final String project_id = SPUtils.getProjectId(MyApplication.context);
    /**
     * Fetches the stored project from the server and, on success, saves its details locally; the
     * main screen opens later, once SaveProjectCompleteEvent is received.
     */
    private void getProject() {
        // Re-reads the ids here instead of using the final fields, so the request uses the values
        // stored at the time of the call.
        String accountinnerid = SPUtils.getAccountInnerId(MyApplication.context);
        String projectid = SPUtils.getProjectId(MyApplication.context);

        GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
        // The request carries the user's guid in cc and the project id in pc, and the stored token
        // is sent with it.
        GetSingleProjectRequest.CcBean ccBean = new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
        getSingleProjectRequest.setCc(ccBean);
        GetSingleProjectRequest.PcBean pcBean = new GetSingleProjectRequest.PcBean(projectid);
        getSingleProjectRequest.setPc(pcBean);
        Call<ProjectListResponse> projectList = MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest,
                SPUtils.getToken(MyApplication.context));
        projectList.enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (response != null) {
                    ProjectListResponse projectListResponse = response.body();
                    if (projectListResponse != null) {
                        if (projectListResponse.getErrcode() == 0) {
                            List<ProjectListResponse.Project> list = projectListResponse.getMsgbody();
                            if (list != null && list.size() > 0) {
                                // Only the first entry of the returned list is used; an empty or
                                // null list counts as failure and leads to login.
                                ProjectListResponse.Project project = list.get(0);
                                if (project != null) {
                                    // The kick-off request is fired without waiting for its
                                    // result, before the local state is overwritten.
                                    kickOff();
                                    setHostGuid(project);
                                    setMyguid(accountinnerid);
                                    setProjectid(projectid, project.getDealerid());
                                    setMqtt(project.getMqtt());
                                    // After the ids, host address and mqtt value are stored, the
                                    // project itself is saved; the flow then waits for
                                    // SaveProjectCompleteEvent.
                                    ProjectUtils.mSetProject(project);
                                } else {
                                    gotoAccountLoginActivity();
                                }
                            } else {
                                gotoAccountLoginActivity();
                            }
                        } else {
                            LogTools.Logs(TAG, "errorcode != 0" + gson.toJson(projectListResponse));
                            gotoAccountLoginActivity();
                        }
                    } else {
                        gotoAccountLoginActivity();
                    }
                } else {
                    gotoAccountLoginActivity();
                }
            }
            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                LogTools.Logs(TAG, "获取项目出错:");
                gotoAccountLoginActivity();
            }
        });
    }

    /**
     * Stores the project's source address as the host guid in preferences and on the application
     * object, both as text and as the byte array that Tools.UUID32Tobyte builds from it.
     */
    private void setHostGuid(ProjectListResponse.Project project) {
        SPUtils.setHostGuid(MyApplication.context, project.getSrcaddress());
        MyApplication.getInstances().setHostguidstr(project.getSrcaddress());
        MyApplication.getInstances().setHostguidary(Tools.UUID32Tobyte(project.getSrcaddress()));
    }

    /**
     * Saves the project id together with the dealer id that the server reports for that project.
     */
    private void setProjectid(String projectid, String dealerId) {
        SPUtils.setProjectId(this, projectid);
        SPUtils.setDealerId(MyApplication.context, dealerId);
    }

    private void setMqtt(int mqtt) {
        SPUtils.setMqtt(this, mqtt);
    }

    /**
     * The account inner id serves as the user's guid: it is written to both preference keys and to
     * the application object as text and as bytes.
     */
    private void setMyguid(String accountinnerid) {
        SPUtils.setMyGuid(this, accountinnerid);
        SPUtils.setAccountInnerId(this, accountinnerid);
        MyApplication.getInstances().setMyguidstr(accountinnerid);
        MyApplication.getInstances().setMyguidary(Tools.UUID32Tobyte(accountinnerid));
    }

    /**
     * Handles no message types; onDestroy still clears messages with what 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Shared fallback for every failed step; it cancels the stored project call if one is set,
     * then replaces this screen with account login.
     */
    private void gotoAccountLoginActivity() {
        if(projectListResponseCall != null){
            projectListResponseCall.cancel();
        }

        LogTools.Logs(TAG, "StartPageActivity");
        Intent intent = new Intent(this, AccountLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the account inner id and the push device id to the server's kick-off endpoint; the
     * response is only logged and does not affect navigation.
     */
    private void kickOff() {
        KickOffRequest.CcBean ccBean = new KickOffRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));

        String guid = SPUtils.getJpushDeviceId(MyApplication.context);
        LogTools.Logs(TAG, "JIGUANG:  " + guid);

        KickOffRequest kickOffRequest = new KickOffRequest();
        kickOffRequest.setCc(ccBean);
        kickOffRequest.setGuid(guid);
        Call<SendCode> kickOff = MyApplication.mibeeAPI.KickOff(kickOffRequest, SPUtils.getToken(MyApplication.context));
        kickOff.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                LogTools.Logs(TAG, "踢线成功"+gson.toJson(response.body()));
                if (response.body() != null) {
                    response.body().getErrcode();
                }
            }
            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                LogTools.Logs(TAG, "踢线错误");
            }
        });
    }

    /**
     * On devices whose Build.BRAND matches either listed brand string, asks the launcher's badge
     * content provider to set this activity's badge count to 0; any exception is ignored so
     * launching continues.
     */
    private void clearHuaWeiAngle() {
        try {
            String type = Build.BRAND;
            if (type.equals("HUAWEI") || type.equals("HONOR")) {//华为
                Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                Bundle extra = new Bundle();
                extra.putString("package", APKVersionCodeUtils.getPackageName(this));
                extra.putString("class", "com.dalranix.second.menred.ui.activity.StartPageActivity");
                extra.putInt("badgenumber", 0);
                getContentResolver().call(uri, "change_badge", null, extra);
            }
        } catch (Exception e) {}
    }

    @Override
    protected void attachBaseContext(Context base) {
        //在这里在原有的Context的能力上包装一层
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent saveProjectCompleteEvent) {
        LogTools.Logs(TAG, "======dealer============receive event =============");
        isGetProject = true;
        // Navigates right away when the countdown has already finished or when no dealer splash
        // can be shown; otherwise hideDealerBg navigates when the countdown ends.
        if (isCircleProgressComplete || TextUtils.isEmpty(dealerId) ||
                TextUtils.isEmpty(SPUtils.getDealerImgName(this))) { //倒计时已结束或没有经销商背景图
            skipToMainActivity();
        }
    }

    /**
     * Set from preferences in getData and left unchanged when setProjectid stores a new dealer id.
     */
    String dealerId;
    @Override
    public void doShortcut() {
        String action = MyApplication.shortcut_action;
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "android.intent.action.scan":
                    startActivity(new Intent(StartPageActivity.this, SearchMibeeActivity2.class));
                    break;
                case "android.intent.action.all.lights.open":
                case "android.intent.action.all.lights.close":
                    // Both light actions open the main screen and leave shortcut_action set.
                    startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                    break;
                case "android.intent.action.notice.center":
                    startActivity(new Intent(StartPageActivity.this, MessageActivity.class));
                    // Only the notice-centre action clears the stored action once its screen has
                    // been started.
                    MyApplication.shortcut_action = null;
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveProgressCompleteEvent(CircleProgressReset.ProgressCompleteEvent progressCompleteEvent) {
        hideDealerBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePrivacyCompleteEvent(PrivacyAgreementDialog.PrivacyCompleteEvent privacyCompleteEvent) {
        switchNextActivity();
    }
}
