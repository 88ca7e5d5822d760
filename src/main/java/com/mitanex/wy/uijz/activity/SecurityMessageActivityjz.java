/*
 * Shows a web page in a WebView with JavaScript enabled, loading the URL passed in the "URL"
 * intent extra. It also exposes this activity to the page's scripts under the name "android", so
 * the page can pop up toasts or close the screen. The back view and the page's close() call behave
 * the same way: both start MainActivity and then finish this activity.
 */
package com.mitanex.wy.uijz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;
import com.mitanex.wy.main.MainActivity;

public class SecurityMessageActivityjz extends AppCompatActivity {



    /**
     * Log筛选key值
     */
    private String TAG = "SecurityMessageActivity";

    /**
     * 调用页面时的URL
     */
    String url = null;

    /**
     * 控件
     */
    View relativeLayout_back;
    WebView web_view;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and configuration lookup in this activity goes through the context
        // returned by MyContextWrapper.wrap rather than the raw base context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_message);
        // The URL is read before the views are set up, because initData later passes it straight
        // to loadUrl.
        url = getIntent().getStringExtra("URL");
        Log.e(TAG,url);
        //找到控件
        initView();
        //设置监听器
        initListener();
        //初始化数据
        initData();
    }

    private void initListener() {
        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this screen always goes to MainActivity explicitly instead of simply
                // popping the back stack.
                Intent intent = new Intent(SecurityMessageActivityjz.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    private void initView() {
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        web_view = (WebView) findViewById(R.id.web_view);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        //初始化webview
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(url);
        // Page scripts reach this object as window.android, for example android.showToast('hi') or
        // android.close(); only methods marked @JavascriptInterface can be called from the page.
        web_view.addJavascriptInterface(this, "android");
        web_view.setWebChromeClient(new WebChromeClient());
    }

    /**
     * H5调用js函数，弹出Toast
     * @param message
     */
    @JavascriptInterface
    public void showToast(String message) {
        // A null message from the page is dropped; any other message is logged and shown as a long
        // toast.
        if (message != null) {
            Log.e(TAG, message);
            Toast.makeText(SecurityMessageActivityjz.this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * H5调用js函数，关闭当前Activity
     */
    @JavascriptInterface
    public void close() {
        // Same exit path as the back view, so closing from the page and tapping back end on the
        // same screen.
        Intent intent = new Intent(SecurityMessageActivityjz.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
