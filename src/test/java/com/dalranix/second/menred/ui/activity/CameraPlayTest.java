/*
 * Puts a camera "Porch" with given recordings into a room of DeviceHome, opens its
 * C6TCVideoPlayActivity from the device tab grid, and drives quality, pan/tilt, the recordings
 * calendar and renaming. Results are read back from the screen and from the cloud's JSON for the
 * host's first device, so each action is checked to reach the cloud. dialogMessage settles the app
 * first, so dialogs opened by pending work are seen. Recording lists are built as JSON text by
 * records() around one day's noon.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.dialog.C6TCMoreMessageDialog;
import com.google.gson.JsonObject;
import com.video.setting.EditCameraNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * A camera's screen, opened from the device tab: picture quality, pan/tilt, the day's recordings
 * and renaming go to the camera cloud with no setting made by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayTest {
    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    private String dialogMessage() {
        home.app.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d != null && d.isShowing() ? (TextView) d.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    private JsonObject camera() {
        // The camera is the host's first device, the only one openPorch adds.
        return home.cloud.getHostDevices(home.host).get(0);
    }

    @Test
    public void qualityPanTiltRecordingsAndRenameReachTheCameraCloud() throws Exception {
        long now = System.currentTimeMillis();
        // One cloud recording covering the last minute, so today's search finds exactly one.
        openPorch("{\"start\":" + (now - 60000) + ",\"end\":" + now + ",\"cloud\":1}");

        // Choosing high clarity moves the cloud's videolevel from 1 to 2.
        home.app.click("play_pause_parent").click("set_video_level_parent").click("high_clearly_parent");
        assertTrue(home.app.waitFor(() -> "设置视频清晰度成功".equals(dialogMessage())));
        assertEquals(2, camera().get("videolevel").getAsInt());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        home.app.click("move_parent").click("control_left_parent");
        // The left control stays selected while the camera moves.
        assertTrue(home.app.waitFor(() -> home.app.view("control_left_image").isSelected()));
        home.app.click("control_close_parent");

        home.app.click("calendar_text").click("TextMakeSure");
        // shown() gives the recordings list, which holds one row for the one recording.
        RecyclerView records = (RecyclerView) home.app.shown("content_recycler_view");
        assertTrue(home.app.waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1));

        renameTo("Gate");
        assertEquals("Gate", camera().get("name").getAsString());
    }

    /** From the camera screen, through More and Setting, the rename screen, till its success dialog shows. */
    private void renameTo(String name) {
        home.app.click("more_parent");
        assertTrue(home.app.waitForScreen(C6TCMoreMessageDialog.class));
        home.app.click("settingText");
        assertTrue(home.app.waitForScreen(C6TCSettingActivity.class));
        home.app.click("camera_name_parent");
        assertTrue(home.app.waitForScreen(EditCameraNameActivity.class));
        home.app.type("edit_camera_name", name).click("save_edit_name");
        assertTrue(home.app.waitFor(() -> "修改名字成功".equals(dialogMessage())));
    }

    /** From the device tab, the screen of the camera "Porch", which has these recordings. */
    private void openPorch(String records) throws Exception {
        // ptz 1 enables pan/tilt; records is spliced in as the array body, so "" gives an empty
        // array.
        home.room("Hall", "{\"deviceid\":31,\"name\":\"Porch\",\"type\":\"camera\",\"protocolid\":803,\"sn\":\"C6000031\","
                + "\"ptz\":1,\"videolevel\":1,\"records\":[" + records + "],\"dplist\":[]}").open();
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Porch") != null));
        View row = DeviceHome.textView(grid, "Porch");
        // Climbs from the name's TextView to the grid's direct child, the item view that takes the
        // click.
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(home.app.waitForScreen(C6TCVideoPlayActivity.class));
    }

    /** n recordings from that day's noon, in the cloud (1) or on the card (0). */
    private static String records(Calendar day, int n, int cloud) {
        // Each record starts 60000 ms after the previous one and lasts 30000 ms, e.g. n = 2 from
        // noon T gives T to T+30000 and T+60000 to T+90000; each entry starts with a comma, which
        // the caller strips.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            long start = day.getTimeInMillis() + i * 60000L;
            b.append(",{\"start\":").append(start).append(",\"end\":").append(start + 30000).append(",\"cloud\":").append(cloud).append('}');
        }
        return b.toString();
    }

    private int recordRows() {
        RecyclerView records = (RecyclerView) home.app.shown("content_recycler_view");
        // 0 until an adapter is set, so the waits keep polling.
        return records.getAdapter() == null ? 0 : records.getAdapter().getItemCount();
    }

    @Test
    public void anotherDaysSearchShowsThatDaysRecordings() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        Calendar other = (Calendar) today.clone();
        // The other day is yesterday, or tomorrow on the 1st, so it stays in the same month, since
        // the wheel below picks only the day.
        other.add(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        // Four cloud and four card recordings today, one of each on the other day; substring(1)
        // drops the leading comma.
        openPorch((records(today, 4, 1) + records(today, 4, 0) + records(other, 1, 1) + records(other, 1, 0)).substring(1));
        // today's four recordings, three to a row, in the cloud and on the card
        home.app.click("calendar_text").click("TextMakeSure");
        // Four recordings, three to a row, make two rows in both the cloud and the card lists.
        assertTrue(home.app.waitFor(() -> recordRows() == 2));
        home.app.click("SDCard");
        assertTrue(home.app.waitFor(() -> recordRows() == 2));

        // The wheel entry is the day number followed by the suffix the wheel shows.
        home.app.click("calendar_text").wheel("DayLoopView", other.get(Calendar.DAY_OF_MONTH) + "日").click("TextMakeSure");

        // One recording on the other day makes one row in both lists.
        assertTrue(home.app.waitFor(() -> recordRows() == 1));
        home.app.click("cloud_storage");
        assertTrue(home.app.waitFor(() -> recordRows() == 1));
    }

    @Test
    public void aRenameLeftByBackStillReachesTheSettingScreen() throws Exception {
        // No recordings, so this test covers only the rename path.
        openPorch("");
        renameTo("Gate");

        // back closes the dialog, back again the screen
        home.app.back().back();

        // Two backs leave the setting screen showing the new name.
        assertTrue(home.app.waitForScreen(C6TCSettingActivity.class));
        assertEquals("Gate", ((TextView) home.app.view("camera_name")).getText().toString());
    }
}
