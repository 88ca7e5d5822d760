/*
 * Lets a user set a new password after SMS verification, taking the phone number and code from the
 * launching intent. Each edit of the password field sends message 0 to a Handler, which restyles
 * the complete button, and shows or hides the clear button. Pressing complete with at least six
 * characters sends an UpdatePasswordRequest through Retrofit under a loading dialog. When the
 * server returns errcode 0, an UpdateOldPasswordEvent is posted on EventBus, and this activity's
 * own subscriber finishes it, so registration in onCreate must stay paired with unregistering in
 * onDestroy.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.entity.request.UpdatePasswordRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.UpdateOldPasswordEvent;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//通过验证码修改密码
public class UpdatePasswordBySmsCodeActivity extends BaseActiivty implements View.OnClickListener {

    View relativeLayout_back, new_password_edit_clear_parent, xian_shi_mi_ma_parent;
    EditText new_password_edit;
    TextView complete;
    ImageView xian_shi_mi_ma_image;
    /**
     * Created once in initDialog, and shown and hidden only through the null- and
     * isShowing-checked helpers below.
     */
    Dialog loadingDialog = null;
    /**
     * Filled from intent extras in getData and read when the request is built.
     */
    String phoneNumber = null, smsCode = null, countryCodeStr = null;
    private String minimumLengthOfTheNewPasswordIs6, oldPasswordCannotBeEmpty;
    private String updatePasswordSuccessful, updatePasswordFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_by_sms_code_activity);
        // Registering here lets receiveUpdateOldPasswordEvent close this screen after the event it
        // posts itself on success.
        EventBus.getDefault().register(this);
        initView();
        iniListener();
        initDialog();
        initXianShiMiMaSelected();
        getData();
    }

    private void getData() {
        minimumLengthOfTheNewPasswordIs6 = MyApplication.context.getString(R.string.minimumLengthOfTheNewPasswordIs6);
        oldPasswordCannotBeEmpty = MyApplication.context.getString(R.string.oldPasswordCannotBeEmpty);
        updatePasswordSuccessful = MyApplication.context.getString(R.string.updatePasswordSuccessful);
        updatePasswordFailed = MyApplication.context.getString(R.string.updatePasswordFailed);
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
        smsCode = getIntent().getStringExtra("SmsCode");
        countryCodeStr = getIntent().getStringExtra(Constants.countryCode);
    }


    private void initXianShiMiMaSelected() {
        // The selected state is the one that onClick maps to HideReturnsTransformationMethod
        // (plain text), so the next tap on the toggle masks the password.
        xian_shi_mi_ma_image.setSelected(true);
    }

    private void initDialog() {
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    private void iniListener() {
        relativeLayout_back.setOnClickListener(this);
        new_password_edit_clear_parent.setOnClickListener(this);
        xian_shi_mi_ma_parent.setOnClickListener(this);
        new_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sent on every edit, including clearing, so the button style always follows the
                // current length.
                handler.sendEmptyMessage(0);
                // The clear button is visible only while the field holds at least one character.
                if (s != null) {
                    String edit = s.toString();
                    if (edit != null && edit.length() > 0) {
                        new_password_edit_clear_parent.setVisibility(View.VISIBLE);
                    } else {
                        new_password_edit_clear_parent.setVisibility(View.GONE);
                    }
                } else {
                    new_password_edit_clear_parent.setVisibility(View.GONE);
                }
            }
        });
        complete.setOnClickListener(this);
    }

    /**
     * Created during construction on the main thread without an explicit Looper, so messages are
     * handled on the main thread where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The active style is applied from the first character, although the click handler
                // still requires six; "abc" looks enabled but gives the minimum-length toast.
                if (getNewPaswordLength() > 0) {
                    complete.setBackgroundResource(R.drawable.change_phone_number_pressed_shape);
                } else {
                    complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                }
            }
        }
    };

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        new_password_edit = findViewById(R.id.new_password_edit);
        new_password_edit_clear_parent = findViewById(R.id.new_password_edit_clear_parent);
        complete = findViewById(R.id.complete);
        xian_shi_mi_ma_parent = findViewById(R.id.xian_shi_mi_ma_parent);
        xian_shi_mi_ma_image = findViewById(R.id.xian_shi_mi_ma_image);
    }

    //获取新密码输入框长度
    public int getNewPaswordLength() {
        // Returns 0 when the view or its text is missing, so callers treat that as an empty field.
        if (new_password_edit != null) {
            Editable editable = new_password_edit.getText();
            if (editable != null) {
                return editable.toString().length();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.new_password_edit_clear_parent:
                new_password_edit.setText("");
                break;
            case R.id.xian_shi_mi_ma_parent:
                // Flips both the icon state and the field's transformation together, keeping them
                // in step.
                if (xian_shi_mi_ma_image.isSelected()) {
                    xian_shi_mi_ma_image.setSelected(false);
                    new_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    xian_shi_mi_ma_image.setSelected(true);
                    new_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.complete:
                // The length check counts characters as typed: "abc12" (5) shows the toast,
                // "abc123" (6) sends the request.
                if (getNewPaswordLength() >= 6) {
                    updateOldPassword();
                } else {
                    Toast.makeText(UpdatePasswordBySmsCodeActivity.this, minimumLengthOfTheNewPasswordIs6, Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    //取消进度条
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //显示进度条
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    //更新密码
    public void updateOldPassword() {
        showLoadingDialog();
        // The mobile starts as the bare phone number from the intent.
        UpdatePasswordRequest.Customer customer = new UpdatePasswordRequest.Customer(phoneNumber, new_password_edit.getText().toString());
        String savecountryCode = SPUtils.getCountryCode(this);
        // For any stored country code other than "86" the code is prefixed, so code "44" with
        // number N is sent as "44N"; with "86" the bare number is kept.
        if(!savecountryCode.equals("86")) {
            customer.setMobile(savecountryCode + phoneNumber);
        }
        // The SMS code from the previous screen authorises the change, and the stored token is
        // sent with the call.
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(String.valueOf(smsCode), customer);
        Call<SendCode> sendCodeCall = MyApplication.mibeeAPI.UpdatePasword(updatePasswordRequest, SPUtils.getToken(UpdatePasswordBySmsCodeActivity.this));
        sendCodeCall.enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // The dialog is dismissed first in both callbacks so it never stays up after the
                // call ends, whatever the outcome.
                dismissLoadingDialog();
                if (response != null) {
                    if (response.body() != null) {
                        // Only errcode 0 counts as success; any other code shows the server's
                        // errmsg, and appending "" turns a null message into the text "null"
                        // rather than throwing.
                        if (response.body().getErrcode() == 0) {
                            Toast.makeText(UpdatePasswordBySmsCodeActivity.this, updatePasswordSuccessful, Toast.LENGTH_SHORT).show();
                            // The event carries the password text as it is when the response
                            // arrives; this activity's subscriber finishes it, and other
                            // subscribers may use the value.
                            EventBus.getDefault().post(new UpdateOldPasswordEvent(new_password_edit.getText().toString()));
                        } else {
                            Toast.makeText(UpdatePasswordBySmsCodeActivity.this, response.body().getErrmsg() + "", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A missing body and a missing response both fall back to the generic
                        // failure text.
                        Toast.makeText(UpdatePasswordBySmsCodeActivity.this, updatePasswordFailed, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UpdatePasswordBySmsCodeActivity.this, updatePasswordFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                // Transport failures are reported through NetUtils from the throwable, not through
                // the failure text used above.
                NetUtils.netReqEerrotToast(t);
            }
        });
    }

    //接受更新密码成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateOldPasswordEvent(UpdateOldPasswordEvent updateOldPasswordEvent) {
        // Any non-null event finishes the screen, whichever subscriber the event was meant for.
        if (updateOldPasswordEvent != null) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so a finished activity no
        // longer receives events.
        EventBus.getDefault().unregister(this);
    }


}
