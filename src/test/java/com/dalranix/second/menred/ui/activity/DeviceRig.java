package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.netty.MQClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * An account whose project's gateway (the stand-in, on the real broker) holds the given devices,
 * signed in from the launcher to the main screen, which links the gateway; detail screens are
 * opened as the device lists open them, with the device the cloud holds.
 */
class DeviceRig {
    final AppDriver app;
    final CloudServer cloud = AppDriver.cloud();
    final GatewayServer gateway;
    final String host;
    final String project;

    DeviceRig(String... devices) throws Exception {
        AccountSteps steps = new AccountSteps().newAccount();
        app = steps.app;
        host = steps.host;
        project = steps.project;
        for (String device : devices) {
            cloud.addDevice(host, device);
        }
        gateway = Gateway.start(host);
        steps.signIn(steps.mobile, "secret1", "Home");
        assertTrue(app.waitFor(Gateway::brokerLinked));
    }

    /** The device as the cloud holds it for this project's gateway. */
    ProjectListResponse.Device device(int deviceid) {
        for (JsonObject d : cloud.getHostDevices(host)) {
            if (d.get("deviceid").getAsInt() == deviceid) {
                return new Gson().fromJson(d, ProjectListResponse.Device.class);
            }
        }
        throw new IllegalArgumentException("no device " + deviceid);
    }

    /** Opens the screen for the device as the device lists do (the "Device" extra). */
    <T extends Activity> T open(Class<T> screen, int deviceid) {
        Intent intent = new Intent(app.current(), screen);
        intent.putExtra("Device", device(deviceid));
        intent.putExtra("DeviceID", deviceid);
        app.current().startActivity(intent);
        app.settle();
        assertTrue(app.waitForScreen(screen));
        return screen.cast(app.current());
    }

    /** Drags the bar's thumb from its left end to its right end and lets go. */
    void dragToEnd(String idName) {
        View bar = app.view(idName);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
        app.settle();
    }

    /** Whether the image view shows the image of that resource. */
    boolean shows(String idName, int resId) {
        ImageView v = (ImageView) app.view(idName);
        return v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == resId;
    }

    void close() {
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        MQClient.getInstance().close2();
        gateway.stop();
    }
}
