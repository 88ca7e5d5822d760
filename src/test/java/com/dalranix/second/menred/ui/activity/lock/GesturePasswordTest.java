package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lock's gesture password: created and confirmed, checked on opening, refused when wrong. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GesturePasswordTest {
    private LockRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void gestureIsCreatedTwiceAlikeThenOpensTheLockScreen() throws Exception {
        rig = new LockRig(LockRig.lock(0));
        rig.openLock();
        // no gesture password yet: opening asks for one
        rig.home.app.click("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(ActivityCreateGesturesPassword.class));
        rig.draw(0, 1, 2);
        assertEquals(LockRig.s(R.string.require4Points), rig.home.app.text("text_message"));
        rig.draw(0, 1, 2, 5);
        assertEquals(LockRig.s(R.string.create_gesture_correct), rig.home.app.text("text_message"));
        rig.draw(0, 4, 8, 5);
        assertEquals(LockRig.s(R.string.inconsistentWithTheLastDrawPleaseRedraw), rig.home.app.text("text_message"));
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(LockDetailsActivity.class));
        assertEquals(LockRig.s(R.string.gesturePasswordIs) + ":0125", ShadowToast.getTextOfLatestToast());

        rig.home.app.click("image_open_lock");
        assertTrue(rig.home.app.waitForScreen(KaiSuoActivity.class));
        System.out.println(rig.home.app.describe());
    }
}
