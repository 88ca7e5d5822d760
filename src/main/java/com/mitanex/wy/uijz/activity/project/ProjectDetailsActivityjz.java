/*
 * Shows one project's details: name, address, main mobile number, account level and background
 * image. It lets the user edit them, enter the project or unbind it. onCreate picks the project
 * from HomeListActivityjz's static field or from the application's current project, depending on
 * the "FromClass" extra, and setData paints it; EventBus events later refresh the name or close
 * the whole flow. Name, background and address editing open only for customer level 1; other
 * levels get a hint dialog. Entering fetches the project from the server, finishes the other
 * tracked activities, closes the old MQTT client and stores the project id, MQTT flag and host
 * guid. The address editor opens only after location permission passes through EasyPermissions.
 */
package com.mitanex.wy.uijz.activity.project;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.request.BindMibeeRequestjz;
import com.mitanex.wy.entityjz.request.GetSingleProjectRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.entityjz.response.mibee.ProjectListResponse;
import com.mitanex.wy.eventjz.ProjectDetailsActivityRefreshEventjz;
import com.mitanex.wy.eventjz.SaveProjectCompleteEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.netty.MQClient;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.ActivityListUtil;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.ProjectUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 项目详情界面
 * <p>
 * ps：权限判断：判断是不是主账户，不满足不能修改项目头像和项目名
 */

