/*
 * Exercises the device tab against DeviceHome, which serves rooms of devices built from JSON by
 * DeviceHome.device. It covers the room-grouped grid, the open and total counters, the type strip
 * filter and its "all" reset, inline power, and the air switch's dialogs. Each test adds its
 * rooms, opens the app, switches to tab_device and waits for rows before acting. Commands are
 * checked by home.got, which matches texts in the messages the gateway received. tearDown closes
 * the DeviceHome after each test, and the qualifier gives a tall 400×1600 dp screen.
 */
package com.dalranix.second.menred.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.jalbedor.myapplication.greendao.HistoryEquipmentDatabaseDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device tab of the main screen: every device of the project under its room, the open and
 * total counters, inline power that goes through the gateway, the type strip, and the air
 * switch's two confirmations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DeviceTabTest {
    /**
     * Heating is off, the air conditioner is on and the air switch is off, so the tab starts with
     * one of three devices open.
     */
    static final String HEATING = DeviceHome.device(11, "Heat", "heating", 21,
            "{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":3,\"name\":\"settemp\",\"data\":22},{\"dpid\":4,\"name\":\"temp\",\"data\":20}");
    static final String AIRCON = DeviceHome.device(12, "Cool", "aricondition", 20,
            "{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":4,\"name\":\"settemp\",\"data\":24},{\"dpid\":5,\"name\":\"temp\",\"data\":26}");
    static final String SWITCH = DeviceHome.device(13, "Main", "acb", 30, "{\"dpid\":1,\"name\":\"power\",\"data\":0}");

    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    private RecyclerView openDeviceTab() throws Exception {
        // Living holds heating and air conditioner, and Den holds the air switch. The wait is for
        // the "F1Living" header, which joins the floor label and the room name.
        home.room("Living", HEATING, AIRCON).room("Den", SWITCH).open();
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "F1Living") != null));
        return grid;
    }

    /**
     * Reads a string resource, so expected texts follow whatever language the app runs in.
     */
    private String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listsTheRoomsDevicesAndSwitchesOneThroughTheGateway() throws Exception {
        RecyclerView grid = openDeviceTab();
        assertNotNull(DeviceHome.textView(grid, "Cool"));
        assertNotNull(DeviceHome.textView(grid, "F1Den"));
        // The open counter is R.string.hasBeenOpen plus the count, and the total is "/" + count +
        // R.string.deviceUnit; with the three devices above this gives 1 and /3.
        assertEquals(s(R.string.hasBeenOpen) + "1", home.app.text("DeviceOpenNumber"));
        assertEquals("/3" + s(R.string.deviceUnit), home.app.text("TotalNumber"));

        // Tapping the heating row's bottom control turns it on: the open count goes from 1 to 2
        // and the gateway gets a devdpmsg for devid 11 with data 1.
        DeviceHome.inRow(grid, "Heat", "bottom").performClick();

        assertTrue(home.app.waitFor(() -> (s(R.string.hasBeenOpen) + "2").equals(home.app.text("DeviceOpenNumber"))));
        assertTrue(home.got("devdpmsg", "\"devid\":11", "\"data\":1"));
        // kept among the recently operated devices
        HistoryEquipmentDatabase recent = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao()
                .queryBuilder().where(HistoryEquipmentDatabaseDao.Properties.Device_id.eq(11)).unique();
        // The stored name joins floor, room and device: "F1" + "Living" + "Heat".
        assertEquals("F1LivingHeat", recent.getDevice_name());
    }

    @Test
    public void aHeatPumpShownOffSwitchesOnFromTheList() throws Exception {
        // A lone heat pump that starts off, to check that its row's bottom control also sends
        // power on.
        home.room("Living", DeviceHome.device(16, "Pump", "heatpump", 24, "{\"dpid\":1,\"name\":\"power\",\"data\":0}")).open();
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Pump") != null));

        DeviceHome.inRow(grid, "Pump", "bottom").performClick();

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":16", "\"data\":1")));
    }

    @Test
    public void aLightWhoseDimmingTypeHasNoValueYetIsListedWithTheOthers() throws Exception {
        // The dim type's data is an empty string rather than a number; the lamp must still be
        // listed beside the heating.
        home.room("Living", HEATING, DeviceHome.device(17, "Lamp", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":0},{\"dpid\":5,\"name\":\"dimtype\",\"data\":\"\"}")).open();
        // Waits for the lamp on the home screen first, so the devices have loaded before the tab
        // opens.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(home.app.current().getWindow().getDecorView(), "Lamp") != null));
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");

        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Heat") != null));
        assertNotNull(DeviceHome.textView(grid, "Lamp"));
    }

    @Test
    public void typeStripShowsOneTypeOnly() throws Exception {
        RecyclerView grid = openDeviceTab();
        RecyclerView strip = (RecyclerView) home.app.view("mDeviceTypeRecyclerView");
        // the strip is sorted by rank: air conditioner, heating, ..., air switch
        assertEquals(3, strip.getAdapter().getItemCount());

        // By that rank, position 1 is heating. Filtering to it leaves one device, so the total
        // reads /1 and Cool is no longer in the grid.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ImageDeviceType).performClick();
        home.app.settle();

        assertEquals(s(R.string.heating), home.app.text("mCurrentDeviceType"));
        assertEquals("/1" + s(R.string.deviceUnit), home.app.text("TotalNumber"));
        assertNotNull(DeviceHome.textView(grid, "Heat"));
        assertEquals(null, DeviceHome.textView(grid, "Cool"));
    }

    @Test
    public void airSwitchOpensOnlyAfterBothConfirmations() throws Exception {
        RecyclerView grid = openDeviceTab();
        // The Den's air switch row; the same control is clicked for both attempts.
        View bottom = DeviceHome.inRow(grid, "Den", "bottom");

        bottom.performClick();
        assertEquals(s(R.string.areYouSureYouWantToOpenTheAirSwitch), home.app.text("first_hint_text"));
        home.app.click("TextCancel");
        // Settles before checking, so any message a cancelled dialog had sent would already be
        // seen; none may name devid 13.
        home.app.settle();
        assertFalse(home.got("\"devid\":13"));

        bottom.performClick();
        home.app.click("TextMakeSure");
        // the second, stronger warning
        assertEquals(View.VISIBLE, home.app.view("second_hin_text").getVisibility());
        // Only this second confirmation sends power on for devid 13.
        home.app.click("TextMakeSure");

        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":13", "\"data\":1")));
    }

    @Test
    public void aPanelInFloorHeatingModeIsListedAsHeating() throws Exception {
        // dp 52, the panel's mode: 1 is floor heating
        home.room("Living", DeviceHome.device(14, "Pane", "aricondition", 20,
                "{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":52,\"name\":\"panelmode\",\"data\":1}")).open();
        // The panel is typed "aricondition" in its JSON, yet it is expected under heating in the
        // strip.
        home.app.click("tab_device");
        RecyclerView strip = (RecyclerView) home.app.view("mDeviceTypeRecyclerView");

        // the device's state, asked of the cloud when the tab opens, retypes it
        assertTrue(home.app.waitFor(() -> {
            ImageView icon = strip.getChildAt(0).findViewById(R.id.ImageDeviceType);
            return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_device_fragment_heating_unselect;
        }));
        // the type's image carries its word; no shared word lies over it
        assertNull(strip.getChildAt(0).findViewById(R.id.ImageDeviceType).getForeground());
        // Clicking the retyped first strip item selects heating as the current type.
        strip.getChildAt(0).findViewById(R.id.ImageDeviceType).performClick();
        home.app.settle();
        assertEquals(s(R.string.heating), home.app.text("mCurrentDeviceType"));
    }

    @Test
    public void allAfterATypeFilterShowsEveryDeviceAgain() throws Exception {
        // Heating plus a lamp of dim type 1, so the "all" view holds two types.
        home.room("Living", HEATING, DeviceHome.device(15, "Lamp", "lighting", 201,
                "{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":0},{\"dpid\":5,\"name\":\"dimtype\",\"data\":1}")).open();
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        RecyclerView strip = (RecyclerView) home.app.view("mDeviceTypeRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Lamp") != null));

        // heating only; the status asked then covers the heating alone
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ImageDeviceType).performClick();
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Lamp") == null));
        // mAllDeviceImage resets the filter; the label must read R.string.allDevice and both
        // devices must come back.
        home.app.click("mAllDeviceImage");

        assertEquals(s(R.string.allDevice), home.app.text("mCurrentDeviceType"));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Lamp") != null && DeviceHome.textView(grid, "Heat") != null));
    }
}
