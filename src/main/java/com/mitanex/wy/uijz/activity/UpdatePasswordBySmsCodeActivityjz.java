/*
 * Lets the user set a new login password after SMS verification. The phone number, SMS code and
 * country calling prefix arrive as Intent extras, and the new password is typed into a single
 * field. Each edit queues a Handler message that restyles the complete button, and a watcher shows
 * or hides the clear control; a toggle swaps between masked and plain text. Tapping complete with
 * at least six characters sends an UpdatePasswordRequestjz through Retrofit behind a loading
 * dialog. On errcode 0 an UpdateOldPasswordEventjz is posted on EventBus, and this activity's own
 * subscriber finishes the screen; the registration made in onCreate is released in onDestroy.
 */
package com.mitanex.wy.uijz.activity;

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

import com.mitanex.wy.R;
import com.mitanex.wy.contactjz.Constantsjz;
import com.mitanex.wy.entityjz.request.UpdatePasswordRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.eventjz.UpdateOldPasswordEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.utiljz.LoadingDialogUtils;
import com.mitanex.wy.utiljz.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * **********************************
 * @Description: 短信验证码修改登陆密码界面
 * **********************************
 */
public class UpdatePasswordBySmsCodeActivityjz extends BaseActiivtyjz implements View.OnClickListener {

    /**
     * Views bound in initView; they must be assigned before iniListener runs, since the listener
     * setup dereferences each one.
     */
    View  relativeLayout_back;
    EditText new_password_edit;
    View new_password_edit_clear_parent;
    TextView complete;
    View xian_shi_mi_ma_parent;
    ImageView xian_shi_mi_ma_image;

    Dialog loadingDialog = null;      //加载窗口
    //手机号码
    String phoneNumber = null;
    /**
     * Filled from the launching Intent in getData; getStringExtra gives null for any extra that is
     * absent.
     */
    String smsCode = null;
    String countryCodeStr = null;


