/*
 * Shows the web page named by the "URL" intent extra in a WebView with JavaScript enabled. The
 * page can call back into the app through an object exposed as "android". That object offers
 * showToast, which shows a non-null message as a long toast, and close. The back button and
 * close() behave the same way: each starts MainActivity and then finishes this activity, so
 * leaving the page always returns to the main screen.
 */
package com.dalranix.second.menred.ui.activity;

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

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.main.MainActivity;

public class SecurityMessageActivity extends AppCompatActivity {

    View relativeLayout_back;
    WebView web_view;
    private String TAG = "SecurityMessageActivity";

    String url = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_message);
        // The URL comes only from the launching intent, and nothing on this screen ever changes
        // it.
        url = getIntent().getStringExtra("URL");
        Log.e(TAG, url);
        relativeLayout_back = findViewById(R.id.relativeLayout_back);
        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecurityMessageActivity.this, MainActivity.class));
                finish();
            }
        });
        web_view = (WebView) findViewById(R.id.web_view);

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(url);
        // Methods marked @JavascriptInterface become callable from page scripts, for example as
        // android.showToast(...) and android.close().
        web_view.addJavascriptInterface(this, "android");
        web_view.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null messages from the page are ignored, so no toast appears for them.
     */
    @JavascriptInterface
    public void showToast(String message) {
        if (message != null) {
            Log.e(TAG, message);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void close() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
