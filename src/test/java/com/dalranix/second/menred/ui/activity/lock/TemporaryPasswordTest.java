/*
 * Walks the temporary-password flow from the lock's screen. After the gesture pattern, the screen
 * depends on whether the lock holds a temporary password: MeiYouLinShiMiMaActivity when it holds
 * none and YouLinShiMiMaActivity when it holds one. The first test sets a password for the preset
 * time, passes it to SendLockPasswordDialog, and cancels it. The second test keeps the lock asleep
 * so that a second request is refused. Both tests read the gateway's replies through home.got.
 */
package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SendLockPasswordDialog;
import com.dalranix.second.menred.dialog.TemporaryPasswordValidTimeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A temporary password set on the lock for a while, sent on, shown again and cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TemporaryPasswordTest {
    private LockRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void passwordIsSetForFiveMinutesShownAndCancelled() throws Exception {
        // A wake cycle of 0 lets the lock answer at once, so lock_settemppwd comes back ok in the
        // same test.
        rig = new LockRig(0).gesture("0125");
        rig.openLock();
        rig.press("image_temporary_password");
        rig.draw(0, 1, 2, 5);
        // the lock has none: the screen to make one
        assertTrue(rig.home.app.waitForScreen(MeiYouLinShiMiMaActivity.class));
        rig.home.app.click("text_generate_password");
        // Generating before a valid time is chosen is refused with this toast.
        assertEquals(LockRig.s(R.string.pleaseSetEffectiveTimeFirst), ShadowToast.getTextOfLatestToast());
        rig.home.app.click("image_drop_down");
        assertTrue(rig.home.app.waitForScreen(TemporaryPasswordValidTimeDialog.class));
        // Confirming the time dialog without touching the picker keeps its preset choice, which
        // comes back as the minute5 text.
        rig.home.app.click("text_queren");
        assertTrue(rig.home.app.waitForScreen(MeiYouLinShiMiMaActivity.class));
        assertEquals(LockRig.s(R.string.minute5), rig.home.app.text("text_you_xiao_shi_jian"));
        rig.home.app.click("text_generate_password");
        // A six-digit value in the field means a password was made; home.got then confirms the
        // gateway's ok for lock_settemppwd.
        assertTrue(rig.home.app.waitFor(() -> rig.home.app.text("text_lin_shi_mi_mam").matches("\\d{6}")));
        String password = rig.home.app.text("text_lin_shi_mi_mam");
        assertTrue(rig.home.got("lock_settemppwd", "\"status\":\"ok\""));

        // sent on from the lock's screen
        rig.home.app.click("text_send_temporary_password");
        assertTrue(rig.home.app.waitForScreen(SendLockPasswordDialog.class));
        // The password reaches the dialog in the Password intent extra; contains is used instead
        // of equals, so the extra may carry other text around the digits.
        assertTrue(rig.home.app.current().getIntent().getStringExtra("Password").contains(password));
        rig.home.app.click("cancel");

        // asked again, the lock shows the password it holds; cancelling it leaves none
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        // press is called again because the lock's screen asks the cloud about the gesture
        // password each time it resumes.
        rig.press("image_temporary_password");
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(YouLinShiMiMaActivity.class));
        assertEquals(password, rig.home.app.text("text_password"));
        rig.home.app.click("text_qu_xiao_mi_ma");
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        // The toast is read only after the lock's screen is back, which is after the cancel's
        // answer.
        assertEquals(LockRig.s(R.string.deleteTemporaryPasswordSuccessfully), ShadowToast.getTextOfLatestToast());
        rig.press("image_temporary_password");
        rig.draw(0, 1, 2, 5);
        // With the password cancelled the lock holds none again, so the screen for making one
        // comes back.
        assertTrue(rig.home.app.waitForScreen(MeiYouLinShiMiMaActivity.class));
    }

    @Test
    public void aSecondPasswordTheLockRefusesLeavesTheFirstToSend() throws Exception {
        // A wake cycle of 600 seconds keeps the lock asleep well past every wait in this test.
        rig = new LockRig(600).gesture("0125");
        rig.openLock();
        rig.press("image_temporary_password");
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(MeiYouLinShiMiMaActivity.class));
        rig.home.app.click("image_drop_down");
        assertTrue(rig.home.app.waitForScreen(TemporaryPasswordValidTimeDialog.class));
        rig.home.app.click("text_queren");
        assertTrue(rig.home.app.waitForScreen(MeiYouLinShiMiMaActivity.class));
        rig.home.app.click("text_generate_password");
        assertTrue(rig.home.app.waitFor(() -> rig.home.app.text("text_lin_shi_mi_mam").matches("\\d{6}")));
        String password = rig.home.app.text("text_lin_shi_mi_mam");
        // the lock sleeps with that task waiting, so it refuses a second one
        rig.home.app.click("text_generate_password");
        // The refusal comes after the click, so the test waits for a lock_settemppwd reply with
        // status fail.
        assertTrue(rig.home.app.waitFor(() -> rig.home.got("lock_settemppwd", "\"status\":\"fail\"")));
        // After the refusal the field keeps the first password, and that password is the one sent
        // on.
        assertEquals(password, rig.home.app.text("text_lin_shi_mi_mam"));
        rig.home.app.click("text_send_temporary_password");
        assertTrue(rig.home.app.waitForScreen(SendLockPasswordDialog.class));
        assertTrue(rig.home.app.current().getIntent().getStringExtra("Password").contains(password));
    }
}
