/*
 * Tests a room's details screen, opened on one device type, with DeviceHome supplying the cloud,
 * the gateway and the app. showType starts RoomDetailsActivity with the floor and room ids from
 * the stub cloud and the type as extras; card() climbs from a name's TextView to its list row.
 * Sent commands are checked by home.got on what the gateway received. The shown state is read from
 * the all_open_and_close tag ("open" or "close"), from toasts and from icons. The setpoint tests
 * both sleep and idle the main looper, because the send waits on wall-clock time and runs as
 * posted work on that looper.
 */
package com.dalranix.second.menred.ui.fragment.roomdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.OpenDeviceHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A room's device-type tabs: each type's list shows its devices' live state with inline
 * controls that go through the gateway, and the all-on/all-off button asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RoomTypeTabsTest {
    /**
     * The heating setpoint already sits at its maximum of 35, so the first "+" must refuse; the
     * air conditioner starts on.
     */
    static final String HEATING = DeviceHome.device(11, "Heat", "heating", 21,
            "{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":3,\"name\":\"settemp\",\"data\":35,\"min\":5,\"max\":35,\"unit\":\"℃\"},"
                    + "{\"dpid\":4,\"name\":\"temp\",\"data\":20,\"unit\":\"℃\"}");
    static final String AIRCON = DeviceHome.device(12, "Cool", "aricondition", 20,
            "{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":4,\"name\":\"settemp\",\"data\":24,\"min\":16,\"max\":30,\"unit\":\"℃\"}");

    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    /**
     * A centre device that starts on with its setpoint at 35; the test expects its row to show
     * "35.0℃", "Cool" and "Fixed Water Temperature".
     */
    static final String CENTRE = DeviceHome.device(21, "Centre", "mrdqlg", 152,
            "{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":11,\"name\":\"mode\",\"data\":1},"
                    + "{\"dpid\":3,\"name\":\"settemp\",\"data\":35},{\"dpid\":4,\"name\":\"mixtemp\",\"data\":18},"
                    + "{\"dpid\":6,\"name\":\"mixrunmode\",\"data\":0}");

    /** Opens the room's page on a type, as a device row of the home tab does. */
    private void openRoom(String type) throws Exception {
        // The default room holds the shared heating and air conditioner.
        openRoom(type, HEATING, AIRCON);
    }

    private void openRoom(String type, String... devices) throws Exception {
        home.room("Living", devices).open();
        showType(type);
    }

    private void showType(String type) {
        // The screen's class is looked up by name through DeviceHome.screen, so the test needs no
        // compile-time reference to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity"));
        // The floor id is read from the second entry of the stub cloud's floors array, and the
        // room id from DeviceHome.rooms, so the extras match what the cloud holds.
        intent.putExtra("FloorInnerID", home.cloud.getProjectJson(home.project).getAsJsonArray("floors").get(1).getAsJsonObject().get("innerid").getAsString());
        intent.putExtra("RoomInnerID", home.rooms.get("Living"));
        intent.putExtra("DeviceType", type);
        // Started from the current activity, so the room screen stacks on the main screen; settle
        // lets it come up before the next step.
        home.app.current().startActivity(intent);
        home.app.settle();
    }

    /** The card (list row) showing the device's name. */
    private View card(String name) {
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), name) != null));
        View v = DeviceHome.textView(root(), name);
        // Climbs parents until the view is a direct child of an AdapterView, which is the row. The
        // name must sit inside such a row, or the walk runs off the top of the tree.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static final String SENSOR = DeviceHome.device(14, "Box", "airsensor", 60, "{\"dpid\":1,\"name\":\"snrtemp\",\"data\":24}");
    static final String PUMP = DeviceHome.device(15, "Pump", "heatpump", 24,
            "{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":3,\"name\":\"settemp\",\"data\":19}");
    /**
     * The arming point starts at 0, which the card shows as R.string.haveBeenAbandoned.
     */
    static final String DOOR = DeviceHome.device(16, "Door", "security", 70, "{\"dpid\":9001,\"name\":\"armingsta\",\"data\":0}");

    @Test
    public void aCardOfEachTypeOpensItsDevicesScreen() throws Exception {
        openRoom("heating", HEATING, AIRCON, SENSOR, PUMP, DOOR);
        // Each entry gives the type to show, the device to tap and the simple name of the screen
        // it must open.
        String[][] cards = {{"heating", "Heat", "DiNuanDetailsActivity"}, {"aricondition", "Cool", "KongTiaoDetailsActivity"},
                {"airsensor", "Box", "DeviceDetailUIDynamicActivity"}, {"heatpump", "Pump", "HeatPumpDetailsActivity"},
                {"security", "Door", "SecurityDetailsActivity"}};
        for (String[] c : cards) {
            // Heating is already showing from openRoom; every other type is opened again from the
            // main screen.
            if (!c[0].equals("heating")) {
                showType(c[0]);
            }
            card(c[1]).performClick();
            assertTrue(c[2], home.app.waitForScreen(DeviceHome.screen("ui.activity." + c[2])));
            assertEquals(c[1], home.app.text("device_name"));
            // back to the main screen: the device's screen, then the room's
            for (int back = 0; back < 2; back++) {
                // Two finishes take the device screen and then the room screen off the stack, so
                // the next showType starts from the main screen.
                home.app.current().finish();
                home.app.settle();
            }
        }
    }

    @Test
    public void securityCardShowsItsNameAndArmsThroughTheGateway() throws Exception {
        openRoom("security", DOOR);
        View card = card("Door");
        assertNotNull(DeviceHome.textView(card, RuntimeEnvironment.getApplication().getString(R.string.haveBeenAbandoned)));

        // the arming row holding the name
        ((View) DeviceHome.textView(card, "Door").getParent().getParent()).performClick();

        // Arming sends 1 on the arming point of devid 16, after which the page shows
        // R.string.haveProtection.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":16", "\"dpid\":9001", "\"data\":1")));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), RuntimeEnvironment.getApplication().getString(R.string.haveProtection)) != null));
    }

    private View root() {
        return home.app.current().getWindow().getDecorView();
    }

    @Test
    public void heatingTabSwitchesItsDeviceThroughTheGateway() throws Exception {
        openRoom("heating");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Heat") != null));
        // The heating is off, so the tag reads "close". operate_rl powers it on, and the tag then
        // turns to "open".
        assertTrue(home.app.waitFor(() -> "close".equals(home.app.shown("all_open_and_close").getTag())));

        home.app.click("operate_rl");

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":11", "\"dpid\":1", "\"data\":1")));
        assertTrue(home.app.waitFor(() -> "open".equals(home.app.shown("all_open_and_close").getTag())));
    }

    /** A dimmer's row, and a colour lamp's (dim type 3), whose brightness bar the code casts to its own IndicatorSeekBar. */
    @Test
    public void lightingTabSwitchesItsLampsThroughTheGateway() throws Exception {
        openRoom("lighting", DeviceHome.device(13, "Lamp", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":0},{\"dpid\":2,\"name\":\"lnrlumin\",\"data\":50},{\"dpid\":5,\"name\":\"dimtype\",\"data\":1}"),
                DeviceHome.device(14, "Colour", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":0},{\"dpid\":2,\"name\":\"lnrlumin\",\"data\":70},{\"dpid\":5,\"name\":\"dimtype\",\"data\":3}"));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Lamp") != null && DeviceHome.textView(root(), "Colour") != null));
        // the lighting tab's image carries its word; no shared word lies over it
        assertNull(home.app.shown("ImageDeviceType").getForeground());

        // The two rows have different layouts: the dim-type-1 lamp switches through image_open and
        // the dim-type-3 lamp through image_kai_guan.
        DeviceHome.inRow((ViewGroup) home.app.shown("linear_layout"), "Lamp", "image_open").performClick();
        DeviceHome.inRow((ViewGroup) home.app.shown("linear_layout"), "Colour", "image_kai_guan").performClick();

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":13", "\"dpid\":1", "\"data\":1")));
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":14", "\"dpid\":1", "\"data\":1")));
    }

    /** A lamp whose power point has no stored value, switched on at the wall: its row shows the state the gateway answers. */
    @Test
    public void lightingTabShowsTheQueriedStateOfALampWithNoStoredValue() throws Exception {
        home.room("Living", DeviceHome.device(13, "Lamp", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\"},{\"dpid\":2,\"name\":\"lnrlumin\",\"data\":50},{\"dpid\":5,\"name\":\"dimtype\",\"data\":1}")).open();
        // The power point has no data in the cloud, so only this report of value 1 on dp 1 can
        // make the row show the lamp as on.
        home.gateway.report(13, 1, 1);
        home.app.tap("Lamp");
        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));
        assertTrue(home.app.waitFor(() -> DeviceHome.inRow((ViewGroup) home.app.view("linear_layout"), "Lamp", "image_open") != null));

        assertTrue(home.app.waitFor(() -> "open".equals(home.app.shown("all_open_and_close").getTag())));
        ImageView power = (ImageView) DeviceHome.inRow((ViewGroup) home.app.shown("linear_layout"), "Lamp", "image_open");
        // The row's power icon must be the "on" image, ic_lan_open.
        assertEquals(R.mipmap.ic_lan_open, shadowOf(power.getDrawable()).getCreatedFromResId());
    }

    /** A colour-temperature lamp (dim type 2): its row's first text is the label and the kelvin value. */
    @Test
    public void lightingTabLabelsAColourTemperatureLampFromItsFirstDisplay() throws Exception {
        home.room("Living", DeviceHome.device(14, "Warm", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":1},{\"dpid\":4,\"name\":\"colorT\",\"data\":4500},{\"dpid\":5,\"name\":\"dimtype\",\"data\":2}")).open();
        home.app.tap("Warm");
        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));
        assertTrue(home.app.waitFor(() -> DeviceHome.inRow((ViewGroup) home.app.view("linear_layout"), "Warm", "image_kai_guan") != null));

        // The text joins the label, the value and a "k": R.string.colorTemp + "4500" + "k".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.colorTemp) + "4500k",
                home.app.text("color_temperature_description"));
    }

    /** A lamp whose dim type has no stored value and is answered as colour temperature: the tab stays and its row still switches it. */
    @Test
    public void lightingTabKeepsALampWhoseDimTypeIsAnsweredLater() throws Exception {
        home.room("Living", DeviceHome.device(13, "Lamp", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\"},{\"dpid\":4,\"name\":\"colorT\",\"data\":4500},{\"dpid\":5,\"name\":\"dimtype\"}")).open();
        // The dim type (2) is reported before the power, and neither has stored data, so the row
        // must be built from these reports.
        home.gateway.report(13, 5, 2);
        home.gateway.report(13, 1, 1);
        home.app.tap("Lamp");
        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));
        assertTrue(home.app.waitFor(() -> "open".equals(home.app.shown("all_open_and_close").getTag())));

        DeviceHome.inRow((ViewGroup) home.app.shown("linear_layout"), "Lamp", "image_open").performClick();

        // The lamp is on, so tapping its switch must send 0 for off.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":13", "\"dpid\":1", "\"data\":0")));
    }

    /** A curtain of the position layout (protocol 166): its open button goes to its state point. */
    @Test
    public void curtainTabOpensAPositionCurtainThroughTheGateway() throws Exception {
        openRoom("curtain", DeviceHome.device(17, "Blind", "curtain", 166,
                "{\"dpid\":1,\"name\":\"blind3\",\"data\":0},{\"dpid\":2,\"name\":\"bldlnr\",\"data\":40}"));
        // kai_parent is the curtain's open button; after the send, kai_image must turn selected.
        View open = card("Blind").findViewById(R.id.kai_parent);
        open.performClick();

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":17", "\"dpid\":1", "\"data\":1")));
        assertTrue(home.app.waitFor(() -> card("Blind").findViewById(R.id.kai_image).isSelected()));
    }

    @Test
    public void setpointStopsAtItsMaximumAndSendsTheLowerValue() throws Exception {
        openRoom("heating");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Heat") != null));

        home.app.click("view_jia");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.isAlreadyTheMaxValue), ShadowToast.getTextOfLatestToast());

        home.app.click("view_jian");
        // the setpoint is sent once no tap came for a second (wall clock), 1.2 s after the last tap
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        // One "−" from 35 gives 34, which is the only setpoint that may be sent.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":11", "\"dpid\":3", "\"data\":34")));
        assertFalse(home.got("\"dpid\":3", "\"data\":36"));
    }

    @Test
    public void allOffAsksAndThenSwitchesEveryAirConditionerOff() throws Exception {
        openRoom("aricondition");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Cool") != null));
        // The air conditioner is on, so the tag is "open" and the button offers all off, behind an
        // OpenDeviceHintDialog.
        assertTrue(home.app.waitFor(() -> "open".equals(home.app.shown("all_open_and_close").getTag())));

        home.app.click("all_open_and_close");
        assertTrue(home.app.waitForScreen(OpenDeviceHintDialog.class));
        home.app.click("TextMakeSure");

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":12", "\"dpid\":1", "\"data\":0")));
        assertTrue(home.app.waitFor(() -> "close".equals(home.app.shown("all_open_and_close").getTag())));
    }

    /** With the gateway off line no state comes back, so the all-on/off button has no side to take and the page stays. */
    @Test
    public void allOnOffBeforeAnyStateKeepsThePage() throws Exception {
        home.room("Living", DOOR).open();
        // With the gateway stopped before the screen opens, no state comes back; the click must
        // neither finish the page nor remove the device.
        home.gateway.stop();
        home.app.tap("Door");
        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));

        home.app.click("all_open_and_close");

        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));
        assertNotNull(DeviceHome.textView(root(), "Door"));
    }

    /** Backing out of the security tab's all-on/off confirmation switches nothing; confirming still switches every device. */
    @Test
    public void backingOutOfTheAllOnOffConfirmationSwitchesNothing() throws Exception {
        // A second security device is made by rewriting DOOR's id and name, turning 16 "Door" into
        // 17 "Gate".
        home.room("Living", DOOR, DOOR.replace("16,\"name\":\"Door", "17,\"name\":\"Gate")).open();
        home.app.tap("Door");
        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));
        assertTrue(home.app.waitFor(() -> "close".equals(home.app.shown("all_open_and_close").getTag())));

        home.app.click("all_open_and_close");
        assertTrue(home.app.waitForScreen(OpenDeviceHintDialog.class));
        // Back dismisses the confirmation instead of pressing its button.
        home.app.back();
        assertTrue(home.app.waitForScreen(DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity")));
        // arming the gate (the room's last) reaches the gateway after anything the back sent
        home.app.tap("Gate");
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":17", "\"dpid\":9001", "\"data\":1")));
        // Nothing may have armed devid 16 by the time Gate's message arrives.
        assertFalse(home.got("devdpmsg", "\"devid\":16", "\"data\":1"));

        home.app.click("all_open_and_close");
        assertTrue(home.app.waitForScreen(OpenDeviceHintDialog.class));
        // Confirming this time must arm devid 16, so the button still works after the earlier
        // back.
        home.app.click("TextMakeSure");
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":16", "\"dpid\":9001", "\"data\":1")));
    }

    @Test
    public void centreTabKeepsTheCoolingSetpointInRangeAndTogglesTheWaterMode() throws Exception {
        openRoom("mrdqlg", CENTRE);
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Centre") != null));
        assertNotNull(DeviceHome.textView(root(), "35.0℃"));
        assertNotNull(DeviceHome.textView(root(), "Cool"));
        assertNotNull(DeviceHome.textView(root(), "Fixed Water Temperature"));

        // In cooling mode at 35, "+" is refused with a toast whose limit reads "35℃".
        home.app.click("wen_du_jia");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.inCoolingModeTheTemperatureCannotBeHigherThan) + "35℃",
                ShadowToast.getTextOfLatestToast());

        home.app.click("wen_du_jian");
        // The step is 0.5: 35.0 becomes 34.5, shown before anything is sent.
        assertNotNull(DeviceHome.textView(root(), "34.5℃"));
        // sent once the setpoint has rested for 0.8 s (wall clock), a second after the tap
        Thread.sleep(900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":21", "\"dpid\":3", "\"data\":34.5")));

        home.app.click("waterModeParent");
        // Tapping the water-mode row sends 1 on dp 6 for devid 21.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":21", "\"dpid\":6", "\"data\":1")));
    }

    /** A setpoint tap on one centre sends that centre's setpoint, and none of another centre's in the room. */
    @Test
    public void centreSetpointGoesOnlyToTheTappedCentre() throws Exception {
        // Two centres: the copy, renamed to 22 "Second", comes first in the list, followed by the
        // original 21 "Centre".
        openRoom("mrdqlg", CENTRE.replace("21,\"name\":\"Centre", "22,\"name\":\"Second"), CENTRE);
        // Waits until a devdpmsg for devid 22 on dp 3 has already arrived, so clearing received
        // afterwards leaves only what the tap causes.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Centre") != null
                && home.got("devdpmsg", "\"devid\":22", "\"dpid\":3")));
        home.received.clear();

        // inRow looks inside the centre list and picks Centre's own minus button, not Second's.
        DeviceHome.inRow((ViewGroup) home.app.shown("mrdqlg_center_recycler_view"), "Centre", "wen_du_jian").performClick();
        Thread.sleep(900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":21", "\"dpid\":3", "\"data\":34.5")));
        // After the wait, no dp 3 message may name devid 22.
        assertFalse(home.got("\"devid\":22", "\"dpid\":3"));
    }
}
