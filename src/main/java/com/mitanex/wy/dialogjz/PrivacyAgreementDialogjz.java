/*
 * Shows the privacy agreement text in an activity styled as a dialog and records whether the user
 * accepts it. onCreate binds the views and click listeners, loads the string resources, and then
 * builds the text as a plain part, a clickable part and a closing plain part. A tap on the
 * clickable part posts message 0 to the handler, which opens the full agreement screen. Confirm
 * stores the acceptance through SPUtils and closes this screen. Cancel opens an alert where the
 * user either exits by finishing the app's activities or goes back to the agreement.
 */
package com.mitanex.wy.dialogjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mitanex.wy.R;
import com.mitanex.wy.customjz.RecordClickSpanjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.BaseActiivtyjz;
import com.mitanex.wy.uijz.activity.PrivacyAgreementMitaNexActivityjz;
import com.mitanex.wy.utiljz.ActivityListUtil;
import com.mitanex.wy.utiljz.SPUtils;

import java.util.List;

/**
 * 隐私协议提示框
 */
public class PrivacyAgreementDialogjz extends BaseActiivtyjz implements View.OnClickListener {
    String TAG = "PrivacyAgreementDialog";
    TextView cancel;
    TextView makesure;
    TextView text_content = null;
    String userServiceAgreement;
    String userServiceAgreement1;
    String userServiceAgreement2;
    String userServiceAgreement3;
    /**
     * Runs on the main thread and handles only what 0, which the clickable span posts. Any other
     * message value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(PrivacyAgreementDialogjz.this, PrivacyAgreementMitaNexActivityjz.class);
                    startActivity(intent);
                    Log.e(TAG, "点击了隐私协议");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound before listeners are attached to them, and
        // the strings must be loaded before setData reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_agreement_layout);
        initView();
        initListener();
        initData();
        setData();
    }

    private void initView() {
        text_content = findViewById(R.id.text_content);
        cancel = findViewById(R.id.cancel);
        makesure = findViewById(R.id.make_sure);
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        makesure.setOnClickListener(this);
    }

    private void initData() {
        userServiceAgreement = MyApplication.context.getString(R.string.userServiceAgreement);
        userServiceAgreement1 = MyApplication.context.getString(R.string.userServiceAgreement1);
        userServiceAgreement2 = MyApplication.context.getString(R.string.userServiceAgreement2);
        userServiceAgreement3 = MyApplication.context.getString(R.string.userServiceAgreement3);
    }

    private void setData() {
        // The text is built by appending three pieces in order, so only the middle piece carries
        // the click span.
        text_content.append(userServiceAgreement1);

        SpannableString string = new SpannableString(userServiceAgreement2);
        RecordClickSpanjz recordClickSpan = new RecordClickSpanjz() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(0);
            }
        };
        // The span covers the whole middle string, from 0 to its length. INCLUSIVE_EXCLUSIVE means
        // text inserted at the start would be covered, and text inserted at the end would not.
        string.setSpan(recordClickSpan, 0, userServiceAgreement2.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text_content.append(string);

        text_content.append(userServiceAgreement3);
        // Without LinkMovementMethod, the TextView would not pass touches to the span's onClick,
        // and the link would do nothing.
        text_content.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                showDialog();
                break;

            case R.id.make_sure:
                // The acceptance is saved before finish, so the flag is stored even if this
                // activity is destroyed right after.
                SPUtils.setAgreePrivacyAgreement(MyApplication.context, true);
                finish();
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.agreeHint);

        builder.setNegativeButton(R.string.exitApp, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //退出所有界面
                List<Activity> list = ActivityListUtil.getActivitiesByApplication(MyApplication.getInstances());
                if (list != null) {
                    int length = list.size();
                    for (int i = 0; i < length; i++) {
                        Activity temp = list.get(i);
                        if (temp != null) {
                            temp.finish();
                        }
                    }
                }
            }
        });
        // This choice only closes the alert and leaves the agreement screen open, so the user must
        // still confirm or cancel.
        builder.setPositiveButton(R.string.toAgree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();

    }

}
