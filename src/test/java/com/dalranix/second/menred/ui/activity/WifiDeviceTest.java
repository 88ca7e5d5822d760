package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.dalranix.second.menred.DeviceHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/**
 * A Wi-Fi fresh air unit, from the gateway-binding page's Wi-Fi devices: the phone's network and
 * the password typed are sent to the unit (no unit answers the provisioning stand-in, so the
 * attempt ends in the error view), and the password is kept for that network.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceTest {
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        home.open();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        home.app.start(SearchMibeeActivity2.class);
    }

    @After
    public void tearDown() {
        home.close();
    }

    private void openConfig() {
        home.app.click("wifi_device_config");
        assertTrue(home.app.waitForScreen(WIFiDeviceActivity.class));
        home.app.click("wifi_fresh_air_parent");
        assertTrue(home.app.waitForScreen(WIFIFreshAirHintActivity.class));
        home.app.click("next_step_parent");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigActivity.class));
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
}
