/*
 * Signs a user in by phone number, using either a password or an SMS code, or through WeChat
 * authorization, and then opens ProjectActivity. The selected state of text_quick_login decides
 * the mode: onClick checks it to choose between the code request and the MD5-hashed password
 * request. Both requests get a push channel type and device token chosen by country and
 * Build.BRAND, and a successful login writes the session data through SPUtils and setMyguid. The
 * WeChat path is split across restarts: receiveWeChatBaseRespEvent stores the auth JSON and
 * relaunches this activity, then onResume runs checkWeChatAuth, getWeChatAccessToken, mHandler
 * message 2, queryWeChatBinding, message 3 and finally loginByWeChat. Both input fields feed an
 * 800 ms debounce through mRunnable into mHandler message 1, which recolors the login button.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.dialog.ExitLoginDialog;
import com.dalranix.second.menred.entity.QueryWeChatBindingRequest;
import com.dalranix.second.menred.entity.WeChatAccessTokenResponse;
import com.dalranix.second.menred.entity.WeChatAuthResponse;
import com.dalranix.second.menred.entity.WeChatLoginRequest;
import com.dalranix.second.menred.entity.request.KickOffRequest;
import com.dalranix.second.menred.entity.request.LoginRequest;
import com.dalranix.second.menred.entity.request.SMSCodeLoginRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.LoginOff;
import com.dalranix.second.menred.entity.response.Login;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.WeChatBaseRespEvent;
import com.dalranix.second.menred.event.WeChatBindingPhoneNumberSuccessfulEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.netty.IMibeeClient;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.FileUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;
import com.dalranix.second.menred.util.Tools;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 输入手机号或密码
 */
public class LoginActivity extends BaseActiivty implements View.OnClickListener, IMibeeClient.OnMibeeClientListener {

    private String TAG = "LoginActivity";
    /**
     * Both values are refreshed from the two EditTexts on each debounce tick and on each login
     * click; the second one holds a password or an SMS code depending on which tab is selected.
     */
    private String verification_code_and_password, phone_number;
    /**
     * Passed to startActivityForResult in gotoCountryCodeActivity and matched again in
     * onActivityResult.
     */
    private int countryCodeActivityRequestCode = 1;
    TextView countryName;
    /**
     * initData sets this to the localized China name, and setData replaces it with a non-empty
     * saved selection; login and send-code compare it against "中国" and R.string.china to decide
     * whether the number is international.
     */
    private String countryNameStr = null;
    TextView countryCode;
    /**
     * Prefix put in front of the typed number for international requests, e.g. "+44" with
     * "7700900123" gives "+447700900123".
     */
    private String countryCodeStr = null;
    ImageView image_verification_code_and_password;
    /**
     * One field is shared by both modes; the tab setters swap its hint, icon and transformation
     * method and clear its text.
     */
    EditText edit_verification_code_and_password;
    View eye_parent;
    ImageView image_eye;
    EditText edit_text_phone_number;
    TextView text_account_login;
    TextView text_quick_login;
    ImageView image_divider;
    TextView text_forgot_password;
    private TextView text_login;
    View relativeLayout_back;
    ImageView androidWeChat;
    View countryParent;
    View send_verification_code_parent;
    TextView text_send_verification_code;

    private Gson gson = new Gson();

    /**
     * Created anew after each successful code send and cancelled in onDestroy so its ticks stop
     * touching the views.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created on first use in getWeChatAccessToken and stopped in onDestroy.
     */
    private RequestQueue weChatRequestQueue;

    private String noInternet;

    private String loginFailed;

    private String loginFailedPleaseCheckYourPhoneNumberAndPassword;

    //弹框
    private String hint;
    //确定
    private String certain;
    //手机号不能为空
    private String phoneNumberCannotBeEmpty;
    //验证码不能为空
    private String verificationCodeCannotBeEmpty;
    //密码不能为空
    private String passwordCannotBeEmpty;
    //用户取消授权
    private String userCancelAuthorization;
    //用户拒绝授权
    private String userDeniedAuthorization;
    //用户授权成功
    private String userAuthorizationSuccessful;
    //获取微信token失败请重新授权微信
    private String failedToGetWeChatTokenPleaseReAuthorizeWeChat;
    //微信未安装
    private String weChatIsNotInstalled;
    //未知错误请使用账号密码登录
    private String unknownErrorPleaseTryToLoginWithYourAccountPassword;

    /**
     * Suffix shown after the remaining seconds on the send-code button during the countdown.
     */
    private String afterReset;

    /**
     * Message code for the debounce tick; mHandler also handles 2 (WeChat token response) and 3
     * (WeChat union id ready for login).
     */
    private int EDIT_OK = 1;

