/*
 * Adds an emergency contact phone number for a lock user after the number has been checked with an
 * SMS code. onCreate reads the device id and lock user from the Intent, then shows the chosen
 * country, which comes from SPUtils or defaults to China. The country picker result updates both
 * the saved choice and the labels. "Send" asks the server for a code and locks the button for a
 * 60-second countdown. "Save" posts the number, the 6-digit code and the user id; on success it
 * posts AddEmergencyConstantSuccessfulEventjz and closes. Both requests add the country code to
 * the number unless the selected country is China.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.doorlock.AddEmergenContactjz;
import com.mitanex.wy.entityjz.doorlock.LockUserjz;
import com.mitanex.wy.entityjz.request.SendVerificationCodeRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.AddEmergencyConstantSuccessfulEventjz;
import com.mitanex.wy.eventjz.RabbitMQReceiveMessageEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.netty.MibeeErrorPacket;
import com.mitanex.wy.netty.MibeeMessagePacket;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TianJiaJinJiLianXiRenActivityjz extends LockBaseActivity implements View.OnClickListener{

    private TextView countryName;
    private TextView countryCode;
    private View countryParent;

    private TextView text_get_verification_code;
    private EditText editext_mobile,editext_yan_zheng_ma;
    private TextView text_save;
    private View view_back;
    private LockUserjz.MsgbodyBean msgbodyBean;
    /**
     * Filled in initData from the comma-separated mobiles of the lock user passed in.
     */
    private List<String> mobileList = new ArrayList<>();
    private String [] mobileArray ;
    private String TAG = "TianJiaJinJiLianXiRenActivity";
    private Dialog loadingDialog = null;
    /**
     * Created again on each successful code request and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private String second;

    private String getTheVerificationCode;

    /**
     * The trimmed number as typed, without a country prefix, carried in the success event.
     */
    private String addedMobile;

    /**
     * Comes from the "DeviceID" extra, or -1 when it is missing, and is sent as the device id of
     * the new contact.
     */
    int mDeviceID;

    private String phoneNumberCannotBeEmpty;
    private String verificationCodeCannotBeEmpty;
    private String addEmergencyContactFailed ;
    /**
     * Request code used to start PickActivity; onActivityResult matches on it.
     */
    private int countryCodeActivityRequestCode = 1;
    /**
     * Both country fields start as the localized China defaults from initData. A saved selection
     * or a picker result can replace them, and the prefix rule in both requests depends on them.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // MyContextWrapper.wrap.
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
        setData();
    }

    @Override
    protected void initView() {
        text_get_verification_code = (TextView) findViewById(R.id.text_get_verification_code);
        editext_mobile = (EditText) findViewById(R.id.editext_mobile);
        editext_yan_zheng_ma = (EditText) findViewById(R.id.editext_yan_zheng_ma);
        text_save = (TextView) findViewById(R.id.text_save);
        view_back = (View) findViewById(R.id.view_back);
        countryParent = findViewById(R.id.countryParent);
        countryName = findViewById(R.id.countryName);
        countryCode = findViewById(R.id.countryCode);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRabbitMQMessageEvent(RabbitMQReceiveMessageEventjz event) {
        super.receiveRabbitMQMessageEvent(event);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_emergency_contact;
    }
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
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

        Intent sendIntent = getIntent();
        mDeviceID = sendIntent.getIntExtra("DeviceID", -1);
        // The "lockuser" extra must be present, because getMobile is called on it without a null
        // check.
        msgbodyBean = (LockUserjz.MsgbodyBean)sendIntent.getSerializableExtra("lockuser");
        String mobileString = msgbodyBean.getMobile();
        if (mobileString!=null&&mobileString.length()>0){

            // For example, "a,b" gives two entries. String.split drops trailing empty strings, but
            // an empty field in the middle, as in "a,,b", is kept as "".
            mobileArray = mobileString.split(",");
            if (mobileArray!=null && mobileArray.length>0){
                for (int i = 0; i < mobileArray.length; i++) {
                    if (mobileArray [i] !=null){
                        mobileList.add(mobileArray[i]);
                    }
                }
            }
        }
    }

    private void setData(){
        setCountryName();
        setCountryCode();
    }
    /**
     * A non-empty saved code replaces the current one; when nothing is saved, the default or
     * picker value stays on the label.
     */
    private void setCountryCode(){

        String selectCountryCode = SPUtils.getSelectCountryCode(this);
        if (selectCountryCode!=null&&selectCountryCode.length()>0){
            countryCodeStr=selectCountryCode;
        }
        if (countryCodeStr!=null){
            countryCode.setText(countryCodeStr);
        }
    }
    private void setCountryName(){

        String selectCountryName = SPUtils.getSelectCountryName(this);
        if (selectCountryName!=null&&selectCountryName.length()>0){
            countryNameStr=selectCountryName;
        }
        if (countryNameStr!=null){
            countryName.setText(countryNameStr);
        }
    }
    @Override
    protected void initDialog() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_get_verification_code:
                // The loading dialog is shown before the request and cancelled in both callbacks.
                showLoadingDialog();
                SendVerificationCodeRequestjz sendVerificationCodeRequest = new SendVerificationCodeRequestjz(editext_mobile.getText().toString(),"YOUR_APP_ID");
                // The country counts as domestic only if its name matches the literal "中国" or the
                // localized China string. Otherwise the request is flagged as international and
                // the mobile becomes countryCodeStr plus the trimmed number. The domestic path
                // sends the text exactly as typed, through the constructor.
                if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))){
                    sendVerificationCodeRequest.setInternational(1);
                    sendVerificationCodeRequest.setMobile(countryCodeStr +editext_mobile.getText().toString().trim());
                }
                MyApplication.mibeeAPI.SendVerificationCode(sendVerificationCodeRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                    @Override
                    public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                        cancelLoadingDialog();
                        if (response.body()==null){
                            return;
                        }
                        if (response.body().getErrcode()==0){
                            // 60000 ms in steps of 1000 ms. Each tick shows the whole seconds left
                            // followed by the localized unit and keeps the button disabled, and
                            // onFinish restores the send label and enables it.
                            countDownTimer = new CountDownTimer(60000,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    text_get_verification_code.setText(millisUntilFinished/1000+second);
                                    text_get_verification_code.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {

                                    text_get_verification_code.setText(getTheVerificationCode);
                                    text_get_verification_code.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        }else if (response.body().getErrcode()==-2){
                            Log.e(TAG,"--发送验证码失败--"+ gson.toJson(response.body()));
                        } else {

                            Toast.makeText(MyApplication.context, response.body().getErrmsg(), Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<SendCodejz> call, Throwable t) {

                        cancelLoadingDialog();
                    }
                });
                break;
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            case R.id.text_save:
                // A number made only of spaces counts as empty.
                if (editext_mobile.getText().toString().trim().length()==0||editext_mobile.getText()==null){
                    Toast.makeText(this, phoneNumberCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editext_yan_zheng_ma.getText().toString().trim().length()==0||editext_yan_zheng_ma.getText()==null){
                    Toast.makeText(this, verificationCodeCannotBeEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code must be exactly 6 characters after trimming, and a lock user must be
                // present. Otherwise nothing is sent and the user gets no message.
                if (editext_yan_zheng_ma.getText().toString().trim().length()==6){
                    if (msgbodyBean != null){

                        int userId = msgbodyBean.getUserid();
                        addedMobile = editext_mobile.getText().toString().trim();
                        addEmergencyContanct(editext_yan_zheng_ma.getText().toString().trim(),userId);
                    }
                }
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }
    private void gotoCountryCodeActivity() {
        startActivityForResult(new Intent(TianJiaJinJiLianXiRenActivityjz.this, PickActivity.class),countryCodeActivityRequestCode);
    }
    /**
     * Builds the request from the project id, the device id from the Intent, the mobile (prefixed
     * by the same country rule as the code request), the user id, type 1 and the SMS code.
     */
    private void addEmergencyContanct(String smscode,int userId){
        AddEmergenContactjz addEmergenContact = new AddEmergenContactjz();
        addEmergenContact.setProejctid(SPUtils.getProjectId(MyApplication.context));
        addEmergenContact.setDeviceid(mDeviceID);
        if (!countryNameStr.equals("中国") && !countryNameStr.equals(MyApplication.context.getString(R.string.china))){
            addEmergenContact.setMobile(countryCodeStr +editext_mobile.getText().toString().trim());
        }else {
            addEmergenContact.setMobile(editext_mobile.getText().toString().trim());
        }
        addEmergenContact.setUserid(userId);
        addEmergenContact.setType(1);
        addEmergenContact.setSmscode(smscode);
        Log.e("--添加门锁用户紧急联系人--",addEmergenContact.toString());
        MyApplication.mibeeAPI.AddJinJiLianXiRen(addEmergenContact,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                // Only a non-null body with error code 0 counts as success. The event carries the
                // unprefixed number to any subscriber before the screen closes.
                if (response.body()!=null && response.body().getErrcode()==0){
                    AddEmergencyConstantSuccessfulEventjz addEmergencyConstantSuccessfulEvent = new AddEmergencyConstantSuccessfulEventjz(response.body().getErrcode(),response.body().getErrmsg(),addedMobile);
                    EventBus.getDefault().post(addEmergencyConstantSuccessfulEvent);
                    finish();
                }else {
                    Toast.makeText(TianJiaJinJiLianXiRenActivityjz.this, addEmergencyContactFailed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // A network failure shows the throwable's message in a long toast.
                Toast.makeText(TianJiaJinJiLianXiRenActivityjz.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 显示加载中Dialog
     */
    private void showLoadingDialog() {
        // The dialog is created on the first call and reused after that, and show is skipped if it
        // is already visible.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载中Dialog
     */
    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onConnSuccessListener() {

    }

    @Override
    public void onConnFailListener() {

    }

    @Override
    public void onHostLoginListener(boolean isSuccess, MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onTransLoginSuccessListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onDownloadMessageListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onMessageResponseListener(MibeeMessagePacket msgPacket) {

    }

    @Override
    public void onErrorResponseListener(MibeeErrorPacket errPacket) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Saves the picked name and code through SPUtils before refreshing the labels.
        // setCountryName and setCountryCode read the values back, so later visits to this screen
        // start with the same country.
        if(requestCode ==countryCodeActivityRequestCode){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constantsjz.countryName);
                    countryCodeStr = data.getStringExtra(Constantsjz.countryCode);
                    SPUtils.setSelectCountryName(this,countryNameStr);
                    SPUtils.setSelectCountryCode(this,countryCodeStr);
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
