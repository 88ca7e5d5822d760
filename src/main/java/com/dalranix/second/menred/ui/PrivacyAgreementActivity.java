/*
 * Screen that loads the page at Constants.PrivacyAgreementURL into a WebView and closes when the
 * back control is tapped.
 */
package com.dalranix.second.menred.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.ui.activity.BaseActiivty;

/**
 隐私协议
 */
public class PrivacyAgreementActivity extends BaseActiivty implements View.OnClickListener {
    View relativeLayout_back;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_agreement_activity);

        relativeLayout_back=findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);

        webView=findViewById(R.id.webView);
        // The page starts loading as soon as the layout is set, and WebView defaults apply because
        // no settings or client are configured first.
        webView.loadUrl(Constants.PrivacyAgreementURL);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.relativeLayout_back){
            finish();
        }
    }
}
