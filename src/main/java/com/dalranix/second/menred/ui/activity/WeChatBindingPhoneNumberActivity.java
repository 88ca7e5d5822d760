/*
 * Collects a phone number with a selectable country code and asks the account service, through
 * MyApplication.mibeeAPI, whether an account exists for it. If the account is found, it opens
 * InputSmsCodeActivity with the WeChatAccountOpenId and WeChatAccountUnionId extras it received,
 * plus the number and the account's inner id; if not, it offers RegisteredActivity. onCreate must
 * find the views before it attaches listeners, and must load strings before it builds the toast
 * and applies the saved country, because each step reads fields set by an earlier one. mHandler
 * debounces text edits and also carries error text to the alert dialog. A
 * WeChatBindingPhoneNumberSuccessfulEvent posted on EventBus closes the screen.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.QueryAccountRequest;
import com.dalranix.second.menred.entity.response.UserInfo;
import com.dalranix.second.menred.event.WeChatBindingPhoneNumberSuccessfulEvent;
import com.dalranix.second.menred.ui.activity.CountryCodeActivity;
import com.dalranix.second.menred.util.AlertDialogUtils;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeChatBindingPhoneNumberActivity extends BaseActiivty implements View.OnClickListener {
    private String TAG = "WeChatBindingPhoneNumberActivity";
    View relativeLayout_back;
    EditText edit_text_phone_number;
    View password_edit_clear_parent;
    TextView send_sms_code_text;

    /**
     * Message code for "typing has paused"; code 2, used by sendQueryUserInfoErrorMessage, carries
     * an error string to the alert dialog.
     */
    private int EDIT_OK = 1;
    /**
     * Runs on the thread that created the activity, so both branches can touch views and dialogs
     * safely even when a message is posted from a network callback.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The send button turns blue only when the field holds at least one character, and
            // gray when it is empty, for example after clearPhoneNumber.
            if (EDIT_OK == msg.what) {
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                String phoneNumber = edit_text_phone_number.getText().toString();
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    send_sms_code_text.setBackgroundResource(R.mipmap.ic_blue_background);
                } else {
                    send_sms_code_text.setBackgroundResource(R.mipmap.ic_gray_background);
                }
            }else if (msg.what == 2){
                String mMessage = (String) msg.obj;
                showAlertDialog(mMessage);
            }
        }
    };

    /**
     * Posted with a delay on each keystroke; only the last posting survives, because each
     * keystroke removes the earlier one.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };
    /**
     * Localized messages read once in initData; the toast and the dialogs reuse them.
     */
    private String pleaseEnterYourPhoneNumberFirst;
    private String phoneNumberDoesNotExistPleaseRegisterFirst;
    private String unknownError;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.we_chat_bingding_phone_number_activity);
        // Registered here and unregistered in onDestroy; without the unregister, EventBus would
        // keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        iniDialog();
        initNoCustomerExistDialog();
        initData();
        initToast();
        setData();
    }

    /**
     * Must run after initData, which puts the resource defaults in countryNameStr and
     * countryCodeStr so a saved selection can replace them.
     */
    private void setData() {
        setCountryName();
        setCountryCode();
    }

    /**
     * A saved code wins over the default only when it is non-empty; for example, a saved "" leaves
     * the resource default in place.
     */
    private void setCountryCode() {
        String mCountryCodeStr = SPUtils.getSelectCountryCode(this);
        if (mCountryCodeStr != null && mCountryCodeStr.length() > 0) {
            countryCodeStr = mCountryCodeStr;
        }
        if (countryCodeStr != null) {
            countryCode.setText(countryCodeStr);
        }
    }

    private void setCountryName() {
        String mCountryName = SPUtils.getSelectCountryName(this);
        if (mCountryName != null && mCountryName.length() > 0) {
            countryNameStr = mCountryName;
        }
        if (countryNameStr != null) {
            countryName.setText(countryNameStr);
        }
    }

    /**
     * Built once in onCreate; showNoCustomerExistDialog fills in its message and button handler
     * each time it is shown.
     */
    private void initNoCustomerExistDialog() {
        noCustomerExistDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.alert_dialog_layout, null);
        noCustomerExistDialog.setContentView(view);
        Window window = noCustomerExistDialog.getWindow();
        // A transparent window background, so only the inflated alert layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    private void initData() {
        pleaseEnterYourPhoneNumberFirst = MyApplication.context.getString(R.string.pleaseEnterYourPhoneNumberFirst);
        phoneNumberDoesNotExistPleaseRegisterFirst = MyApplication.context.getString(R.string.phoneNumberDoesNotExistPleaseRegisterFirst);
        unknownError = MyApplication.context.getString(R.string.unknownError);
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);
        // These ids came from the screen that launched this one; they are forwarded to the next
        // screen unchanged and may be null if the extras were absent.
        weChatAccountOpenid = getIntent().getStringExtra("WeChatAccountOpenId");
        weChatAccountUnionId = getIntent().getStringExtra("WeChatAccountUnionId");
    }

    private void iniDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    /**
     * A single reused Toast, shown by sendSmsCode no more than once every 2000 ms.
     */
    private void initToast() {
        toast = Toast.makeText(this, pleaseEnterYourPhoneNumberFirst, Toast.LENGTH_SHORT);

    }

    /**
     * The views are found in initView, which must run first, or these calls would dereference null
     * fields.
     */
    private void initListener() {
        relativeLayout_back.setOnClickListener(this);
        password_edit_clear_parent.setOnClickListener(this);
        send_sms_code_text.setOnClickListener(this);
        countryParent.setOnClickListener(this);
        edit_text_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Example: keystrokes at 0 ms and 300 ms cause one runnable run at 1100 ms, so the
            // button color is updated once per pause.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //先去掉handler.postDelayed
                mHandler.removeCallbacks(mRunnable);
                //然后设置它的延迟时间，这里是800毫秒
                //延迟800毫秒执行，在此期间 edittext 再次发生改变就不会执行。
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        edit_text_phone_number = (EditText) findViewById(R.id.edit_text_phone_number);
        password_edit_clear_parent = findViewById(R.id.password_edit_clear_parent);
        send_sms_code_text = (TextView) findViewById(R.id.send_sms_code_text);
        countryParent = findViewById(R.id.countryParent);
        countryName = (TextView) findViewById(R.id.countryName);
        countryCode = (TextView) findViewById(R.id.countryCode);
    }

    TextView countryName;
    TextView countryCode;
    View countryParent;

    /**
     * Dispatches all four clickable views registered in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.password_edit_clear_parent:
                clearPhoneNumber();
                break;
            case R.id.send_sms_code_text:
                sendSmsCode();
                break;
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
        }
    }

    /**
     * Request code matched in onActivityResult to recognize the country picker's result.
     */
    private int countryCodeActivityRequestCode = 2;

    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    /**
     * With an empty field, the toast is shown; otherwise the number is looked up. No format check
     * is done here.
     */
    private void sendSmsCode() {
        String phoneNumber = this.edit_text_phone_number.getText().toString();
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            // Throttle: a tap at 0 ms shows the toast, a tap at 1500 ms does nothing, and a tap at
            // 2100 ms shows it again.
            if (System.currentTimeMillis() - showToastTime > 2000) {
                showToastTime = System.currentTimeMillis();
                toast.show();
            }
        } else {
            queryUserInfo(phoneNumber);
        }
    }

    private String weChatAccountOpenid = null;
    private String weChatAccountUnionId = null;

    /**
     * Shows the loading dialog, sends the lookup asynchronously, and branches on errcode when the
     * reply arrives.
     */
    private void queryUserInfo(String phoneNumber) {
        showLoadingDialog();
        QueryAccountRequest.CcBean mCcBean = new QueryAccountRequest.CcBean(phoneNumber);
        // For any code other than "86", the mobile field is the code followed by the number, for
        // example "44" and "7700" give "447700"; for "86", the bare number passed to CcBean is
        // kept.
        if (!countryCodeStr.equals("86")) {
            mCcBean.setMobile(countryCodeStr + phoneNumber);
        }
        QueryAccountRequest mQueryAccountRequest = new QueryAccountRequest(mCcBean);

        // The stored token is sent with the request; the callback cancels the loading dialog on
        // both success and failure.
        MyApplication.mibeeAPI.QueryUserInfo(mQueryAccountRequest, SPUtils.getToken(this)).enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                cancelLoadingDialog();
                if (response != null) {
                    UserInfo mUserInfo = response.body();
                    // An empty body shows the generic unknownError message directly, not through
                    // mHandler.
                    if (mUserInfo == null) {
                        showAlertDialog(unknownError);
                    }
                    if (mUserInfo != null) {
                        int errcode = mUserInfo.getErrcode();
                        // errcode 0 means an account was returned; it is continued only if the
                        // first msgbody entry has an inner id.
                        if (errcode == 0) {
                            Intent mIntent = new Intent(WeChatBindingPhoneNumberActivity.this, InputSmsCodeActivity.class);
                            mIntent.putExtra("WeChatAccountOpenId", weChatAccountOpenid);
                            mIntent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                            mIntent.putExtra("PhoneNumber", phoneNumber);
                            if (mUserInfo != null) {
                                List<UserInfo.MsgbodyBean> msgbody = mUserInfo.getMsgbody();
                                // A missing list, entry or inner id is reported as an error
                                // through mHandler, using the server's errmsg when it is a String.
                                if (msgbody != null && msgbody.size() > 0) {
                                    UserInfo.MsgbodyBean mMsgbodyBean = msgbody.get(0);
                                    if (mMsgbodyBean != null) {
                                        String innerid = mMsgbodyBean.getInnerid();
                                        if (innerid != null) {
                                            mIntent.putExtra("AccountInnerId", innerid);
                                        } else {
                                            sendQueryUserInfoErrorMessage(mUserInfo);
                                        }
                                    } else {
                                        sendQueryUserInfoErrorMessage(mUserInfo);
                                    }
                                } else {
                                    sendQueryUserInfoErrorMessage(mUserInfo);
                                }
                            }
                            // The extra is present only when an inner id was found, so in any
                            // error branch above no screen is started.
                            if (mIntent.hasExtra("AccountInnerId")) {
                                startActivity(mIntent);
                            }
                        } else if (errcode == -1) {
                            showNoCustomerExistDialog(phoneNumberDoesNotExistPleaseRegisterFirst);
                        } else {
                            Object errmsg = mUserInfo.getErrmsg();
                            if (errmsg != null) {
                                String s = errmsg.toString();
                                // The phrase is matched with non-breaking spaces between its
                                // words, so text with ordinary spaces does not match.
                                if (s.contains("no\u00a0customer\u00a0exist")){
                                    showNoCustomerExistDialog(phoneNumberDoesNotExistPleaseRegisterFirst);
                                }else {
                                    sendQueryUserInfoErrorMessage(mUserInfo);
                                }
                            } else {
                                sendQueryUserInfoErrorMessage(mUserInfo);
                            }
                        }
                    }
                }
            }

            // Network or conversion failures go to NetUtils for a toast instead of to the alert
            // dialog.
            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                cancelLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    /**
     * Passes the message through mHandler with what = 2, so the alert is shown from the handler's
     * thread.
     */
    private void sendQueryUserInfoErrorMessage(UserInfo mUserInfo) {
        Object errmsg = mUserInfo.getErrmsg();
        String mErrorMessage = unknownError;
        // A non-String errmsg, including null, is replaced by the localized unknownError text.
        if (errmsg instanceof String) {
            mErrorMessage = (String) errmsg;
        }
        Message mMessage = new Message();
        mMessage.what = 2;
        mMessage.obj = mErrorMessage;
        mHandler.sendMessage(mMessage);
    }

    /**
     * Time of the last toast, in milliseconds; 0 makes the first empty-field tap always show it.
     */
    long showToastTime = 0;
    Toast toast = null;

    /**
     * Setting empty text fires the TextWatcher, so the debounced runnable later turns the button
     * gray.
     */
    private void clearPhoneNumber() {
        if (edit_text_phone_number != null) {
            edit_text_phone_number.setText("");
        }
    }

    private Dialog loadingDialog = null;
    private Dialog alertDialog = null;
    private Dialog noCustomerExistDialog = null;

    /**
     * Recreates the dialog if it is null, and shows it only if it is not already visible, so
     * repeated taps do not stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (loadingDialog != null) {
            // isDestroyed exists from API 17 on; on older versions this method shows nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()
                ) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            }
        }
    }

    private void cancelLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    private void showAlertDialog(String mMessage) {
        if (alertDialog == null) {
            alertDialog = AlertDialogUtils.getDialog(this);
        }
        if (alertDialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()
                ) {
                    if (!alertDialog.isShowing()) {
                        // The text is updated only when the dialog is hidden; a message arriving
                        // while one is shown is dropped.
                        TextView message = (TextView) alertDialog.findViewById(R.id.message);
                        if (message != null) {
                            message.setText(mMessage);
                        }
                        alertDialog.show();
                    }
                }
            }
        }
    }


    /**
     * Called from onDestroy so that a visible alert does not outlive the activity.
     */
    private void cancelAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        }
    }

    /**
     * Unlike the other show methods, this one does not recreate the dialog when it is null; it
     * relies on initNoCustomerExistDialog having run.
     */
    private void showNoCustomerExistDialog(String mMessage) {
        if (noCustomerExistDialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()
                ) {
                    if (!noCustomerExistDialog.isShowing()) {
                        TextView message = (TextView) noCustomerExistDialog.findViewById(R.id.message);
                        if (message != null) {
                            message.setText(mMessage);
                        }
                        // A new confirm listener replaces any old one each time the dialog is
                        // shown; it forwards only the union id, together with a fixed
                        // register_activity_type value.
                        noCustomerExistDialog.findViewById(R.id.TextMakeSure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noCustomerExistDialog.dismiss();
                                Intent mIntent = new Intent(WeChatBindingPhoneNumberActivity.this, RegisteredActivity.class);
                                mIntent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                                mIntent.putExtra("register_activity_type", "register_account");
                                startActivity(mIntent);
                                // Closes this screen so that Back from registration does not
                                // return to it.
                                finish();
                            }
                        });
                        noCustomerExistDialog.show();
                    }
                }
            }
        }
    }

    private void cancelNoCustomerExistDialog() {
        if (noCustomerExistDialog != null) {
            if (noCustomerExistDialog.isShowing()) {
                noCustomerExistDialog.cancel();
            }
        }
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWeChatBindingPhoneNumberSuccessfulEvent(WeChatBindingPhoneNumberSuccessfulEvent mWeChatBindingPhoneNumberSuccessfulEvent) {
        finish();
    }

    /**
     * Unregisters from EventBus, closes all three dialogs and clears pending handler work, so no
     * debounce or error message runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelAlertDialog();
        cancelLoadingDialog();
        cancelNoCustomerExistDialog();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Seeded from resources in initData and replaced by a saved or a newly picked country;
     * queryUserInfo reads countryCodeStr.
     */
    private String countryNameStr = null;
    private String countryCodeStr = null;

    /**
     * Only a RESULT_OK reply with data from the country picker is handled; a cancelled pick keeps
     * the current country.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == countryCodeActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    countryNameStr = data.getStringExtra(Constants.countryName);
                    countryCodeStr = data.getStringExtra(Constants.countryCode);
                    // The choice is persisted first, so that setCountryName and setCountryCode,
                    // which read SPUtils, show the new values.
                    SPUtils.setSelectCountryName(this, countryNameStr);
                    SPUtils.setSelectCountryCode(this, countryCodeStr);
                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
