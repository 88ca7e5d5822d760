/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * No account is signed in and no camera is bound, so it answers with empty lists, no device and
 * refused commands; its sign-in page is not available.
 */
package com.videogo.openapi;

import android.content.Context;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    private static EZOpenSDK instance;

    /** No sign-in has happened, so the token holds no value. */
    private final EZAccessToken accessToken = new EZAccessToken(null);

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    public void openLoginPage() {
        Log.w(TAG, "camera cloud sign-in is not available");
    }

    public void logout() {
        // No session is held.
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        return new ArrayList<>();
    }

    /** Returns null: no camera is bound to the account. */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        return null;
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        return false;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        return false;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        return false;
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        return new ArrayList<>();
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo,
                                                             Calendar startTime, Calendar endTime) throws BaseException {
        return new ArrayList<>();
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    /** No camera answers, so the callback is never told of a connection. */
    public void startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        Log.w(TAG, "no camera to provision: " + deviceSerial);
    }

    public void stopConfigWiFi() {
        // Nothing is running.
    }
}
