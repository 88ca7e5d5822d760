/*
 * Entry screen offering register, password login and visitor mode, plus a WeChat path driven by
 * messages to the handler. A WeChat token message (what 0) with a union id starts a binding
 * lookup; without a union id it opens the phone-binding screen. A successful lookup posts what 1,
 * which calls loginByWeChat. That login request is tagged with a device type and push token chosen
 * by country and phone brand, and on success it stores the returned account id in preferences and
 * in the application, then moves to the project screen. The loading, alert and logoff dialogs are
 * created in onCreate and dismissed in onDestroy.
 */
package com.mitanex.wy.uijz.activity;

import android.annotation.SuppressLint;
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
import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.QueryWeChatBindingRequestjz;
import com.mitanex.wy.entityjz.WeChatAccessTokenResponsejz;
import com.mitanex.wy.entityjz.WeChatLoginRequestjz;
import com.mitanex.wy.entityjz.response.LoginOffjz;
import com.mitanex.wy.entityjz.response.Loginjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.uijz.activity.project.ProjectActivityjz;
import com.mitanex.wy.utiljz.ActivityListUtil;
import com.mitanex.wy.utiljz.AlertDialogUtils;
import com.mitanex.wy.utiljz.FileUtils;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLoginActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private String TAG = "AccountLoginActivity";
    TextView text_login;
    TextView text_register;
    TextView text_visitor_mode;

    /**
     * Localized strings loaded by initData and reloaded on each onResume. The network callbacks
     * read them, so they must be set before any request returns.
     */
    private String loginFailed;
    private String noInternet;
    private String hint;
    private String certain;
    private String pleaseTryToLoginWithYourAccountPassword;

    /**
     * Both are created in onCreate through the dialog utilities. The show and dismiss helpers
     * below check for null and for the showing state before acting.
     */
    Dialog loadingDialog = null;
    Dialog alertDialog = null;

    /**
     * Logoff notice. dialog hosts dialog_view, and the message text and confirm button inside that
     * view are looked up once in initExitDialog.
     */
    Dialog dialog;
    View dialog_view;
    TextView dialog_make_sure;
    TextView dialog_text_message;

    Gson gson = new Gson();

    /**
     * The handler is bound to the looper of the thread that constructs the activity. what 0
     * carries a WeChatAccessTokenResponsejz, what 1 carries a union id string, and other codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                WeChatAccessTokenResponsejz response = (WeChatAccessTokenResponsejz) msg.obj;
                if (response != null) {
                    String WeChatAccountOpenId = response.getOpenid();
                    String WeChatAccountUnionId = response.getUnionid();
                    // With a union id, the binding lookup decides the next step. Without one, the
                    // binding screen opens directly and receives a null union id extra.
                    if (WeChatAccountUnionId != null) {
                        //去请求查询绑定情况
                        queryWeChatBinding(WeChatAccountUnionId);
                    } else {
                        Intent intent = new Intent(AccountLoginActivityjz.this, WeChatBindingPhoneNumberActivityjz.class);
                        intent.putExtra("WeChatAccountOpenId", WeChatAccountOpenId);
                        intent.putExtra("WeChatAccountUnionId", WeChatAccountUnionId);
                        AccountLoginActivityjz.this.startActivity(intent);
                    }
                }
            } else if (msg.what == 1) {
                String unionId = (String) msg.obj;
                loginByWeChat(unionId);
            }
        }
    };
    Toast toast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        // NoHttp is initialized before any of its requests, and this runs again each time this
        // screen is created.
        NoHttp.initialize(this);
        // 初始化视图
        initView();
        // 初始化点击监听器
        initListener();
        // 初始化数据
        initData();
        // The dialog setup runs after initView. The logoff check below depends on initExitDialog
        // having already set dialog and dialog_text_message.
        initExitDialog();
        initLoadingDialog();
        initAlertDialog();
        initToast();
        // A LoginOff extra shows the logoff notice. Its message is replaced only when every level
        // of the object is non-null; otherwise the layout's default text stays.
        LoginOffjz loginOff = (LoginOffjz) getIntent().getSerializableExtra("LoginOff");
        if (loginOff != null) {
            if (loginOff.getLogoff() != null) {
                if (loginOff.getLogoff().getMsg() != null) {
                    dialog_text_message.setText(loginOff.getLogoff().getMsg());
                }
            }
            dialog.setContentView(dialog_view);
            dialog.show();
        }
    }

    private void initToast() {
        // One empty-text toast is made up front, while the callbacks below build their own toasts
        // with Toast.makeText.
        toast = Toast.makeText(AccountLoginActivityjz.this, "", Toast.LENGTH_SHORT);
    }

    private void initLoadingDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(AccountLoginActivityjz.this);
    }

    /**
     * Shows the loading dialog only if it exists and is not already visible. On API 17 and above
     * it also skips a destroyed activity, and the version check is needed because isDestroyed
     * exists only from API 17.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!this.isDestroyed()) {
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

    private void initAlertDialog() {
        alertDialog = AlertDialogUtils.getDialog(AccountLoginActivityjz.this);
    }

    /**
     * Rebuilds the alert if initAlertDialog has not run yet. On API 17 and above, a non-null
     * message is written into the dialog before it shows. Below 17, the dialog shows with whatever
     * text it already holds.
     */
    private void showAlertDialog(String message) {
        if (alertDialog == null) {
            // 初始化警告对话框
            alertDialog = AlertDialogUtils.getDialog(AccountLoginActivityjz.this);
        }
        if (alertDialog != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (!this.isDestroyed()) {
                    if (!alertDialog.isShowing()) {
                        // The cast requires the dialog's layout to contain a TextView with the id
                        // message.
                        TextView textView = (TextView) alertDialog.findViewById(R.id.message);
                        if (message != null) {
                            textView.setText(message);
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

    /**
     * 初始化退出对话框
     */
    private void initExitDialog() {
        // The dialog is attached to this activity, while its content view is inflated from the
        // application context.
        dialog = new Dialog(AccountLoginActivityjz.this);
        dialog_view = View.inflate(MyApplication.context, R.layout.dialog_exit_login, null);
        // 为各个按钮指定点击监听器
        dialog_make_sure = (TextView) dialog_view.findViewById(R.id.make_sure);
        dialog_make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog_text_message = (TextView) dialog_view.findViewById(R.id.message);
        // A touch outside the dialog does not close it, so the confirm button is the tap that
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化点击监听器
     */
    private void initListener() {
        // 注册
        text_register.setOnClickListener(this);
        // 登陆
        text_login.setOnClickListener(this);
        // 游客
        text_visitor_mode.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        text_login = (TextView) findViewById(R.id.text_login);
        text_register = (TextView) findViewById(R.id.text_register);
        text_visitor_mode = (TextView) findViewById(R.id.text_visitor_mode);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        SPUtils.getWeChatAuthResult(this);
        // initData also runs from onResume, so these strings are fetched again each time the
        // screen returns to the front.
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        noInternet = MyApplication.context.getString(R.string.noInternet);
        loginFailed = MyApplication.context.getString(R.string.loginFailed);
        pleaseTryToLoginWithYourAccountPassword = MyApplication.context.getString(R.string.pleaseTryToLoginWithYourAccountPassword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes every dialog before the window goes away. The helpers skip dialogs that are null
        // or hidden.
        dismissAlertDialog();
        dismissLoadingDialog();
        if (dialog != null) {
            dialog.dismiss();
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

    @Override
    public void onBackPressed() {
        // Back finishes every other activity the application tracks, then finishes this one, so it
        // leaves the app instead of returning to an earlier screen. If the list is null or empty,
        // pressing back does nothing.
        List<Activity> activitys = ActivityListUtil.getActivitiesByApplication(getApplication());
        if (activitys != null) {
            if (activitys.size() > 0) {
                for (int i = 0, size = activitys.size(); i < size; i++) {
                    Activity activity = activitys.get(i);
                    if (activity != null) {
                        String simpleName = activity.getClass().getSimpleName();
                        if (simpleName != null) {
                            Log.e(TAG, simpleName);
                            // The current activity is skipped in the loop and finished once after
                            // it.
                            if (activity.equals(this)) {
                                Log.e(TAG, activity.equals(this) + "");
                            } else {
                                activity.finish();
                            }
                        }
                    }
                }
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each of the three branches starts the next screen and finishes
        // this one.
        switch (v.getId()) {
            case R.id.text_register:
                //注册
                Intent intent_register = new Intent(AccountLoginActivityjz.this, RegisteredActivityjz.class);
                intent_register.putExtra("register_activity_type", "register_account");
                this.startActivity(intent_register);
                this.finish();
                break;
            case R.id.text_login:
                //登录
                Intent intent_login = new Intent(AccountLoginActivityjz.this, LoginActivityjz.class);
                this.startActivity(intent_login);
                this.finish();
                break;
            // Visitor mode blanks the stored name, password, account id, guid and project id and
            // resets the debug flag to 0 before opening the project screen, so no stored session
            // carries over.
            case R.id.text_visitor_mode:
                /**
                 * 游客模式,清空账号相关数据
                 */
                SPUtils.setUserName(MyApplication.context, "");
                SPUtils.setPASSWORD(MyApplication.context, "");
                SPUtils.setAccountInnerId(MyApplication.context, "");
                SPUtils.setMyGuid(MyApplication.context, "");
                SPUtils.setMyGuid(MyApplication.context, "");
                SPUtils.setDebugger(MyApplication.context, 0);
                SPUtils.setProjectId(MyApplication.context, "");
                Intent intent = new Intent(AccountLoginActivityjz.this, ProjectActivityjz.class);
                startActivity(intent);
                //跳转到项目选择页
                finish();
                break;
        }
    }

    /**
     * 微信登录
     */
    private void loginByWeChat(String unionId) {
        //发起登陆请求
        String jPushId = SPUtils.getJpushDeviceId(MyApplication.context);
        // The push id from preferences and the union id form the base request. The device type and
        // push token are filled in below.
        WeChatLoginRequestjz loginRequest;
        loginRequest = new WeChatLoginRequestjz(jPushId, unionId);
        /**
         * 添加设备类型和推送识别码,按手机品牌区分
         */
        //不是中国的话,设备类型都按照google类型来
        if (!SPUtils.getCountryName(MyApplication.context).equals("中国")) {
            // Outside the fixed country name checked above, every phone gets this one device type
            // and the FCM token.
            loginRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
            loginRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
        } else {
            // Inside that country, the brand string picks the type id and the matching push token,
            // and two brands share one type and token. A brand that matches none of the five
            // listed leaves both fields as the constructor set them.
            if (Build.BRAND.equals("HUAWEI")) {
                //华为
                loginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                loginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
            } else if (Build.BRAND.equals("Xiaomi")) {
                //小米
                loginRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                loginRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
            } else if (Build.BRAND.equals("HONOR")) {
                //荣耀
                loginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                loginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
            } else if (Build.BRAND.equals("OPPO")) {
                //OPPO
                loginRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                loginRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
            } else if (Build.BRAND.equals("vivo")) {
                //VIVO
                loginRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                loginRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
            }
        }
        Log.e("--账号密码登录发送的数据--", loginRequest.toString());
        String token = SPUtils.getToken(MyApplication.context);
        // The stored token is sent along with the request, and the result arrives in the callback
        // below.
        Call<Loginjz> call = MyApplication.mibeeAPI.LoginByWeChat(loginRequest, token);
        // 回调方法
        call.enqueue(new Callback<Loginjz>() {
            @Override
            public void onResponse(Call<Loginjz> call, Response<Loginjz> response) {
                // If the body is null, as for a non-2xx HTTP response, nothing is shown.
                if (response.body() != null) {
                    // errcode 0 is success. The body is saved to UserInfo.json, the stored name
                    // and password are blanked, the inner id, debug flag and union id are stored,
                    // then the project screen opens and this one finishes.
                    if (response.body().getErrcode() == 0) {
                        Log.e(TAG, "微信登录成功" + gson.toJson(response.body()));
                        //把账户信息写入手机文件存储
                        FileUtils.saveJsonToSD(MyApplication.context, "UserInfo.json", response.body().toString());
                        //微信登录后不记住用户名密码
                        SPUtils.setUserName(MyApplication.context, "");
                        SPUtils.setPASSWORD(MyApplication.context, "");
                        //存GUID
                        setMyguid(response.body().getMsgbody().getInnerid());
                        //保存登录成功后的UA_ID
                        SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                        //设置是否是调试用户
                        SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                        //保存微信UnionID
                        SPUtils.setWeChatUnionId(MyApplication.context, response.body().getMsgbody().getUnionid());
                        Intent intent = new Intent(AccountLoginActivityjz.this, ProjectActivityjz.class);
                        AccountLoginActivityjz.this.startActivity(intent);
                        AccountLoginActivityjz.this.finish();
                    } else {
                        Log.e(TAG, "微信登录失败" + response.body().getErrmsg());
                        // The error text is checked in this order: null or containing "token"
                        // shows the generic failure, a host-resolution error shows the no-network
                        // text, and anything else is shown as-is.
                        if (response.body().getErrmsg() == null || response.body().getErrmsg().contains("token")) {
                            //token校验失败
                            Toast.makeText(MyApplication.context, loginFailed, Toast.LENGTH_SHORT).show();
                        } else {
                            if (response.body().getErrmsg().contains("Unable to resolve host")) {
                                //无网络连接或服务器不可用
                                Toast.makeText(MyApplication.context, noInternet, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            // Any transport failure first clears the stored WeChat authorisation result. It then
            // shows the no-network text for host-resolution errors, or else the raw exception
            // message, which appears as "null" when the message is missing.
            @Override
            public void onFailure(Call<Loginjz> call, Throwable t) {
                //清空微信授权登录结果
                SPUtils.setWeChatAuthResult(AccountLoginActivityjz.this, "");
                Log.e(TAG, "微信登录错误" + t.getMessage());
                if (t != null) {
                    if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host")) {
                        //无网络连接或服务器不可用
                        Toast.makeText(MyApplication.context, noInternet, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AccountLoginActivityjz.this, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * 使用包装后的上下文
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Stores the account id under two preference keys and in the application, both as the string
     * and as the bytes from Tools.UUID32Tobyte.
     */
    private void setMyguid(String reGuidStr) {
        SPUtils.setMyGuid(this, reGuidStr);
        //设置的是登录成功的账户的UserId
        SPUtils.setAccountInnerId(this, reGuidStr);
        MyApplication.getInstances().setMyguidstr(reGuidStr);
        byte[] temGuid = Tools.UUID32Tobyte(reGuidStr);
        MyApplication.getInstances().setMyguidary(temGuid);
    }

    /**
     * Asks the server whether this union id is bound to an account. errcode 0 posts what 1 to the
     * handler, which calls loginByWeChat. -1 opens the binding screen with the union id in both
     * extras. Any other code, a null body or a failure shows an alert, using the server text when
     * there is one.
     */
    private void queryWeChatBinding(String unionId) {
        QueryWeChatBindingRequestjz queryWeChatBindingRequest = new QueryWeChatBindingRequestjz(unionId);
        String token = SPUtils.getToken(this);
        Call<Loginjz> call = MyApplication.mibeeAPI.QueryWeChatBinding(queryWeChatBindingRequest, token);
        // 回调方法
        call.enqueue(new Callback<Loginjz>() {
            @Override
            public void onResponse(Call<Loginjz> call, Response<Loginjz> response) {
                if (response != null) {
                    Loginjz loginjz = response.body();
                    Log.e(TAG, gson.toJson(loginjz));
                    if (loginjz != null) {
                        int errorCode = loginjz.getErrcode();
                        if (errorCode == 0) {
                            //发送消息
                            Message msg1 = new Message();
                            // Posting to the handler instead of calling loginByWeChat directly
                            // sends the login through the same message path as the token result.
                            msg1.what = 1;
                            msg1.obj = unionId;
                            handler.sendMessage(msg1);
                        } else if (errorCode == -1) {
                            //转去绑定
                            AccountLoginActivityjz.this.startActivity(new Intent(AccountLoginActivityjz.this, WeChatBindingPhoneNumberActivityjz.class)
                                    .putExtra("WeChatAccountOpenId", unionId)
                                    .putExtra("WeChatAccountUnionId", unionId));
                        } else {
                            //其他异常
                            String errorMessage = loginjz.getErrmsg();
                            if (errorMessage != null) {
                                showQueryWeChatBindingErrorMessage("" + errorMessage);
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
            public void onFailure(Call<Loginjz> call, Throwable t) {
                showQueryWeChatBindingErrorMessage(pleaseTryToLoginWithYourAccountPassword);
            }
        });
    }

    /**
     * Builds a new alert on each call, titled with the localized hint. Its confirm button only
     * closes it, and nothing else happens after it is dismissed.
     */
    private void showQueryWeChatBindingErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountLoginActivityjz.this);
        builder.setTitle(hint);
        builder.setMessage(message);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