    /**
     * The Handler is created with no Looper argument while the activity is built on the main
     * thread, so every message, including those sent from network callbacks, is handled on the
     * main thread where the views may be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handler接收到消息后就会执行此方法
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                phone_number = edit_text_phone_number.getText().toString();
                //登录按钮是否可用
                verification_code_and_password = edit_verification_code_and_password.getText().toString();
                // Only non-emptiness is checked here, without trim, so a password of spaces turns
                // the button blue while the login click still rejects it.
                if (phone_number != null && phone_number.length() > 0 && verification_code_and_password != null && verification_code_and_password.length() > 0) {
                    text_login.setBackgroundResource(R.mipmap.ic_blue_background);
                } else {
                    text_login.setBackgroundResource(R.mipmap.ic_gray_background);
                }
            } else if (msg.what == 2) {
                // msg.obj is the WeChatAccessTokenResponse parsed in
                // getWeChatAccessToken.onSucceed.
                WeChatAccessTokenResponse weChatAccessTokenResponse = (WeChatAccessTokenResponse) msg.obj;
                if (weChatAccessTokenResponse != null) {
                    String weChatAccountOpenId = weChatAccessTokenResponse.getOpenid();
                    String weChatAccountUnionId = weChatAccessTokenResponse.getUnionid();
                    // With a union id the server is asked whether the account is bound; without
                    // one the user goes straight to the binding page with only the openId usable.
                    if (weChatAccountUnionId != null) {
                        queryWeChatBinding(weChatAccountUnionId);
                    } else {
                        Intent intent = new Intent(LoginActivity.this, WeChatBindingPhoneNumberActivity.class);
                        //微信账号的openId
                        intent.putExtra("WeChatAccountOpenId", weChatAccountOpenId);
                        //微信公有id
                        intent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                        startActivity(intent);
                    }
                }

            } else if (msg.what == 3) {
                // Sent by queryWeChatBinding when the server answers errcode 0, meaning the WeChat
                // account is already bound.
                String weChatUnionId = (String) msg.obj;
                loginByWeChat(weChatUnionId);
            }
        }
    };
    /**
     * Posted with an 800 ms delay by both TextWatchers; because each edit removes the pending copy
     * first, only the last edit in a burst reaches mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,sss");

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order matters: initView must run before initListener, which attaches to those
        // views; initData puts in the China defaults before setData lets saved selections override
        // them; and setAccountLoginSelectState sets the eye tag that the eye click reads.
        setContentView(R.layout.activity_login);
        // Registered for the two @Subscribe methods below and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
        setData();
        initAlertDialog();
        setAccountLoginSelectState();
        setPhoneNumber();
        // A "logoff" extra means this screen was opened because the session ended; every tracked
        // activity except this one and AccountLoginActivity is finished, then ExitLoginDialog
        // shows the server message.
        LoginOff LoginOff = (LoginOff) getIntent().getSerializableExtra("logoff");
        if (LoginOff != null) {
            List<Activity> activityJstJstList = ActivityListUtil.getActivitiesByApplication(MyApplication.getInstances());
            if (activityJstJstList != null) {
                for (Activity activity : activityJstJstList) {
                    // Activities are matched by simple class name, so any class named
                    // LoginActivity or AccountLoginActivity survives.
                    if (activity != null && !(activity.getClass().getSimpleName().equals("LoginActivity"))) {
                        if (!(activity.getClass().getSimpleName().equals("AccountLoginActivity"))) {
                            activity.finish();
                        }
                    }
                }
            }
            startActivity(new Intent(this, ExitLoginDialog.class).putExtra("Message", LoginOff.getLogoff().getMsg()));
        }
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * A saved non-empty code wins; an empty or null saved value keeps whatever countryCodeStr
     * already holds, which after initData is the China code.
     */
    private void setCountryCode() {
        String countryCode = SPUtils.getSelectCountryCode(this);
        if (countryCode != null && countryCode.length() > 0) {
            this.countryCodeStr = countryCode;
        }
        if (this.countryCodeStr != null) {
            this.countryCode.setText(this.countryCodeStr);
        }
    }

