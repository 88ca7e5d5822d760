/*
 * Runs a form that makes two retrofit requests. The send button and the submit button both read
 * the phone field, check their inputs and enqueue a call whose reply is handled in the callback.
 * After a code is sent, a 60-second CountDownTimer held in countDownTimer locks the send button,
 * and onDestroy cancels it.
 */
package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.UpdateMobileRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.UpdateMobileEvent;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Moves the signed-in account to a new phone number: a code is sent to the new number, and the
 * number with that code is sent to the cloud. On success the new number becomes the stored user
 * name and UpdateMobileEvent tells the screens that show it.
 */
public class ChangePhoneNumberActivity extends BaseActiivty implements View.OnClickListener {
    EditText edit_phone_number, edit_sms_code;
    TextView send_sms_code;
    /**
     * Only one countdown runs at a time, because each successful send cancels the previous timer
     * before starting a new one.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_number_activity);
        edit_phone_number = findViewById(R.id.edit_phone_number);
        edit_sms_code = findViewById(R.id.edit_sms_code);
        send_sms_code = findViewById(R.id.send_sms_code);
        send_sms_code.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The field is read on every click, including back, and the callbacks below use this value
        // rather than reading the field again.
        String mobile = edit_phone_number.getText().toString().trim();
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.send_sms_code:
                if (mobile.isEmpty()) {
                    Toast.makeText(this, R.string.phoneNumberCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request carries the number and a fixed app id string, and the stored token
                // is passed as the second argument.
                MyApplication.mibeeAPI.SendVerificationCode(new SendVerificationCodeRequest(mobile, "YOUR_APP_ID"),
                        SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        // A reply with no body is dropped silently, so no countdown starts and the
                        // button stays enabled.
                        if (response.body() == null) {
                            return;
                        }
                        // A nonzero errcode shows the server's errmsg through the application
                        // context and starts no countdown.
                        if (response.body().getErrcode() != 0) {
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Ticks once a second for 60 s, showing whole seconds left and keeping the
                        // button disabled. For example, 42 500 ms left shows 42 followed by the
                        // unit string. onFinish restores the send label and enables the button
                        // again.
                        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                send_sms_code.setText(millisUntilFinished / 1000 + getString(R.string.second));
                                send_sms_code.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                send_sms_code.setText(R.string.send);
                                send_sms_code.setEnabled(true);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        // Network failures are reported by NetUtils; the button stays usable.
                        NetUtils.netReqEerrotToast(t);
                    }
                });
                break;
            case R.id.submit:
                // Both fields only have to be non-empty; whether the code matches is decided by
                // the server.
                String smsCode = edit_sms_code.getText().toString().trim();
                if (mobile.isEmpty()) {
                    Toast.makeText(this, R.string.phoneNumberCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (smsCode.isEmpty()) {
                    Toast.makeText(this, R.string.verificationCodeCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                UpdateMobileRequest request = new UpdateMobileRequest();
                // custid is the stored account inner id, so the change applies to the signed-in
                // account.
                request.setCustid(SPUtils.getAccountInnerId(MyApplication.context));
                request.setNewmobile(mobile);
                request.setSmscode(smsCode);
                MyApplication.mibeeAPI.UpdateMobile(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        if (response.body() == null) {
                            return;
                        }
                        // On success, the number is stored as the user name and broadcast before
                        // the screen closes. Any other errcode shows the failure text joined with
                        // errmsg and keeps the screen open for another try.
                        if (response.body().getErrcode() == 0) {
                            SPUtils.setUserName(MyApplication.context, mobile);
                            EventBus.getDefault().post(new UpdateMobileEvent(mobile));
                            finish();
                        } else {
                            Toast.makeText(MyApplication.context, getString(R.string.updateFailed) + response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        NetUtils.netReqEerrotToast(t);
                    }
                });
                break;
        }
    }
}
