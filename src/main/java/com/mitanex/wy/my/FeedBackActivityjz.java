/*
 * Shows a web page in a JavaScript-enabled WebView, taking its address from the launching Intent's
 * "URL" extra. It also exposes this activity to page scripts as "android", so the page can show
 * toasts or close the screen. Links with http or https stay inside the WebView, and links with any
 * other scheme are handed to an ACTION_VIEW intent.
 */
package com.mitanex.wy.my;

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

import com.mitanex.wy.R;
import com.mitanex.wy.jz.MyContextWrapper;

public class FeedBackActivityjz extends AppCompatActivity {
    private String TAG = "FeedBackActivity";
    WebView web_view;
    String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        // The address is read once here and loaded at the end of onCreate.
        url = getIntent().getStringExtra("URL");
        Log.e(TAG, url);
        web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Scripts can call only the methods marked @JavascriptInterface, as android.showToast(...)
        // and android.close().
        web_view.addJavascriptInterface(this, "android");
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView this navigation was handled. Any exception,
                // such as no app for a custom scheme, returns false instead.
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        web_view.loadUrl(url);
                    } else {
                        // A mailto: or tel: link, for example, goes to whichever app handles that
                        // scheme.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        FeedBackActivityjz.this.startActivity(intent);
                    }
                    web_view.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

        });
        web_view.loadUrl(url);
    }

    @JavascriptInterface
    public void showToast(String message) {
        // Null messages are skipped; others are logged and shown as a long toast.
        if (message != null) {
            Log.e(TAG, message);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void close() {
        // Lets the page end this activity, as if the user left the screen.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by MyContextWrapper.wrap becomes this activity's base, and this
        // runs before onCreate.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
