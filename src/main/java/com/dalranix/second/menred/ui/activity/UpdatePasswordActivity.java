/*
 * Lets the user change their password by typing the old and the new one. Each edit posts message 0
 * to handler, which colors the complete button by both lengths, and shows or hides that field's
 * clear button. Clicking complete needs a non-empty old password and a new one of at least 6
 * characters; updateOldPassword then sends MD5 hashes of both with the inner id and token. On
 * success it posts UpdateOldPasswordEvent, and this activity, registered with EventBus in onCreate
 * and unregistered in onDestroy, receives it on the main thread and finishes. One toggle switches
 * both fields between masked and plain text.
 */
package com.dalranix.second.menred.ui.activity;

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

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.UpdateOldPasswordRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.event.UpdateOldPasswordEvent;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.NetUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    EditText old_password_edit;
    View old_password_edit_clear_parent;
    View error_message_parent;
    TextView error_message_text;
    EditText new_password_edit;
    View new_password_edit_clear_parent;
    TextView complete;
    View xian_shi_mi_ma_parent;
    ImageView xian_shi_mi_ma_image;
    View forgot_password_parent;
    
    /**
     * Created in initDialog during onCreate, so showLoadingDialog and dismissLoadingDialog find it
     * ready.
     */
    Dialog loadingDialog = null;
    
    /**
     * Read from the launching intent's "PhoneNumber" extra and passed on unchanged to
     * SmsCodeVerifyActivity.
     */
    String phoneNumber;
    private String oldPasswordCannotBeEmpty;
    private String minimumLengthOfTheNewPasswordIs6;
    private String updatePasswordFailed;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_activity);

        // Registered first so the event posted after a successful update reaches
        // receiveUpdateOldPasswordEvent.
        EventBus.getDefault().register(this);
        
        initView();
        
        iniListener();
        
        initDialog();
        
        // Selected marks plain-text mode, so the first click on the toggle masks both fields.
        initXianShiMiMaSelected();
        
        getData();
    }

    private void getData() {
        oldPasswordCannotBeEmpty=MyApplication.context.getString(R.string.oldPasswordCannotBeEmpty);
        minimumLengthOfTheNewPasswordIs6=MyApplication.context.getString(R.string.minimumLengthOfTheNewPasswordIs6);
        updatePasswordFailed=MyApplication.context.getString(R.string.updatePasswordFailed);
        phoneNumber=getIntent().getStringExtra("PhoneNumber");
    }

    private void initXianShiMiMaSelected() {
         xian_shi_mi_ma_image.setSelected(true);
    }

    private void initDialog() {
        loadingDialog= LoadingDialogUtils.getDialog(this);
        
    }

    private void iniListener() {
        relativeLayout_back.setOnClickListener(this);
        old_password_edit_clear_parent.setOnClickListener(this);
        new_password_edit_clear_parent.setOnClickListener(this);
        xian_shi_mi_ma_parent.setOnClickListener(this);
        old_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button check is queued on every change, before the clear button's visibility
                // is updated.
                handler.sendEmptyMessage(0);
                if(editable!=null){
                    String string=editable.toString();
                    if(string!=null && string.length()>0){
                        old_password_edit_clear_parent.setVisibility(View.VISIBLE);
                    }else{
                        old_password_edit_clear_parent.setVisibility(View.GONE);
                    }
                }else{
                    old_password_edit_clear_parent.setVisibility(View.GONE);
                }
            }
        });
        new_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.sendEmptyMessage(0);
                if(editable!=null){
                    String string=editable.toString();
                    if(string!=null && string.length()>0){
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
        forgot_password_parent.setOnClickListener(this);
    }

    private void initView() {
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        old_password_edit=(EditText) findViewById(R.id.old_password_edit);
        old_password_edit_clear_parent=findViewById(R.id.old_password_edit_clear_parent);
        error_message_parent=findViewById(R.id.error_message_parent);
        error_message_text=(TextView) findViewById(R.id.error_message_text);
        new_password_edit=(EditText) findViewById(R.id.new_password_edit);
        new_password_edit_clear_parent=findViewById(R.id.new_password_edit_clear_parent);
        complete=(TextView) findViewById(R.id.complete);
        xian_shi_mi_ma_parent=findViewById(R.id.xian_shi_mi_ma_parent);
        xian_shi_mi_ma_image=(ImageView) findViewById(R.id.xian_shi_mi_ma_image);
        forgot_password_parent=findViewById(R.id.forgot_password_parent);
    }

    /**
     * Gives 0 when the view or its text is null, so the checks below treat a missing field as
     * empty.
     */
    public int getOldPaswordLength(){
        if(old_password_edit!=null){
            Editable editable=old_password_edit.getText();
            if(editable!=null){
                return editable.toString().length();
            }

        }
        return 0;
    }
    public int getNewPaswordLength(){
        if(new_password_edit!=null){
            Editable editable=new_password_edit.getText();
            if(editable!=null){
                return editable.toString().length();
            }

        }
        return 0;
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both lengths must be above 0 for the pressed shape; the 6 character minimum is
            // checked only on click.
            if(msg.what==0) {
                int oldLength=getOldPaswordLength();
                int newLength=getNewPaswordLength();
                if (oldLength>0 && newLength>0) {
                    complete.setBackgroundResource(R.drawable.change_phone_number_pressed_shape);
                } else {
                    complete.setBackgroundResource(R.drawable.change_phone_number_unpressed_shape);
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.complete:
                // The old password is checked first, e.g. old "abc" with new "12345" (length 5)
                // shows the minimum-length toast and sends nothing.
                int oldLength=getOldPaswordLength();
                int newLength=getNewPaswordLength();
                if(oldLength>0){
                    if(newLength>=6){
                        updateOldPassword();
                    }else{
                        Toast.makeText(this, minimumLengthOfTheNewPasswordIs6,Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this, oldPasswordCannotBeEmpty,Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.forgot_password_parent:
                startActivity(new Intent(this,SmsCodeVerifyActivity.class).putExtra("PhoneNumber",phoneNumber));
                break;
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.old_password_edit_clear_parent:
                // Clearing the text fires afterTextChanged, which hides this clear button and
                // re-checks the complete button.
                old_password_edit.setText("");
                break;

            case R.id.new_password_edit_clear_parent:
                new_password_edit.setText("");
                break;
            case R.id.xian_shi_mi_ma_parent:
                // Switches both fields together, so they always share one mode and the image's
                // selected state tracks it.
                if(xian_shi_mi_ma_image.isSelected()){
                    xian_shi_mi_ma_image.setSelected(false);
                    new_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    old_password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    xian_shi_mi_ma_image.setSelected(true);
                    new_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    old_password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }

    public void dismissLoadingDialog(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    public void showLoadingDialog(){
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    public void updateOldPassword(){
        showLoadingDialog();
        String accountInnerId=SPUtils.getAccountInnerId(this);
        String oldPassword= old_password_edit.getText().toString();
        String newPassword= new_password_edit.getText().toString();
        UpdateOldPasswordRequest request=new UpdateOldPasswordRequest();
        request.setInnerid(accountInnerId);
        // Both passwords leave the device only as Tools.encodeByMD5 output, never as typed text.
        request.setOldpassword(Tools.encodeByMD5(oldPassword));
        request.setNewpassword(Tools.encodeByMD5(newPassword));
        MyApplication.mibeeAPI.updateOldPassword(request,SPUtils.getToken(this)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                dismissLoadingDialog();
                if(response!=null){
                    if(response.body()!=null){
                        if(response.body().getErrcode()==0){
                            // On success the server's errmsg is shown as the confirmation text.
                            Toast.makeText(UpdatePasswordActivity.this,""+response.body().getErrmsg(),Toast.LENGTH_LONG).show();
                            // The event carries the new password as typed; this activity's own
                            // subscriber reacts by finishing.
                            EventBus.getDefault().post(new UpdateOldPasswordEvent(newPassword));
                        }else{
                            // Server rejections appear in the inline error area rather than as a
                            // toast, so the user can retry in place.
                            error_message_text.setText(""+response.body().getErrmsg());
                            error_message_parent.setVisibility(View.VISIBLE);
                        }
                    }else{
                        Toast.makeText(UpdatePasswordActivity.this,updatePasswordFailed,Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(UpdatePasswordActivity.this,updatePasswordFailed,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                dismissLoadingDialog();
                NetUtils.netReqEerrotToast(t);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateOldPasswordEvent(UpdateOldPasswordEvent event){
        if(event!=null){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
