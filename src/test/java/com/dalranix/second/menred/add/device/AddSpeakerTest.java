package com.dalranix.second.menred.add.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.dialog.SelectRoomDialog;
import com.dalranix.second.menred.ui.activity.XiaoKeConfigActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Adding a background-music speaker: the search lists the speakers the gateway hears, a new one is
 * named and put in a room (dev_add by serial number), and its configuration page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSpeakerTest {
    /**
     * The serial SBK0001 recurs in the row text, in the cloud check and in the duplicate device of
     * the second test.
     */
    private static final String SPEAKER = "{\"protocolid\":702,\"type\":\"multimedia\",\"sn\":\"SBK0001\",\"ipaddr\":\"127.0.0.1\",\"dplist\":[]}";
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        home.room("Living").open();
        home.app.start(AddDeviceActivity.class);
        home.app.click("sheng_bi_ke_parent");
        assertTrue(home.app.waitForScreen(AddDeviceForShengBiKe.class));
    }

    @After
    public void tearDown() {
        home.close();
    }

    /** Searches and lets the search window (2 s) close once the gateway has answered. */
    private void search() {
        home.app.click("search_sheng_bi_ke_parent");
        home.app.settle();
        // The looper's clock is simulated, so idleFor runs the window's delayed work at once
        // instead of sleeping; the settle calls around it let the request and the closing dialog
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.app.settle();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one is hidden, which is why callers put the
        // expected string first or test for null.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aSpeakerFoundIsNamedPlacedAndConfigured() {
        home.gateway.inRange(SPEAKER);
        assertTrue(home.app.waitFor(() -> {
            search();
            // With one speaker heard, the message is devicesAreFound, the count 1 and
            // pleaseClickToSelectOne joined with no spaces.
            return (s(R.string.devicesAreFound) + 1 + s(R.string.pleaseClickToSelectOne)).equals(dialogMessage());
        }));
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView list = (RecyclerView) home.app.view("sheng_bi_ke_list");
        // Each row shows the serialNumber label followed by ":SBK0001".
        assertEquals(s(R.string.serialNumber) + ":SBK0001", ((TextView) list.getChildAt(0).findViewById(R.id.sn)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(home.app.waitForScreen(SetShengBiKeParameterActivity.class));

        // type returns the driver, so click chains onto it; the floor and room pickers below are
        // confirmed with make_sure without choosing anything.
        home.app.type("text_edit", "Kitchen music").click("select_lou_ceng");
        assertTrue(home.app.waitForScreen(SelectFloorDialog.class));
        home.app.click("make_sure");
        assertTrue(home.app.waitForScreen(SetShengBiKeParameterActivity.class));
        home.app.click("select_fang_jian");
        assertTrue(home.app.waitForScreen(SelectRoomDialog.class));
        home.app.click("make_sure");
        assertTrue(home.app.waitForScreen(SetShengBiKeParameterActivity.class));
        home.app.click("submit");

        // describe() is the failure message, so a wrong screen reports what was showing.
        assertTrue(home.app.describe(), home.app.waitForScreen(XiaoKeConfigActivity.class));
        // The title joins the typed name and configEdit with a hyphen.
        assertEquals("Kitchen music-" + s(R.string.configEdit), home.app.text("title_text"));
        // get(0) is the only device this test adds, and its newroomid must be the id of Living,
        // the room opened in setUp.
        JsonObject added = home.cloud.getHostDevices(home.host).get(0);
        assertEquals("SBK0001", added.get("sn").getAsString());
        assertEquals(home.rooms.get("Living"), added.get("newroomid").getAsString());
    }

    @Test
    public void aSpeakerAlreadyAddedCannotBeSetUpAgain() {
        home.gateway.inRange(SPEAKER);
        // A cloud device with the same sn makes the heard speaker count as already added.
        home.cloud.addDevice(home.host, "{\"deviceid\":5,\"name\":\"Old\",\"type\":\"multimedia\",\"protocolid\":702,\"sn\":\"SBK0001\",\"dplist\":[]}");
        assertTrue(home.app.waitFor(() -> {
            search();
            // Only the prefix is matched; the count after it is not pinned here.
            return dialogMessage() != null && dialogMessage().startsWith(s(R.string.devicesAreFound));
        }));
        // Once dismissed, dialogMessage returns null for this dialog, so the check below passes
        // only if the tap shows a new one.
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView list = (RecyclerView) home.app.view("sheng_bi_ke_list");
        list.getChildAt(0).performClick();
        home.app.settle();
        assertEquals(s(R.string.backgroundMusicAdded), dialogMessage());
        assertTrue(home.app.current() instanceof AddDeviceForShengBiKe);
    }

    @Test
    public void noSpeakerInReachShowsNothingFound() {
        // No inRange call here, so the gateway hears no speaker.
        assertTrue(home.app.waitFor(() -> {
            search();
            return s(R.string.deviceNotFound).equals(dialogMessage());
        }));
    }
}
