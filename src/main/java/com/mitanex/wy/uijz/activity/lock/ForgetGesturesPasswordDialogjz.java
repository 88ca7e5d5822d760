/*
 * Lets a user clear a forgotten gesture password by requesting an SMS code and submitting it, then
 * sends them on to create a new gesture. onCreate binds the views, wires the clicks and loads the
 * strings and default country values. It then overlays the stored username and the last picked
 * country from SPUtils. Sending a code posts the phone number, prefixed with the country code for
 * non-China picks, and on success starts a 60-second countdown on the send button. Confirming
 * posts the typed code with the stored guid and token, and the country picker's result updates and
 * persists the selection.
 */
package com.mitanex.wy.uijz.activity.lock;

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
import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.ResetGesturesPasswordRequestjz;
import com.mitanex.wy.entityjz.request.SendVerificationCodeRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetGesturesPasswordDialogjz extends BaseActiivtyjz implements View.OnClickListener {

    EditText edit_phone_number;
    EditText edit_password;
    TextView make_sure;
    TextView cancel;
    ImageView image_clear;
    TextView send_sms_code;
    View countryParent;
    TextView countryName;
    TextView countryCode;

    private Gson gson = new Gson();
    private String TAG = "ForgetGesturesPasswordDialog";
    private Dialog loadingDialog = null;
    /**
     * Set after each successful send and kept so onDestroy can cancel it; otherwise ticks would
     * keep updating send_sms_code after the activity is gone.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Matched in onActivityResult so only the picker's result changes the country fields.
     */
    private int countryCodeActivityRequestCode = 1;                      //选择国家码界面请求码
    private String countryNameStr = null;                                //国家名称
    private String countryCodeStr = null;                                //国家 码

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super means the strings and layouts this screen resolves come through
        // the context that MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_gestures_password_dialog);

        // findViews must run first because setClicks and setData dereference the view fields.
        // initData must come before setData because setData reads username and replaces initData's
        // default country values with saved ones.
        findViews();
        setClicks();
        initData();
        setData();
    }

    /**
     * Reads the username loaded in initData; when it is null the field stays empty and editable.
     */
    private void setPhoneNumber() {
        if (username != null) {                                             //如果有用户名则设置好用户名并设置为不可聚焦
            edit_phone_number.setText(username);
            edit_phone_number.setFocusable(false);
        }
    }

    private void setData() {
        setPhoneNumber();
        setCountryName();
        setCountryCode();
    }

    /**
     * A saved code replaces countryCodeStr only when it is non-empty. For example, an empty saved
     * value keeps the default from initData, so the label always shows some code after initData
     * has run.
     */
    private void setCountryCode() {
        String selectCountryCode = SPUtils.getSelectCountryCode(this);      //获取上次选择的国家码
        if (selectCountryCode != null && selectCountryCode.length() > 0) {
            countryCodeStr = selectCountryCode;
        }
        if (countryCodeStr != null) {
            countryCode.setText(countryCodeStr);
        }
    }

    /**
     * Same rule as setCountryCode: a null or empty saved name keeps the current countryNameStr,
     * the default or picked one, which senSmsCode later compares.
     */
    private void setCountryName() {
        String selectCountryName = SPUtils.getSelectCountryName(this);      //获取上次选中的国家名称
        if (selectCountryName != null && selectCountryName.length() > 0) {
            countryNameStr = selectCountryName;
        }
        if (countryNameStr != null) {
            countryName.setText(countryNameStr);
        }
    }

    /**
     * Loaded once in initData so the network callbacks can show messages without looking the
     * resources up again.
     */
    private String pleaseResetGesturePassword;
    private String clearGesturePasswordError;
    private String second;
    private String networkRequestTimedOut;
    private String username;

    private void initData() {

        pleaseResetGesturePassword = MyApplication.context.getString(R.string.pleaseResetGesturePassword);
        clearGesturePasswordError = MyApplication.context.getString(R.string.clearGesturePasswordError);
        second = MyApplication.context.getString(R.string.second);
        networkRequestTimedOut = MyApplication.context.getString(R.string.networkRequestTimedOut);
        // senSmsCode compares the name to the literal "中国" and to this string, so the
        // international path is taken whenever a picked name differs from both.
        countryNameStr = MyApplication.context.getString(R.string.china);//初始国家名称默认设置为中国
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);//初始国家码默认为中国的国家码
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
        // Clicks from any id not listed here are ignored.
        switch (v.getId()) {
            case R.id.make_sure:
                resetGesturesPassword();
                break;
            case R.id.cancel:
                this.finish();
                break;

            case R.id.image_clear:
                // edit_password holds the SMS code (resetGesturesPassword sends its text as the
                // smscode), so this clears the typed code.
                edit_password.setText("");
                break;
            case R.id.send_sms_code:
                senSmsCode();
                break;
            case R.id.countryParent:                                //可以点击的国家码对话框
                gotoCountryCodeActivity();
                break;
        }
    }

    //跳转到选择国家码界面
    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, PickActivity.class);
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /**
     * 发来网络请求 重设手势密码
     */
    private void resetGesturesPassword() {
        // The request carries the text of edit_password as the SMS code and the stored guid in the
        // CC part. The token from SPUtils goes as the second argument of the API call.
        ResetGesturesPasswordRequestjz resetGesturesPasswordRequest = new ResetGesturesPasswordRequestjz();
        resetGesturesPasswordRequest.setSmscode(edit_password.getText().toString());

        ResetGesturesPasswordRequestjz.CCBean ccBean = new ResetGesturesPasswordRequestjz.CCBean();
        ccBean.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        resetGesturesPasswordRequest.setCc(ccBean);

        Call<SendCodejz> call = MyApplication.mibeeAPI.ResetGesturesPassword(resetGesturesPasswordRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Logged before the null check; Gson renders a null body as the text "null".
                Log.e(TAG, gson.toJson(response.body()));
                if (response.body() == null) {
                    Toast.makeText(MyApplication.context, clearGesturePasswordError, Toast.LENGTH_SHORT).show();
                    return;
                }
                // errcode 0 shows the prompt, opens the create-gesture screen and finishes, so
                // Back does not return here. Any other code shows the server's errmsg.
                if (response.body().getErrcode() == 0) {
                    Toast.makeText(MyApplication.context, pleaseResetGesturePassword, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ForgetGesturesPasswordDialogjz.this, ActivityCreateGesturesPasswordjz.class));
                    finish();
                } else {
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // A transport failure shows the same generic error as a null body.
                Toast.makeText(MyApplication.context, clearGesturePasswordError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void senSmsCode() {

        // The loading dialog is shown before the request and dismissed at the start of both
        // callbacks.
        showLoadingDialog();
        // The mobile starts as the raw, untrimmed field text; for other countries it is replaced
        // with code + trimmed number. For example, code "44" with text "7700900123" gives
        // "447700900123", and the international flag is set to 1.
        SendVerificationCodeRequestjz sendVerificationCodeRequest = new SendVerificationCodeRequestjz(edit_phone_number.getText().toString(), "YOUR_APP_ID");

        if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))) {                       //如果选择的不是中国则需要在号码前加上国家码
            sendVerificationCodeRequest.setInternational(1);
            sendVerificationCodeRequest.setMobile(countryCodeStr + edit_phone_number.getText().toString().trim());
        }

        Call<SendCodejz> call = MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Dismissed first so the dialog closes on every branch, including a null body.
                cancelLoadingDialog();
                if (response.body() == null) {
                    Log.e(TAG, "--发送验证码错误--" + response.code());
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    Log.e(TAG, "--发送验证码成功--");

                    //将接收到短信验证码的时间存储起来
                    SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                    //创建一个倒计时对象
                    countDownTimer = new CountDownTimer(60000L, 1000L) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            //millisUntilFinished显示的是剩余时间 毫秒
                            send_sms_code.setText((millisUntilFinished / 1000L) + second);

                            // Kept disabled on every tick so the user cannot request another code
                            // before the countdown ends; onFinish restores the send label and
                            // enables it again.
                            send_sms_code.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            send_sms_code.setText(R.string.send);
                            send_sms_code.setEnabled(true);
                        }
                    }.start();
                } else if (response.body().getErrcode() == -2) {
                    Log.e(TAG, "--发送验证码失败--" + gson.toJson(response.body()));
                } else {
                    Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                cancelLoadingDialog();
                Log.e(TAG, "--发送验证码错误--" + t.getMessage());

                // Only a message exactly equal to "timeout" produces a toast; other failures are
                // just logged.
                if (t.getMessage() != null && t.getMessage().equals("timeout")) {
                    Toast.makeText(MyApplication.context, networkRequestTimedOut, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Created lazily once and reused, and shown only when not already showing, so repeated taps do
     * not stack dialogs; the null check covers getDialog returning null.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer run against this destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and null data leave the country unchanged.
        if (requestCode == countryCodeActivityRequestCode) {        //选择国家码界面有返回数据
            if (resultCode == RESULT_OK) {                          //选择国家码界面成功有返回
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constantsjz.countryName);
                    countryCodeStr = data.getStringExtra(Constantsjz.countryCode);

                    SPUtils.setSelectCountryName(this, countryNameStr);
                    SPUtils.setSelectCountryCode(this, countryCodeStr);
                    // These re-read the just-saved values from SPUtils, so the labels update
                    // through the same non-empty rule as at start-up.
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
