/*
 * Shows the agreement by loading a fixed web page into a WebView, and the back row closes the
 * screen.
 */
package com.mitanex.wy.uijz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mitanex.wy.R;

import java.io.InputStream;

/**
 * 隐私协议
 * */
public class PrivacyAgreementMitaNexActivityjz extends BaseActiivtyjz implements View.OnClickListener{
    View relativeLayout_back;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_agreement_jian_ze_activity);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("https://cloud.example/agreement.html");
    }

    /**
     * Reads a bundled asset as UTF-8 text into a buffer sized by available(); nothing in this
     * class calls it.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            // Any exception while opening or reading is printed, and the method returns the empty
            // string it started with.
            InputStream in = getResources().getAssets().open(fileName);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            result = new String(buffer, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_back:
                finish();
                break;
        }
    }
}
