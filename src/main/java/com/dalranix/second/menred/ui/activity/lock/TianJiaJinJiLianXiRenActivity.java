/*
 * Adds an emergency contact phone number to a door lock user after SMS verification. On creation
 * the device id and lock user come from the intent, and the country name and code default to China
 * and are then replaced by any saved selection. The user first requests a code, which shows a
 * loading dialog and, on errcode 0, starts a 60-second countdown that disables the button. Saving
 * needs a non-empty number and a six-character code. It then sends the project id, device id, user
 * id, mobile (with the country code prepended when it is not "86") and the code. On success it
 * posts AddEmergencyConstantSuccessfulEvent carrying the entered number and closes. The country is
 * chosen in CountryCodeActivity, and its result is saved to preferences and shown on screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.doorlock.AddEmergenContact;
import com.dalranix.second.menred.entity.doorlock.LockUser;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.AddEmergencyConstantSuccessfulEvent;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MibeeErrorPacket;
import com.dalranix.second.menred.netty.MibeeMessagePacket;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 添加紧急联系人界面
 */
public class TianJiaJinJiLianXiRenActivity extends LockBaseActivity implements View.OnClickListener {

    private TextView text_get_verification_code;
    private EditText editext_mobile;
    private EditText editext_yan_zheng_ma;
    private TextView text_save;
    private View view_back;
    private List<String> mobileList = new ArrayList<>();
    private LockUser.MsgbodyBean msgbodyBean;
    private String[] mobileArray;
    private String TAG = "TianJiaJinJiLianXiRenActivity";
    private String addedMobile;//本次添加的紧急联系人手机
    int mDeviceID;
    private Dialog loadingDialog = null;
    private CountDownTimer countDownTimer;
    private View countryParent;
    private TextView countryName;
    private TextView countryCode;
    private String second;
    private String getTheVerificationCode;
    private String phoneNumberCannotBeEmpty;
    private String verificationCodeCannotBeEmpty;
    private String addEmergencyContactFailed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MyContextWrapper before the activity uses it, so the
        // resources and strings loaded later come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
        initListener();
        initData();
        initDialog();
        // Must run after initData, which sets the China defaults; setData then overrides them only
        // when a non-empty saved selection exists.
        setData();
    }

    /**
     * 设置国家名，国家代码
     */
    private void setData() {
        setCountryName();
        setCountryCode();
    }

    private void setCountryCode() {
        String selectedCountryCode = SPUtils.getSelectCountryCode(this);
        if (selectedCountryCode != null && selectedCountryCode.length() > 0) {
            // An empty or missing saved code keeps the current countryCodeStr, which by now is the
            // China default from initData.
            countryCodeStr = selectedCountryCode;
        }
        if (countryCodeStr != null) {
            countryCode.setText(countryCodeStr);
        }
    }

    private void setCountryName() {
        String selectedCountryName = SPUtils.getSelectCountryName(this);
        if (selectedCountryName != null && selectedCountryName.length() > 0) {
            countryNameStr = selectedCountryName;
        }
        if (countryNameStr != null) {
            countryName.setText(countryNameStr);
        }
    }

    @Override
    protected void initView() {
        text_get_verification_code = (TextView) findViewById(R.id.text_get_verification_code);
        editext_mobile = (EditText) findViewById(R.id.editext_mobile);
        editext_yan_zheng_ma = (EditText) findViewById(R.id.editext_yan_zheng_ma);
        text_save = (TextView) findViewById(R.id.text_save);
        view_back = findViewById(R.id.view_back);
        //国家代码
        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks do not keep updating the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initListener() {
        text_get_verification_code.setOnClickListener(this);
        text_save.setOnClickListener(this);
        view_back.setOnClickListener(this);
        countryParent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        second = MyApplication.context.getString(R.string.second);
        getTheVerificationCode = MyApplication.context.getString(R.string.send);
        phoneNumberCannotBeEmpty = MyApplication.context.getString(R.string.phoneNumberCannotBeEmpty);
        verificationCodeCannotBeEmpty = MyApplication.context.getString(R.string.verificationCodeCannotBeEmpty);
        addEmergencyContactFailed = MyApplication.context.getString(R.string.addFailed);
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
        Intent intent = getIntent();
        // Defaults to -1 when the intent has no "DeviceID" extra; that value is then sent as
        // deviceid.
        mDeviceID = intent.getIntExtra("DeviceID", -1);
        // The "lockuser" extra is required: getMobile is called on it on the next line, and its
        // userid is sent when saving.
        msgbodyBean = (LockUser.MsgbodyBean) intent.getSerializableExtra("lockuser");
        String mobile = msgbodyBean.getMobile();
        if (mobile != null && mobile.length() > 0) {
            // Existing contacts arrive as one comma-separated string; "a,b" becomes the two
            // entries a and b in mobileList.
            mobileArray = mobile.split(",");
            if (mobileArray != null && mobileArray.length > 0) {
                for (int i = 0; i < mobileArray.length; i++) {
                    if (mobileArray[i] != null)
                        mobileList.add(mobileArray[i]);
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_emergency_contact;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            case R.id.text_get_verification_code:
                showLoadingDialog();
                SendVerificationCodeRequest sendVerificationCodeRequest = new
                        SendVerificationCodeRequest(editext_mobile.getText().toString(), "YOUR_APP_ID");
                // "86" is treated as domestic and sends the number as typed. Any other code sets
                // international to 1 and prepends the code to the trimmed number, so code "44"
                // with "7700" sends "447700".
                if (!countryCodeStr.equals("86")) {
                    sendVerificationCodeRequest.setInternational(1);
                    sendVerificationCodeRequest.setMobile(countryCodeStr + editext_mobile.getText().toString().trim());
                }
                //获取短信验证码
                Call<SendCode> call = MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest, SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                        cancelLoadingDialog();
                        if (response.body() != null && response.body().getErrcode() == 0) {
                            // Counts down 60000 ms in 1000 ms ticks; each tick shows the whole
                            // seconds left plus the localized "second" text, for example "59" plus
                            // that text, and keeps the button disabled.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    String time = millisUntilFinished / 1000 + second;
                                    text_get_verification_code.setText(time);
                                    text_get_verification_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the button text goes back to the
                                    // send label and the button is enabled again, so another code
                                    // can be requested.
                                    text_get_verification_code.setText(getTheVerificationCode);
                                    text_get_verification_code.setEnabled(true);
                                }
                            }.start();
                        } else if (response.body() != null && response.body().getErrcode() == -2) {
                            Log.e(TAG, "--发送验证码失败--" + gson.toJson(response.body()));
                        } else {
                            // Other failures toast the server's errmsg, or the HTTP status message
                            // when there is no body.
                            Toast.makeText(MyApplication.context, response.body() != null ? response.body().getErrmsg() : response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        // A transport failure only dismisses the loading dialog; the button stays
                        // enabled and no countdown starts.
                        cancelLoadingDialog();
                    }
                });

                break;
            case R.id.text_save:
                // Both fields are checked as trimmed strings, so input of only spaces is rejected
                // with the matching toast.
                if (editext_mobile.getText().toString().trim().length() == 0 || editext_mobile.getText() == null) {
                    Toast.makeText(this, phoneNumberCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editext_yan_zheng_ma.getText().toString().trim().length() == 0 || editext_yan_zheng_ma.getText() == null) {
                    Toast.makeText(this, verificationCodeCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a code of exactly six characters after trimming goes on; any other length
                // does nothing and shows no message.
                if (editext_yan_zheng_ma.getText().toString().trim().length() == 6) {
                    //6位的验证码
                    if (msgbodyBean != null) {
                        int userid = msgbodyBean.getUserid();
                        // addedMobile keeps the number without the country prefix; this is the
                        // value carried by the success event.
                        addedMobile = editext_mobile.getText().toString().trim();
                        addEmergenContact(editext_yan_zheng_ma.getText().toString().trim(), userid);
                    }
                }
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    /**
     * 进入国家代码界面
     */
    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /**
     * 添加紧急联系人
     *
     * @param yanzhengma 验证码
     * @param userId     用户Id
     */
    private void addEmergenContact(String yanzhengma, int userId) {
        AddEmergenContact addEmergenContact = new AddEmergenContact();
        addEmergenContact.setProejctid(SPUtils.getProjectId(MyApplication.context));
        addEmergenContact.setDeviceid(mDeviceID);
        // Uses the same "86" rule as the code request, so the mobile saved matches the one the SMS
        // code was sent to.
        if (!countryCodeStr.equals("86")) {
            addEmergenContact.setMobile(countryCodeStr + editext_mobile.getText().toString().trim());
        } else {
            addEmergenContact.setMobile(editext_mobile.getText().toString().trim());
        }
        addEmergenContact.setUserid(userId);
        // type is always 1 for requests from this screen, and the SMS code goes in smscode for the
        // server to check.
        addEmergenContact.setType(1);
        addEmergenContact.setSmscode(yanzhengma);
        Log.e("--添加门锁用户紧急联系人--", addEmergenContact.toString());
        Call<SendCode> call = MyApplication.mibeeAPI.AddJinJiLianXiRen(addEmergenContact, SPUtils.getToken(MyApplication.context));
        call.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, retrofit2.Response<SendCode> response) {
                if (response.body() != null && response.body().getErrcode() == 0) {
                    // On errcode 0 the event carries the code, message and added number to
                    // EventBus subscribers, and then the screen closes.
                    AddEmergencyConstantSuccessfulEvent event = new AddEmergencyConstantSuccessfulEvent(response.body().getErrcode(), response.body().getErrmsg(), addedMobile);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    // Any non-zero errcode or empty body shows the generic add-failed toast and
                    // keeps the screen open for another try.
                    Toast.makeText(TianJiaJinJiLianXiRenActivity.this, addEmergencyContactFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * 如果加载框没有显示就显示加载框
     */
    private void showLoadingDialog() {
        // The dialog is created once and reused; a null from LoadingDialogUtils simply means no
        // dialog is shown.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 取消加载框
     */
    private void cancelLoadingDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEvent event) {
        super.receiveRabbitMQMessageEvent(event);
    }

    /**
     * Request code for CountryCodeActivity, matched in onActivityResult; this screen uses no other
     * request code.
     */
    private int countryCodeActivityRequestCode = 1;
    private String countryNameStr = null;
    private String countryCodeStr = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data updates the country. The new name and code are saved to
        // preferences and then reapplied through the setters, so later screens start with the same
        // selection.
        if (requestCode == countryCodeActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constants.countryName);
                    countryCodeStr = data.getStringExtra(Constants.countryCode);
                    SPUtils.setSelectCountryName(this, countryNameStr);
                    SPUtils.setSelectCountryCode(this, countryCodeStr);
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }

    @Override
    protected void initDialog() {

    }

    @Override
    public void onHostLoginListener(boolean b, MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket mibeeMessagePacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket mibeeErrorPacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket mibeeMessagePacket) {

    }
}
