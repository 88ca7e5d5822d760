/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * It asks the camera cloud's open API (api/lapp/..., served by the cloud stand-in from the cameras
 * it holds) at the app's cloud setting (Constants.BASE_URL, set by MyApplication.setBaseUrl):
 * device info, rename, picture quality, pan/tilt and recordings. No account is signed in (the
 * token holds no value), the device list is empty, and its sign-in page is not available. Wi-Fi
 * set-up reaches only the cameras put in reach with inRange(serial).
 */
package com.videogo.openapi;

import android.content.Context;
import android.util.Log;

import com.dalranix.second.menred.contact.Constants;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    private static EZOpenSDK instance;
    /** Serials of the cameras waiting for Wi-Fi set-up near the phone. */
    private static final Set<String> nearby = ConcurrentHashMap.newKeySet();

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

    /** The camera with this serial, with its one channel (number 1); BaseException if the cloud has none. */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        JsonObject data = call("device/info", "deviceSerial", deviceSerial).getAsJsonObject("data");
        return new EZDeviceInfo(deviceSerial, data.get("deviceName").getAsString(), data.get("videoLevel").getAsInt());
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        call("device/name/update", "deviceSerial", deviceSerial, "deviceName", deviceName);
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        call("device/video/level", "deviceSerial", deviceSerial, "channelNo", String.valueOf(cameraNo), "videoLevel", String.valueOf(videoLevel));
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        call(action == EZConstants.EZPTZAction.EZPTZActionSTART ? "device/ptz/start" : "device/ptz/stop",
                "deviceSerial", deviceSerial, "channelNo", String.valueOf(cameraNo), "direction", String.valueOf(command.ordinal()));
        return true;
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        List<EZDeviceRecordFile> l = new ArrayList<>();
        for (JsonElement e : records(deviceSerial, "0", startTime, endTime)) {
            l.add(new EZDeviceRecordFile(calendar(e.getAsJsonObject().get("start").getAsLong())));
        }
        return l;
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo,
                                                             Calendar startTime, Calendar endTime) throws BaseException {
        List<EZCloudRecordFile> l = new ArrayList<>();
        for (JsonElement e : records(deviceSerial, "1", startTime, endTime)) {
            long start = e.getAsJsonObject().get("start").getAsLong();
            l.add(new EZCloudRecordFile(deviceSerial + "-" + start, calendar(start)));
        }
        return l;
    }

    private Iterable<JsonElement> records(String deviceSerial, String cloud, Calendar startTime, Calendar endTime) throws BaseException {
        return call("video/by/time", "deviceSerial", deviceSerial, "cloud", cloud,
                "startTime", String.valueOf(startTime.getTimeInMillis()), "endTime", String.valueOf(endTime.getTimeInMillis()))
                .getAsJsonArray("data");
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** Posts the form to api/lapp/<path>; a code other than 200 is thrown as BaseException with its msg. */
    private JsonObject call(String path, String... form) throws BaseException {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + "api/lapp/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            JsonObject r = JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
            if (!"200".equals(r.get("code").getAsString())) {
                throw new BaseException(r.has("msg") ? r.get("msg").getAsString() : r.get("code").getAsString());
            }
            return r;
        } catch (IOException | RuntimeException e) {
            throw new BaseException(e.getMessage());
        }
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    /** A camera with this serial, waiting for Wi-Fi set-up, is in the phone's reach. */
    public static void inRange(String deviceSerial) {
        nearby.add(deviceSerial);
    }

    /**
     * A camera in reach joins the Wi-Fi and then the camera cloud: the callback hears so on a thread
     * of its own. With none of that serial in reach, it hears nothing.
     */
    public void startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        if (!nearby.contains(deviceSerial)) {
            Log.w(TAG, "no camera to provision: " + deviceSerial);
            return;
        }
        new Thread(() -> {
            callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
            callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
        }, "EZConfigWifi").start();
    }

    public void stopConfigWiFi() {
        // A camera reports as soon as it is asked, so nothing is left running.
    }
}
