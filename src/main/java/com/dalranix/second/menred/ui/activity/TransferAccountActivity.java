/*
 * Lets a signed-in user move the main account to another phone number: the user picks a dialing
 * code, asks for an SMS code, then submits the number and code. The country name and code start
 * from string resources in initData, are overridden by values saved through SPUtils in setData,
 * and are replaced and saved again when CountryCodeActivity returns a result. Typing in either
 * field restarts an 800 ms delay through mHandler that recolors the submit button. A successful
 * send starts a 60 second countdown kept in countDownTimer, which onDestroy cancels. A successful
 * transfer finishes the other listed activities and opens AccountLoginActivity.
 */
package com.dalranix.second.menred.ui.activity;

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
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.TransferAccountRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 转移主账号
 */
public class TransferAccountActivity extends BaseActiivty implements View.OnClickListener{
    private String TAG="TransferAccountActivity";
    TextView submit,send_sms_code;
    EditText edit_phone_number,edit_sms_code;
    View relativeLayout_back;
    /**
     * Loaded once in initData and reused for the success toast and the countdown label.
     */
    private String mainAccountTransferSuccessful;
    private String second;
    String phone_number,sms_code;
    private Gson gson= new Gson();
    private Dialog loadingDialog=null;
    /**
     * Set only after a successful code request; stays null until then, which is why onDestroy
     * checks it.
     */
    private CountDownTimer countDownTimer;
    View countryParent;
    TextView countryName,countryCode;
    /**
     * Passed to startActivityForResult and compared again in onActivityResult to recognise the
     * country picker's reply.
     */
    private int countryCodeActivityRequestCode=1;
    /**
     * Hold the current selection; initData fills them with defaults, and saved or picked values
     * replace them later.
     */
    private String countryNameStr=null;
    private String countryCodeStr=null;
    @Override
    protected void onDestroy() {
        // Stops the ticking timer so it no longer writes to send_sms_code or re-enables it after
        // the screen is gone.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_account);
        // Order matters: views must be found before listeners attach to them, and initData must
        // set the defaults before setData lets the saved values override them.
        initView();
        initListener();
        initData();
        setData();
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    private void setCountryCode() {
        // A saved non-empty code wins; otherwise the current value stays, e.g. nothing saved keeps
        // the chinaCode default from initData.
        String code=SPUtils.getSelectCountryCode(this);
        if(code!=null && code.length()>0){
            countryCodeStr=code;
        }
        if(countryCodeStr!=null)countryCode.setText(countryCodeStr);
    }

    private void setCountryName() {
        String name=SPUtils.getSelectCountryName(this);
        if(name!=null && name.length()>0) {
            countryNameStr=name;
        }
        if(countryNameStr!=null)countryName.setText(countryNameStr);
    }

    private void initView() {
        submit=(TextView) findViewById(R.id.submit);
        send_sms_code=(TextView) findViewById(R.id.send_sms_code);
        edit_phone_number=(EditText) findViewById(R.id.edit_phone_number);
        edit_sms_code=(EditText) findViewById(R.id.edit_sms_code);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        countryParent=findViewById(R.id.countryParent);
        countryName=(TextView)findViewById(R.id.countryName);
        countryCode=(TextView)findViewById(R.id.countryCode);
    }

    private void initListener() {
        countryParent.setOnClickListener(this);
        send_sms_code.setOnClickListener(this);
        submit.setOnClickListener(this);
        relativeLayout_back.setOnClickListener(this);
        // Each change cancels the pending mRunnable and posts it again, so the button check runs
        // only once 800 ms after the last keystroke. Typing five characters 100 ms apart gives one
        // check.
        edit_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });
        // Shares the same mRunnable as the phone field, so edits in either field reset one common
        // delay.
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });

    }
    private Runnable mRunnable= new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };
    private int EDIT_OK=1;
    /**
     * Only the button background changes here; the submit click does not read this state and
     * checks the SMS code itself.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(EDIT_OK==msg.what){
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                phone_number=edit_phone_number.getText().toString();
                sms_code=edit_sms_code.getText().toString();
                // Blue needs both fields non-empty, e.g. a phone number with an empty code stays
                // gray.
                if(phone_number!=null&&phone_number.length()>0 && sms_code!=null && sms_code.length()>0){
                    submit.setBackgroundResource(R.mipmap.ic_blue_background);
                }else{
                    submit.setBackgroundResource(R.mipmap.ic_gray_background);
                }
            }
        }
    };
    private void initData() {
        mainAccountTransferSuccessful=MyApplication.context.getString(R.string.mainAccountTransferSuccessful);
        second=MyApplication.context.getString(R.string.second);
        countryNameStr=MyApplication.context.getString(R.string.china);
        countryCodeStr=MyApplication.context.getString(R.string.chinaCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            case R.id.submit:
                // Only the trimmed SMS code must be non-empty here; the phone field is sent as
                // typed.
                if(edit_sms_code.getText().toString().trim().length()>0){
                    TransferAccountRequest request=new TransferAccountRequest();
                    request.setMobile(edit_phone_number.getText().toString());
                    request.setSmscode(edit_sms_code.getText().toString());
                    request.setSrcaddress(SPUtils.getHostGuid(MyApplication.context));
                    request.setOld_custid(SPUtils.getAccountInnerId(MyApplication.context));
                    // Any code other than "86" is joined in front of the number, e.g. code "44"
                    // and phone "7700" send mobile "447700".
                    if(!countryCodeStr.equals("86")){
                        request.setMobile(countryCodeStr+edit_phone_number.getText().toString());
                    }
                    Call<SendCode> sendCodeCall=MyApplication.mibeeAPI.TransferAccount(request,SPUtils.getToken(MyApplication.context));
                    sendCodeCall.enqueue(new Callback<SendCode>() {
                        @Override
                        public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                            // A body with errcode 0 counts as success; anything else, including a
                            // missing body, goes to the error branch.
                            if(response.body()!=null&&response.body().getErrcode()==0){
                                List<Activity> activities = ActivityListUtil.getActivitiesByApplication(getApplication());
                                if (activities != null) {
                                    for (int i = 0; i < activities.size(); i++) {
                                        Activity activity = activities.get(i);
                                        // This activity is skipped so it can still start the login
                                        // screen before finishing itself.
                                        if(activities != null && !activity.equals(TransferAccountActivity.this)) {
                                            activity.finish();
                                        }
                                    }
                                }
                                Toast.makeText(MyApplication.context,mainAccountTransferSuccessful,Toast.LENGTH_LONG).show();
                                Log.e(TAG, "TransferAccountActivity" );
                                Intent intent = new Intent(TransferAccountActivity.this,AccountLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                // Without a body, the HTTP status message is logged and shown
                                // instead of errmsg.
                                Log.e("转移主账号失败",response.body()!=null?response.body().getErrmsg():response.message());
                                Toast.makeText(MyApplication.context,response.body()!=null?response.body().getErrmsg():response.message(),Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<SendCode> call, Throwable t) {
                            NetUtils.netReqEerrotToast(t);
                            Log.e("转移主账号错误",String.valueOf(t.getMessage()));
                        }
                    });

                }
                break;
            case R.id.send_sms_code:
                // The dialog is cancelled in both callbacks, so it closes on a server reply and on
                // a network failure alike.
                showLoadingDialog();
                SendVerificationCodeRequest sendVerificationCodeRequest=new SendVerificationCodeRequest(edit_phone_number.getText().toString(),"YOUR_APP_ID");
                // A non-"86" code marks the request as international and prefixes the trimmed
                // number; without that, the constructor keeps the untrimmed number.
                if(!countryCodeStr.equals("86")){
                    sendVerificationCodeRequest.setInternational(1);
                    sendVerificationCodeRequest.setMobile(countryCodeStr+edit_phone_number.getText().toString().trim());
                }
                Call<SendCode> call=MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest,SPUtils.getToken(MyApplication.context));
                call.enqueue(new Callback<SendCode>() {
                    @Override
                    public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                        cancelLoadingDialog();
                        if(response.body()!=null&&response.body().getErrcode()==0){
                            // Saves when the code was sent, in milliseconds since the epoch.
                            SPUtils.setLoginActivityReceiveVerificationCodeTime(MyApplication.context,System.currentTimeMillis());
                            // Counts 60000 ms in 1000 ms steps; the label uses integer seconds,
                            // e.g. 59987 ms left shows "59" followed by the second string. The
                            // button stays disabled until onFinish restores the send text.
                            countDownTimer = new CountDownTimer(60 * 1000,1000){
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    send_sms_code.setText(millisUntilFinished/1000+second);
                                    send_sms_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    send_sms_code.setText(R.string.send);
                                    send_sms_code.setEnabled(true);
                                }
                            }.start();
                        }else if(response.body()!=null&&response.body().getErrcode()==-2){
                            Log.e(TAG,"--发送验证码失败--"+gson.toJson(response.body()));
                            Toast.makeText(MyApplication.context,response.body().getErrmsg(),Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(MyApplication.context,response.body()!=null?response.body().getErrmsg():response.message(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCode> call, Throwable t) {
                        cancelLoadingDialog();
                        NetUtils.netReqEerrotToast(t);

                    }
                });
                break;
            case R.id.relativeLayout_back:
            finish();
            break;
        }
    }
    private void gotoCountryCodeActivity(){
        Intent intent=new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent,countryCodeActivityRequestCode);
    }
    /**
     * The dialog is built on first use and then reused; it is shown only if it is not already
     * visible.
     */
    private void showLoadingDialog(){
        if(loadingDialog==null){
            loadingDialog= LoadingDialogUtils.getDialog(this);
        }
        if(loadingDialog!=null&&!loadingDialog.isShowing() ){
            loadingDialog.show();
        }
    }
    private void cancelLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing() ){
            loadingDialog.cancel();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to the picker's request, with RESULT_OK and data, is used. Both values are
        // saved first, so setCountryName and setCountryCode, which read the saved values back,
        // show the new choice.
        if(requestCode==countryCodeActivityRequestCode && resultCode==RESULT_OK && data!=null){
            countryNameStr=data.getStringExtra(Constants.countryName);
            countryCodeStr=data.getStringExtra(Constants.countryCode);
            SPUtils.setSelectCountryName(this,countryNameStr);
            SPUtils.setSelectCountryCode(this,countryCodeStr);
            setCountryName();
            setCountryCode();
        }
    }
}
