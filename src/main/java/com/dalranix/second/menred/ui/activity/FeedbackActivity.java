/*
 * Collects free-text feedback and posts it through MyApplication.mibeeAPI.Feedback, together with
 * the GUID and token read from SPUtils. Tapping submit with non-empty text shows a progress dialog
 * and sends the request asynchronously. The Retrofit callback dismisses the dialog and shows a
 * success or failure toast, and only success closes the screen. The toast texts are loaded once in
 * initData from string resources.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.MiBeeHostGettingDialog;
import com.dalranix.second.menred.entity.request.FeedbackRequest;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.util.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActiivty implements View.OnClickListener{

    View relativeLayout_back;
    View submit;
    EditText opinion;
    /**
     * A single dialog instance, created in onCreate and reused by every submit; it is shown before
     * the request is queued and dismissed in every callback branch.
     */
    MiBeeHostGettingDialog mibeeHostGettingDialog;
    private String TAG = "FeedbackActivity";
    private String submitFeedbackSuccessful;
    private String submitFeedbackFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        submit = findViewById(R.id.submit);
        opinion = (EditText)findViewById(R.id.opinion);
        relativeLayout_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        mibeeHostGettingDialog = new MiBeeHostGettingDialog();
        initData();
    }

    private void initData() {
        submitFeedbackSuccessful = MyApplication.context.getString(R.string.saveSuccessfully);
        submitFeedbackFailed = MyApplication.context.getString(R.string.saveFailed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:{
                // Only text with at least one character is sent; an empty field does nothing and
                // shows no message. The null checks guard getText and toString before the length
                // test.
                if(opinion.getText()!=null&&opinion.getText().toString()!=null&&opinion.getText().toString().length()>0){
                    // CcBean carries the GUID read from SPUtils, and the request pairs it with the
                    // typed text.
                    FeedbackRequest.CcBean ccBean = new FeedbackRequest.CcBean(SPUtils.getMyGuid(MyApplication.context));
                    FeedbackRequest feedbackRequest = new FeedbackRequest(ccBean, opinion.getText().toString());
                    Log.e(TAG, "意见反馈向服务器发送的消息：" + feedbackRequest.toString());
                    mibeeHostGettingDialog.show(getFragmentManager(),TAG);
                    MyApplication.mibeeAPI.Feedback(feedbackRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCode>() {
                        @Override
                        public void onResponse(Call<SendCode> call, Response<SendCode> response) {
                            Log.e(TAG, String.valueOf(response.body()));
                            // Success needs both a parsed body and errcode 0. A non-2xx HTTP
                            // response gives Retrofit a null body and lands in the else branch, as
                            // does any non-zero errcode.
                            if(response.body()!=null&&response.body().getErrcode()==0){
                                mibeeHostGettingDialog.dismiss();
                                Toast.makeText(MyApplication.context, submitFeedbackSuccessful, Toast.LENGTH_LONG).show();
                                // Because the screen finishes only on success, the typed text
                                // stays in place after a failed submit.
                                finish();
                            }else{
                                mibeeHostGettingDialog.dismiss();
                                Toast.makeText(MyApplication.context, submitFeedbackFailed, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendCode> call, Throwable t) {
                            mibeeHostGettingDialog.dismiss();
                            Toast.makeText(MyApplication.context, submitFeedbackFailed, Toast.LENGTH_LONG).show();
                            Log.e(TAG, String.valueOf(t.getMessage()));
                        }
                    });
                }

            }
            break;
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming base context with MyContextWrapper.wrap before the activity attaches
        // it, so anything this activity resolves through its own context goes through the wrapped
        // one.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
