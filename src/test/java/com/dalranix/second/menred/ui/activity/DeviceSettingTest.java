/*
 * Tests the device settings screen, reached from a detail screen's more button. Each test builds a
 * DeviceHome with a room named Living holding three climate devices and an empty room named Den.
 * It then goes from the device tab to a detail screen and on to the settings screen. Each change
 * is checked on screen, by toast, and in the device JSON the cloud holds, so each edit must be
 * stored, not just shown.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.RoomChoiceDialog;
import com.dalranix.second.menred.main.MainActivity;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The device settings the detail screens open from "more" (the screen reached from the device
 * tab): renaming a device and moving it to another room of the project, both kept by the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own DeviceHome, which
     * tearDown closes.
     */
    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    /**
     * The device ids 11, 12 and 13 follow the order of the names array in the rename test, which
     * looks each one up as 11 + i.
     */
    private static final String HEAT = DeviceHome.device(11, "Heat", "heating", 21, "{\"dpid\":1,\"name\":\"power\",\"data\":0}");
    private static final String COOL = DeviceHome.device(12, "Cool", "aricondition", 20, "{\"dpid\":1,\"name\":\"power\",\"data\":0}");
    private static final String AIR = DeviceHome.device(13, "Air", "freshair", 22, "{\"dpid\":1,\"name\":\"power\",\"data\":0}");

    /**
     * Reads the device straight from the cloud, so asserts see what was stored rather than what
     * the screen shows. Returns null for an unknown id.
     */
    private JsonObject cloudDevice(int deviceid) {
        for (JsonObject d : home.cloud.getHostDevices(home.host)) {
            if (d.get("deviceid").getAsInt() == deviceid) {
                return d;
            }
        }
        return null;
    }

    /** Opens the settings as a detail screen's "more" does: the device tab's row, then "more". */
    private void openSettings(String name, Class<? extends Activity> screen) {
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        // The grid fills in after the tab switch, so the test waits for the label before using it.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, name) != null));
        View row = DeviceHome.textView(grid, name);
        // Climbs from the label to the grid's direct child, because the row, not its text, takes
        // the click.
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(home.app.waitForScreen(screen));
        home.app.click("image_more_parent");
        assertTrue(home.app.describe(), home.app.waitForScreen(DeviceSettingActivity.class));
    }

    private void openHome() throws Exception {
        // Den is added after Living, which puts it second in the room wheel. Both rooms show with
        // the floor prefix F1.
        home.room("Living", HEAT, COOL, AIR).room("Den").open();
    }

    private String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void renamesTheDeviceFromEachClimateScreen() throws Exception {
        openHome();
        String[] names = {"Heat", "Cool", "Air"};
        // The names and screens arrays run in parallel, so index i picks the name, the screen and
        // device id 11 + i.
        Class<?>[] screens = {DiNuanDetailsActivity.class, KongTiaoDetailsActivity.class, XinFengDetailsActivity.class};
        for (int i = 0; i < names.length; i++) {
            String name = "New" + names[i];
            openSettings(names[i], screens[i].asSubclass(Activity.class));
            assertEquals(names[i], home.app.text("text_edit"));

            home.app.click("text_edit");
            // Types the new name into the rename field, then confirms with TextMakeSure.
            home.app.type("deviceName", name);
            home.app.click("TextMakeSure");

            assertTrue(home.app.waitFor(() -> name.equals(home.app.text("text_edit"))));
            assertEquals(s(R.string.changeNameSuccessful), ShadowToast.getTextOfLatestToast());
            // The cloud must hold the new name, not only the screen.
            assertEquals(name, cloudDevice(11 + i).get("name").getAsString());
            home.app.click("relativeLayout_back");
            assertTrue(home.app.waitForScreen(screens[i].asSubclass(Activity.class)));
            // Two backs lead from settings through the detail screen to the main screen, so the
            // next pass starts again from the device tab.
            home.app.click("relativeLayout_back");
            assertTrue(home.app.waitForScreen(MainActivity.class));
        }
    }

    @Test
    public void movesTheDeviceOnlyWhenAnotherRoomIsPicked() throws Exception {
        openHome();
        openSettings("Heat", DiNuanDetailsActivity.class);
        assertEquals("F1Living", home.app.text("device_location_et"));

        // the room it is in: nothing to change
        home.app.click("device_location_et");
        assertTrue(home.app.waitForScreen(RoomChoiceDialog.class));
        // Confirms with the current room still selected.
        home.app.click("text_make_sure");
        assertTrue(home.app.waitForScreen(DeviceSettingActivity.class));
        // No toast and an unchanged room id show that no move was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(home.rooms.get("Living"), cloudDevice(11).get("newroomid").getAsString());

        home.app.click("device_location_et");
        assertTrue(home.app.waitForScreen(RoomChoiceDialog.class));
        ((WheelView<?>) home.app.view("secondLoopView")).setSelection(1);
        home.app.click("text_make_sure");

        assertTrue(home.app.waitFor(() -> "F1Den".equals(home.app.text("device_location_et"))));
        assertEquals(s(R.string.changeDeviceRoomSuccessful), ShadowToast.getTextOfLatestToast());
        // The cloud's newroomid now holds Den's id.
        assertEquals(home.rooms.get("Den"), cloudDevice(11).get("newroomid").getAsString());
    }
}