    /**
     * Localised messages read once in getData from the application context, then reused by the
     * toasts.
     */
    private String minimumLengthOfTheNewPasswordIs6;
    private String oldPasswordCannotBeEmpty;
    private String updatePasswordSuccessful;
    private String updatePasswordFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_by_sms_code_activity);
        // Registered first so the success event posted from updateOldPassword reaches
        // receiveUpdateOldPasswordEvent.
        EventBus.getDefault().register(this);
        // initView must precede iniListener and initXianShiMiMaSelected, which use the bound
        // views.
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
        countryCodeStr = getIntent().getStringExtra(Constantsjz.countryCode);
    }

    private void initXianShiMiMaSelected() {
        // Starts the toggle selected, which onClick treats as the plain-text state, so the first
        // tap switches to masked.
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
                // Every edit queues a what-0 message, so the button restyle runs after this
                // callback returns and reads the updated length.
                handler.sendEmptyMessage(0);
                // The clear control is visible only while the field holds at least one character;
                // empty or null text hides it.
                if(s!=null){
                    String text = s.toString();
                    if(text!=null && text.length()>0){
                        new_password_edit_clear_parent.setVisibility(View.VISIBLE);
                    }else{
                        new_password_edit_clear_parent.setVisibility(View.GONE);
                    }
                }else{
                    new_password_edit_clear_parent.setVisibility(View.GONE);
                }

            }
        });
        complete.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        new_password_edit = (EditText) findViewById(R.id.new_password_edit);
        new_password_edit_clear_parent = findViewById(R.id.new_password_edit_clear_parent);
        complete = (TextView) findViewById(R.id.complete);
        xian_shi_mi_ma_parent = findViewById(R.id.xian_shi_mi_ma_parent);
        xian_shi_mi_ma_image = (ImageView) findViewById(R.id.xian_shi_mi_ma_image);
    }

    /**
     * Returns the field's character count, or 0 if the field is unbound or has no text. Both the
     * six-character check and the button styling use it.
     */
    public int getNewPaswordLength() {
        if (new_password_edit != null) {
            Editable txt = new_password_edit.getText();
            if (txt != null) {
                return txt.toString().length();
            }
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_password_edit_clear_parent:
                new_password_edit.setText("");
                break;
            case R.id.complete:
                int newPasswordLength = getNewPaswordLength();
                // Six is the minimum: five characters only show the length toast and send nothing,
                // while six or more start the request.
                if (newPasswordLength >= 6) {
                    updateOldPassword();
                } else {
                    Toast.makeText(this, minimumLengthOfTheNewPasswordIs6, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.xian_shi_mi_ma_parent:
                // Selected means plain text is showing; each tap flips the selection and installs
                // the matching transformation method.
                if (xian_shi_mi_ma_image.isSelected()) {
                    //密文显示密码
                    xian_shi_mi_ma_image.setSelected(false);
                    PasswordTransformationMethod passwordMethod = PasswordTransformationMethod.getInstance();
                    new_password_edit.setTransformationMethod(passwordMethod);
                } else {
                    //明文显示密码
                    xian_shi_mi_ma_image.setSelected(true);
                    HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
                    new_password_edit.setTransformationMethod(hideMethod);
                }
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    //取消加载提示
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //显示加载提示
    public void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    //修改密码
    public void updateOldPassword() {
        // The dialog stays up until onResponse or onFailure dismisses it.
        showLoadingDialog();
        // The mobile number starts as the bare number from the Intent, and the password is the raw
        // field text.
        UpdatePasswordRequestjz.Customer customer = new UpdatePasswordRequestjz.Customer(phoneNumber, new_password_edit.getText().toString());
        // The calling prefix is prepended only when the saved country name is not 中国. For example,
        // prefix 852 and number 91234567 become 85291234567.
        if(!SPUtils.getCountryName(this).equals("中国")){
            //非中国地区手机号前加国家区号
            String  customerPhone =countryCodeStr+phoneNumber;
            customer.setMobile(customerPhone);
        }
        UpdatePasswordRequestjz request = new UpdatePasswordRequestjz(String.valueOf(smsCode), customer);
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, so the toasts and dialog calls below run on the UI thread.
        MyApplication.mibeeAPI.UpdatePasword(request, SPUtils.getToken(this)).enqueue(new retrofit2.Callback<SendCodejz>() {
            @Override
            public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                dismissLoadingDialog();
                if (response != null) {
                    SendCodejz body = response.body();
                    if (body != null) {
                        // errcode 0 is the only success value; any other code shows the server's
                        // errmsg instead.
                        if (body.getErrcode() == 0) {
                            //修改密码成功
                            Toast.makeText(UpdatePasswordBySmsCodeActivityjz.this, updatePasswordSuccessful, Toast.LENGTH_SHORT).show();
                            //发送修改密码事件，收到后关闭界面
                            EventBus.getDefault().post(new UpdateOldPasswordEventjz(new_password_edit.getText().toString()));
                        } else {
                            // Concatenating with an empty string makes a null errmsg appear as the
                            // text null.
                            Toast.makeText(UpdatePasswordBySmsCodeActivityjz.this, ""+body.getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //修改密码失败
                        Toast.makeText(UpdatePasswordBySmsCodeActivityjz.this, updatePasswordFailed, Toast.LENGTH_LONG).show();
                    }
                } else {
                    //修改密码失败
                    Toast.makeText(UpdatePasswordBySmsCodeActivityjz.this, updatePasswordFailed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCodejz> call, Throwable t) {
                dismissLoadingDialog();
                // With a null throwable, the dialog is dismissed and no message is shown.
                if (t != null) {
                    Toast.makeText(UpdatePasswordBySmsCodeActivityjz.this, ""+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateOldPasswordEvent(UpdateOldPasswordEventjz event) {
        // Delivered on the main thread because of ThreadMode.MAIN. Any non-null event of this type
        // finishes the screen, including the one this activity posts itself.
        if (event != null) {
            //关闭当前的activity
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created in a field initializer, so this Handler binds to the thread that constructs the
     * activity; handleMessage therefore runs on the UI thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int newPasswordLength = getNewPaswordLength();
                // Any non-empty text gets the pressed style, even below six characters, so the
                // style alone does not mean the length check will pass.
                if (newPasswordLength > 0) {
                    complete.setBackgroundResource(R.drawable.change_phone_number_pressed_shape);
                } else {
                    complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                }
            }

        }
    };
}
