/*
 * Robolectric tests of the app's link to a gateway. Most tests build a fresh account and a project
 * on a new host through openProject, then wait for the broker link (Gateway::brokerLinked) or a
 * LoginHostOKEvent before acting. setUp registers the test on the default EventBus, so the two
 * @Subscribe handlers put login and host-not-online events into a list that the waitFor conditions
 * scan. tearDown unwinds in a set order: unregister, finish every open screen, wait for the
 * NetNoticeTiming loop to end, then close the broker client and the TCP client and stop any
 * gateway. The tests share singletons such as MyApplication, MQClient, TCPMibeeClient and SPUtils,
 * so anything left open would carry into the next test.
 */
package com.dalranix.second.menred.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.LongRunningService;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.event.HostNotOnlineEvent;
import com.dalranix.second.menred.event.LoginHostOKEvent;
import com.dalranix.second.menred.room.NetNoticeTiming;
import com.dalranix.second.menred.ui.activity.CurtainDetailsActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.UDPSearchThread;
import com.google.gson.Gson;
import com.rabbitmq.client.Channel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link between the app and its gateway: a project is opened on the main screen, the app
 * connects through the real broker (or the TCP relay when the project's mqtt flag is not 1), and
 * a device screen's write reaches the gateway stand-in and its answer comes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkTest {
    /**
     * Curtain with device id 7 and one data point, blind2, starting at 0; openProject stores it on
     * the cloud and openCurtain reads it back.
     */
    private static final String CURTAIN = "{\"deviceid\":7,\"name\":\"Curtain\",\"type\":\"curtain\",\"protocolid\":1,"
            + "\"floorname\":\"F1\",\"roomname\":\"Hall\",\"dplist\":[{\"dpid\":1,\"name\":\"blind2\",\"data\":0}]}";

    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    private final CloudServer cloud = steps.cloud;
    /**
     * Events are added by whatever thread posts them while the test thread streams the list, so a
     * copy-on-write list is used.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Null unless a test started a gateway; tearDown stops it only when set.
     */
    private GatewayServer gateway;
    /**
     * Host guid of the current test's project, set by openProject or by the search test.
     */
    private String host;

    @Before
    public void setUp() {
        // Without registration the handlers below receive nothing; tearDown undoes it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Finishes the top screen and settles so the next screen becomes current, until no screen
        // is left.
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        // the main screen's check loop makes one more pass after it stops: the next test starts once it has ended
        assertTrue(app.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().equals(NetNoticeTiming.class.getName()) && f.getMethodName().equals("run"))));
        // Both app-side clients are shut, whether the test used the broker or the relay.
        MQClient.getInstance().close2();
        TCPMibeeClient.getInstance().disconnect();
        if (gateway != null) {
            gateway.stop();
        }
    }

    @Subscribe
    public void on(HostNotOnlineEvent event) {
        // Kept for the waitFor checks; tests tell the cases apart by errorcode (2 for an unknown
        // host, 3 for an offline one).
        events.add(event);
    }

    @Subscribe
    public void on(LoginHostOKEvent event) {
        events.add(event);
    }

    /**
     * A new account with a project on a new gateway holding a curtain, its mqtt flag as the cloud
     * sends it; the app is signed in from the launcher, the project tapped, on the main screen.
     */
    private void openProject(int mqtt, boolean gatewayOn) throws Exception {
        // The device and the mqtt flag are set on the cloud before sign-in, so the project the app
        // fetches already carries both.
        host = steps.newAccount().host;
        cloud.addDevice(host, CURTAIN);
        cloud.setMqtt(host, mqtt);
        if (gatewayOn) {
            // With gatewayOn false no gateway answers for this host, which the offline test needs.
            gateway = Gateway.start(host);
        }
        // Signs in with the new account's mobile and fixed password, then picks the project named
        // Home.
        steps.signIn(steps.mobile, "secret1", "Home");
    }

    /**
     * The gateway's last word came 41 s ago, till the banner shows: an answer to what the main screen
     * asked on opening can still come after it is set, and it is then set again.
     */
    private void silentFor41sTillTheBannerShows(View banner) {
        // Each pass that finds the banner hidden pushes the last-contact time 41000 ms into the
        // past again, since a late answer resets it. The wait ends once the banner is visible.
        assertTrue(app.waitFor(() -> {
            if (banner.getVisibility() == View.VISIBLE) {
                return true;
            }
            MyApplication.getInstances().setHostConnectedTime(System.currentTimeMillis() - 41000);
            return false;
        }));
    }

    /** Opens the curtain's screen as the device list does, with the device the cloud holds. */
    private void openCurtain() {
        // The first JSON the cloud holds for the host is the curtain added in openProject.
        ProjectListResponse.Device device = new Gson().fromJson(cloud.getHostDevices(host).get(0), ProjectListResponse.Device.class);
        // Started from the current screen; settle lets the start run before the screen is awaited.
        Intent intent = new Intent(app.current(), CurtainDetailsActivity.class);
        intent.putExtra("Device", device);
        app.current().startActivity(intent);
        app.settle();
        assertTrue(app.waitForScreen(CurtainDetailsActivity.class));
    }

    @Test
    public void curtainOpenedOverBrokerShowsTheGatewaysAnswer() throws Exception {
        openProject(1, true);
        assertTrue(app.waitFor(Gateway::brokerLinked));
        openCurtain();
        // The first state to reach the screen selects ting_image.
        assertTrue(app.waitFor(() -> app.view("ting_image").isSelected()));

        // The tap sends a write. kai_image becomes selected, and ting_image deselected, only after
        // the gateway's answer comes back.
        app.click("kai_parent");

        assertTrue(app.waitFor(() -> app.view("kai_image").isSelected()));
        assertTrue(!app.view("ting_image").isSelected());
    }

    @Test
    public void curtainOpenedOverTcpRelayShowsTheGatewaysAnswer() throws Exception {
        openProject(0, true);
        // With mqtt 0 the link is confirmed by a LoginHostOKEvent instead of brokerLinked.
        assertTrue(app.waitFor(() -> events.stream().anyMatch(e -> e instanceof LoginHostOKEvent)));
        openCurtain();

        app.click("he_parent");

        assertTrue(app.waitFor(() -> app.view("he_image").isSelected()));
    }

    @Test
    public void relayAnswersHostNotFoundForAnotherGateway() throws Exception {
        openProject(0, true);
        assertTrue(app.waitFor(() -> events.stream().anyMatch(e -> e instanceof LoginHostOKEvent)));
        // A random 32-hex-character guid (a 36-character UUID with its 4 hyphens removed) that no
        // gateway holds.
        String other = UUID.randomUUID().toString().replace("-", "");
        SPUtils.setHostGuid(RuntimeEnvironment.getApplication(), other);
        // The new guid is stored and initHostid is called before the send, so the heartbeat below
        // targets a host the relay does not know.
        MyApplication.getInstances().initHostid();

        MQClient.getInstance().sendMessage("{\"sysheart\":\"null\"}");

        assertTrue(app.waitFor(() -> events.stream().anyMatch(e -> e instanceof HostNotOnlineEvent
                && ((HostNotOnlineEvent) e).getErrorcode() == 2)));
        // Any toast text counts; which message it is goes unchecked.
        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    @Test
    public void brokerReturnsWritesToAnOfflineGatewayAsHostNotOnline() throws Exception {
        // The broker links, but no gateway listens for this host.
        openProject(1, false);
        assertTrue(app.waitFor(Gateway::brokerLinked));

        // Requests device 7's data points; with no gateway the reply is errorcode 3.
        MQClient.getInstance().sendMessage("{\"getDevAppDp\":[7]}");

        assertTrue(app.waitFor(() -> events.stream().anyMatch(e -> e instanceof HostNotOnlineEvent
                && ((HostNotOnlineEvent) e).getErrorcode() == 3)));
    }

    @Test
    public void watchdogReconnectsAClosedBrokerChannel() throws Exception {
        openProject(1, true);
        assertTrue(app.waitFor(Gateway::brokerLinked));
        // Kept to show that the watchdog opens a new channel rather than reusing this one.
        Channel closed = MQClient.getInstance().getCh();
        closed.close();

        // Runs the service's create and one start command (flags 0, start id 1), which must relink
        // the broker.
        Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);

        assertTrue(app.waitFor(Gateway::brokerLinked));
        assertNotSame(closed, MQClient.getInstance().getCh());
        // the next check is an alarm whose PendingIntent Android 12+ accepts (immutable)
        PendingIntent next = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
        // A nonzero bitwise AND shows the FLAG_IMMUTABLE bit is set.
        assertNotEquals(0, shadowOf(next).getFlags() & PendingIntent.FLAG_IMMUTABLE);
    }

    @Test
    public void bannerShowsWhileTheGatewayIsSilentAndHidesWhenItAnswers() throws Exception {
        openProject(1, true);
        assertTrue(app.waitFor(Gateway::brokerLinked));
        View banner = app.view("net_notice");
        // Hidden at first, while the gateway answers.
        assertEquals(View.GONE, banner.getVisibility());
        silentFor41sTillTheBannerShows(banner);
        assertEquals(app.current().getString(R.string.host_connected_notice), app.text("net_notice"));
        // the faster heartbeat that follows is answered
        assertTrue(app.waitFor(() -> banner.getVisibility() == View.GONE));
    }

    @Test
    public void bannerShowsWhenTheGatewayStops() throws Exception {
        openProject(1, true);
        assertTrue(app.waitFor(Gateway::brokerLinked));

        gateway.stop();

        View banner = app.view("net_notice");
        silentFor41sTillTheBannerShows(banner);
        assertEquals(app.current().getString(R.string.host_connected_notice), app.text("net_notice"));
    }

    @Test
    public void searchFindsTheGatewaysGuidAndFailsWithNoGateway() throws Exception {
        // No account is used: the project goes straight to the cloud and a gateway is started,
        // since only the UDP search is tested.
        host = UUID.randomUUID().toString().replace("-", "");
        cloud.addProject(null, "Demo", host);
        gateway = Gateway.start(host);
        // One-element arrays let the anonymous listener, which can capture only effectively final
        // locals, record results from the search thread.
        final String[] found = new String[1];
        final boolean[] failed = new boolean[1];
        UDPSearchThread.Listener listener = new UDPSearchThread.Listener() {
            @Override
            public void onSearchSuccessful(String hostGuid) {
                found[0] = hostGuid;
            }

            @Override
            public void onSearchfailure() {
                failed[0] = true;
            }
        };

        // The first search runs while the gateway is up and must report exactly this host's guid.
        new UDPSearchThread("bind", listener).start();
        assertTrue(app.waitFor(() -> found[0] != null));
        assertEquals(host, found[0]);

        // found[0] keeps its earlier value, so after the stop only failed[0] shows the second
        // search's result.
        gateway.stop();
        new UDPSearchThread("bind", listener).start();
        assertTrue(app.waitFor(() -> failed[0]));
    }
}
