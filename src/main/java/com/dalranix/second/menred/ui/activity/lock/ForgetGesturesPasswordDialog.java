/*
 * Runs a dialog-styled screen where a signed-in user gets an SMS code and uses it to reset their
 * gesture password. Setup runs in a fixed order: find views, wire clicks, load strings and the
 * default country, then fill the phone and country fields from stored preferences. Sending a code
 * shows a loading dialog, posts the number, and on success starts a 60-second countdown that locks
 * the send button. Confirming posts the entered code with the stored guid and, on success, opens
 * the gesture-creation screen. Picking a country saves and redisplays it, and onDestroy cancels
 * any running countdown.
 */
package com.dalranix.second.menred.ui.activity.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.ResetGesturesPasswordRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetGesturesPasswordDialog extends BaseActiivty implements View.OnClickListener {

    EditText edit_phone_number;
    EditText edit_password;
    TextView make_sure;
    TextView cancel;
    ImageView image_clear;
    TextView send_sms_code;
    private String TAG = ForgetGesturesPasswordDialog.class.getSimpleName();
    private Dialog loadingDialog = null;
    /**
     * Matched in onActivityResult so that only the country picker's result updates the selection.
     */
    private int countryCodeActivityRequestCode = 1;
    View countryParent;
    TextView countryName;
    TextView countryCode;
    /**
     * Both country fields start null, get defaults in initData, and are then replaced by any
     * non-empty stored selection in setCountryName and setCountryCode.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;
    /**
     * Read from preferences in initData; when non-null it fills the phone field and locks it.
     */
    private String username;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before setData, because setData reads username and the country
        // defaults that initData assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_gestures_password_dialog);
        findViews();
        setClicks();
        initData();
        setData();
    }

    private void setPhoneNumber() {
        if (username != null) {
            edit_phone_number.setText(username);
            // Turning off focus keeps the stored username from being edited.
            edit_phone_number.setFocusable(false);
        }

    }

    private void setData() {
        setPhoneNumber();
        setCountryName();
        setCountryCode();
    }

    private void setCountryCode() {
        // A stored code wins only when it is non-empty; otherwise the default from initData stays.
        String code = SPUtils.getSelectCountryCode(this);
        if (code != null && code.length() > 0)
            countryCodeStr = code;
        if (countryCodeStr != null)
            countryCode.setText(countryCodeStr);

    }

    private void setCountryName() {
        String name = SPUtils.getSelectCountryName(this);
        if (name != null && name.length() > 0)
            countryNameStr = name;
        if (countryNameStr != null)
            countryName.setText(countryNameStr);


    }

    private void initData() {
        // Resolved once here so the network callbacks can show them later.
        pleaseResetGesturePassword = MyApplication.context.getString(R.string.pleaseResetGesturePassword);
        clearGesturePasswordError = MyApplication.context.getString(R.string.clearGesturePasswordError);
        second = MyApplication.context.getString(R.string.second);
        networkRequestTimedOut = MyApplication.context.getString(R.string.networkRequestTimedOut);
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
        username = SPUtils.getUserName(MyApplication.context);
    }

    private void setClicks() {
        make_sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        send_sms_code.setOnClickListener(this);
        countryParent.setOnClickListener(this);
        image_clear.setOnClickListener(this);
    }

    private void findViews() {
        edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
        edit_password = (EditText) findViewById(R.id.edit_password);
        make_sure = (TextView) findViewById(R.id.make_sure);
        cancel = (TextView) findViewById(R.id.cancel);
        image_clear = (ImageView) findViewById(R.id.image_clear);
        send_sms_code = (TextView) findViewById(R.id.send_sms_code);
        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_sure:
                resetGesturesPassword();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.image_clear:
                // edit_password holds the SMS code, so this clears the code entry.
                edit_password.setText("");
                break;
            case R.id.send_sms_code:
                senSmsCode();
                break;
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
        }
    }

    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    private void resetGesturesPassword() {
        ResetGesturesPasswordRequest getJsonApi = new ResetGesturesPasswordRequest();
        // The text of edit_password is sent as the SMS code.
        getJsonApi.setSmscode(edit_password.getText().toString());
        ResetGesturesPasswordRequest.CCBean ccBean = new ResetGesturesPasswordRequest.CCBean();
        // The account is identified by the stored guid; the phone field is not part of this
        // request.
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        getJsonApi.setCc(ccBean);
        MyApplication.mibeeAPI.ResetGesturesPassword(getJsonApi, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                Log.e(TAG, gson.toJson(response.body()));
                // Success needs a non-null body with errcode 0; otherwise the server's errmsg is
                // shown, or the HTTP message when there is no body.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, pleaseResetGesturePassword, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ForgetGesturesPasswordDialog.this, ActivityCreateGesturesPassword.class));
                    // Finishing means Back from the gesture-creation screen does not return here.
                    finish();
                } else {
                    Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                // Any transport failure shows one generic error string.
                Toast.makeText(MyApplication.context, clearGesturePasswordError, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void senSmsCode() {
        // Both callbacks below dismiss this dialog before doing anything else.
        showLoadingDialog();
        SendVerificationCodeRequest getJsonApi = new SendVerificationCodeRequest(edit_phone_number.getText().toString(), "YOUR_APP_ID");
        // For any code other than "86", the request is flagged international and its mobile
        // becomes the code joined to the trimmed number, e.g. "1" and " 5551234" give "15551234";
        // for "86" the constructor's number is left as is.
        if (!countryCodeStr.equals("86")) {
            getJsonApi.setInternational(1);
            getJsonApi.setMobile(countryCodeStr + edit_phone_number.getText().toString().trim());
        }
        String token = SPUtils.getToken(MyApplication.context);
        MyApplication.mibeeAPI.SendVerificationCode(getJsonApi, token).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                cancelLoadingDialog();
                if (response.body() != null && response.body().getErrcode() == 0) {
                    Log.e(TAG, "--发送验证码成功--");
                    // Records the send time in preferences under the login screen's key.
                    SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                    // Counts 60000 ms in 1000 ms ticks; each tick shows whole seconds left plus
                    // the localized unit, e.g. 59400 ms shows 59, and keeps the button disabled
                    // until onFinish restores its label.
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long timeLeft) {
                            send_sms_code.setText(timeLeft / 1000 + second);
                            send_sms_code.setEnabled(false);

                        }

                        @Override
                        public void onFinish() {
                            send_sms_code.setText(R.string.send);
                            send_sms_code.setEnabled(true);
                        }
                    };
                    timer.start();
                } else if (response.body() != null && response.body().getErrcode() == -2) {
                    Log.e(TAG, "--发送验证码失败--" + gson.toJson(response.body()));
                } else
                    Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                cancelLoadingDialog();
                Log.e(TAG, "--发送验证码错误--" + t.getMessage());
                // NetUtils chooses the message shown for the throwable.
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    private void showLoadingDialog() {
        // Created lazily on first use and reused after that.
        if (loadingDialog == null)
            loadingDialog = LoadingDialogUtils.getDialog(this);
        // Guards against the utility returning null and against showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private String pleaseResetGesturePassword;
    private String clearGesturePasswordError;
    private String second;
    private String networkRequestTimedOut;
    /**
     * Used here only to log response bodies.
     */
    private Gson gson = new Gson();
    /**
     * Kept as a field so onDestroy can cancel it; each successful send assigns a new timer.
     */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing to the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the picker counts; a cancelled pick leaves the current
        // country unchanged.
        if (requestCode == countryCodeActivityRequestCode && resultCode == RESULT_OK && data != null) {//选择了一个新的国家码
            countryNameStr = data.getStringExtra(Constants.countryName);
            countryCodeStr = data.getStringExtra(Constants.countryCode);
            // Saved first, because setCountryName and setCountryCode read the selection back from
            // preferences.
            SPUtils.setSelectCountryName(this, countryNameStr);
            SPUtils.setSelectCountryCode(this, countryCodeStr);
            setCountryName();
            setCountryCode();
        }

    }
}
