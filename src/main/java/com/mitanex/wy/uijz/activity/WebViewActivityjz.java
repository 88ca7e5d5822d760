/*
 * Shows a fixed page in a WebView with JavaScript enabled and lets that page call back into the
 * activity to show a toast or close the screen; tapping the top view also closes it. The base
 * context is wrapped through MyContextWrapper before it is attached.
 */
package com.mitanex.wy.uijz.activity;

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

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.jz.MyContextWrapper;

public class WebViewActivityjz extends AppCompatActivity {

    String TAG = "WebViewActivity";
    WebView web_view;
    TextView top;
    String url = "http://cloud.example/apphtml/views/smartlinkage/co2.html?token=YOUR_TOKEN_HERE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        top = findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        web_view = findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        // Page scripts need JavaScript enabled both to run at all and to reach the bridge added
        // below.
        settings.setJavaScriptEnabled(true);
        web_view.loadUrl(url);
        // Exposes this activity to page scripts as the global object "android"; only the methods
        // marked @JavascriptInterface, showToast and close, can be called from the page.
        web_view.addJavascriptInterface(this,"android");

        web_view.setWebChromeClient(new WebChromeClient());

    }


    @JavascriptInterface
    public void showToast(String toast) {
        if (null != toast) {
            // Uses the application context, and a null text from the page is ignored.
            Toast.makeText(MyApplication.context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void close(){
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //获取修改过后的Context对象
        Context context = MyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }
}
