/*
 * Lets the user type an opinion and send it to the server as feedback. onCreate connects the back
 * and submit views to onClick and creates the progress dialog, and initData caches the success and
 * failure messages. When the user submits non-empty text, onClick builds a FeedbackRequestjz from
 * the stored guid and that text, shows the dialog, and enqueues the request with the stored token.
 * Each callback path dismisses the dialog and shows a toast, and only success closes the screen.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mitanex.wy.R;
import com.mitanex.wy.dialogjz.MiBeeHostGettingDialogjz;
import com.mitanex.wy.entityjz.request.FeedbackRequestjz;
import com.mitanex.wy.entityjz.response.SendCodejz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.utiljz.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivityjz extends BaseActiivtyjz implements View.OnClickListener{

    /**
     * This value also serves as the fragment tag when the progress dialog is shown.
     */
    private String TAG = "FeedbackActivity";
    View relativeLayout_back;
    View submit;
    /**
     * One instance is reused for every submit; it is shown before each request and dismissed in
     * every callback branch.
     */
    MiBeeHostGettingDialogjz mibeeHostGettingDialog;
    EditText opinion;
    private String submitFeedbackFailed;
    private String submitFeedbackSuccessful;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        submit=findViewById(R.id.submit);
        opinion=findViewById(R.id.opinion);
        relativeLayout_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        mibeeHostGettingDialog=new MiBeeHostGettingDialogjz();
        initData();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so this activity's resources come from the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(base));
    }

    private void initData() {
        // Both strings are resolved through MyApplication.context and not through this activity's
        // wrapped context.
        submitFeedbackSuccessful = MyApplication.context.getString(R.string.saveSuccessfully);
        submitFeedbackFailed = MyApplication.context.getString(R.string.saveFailed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back://返回
                this.finish();
                break;
            case R.id.submit:
                // Only text of length greater than zero is sent. An empty field does nothing and
                // shows no message, while text of only spaces, such as " ", has length 1 and is
                // sent.
                if (opinion.getText() != null && opinion.getText().toString() != null && opinion.getText().toString().length() > 0) {
                    FeedbackRequestjz.CcBean cc=new FeedbackRequestjz.CcBean(SPUtils.getMyGuid(MyApplication.context));
                    FeedbackRequestjz feedbackRequest = new FeedbackRequestjz(cc,opinion.getText().toString());
                    Log.e(TAG, "意见反馈向服务器发送的消息："+feedbackRequest.toString());

                    // The dialog is shown before enqueue, so each result path below must dismiss
                    // it, or it stays on screen.
                    mibeeHostGettingDialog.show(getFragmentManager(), TAG);
                    // enqueue returns at once, and with Retrofit's Android defaults the callbacks
                    // run later on the main thread.
                    MyApplication.mibeeAPI.Feedback(feedbackRequest,SPUtils.getToken(MyApplication.context)).enqueue(new Callback<SendCodejz>() {
                        @Override
                        public void onResponse(Call<SendCodejz> call, Response<SendCodejz> response) {
                            Log.e(TAG, String.valueOf(response.body()));
                            // A non-2xx HTTP response gives a null body, so it takes the failure
                            // branch just like a non-zero errcode does.
                            if (response.body() != null && response.body().getErrcode() == 0) {//保存成功
                                mibeeHostGettingDialog.dismiss();
                                Toast.makeText(MyApplication.context, submitFeedbackSuccessful, Toast.LENGTH_LONG).show();
                                // The screen closes only on success, so after a failure the typed
                                // text stays for another try.
                                FeedbackActivityjz.this.finish();
                            } else {//保存失败
                                mibeeHostGettingDialog.dismiss();
                                Toast.makeText(MyApplication.context, submitFeedbackFailed, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendCodejz> call, Throwable t) {
                            // Reached on network or conversion errors. String.valueOf logs "null"
                            // when the throwable has no message.
                            mibeeHostGettingDialog.dismiss();
                            Toast.makeText(MyApplication.context, submitFeedbackFailed, Toast.LENGTH_LONG).show();
                            Log.e(TAG,String.valueOf(t.getMessage()));
                        }
                    });

                }
                break;
            default:
                break;
        }
    }
}
