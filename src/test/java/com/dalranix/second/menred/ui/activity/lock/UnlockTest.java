/*
 * Opens the lock from the app and checks the gateway's lock_unlock replies. The first test unlocks
 * with the gesture pattern. It then turns on Robolectric's fingerprint feature, fingerprint
 * hardware and secure keyguard, so the unlock screen offers fingerprints. It drives both the toast
 * for no enrolled fingerprint and a successful scan. The second test uses a lock that wakes every
 * 60 seconds and checks the countdown that holds the lock screen's buttons, moving the main
 * looper's clock past it.
 */
package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import com.dalranix.second.menred.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Opening the lock from the app: the gateway takes only a key made from its random key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class UnlockTest {
    private LockRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void gestureThenFingerprintOpenTheLock() throws Exception {
        // The lock is awake, and the gesture password is cells 0, 1, 2 and 5, which draw traces
        // below.
        rig = new LockRig(0).gesture("0125");
        rig.openLock();
        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        // fingerprints are offered only once this account has opened a lock of the project
        assertEquals(View.GONE, rig.home.app.view("view_zhi_wen_jie_suo").getVisibility());
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        assertTrue(rig.home.got("lock_unlock", "\"status\":\"ok\""));
        // Clearing the received messages means the later lock_unlock check can only match the
        // fingerprint unlock, not the gesture one.
        rig.home.received.clear();

        Context context = RuntimeEnvironment.getApplication();
        // The feature, the hardware and the secure keyguard are all set before the unlock screen
        // opens again.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        rig.press("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        assertEquals(View.VISIBLE, rig.home.app.view("view_zhi_wen_jie_suo").getVisibility());
        rig.home.app.click("view_zhi_wen_jie_suo");
        // With hardware present but no fingerprint enrolled, the tap gives only this toast.
        assertEquals(LockRig.s(R.string.pleaseSetFingerprintInSettings), ShadowToast.getTextOfLatestToast());

        // One fingerprint is enrolled; authenticationSucceeds then reports a match for the scan
        // that the tap started.
        fingerprints.setDefaultFingerprints(1);
        rig.home.app.click("view_zhi_wen_jie_suo");
        fingerprints.authenticationSucceeds();
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        assertEquals(LockRig.s(R.string.unlockedSuccessfully), ShadowToast.getTextOfLatestToast());
        assertTrue(rig.home.got("lock_unlock", "\"status\":\"ok\""));
    }

    @Test
    public void aSleepingLockHoldsTheButtonsUntilItWakes() throws Exception {
        // With a 60-second wake cycle, the countdown can show at most 60 seconds.
        rig = new LockRig(60).gesture("0125");
        rig.openLock();
        rig.press("image_open_lock");
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        // the lock runs the opening at its next wake-up; till then its screen counts down
        assertTrue(rig.home.app.waitFor(() -> rig.home.app.view("text_countDownTimer").getVisibility() == View.VISIBLE));
        String waiting = LockRig.s(R.string.awaitingExecutionExpectedToBeNeeded);
        assertTrue(rig.home.app.text("text_countDownTimer"), rig.home.app.text("text_countDownTimer").startsWith(waiting));
        // Cuts the waiting text and the seconds unit off to leave the number; for example, the
        // waiting text followed by 42 and the unit gives 42.
        int seconds = Integer.parseInt(rig.home.app.text("text_countDownTimer").substring(waiting.length()).replace(LockRig.s(R.string.second), ""));
        assertTrue(seconds > 0 && seconds <= 60);
        // Both buttons stay disabled for as long as the countdown runs.
        assertFalse(rig.home.app.view("image_open_lock").isEnabled());
        assertFalse(rig.home.app.view("image_temporary_password").isEnabled());

        // Moves the main looper's clock one second past the shown number; with 42 shown, 43
        // seconds pass, so the last tick has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 1));
        assertEquals(View.GONE, rig.home.app.view("text_countDownTimer").getVisibility());
        assertTrue(rig.home.app.view("image_open_lock").isEnabled());
    }
}
