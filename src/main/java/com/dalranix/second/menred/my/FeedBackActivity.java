/*
 * Shows the web page whose address arrives in the "URL" intent extra inside a JavaScript-enabled
 * WebView. The activity registers itself as a script bridge, so the page can call showToast and
 * close. A custom WebViewClient keeps http and https links inside the same WebView and hands every
 * other scheme to the system through an ACTION_VIEW intent. attachBaseContext wraps the context
 * with MyContextWrapper before onCreate runs.
 */
package com.dalranix.second.menred.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;

public class FeedBackActivity extends AppCompatActivity{
    //加载网页的类
    WebView web_view;
    // activity的标签
    private String TAG = "FeedBackActivity";
    //用来保存网页url
    String url = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);

        // 意见反馈地址
        url  =  getIntent().getStringExtra("URL");

        Log.e(TAG, url);

        // 获取webview控件
        web_view = findViewById(R.id.web_view);
        //开启js支持
        web_view.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page scripts as the global
        // object android, so the page can call android.close() or android.showToast(text).
        web_view.addJavascriptInterface(this,"android");

        web_view.setWebViewClient(new WebViewClient()
        {
            /*
                1.主要重写shouldOverrideUrlLoading(也就是截取url)
                2.通过url.startsWith()方法来  判断有什么动作
                3.通过判断来执行所发生的方法
            */

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try{
                    // Web links are reloaded into this same WebView, so navigation stays inside
                    // the activity instead of opening a browser.
                    if(url.startsWith("http://")||url.startsWith("https://")){
                        web_view.loadUrl(url);
                        //返回true代表着覆盖原事件
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    }else{
                        // Any other scheme, such as tel: or mailto:, goes to whichever app handles
                        // ACTION_VIEW for that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        web_view.setVisibility(View.VISIBLE);
                        return true;
                    }

                } catch (Exception e) {
                    // If no app handles the scheme, startActivity throws and returning false lets
                    // the WebView try the URL itself.
                    return false;
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        // Initial load; every later navigation passes through the client set above.
        web_view.loadUrl(url);

    }

    /**
     * Called from page script: logs the text and shows it as a long toast, doing nothing for null.
     */
    @JavascriptInterface
    public void showToast(String currentUrl){
        if(currentUrl != null){
            Log.e(TAG, currentUrl);
            Toast.makeText(FeedBackActivity.this, currentUrl, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Lets the page script end this activity.
     */
    @JavascriptInterface
    public void close(){
        // 关闭页面
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
