/*
 * Drives the lock's settings screens on a Robolectric app built by LockRig, then checks what the
 * cloud and the lock ended up holding. Each test builds its own rig, opens the lock's screen from
 * the device tab and reaches LockSettingActivity through the more button. One test renames the
 * lock and moves it to another room, then reads both back from the cloud's device list. The other
 * test opens the lock settings with the gesture pattern, changes volume, language and the
 * selector, saves them, and reopens the settings to see the lock's new values.
 */
package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.RoomChoiceDialog;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lock's settings: its name and room on the cloud, and the lock's own settings through the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LockSettingsTest {
    /**
     * Set inside each test rather than in a setup method, because each test picks the lock's wake
     * cycle and whether a gesture password is set; tearDown closes whichever rig the test built.
     */
    private LockRig rig;

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, and hands the close on to the rig's DeviceHome.
        rig.close();
    }

    @Test
    public void lockIsRenamedAndMoved() throws Exception {
        // A wake cycle of 0 keeps the lock awake, and no gesture password is set because this path
        // draws no pattern.
        rig = new LockRig(0);
        rig.openLock();
        rig.home.app.click("image_more_parent");
        assertTrue(rig.home.app.waitForScreen(LockSettingActivity.class));
        // Before any edit, the settings screen shows the name the rig gave the lock.
        assertEquals("Door", rig.home.app.text("text_edit"));
        rig.home.app.click("text_edit");
        // The wait on text_edit covers the cloud's answer, which arrives later; the toast and the
        // cloud's copy are checked only after it.
        rig.home.app.type("deviceName", "Gate").click("TextMakeSure");
        assertTrue(rig.home.app.waitFor(() -> "Gate".equals(rig.home.app.text("text_edit"))));
        assertEquals(LockRig.s(R.string.changeNameSuccessful), ShadowToast.getTextOfLatestToast());
        // cloudLock finds the lock in the cloud's host device list by the rig's random lockId, so
        // this check covers the cloud and not just the screen.
        assertEquals("Gate", rig.cloudLock().get("name").getAsString());

        rig.home.app.click("device_location_et");
        assertTrue(rig.home.app.waitForScreen(RoomChoiceDialog.class));
        ((WheelView<?>) rig.home.app.view("secondLoopView")).setSelection(1);
        rig.home.app.click("text_make_sure");
        assertTrue(rig.home.app.waitFor(() -> "F1Den".equals(rig.home.app.text("device_location_et"))));
        // The cloud records the move as newroomid, which holds Den's inner id from home.rooms.
        assertEquals(rig.home.rooms.get("Den"), rig.cloudLock().get("newroomid").getAsString());
    }

    @Test
    public void lockSettingsAreSavedOnTheLock() throws Exception {
        // The gesture password stores cells 0, 1, 2 and 5, the same cells that draw traces below
        // to pass the pattern check.
        rig = new LockRig(0).gesture("0125");
        rig.openLock();
        rig.home.app.click("image_more_parent");
        assertTrue(rig.home.app.waitForScreen(LockSettingActivity.class));
        // The lock's own settings sit behind the gesture pattern, so the settings screen opens
        // only after a matching draw.
        rig.home.app.click("men_suo_parent");
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(ActivityDoorLockSetting.class));
        // as the lock has them
        assertTrue(rig.home.app.waitFor(() -> LockRig.s(R.string.chinese).equals(rig.home.app.text("text_lock_yu_yan"))));
        assertEquals(LockRig.s(R.string.middle), rig.home.app.text("text_yin_liang_level"));
        assertFalse(rig.home.app.view("image_chang_kai_selector").isSelected());

        rig.home.app.click("view_volume");
        assertTrue(rig.home.app.waitForScreen(ActivityDoorLockVolume.class));
        // Each sub-screen is left with view_back after its pick, and the settings screen shows the
        // pick when it returns.
        rig.home.app.click("view_volume_high").click("view_back");
        assertTrue(rig.home.app.waitForScreen(ActivityDoorLockSetting.class));
        rig.home.app.click("view_language");
        assertTrue(rig.home.app.waitForScreen(ActivityDoorLockLanguage.class));
        rig.home.app.click("view_english_language").click("view_back");
        assertTrue(rig.home.app.waitForScreen(ActivityDoorLockSetting.class));
        assertEquals(LockRig.s(R.string.high), rig.home.app.text("text_yin_liang_level"));
        assertEquals(LockRig.s(R.string.english), rig.home.app.text("text_lock_yu_yan"));
        rig.home.app.click("image_chang_kai_selector");
        // Saving closes the settings screen; home.got then looks for a lock_setparam exchange that
        // carries errorcode 0.
        rig.home.app.click("text_view_save_lock_setting");
        assertTrue(rig.home.app.waitForScreen(LockSettingActivity.class));
        assertTrue(rig.home.got("lock_setparam", "\"errorcode\":0"));

        // opened again, the screen shows what the lock now holds
        rig.home.app.click("men_suo_parent");
        // The pattern is asked for again each time the lock settings open.
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(ActivityDoorLockSetting.class));
        assertTrue(rig.home.app.waitFor(() -> LockRig.s(R.string.english).equals(rig.home.app.text("text_lock_yu_yan"))));
        assertEquals(LockRig.s(R.string.high), rig.home.app.text("text_yin_liang_level"));
        assertTrue(rig.home.app.view("image_chang_kai_selector").isSelected());
    }
}
