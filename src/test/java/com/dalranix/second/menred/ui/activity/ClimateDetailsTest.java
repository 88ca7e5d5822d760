/*
 * Exercises each climate device's detail screen against a seeded project. A test builds device
 * JSON from the templates below and opens the project with it. It then shows the screen for one
 * device ID, clicks controls and waits until the gateway receives the matching write or the screen
 * shows the new state. Chart checks read the chart's data by reflection. Setpoint writes are
 * awaited only after the fixture's clock has been advanced.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.dalranix.second.menred.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.dalranix.second.menred.dialog.NoticeDialog;
import com.dalranix.second.menred.dialog.SelectChuShiReportTypeDialog;
import com.dalranix.second.menred.dialog.SelectHeatPumpModeDialog;
import com.dalranix.second.menred.dialog.SelectHeatingModeDialog;
import com.dalranix.second.menred.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The climate detail screens, each opened from the main screen of a project whose gateway
 * stand-in holds the device: a control's write reaches the gateway and the screen shows what the
 * gateway sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class ClimateDetailsTest {
    /**
     * The %d fills settemp (dpid 4) through String.format: 24 shows as "24℃", and 16 is the
     * minimum the refusal test relies on. Room temperature starts at 26, which the report test
     * expects as the chart's first value.
     */
    private static final String AIR_CONDITIONER = "{\"deviceid\":21,\"name\":\"AC\",\"type\":\"aricondition\",\"protocolid\":20,"
            + "\"floorname\":\"F1\",\"roomname\":\"Hall\",\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},"
            + "{\"dpid\":2,\"name\":\"mode\",\"data\":1},{\"dpid\":3,\"name\":\"fanset\",\"data\":0},"
            + "{\"dpid\":4,\"name\":\"settemp\",\"data\":%d},{\"dpid\":5,\"name\":\"temp\",\"data\":26},"
            + "{\"dpid\":6,\"name\":\"snrhumi\",\"data\":50}]}";

    /**
     * Setpoint 20, room temperature 18, and mode 0 shown as "Heating". The chart test removes the
     * humidity value by matching its exact text, so changing that fragment breaks its replace.
     */
    private static final String FLOOR_HEATING = "{\"deviceid\":22,\"name\":\"Warm\",\"type\":\"heating\",\"protocolid\":21,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":2,\"name\":\"mode\",\"data\":0},"
            + "{\"dpid\":3,\"name\":\"settemp\",\"data\":20},{\"dpid\":4,\"name\":\"temp\",\"data\":18},"
            + "{\"dpid\":5,\"name\":\"snrhumi\",\"data\":40}]}";
    /**
     * The %d fills settemp at dpid 3. acmode 1 shows as "Cool", whose range ends at 20, so a start
     * of 19 leaves exactly one step up.
     */
    private static final String HEAT_PUMP = "{\"deviceid\":24,\"name\":\"Pump\",\"type\":\"heatpump\",\"protocolid\":24,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":2,\"name\":\"acmode\",\"data\":1},"
            + "{\"dpid\":3,\"name\":\"settemp\",\"data\":%d},{\"dpid\":4,\"name\":\"temp\",\"data\":12},"
            + "{\"dpid\":5,\"name\":\"temp_b\",\"data\":14},{\"dpid\":6,\"name\":\"temp_o\",\"data\":30}]}";

    /**
     * Used as-is and never formatted, because its literal "%" unit would make String.format throw.
     * Filter A has 500 of 2000 hours used, leaving 1500. Filter C has 100 of 4000 used, leaving
     * 3900. The shorter life is therefore 1500.
     */
    private static final String FRESH_AIR = "{\"deviceid\":23,\"name\":\"Air\",\"type\":\"freshair\",\"protocolid\":22,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":2,\"name\":\"mode\",\"data\":0},"
            + "{\"dpid\":3,\"name\":\"fanset\",\"data\":1},{\"dpid\":4,\"name\":\"timer\",\"data\":0},"
            + "{\"dpid\":5,\"name\":\"innertemp\",\"data\":22,\"unit\":\"℃\"},{\"dpid\":6,\"name\":\"innerhumid\",\"data\":45,\"unit\":\"%\"},"
            + "{\"dpid\":8,\"name\":\"snrco2\",\"data\":600,\"unit\":\"ppm\"},"
            + "{\"dpid\":11,\"name\":\"filterAused\",\"data\":500,\"unit\":\"h\"},{\"dpid\":12,\"name\":\"filterAcycle\",\"data\":2000},"
            // the screen offers its filter entry to a unit with a high (C) filter
            + "{\"dpid\":13,\"name\":\"filterCused\",\"data\":100,\"unit\":\"h\"},{\"dpid\":14,\"name\":\"filterCcycle\",\"data\":4000}]}";

    /**
     * Mode 1 is not dehumidify, so the humidity setpoint of 50 at first refuses to move.
     * filterAused shows as "100h", and the filter reset writes to reset, dpid 11. The string's
     * only "]}" closes the list, and the chart test appends a point there.
     */
    private static final String DEHUMIDIFIER = "{\"deviceid\":25,\"name\":\"Dry\",\"type\":\"dehumi\",\"protocolid\":23,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":2,\"name\":\"mode\",\"data\":1},"
            + "{\"dpid\":3,\"name\":\"fanset\",\"data\":1},{\"dpid\":4,\"name\":\"sethumi\",\"data\":50},"
            + "{\"dpid\":5,\"name\":\"snrhumi\",\"data\":60},{\"dpid\":6,\"name\":\"timer\",\"data\":0},"
            + "{\"dpid\":9,\"name\":\"filterAused\",\"data\":100},{\"dpid\":10,\"name\":\"filterAcycle\",\"data\":1000},"
            + "{\"dpid\":11,\"name\":\"reset\",\"data\":0}]}";

    /**
     * snrtemp 24 is the value this sensor's chart is expected to draw first.
     */
    private static final String AIR_BOX = "{\"deviceid\":32,\"name\":\"Box\",\"type\":\"airsensor\",\"protocolid\":60,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"snrtemp\",\"data\":24},{\"dpid\":2,\"name\":\"snrhumi\",\"data\":45},"
            + "{\"dpid\":3,\"name\":\"snrco2\",\"data\":800},{\"dpid\":4,\"name\":\"snrch2o\",\"data\":0.05},"
            + "{\"dpid\":5,\"name\":\"snrpm2.5\",\"data\":20},{\"dpid\":6,\"name\":\"snrpm10\",\"data\":30},"
            + "{\"dpid\":7,\"name\":\"snrpm1.0\",\"data\":10}]}";

    /**
     * JUnit creates a new test instance for each test, so every test gets its own fixture.
     */
    private final ClimateHome home = new ClimateHome();

    /** The entries of the chart's first line. */
    private List<Float> firstLine() {
        return line(0);
    }

    /** The y values of the chart's line at index. */
    private List<Float> line(int index) {
        // The chart keeps its data in a non-public field. That field is null until data is set,
        // and then the helpers return an empty list.
        LineData data = ReflectionHelpers.getField(home.app.view("lineChart"), "data");
        List<Float> values = new ArrayList<>();
        // get(index) throws when the chart has fewer than index + 1 data sets, so line(2) needs
        // three lines.
        for (Entry e : data == null ? new ArrayList<Entry>() : data.getDataSets().get(index).getEntries()) {
            values.add(e.getY());
        }
        return values;
    }

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void airConditionerPowerModeSpeedAndSetpoint() throws Exception {
        home.open(String.format(AIR_CONDITIONER, 24));
        home.show(KongTiaoDetailsActivity.class, 21);
        assertTrue(shadowOf((WebView) home.app.view("web_view")).getLastLoadedUrl().startsWith("https://"));
        assertEquals("24℃", home.app.text("wendu"));
        assertEquals("Cool", home.app.text("text_mode"));

        home.app.click("open_parent");
        // Power is confirmed by the switch icon changing to the open image.
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_lan_open));

        home.app.click("SetMoShi");
        home.pick("Make Heating");
        assertTrue(home.app.waitFor(() -> "Make Heating".equals(home.app.text("text_mode"))));

        home.app.click("SetFengSu");
        home.pick("High");
        assertTrue(home.app.waitFor(() -> "High".equals(home.app.text("text_feng_su"))));

        home.app.click("wen_du_jia");
        assertEquals("25℃", home.app.text("wendu"));
        // The display moves to 25 at once, but the write of 25 to dpid 4 is awaited only after the
        // clock has run 1000 ms.
        home.later(1000);
        assertTrue(home.app.waitFor(() -> home.gatewaySet(21, 4, 25)));
    }

    @Test
    public void airConditionerRefusesToGoBelowItsMinimumSetpoint() throws Exception {
        home.open(String.format(AIR_CONDITIONER, 16));
        home.show(KongTiaoDetailsActivity.class, 21);

        // The setpoint starts at 16, so one step down would be 15.
        home.app.click("wen_du_jian");

        assertEquals("16℃", home.app.text("wendu"));
        assertEquals(home.app.current().getString(R.string.isAlreadyTheMinimumTemperature), ShadowToast.getTextOfLatestToast());
        // Settling runs pending work first, so the absence of a 15 write is not just a write still
        // queued.
        home.app.settle();
        assertFalse(home.gatewaySet(21, 4, 15));
    }

    @Test
    public void floorHeatingPowerModeAndSetpoint() throws Exception {
        home.open(FLOOR_HEATING);
        home.show(DiNuanDetailsActivity.class, 22);
        assertTrue(shadowOf((WebView) home.app.view("web_view")).getLastLoadedUrl().startsWith("https://"));
        assertEquals("20℃", home.app.text("wendu"));
        assertEquals("Heating", home.app.text("text_mode"));

        home.app.click("open_parent");
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_lan_open));

        home.app.click("SetMoShi");
        assertTrue(home.app.waitForScreen(SelectHeatingModeDialog.class));
        home.pick("Automatic");
        assertTrue(home.app.waitForScreen(DiNuanDetailsActivity.class));
        assertTrue(home.app.waitFor(() -> "Automatic".equals(home.app.text("text_mode"))));

        home.app.click("wen_du_jia");
        assertEquals("21℃", home.app.text("wendu"));
        home.later(1000);
        assertTrue(home.app.waitFor(() -> home.gatewaySet(22, 3, 21)));
    }

    @Test
    public void floorHeatingChartDrawsNoHumidityItNeverMeasured() throws Exception {
        // the humidity point has no value yet; the room temperature was 18
        home.open(FLOOR_HEATING.replace("\"name\":\"snrhumi\",\"data\":40", "\"name\":\"snrhumi\""));
        home.show(DiNuanDetailsActivity.class, 22);
        // Only the room temperature, 18, is on the first line.
        assertTrue(home.app.waitFor(() -> firstLine().equals(Arrays.asList(18f))));
        assertEquals("Trend Of Temperature And Humidity", home.app.text("historyCurveText"));
        // the humidity stands at the chart's no-value mark, below the axis, not at a made-up value
        assertEquals(Arrays.asList(-1f), line(2));
    }

    @Test
    public void heatPumpPowerModeAndSetpointWithinTheModesRange() throws Exception {
        home.open(String.format(HEAT_PUMP, 19));
        home.show(HeatPumpDetailsActivity.class, 24);
        assertTrue(shadowOf((WebView) home.app.view("web_view")).getLastLoadedUrl().startsWith("https://"));
        assertEquals("19℃", home.app.text("temperature"));
        assertEquals("Cool", home.app.text("text_mode"));

        // On this screen the icon itself is the power toggle, and the open state uses the white
        // image.
        home.app.click("image_kai_guan");
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_white_open));

        home.app.click("temperature_increase");
        assertTrue(home.app.waitFor(() -> "20℃".equals(home.app.text("temperature"))));
        // cooling stops at 20
        home.app.click("temperature_increase");
        // The step from 19 already reached 20, the cooling maximum, so this second step raises the
        // max-temperature toast.
        assertEquals(home.app.current().getString(R.string.isAlreadyTheMaxTemperature), ShadowToast.getTextOfLatestToast());

        home.app.click("SetMoShi");
        assertTrue(home.app.waitForScreen(SelectHeatPumpModeDialog.class));
        home.pick("Make Heating");
        assertTrue(home.app.waitForScreen(HeatPumpDetailsActivity.class));
        assertTrue(home.app.waitFor(() -> "Make Heating".equals(home.app.text("text_mode"))));
    }

    @Test
    public void freshAirPowerModeFanTimerReadingsAndFilterLife() throws Exception {
        home.open(FRESH_AIR);
        home.show(XinFengDetailsActivity.class, 23);
        assertTrue(shadowOf((WebView) home.app.view("web_view")).getLastLoadedUrl().startsWith("https://"));
        assertEquals("Automatic", home.app.text("text_mode"));
        assertEquals("Low", home.app.text("text_feng_su"));
        assertEquals("Manual", home.app.text("text_timer"));
        // The CO2 reading of 600 is listed as a decimal with its unit.
        assertTrue(home.shows("parameter_recycler_view", "CO2：600.0ppm"));

        home.app.click("open_parent");
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_lan_open));
        home.app.click("SetMoShi");
        home.pick("Ventilate");
        assertTrue(home.app.waitFor(() -> "Ventilate".equals(home.app.text("text_mode"))));
        home.app.click("SetFengSu");
        home.pick("High");
        assertTrue(home.app.waitFor(() -> "High".equals(home.app.text("text_feng_su"))));
        home.app.click("timerParent");
        // The timer starts at 0, shown as "Manual", and one click moves it to "Time Period".
        assertTrue(home.app.waitFor(() -> "Time Period".equals(home.app.text("text_timer"))));

        home.app.click("text_accessories");
        assertTrue(home.app.waitForScreen(PartDetailsActivity.class));
        // Filter A's remaining 1500 hours, the shorter of the two filters.
        assertEquals("1500h", home.app.text("time_remaining"));
    }

    @Test
    public void freshAirFilterLifeIsTheShortestOfItsFilters() throws Exception {
        // a unit with a low (A) and a high (C) filter, and no middle one
        home.open(FRESH_AIR);
        home.show(XinFengDetailsActivity.class, 23);
        // The summary joins the life text, the number and the day text with no spaces between
        // them.
        assertEquals(home.app.current().getString(R.string.filterRemainingLife) + 1500 + home.app.current().getString(R.string.day),
                home.app.text("text_accessories"));
    }

    @Test
    public void dehumidifierControlsReportAndSettings() throws Exception {
        home.open(DEHUMIDIFIER);
        home.show(ChuShiDetailsActivity.class, 25);
        // The humidity setpoint of 50 is shown in the wendu view as "50.0".
        assertEquals("50.0", home.app.text("wendu"));
        // the humidity setpoint only moves in dehumidify mode
        home.app.click("wen_du_jia");
        assertTrue(home.app.waitForScreen(NoticeDialog.class));
        assertEquals(home.app.current().getString(R.string.noChuShiModeNotModifyShiDu), home.app.text("hin_text"));
        // The notice is closed by finishing its activity rather than through a button.
        home.app.current().finish();
        assertTrue(home.app.waitForScreen(ChuShiDetailsActivity.class));

        home.app.click("SetMoShi");
        home.pick("Dehumidify");
        assertTrue(home.app.waitFor(() -> "Dehumidify".equals(home.app.text("text_mode"))));
        home.app.click("wen_du_jia");
        // In dehumidify mode one step moves the setpoint from 50.0 to 51.0.
        assertTrue(home.app.waitFor(() -> "51.0".equals(home.app.text("wendu"))));
        home.app.click("open_parent");
        assertTrue(home.app.waitFor(() -> home.image("image_kai_guan") == R.mipmap.ic_lan_open));
        home.app.click("SetFengSu");
        home.pick("High");
        assertTrue(home.app.waitFor(() -> "High".equals(home.app.text("text_feng_su"))));
        home.app.click("timerParent");
        // The timer starts at 0, and one click turns it "On".
        assertTrue(home.app.waitFor(() -> "On".equals(home.app.text("text_timer"))));

        home.app.click("MoreType");
        assertTrue(home.app.waitForScreen(SelectChuShiReportTypeDialog.class));
        home.pick(home.app.current().getString(R.string.humidity2));
        assertTrue(home.app.waitFor(() -> home.app.current().getString(R.string.indoorAndOutdoorHumidityTrends)
                .equals(home.app.text("description"))));

        home.app.click("image_more_parent");
        assertTrue(home.app.waitForScreen(WIFIChuShiDeviceSettingActivity.class));
        home.app.click("switch_rl");
        assertTrue(home.app.waitForScreen(NoticeDialog.class));
        home.app.current().finish();
        // This setting is checked on the cloud's stored copy of the device, whose JSON must come
        // to contain dehumiSwitch.
        assertTrue(home.app.waitFor(() -> home.cloud.getHostDevices(home.host).get(0).toString().contains("dehumiSwitch")));
        assertTrue(home.app.waitForScreen(WIFIChuShiDeviceSettingActivity.class));
        home.app.click("gao_ji_she_zhi_parent");
        assertTrue(home.app.waitForScreen(WIFIChuShiHighSettingActivity.class));
        assertEquals("100h", home.app.text("highEffFilterUsedTime"));
        // The reset asks for confirmation, and confirming it must write 64 to the reset point,
        // dpid 11.
        home.app.click("resetFilterUsedTimeParent");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(home.app.waitFor(() -> home.gatewaySet(25, 11, 64)));
    }

    @Test
    public void wifiFreshAirHintLeadsToItsNetworkSetup() {
        // No project is opened here; the Wi-Fi device list is started directly.
        home.app.start(WIFiDeviceActivity.class);
        home.app.click("wifi_fresh_air_parent");
        assertTrue(home.app.waitForScreen(WIFIFreshAirHintActivity.class));
        home.app.click("next_step_parent");
        assertTrue(home.app.waitForScreen(WifiFreshAirConfigActivity.class));
    }

    @Test
    public void dehumidifierAndAirBoxChartsDrawTemperatureWhenTheyOpen() throws Exception {
        // Both devices are seeded together. The replace appends a temp point of 23 to the
        // dehumidifier, and 23 becomes its chart's first value.
        home.open(DEHUMIDIFIER.replace("]}", ",{\"dpid\":12,\"name\":\"temp\",\"data\":23}]}"), AIR_BOX);
        home.show(ChuShiDetailsActivity.class, 25);
        assertTrue(home.app.waitFor(() -> firstLine().equals(Arrays.asList(23f))));

        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MainActivity.class));
        // After returning to the main screen, the air box's chart starts from its own snrtemp of
        // 24.
        home.show(AirBoxDetailsActivity.class, 32);
        assertTrue(home.app.waitFor(() -> firstLine().equals(Arrays.asList(24f))));
    }

    @Test
    public void airConditionerChartShowsWhatTheDeviceReportedEarlier() throws Exception {
        home.open(String.format(AIR_CONDITIONER, 24));
        // the room temperature, 26 when the device was added, is measured again
        home.gateway.report(21, 5, 27);
        home.show(KongTiaoDetailsActivity.class, 21);

        // The chart holds the seeded 26 followed by the reported 27, in that order.
        assertTrue(home.app.waitFor(() -> firstLine().equals(Arrays.asList(26f, 27f))));
    }
}
