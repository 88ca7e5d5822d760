/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * A player with no camera behind it: it keeps what it is given, shows no stream, captures and
 * records nothing.
 */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;

    EZPlayer() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        return false;
    }

    public void stopRealPlay() {
    }

    public boolean openSound() {
        return false;
    }

    /** Returns null: no frame has been shown. */
    public Bitmap capturePicture() {
        return null;
    }

    public boolean startLocalRecordWithFile(String filePath) {
        return false;
    }

    public boolean stopLocalRecord() {
        return false;
    }

    public void release() {
        handler = null;
        surfaceHolder = null;
    }
}
