/*
 * Lets the user move the main account to another phone number by picking a country, requesting an
 * SMS code, and then submitting the number and code together with the stored host and account ids.
 * The country name and code start from string resources in initData, are replaced by the last pick
 * saved in SPUtils, and onActivityResult saves a new pick and refreshes both labels. Any country
 * name other than "中国" makes both requests send the dialing code in front of the number. A Handler
 * fed by debounced TextWatchers recolours the submit button, and a 60-second CountDownTimer locks
 * the send button after a successful send. A successful transfer finishes the listed activities
 * and opens the login screen.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.TransferAccountRequestjz;
import com.mitanex.wy.entityjz.request.SendVerificationCodeRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.utiljz.ActivityListUtil;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the country row, the send button, the submit button and the
 * back area, and onClick dispatches on the view id.
 */
public class TransferAccountActivityjz extends BaseActiivtyjz implements View.OnClickListener {
    private String TAG = "TransferAccountActivity";
    private Gson gson = new Gson();
    //国家码跳转标识
    private int countryCodeActivityRequestCode = 1;
    /**
     * These hold the selected country. They stay null until initData fills them with the China
     * defaults, and both network requests read them to choose between the domestic and
     * international number formats.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup made through this activity goes through the context returned by
        // MyContextWrapper.wrap, because the wrap happens before super attaches it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_account);
        // The order matters: views must be found before listeners are attached, and initData must
        // set the China defaults before setData lets saved preferences override them.
        initView();
        initListener();
        initData();
        setData();
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * The saved pick from SPUtils wins, but a null or empty saved value leaves the current
     * countryCodeStr (the default from initData) in place. The label is only written when a value
     * exists: with nothing saved the chinaCode string is shown, and after another country is
     * picked its saved code is shown on later launches.
     */
    private void setCountryCode() {
        String countryCode = SPUtils.getSelectCountryCode(this);
        if (countryCode != null && countryCode.length() > 0) {
            countryCodeStr = countryCode;
        }
        if (countryCodeStr != null) {
            this.countryCode.setText(countryCodeStr);
        }
    }

    /**
     * Uses the same precedence as setCountryCode, applied to the country name label.
     */
    private void setCountryName() {
        String countryName = SPUtils.getSelectCountryName(this);
        if (countryName != null && countryName.length() > 0) {
            countryNameStr = countryName;
        }
        if (countryNameStr != null) {
            this.countryName.setText(countryNameStr);
        }
    }

    /**
     * These are bound once in initView and used by the listeners and callbacks below, so initView
     * must run before initListener.
     */
    View countryParent;
    TextView countryName;
    TextView countryCode;
    TextView send_sms_code;
    TextView submit;
    EditText edit_phone_number;
    EditText edit_sms_code;
    View relativeLayout_back;

    private void initView() {
        submit = (TextView) findViewById(R.id.submit);
        send_sms_code = (TextView) findViewById(R.id.send_sms_code);
        edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
        edit_sms_code = (EditText) findViewById(R.id.edit_sms_code);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
    }

