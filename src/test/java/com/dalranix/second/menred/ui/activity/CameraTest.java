package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A camera (C6TC) from the device tab: its quality, pan/tilt and the day's recordings come from
 * the camera cloud (the cloud stand-in's cameras, through the SDK stand-in); settings rename it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CameraTest {
    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    private static String camera(int id, String name, String sn, int ptz, long recordStart) {
        String d = DeviceHome.device(id, name, "camera", 802, "");
        return d.substring(0, d.length() - 1) + ",\"sn\":\"" + sn + "\",\"ptz\":" + ptz + ",\"videolevel\":2,"
                + "\"records\":[{\"start\":" + recordStart + ",\"end\":" + (recordStart + 60000) + ",\"cloud\":1}]}";
    }

    private void openCamera(String name) throws Exception {
        System.setProperty("ezopen.server", System.getProperty("mibee.base_url"));
        home.app.start(DeviceHome.screen("main.MainActivity"));
        assertTrue(home.app.waitFor(home::brokerLinked));
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, name) != null));
        View v = DeviceHome.textView(grid, name);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        assertTrue(home.app.waitForScreen(C6TCVideoPlayActivity.class));
    }

    @Test
    public void cameraShowsItsQualityPansAndListsTheDaysCloudRecordings() throws Exception {
        long start = System.currentTimeMillis() - 1000;
        home.room("Hall", camera(51, "Door Cam", "CAM51", 1, start)).open();
        openCamera("Door Cam");
        assertTrue(home.app.waitFor(() -> "高清".equals(home.app.text("video_level_text"))));

        home.app.click("move_parent");
        assertTrue(home.app.waitFor(() -> home.app.view("controlOrientationParent").getVisibility() == View.VISIBLE));

        home.app.click("control_close_parent");
        home.app.click("calendar_text");
        home.app.click("TextMakeSure");
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date(start));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(home.app.current().getWindow().getDecorView(), time) != null));
    }

    @Test
    public void aCameraWithoutPanTiltRefusesItAndSettingsRenameIt() throws Exception {
        home.room("Hall", camera(52, "Yard Cam", "CAM52", 0, 0)).open();
        openCamera("Yard Cam");
        assertTrue(home.app.waitFor(() -> "高清".equals(home.app.text("video_level_text"))));

        home.app.click("move_parent");
        assertEquals("此设备不支持云台控制", ShadowToast.getTextOfLatestToast());

        home.app.click("more_parent");
        home.app.click("settingText");
        assertTrue(home.app.waitForScreen(C6TCSettingActivity.class));
        home.app.click("camera_name_parent");
        home.app.type("edit_camera_name", "Gate Cam");
        home.app.click("save_edit_name");
        assertTrue(home.app.waitFor(() -> androidx.appcompat.app.AlertDialog.class.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(C6TCSettingActivity.class));
        assertEquals("Gate Cam", home.app.text("camera_name"));
        assertTrue(home.cloud.getProjectJson(home.project).toString().contains("\"name\":\"Gate Cam\""));
    }
}
