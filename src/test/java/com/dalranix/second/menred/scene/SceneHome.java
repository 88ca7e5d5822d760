package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account whose project (a lamp, device 7, in room 1F Living) sits on a gateway stand-in
 * keeping the given SceneConfig.json, signed in from the launcher; the main screen is open, linked
 * through the broker, on its scene tab. What the gateway sends the app is kept.
 */
public final class SceneHome {
    static final String LAMP = "{\"deviceid\":7,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":201,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":1},{\"dpid\":5,\"name\":\"dimtype\",\"data\":1}]}";

    final AccountSteps steps = new AccountSteps();
    final AppDriver app = steps.app;
    final CloudServer cloud = steps.cloud;
    final List<String> fromGateway = new CopyOnWriteArrayList<>();
    GatewayServer gateway;
    String host;
    String project;

    /** sceneConfig: the gateway's scene file, or null for the empty one it starts with; the scene tab lists its scenes. */
    SceneHome open(String sceneConfig) throws Exception {
        return open(sceneConfig, LAMP);
    }

    /** As open(sceneConfig), with these devices (project JSON) in 1F Living instead of the lamp. */
    SceneHome open(String sceneConfig, String... devices) throws Exception {
        steps.newAccount();
        host = steps.host;
        project = steps.project;
        String[] ids = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            ids[i] = cloud.addDevice(host, devices[i]);
        }
        cloud.addRoom(host, "1F", "Living", 0, ids);
        gateway = Gateway.start(host);
        if (sceneConfig != null) {
            gateway.putFile("SceneConfig.json", sceneConfig);
        }
        EventBus.getDefault().register(this);
        steps.signIn(steps.mobile, "secret1", "Home");
        assertTrue(app.waitFor(Gateway::brokerLinked));
        app.click("tab_scene");
        assertTrue(app.describe(), app.waitFor(() -> sceneConfig == null || sceneList().getChildCount() > 0));
        return this;
    }

    @Subscribe
    public void on(RabbitMQReceiveMessageEvent event) {
        fromGateway.add(event.getMessage());
    }

    boolean received(String part) {
        return app.waitFor(() -> fromGateway.stream().anyMatch(m -> m.contains(part)));
    }

    /** The scene tab's list, laid out so that its rows exist. */
    ListView sceneList() {
        ListView list = (ListView) ((MainActivity) app.current()).findViewById(
                RuntimeEnvironment.getApplication().getResources().getIdentifier("SceneRoomListView", "id",
                        RuntimeEnvironment.getApplication().getPackageName()));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    void close() {
        EventBus.getDefault().unregister(this);
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        MQClient.getInstance().close2();
        gateway.stop();
    }
}
