package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.dialog.PrivacyAgreementDialog;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** The start job: launcher, privacy agreement, password sign-in, project choice, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static String newAccount(String password) {
        String mobile = AccountSteps.newMobile();
        AppDriver.cloud().addAccount(mobile, password);
        AppDriver.cloud().addProject(mobile, "Home", UUID.randomUUID().toString().replace("-", ""));
        return mobile;
    }

    private static AppDriver agreeAndOpenSignIn() {
        AppDriver app = new AppDriver().start(StartPageActivity.class);
        assertTrue(app.describe(), app.waitForScreen(PrivacyAgreementDialog.class));
        app.click("make_sure");
        assertTrue(app.describe(), app.waitForScreen(AccountLoginActivity.class));
        app.click("text_login");
        assertTrue(app.describe(), app.waitForScreen(LoginActivity.class));
        return app;
    }

    @Test
    public void signInWithPasswordReachesMainScreenAndNextStartSkipsSignIn() {
        String mobile = newAccount("secret12");
        AppDriver app = agreeAndOpenSignIn();
        app.type("edit_text_phone_number", mobile).type("edit_verification_code_and_password", "secret12");
        app.click("text_login");
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        ListView projects = (ListView) app.view("list_view");
        assertTrue(app.waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getCount() == 1));
        projects.getAdapter().getView(0, null, projects).performClick();
        assertTrue(app.describe(), app.waitForScreen(MainActivity.class));
        assertEquals(mobile, SPUtils.getUserName(MyApplication.context));

        AppDriver again = new AppDriver().start(StartPageActivity.class);
        assertTrue(again.describe(), again.waitForScreen(MainActivity.class));
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnSignIn() {
        String mobile = newAccount("secret12");
        AppDriver app = agreeAndOpenSignIn();
        app.type("edit_text_phone_number", mobile).type("edit_verification_code_and_password", "wrong-one");
        app.click("text_login");
        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("password error", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof LoginActivity);
    }
}
