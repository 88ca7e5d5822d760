package com.dalranix.second.menred;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.netty.TCPMibeeClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account whose project (on a gateway stand-in, over the real broker) has a floor "F1" with the
 * given rooms and their devices, signed in from the launcher. Collects every gateway message the app receives.
 */
public class DeviceHome {
    private final AccountSteps steps = new AccountSteps();
    public final AppDriver app = steps.app;
    public final CloudServer cloud = steps.cloud;
    public final List<String> received = new CopyOnWriteArrayList<>();
    public String host;
    public String project;
    public final Map<String, String> rooms = new LinkedHashMap<>();
    private final Map<String, String[]> planned = new LinkedHashMap<>();
    public GatewayServer gateway;

    /** A device of protocolid with these data points, each {dpid, name, data} plus optional extras. */
    public static String device(int deviceid, String name, String type, int protocolid, String dplist) {
        return "{\"deviceid\":" + deviceid + ",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"protocolid\":" + protocolid + ",\"dplist\":[" + dplist + "]}";
    }

    /** A room on floor F1 with these devices; call before open(). */
    public DeviceHome room(String name, String... devices) {
        planned.put(name, devices);
        return this;
    }

    /** Makes the account, its project and gateway, signs in from the launcher; on the main screen, linked through the broker. */
    public DeviceHome open() throws Exception {
        steps.newAccount();
        host = steps.host;
        project = steps.project;
        for (Map.Entry<String, String[]> r : planned.entrySet()) {
            String[] ids = new String[r.getValue().length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = cloud.addDevice(host, r.getValue()[i]);
            }
            rooms.put(r.getKey(), cloud.addRoom(host, "F1", r.getKey(), 1, ids));
        }
        gateway = Gateway.start(host);
        EventBus.getDefault().register(this);
        steps.signIn(steps.mobile, "secret1", "Home");
        assertTrue(app.describe(), app.waitFor(this::brokerLinked));
        return this;
    }

    @Subscribe
    public void on(RabbitMQReceiveMessageEvent event) {
        received.add(event.getMessage());
    }

    /** Whether the gateway has sent a message containing all these parts. */
    public boolean got(String... parts) {
        for (String m : received) {
            boolean all = true;
            for (String p : parts) {
                all &= m.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** A screen of the program, by its name under the program's package. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.dalranix.second.menred." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean brokerLinked() {
        return MQClient.getInstance().getCh() != null && MQClient.getInstance().getCh().isOpen();
    }

    /** The first view under root showing exactly this text. */
    public static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view with this id name inside the list row (a direct child of list) that shows text. */
    public static View inRow(ViewGroup list, String text, String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textView(row, text) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    public void close() {
        EventBus.getDefault().unregister(this);
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        MQClient.getInstance().close2();
        TCPMibeeClient.getInstance().disconnect();
        if (gateway != null) {
            gateway.stop();
        }
    }
}
