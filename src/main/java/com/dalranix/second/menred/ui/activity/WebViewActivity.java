/*
 * Shows a fixed web page in a WebView with JavaScript enabled. Page scripts can call the activity
 * through an object named "android": showToast displays a message and close finishes the screen.
 * Tapping the top view also closes the screen, and the base context is passed through
 * MyContextWrapper.wrap before use.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class WebViewActivity extends AppCompatActivity {
    String TAG = "WebViewActivity";
    TextView top;
    WebView web_view;
    String url = "https://cloud.example/apphtml/views/smartlinkage/co2.html?token=TOKEN_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        top = (TextView) findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        web_view.loadUrl(url);
        // The interface is added after loadUrl starts, and exposes this activity's
        // @JavascriptInterface methods to page scripts as window.android.
        web_view.addJavascriptInterface(this,"android");
        web_view.setWebChromeClient(new WebChromeClient());
    }

    @JavascriptInterface
    public void showToast(String toast) {
        if (toast != null){
            Toast mToast = Toast.makeText(MyApplication.context, toast, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
