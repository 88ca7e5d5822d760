/*
 * Lets the user bind a URL typed into a text field to the current project on the server. Each
 * onResume fills the field from the project that MyApplication holds. Tapping the bind button
 * reads the project id, host guid and token from SPUtils, shows a loading dialog and sends a
 * BindRuoQiRequest asynchronously through Retrofit. When the server answers with error code 0, the
 * callback writes the URL back into the in-memory project, so the next onResume shows it; both
 * callbacks dismiss the dialog before showing a toast.
 */
package com.dalranix.second.menred.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.BindRuoQiRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.LoadingDialogUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindRuoQiActivity extends BaseActiivty implements View.OnClickListener {

    private String TAG = "BindRuoQiActivity";

    /**
     * Toast texts for the bind outcome, filled by initData from MyApplication.context resources.
     */
    private String bindingRuoQiSuccessful;
    private String bindingRuoQiFailed;

    View relativeLayout_back;

    TextView text_bind_ruo_qi;

    EditText edit_ruo_qi_url;

    String projectid;
    String srcaddress;
    /**
     * Replaced on every onResume by the project that MyApplication holds, which may be null.
     */
    private ProjectListResponse.Project project = new ProjectListResponse.Project();
    /**
     * Built once in onCreate; the show and dismiss helpers check it for null and check isShowing
     * before acting.
     */
    Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ruo_qi);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        text_bind_ruo_qi = (TextView) findViewById(R.id.text_bind_ruo_qi);
        edit_ruo_qi_url = (EditText) findViewById(R.id.edit_ruo_qi_url);
        relativeLayout_back.setOnClickListener(this);
        text_bind_ruo_qi.setOnClickListener(this);
        loadingDialog = LoadingDialogUtils.getDialog(BindRuoQiActivity.this);

        initData();
    }


    private void initData() {
        bindingRuoQiSuccessful = MyApplication.context.getString(R.string.bindingRuoQiSuccessful);
        bindingRuoQiFailed = MyApplication.context.getString(R.string.bindingRuoQiFailed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the screen returns, so a URL saved by
        // an earlier successful bind fills the field again; if the project or its URL is null, the
        // field keeps its current text.
        project = MyApplication.getInstances().getProject();
        if (project != null) {
            String rokidurl = project.getRokidurl();
            if (rokidurl != null) {
                edit_ruo_qi_url.setText(rokidurl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
            case R.id.text_bind_ruo_qi:
                // Blank or whitespace-only input does nothing and shows no toast, but the request
                // later sends the untrimmed text, so " abc " goes out with its spaces.
                if (edit_ruo_qi_url.getText() != null && edit_ruo_qi_url.getText().toString().trim().length() > 0) {
                    projectid = SPUtils.getProjectId(MyApplication.context);
                    // A missing project id, or a missing host guid below, ends the case silently
                    // through break, before any dialog is shown, so no request is sent.
                    if (projectid != null && projectid.length() > 0) {
                    } else {
                        break;
                    }
                    srcaddress = SPUtils.getHostGuid(MyApplication.context);
                    if (srcaddress != null && srcaddress.length() > 0) {
                    } else {
                        break;
                    }
                    // The dialog is shown only after both checks pass, and each callback dismisses
                    // it.
                    showLoadingDialog();
                    BindRuoQiRequest.PcBean pcBean = new BindRuoQiRequest.PcBean(projectid, srcaddress);
                    BindRuoQiRequest request = new BindRuoQiRequest(pcBean, edit_ruo_qi_url.getText().toString());
                    // The token is read on each tap, not cached, and is passed alongside the
                    // request body.
                    final String token = SPUtils.getToken(MyApplication.context);
                    // On Android, Retrofit delivers enqueue callbacks on the main thread, so the
                    // callbacks below can touch views, dialogs and toasts directly.
                    MyApplication.mibeeAPI.BindRuoQi(request, token)
                            .enqueue(new Callback<SendCode>() {
                                @Override
                                public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                                    dismissLoadingDialog();
                                    // Success needs both a parsed body and errcode 0; an HTTP
                                    // error (null body) or a nonzero errcode takes the else
                                    // branch.
                                    if (response.body() != null && response.body().getErrcode() == 0) {
                                        try {
                                            // Reads the field again at callback time, so text
                                            // edited while the request was in flight is what gets
                                            // stored; any exception here, such as from getProject
                                            // returning null, is caught so the success toast still
                                            // appears.
                                            MyApplication.getInstances().getProject().setRokidurl(edit_ruo_qi_url.getText().toString());
                                        } catch (Exception e) {

                                        }
                                        Toast.makeText(MyApplication.context, bindingRuoQiSuccessful, Toast.LENGTH_LONG).show();
                                    } else {
                                        dismissLoadingDialog();
                                        // Shows the server's errmsg when a body exists, otherwise
                                        // the HTTP status message from Retrofit.
                                        ToastUtils.showShort(response.body() != null ? response.body().getErrmsg() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<SendCode> call, Throwable t) {
                                    dismissLoadingDialog();
                                    Toast.makeText(MyApplication.context, bindingRuoQiFailed, Toast.LENGTH_LONG).show();
                                }
                            });

                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every base context this activity attaches first passes through MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void showLoadingDialog() {
        // Guarded so a second show while the dialog is visible does nothing; the dismiss helper
        // below likewise does nothing when it is hidden.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
