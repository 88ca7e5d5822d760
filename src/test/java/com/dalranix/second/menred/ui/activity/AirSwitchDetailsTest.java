/*
 * Builds a DeviceRig from one or two breaker JSON descriptions, opens its screens for a device id
 * and reads the text and images that the details, power-limit, leakage self-test, three-phase and
 * settings screens show. The rig's gateway can report a data point before a screen opens, and
 * rig.device reads a device back after a change, so tests check both the screen and the device.
 * Each test creates its own rig, and tearDown closes it.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.AirSwitchMoreMessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Air switches: readings, power behind two confirmations, the warning state, the limits, the
 * leakage self-test, the three-phase readings and renaming, with the gateway and cloud stand-ins
 * answering.
 */
@RunWith(RobolectricTestRunner.class)
public class AirSwitchDetailsTest {
    /**
     * Breaker 61 with data points 1 to 22 by dpid; the limits are elecrtul 40 and tempul 80, and
     * both model (dpid 8) and elecrtA (dpid 16) end their entries with "data":2}, which the
     * three-phase test's replace changes.
     */
    private static final String BREAKER = "{\"deviceid\":61,\"name\":\"Breaker\",\"type\":\"acb\",\"protocolid\":80,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":2,\"name\":\"powerused\",\"data\":12.5},"
            + "{\"dpid\":3,\"name\":\"lkgcrt\",\"data\":3},{\"dpid\":4,\"name\":\"voltage\",\"data\":220},"
            + "{\"dpid\":5,\"name\":\"temp\",\"data\":35},{\"dpid\":6,\"name\":\"totalpower\",\"data\":1500},"
            + "{\"dpid\":7,\"name\":\"elecrt\",\"data\":6.82},{\"dpid\":8,\"name\":\"model\",\"data\":2},"
            + "{\"dpid\":9,\"name\":\"tempul\",\"data\":80},{\"dpid\":10,\"name\":\"elecrtul\",\"data\":40},"
            + "{\"dpid\":11,\"name\":\"linepowerul\",\"data\":5000},{\"dpid\":12,\"name\":\"lkgcrttest\",\"data\":0},"
            + "{\"dpid\":13,\"name\":\"voltageA\",\"data\":221},{\"dpid\":14,\"name\":\"voltageB\",\"data\":222},"
            + "{\"dpid\":15,\"name\":\"voltageC\",\"data\":223},{\"dpid\":16,\"name\":\"elecrtA\",\"data\":2},"
            + "{\"dpid\":17,\"name\":\"elecrtB\",\"data\":3},{\"dpid\":18,\"name\":\"elecrtC\",\"data\":4},"
            + "{\"dpid\":19,\"name\":\"elecrtN\",\"data\":1},{\"dpid\":20,\"name\":\"phasepowerA\",\"data\":400},"
            + "{\"dpid\":21,\"name\":\"phasepowerB\",\"data\":500},{\"dpid\":22,\"name\":\"phasepowerC\",\"data\":600}]}";

    private DeviceRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void breakerShowsItsReadingsAndSwitchesOffAfterTwoConfirmations() throws Exception {
        rig = new DeviceRig(BREAKER);
        rig.open(AirSwitchDetailsActivity.class, 61);
        // Only checks that the web view loaded an https address.
        assertTrue(shadowOf((WebView) rig.app.view("web_view")).getLastLoadedUrl().startsWith("https://"));
        // powerused 12.5 shows with two decimals and "kw", and temp 35 shows as "35.0"; voltage,
        // totalpower and elecrt show as given.
        assertEquals("12.50kw", rig.app.text("total_electric_quantity"));
        assertEquals("220", rig.app.text("electric_tension"));
        assertEquals("35.0", rig.app.text("temperature"));
        assertEquals("1500", rig.app.text("rate_of_work"));
        assertEquals("6.82", rig.app.text("electricity"));
        // power data 1 shows the ic_lan_open icon.
        assertTrue(rig.shows("open_state", R.mipmap.ic_lan_open));
        assertTrue(rig.app.waitFor(() -> rig.app.view("warning_parent").getVisibility() == View.GONE));

        // Switching asks for two confirmations in turn, and only after the second does the icon
        // become ic_white_open; the wait covers the time until it changes.
        rig.app.click("open_state_parent");
        rig.app.click("TextMakeSure");
        rig.app.click("TextMakeSure");
        assertTrue(rig.app.waitFor(() -> rig.shows("open_state", R.mipmap.ic_white_open)));
    }

    @Test
    public void breakerWarnsWhileAReadingIsOverItsLimit() throws Exception {
        rig = new DeviceRig(BREAKER);
        // Temp 95 is reported before the screen opens and is above tempul 80, so the screen opens
        // in the warning state with "temp 95" in the alert title.
        rig.gateway.report(61, 5, 95);
        rig.open(AirSwitchDetailsActivity.class, 61);

        assertTrue(rig.app.waitFor(() -> rig.app.view("warning_parent").getVisibility() == View.VISIBLE));
        assertTrue(rig.app.text("alertTitle").contains("temp 95"));
        assertEquals("95.0", rig.app.text("temperature"));
    }

