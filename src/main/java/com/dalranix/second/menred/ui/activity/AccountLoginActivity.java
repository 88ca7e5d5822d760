/*
 * Entry screen that offers registration, password login and guest mode, and that also runs a chain
 * of WeChat-style login steps through a Handler. onCreate builds the views, listeners, localized
 * strings and three dialogs. If the starting Intent carries a LoginOff extra, it shows the "logged
 * in elsewhere" dialog. A Handler message of 0 carries an access-token response: with a union id
 * it calls queryWeChatBinding, and without one it opens the phone-binding screen. An errcode of 0
 * from queryWeChatBinding posts message 1, which calls loginByWeChat. On success, loginByWeChat
 * stores the user's identity through SPUtils and opens ProjectActivity. The strings loaded by
 * initData are shared with the asynchronous callbacks, which read them when they build toasts and
 * dialogs.
 */
package com.dalranix.second.menred.ui.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.QueryWeChatBindingRequest;
import com.dalranix.second.menred.entity.WeChatAccessTokenResponse;
import com.dalranix.second.menred.entity.WeChatLoginRequest;
import com.dalranix.second.menred.entity.response.Login;
import com.dalranix.second.menred.entity.response.LoginOff;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.FileUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLoginActivity extends BaseActiivty implements View.OnClickListener {
    private String TAG = "AccountLoginActivity";

    TextView text_login;
    TextView text_register;
    TextView text_visitor_mode;//游客模式
    /**
     * Shown only when the launching Intent has a LoginOff extra. Its content is dialog_view, which
     * initExitDialog inflates.
     */
    Dialog dialog;//被顶下线提示Dialog
    TextView dialog_make_sure;
    View dialog_view;
    TextView dialog_text_message;
    /**
     * hint
     */
    private String hint;
    /**
     * 确定
     */
    private String certain;
    /**
     * noInternet
     */
    private String noInternet;
    /**
     * 登录失败
     */
    private String loginFailed;
    /**
     * 请尝试使用您的账号密码登录
     */
    private String pleaseTryToLoginWithYourAccountPassword;

    /**
     * Created once in onCreate. The show and dismiss helpers check for null and for the current
     * showing state, so calling them twice is harmless.
     */
    Dialog loadingDialog = null;//加载的Dialog

    Dialog alertDialog = null;//错误弹框

    /**
     * Used only to turn response bodies into JSON for log output.
     */
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        NoHttp.initialize(this);//初始化nohttp
        // The order matters: initView must run before initListener, which attaches listeners to
        // the views it finds. initExitDialog must run before the LoginOff check below, which fills
        // dialog_text_message and shows dialog.
        initView();
        initListener();
        initData();
        initExitDialog();
        initLoadingDialog();//加载等待请求的Dialog
        initAlertDialog();//初始化警告Dialog
        initToast();//初始化Toast
        //获取被顶的消息
        LoginOff loginOff = (LoginOff) getIntent().getSerializableExtra("LoginOff");
        // If the extra is present but has no message, the dialog still shows, with whatever text
        // the layout's message view already holds.
        if (loginOff != null) {
            if (loginOff.getLogoff() != null && loginOff.getLogoff().getMsg() != null) {
                //如果 用户在别的设备登录了。
                dialog_text_message.setText(loginOff.getLogoff().getMsg());
            }
            dialog.setContentView(dialog_view);
            dialog.show();
        }
    }

    private void initToast() {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    /**
     * Field initializers run when the object is constructed, before onCreate. So this null
     * assignment cannot overwrite the Toast that initToast creates.
     */
    Toast toast = null;

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(AccountLoginActivity.this);
    }

    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On those versions the dialog
     * is not shown on an activity that has already been destroyed. Older versions skip that check.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!isDestroyed()) {
                        loadingDialog.show();
                    }
                } else {
                    loadingDialog.show();
                }
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //初始化弹框
    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(AccountLoginActivity.this);
    }

    //显示弹框
    private void showAlertDialog(String message) {
        if (alertDialog == null) {
            alertDialog = AlertDialogUtils.getDialog(AccountLoginActivity.this);
        }
        if (alertDialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    if (!alertDialog.isShowing()) {
                        TextView messageTextView = alertDialog.findViewById(R.id.message);
                        if (message != null) {
                            messageTextView.setText(message);
                        }
                        alertDialog.show();
                    }
                }
            } else {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        }
    }

    private void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    //初始化被顶下线提示Dialog
    private void initExitDialog() {
        // The Dialog uses this activity as its context, while the view is inflated from
        // MyApplication.context. The confirm button only dismisses the dialog.
        dialog = new Dialog(AccountLoginActivity.this);
        dialog_view = View.inflate(MyApplication.context, R.layout.dialog_exit_login, null);
        dialog_make_sure = dialog_view.findViewById(R.id.make_sure);
        dialog_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭当前dialog
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog_text_message = dialog_view.findViewById(R.id.message);
        // setCancelable is not called, so the back key can still close this dialog.
        dialog.setCanceledOnTouchOutside(false);//设置空白处不能取消
    }

    private void initListener() {
        text_register.setOnClickListener(this);
        text_login.setOnClickListener(this);
        text_visitor_mode.setOnClickListener(this);
    }

    private void initView() {
        text_login = findViewById(R.id.text_login);
        text_register = findViewById(R.id.text_register);
        text_visitor_mode = (TextView) findViewById(R.id.text_visitor_mode);
    }

    /*
     初始化数据
     */
    private void initData() {
        // The strings are read from MyApplication.context, not from the wrapped context this
        // activity gets in attachBaseContext. onResume calls this again, so the values are re-read
        // every time the screen returns.
        this.hint = MyApplication.context.getString(R.string.hint);
        this.certain = MyApplication.context.getString(R.string.confirm);
        this.noInternet = MyApplication.context.getString(R.string.noInternet);
        this.loginFailed = MyApplication.context.getString(R.string.loginFailed);
        this.pleaseTryToLoginWithYourAccountPassword = MyApplication.context.getString(R.string.pleaseTryToLoginWithYourAccountPassword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAlertDialog();//消除弹框
        dismissLoadingDialog();//消除加载Dialog
        if (dialog != null) {
            dialog.dismiss();//消除 (用户在别的设备登录了。) 这个提示Dialog
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()");
        initData();
    }

    //系统返回按钮
    @Override
    public void onBackPressed() {
        // Finishes every other tracked activity and then this one, so Back here closes the app's
        // whole tracked stack. Example: for the list [A, this, B], A and B are finished, this is
        // skipped, then finish() runs. super.onBackPressed is not called, so a null or empty list
        // makes Back do nothing.
        List<Activity> list = ActivityListUtil.getActivitiesByApplication(this.getApplication());

        if (list != null && list.size() > 0) {
            int size = list.size();
            Activity mActivity = null;
            String mName = null;
            for (int i = 0; i < size; i++) {
                mActivity = list.get(i);
                if (mActivity != null) {
                    mName = mActivity.getClass().getSimpleName();
                    if (mName != null) {
                        Log.e(TAG, mName);
                        // Activity does not override equals, so this is an identity comparison.
                        // Only this very instance is spared inside the loop.
                        if (mActivity.equals(this)) {
                            Log.e(TAG, "" + mActivity.equals(this));
                        } else {
                            mActivity.finish();
                        }
                    }
                }
            }
            finish();
        }
    }

    //监听
    @Override
    public void onClick(View view) {
        // Each branch calls finish() after starting the next screen, so this screen does not stay
        // on the back stack.
        switch (view.getId()) {
            case R.id.text_register://跳转到注册页面
                Intent registeredIntent = new Intent(AccountLoginActivity.this, RegisteredActivity.class);
                registeredIntent.putExtra("register_activity_type", "register_account");
                startActivity(registeredIntent);
                finish();
                break;
            case R.id.text_visitor_mode://游客模式
                // Guest mode resets the stored user name, password, inner id, guid, project id and
                // dealer id to empty strings and the debugger flag to 0. This removes any identity
                // left from an earlier login before ProjectActivity opens.
                SPUtils.setUserName(MyApplication.context, "");
                SPUtils.setPASSWORD(MyApplication.context, "");
                SPUtils.setAccountInnerId(MyApplication.context, "");
                SPUtils.setMyGuid(MyApplication.context, "");
                SPUtils.setMyGuid(MyApplication.context, "");
                SPUtils.setDebugger(MyApplication.context, 0);
                SPUtils.setProjectId(MyApplication.context, "");
                SPUtils.setDealerId(MyApplication.context, "");
                startActivity(new Intent(AccountLoginActivity.this, ProjectActivity.class));
                finish();
                break;
            case R.id.text_login:
                startActivity(new Intent(AccountLoginActivity.this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 微信账号登录
     *
     * @param weChatAccountUnionId
     */
    private void loginByWeChat(String weChatAccountUnionId) {
        // The device id starts as the stored Jpush id. Outside country code "86", the request
        // takes a fixed android_type and the FCM token instead. Inside "86", an exact,
        // case-sensitive Build.BRAND match picks a type and a push id source specific to that
        // brand. Example: BRAND "HONOR" gets the same type and push token as "HUAWEI". A brand
        // with no match keeps the Jpush id and whatever android_type the constructor set.
        String mAndroid_deviceid = SPUtils.getJpushDeviceId(MyApplication.context);
        WeChatLoginRequest weChatLoginRequest = new WeChatLoginRequest(mAndroid_deviceid, weChatAccountUnionId);
        String countryCode = SPUtils.getCountryCode(MyApplication.context);
        if (!(countryCode.equals("86"))) {
            //不是中国
            weChatLoginRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
            weChatLoginRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
        } else {
            if (Build.BRAND.equals("HUAWEI")) {
                //华为
                weChatLoginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
            } else if (Build.BRAND.equals("Xiaomi")) {
                //小米
                weChatLoginRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
            } else if (Build.BRAND.equals("HONOR")) {
                //华为（荣耀）
                weChatLoginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
            } else if (Build.BRAND.equals("OPPO")) {
                //OPPO
                weChatLoginRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
            } else if (Build.BRAND.equals("vivo")) {
                //vivo
                weChatLoginRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
            }
        }

        //开始登录
        Log.e("--账号密码登录发送的数据--", weChatLoginRequest.toString());
        // The call is asynchronous and carries the stored token. On Android, Retrofit runs these
        // callbacks on the main thread, and the Intent starts and Toasts below depend on that.
        Call<Login> loginCall = MyApplication.mibeeAPI.LoginByWeChat(weChatLoginRequest, SPUtils.getToken(MyApplication.context));
        loginCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // Retrofit gives a null body for responses outside 2xx, so those responses end
                // here with no message to the user.
                if (response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        //登录成功
                        Log.e(TAG, "微信登录成功" + gson.toJson(response.body()));
                        // Success steps: save the response text to UserInfo.json, clear the stored
                        // user name and password, store the inner id through setMyguid, then the
                        // debugger flag and the union id. Only after that does ProjectActivity
                        // open and this screen finish.
                        FileUtils.saveJsonToAppFile(MyApplication.context, "UserInfo.json", response.body().toString());
                        SPUtils.setUserName(MyApplication.context, "");//微信登录下，清空这个账号
                        SPUtils.setPASSWORD(MyApplication.context, "");//微信登录下，清空这个密码
                        //获取guid
                        setMyguid(response.body().getMsgbody().getInnerid());
                        SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                        //获取调试者
                        SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                        //获取unionid
                        SPUtils.setWeChatUnionId(MyApplication.context, response.body().getMsgbody().getUnionid());

                        Intent intent = new Intent(AccountLoginActivity.this, ProjectActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        //登录失败
                        Log.e(TAG, "微信登录失败" + response.body().getErrmsg());
                        // The checks run in order: text containing "token" wins over the
                        // host-resolution check. A missing errmsg shows the login failure text.
                        if (response.body().getErrmsg() == null || (response.body().getErrmsg().contains("token"))) {
                            Toast.makeText(MyApplication.context, loginFailed, Toast.LENGTH_SHORT).show();
                        } else if (response.body().getErrmsg().contains("Unable to resolve host")) {
                            Toast.makeText(MyApplication.context, noInternet, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                //微信登录失败后，删除缓存登录
                SPUtils.setWeChatAuthResult(AccountLoginActivity.this, "");
                Log.e(TAG, "微信登录错误" + t.getMessage());
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    //语言
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped here so the activity's resources load under the language
        // that MyContextWrapper selects.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    //设置guid
    private void setMyguid(String myguid) {
        // Writes the same id to two preference keys and to two MyApplication fields: the string
        // form and the byte form that Tools.UUID32Tobyte produces.
        SPUtils.setMyGuid(AccountLoginActivity.this, myguid);
        SPUtils.setAccountInnerId(AccountLoginActivity.this, myguid);
        MyApplication.getInstances().setMyguidstr(myguid);
        MyApplication.getInstances().setMyguidary(Tools.UUID32Tobyte(myguid));
    }

    //查询微信用户是否绑定了手机
    private void queryWeChatBinding(String weChatAccountUnionId) {
        // The errcode picks the path. 0 means a phone is bound and leads on to login. -1 means
        // none is bound and opens the binding screen. Any other code shows errmsg, or the fallback
        // text when errmsg is null. A null response, a null body or a network failure also shows
        // the fallback text.
        QueryWeChatBindingRequest queryWeChatBindingRequest = new QueryWeChatBindingRequest(weChatAccountUnionId);
        Call<Login> loginCall = MyApplication.mibeeAPI.QueryWeChatBinding(queryWeChatBindingRequest, SPUtils.getToken(AccountLoginActivity.this));
        loginCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response != null) {
                    Login mLogin = response.body();
                    Log.e(TAG, gson.toJson(mLogin));
                    if (mLogin != null) {
                        int erroCode = mLogin.getErrcode();
                        if (erroCode == 0) {
                            //说明绑定了
                            Message message = new Message();
                            message.what = 1;
                            message.obj = weChatAccountUnionId;
                            // Posting to the handler does not call loginByWeChat right away; it
                            // runs from the main-thread message queue on a later pass, with the
                            // union id carried in msg.obj.
                            handler.sendMessage(message);
                        } else if (erroCode == -1) {
                            //说明未绑定
                            Intent intent = new Intent(AccountLoginActivity.this, WeChatBindingPhoneNumberActivity.class);
                            // On this path both extras hold the union id. In the handler's what ==
                            // 0 path, OpenId gets the open id and UnionId is null.
                            intent.putExtra("WeChatAccountOpenId", weChatAccountUnionId);
                            intent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                            startActivity(intent);
                        } else {
                            String errMsg = mLogin.getErrmsg();
                            if (errMsg != null) {
                                showQueryWeChatBindingErrorMessage("" + errMsg);
                            } else {
                                showQueryWeChatBindingErrorMessage(pleaseTryToLoginWithYourAccountPassword);
                            }
                        }
                    } else {
                        showQueryWeChatBindingErrorMessage(pleaseTryToLoginWithYourAccountPassword);
                    }
                } else {
                    showQueryWeChatBindingErrorMessage(pleaseTryToLoginWithYourAccountPassword);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                showQueryWeChatBindingErrorMessage(pleaseTryToLoginWithYourAccountPassword);
            }
        });
    }

    //显示查询微信用户是否绑定了手机的错误信息
    private void showQueryWeChatBindingErrorMessage(String errMsg) {
        // A new AlertDialog is built on each call, so repeated errors open more than one dialog.
        // hint and certain come from initData, which onCreate has already run before any callback
        // can arrive.
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountLoginActivity.this);
        builder.setTitle(hint);
        builder.setMessage(errMsg);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Only what values 0 and 1 are handled; any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                WeChatAccessTokenResponse weChatAccessTokenResponse = (WeChatAccessTokenResponse) msg.obj;
                if (weChatAccessTokenResponse != null) {
                    String mOpenId = weChatAccessTokenResponse.getOpenid();
                    String mUnionId = weChatAccessTokenResponse.getUnionid();
                    // With no union id, the binding screen opens with the open id and a null union
                    // id, and the binding query is skipped.
                    if (mUnionId != null) {
                        queryWeChatBinding(mUnionId);
                    } else {
                        //说明未绑定
                        Intent intent = new Intent(AccountLoginActivity.this, WeChatBindingPhoneNumberActivity.class);
                        intent.putExtra("WeChatAccountOpenId", mOpenId);
                        intent.putExtra("WeChatAccountUnionId", mUnionId);
                        startActivity(intent);
                    }
                }
            } else if (msg.what == 1) {
                String weChatAccountUnionId = (String) msg.obj;
                loginByWeChat(weChatAccountUnionId);
            }
        }
    };
}
