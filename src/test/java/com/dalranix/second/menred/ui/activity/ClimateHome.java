package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account whose project sits on a gateway stand-in holding the given devices, signed in from
 * the launcher to the main screen and linked through the broker; detail screens are opened from the device tab,
 * and what the gateway sends back is kept.
 */
public final class ClimateHome {
    final AccountSteps steps = new AccountSteps();
    final AppDriver app = steps.app;
    final CloudServer cloud = steps.cloud;
    final List<String> fromGateway = new CopyOnWriteArrayList<>();
    final String password = "secret1";
    String host;
    GatewayServer gateway;

    ClimateHome open(String... devices) throws Exception {
        steps.newAccount();
        host = steps.host;
        for (String device : devices) {
            cloud.addDevice(host, device);
        }
        gateway = Gateway.start(host);
        EventBus.getDefault().register(this);
        steps.signIn(steps.mobile, password, "Home");
        assertTrue(app.waitFor(Gateway::brokerLinked));
        return this;
    }

    @Subscribe
    public void on(RabbitMQReceiveMessageEvent event) {
        fromGateway.add(event.getMessage());
    }

    ProjectListResponse.Device device(int deviceid) {
        for (JsonObject d : cloud.getHostDevices(host)) {
            if (d.get("deviceid").getAsInt() == deviceid) {
                return new Gson().fromJson(d, ProjectListResponse.Device.class);
            }
        }
        throw new IllegalArgumentException("no device " + deviceid);
    }

    /** Opens the device's screen from the device tab: taps the tab, then the device's row. */
    void show(Class<? extends Activity> screen, int deviceid) {
        app.click("tab_device");
        View row = row((RecyclerView) app.view("mDeviceRecyclerView"), device(deviceid).getName());
        if (row == null) {
            throw new IllegalArgumentException("no row for " + deviceid + " on " + app.describe());
        }
        row.performClick();
        assertTrue(app.describe(), app.waitForScreen(screen));
    }

    /** Whether the gateway has answered a write of data to the device's data point. */
    boolean gatewaySet(int devid, int dpid, double data) {
        for (String m : fromGateway) {
            JsonObject o = JsonParser.parseString(m).getAsJsonObject();
            if (o.has("devdpmsg")) {
                JsonObject d = o.getAsJsonObject("devdpmsg");
                if (d.get("devid").getAsInt() == devid && d.get("dpid").getAsInt() == dpid
                        && d.get("data").getAsJsonPrimitive().isNumber() && d.get("data").getAsDouble() == data) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets ms pass, on the wall clock and on the main looper's, for the screens' delayed sends. */
    void later(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        app.settle();
    }

    /** The resource an image view shows. */
    int image(String idName) {
        return shadowOf(((ImageView) app.view(idName)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the row showing text in the list of the showing dialog, or else of the current screen. */
    void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog != null && dialog.isShowing() && pick(dialog.getWindow().getDecorView(), text))
                && !pick(app.current().getWindow().getDecorView(), text)) {
            throw new IllegalArgumentException("no row " + text + " on " + app.describe());
        }
        app.settle();
    }

    private static boolean pick(View root, String text) {
        RecyclerView list = find(root, RecyclerView.class, null);
        View row = list == null ? null : row(list, text);
        if (row != null) {
            row.performClick();
        }
        return row != null;
    }

    /** Whether the list with this id name shows a row with the text. */
    boolean shows(String listIdName, String text) {
        return row((RecyclerView) app.view(listIdName), text) != null;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && find(row, TextView.class, text) != null) {
                return row;
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    void close() {
        EventBus.getDefault().unregister(this);
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        MQClient.getInstance().close2();
        if (gateway != null) {
            gateway.stop();
        }
    }
}
