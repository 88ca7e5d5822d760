/*
 * Changes the account password: the user enters the old and new password, and the complete button
 * sends both, passed through Tools.encodeByMD5, with the stored account inner id and token. Each
 * edit updates a clear button and sends message 0 to a Handler, which recolours the complete
 * button when both fields have text; the length rules are applied only on click. On success the
 * activity posts an UpdateOldPasswordEventjz carrying the plain new password. Since the activity
 * is itself registered with EventBus, it receives that event on the main thread and finishes.
 * Failures show the server message inline or as a toast, and the registration made in onCreate is
 * removed in onDestroy.
 */
package com.mitanex.wy.uijz.activity;

import android.app.Dialog;
import android.content.Intent;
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

import com.mitanex.wy.R;
import com.mitanex.wy.entityjz.UpdateOldPasswordRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.UpdateOldPasswordEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for back, both clear areas, the show-password toggle, complete and
 * forgot-password, dispatching by view id.
 */
public class UpdatePasswordActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * 提示
     * 新密码的长度至少6位
     * 旧密码不能为空
     * 修改密码失败
     */
    private String minimumLengthOfTheNewPasswordIs6;
    /**
     * Loaded once in getData from MyApplication.context and used by the toasts in onClick and
     * updateOldPassword.
     */
    private String oldPasswordCannotBeEmpty;
    private String updatePasswordFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_activity);
        // Registered before any click can start a request, so the success event posted by
        // updateOldPassword reaches receiveUpdateOldPasswordEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // initView must come before the listener, dialog and selection setup, which all use the
        // bound views. getData runs last, but the strings it loads are only read on later clicks.
        initView();
        iniListener();
        initDialog();
        initXianShiMiMaSelected();
        getData();
    }

    /**
     * 获取数据
     */
    String phoneNumber;

    private void getData() {
        minimumLengthOfTheNewPasswordIs6 = MyApplication.context.getString(R.string.minimumLengthOfTheNewPasswordIs6);
        oldPasswordCannotBeEmpty = MyApplication.context.getString(R.string.oldPasswordCannotBeEmpty);
        updatePasswordFailed = MyApplication.context.getString(R.string.updatePasswordFailed);

        // This is null when the caller passed no PhoneNumber extra, and it is only forwarded to
        // SmsCodeVerifyActivityjz.
        phoneNumber = getIntent().getStringExtra("PhoneNumber");
    }

    /**
     * 默认展示密码
     */
    private void initXianShiMiMaSelected() {
        // Only the icon state is set here. The onClick toggle reads it, so the first tap switches
        // both fields to PasswordTransformationMethod masking.
        xian_shi_mi_ma_image.setSelected(true);
    }

    /**
     * 实例化Dialog
     */
    private void initDialog() {
        // Created once here, so showLoadingDialog and dismissLoadingDialog only guard against null
        // and against a repeated show or dismiss.
        loadingDialog = LoadingDialogUtils.getDialog(this);
    }

    /**
     * 初始化监听
     */
    private void iniListener() {
        relativeLayout_back.setOnClickListener(this);
        old_password_edit_clear_parent.setOnClickListener(this);
        new_password_edit_clear_parent.setOnClickListener(this);
        xian_shi_mi_ma_parent.setOnClickListener(this);

        old_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts the recheck at once on every change, with no delay, then shows the clear
                // button only while the field has at least one character. A setText("") from the
                // clear button also lands here and hides it again.
                handler.sendEmptyMessage(0);

                if (s != null) {
                    String string = s.toString();
                    if (string != null && string.length() > 0) {
                        old_password_edit_clear_parent.setVisibility(View.VISIBLE);
                    } else {
                        old_password_edit_clear_parent.setVisibility(View.GONE);
                    }
                } else {
                    old_password_edit_clear_parent.setVisibility(View.GONE);
                }
            }
        });
        new_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Handles the new password field and its clear button the same way as the old
                // password field.
                handler.sendEmptyMessage(0);

                if (s != null) {
                    String string = s.toString();
                    if (string != null && string.length() > 0) {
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
        forgot_password_parent.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    View relativeLayout_back;//返回
    EditText old_password_edit;//旧密码编辑框
    View old_password_edit_clear_parent;//清空旧密码编辑框父布局
    View error_message_parent;//错误信息父布局
    TextView error_message_text;//错误信息内容
    EditText new_password_edit;//新密码编辑框
    View new_password_edit_clear_parent;//清空新密码编辑框父布局
    TextView complete;//完成按钮
    View xian_shi_mi_ma_parent;//显示密码父布局
    ImageView xian_shi_mi_ma_image;//显示密码图片
    View forgot_password_parent;//忘记密码父布局

    /**
     * Must run before iniListener and initXianShiMiMaSelected, which dereference these fields.
     */
    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        old_password_edit = (EditText)findViewById(R.id.old_password_edit);
        old_password_edit_clear_parent = findViewById(R.id.old_password_edit_clear_parent);
        error_message_parent = findViewById(R.id.error_message_parent);
        error_message_text = (TextView)findViewById(R.id.error_message_text);
        new_password_edit = (EditText)findViewById(R.id.new_password_edit);
        new_password_edit_clear_parent = findViewById(R.id.new_password_edit_clear_parent);
        complete = (TextView)findViewById(R.id.complete);
        xian_shi_mi_ma_parent = findViewById(R.id.xian_shi_mi_ma_parent);
        xian_shi_mi_ma_image = (ImageView)findViewById(R.id.xian_shi_mi_ma_image);
        forgot_password_parent = findViewById(R.id.forgot_password_parent);
    }

    /**
     * 获取旧密码长度
     * @return int
     */
    public int getOldPaswordLength() {
        // Returns 0 when the view or its text is missing, so the Handler and onClick can compare
        // lengths without their own null checks.
        if (old_password_edit != null) {
            Editable text = old_password_edit.getText();
            if (text != null) {
                return text.toString().length();
            }
        }
        return 0;
    }

    /**
     * 获取新密码长度
     * @return int
     */
    public int getNewPaswordLength() {
        // Applies the same rules as getOldPaswordLength to the new password field.
        if (new_password_edit != null) {
            Editable text = new_password_edit.getText();
            if (text != null) {
                return text.toString().length();
            }
        }
        return 0;
    }

    /**
     * 根据密码长度更新完成按钮背景
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is bound to the main looper because it is created with the activity.
            // Message 0 sets the pressed shape only when both fields are non-empty, so old "abc"
            // with an empty new field stays unpressed; the 6-character minimum is not reflected
            // here.
            if (msg.what == 0) {
                int oldPaswordLength = getOldPaswordLength();
                int newPaswordLength = getNewPaswordLength();
                if (oldPaswordLength > 0) {
                    if (newPaswordLength > 0) {
                        complete.setBackgroundResource(R.drawable.change_phone_number_pressed_shape);
                    } else {
                        complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                    }
                } else {
                    complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                }

            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                //返回
                finish();
                break;
            case R.id.old_password_edit_clear_parent:
                //清空旧密码
                old_password_edit.setText("");
                break;
            case R.id.new_password_edit_clear_parent:
                //清空新密码
                new_password_edit.setText("");
                break;
            case R.id.xian_shi_mi_ma_parent:
                //显示密码
                if (xian_shi_mi_ma_image.isSelected()) {
                    xian_shi_mi_ma_image.setSelected(false);
                    //隐藏
                    new_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    old_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    xian_shi_mi_ma_image.setSelected(true);
                    //显示
                    new_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    old_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.complete:
                //完成
                int oldPaswordLength = getOldPaswordLength();
                int newPaswordLength = getNewPaswordLength();
                if (oldPaswordLength > 0) {
                    if (newPaswordLength >= 6) {
                        updateOldPassword();
                    } else {
                        Toast.makeText(UpdatePasswordActivityjz.this, minimumLengthOfTheNewPasswordIs6, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UpdatePasswordActivityjz.this, oldPasswordCannotBeEmpty, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.forgot_password_parent:
                //忘记密码
                startActivity(new Intent(UpdatePasswordActivityjz.this, SmsCodeVerifyActivityjz.class).putExtra("PhoneNumber", phoneNumber));
                break;
        }
    }


    /**
     * 用于修改密码的加载条
     */
    Dialog loadingDialog = null;

    /**
     * 关闭加载条
     */
    public void dismissLoadingDialog() {
        // Does nothing if the dialog is absent or already hidden, so both callbacks can call it
        // unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 弹出加载条
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 修改密码
     */
    public void updateOldPassword() {
        showLoadingDialog();
        // The inner id and token are read from SPUtils for the current device account. The texts
        // are final so that the callback can use newPassword when posting the event.
        String accountInnerId = SPUtils.getAccountInnerId(this);
        final String oldPasswordString = old_password_edit.getText().toString();
        final String newPassword = new_password_edit.getText().toString();

        UpdateOldPasswordRequestjz updateOldPasswordRequest = new UpdateOldPasswordRequestjz();
        updateOldPasswordRequest.setInnerid(accountInnerId);
        // Both passwords go through Tools.encodeByMD5 before being placed in the request; the
        // plain newPassword is kept only for the event.
        updateOldPasswordRequest.setOldpassword(Tools.encodeByMD5(oldPasswordString));
        updateOldPasswordRequest.setNewpassword(Tools.encodeByMD5(newPassword));
        MyApplication.mibeeAPI.updateOldPassword(updateOldPasswordRequest, SPUtils.getToken(this)).enqueue(new Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                if (response != null) {
                    if (response.body() != null) {
                        // errcode 0 shows the server's errmsg as a toast and posts the event that
                        // closes this screen. A nonzero code shows errmsg in the inline error area
                        // instead, and a missing response or body falls back to the
                        // updatePasswordFailed toast. Appending an empty string turns a null
                        // errmsg into the text "null" rather than failing.
                        if (response.body().getErrcode() == 0) {
                            Toast.makeText(UpdatePasswordActivityjz.this, response.body().getErrmsg() + "", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new UpdateOldPasswordEventjz(newPassword));
                        } else {
                            error_message_text.setText(response.body().getErrmsg() + "");
                            error_message_parent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(UpdatePasswordActivityjz.this, updatePasswordFailed, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UpdatePasswordActivityjz.this, updatePasswordFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                // The dialog is closed before the toast, and a null throwable produces no message.
                dismissLoadingDialog();
                if (t != null) {
                    Toast.makeText(UpdatePasswordActivityjz.this, t.getMessage() + "", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so finish can be called directly. Any non-null event closes
     * the screen, whichever code posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateOldPasswordEvent(UpdateOldPasswordEventjz updateOldPasswordEvent) {
        if (updateOldPasswordEvent != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so no further events reach
        // this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
