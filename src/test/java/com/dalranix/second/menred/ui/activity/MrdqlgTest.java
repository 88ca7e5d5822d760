/*
 * Walks the Mrdqlg screens through ClimateHome. Each test opens a home with the given device JSON,
 * shows one device's screen by deviceid, and taps through it. It then checks the shown text and,
 * with gatewaySet, the point value the gateway ends up holding. Two pairs are used: centre 30 with
 * room 31, and unit 40 with panel 41, each linked by parentid. INTEGRATED and a mode-5 copy are
 * built from the unit's JSON by string replacement.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.MrdqlgKongTiaoSelectParameterDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterLockDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgRoomLockDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mrdqlg screens: a centre with its room panel, and a Mrdqlg air conditioner with its child
 * panel, opened from the main screen of a project whose gateway stand-in holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class MrdqlgTest {
    /**
     * mode (dpid 11) data 1 shows as Cool on the centre screen; room 31 refers back to it through
     * parentid 30.
     */
    private static final String CENTRE = "{\"deviceid\":30,\"name\":\"Hub\",\"type\":\"mrdqlg\",\"protocolid\":152,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":11,\"name\":\"mode\",\"data\":1},"
            + "{\"dpid\":3,\"name\":\"settemp\",\"data\":18},{\"dpid\":4,\"name\":\"mixtemp\",\"data\":20},"
            + "{\"dpid\":5,\"name\":\"temp_b\",\"data\":22},{\"dpid\":6,\"name\":\"mixrunmode\",\"data\":0},"
            + "{\"dpid\":7,\"name\":\"lock\",\"data\":0}]}";
    /**
     * temp 25 gives the 25.0℃ text the tests pick this room by, and settemp 24 gives the 24.0℃ on
     * its screen.
     */
    private static final String CENTRE_ROOM = "{\"deviceid\":31,\"name\":\"Bed\",\"type\":\"mrdqlgroom\",\"protocolid\":153,"
            + "\"parentid\":30,\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":2,\"name\":\"runmode\",\"data\":1},"
            + "{\"dpid\":3,\"name\":\"fanset\",\"data\":1},{\"dpid\":4,\"name\":\"settemp\",\"data\":24},"
            + "{\"dpid\":5,\"name\":\"temp\",\"data\":25},{\"dpid\":6,\"name\":\"snrhumi\",\"data\":50},"
            + "{\"dpid\":8,\"name\":\"lock\",\"data\":0}]}";

    /**
     * For this unit, mode data 1 shows as Cold, settemp 24 as 24.0, and power 0 as Off.
     */
    private static final String AIR_CONDITIONER = "{\"deviceid\":40,\"name\":\"Unit\",\"type\":\"mrdqlg\",\"protocolid\":150,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":11,\"name\":\"mode\",\"data\":1},"
            + "{\"dpid\":3,\"name\":\"fanset\",\"data\":1},{\"dpid\":4,\"name\":\"settemp\",\"data\":24},"
            + "{\"dpid\":5,\"name\":\"snrtemp\",\"data\":26},{\"dpid\":6,\"name\":\"snrhumi\",\"data\":55}]}";
    /**
     * parentid 40 makes this the unit's child panel; its settemp 22 shows as 22.0℃.
     */
    private static final String PANEL = "{\"deviceid\":41,\"name\":\"Desk\",\"type\":\"mrdqlgroom\",\"protocolid\":151,"
            + "\"parentid\":40,\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":2,\"name\":\"runmode\",\"data\":0},"
            + "{\"dpid\":4,\"name\":\"settemp\",\"data\":22},{\"dpid\":5,\"name\":\"temp\",\"data\":23},"
            + "{\"dpid\":7,\"name\":\"runstatus\",\"data\":1}]}";

    /** The unit with the points its integration and correction-coefficient screens name. */
    private static final String INTEGRATED = AIR_CONDITIONER.replace("]}", ",{\"dpid\":13,\"name\":\"settemp_fc\",\"data\":24},"
            + "{\"dpid\":18,\"name\":\"aimixen\",\"data\":1},{\"dpid\":20,\"name\":\"settemp_ho\",\"data\":45},"
            + "{\"dpid\":21,\"name\":\"xzxs11317\",\"data\":2},{\"dpid\":23,\"name\":\"xzxs11320\",\"data\":50}]}");

    /**
     * A new ClimateHome per test instance; every test works through its app, and tearDown closes
     * it.
     */
    private final ClimateHome home = new ClimateHome();

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void centrePowerModeAndItsRoomPanel() throws Exception {
        home.open(CENTRE, CENTRE_ROOM);
        home.show(MrdqlgCenterDetailsActivity.class, 30);
        assertEquals("Cool", home.app.text("text_mode"));

        // Power on is seen through the image resource changing to ic_lan_open.
        home.app.click("image_kai_guan");
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_lan_open));
        home.app.click("modeParent");
        // Confirming the mode dialog unmoved is expected to change the text from Cool to Heating2.
        home.app.click("makeSureText");
        assertTrue(home.app.waitFor(() -> "Heating2".equals(home.app.text("text_mode"))));

        // The room row is picked by 25.0℃, the temp of device 31.
        home.pick("25.0℃");
        assertTrue(home.app.waitForScreen(MrdqlgRoomDetailsActivity2.class));
        assertEquals("24.0℃", home.app.text("wendu"));
        home.app.click("image_kai_guan");
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_white_open));
        // One wen_du_jia click moves the shown set point from 24.0 to 24.5 at once.
        home.app.click("wen_du_jia");
        assertEquals("24.5℃", home.app.text("wendu"));
        // The gateway's settemp, dpid 4 of device 31, is only required to be 24.5 after
        // later(1000).
        home.later(1000);
        assertTrue(home.app.waitFor(() -> home.gatewaySet(31, 4, 24.5)));
    }

    @Test
    public void settingsOpenOnlyWithTheAccountPassword() throws Exception {
        home.open(CENTRE, CENTRE_ROOM);
        home.show(MrdqlgCenterDetailsActivity.class, 30);
        home.app.click("image_more_parent");
        assertTrue(home.app.waitForScreen(MrdqlgCenterSettingActivity.class));

        home.app.click("gao_ji_she_zhi_parent");
        // A wrong password toasts Password Error and leaves the settings screen current.
        home.app.type("deviceName", "not-it").click("TextMakeSure");
        assertTrue(home.app.waitFor(() -> "Password Error".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(home.app.current() instanceof MrdqlgCenterSettingActivity);

        home.app.click("gao_ji_she_zhi_parent");
        // The password ClimateHome holds is what opens the advanced screen.
        home.app.type("deviceName", home.password).click("TextMakeSure");
        assertTrue(home.app.waitForScreen(MrdqlgCenterHighSettingActivity.class));
        home.app.click("lockParent");
        assertTrue(home.app.waitForScreen(SelectMrdqlgCenterLockDialog.class));
        home.app.click("text_make_sure");
        // Confirming the lock dialog unmoved writes 0 to lock, dpid 7 of device 30, which already
        // held 0, so the check is that the write arrives.
        assertTrue(home.app.waitFor(() -> home.gatewaySet(30, 7, 0)));

        assertTrue(home.app.waitForScreen(MrdqlgCenterHighSettingActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MrdqlgCenterSettingActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MrdqlgCenterDetailsActivity.class));
        home.pick("25.0℃");
        assertTrue(home.app.waitForScreen(MrdqlgRoomDetailsActivity2.class));
        home.app.click("image_more");
        assertTrue(home.app.waitForScreen(MrdqlgRoomSettingActivity2.class));
        home.app.click("gao_ji_she_zhi_parent");
        home.app.type("deviceName", home.password).click("TextMakeSure");
        assertTrue(home.app.waitForScreen(MrdqlgRoomHighSettingActivity2.class));
        home.app.click("lockParent");
        assertTrue(home.app.waitForScreen(SelectMrdqlgRoomLockDialog.class));
        home.app.click("text_make_sure");
        // The room's lock is dpid 8 of device 31.
        assertTrue(home.app.waitFor(() -> home.gatewaySet(31, 8, 0)));
    }

    @Test
    public void airConditionerUnitItsPanelAndServiceSettings() throws Exception {
        home.open(AIR_CONDITIONER, PANEL);
        home.show(MrdqlgKongTiaoActivity.class, 40);
        assertEquals("Off", home.app.text("powerText"));
        // With density d, the next check needs half the chart's shorter side times 0.95 to exceed
        // 64·d; at density 1, a 200 px side gives 95 > 64.
        View chart = home.app.view("polygonSettingView");
        // the innermost of its four rings, 16 dp apart, keeps a positive radius
        assertTrue(Math.min(chart.getWidth(), chart.getHeight()) / 2f * 0.95f > 4 * 16 * chart.getResources().getDisplayMetrics().density);
        assertEquals("Cold", home.app.text("modeText"));
        assertEquals("24.0", home.app.text("setTemperature"));

        home.app.click("powerImage");
        // Each change is waited for instead of read at once.
        assertTrue(home.app.waitFor(() -> "On".equals(home.app.text("powerText"))));
        home.app.click("modeImage");
        home.app.click("TextMakeSure");
        assertTrue(home.app.waitFor(() -> "Heat".equals(home.app.text("modeText"))));
        home.app.click("temperatureIncreaseImage");
        assertTrue(home.app.waitFor(() -> "24.5".equals(home.app.text("setTemperature"))));
        home.app.click("openParent");
        // openParent sets power, dpid 1, of panel 41 to 1.
        assertTrue(home.app.waitFor(() -> home.gatewaySet(41, 1, 1)));

        home.app.click("chilePanelParent");
        assertTrue(home.app.waitForScreen(MrdqlgRoomDetailsActivity3.class));
        // Shows settemp 22 of panel 41.
        assertEquals("22.0℃", home.app.text("wendu"));
        home.app.click("image_more");
        assertTrue(home.app.waitForScreen(MrdqlgRoomSettingActivity3.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MrdqlgRoomDetailsActivity3.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoActivity.class));

        home.app.click("image_more_parent");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoMoreActivity.class));
        home.app.click("highSettingParent");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoSettingActivity.class));
        home.app.click("seniorParent");
        home.app.type("password", "1234").click("TextMakeSure");
        // A wrong password only makes passwordErrorEdit visible; 4855 is the value this test
        // expects to open SeniorActivity.
        assertEquals(View.VISIBLE, home.app.view("passwordErrorEdit").getVisibility());
        home.app.type("password", "4855").click("TextMakeSure");
        assertTrue(home.app.waitForScreen(SeniorActivity.class));
    }

    @Test
    public void aModeOutsideTheListSwitchesToCoolAsTheDialogSays() throws Exception {
        // The replacement changes the unit's mode data from 1 to 5, which the confirmed dialog
        // must turn into 1.
        home.open(AIR_CONDITIONER.replace("\"name\":\"mode\",\"data\":1", "\"name\":\"mode\",\"data\":5"));
        home.show(MrdqlgKongTiaoActivity.class, 40);
        home.app.click("modeImage");
        home.app.click("TextMakeSure");
        // The value 1 is expected on dpid 11 of device 40, and the screen then shows Cold.
        assertTrue(home.app.waitFor(() -> home.gatewaySet(40, 11, 1)));
        assertTrue(home.app.waitFor(() -> "Cold".equals(home.app.text("modeText"))));
    }

    @Test
    public void integrationAndCorrectionCoefficientsShowAndSendAChange() throws Exception {
        // INTEGRATED swaps the unit's closing ]} for five more points and a new ]}; since
        // AIR_CONDITIONER holds ]} only at its end, the dplist grows from 6 to 11 entries.
        home.open(INTEGRATED);
        home.show(MrdqlgKongTiaoActivity.class, 40);
        home.app.click("image_more_parent");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoMoreActivity.class));
        home.app.click("highSettingParent");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoSettingActivity.class));
        home.app.click("integrationParent");
        assertTrue(home.app.waitForScreen(MrdqlgIntegrationActivity.class));
        // settemp_fc 24 and settemp_ho 45 show with one decimal, and aimixen 1 shows as the turnOn
        // string.
        assertEquals("24.0℃", home.app.text("ventilationRefrigerationText"));
        assertEquals("45.0℃", home.app.text("hostHeatingText"));
        assertEquals(home.app.current().getString(R.string.turnOn), home.app.text("mixWaterAICanMakeText"));

        // the picker opens on its lowest value, 16
        home.app.click("ventilationRefrigerationSet");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoSelectParameterDialog.class));
        home.app.click("text_make_sure");
        assertTrue(home.app.waitFor(() -> home.gatewaySet(40, 13, 16)));
        assertTrue(home.app.waitFor(() -> "16.0℃".equals(home.app.text("ventilationRefrigerationText"))));

        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoSettingActivity.class));
        home.app.click("seniorParent");
        home.app.type("password", "4855").click("TextMakeSure");
        assertTrue(home.app.waitForScreen(SeniorActivity.class));
        home.app.click("correctionCoefficientParent");
        assertTrue(home.app.waitForScreen(CorrectionCoefficientActivity.class));
        // xzxs11317 data 2 shows as 2℃, and xzxs11320 data 50 as 50ppm.
        assertEquals("2℃", home.app.text("temperatureText"));
        assertEquals("50ppm", home.app.text("co2Text"));
        home.app.click("CO2Parent");
        assertTrue(home.app.waitForScreen(MrdqlgKongTiaoSelectParameterDialog.class));
        home.app.click("text_make_sure");
        // Confirming this picker unmoved changes the value from 50 to 0, both on the gateway and
        // on screen.
        assertTrue(home.app.waitFor(() -> home.gatewaySet(40, 23, 0)));
        assertTrue(home.app.waitFor(() -> "0ppm".equals(home.app.text("co2Text"))));
    }
}
