/*
 * Shows the privacy agreement prompt with links to the user service agreement and privacy policy
 * screens, and records the user's decision. onCreate runs initView, initListener, initData and
 * setData in that order, so the views exist before listeners and texts are applied. Confirming
 * stores the agreement flag through SPUtils, posts a PrivacyCompleteEvent on the default EventBus
 * and closes. Cancel does not close the prompt directly. Instead it opens an AlertDialog where the
 * user either exits the app or goes back to agreeing.
 */
package com.dalranix.second.menred.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.PrivacyAgreementActivity;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.ui.activity.UserServiceAgreementActivity;
import com.dalranix.second.menred.util.ActivityListUtil;
import com.dalranix.second.menred.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私协议弹窗
 */
public class PrivacyAgreementDialog extends BaseActiivty implements View.OnClickListener {

    String TAG = "PrivacyAgreementDialog";

    TextView text_content = null;

    TextView cancel, makesure;

    TextView textUserServiceAgreement, textPrivacyAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_agreement_layout);
        initView();
        initListener();
        initData();
        setData();
    }


    private void initView() {

        text_content = findViewById(R.id.text_content);
        textUserServiceAgreement = findViewById(R.id.textUserServiceAgreement);
        textPrivacyAgreement = findViewById(R.id.textPrivacyAgreement);
        cancel = findViewById(R.id.cancel);
        makesure = findViewById(R.id.make_sure);
    }

    private void initData() {

    }


    private void setData() {
        // The body text uses the userServiceAgreement string, while the two link views get their
        // own titles.
        text_content.setText(R.string.userServiceAgreement);
        textUserServiceAgreement.setText(R.string.registerUserServiceAgreement);
        textPrivacyAgreement.setText(R.string.privacyPolicy);
    }


    private void initListener() {
        textUserServiceAgreement.setOnClickListener(this);
        textPrivacyAgreement.setOnClickListener(this);
        cancel.setOnClickListener(this);
        makesure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both link cases open their screen on top of this prompt, which is not finished, so
            // the user comes back to it.
            case R.id.textPrivacyAgreement:
                Intent intent = new Intent(this, PrivacyAgreementActivity.class);
                startActivity(intent);
                break;

            case R.id.textUserServiceAgreement:
                Intent intent2 = new Intent(this, UserServiceAgreementActivity.class);
                startActivity(intent2);
                break;

            case R.id.cancel: // 取消

                showDialog();

                break;

            case R.id.make_sure: // 確定

                // The agreement is recorded through SPUtils with the application context before
                // subscribers are notified and before this prompt finishes.
                SPUtils.setAgreePrivacyAgreement(MyApplication.context,true);

                PrivacyCompleteEvent event = new PrivacyCompleteEvent();

                EventBus.getDefault().post(event);

                finish();

                break;
        }

    }

    /**
     * Empty marker event. Subscribers learn only that the user accepted.
     */
    public class PrivacyCompleteEvent {
        public PrivacyCompleteEvent() {

        }
    }

    /**
     * Builds a two-button alert. The negative button exits the app. The positive button just
     * dismisses the alert and leaves this prompt open for another choice.
     */
    public  void showDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象

        builder.setTitle(R.string.hint);

        builder.setMessage(R.string.agreeHint);

        builder.setNegativeButton(R.string.exitApp, new DialogInterface.OnClickListener() {//添加取消

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Exiting means finishing each activity that ActivityListUtil reports for the
                // application, skipping null entries. A null list finishes nothing.
                List<Activity> activityList = ActivityListUtil.getActivitiesByApplication(MyApplication.getInstances());

                if(activityList != null){
                    int length = activityList.size();
                    for(int i = 0 ; i < length ; i++){
                        Activity activity = activityList.get(i);
                        if(activity != null){
                            activity.finish();
                        }
                    }
                }
            }
        });
        builder.setPositiveButton(R.string.toAgree, new DialogInterface.OnClickListener() {//添加确定

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

}
