package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.espressif.iot.esptouch.EsptouchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

/**
 * A Wi-Fi fresh air unit, from the gateway-binding page's Wi-Fi devices (my tab's homes, add
 * home): the phone's network and the password typed are sent to the unit, and the password is
 * kept for that network; with no unit in reach of the provisioning stand-in the attempt ends in
 * the error view, with one in reach it succeeds and "bind device" binds the gateway found on the
 * Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceTest {
    private final DeviceHome home = new DeviceHome();
    private GatewayServer unit;

    @Before
    public void setUp() throws Exception {
        home.open();
        AppDriver.wifi("HomeNet", "02:00:00:00:00:01");
        home.app.click("tab_my").click("go_to_home_list").click("add_home");
        assertTrue(home.app.waitForScreen(SearchMibeeActivity2.class));
    }

    @After
    public void tearDown() {
        home.close();
        if (unit != null) {
            unit.stop();
        }
    }

    private void openConfig() {
        home.app.click("wifi_device_config");
        assertTrue(home.app.waitForScreen(WIFiDeviceActivity.class));
        home.app.click("wifi_fresh_air_parent");
        assertTrue(home.app.waitForScreen(WIFIFreshAirHintActivity.class));
        home.app.click("next_step_parent");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigActivity.class));
    }

    /** A unit of that BSSID in reach, set up on the network: the state page shows it connected; returns its gateway. */
    private String unitConnected(String bssid) throws Exception {
        String host = UUID.randomUUID().toString().replace("-", "");
        unit = Gateway.start(host);
        EsptouchTask.inRange(bssid);
        openConfig();
        home.app.type("wifi_password_edit", "pa55word").click("next_step_parent");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigNetworkStateActivity.class));
        assertTrue(home.app.waitFor(() -> home.app.view("item_connect_successful").getVisibility() == View.VISIBLE));
        return host;
    }

    @Test
    public void thePasswordSentIsKeptForTheNetwork() {
        openConfig();
        assertEquals("HomeNet", home.app.text("wifi_name_edit"));
        assertEquals("", home.app.text("wifi_password_edit"));
        home.app.type("wifi_password_edit", "pa55word").click("next_step_parent");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigNetworkStateActivity.class));
        // no unit answers: the screen gives up after its 30 s
        assertTrue(home.app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return home.app.view("item_connect_error").getVisibility() == View.VISIBLE;
        }));

        home.app.click("cancel");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(WIFIFreshAirHintActivity.class));
        home.app.click("next_step_parent");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigActivity.class));
        assertEquals("pa55word", home.app.text("wifi_password_edit"));
    }

    @Test
    public void aUnitInReachIsSetUpAndBindDeviceBindsTheGatewayFound() throws Exception {
        String host = unitConnected("02:00:00:00:00:2a");

        home.app.click("bind_device");
        // the binding dialog (with its hint) gives way to the one telling of the binding
        assertTrue(home.app.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hintText) == null));
        home.app.click("makeSure");
        assertTrue(home.app.waitForScreen(ProjectActivity.class));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(home.app.current().getWindow().getDecorView(),
                "Mibee " + host.substring(28)) != null));
    }

    /** Leaving the page while the cloud has not answered the binding yet: its late answer shows no dialog there. */
    @Test
    public void leavingWhileTheCloudBindsShowsNothingThere() throws Exception {
        String host = unitConnected("02:00:00:00:00:2b");
        synchronized (home.cloud) { // the cloud is slow to answer
            home.app.click("bind_device").back().back();
            assertTrue(home.app.waitForScreen(WifiFreshAirConfigActivity.class));
        }
        assertTrue(home.app.waitFor(() -> home.cloud.getHostVersion(host) != null));
        home.app.settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
