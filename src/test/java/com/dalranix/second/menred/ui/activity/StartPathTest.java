/*
 * Follows a new account from the launcher through the privacy agreement, password sign-in and
 * project choice to the main screen. It then checks what sign-in stores and that a wrong password
 * is refused.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start job: launcher, privacy agreement, password sign-in, project choice, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * newAccount runs in the field initializer, so each test method, with its own instance, starts
     * with its own registered account and mobile.
     */
    private final AccountSteps steps = new AccountSteps().newAccount();
    private final AppDriver app = steps.app;

    @Test
    public void signInWithPasswordReachesMainScreenAndNextStartSkipsSignIn() {
        steps.signIn(steps.mobile, "secret1", "Home");
        assertEquals(steps.mobile, SPUtils.getUserName(MyApplication.context));

        // A second AppDriver starting the launcher again acts as a later app start. With the
        // stored sign-in it must go straight to MainActivity.
        AppDriver again = new AppDriver().start(StartPageActivity.class);
        assertTrue(again.describe(), again.waitForScreen(MainActivity.class));
    }

    @Test
    public void signInKeepsThePasswordsDigestNotThePassword() {
        steps.signIn(steps.mobile, "secret1", "Home");
        // No value in the mibee_config preferences may equal the plain password; only its MD5
        // digest is kept.
        assertFalse(MyApplication.context.getSharedPreferences("mibee_config", Context.MODE_PRIVATE).getAll().containsValue("secret1"));
        assertEquals(Tools.encodeByMD5("secret1"), SPUtils.getPASSWORD(MyApplication.context));
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnSignIn() {
        steps.toLogin();
        app.type("edit_text_phone_number", steps.mobile).type("edit_verification_code_and_password", "wrong-one");
        app.click("text_login");
        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast is exactly "password error", and the screen stays on LoginActivity.
        assertEquals("password error", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof LoginActivity);
    }
}
