/*
 * Tests for the detail screen that builds its tiles from the device's data points. A heat pump's
 * switch, set point and mode are changed on screen. Each change is checked by reopening the screen
 * or waiting for the gateway's reply, not by trusting the screen's own state. An air sensor is
 * rated from its readings, and only the points it has get a tile. A third test adds filter points
 * and follows the filter-life tile to the part details screen.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.widget.ui_dynamic.SetModeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The schema-driven detail screen: a heat pump's switch, set point and mode written to the gateway
 * stand-in and shown back; an air sensor's readings rated and coloured.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailUIDynamicTest {
    /**
     * The set point (dpid 2) runs from 30 to 55 and starts at its maximum, 55. The mode point
     * holds its labels and values as JSON arrays inside strings, so the quotes are escaped twice.
     */
    private static final String HEAT_PUMP = "{\"deviceid\":41,\"name\":\"Heat pump\",\"type\":\"heatpump\",\"protocolid\":24,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},"
            + "{\"dpid\":2,\"name\":\"settemp\",\"type\":2,\"unit\":\"℃\",\"min\":30,\"max\":55,\"data\":55},"
            + "{\"dpid\":3,\"name\":\"mode\",\"type\":1,\"text\":\"[\\\"Cool\\\",\\\"Make Heating\\\"]\",\"values\":\"[1,2]\",\"data\":1},"
            + "{\"dpid\":4,\"name\":\"temp\",\"type\":2,\"unit\":\"℃\",\"data\":40}]}";
    /**
     * Only temperature, CO2 and PM2.5 points are present. The brand is expected to show on the
     * screen.
     */
    private static final String AIR_SENSOR = "{\"deviceid\":42,\"name\":\"Air sensor\",\"type\":\"airsensor\",\"protocolid\":60,"
            + "\"brand\":\"Acme\",\"dplist\":[{\"dpid\":1,\"name\":\"snrtemp\",\"unit\":\"℃\",\"data\":24},"
            + "{\"dpid\":3,\"name\":\"snrco2\",\"unit\":\"ppm\",\"data\":500},{\"dpid\":5,\"name\":\"snrpm2.5\",\"unit\":\"ug\",\"data\":20}]}";

    private DeviceRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Climbs parents until one is of the given type. The view must have such an ancestor, or the
     * walk runs off the top of the tree and fails.
     */
    private View ancestor(View v, Class<?> type) {
        ViewParent p = v.getParent();
        while (!type.isInstance(p)) {
            p = p.getParent();
        }
        return (View) p;
    }

    @Test
    public void heatPumpSwitchSetPointAndModeReachTheGateway() throws Exception {
        rig = new DeviceRig(HEAT_PUMP);
        rig.open(DeviceDetailUIDynamicActivity.class, 41);
        assertEquals("Heat pump", rig.app.text("device_name"));
        // The set point's data, 55, is shown with its unit.
        assertEquals("55℃", rig.app.text("view_text"));
        assertEquals("Cool", rig.app.text("text_mode"));
        // The temp point (dpid 4) is shown with a label, as "Temperature:40℃".
        assertEquals("Temperature:40℃", rig.app.text("value_text"));

        rig.app.click("operate_rl");
        assertTrue(rig.app.waitFor(() -> rig.shows("image_kai_guan", R.mipmap.ic_lan_open)));

        // at the maximum the set point does not rise; one step down is sent once the taps pause
        rig.app.click("view_jia");
        // 55 is already the maximum, so tapping plus only raises the max-value toast.
        assertEquals(rig.app.current().getString(R.string.isAlreadyTheMaxValue), ShadowToast.getTextOfLatestToast());
        rig.app.click("view_jian");
        // The lowered value shows at once, but it is not sent until the taps pause.
        assertEquals("54℃", rig.app.text("view_text"));
        // the send waits for a pause of more than a second (wall clock) after the last tap
        Thread.sleep(1100);
        // Thread.sleep covers the wall-clock check. Idling the main looper runs the delayed send
        // it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        rig.app.current().finish();
        rig.app.settle();
        // The reopened screen carries none of the old screen's state, so seeing 54℃ there means
        // the write reached the gateway.
        rig.open(DeviceDetailUIDynamicActivity.class, 41);
        assertTrue(rig.app.waitFor(() -> rig.app.text("view_text").equals("54℃")));

        // The click is handled by the enclosing SetModeView, not by the mode text itself.
        ancestor(rig.app.view("text_mode"), SetModeView.class).performClick();
        RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.ContentRecyclerView);
        modes.measure(0, 0);
        // The dialog's list is measured and laid out by hand so that its rows exist as children.
        // Child 1 is the second label, "Make Heating".
        modes.layout(0, 0, 1000, 1000);
        modes.getChildAt(1).performClick();
        assertTrue(rig.app.waitFor(() -> rig.app.text("text_mode").equals("Make Heating")));
    }

    @Test
    public void airSensorIsRatedAndShowsOnlyWhatItMeasures() throws Exception {
        rig = new DeviceRig(AIR_SENSOR);
        rig.open(DeviceDetailUIDynamicActivity.class, 42);
        // describe gives the whole screen's text, so one string is enough to test for the rating,
        // the brand and the missing tiles.
        String description = rig.app.describe();
        assertTrue(description, description.contains(rig.app.current().getString(R.string.optimal)));
        assertTrue(description, description.contains("Acme"));
        // no humidity, formaldehyde or PM10 point: no tile for them
        assertTrue(description, !description.contains("Humidity") && !description.contains("Ch2o") && !description.contains("Pm10"));

        // The gateway pushes a CO2 (dpid 3) reading of 1100. The screen must re-rate it as poor
        // and show the new number.
        rig.gateway.report(42, 3, 1100);
        assertTrue(rig.app.waitFor(() -> rig.app.describe().contains(rig.app.current().getString(R.string.poor))
                && rig.app.describe().contains("1100")));
    }

    @Test
    public void filterLifeOpensThePartDetails() throws Exception {
        // Replacing "]}", which occurs only at the end of HEAT_PUMP, appends a filter cycle of
        // 2000 and a filterused point of 500 h.
        rig = new DeviceRig(HEAT_PUMP.replace("]}", ",{\"dpid\":5,\"name\":\"filtercycle\",\"data\":2000},"
                + "{\"dpid\":6,\"name\":\"filterused\",\"unit\":\"h\",\"data\":500}]}"));
        rig.open(DeviceDetailUIDynamicActivity.class, 41);
        // The remaining filter life is 2000 − 500 = 1500.
        assertEquals("1500", rig.app.text("param_text"));

        ((View) rig.app.view("param_text").getParent().getParent()).performClick();
        assertTrue(rig.app.waitForScreen(PartDetailsActivity.class));
        // The part screen shows the same 1500, with the h unit of the filterused point.
        assertEquals("1500h", rig.app.text("time_remaining"));
    }
}
