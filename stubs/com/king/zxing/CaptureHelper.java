/*
 * Stand-in for the QR scanning library's capture helper (the library's served version, zxing-lite 2.1.1, no longer holds it):
 * it shows the camera preview on the given SurfaceView and decodes each preview frame with zxing core, handing
 * the first text found to the callback. Where the device has no camera, nothing is ever decoded.
 */
package com.king.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CaptureHelper implements Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback callback;
    private Camera camera;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * The viewfinderView argument is ignored in this stub, so no scan frame is drawn, unlike the
     * library's helper, which draws the frame and its results on that view.
     */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public void onCreate() {
    }

    public void onResume() {
        if (Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open();
            SurfaceHolder holder = surfaceView.getHolder();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            onPause();
        }
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        onPause();
    }

    /**
     * Touches are never handled in this stub, unlike the library's helper, which can zoom the
     * camera on a pinch.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            if (playBeep) {
                new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP);
            }
            if (vibrate) {
                ((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).vibrate(200);
            }
            if (callback != null && callback.onResultCallback(result.getText())) {
                onPause();
            }
        } catch (Exception e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }
}
