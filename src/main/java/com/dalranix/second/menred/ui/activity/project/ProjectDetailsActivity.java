/*
 * Shows one project's name, address, main account number, account level and background picture,
 * and lets the user enter the project, unbind it, or open editors for its address, name and
 * background. The project comes from HomeListActivity.project when the launching intent has
 * FromClass "HomeListActivity", and from the application's current project otherwise. Entering a
 * project fetches it from the server, finishes the other activities, closes the MQ client, stores
 * the new ids in preferences and the application, and hands it to ProjectUtils.mSetProject.
 * EventBus events redraw a renamed project or, once a project save completes, replace the activity
 * stack with MainActivity.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.BindMibeeRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.request.KickOffRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.ProjectDetailsActivityRefreshEvent;
import com.dalranix.second.menred.event.SaveProjectCompleteEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for five views in onCreate; onClick dispatches on the view id.
 */
public class ProjectDetailsActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back;
    TextView title_project_name;

    View go_to_map;
    View enter_project;

    /**
     * Set once in onCreate. getRefreshEvent (name) and onActivityResult (address) change this
     * object in place, so they act on whatever object onCreate obtained, not on a copy.
     */
    ProjectListResponse.Project project;

    TextView home_address;
    TextView account;
    TextView permission;
    TextView project_name;
    View remove_binding;//移除绑定

    ImageView project_background;//背景图片

    // only picture ids with the same length as this sample url are downloaded
    String StandardImageUrl = Constants.BASE_URL + "resource/14feb4a6-de53-4b6e-ad59-13d615022a6d";

    private String TAG = "ProjectDetailsActivity";

    /**
     * Built in onCreate. It is shown only while the enter-project request is pending, and
     * dismissed in both callbacks and in onDestroy.
     */
    Dialog loadingDialog = null;

    /**
     * Request code for EditHomeAddressActivity. onActivityResult matches the literal 8 rather than
     * this field, so both must change together.
     */
    int edit_project_address_code = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);

        // Must run before setData, which reads noAddressSet and the three account-level strings;
        // called later, those fields would still be null when the page first draws.
        initData();

        // The EventBus registration below is paired with the unregister in onDestroy; without it
        // neither @Subscribe method receives anything.
        loadingDialog = LoadingDialogUtils.getDialog(this);

        //注册eventbus
        EventBus.getDefault().register(this);

        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        title_project_name = findViewById(R.id.title_project_name);
        enter_project = findViewById(R.id.enter_project);//进入项目
        home_address = findViewById(R.id.home_address);//地址
        account = findViewById(R.id.account);//账号
        permission = findViewById(R.id.permission);
        project_name = findViewById(R.id.project_name);
        remove_binding = findViewById(R.id.remove_binding);
        go_to_map = findViewById(R.id.go_to_map);//定位
        project_background = findViewById(R.id.project_background);//背景图片
        project_background.setOnClickListener(this);

        enter_project.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        remove_binding.setOnClickListener(this);
        project_name.setOnClickListener(this);
        go_to_map.setOnClickListener(this);


        // Only a launch from HomeListActivity shows the enter button, because only then is the
        // shown project possibly not the current one. A missing extra, or any other value, hides
        // it and shows the application's current project.
        Intent intent = getIntent();
        String FromClass = intent.getStringExtra("FromClass");
        if (FromClass != null && FromClass.equals("HomeListActivity")) {
            enter_project.setVisibility(View.VISIBLE);
            project = HomeListActivity.project;
        } else {
            enter_project.setVisibility(View.GONE);
            project = MyApplication.getInstances().getProject();
        }
        // Runs after all views are found, because setData writes straight into them and starts the
        // background download.
        setData();


    }

    /**
     * Resolved once in initData from MyApplication.context and reused by setData, the permission
     * dialogs and the unbind callbacks.
     */
    private String noAddressSet;
    private String mainAccount;
    private String debugAccount;
    private String normalAccount;
    private String hint;
    private String certain;
    private String cancel;
    private String childAccountNotHavePermissionToModify;
    private String unbindSuccessfully;
    private String unbindFailed;

    //初始化数据
    private void initData() {
        noAddressSet = MyApplication.context.getString(R.string.noAddressSet);
        mainAccount = MyApplication.context.getString(R.string.mainAccount);
        debugAccount = MyApplication.context.getString(R.string.debugAccount);
        normalAccount = MyApplication.context.getString(R.string.normalAccount);

        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        cancel = MyApplication.context.getString(R.string.cancel);

        childAccountNotHavePermissionToModify = MyApplication.context.getString(R.string.childAccountNotHavePermissionToModify);
        unbindSuccessfully = MyApplication.context.getString(R.string.unbindSuccessfully);
        unbindFailed = MyApplication.context.getString(R.string.unbindFailed);
    }


    //设置数据
    private void setData() {
        // With a null project nothing is written, so every view keeps its layout text and no
        // download starts.
        if (project != null) {
            String project_name_string = project.getName();
            String address_string = project.getAddress();
            String main_mobile = project.getMain_mobile();
            int customer_level = project.getCustomer_level();
            String project_pic = project.getPic();

            // A null name leaves the title and name views as they were, which matters when setData
            // runs again after a refresh event.
            if (project_name_string != null) {
                title_project_name.setText(project_name_string);
                project_name.setText(project_name_string);
            }
            if (address_string != null) {
                home_address.setText(address_string);
            } else {
                home_address.setText(noAddressSet);
            }


            if (main_mobile != null) {
                account.setText(main_mobile);
            }

            // Levels 1, 2 and 3 map to the main, debug and normal labels. Any other value leaves
            // the permission text unchanged. Only level 1 passes the edit checks in onClick.
            switch (customer_level) {
                case 1:
                    permission.setText(mainAccount);
                    break;
                case 2:
                    permission.setText(debugAccount);
                    break;
                case 3:
                    permission.setText(normalAccount);
                    break;
            }

            // Each call to setData with a matching id starts a new download, including the call
            // made by getRefreshEvent after a rename.
            if (project_pic != null && project_pic.length() == StandardImageUrl.length()) {
                //设置背景
                MyApplication.mibeeAPI.DownloadImage(project_pic)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                // Retrofit on Android runs enqueue callbacks on the main thread,
                                // which is why the bitmap is set on the view directly. An
                                // unsuccessful response, like onFailure, leaves the current
                                // background in place.
                                if (response.isSuccessful()) {
                                    InputStream inputSteam = null;
                                    try {
                                        inputSteam = response.body().byteStream();
                                        // BitmapFactory.decodeStream returns null for data it
                                        // cannot decode, and setImageBitmap(null) then clears the
                                        // image.
                                        Bitmap bitmap = BitmapFactory.decodeStream(inputSteam);
                                        project_background.setImageBitmap(bitmap);
                                        // Reached only if decoding and display throw nothing. An
                                        // IOException is printed and the stream is not closed
                                        // here.
                                        inputSteam.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                            }
                        });
            }


        }
    }

    /**
     * Acts only when the event carries the inner id of the shown project. Only the name is copied
     * from the event. The whole page is then redrawn through setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshEvent(ProjectDetailsActivityRefreshEvent event) {
        if (event != null && event.getProject_inner_id() != null && project.getInnerid().equals(event.getProject_inner_id())) {
            project.setName(event.getProject_name());
            setData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Each branch except back and remove_binding depends on project being non-null. The three edit
     * branches allow only customer level 1 and show a notice dialog for any other level.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_project:
                // The loading dialog is dismissed when the reply or the failure comes.
                showLoadingDialog();

                //获取项目
                GetSingleProjectRequest getSingleProjectRequest = new GetSingleProjectRequest();
                // The cc part carries this device's guid from SPUtils, and the pc part carries the
                // inner id of the project being entered. The token goes as a separate argument.
                GetSingleProjectRequest.CcBean ccBean = new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
                getSingleProjectRequest.setCc(ccBean);
                GetSingleProjectRequest.PcBean pcBean = new GetSingleProjectRequest.PcBean(project.getInnerid());
                getSingleProjectRequest.setPc(pcBean);

                Log.e(TAG, "开始时间：" + System.currentTimeMillis());
                MyApplication.mibeeAPI.getSingleProject(getSingleProjectRequest, SPUtils.getToken(MyApplication.context))
                        .enqueue(new Callback<ProjectListResponse>() {
                            @Override
                            public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                                // Dismissed first, so the dialog closes for every kind of response
                                // before any branch below runs.
                                dismissiLoadingDialog();
                                if (response != null) {
                                    ProjectListResponse PLRep = response.body();
                                    if (PLRep != null) {
                                        List<ProjectListResponse.Project> msgbody = PLRep.getMsgbody();
                                        // Only the first project in msgbody is used. A null body
                                        // or an empty list changes nothing but a toast.
                                        if (msgbody != null && msgbody.size() > 0) {
                                            //关闭除本页以外的所有activity
                                            List<Activity> activityList = ActivityListUtil.getActivitiesByApplication(getApplication());
                                            // Activities are skipped by simple class name, so
                                            // every ProjectDetailsActivity instance stays open,
                                            // not just this one.
                                            if (activityList != null) {
                                                for (int i = 0; i < activityList.size(); i++) {
                                                    Activity ac = activityList.get(i);
                                                    if (ac != null && !ac.getClass().getSimpleName().equals("ProjectDetailsActivity"))
                                                        ac.finish();

                                                }
                                            }
                                            // The MQ client is closed before the new project's
                                            // ids, MQTT setting and host guid are stored below.
                                            MQClient.getInstance().close2();
                                            // Only the first project in msgbody is used; for
                                            // example, a list of two projects enters the one at
                                            // index 0.
                                            ProjectListResponse.Project editTo = msgbody.get(0);

                                            // Order: project and dealer ids, MQTT value, host
                                            // guid, then initMyGuid and initHostid, then
                                            // mSetProject. The two init calls run after the
                                            // preference writes, so any preferences they read
                                            // already hold the new project's values.
                                            setProjectid(editTo.getInnerid(), editTo.getDealerid());
                                            setMqtt(editTo.getMqtt());

                                            setHostGuid(editTo);

                                            MyApplication.getInstances().initMyGuid();
                                            MyApplication.getInstances().initHostid();
                                            ProjectUtils.mSetProject(editTo);
                                            // Returning here skips the retry toast, which is meant
                                            // only for a null response, a null body or an empty
                                            // list.
                                            return;
                                        }
                                    }
                                }
                                Toast.makeText(ProjectDetailsActivity.this, R.string.pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                                dismissiLoadingDialog();
                                // A transport failure gets NetUtils' error toast instead of the
                                // retry toast.
                                NetUtils.netReqEerrotToast(t);
                            }
                        });
                break;

            case R.id.relativeLayout_back:
                // Only this on-screen back control sets RESULT_OK. Leaving by the system back key
                // gives the caller the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.go_to_map://地址
                if (project != null)
                    if (project.getCustomer_level() == 1) {
                        Intent intent = new Intent(ProjectDetailsActivity.this, EditHomeAddressActivity.class);
                        intent.putExtra("ProjectInnerID", project.getInnerid());
                        // Started for a result; the new address comes back in onActivityResult
                        // under request code 8.
                        startActivityForResult(intent, edit_project_address_code);
                    } else {
                        android.app.AlertDialog.Builder normalDialog =
                                new android.app.AlertDialog.Builder(ProjectDetailsActivity.this);
                        normalDialog.setTitle(hint);
                        normalDialog.setMessage(childAccountNotHavePermissionToModify);
                        normalDialog.setPositiveButton(certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        normalDialog.create().show();
                    }
                break;
            case R.id.remove_binding://移除绑定

                // Custom confirmation dialog. The unbind request is sent only from its make_sure
                // button; its cancel button just closes it.
                Dialog dialog = new Dialog(this);
                View v1 = View.inflate(this, R.layout.make_sure_remove_biding_dialog, null);
                dialog.setContentView(v1);

                v1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                v1.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        removBinding();
                    }
                });

                dialog.show();
                break;
            case R.id.project_name:

                // The editor is started without a result. The name on this page changes only when
                // getRefreshEvent receives a matching event.
                if (project != null)
                    if (project.getCustomer_level() == 1) {
                        Intent intent = new Intent(ProjectDetailsActivity.this, EditProjectNameActivity.class);
                        intent.putExtra("ProjectName", project.getName());
                        intent.putExtra("ProjectInnerID", project.getInnerid());
                        startActivity(intent);
                    } else {
                        android.app.AlertDialog.Builder normalDialog =
                                new android.app.AlertDialog.Builder(ProjectDetailsActivity.this);
                        normalDialog.setTitle(hint);
                        normalDialog.setMessage(childAccountNotHavePermissionToModify);
                        normalDialog.setPositiveButton(certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        normalDialog.create().show();
                    }
                break;
            case R.id.project_background:
                if (project != null) {
                    if (project.getCustomer_level() == 1) {
                        // Started without a result as well. The shown picture changes only when
                        // setData runs again and downloads the project's pic.
                        Intent intent = new Intent(this, SelectProjectBackgrounActivity.class);
                        intent.putExtra("ProjectInnerID", project.getInnerid());
                        startActivity(intent);

                    } else {
                        android.app.AlertDialog.Builder normalDialog =
                                new android.app.AlertDialog.Builder(ProjectDetailsActivity.this);
                        normalDialog.setTitle(hint);
                        normalDialog.setMessage(childAccountNotHavePermissionToModify);
                        normalDialog.setPositiveButton(certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        normalDialog.create().show();
                    }
                }
                break;
        }
    }


    /**
     * Sends a BindMibeeRequest built from the account's inner id, the project's srcaddress and the
     * literal 2, with the token from SPUtils. Nothing is sent when project is null.
     */
    public void removBinding() {
        if (project == null)
            return;
        BindMibeeRequest.CcBean ccBean = new BindMibeeRequest.CcBean(SPUtils.getAccountInnerId(MyApplication.context));
        BindMibeeRequest.EcBean ecBean = new BindMibeeRequest.EcBean(project.getSrcaddress());
        BindMibeeRequest bindMibeeRequest = new BindMibeeRequest(ccBean,ecBean,2);
        MyApplication.mibeeAPI.BindMibee(bindMibeeRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        // A null body, as Retrofit gives for a non-2xx response, counts as
                        // failure. Errcode 0 means success. Any other code shows the server's
                        // errmsg.
                        SendCode body = response.body();
                        if (body == null) {
                            Toast.makeText(MyApplication.context, unbindFailed, Toast.LENGTH_SHORT).show();
                        } else if (body.getErrcode() == 0) {
                            Toast.makeText(MyApplication.context, unbindSuccessfully, Toast.LENGTH_SHORT).show();
                            // On success the page closes without setResult, so the caller gets
                            // RESULT_CANCELED.
                            finish();
                        } else {
                            Toast.makeText(MyApplication.context, body.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        Toast.makeText(MyApplication.context, unbindFailed, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册eventbus
        EventBus.getDefault().unregister(this);
        // Closes the loading dialog if the enter-project request is still pending when the
        // activity is destroyed.
        dismissiLoadingDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Literal that must match edit_project_address_code.
            case 8:
                // A cancelled editor, a missing intent or a missing NewProjectAddress extra leaves
                // both the view and the project unchanged.
                if (RESULT_OK == resultCode && data != null) {
                    String address = data.getStringExtra("NewProjectAddress");
                    if (address != null) {
                        home_address.setText(address);
                        // The new address is written to the project shown on this page.
                        project.setAddress(address);
                    }
                }
                break;


        }

    }


    /**
     * The isShowing check keeps repeated taps on enter_project from calling show again on a dialog
     * already on screen.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Safe to call when nothing is showing, which is why onDestroy can call it unconditionally.
     */
    private void dismissiLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Stores the project's srcaddress three ways: in preferences, as the application's host guid
     * string, and as the byte array that Tools.UUID32Tobyte makes from it.
     */
    private void setHostGuid(ProjectListResponse.Project editTo) {

        SPUtils.setHostGuid(MyApplication.context, editTo.getSrcaddress());
        MyApplication.getInstances().setHostguidstr(editTo.getSrcaddress());
        MyApplication.getInstances().setHostguidary(Tools.UUID32Tobyte(editTo.getSrcaddress()));

    }

    /**
     * The project id is written through this activity's context and the dealer id through the
     * application context.
     */
    private void setProjectid(String innerId, String dealerId) {
        SPUtils.setProjectId(this, innerId);

        SPUtils.setDealerId(MyApplication.context, dealerId);
    }


    private void setMqtt(int mqtt) {
        SPUtils.setMqtt(this, mqtt);
    }

    /**
     * Sends a KickOffRequest carrying the account's inner id and the device_registration_id stored
     * in the cn.jpush.android.user.profile preferences, or an empty string when that key is
     * absent.
     */
    private void kickOff() {
        //把自己踢下
        KickOffRequest.CcBean ccBean = new KickOffRequest.CcBean();
        ccBean.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        SharedPreferences jpershared = getSharedPreferences("cn.jpush.android.user.profile", Context.MODE_PRIVATE);
        String deviceregistrationid = jpershared.getString("device_registration_id", "");
        KickOffRequest kickOffRequest = new KickOffRequest();
        kickOffRequest.setCc(ccBean);
        kickOffRequest.setGuid(deviceregistrationid);
        MyApplication.mibeeAPI.KickOff(kickOffRequest, SPUtils.getToken(MyApplication.context))
                .enqueue(new Callback<SendCode>() {
                    // Both outcomes are only logged; nothing on screen or in preferences changes.
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        Log.e(TAG, "踢线成功" + gson.toJson(response.body()));
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        Log.e(TAG, "踢线错误");
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity goes through the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    //这个方法只有当要收到了以后才会进入主页的，所以一定要关闭所有的activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEvent event) {

        // Unlike the enter-project path, which keeps activities by class name, this loop keeps
        // only this exact instance. Any other ProjectDetailsActivity is finished too.
        if (event != null) {
            List<Activity> activityList = ActivityListUtil.getActivitiesByApplication(getApplication());
            // A null or empty list skips only the loop; MainActivity is still opened and this page
            // still finishes.
            if (activityList != null && activityList.size() > 0) {

                int size = activityList.size();
                for (int i = 0; i < size; i++) {
                    Activity activity = activityList.get(i);
                    if (activity != null && activity.getClass().getSimpleName() != null) {
                        if (!activity.equals(this)) {
                            activity.finish();
                        }
                    }
                }
            }

            // The FromClass extra lets MainActivity tell this launch apart. finish() runs after
            // startActivity, so this page is the last of the old stack to close.
            Intent intent = new Intent(ProjectDetailsActivity.this, MainActivity.class);
            intent.putExtra("FromClass", "ProjectDetailsActivity");
            startActivity(intent);
            finish();


        }
    }

}
