/*
 * Each test builds a LockRig, opens the lock's details page and presses image_open_lock, then
 * draws gestures with rig.draw, which takes grid point indexes in the order drawn. Creation on
 * ActivityCreateGesturesPassword needs at least four points and two matching draws. Checking on
 * KaiSuoActivity counts misses, and the fifth freezes both that screen and the details page. A
 * reset goes through ForgetGesturesPasswordDialog with the SMS code the cloud holds for the
 * signed-in user, followed by a new gesture drawn twice.
 */
package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The gesture password that guards the lock: created, checked, frozen after five misses, reset by SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GesturePasswordTest {
    /**
     * Set inside each test, since some tests preset a gesture and some do not; tearDown closes
     * whichever rig was built.
     */
    private LockRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void gestureIsCreatedTwiceAlikeThenGuardsTheLock() throws Exception {
        rig = new LockRig(0);
        rig.openLock();
        // no gesture password yet: opening asks for one
        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(ActivityCreateGesturesPassword.class));
        // Three points are refused with require4Points, while four points are taken as the first
        // draw.
        rig.draw(0, 1, 2);
        assertEquals(LockRig.s(R.string.require4Points), rig.home.app.text("text_message"));
        rig.draw(0, 1, 2, 5);
        assertEquals(LockRig.s(R.string.create_gesture_correct), rig.home.app.text("text_message"));
        // A second draw that differs from the first is refused; drawing the first pattern again
        // then finishes creation.
        rig.draw(0, 4, 8, 5);
        assertEquals(LockRig.s(R.string.inconsistentWithTheLastDrawPleaseRedraw), rig.home.app.text("text_message"));
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        // The toast spells the gesture as the indexes drawn, in order: 0,1,2,5 becomes ":0125",
        // the same form gesture("0125") takes.
        assertEquals(LockRig.s(R.string.gesturePasswordIs) + ":0125", ShadowToast.getTextOfLatestToast());

        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        rig.draw(0, 4, 8, 5);
        assertTrue(rig.home.app.waitFor(() -> LockRig.s(R.string.passwordErrorPleaseRedrawPassword).equals(rig.home.app.text("messageTv"))));
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
    }

    @Test
    public void fiveWrongGesturesFreezeTheLock() throws Exception {
        // With the gesture preset, pressing open goes straight to KaiSuoActivity instead of the
        // creation screen.
        rig = new LockRig(0).gesture("0125");
        rig.openLock();
        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        // Each of four misses shows the retry message; the fifth, below, shows the limit message
        // instead.
        for (int i = 0; i < 4; i++) {
            rig.draw(6, 7, 8, 5);
            assertTrue(rig.home.app.waitFor(() -> LockRig.s(R.string.passwordErrorPleaseRedrawPassword).equals(rig.home.app.text("messageTv"))));
        }
        rig.draw(6, 7, 8, 5);
        assertTrue(rig.home.app.waitFor(() -> LockRig.s(R.string.numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked).equals(rig.home.app.text("messageTv"))));

        // now even the right gesture is refused, and the lock's screen says it is frozen
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitFor(() -> LockRig.s(R.string.numberOfErrorsHasReachedTheUpperLimitAndHasBeenLocked).equals(rig.home.app.text("messageTv"))));
        rig.home.app.click("goback");
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        rig.press("image_open_lock");
        // Once the lock is frozen, pressing open on the details page only gives a toast: the
        // resource text followed by a full-width exclamation mark.
        assertEquals(LockRig.s(R.string.doorLockIsFrozenPleaseWait) + "！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenGestureIsResetWithTheSmsCode() throws Exception {
        rig = new LockRig(0).gesture("0125");
        rig.openLock();
        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        rig.home.app.click("text_forgot_gestures_password");
        assertTrue(rig.home.app.waitForScreen(ForgetGesturesPasswordDialog.class));
        // The phone field is filled with the user name stored by SPUtils, and the code is later
        // read from the cloud for that number.
        String mobile = SPUtils.getUserName(MyApplication.context);
        assertEquals(mobile, rig.home.app.text("edit_phone_number"));
        rig.home.app.click("send_sms_code");
        assertTrue(rig.home.app.waitFor(() -> rig.home.cloud.getSmsCode(mobile) != null));

        // Appending a digit makes the code wrong, so the cloud's "smscode error" arrives as a
        // toast; the right code then leads to the creation screen.
        rig.home.app.type("edit_password", rig.home.cloud.getSmsCode(mobile) + "9").click("make_sure");
        assertTrue(rig.home.app.waitFor(() -> "smscode error".equals(ShadowToast.getTextOfLatestToast())));
        rig.home.app.type("edit_password", rig.home.cloud.getSmsCode(mobile)).click("make_sure");
        assertTrue(rig.home.app.waitForScreen(ActivityCreateGesturesPassword.class));
        assertEquals(LockRig.s(R.string.pleaseResetGesturePassword), ShadowToast.getTextOfLatestToast());
        // Two identical draws set the new gesture.
        rig.draw(3, 4, 5, 8);
        rig.draw(3, 4, 5, 8);

        // back on the unlock screen, the new gesture opens the lock
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        rig.draw(3, 4, 5, 8);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        // home.got checks that the gateway received lock_unlock with an ok status.
        assertTrue(rig.home.got("lock_unlock", "\"status\":\"ok\""));
    }

    /** Once the gesture is reset to a new one, the old gesture, which opened the lock before, opens it no more. */
    @Test
    public void theOldGestureNoLongerOpensTheLockAfterAReset() throws Exception {
        rig = new LockRig(0).gesture("0125");
        rig.openLock();
        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        // The old gesture opens the lock once first, so it is known to work before the reset.
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));

        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        rig.home.app.click("text_forgot_gestures_password");
        assertTrue(rig.home.app.waitForScreen(ForgetGesturesPasswordDialog.class));
        String mobile = SPUtils.getUserName(MyApplication.context);
        rig.home.app.click("send_sms_code");
        assertTrue(rig.home.app.waitFor(() -> rig.home.cloud.getSmsCode(mobile) != null));
        rig.home.app.type("edit_password", rig.home.cloud.getSmsCode(mobile)).click("make_sure");
        assertTrue(rig.home.app.waitForScreen(ActivityCreateGesturesPassword.class));
        rig.draw(3, 4, 5, 8);
        rig.draw(3, 4, 5, 8);

        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        // After the reset, the old gesture gets the retry message and the screen stays
        // KaiSuoActivity.
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitFor(() -> rig.home.app.current() instanceof KaiSuoActivity
                && LockRig.s(R.string.passwordErrorPleaseRedrawPassword).equals(rig.home.app.text("messageTv"))));
    }
}
