/*
 * Lets a user who arrives with an open id and a union id in the launching intent enter a phone
 * number and pick a country code, then looks the account up on the server and acts on the reply.
 * onCreate sets up the views, listeners, dialogs, defaults and saved country selection, in that
 * order. Typing is debounced through mHandler to recolor the send button, and tapping that button
 * calls queryUserInfo. A known account with an inner id opens InputSmsCodeActivityjz, an unknown
 * one shows a dialog leading to RegisteredActivityjz, and other errors reach the alert dialog
 * through mHandler. The activity finishes itself when a binding-success event arrives on the event
 * bus.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.request.QueryAccountRequestjz;
import com.mitanex.wy.entityjz.response.UserInfojz;
import com.mitanex.wy.eventjz.WeChatBindingPhoneNumberSuccessfulEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.selectcountryjz.PickActivity;
import com.mitanex.wy.utiljz.AlertDialogUtils;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeChatBindingPhoneNumberActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    private String TAG = "WeChatBindingPhoneNumberActivity";
    View relativeLayout_back;
    EditText edit_text_phone_number;
    View password_edit_clear_parent;
    TextView send_sms_code_text;
    TextView countryName;
    TextView countryCode;
    View countryParent;

    /**
     * Message code that mRunnable posts, which handleMessage treats as "typing stopped"; code 2
     * means "show an error text".
     */
    private int EDIT_OK = 1;
    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that creates the activity; messages posted from the network callback
     * and from sendQueryUserInfoErrorMessage are handled on that thread before any view is
     * touched.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                Log.e(TAG, "handleMessage() returned:输入完成 ");
                String text = edit_text_phone_number.getText().toString();
                // The button background is blue when the field holds at least one character and
                // gray when it is empty, for example right after clearPhoneNumber.
                if (null != text && text.length() > 0) {
                    send_sms_code_text.setBackgroundResource(R.mipmap.ic_blue_background);
                } else {
                    send_sms_code_text.setBackgroundResource(R.mipmap.ic_gray_background);
                }
            } else if (msg.what == 2) {
                //显示错误信息
                String errorMessage = (String) msg.obj;
                // msg.obj is the String set by sendQueryUserInfoErrorMessage, which is the only
                // sender of code 2 in this class.
                showAlertDialog(errorMessage);
            }
        }
    };
    /**
     * Posted with a delay on every text change, so only the post that survives removeCallbacks
     * triggers the recolor.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };
    private String pleaseEnterYourPhoneNumberFirst;
    private String phoneNumberDoesNotExistPleaseRegisterFirst;
    private Dialog loadingDialog = null;
    private Dialog alertDialog = null;
    private Dialog noCustomerExistDialog = null;
    /**
     * Both ids are read from the launching intent in initData and forwarded to the SMS screen;
     * only the union id is passed on to registration.
     */
    private String weChatAccountOpenid = null;
    private String weChatAccountUnionId = null;
    private String unknownError;
    /**
     * Matched in onActivityResult to pick out the country picker's result.
     */
    private int countryCodeActivityRequestCode = 2;
    private String countryNameStr = null;
    private String countryCodeStr = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.we_chat_bingding_phone_number_activity);
        // Registered here and unregistered in onDestroy, so
        // receiveWeChatBindingPhoneNumberSuccessfulEvent can close this screen while it exists.
        EventBus.getDefault().register(this);
        // initView must run before initListener and setData, because both dereference the found
        // views. initData must run before setData, so the default country name and code exist
        // before saved preferences may override them.
        initView();
        initListener();
        initToast();
        iniDialog();
        initNoCustomerExistDialog();//初始化没查询到该用户的Dialog
        initData();
        setData();//设置页面上的数据
    }

    private void setData() {
        setCountryName();
        setCountryCode();
    }

    private void setCountryCode() {
        // A non-empty saved code overrides the default set in initData; a null or empty one keeps
        // the current value, so the label still shows the default.
        String code = SPUtils.getSelectCountryCode(this);
        if (null != code && code.length() > 0) {
            countryCodeStr = code;
        }

        if (null != countryCodeStr) {
            countryCode.setText(countryCodeStr);
        }
    }

    private void setCountryName() {
        String name = SPUtils.getSelectCountryName(this);
        if (null != name && name.length() > 0) {
            countryNameStr = name;
        }

        if (null != countryNameStr) {
            countryName.setText(countryNameStr);
        }
    }

    /**
     * 初始化查询无此用户的Dialog
     */
    private void initNoCustomerExistDialog() {
        noCustomerExistDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.alert_dialog_layout, null);
        noCustomerExistDialog.setContentView(inflate);
        Window window = noCustomerExistDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));//背景透明
    }

    /**
     * 初始化数据
     */
    private void initData() {
        pleaseEnterYourPhoneNumberFirst = MyApplication.context.getString(R.string.pleaseEnterYourPhoneNumberFirst);
        phoneNumberDoesNotExistPleaseRegisterFirst = MyApplication.context.getString(R.string.phoneNumberDoesNotExistPleaseRegisterFirst);
        unknownError = MyApplication.context.getString(R.string.unknownError);

        // These defaults stay in use until setCountryName and setCountryCode replace them with a
        // saved or picked country.
        countryNameStr = MyApplication.context.getString(R.string.china);
        countryCodeStr = MyApplication.context.getString(R.string.chinaCode);

        Intent intent = getIntent();
        weChatAccountOpenid = intent.getStringExtra("WeChatAccountOpenId");
        weChatAccountUnionId = intent.getStringExtra("WeChatAccountUnionId");
    }

    /**
     * 初始化Dialog
     */
    private void iniDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
        alertDialog = AlertDialogUtils.getDialog(this);
    }

    /**
     * Holds the time the hint toast was last shown, which sendSmsCode uses to throttle it; the
     * starting value of zero lets the first tap show it.
     */
    long showToastTime = 0;
    Toast toast = null;

    /**
     * 初始化Toast
     */
    private void initToast() {
        // Built once here and reshown by sendSmsCode whenever the phone field is empty.
        toast = Toast.makeText(this, R.string.pleaseEnterYourPhoneNumberFirst, Toast.LENGTH_SHORT);
    }


    /**
     * 初始化监听器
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

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //延时更新按钮背景，输入停止800毫秒后才刷新
                mHandler.removeCallbacks(mRunnable);
                // Typing at 0, 300 and 600 ms cancels the first two posts, so the recolor runs
                // only once, at 1400 ms.
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);

        edit_text_phone_number = findViewById(R.id.edit_text_phone_number);
        password_edit_clear_parent = findViewById(R.id.password_edit_clear_parent);

        send_sms_code_text = findViewById(R.id.send_sms_code_text);
        countryParent = findViewById(R.id.countryParent);

        countryName = findViewById(R.id.countryName);
        countryCode = findViewById(R.id.countryCode);
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initListener; any other id does nothing.
        switch (v.getId()) {
            case R.id.countryParent:
                gotoCountryCodeActivity();
                break;
            case R.id.password_edit_clear_parent:
                clearPhoneNumber();
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.send_sms_code_text:
                sendSmsCode();
                break;
        }
    }

    private void gotoCountryCodeActivity() {
        Intent intent = new Intent(this, PickActivity.class);
        // The picker's reply comes back to onActivityResult under this request code.
        startActivityForResult(intent, countryCodeActivityRequestCode);
    }

    private void sendSmsCode() {
        String editable = edit_text_phone_number.getText().toString();
        // A non-empty number goes straight to the server lookup; an empty one only shows the
        // throttled hint toast.
        if (null != editable && editable.length() > 0) {
            queryUserInfo(editable);
            return;
        }
        // Example: if the toast was last shown at t=10000 ms, a tap at 11500 is ignored, while a
        // tap at 12100 shows it and resets the timer.
        if (System.currentTimeMillis() - showToastTime > 2000L) {//防止快速点击时，Toast连续显示，保证最后一次显示toast后间隔2秒再显示
            showToastTime = System.currentTimeMillis();
            toast.show();
        }
    }

    private void queryUserInfo(final String phoneNumber) {
        // The loading dialog is canceled at the start of both onResponse and onFailure.
        showLoadingDialog();
        QueryAccountRequestjz.CcBean ccBean = new QueryAccountRequestjz.CcBean(phoneNumber);
        // Unless the country name equals the literal compared here, the mobile sent is the code
        // prefixed directly to the number; for example, code "+44" and number "7700" give
        // "+447700". Otherwise the number stays as it was passed to the constructor.
        if (!countryNameStr.equals("中国")) {
            ccBean.setMobile(countryCodeStr + phoneNumber);
        }
        QueryAccountRequestjz queryAccountRequest = new QueryAccountRequestjz(ccBean);
        String token = SPUtils.getToken(this);
        // The stored token is sent with the request; the call runs asynchronously and reports back
        // through this callback.
        MyApplication.mibeeAPI.QueryUserInfo(queryAccountRequest, token).enqueue(new Callback<UserInfojz>() {
            @Override
            public void onResponse(Call<UserInfojz> call, Response<UserInfojz> response) {
                cancelLoadingDialog();
                if (null != response) {
                    UserInfojz userInfo = response.body();
                    if (null != userInfo) {
                        int errcode = userInfo.getErrcode();
                        //查询成功
                        if (errcode == 0) {
                            Intent intent = new Intent(WeChatBindingPhoneNumberActivityjz.this, InputSmsCodeActivityjz.class);
                            intent.putExtra("WeChatAccountOpenId", weChatAccountOpenid);
                            intent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                            intent.putExtra("PhoneNumber", phoneNumber);
                            //将账号的innerId传给下一个界面
                            if (null != userInfo) {
                                List<UserInfojz.MsgbodyBean> msgbody = userInfo.getMsgbody();
                                // Only the first msgbody entry is read, and its inner id is
                                // required to go on. A missing list, entry or id reports an error
                                // through mHandler instead of opening the next screen.
                                if (null != msgbody && msgbody.size() > 0) {
                                    UserInfojz.MsgbodyBean msgbodyBean = msgbody.get(0);
                                    if (null != msgbodyBean) {
                                        String innerid = msgbodyBean.getInnerid();
                                        if (null != innerid) {
                                            intent.putExtra("AccountInnerId", innerid);
                                        } else {
                                            sendQueryUserInfoErrorMessage(userInfo);
                                        }
                                    } else {
                                        sendQueryUserInfoErrorMessage(userInfo);
                                    }
                                } else {
                                    sendQueryUserInfoErrorMessage(userInfo);
                                }
                            }

                            // The intent is started only if the inner id was attached, so the
                            // error paths above leave the user on this screen.
                            if (intent.hasExtra("AccountInnerId")) {
                                startActivity(intent);
                            }
                        } else if (errcode == -1) {
                            //弹窗提示该手机号未注册
                            showNoCustomerExistDialog(phoneNumberDoesNotExistPleaseRegisterFirst);
                        } else {
                            // A code other than 0 or -1 is still treated as an unregistered number
                            // when errmsg contains the server text with non-breaking spaces; any
                            // other message goes to the generic alert.
                            Object errmsg = userInfo.getErrmsg();
                            if (null != errmsg) {
                                if (errmsg.toString().contains("no\u00a0customer\u00a0exist")) {
                                    //弹窗提示该手机号未注册
                                    showNoCustomerExistDialog(phoneNumberDoesNotExistPleaseRegisterFirst);
                                } else {
                                    sendQueryUserInfoErrorMessage(userInfo);
                                }
                            } else {
                                sendQueryUserInfoErrorMessage(userInfo);
                            }
                        }
                    } else {
                        // A reply without a body shows the generic unknown-error alert.
                        showAlertDialog(unknownError);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfojz> call, Throwable t) {
                cancelLoadingDialog();
                // A transport failure only shows the exception message as a toast; a null message
                // shows nothing.
                if (t != null) {
                    String message = t.getMessage();
                    if (null != message) {
                        Toast.makeText(WeChatBindingPhoneNumberActivityjz.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Takes the alert text from errmsg when it is a String and falls back to unknownError
     * otherwise. It posts the text as code 2, so handleMessage passes it to showAlertDialog on the
     * handler's thread.
     */
    private void sendQueryUserInfoErrorMessage(UserInfojz userInfo) {
        Object errmsg = userInfo.getErrmsg();
        String errorMesage = unknownError;
        if (errmsg instanceof String) {
            String errmsg1 = (String) errmsg;
            errorMesage = errmsg1;
        }
        //在弹窗中显示错误
        Message message = new Message();
        message.what = 2;
        message.obj = errorMesage;
        mHandler.sendMessage(message);
    }

    /**
     * 清空手机号
     */
    private void clearPhoneNumber() {
        if (null != edit_text_phone_number) {
            edit_text_phone_number.setText("");
        }
    }

    /**
     * 显示加载Dialog
     */
    private void showLoadingDialog() {
        // Rebuilt lazily if iniDialog did not produce one.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogUtils.getDialog(this);
        }
        if (null != loadingDialog) {
            // isDestroyed needs API 17, so on older versions this method shows nothing; the
            // destroyed check keeps a window from opening for a finished activity.
            if (android.os.Build.VERSION.SDK_INT >= 17) {//大于android4.2可以用这个
                if (!isDestroyed()) {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            }
        }
    }

    /**
     * 取消加载Dialog
     */
    private void cancelLoadingDialog() {
        if (null != loadingDialog) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    /**
     * 显示警告Dialog
     */
    private void showAlertDialog(@NotNull String errorMessage) {
        if (null == alertDialog) {
            alertDialog = AlertDialogUtils.getDialog(this);
        }
        if (null != alertDialog) {
            if (android.os.Build.VERSION.SDK_INT >= 17) {//大于android4.2可以用这个
                if (!isDestroyed()) {
                    // A dialog that is already on screen is left alone, so a second error that
                    // arrives while it is open is neither shown nor allowed to replace its text.
                    if (!alertDialog.isShowing()) {
                        TextView viewById = alertDialog.findViewById(R.id.message);
                        if (null != viewById) {
                            viewById.setText(errorMessage);
                        }
                        alertDialog.show();
                    }
                }
            }
        }
    }

    /**
     * 取消警告Dialog
     */
    private void cancelAlertDialog() {
        if (null != alertDialog) {
            if (alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        }
    }

    /**
     * 显示没有此人的Dialog
     */
    private void showNoCustomerExistDialog(@NotNull String noCustomerExist) {
        if (null != noCustomerExistDialog) {
            if (android.os.Build.VERSION.SDK_INT >= 17) {//大于android4.2可以用这个
                if (!isDestroyed()) {
                    if (!noCustomerExistDialog.isShowing()) {
                        TextView view2 = noCustomerExistDialog.findViewById(R.id.message);
                        if (null != view2) {
                            view2.setText(noCustomerExist);
                        }
                        View view1 = noCustomerExistDialog.findViewById(R.id.TextMakeSure);
                        // The listener is set again on each show. Confirming opens registration
                        // with the union id and a type flag, then finishes this screen so Back
                        // does not return here.
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noCustomerExistDialog.dismiss();

                                Intent intent = new Intent(WeChatBindingPhoneNumberActivityjz.this, RegisteredActivityjz.class);
                                intent.putExtra("WeChatAccountUnionId", weChatAccountUnionId);
                                intent.putExtra("register_activity_type", "register_account");
                                startActivity(intent);
                                finish();
                            }
                        });
                        noCustomerExistDialog.show();
                    }
                }
            }
        }
    }

    /**
     * 取消无此人的Dialog
     */
    private void cancelNoCustomerExistDialog() {
        if (null != noCustomerExistDialog) {
            if (noCustomerExistDialog.isShowing()) {
                noCustomerExistDialog.cancel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//当收到WeChatBindingPhoneNumberSuccessfulEventjz时，执行此方法
    public void receiveWeChatBindingPhoneNumberSuccessfulEvent(WeChatBindingPhoneNumberSuccessfulEventjz weChatBindingPhoneNumberSuccessfulEvent) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Any dialog still showing is canceled, so none outlives the destroyed activity.
        cancelAlertDialog();
        cancelLoadingDialog();
        cancelNoCustomerExistDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that carries data changes the country; a canceled pick keeps the
        // current selection.
        if (requestCode == countryCodeActivityRequestCode) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    String countryName = data.getStringExtra(Constantsjz.countryName);
                    countryNameStr = countryName;
                    String countryCode = data.getStringExtra(Constantsjz.countryCode);
                    countryCodeStr = countryCode;

                    // The pick is saved, so later launches restore it through setData; the labels
                    // are then refreshed through those same methods.
                    SPUtils.setSelectCountryName(this, countryName);
                    SPUtils.setSelectCountryCode(this, countryCode);

                    setCountryName();
                    setCountryCode();
                }
            }
        }
    }
}