    /**
     * Same rule as setCountryCode: for example, a saved name of "" leaves the default China name
     * in place and shows it.
     */
    private void setCountryName() {
        String countryName = SPUtils.getSelectCountryName(this);
        if (countryName != null && countryName.length() > 0) {
            this.countryNameStr = countryName;
        }
        if (this.countryNameStr != null) {
            this.countryName.setText(this.countryNameStr);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //弹框
        hint = MyApplication.context.getString(R.string.hint);
        //确定
        certain = MyApplication.context.getString(R.string.confirm);
        //手机号不能为空
        phoneNumberCannotBeEmpty = MyApplication.context.getString(R.string.phoneNumberCannotBeEmpty);
        //验证码不能为空
        verificationCodeCannotBeEmpty = MyApplication.context.getString(R.string.verificationCodeCannotBeEmpty);
        //数据无连接
        noInternet = MyApplication.context.getString(R.string.noInternet);
        //密码不能为空
        passwordCannotBeEmpty = MyApplication.context.getString(R.string.passwordCannotBeEmpty);
        //获取微信token失败请重新授权微信
        failedToGetWeChatTokenPleaseReAuthorizeWeChat = MyApplication.context.getString(R.string.failedToGetWeChatTokenPleaseReAuthorizeWeChat);
        //登录失败，请检查手机号和密码
        loginFailedPleaseCheckYourPhoneNumberAndPassword = MyApplication.context.getString(R.string.loginFailedPleaseCheckYourPhoneNumberAndPassword);
        //登录失败
        loginFailed = MyApplication.context.getString(R.string.loginFailed);
        //重置后
        afterReset = MyApplication.context.getString(R.string.afterReset);
        //未知错误，请使用帐号、密码登录
        unknownErrorPleaseTryToLoginWithYourAccountPassword = MyApplication.context.getString(R.string.unknownErrorPleaseTryToLoginWithYourAccountPassword);
        //用户授权成功
        userAuthorizationSuccessful = MyApplication.context.getString(R.string.userAuthorizationSuccessful);
        //用户取消授权
        userCancelAuthorization = MyApplication.context.getString(R.string.userCancelAuthorization);
        //用户拒绝授权
        userDeniedAuthorization = MyApplication.context.getString(R.string.userDeniedAuthorization);
        //微信未安装
        weChatIsNotInstalled = MyApplication.context.getString(R.string.weChatIsNotInstalled);
        // Defaults only; setData, called right after initData, replaces them with saved
        // selections.
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
    }

    /**
     * 设置记住的帐号手机号
     */
    private void setPhoneNumber() {
        // setText here fires the phone TextWatcher, so the login button color is updated 800 ms
        // later through the debounce.
        String userName = SPUtils.getUserName(MyApplication.context);
        if (userName != null && userName.length() > 0) {
            phone_number = userName;
            edit_text_phone_number.setText(phone_number);
        }
    }

    /**
     * Every clickable view routes to onClick and is told apart there by view id; eye_parent is
     * looked up here rather than in initView.
     */
    private void initListener() {

        countryParent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);//返回
        text_quick_login.setOnClickListener(this);//快捷登录
        text_account_login.setOnClickListener(this);//帐号登录
        eye_parent = findViewById(R.id.eye_parent);
        eye_parent.setOnClickListener(this);//眼睛
        text_forgot_password.setOnClickListener(this);//忘记密码
        text_login.setOnClickListener(this);//登录
        text_send_verification_code.setOnClickListener(this);
        androidWeChat.setOnClickListener(this);//微信登录
        edit_verification_code_and_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dropping the pending runnable before posting a new one keeps at most one queued,
                // so the check runs 800 ms after the last keystroke.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);// 延迟800ms
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edit_text_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 移除Runnable,不移除，消息队列中会缓存多个Runnable。

                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);// 延迟800ms
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * Views are bound by id from activity_login; initListener depends on each of these being
     * non-null except eye_parent, which it looks up itself.
     */
    private void initView() {

        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
        text_login = (TextView) findViewById(R.id.text_login);
        edit_text_phone_number = (EditText) findViewById(R.id.edit_text_phone_number);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_account_login = (TextView) findViewById(R.id.text_account_login);
        text_quick_login = (TextView) findViewById(R.id.text_quick_login);
        send_verification_code_parent = findViewById(R.id.send_verification_code_parent);
        image_eye = (ImageView) findViewById(R.id.image_eye);
        image_verification_code_and_password = (ImageView) findViewById(R.id.image_verification_code_and_password);
        edit_verification_code_and_password = (EditText) findViewById(R.id.edit_verification_code_and_password);
        text_send_verification_code = (TextView) findViewById(R.id.text_send_verification_code);
        image_divider = (ImageView) findViewById(R.id.image_divider);
        text_forgot_password = (TextView) findViewById(R.id.text_forgot_password);
        androidWeChat = (ImageView) findViewById(R.id.androidWeChat);

    }

    /**
     * 帐号登录界面选中
     */
    private void setAccountLoginSelectState() {

        //选中 帐号登录
        text_account_login.setSelected(true);
        //不选中 快速登录
        text_quick_login.setSelected(false);

        // Password mode hides the divider and the send-code button, which only the SMS code mode
        // uses.
        image_divider.setVisibility(View.GONE);
        text_send_verification_code.setVisibility(View.GONE);

        //颜色 快速登录
        text_quick_login.setTextColor(ContextCompat.getColor(this, R.color.color_d3d3d3));

        //颜色 帐号登录
        text_account_login.setTextColor(ContextCompat.getColor(this, R.color.color_00D0FE));

        //密码
        image_eye.setVisibility(View.VISIBLE);
        // The tag records the eye state: "guan" means masked and "kai" means shown; the eye click
        // toggles between the two and does nothing with any other tag.
        image_eye.setTag("guan");
        image_verification_code_and_password.setImageResource(R.mipmap.ic_password);
        edit_verification_code_and_password.setHint(R.string.password);
        // Switching modes always masks the field and clears it, and the clearing fires the
        // TextWatcher so the button turns gray after the debounce.
        edit_verification_code_and_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edit_verification_code_and_password.setText("");

    }

