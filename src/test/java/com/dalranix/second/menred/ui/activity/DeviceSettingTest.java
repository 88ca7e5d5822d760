package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The device settings the detail screens open: renaming a device and moving it to another room
 * of the project, both kept by the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    private JsonObject cloudDevice() {
        return home.cloud.getHostDevices(home.host).get(0);
    }

    /** Opens the settings as a detail screen's "more" does, with the device the project holds. */
    private void openSettings() throws Exception {
        home.room("Living", DeviceHome.device(11, "Heat", "heating", 21, "{\"dpid\":1,\"name\":\"power\",\"data\":0}"))
                .room("Den").open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("Device", new Gson().fromJson(cloudDevice(), ProjectListResponse.Device.class));
        home.app.start(intent);
    }

    private String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void renamesTheDevice() throws Exception {
        openSettings();
        assertEquals("Heat", home.app.text("text_edit"));

        home.app.click("text_edit");
        home.app.type("deviceName", "Warm");
        home.app.click("TextMakeSure");

        assertTrue(home.app.waitFor(() -> "Warm".equals(home.app.text("text_edit"))));
        assertEquals(s(R.string.changeNameSuccessful), ShadowToast.getTextOfLatestToast());
        assertEquals("Warm", cloudDevice().get("name").getAsString());
    }

    @Test
    public void movesTheDeviceOnlyWhenAnotherRoomIsPicked() throws Exception {
        openSettings();
        assertEquals("F1Living", home.app.text("device_location_et"));

        // the room it is in: nothing to change
        home.app.click("device_location_et");
        home.app.click("text_make_sure");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(home.rooms.get("Living"), cloudDevice().get("newroomid").getAsString());

        home.app.click("device_location_et");
        ((WheelView<?>) home.app.view("secondLoopView")).setSelection(1);
        home.app.click("text_make_sure");

        assertTrue(home.app.waitFor(() -> "F1Den".equals(home.app.text("device_location_et"))));
        assertEquals(s(R.string.changeDeviceRoomSuccessful), ShadowToast.getTextOfLatestToast());
        assertEquals(home.rooms.get("Den"), cloudDevice().get("newroomid").getAsString());
    }
}