    /**
     * 设置每个view的监听
     */
    private void initListener() {
        countryParent.setOnClickListener(this);
        send_sms_code.setOnClickListener(this);
        submit.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        edit_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke cancels the pending mRunnable and schedules it again, so EDIT_OK
                // fires only 800 ms after the last change; typing five digits quickly gives one
                // button update.
                mHandler.removeCallbacks(mRunnable);//把没有完成的事件清空
                mHandler.postDelayed(mRunnable, 800);//在规定时间内没有操作则提交事件
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Changes to the send button's own text also restart the debounce. This includes every
        // countdown tick that rewrites it, so the submit background is re-evaluated about once per
        // second during the 60 s countdown.
        send_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHandler.removeCallbacks(mRunnable);//把没有完成的事件清空
                mHandler.postDelayed(mRunnable, 800);//在规定时间内没有操作则提交事件
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs on the main thread after the debounce delay and only posts EDIT_OK; the actual check
     * happens in mHandler.handleMessage.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);//发送完成事件
        }
    };
    /**
     * Message code shared by mRunnable and mHandler; it must match in both places for the check to
     * run.
     */
    private int EDIT_OK = 1;
    /**
     * 用于输入停止后的文字变化处理
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                //输入完成之后的操作
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                // The button turns blue only when both the phone and the SMS code are non-empty,
                // and gray otherwise. The colour is only a hint, since the submit case in onClick
                // tests the code on its own.
                phone_number = edit_phone_number.getText().toString();
                sms_code = edit_sms_code.getText().toString();
                if (phone_number != null && phone_number.length() > 0) {
                    if (sms_code != null && sms_code.length() > 0) {
                        submit.setBackgroundResource(R.mipmap.ic_blue_background);
                    } else {
                        submit.setBackgroundResource(R.mipmap.ic_gray_background);
                    }
                } else {
                    submit.setBackgroundResource(R.mipmap.ic_gray_background);
                }
            }
        }
    };

    /**
     * 数据
     */
    private Dialog loadingDialog = null;
    /**
     * Filled by the debounced check; the request paths read the EditTexts directly instead.
     */
    String phone_number;
    String sms_code;
    /**
     * Texts loaded once in initData: the success toast and the suffix appended to the countdown
     * seconds.
     */
    private String mainAccountTransferSuccessful;
    private String second;
    /**
     * Replaced on each successful send and cancelled in onDestroy, so ticks stop writing to views
     * once the activity is destroyed.
     */
    private CountDownTimer countDownTimer;

    private void initData() {
        // Strings come from MyApplication.context rather than this activity, and the China name
        // and code become the defaults that setData may replace.
        mainAccountTransferSuccessful = MyApplication.context.getString(R.string.mainAccountTransferSuccessful);
        second = MyApplication.context.getString(R.string.second);
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.countryParent:
                //点击了国家
                gotoCountryCodeActivity();
                break;
            case R.id.send_sms_code:
                //点击了获取验证码
                showLoadingDialog();
                // The request starts with the number as typed. For a non-China selection it
                // switches to international mode and replaces the mobile with the country code
                // plus the trimmed number, so code 44 and number " 7700 " become 447700.
                SendVerificationCodeRequestjz sendVerificationCodeRequest = new SendVerificationCodeRequestjz(edit_phone_number.getText().toString(), "YOUR_APP_ID");
                if (!countryNameStr.equals("中国")) {
                    sendVerificationCodeRequest.setInternational(1);
                    sendVerificationCodeRequest.setMobile(countryCodeStr + edit_phone_number.getText().toString().trim());
                }
                MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        cancelLoadingDialog();
                        if (response.body() == null) {
                            return;
                        }
                        // Error codes are handled as follows: 0 records the send time in SPUtils
                        // and starts the countdown, -2 is only logged, and any other value shows
                        // the server's errmsg. A null body ends silently.
                        if (response.body().getErrcode() == 0) {
                            //发送时间
                            long sendTime = System.currentTimeMillis();
                            //记录接收验证码的时间
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context, sendTime);
                            // 60S计时开始
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    send_sms_code.setText(l / 1000 + second);
                                    send_sms_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    send_sms_code.setText(R.string.send);
                                    send_sms_code.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        } else if (response.body().getErrcode() == -2) {
                            Log.e(TAG, "--发送验证码失败--" + gson.toJson(response.body()));
                        } else {
                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {
                        cancelLoadingDialog();
                        Toast.makeText(TransferAccountActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                break;

            case R.id.submit:
                //点击了提交
                if (edit_sms_code.getText().toString().trim().length() > 0) {
                    TransferAccountRequestjz transferAccountRequest = new TransferAccountRequestjz();
                    transferAccountRequest.setMobile(edit_phone_number.getText().toString());
                    transferAccountRequest.setSmscode(edit_sms_code.getText().toString());
                    // The source host id and the old account id both come from SPUtils, so they
                    // describe the account currently stored on this device.
                    transferAccountRequest.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
                    transferAccountRequest.setOld_custid(SPUtils.getAccountInnerId(MyApplication.context));
                    if (!countryNameStr.equals("中国")) {
                        transferAccountRequest.setMobile(countryCodeStr + edit_phone_number.getText().toString());
                    }
                    // Uses the same SendCodejz response type as the SMS call, and only errcode 0
                    // counts as success.
                    MyApplication.mibeeAPI.TransferAccount(transferAccountRequest, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                        @Override
                        public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getErrcode() == 0) {
                                //提交成功
                                //跳转到登录界面，并告知用户，主帐号转变成功

                                //关闭所有界面
                                List<Activity> activitiesByApplication = ActivityListUtil.getActivitiesByApplication(getApplication());
                                if (activitiesByApplication != null) {
                                    for (int i = 0; i < activitiesByApplication.size(); i++) {
                                        Activity activity = activitiesByApplication.get(i);
                                        if (activitiesByApplication != null) {
                                            if (!activity.equals(this)) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                }
                                Toast.makeText(MyApplication.context, mainAccountTransferSuccessful, Toast.LENGTH_LONG).show();
                                Log.e(TAG, "TransferAccountActivity");
                                Intent intent = new Intent(TransferAccountActivityjz.this, AccountLoginActivityjz.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Other error codes are only logged, so the user sees no message
                                // here; onFailure below does show the exception text.
                                Log.e("转移主账号失败", response.body().getErrmsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<SendCodejz> call, Throwable t) {
                            Toast.makeText(TransferAccountActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("转移主账号错误", String.valueOf(t.getMessage()));
                        }
                    });
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    /**
     * 跳转到国家码界面
     */
    private void gotoCountryCodeActivity() {
        // The result comes back through onActivityResult tagged with
        // countryCodeActivityRequestCode.
        Intent intent = new Intent(this, PickActivity.class);
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /**
     * 展示加载条
     */
    private void showLoadingDialog() {
        // The dialog is created lazily on first use and reused after that. Showing is skipped when
        // it is already visible, so repeated taps do not stack dialogs.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载条
     */
    private void cancelLoadingDialog() {
        // Does nothing when the dialog was never created or is already closed, so both callbacks
        // can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // countDownTimer is null if no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 处理国家码界面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with extras updates the selection, so a cancelled picker keeps the
        // previous country. The new pick is saved to SPUtils first, then setCountryName and
        // setCountryCode re-read it. A non-empty pick therefore ends up the same in the labels,
        // the fields and storage, and persists for later launches.
        if (requestCode == countryCodeActivityRequestCode) {//结果来自国家码界面
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constantsjz.countryName);
                    countryCodeStr = data.getStringExtra(Constantsjz.countryCode);
                    SPUtils.setSelectCountryName(this, countryNameStr);
                    SPUtils.setSelectCountryCode(this, countryCodeStr);
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