    /**
     * 点击监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles every view registered in initListener; the two tab cases return early when their
        // tab is already selected.
        switch (view.getId()) {
            case R.id.androidWeChat:
                loginWeChat();
                break;
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            // Each tap swaps the icon, the tag and the transformation so that the field and the
            // icon stay in step.
            case R.id.eye_parent:
                //眼睛
                if (image_eye.getTag().toString().equals("kai")) {
                    image_eye.setImageResource(R.mipmap.ic_close_eye);
                    image_eye.setTag("guan");
                    edit_verification_code_and_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (image_eye.getTag().toString().equals("guan")) {
                    image_eye.setImageResource(R.mipmap.ic_open_eye);
                    image_eye.setTag("kai");
                    edit_verification_code_and_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.relativeLayout_back:
                Log.e(TAG,"LoginActivity");
                // Back opens AccountLoginActivity and finishes this screen instead of returning
                // through the back stack.
                startActivity(new Intent(this, AccountLoginActivity.class));
                finish();
                break;
            case R.id.text_account_login:
                //帐号登录按钮
                int accountLoginBtnSelectState = text_account_login.isSelected() ? 1 : 2;
                if (accountLoginBtnSelectState == 1) {
                    return;
                }
                setAccountLoginSelectState();
                break;
            case R.id.text_forgot_password:
                //忘记密码 进入注册界面
                Intent intent = new Intent(this, RegisteredActivity.class);
                // RegisteredActivity is told to run in its "reset_account" flow.
                intent.putExtra("register_activity_type", "reset_account");
                startActivity(intent);
                break;
            case R.id.text_login:
                //登录到项目界面
                phone_number = edit_text_phone_number.getText().toString();
                verification_code_and_password = edit_verification_code_and_password.getText().toString();
                // The quick tab being selected chooses SMS code login; anything else is treated as
                // password login.
                int quickLoginBtnSelectState = text_quick_login.isSelected() ? 1 : 2;
                if (quickLoginBtnSelectState == 1) {
                    if (phone_number != null) {
                        // The phone check isn't trimmed but the code check is, so a phone of
                        // spaces passes while a code of spaces is rejected.
                        if (!(phone_number.length() != 0)) {
                            //phone_number.length()==0为空
                            ToastUtils.showShort(phoneNumberCannotBeEmpty);
                            break;
                        }
                    } else {
                        //phone_number==null为空
                        ToastUtils.showShort(phoneNumberCannotBeEmpty);
                        break;
                    }

                    if (verification_code_and_password != null) {
                        if (!(verification_code_and_password.trim().length() != 0)) {
                            //verification_code_and_password.trim().length()==0为空
                            ToastUtils.showShort(verificationCodeCannotBeEmpty);
                            break;
                        }
                    } else {
                        //verification_code_and_password==null为空
                        ToastUtils.showShort(verificationCodeCannotBeEmpty);
                        break;
                    }

                    // The request is built from the raw field text, not the trimmed values checked
                    // above.
                    String jpushDeviceId = SPUtils.getJpushDeviceId(MyApplication.context);
                    SMSCodeLoginRequest smsCodeLoginRequest = new SMSCodeLoginRequest(edit_text_phone_number.getText().toString(), edit_verification_code_and_password.getText().toString(), jpushDeviceId);
                    // Any country other than China (by literal or localized name) sends the number
                    // with the country code prefix.
                    if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                        //国际手机验证码
                        smsCodeLoginRequest.setMobile(countryCodeStr + edit_text_phone_number.getText().toString());
                    }
                    // International users always get one fixed android_type with the FCM token;
                    // domestic users get a type and token chosen by exact, case-sensitive
                    // Build.BRAND match, and an unmatched brand leaves both unset.
                    if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                        smsCodeLoginRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
                        smsCodeLoginRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
                    } else {
                        if (Build.BRAND.equals("HUAWEI")) {
                            Log.e(TAG, "华为token：" + SPUtils.getHuaWeiPushToken(MyApplication.context));
                            smsCodeLoginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                            smsCodeLoginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                        } else if (Build.BRAND.equals("Xiaomi")) {
                            Log.e(TAG, "小米token：" + SPUtils.getHuaWeiPushToken(MyApplication.context));
                            smsCodeLoginRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                            smsCodeLoginRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
                        } else if (Build.BRAND.equals("HONOR")) {
                            Log.e(TAG, "荣耀token：" + SPUtils.getHuaWeiPushToken(MyApplication.context));
                            smsCodeLoginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                            smsCodeLoginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                        } else if (Build.BRAND.equals("OPPO")) {
                            smsCodeLoginRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                            smsCodeLoginRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
                        } else if (Build.BRAND.equals("vivo")) {
                            smsCodeLoginRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                            smsCodeLoginRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
                        }
                    }
                    // Retrofit's enqueue runs the call off the main thread and, on Android,
                    // delivers these callbacks on the main thread, so they may touch views and
                    // start activities.
                    MyApplication.mibeeAPI.VerificationCodeLogin(smsCodeLoginRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<Login>() {
                        @Override
                        public void onResponse(Call<Login> call, Response<Login> response) {
                            Log.e("验证码登录成功", gson.toJson(response.body()));
                            // Success requires a body with errcode 0; a null body or any other
                            // code falls to the generic failure toast.
                            if (response.body() != null && response.body().getErrcode() == 0) {
                                String fileName = "UserInfo.json";
                                FileUtils.saveJsonToAppFile(MyApplication.context, fileName, response.body().toString());
                                SPUtils.setUserName(MyApplication.context, edit_text_phone_number.getText().toString());
                                // The password is cleared because this login used a code and there
                                // is no password to remember.
                                SPUtils.setPASSWORD(MyApplication.context, "");
                                setMyguid(response.body().getMsgbody().getInnerid());
                                SPUtils.setAccountInnerId(MyApplication.context, response.body().getMsgbody().getInnerid());
                                // kickOff reads the inner id back from SPUtils, so it must run
                                // after setAccountInnerId on the line above.
                                kickOff();
                                //设置GUID用于推送消息唯一性
                                SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                                SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                                SPUtils.setWeChatUnionId(MyApplication.context, response.body().getMsgbody().getUnionid());
                                Intent intent = new Intent(LoginActivity.this, ProjectActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, loginFailedPleaseCheckYourPhoneNumberAndPassword, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Login> call, Throwable t) {
                            if (t != null) {
                                // A failure whose message contains "Unable to resolve host" is
                                // shown as no connection; a null Throwable shows nothing.
                                if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host")) {
                                    Toast.makeText(MyApplication.context, noInternet, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LoginActivity.this, loginFailedPleaseCheckYourPhoneNumberAndPassword, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                } else {
                    //帐号密码
                    if (phone_number != null) {
                        if (!(phone_number.length() != 0)) {
                            //phone_number.length()==0为空
                            {
                                Toast.makeText(MyApplication.context, phoneNumberCannotBeEmpty, Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    } else {
                        //phone_number==null为空
                        Toast.makeText(MyApplication.context, phoneNumberCannotBeEmpty, Toast.LENGTH_LONG).show();
                        break;
                    }

                    if (verification_code_and_password != null) {
                        if (!(verification_code_and_password.trim().length() != 0)) {
                            //verification_code_and_password.trim().length()==0为空
                            Toast.makeText(MyApplication.context, passwordCannotBeEmpty, Toast.LENGTH_LONG).show();
                            break;
                        }
                    } else {
                        //verification_code_and_password==null为空
                        Toast.makeText(MyApplication.context, passwordCannotBeEmpty, Toast.LENGTH_LONG).show();
                        break;
                    }

                    String jpushDeviceId = SPUtils.getJpushDeviceId(MyApplication.context);
                    // The password is sent as its MD5 hash from Tools.encodeByMD5, and the same
                    // hash is stored on success.
                    LoginRequest loginRequest = new LoginRequest(edit_text_phone_number.getText().toString(), Tools.encodeByMD5(edit_verification_code_and_password.getText().toString()), jpushDeviceId);
                    if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                        //国际手机帐号密码
                        loginRequest.setUsername(countryCodeStr + edit_text_phone_number.getText().toString());
                    }
                    // Same push channel choice as in the SMS code branch.
                    if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                        loginRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
                        loginRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
                    } else {
                        if (Build.BRAND.equals("HUAWEI")) {
                            loginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                            loginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                        } else if (Build.BRAND.equals("Xiaomi")) {
                            loginRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                            loginRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
                        } else if (Build.BRAND.equals("HONOR")) {
                            loginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                            loginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
                        } else if (Build.BRAND.equals("OPPO")) {
                            loginRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                            loginRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
                        } else if (Build.BRAND.equals("vivo")) {
                            loginRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                            loginRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
                        }
                    }

                    Log.e("--账号密码登录发送的数据--", loginRequest.toString());
                    MyApplication.mibeeAPI.Login(loginRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<Login>() {
                        @Override
                        public void onResponse(Call<Login> call, Response<Login> response) {
                            // A null body shows nothing to the user.
                            if (response.body() != null) {
                                if (response.body().getErrcode() == 0) {
                                    Log.e(TAG, "账号密码登录返回的数据" + gson.toJson(response.body()));
                                    String fileName = "UserInfo.json";
                                    FileUtils.saveJsonToAppFile(MyApplication.context, fileName, response.body().toString());
                                    SPUtils.setUserName(MyApplication.context, edit_text_phone_number.getText().toString());
                                    SPUtils.setPASSWORD(MyApplication.context, Tools.encodeByMD5(edit_verification_code_and_password.getText().toString()));
                                    setMyguid(response.body().getMsgbody().getInnerid());
                                    //设置GUID用于推送消息唯一性
                                    SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                                    SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                                    SPUtils.setWeChatUnionId(MyApplication.context, response.body().getMsgbody().getUnionid());
                                    Intent intent = new Intent(LoginActivity.this, ProjectActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // A null error message, or one mentioning "token", gets the
                                    // generic login-failed text; a host-resolution message gets
                                    // the no-connection text; anything else shows the server's own
                                    // text.
                                    if (response.body().getErrmsg() == null || response.body().getErrmsg().contains("token")) {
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
                            if (t != null) {
                                if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host")) {
                                    Toast.makeText(MyApplication.context, noInternet, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                }
                break;
            case R.id.text_quick_login:
                //快速登录按钮
                int quickLoginState = text_quick_login.isSelected() ? 1 : 2;
                if (quickLoginState == 1) {
                    return;
                }
                setQuickLoginSelectState();
                break;

            case R.id.text_send_verification_code:
                //发送验证码
                phone_number = edit_text_phone_number.getText().toString().trim();
                showLoadingDialog();
                SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest(phone_number, "b11faf04-6ad3-11e6-bb3f-00163e00");
                if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                    //国际手机验证码
                    sendVerificationCodeRequest.setInternational(1);
                    sendVerificationCodeRequest.setMobile(countryCodeStr + phone_number);
                }
                MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        dismissLoadingDialog();
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            Log.e("--发送验证码成功--", "-----");
                            // Stores the send time in SPUtils before starting the countdown.
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                            // 60 s total with a 1 s tick; the label shows whole seconds by integer
                            // division, e.g. 59987 ms gives "59" plus afterReset. The button stays
                            // disabled until onFinish, so no second timer starts while one is
                            // running.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    //剩余可以重新发送时的秒数
                                    text_send_verification_code.setText(l / 1000 + afterReset);
                                    text_send_verification_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    text_send_verification_code.setText(R.string.send);
                                    text_send_verification_code.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        } else if (response.body() != null && response.body().getErrcode() == -2) {
                            Log.e(TAG, "--发送验证码失败--" + gson.toJson(response.body()));
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    private void gotoCountryCodeActivity() {
        startActivityForResult(new Intent(this, CountryCodeActivity.class), countryCodeActivityRequestCode);
    }

    /**
     * 快捷登录界面选中
     */
    private void setQuickLoginSelectState() {

        //不选中
        text_account_login.setSelected(false);
        //选中
        text_quick_login.setSelected(true);

        image_divider.setVisibility(View.VISIBLE);
        text_send_verification_code.setVisibility(View.VISIBLE);

        //颜色
        text_quick_login.setTextColor(ContextCompat.getColor(this, R.color.color_00D0FE));

        //颜色
        text_account_login.setTextColor(ContextCompat.getColor(this, R.color.color_d3d3d3));

        //验证码
        image_eye.setVisibility(View.GONE);
        image_verification_code_and_password.setImageResource(R.mipmap.ic_verification_code);
        edit_verification_code_and_password.setHint(R.string.verification_code);
        edit_verification_code_and_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        edit_verification_code_and_password.setText("");

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the fresh instance started after WeChat authorization,
        // which picks up the stored result.
        super.onResume();
        //检测微信授权
        checkWeChatAuth();
    }

