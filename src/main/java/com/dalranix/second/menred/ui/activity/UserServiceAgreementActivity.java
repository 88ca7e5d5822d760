package com.dalranix.second.menred.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;

/*使用协议*/
public class UserServiceAgreementActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_service_agreement_activity);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        webView = findViewById(R.id.webView);
        // The agreement page comes from the address in Constants (on the cloud, see
        // MyApplication.setBaseUrl) and is loaded again each time the screen is created; back only
        // finishes.
        webView.loadUrl(Constants.UserServiceAgreementURL);//加载地址
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
}
