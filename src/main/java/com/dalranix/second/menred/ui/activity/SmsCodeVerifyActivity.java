/*
 * Lets the user confirm their phone number by SMS before changing a password. It shows the start
 * of the number and a selectable country, asks the server to send a code, checks a six-digit code
 * with the server, and on success opens UpdatePasswordBySmsCodeActivity. The number comes from the
 * PhoneNumber extra or, when that is absent or empty, from SPUtils.getUserName. The country
 * defaults to the china and chinaCode string resources, and a non-empty selection saved in SPUtils
 * replaces that default. Both network calls go through MyApplication.mibeeAPI with the saved token
 * and hold the shared loading dialog open until Retrofit answers. The activity stays open after
 * handing off and finishes only when an UpdateOldPasswordEvent arrives over EventBus.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dalranix.second.menred.entity.VerifySmsCodeRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.UpdateOldPasswordEvent;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is kept in plain fields that onCreate fills in a fixed order. The country code and
 * phone number read here are also passed on to the next screen.
 */
public class SmsCodeVerifyActivity extends BaseActiivty implements View.OnClickListener {

    TextView countryCode;
    TextView countryName;
    TextView phoneNumberText;
    TextView send_sms_code_text;
    View countryParent;
    View relativeLayout_back;
    TextView complete;
    EditText sms_code_edit;

    /**
     * Messages resolved once in getData from the application context, so the Retrofit callbacks
     * can show them without a resource lookup.
     */
    String verificationCodeCannotBeEmpty;
    String verificationCodeError;
    String verificationCodeLengthError;
    String getTheVerificationCode;

    String second;
    String phoneNumberCannotBeEmpty;