    /**
     * 检测微信授权
     */
    private void checkWeChatAuth() {
        // The stored JSON is parsed only if it contains "code" and "state", so the empty string
        // stored after use or cancellation is skipped; clearing it after use stops a later resume
        // from requesting the token again.
        String wechatAuthResult = SPUtils.getWeChatAuthResult(this);
        if (wechatAuthResult != null) {
            if (wechatAuthResult.contains("code") && wechatAuthResult.contains("state")) {
                WeChatAuthResponse weChatAuthResponse = gson.fromJson(wechatAuthResult, WeChatAuthResponse.class);
                if (weChatAuthResponse != null) {
                    if (weChatAuthResponse != null) {
                        String code = weChatAuthResponse.getCode();
                        //获取授权token
                        if (code != null && code.length() > 0) {
                            getWeChatAccessToken(code);
                            SPUtils.setWeChatAuthResult(MyApplication.context, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取微信授权token
     */
    public void getWeChatAccessToken(String code) {
        // Standard OAuth2 authorization-code exchange: app id, secret and the code from the WeChat
        // callback are posted with grant_type authorization_code; request id 0 is what onSucceed
        // checks.
        showLoadingDialog();
        Request<String> request = NoHttp.createStringRequest(Constants.WeChatAccessTokenURL, RequestMethod.POST);
        request.add("appid", "YOUR_WECHAT_APP_ID");
        request.add("secret", "YOUR_WECHAT_APP_SECRET");
        request.add("code", code);
        request.add("grant_type", "authorization_code");
        if (weChatRequestQueue == null) {
            weChatRequestQueue = NoHttp.newRequestQueue(5);
        }
        weChatRequestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                dismissLoadingDialog();
                // A null response string just dismisses the loading dialog without any message.
                if (what == 0 && response != null) {
                    String accessToken = response.get();
                    Log.e(TAG, "微信获取到的accessToken");
                    if (accessToken != null) {
                        // All four fields must appear in the raw response before it is parsed;
                        // otherwise the user is asked to authorize again.
                        if (accessToken.contains("access_token") && accessToken.contains("expires_in") && accessToken.contains("refresh_token") && accessToken.contains("openid")) {
                            WeChatAccessTokenResponse weChatAccessTokenResponse = gson.fromJson(accessToken, WeChatAccessTokenResponse.class);
                            //清空数据，防止再次操作
                            SPUtils.setWeChatAuthResult(LoginActivity.this, "");
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = weChatAccessTokenResponse;
                            // Handled as what 2 in mHandler, which either queries the binding or
                            // opens the binding page.
                            mHandler.sendMessage(msg);
                        } else {
                            //获取微信token失败请重新授权微信
                            showQueryWeChatBindingErrorMessage(failedToGetWeChatTokenPleaseReAuthorizeWeChat);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                // Transport failures get the same re-authorize message as a malformed response,
                // but in a dialog built inline.
                dismissLoadingDialog();
                AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);
                //弹框
                dialog.setTitle(hint);
                //获取微信token失败请重新授权微信
                dialog.setMessage(failedToGetWeChatTokenPleaseReAuthorizeWeChat);
                //确定
                dialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                    }

                });
                dialog.create().show();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void initAlertDialog() {
        // Builds the dialog early; showAlertDialog builds one itself if this is still null.
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    Dialog alertDialog = null;

    /**
     * From API 17 the message is written into the dialog's R.id.message view and isDestroyed
     * guards against showing on a dead activity; below that the dialog is shown with whatever text
     * it already has.
     */
    private void showAlertDialog(String message) {

        if (alertDialog == null) {
            alertDialog = AlertDialogUtils.getDialog(this);
        }

        if (alertDialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed() && !alertDialog.isShowing()) {
                    //初始化Views
                    TextView text_share_title = (TextView) alertDialog.findViewById(R.id.message);
                    if (message != null) {
                        text_share_title.setText(message);
                    }
                    alertDialog.show();
                }
            } else {
                if (!alertDialog.isShowing())
                    alertDialog.show();
            }
        }
    }

    /**
     * Only dismisses a dialog that is showing; called from onDestroy.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Unregisters from EventBus, closes both dialogs, cancels the countdown so it stops updating
     * detached views, and stops the WeChat request queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissAlertDialog();
        dismissLoadingDialog();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (weChatRequestQueue != null) {
            weChatRequestQueue.stop();
        }
    }

    /**
     * The IMibeeClient callbacks are empty here except onHostLoginListener, which only logs the
     * result.
     */
    @Override
    public void onMessageResponseListener(MibeeMessagePacket message) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket error) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket packet) {
        if (isSuccess) {
            Log.e(TAG, "主机登陆成功");
        } else {
            Log.e(TAG, "主机登陆失败");
        }
    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket packet) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket message) {

    }

    /**
     * 踢线
     */
    private void kickOff() {
        KickOffRequest.CcBean cc = new KickOffRequest.CcBean();
        cc.setInnerid(SPUtils.getAccountInnerId(MyApplication.context));
        SharedPreferences sharedPreferences = getSharedPreferences("cn.jpush.android.user.profile", MODE_PRIVATE);
        String RegistrationID = sharedPreferences.getString("device_registration_id", "");
        KickOffRequest kickOffRequest = new KickOffRequest();
        kickOffRequest.setCc(cc);
        kickOffRequest.setGuid(RegistrationID);
        MyApplication.mibeeAPI.KickOff(kickOffRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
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

    /**
     * Created on first show and reused; showLoadingDialog and dismissLoadingDialog are paired
     * around the send-code and token requests.
     */
    private Dialog loadingDialog = null;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    /**
     * cancel() dismisses the dialog and, unlike dismiss(), also fires any cancel listener set by
     * LoadingDialogUtils.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.cancel();
        }
    }

    /**
     * Stores the id as both the GUID and the inner id in SPUtils, and in MyApplication as a string
     * and as the bytes from Tools.UUID32Tobyte; the login callbacks then write the GUID once more.
     */
    private void setMyguid(String myguid) {
        SPUtils.setMyGuid(this, myguid);
        SPUtils.setAccountInnerId(this, myguid);
        MyApplication.getInstances().setMyguidstr(myguid);
        byte[] byte_myguid = Tools.UUID32Tobyte(myguid);
        MyApplication.getInstances().setMyguidary(byte_myguid);
    }

    /**
     * 接收微信授权结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWeChatBaseRespEvent(WeChatBaseRespEvent weChatBaseRespEvent) {
        if (weChatBaseRespEvent != null) {
            BaseResp baseResp = weChatBaseRespEvent.getBaseResp();
            String resultJson = weChatBaseRespEvent.getResultJson();
            if (baseResp != null) {
                if (baseResp.errCode == 0) {
                    //用户授权成功
                    Toast.makeText(this, userAuthorizationSuccessful, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    SPUtils.setWeChatAuthResult(this, resultJson);
                    startActivity(intent);
                    finish();
                } else if (baseResp.errCode == -2) {
                    //用户取消授权
                    Toast.makeText(this, userCancelAuthorization, Toast.LENGTH_SHORT).show();
                    SPUtils.setWeChatAuthResult(this, "");
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else if (baseResp.errCode == -4) {
                    //用户拒绝授权
                    Toast.makeText(this, userDeniedAuthorization, Toast.LENGTH_SHORT).show();
                    SPUtils.setWeChatAuthResult(this, "");
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * 微信绑定手机号码成功后关闭登录页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWeChatBindingPhoneNumberSuccessfulEvent(WeChatBindingPhoneNumberSuccessfulEvent weChatBindingPhoneNumberSuccessfulEvent) {
        finish();
    }

    /**
     * 请求查询微信绑定手机号码错误信息显示
     */
    private void showQueryWeChatBindingErrorMessage(String errorInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        //弹框
        dialog.setTitle(hint);
        dialog.setMessage(errorInfo);
        //确定
        dialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }

        });
        dialog.create().show();
    }

    /**
     * 请求查询微信绑定手机号码
     */
    private void queryWeChatBinding(final String weChatAccountUnionId) {
        QueryWeChatBindingRequest queryWeChatBindingRequest = new QueryWeChatBindingRequest(weChatAccountUnionId);
        MyApplication.mibeeAPI.QueryWeChatBinding(queryWeChatBindingRequest, SPUtils.getToken(this)).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response != null) {
                    Login body = response.body();
                    Log.e(TAG, gson.toJson(body));
                    if (body != null) {
                        int errorCode = body.getErrcode();
                        if (errorCode == 0) {
                            //已绑定，微信自动登录
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = weChatAccountUnionId;
                            mHandler.sendMessage(msg);
                        } else if (errorCode == -1) {
                            //未绑定，进入绑定手机号码页面
                            Intent intent = new Intent(LoginActivity.this, WeChatBindingPhoneNumberActivity.class);
                            //微信账号的openId
                            intent.putExtra("WeChatAccountOpenId", weChatAccountUnionId);
                            //微信公有id
                            intent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                            startActivity(intent);
                        } else {
                            //显示查询微信绑定错误信息
                            String errMsg = body.getErrmsg();
                            if (errMsg != null) {
                                showQueryWeChatBindingErrorMessage("" + errMsg);
                            } else {
                                //未知错误，请使用帐号、密码登录
                                showQueryWeChatBindingErrorMessage(unknownErrorPleaseTryToLoginWithYourAccountPassword);
                            }
                        }
                    } else {
                        //查询微信绑定手机号码错误
                        showQueryWeChatBindingErrorMessage(unknownErrorPleaseTryToLoginWithYourAccountPassword);
                    }
                } else {
                    //查询微信绑定手机号码错误
                    showQueryWeChatBindingErrorMessage(unknownErrorPleaseTryToLoginWithYourAccountPassword);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                //查询微信绑定手机号码错误
                showQueryWeChatBindingErrorMessage(unknownErrorPleaseTryToLoginWithYourAccountPassword);
            }
        });
    }

    /**
     * 微信登录
     */
    private void loginByWeChat(String weChatAccountUnionId) {
        String jpushDeviceId = SPUtils.getJpushDeviceId(MyApplication.context);
        WeChatLoginRequest weChatLoginRequest = new WeChatLoginRequest(jpushDeviceId, weChatAccountUnionId);
        if (!SPUtils.getCountryName(MyApplication.context).equals("中国")) {
            weChatLoginRequest.setAndroid_type("1788a729-053a-47d8-88b2-7bf9192215da");
            weChatLoginRequest.setAndroid_deviceid(SPUtils.getFcmToken(MyApplication.context));
        } else {
            if (Build.BRAND.equals("HUAWEI")) {
                weChatLoginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
            } else if (Build.BRAND.equals("Xiaomi")) {
                weChatLoginRequest.setAndroid_type("455cd8df-c250-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getXiaoMiPushRegisterID(MyApplication.context));
            } else if (Build.BRAND.equals("HONOR")) {
                weChatLoginRequest.setAndroid_type("76cb6703-bfce-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getHuaWeiPushToken(MyApplication.context));
            } else if (Build.BRAND.equals("OPPO")) {
                weChatLoginRequest.setAndroid_type("a7d39d81-c3db-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getOPPOPushRegisterID(MyApplication.context));
            } else if (Build.BRAND.equals("vivo")) {
                weChatLoginRequest.setAndroid_type("46e1b1e9-ca04-11e9-b95a-00163e0d8ca5");
                weChatLoginRequest.setAndroid_deviceid(SPUtils.getVIVOPushRegisterID(MyApplication.context));
            }
        }
        Log.e("--账号密码登录发送的数据--", weChatLoginRequest.toString());
        MyApplication.mibeeAPI.LoginByWeChat(weChatLoginRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.body() != null) {
                    if (response.body().getErrcode() == 0) {
                        Log.e(TAG, "微信登录成功" + gson.toJson(response.body()));
                        String fileName = "UserInfo.json";
                        FileUtils.saveJsonToAppFile(MyApplication.context, fileName, response.body().toString());
                        // The stored user name is whatever the phone field holds at this moment,
                        // possibly empty or prefilled from the last login.
                        SPUtils.setUserName(MyApplication.context, edit_text_phone_number.getText().toString());
                        SPUtils.setPASSWORD(MyApplication.context, "");
                        setMyguid(response.body().getMsgbody().getInnerid());
                        //设置GUID用于推送消息唯一性
                        SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                        SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                        SPUtils.setWeChatUnionId(MyApplication.context, response.body().getMsgbody().getUnionid());
                        Intent intent = new Intent(LoginActivity.this, ProjectActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Log.e(TAG, "微信登录失败" + response.body().getErrmsg());
                        if (response.body().getErrmsg() == null || response.body().getErrmsg().contains("token")) {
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
                // Clears the stored auth result so the next resume doesn't replay the token
                // exchange.
                SPUtils.setWeChatAuthResult(LoginActivity.this, "");
                Log.e(TAG, "微信登录错误" + t.getMessage());
                if (t != null) {
                    if (t.getMessage().contains("Unable to resolve host")) {
                        Toast.makeText(MyApplication.context, noInternet, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true as soon as an installed package named "com.tencent.mm" is found by a linear
     * scan of the installed-package list.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks WeChat for snsapi_userinfo authorization; the answer arrives later as a
     * WeChatBaseRespEvent, and sendReq's own result is only logged.
     */
    private void loginWeChat() {
        boolean isWeChatInstalled = isWeixinAvilible(this);
        if (isWeChatInstalled) {
            // 发送授权登录请求
            SendAuth.Req req = new SendAuth.Req();
            req.openId = "YOUR_WECHAT_APP_ID";
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            boolean sendReq = MyApplication.getInstances().getmIWXAPI().sendReq(req);
            if (sendReq) {
                Log.e(TAG, "微信授权成功");
            } else {
                Log.e(TAG, "微信授权失败");
            }
        } else {
            //微信未安装
            showAlertDialog(weChatIsNotInstalled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from CountryCodeActivity with data is used; the choice is saved
        // first because setCountryName and setCountryCode read the saved values back from SPUtils.
        if (requestCode == countryCodeActivityRequestCode && resultCode == RESULT_OK && data != null) {
            this.countryNameStr = data.getStringExtra(Constants.countryName);
            this.countryCodeStr = data.getStringExtra(Constants.countryCode);
            SPUtils.setSelectCountryName(this, this.countryNameStr);
            SPUtils.setSelectCountryCode(this, this.countryCodeStr);
            setCountryName();
            setCountryCode();
        }
    }
}
