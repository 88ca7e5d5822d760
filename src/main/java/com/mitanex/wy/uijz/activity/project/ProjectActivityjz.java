/*
 * Shows the projects available to a signed-in account or to a visitor, and moves to the main
 * screen once one is chosen and saved. onResume picks the list request by whether an account inner
 * id was read in onCreate. Both list requests fill the same ListView through ProjectListAdapterjz,
 * or switch to an empty layout that leads to the host search screen. Tapping a row either fetches
 * that project's details for an account, after re-sending the stored login, or stores the
 * visitor's project straight away; each route that succeeds passes the project to
 * ProjectUtils.mSetProject. A SaveProjectCompleteEventjz received over EventBus then opens
 * MainActivity, while back and the back view lead through a logout dialog.
 */
package com.mitanex.wy.uijz.activity.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.adapterjz.ProjectListAdapterjz;
import com.mitanex.wy.entityjz.request.GetAllProjectRequestjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.request.LoginRequestjz;
import com.mitanex.wy.entityjz.request.VisitorLoginjz;
import com.mitanex.wy.entityjz.response.Loginjz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.SaveProjectCompleteEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.uijz.activity.AccountLoginActivityjz;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.PMSActivityjz;
import com.mitanex.wy.uijz.activity.SearchMibeeActivity2jz;
import com.mitanex.wy.utiljz.ActivityListUtil;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectActivityjz extends BaseActiivtyjz implements View.OnClickListener, ProjectListAdapterjz.Listener {
    private String TAG = "ProjectActivity";

    LinearLayout linear_layout_content1;
    LinearLayout linear_layout_content2;
    ListView list_view;
    TextView text_add_home;
    View relativeLayout_back;
    /**
     * Stays null until a list request returns a non-empty list, so onItemClick ignores taps before
     * that; each successful load replaces it with a new adapter over the fresh list.
     */
    ProjectListAdapterjz projectListAdapter = null;
    TextView go_to_pms_text;
    /**
     * Loading dialog shared by item clicks and the single-project request; it is shown on a tap
     * and dismissed on each failure path of that request, or in onDestroy.
     */
    Dialog dialog = null;
    /**
     * Read once in onCreate, so onResume and onItemClick see the value stored at creation; a
     * non-empty value selects the account path, and null or empty selects the visitor path.
     */
    String accountInnerId = null;
    private String youHaveNotBoundAnyHost;
    private String certain;
    private String cancel;
    private String hint;
    private String areYouSureYouWantToLogOutToLoginPage;
    private String pleaseClickAgainToEnterProject;

    /**
     * Message 0 is posted one second after the logout dialog starts the login screen, and it then
     * finishes every activity except the login one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                closeOtherActivity(AccountLoginActivityjz.class.getSimpleName());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        // Registration is paired with the unregister call in onDestroy; without it the
        // save-complete event would not reach receiveSaveProjectCompleteEvent.
        EventBus.getDefault().register(this);
        // Loads the localized texts before any view or callback can use them.
        initData();
        dialog = LoadingDialogUtils.getDialog(this);
        linear_layout_content1 = findViewById(R.id.linear_layout_content1);
        linear_layout_content2 = findViewById(R.id.linear_layout_content2);
        linear_layout_content2.setOnClickListener(this);
        list_view = findViewById(R.id.list_view);
        text_add_home = findViewById(R.id.text_add_home);
        text_add_home.setOnClickListener(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        go_to_pms_text = findViewById(R.id.go_to_pms_text);
        go_to_pms_text.setOnClickListener(this);
        // Decides for the life of this activity whether onResume loads account projects or visitor
        // projects.
        accountInnerId = SPUtils.getAccountInnerId(MyApplication.context);
    }

    /**
     * Reads each user-facing string once through the application context, so callbacks and dialogs
     * reuse them instead of looking them up again.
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
        // Without this the bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Loads the visitor's project list. The response handling matches getAllProject: errcode 0
     * with an empty list shows the empty layout, a non-empty list shows the list, errcode 4 toasts
     * and shows the empty layout, and any other errcode or a null body leaves the views unchanged.
     */
    private void getVisitorProject() {
        VisitorLoginjz request = new VisitorLoginjz(1);
        MyApplication.mibeeAPI.VisitorLogin(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (null != response.body()) {
                    Log.e(TAG, gson.toJson(response.body()));
                    if (response.body().getErrcode() == 0) {
                        // An empty msgbody means no hosts, so the empty layout is shown; clicking
                        // it opens the host search screen.
                        if (response.body().getMsgbody().size() == 0) {
                            linear_layout_content2.setVisibility(View.VISIBLE);
                            linear_layout_content1.setVisibility(View.GONE);
                        } else {
                            linear_layout_content2.setVisibility(View.GONE);
                            linear_layout_content1.setVisibility(View.VISIBLE);
                            // A new adapter is built on each response, so an item position always
                            // refers to the list from the latest load.
                            projectListAdapter = new ProjectListAdapterjz(response.body().getMsgbody());
                            projectListAdapter.setListener(ProjectActivityjz.this);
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
                // A network failure only shows the throwable's message, and the layouts keep their
                // previous state.
                Toast.makeText(ProjectActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the projects of the account with the given inner id and handles the response exactly
     * as getVisitorProject does; it is called from onResume whenever the stored id is non-empty.
     */
    private void getAllProject(String accountInnerId) {
        GetAllProjectRequestjz request = new GetAllProjectRequestjz(new GetAllProjectRequestjz.CcBean(accountInnerId));
        MyApplication.mibeeAPI.getAllSimpleProject(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (null != response.body()) {
                    Log.e(TAG, gson.toJson(response.body()));
                    if (response.body().getErrcode() == 0) {
                        if (response.body().getMsgbody().size() == 0) {
                            linear_layout_content2.setVisibility(View.VISIBLE);
                            linear_layout_content1.setVisibility(View.GONE);
                        } else {
                            linear_layout_content2.setVisibility(View.GONE);
                            linear_layout_content1.setVisibility(View.VISIBLE);
                            projectListAdapter = new ProjectListAdapterjz(response.body().getMsgbody());
                            projectListAdapter.setListener(ProjectActivityjz.this);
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
                Toast.makeText(ProjectActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both the empty-state layout and the add-home text lead to the same search screen, back
        // asks before logging out, and the PMS entry is shown only when the debugger flag is set.
        switch (v.getId()) {
            case R.id.linear_layout_content2:
                startActivity(new Intent(ProjectActivityjz.this, SearchMibeeActivity2jz.class));
                break;
            case R.id.relativeLayout_back:
                this.makeSureClose();
                break;
            case R.id.text_add_home:
                startActivity(new Intent(ProjectActivityjz.this, SearchMibeeActivity2jz.class));
                break;
            case R.id.go_to_pms_text:
                startActivity(new Intent(ProjectActivityjz.this, PMSActivityjz.class));
                break;
            default:
                break;
        }
    }

    /**
     * 弹出确认返回登录页面的按钮
     */
    private void makeSureClose() {
        // The confirm text is placed on the negative button and the cancel text on the positive
        // one, so any edit must keep each listener paired with its label.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(hint);
        dialog.setMessage(areYouSureYouWantToLogOutToLoginPage);
        // Confirming starts the login screen first and then schedules handler message 0, which
        // finishes the other activities one second later.
        dialog.setNegativeButton(certain, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                Log.e(TAG, "ProjectActivity");
                Intent intent = new Intent(ProjectActivityjz.this, AccountLoginActivityjz.class);
                ProjectActivityjz.this.startActivity(intent);
                // 1 * 1000 ms is a one-second delay before closeOtherActivity runs with the login
                // activity's simple name.
                handler.sendEmptyMessageDelayed(0, 1 * 1000);
            }
        });

        dialog.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 关闭除指定名字外的所有activity
     *
     * @param openactivityname 需要保留的activity名字
     */
    private void closeOtherActivity(String openactivityname) {
        // Activities are matched by simple class name only, so any activity of a class with that
        // same simple name survives; null entries and null names are skipped.
        List<Activity> activitylist = ActivityListUtil.getActivitiesByApplication(getApplication());
        if (null != activitylist) {
            int count = activitylist.size();
            for (int i = 0; i < count; i++) {
                Activity activity = activitylist.get(i);
                if (null != activity) {
                    String activityname = activity.getClass().getSimpleName();
                    if (null != activityname) {
                        if (!activityname.equals(openactivityname)) {
                            // This also finishes the current activity, because its class name
                            // differs from the one being kept.
                            activity.finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != accountInnerId && accountInnerId.length() > 0) {
            getAllProject(accountInnerId);
        } else {
            getVisitorProject();
        }
        // A debugger value of 0 hides the PMS entry; any other value shows it.
        if (SPUtils.getDebugger(this) == 0) {
            go_to_pms_text.setVisibility(View.GONE);
        } else {
            go_to_pms_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A tap before any list has loaded does nothing, and the loading dialog is not shown
        // either.
        if (projectListAdapter != null) {
            if (dialog != null) {
                dialog.show();
            }
            // Account path: re-sends the login and then asks the server for the tapped project's
            // details. The visitor path below stores the tapped row directly.
            if (null != accountInnerId && accountInnerId.length() > 0) {
                List<ProjectListResponse.Project> projects = projectListAdapter.getProjects();
                if (null != projects) {
                    ProjectListResponse.Project project = projects.get(position);
                    if (null != project) {
                        getSingProject(project.getInnerid());
                    }
                }
            } else {
                ProjectListResponse.Project project = projectListAdapter.getProjects().get(position);
                // The visitor gets a fresh random UUID, which setMyguid stores as both my-guid and
                // account inner id; the accountInnerId field itself keeps its old value until the
                // activity is created again.
                setMyguid(UUID.randomUUID().toString());
                setHostGuid(project);
                setProjectid(project.getInnerid());
                setMqtt(project.getMqtt());
                // Called last, after project id, MQTT value and host guid are stored, matching the
                // order used in getSingProject.
                ProjectUtils.mSetProject(project);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Requests one project by inner id, with the stored my-guid as the client part. On success it
     * stores the first returned project's id, MQTT value and host guid, then hands it to
     * ProjectUtils.mSetProject without dismissing the dialog. Every failure dismisses the dialog
     * and toasts.
     */
    private void getSingProject(String innerid) {
        // The login call is only enqueued; this request is sent right after it, without waiting
        // for its result.
        kick();
        GetSingleProjectRequestjz request = new GetSingleProjectRequestjz();
        request.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        request.setPc(new GetSingleProjectRequestjz.PcBean(innerid));
        Log.e(TAG, "获取单个项目详情" + gson.toJson(request));
        MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
            @Override
            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                if (null != response) {
                    ProjectListResponse body = response.body();
                    if (null != body) {
                        int errcode = body.getErrcode();
                        if (errcode == 0) {
                            List<ProjectListResponse.Project> msgbody = body.getMsgbody();
                            // Only the first project in msgbody is used; an empty or null list is
                            // treated like an error, and the user is asked to tap again.
                            if (null != msgbody && msgbody.size() > 0) {
                                ProjectListResponse.Project p = msgbody.get(0);
                                if (null != p) {
                                    setProjectid(p.getInnerid());
                                    setMqtt(p.getMqtt());
                                    setHostGuid(p);
                                    ProjectUtils.mSetProject(p);
                                }
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(ProjectActivityjz.this, pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A non-zero errcode logs the server's errmsg and asks the user to tap
                            // again.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Log.e(TAG, response.body().getErrmsg());
                            Toast.makeText(ProjectActivityjz.this, pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ProjectActivityjz.this, pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(ProjectActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 调用登录接口踢除其他用户
     */
    private void kick() {
        // Re-sends the stored credentials to the login endpoint and ignores the reply. Nothing is
        // sent unless an account inner id, a username and a password are all stored and non-empty.
        String AccountVerify = SPUtils.getAccountInnerId(MyApplication.context);
        if (null != AccountVerify && AccountVerify.length() > 0) {
            String deviceId = SPUtils.getJpushDeviceId(MyApplication.context);
            String username = SPUtils.getUserName(MyApplication.context);
            String PASSWORD = SPUtils.getPASSWORD(MyApplication.context);
            if (null != username && username.length() > 0 && null != PASSWORD && PASSWORD.length() > 0) {
                // The stored password is not sent as-is; Tools.encodeByMD5 turns it into its MD5
                // form first.
                String string = Tools.encodeByMD5(PASSWORD);//密码取MD5
                LoginRequestjz request = new LoginRequestjz(username, string, deviceId);
                String countryName = SPUtils.getCountryName(this);
                // For any stored country name other than this fixed value, the username gets the
                // selected country code as a prefix and the FCM token is sent.
                if (!countryName.equals("中国")) {
                    request.setUsername(SPUtils.getSelectCountryCode(this) + username);
                }
                if (!countryName.equals("中国")) {
                    //FCM
                    request.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
                    request.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
                } else {
                    // Inside that country, the push type and device id depend on the exact,
                    // case-sensitive Build.BRAND value; two of the brands share the same type and
                    // token. Any other brand keeps only the deviceId given to the constructor.
                    if (Build.BRAND.equals("HUAWEI")) {
                        //华为推送
                        request.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                        request.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                    } else if (Build.BRAND.equals("Xiaomi")) {
                        //小米推送
                        request.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                        request.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
                    } else if (Build.BRAND.equals("HONOR")) {
                        //华为推送
                        request.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                        request.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                    } else if (Build.BRAND.equals("OPPO")) {
                        //OPPO推送
                        request.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                        request.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
                    } else if (Build.BRAND.equals("vivo")) {
                        //vivo推送
                        request.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                        request.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
                    }
                }
                // Both callbacks are empty, so neither a success nor a failure of this login
                // changes anything on this screen.
                MyApplication.mibeeAPI.Login(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<Loginjz>() {
                    @Override
                    public void onResponse(Call<Loginjz> call, Response<Loginjz> response) {

                    }

                    @Override
                    public void onFailure(Call<Loginjz> call, Throwable t) {

                    }
                });
            }
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup in this activity goes through the context returned by
        // MyContextWrapper.wrap instead of the raw base context.
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; it opens the same logout confirmation as the
        // back view.
        this.makeSureClose();
    }

    /**
     * Stores the project's srcaddress in three places: shared preferences, the application's
     * string field, and the application's byte-array form made by Tools.UUID32Tobyte.
     */
    private void setHostGuid(ProjectListResponse.Project p) {
        SPUtils.setHostGuid(MyApplication.context, p.getSrcaddress());
        MyApplication.getInstances().setHostguidstr(p.getSrcaddress());
        MyApplication.getInstances().setHostguidary(Tools.UUID32Tobyte(p.getSrcaddress()));
    }


    private void setProjectid(String innerid) {
        SPUtils.setProjectId(this, innerid);
    }

    private void setMqtt(int currentmqtt) {
        SPUtils.setMqtt(this, currentmqtt);
    }


    /**
     * Sets the given value as both my-guid and account inner id in preferences, and as the
     * application's string and byte-array guid.
     */
    private void setMyguid(String innerid) {
        SPUtils.setMyGuid(this, innerid);
        SPUtils.setAccountInnerId(this, innerid);
        MyApplication.getInstances().setMyguidstr(innerid);
        MyApplication.getInstances().setMyguidary(Tools.UUID32Tobyte(innerid));
    }

    /**
     * Runs on the main thread, so starting MainActivity and finishing here touch the UI safely
     * whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEventjz eventjz) {
        startActivity(new Intent(ProjectActivityjz.this, MainActivity.class));
        // Finishing this activity runs onDestroy, which dismisses the loading dialog left open by
        // a successful project selection.
        finish();
    }
}
