/*
 * Handles two flows chosen by the register_activity_type extra: resetting a password when the
 * extra is "reset_account", and creating an account for any other value. Both flows take a phone
 * number, a verification code and a password. onCreate wires the views, loads localized strings
 * and the China defaults, then lets a country saved in SPUtils override them. The selected country
 * name decides whether the dial code is prepended to the number in every request. Three text
 * watchers share one Handler and Runnable that recolour the submit button once typing pauses.
 * Submit validates the fields and calls MyApplication.mibeeAPI; a successful registration stores
 * credentials in SPUtils and, if a WeChat union id extra was passed, binds it before
 * ProjectActivity opens.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.BindingWeChatRequest;
import com.dalranix.second.menred.entity.BindingWeChatResponse;
import com.dalranix.second.menred.entity.request.RegisterAccountRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.request.UpdatePasswordRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.WeChatBindingPhoneNumberSuccessfulEvent;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.ui.PrivacyAgreementActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;
import com.dalranix.second.menred.util.Tools;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisteredActivity extends BaseActiivty implements View.OnClickListener {

    private String TAG = "RegisteredActivity";
    View goback;
    View view_liability;
    View countryParent;
    TextView text_register_and_reset;
    TextView text_title;
    TextView text_send_verification_code;
    EditText edit_text_verification_code;
    EditText edit_text_phone_number;
    private String register_acticity_type;
    EditText edit_text_password;
    ImageView image_eye;
    View eye_parent;
    TextView countryName;
    TextView countryCode;
    /**
     * This is the message code the debounce Runnable posts; handleMessage ignores any other what
     * value.
     */
    private int EDIT_OK = 1;
    /**
     * Created while the activity is constructed on the main thread, this handler reads the three
     * fields only after typing pauses. It turns the submit button blue when all three are
     * non-empty and gray otherwise. The check uses length without trimming, so a field holding
     * only spaces counts as filled here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                Log.d(TAG, "handleMessage() returned:输入完成 ");

                // These assignments overwrite the shared phone_number, verification_code and
                // password fields, the same ones the submit click refreshes before validating.
                phone_number = edit_text_phone_number.getText().toString();
                verification_code = edit_text_verification_code.getText().toString();
                password = edit_text_password.getText().toString();

                if (phone_number != null && phone_number.length() > 0
                        && verification_code != null && verification_code.length() > 0
                        && password != null && password.length() > 0
                        ) {
                    text_register_and_reset.setBackgroundResource(R.mipmap.ic_blue_background);


                } else {
                    text_register_and_reset.setBackgroundResource(R.mipmap.ic_gray_background);

                }
            }
        }
    };
    /**
     * This Runnable is the debounce target: each watcher removes it and reposts it 800 ms later,
     * so a burst of keystrokes yields a single check. For example, keys at 0, 300 and 500 ms
     * cancel the first two posts, and the check runs once at 1300 ms.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };
    private String verificationCodeCannotBeEmpty;
    private String passwordCannotBeEmpty;
    private String passwordUpdateIsSuccessfulYouNeedToLoginAgain;
    private String failedToUpdateThePasswordPleaseResetThePassword;
    private String createUserSuccessful;
    private String createUserFailed;
    private String unknownError;
    private String sendVerificationCodeFailed;
    private String second;
    private String hint;
    private String certain;
    /**
     * This field stays null unless the WeChatAccountUnionId extra was passed. A non-null value
     * routes a successful registration through bindingPhoneNumber.
     */
    private String weChatAccountUnionId = null;
    private String password;
    private String verification_code;
    private String phone_number;
    /**
     * onActivityResult matches this request code to recognise the country picker's reply.
     */
    private int countryCodeActivityRequestCode = 1;
    /**
     * These two fields get the China defaults in initData. The saved selection in setData or the
     * picker result in onActivityResult may then replace them.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;
    private String phoneNumberCannotBeEmpty;
    /**
     * showLoadingDialog creates this dialog lazily and reuses it for every request.
     */
    private Dialog loadingDialog = null;
    /**
     * The timer is kept in a field so onDestroy can cancel the resend countdown. Each successful
     * send replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        // The order matters: initView reads the type extra that the branch below uses, and
        // initData sets the country defaults before setData may override them.
        initView();
        initListener();
        initData();
        setData();
        // The tag holds the eye toggle state: "kai" is the starting value, and each eye click
        // swaps it with "guan".
        image_eye.setTag("kai");
//        判断注册的类型
        if (register_acticity_type.equals("register_account")) {
//          注册账户
            view_liability.setVisibility(View.VISIBLE);
            // Only "register_account" and "reset_account" change the labels and the agreement
            // link; any other type keeps the layout defaults.
            text_register_and_reset.setText(R.string.create);
            edit_text_password.setHint(R.string.setting_password);

        } else if (register_acticity_type.equals("reset_account")) {
//          重置账户密码
            text_title.setText(R.string.reset_password);
            view_liability.setVisibility(View.GONE);
            text_register_and_reset.setText(R.string.reset);
            edit_text_password.setHint(R.string.new_password);

        }

        // Each of the three watchers below restarts the same 800 ms debounce on every change, so
        // the button colour updates only after all typing stops.
        edit_text_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_text_phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit_text_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_text_verification_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * The method keeps the current countryCodeStr when no code is saved or the saved one is empty,
     * so the China default from initData survives until a country is picked.
     */
    private void setCountryCode() {
        String countryCode = SPUtils.getSelectCountryCode(this);
        if (countryCode != null && countryCode.length() > 0){
            countryCodeStr = countryCode;
        }
        if (countryCodeStr != null) {
            this.countryCode.setText(countryCodeStr);
        }
    }

    /**
     * This follows the same rule as setCountryCode, so the name label and the code label always
     * come from the same source.
     */
    private void setCountryName() {
        String countryName = SPUtils.getSelectCountryName(this);
        if (countryName != null && countryName.length() > 0){
            countryNameStr = countryName;
        }
        if (countryNameStr != null) {
            this.countryName.setText(countryNameStr);
        }
    }

    private void initListener() {
        goback.setOnClickListener(this);
        view_liability.setOnClickListener(this);
        eye_parent.setOnClickListener(this);
        text_register_and_reset.setOnClickListener(this);
        text_send_verification_code.setOnClickListener(this);
        countryParent.setOnClickListener(this);
    }

    private void initView() {
        goback = findViewById(R.id.goback);
        text_title = (TextView) findViewById(R.id.text_title);
        text_send_verification_code = (TextView) findViewById(R.id.text_send_verification_code);
        edit_text_verification_code = (EditText) findViewById(R.id.edit_text_verification_code);
        edit_text_phone_number = (EditText) findViewById(R.id.edit_text_phone_number);
        // The screen mode comes from the caller's extra. onCreate and the submit click both
        // compare it with string literals.
        register_acticity_type = getIntent().getStringExtra("register_activity_type");
        edit_text_password = (EditText) findViewById(R.id.edit_text_password);
        eye_parent = findViewById(R.id.eye_parent);
        image_eye = (ImageView) findViewById(R.id.image_eye);
        view_liability = findViewById(R.id.view_liability);
        text_register_and_reset = (TextView) findViewById(R.id.text_register_and_reset);
        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
    }

    private void initData() {
        // Every message is resolved once through MyApplication.context and kept in a field for the
        // network callbacks to show later.
        phoneNumberCannotBeEmpty = MyApplication.context.getString(R.string.phoneNumberCannotBeEmpty);
        verificationCodeCannotBeEmpty = MyApplication.context.getString(R.string.verificationCodeCannotBeEmpty);
        passwordCannotBeEmpty = MyApplication.context.getString(R.string.passwordCannotBeEmpty);
        passwordUpdateIsSuccessfulYouNeedToLoginAgain = MyApplication.context.getString(R.string.passwordUpdateIsSuccessfulYouNeedToLoginAgain);
        failedToUpdateThePasswordPleaseResetThePassword = MyApplication.context.getString(R.string.failedToUpdateThePasswordPleaseResetThePassword);
        createUserSuccessful = MyApplication.context.getString(R.string.createUserSuccessful);
        createUserFailed = MyApplication.context.getString(R.string.createUserFailed);
        unknownError = MyApplication.context.getString(R.string.unknownError);
        sendVerificationCodeFailed = MyApplication.context.getString(R.string.sendVerificationCodeFailed);
        second = MyApplication.context.getString(R.string.second);
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        // China is the starting country. setData replaces it with a saved selection when one
        // exists.
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);

        weChatAccountUnionId = getIntent().getStringExtra("WeChatAccountUnionId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
//                返回到登录页面
                Log.e("RegisteredActivity", "RegisteredActivity");
                // Back opens AccountLoginActivity explicitly and then finishes, rather than only
                // closing this screen.
                startActivity(new Intent(this, AccountLoginActivity.class));
                finish();
                break;

            //   view_liability 点击事件
            case R.id.view_liability:
                startActivity(new Intent(RegisteredActivity.this, PrivacyAgreementActivity.class));
                break;

            case R.id.eye_parent:
                // "kai" switches to the closed-eye icon and masks the password, while "guan"
                // switches to the open-eye icon and shows it as plain text. Any other tag does
                // nothing.
                if (image_eye.getTag().toString().equals("kai")) {
                    image_eye.setTag("guan");
                    image_eye.setImageResource(R.mipmap.ic_close_eye);
                    edit_text_password
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (image_eye.getTag().toString().equals("guan")) {
                    image_eye.setTag("kai");
                    image_eye.setImageResource(R.mipmap.ic_open_eye);
                    edit_text_password
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;
            case R.id.text_register_and_reset:
//              点击注册
                phone_number = edit_text_phone_number.getText().toString();
                verification_code = edit_text_verification_code.getText().toString();
                password = edit_text_password.getText().toString();
                if (phone_number == null || phone_number.length() == 0) {
                    ToastUtils.showShort(phoneNumberCannotBeEmpty);
                    return;
                }
                // The code and the password are trimmed for this check, so whitespace-only input
                // is rejected. The phone number is checked without trimming.
                if (verification_code == null || verification_code.trim().length() == 0) {
                    ToastUtils.showShort(verificationCodeCannotBeEmpty);
                    return;
                }
                if (password == null || password.trim().length() == 0) {
                    Toast.makeText(this, passwordCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
//                判断注册的类型
                if (register_acticity_type.equals("reset_account")) {
//                  重置账户密码

                    UpdatePasswordRequest.Customer customer = new UpdatePasswordRequest.Customer(edit_text_phone_number.getText().toString(), edit_text_password.getText().toString());

                    // The number goes out bare for China, which matches either the literal name or
                    // the localized R.string.china. For any other country the dial code is
                    // prepended with no separator: if countryCodeStr were "+852", the number
                    // "91234567" would be sent as "+85291234567".
                    if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                        customer.setMobile(countryCodeStr+edit_text_phone_number.getText().toString());
                    }

                    // The reset request carries the password exactly as typed. On success, the
                    // stored copy is its Tools.encodeByMD5 hash.
                    UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(edit_text_verification_code.getText().toString(), customer);
                    //                    发送重置请求
                    MyApplication.mibeeAPI.UpdatePasword(updatePasswordRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                        @Override
                        public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                            Log.e("--更新密码成功返回--", gson.toJson(response.body()));
                            // A null body shows nothing. errcode 0 saves the credentials and opens
                            // LoginActivity. errcode -1 and every other code show the failure text
                            // with errmsg appended.
                            if (response.body() != null) {
                                if (response.body().getErrcode() == 0) {
                                    Toast.makeText(MyApplication.context, passwordUpdateIsSuccessfulYouNeedToLoginAgain, Toast.LENGTH_LONG).show();
                                    SPUtils.setUserName(MyApplication.context, edit_text_phone_number.getText().toString());
                                    SPUtils.setPASSWORD(MyApplication.context, Tools.encodeByMD5(edit_text_password.getText().toString()));
                                    // On a successful reply, errmsg is saved as both the account
                                    // inner id and the guid.
                                    SPUtils.setAccountInnerId(MyApplication.context, response.body().getErrmsg());
                                    SPUtils.setMyGuid(MyApplication.context, response.body().getErrmsg());
                                    startActivity(new Intent(RegisteredActivity.this, LoginActivity.class));
                                    finish();
                                } else if (response.body().getErrcode() == -1) {

                                    Toast.makeText(MyApplication.context, failedToUpdateThePasswordPleaseResetThePassword + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(MyApplication.context, failedToUpdateThePasswordPleaseResetThePassword + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<SendCode> call, Throwable t) {
                            Toast.makeText(MyApplication.context, failedToUpdateThePasswordPleaseResetThePassword, Toast.LENGTH_LONG).show();
                        }
                    });


                } else {
//                  注册账户

                    RegisterAccountRequest.CustomerBean customerBean = new RegisterAccountRequest.CustomerBean(edit_text_phone_number.getText().toString(), edit_text_phone_number.getText().toString(), Tools.encodeByMD5(edit_text_password.getText().toString()), 2);

                    // The bean uses the phone number as both username and mobile, hashes the
                    // password with Tools.encodeByMD5 and passes the fixed value 2. For a
                    // non-China country, both username and mobile get the dial code prefix, as in
                    // the reset flow.
                    if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {
                        customerBean.setMobile(countryCodeStr+edit_text_phone_number.getText().toString());
                        customerBean.setUsername(countryCodeStr+edit_text_phone_number.getText().toString());
                    }

                    RegisterAccountRequest registerAccountRequest = new RegisterAccountRequest(edit_text_verification_code.getText().toString(), customerBean);

                    MyApplication.mibeeAPI.RegisterAccount(registerAccountRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                        @Override
                        public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                            if (response.body() != null) {
                                if (response.body().getErrcode() == 0) {
//                                  保存手机号和密码

                                    SPUtils.setUserName(MyApplication.context, edit_text_phone_number.getText().toString());
                                    SPUtils.setPASSWORD(MyApplication.context, Tools.encodeByMD5(edit_text_password.getText().toString()));
                                    // Credentials are saved before bindingPhoneNumber because that
                                    // method reads the inner id and the username back from
                                    // SPUtils. The stored username is the bare typed number, even
                                    // when the request carried a prefixed one.
                                    SPUtils.setAccountInnerId(MyApplication.context, response.body().getErrmsg());
                                    SPUtils.setMyGuid(MyApplication.context, response.body().getErrmsg());
                                    // Only a caller that passed a WeChat union id gets the extra
                                    // binding step; otherwise ProjectActivity opens directly.
                                    if (weChatAccountUnionId != null) {
                                        bindingPhoneNumber(edit_text_verification_code.getText().toString());
                                    } else {
                                        gotoProjectActivity();
                                    }

                                } else {

                                    Toast.makeText(RegisteredActivity.this, createUserFailed + response.body().getErrmsg(), Toast.LENGTH_LONG).show();

                                }
                            } else {
                                // A reply with no body and a transport failure both show the plain
                                // failure text without any server message.
                                Toast.makeText(RegisteredActivity.this, createUserFailed, Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<SendCode> call, Throwable t) {

                            Toast.makeText(RegisteredActivity.this, createUserFailed, Toast.LENGTH_LONG).show();
                        }
                    });

                }
                break;

            case R.id.text_send_verification_code:
//              点击发送验证码

                phone_number = edit_text_phone_number.getText().toString().trim();
                // The phone number is trimmed here, unlike on submit. The loading dialog opens
                // before the request, and both callbacks cancel it.
                showLoadingDialog();
                SendVerificationCodeRequest sendVerificationCode = new SendVerificationCodeRequest(phone_number, "YOUR_PRODUCT_KEY");
                if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))){
                    // A non-China number sets the international flag to 1 and sends the prefixed
                    // mobile.
                    sendVerificationCode.setInternational(1);
                    sendVerificationCode.setMobile(countryCodeStr + phone_number);
                }
                MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCode, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        cancelLoadingDialog();
                        if (response.body() == null) {
                            Toast.makeText(MyApplication.context, sendVerificationCodeFailed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only errcode 0 starts the resend countdown; a null body was already
                        // handled as a failure above.
                        if (response.body().getErrcode()==0){
                            Log.e("--发送验证码成功--", "-----");
//                            保存发送验证码的系统时间
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                            // This is a 60-second countdown that ticks each second: the label
                            // shows the whole seconds left plus the localized suffix and stays
                            // disabled, so 42300 ms left gives 42300 / 1000 = 42. onFinish
                            // restores the send label and re-enables it.
                            countDownTimer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    text_send_verification_code.setText(millisUntilFinished / 1000 + second);
                                    text_send_verification_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    text_send_verification_code.setText(R.string.send);
                                    text_send_verification_code.setEnabled(true);
                                }
                            }.start();
                        }else if (response.body().getErrcode()==-2){
                            // errcode -2 shows the failure text with errmsg appended, while any
                            // other nonzero code shows errmsg alone.
                            Log.e(TAG , "--发送验证码失败--"+gson.toJson(response.body()));
                            Toast.makeText(MyApplication.context, sendVerificationCodeFailed + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        cancelLoadingDialog();
                        Toast.makeText(MyApplication.context, sendVerificationCodeFailed + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                break;

            case R.id.countryParent:
//              选择国家
                gotoCountryCodeActivity();
                break;
        }
    }

    private void gotoCountryCodeActivity() {
        // The picker's reply arrives in onActivityResult under countryCodeActivityRequestCode.
        startActivityForResult(new Intent(this, CountryCodeActivity.class), countryCodeActivityRequestCode);

    }

    /**
     * This is the shared success exit for plain registration and for a completed WeChat binding.
     * It shows the success toast, opens ProjectActivity and closes this screen.
     */
    private void gotoProjectActivity() {
        Toast.makeText(MyApplication.context, createUserSuccessful, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, ProjectActivity.class));
        finish();
    }

    /**
     * Links the WeChat union id to the account just registered. It reuses the verification code
     * and reads the inner id and username that the register callback stored in SPUtils.
     */
    private void bindingPhoneNumber(String verificationCode) {
        showLoadingDialog();
        String accountInnerId = SPUtils.getAccountInnerId(this);
        BindingWeChatRequest.CcBean ccBean = new BindingWeChatRequest.CcBean(accountInnerId);
        String phoneNumber = SPUtils.getUserName(MyApplication.context);
        BindingWeChatRequest bindingWeChatRequest = new BindingWeChatRequest(ccBean, weChatAccountUnionId, phoneNumber, verificationCode);
        Log.e(TAG, "绑定微信的请求：" + gson.toJson(bindingWeChatRequest));
        Call<BindingWeChatResponse> responseCall = MyApplication.mibeeAPI.BindingWeChat(bindingWeChatRequest, SPUtils.getToken(this));
        responseCall.enqueue(new Callback<BindingWeChatResponse>() {
            @Override
            public void onResponse(Call<BindingWeChatResponse> call, Response<BindingWeChatResponse> response) {
                cancelLoadingDialog();
                // Only errcode 0 with a message body completes the flow: it saves the server's
                // password, sets the guid from innerid, stores the debugger flag and union id, and
                // posts WeChatBindingPhoneNumberSuccessfulEvent before leaving. errcode 0 without
                // a body only closes the loading dialog.
                if (response != null) {
                    BindingWeChatResponse bindingWeChatResponse = response.body();

                    if (bindingWeChatResponse != null) {
                        int errcode = bindingWeChatResponse.getErrcode();
                        if (errcode == 0) {
                            BindingWeChatResponse.MsgbodyBean msgbody = bindingWeChatResponse.getMsgbody();
                            if (msgbody != null) {
                                SPUtils.setUserName(MyApplication.context, phoneNumber);
                                SPUtils.setPASSWORD(MyApplication.context, msgbody.getPassword());
                                setMyguid(msgbody.getInnerid());
                                SPUtils.setDebugger(MyApplication.context, msgbody.getDebugger());
                                SPUtils.setWeChatUnionId(MyApplication.context, msgbody.getUnionid());
                                EventBus.getDefault().post(new WeChatBindingPhoneNumberSuccessfulEvent());
                                gotoProjectActivity();
                            }
                        } else if (errcode == -1) {
                            // Every nonzero code takes the same path: errmsg, or unknownError when
                            // errmsg is null or empty, is shown in an alert.
                            String errorMessage = bindingWeChatResponse.getErrmsg();
                            if (errorMessage == null || errorMessage.length() <= 0) {
                                errorMessage = unknownError;
                            }
                            showBindingWeChatErrorMessage(errorMessage);
                        } else if (errcode == -2) {
                            String errorMessage = bindingWeChatResponse.getErrmsg();
                            if (errorMessage == null || errorMessage.length() <= 0) {
                                errorMessage = unknownError;
                            }
                            showBindingWeChatErrorMessage(errorMessage);
                        } else {
                            String errorMessage = bindingWeChatResponse.getErrmsg();
                            if (errorMessage == null || errorMessage.length() <= 0) {
                                errorMessage = unknownError;
                            }
                            showBindingWeChatErrorMessage(errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BindingWeChatResponse> call, Throwable t) {
                cancelLoadingDialog();
                // A failure without a message closes the loading dialog and shows no toast.
                if (t != null) {
                    String string = t.getMessage();
                    if (string != null) {
                        Toast.makeText(RegisteredActivity.this, string, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Shows an alert titled with the hint string, with one confirm button that only dismisses it,
     * so the user stays on this screen to retry.
     */
    private void showBindingWeChatErrorMessage(String errorMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(hint);
        dialog.setMessage(errorMessage);
        dialog.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * The dialog is created once and reused, and the isShowing check keeps repeated calls from
     * showing it twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every callback can
     * call it without checking first.
     */
    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Puts one guid in every place it is kept: both SPUtils keys, the application's string copy
     * and the byte form produced by Tools.UUID32Tobyte.
     */
    private void setMyguid(String guid) {
        SPUtils.setMyGuid(this, guid);
        SPUtils.setAccountInnerId(this, guid);
        MyApplication.getInstances().setMyguidstr(guid);
        byte[] guidByte = Tools.UUID32Tobyte(guid);
        MyApplication.getInstances().setMyguidary(guidByte);
    }

    @Override
    protected void onDestroy() {
        // Without this cancel, the countdown keeps ticking after the screen closes, and its ticks
        // write to this activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the country picker that carries data is applied; cancelling
        // the picker keeps the current country.
        if (requestCode == countryCodeActivityRequestCode && resultCode == Activity.RESULT_OK) {
          if (data != null){
              countryNameStr = data.getStringExtra(Constants.countryName);
              countryCodeStr = data.getStringExtra(Constants.countryCode);
              // The choice is saved first, and then setCountryName and setCountryCode read it back
              // from SPUtils to update the labels.
              SPUtils.setSelectCountryName(this,countryNameStr);
              SPUtils.setSelectCountryCode(this,countryCodeStr);
              setCountryName();
              setCountryCode();
          }
        }
    }
}
