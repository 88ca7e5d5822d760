/*
 * Puts two pages into the test cloud, starts the app at StartPageActivity, opens each agreement
 * from the first-start privacy dialog and reads back what its WebView loaded. shownPage fetches
 * the WebView's last loaded URL itself, so the assertions compare the page bodies, not just
 * addresses. Going back from the privacy page must return to the dialog before the service
 * agreement can be opened from it.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.dialog.PrivacyAgreementDialog;
import com.dalranix.second.menred.ui.PrivacyAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The privacy and user service agreements, opened from the terms shown at the first start, load from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    private final AppDriver app = new AppDriver();

    private String shownPage() throws Exception {
        // The Robolectric WebView does not fetch the page, so the URL is opened here;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(shadowOf((WebView) app.view("webView")).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void bothAgreementsLoadFromTheCloud() throws Exception {
        // The pages are put before the start so they exist when the dialog's links open them.
        AppDriver.cloud().putPage("privacy.html", "<p>Privacy terms</p>");
        AppDriver.cloud().putPage("service.html", "<p>Service terms</p>");
        app.start(StartPageActivity.class);
        assertTrue(app.waitForScreen(PrivacyAgreementDialog.class));
        app.click("textPrivacyAgreement");
        assertTrue(app.waitForScreen(PrivacyAgreementActivity.class));
        assertEquals("<p>Privacy terms</p>", shownPage());
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(PrivacyAgreementDialog.class));
        app.click("textUserServiceAgreement");
        assertTrue(app.waitForScreen(UserServiceAgreementActivity.class));
        assertEquals("<p>Service terms</p>", shownPage());
    }
}