    String TAG = "SmsCodeVerifyActivity";
    Dialog loadingDialog = null;
    /**
     * Created only after a successful send; kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer = null;

    String phoneNumber = null;
    private String countryCodeStr = null;

    String headText = "您绑定的手机号码是";
    String endText = "********，请点击“获取验证码”";
    private String countryNameStr = null;
    /**
     * Tags the country picker launch so onActivityResult handles only that result.
     */
    private int countryCodeActivityRequestCode =1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_old_password_by_sms_code_activity);
        // Registered before any other setup so a password-change event can close the screen; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initDialog();
        // getData must run before initData and setData, because they read phoneNumber and the
        // default country values it sets.
        getData();
        initData();
        setData();
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    private void setCountryCode() {
        // A saved, non-empty code wins over the default from getData. A null or empty saved value
        // keeps the current countryCodeStr.
        String selectCountryCode = SPUtils.getSelectCountryCode(this);
        if (selectCountryCode != null && selectCountryCode.length()>0){
            countryCodeStr = selectCountryCode;
        }
        if (countryCodeStr!=null)
        countryCode.setText(countryCodeStr);
    }

    private void setCountryName() {
        // Same rule as setCountryCode: a non-empty saved name replaces the default or previous
        // name.
        String selectCountryName = SPUtils.getSelectCountryName(this);
        if (selectCountryName != null && selectCountryName.length()>0){
            countryNameStr = selectCountryName;
        }
        if (countryNameStr!=null)
        countryName.setText(countryNameStr);
    }

    private void initDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(SmsCodeVerifyActivity.this);
    }

    public void showLoadingDialog() {
        // The isShowing check keeps repeated calls from stacking show or dismiss calls on the
        // single dialog built in initDialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void initData() {
        // Only the first three characters of the number are displayed, for example "138" from
        // "13812345678".
        if (phoneNumber != null) {
            String s = phoneNumber.substring(0, 3);
            phoneNumberText.setText(s);
        }
    }

    private void getData() {
        verificationCodeCannotBeEmpty = MyApplication.context.getString(R.string.verificationCodeCannotBeEmpty);
        verificationCodeError = MyApplication.context.getString(R.string.verificationCodeError);
        verificationCodeLengthError = MyApplication.context.getString(R.string.verificationCodeLengthError);
        getTheVerificationCode = MyApplication.context.getString(R.string.send);

        second = MyApplication.context.getString(R.string.second);
        phoneNumberCannotBeEmpty = MyApplication.context.getString(R.string.phoneNumberCannotBeEmpty);
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
        // An empty extra is treated like a missing one, so the logged-in user name stored in
        // SPUtils is used as the number.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            phoneNumber = SPUtils.getUserName(SmsCodeVerifyActivity.this);
        }
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        countryParent.setOnClickListener(this);
        // Only the Complete button's background changes: pressed style when any text is present,
        // unpressed otherwise. Clicks stay enabled either way, so verifySmsCode checks the length
        // itself.
        sms_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String s1 = s.toString();
                    if (s1 != null && s1.length() > 0) {
                        complete.setBackgroundResource(R.drawable.change_phone_number_pressed_shape);
                    } else {
                        complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                    }
                } else {
                    complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                }
            }
        });
        send_sms_code_text.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    private void initView() {
        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        phoneNumberText = (TextView) findViewById(R.id.phoneNumberText);
        sms_code_edit = (EditText) findViewById(R.id.sms_code_edit);
        send_sms_code_text = (TextView) findViewById(R.id.send_sms_code_text);
        complete = (TextView) findViewById(R.id.complete);
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view wired in initListener. A click from any other view falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.send_sms_code_text:
                sendSmsCode();
                break;
            case R.id.complete:
                verifySmsCode();
                break;
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
        }
    }

    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        // The result comes back to onActivityResult with this request code.
        startActivityForResult(intent,countryCodeActivityRequestCode);
    }

    public void verifySmsCode() {
        if (sms_code_edit != null) {
            Editable text = sms_code_edit.getText();
            if (text != null) {
                String s = text.toString();
                Log.e(TAG, "验证码");
                // Only a code of exactly six characters is sent; "12345" or "1234567" gets the
                // length error toast. An empty field has length 0, so it also gets the length
                // error, not the empty-code message.
                if (s != null && s.length() == 6) {
                    showLoadingDialog();
                    VerifySmsCodeRequest verifySmsCodeRequest = new VerifySmsCodeRequest(phoneNumber, s);
                    // The request pairs the resolved phone number with the typed code and sends
                    // the token from SPUtils in the same call.
                    MyApplication.mibeeAPI.verifySmsCode(verifySmsCodeRequest, SPUtils.getToken(SmsCodeVerifyActivity.this)).enqueue(new Callback<SendCode>() {
                        @Override
                        public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                            dismissLoadingDialog();
                            if (response != null) {
                                SendCode body = response.body();
                                if (body != null) {
                                    int errcode = body.getErrcode();
                                    // errcode 0 counts as success. Any other code shows the
                                    // server's errmsg, and a missing response or body shows the
                                    // generic verification error.
                                    if (errcode == 0) {
                                        // This screen stays open here; it finishes later through
                                        // receiveUpdateMobileEvent.
                                        gotoUpdatePasswordBySmsCodeActivity();
                                    } else {
                                        String errmsg = response.body().getErrmsg();
                                        Toast.makeText(MyApplication.context, errmsg, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MyApplication.context, verificationCodeError, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MyApplication.context, verificationCodeError, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendCode> call, Throwable t) {
                            dismissLoadingDialog();
                            NetUtils.netReqEerrotToast(t);
                        }
                    });
                } else {
                    Toast.makeText(MyApplication.context, verificationCodeLengthError, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MyApplication.context, verificationCodeCannotBeEmpty, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The send button is disabled before the request to block duplicate sends. It is enabled again
     * on a null body, on a non-zero error code, on network failure, or when the countdown finishes.
     */
    private void sendSmsCode() {
        if (phoneNumber != null) {
            send_sms_code_text.setEnabled(false);
            showLoadingDialog();
            // The request starts as a domestic send, with the bare phone number as the mobile.
            String sendReg = "YOUR_SMS_SEND_REG";
            SendVerificationCodeRequest request = new SendVerificationCodeRequest(phoneNumber, sendReg);
            // Any country code other than "86" marks the request international and prefixes the
            // code to the number without a separator. For example, code "852" and number
            // "12345678" give mobile "85212345678".
            if (!countryCodeStr.equals("86")){
                request.setInternational(1);
                request.setMobile(countryCodeStr+phoneNumber);
            }
            MyApplication.mibeeAPI.SendVerificationCode(request, SPUtils.getToken(MyApplication.context))
                    .enqueue(new Callback<SendCode>() {
                        @Override
                        public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                            dismissLoadingDialog();
                            if (response.body() == null) {
                                send_sms_code_text.setEnabled(true);
                                return;
                            }
                            int errcode = response.body().getErrcode();
                            // A zero errcode keeps the button disabled so the countdown can own
                            // it. Any non-zero errcode enables it again at once.
                            send_sms_code_text.setEnabled(errcode != 0);
                            if (errcode == 0) {
                                Log.e("--发送验证码成功--", "-----");
                                // Runs for 60000 ms and ticks every 1000 ms. The button counts
                                // down through the second string and is re-enabled in onFinish.
                                countDownTimer = new CountDownTimer(60000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        send_sms_code_text.setTextColor(Color.parseColor("#999999"));
                                        // Integer division drops the remainder, so 59400 ms left
                                        // shows as "59" followed by the second text.
                                        send_sms_code_text.setText(millisUntilFinished / 1000 + second);
                                    }

                                    @Override
                                    public void onFinish() {
                                        send_sms_code_text.setTextColor(Color.parseColor("#00D0FE"));
                                        send_sms_code_text.setText(getTheVerificationCode);
                                        send_sms_code_text.setEnabled(true);
                                    }
                                }.start();
                            } else if (errcode == -2) {
                                Log.e(TAG, "--发送验证码失败--" + gson.toJson(response.body()));
                                Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                            } else {
                                String errmsg = response.body().getErrmsg();
                                Toast.makeText(MyApplication.context, errmsg, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendCode> call, Throwable t) {
                            // The button is enabled before the dialog is dismissed, so the user
                            // can retry once the error toast shows.
                            send_sms_code_text.setEnabled(true);
                            dismissLoadingDialog();
                            NetUtils.netReqEerrotToast(t);
                        }
                    });
        } else {
            Toast.makeText(SmsCodeVerifyActivity.this, phoneNumberCannotBeEmpty, Toast.LENGTH_LONG).show();
        }
    }

    public void gotoUpdatePasswordBySmsCodeActivity() {
        Intent intent = new Intent(SmsCodeVerifyActivity.this, UpdatePasswordBySmsCodeActivity.class);
        // The next screen gets the number, the current country code and the typed SMS code that
        // the server just accepted.
        intent.putExtra("PhoneNumber", phoneNumber);
        intent.putExtra(Constants.countryCode,countryCodeStr);
        intent.putExtra("SmsCode",sms_code_edit.getText().toString());
        startActivity(intent);
    }

    /**
     * 接收传过来的事件UpdateOldPasswordEvent
     *
     * @param event 有个密码变更通知 所以传递过来结束本页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMobileEvent(UpdateOldPasswordEvent event) {
        // Any non-null UpdateOldPasswordEvent closes this screen, because the password change
        // started here is done.
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Canceling the timer keeps onTick and onFinish from updating the button after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is accepted only for the country picker's request code and RESULT_OK. A
        // cancel or a null Intent leaves the current country unchanged.
        if (requestCode == countryCodeActivityRequestCode && resultCode == RESULT_OK){
            if (data!=null){
                countryNameStr = data.getStringExtra(Constants.countryName);
                countryCodeStr = data.getStringExtra(Constants.countryCode);
                // The selection is saved before setCountryName and setCountryCode run, because
                // those methods re-read SPUtils. This also makes the choice the default the next
                // time the screen opens.
                SPUtils.setSelectCountryName(SmsCodeVerifyActivity.this,countryNameStr);
                SPUtils.setSelectCountryCode(SmsCodeVerifyActivity.this,countryCodeStr);
                setCountryName();
                setCountryCode();
            }
        }
    }
}
