/*
 * Tests for the curtain detail screen. Each test builds a DeviceRig holding one curtain, opens its
 * screen the way the device lists do, and presses the open, close and stop controls. After each
 * press it waits until that control's image is selected, because the screen changes only once the
 * gateway answers. The second test changes the protocol id and the state point's name so the
 * device has no position point, and checks that the position slider is hidden.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Curtains: open, stop, close and the position, answered by the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CurtainDetailsTest {
    /** Protocol 277 of the device configuration: 1 state (0 stop, 1 open, 2 close), 2 position. */
    private static final String CURTAIN = "{\"deviceid\":21,\"name\":\"Drapes\",\"type\":\"curtain\",\"protocolid\":277,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"blind3\",\"data\":0},{\"dpid\":2,\"name\":\"bldlnr\",\"data\":40}]}";

    /**
     * Set by each test. tearDown closes it, so every test must create one before it can fail.
     */
    private DeviceRig rig;

    @After
    public void tearDown() {
        // Finishes every open screen, closes the broker client and stops the gateway, so no
        // activity or connection carries over into the next test.
        rig.close();
    }

    @Test
    public void curtainOpensClosesStopsAndMovesToAPosition() throws Exception {
        rig = new DeviceRig(CURTAIN);
        rig.open(CurtainDetailsActivity.class, 21);
        // The label prefix comes from the app's resources, so the check does not depend on the
        // wording of its translations.
        String itinerary = rig.app.current().getString(com.dalranix.second.menred.R.string.itinerary);
        // The 40% is the position point's (dpid 2) starting data of 40.
        assertEquals(itinerary + "40%", rig.app.text("curtain_trip_describe"));
        // The state point starts at 0, which is stop, so stop is selected before any tap.
        assertTrue(rig.app.view("ting_image").isSelected());

        rig.app.click("kai_parent");
        assertTrue(rig.app.waitFor(() -> rig.app.view("kai_image").isSelected()));
        rig.app.click("he_parent");
        assertTrue(rig.app.waitFor(() -> rig.app.view("he_image").isSelected()));
        rig.app.click("ting_parent");
        assertTrue(rig.app.waitFor(() -> rig.app.view("ting_image").isSelected()));

        // the position goes to the position point; the state stays "stop"
        rig.dragToEnd("curtain_trip_seek_bar");
        // dragToEnd lets go at the bar's right end, so the position reads 100% once the gateway
        // reflects it.
        assertTrue(rig.app.waitFor(() -> rig.app.text("curtain_trip_describe").equals(itinerary + "100%")));
        assertTrue(rig.app.view("ting_image").isSelected());
        assertFalse(rig.app.view("kai_image").isSelected());
    }

    @Test
    public void curtainWithoutPositionHidesTheSlider() throws Exception {
        rig = new DeviceRig(CURTAIN.replace("277", "1").replace("blind3", "blind2"));
        rig.open(CurtainDetailsActivity.class, 21);

        // With the position point gone, the whole slider row is hidden, not just disabled.
        assertEquals(View.GONE, rig.app.view("seek_bar_parent").getVisibility());
        rig.app.click("he_parent");
        assertTrue(rig.app.waitFor(() -> rig.app.view("he_image").isSelected()));
    }
}
