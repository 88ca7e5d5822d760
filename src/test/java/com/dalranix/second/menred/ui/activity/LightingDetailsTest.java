/*
 * Tests the light detail screens. Each test builds a DeviceRig with one light, opens its screen,
 * and acts through the switch, seek bars, colour wheel and presets. Results are checked from what
 * the screen shows after the gateway answers, or after the screen is reopened.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalranix.second.menred.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Lights: on/off and brightness, colour and its presets, colour temperature, each answered by the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LightingDetailsTest {
    /**
     * A plain lamp with a power point and a brightness point that starts at 20.
     */
    private static final String LAMP = "{\"deviceid\":11,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":5,"
            + "\"floorname\":\"F1\",\"roomname\":\"Hall\",\"dplist\":[{\"dpid\":1,\"name\":\"lgtpwr\",\"data\":0},"
            + "{\"dpid\":2,\"name\":\"lnrabsdim\",\"data\":20}]}";
    /** Protocol 201 of the device configuration: 1 power, 2 brightness, 3 colour, 4 colour temperature, 5 dim type. */
    private static final String RGBW = "{\"deviceid\":12,\"name\":\"Strip\",\"type\":\"lighting\",\"protocolid\":201,"
            + "\"floorname\":\"F1\",\"roomname\":\"Hall\",\"dplist\":[{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":1},"
            + "{\"dpid\":2,\"name\":\"lnrlumin\",\"data\":30},{\"dpid\":3,\"name\":\"dimrgbhs\",\"data\":255},"
            + "{\"dpid\":4,\"name\":\"colorT\",\"data\":3000},{\"dpid\":5,\"name\":\"dimtype\",\"data\":3}]}";

    /**
     * Set by each test and closed in tearDown, which finishes every screen and stops the gateway.
     */
    private DeviceRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * The colour swatch is expected to hold a ColorDrawable. Any other drawable makes the cast
     * fail.
     */
    private int shownColour() {
        return ((ColorDrawable) ((ImageView) rig.app.view("color_image")).getDrawable()).getColor();
    }

    @Test
    public void lampTurnsOnAndDimsThroughTheGateway() throws Exception {
        rig = new DeviceRig(LAMP);
        rig.open(LightingDetailsActivity.class, 11);
        assertEquals("20%", rig.app.text("text_brightness_description"));
        // The power point starts at 0, so the switch shows the ic_white_open image. After the tap
        // it must change to ic_lan_open.
        assertTrue(rig.shows("image_kai_guan", R.mipmap.ic_white_open));

        rig.app.click("image_kai_guan");
        assertTrue(rig.app.waitFor(() -> rig.shows("image_kai_guan", R.mipmap.ic_lan_open)));

        rig.dragToEnd("brightness_seek_bar");
        assertTrue(rig.app.waitFor(() -> rig.app.text("text_brightness_description").equals("100%")));
    }

    @Test
    public void colourPickedOnTheWheelAndAPresetReachTheLight() throws Exception {
        rig = new DeviceRig(RGBW);
        rig.open(DimmingColorDetailsActivity.class, 12);
        // The colour point's starting data, 255, is shown as pure blue.
        assertEquals(Color.BLUE, shownColour());

        // a touch on the wheel's right edge is pure red; it is sent a second after the finger lifts
        View wheel = rig.app.view("colorPickView");
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        // One pixel inside the wheel's radius, level with its centre, lands on the right edge.
        float x = wheel.getWidth() / 2f + r - 1, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the looper for 1100 ms runs the send that is posted a second after the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The margins allow the picked colour to round a little short of pure red.
        assertTrue(rig.app.waitFor(() -> Color.red(shownColour()) > 250 && Color.green(shownColour()) < 10
                && Color.blue(shownColour()) < 10));

        // the movie preset, once confirmed: brightness 50 and green
        rig.app.click("watch_movie_text");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rig.app.waitFor(() -> shownColour() == Color.GREEN
                && ((android.widget.SeekBar) rig.app.view("brightness_seek_bar")).getProgress() == 50));
    }

    @Test
    public void colourTemperatureAndBrightnessDraggedReachTheLight() throws Exception {
        // Changing dimtype from 3 to 2 gives the colour-temperature variant. The match "data":3}
        // occurs only at that point, because brightness ends in 30.
        rig = new DeviceRig(RGBW.replace("\"data\":3}", "\"data\":2}"));
        rig.open(DimmingColorTemperatureDetailsActivity.class, 12);
        // The colour temperature point's 3000 is shown with a K suffix.
        assertEquals("3000K", rig.app.text("isb_progress"));

        rig.dragToEnd("color_temperature_seek_bar");
        rig.dragToEnd("brightness_seek_bar");

        // opened again, the screen shows what the gateway now holds
        rig.app.current().finish();
        rig.app.settle();
        // The reopened screen starts fresh, so 6500K and a brightness of 100 at the bars' right
        // ends must have come back from the gateway.
        rig.open(DimmingColorTemperatureDetailsActivity.class, 12);
        assertTrue(rig.app.waitFor(() -> rig.app.text("isb_progress").equals("6500K")
                && ((android.widget.SeekBar) rig.app.view("brightness_seek_bar")).getProgress() == 100));
    }
}
