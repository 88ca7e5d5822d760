/*
 * Runs a camera QR scanner through CaptureHelper, which is bound to the surface and viewfinder
 * views in onCreate. The activity passes its lifecycle and touch events on to the helper, and it
 * closes with RESULT_OK once a non-empty code is decoded.
 */
package com.dalranix.second.menred.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

/**
 * Scans a gateway's or a shared project's QR code and hands the text back to the caller as the
 * "ProjectToken" extra: 32 characters are a gateway GUID, more are a project token.
 */
public class ScanningChildAccountActivity extends BaseActiivty implements OnCaptureCallback, View.OnClickListener {
    private TextView left_text;
    private CaptureHelper mCaptureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_child_account_activity);
        left_text = findViewById(R.id.left_text);
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        ViewfinderView viewfinderView = findViewById(R.id.viewfinderView);
        // The helper needs its callback before its own onCreate runs. The onResume, onPause and
        // onDestroy overrides below all pass on to this instance, so it has to be set here.
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();
        left_text.setOnClickListener(this);
    }

    @Override
    public boolean onResultCallback(String result) {
        // An empty decode sets no result, and the screen stays open.
        if (result.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("ProjectToken", result);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Closing this way never calls setResult, so the caller gets RESULT_CANCELED and no
        // "ProjectToken" extra.
        if (v.getId() == R.id.left_text) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first. The default handling still decides the return value.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before onCreate, so the layout inflation above uses the
        // wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
