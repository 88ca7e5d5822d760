/*
 * Sends a verification SMS to the phone number passed in the intent, then binds that number to the
 * account using the code the user types. onCreate finds the views, wires listeners, reads the
 * intent extras and the country defaults, and fires the first send. Typing is debounced through
 * mHandler: 800 ms after the last change, a code of exactly six characters triggers
 * bindingPhoneNumber. On success that call stores the returned credentials, opens ProjectActivity,
 * posts WeChatBindingPhoneNumberSuccessfulEvent and closes this screen. A country picked in
 * CountryCodeActivity is saved through SPUtils and decides whether later sends are marked
 * international.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.BindingWeChatRequest;
import com.dalranix.second.menred.entity.BindingWeChatResponse;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.WeChatBindingPhoneNumberSuccessfulEvent;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputSmsCodeActivity extends BaseActiivty implements View.OnClickListener {

    String TAG = "InputSmsCodeActivity";
    View relativeLayout_back;//返回
    EditText edit_sms_code;
    View send_sms_code_parent;
    TextView send_sms_code;//发送按钮
    CountDownTimer countDownTimer;

    View countryParent;//国家布局
    TextView countryName;//国家地区名称
    TextView countryCode;//国家地区的代码

    /**
     * Appended after the remaining whole seconds on the resend button during the countdown.
     */
    private String afterReset;//倒计时秒数后显示的文字
    private String unknownError ;//未知错误
    private String hint ;//"提示"
    private String certain ;//"确定"
    private Dialog loadingDialog = null;

    private String phoneNumber = null;//手机号
    /**
     * Wrapped in the CcBean of the bind request; taken unchanged from the "AccountInnerId" extra.
     */
    private String accountInnerId = null;//用户ID
    private String weChatAccountOpenId = null;//微信账户OpenId
    private String weChatAccountUnionId = null;//微信账户唯一ID

    /**
     * The Message.what value that the debounce runnable sends and handleMessage checks; onDestroy
     * also clears messages with it.
     */
    private int EDIT_OK = 1;//编辑完成时的语句
    /**
     * Must match the check in onActivityResult, or a picked country is ignored.
     */
    private int countryCodeActivityRequestCode = 2;//请求选择国家和地区
    /**
     * Starts as the default from initData and is replaced by a stored or picked value; a null
     * value leaves the label text as it was.
     */
    private String countryNameStr = null;//国家地区的名称
    private String countryCodeStr = null;//国家地区的代码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_sms_code_activity);

        // The order matters: listeners need the views, setData overrides the defaults that
        // initData sets, and the first send reads phoneNumber and countryCodeStr, so it has to run
        // last.
        initView();
        initListener();
        initData();
        setData();
        sendSmsCode(phoneNumber);//发送验证码
    }

    /**
     * 设置数据
     */
    private void setData(){
        setCountryName();
        setCountryCode();
    }

    /**
     * 从本地获取国家和地区的名称并设置
     */
    private void setCountryName() {
        // A non-empty stored name replaces the default from initData. An empty or null stored
        // value keeps the current field, so the label shows the default country until the user
        // picks one.
        String str = SPUtils.getSelectCountryName(this);
        if (str != null && str.length() > 0) {
            countryNameStr = str;
        }
        if (countryNameStr != null) {
            countryName.setText(countryNameStr);
        }
    }

    /**
     * 从本地获取国家和地区的代码并设置
     */
    private void setCountryCode() {
        // Same rule as setCountryName. Because this runs before the first send, a stored code
        // decides whether that first SMS goes out as international.
        String str = SPUtils.getSelectCountryCode(this);
        if (str != null && str.length() > 0) {
            countryCodeStr = str;
        }
        if (countryCodeStr != null) {
            countryCode.setText(countryCodeStr);
        }
    }

    private void initData() {
        // All display strings and the default country name and code come from the application
        // context. The intent extras below may be null if the caller omits them.
        afterReset = MyApplication.context.getString(R.string.afterReset);
        unknownError = MyApplication.context.getString(R.string.unknownError);
        hint = MyApplication.context.getString(R.string.hint);
        certain = MyApplication.context.getString(R.string.confirm);
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);

        weChatAccountOpenId = getIntent().getStringExtra("WeChatAccountOpenId");
        weChatAccountUnionId = getIntent().getStringExtra("WeChatAccountUnionId");
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
        accountInnerId = getIntent().getStringExtra("AccountInnerId");
    }

    private void initListener() {
        countryParent.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        send_sms_code_parent.setOnClickListener(this);
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling and reposting on every keystroke means the check runs once, 800 ms
                // after typing stops. Six fast keystrokes give one check, not six.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable,800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a length of exactly six starts a bind. A code of five or seven characters does
            // nothing until it is edited to six.
            if (EDIT_OK == msg.what){
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                String code = edit_sms_code.getText().toString();
                if (code != null && code.length() == 6){
                    bindingPhoneNumber();
                }
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes through the handler message instead of calling bindingPhoneNumber directly, so
            // onDestroy can drop a pending check by removing both the callback and the message.
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        edit_sms_code = (EditText) findViewById(R.id.edit_sms_code);
        send_sms_code_parent = findViewById(R.id.send_sms_code_parent);
        send_sms_code = (TextView) findViewById(R.id.send_sms_code);

        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.send_sms_code_parent:
                // The countdown disables the button, so clicks during the 60 seconds after a
                // successful send are ignored here.
                if (!send_sms_code.isEnabled()) {
                    break;
                }
                String mobile = phoneNumber;
                showLoadingDialog();
                SendVerificationCodeRequest request = new SendVerificationCodeRequest(mobile,"YOUR_APP_ID");
                // "86" keeps the plain number. Any other code sets the international flag and
                // prefixes the code, so "44" with "12345" is sent as "4412345".
                if (!countryCodeStr.equals("86")) {//发送至非中国就进入国际
                    request.setInternational(1);
                    request.setMobile(countryCodeStr+phoneNumber);
                }
                Call<SendCode> call = MyApplication.mibeeAPI.SendVerificationCode(request,SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        cancelLoadingDialog();
                        // Only errcode 0 records the send time and starts the countdown. For -2
                        // and any other outcome the button stays enabled, so the user can retry at
                        // once.
                        if (response.body() != null && response.body().getErrcode() == 0) {//发送成功
                            Log.e("--发送验证码成功--", "-----");
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                            // 60000 ms in 1000 ms steps: the first tick shows about 59 plus
                            // afterReset, each tick disables the button again, and onFinish
                            // restores the send label and enables it.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    send_sms_code.setText(millisUntilFinished / 1000 + afterReset);
                                    send_sms_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    send_sms_code.setText(R.string.send);
                                    send_sms_code.setEnabled(true);
                                }
                            }.start();
                        } else if (response.body() != null && response.body().getErrcode() == -2) {//发送失败
                            Log.e(TAG,"--发送验证码失败--"+gson.toJson(response.body()));
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }  else {
                            // With no body, which is the usual result of an HTTP error status in
                            // Retrofit, the HTTP status message is shown in place of errmsg.
                            Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        cancelLoadingDialog();
                        // Network or conversion failures end up here instead of in onResponse; the
                        // dialog is closed first so it never stays on screen.
                        NetUtils.netReqEerrotToast(t);
                    }
                });

                break;
        }
    }

    /**
     * 跳转到去选择国家和地区界面
     */
    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        this.startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /**
     * 显示dialog
     */
    private void showLoadingDialog() {
        // The dialog is created once and reused by both network paths. It is shown only on API 17
        // and later, because isDestroyed needs that level, and only while it is not already
        // showing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null && Build.VERSION.SDK_INT >= 17 && !this.isDestroyed() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消dialog
     */
    private void cancelLoadingDialog() {
        // Safe to call when no dialog was ever created or it is already hidden, so every callback
        // and onDestroy can call it without any checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoadingDialog();
        // Drops any pending debounce check so that no bind starts after the screen is gone.
        // Cancelling the timer stops ticks from updating the destroyed view.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeMessages(EDIT_OK);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 绑定微信手机号
     */
    private void bindingPhoneNumber(){
        // The request carries the account id, the union id from the intent, the phone number and
        // the code exactly as typed, with no trimming.
        showLoadingDialog();
        BindingWeChatRequest.CcBean ccBean = new  BindingWeChatRequest.CcBean(accountInnerId);
        BindingWeChatRequest request = new BindingWeChatRequest(ccBean,weChatAccountUnionId,phoneNumber,edit_sms_code.getText().toString());
        Log.e(TAG, "绑定微信的请求：");
        Call<BindingWeChatResponse> call = MyApplication.mibeeAPI.BindingWeChat(request,SPUtils.getToken(this));
        call.enqueue(new Callback<BindingWeChatResponse>() {
            @Override
            public void onResponse(Call<BindingWeChatResponse> call, Response<BindingWeChatResponse> response) {
                cancelLoadingDialog();
                // When the body is null, nothing is shown: the loading dialog closes and the user
                // can edit the code to try again.
                if (response != null){
                    BindingWeChatResponse baseResponse = response.body();
                    Log.e(TAG, "微信绑定手机号返回的数据：" + (baseResponse == null ? null : baseResponse.getErrcode()));
                    if (baseResponse != null){
                        int errCode = baseResponse.getErrcode();
                        if (errCode == 0) {//绑定成功
                            // On success the phone number becomes the stored user name, and the
                            // returned password, inner id, debugger flag and union id are saved
                            // before leaving the screen.
                            SPUtils.setUserName(MyApplication.context, phoneNumber);
                            SPUtils.setPASSWORD(MyApplication.context, response.body().getMsgbody().getPassword());
                            // setMyguid already writes this id through SPUtils.setMyGuid, so the
                            // next line writes the same value a second time.
                            setMyguid(response.body().getMsgbody().getInnerid());
                            SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                            SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                            SPUtils.setWeChatUnionId(MyApplication.context,response.body().getMsgbody().getUnionid());
                            Intent intent = new Intent(InputSmsCodeActivity.this, ProjectActivity.class);
                            startActivity(intent);
                            // Posted after ProjectActivity is started, so any screen subscribed to
                            // this event can react to the binding before this one finishes.
                            EventBus.getDefault().post(new WeChatBindingPhoneNumberSuccessfulEvent());//发微信绑定成功
                            InputSmsCodeActivity.this.finish();
                        } else if (errCode == -1) {
                            // Errors -1 and -2 and every other code are handled the same way: the
                            // server message is shown, or unknownError when it is null or empty.
                            String errMsg = baseResponse.getErrmsg();
                            if (errMsg == null || errMsg.length() <= 0){
                                errMsg = unknownError;
                            }
                            showBindingWeChatErrorMessage(errMsg);

                        } else if (errCode == -2) {
                            String errMsg = baseResponse.getErrmsg();
                            if (errMsg == null || errMsg.length() <= 0){
                                errMsg = unknownError;
                            }
                            showBindingWeChatErrorMessage(errMsg);

                        }  else {//其它错误
                            String errMsg = baseResponse.getErrmsg();
                            if (errMsg == null || errMsg.length() <= 0){
                                errMsg = unknownError;
                            }
                            showBindingWeChatErrorMessage(errMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BindingWeChatResponse> call, Throwable t) {
                cancelLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * 错误提示
     */
    private void showBindingWeChatErrorMessage(String str){
        if (isFinishing()) {//left before the cloud answered: no window to show it in
            return;
        }
        // A modal dialog titled with hint whose single button only dismisses it. The code field
        // stays as typed, so editing it starts another debounced check.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(hint);
        dialog.setMessage(str);
        dialog.setPositiveButton(certain,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }


    /**
     * The same request and response handling as the send button in onClick, but with no enabled
     * check and no success log. onCreate uses it to send the first code automatically.
     */
    private void sendSmsCode(String mobile) {
        showLoadingDialog();
        SendVerificationCodeRequest request = new SendVerificationCodeRequest(mobile,"YOUR_APP_ID");
        // Uses countryCodeStr as set by initData and setData at that moment. A country picked
        // later affects only sends made with the button.
        if (!countryCodeStr.equals("86")) {//发送至非中国就进入国际
            request.setInternational(1);
            request.setMobile(countryCodeStr+phoneNumber);
        }
        Call<SendCode> call = MyApplication.mibeeAPI.SendVerificationCode(request,SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                cancelLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {//发送成功
                    SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                    // Replaces the countDownTimer field. onDestroy cancels whichever timer was
                    // assigned last.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            send_sms_code.setText(millisUntilFinished / 1000 + afterReset);
                            send_sms_code.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            send_sms_code.setText(R.string.send);
                            send_sms_code.setEnabled(true);
                        }
                    }.start();
                } else if (response.body() != null && response.body().getErrcode() == -2) {//发送失败
                    Log.e(TAG,"--发送验证码失败--"+gson.toJson(response.body()));
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }  else {
                    Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                cancelLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * Writes the id under two preference keys and into the application instance, both as a string
     * and as the byte form produced by Tools.UUID32Tobyte.
     */
    private void setMyguid(String guid) {
        SPUtils.setMyGuid(this, guid);
        SPUtils.setAccountInnerId(this,guid);
        MyApplication.getInstances().setMyguidstr(guid);
        MyApplication.getInstances().setMyguidary(Tools.UUID32Tobyte(guid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this screen's request code with non-null data is used. A
        // cancelled picker leaves the country unchanged.
        if (requestCode == countryCodeActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constants.countryName);
                    countryCodeStr = data.getStringExtra(Constants.countryCode);
                    // The picked values are saved first because setCountryName and setCountryCode
                    // read them back from SPUtils. If an extra is missing, the field stays null
                    // and its label keeps its old text.
                    SPUtils.setSelectCountryName(this, countryNameStr);
                    SPUtils.setSelectCountryCode(this, countryCodeStr);
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
