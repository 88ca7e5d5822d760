/*
 * Shows a camera barcode scanner and returns the first non-empty decoded text to the caller.
 * onCreate builds a CaptureHelper over the layout's SurfaceView and ViewfinderView and registers
 * the activity as its result callback. Every lifecycle and touch event is then forwarded to that
 * helper. A non-empty result goes back as an extra under Constants.scanResult with RESULT_OK, and
 * the screen closes. The back text closes the screen without setting a result.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.MyContextWrapper;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

public class PMSScanningActivity extends BaseActiivty implements OnCaptureCallback, View.OnClickListener {


    private String TAG = "PMSScanningActivity";
    private View title_parent;
    private TextView left_text, tvTitle;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CaptureHelper mCaptureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_scanning_activity);
        // initUI must run first because it creates mCaptureHelper, which the beep and vibrate
        // settings below dereference.
        initUI();
        initListener();
        title_parent.setAlpha(0.8f);
        mCaptureHelper.playBeep(true)
                .vibrate(true);
    }
    public void initUI() {
        left_text = findViewById(R.id.left_text);
        title_parent = findViewById(R.id.title_parent);
        tvTitle = findViewById(R.id.tvTitle);
        surfaceView = findViewById(R.id.surfaceView);
        viewfinderView = findViewById(R.id.viewfinderView);
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        //设置回调
        mCaptureHelper.setOnCaptureCallback(this);
        // The helper's own onCreate runs here, after the callback is set, so the helper has
        // started before onResume forwards to it.
        mCaptureHelper.onCreate();
    }

    private void initListener() {
        left_text.setOnClickListener(this);
    }

    @Override
    public boolean onResultCallback(String result) {
        Log.e(TAG, "扫码结果："+result);
        // An empty string leaves the activity open. Only a non-empty result sets RESULT_OK and
        // finishes.
        if (result.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra(Constants.scanResult, result);
            setResult(RESULT_OK, intent);
            this.finish();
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
        switch (v.getId()) {
            case R.id.left_text:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first, while the return value still comes from the default
        // Activity handling.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        //将context进行处理
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
