/*
 * Checks that sensor detail screens show the data points a rig's gateway reports and follow later
 * reports. One case builds a pressure device from SensorPressureTag values and watches a reading
 * change. Two cases build an air box with temperature, humidity, CO2, formaldehyde, particle and
 * refresh points, then check the rating text the screen derives from them. Each test creates its
 * own DeviceRig and tearDown closes it.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.SensorPressureTag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sensors and air quality: a pressure sensor and an air box, showing what the gateway stand-in reports. */
@RunWith(RobolectricTestRunner.class)
public class SensorDetailsTest {
    /**
     * The protocol id and data point name come from SensorPressureTag, so the screen recognizes
     * the point through those constants. The desc, unit and data fields feed the three labels
     * checked below.
     */
    private static final String PRESSURE = "{\"deviceid\":31,\"name\":\"Barometer\",\"type\":\"sensor\",\"protocolid\":"
            + SensorPressureTag.protocolid + ",\"dplist\":[{\"dpid\":1,\"name\":\"" + SensorPressureTag.PRESSURE_TAG
            + "\",\"desc\":\"Pressure\",\"unit\":\"kPa\",\"type\":2,\"data\":101}]}";
    /**
     * Data point 3 (snrco2, 800) is shown in param3, and a change to it changes the rating in
     * wendu.
     */
    private static final String AIR_BOX = "{\"deviceid\":32,\"name\":\"Air box\",\"type\":\"airsensor\",\"protocolid\":60,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"snrtemp\",\"data\":24},{\"dpid\":2,\"name\":\"snrhumi\",\"data\":45},"
            + "{\"dpid\":3,\"name\":\"snrco2\",\"data\":800},{\"dpid\":4,\"name\":\"snrch2o\",\"data\":0.05},"
            + "{\"dpid\":5,\"name\":\"snrpm2.5\",\"data\":20},{\"dpid\":6,\"name\":\"snrpm10\",\"data\":30},"
            + "{\"dpid\":7,\"name\":\"snrpm1.0\",\"data\":10},{\"dpid\":287,\"name\":\"refresh\",\"data\":0}]}";

    private DeviceRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void pressureSensorShowsItsNewReading() throws Exception {
        rig = new DeviceRig(PRESSURE);
        rig.open(SensorDetailsActivity.class, 31);
        assertEquals("Pressure:", rig.app.text("param_desc"));
        assertEquals("101", rig.app.text("param_value"));
        assertEquals("kPa", rig.app.text("param_unit"));

        // Sends data point 1 of device 31 the value 99 from the gateway side. The screen must
        // update with no user action, so the check waits.
        rig.gateway.report(31, 1, 99);

        assertTrue(rig.app.waitFor(() -> rig.app.text("param_value").equals("99")));
    }

    @Test
    public void airBoxRatesItsReadingsAndRefreshes() throws Exception {
        rig = new DeviceRig(AIR_BOX);
        rig.open(AirBoxDetailsActivity.class, 32);
        assertEquals("800", rig.app.text("param3"));
        assertEquals("良", rig.app.text("wendu"));

        // Raising CO2 from 800 to 1200 must change both the number and the rating text in wendu.
        rig.gateway.report(32, 3, 1200);
        assertTrue(rig.app.waitFor(() -> rig.app.text("param3").equals("1200") && rig.app.text("wendu").equals("差")));

        // The refresh button opens a dialog.
        rig.app.click("image_kai_guan");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void airBoxJudgesPm10ByItsOwnBounds() throws Exception {
        // The replacements set CO2 to 500 and PM10 to 60. The first one matches only the CO2
        // entry, the only data of 800. The screen is then reached from the device tab by tapping
        // "Air" rather than started directly.
        rig = new DeviceRig(AIR_BOX.replace("\"data\":800", "\"data\":500").replace("\"snrpm10\",\"data\":30", "\"snrpm10\",\"data\":60"));
        rig.app.click("tab_device").tap("Air");
        assertTrue(rig.app.waitForScreen(AirBoxDetailsActivity.class));

        // param5 shows PM10. With PM10 at 60 and CO2 at 500, the rating must still be 优.
        assertEquals("60", rig.app.text("param5"));
        assertEquals("优", rig.app.text("wendu"));
    }
}
