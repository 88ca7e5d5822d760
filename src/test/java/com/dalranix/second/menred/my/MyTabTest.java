/*
 * Robolectric tests that start from the signed-in main screen and go through the "my" tab. They
 * use the AppDriver to tap views by id name and to wait for screens, then check what shows on
 * screen, the latest toast, the SPUtils preferences and the account steps' cloud. JUnit builds a
 * new instance for each test, so every test gets its own account steps and driver. The broker
 * client is closed after each test.
 */
package com.dalranix.second.menred.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.PrivacyAgreementActivity;
import com.dalranix.second.menred.ui.activity.AboutMyActivity;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.activity.FeedbackActivity;
import com.dalranix.second.menred.ui.activity.MyInfoActivity;
import com.dalranix.second.menred.ui.activity.PublicActivity;
import com.dalranix.second.menred.ui.activity.SettingActivity;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab and the pages it opens: my info with its avatar, settings with feedback and sign-out, about, privacy. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Application context, used to read expected string resources and the SPUtils preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * home() is called as the field is built, so each test begins in the state home() leaves, with
     * its own account.
     */
    private final AccountSteps steps = new AccountSteps().home();
    /**
     * The driver the steps already use, so taps and waits act on the app those steps signed into.
     */
    private final AppDriver app = steps.app;

    @After
    public void closeBroker() {
        // The broker client is reached through getInstance in several tests, so it is closed after
        // every test whatever that test left open.
        MQClient.getInstance().close2();
    }

    @Test
    public void aNicknameSavedInMyInfoShowsOnTheTab() {
        // The name label first shows the account's mobile; waiting for it ensures the tab has
        // loaded before the tap. describe() gives the failure message.
        assertTrue(app.describe(), app.waitFor(() -> steps.mobile.equals(app.text("user_name"))));
        app.click("go_to_my_info");
        assertTrue(app.waitForScreen(MyInfoActivity.class));
        // My info shows the signed-in mobile in its phone field.
        assertEquals(steps.mobile, app.text("text_phone"));
        // type returns the driver, so the save tap chains on it.
        app.type("edit_text_nick_name", "Ann").click("save_my_info");
        // Saving closes my info and returns to the main screen; the toast is compared with the
        // resource string, not literal text.
        assertTrue(app.waitForScreen(MainActivity.class));
        assertEquals(context.getString(R.string.updateSuccessful), ShadowToast.getTextOfLatestToast());
        // The label change is waited for rather than read at once.
        assertTrue(app.describe(), app.waitFor(() -> "Ann".equals(app.text("user_name"))));
    }

    @Test
    public void aPhotoPickedInMyInfoIsStoredAndShownOnTheTab() {
        // Granting camera and storage on the shadow application lets the picker's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView head = (ImageView) app.view("image_head");
        // No drawable before the upload, so a drawable appearing later can only come from the new
        // photo.
        assertNull(head.getDrawable());
        app.click("go_to_my_info");
        assertTrue(app.waitForScreen(MyInfoActivity.class));
        // Opens the head dialog and picks the album entry; answer() then supplies the result the
        // gallery returns.
        app.click("image_head").click("dialog__album");
        // the gallery gives the photo itself, as some phones' galleries do
        app.answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        app.click("save_my_info");
        assertTrue(app.describe(), app.waitForScreen(MainActivity.class));
        // loaded from the cloud, which keeps the upload as the account's head image
        assertTrue(app.waitFor(() -> head.getDrawable() != null));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        app.click("go_to_setting");
        assertTrue(app.waitForScreen(SettingActivity.class));
        app.click("go_to_opinion_feedback");
        assertTrue(app.waitForScreen(FeedbackActivity.class));
        // Feedback count before any submit, so the empty submit can be shown to add nothing.
        int before = steps.cloud.getFeedback().size();
        app.click("submit");
        // An empty opinion keeps the user on the feedback screen; this is checked at once, with no
        // wait.
        assertTrue(app.current() instanceof FeedbackActivity);
        assertEquals(before, steps.cloud.getFeedback().size());
        // Adding the mobile makes the text unique to this account, so contains() cannot match
        // another test's feedback.
        app.type("opinion", "Too warm at night " + steps.mobile).click("submit");
        assertTrue(app.waitForScreen(SettingActivity.class));
        assertEquals(context.getString(R.string.saveSuccessfully), ShadowToast.getTextOfLatestToast());
        assertTrue(steps.cloud.getFeedback().contains("Too warm at night " + steps.mobile));
    }

    @Test
    public void aboutLeadsToThePublicPageAndPrivacyToItsAddress() {
        app.click("go_to_about");
        assertTrue(app.waitForScreen(AboutMyActivity.class));
        app.click("go_to_public");
        assertTrue(app.waitForScreen(PublicActivity.class));
        // relativeLayout_back is tapped twice: public page back to about, then about back to main.
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(AboutMyActivity.class));
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(MainActivity.class));
        app.click("go_to_privacy_agreement");
        assertTrue(app.waitForScreen(PrivacyAgreementActivity.class));
        // The WebView shadow records the last URL loaded, which must equal the privacy constant.
        assertEquals(Constants.PrivacyAgreementURL, shadowOf((WebView) app.view("webView")).getLastLoadedUrl());
    }

    @Test
    public void signingOutForgetsTheSessionAndShowsSignIn() {
        app.click("go_to_setting");
        assertTrue(app.waitForScreen(SettingActivity.class));
        app.click("exit_login");
        assertTrue(app.waitForScreen(AccountLoginActivity.class));
        // Each cleared preference reads back as an empty string.
        assertEquals("", SPUtils.getAccountInnerId(context));
        assertEquals("", SPUtils.getProjectId(context));
        assertEquals("", SPUtils.getHostGuid(context));
        // Passes when there is no channel or the channel is closed.
        assertFalse(MQClient.getInstance().getCh() != null && MQClient.getInstance().getCh().isOpen());
    }
}
