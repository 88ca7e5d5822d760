/*
 * Lets a user confirm their bound phone number with an SMS code before changing the old password.
 * onCreate gathers strings and the phone number, shows its first three characters and restores the
 * saved country. Tapping send requests a code and starts a 60-second countdown on success. Tapping
 * complete posts a 6-character code and, when errcode is 0, opens the password update screen with
 * the phone, country code and code. The screen stays registered on EventBus from onCreate to
 * onDestroy so an UpdateOldPasswordEventjz can close it.
 */
package com.mitanex.wy.uijz.activity;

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

import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.VerifySmsCodeRequestjz;
import com.mitanex.wy.entityjz.request.SendVerificationCodeRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.UpdateOldPasswordEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCodeVerifyActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    String TAG = "SmsCodeVerifyActivity";
    String endText = "********，请点击“获取验证码”";//后面的文本
    String headText = "您绑定的手机号码是";//前面的文本
    View relativeLayout_back;
    TextView phoneNumberText;
    EditText sms_code_edit;
    Dialog loadingDialog = null;
    String phoneNumber = null;//从上个界面传递过来的的手机号
    TextView send_sms_code_text;
    TextView complete;
    String getTheVerificationCode;
    String second;
    String verificationCodeCannotBeEmpty;
    String verificationCodeError;
    String verificationCodeLengthError;
    String phoneNumberCannotBeEmpty;
    /**
     * Matched in onActivityResult so that only the country picker's result updates the selection.
     */
    private int countryCodeActivityRequestCode = 1;
    View countryParent;
    TextView countryName;
    TextView countryCode;
    /**
     * Set to string-resource defaults in getData, then replaced by a non-empty stored selection or
     * by the picker result.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_old_password_by_sms_code_activity);
        // Paired with the unregister in onDestroy; while registered, receiveUpdateMobileEvent can
        // finish this screen.
        EventBus.getDefault().register(this);
        //初始化view
        initView();
        //初始化事件
        initListener();
        initDialog();
        // Must run before initData and setData, because those read phoneNumber and the default
        // country fields that it fills.
        getData();
        initData();
        //设置数据
        setData();
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * A stored code replaces the current value only when it is non-empty; otherwise the default
     * from getData stays on screen.
     */
    private void setCountryCode() {
        String selectCountryCode = SPUtils.getSelectCountryCode(this);
        if (selectCountryCode != null && selectCountryCode.length() > 0) {
            countryCodeStr = selectCountryCode;
        }
        if (countryCodeStr != null) {
            countryCode.setText(countryCodeStr);
        }
    }

    private void setCountryName() {
        String selectCountryName = SPUtils.getSelectCountryName(this);
        if (selectCountryName != null && selectCountryName.length() > 0) {
            countryNameStr = selectCountryName;
        }
        if (countryNameStr != null) {
            countryName.setText(countryNameStr);
        }
    }


    private void initDialog() {
        // Created once and reused; showLoadingDialog and dismissLoadingDialog only toggle its
        // visibility.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /***
     * 显示加载进度
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置手机号码
     */
    private void initData() {
        // Only the first three characters of the number are put on screen.
        if (phoneNumber != null) {
            //截取手机号前3位数字展示
            String substring = phoneNumber.substring(0, 3);
            //展示手机号提示语
            phoneNumberText.setText(substring);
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
        //获取从上个界面传递过来的手机号码
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
        // If the previous screen passed no number or an empty one, the stored user name is used as
        // the phone number.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            phoneNumber = SPUtils.getUserName(this);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        countryParent.setOnClickListener(this);
        sms_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background of complete changes; it stays clickable when empty, and
                // verifySmsCode does the actual length check.
                if (s != null) {
                    String string = s.toString();
                    if (string != null && string.length() > 0) {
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

    /**
     * 初始化View
     */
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

    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    /***
     * 跳转到国家代码选择界面
     */
    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, PickActivity.class);
        // The chosen country comes back through onActivityResult under this request code.
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /***
     * 验证验证码
     */
    public void verifySmsCode() {
        //获取验证码输入框
        if (sms_code_edit != null) {
            //获取验证码编辑框内的编辑内容
            Editable editText = sms_code_edit.getText();
            if (editText != null) {
                String verificationCode = editText.toString();
                Log.e(TAG, "验证码");
                // Exactly six characters are accepted: "12345" and "1234567" both show the length
                // error. An empty field also ends up here, since getText returns an empty Editable
                // rather than null.
                if (verificationCode != null && verificationCode.length() == 6) {
                    showLoadingDialog();
                    //发送请求去验证验证码是否正确
                    VerifySmsCodeRequestjz verifySmsCodeRequest = new VerifySmsCodeRequestjz(phoneNumber, verificationCode);
                    // Sends the stored token with the request. Retrofit on Android delivers this
                    // callback on the main thread, so the views and toasts can be touched
                    // directly.
                    MyApplication.mibeeAPI.verifySmsCode(verifySmsCodeRequest, SPUtils.getToken(this)).enqueue(new Callback<SendCodejz>() {
                        @Override
                        public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                            dismissLoadingDialog();
                            if (response != null) {
                                if (response.body() != null) {
                                    int code = response.body().getErrcode();
                                    // errcode 0 is treated as a correct code; any other value
                                    // shows the server's errmsg.
                                    if (code == 0) {
                                        //验证成功,跳转到更新密码界面
                                        gotoUpdatePasswordBySmsCodeActivity();
                                    } else {
                                        Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MyApplication.context, verificationCodeError, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MyApplication.context, verificationCodeError, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendCodejz> call, Throwable t) {
                            dismissLoadingDialog();
                            if (t != null) {
                                // Prefixing "" turns a null message into the text "null" instead
                                // of passing null to the toast.
                                Toast.makeText(MyApplication.context, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {//验证码不对
                    Toast.makeText(MyApplication.context, verificationCodeLengthError, Toast.LENGTH_LONG).show();
                }
            } else {//验证码不对
                Toast.makeText(MyApplication.context, verificationCodeCannotBeEmpty, Toast.LENGTH_LONG).show();
            }
        }
    }

    /***
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Only null is rejected here; an empty number still sends a request.
        if (phoneNumber != null) {
            // The button is disabled to stop duplicate sends. It is re-enabled on a missing body,
            // on a non-zero error code, on network failure, or when the countdown ends.
            send_sms_code_text.setEnabled(false);
            //显示dialog
            showLoadingDialog();
            SendVerificationCodeRequestjz sendVerificationCodeRequestjz = new SendVerificationCodeRequestjz(phoneNumber, "SMS_APP_KEY_PLACEHOLDER");
            // Any country name other than the literal "中国" marks the request international and
            // prepends countryCodeStr directly to the number, with no separator.
            if (!countryNameStr.equals("中国")) {
                sendVerificationCodeRequestjz.setInternational(1);
                sendVerificationCodeRequestjz.setMobile(countryCodeStr + phoneNumber);
            }
            MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequestjz, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                @Override
                public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                    //隐藏dialog
                    dismissLoadingDialog();
                    // A missing body re-enables the button without showing any message.
                    if (response.body() == null) {
                        send_sms_code_text.setEnabled(true);
                        return;
                    }
                    int errcode = response.body().getErrcode();
                    if (errcode == 0) {
                        Log.e("--发送验证码成功--", "-----");
                        //开始显示倒计时一分钟
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                send_sms_code_text.setTextColor(Color.parseColor("#999999"));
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
                        send_sms_code_text.setEnabled(true);
                    } else {
                        Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        send_sms_code_text.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<SendCodejz> call, final Throwable t) {
                    send_sms_code_text.setEnabled(true);
                    //隐藏dialog
                    dismissLoadingDialog();
                    Toast.makeText(SmsCodeVerifyActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, phoneNumberCannotBeEmpty, Toast.LENGTH_LONG).show();
        }
    }

    /****
     * 跳转到更新密码界面
     */
    public void gotoUpdatePasswordBySmsCodeActivity() {
        // Passes the phone number, the country code and the entered code on to the next screen.
        Intent intent = new Intent(this, UpdatePasswordBySmsCodeActivityjz.class);
        //传递手机号到下个界面
        intent.putExtra("PhoneNumber", phoneNumber);
        intent.putExtra(Constantsjz.countryCode, countryCodeStr);
        //传递验证码到下页面
        intent.putExtra("SmsCode", sms_code_edit.getText().toString());
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so finish is called on the UI thread. Any non-null event closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateMobileEvent(UpdateOldPasswordEventjz updateOldPasswordEvent) {
        if (updateOldPasswordEvent != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so that onTick and onFinish do not update views after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with any result other than RESULT_OK, leaves the current
        // selection unchanged.
        if (requestCode == countryCodeActivityRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                countryNameStr = data.getStringExtra(Constantsjz.countryName);
                countryCodeStr = data.getStringExtra(Constantsjz.countryCode);
                //保存下来
                SPUtils.setSelectCountryName(this, countryNameStr);
                //保存下来
                SPUtils.setSelectCountryCode(this, countryCodeStr);
                setCountryName();
                setCountryCode();
            }
        }
    }
}
