package com.dalranix.second.menred.add.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.dialog.SelectHostDialog;
import com.dalranix.second.menred.dialog.SelectRoomDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Adding a radio device through the gateway, as the add-device page's key-panel tile starts it:
 * name, host, floor and room, then dev_search and dev_add on the gateway, and the project fetched
 * again with the device in the room picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        home.room("Living").open();
    }

    @After
    public void tearDown() {
        home.close();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String dialogMessage() {
        Dialog d = dialog();
        // The message of the latest dialog only while it is showing, else null, so polls treat a
        // closed dialog like no dialog.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** Fills the add page for the key panel (protocol 255) and submits it. */
    private void addKeyPanel(String name) {
        home.app.click("tab_my").click("go_to_device_management");
        assertTrue(home.app.waitForScreen(AddDeviceActivity.class));
        home.app.click("an_jian_parent");
        assertTrue(home.app.waitForScreen(AddDeviceSetParametersActivity.class));
        home.app.type("text_edit", name).click("select_zhu_ji");
        assertTrue(home.app.waitForScreen(SelectHostDialog.class));
        // Settling lets the host dialog finish loading before make_sure accepts its first choice.
        home.app.settle().click("make_sure");
        assertTrue(home.app.waitForScreen(AddDeviceSetParametersActivity.class));
        home.app.click("select_lou_ceng");
        assertTrue(home.app.waitForScreen(SelectFloorDialog.class));
        home.app.click("make_sure");
        assertTrue(home.app.waitForScreen(AddDeviceSetParametersActivity.class));
        // make_sure without choosing takes the first floor and room, F1 and Living, as this test's
        // home has them.
        assertEquals("F1", home.app.text("select_lou_ceng"));
        home.app.click("select_fang_jian");
        assertTrue(home.app.waitForScreen(SelectRoomDialog.class));
        home.app.click("make_sure");
        assertTrue(home.app.waitForScreen(AddDeviceSetParametersActivity.class));
        assertEquals("Living", home.app.text("select_fang_jian"));
        home.app.click("submit");
        assertTrue(home.app.waitForScreen(AddDeviceForSearchActivity.class));
    }

    @Test
    public void aKeyPanelInReachIsAddedToTheRoomPicked() {
        // The panel's phyid 4097 must reappear on the device the cloud stores.
        home.gateway.inRange("{\"protocolid\":255,\"type\":\"switch\",\"phyid\":4097,\"dplist\":[{\"dpid\":1,\"name\":\"key\",\"data\":0}]}");
        addKeyPanel("Hall keys");
        assertTrue(home.app.waitFor(() -> home.got("dev_add_res", "ok")));
        assertTrue(home.app.waitFor(() -> {
            // Each poll moves the main looper's clock on by one second, since the result dialog
            // shows only after time passes on the app's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "device added".equals(dialogMessage());
        }));
        JsonObject added = home.cloud.getHostDevices(home.host).get(0);
        assertEquals("Hall keys", added.get("name").getAsString());
        assertEquals(4097, added.get("phyid").getAsLong());
        // newroomid must be the cloud id DeviceHome gave the room Living.
        assertEquals(home.rooms.get("Living"), added.get("newroomid").getAsString());
        assertEquals("Hall keys", MyApplication.getInstances().getProject().getAllDevice().get(0).getName());
    }

    @Test
    public void nothingInReachIsReportedAndNothingAdded() {
        // A protocol 1 sensor is heard instead of a protocol 255 panel, so the search reports
        // nothing and no device is added.
        home.gateway.inRange("{\"protocolid\":1,\"type\":\"airsensor\",\"phyid\":77,\"dplist\":[]}");
        addKeyPanel("Hall keys");
        assertTrue(home.app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "no device found".equals(dialogMessage());
        }));
        assertEquals(0, home.cloud.getHostDevices(home.host).size());
    }

    @Test
    public void theSearchGoesOnWhenThePhoneIsTurned() {
        home.gateway.inRange("{\"protocolid\":1,\"type\":\"airsensor\",\"phyid\":77,\"dplist\":[]}");
        addKeyPanel("Hall keys");
        // Turning the phone recreates the search screen mid-search; the result still arrives as
        // the same dialog.
        home.app.rotate();
        assertTrue(home.app.waitForScreen(AddDeviceForSearchActivity.class));
        assertTrue(home.app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "no device found".equals(dialogMessage());
        }));
    }
}
