/*
 * Lets the user edit a project's address. onCreate fills the field from the application's current
 * project and wires the back and save buttons. saveProjectAddress then sends the trimmed text
 * through the API with the stored login token. Only a reply whose body is non-null with errcode 0
 * closes the screen. Any other reply, or a network failure, shows an error toast and leaves the
 * field open for another try.
 */
package com.dalranix.second.menred.ui.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.EditProjectAddressRequest;
import com.dalranix.second.menred.entity.request.EditProjectNameRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the address of the project in the "ProjectInnerID" extra. On success the new address
 * goes back to the caller in the "NewProjectAddress" extra.
 */
public class EditHomeAddressActivity extends BaseActiivty implements View.OnClickListener {

    EditText project_address;
    String mProjectInnerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_home_address);
        project_address = findViewById(R.id.project_address);
        mProjectInnerID = getIntent().getStringExtra("ProjectInnerID");
        // With no current project the field starts empty, and the user must type an address before
        // saving.
        if (MyApplication.getInstances().getProject() != null) {
            project_address.setText(MyApplication.getInstances().getProject().getAddress());
        }
        findViewById(R.id.relativeLayout_back).setOnClickListener(this);
        findViewById(R.id.save_project_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.save_project_address:
                saveProjectAddress();
                break;
            default:
                break;
        }
    }

    private void saveProjectAddress() {
        // Trimming turns input of only spaces into an empty string, which the check below rejects
        // without a request. The variable is final so the callback can put the same text into the
        // result.
        final String address = project_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(MyApplication.context.getString(R.string.noAddressSet));
            return;
        }
        // The project inner ID goes inside the PcBean type nested in EditProjectNameRequest, and
        // the address request carries that bean.
        EditProjectAddressRequest request = new EditProjectAddressRequest(address, new EditProjectNameRequest.PcBean(mProjectInnerID));
        // enqueue runs the call off the main thread. The activity stays interactive until one of
        // the two callbacks below runs.
        MyApplication.mibeeAPI.EditProjectAddressInfo(request, SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
            @Override
            public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                // A null body, as on an HTTP error status, takes the error branch just as a
                // non-zero errcode does.
                if (response.body() != null && response.body().getErrcode() == 0) {
                    ToastUtils.showShort(MyApplication.context.getString(R.string.updateProjectAddressSuccessful));
                    setResult(RESULT_OK, new Intent().putExtra("NewProjectAddress", address));
                    finish();
                } else {
                    ToastUtils.showShort(MyApplication.context.getString(R.string.updateProjectAddressError));
                }
            }

            @Override
            public void onFailure(Call<SendCode> call, Throwable t) {
                ToastUtils.showShort(MyApplication.context.getString(R.string.updateProjectAddressError));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before it is attached makes every resource this activity loads
        // come from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
