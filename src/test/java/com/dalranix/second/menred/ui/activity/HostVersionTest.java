/*
 * Tests the gateway firmware screen. The current version is the sysver the gateway reports, and
 * the latest version is the one set in the cloud. The button text and whether tapping it sends an
 * upgrade depend on comparing the two.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The gateway's firmware page, as the settings open it: the version the gateway reports (sysver)
 * and the latest the cloud offers; an upgrade is asked for only when there is a newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class HostVersionTest {
    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aNewerFirmwareIsInstalledAndThenNoneIsOffered() throws Exception {
        home.open();
        // The cloud offers 1.2.0 for this gateway, newer than the 1.0.0 the gateway reports at
        // first.
        home.cloud.setLatestVersion(home.host, "1.2.0", "fw120");

        home.app.start(HostVersionActivity.class);
        assertTrue(home.app.waitFor(() -> home.got("sysver") && "1.2.0".equals(home.app.text("new_version"))));
        // Settling after the wait lets the current version and the button catch up with the sysver
        // reply.
        home.app.settle();
        assertEquals("1.0.0", home.app.text("current_version"));
        assertEquals(s(R.string.upgradeToTheLatestVersion), home.app.text("upgrade"));
        home.app.click("upgrade");
        assertTrue(home.app.waitFor(() -> s(R.string.upgradeSuccessfulHostWillBeRestart).equals(ShadowToast.getTextOfLatestToast())));

        home.app.click("relativeLayout_back");
        // Clears the toast and the received messages so the next wait sees a fresh sysver reply,
        // not the one from the first visit.
        ShadowToast.reset();
        home.received.clear();
        home.app.start(HostVersionActivity.class);
        // After the upgrade the gateway reports 1.2.0 itself.
        assertTrue(home.app.waitFor(() -> home.got("sysver") && "1.2.0".equals(home.app.text("current_version"))));
        home.app.settle();
        assertEquals(s(R.string.alreadyTheLatestVersion), home.app.text("upgrade"));
        home.app.click("upgrade");
        // With no newer version, tapping the button sends no upgrade and raises no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVersionWithALetterInItsLastPartIsShown() throws Exception {
        home.open();
        // A letter in the last part of the version must not stop the screen from showing it.
        home.cloud.setLatestVersion(home.host, "1.2.0b", "fw120b");

        home.app.start(HostVersionActivity.class);
        assertTrue(home.app.waitFor(() -> home.got("sysver") && "1.2.0b".equals(home.app.text("new_version"))));
        home.app.settle();
        assertEquals("1.0.0", home.app.text("current_version"));
    }
}