public class ProjectDetailsActivityjz extends BaseActiivtyjz implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Tag for the Log call that records when the enter-project request starts.
     */
    private String TAG = "ProjectDetailsActivity";
    View  relativeLayout_back;
    TextView title_project_name, home_address, account, permission, project_name;
    View remove_binding, go_to_map;
    /**
     * Only this string's length is used: setData downloads the project picture only when pic has
     * exactly as many characters as this value.
     */
    String StandardImageUrl = "http://203.0.113.168:8000/resource/14feb4a6-de53-4b6e-ad59-13d615022a6d";
    /**
     * Created in onCreate; showLoadingDialog and dismissiLoadingDialog check for null and the
     * showing state before acting on it.
     */
    Dialog loadingDialog = null;
    View enter_project;//进入项目

    /**
     * Localized texts for the location-permission dialogs and the hint dialog, filled by initData
     * before any view is bound.
     */
    private String youHaveDisabledLocationPermissions, forNormalWork, pleaseManuallyGrant;
    private String cancel, certain, hint;


    /**
     * Runs on the main thread because it ends in setData, which touches views. It applies only
     * when the event's inner id matches the displayed project. Only the name is copied from the
     * event, then setData repaints every field from the project.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshEvent(ProjectDetailsActivityRefreshEventjz event) {
        if (event == null) return;
        if (event.getProject_inner_id() == null) return;
        if (project.getInnerid().equals(event.getProject_inner_id())) {
            project.setName(event.getProject_name());
            setData();
        }
    }

    /**
     * Labels for the three customer levels, the empty-address text, the level-gate message and the
     * unbind result toasts.
     */
    private String mainAccount, debugAccount, normalAccount,
            noAddressSet, childAccountNotHavePermissionToModify, unbindSuccessfully, unbindFailed;

    /**
     * Every resource lookup in this activity goes through the context returned by
     * MyContextWrapper.wrap, because the wrap happens before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Order matters: initData fills the strings that setData uses, and EventBus registration comes
     * before setData. The views must be bound before the project is chosen and painted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        initData();
        loadingDialog = LoadingDialogUtils.getDialog(this);
        EventBus.getDefault().register(this);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        title_project_name = (TextView) findViewById(R.id.title_project_name);
        enter_project = findViewById(R.id.enter_project);
        home_address = (TextView) findViewById(R.id.home_address);
        account = (TextView) findViewById(R.id.account);
        permission = (TextView) findViewById(R.id.permission);
        project_name = (TextView) findViewById(R.id.project_name);
        remove_binding = findViewById(R.id.remove_binding);
        go_to_map = findViewById(R.id.go_to_map);
        project_background = (ImageView) findViewById(R.id.project_background);
        project_background.setOnClickListener(this);
        enter_project.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        remove_binding.setOnClickListener(this);
        project_name.setOnClickListener(this);
        go_to_map.setOnClickListener(this);

        // The exact value "HomeListActivity" shows the enter button and takes
        // HomeListActivityjz.project. A missing or different extra hides the button and uses the
        // application's current project.
        String fromClass = getIntent().getStringExtra("FromClass");
        if (fromClass != null && fromClass.equals("HomeListActivity")) {
            enter_project.setVisibility(View.VISIBLE);
            project = HomeListActivityjz.project;
        } else {
            enter_project.setVisibility(View.GONE);
            project = MyApplication.getInstances().getProject();
        }
        setData();
    }

    /**
     * Strings are read through MyApplication.context rather than this activity's wrapped context.
     */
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
        youHaveDisabledLocationPermissions = MyApplication.context.getString(R.string.youHaveDisabledLocationPermissions);
        forNormalWork = MyApplication.context.getString(R.string.forNormalWork);
        pleaseManuallyGrant = MyApplication.context.getString(R.string.pleaseManuallyGrant);
    }

    /**
     * Shared by setData, the click handlers, the event handlers and removBinding. It is replaced
     * only in onCreate; the enter-project callback uses its own local copy.
     */
    ProjectListResponse.Project project;

    /**
     * A null project returns at once and leaves the layout defaults. A null name or mobile leaves
     * the earlier text in place, while a null address shows noAddressSet.
     */
    private void setData() {
        if (project == null) return;
        String address = null, mainMobile = null, pic = null, name = null;
        int customerLevel;
        name = project.getName();
        address = project.getAddress();
        mainMobile = project.getMain_mobile();
        customerLevel = project.getCustomer_level();
        pic = project.getPic();
        if (name != null) {
            title_project_name.setText(name);
            project_name.setText(name);
        }
        if (address != null) {
            home_address.setText(address);
        } else {
            home_address.setText(noAddressSet);
        }
        if (mainMobile != null) {
            account.setText(mainMobile);
        }

        // Level 1 shows mainAccount, 2 debugAccount and 3 normalAccount. Any other value leaves
        // the permission text unchanged. Level 1 is also the only level that may edit.
        switch (customerLevel) {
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

        // Example: a pic one character shorter or longer than StandardImageUrl is skipped, so the
        // background keeps whatever image it already has.
        if (pic != null && pic.length() == StandardImageUrl.length()) {
            // The download is asynchronous. An unsuccessful response or a network failure leaves
            // the image unchanged without telling the user.
            MyApplication.mibeeAPI.DownloadImage(pic).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            InputStream is = response.body().byteStream();
                            // BitmapFactory.decodeStream returns null for bytes it cannot decode,
                            // so such a response clears the background image.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            project_background.setImageBitmap(bitmap);
                            is.close();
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * LOCATION_CODE is matched in the permission callbacks. edit_project_address_code is matched
     * in onActivityResult for the address editor.
     */
    public final int LOCATION_CODE = 1;
    ImageView project_background;
    int edit_project_address_code = 8;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_map:
                requestLOCATION();
                break;
            // Back returns RESULT_OK to the caller before closing.
            case R.id.relativeLayout_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.project_background:
                // A null project makes the tap do nothing. Level 1 opens the background picker
                // with the project's inner id; any other level sees the hint dialog.
                if (project != null) {
                    if (project.getCustomer_level() == 1) {
                        Intent intent_SelectProjectBackgrounActivity = new Intent(ProjectDetailsActivityjz.this, SelectProjectBackgrounActivityjz.class);
                        intent_SelectProjectBackgrounActivity.putExtra("ProjectInnerID", project.getInnerid());
                        startActivity(intent_SelectProjectBackgrounActivity);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(hint);
                        builder.setMessage(childAccountNotHavePermissionToModify);
                        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            case R.id.enter_project:
                // The loading dialog shown here is dismissed in both the response and failure
                // callbacks.
                showLoadingDialog();
                GetSingleProjectRequestjz requestjz_single = new GetSingleProjectRequestjz();
                // The request carries the user's guid from SPUtils and the displayed project's
                // inner id; the token is sent alongside.
                requestjz_single.setCc(new GetSingleProjectRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context)));
                requestjz_single.setPc(new GetSingleProjectRequestjz.PcBean(project.getInnerid()));

                // Logs the start time in milliseconds so the request duration can be read from the
                // log.
                Log.e(TAG, "开始时间：" + System.currentTimeMillis());

                MyApplication.mibeeAPI.getSingleProject(requestjz_single, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<ProjectListResponse>() {
                    @Override
                    public void onResponse(Call<ProjectListResponse> call, Response<ProjectListResponse> response) {
                        dismissiLoadingDialog();
                        if (response != null) {
                            ProjectListResponse body = response.body();
                            if (body != null) {
                                List<ProjectListResponse.Project> msgbody = body.getMsgbody();
                                // Only the first project in msgbody is used; a null or empty list
                                // leaves the stored project, ids and MQTT connection unchanged and
                                // asks for another tap.
                                if (msgbody != null && msgbody.size() > 0) {
                                    // Once the selected project has come, every tracked activity
                                    // whose simple class name is not exactly this class's simple
                                    // name is finished.
                                    List<Activity> activityList = ActivityListUtil.getActivitiesByApplication(getApplication());
                                    if (activityList != null) {
                                        for (int i = 0; i < activityList.size(); i++) {
                                            Activity activity = activityList.get(i);
                                            if (activity != null) {
                                                String activity_simple_name = activity.getClass().getSimpleName();
                                                if (!activity_simple_name.equals(ProjectDetailsActivityjz.class.getSimpleName())) {
                                                    activity.finish();
                                                }
                                            }
                                        }
                                    }
                                    // The old MQTT connection is closed before the new project's
                                    // settings are stored.
                                    MQClient.getInstance().close2();//关闭旧的MQTT
                                    // This local variable shadows the field, so the project shown
                                    // on this screen is not replaced by the fetched one.
                                    ProjectListResponse.Project project = msgbody.get(0);
                                    // The project id, MQTT flag and host guid are all stored
                                    // before MyApplication's initMyGuid and initHostid run and
                                    // before ProjectUtils.mSetProject receives the project.
                                    setProjectid(project.getInnerid());

                                    setMqtt(project.getMqtt());
                                    setHostGuid(project);

                                    //存下各类的guid
                                    MyApplication.getInstances().initMyGuid();
                                    MyApplication.getInstances().initHostid();
                                    ProjectUtils.mSetProject(project);
                                    return;
                                }
                            }
                        }
                        // Reached when the response, its body or its project list is null, or the
                        // list is empty.
                        Toast.makeText(ProjectDetailsActivityjz.this, R.string.pleaseClickAgainToEnterProject, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<ProjectListResponse> call, Throwable t) {
                        // The failure path also dismisses the loading dialog here.
                        dismissiLoadingDialog();
                        // Shows the throwable's own message as the toast text.
                        Toast.makeText(ProjectDetailsActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

                break;
            // The same level-1 gate applies here. The name editor receives the current name and
            // inner id, and its result comes back through ProjectDetailsActivityRefreshEventjz.
            case R.id.project_name:
                if (project != null) {
                    if (project.getCustomer_level() == 1) {
                        Intent intent = new Intent(this, EditProjectNameActivityjz.class);
                        intent.putExtra("ProjectName", project.getName());
                        intent.putExtra("ProjectInnerID", project.getInnerid());
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(hint);
                        builder.setMessage(childAccountNotHavePermissionToModify);
                        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            case R.id.remove_binding:
                // Confirmation dialog: cancel only dismisses it, while make_sure dismisses it and
                // then calls removBinding.
                final Dialog dialog = new Dialog(ProjectDetailsActivityjz.this);
                View view = View.inflate(ProjectDetailsActivityjz.this, R.layout.make_sure_remove_biding_dialog, null);

                dialog.setContentView(view);

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                //确定解除绑定，走命令
                dialog.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        removBinding();

                    }
                });
                dialog.show();


                break;

        }
    }

    /**
     * Builds the bind request from the account inner id, the project's srcaddress and 2 as its
     * last argument. errcode 0 toasts success and finishes this screen. A non-zero code shows the
     * server's errmsg. A null body or a network failure shows unbindFailed. Toasts use the
     * application context.
     */
    public void removBinding() {
        BindMibeeRequestjz.CcBean ccBean = new BindMibeeRequestjz.CcBean(SPUtils.getAccountInnerId(MyApplication.context));
        BindMibeeRequestjz.EcBean ecBean = new BindMibeeRequestjz.EcBean(project.getSrcaddress());
        BindMibeeRequestjz requestBean = new BindMibeeRequestjz(ccBean, ecBean, 2);


        MyApplication.mibeeAPI.BindMibee(requestBean, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                SendCodejz body = response.body();
                if (body == null) {
                    Toast.makeText(MyApplication.context, unbindFailed, Toast.LENGTH_SHORT).show();
                } else if (body.getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, unbindSuccessfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(MyApplication.context, body.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                Toast.makeText(MyApplication.context, unbindFailed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Unregistering stops EventBus from delivering to a destroyed activity. The dismiss keeps the
     * loading dialog from outliving its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissiLoadingDialog();
    }

    /**
     * Only the address editor's RESULT_OK with data counts. Only the address label is updated, not
     * the project object, so a later setData shows the old address again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == edit_project_address_code && resultCode == RESULT_OK && data != null) {
            String NewProjectAddress = data.getStringExtra("NewProjectAddress");
            if (NewProjectAddress != null) {
                home_address.setText(NewProjectAddress);
            }
        }
    }

    /**
     * Shows the dialog only when it exists and is not already showing, so repeated taps do not
     * show it twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so onDestroy can call this safely after
     * a callback already did.
     */
    private void dismissiLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The srcaddress is stored three ways: in SPUtils, as the application's host guid string, and
     * as the byte array produced by Tools.UUID32Tobyte.
     */
    private void setHostGuid(ProjectListResponse.Project project) {
        SPUtils.setHostGuid(MyApplication.context, project.getSrcaddress());
        MyApplication.getInstances().setHostguidstr(project.getSrcaddress());
        MyApplication.getInstances().setHostguidary(Tools.UUID32Tobyte(project.getSrcaddress()));
    }

    /**
     * Persists the entered project's inner id through SPUtils.
     */
    private void setProjectid(String projectid) {
        SPUtils.setProjectId(this, projectid);
    }


    /**
     * Persists the project's MQTT value through SPUtils.
     */
    private void setMqtt(int mqtt) {
        SPUtils.setMqtt(this, mqtt);
    }

    /**
     * On a save-complete event, every tracked activity except this instance is finished. The check
     * uses object identity, unlike the enter-project path, which compares simple class names.
     * MainActivity then starts with a FromClass marker, and this screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveProjectCompleteEvent(SaveProjectCompleteEventjz saveProjectCompleteEventjz) {
        if (saveProjectCompleteEventjz != null) {
            List<Activity> activityList = ActivityListUtil.getActivitiesByApplication(getApplication());
            if (activityList != null && activityList.size() > 0) {
                int size = activityList.size();
                for (int i = 0; i < size; i++) {
                    Activity activity = activityList.get(i);
                    if (activity != null) {
                        String activityName = activity.getClass().getSimpleName();
                        if (activityName != null && !activity.equals(this)) {
                            activity.finish();
                        }
                    }
                }
            }

            //跳转到主界面
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FromClass", "ProjectDetailsActivity");//主界面用来判断是不是从ProjectDetailsActivity来的
            startActivity(intent);
            finish();
        }
    }


    /**
     * Three outcomes follow. If EasyPermissions reports a denied permission, the settings dialog
     * appears. If permission is not yet held, it is requested with forNormalWork as the rationale
     * and the answer arrives in the permission callbacks. If both are held, the address editor
     * opens directly.
     */
    public void requestLOCATION() {
        if (EasyPermissions.somePermissionDenied(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showDialog(youHaveDisabledLocationPermissions);
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, forNormalWork, LOCATION_CODE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            return;
        }

        gotoEditHomeAddressActivity();
    }

    //用来存储设置权限的对话框
    Dialog mPermissionDialog = null;

    /**
     * The showing-state check keeps the dialog from appearing twice. The message joins msg and
     * pleaseManuallyGrant with a comma. Set up opens the general system Settings screen via
     * ACTION_SETTINGS.
     */
    public void showDialog(String msg) {
        //判断弹出框是否已经存在,防止窗口重叠
        if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(msg + "," + pleaseManuallyGrant)
                    .setPositiveButton(R.string.setUp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mPermissionDialog.show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Only LOCATION_CODE is handled; a grant for any other request code is ignored.
        switch (requestCode) {
            case LOCATION_CODE:
                gotoEditHomeAddressActivity();
                break;
        }
    }

    /**
     * Does nothing for a null project. Level 1 starts the address editor for a result keyed by
     * edit_project_address_code; other levels see the hint dialog.
     */
    private void gotoEditHomeAddressActivity() {
        if (project != null) {
            if (project.getCustomer_level() == 1) {
                Intent intent = new Intent(this, EditHomeAddressActivityjz.class);
                intent.putExtra("ProjectInnerID", project.getInnerid());
                startActivityForResult(intent, edit_project_address_code);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(hint);
                builder.setMessage(childAccountNotHavePermissionToModify);
                builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only LOCATION_CODE is handled; denials for other request codes do nothing.
        switch (requestCode) {
            case LOCATION_CODE:
                // showDialog appends ",pleaseManuallyGrant" itself to the disabled-permission
                // explanation.
                showDialog(youHaveDisabledLocationPermissions);
                break;
        }
    }
}