    /** The breaker's power-limit page, opened from its "more" dialog. */
    private void openPowerLimit() throws Exception {
        rig = new DeviceRig(BREAKER);
        rig.open(AirSwitchDetailsActivity.class, 61);
        rig.app.click("more_message_parent");
        assertTrue(rig.app.waitForScreen(AirSwitchMoreMessageDialog.class));
        rig.app.click("first_item_parent");
        assertTrue(rig.app.waitForScreen(PowerLimitActivity.class));
    }

    @Test
    public void limitsAreCheckedThenSaved() throws Exception {
        openPowerLimit();
        // The field starts at elecrtul, 40.
        assertEquals("40", rig.app.text("edit_max_electricity"));

        rig.app.type("edit_max_electricity", "700");
        rig.app.click("save");
        // 700 is above the 600 the toast names; the toast and the unchanged screen are asserted at
        // once, with no wait.
        assertEquals(rig.app.current().getString(R.string.currentCannotBeGreaterThan600), ShadowToast.getTextOfLatestToast());
        assertTrue(rig.app.current() instanceof PowerLimitActivity);

        rig.app.type("edit_max_electricity", "32");
        rig.app.type("edit_max_temperature", "75");
        rig.app.click("save");
        assertTrue(rig.app.waitForScreen(AirSwitchDetailsActivity.class));
        // Reopening the limit page shows what was saved, not what was typed, so 32 and 75 must
        // have reached the device.
        rig.open(PowerLimitActivity.class, 61);
        assertTrue(rig.app.waitFor(() -> rig.app.text("edit_max_electricity").equals("32")
                && rig.app.text("edit_max_temperature").equals("75")));
    }

    @Test
    public void aLimitThatIsOnlyADecimalPointIsNotSavedAndTheScreenStays() throws Exception {
        openPowerLimit();

        // A lone "." is refused without leaving the screen, and a valid value typed after it still
        // saves.
        rig.app.type("edit_max_electricity", ".");
        rig.app.click("save");
        assertTrue(rig.app.current() instanceof PowerLimitActivity);

        rig.app.type("edit_max_electricity", "32");
        rig.app.click("save");
        assertTrue(rig.app.waitForScreen(AirSwitchDetailsActivity.class));
    }

    @Test
    public void leakageSelfTestStartsOnceAfterTwoConfirmations() throws Exception {
        rig = new DeviceRig(BREAKER);
        rig.open(AirSwitchDetailsActivity.class, 61);
        rig.app.click("image_more_parent");
        assertTrue(rig.app.waitForScreen(AirSwitchSettingActivity.class));
        rig.app.click("second_item_parent");
        assertTrue(rig.app.waitForScreen(ElectricLeakageCheckActivity.class));
        // The idle hint is read from the current activity's resources so the comparison follows
        // the app's language.
        String idle = rig.app.current().getString(R.string.clickIconStartSelfCheck);
        assertEquals(idle, rig.app.text("hin_text"));

        rig.app.click("self_check");
        rig.app.click("TextMakeSure");
        rig.app.click("TextMakeSure");
        // After the two confirmations the hint leaves its idle text and the wave view shows.
        assertTrue(!rig.app.text("hin_text").equals(idle));
        assertEquals(View.VISIBLE, rig.app.view("wave_view").getVisibility());

        // while it runs, a tap opens no confirmation
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        rig.app.click("self_check");
        assertTrue(ShadowDialog.getLatestDialog() == last && !last.isShowing());
    }

    @Test
    public void threePhaseReadingsOpenOnlyForAThreePhaseBreaker() throws Exception {
        // Breaker 62 is breaker 61 with every entry-ending value 2 turned to 1, so its model is 1
        // rather than 2.
        rig = new DeviceRig(BREAKER, BREAKER.replace("\"deviceid\":61", "\"deviceid\":62").replace("\"data\":2}", "\"data\":1}"));
        rig.open(AirSwitchDetailsActivity.class, 61);
        rig.app.click("go_to_san_xiang");
        assertTrue(rig.app.waitForScreen(SanXiangXinXi.class));
        assertEquals("221.0", rig.app.text("a_xiang_dian_ya"));
        assertEquals("600.0", rig.app.text("c_xiang_gong_lv"));

        // Finishing and settling returns to the details screen before breaker 62's is opened.
        rig.app.current().finish();
        rig.app.settle();
        rig.open(AirSwitchDetailsActivity.class, 62);
        rig.app.click("go_to_san_xiang");
        // For breaker 62 the three-phase link shows the no-information message and the details
        // screen stays.
        assertEquals(rig.app.current().getString(R.string.notHaveThreePhaseInformation), rig.app.text("message"));
        assertTrue(rig.app.current() instanceof AirSwitchDetailsActivity);
    }

    @Test
    public void breakerIsRenamedInItsSettings() throws Exception {
        rig = new DeviceRig(BREAKER);
        rig.open(AirSwitchDetailsActivity.class, 61);
        rig.app.click("image_more_parent");
        assertTrue(rig.app.waitForScreen(AirSwitchSettingActivity.class));

        rig.app.click("text_edit");
        rig.app.type("deviceName", "Main breaker");
        rig.app.click("TextMakeSure");

        assertTrue(rig.app.waitFor(() -> rig.app.text("text_edit").equals("Main breaker")));
        // The new name reaches the device record, not just the settings screen.
        assertEquals("Main breaker", rig.device(61).getName());
    }
}
