/*
 * Sends an SMS verification code to the phone number passed in the starting intent, then waits for
 * the user to type a six-digit code and submits it with the WeChat union id and account id to bind
 * that number. onCreate runs a fixed order: views, listeners, intent extras and string resources,
 * the stored country choice, and only then the first send, because the request needs the phone
 * number and country. Each keystroke in the code field restarts an 800 ms delay on mRunnable,
 * which posts EDIT_OK to mHandler, which calls bindingPhoneNumber. On success the returned
 * credentials are stored, ProjectActivityjz is opened, an EventBus event is posted and the
 * activity finishes. A country picked in PickActivity comes back through onActivityResult and
 * decides whether later sends are international.
 */
package com.mitanex.wy.uijz.activity;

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

import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.BindingWeChatRequestjz;
import com.mitanex.wy.entityjz.BindingWeChatResponsejz;
import com.mitanex.wy.entityjz.request.SendVerificationCodeRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.WeChatBindingPhoneNumberSuccessfulEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.uijz.activity.project.ProjectActivityjz;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputSmsCodeActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    View relativeLayout_back;//返回
    String TAG = "InputSmsCodeActivity";
    EditText edit_sms_code;
    View send_sms_code_parent;
    TextView send_sms_code;
    private String afterReset;
    private Dialog loadingDialog = null;
    /**
     * Comes from the "PhoneNumber" extra. It is the number the code is sent to and the number
     * bound, and it is saved as the user name after a successful bind.
     */
    private String phoneNumber = null;
    private String accountInnerId = null;
    private String unknownError;
    private String hint;
    private String certain;
    private String weChatAccountOpenId = null;
    private String weChatAccountUnionId = null;
    /**
     * Message what value posted by mRunnable and checked in handleMessage. onDestroy also removes
     * any queued message with this value.
     */
    private int EDIT_OK = 1;
    /**
     * Request code given to startActivityForResult for PickActivity; onActivityResult only acts on
     * results carrying this code.
     */
    private int countryCodeActivityRequestCode = 2;
    View countryParent;
    TextView countryName;
    TextView countryCode;
    /**
     * Starts as the "china" string resource in initData and is then replaced by a stored or picked
     * country. Whenever it differs from the literal "中国", the SMS request is marked international.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;
    /**
     * Holds the most recently started timer so onDestroy can cancel it. Each successful send
     * assigns a new timer here.
     */
    private CountDownTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_sms_code_activity);
        initView();
        initListener();
        // Must run before setData: setData keeps these resource defaults when no country name or
        // code has been stored.
        initData();
        setData();
        // The first code is requested as soon as the screen opens, without a tap on the send
        // button.
        sendSmsCode(phoneNumber);
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * A stored, non-empty selection replaces the current value. Otherwise the value already held
     * is shown (the default, or whatever onActivityResult just set). A null value leaves the
     * TextView unchanged.
     */
    private void setCountryName() {
        String countryName = SPUtils.getSelectCountryName(this);
        if ((countryName != null) && (countryName.length() > 0)) {
            countryNameStr = countryName;
        }
        if (countryNameStr != null) {
            this.countryName.setText(countryNameStr);
        }
    }

    private void setCountryCode() {
        String countryCode = SPUtils.getSelectCountryCode(this);
        if ((countryCode != null) && (countryCode.length() > 0)) {
            countryCodeStr = countryCode;
        }
        if (countryCodeStr != null) {
            this.countryCode.setText(countryCodeStr);
        }
    }

    private void initData() {
        // All user-facing strings are read once, here, from the application context and reused by
        // the callbacks below.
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
        // Debounces input: each change cancels the pending check and schedules a new one 800 ms
        // later. Typing six digits in quick succession therefore leads to a single check, 800 ms
        // after the last digit.
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacks(mRunnable);
                //验证码输入的时候，等待一定的时间再发送请求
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
    public void onClick(View view) {
        // Routes the back button, the send button and the country row. Any other clicked view
        // falls through without action.
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.send_sms_code_parent:
                // The countdown disables send_sms_code, so taps during the 60 seconds after a
                // successful send do nothing.
                if (!send_sms_code.isEnabled()) {
                    break;
                }
                String phone = phoneNumber;
                showLoadingDialog();
                SendVerificationCodeRequestjz sendVerificationCodeRequest = new SendVerificationCodeRequestjz(phone, "YOUR_SMS_TOKEN_ID");
                // Same rule as sendSmsCode: the mobile becomes the country code joined directly to
                // the number. With countryCodeStr "+44" and phoneNumber "7700900000" it becomes
                // "+447700900000".
                if (!countryNameStr.equals("中国")) {
                    sendVerificationCodeRequest.setInternational(1);
                    sendVerificationCodeRequest.setMobile(countryCodeStr + phoneNumber);
                }
                // The stored token goes with the request. Retrofit delivers these callbacks on the
                // Android main thread, which is why they can touch views directly.
                MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        cancelLoadingDialog();
                        // A response with no body (for example a non-2xx status) only closes the
                        // loading dialog and shows no message.
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getErrcode() == 0) {
                            Log.e("--发送验证码成功--", "-----");
                            // Runs 60 seconds in 1-second ticks. Each tick writes the current time
                            // to preferences, shows the remaining seconds followed by afterReset
                            // and keeps the button disabled. At l = 59000 the text is "59" plus
                            // afterReset. onFinish restores the send text and re-enables the
                            // button.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                                    send_sms_code.setText(l / 1000 + afterReset);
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
                        // Network or conversion failures show the throwable's message as a long
                        // toast.
                        Toast.makeText(InputSmsCodeActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
        }
    }

    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, PickActivity.class);
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /**
     * The dialog is created lazily once and reused. It is shown only on API 17 or later, where
     * isDestroyed exists, and only while the activity is not destroyed. On older devices the
     * dialog is never shown.
     */
    private void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Can be called when the dialog was never created or is already hidden; both cases are
     * skipped.
     */
    private void cancelLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoadingDialog();
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeMessages(EDIT_OK);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //绑定手机号
    private void bindingPhoneNumber() {
        showLoadingDialog();
        // The request combines accountInnerId (wrapped in CcBean), the WeChat union id, the phone
        // number and the text currently in the code field.
        BindingWeChatRequestjz.CcBean ccBean = new BindingWeChatRequestjz.CcBean(accountInnerId);
        BindingWeChatRequestjz bindingWeChatRequest = new BindingWeChatRequestjz(ccBean, weChatAccountUnionId, phoneNumber, edit_sms_code.getText().toString());
        Log.e(TAG, "绑定微信的请求：" + gson.toJson(bindingWeChatRequest));
        MyApplication.mibeeAPI.BindingWeChat(bindingWeChatRequest, SPUtils.getToken(this)).enqueue(new Callback<BindingWeChatResponsejz>() {
            @Override
            public void onResponse(Call<BindingWeChatResponsejz> call, Response<BindingWeChatResponsejz> response) {
                cancelLoadingDialog();
                if (response != null) {
                    BindingWeChatResponsejz bindingWeChatResponse = response.body();
                    // 返回数据里含有密码，只记录错误码
                    Log.e(TAG, "微信绑定手机号返回的数据：" + (bindingWeChatResponse != null ? bindingWeChatResponse.getErrcode() : "null"));
                    if (bindingWeChatResponse != null) {
                        int errorCode = bindingWeChatResponse.getErrcode();
                        // Success path: stores the phone number as the user name, the returned
                        // password, the returned inner id (through setMyguid and once more
                        // directly), the debugger flag and the union id. Then it opens
                        // ProjectActivityjz, notifies EventBus subscribers and finishes this
                        // screen.
                        if (errorCode == 0) {
                            SPUtils.setUserName(MyApplication.context, phoneNumber);
                            SPUtils.setPASSWORD(MyApplication.context, response.body().getMsgbody().getPassword());
                            setMyguid(response.body().getMsgbody().getInnerid());
                            SPUtils.setMyGuid(MyApplication.context, response.body().getMsgbody().getInnerid());
                            SPUtils.setDebugger(MyApplication.context, response.body().getMsgbody().getDebugger());
                            SPUtils.setWeChatUnionId(MyApplication.context, response.body().getMsgbody().getUnionid());
                            Intent intent = new Intent(InputSmsCodeActivityjz.this, ProjectActivityjz.class);
                            startActivity(intent);
                            EventBus.getDefault().post(new WeChatBindingPhoneNumberSuccessfulEventjz());
                            finish();
                        } else if (errorCode == -1) {
                            String errorMsg = bindingWeChatResponse.getErrmsg();
                            // Every nonzero error code is handled the same way: a null or empty
                            // errmsg falls back to unknownError, and the text is shown in a
                            // dialog.
                            if (errorMsg == null || errorMsg.length() <= 0) {
                                errorMsg = unknownError;
                            }
                            showBindingWeChatErrorMessage(errorMsg);
                        } else if (errorCode == -2) {
                            String errorMsg = bindingWeChatResponse.getErrmsg();
                            if (errorMsg == null || errorMsg.length() <= 0) {
                                errorMsg = unknownError;
                            }
                            showBindingWeChatErrorMessage(errorMsg);
                        } else {
                            String errorMsg = bindingWeChatResponse.getErrmsg();
                            if (errorMsg == null || errorMsg.length() <= 0) {
                                errorMsg = unknownError;
                            }
                            showBindingWeChatErrorMessage(errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BindingWeChatResponsejz> call, Throwable t) {
                cancelLoadingDialog();
                // The toast appears only when the throwable carries a non-null message; otherwise
                // the failure is silent apart from closing the loading dialog.
                if (t != null) {
                    String errorMessage = t.getMessage();
                    if (errorMessage != null) {
                        Toast.makeText(InputSmsCodeActivityjz.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showBindingWeChatErrorMessage(String errorMessage) {
        if (isFinishing()) {//left before the cloud answered: no window to show it in
            return;
        }
        // Simple dialog titled with the hint string; its confirm button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(InputSmsCodeActivityjz.this);
        builder.setTitle(hint);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The parameter is used for the domestic request, while the international branch reads the
     * field. The only caller passes the field, so both hold the same number.
     */
    private void sendSmsCode(String phoneNumber) {
        showLoadingDialog();
        SendVerificationCodeRequestjz sendVerificationCodeRequest = new SendVerificationCodeRequestjz(phoneNumber, "YOUR_SMS_TOKEN_ID");
        if (!countryNameStr.equals("中国")) {
            sendVerificationCodeRequest.setInternational(1);
            sendVerificationCodeRequest.setMobile(countryCodeStr + InputSmsCodeActivityjz.this.phoneNumber);
        }
        // Success handling matches the send button in onClick: the same 60-second countdown, -2
        // only logged, other codes shown as a toast.
        MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                cancelLoadingDialog();
                if (response.body() == null) {
                    return;
                }
                if (response.body().getErrcode() == 0) {
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long l) {
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, System.currentTimeMillis());
                            send_sms_code.setText(l / 1000 + afterReset);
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
                Toast.makeText(InputSmsCodeActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the id under both the guid and account-inner-id preference keys, then sets it on the
     * application instance as a string and as the byte form produced by Tools.UUID32Tobyte.
     */
    private void setMyguid(String myguidstr) {
        SPUtils.setMyGuid(this, myguidstr);
        SPUtils.setAccountInnerId(this, myguidstr);
        MyApplication.getInstances().setMyguidstr(myguidstr);
        MyApplication.getInstances().setMyguidary(Tools.UUID32Tobyte(myguidstr));
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper and handleMessage can read views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                String verificationCode = edit_sms_code.getText().toString();
                if (verificationCode != null) {
                    // Binding starts only when the field holds exactly six characters: "12345" and
                    // "1234567" send nothing. Deleting and retyping a digit to reach six again
                    // sends a new request.
                    if (verificationCode.length() == 6) {
                        bindingPhoneNumber();
                    }
                }
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Does no work itself; it hands EDIT_OK to mHandler so the check runs in
            // handleMessage.
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the country request with non-null data is used. A cancelled
        // picker keeps the current country.
        if (requestCode == countryCodeActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constantsjz.countryName);
                    countryCodeStr = data.getStringExtra(Constantsjz.countryCode);
                    // The picked values are saved first, and setCountryName and setCountryCode
                    // then read them back from preferences to update the display.
                    SPUtils.setSelectCountryName(this, countryNameStr);
                    SPUtils.setSelectCountryCode(this, countryCodeStr);
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
